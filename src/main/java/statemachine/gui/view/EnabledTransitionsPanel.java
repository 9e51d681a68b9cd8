/*
 * Builds a vertical panel with one button for each enabled view transition that the view model
 * maps to an input or output action, in the order given by the transitions' canonical comparator.
 * Clicking a button passes that action to the matching callback. Hovering sets the transition's
 * highlighted property, and a weakly registered listener on that property recolours the button, so
 * highlighting set from elsewhere shows here too. Enabled state is read once while building, so
 * the panel must be rebuilt to reflect a new step.
 */
package statemachine.gui.view;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import statemachine.gui.viewmodel.ViewModel;
import statemachine.gui.viewmodel.ViewTransition;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.transition.DiGraphTransition;

/**
 * Panel showing every currently enabled transition, one button
 * per enabled {@link ViewTransition}.
 */
public final class EnabledTransitionsPanel {

    private static final String ENABLED_TRANSITION_HIGHLIGHT_STYLE =
            "-fx-background-color: #43a047; -fx-text-fill: white; -fx-font-weight: bold;";

    private EnabledTransitionsPanel() {
    }

    public static VBox build(ViewModel viewModel, Consumer<InputAction> onStepInput,
                             Consumer<OutputAction> onStepOutput) {
        VBox panel = new VBox(5);
        panel.setPadding(new Insets(10));

        for (ViewTransition viewTransition : canonicallySortedEnabledTransitions(viewModel)) {
            Optional<InputAction> input = viewModel.getInputActionFor(viewTransition);
            Optional<OutputAction> output = viewModel.getOutputActionFor(viewTransition);
            // Transitions with neither an input nor an output action are skipped, so there can be
            // fewer buttons than enabled transitions.
            if (!input.isPresent() && !output.isPresent()) {
                continue;
            }

            Button button = new Button(describe(viewModel, viewTransition));
            // Mnemonic parsing is off so an underscore in a state id or label is shown as text
            // instead of being taken as a keyboard mnemonic marker.
            button.setMnemonicParsing(false);
            button.setMaxWidth(Double.MAX_VALUE);
            button.setAlignment(Pos.CENTER_LEFT);

            // When a transition has both an input and an output action, only the input is wired,
            // so the output callback is not reached for it.
            if (input.isPresent()) {
                button.setOnAction(event -> onStepInput.accept(input.get()));
            } else {
                button.setOnAction(event -> onStepOutput.accept(output.get()));
            }

            wireTransitionHighlighting(button, viewTransition);
            panel.getChildren().add(button);
        }
        return panel;
    }

    /**
     * Returns the currently enabled transitions in canonical transition order.
     */
    private static List<ViewTransition> canonicallySortedEnabledTransitions(ViewModel viewModel) {
        List<ViewTransition> enabled = new ArrayList<>();
        for (ViewTransition viewTransition : viewModel.getViewTransitions()) {
            if (viewTransition.enabledProperty().get()) {
                enabled.add(viewTransition);
            }
        }
        // Returns early because the comparator below is taken from element 0, which an empty list
        // lacks.
        if (enabled.isEmpty()) {
            return enabled;
        }
        // The first enabled transition's source is the reference location for the comparator, so
        // every entry is ordered relative to that one location.
        GraphLocation location = enabled.get(0).getTransition().getSource();
        Comparator<DiGraphTransition> comparator =
                enabled.get(0).getTransition().getCanonicalComparator(location);
        enabled.sort(Comparator.comparing(ViewTransition::getTransition, comparator));
        return enabled;
    }

    private static String describe(ViewModel viewModel, ViewTransition viewTransition) {
        DiGraphTransition transition = viewTransition.getTransition();
        String label = ViewLabelFormatter.format(viewModel.getModelType(), transition);
        String core = transition.getSource().getId() + " → " + transition.getDestination().getId();
        // With source id "s0", destination id "s1" and label "a?", this yields "s0 → s1: a?"; a
        // null label yields just "s0 → s1".
        return label == null ? core : core + ": " + label;
    }

    private static void wireTransitionHighlighting(Button button, ViewTransition viewTransition) {
        button.setOnMouseEntered(event -> viewTransition.highlightedProperty().set(true));
        button.setOnMouseExited(event -> viewTransition.highlightedProperty().set(false));

        // Un-highlighting resets the style to "", which is this button's default since it never
        // sets a base style.
        ChangeListener<Boolean> listener = (observable, wasHighlighted, isHighlighted) ->
                button.setStyle(isHighlighted ? ENABLED_TRANSITION_HIGHLIGHT_STYLE : "");
        // The weak wrapper lets the transition's property, which outlives a rebuilt panel, drop
        // this listener once the button is gone.
        viewTransition.highlightedProperty().addListener(new WeakChangeListener<>(listener));
        // Keeps the weakly registered listener reachable as long as the button lives.
        button.getProperties().put("highlightListener", listener);
    }
}
