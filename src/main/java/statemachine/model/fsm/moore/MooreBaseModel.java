/*
 * Builds and then queries an immutable Moore machine whose locations each carry one output.
 * Subclass builders gather transitions through addTransition, which also records the endpoints,
 * the input alphabet and a source-to-transition index; an optional makeComplete adds filler
 * transitions; build must call baseBuild, which freezes those collections and derives the output
 * alphabet, before the protected constructor copies the frozen fields. Input determinism and input
 * enabledness are computed together on the first query and cached in the shared flags.
 */
package statemachine.model.fsm.moore;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

import statemachine.interfaces.model.BaseImmutableBuilder;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.fsm.conversion.CompleteMethod;

@NonNullByDefault
public abstract class MooreBaseModel implements MooreModel {

	// final members
	protected final ImmutableSet<@NonNull InputAction> inputalphabet;
	protected final ImmutableSet<@NonNull OutputAction> outputalphabet;
	private final @NonNull MooreLocationState startLocation;
	private final ImmutableSet<@NonNull MooreLocationState> locations;
	private final ImmutableSet<@NonNull InputMooreTransition> transitions;
	/**
	 * Index from source location to its outgoing transitions; a location with no outgoing
	 * transitions has no key and looks up as an empty set.
	 */
	protected final ImmutableSetMultimap<@NonNull MooreLocationState, @NonNull InputMooreTransition> loc2trans;

	// set by properties check method
	protected boolean inputDeterministic;
	protected boolean inputEnabled;
	/**
	 * Guards the lazy check so that the loop over every location and input runs once per model.
	 */
	protected boolean checkedProperties = false;

	/*
	 * Builder
	 */

	public static abstract class ImmutableBuilder<M extends MooreBaseModel> implements BaseImmutableBuilder<@NonNull MooreLocationState, @NonNull InputMooreTransition> {

		// final builder members,
		// made available as "protected" to child builders
		protected ImmutableSet<@NonNull InputAction> inputalphabet;
		protected ImmutableSet<@NonNull OutputAction> outputalphabet;
		protected @NonNull MooreLocationState startLocation;
		protected ImmutableSet<@NonNull MooreLocationState> locations;
		protected ImmutableSet<@NonNull InputMooreTransition> transitions;
		protected ImmutableSetMultimap<@NonNull MooreLocationState, @NonNull InputMooreTransition> loc2trans;

		// local builder fields to accumulate data during building phase
		protected ImmutableSet.Builder<@NonNull MooreLocationState> locationsBuilder = ImmutableSet.<@NonNull MooreLocationState>builder();
		protected ImmutableSet.Builder<@NonNull InputMooreTransition> transitionsBuilder = ImmutableSet.<@NonNull InputMooreTransition>builder();
		protected ImmutableSet.Builder<@NonNull InputAction> inputalphabetBuilder = ImmutableSet.<@NonNull InputAction>builder();
		protected ImmutableSet.Builder<@NonNull OutputAction> outputalphabetBuilder = ImmutableSet.<@NonNull OutputAction>builder();
		protected ImmutableSetMultimap.Builder<@NonNull MooreLocationState, @NonNull InputMooreTransition> loc2transBuilder = ImmutableSetMultimap.<@NonNull MooreLocationState, @NonNull InputMooreTransition>builder();

		/*
		 * Methods
		 */
		public ImmutableBuilder<M> addTransition(@NonNull final MooreLocationState src, @NonNull final MooreLocationState dst, @NonNull final InputAction input) {
			// Locations are known only through transitions, so a start location that appears in no
			// transition is not in the location set.
			locationsBuilder.add(src, dst);
			inputalphabetBuilder.add(input);
			final InputMooreTransition transition = new InputMooreTransition(src, dst, input);
			transitionsBuilder.add(transition);
			loc2transBuilder.put(src, transition);
			return this;
		}

		@Override
		public ImmutableBuilder<M> addTransition(final InputMooreTransition transition) {
			return addTransition(transition.getSource(), transition.getDestination(), transition.getInput());
		}

