/*
 * Marks an action as an output; only the subclass sets it apart from an input of the same name.
 */
package statemachine.model.elements.action;

public class OutputAction extends Action {

    public OutputAction(String name) {
        super(name);
    }
}
