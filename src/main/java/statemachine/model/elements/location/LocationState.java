/*
 * Identifies a location by its id string, which drives equality, hashing, ordering and printing;
 * subclasses add data on top.
 */
package statemachine.model.elements.location;

import java.util.Objects;

/**
 * A location with an id. Locations are equal when they are of the same class and have the same
 * id, and are ordered by id.
 */
public class LocationState implements Comparable<LocationState> {

    private final String id;

    public LocationState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int compareTo(LocationState other) {
        // Throws when either id is null, and locations of different subclasses still compare by id
        // alone.
        return id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object obj) {
        // Because getClass is compared, a plain LocationState and a GraphLocation with the same id
        // are not equal.
        return obj != null && obj.getClass() == getClass() && Objects.equals(id, ((LocationState) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
