package statemachine.model.fsm.fa;

import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.Optional;

import org.eclipse.jdt.annotation.NonNull;

import statemachine.interfaces.system.properties.InputDeterministic;
import statemachine.model.Util;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.conversion.CompleteMethod;

/**
 * model class for simple Moore Automata, implements ModelFiniteAcceptor
 */
public class DfaModel extends FaBaseModel implements InputDeterministic<MooreLocationState, InputAction, InputMooreTransition> {

    /**
     * The constructor is private, so this builder is the only way to create the model.
     */
    public static final class ImmutableBuilder extends FaBaseModel.ImmutableBuilder {
        
        @Override
        public DfaModel build() {
            // build of the Base... must be the first thing done
            super.baseBuild();
            // baseBuild adds ACCEPT and REJECT to the output alphabet before the constructor reads
            // the builder.
            return new DfaModel(this);
        }
        
    }
    
    /**
     * private as we want only builder to build this
     * @param builder
     */
    private DfaModel(ImmutableBuilder builder) {
        super(builder);
        // looks up the triggered transition of every location on every input action
        Iterator<MooreLocationState> locationIterator = this.loc2trans.keySet().iterator();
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
    public static DfaModel fromFaModel(FaModel model) {
        // The model is not completed, so a location may have no transition on some actions.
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
    public static DfaModel completeFromIncompleteFaModel(FaModel model, CompleteMethod completeMethod) {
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
    public Optional<InputMooreTransition> getTriggeredTransition(MooreLocationState location, InputAction action) {
        // Returns an Optional, so a location with no transition on the action can be expressed.
        ImmutableSet<@NonNull InputMooreTransition> transitions = getModelTransitions(location, action);
        return Util.getOptionalTransition(transitions);
    }
        
}
