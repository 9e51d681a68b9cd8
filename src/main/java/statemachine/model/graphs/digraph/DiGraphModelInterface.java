/*
 * Read-only side of a presentation model, implemented by MultiDiGraphModel, whose locations and
 * transitions each carry an attribute map.
 */
package statemachine.model.graphs.digraph;

import java.util.List;

import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.transition.DiGraphTransition;

/**
 * A presentation model: locations and transitions that carry attributes, and a start location.
 */
public interface DiGraphModelInterface {

    /**
     * The locations, the start location first.
     */
    List<GraphLocation> getLocations();

    List<DiGraphTransition> getTransitions();

    GraphLocation getStartLocation();
}
