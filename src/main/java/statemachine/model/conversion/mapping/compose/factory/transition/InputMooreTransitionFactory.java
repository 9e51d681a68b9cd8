/*
 * Serves as the transition factory when composing: the pair's first value is the source, the
 * second the destination, and only the input attribute is read.
 */
package statemachine.model.conversion.mapping.compose.factory.transition;

import java.util.function.BiFunction;

import org.javatuples.Pair;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.util.Attributes;

/**
 * Makes a transition between the given source and destination on the "input" attribute.
 */
public class InputMooreTransitionFactory
        implements BiFunction<Pair<MooreLocationState, MooreLocationState>, Attributes, InputMooreTransition> {

    @Override
    public InputMooreTransition apply(Pair<MooreLocationState, MooreLocationState> locations, Attributes attributes) {
        // Other attributes, such as output, are ignored; a transition without an input attribute
        // passes null to InputAction.
        return new InputMooreTransition(locations.getValue0(), locations.getValue1(), new InputAction(attributes.get("input")));
    }
}
