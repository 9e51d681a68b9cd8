/*
 * Converts finite-acceptor models into Moore models. Each transition's source, destination and
 * input, together with the start location, is copied into a Moore builder. The deterministic
 * variant first builds the non-deterministic model and then passes it to
 * MooreDetModel.fromMooreModel.
 */
package statemachine.model.fsm.fa.conversion;

import java.util.Iterator;

import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.fa.DfaModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.moore.MooreDetModel;
import statemachine.model.fsm.moore.MooreNonDetModel;

/**
 * conversion functions between FA models and MooreModels
 */
public class Conversion {

    public static MooreNonDetModel Fa2MooreNonDetModel(FaModel fa) {
        MooreNonDetModel.ImmutableBuilder builder = new MooreNonDetModel.ImmutableBuilder();
        builder.setStartLocation(fa.getStartLocation());
        Iterator<InputMooreTransition> iterator = fa.getModelTransitions().iterator();
        while (iterator.hasNext()) {
            InputMooreTransition transition = iterator.next();
            builder.addTransition(transition.getSource(), transition.getDestination(), transition.getInput());
        }
        return builder.build();
    }

    public static MooreDetModel Fa2MooreDetModel(DfaModel dfa) {
        // A DfaModel is an FaModel, so the non-deterministic conversion can serve as the first
        // step.
        MooreNonDetModel model = Fa2MooreNonDetModel(dfa);
        return MooreDetModel.fromMooreModel(model);
    }
    
}
