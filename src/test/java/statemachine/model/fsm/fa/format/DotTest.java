/*
 * Tests the line-based dot reader and writer on the small automaton built by model(). The tests
 * check three ways of marking the start, quoted and unquoted ids and labels, reading back exported
 * lines, and merging parallel edges into one wrapped label.
 */
package statemachine.model.fsm.fa.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static statemachine.model.fsm.fa.FaModelTest.assertSameModel;

import java.util.List;

import org.junit.jupiter.api.Test;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.NfaModel;

class DotTest {

    static final MooreLocationState S0 = new MooreLocationState("s0", FaBaseModel.REJECT);
    static final MooreLocationState S1 = new MooreLocationState("s1", FaBaseModel.ACCEPT);

    /** s0 goes to s1 on each input, s1 back to s0 on a. */
    static NfaModel model(String... inputs) {
        NfaModel.ImmutableBuilder builder = new NfaModel.ImmutableBuilder();
        for (String input : inputs) builder.addTransition(S0, S1, new InputAction(input));
        builder.addTransition(S1, S0, new InputAction("a"));
        builder.setStartLocation(S0);
        return builder.build();
    }

    @Test
    void importsLinesWithEitherStartForm() {
        NfaModel expected = model("a");
        // s0 is never declared: only the start marker and the edges name it
        for (String start : List.of("__start0 -> s0;", "__start0 -> \"s0\" [label=\"\"];", "\"s0\" [color=\"red\"];")) {
            List<String> lines = List.of("digraph g {", "s1 [shape=doublecircle];", "s1 -> s0 [label=a];",
                    start, "s0 -> s1 [label=\"a\"];", "}");
            assertSameModel(expected, Dot.importNfaModel(lines));
            assertSameModel(expected, Dot.importDfaModel(lines));
            assertSameModel(expected, Dot.importDfaEnabledModel(lines));
        }
    }

    @Test
    void exportedLinesReadBackIntoEqualModel() {
        NfaModel model = model("a", "b");
        // Export followed by import must keep both s0 to s1 transitions, on a and on b.
        assertSameModel(model, Dot.importNfaModel(Dot.export(model)));
    }

    @Test
    void mergedExportGivesEachLocationPairOneWrappedEdge() {
        List<String> edges = Dot.export(model("alpha", "beta", "gamma"), true).stream()
                .filter(line -> line.contains("\" -> ")).sorted().toList();
        // The merged label joins the inputs with " || " and breaks the line before gamma with an
        // escaped newline; this pins where the wrap falls for these three names.
        assertEquals(List.of("    \"s0\" -> \"s1\" [label=\"alpha || beta ||\\ngamma\"];",
                "    \"s1\" -> \"s0\" [label=\"a\"];"), edges);
    }
}
