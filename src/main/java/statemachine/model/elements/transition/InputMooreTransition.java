/*
 * Models a transition between two Moore locations triggered by an input action, exposed through
 * ModelTransition as a location pair and a label. Locations compare by id and output, so endpoints
 * match only when their outputs are equal too. Equality, hashing and toString all work from the
 * three fields.
 */
package statemachine.model.elements.transition;

import java.util.Objects;

import org.javatuples.Pair;

import statemachine.interfaces.model.transitions.ModelTransition;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.location.MooreLocationState;

/**
 * A transition between Moore locations on an input. Transitions with the same source,
 * destination and input are equal.
 */
public class InputMooreTransition implements ModelTransition {

    private final MooreLocationState source;
    private final MooreLocationState destination;
    private final InputAction input;

    public InputMooreTransition(MooreLocationState source, MooreLocationState destination, InputAction input) {
        this.source = source;
        this.destination = destination;
        this.input = input;
    }

    public MooreLocationState getSource() {
        return source;
    }

    public MooreLocationState getDestination() {
        return destination;
    }

    public InputAction getInput() {
        return input;
    }

    @Override
    public Pair<LocationState, LocationState> getLocations() {
        // Creates a new Pair on every call, with the source as its first value and the destination
        // as its second.
        return new Pair<>(source, destination);
    }

    @Override
    public String getLabel() {
        // The label is the input's name, so a null input throws here.
        return input.getName();
    }

    @Override
    public boolean equals(Object obj) {
        // getClass excludes subclasses such as MealyMooreTransition, so a plain transition never
        // equals one that has an output.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        InputMooreTransition other = (InputMooreTransition) obj;
        return source.equals(other.source) && destination.equals(other.destination) && input.equals(other.input);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, destination, input);
    }

    @Override
    public String toString() {
        // Prints, for example, s0 -a-> s1, taking the ids from the locations' toString.
        return source + " -" + input + "-> " + destination;
    }
}
