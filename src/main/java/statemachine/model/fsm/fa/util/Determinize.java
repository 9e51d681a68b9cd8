/*
 * determinize explores sets of original locations breadth-first, starting from the epsilon closure
 * of the start location, and turns each set into one DFA location named by getName.
 * getDestNfaLocationSet gives each set's successor for an input by stepping every member on that
 * input and closing the result under epsilon moves. An empty successor set gets no DFA transition,
 * so an input can be undefined at a DFA location. Duplicates are kept out by comparing rebuilt
 * locations and transition strings, since no map from sets to locations is stored.
 */
package statemachine.model.fsm.fa.util;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.FaModel;

/**
 * Converts a finite automaton, possibly with epsilon transitions, into a DFA
 * using the powerset construction. Each DFA location stands for a set of
 * locations of the original automaton and is accepting if any of them is.
 */
public class Determinize {

    /**
     * Any input equal to this action counts as an empty move: it is left out of the DFA alphabet
     * and followed only inside epsilon closures.
     */
    public static InputAction epsilon = new InputAction("e");

    /**
     * Returns the destinations of every transition from location on input, in a new set that is
     * empty when there are none; callers change the returned set.
     */
    public static HashSet<MooreLocationState> getReachableStates(
            FaModel model,
            MooreLocationState location,
            InputAction input) {

        HashSet<MooreLocationState> currentLocs = new HashSet<MooreLocationState>();
        ImmutableSet<InputMooreTransition> transitions = model.getModelTransitions(location, input);

        for (InputMooreTransition transition : transitions) {
            currentLocs.add(transition.getDestination());
        }

        return currentLocs;
    }

    private static void getEpsilonReachableStatesHelper(
            FaModel model,
            HashSet<MooreLocationState> seen,
            HashSet<MooreLocationState> todo) {

        HashSet<MooreLocationState> reachable_locations = new HashSet<>();

        for (MooreLocationState location : todo) {
            seen.add(location);
            reachable_locations.addAll(getReachableStates(model, location, epsilon));
        }

        todo.addAll(reachable_locations);
        todo.removeAll(seen);
    }

    public static HashSet<MooreLocationState> getEpsilonReachableStates(
            FaModel model,
            MooreLocationState location) {

        HashSet<MooreLocationState> seen = new HashSet<>();
        seen.add(location);

        HashSet<MooreLocationState> todo = getReachableStates(model, location, epsilon);
        todo.removeAll(seen);

        while (!todo.isEmpty()) {
            getEpsilonReachableStatesHelper(model, seen, todo);
        }

        return seen;
    }

    /**
     * Steps each location on input, then adds the epsilon closure of each destination. The source
     * set's own closure is not added, since every set passed in here is already closed.
     */
    private static HashSet<MooreLocationState> getDestNfaLocationSet(
            FaModel model,
            HashSet<MooreLocationState> locations,
            InputAction input) {

        HashSet<MooreLocationState> result_locations = new HashSet<>();

        HashSet<MooreLocationState> reachable_locations = new HashSet<>();
        for (MooreLocationState location : locations) {
            reachable_locations.addAll(getReachableStates(model, location, input));
        }

        result_locations.addAll(reachable_locations);
        for (MooreLocationState location : reachable_locations) {
            result_locations.addAll(getEpsilonReachableStates(model, location));
        }

        return result_locations;
    }

    /*
     * deterministic name derived from the locations
     */

    private static String getName(HashSet<MooreLocationState> locations) {
        // Sorting uses MooreLocationState's natural order, so a set gives the same name whatever
        // its iteration order: ids q2 and q0 give "{q0,q2}", and the empty set gives "{}".
        ArrayList<MooreLocationState> sortedLocations = new ArrayList<>(locations);
        Collections.sort(sortedLocations);
        String name = String.join(",",
                sortedLocations.stream().
                        map(loc -> loc.getId()).
                        collect(Collectors.toList()));

        return "{" + name + "}";
    }

    /*
     * a set of locations is accepting if any of its locations is accepting
     */

    private static boolean isAccepting(FaModel model, HashSet<MooreLocationState> nfaLocationSet) {

        for (MooreLocationState location : nfaLocationSet) {
            if (model.isAccepting(location))
                return true;
        }

        return false;
    }

    public static DfaModel determinize(FaModel model) {
        DfaModel.ImmutableBuilder builder = new DfaModel.ImmutableBuilder();

        // all inputs except epsilon
        ArrayList<InputAction> inputs = new ArrayList<>(model.getInputAlphabet());
        // Removes one action equal to epsilon, so the DFA has no epsilon input.
        inputs.remove(epsilon);

        // initialization to be able to build the queue of state tupples
        MooreLocationState start = model.getStartLocation();
        HashSet<MooreLocationState> startNfaLocationSet = getEpsilonReachableStates(model, start);

        OutputAction output;
        if (isAccepting(model, startNfaLocationSet)) {
            output = FaBaseModel.ACCEPT;
        } else {
            output = FaBaseModel.REJECT;
        }
        MooreLocationState startDfaLocation = new MooreLocationState(getName(startNfaLocationSet), output);
        builder.setStartLocation(startDfaLocation);

        Queue<HashSet<MooreLocationState>> todo = new LinkedList<>();
        // Locations are created anew for each set, so this check relies on MooreLocationState
        // equality for locations with the same name and output.
        Set<MooreLocationState> seenDfaLocations = new HashSet<>();
        Set<String> seenTransitions = new HashSet<>();

        seenDfaLocations.add(startDfaLocation);
        todo.add(startNfaLocationSet);

        while (!todo.isEmpty()) {
            HashSet<MooreLocationState> sourceNfaLocationSet = todo.remove();

            OutputAction sourceOutput;
            if (isAccepting(model, sourceNfaLocationSet)) {
                sourceOutput = FaBaseModel.ACCEPT;
            } else {
                sourceOutput = FaBaseModel.REJECT;
            }
            // Rebuilt from the set rather than stored; it must match the location made when the
            // set was queued, which holds because name and output are derived the same way.
            MooreLocationState sourceDfaLocation = new MooreLocationState(getName(sourceNfaLocationSet), sourceOutput);

            for (InputAction input : inputs) {
                HashSet<MooreLocationState> destNfaLocationSet = getDestNfaLocationSet(model, sourceNfaLocationSet, input);

                OutputAction destOutput;
                if (isAccepting(model, destNfaLocationSet)) {
                    destOutput = FaBaseModel.ACCEPT;
                } else {
                    destOutput = FaBaseModel.REJECT;
                }
                MooreLocationState destDfaLocation = new MooreLocationState(getName(destNfaLocationSet), destOutput);

                // skip the empty set of locations
                if (destDfaLocation.getId().equals("{}")) {
                    continue;
                }

                // Key for skipping duplicate transitions, built from the string forms of both
                // locations and of the input.
                String transString = sourceDfaLocation + "_" + destDfaLocation + "_" + input;

                if (!seenTransitions.contains(transString)) {
                    builder.addTransition(sourceDfaLocation, destDfaLocation, input);
                    seenTransitions.add(transString);
                }

                if (!seenDfaLocations.contains(destDfaLocation)) {
                    seenDfaLocations.add(destDfaLocation);
                    todo.add(destNfaLocationSet);
                }
            }
        }

        return builder.build();
    }
}
