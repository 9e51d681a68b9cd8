/*
 * Declares a public class with no fields or methods.
 */
package statemachine.model.fsm.conversion;

public class FsmConversions {
}
