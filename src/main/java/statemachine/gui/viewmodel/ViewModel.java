/*
 * Holds a machine's transitions wrapped as ViewTransitions and its current location. moveTo
 * rewrites every transition's enabled flag, and all lookups and steps filter on that flag instead
 * of comparing sources again. Alphabets are gathered from the input and output attributes of all
 * transitions, enabled or not. A step takes the first matching enabled transition in transition
 * order, so with two matches on one input the earlier wins; an unmatched step leaves the location
 * and flags unchanged.
 */
package statemachine.gui.viewmodel;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.GraphLocation;
import statemachine.model.graphs.digraph.DiGraphModelInterface;

/**
 * The state of a machine being stepped through: its transitions, the current location, which
 * starts at the start location, and which transitions leave it and so are enabled.
 */
public final class ViewModel {

    private final ModelType modelType;
    private final List<ViewTransition> viewTransitions = new ArrayList<>();
    private GraphLocation currentLocation;

    public ViewModel(DiGraphModelInterface presentationModel, ModelType modelType) {
        this.modelType = modelType;
        // Transitions must be wrapped before moveTo, or it would find no flags to set.
        presentationModel.getTransitions().forEach(transition -> viewTransitions.add(new ViewTransition(transition)));
        // A null start location enables no transition, since a source's equals(null) is false.
        moveTo(presentationModel.getStartLocation());
    }

    /**
     * Returns the live list, so anything added to it is also seen by steps and lookups.
     */
    public List<ViewTransition> getViewTransitions() {
        return viewTransitions;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public ImmutableSet<InputAction> getInputAlphabet() {
        return alphabet(this::getInputActionFor);
    }

    public ImmutableSet<OutputAction> getOutputAlphabet() {
        return alphabet(this::getOutputActionFor);
    }

    public Optional<InputAction> getInputActionFor(ViewTransition viewTransition) {
        // A missing input attribute gives empty, so such a transition is never found by an input
        // lookup.
        return Optional.ofNullable(viewTransition.getTransition().getAttributes().get("input")).map(InputAction::new);
    }

    public Optional<OutputAction> getOutputActionFor(ViewTransition viewTransition) {
        return Optional.ofNullable(viewTransition.getTransition().getAttributes().get("output")).map(OutputAction::new);
    }

    public Optional<ViewTransition> findEnabledTransition(InputAction input) {
        // Optional equality compares the wrapped actions with equals, so an empty action never
        // matches; Optional.of throws for a null input.
        return findEnabled(viewTransition -> getInputActionFor(viewTransition).equals(Optional.of(input)));
    }

    public Optional<ViewTransition> findEnabledOutputTransition(OutputAction output) {
        return findEnabled(viewTransition -> getOutputActionFor(viewTransition).equals(Optional.of(output)));
    }

    public boolean checkInputPossible(InputAction input) {
        return findEnabledTransition(input).isPresent();
    }

    public boolean checkOutputPossible(OutputAction output) {
        return findEnabledOutputTransition(output).isPresent();
    }

    /**
     * Follows the enabled transition on the input; does nothing when there is none.
     */
    public void stepInput(InputAction input) {
        findEnabledTransition(input).ifPresent(viewTransition -> moveTo(viewTransition.getTransition().getDestination()));
    }

    /**
     * Follows the enabled transition on the output; does nothing when there is none.
     */
    public void stepOutput(OutputAction output) {
        findEnabledOutputTransition(output).ifPresent(viewTransition -> moveTo(viewTransition.getTransition().getDestination()));
    }

    private void moveTo(GraphLocation location) {
        currentLocation = location;
        for (ViewTransition viewTransition : viewTransitions) {
            // Every flag is set, true or false, so flags from the previous location are cleared.
            viewTransition.enabledProperty().set(viewTransition.getTransition().getSource().equals(currentLocation));
        }
    }

    private Optional<ViewTransition> findEnabled(Function<ViewTransition, Boolean> matches) {
        return viewTransitions.stream()
                .filter(viewTransition -> viewTransition.enabledProperty().get() && matches.apply(viewTransition))
                .findFirst();
    }

    /**
     * ImmutableSet.Builder drops duplicates and keeps first-seen order, so two transitions on
     * input a give one a.
     */
    private <A> ImmutableSet<A> alphabet(Function<ViewTransition, Optional<A>> action) {
        ImmutableSet.Builder<A> builder = ImmutableSet.builder();
        viewTransitions.forEach(viewTransition -> action.apply(viewTransition).ifPresent(builder::add));
        return builder.build();
    }
}
