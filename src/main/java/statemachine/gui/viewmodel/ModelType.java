/*
 * Chosen when a ViewModel is made, and read by the label formatter.
 */
package statemachine.gui.viewmodel;

/**
 * How transitions are labelled: FA by their input, MEALY by input/output.
 */
public enum ModelType {
    FA, MEALY
}
