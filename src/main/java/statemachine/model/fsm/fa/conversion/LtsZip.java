package statemachine.model.fsm.fa.conversion;

import java.util.Iterator;

import org.javatuples.Pair;

import statemachine.model.elements.action.Action;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.InputMooreTransition;
import statemachine.model.elements.transition.LtsTransition;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.fa.NfaModel;
import statemachine.model.fsm.lts.LtsModel;
import statemachine.model.fsm.lts.LtsNonDetModel;

/**
 * conversion functions between FA models and LTS models
 */
public class LtsZip {

    public static LocationLabelFormatter  defaultLocationFormatter = new LocationLabelFormatter() {
        
        @Override
        public String apply(MooreLocationState location, Boolean accepting) {
            // accepting is unboxed, so a null flag throws NullPointerException. Example: accepting
            // location s3 gives "s3|ACCEPT".
            String stateOutput = "REJECT";
            if (accepting) {
                stateOutput = "ACCEPT";
            }
            return location.getId()+"|"+stateOutput;
        }
    };
    
    public static LocationLabelParser  defaultLabelParser = new LocationLabelParser() {
        
        @Override
        public Pair<LocationState, Boolean> apply(String label) {
            // The bar is escaped because split takes a regex. "s3|ACCEPT" gives (s3, true); "s3"
            // and "s3|REJECT" give false. An id containing '|' is cut at the bar.
            String[] parts = label.split("\\|");
            LocationState location = new LocationState(parts[0].trim());
            Boolean accepting = false;
            if (parts.length > 1 && parts[1].trim().equals("ACCEPT")) {
                accepting  = true;
            }
            return new Pair<LocationState, Boolean>(location,accepting);
        }
    };
    
    
    /**
     * takes a FA and transforms it into an LTS by labeling each location with the given formatter,
     * by default id|ACCEPT or id|REJECT depending on whether the location is accepting
     * preferably use with a DFA model
     * @param model
     * @param locationFormatter
     * @return
     */
    public static LtsNonDetModel zipFa2Lts(FaModel model,LocationLabelFormatter locationFormatter) {
        LtsNonDetModel.ImmutableBuilder builder = new LtsNonDetModel.ImmutableBuilder();
        Iterator<InputMooreTransition> iterator = model.getModelTransitions().iterator();
        while (iterator.hasNext()) {
            InputMooreTransition trans = iterator.next();
            // Only the input's name is kept, as a plain Action.
            Action action = new Action(trans.getInput().getName());
            MooreLocationState src = trans.getSource();
            MooreLocationState dest = trans.getDestination();
            // Both labels are formatted again for every transition. Each LTS location holds only
            // its label string, so the formatter must give distinct labels to distinct locations.
            String formattedSrcLabel = locationFormatter.apply(src,model.isAccepting(src));
            String formattedDestLabel = locationFormatter.apply(dest,model.isAccepting(dest));
            LocationState newsrc = new LocationState(formattedSrcLabel);
            LocationState newdest = new LocationState(formattedDestLabel);
            builder.addTransition(newsrc, newdest, action);
        }
        MooreLocationState mooreLocation = model.getStartLocation();
        // The start location is formatted the same way, so its label matches the one used on
        // transitions.
        String formattedStartLabel = locationFormatter.apply(mooreLocation,model.isAccepting(mooreLocation));
        LocationState ltsStartLoc = new LocationState(formattedStartLabel);
        builder.setStartLocation(ltsStartLoc);
        return builder.build(); 
    }
    
    public static LtsNonDetModel zipFa2Lts(FaModel model) {
        // Uses the default id|ACCEPT or id|REJECT labels.
        return zipFa2Lts(model, defaultLocationFormatter);
    }
    
    /**
     * takes an LTS and transforms it into a FA by parsing each location label with the given
     * parser into a location id and whether the location is accepting
     * @param model
     * @param labelParser
     * @return
     */
    public static NfaModel unzipLts2Fa(LtsModel model, LocationLabelParser labelParser) {
        NfaModel.ImmutableBuilder builder = new NfaModel.ImmutableBuilder();
        for (LtsTransition trans : model.getModelTransitions()) {
            MooreLocationState src = unzipLocation(trans.getLocations().getValue0(), labelParser);
            MooreLocationState dest = unzipLocation(trans.getLocations().getValue1(), labelParser);
            builder.addTransition(src, dest, new InputAction(trans.getLabel()));
        }
        builder.setStartLocation(unzipLocation(model.getStartLocation(), labelParser));
        return builder.build();
    }

    private static MooreLocationState unzipLocation(LocationState location, LocationLabelParser labelParser) {
        Pair<LocationState, Boolean> parsed = labelParser.apply(location.getId());
        return new MooreLocationState(parsed.getValue0().getId(), parsed.getValue1() ? FaBaseModel.ACCEPT : FaBaseModel.REJECT);
    }
    
    public static NfaModel unzipLts2Fa(LtsModel model) {
        // Uses defaultLabelParser.
        return LtsZip.unzipLts2Fa(model, defaultLabelParser);
    }
}
