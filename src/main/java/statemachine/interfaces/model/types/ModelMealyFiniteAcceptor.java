package statemachine.interfaces.model.types;

/**
 * Mealy finite acceptor: inputs I, outputs O, locations L1, states L2 and transitions T.
 */
public interface ModelMealyFiniteAcceptor<I, O, L1, L2, T> {
}
