/*
 * Tests the JavaFX inputs panel, the enabled-transitions panel, ViewModel stepping and the Example
 * window on small presentation models built from strings. Panel tests run their checks on the FX
 * application thread through onFx, after startToolkit has started the toolkit for the class. The
 * helpers read button texts, fire buttons and call mouse-enter handlers, then check which
 * ViewTransitions are enabled or highlighted.
 */
package statemachine.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import statemachine.gui.view.EnabledTransitionsPanel;
import statemachine.gui.view.InputsPanel;
import statemachine.gui.viewmodel.ModelType;
import statemachine.gui.viewmodel.ViewModel;
import statemachine.gui.viewmodel.ViewTransition;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.graphs.digraph.MultiDiGraphModel;

class GuiTest {

    @BeforeAll
    static void startToolkit() {
        try {
            // startup throws IllegalStateException when the toolkit is already running, for
            // example after another test class started it, and that case is ignored.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // already running
        }
    }

    private static void onFx(Runnable work) throws Throwable {
        // Wraps the work so the test thread can wait for its outcome.
        FutureTask<Void> task = new FutureTask<>(work, null);
        Platform.runLater(task);
        try {
            // Blocks for up to ten seconds; if that runs out, the test ends with a
            // TimeoutException.
            task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Rethrows what the work threw, so a failed assertion inside it fails the test as
            // itself rather than as an ExecutionException.
            throw e.getCause();
        }
    }

    /** Adds a transition; a null input or output leaves that attribute out. */
    private static void add(MultiDiGraphModel model, String source, String destination, String input, String output) {
        DiGraphTransition transition = new DiGraphTransition(model.getLocation(source), model.getLocation(destination));
        if (input != null) {
            transition.getAttributes().put("input", input);
        }
        if (output != null) {
            transition.getAttributes().put("output", output);
        }
        model.addTransition(transition);
    }

    private static MultiDiGraphModel model(String... transitions) {
        MultiDiGraphModel model = new MultiDiGraphModel();
        // Every model starts at s0, which is therefore always first among the locations.
        model.setStartLocation(model.getLocation("s0"));
        for (String transition : transitions) {
            // The limit -1 keeps a trailing empty field: "s0 s1 " gives s0, s1 and an empty input,
            // which means no input attribute, while "s0 s1 b" has only three parts and so no
            // output.
            String[] parts = transition.split(" ", -1);
            add(model, parts[0], parts[1], parts[2].isEmpty() ? null : parts[2], parts.length > 3 ? parts[3] : null);
        }
        return model;
    }

    /** The texts of the panel's children, "|" for a separator. */
    private static List<String> texts(Parent panel) {
        return panel.getChildrenUnmodifiable().stream()
                .map(node -> node instanceof Labeled ? ((Labeled) node).getText() : "|")
                .collect(Collectors.toList());
    }

    private static Button button(Parent panel, String text) {
        return (Button) panel.getChildrenUnmodifiable().stream()
                .filter(node -> node instanceof Button && ((Button) node).getText().equals(text))
                .findFirst().orElseThrow();
    }

    private static ViewTransition transition(ViewModel viewModel, String source, String input) {
        // Picks the first view transition with this source and input; a transition without an
        // input never matches, because input is the receiver of equals.
        return viewModel.getViewTransitions().stream()
                .filter(vt -> vt.getTransition().getSource().getId().equals(source)
                        && input.equals(vt.getTransition().getAttributes().get("input")))
                .findFirst().orElseThrow();
    }

    private static List<String> enabledSources(ViewModel viewModel) {
        return viewModel.getViewTransitions().stream().filter(vt -> vt.enabledProperty().get())
                .map(vt -> vt.getTransition().getSource().getId()).distinct().collect(Collectors.toList());
    }

    private static void hover(Node node) {
        // Calls the mouse-entered handler directly with a null event instead of moving a mouse.
        node.getOnMouseEntered().handle(null);
    }

