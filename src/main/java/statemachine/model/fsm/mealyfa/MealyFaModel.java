package statemachine.model.fsm.mealyfa;

import statemachine.interfaces.model.types.ModelMealyFiniteAcceptor;
import statemachine.interfaces.system.properties.InitialState;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.MealyMooreTransition;

/*
 * Mealy automaton with output in states
 * Input: user defined
 * Output: user defined
 * Locations: OutputAction + user defined name
 * Transitions: input action, source, destination
 * 
 */
public interface MealyFaModel extends ModelMealyFiniteAcceptor<InputAction, OutputAction, MooreLocationState, MooreLocationState, MealyMooreTransition>, InitialState<MooreLocationState, MooreLocationState> {

}
