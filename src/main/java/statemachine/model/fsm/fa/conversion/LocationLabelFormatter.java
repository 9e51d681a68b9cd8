/*
 * Turns a Moore location and its accepting flag into a text label.
 */
package statemachine.model.fsm.fa.conversion;

import statemachine.model.elements.location.MooreLocationState;

@FunctionalInterface
public interface LocationLabelFormatter {

    String apply(MooreLocationState location, Boolean accepting);
    
}
