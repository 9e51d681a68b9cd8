/*
 * getTriggeredTransition returns empty when no transition leaves the location on the action.
 */
package statemachine.interfaces.system.properties;

import java.util.Optional;

/**
 * At most one transition from a location on an input.
 */
public interface InputDeterministic<L, A, T> {

    Optional<T> getTriggeredTransition(L location, A action);
}
