/*
 * Converts between models and presentation models in both directions. Decomposing looks up graph
 * locations by the model's location ids and fills their attributes, and those of each transition,
 * from caller-supplied providers; the WithMapping variant then renames the result canonically.
 * Composing walks a presentation model, makes one model location per graph location through a
 * factory, then feeds transitions and the start location to a builder. The providers and factories
 * decide which keys, such as input and output, appear.
 */
package statemachine.model.conversion.mapping;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.javatuples.Pair;

import statemachine.interfaces.model.BaseImmutableBuilder;
import statemachine.interfaces.model.transitions.ModelTransition;
import statemachine.interfaces.model.types.ModelFiniteAcceptor;
import statemachine.model.algorithm.DetermineCanonicalGraph;
import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.graphs.digraph.DiGraphModelInterface;
import statemachine.model.graphs.digraph.MultiDiGraphModel;
import statemachine.util.Attributes;

/**
 * Maps models to presentation models, whose locations and transitions carry attributes, and back.
 */
public class Mapper {

    /**
     * A GraphLocation for each location, with the same id, and a DiGraphTransition for each
     * transition; their attributes come from the providers.
     */
    public static <L extends LocationState, T extends ModelTransition> MultiDiGraphModel decomposeToPresentationModel(
            ModelFiniteAcceptor<?, L, ?, T> model,
            Function<L, Attributes> locationAttributes,
            Function<T, Attributes> transitionAttributes) {

        MultiDiGraphModel presentationModel = new MultiDiGraphModel();
        // The start location is looked up by id before the loop below fills attributes; that loop
        // reaches it again by the same id.
        presentationModel.setStartLocation(presentationModel.getLocation(model.getStartLocation().getId()));
        for (L location : model.getLocations()) {
            presentationModel.getLocation(location.getId()).getAttributes().putAll(locationAttributes.apply(location));
        }
        for (T transition : model.getModelTransitions()) {
            // value0 is the source and value1 the destination; both are matched by id, so
            // transition ends join the locations filled above when ids agree.
            Pair<LocationState, LocationState> locations = transition.getLocations();
            DiGraphTransition graphTransition = new DiGraphTransition(
                    presentationModel.getLocation(locations.getValue0().getId()),
                    presentationModel.getLocation(locations.getValue1().getId()));
            graphTransition.getAttributes().putAll(transitionAttributes.apply(transition));
            presentationModel.addTransition(graphTransition);
        }
        return presentationModel;
    }

    /**
     * As decomposeToPresentationModel, with the locations renamed by DetermineCanonicalGraph.
     */
    public static <L extends LocationState, T extends ModelTransition> DetermineCanonicalGraph.Result decomposeToPresentationModelWithMapping(
            ModelFiniteAcceptor<?, L, ?, T> model,
            Function<L, Attributes> locationAttributes,
            Function<T, Attributes> transitionAttributes) {

        return DetermineCanonicalGraph.determine(decomposeToPresentationModel(model, locationAttributes, transitionAttributes));
    }

    /**
     * Fills the builder with a transition for each transition of the presentation model, made by
     * the factories, and with its start location.
     */
    public static <L, T> void composeFromPresentationModel(
            DiGraphModelInterface presentationModel,
            Function<GraphLocation, L> locationFactory,
            BiFunction<Pair<L, L>, Attributes, T> transitionFactory,
            BaseImmutableBuilder<L, T> builder) {

        // Keyed by GraphLocation, so the lookups below find a transition's ends only when they
        // equal locations listed by getLocations.
        Map<GraphLocation, L> locations = new HashMap<>();
        for (GraphLocation location : presentationModel.getLocations()) {
            locations.put(location, locationFactory.apply(location));
        }
        for (DiGraphTransition transition : presentationModel.getTransitions()) {
            // An end not among getLocations gives null from the map, and the factory receives that
            // null.
            Pair<L, L> sourceAndDestination = new Pair<>(
                    locations.get(transition.getSource()), locations.get(transition.getDestination()));
            builder.addTransition(transitionFactory.apply(sourceAndDestination, transition.getAttributes()));
        }
        // Called after every transition is added; a null start location maps to null.
        builder.setStartLocation(locations.get(presentationModel.getStartLocation()));
    }
}
