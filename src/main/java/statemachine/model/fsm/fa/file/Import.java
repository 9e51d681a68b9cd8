package statemachine.model.fsm.fa.file;

import statemachine.model.conversion.mapping.Mapper;
import statemachine.model.conversion.mapping.compose.factory.location.MooreLocationStateFactory;
import statemachine.model.conversion.mapping.compose.factory.transition.InputMooreTransitionFactory;
import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.conversion.serialization.parse.location.FaLocationParser;
import statemachine.model.conversion.serialization.parse.transition.InputTransitionParser;
import statemachine.model.fsm.fa.DfaEnabledModel;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.NfaModel;
import statemachine.model.fsm.fa.conversion.LtsZip;
import statemachine.model.fsm.lts.LtsModel;
import statemachine.model.graphs.digraph.DiGraphModelInterface;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

/**
 * Static helpers that read finite automata from dot or gml files. Dot input is parsed into a
 * presentation model and composed through a builder. GML input goes through the LTS importer.
 */
public class Import {

    /**
     * parses a model from a dot or gml file using
     * {@link statemachine.model.conversion.serialization.parse.location.FaLocationParser FaLocationParser}
     * and
     * {@link statemachine.model.conversion.serialization.parse.transition.InputTransitionParser InputTransitionParser}
     *
     * @param filepath
     * @return
     */
    public static MultiDiGraphModel parseToPresentationModel(String filepath) {
        FaLocationParser locationParser = new FaLocationParser();
        InputTransitionParser transitionParser = new InputTransitionParser();
        // This uses the parse variant that requires the file to mark a start location.
        return Serializer.parseToPresentationModelRequiringStartLocation(filepath, locationParser, transitionParser);
    }

    /**
     * fills the given builder with the locations and transitions of the presentation model.
     *
     * @param <B>
     * @param presentationModel
     * @param builder
     */
    public static <B extends FaBaseModel.ImmutableBuilder> void composeFromPresentationModel(
            DiGraphModelInterface presentationModel,
            B builder) {

        MooreLocationStateFactory locationFactory = new MooreLocationStateFactory();
        InputMooreTransitionFactory transitionFactory = new InputMooreTransitionFactory();
        // The builder is only filled here. Building the model is left to the caller, so one parse
        // can feed any FaBaseModel builder.
        Mapper.composeFromPresentationModel(presentationModel, locationFactory, transitionFactory, builder);
    }

    /**
     * The cast to M is unchecked. The result is whatever model the builder produces, so each
     * caller must pass the builder of the type it returns.
     */
    private static <M extends FaBaseModel, B extends FaBaseModel.ImmutableBuilder> M buildFaModelFrom(
            String filepath,
            B builder) {

        MultiDiGraphModel presentationModel = parseToPresentationModel(filepath);
        composeFromPresentationModel(presentationModel, builder);
        return (M) builder.build();
    }

    /**
     * parses a dot file into a {@link NfaModel}.
     *
     * @param filepath
     * @return
     */
    public static NfaModel dot2NfaModel(String filepath) {
        // The builder must build the returned type. Otherwise the cast in buildFaModelFrom fails
        // with a ClassCastException.
        return buildFaModelFrom(filepath, new NfaModel.ImmutableBuilder());
    }

    /**
     * parses a dot file into a {@link DfaModel}.
     *
     * @param filepath
     * @return
     */
    public static DfaModel dot2DfaModel(String filepath) {
        return buildFaModelFrom(filepath, new DfaModel.ImmutableBuilder());
    }

    /**
     * parses a dot file into a {@link DfaEnabledModel}.
     *
     * @param filepath
     * @return
     */
    public static DfaEnabledModel dot2DfaEnabledModel(String filepath) {
        return buildFaModelFrom(filepath, new DfaEnabledModel.ImmutableBuilder());
    }


    /*
     ***************************************************************************
     * import from GML file
     ***************************************************************************
     */
    /**
     * parses a gml file into a {@link NfaModel}
     *
     * @param filepath
     * @return
     */
    public static NfaModel gml2NfaModel(String filepath) {
        // The GML is read as an LTS and unzipped into an FA, so GML import only yields an
        // NfaModel.
        LtsModel lts = statemachine.model.fsm.lts.file.Import.gml2LtsModel(filepath);
        return LtsZip.unzipLts2Fa(lts);
    }
}
