/*
 * Holds two values of any type as a hash key; equality and hashing use both values, compared with
 * Objects.equals, so either may be null.
 */
package statemachine.util;

import java.util.Objects;

/**
 * Two locations; pairs with equal locations are equal.
 */
public class LocationPair<L> {

    public final L left;
    public final L right;

    public LocationPair(L left, L right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof rather than getClass, so the type argument does not affect equality;
        // order matters, so (a, b) and (b, a) differ.
        return obj instanceof LocationPair && Objects.equals(left, ((LocationPair<?>) obj).left)
                && Objects.equals(right, ((LocationPair<?>) obj).right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right);
    }
}
