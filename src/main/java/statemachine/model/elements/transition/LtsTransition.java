/*
 * Holds one labelled transition from a source to a destination location on any Action, exposed
 * through ModelTransition as a location pair and a label. Transitions with three equal fields are
 * equal, so sets of them drop duplicates.
 */
package statemachine.model.elements.transition;

import java.util.Objects;

import org.javatuples.Pair;

import statemachine.interfaces.model.transitions.ModelTransition;
import statemachine.model.elements.action.Action;
import statemachine.model.elements.location.LocationState;

/**
 * A transition of a labelled transition system. Transitions with the same source, destination
 * and action are equal.
 */
public class LtsTransition implements ModelTransition {

    private final LocationState source;
    private final LocationState destination;
    private final Action action;

    public LtsTransition(LocationState source, LocationState destination, Action action) {
        this.source = source;
        this.destination = destination;
        this.action = action;
    }

    @Override
    public Pair<LocationState, LocationState> getLocations() {
        // The pair's first value is the source and its second the destination; callers read them
        // with getValue0 and getValue1.
        return new Pair<>(source, destination);
    }

    @Override
    public String getLabel() {
        return action.getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        LtsTransition other = (LtsTransition) obj;
        // Each field is compared by calling equals on this transition's value, so source,
        // destination and action must be non-null here.
        return source.equals(other.source) && destination.equals(other.destination) && action.equals(other.action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, destination, action);
    }
}
