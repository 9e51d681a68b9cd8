package statemachine.model.fsm.fa.format;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.WordUtils;
import org.javatuples.Pair;

import statemachine.interfaces.model.transitions.ModelTransition;
import statemachine.model.elements.location.LocationState;
import statemachine.model.fsm.fa.DfaEnabledModel;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.fa.NfaModel;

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
    private static void importFaModelInBuilder(List<String> src, FaBaseModel.ImmutableBuilder builder) {
    }
    public static List<String> export(FaModel model, boolean mergeParallelTransitions) {
        return null;
    }
    public static List<String> export(FaModel model) {
        return export(model, false);
    }
    /**
     * Groups transitions by their (source, destination) pair and joins the labels of each group
     * with " || " in iteration order. For example, labels a and b both from s0 to s1 become "a ||
     * b". An empty collection gives an empty map.
     */
    public static <T extends ModelTransition> HashMap<Pair<LocationState, LocationState>, String> mergeParallelTransitions(Collection<T> transitions) {
        HashMap<Pair<LocationState, LocationState>, String> srcAndDest2label = new HashMap<>();
        String or_operator = " || ";
        int wrapWidth = 20;

        // ArrayListMultimap keeps insertion order and duplicates within a key, so identical labels
        // appear once per transition.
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
            // The text wraps at 20 characters using the two-character text "\n" as the break, and
            // words longer than 20 are split as well. The spaces around "||" give the break
            // points.
            String wrappedMultiLabel = WordUtils.wrap(multiLabel, wrapWidth, "\\n", true);
            srcAndDest2label.put(sourceAndDest, wrappedMultiLabel);
        }
        return srcAndDest2label;
    }
}
