/*
 * Carries the result of comparing two automata in public final fields. The two public constructors
 * fill different fields and leave the rest null, so a reader tells the two kinds of difference
 * apart by which fields are null.
 */
package statemachine.model.fsm.fa.util;

import java.util.List;

import statemachine.model.elements.action.InputAction;

/**
 * A shortest trace on which two automata differ, as found by Compare. Either the last input leads
 * to locations of different accepting values, of which isAccepting1 is the first automaton's, or
 * discriminatingInput is enabled after the trace in only one automaton.
 */
public class TraceDiff {

    public final List<InputAction> inputs;
    public final List<Boolean> acceptingValues;
    /**
     * Boxed so it can be null; only the first constructor sets it.
     */
    public final Boolean isAccepting1;
    /**
     * Only the second constructor sets this and discriminatingInputForFirstAutomata; otherwise
     * both stay null.
     */
    public final InputAction discriminatingInput;
    public final Boolean discriminatingInputForFirstAutomata;

    public TraceDiff(List<InputAction> inputs, List<Boolean> acceptingValues, boolean isAccepting1) {
        this(inputs, acceptingValues, isAccepting1, null, null);
    }

    public TraceDiff(List<InputAction> inputs, List<Boolean> acceptingValues,
            InputAction discriminatingInput, boolean discriminatingInputForFirstAutomata) {
        this(inputs, acceptingValues, null, discriminatingInput, discriminatingInputForFirstAutomata);
    }

    /**
     * Both public constructors delegate here, and the lists are stored as given without a copy.
     */
    private TraceDiff(List<InputAction> inputs, List<Boolean> acceptingValues, Boolean isAccepting1,
            InputAction discriminatingInput, Boolean discriminatingInputForFirstAutomata) {
        this.inputs = inputs;
        this.acceptingValues = acceptingValues;
        this.isAccepting1 = isAccepting1;
        this.discriminatingInput = discriminatingInput;
        this.discriminatingInputForFirstAutomata = discriminatingInputForFirstAutomata;
    }
}
