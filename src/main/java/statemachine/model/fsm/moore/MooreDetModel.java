package statemachine.model.fsm.moore;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import org.eclipse.jdt.annotation.NonNull;

import statemachine.interfaces.system.properties.InputDeterministic;
import statemachine.model.Util;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;

/*
 * Moore Machine with custom locations having one output (Moore locations)
 * Locations have default OutputAction and a user-defined name
 * Is deterministic
 * 
 * Input: user defined
 * Locations: OutputAction
 * Transitions: input action, source, destination
 * 
 */
public class MooreDetModel extends MooreBaseModel implements InputDeterministic<MooreLocationState, InputAction, InputMooreTransition> {

	public static final class ImmutableBuilder extends MooreBaseModel.ImmutableBuilder<MooreDetModel> {
		@Override
		public MooreDetModel build() {
			baseBuild();
			return new MooreDetModel(this);
		}
	}

	/*
	 * Constructor
	 */
	private MooreDetModel(final MooreDetModel.ImmutableBuilder builder) {
		super(builder);
		// look up the triggered transition for every location and input
		for (final MooreLocationState location : loc2trans.keySet()) {
			for (final InputAction action : inputalphabet) {
				// The result is discarded. The loop calls getTriggeredTransition once per pair
				// during construction, so any exception it throws surfaces when the model is
				// built. Locations without outgoing transitions are not visited.
				getTriggeredTransition(location, action);
			}
		}
	}

	/*
	 * Methods
	 */
	public static MooreDetModel fromMooreModel(final MooreModel model) {
		// Only transitions and the start location are copied.
		final ImmutableBuilder builder = new MooreDetModel.ImmutableBuilder();
		builder.addFromMooreModel(model);
		return builder.build();
	}

	@Override
	public Optional<@NonNull InputMooreTransition> getTriggeredTransition(final MooreLocationState location, final InputAction action) {
		final ImmutableSet<@NonNull InputMooreTransition> transitions = getModelTransitions(location, action);
		// An input with no matching transition yields an empty set here.
		// Util.getOptionalTransition decides how the set becomes an Optional.
		return Util.getOptionalTransition(transitions);
	}

}
