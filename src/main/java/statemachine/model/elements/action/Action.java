/*
 * Names an action. The name decides hashing, ordering and printing, and equality also requires the
 * same runtime class.
 */
package statemachine.model.elements.action;

import java.util.Objects;

/**
 * An action with a name. Actions are equal when they are of the same class and have the same
 * name, and are ordered by name.
 */
public class Action implements Comparable<Action> {

    private final String name;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Action other) {
        // Throws when either name is null, while equals and hashCode accept a null name.
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object obj) {
        // Because getClass is compared, InputAction "a" and OutputAction "a" are not equal.
        return obj != null && obj.getClass() == getClass() && Objects.equals(name, ((Action) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
