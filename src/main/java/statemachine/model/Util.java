/*
 * Turns a set of candidate transitions into the single transition a deterministic lookup needs,
 * either optional or required, throwing IllegalStateException when the set breaks that rule.
 */
package statemachine.model;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

/**
 * Lookups of the one transition of a location on an input.
 */
public class Util {

    /**
     * Empty for no transition, the transition for one; throws for several.
     */
    public static <T> Optional<T> getOptionalTransition(ImmutableSet<T> transitions) {
        if (transitions.size() > 1) {
            throw new IllegalStateException("more than one transition: " + transitions);
        }
        // The size is 0 or 1 here, so findFirst gives the only element or empty.
        return transitions.stream().findFirst();
    }

    /**
     * The one transition; throws, naming the location and the action, for none or several.
     */
    public static <T> T getTheTransition(ImmutableSet<T> transitions, String locationId, String actionName) {
        if (transitions.size() != 1) {
            throw new IllegalStateException(transitions.size() + " transitions from location " + locationId
                    + " on input " + actionName + ", expected exactly one");
        }
        // The message reads e.g. "0 transitions from location s1 on input a, expected exactly
        // one".
        return transitions.iterator().next();
    }
}
