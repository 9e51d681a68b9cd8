/*
 * Read-only view of a finite acceptor: alphabet, locations and transitions as immutable sets, with
 * transitions narrowed by location or by location and input, and the start from InitialState.
 */
package statemachine.interfaces.model.types;

import com.google.common.collect.ImmutableSet;

import statemachine.interfaces.system.properties.InitialState;

/**
 * Finite acceptor: inputs A, locations L1, states L2 and transitions T.
 */
public interface ModelFiniteAcceptor<A, L1, L2, T> extends InitialState<L1, L2> {

    ImmutableSet<A> getInputAlphabet();

    ImmutableSet<L1> getLocations();

    ImmutableSet<T> getModelTransitions();

    ImmutableSet<T> getModelTransitions(L1 location);

    ImmutableSet<T> getModelTransitions(L1 location, A action);

    boolean isAccepting(L1 location);
}
