/*
 * Converts finite automata to and from dot text held as a list of lines. Import parses the lines
 * into a presentation graph with the FA location and input-transition parsers, then lets the
 * builder the caller picks compose an NFA, DFA or DFA-enabled model. Export turns the model into a
 * presentation graph, can replace its edges with one merged edge per location pair, and renders it
 * through the file-level Export, which also marks accepting locations, before splitting the text
 * into lines.
 */
package statemachine.model.fsm.fa.format;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.WordUtils;
import org.javatuples.Pair;

import statemachine.interfaces.model.transitions.ModelTransition;
import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.conversion.serialization.parse.location.FaLocationParser;
import statemachine.model.conversion.serialization.parse.transition.InputTransitionParser;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.elements.location.LocationState;
import statemachine.model.fsm.fa.DfaEnabledModel;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.fa.NfaModel;
import statemachine.model.fsm.fa.file.Export;
import statemachine.model.fsm.fa.file.Import;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

public class Dot {
    public static NfaModel importNfaModel(List<String> src) {
        NfaModel.ImmutableBuilder builder = new NfaModel.ImmutableBuilder();
        importFaModelInBuilder(src, builder);
        return builder.build();
    }
    public static DfaModel importDfaModel(List<String> src) {
        DfaModel.ImmutableBuilder builder = new DfaModel.ImmutableBuilder();
        importFaModelInBuilder(src, builder);
        return builder.build();
    }
    public static DfaEnabledModel importDfaEnabledModel(List<String> src) {
        DfaEnabledModel.ImmutableBuilder builder = new DfaEnabledModel.ImmutableBuilder();
        importFaModelInBuilder(src, builder);
        return builder.build();
    }
    /**
     * Shared by the three import methods; the builder passed in decides which model type build()
     * returns, so build() is called only after this has filled it.
     */
    private static void importFaModelInBuilder(List<String> src, FaBaseModel.ImmutableBuilder builder) {
        Import.composeFromPresentationModel(Serializer.parseDot(src, new FaLocationParser(), new InputTransitionParser()), builder);
    }
    public static List<String> export(FaModel model, boolean mergeParallelTransitions) {
        MultiDiGraphModel presentationModel = Export.decomposeToPresentationModel(model);
        // Merging reads the model's own transitions, not the graph's edges, and rebuilds every
        // edge, so it has to run after decomposition and before rendering.
        if (mergeParallelTransitions) {
            mergeParallelTransitions(presentationModel, model.getModelTransitions());
        }
        // String.split drops trailing empty strings, and Arrays.asList gives a fixed-size list, so
        // callers cannot add or remove lines.
        return Arrays.asList(Export.renderFromPresentationModel(presentationModel).split("\n"));
    }
    public static List<String> export(FaModel model) {
        return export(model, false);
    }
    /**
     * Groups transitions by their (source, destination) pair, in the insertion order the multimap
     * keeps, and joins each group's labels with " || ". For labels a, b and c between the same two
     * locations the joined label is "a || b || c"; WordUtils.wrap then breaks it near 20 columns
     * with a backslash followed by n, which dot reads as a line break, and it also breaks long
     * words. A label of at most 20 characters is left as it is. An empty collection gives an empty
     * map.
     */
    public static <T extends ModelTransition> HashMap<Pair<LocationState, LocationState>, String> mergeParallelTransitions(Collection<T> transitions) {
        HashMap<Pair<LocationState, LocationState>, String> srcAndDest2label = new HashMap<>();
        String or_operator = " || ";
        int wrapWidth = 20;

        ListMultimap<Pair<LocationState, LocationState>, T> multimap = ArrayListMultimap.create();
        for (T transition : transitions) {
            Pair<LocationState, LocationState> sourceAndDest = transition.getLocations();
            multimap.put(sourceAndDest, transition);
        }
        for (Pair<LocationState, LocationState> sourceAndDest : multimap.keySet()) {
            StringBuilder sb = new StringBuilder();
            boolean notfirst = false;
            for (T transition : multimap.get(sourceAndDest)) {
                if (notfirst) sb.append(or_operator);
                else notfirst = true;
                sb.append(transition.getLabel());
            }
            String multiLabel = sb.toString();
            String wrappedMultiLabel = WordUtils.wrap(multiLabel, wrapWidth, "\\n", true);
            srcAndDest2label.put(sourceAndDest, wrappedMultiLabel);
        }
        return srcAndDest2label;
    }
    /**
     * Replaces the transitions of the presentation model with one a location pair, whose input is
     * the label that mergeParallelTransitions gives the pair.
     */
    public static void mergeParallelTransitions(MultiDiGraphModel presentationModel, Collection<? extends ModelTransition> transitions) {
        // Existing edges are dropped first. Locations are looked up by id, so the transitions'
        // locations are expected in the graph under the same ids. Only the input attribute is set
        // on each rebuilt edge.
        presentationModel.getTransitions().clear();
        mergeParallelTransitions(transitions).forEach((sourceAndDest, label) -> {
            DiGraphTransition transition = new DiGraphTransition(
                    presentationModel.getLocation(sourceAndDest.getValue0().getId()),
                    presentationModel.getLocation(sourceAndDest.getValue1().getId()));
            transition.getAttributes().put("input", label);
            presentationModel.addTransition(transition);
        });
    }
}
