/*
 * Maps the attributes read for one edge to a new attribute set that holds only an input, copied
 * from the edge's label.
 */
package statemachine.model.conversion.serialization.parse.transition;

import java.util.function.Function;

import statemachine.util.Attributes;

/**
 * Turns an edge's file attributes into a transition's: its label gives the input.
 */
public class InputTransitionParser implements Function<Attributes, Attributes> {

    @Override
    public Attributes apply(Attributes fileAttributes) {
        Attributes attributes = new Attributes();
        // Every other file attribute is dropped, and a missing label stores a null input.
        attributes.put("input", fileAttributes.get("label"));
        return attributes;
    }
}
