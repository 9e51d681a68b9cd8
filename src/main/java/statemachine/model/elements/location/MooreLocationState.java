/*
 * Adds a single output to a location, so two locations with the same id but different outputs are
 * different locations.
 */
package statemachine.model.elements.location;

import java.util.Objects;

import statemachine.model.elements.action.OutputAction;

/**
 * A location with one output, which may be null.
 */
public class MooreLocationState extends LocationState {

    private final OutputAction output;

    public MooreLocationState(String id, OutputAction output) {
        super(id);
        this.output = output;
    }

    public OutputAction getOutput() {
        return output;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast runs only after super.equals has confirmed the same class, and Objects.equals
        // lets two null outputs match.
        return super.equals(obj) && Objects.equals(output, ((MooreLocationState) obj).output);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), output);
    }
}
