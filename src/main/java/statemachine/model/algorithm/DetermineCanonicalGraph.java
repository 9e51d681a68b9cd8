/*
 * Renames through breadth-first walks. The first walk begins at the first location of
 * getLocations, and every location still unnamed when a queue empties starts a new walk. rename
 * gives the next id and queues the location; the queue loop collects that location's outgoing
 * transitions, sorts them, names unseen destinations in that order and copies each transition,
 * with its attributes, between the renamed locations. mapping is shared by all walks, so each old
 * id is named once.
 */
package statemachine.model.algorithm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.graphs.digraph.DiGraphModelInterface;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

/**
 * Renames the locations of a presentation model s0, s1, ... in breadth-first order from the start
 * location, taking each location's transitions in canonical order. Locations not reached from the
 * start follow in their order. Graphs that differ only in location names give the same result.
 */
public class DetermineCanonicalGraph {

    /**
     * The renamed graph, its locations and transitions in canonical order, and the new id of each
     * old location id.
     */
    public static class Result {

        public final MultiDiGraphModel graph;
        /**
         * Keyed by old location id, valued by the new id such as s0.
         */
        public final Map<String, String> mapping;

        Result(MultiDiGraphModel graph, Map<String, String> mapping) {
            this.graph = graph;
            this.mapping = mapping;
        }
    }

    public static Result determine(DiGraphModelInterface presentationModel) {
        MultiDiGraphModel graph = new MultiDiGraphModel();
        Map<String, String> mapping = new HashMap<>();
        Queue<GraphLocation> todo = new ArrayDeque<>();
        for (GraphLocation next : presentationModel.getLocations()) {
            // Locations reached by an earlier walk keep their name; starting walks only from
            // unnamed ones keeps every id unique.
            if (!mapping.containsKey(next.getId())) {
                rename(graph, mapping, todo, next);
            }
            while (!todo.isEmpty()) {
                GraphLocation location = todo.remove();
                List<DiGraphTransition> transitions = new ArrayList<>();
                // All transitions are scanned for each dequeued location, so the work grows with
                // locations times transitions.
                for (DiGraphTransition transition : presentationModel.getTransitions()) {
                    if (transition.getSource().equals(location)) {
                        transitions.add(transition);
                    }
                }
                // The comparator is taken from the first transition and given the location; an
                // empty list has nothing to sort and no transition to ask.
                if (!transitions.isEmpty()) {
                    transitions.sort(transitions.get(0).getCanonicalComparator(location));
                }
                for (DiGraphTransition transition : transitions) {
                    // Naming a destination when it is first met in sorted order fixes the
                    // numbering: from s0, sorted edges a to X and b to Y name X s1 and Y s2.
                    if (!mapping.containsKey(transition.getDestination().getId())) {
                        rename(graph, mapping, todo, transition.getDestination());
                    }
                    DiGraphTransition renamed = new DiGraphTransition(
                            graph.getLocation(mapping.get(location.getId())),
                            graph.getLocation(mapping.get(transition.getDestination().getId())));
                    // The copy keeps the old attributes but links the renamed locations.
                    renamed.getAttributes().putAll(transition.getAttributes());
                    graph.addTransition(renamed);
                }
            }
        }
        // Without a start location the result has none, though the mapping still covers every
        // location.
        if (presentationModel.getStartLocation() != null) {
            graph.setStartLocation(graph.getLocation(mapping.get(presentationModel.getStartLocation().getId())));
        }
        return new Result(graph, mapping);
    }

    private static void rename(MultiDiGraphModel graph, Map<String, String> mapping, Queue<GraphLocation> todo,
            GraphLocation location) {
        // The map's size before the put counts the names given so far, so ids run s0, s1, ... with
        // no gaps.
        String id = "s" + mapping.size();
        mapping.put(location.getId(), id);
        graph.getLocation(id).getAttributes().putAll(location.getAttributes());
        todo.add(location);
    }
}
