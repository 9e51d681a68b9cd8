/*
 * Reads the start location of a Graphviz dot model from a single line of text, and returns null
 * when the line marks no start. It recognises two markings: a node statement with color="red",
 * whose name is the text before '[', and an edge from the __start0 node, whose target is the text
 * after the arrow up to an optional '['. Surrounding double quotes are stripped. Each marking has
 * a plain-location method and a Moore method that leaves the output null.
 */
package statemachine.model.fsm;

import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.location.MooreLocationState;

/**
 * we want to import moore models from dot
 * TODO Maybe add a hierarchy
 */
public class Util {
    
    public static LocationState getRedStartLocation(String line) {
        if (line.contains("color=\"red\"")) {
            int bracketIndex = line.indexOf('[');
            // If the line has no '[', indexOf returns -1 and substring throws. The regex removes
            // at most one leading and one trailing quote.
            String start = line.substring(0, bracketIndex).trim().replaceAll("^\"|\"$", "");
            return new LocationState(start);
        }
        return null;
    }
    
    public static LocationState getPointedStartLocation(String line) {
        if (line.contains("__start0") && line.contains("->")) {
            // The first '-' is taken as the start of the arrow, and +2 skips "->". For example,
            // __start0 -> "s1" [label=""] gives the name s1.
            int arrowIndex = line.indexOf('-');
            int bracketIndex = line.indexOf('[');
            String start;
            if (bracketIndex == -1) {
                start = line.substring(arrowIndex + 2).trim().replaceAll("^\"|\"$", "");
            }
            else {
                start = line.substring(arrowIndex + 2, bracketIndex).trim().replaceAll("^\"|\"$", "");
            }
            return new LocationState(start);
        }
        return null;
    }
    
    public static MooreLocationState getRedStartMooreLocation(String line) {
        if (line.contains("color=\"red\"")) {
            int bracketIndex = line.indexOf('[');
            String start = line.substring(0, bracketIndex).trim().replaceAll("^\"|\"$", "");
            return new MooreLocationState(start, null);
        }
        return null;
    }
    
    public static MooreLocationState getPointedStartMooreLocation(String line) {
        if (line.contains("__start0") && line.contains("->")) {
            int arrowIndex = line.indexOf('-');
            int bracketIndex = line.indexOf('[');
            String start;
            if (bracketIndex == -1) {
                start = line.substring(arrowIndex + 2).trim().replaceAll("^\"|\"$", "");
            }
            else {
                start = line.substring(arrowIndex + 2, bracketIndex).trim().replaceAll("^\"|\"$", "");
            }
            return new MooreLocationState(start, null);
        }
        return null;
    }
    
}
