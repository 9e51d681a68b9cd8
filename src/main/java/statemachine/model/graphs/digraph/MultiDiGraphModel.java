/*
 * Collects locations keyed by id in order of first use, and transitions in the order they are
 * added; getLocations moves the start location to the front.
 */
package statemachine.model.graphs.digraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.transition.DiGraphTransition;

/**
 * A presentation model that may hold parallel transitions, filled location by location and
 * transition by transition.
 */
public class MultiDiGraphModel implements DiGraphModelInterface {

    /**
     * LinkedHashMap keeps first-use order, and getLocations returns that order apart from the
     * start location.
     */
    private final Map<String, GraphLocation> locations = new LinkedHashMap<>();
    private final List<DiGraphTransition> transitions = new ArrayList<>();
    private GraphLocation startLocation;

    /**
     * Returns the location with the given id, adding it first when there is none.
     */
    public GraphLocation getLocation(String id) {
        // This is where locations are added to the map, so ids that appear only in transitions
        // still become locations.
        return locations.computeIfAbsent(id, GraphLocation::new);
    }

    public void addTransition(DiGraphTransition transition) {
        // Endpoints are not checked and nothing is deduplicated; DiGraphTransition equality is
        // identity, so parallel edges stay separate.
        transitions.add(transition);
    }

    public void setStartLocation(GraphLocation startLocation) {
        this.startLocation = startLocation;
    }

    @Override
    public List<GraphLocation> getLocations() {
        // Works on a copy, so moving the start location never reorders the map: for locations s1,
        // s0, s2 with start s0 the result is s0, s1, s2.
        List<GraphLocation> result = new ArrayList<>(locations.values());
        if (startLocation != null) {
            result.remove(startLocation);
            result.add(0, startLocation);
        }
        return result;
    }

    @Override
    public List<DiGraphTransition> getTransitions() {
        // Returns the live list, so changes made by callers alter the model.
        return transitions;
    }

    @Override
    public GraphLocation getStartLocation() {
        return startLocation;
    }
}
