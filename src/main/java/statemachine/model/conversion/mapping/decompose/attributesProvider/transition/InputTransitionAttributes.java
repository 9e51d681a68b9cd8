/*
 * Attribute provider for decomposing: each call builds a fresh map holding only the input key,
 * e.g. input a gives {input=a}.
 */
package statemachine.model.conversion.mapping.decompose.attributesProvider.transition;

import java.util.function.Function;

import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.util.Attributes;

/**
 * A transition's attributes: its input's name as "input".
 */
public class InputTransitionAttributes implements Function<InputMooreTransition, Attributes> {

    @Override
    public Attributes apply(InputMooreTransition transition) {
        Attributes attributes = new Attributes();
        attributes.put("input", transition.getInput().getName());
        return attributes;
    }
}
