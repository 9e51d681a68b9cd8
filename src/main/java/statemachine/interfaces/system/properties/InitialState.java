/*
 * Gives a model's start location and its start state.
 */
package statemachine.interfaces.system.properties;

public interface InitialState<L1, L2> {

    L1 getStartLocation();

    L2 getStartState();
}
