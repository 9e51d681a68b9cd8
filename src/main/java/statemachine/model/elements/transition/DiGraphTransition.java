/*
 * Holds one edge of a presentation model. Its two endpoints are fixed, and its attribute map
 * carries values such as input and output. The comparator gives a repeatable order for a
 * location's outgoing transitions.
 */
package statemachine.model.elements.transition;

import java.util.Comparator;

import statemachine.model.elements.location.GraphLocation;
import statemachine.util.Attributes;

/**
 * A transition of a presentation model: source, destination and mutable attributes. Parallel
 * transitions are kept apart, so equality is identity.
 */
public class DiGraphTransition {

    private final GraphLocation source;
    private final GraphLocation destination;
    private final Attributes attributes = new Attributes();

    public DiGraphTransition(GraphLocation source, GraphLocation destination) {
        this.source = source;
        this.destination = destination;
    }

    public GraphLocation getSource() {
        return source;
    }

    public GraphLocation getDestination() {
        return destination;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Orders transitions by their input, then their output, then a self-loop on the given
     * location before other transitions, then by destination id.
     */
    public Comparator<DiGraphTransition> getCanonicalComparator(GraphLocation location) {
        // Null input or output values sort before any string, so a transition with no input comes
        // first.
        Comparator<String> values = Comparator.nullsFirst(Comparator.naturalOrder());
        return Comparator.comparing((DiGraphTransition t) -> t.attributes.get("input"), values)
                .thenComparing(t -> t.attributes.get("output"), values)
                .thenComparing(t -> !t.destination.equals(location))
                .thenComparing(t -> t.destination.getId());
    }
}
