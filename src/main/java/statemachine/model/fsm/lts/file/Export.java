/*
 * Converts an LtsModel into a MultiDiGraphModel and hands it to the Serializer with fixed
 * templates. decomposeToPresentationModel sets the start location first, then adds one
 * DiGraphTransition per model transition and stores the action label under input. dot can also
 * merge parallel transitions through Dot before rendering.
 */
package statemachine.model.fsm.lts.file;

import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.elements.transition.LtsTransition;
import statemachine.model.fsm.fa.format.Dot;
import statemachine.model.fsm.lts.LtsModel;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

/**
 * Static helpers that write an LtsModel as dot or gml, through a presentation model rendered with
 * the fa.stg and inputTransition.stg templates. Each location is written with its id as label and
 * no shape.
 */
public class Export {

    /**
     * renders a dot file for the given model, optionally with one edge a pair of locations.
     *
     * @param model
     * @param filepath
     * @param mergeParallelTransitions
     */
    public static void dot(LtsModel model, String filepath, boolean mergeParallelTransitions) {
        MultiDiGraphModel presentationModel = decomposeToPresentationModel(model);
        if (mergeParallelTransitions) {
            // Runs on the presentation model before rendering, so the merge shows up in the
            // written file.
            Dot.mergeParallelTransitions(presentationModel, model.getModelTransitions());
        }
        Serializer.renderFromPresentationModel(presentationModel, filepath, "fa.stg", "inputTransition.stg");
    }

    /**
     * renders a GML file for the given model.
     *
     * @param model
     * @param filepath
     */
    public static void gml(LtsModel model, String filepath) {
        Serializer.renderFromPresentationModel(decomposeToPresentationModel(model), filepath, "fa.stg", "inputTransition.stg");
    }

    private static MultiDiGraphModel decomposeToPresentationModel(LtsModel model) {
        MultiDiGraphModel presentationModel = new MultiDiGraphModel();
        // The model must have a start location, since its id is read here; because getLocation
        // creates locations on first use, the start location is created before all others.
        presentationModel.setStartLocation(presentationModel.getLocation(model.getStartLocation().getId()));
        for (LtsTransition transition : model.getModelTransitions()) {
            // Looking locations up by id makes transitions that share an endpoint id share one
            // GraphLocation.
            DiGraphTransition graphTransition = new DiGraphTransition(
                    presentationModel.getLocation(transition.getLocations().getValue0().getId()),
                    presentationModel.getLocation(transition.getLocations().getValue1().getId()));
            // Only the input attribute is set, so even an output action's label is stored under
            // input.
            graphTransition.getAttributes().put("input", transition.getLabel());
            presentationModel.addTransition(graphTransition);
        }
        return presentationModel;
    }
}
