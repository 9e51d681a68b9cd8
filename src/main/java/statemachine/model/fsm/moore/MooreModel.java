package statemachine.model.fsm.moore;

import statemachine.interfaces.model.types.ModelMoore;
import statemachine.interfaces.system.properties.InitialState;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;

/*
 * Moore Machine with custom locations having one output (Moore locations)
 * Locations have default OutputAction and a user-defined name
 * 
 * Input: user defined
 * Location Output: OutputAction
 * (Transition Output: OutputAction)
 * Locations: MooreLocationState
 * Transitions: InputMooreTransition
 * 
 */
public interface MooreModel extends ModelMoore<InputAction, OutputAction, OutputAction, MooreLocationState, MooreLocationState, InputMooreTransition>, InitialState<MooreLocationState, MooreLocationState> {

}