		@Override
		public ImmutableBuilder<M> setStartLocation(final @NonNull MooreLocationState startLocation) {
			this.startLocation = startLocation;
			return this;
		}

		public abstract M build();

		protected ImmutableBuilder<M> addFromMooreModel(final MooreModel model) {
			for (final InputMooreTransition trans : model.getModelTransitions()) {
				addTransition(trans.getSource(), trans.getDestination(), trans.getInput());
			}
			// The start location is copied as is and is not added to the location set.
			setStartLocation(model.getStartLocation());
			return this;
		}

		@SuppressWarnings("null")
		public void makeComplete(final @NonNull CompleteMethod completeMethod) {
			// Guava builders can be built more than once and keep their contents, so these are
			// snapshots taken before any filler transitions are added; the loops below read the
			// snapshots while adding to the live builders.
			final ImmutableSet<@NonNull InputAction> local_inputalphabet = inputalphabetBuilder.build();
			final ImmutableSet<@NonNull MooreLocationState> local_locations = locationsBuilder.build();
			final ImmutableSetMultimap<@NonNull MooreLocationState, @NonNull InputMooreTransition> local_loc2trans = loc2transBuilder.build();

			@Nullable
			MooreLocationState sinkState = null;
			if (completeMethod == CompleteMethod.SINK) {
				@SuppressWarnings("null")
				final OutputAction REJECT = new OutputAction("REJECT");
				// The sink is not in the location snapshot, so the loop below never visits it; its
				// only transitions are the self-loops added here, one per input already in the
				// alphabet.
				sinkState = new MooreLocationState("SinkState", REJECT);
				// add loop on sink state
				for (final InputAction input : local_inputalphabet) {
					addTransition(sinkState, sinkState, input);
				}
			}
			// For example, with inputs {a, b} and location A having only an a-transition, SINK
			// adds A -b-> SinkState, and any other method adds the self-loop A -b-> A.
			for (final MooreLocationState location : local_locations) {
				final Set<@NonNull InputAction> inputsEnabled = new HashSet<>();
				final ImmutableSet<@NonNull InputMooreTransition> transitions = local_loc2trans.get(location);
				for (final InputMooreTransition transition : transitions) {
					final InputAction input = transition.getInput();
					inputsEnabled.add(input);
				}
				for (final InputAction input : local_inputalphabet) {
					if (!inputsEnabled.contains(input)) {
						if (completeMethod == CompleteMethod.SINK) {
							addTransition(location, sinkState, input);
						} else {
							addTransition(location, location, input);
						}
					}
				}
			}
		}

		/**
		 * Must run before the model constructor, which otherwise copies unset fields; the output
		 * alphabet holds exactly the outputs of the collected locations, so an output no location
		 * carries never appears.
		 */
		protected void baseBuild() {
			inputalphabet = inputalphabetBuilder.build();
			locations = locationsBuilder.build();
			for (final MooreLocationState location : locations) {
				outputalphabetBuilder.add(location.getOutput());
			}
			outputalphabet = outputalphabetBuilder.build();
			transitions = transitionsBuilder.build();
			loc2trans = loc2transBuilder.build();
		}

	}

	/*
	 * Constructor
	 */
	protected MooreBaseModel(final ImmutableBuilder<?> builder) {
		// The builder must already have run baseBuild, and setStartLocation must have been called
		// before build.
		this.inputalphabet = builder.inputalphabet;
		this.outputalphabet = builder.outputalphabet;
		this.startLocation = builder.startLocation;
		this.locations = builder.locations;
		this.transitions = builder.transitions;
		this.loc2trans = builder.loc2trans;
	}

	/*
	 * Methods
	 */

	@Override
	public @NonNull MooreLocationState getStartLocation() {
		return startLocation;
	}

	@Override
	public @NonNull MooreLocationState getStartState() {
		return startLocation;
	}

	@Override
	public ImmutableSet<@NonNull MooreLocationState> getLocations() {
		return locations;
	}

