/*
 * Read-only view of a labelled transition system whose collections are Guava immutable sets, so
 * callers cannot change them.
 */
package statemachine.model.fsm.lts;

import com.google.common.collect.ImmutableSet;

import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.transition.LtsTransition;

/**
 * Labelled transition system: a start location, locations and transitions labelled by actions.
 */
public interface LtsModel {

    LocationState getStartLocation();

    ImmutableSet<LocationState> getLocations();

    /**
     * Each transition's endpoints are LocationStates and its label is an action name.
     */
    ImmutableSet<LtsTransition> getModelTransitions();
}
