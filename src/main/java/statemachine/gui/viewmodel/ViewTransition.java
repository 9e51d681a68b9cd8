/*
 * Wraps one DiGraphTransition with two observable JavaFX flags. ViewModel writes enabled each time
 * the location changes; highlighted is never written here and is left for the view to set and
 * watch.
 */
package statemachine.gui.viewmodel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import statemachine.model.elements.transition.DiGraphTransition;

/**
 * A transition as the view shows it: whether it leaves the current location, and whether it is
 * highlighted.
 */
public final class ViewTransition {

    private final DiGraphTransition transition;
    /**
     * Starts false and stays so until the ViewModel's first moveTo.
     */
    private final BooleanProperty enabled = new SimpleBooleanProperty();
    private final BooleanProperty highlighted = new SimpleBooleanProperty();

    public ViewTransition(DiGraphTransition transition) {
        this.transition = transition;
    }

    public DiGraphTransition getTransition() {
        return transition;
    }

    public BooleanProperty enabledProperty() {
        return enabled;
    }

    public BooleanProperty highlightedProperty() {
        return highlighted;
    }
}
