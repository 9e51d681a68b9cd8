/*
 * Reverse of MooreLocationStateFactory for decomposing; each call builds a fresh map holding at
 * most the output key.
 */
package statemachine.model.conversion.mapping.decompose.attributesProvider.location;

import java.util.function.Function;

import statemachine.model.elements.location.MooreLocationState;
import statemachine.util.Attributes;

/**
 * A Moore location's attributes: its output's name as "output".
 */
public class MooreLocationAttributes<L extends MooreLocationState> implements Function<L, Attributes> {

    @Override
    public Attributes apply(L location) {
        Attributes attributes = new Attributes();
        // A location without output yields an empty map, so no output key reaches the graph.
        if (location.getOutput() != null) {
            attributes.put("output", location.getOutput().getName());
        }
        return attributes;
    }
}
