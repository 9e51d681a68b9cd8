package statemachine.model.fsm.fa;

import statemachine.model.fsm.conversion.CompleteMethod;
import statemachine.model.fsm.fa.file.Import;
import statemachine.model.fsm.moore.MooreModel;

/**
 * model class for simple Moore Automata, implements ModelFiniteAcceptor
 */
public class NfaModel extends FaBaseModel implements FaModel,MooreModel {

    /**
     * The constructor is private, so this builder is the only way to create the model.
     */
    public static final class ImmutableBuilder extends FaBaseModel.ImmutableBuilder {
        
        @Override
        public NfaModel build() {
            // build of the Base... must be the first thing done
            super.baseBuild();
            return new NfaModel(this);
        }
        
    }
    
    /**
     * private as we want only builder to build this
     * @param builder
     */
    private NfaModel(ImmutableBuilder builder) {
        // Unlike the DFA models, no per-location lookup runs here. Several transitions on one
        // action are left as they are.
        super(builder);       
    }
    
    /**
     * builds the model from the FaModel
     * @param model
     */
    public static NfaModel fromFaModel(FaModel model) {
        ImmutableBuilder builder = new ImmutableBuilder();
        builder.addFromFaModel(model);
        return builder.build();
    }
    
    /**
     * builds an nfa model from an incomplete model, but a complete method must be applied
     * @param model
     * @param completeMethod
     * @return
     */
    public static NfaModel completeFromIncompleteFaModel(FaModel model, CompleteMethod completeMethod) {
        ImmutableBuilder builder = new ImmutableBuilder();
        builder.addFromFaModel(model);
        // Completion comes after the copy and before build.
        builder.makeComplete(completeMethod);
        return builder.build();
    }

    /**
     * Imports the dot file with Import.dot2NfaModel and prints the statistics to standard output.
     */
    public static void printSimpleStatistics(String filename) {
        NfaModel nfaModel = Import.dot2NfaModel(filename);
        System.out.println(nfaModel.getSimpleStatistics());
    }
        
}
