/*
 * Splits a text label back into a plain location and its accepting flag.
 */
package statemachine.model.fsm.fa.conversion;

import org.javatuples.Pair;

import statemachine.model.elements.location.LocationState;

@FunctionalInterface
public interface LocationLabelParser {

    Pair<LocationState,Boolean> apply(String label);
    
}
