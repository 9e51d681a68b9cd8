/*
 * Names the two completion strategies, LOOP and SINK, that makeComplete accepts.
 */
package statemachine.model.fsm.conversion;

public enum CompleteMethod {
    LOOP, SINK
}
