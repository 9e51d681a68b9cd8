package statemachine.model.fsm.mealymoore;

import statemachine.interfaces.model.types.ModelMealy;
import statemachine.interfaces.system.properties.InitialState;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.MealyMooreTransition;

/*
 * Mealy Machine with custom locations having one output (Moore locations)
 * Locations have default OutputAction and a user-defined name
 * 
 * Input: user defined
 * Output: user defined
 * Locations: OutputAction
 * Transitions: input action, source, destination
 * 
 */
public interface MealyMooreModel extends ModelMealy<InputAction, OutputAction, MooreLocationState, MooreLocationState, MealyMooreTransition>, InitialState<MooreLocationState, MooreLocationState> {

}