	@Override
	public ImmutableSet<@NonNull InputMooreTransition> getModelTransitions() {
		return transitions;
	}

	/**
	 * Returns an empty set, not null, for a location with no outgoing transitions.
	 */
	@Override
	public ImmutableSet<@NonNull InputMooreTransition> getModelTransitions(final @NonNull MooreLocationState location) {
		return loc2trans.get(location);
	}

	@Override
	public ImmutableSet<@NonNull InputAction> getInputAlphabet() {
		return inputalphabet;
	}

	@Override
	public ImmutableSet<@NonNull OutputAction> getOutputAlphabet() {
		return outputalphabet;
	}

	/*
	 * Return all transitions leaving the location with the given InputAction
	 */
	@Override
	public ImmutableSet<@NonNull InputMooreTransition> getModelTransitions(final @NonNull MooreLocationState location, final @NonNull InputAction action) {
		// Filters the source's outgoing transitions by input; an empty result means the input is
		// not enabled there, more than one means a nondeterministic choice.
		final ImmutableSet.Builder<@NonNull InputMooreTransition> transitionsBuilder = ImmutableSet.<@NonNull InputMooreTransition>builder();
		final ImmutableSet<@NonNull InputMooreTransition> transitions = loc2trans.get(location);
		for (final InputMooreTransition transition : transitions) {
			if (transition.getInput().equals(action)) {
				transitionsBuilder.add(transition);
			}
		}
		return transitionsBuilder.build();
	}

	protected String getSimpleStatistics() {
		final int num_inputs = getInputAlphabet().size();
		final int num_locations = getLocations().size();
		final int num_outputs = getOutputAlphabet().size();
		final int num_trans = getModelTransitions().size();
		final boolean inputEnabled = isInputEnabled();
		final boolean inputDeterministic = isInputDeterministic();
		// Each count is formatted as a string left-aligned in a field of 10 and cut to at most 10
		// characters, so the columns line up across models.
		final String format = "states:%1$-10.10s  inputs:%2$-10.10s outputs:%3$-10.10s  transitions:%4$-10.10s  input-enabled:%5$b    input-deterministic:%6$b";
		return String.format(format, num_locations, num_inputs, num_outputs, num_trans, inputEnabled, inputDeterministic);
	}

	/**
	 * Both flags start true and are cleared by any counterexample; with no locations or an empty
	 * input alphabet both stay true.
	 */
	private void checkProperties() {
		inputDeterministic = true;
		inputEnabled = true;
		outer: for (final MooreLocationState location : locations) {
			for (final InputAction action : inputalphabet) {
				final ImmutableSet<@NonNull InputMooreTransition> transitions = getModelTransitions(location, action);
				if (transitions.isEmpty()) {
					inputEnabled = false;
				}
				if (transitions.size() > 1) {
					inputDeterministic = false;
				}
				// Once both flags are false no later location or input can change the result, so
				// the scan stops early.
				if (!inputDeterministic && !inputEnabled)
					break outer;
			}
		}
		checkedProperties = true;
	}

	/**
	 * The first call of either this method or isInputEnabled fills both flags, so the other then
	 * returns without rescanning.
	 */
	public boolean isInputDeterministic() {
		if (!checkedProperties)
			checkProperties();
		return inputDeterministic;
	}

	public boolean isInputEnabled() {
		if (!checkedProperties)
			checkProperties();
		return inputEnabled;
	}

	@Override
	public String toString() {
		final StringJoiner joiner = new StringJoiner("\n");
		joiner.add("start: " + startLocation);
		joiner.add("locations:");
		for (final MooreLocationState location : getLocations()) {
			joiner.add(location.toString());
		}
		joiner.add("transitions:");
		for (final InputMooreTransition transition : getModelTransitions()) {
			joiner.add(transition.toString());
		}
		// The empty final element makes the joined text end with a newline after the last
		// transition.
		joiner.add("");
		return joiner.toString();
	}

}
