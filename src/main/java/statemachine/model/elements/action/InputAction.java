/*
 * Marks an action as an input, so it never equals an OutputAction of the same name.
 */
package statemachine.model.elements.action;

public class InputAction extends Action {

    public InputAction(String name) {
        super(name);
    }
}
