package statemachine.model.fsm.fa.file;

import java.util.Iterator;

import statemachine.model.algorithm.DetermineCanonicalGraph;
import statemachine.model.conversion.mapping.Mapper;
import statemachine.model.conversion.mapping.decompose.attributesProvider.location.MooreLocationAttributes;
import statemachine.model.conversion.mapping.decompose.attributesProvider.transition.InputTransitionAttributes;
import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.fa.conversion.LtsZip;
import statemachine.model.fsm.lts.LtsNonDetModel;
import statemachine.model.graphs.digraph.DiGraphModelInterface;
import statemachine.model.graphs.digraph.MultiDiGraphModel;
import statemachine.util.Attributes;

/**
 * Static helpers that write an FaModel as dot or gml, either through a presentation model rendered
 * with the fa.stg and inputTransition.stg templates, or through the model's LTS form and the LTS
 * exporter.
 */
public class Export {

    /**
     * this method returns a model that is suitable for dot or gml export
     *
     * @param model
     * @return
     */
    public static MultiDiGraphModel decomposeToPresentationModel(FaModel model) {
        // Note that here we use the types of the input model (MooreState) for all attribute providers!
        MooreLocationAttributes<MooreLocationState> locAttrProvider
                = new MooreLocationAttributes<>();

        // The location provider is typed on MooreLocationState because that is the location type
        // of FaModel.
        InputTransitionAttributes transAttrProvider = new InputTransitionAttributes();
        return Mapper.decomposeToPresentationModel(model, locAttrProvider, transAttrProvider);
    }

    /**
     * this method returns a model that is suitable for dot or gml export, together with its mapping
     *
     * @param model
     * @return
     */
    public static DetermineCanonicalGraph.Result decomposeToPresentationModelWithMapping(FaModel model) {
        // Note that here we use the types of the input model (MooreState) for all attribute providers!
        MooreLocationAttributes<MooreLocationState> locAttrProvider
                = new MooreLocationAttributes<>();
        InputTransitionAttributes transAttrProvider = new InputTransitionAttributes();
        return Mapper.decomposeToPresentationModelWithMapping(model, locAttrProvider, transAttrProvider);
    }

    /**
     * renders a dot or gml file for the given model.
     *
     * @param presentationModel
     * @param filepath
     */
    public static void renderFromPresentationModel(
            DiGraphModelInterface presentationModel,
            String filepath) {
        // This changes the given presentation model in place, so each location's "accepting"
        // attribute matches its "output" before the templates are applied.
        deriveAcceptingAttribute(presentationModel);
        Serializer.renderFromPresentationModel(
                presentationModel, filepath,
                /* template of output graph */"fa.stg",
                /* template of transitions */ "inputTransition.stg");
    }

    /**
     * renders the given model to a dot string.
     *
     * @param presentationModel
     * @return
     */
    public static String renderFromPresentationModel(
            DiGraphModelInterface presentationModel) {
        deriveAcceptingAttribute(presentationModel);
        return Serializer.renderToString(
                presentationModel,
                "dot",
                /* template of output graph */"fa.stg",
                /* template of transitions */ "inputTransition.stg");
    }

    /**
     * sets the accepting attribute of the locations according to the output
     *
     * @param presentationModel
     */
    private static void deriveAcceptingAttribute(DiGraphModelInterface presentationModel) {
        // Every location is visited. "accepting" is set to "true" only when the output equals the
        // name of FaBaseModel.ACCEPT. Otherwise it is removed, so a value left over from an
        // earlier call does not survive. A missing output also ends up with no attribute.
        Iterator<GraphLocation> iterator = presentationModel.getLocations().iterator();
        while (iterator.hasNext()) {
            GraphLocation location = iterator.next();
            Attributes attributes = location.getAttributes();
            if (FaBaseModel.ACCEPT.getName().equals(attributes.get("output"))) {
                attributes.put("accepting", "true");
            } else {
                attributes.remove("accepting");
            }
        }
    }

    /**
     * renders a dot or gml file for the given model.
     *
     * @param model
     * @param filepath
     */
    public static void toFile(FaModel model, String filepath) {
        MultiDiGraphModel presentationModel = decomposeToPresentationModel(model);
        renderFromPresentationModel(presentationModel, filepath);
    }

    /**
     * renders a dot file for the given model
     *
     * @param model
     * @param filepath
     */
    public static void dot(FaModel model, String filepath) {
        // This overload renders the presentation model directly. The three-argument overload goes
        // through the LTS form instead.
        toFile(model, filepath);
    }

    /**
     * renders a dot file for the given model via its LTS representation,
     * optionally merging parallel transitions.
     *
     * @param model
     * @param filepath
     * @param mergeParallelTransitions
     */
    public static void dot(FaModel model, String filepath, boolean mergeParallelTransitions) {
        // The FA is converted to an LTS so the LTS exporter can do the optional merging of
        // parallel transitions.
        LtsNonDetModel lts = LtsZip.zipFa2Lts(model);
        statemachine.model.fsm.lts.file.Export.dot(lts, filepath, mergeParallelTransitions);
    }

    /**
     * renders a GML file for the given model.
     *
     * @param model
     * @param filepath
     */
    public static void gml(FaModel model, String filepath) {
        // GML from here goes through the LTS exporter, not the FA templates that toFile uses.
        LtsNonDetModel lts = LtsZip.zipFa2Lts(model);
        statemachine.model.fsm.lts.file.Export.gml(lts, filepath);
    }
}
