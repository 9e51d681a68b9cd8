/*
 * Searches for a shortest input trace on which two deterministic automata disagree. genericCompare
 * runs a breadth-first search over pairs of locations, one from each automaton, and steps both
 * with the same input; a pair is queued once and keeps a Link back to the pair and input that
 * first reached it. When a pair differs in which inputs are enabled, or in acceptance after a
 * step, getInputs follows the Links back to rebuild the trace and getAcceptingValues replays it on
 * the first automaton. If no reachable pair differs, the result is null.
 */
package statemachine.model.fsm.fa.util;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;

import statemachine.model.Util;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.fa.DfaEnabledModel;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.util.LocationPair;

public class Compare {
    /**
     * Walks the back references from endPair until it reaches startPair; every other pair got a
     * Link when it was first queued, so the loop ends. Inputs come out last-first and are
     * reversed: for start --a--> p --b--> end the result is [a, b], and for endPair equal to
     * startPair it is empty.
     */
    private static List<InputAction> getInputs( // collect the iterated input actions
            Map<LocationPair<MooreLocationState>, Link> statePair2actionOnIncomingTransition,
            LocationPair<MooreLocationState> startPair,
            LocationPair<MooreLocationState> endPair) {

        // collect the iterated input actions from endPair to startPair:
        // using back references in statePair2actionOnIncomingTransition
        List<InputAction> inputs = new ArrayList<>();
        Link prevPairAndInput;
        LocationPair<MooreLocationState> currentPair = endPair;
        while (!currentPair.equals(startPair)) {
            prevPairAndInput = statePair2actionOnIncomingTransition.get(currentPair);
            inputs.add(prevPairAndInput.input);
            currentPair = prevPairAndInput.previousLocationPair;
        }

        // restore the order:
        Collections.reverse(inputs);
        return inputs;
    }

    /**
     * Replays the inputs from the start location and takes the single transition at each step, so
     * the list has one value more than there are inputs: the start's acceptance, then the
     * acceptance after each input. Each input must be enabled where it is applied, as it is for
     * traces rebuilt from machine1's transitions; an empty transition set would make next() throw.
     */
    private static List<Boolean> getAcceptingValues(
            FaModel machine, // dfa
            List<InputAction> inputs) {

        // derive the accepting values of the locations visited
        // by the input trace using machine;
        // using the fact that machine is a deterministic model.
        List<Boolean> acceptingValues = new ArrayList<>();
        MooreLocationState location = machine.getStartLocation();
        acceptingValues.add(machine.isAccepting(location));
        for (InputAction input : inputs) {
            ImmutableSet<@NonNull InputMooreTransition> transitions = machine.getModelTransitions(location, input);
            InputMooreTransition transition = transitions.iterator().next();
            location = transition.getDestination();
            acceptingValues.add(machine.isAccepting(location));
        }

        return acceptingValues;
    }

    private static Optional<InputMooreTransition> getTriggeredTransition(
            FaModel machine, // dfa
            MooreLocationState location,
            InputAction action) {

        // genericCompare reads this Optional as whether the input is enabled at this location.
        ImmutableSet<@NonNull InputMooreTransition> transitions = machine.getModelTransitions(location, action);
        return Util.getOptionalTransition(transitions);
    }


    /**
     * Without an explicit alphabet only machine1's inputs are tried, so inputs that occur only in
     * machine2 are never explored.
     */
    public static TraceDiff compare(DfaEnabledModel machine1, DfaEnabledModel machine2) {
        return genericCompare(machine1, machine2, machine1.getInputAlphabet());
    }

    public static TraceDiff compare(
            DfaEnabledModel machine1, DfaEnabledModel machine2,
            ImmutableSet<InputAction> inputAlphabet) {

        return genericCompare(machine1, machine2, inputAlphabet);
    }

    public static TraceDiff compare(DfaModel machine1, DfaModel machine2) {
        return genericCompare(machine1, machine2, machine1.getInputAlphabet());
    }

    public static TraceDiff compare(
            DfaModel machine1, DfaModel machine2,
            ImmutableSet<InputAction> inputAlphabet) {

        return genericCompare(machine1, machine2, inputAlphabet);
    }

    //---------------------

