package statemachine.model.fsm.fa;

import java.util.Iterator;

import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.moore.MooreBaseModel;
import statemachine.model.fsm.moore.MooreModel;

/**
 * model implementation for moore FA
 */
public abstract class FaBaseModel extends MooreBaseModel implements FaModel,MooreModel  {

    /**
     * Shared builder for the NFA and DFA models. Each subclass's build calls baseBuild before it
     * constructs the model.
     */
    public static abstract class ImmutableBuilder extends MooreBaseModel.ImmutableBuilder {

        /**
         * this method adds the content of a model to the builder
         * @param model
         */
        public ImmutableBuilder addFromFaModel(FaModel model) {
            // Only transitions and the start location are copied. Outputs come along on the copied
            // location objects.
            Iterator<InputMooreTransition> iterator = model.getModelTransitions().iterator();
            while (iterator.hasNext()) {
                InputMooreTransition trans = iterator.next();
                this.addTransition(trans.getSource(), trans.getDestination(), trans.getInput());
            }
            this.setStartLocation(model.getStartLocation());
            return this;
        }
        
        /**
         * Adds Reject and Accept Actions as possible output actions
         */
        @Override
        protected void baseBuild() {
            // Both outputs are added on every build, even when no location uses one of them.
            this.outputalphabetBuilder.add(REJECT);
            this.outputalphabetBuilder.add(ACCEPT);
            this.locationsBuilder.build();
            super.baseBuild();
        }
        
    }
    
    /**
     * These fields are not final. isAccepting compares against ACCEPT with equals, so reassigning
     * it changes which locations are accepting.
     */
    public static OutputAction ACCEPT = new OutputAction("ACCEPT");
    public static OutputAction REJECT = new OutputAction("REJECT");
    
    protected FaBaseModel(ImmutableBuilder builder) {
        super(builder);
        
    }

    /**
     * does the location have an accepting state's label (based on the state's output)?
     * @param location
     * @return
    */
    @Override
    public boolean isAccepting(MooreLocationState location) {
        // Any output other than ACCEPT, including REJECT, counts as not accepting.
        return location.getOutput().equals(ACCEPT);
    }

    
        
}
