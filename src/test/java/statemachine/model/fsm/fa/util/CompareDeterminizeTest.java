/*
 * Tests subset construction over epsilon moves, and the counterexample search Compare.compare for
 * both deterministic model types. A null result means the two machines agreed. Otherwise the
 * returned TraceDiff holds the input trace, the acceptance of the first machine at the start and
 * after each prefix of that trace, and the first machine's final acceptance. For DfaModel it can
 * also hold an input that only one machine has enabled.
 */
package statemachine.model.fsm.fa.util;

import static org.junit.jupiter.api.Assertions.*;
import static statemachine.model.fsm.fa.FaModelTest.fa;
import static statemachine.model.fsm.fa.FaModelTest.loc;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.fa.DfaEnabledModel;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.NfaModel;

class CompareDeterminizeTest {
    static final InputAction A = new InputAction("a"), B = new InputAction("b");

    @Test
    void determinizeWithEpsilonTransitions() {
        // accepts a*b; closures reach over two epsilon steps from the start and one after b
        DfaModel dfa = Determinize.determinize(
                fa(new NfaModel.ImmutableBuilder(), "s0 a s0, s0 e s1, s1 e s2, s2 b s3, s3 e s4+").build());
        // A determinized location is named by its braced set of members and accepts if any member
        // accepts, so {s3,s4} is accepting because of s4.
        MooreLocationState start = loc("{s0,s1,s2}"), end = loc("{s3,s4}+");
        assertEquals(start, dfa.getStartLocation());
        assertEquals(Set.of(new InputMooreTransition(start, start, A), new InputMooreTransition(start, end, B)),
                dfa.getModelTransitions());
    }

    @Test
    void compareDfaEnabledModels() {
        String containsAb = "s0 a s1, s0 b s0, s1 a s1, s1 b s2+, s2+ a s2+, s2+ b s2+";
        DfaEnabledModel machine1 = fa(new DfaEnabledModel.ImmutableBuilder(), containsAb).build();
        // The second machine splits the accepting sink into q2 and q3 but accepts exactly the
        // strings that contain ab, so no difference is found.
        assertNull(Compare.compare(machine1, fa(new DfaEnabledModel.ImmutableBuilder(),
                "q0 a q1, q0 b q0, q1 a q1, q1 b q2+, q2+ a q3+, q2+ b q2+, q3+ a q3+, q3+ b q2+").build()));

        TraceDiff diff = Compare.compare(machine1,
                fa(new DfaEnabledModel.ImmutableBuilder(), containsAb.replace("s2+ a s2+", "s2+ a s1")).build());
        // After a and b both machines are in s2; the next a keeps machine1 in the accepting s2 but
        // sends the changed machine back to the rejecting s1. The acceptance values cover the
        // start and the prefixes a and ab, but not the final step.
        assertEquals(List.of(A, B, A), diff.inputs);
        assertEquals(List.of(false, false, true), diff.acceptingValues);
        assertTrue(diff.isAccepting1);
    }

    @Test
    void compareDfaModels() {
        DfaModel machine1 = fa(new DfaModel.ImmutableBuilder(), "s0 a s1+, s1+ b s0").build();
        // q2 behaves like s0, since it goes to an accepting location on a and has no b, so the
        // machines agree.
        assertNull(Compare.compare(machine1, fa(new DfaModel.ImmutableBuilder(), "q0 a q1+, q1+ b q2, q2 a q1+").build()));

        // b is in the alphabet of machine1 only
        TraceDiff onlyFirst = Compare.compare(machine1, fa(new DfaModel.ImmutableBuilder(), "s0 a s1+").build());
        // After a both machines are in an accepting s1, where only machine1 has b. The trace stops
        // before that input, and the flag set to true says the input belongs to the first machine.
        assertEquals(List.of(A), onlyFirst.inputs);
        assertEquals(List.of(false, true), onlyFirst.acceptingValues);
        assertEquals(B, onlyFirst.discriminatingInput);
        assertTrue(onlyFirst.discriminatingInputForFirstAutomata);

        // At the start only the second machine has b, so the trace is empty and the flag is false.
        TraceDiff onlySecond = Compare.compare(machine1, fa(new DfaModel.ImmutableBuilder(), "s0 a s1+, s0 b s0").build());
        assertEquals(List.of(), onlySecond.inputs);
        assertEquals(B, onlySecond.discriminatingInput);
        assertFalse(onlySecond.discriminatingInputForFirstAutomata);

        // The start locations already differ in acceptance, so the trace is empty and isAccepting1
        // reports machine1's rejecting s0.
        TraceDiff start = Compare.compare(machine1, fa(new DfaModel.ImmutableBuilder(), "s0+ a s1+, s1+ b s0+").build());
        assertEquals(List.of(), start.inputs);
        assertFalse(start.isAccepting1);
    }
}
