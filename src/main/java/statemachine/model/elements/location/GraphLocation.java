/*
 * Pairs a location id with a mutable attribute map that callers fill and read; equality still uses
 * only the id and class.
 */
package statemachine.model.elements.location;

import statemachine.util.Attributes;

/**
 * A location of a presentation model: an id and mutable attributes.
 */
public class GraphLocation extends LocationState {

    private final Attributes attributes = new Attributes();

    public GraphLocation(String id) {
        super(id);
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
