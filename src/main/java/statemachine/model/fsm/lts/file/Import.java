/*
 * Reads a file into a presentation model with both attribute parsers set to identity, then
 * rebuilds it as an LtsNonDetModel. Each presentation transition becomes an LtsTransition between
 * plain LocationStates made from the endpoint ids, labelled with the edge's raw label attribute.
 */
package statemachine.model.fsm.lts.file;

import java.util.function.Function;

import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.elements.action.Action;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.fsm.lts.LtsNonDetModel;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

/**
 * Static helpers that read labelled transition systems from files.
 */
public class Import {

    /**
     * parses a gml file into a {@link LtsNonDetModel}: a node's label is its location's id, an
     * edge's label its action, and the first node the start location.
     *
     * @param filepath
     * @return
     */
    public static LtsNonDetModel gml2LtsModel(String filepath) {
        // Identity leaves the file attributes unchanged, so the loop below still finds each edge's
        // text under label.
        MultiDiGraphModel presentationModel = Serializer.parseToPresentationModelRequiringStartLocation(
                filepath, Function.identity(), Function.identity());
        LtsNonDetModel.ImmutableBuilder builder = new LtsNonDetModel.ImmutableBuilder();
        for (DiGraphTransition transition : presentationModel.getTransitions()) {
            builder.addTransition(new LocationState(transition.getSource().getId()),
                    new LocationState(transition.getDestination().getId()),
                    new Action(transition.getAttributes().get("label")));
        }
        // Only transition endpoints enter the builder's location set, so a start location without
        // transitions is not in it.
        builder.setStartLocation(new LocationState(presentationModel.getStartLocation().getId()));
        return builder.build();
    }
}
