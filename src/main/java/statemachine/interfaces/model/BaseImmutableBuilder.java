/*
 * Both methods return the builder for chaining; Mapper adds all transitions, then the start
 * location.
 */
package statemachine.interfaces.model;

/**
 * A builder that takes transitions and a start location.
 */
public interface BaseImmutableBuilder<L, T> {

    BaseImmutableBuilder<L, T> addTransition(T transition);

    BaseImmutableBuilder<L, T> setStartLocation(L startLocation);
}
