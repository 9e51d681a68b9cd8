/*
 * Unlike InputDeterministic, the lookup returns the transition itself rather than an Optional.
 */
package statemachine.interfaces.system.properties;

/**
 * Exactly one transition from a location on an input.
 */
public interface InputEnabledDeterministic<L, A, T> {

    T getTriggeredTransition(L location, A action);
}
