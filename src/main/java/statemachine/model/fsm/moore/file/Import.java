/*
 * Parses a dot file into a presentation model, turning each node's label into an output attribute
 * and each edge's label into an input. It then maps that model through the location and transition
 * factories into a MooreNonDetModel builder.
 */
package statemachine.model.fsm.moore.file;

import statemachine.model.conversion.mapping.Mapper;
import statemachine.model.conversion.mapping.compose.factory.location.MooreLocationStateFactory;
import statemachine.model.conversion.mapping.compose.factory.transition.InputMooreTransitionFactory;
import statemachine.model.conversion.serialization.Serializer;
import statemachine.model.conversion.serialization.parse.transition.InputTransitionParser;
import statemachine.model.fsm.moore.MooreNonDetModel;
import statemachine.model.graphs.digraph.MultiDiGraphModel;
import statemachine.util.Attributes;

/**
 * Reads Moore models from dot files: the FA dot form, with each location's output after the last
 * '|' of its label, as in label="s0|o".
 */
public class Import {

	public static MooreNonDetModel MooreNonDetModelFrom(final String filepath) {
		final MultiDiGraphModel presentationModel = Serializer.parseToPresentationModelRequiringStartLocation(
				filepath, Import::parseLocation, new InputTransitionParser());
		final MooreNonDetModel.ImmutableBuilder builder = new MooreNonDetModel.ImmutableBuilder();
		Mapper.composeFromPresentationModel(presentationModel, new MooreLocationStateFactory(),
				new InputMooreTransitionFactory(), builder);
		return builder.build();
	}

	private static Attributes parseLocation(final Attributes fileAttributes) {
		// A node without a label gets an empty output.
		final String label = fileAttributes.getOrDefault("label", "");
		final Attributes attributes = new Attributes();
		// Keeps the text after the last '|': a|b|c gives c, and in a label without '|' lastIndexOf
		// returns -1, so the whole label becomes the output.
		attributes.put("output", label.substring(label.lastIndexOf('|') + 1));
		return attributes;
	}
}
