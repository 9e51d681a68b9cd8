/*
 * Mapper reads getLocations, value0 as source and value1 as destination, and places each graph
 * transition by their ids.
 */
package statemachine.interfaces.model.transitions;

import org.javatuples.Pair;

import statemachine.model.elements.location.LocationState;

/**
 * A transition with a source and destination location and a label.
 */
public interface ModelTransition {

    /**
     * The source and the destination location.
     */
    Pair<LocationState, LocationState> getLocations();

    String getLabel();
}
