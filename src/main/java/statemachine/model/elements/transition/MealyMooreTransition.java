/*
 * Extends an input transition between Moore locations with an output action carried alongside the
 * input.
 */
package statemachine.model.elements.transition;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;

/**
 * A transition between Moore locations on an input that also gives an output.
 */
public class MealyMooreTransition extends InputMooreTransition {

    /**
     * equals and hashCode are inherited and look only at source, destination and input; this field
     * takes no part in them.
     */
    private final OutputAction output;

    public MealyMooreTransition(MooreLocationState source, MooreLocationState destination, InputAction input, OutputAction output) {
        super(source, destination, input);
        this.output = output;
    }

    public OutputAction getOutput() {
        return output;
    }
}
