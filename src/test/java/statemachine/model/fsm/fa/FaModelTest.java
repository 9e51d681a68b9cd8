/*
 * Tests the finite automaton models: building NFAs and DFAs from compact transition strings,
 * rejecting nondeterministic or incomplete input, completing by self-loops or a sink, converting
 * to Moore models, and printing statistics for a dot file. Locations are MooreLocationStates whose
 * output is ACCEPT or REJECT, and the helpers loc and fa mark acceptance with a trailing plus.
 */
package statemachine.model.fsm.fa;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.fsm.conversion.CompleteMethod;
import statemachine.model.fsm.fa.conversion.Conversion;
import statemachine.model.fsm.moore.MooreBaseModel;
import statemachine.model.fsm.moore.MooreDetModel;
import statemachine.model.fsm.moore.MooreNonDetModel;

public class FaModelTest {
    static final InputAction A = new InputAction("a"), B = new InputAction("b");
    static final MooreLocationState S0 = loc("s0"), S1 = loc("s1+");

    // "s1+" is an accepting location s1; the first source is the start location
    public static MooreLocationState loc(String token) {
        // "s1+" gives id s1 with ACCEPT and "s0" gives s0 with REJECT; equality covers both id and
        // output, so every "s1+" token yields an equal location.
        return new MooreLocationState(token.replace("+", ""), token.endsWith("+") ? FaBaseModel.ACCEPT : FaBaseModel.REJECT);
    }

    public static <T extends FaBaseModel.ImmutableBuilder> T fa(T builder, String transitions) {
        // Transitions are separated by ", ", and each is a source, an input and a destination
        // separated by spaces, as in "s0 a s1+".
        for (String transition : transitions.split(", ")) {
            String[] part = transition.split(" ");
            builder.addTransition(loc(part[0]), loc(part[2]), new InputAction(part[1]));
        }
        // The first word of the whole string is the first transition's source, so that location
        // becomes the start.
        builder.setStartLocation(loc(transitions.split(" ")[0]));
        return builder;
    }

    public static void assertSameModel(FaModel expected, FaModel actual) {
        assertEquals(expected.getLocations(), actual.getLocations());
        assertEquals(expected.getModelTransitions(), actual.getModelTransitions());
        assertEquals(expected.getStartLocation(), actual.getStartLocation());
    }

    static void assertComplete(MooreBaseModel model) {
        for (MooreLocationState location : model.getLocations()) {
            for (InputAction input : model.getInputAlphabet()) {
                // Complete means every location has at least one transition for every input in the
                // alphabet.
                assertFalse(model.getModelTransitions(location, input).isEmpty());
            }
        }
    }

    @Test
    void buildersAndFromFaModel() {
        NfaModel nfa = fa(new NfaModel.ImmutableBuilder(), "s0 a s0, s0 a s1+, s1+ b s0").build();
        NfaModel nfaCopy = NfaModel.fromFaModel(nfa);
        assertEquals(nfa.getModelTransitions(), nfaCopy.getModelTransitions());
        assertEquals(Set.of(S0, S1), nfaCopy.getLocations());
        assertTrue(nfaCopy.isAccepting(S1) && !nfaCopy.isAccepting(S0));

        DfaModel dfa = DfaModel.fromFaModel(fa(new NfaModel.ImmutableBuilder(), "s0 a s1+, s1+ a s0").build());
        // s0 has no b, so the result is an empty Optional rather than an error.
        assertEquals(S1, dfa.getTriggeredTransition(S0, A).get().getDestination());
        assertTrue(dfa.getTriggeredTransition(S0, B).isEmpty());
        DfaEnabledModel enabled = DfaEnabledModel.fromFaModel(dfa);
        // Every location has an a transition, so the enabled variant returns the transition
        // directly.
        assertEquals(S0, enabled.getTriggeredTransition(S1, A).getDestination());
        assertTrue(enabled.isInputEnabled() && enabled.isInputDeterministic());

        // nfa has two a transitions from s0, so it cannot become a DFA.
        assertThrows(IllegalStateException.class, () -> DfaModel.fromFaModel(nfa));
        Exception missing = assertThrows(IllegalStateException.class,
                () -> fa(new DfaEnabledModel.ImmutableBuilder(), "idle push busy, busy push idle, busy pop idle").build());
        // The message must name both the location that lacks an input, idle, and the input, pop.
        assertTrue(missing.getMessage().contains("idle") && missing.getMessage().contains("pop"), missing.getMessage());
        // s1 is only a destination, so it lacks every input
        NfaModel sink = fa(new NfaModel.ImmutableBuilder(), "s0 a s1+").build();
        assertFalse(sink.isInputEnabled());
        assertThrows(IllegalStateException.class, () -> DfaEnabledModel.fromFaModel(sink));
    }

