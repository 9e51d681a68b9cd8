/*
 * Builds an immutable labelled transition system. The builder collects transitions and a start
 * location, and build hands its collected sets to the private constructor. Any number of
 * transitions may share a source and an action.
 */
package statemachine.model.fsm.lts;

import com.google.common.collect.ImmutableSet;

import statemachine.model.elements.action.Action;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.transition.LtsTransition;

/**
 * Immutable labelled transition system, not necessarily deterministic, assembled only through
 * ImmutableBuilder. The location set is the set of transition endpoints.
 */
public class LtsNonDetModel implements LtsModel {

    /**
     * Keeps insertion order; ImmutableSet drops any location or transition already added, and
     * LtsTransitions are equal when their source, destination and action are equal.
     */
    public static final class ImmutableBuilder {

        private final ImmutableSet.Builder<LocationState> locationsBuilder = ImmutableSet.builder();
        private final ImmutableSet.Builder<LtsTransition> transitionsBuilder = ImmutableSet.builder();
        /**
         * Stays null unless setStartLocation is called, and it is never added to the location set,
         * so it appears there only as a transition endpoint.
         */
        private LocationState startLocation;

        public ImmutableBuilder addTransition(LocationState src, LocationState dst, Action action) {
            // Both endpoints are recorded here, so a location without transitions never becomes
            // part of the location set.
            locationsBuilder.add(src, dst);
            transitionsBuilder.add(new LtsTransition(src, dst, action));
            return this;
        }

        public ImmutableBuilder setStartLocation(LocationState startLocation) {
            this.startLocation = startLocation;
            return this;
        }

        public LtsNonDetModel build() {
            return new LtsNonDetModel(this);
        }
    }

    private final LocationState startLocation;
    private final ImmutableSet<LocationState> locations;
    private final ImmutableSet<LtsTransition> transitions;

    private LtsNonDetModel(ImmutableBuilder builder) {
        this.startLocation = builder.startLocation;
        this.locations = builder.locationsBuilder.build();
        this.transitions = builder.transitionsBuilder.build();
    }

    @Override
    public LocationState getStartLocation() {
        return startLocation;
    }

    @Override
    public ImmutableSet<LocationState> getLocations() {
        return locations;
    }

    @Override
    public ImmutableSet<LtsTransition> getModelTransitions() {
        return transitions;
    }
}
