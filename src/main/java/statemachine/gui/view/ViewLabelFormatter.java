/*
 * Builds the text shown for a transition from its input and output attributes; the model type
 * decides whether the output is appended.
 */
package statemachine.gui.view;

import statemachine.gui.viewmodel.ModelType;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.util.Attributes;

/**
 * The label of a transition as the panels show it.
 */
public final class ViewLabelFormatter {

    private ViewLabelFormatter() {
    }

    /**
     * FA: the input; MEALY: input/output. Null when the transition has neither.
     */
    public static String format(ModelType type, DiGraphTransition transition) {
        Attributes attributes = transition.getAttributes();
        // A MEALY transition without output falls back to the input alone, e.g. input a gives "a".
        if (type == ModelType.FA || !attributes.containsKey("output")) {
            return attributes.get("input");
        }
        // A missing input gives an empty part, e.g. only output x gives "/x".
        return attributes.getOrDefault("input", "") + "/" + attributes.get("output");
    }
}
