package statemachine.model.fsm.fa;

import statemachine.interfaces.model.types.ModelFiniteAcceptor;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;

/**
 * Interface with general methods on Finite Acceptor Models
 * has this structure: ModelFiniteAcceptor<A, L1, L2, T extends Transition<InputAction, L1, ?>>:
 * ModelFiniteAcceptor<InputAction, MooreLocationState, MooreLocationState, InputMooreTransition>
 * 
 */
public interface FaModel extends ModelFiniteAcceptor<InputAction, MooreLocationState, MooreLocationState, InputMooreTransition> {
    
    
    
}