    private static TraceDiff genericCompare(
            FaModel machine1, FaModel machine2,
            ImmutableSet<InputAction> inputAlphabet) {

        MooreLocationState startLoc1 = machine1.getStartLocation();
        MooreLocationState startLoc2 = machine2.getStartLocation();
        LocationPair<MooreLocationState> startPair =
                new LocationPair<>(startLoc1, startLoc2);

        // check the start locations first
        boolean startIsAccepting1 = machine1.isAccepting(startLoc1);
        boolean startIsAccepting2 = machine2.isAccepting(startLoc2);
        // Differing start acceptance is a difference on the empty trace, so it is reported with no
        // inputs and no accepting values.
        if (startIsAccepting1 != startIsAccepting2) {
            List<InputAction> inputs = new ArrayList<>();
            List<Boolean> acceptingValues = new ArrayList<>();
            return new TraceDiff(inputs, acceptingValues, startIsAccepting1);
        }

        // A pair gets its entry only when it is first discovered, so in breadth-first order each
        // back chain is a shortest trace to that pair.
        Map<LocationPair<MooreLocationState>, Link> statePair2actionOnIncomingTransition = new HashMap<>();

        Set<LocationPair<MooreLocationState>> seenStatePairs = new HashSet<>();
        Queue<LocationPair<MooreLocationState>> locationPairsTodo = new LinkedList<>();

        seenStatePairs.add(startPair);
        locationPairsTodo.add(startPair);

        while (!locationPairsTodo.isEmpty()) {
            LocationPair<MooreLocationState> currentLocPair = locationPairsTodo.remove();

            for (InputAction input : inputAlphabet) {
                // if there is a transition from s1 with input I
                // - then there should be a corresponding transition from s2
                //   - for which accepting value corresponds
                Optional<InputMooreTransition> trans1 = getTriggeredTransition(machine1, currentLocPair.left, input);
                Optional<InputMooreTransition> trans2 = getTriggeredTransition(machine2, currentLocPair.right, input);

                // only one of the automata has a transition for this input
                if (trans1.isPresent() != trans2.isPresent()) {
                    InputAction discriminatingInput;
                    boolean discriminatingInputForFirstAutomata;

                    if (trans1.isPresent()) {
                        discriminatingInput = trans1.get().getInput();
                        discriminatingInputForFirstAutomata = true;
                    } else {
                        discriminatingInput = trans2.get().getInput();
                        discriminatingInputForFirstAutomata = false;
                    }

                    List<InputAction> inputsSimilar = getInputs(
                            statePair2actionOnIncomingTransition,
                            startPair, currentLocPair);
                    List<Boolean> acceptingValues = getAcceptingValues(machine1, inputsSimilar);

                    return new TraceDiff(inputsSimilar, acceptingValues,
                            discriminatingInput, discriminatingInputForFirstAutomata);
                }

                // neither automaton has a transition for this input
                if (!trans1.isPresent()) continue;

                // destinations with different accepting values give a counterexample
                boolean isAccepting1 = machine1.isAccepting(trans1.get().getDestination());
                boolean isAccepting2 = machine2.isAccepting(trans2.get().getDestination());
                if (isAccepting1 != isAccepting2) {

                    List<InputAction> inputs = getInputs(statePair2actionOnIncomingTransition, startPair, currentLocPair);
                    // The accepting values cover only the start and the prefix, because input is
                    // appended afterwards: for prefix [a] and input b the inputs are [a, b], the
                    // values are for the start and after a, and isAccepting1 gives the value after
                    // b.
                    List<Boolean> acceptingValues = getAcceptingValues(machine1, inputs);

                    inputs.add(input); // cex
                    return new TraceDiff(inputs, acceptingValues, isAccepting1);
                }

                // found maybe new location pairs
                LocationPair<MooreLocationState> destinationPair =
                        new LocationPair<>(trans1.get().getDestination(), trans2.get().getDestination());
                // Each pair is queued at most once, which ends the search on finite automata;
                // recognizing a pair relies on LocationPair's equals and hashCode.
                if (seenStatePairs.contains(destinationPair)) continue;
                seenStatePairs.add(destinationPair);
                locationPairsTodo.add(destinationPair);
                statePair2actionOnIncomingTransition.put(destinationPair,
                        // back reference for the cex construction
                        new Link(currentLocPair, input));
            }
        }
        // No reachable pair differs for the given alphabet.
        return null;
    }

    /**
     * Back reference kept per discovered pair: the pair it was reached from and the input that led
     * to it.
     */
    static class Link {

        public LocationPair<MooreLocationState> previousLocationPair;
        public InputAction input;

        public Link(LocationPair<MooreLocationState> previousLocationPair, InputAction input) {

            this.previousLocationPair = previousLocationPair;
            this.input = input;
        }
    }
}
