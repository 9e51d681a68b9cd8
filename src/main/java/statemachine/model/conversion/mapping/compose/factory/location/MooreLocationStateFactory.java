/*
 * Serves as the location factory when composing: the model location keeps the graph location's id,
 * so decomposing it again gives the same ids.
 */
package statemachine.model.conversion.mapping.compose.factory.location;

import java.util.function.Function;

import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.location.MooreLocationState;

/**
 * Makes a Moore location from a presentation-model location: its id, and its "output" attribute
 * as output (null when it has none).
 */
public class MooreLocationStateFactory implements Function<GraphLocation, MooreLocationState> {

    @Override
    public MooreLocationState apply(GraphLocation location) {
        String output = location.getAttributes().get("output");
        // A missing output attribute gives a location with no output, which
        // MooreLocationAttributes turns back into no output key.
        return new MooreLocationState(location.getId(), output == null ? null : new OutputAction(output));
    }
}
