/*
 * Builds a panel with one button per input action, sorted by natural order, followed by a
 * separator, an "Outputs" header and one button per output when the output alphabet is non-empty.
 * Each action's possibility is checked once while building: possible actions fire their callback
 * on click, while impossible ones are dimmed and turn red on hover. When the view model finds an
 * enabled transition for an action, hovering toggles that transition's highlighted property
 * instead. Each transition whose "input" or "output" attribute equals the action name gets a
 * weakly registered listener that colours the button green for the enabled transition, red for the
 * others, and restores the base style afterwards.
 */
package statemachine.gui.view;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;

import statemachine.gui.viewmodel.ViewModel;
import statemachine.gui.viewmodel.ViewTransition;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;

/**
 * Panel showing the full set of inputs (and outputs, where the
 * model has any), enabled or disabled according to what is currently
 * possible. Hovering a button highlights the transitions labelled with
 * its action.
 */
public final class InputsPanel {

    private static final String ENABLED_TRANSITION_HIGHLIGHT_STYLE =
            "-fx-background-color: #43a047; -fx-text-fill: white; -fx-font-weight: bold;";

    private static final String OTHER_TRANSITION_HIGHLIGHT_STYLE =
            "-fx-background-color: #e53935; -fx-text-fill: white; -fx-font-weight: bold;";

    /**
     * Base style for impossible actions; highlight listeners restore it when a transition is
     * un-highlighted, so the dimming survives hovering.
     */
    private static final String INACTIVE_STYLE = "-fx-opacity: 0.5;";

    private static final String HEADER_STYLE = "-fx-font-weight: bold; -fx-font-size: 1.1em;";

    private InputsPanel() {
    }

    public static VBox build(ViewModel viewModel, Consumer<InputAction> onStepInput,
                             Consumer<OutputAction> onStepOutput) {
        VBox panel = new VBox(5);
        panel.setPadding(new Insets(10));

        for (InputAction input : sorted(viewModel.getInputAlphabet())) {
            boolean enabled = viewModel.checkInputPossible(input);
            String baseStyle = enabled ? "" : INACTIVE_STYLE;

            Button button = new Button(input.getName());
            button.setMnemonicParsing(false);
            button.setMaxWidth(Double.MAX_VALUE);
            button.setStyle(baseStyle);

            if (enabled) {
                button.setOnAction(event -> onStepInput.accept(input));
            } else {
                // These red-hover handlers are overwritten in wireTransitionHighlighting when
                // findEnabledTransition returns a transition.
                button.setOnMouseEntered(event -> button.setStyle(OTHER_TRANSITION_HIGHLIGHT_STYLE));
                button.setOnMouseExited(event -> button.setStyle(baseStyle));
            }

            // Called after the hover handlers above so that, when an enabled transition exists,
            // its property-toggling handlers replace them.
            wireTransitionHighlighting(button, viewModel, "input", input.getName(),
                    viewModel.findEnabledTransition(input), baseStyle);
            panel.getChildren().add(button);
        }

        ImmutableSet<OutputAction> outputs = viewModel.getOutputAlphabet();
        // With no outputs, neither the separator nor the header is added, so input-only models
        // show just the input buttons.
        if (!outputs.isEmpty()) {
            panel.getChildren().add(new Separator());
            Label outputsHeader = new Label("Outputs");
            outputsHeader.setStyle(HEADER_STYLE);
            panel.getChildren().add(outputsHeader);

            for (OutputAction output : sorted(outputs)) {
                // Same scheme as the input loop, but possibility and the enabled transition come
                // from the output-specific view model methods, and transitions are matched on the
                // "output" attribute.
                boolean enabled = viewModel.checkOutputPossible(output);
                String baseStyle = enabled ? "" : INACTIVE_STYLE;

                Button button = new Button(output.getName());
                button.setMnemonicParsing(false);
                button.setMaxWidth(Double.MAX_VALUE);
                button.setStyle(baseStyle);

                if (enabled) {
                    button.setOnAction(event -> onStepOutput.accept(output));
                } else {
                    button.setOnMouseEntered(event -> button.setStyle(OTHER_TRANSITION_HIGHLIGHT_STYLE));
                    button.setOnMouseExited(event -> button.setStyle(baseStyle));
                }

                wireTransitionHighlighting(button, viewModel, "output", output.getName(),
                        viewModel.findEnabledOutputTransition(output), baseStyle);
                panel.getChildren().add(button);
            }
        }
        return panel;
    }

    /**
     * Copies into a mutable list because the immutable set cannot be sorted in place; a set holds
     * no duplicate actions.
     */
    private static <A extends Comparable<? super A>> List<A> sorted(ImmutableSet<A> actions) {
        List<A> list = new ArrayList<>(actions);
        Collections.sort(list);
        return list;
    }

    private static void wireTransitionHighlighting(Button button, ViewModel viewModel, String attributeKey,
                                                   String actionName, Optional<ViewTransition> enabledTransition,
                                                   String baseStyle) {
        // Hovering toggles the transition's property rather than the button style directly; the
        // listener registered below for that same transition then paints this button green.
        enabledTransition.ifPresent(viewTransition -> {
            button.setOnMouseEntered(event -> viewTransition.highlightedProperty().set(true));
            button.setOnMouseExited(event -> viewTransition.highlightedProperty().set(false));
        });

        List<ChangeListener<Boolean>> listeners = new ArrayList<>();
        for (ViewTransition viewTransition : transitionsNamed(viewModel, attributeKey, actionName)) {
            // Compared by identity. For example, if action "a" labels transitions t1 (enabled) and
            // t2, hovering the button highlights t1 and turns it green, while t2 being highlighted
            // from another panel turns it red.
            boolean isEnabled = enabledTransition.isPresent() && enabledTransition.get() == viewTransition;
            String highlightStyle = isEnabled ? ENABLED_TRANSITION_HIGHLIGHT_STYLE
                    : OTHER_TRANSITION_HIGHLIGHT_STYLE;
            ChangeListener<Boolean> listener = (observable, wasHighlighted, isHighlighted) ->
                    button.setStyle(isHighlighted ? highlightStyle : baseStyle);
            listeners.add(listener);
            viewTransition.highlightedProperty().addListener(new WeakChangeListener<>(listener));
        }
        // Keeps the weakly registered listeners reachable as long as the button lives.
        button.getProperties().put("highlightListeners", listeners);
    }

    private static List<ViewTransition> transitionsNamed(ViewModel viewModel, String attributeKey,
                                                         String actionName) {
        List<ViewTransition> result = new ArrayList<>();
        for (ViewTransition viewTransition : viewModel.getViewTransitions()) {
            // equals is called on the action name, so a transition lacking the attribute yields
            // null and simply does not match.
            if (actionName.equals(viewTransition.getTransition().getAttributes().get(attributeKey))) {
                result.add(viewTransition);
            }
        }
        return result;
    }
}