    @Test
    void inputsPanelShowsEveryInputAndStepsOnlyOnEnabledOnes() throws Throwable {
        // At s0 only a and b are enabled, since c belongs to s1; inputs and outputs are each
        // listed sorted, whatever order the transitions were added in.
        ViewModel mealy = new ViewModel(model("s1 s0 c z", "s0 s1 b y", "s0 s0 a x"), ModelType.MEALY);
        onFx(() -> {
            List<InputAction> steps = new ArrayList<>();
            VBox panel = InputsPanel.build(mealy, input -> {
                steps.add(input);
                mealy.stepInput(input);
            }, mealy::stepOutput);
            assertEquals(List.of("a", "b", "c", "|", "Outputs", "x", "y", "z"), texts(panel));
            Button c = button(panel, "c");
            // The disabled input is drawn at half opacity, and firing it does not reach the step
            // callback.
            assertEquals("-fx-opacity: 0.5;", c.getStyle());
            assertEquals("", button(panel, "b").getStyle());
            c.fire();
            assertEquals(List.of(), steps);

            // Hovering b highlights only the transition it would take and colours the button.
            hover(button(panel, "b"));
            assertTrue(transition(mealy, "s0", "b").highlightedProperty().get());
            assertFalse(transition(mealy, "s0", "a").highlightedProperty().get());
            assertTrue(button(panel, "b").getStyle().contains("#43a047"));
            button(panel, "b").fire();
            // After stepping on b, the enabled transitions are those leaving s1.
            assertEquals(List.of("s1"), enabledSources(mealy));

            ViewModel fa = new ViewModel(model("s0 s1 b", "s0 s0 a"), ModelType.FA);
            // An FA model has no outputs, so the panel lists only the inputs, with no separator or
            // Outputs section.
            assertEquals(List.of("a", "b"), texts(InputsPanel.build(fa, fa::stepInput, fa::stepOutput)));
        });
    }

    @Test
    void enabledTransitionsPanelListsEnabledTransitionsInCanonicalOrder() throws Throwable {
        // the transition with neither input nor output gets no button
        ViewModel viewModel = new ViewModel(model("s0 s1 b", "s0 s2 a", "s0 s0 a", "s0 s1 ", "s1 s0 c"), ModelType.FA);
        onFx(() -> {
            VBox panel = EnabledTransitionsPanel.build(viewModel, viewModel::stepInput, viewModel::stepOutput);
            // Canonical order puts input a before b, and among the two a transitions the self-loop
            // s0 → s0 comes before s0 → s2; s1 → s0 is not enabled at s0.
            assertEquals(List.of("s0 → s0: a", "s0 → s2: a", "s0 → s1: b"), texts(panel));
            hover(button(panel, "s0 → s1: b"));
            assertTrue(transition(viewModel, "s0", "b").highlightedProperty().get());
            assertTrue(button(panel, "s0 → s1: b").getStyle().contains("#43a047"));
            button(panel, "s0 → s1: b").fire();
            assertEquals(List.of("s1"), enabledSources(viewModel));

            ViewModel mealy = new ViewModel(model("s0 s1 a x"), ModelType.MEALY);
            // For a Mealy model, the button text adds the output after a slash.
            assertEquals(List.of("s0 → s1: a/x"),
                    texts(EnabledTransitionsPanel.build(mealy, mealy::stepInput, mealy::stepOutput)));
        });
    }

    @Test
    void steppingMovesTheEnabledTransitionsToTheNewLocation() {
        // Needs no FX thread, because only the view model is used.
        ViewModel viewModel = new ViewModel(model("s0 s1 a", "s1 s2 b x", "s2 s0 c"), ModelType.MEALY);
        // s0 has no b transition, so this step leaves the enabled transitions at s0.
        viewModel.stepInput(new InputAction("b"));
        assertEquals(List.of("s0"), enabledSources(viewModel));
        viewModel.stepInput(new InputAction("a"));
        assertEquals(List.of("s1"), enabledSources(viewModel));
        // Stepping on an output follows s1 to s2, the transition that gives x.
        viewModel.stepOutput(new OutputAction("x"));
        assertEquals(List.of("s2"), enabledSources(viewModel));
    }

    @Test
    void exampleRebuildsBothPanelsAfterAStep() throws Throwable {
        onFx(() -> {
            // Loads the example file; root holds the inputs panel first and the
            // enabled-transitions panel second.
            HBox root = new Example().open("examples/turnstile.dot");
            assertEquals(2, root.getChildren().size());
            assertEquals(List.of("coin", "push"), texts((Parent) root.getChildren().get(0)));
            // Ordered by input, coin before push, before the self-loop rule applies.
            assertEquals(List.of("locked → unlocked: coin", "locked → locked: push"),
                    texts((Parent) root.getChildren().get(1)));
            // Firing coin must rebuild the second panel for unlocked, while the list of inputs
            // stays the same.
            button((Parent) root.getChildren().get(0), "coin").fire();
            assertEquals(List.of("coin", "push"), texts((Parent) root.getChildren().get(0)));
            assertEquals(List.of("unlocked → unlocked: coin", "unlocked → locked: push"),
                    texts((Parent) root.getChildren().get(1)));
        });
    }
}
