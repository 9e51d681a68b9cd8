package statemachine.model.fsm.fa;

import com.google.common.collect.ImmutableSet;

import java.util.Iterator;

import statemachine.interfaces.system.properties.InputEnabledDeterministic;
import statemachine.model.Util;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.conversion.CompleteMethod;

/**
 * model class for simple Moore Automata, implements ModelFiniteAcceptor
 */
public class DfaEnabledModel extends FaBaseModel implements InputEnabledDeterministic<MooreLocationState, InputAction, InputMooreTransition>  {

    /**
     * The constructor is private, so this builder is the only way to create the model.
     */
    public static final class ImmutableBuilder extends FaBaseModel.ImmutableBuilder {
        
        @Override
        public DfaEnabledModel build() {
            // build of the Base... must be the first thing done
            super.baseBuild();
            // baseBuild adds ACCEPT and REJECT to the output alphabet before the constructor reads
            // the builder.
            return new DfaEnabledModel(this);
        }
        
    }
    
    /**
     * private as we want only builder to build this
     * @param builder
     */
    private DfaEnabledModel(ImmutableBuilder builder) {
        super(builder);
        // looks up the triggered transition of every location on every input action
        Iterator<MooreLocationState> locationIterator = this.getLocations().iterator();
        while (locationIterator.hasNext()) {
            MooreLocationState location = locationIterator.next();
            Iterator<InputAction> actionIterator = this.inputalphabet.iterator();
            while (actionIterator.hasNext()) {
                InputAction action = actionIterator.next();
                this.getTriggeredTransition(location, action);
            }
        }
    }
    
    /**
     * builds the model from the FaModel
     * @param model
     */
    public static DfaEnabledModel fromFaModel(FaModel model) {
        // The model is not completed, so it must already fit the per-pair lookup the constructor
        // runs.
        ImmutableBuilder builder = new ImmutableBuilder();
        builder.addFromFaModel(model);
        return builder.build();
    }
    
    /**
     * builds a dfa model from an incomplete model, but a complete method must be applied
     * @param model
     * @param completeMethod
     * @return
     */
    public static DfaEnabledModel completeFromIncompleteFaModel(FaModel model, CompleteMethod completeMethod) {
        ImmutableBuilder builder = new ImmutableBuilder();
        builder.addFromFaModel(model);
        // Completion comes after the copy and before build, because build runs the per-pair
        // lookup.
        builder.makeComplete(completeMethod);
        return builder.build();
    }

    /**
     * we know the model to be compiled, so it has only one transition at most from the given location on the given action
     */
    @Override
    public InputMooreTransition getTriggeredTransition(MooreLocationState location, InputAction action) {
        // Returns the transition itself, unlike DfaModel, which returns an Optional. The location
        // id and action name are passed to Util.getTheTransition.
        ImmutableSet<InputMooreTransition> transitions = getModelTransitions(location, action);
        return Util.getTheTransition(transitions, location.getId(), action.getName());
    }
        
}
