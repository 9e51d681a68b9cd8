package statemachine.model.fsm.moore;

import statemachine.model.fsm.conversion.CompleteMethod;
import statemachine.model.fsm.moore.file.Import;

/*
 * Moore Machine with custom locations having one output (Moore locations)
 * Locations have default OutputAction and a user-defined name
 * Is not necessarily deterministic
 * 
 * Input: user defined
 * Output: user defined
 * Locations: OutputAction
 * Transitions: input action, source, destination
 * 
 */
public class MooreNonDetModel extends MooreBaseModel {

	public static final class ImmutableBuilder extends MooreBaseModel.ImmutableBuilder<MooreNonDetModel> {
		@Override
		public MooreNonDetModel build() {
			baseBuild();
			return new MooreNonDetModel(this);
		}
	}

	/*
	 * Constructor
	 */
	private MooreNonDetModel(final MooreNonDetModel.ImmutableBuilder builder) {
		super(builder);
	}

	/*
	 * Methods
	 */

	/*
	 * Static Constructor
	 * 
	 * Returns: MooreNonDetModel
	 */
	public static MooreNonDetModel fromMooreModel(final MooreModel model) {
		// Only transitions and the start location are copied, so locations with no transitions are
		// dropped.
		final ImmutableBuilder builder = new MooreNonDetModel.ImmutableBuilder();
		builder.addFromMooreModel(model);
		return builder.build();
	}

	/*
	 * Static Constructor
	 * 
	 * Returns: MooreNonDetModel
	 */
	public static MooreNonDetModel completeFromIncompleteMooreModel(final MooreModel model, final CompleteMethod completeMethod) {
		final ImmutableBuilder builder = new MooreNonDetModel.ImmutableBuilder();
		builder.addFromMooreModel(model);
		// makeComplete snapshots the builder, so it must follow addFromMooreModel and precede
		// build.
		builder.makeComplete(completeMethod);
		return builder.build();
	}

	public static void printSimpleStatistics(final String filename) {
		// getSimpleStatistics also runs the lazy property check on the imported model.
		final MooreNonDetModel mooreModel = Import.MooreNonDetModelFrom(filename);
		System.out.println(mooreModel.getSimpleStatistics());
	}
}
