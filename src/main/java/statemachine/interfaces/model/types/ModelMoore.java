/*
 * Read side of a Moore model: input and output alphabets, locations and transitions as immutable
 * sets, with transitions narrowed by location or by location and input.
 */
package statemachine.interfaces.model.types;

import com.google.common.collect.ImmutableSet;

/**
 * Moore model: inputs I, location outputs O, transition outputs O2, locations L1, states L2 and
 * transitions T.
 */
public interface ModelMoore<I, O, O2, L1, L2, T> {

    ImmutableSet<I> getInputAlphabet();

    ImmutableSet<O> getOutputAlphabet();

    ImmutableSet<L1> getLocations();

    ImmutableSet<T> getModelTransitions();

    ImmutableSet<T> getModelTransitions(L1 location);

    ImmutableSet<T> getModelTransitions(L1 location, I action);
}
