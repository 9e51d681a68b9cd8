package statemachine.interfaces.model.types;

/**
 * Mealy model: inputs I, outputs O, locations L1, states L2 and transitions T.
 */
public interface ModelMealy<I, O, L1, L2, T> {
}
