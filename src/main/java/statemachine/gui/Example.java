/*
 * Runs a JavaFX window that steps through a finite acceptor. open loads the dot file into a
 * ViewModel, rebuild puts two freshly built panels into one HBox, and each panel calls back
 * stepInput or stepOutput, which moves the ViewModel and rebuilds again. The ViewModel is the only
 * state kept between steps; the panels are thrown away and remade on every step.
 */
package statemachine.gui;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import statemachine.gui.view.EnabledTransitionsPanel;
import statemachine.gui.view.InputsPanel;
import statemachine.gui.viewmodel.ModelType;
import statemachine.gui.viewmodel.ViewModel;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.fsm.fa.file.Import;

/**
 * Steps through the finite acceptor of the dot file named on the command line: the inputs panel
 * and the enabled transitions panel side by side, both rebuilt after each step and the window fitted to them.
 */
public class Example extends Application {

    /**
     * Kept for the whole run; only its children change, so the Scene made once in start keeps
     * showing the current panels.
     */
    private final HBox root = new HBox(10);
    private ViewModel viewModel;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        stage.setTitle("statemachine");
        // open runs before this Scene exists, so its first rebuild skips the window fit; with no
        // command-line argument get(0) throws before any window shows.
        stage.setScene(new Scene(open(getParameters().getRaw().get(0))));
        // a highlighted button's bold text may need more room than the fitted window has
        stage.getScene().addPostLayoutPulseListener(() -> {
            // prefWidth(-1) asks for the width with no height constraint; resizing only when a
            // preferred dimension exceeds the current one avoids calling sizeToScene on every
            // pulse.
            if (root.prefWidth(-1) > root.getWidth() || root.prefHeight(-1) > root.getHeight()) {
                stage.sizeToScene();
            }
        });
        stage.show();
    }

    /**
     * Reads the dot file and shows its start location.
     */
    HBox open(String filepath) {
        viewModel = new ViewModel(Import.parseToPresentationModel(filepath), ModelType.FA);
        rebuild();
        return root;
    }

    private void rebuild() {
        root.getChildren().setAll(
                InputsPanel.build(viewModel, this::stepInput, this::stepOutput),
                EnabledTransitionsPanel.build(viewModel, this::stepInput, this::stepOutput));
        // Null on the first call from open, since start wraps root in a Scene only after open
        // returns.
        if (root.getScene() != null) {
            root.getScene().getWindow().sizeToScene();
        }
    }

    private void stepInput(InputAction input) {
        viewModel.stepInput(input);
        rebuild();
    }

    private void stepOutput(OutputAction output) {
        viewModel.stepOutput(output);
        rebuild();
    }
}