    @Test
    void completeWithLoopAndSink() {
        // s0 lacks b, s1 lacks a, s2 has no transition at all
        NfaModel partial = fa(new NfaModel.ImmutableBuilder(), "s0 a s1+, s1+ b s2").build();
        MooreLocationState s2 = loc("s2");

        // LOOP sends each missing input back to its own location, so a on s2 goes to s2.
        DfaEnabledModel loop = DfaEnabledModel.completeFromIncompleteFaModel(partial, CompleteMethod.LOOP);
        assertComplete(loop);
        assertEquals(s2, loop.getTriggeredTransition(s2, A).getDestination());

        NfaModel sink = NfaModel.completeFromIncompleteFaModel(partial, CompleteMethod.SINK);
        assertComplete(sink);
        // The sink is wherever b from s2 leads; it must reject and be the only added location.
        MooreLocationState sinkState = sink.getModelTransitions(s2, B).iterator().next().getDestination();
        assertFalse(sink.isAccepting(sinkState));
        assertEquals(Set.of(S0, S1, s2, sinkState), sink.getLocations());

        MooreNonDetModel moore = MooreNonDetModel.completeFromIncompleteMooreModel(
                Conversion.Fa2MooreNonDetModel(partial), CompleteMethod.LOOP);
        // Completing the Moore conversion with loops must give the same transitions as completing
        // the automaton directly.
        assertEquals(loop.getModelTransitions(), moore.getModelTransitions());
    }

    @Test
    void conversionsToMoore() {
        DfaModel dfa = fa(new DfaModel.ImmutableBuilder(), "s0 a s1+, s1+ a s0").build();
        MooreDetModel det = Conversion.Fa2MooreDetModel(dfa);
        assertEquals(Set.of(FaBaseModel.ACCEPT, FaBaseModel.REJECT), det.getOutputAlphabet());
        // Prints the start, then the locations and transitions, one per line.
        assertEquals("start: s0\nlocations:\ns0\ns1\ntransitions:\ns0 -a-> s1\ns1 -a-> s0\n", det.toString());
        // Two a transitions from s0 make the Moore model nondeterministic, so fromMooreModel
        // refuses it.
        assertThrows(IllegalStateException.class, () -> MooreDetModel.fromMooreModel(
                Conversion.Fa2MooreNonDetModel(fa(new NfaModel.ImmutableBuilder(), "s0 a s0, s0 a s1").build())));
    }

    @Test
    void simpleStatistics(@TempDir Path dir) throws Exception {
        // s0 appears only in edges, while s1 is also declared as a node.
        Path file = Files.writeString(dir.resolve("m.dot"), """
                digraph g {
                    __start0 [label="" shape="none"];
                    "s1" [shape="doublecircle" label="s1"];
                    __start0 -> s0;
                    s0 -> s0 [label="a"];
                    s0 -> "s1" [label="a"];
                    "s1" -> s0 [label="b"];
                }
                """);
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Output is captured, and System.out is restored in finally even when printing throws.
        System.setOut(new PrintStream(captured));
        try {
            NfaModel.printSimpleStatistics(file.toString());
        } finally {
            System.setOut(out);
        }
        // There are two locations, inputs a and b, and three transitions; s0 has two a transitions
        // and s1 has no a, so the model is neither input-deterministic nor input-enabled.
        assertEquals("states:2           inputs:2          outputs:2           transitions:3           "
                + "input-enabled:false    input-deterministic:false", captured.toString().trim());
    }
}
