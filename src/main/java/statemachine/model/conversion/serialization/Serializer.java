/*
 * Moves presentation models between memory and text. Writing renders each transition's label
 * through the transition group, numbers the locations by list position, and hands locations,
 * start, transitions, labels and index to the graph template named by the format. Reading picks
 * gml or dot by extension, matches nodes and edges with regular expressions into a
 * MultiDiGraphModel, runs the transition parser on each edge as it is added and the location
 * parser on every location at the end. Both readers fetch locations by id through getLocation
 * wherever an id is mentioned.
 */
package statemachine.model.conversion.serialization;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroupFile;

import statemachine.model.elements.location.GraphLocation;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.transition.DiGraphTransition;
import statemachine.model.fsm.Util;
import statemachine.model.graphs.digraph.DiGraphModelInterface;
import statemachine.model.graphs.digraph.MultiDiGraphModel;
import statemachine.util.Attributes;

/**
 * Writes presentation models as dot or gml through StringTemplate groups, and reads them back.
 * The graph template group holds one template a format; the transition template group holds the
 * template "label", which makes a transition's label from its attributes.
 */
public class Serializer {

    /**
     * A dot id is either a quoted string with no inner quote or a run of characters other than
     * whitespace, brackets, braces, semicolon, equals and quote.
     */
    private static final String DOT_ID = "(\"[^\"]*\"|[^\\s\\[\\]{};=\"]+)";
    /**
     * Groups: 1 the first id, 2 the target after ->, absent for a node statement, 3 the text
     * inside square brackets, absent when none. E.g. s0 -> s1 [label="a"] gives s0, s1 and
     * label="a".
     */
    private static final Pattern DOT_STATEMENT =
            Pattern.compile("\\s*" + DOT_ID + "\\s*(?:->\\s*" + DOT_ID + ")?\\s*(?:\\[(.*)\\])?\\s*");
    /**
     * Finds key=value pairs anywhere in the bracket text; an unquoted value stops at whitespace,
     * comma, semicolon or ], so a=b,c=d gives two pairs.
     */
    private static final Pattern DOT_ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|[^\\s,;\\]]+)");
    /**
     * Matches one node or edge block; quoted strings may hold ], but the first unquoted ] closes
     * the block, so a nested [ ... ] is not matched as one.
     */
    private static final Pattern GML_ELEMENT = Pattern.compile("(node|edge)\\s*\\[((?:\"[^\"]*\"|[^\\]\"])*)\\]");
    /**
     * Key and value are separated by whitespace, as gml writes them: label "s0" gives the pair
     * label and "s0", unquoted later.
     */
    private static final Pattern GML_ATTRIBUTE = Pattern.compile("(\\w+)\\s+(\"[^\"]*\"|[^\\s\"]+)");

    /**
     * Renders the presentation model in the given format, dot or gml.
     */
    public static String renderToString(DiGraphModelInterface presentationModel, String format,
            String graphTemplate, String transitionTemplate) {

        // The transition group is loaded once per render, and its label template is applied to
        // each transition's attribute map.
        STGroupFile transitionGroup = new STGroupFile(transitionTemplate);
        // One label per transition, in getTransitions order, so the graph template can pair them
        // by position.
        List<String> labels = new ArrayList<>();
        for (DiGraphTransition transition : presentationModel.getTransitions()) {
            labels.add(transitionGroup.getInstanceOf("label").add("attributes", transition.getAttributes()).render());
        }
        List<GraphLocation> locations = presentationModel.getLocations();
        // Each location id gets its list position, e.g. locations s0 and s1 get 0 and 1.
        Map<String, Integer> index = new HashMap<>();
        for (GraphLocation location : locations) {
            index.put(location.getId(), index.size());
        }
        // The graph template's name is the format string, so the group must hold templates named
        // dot and gml.
        ST graph = new STGroupFile(graphTemplate).getInstanceOf(format);
        graph.add("locations", locations).add("start", presentationModel.getStartLocation())
                .add("transitions", presentationModel.getTransitions()).add("labels", labels).add("index", index);
        return graph.render();
    }

    /**
     * Renders the presentation model into the file, in the format its extension names.
     */
    public static void renderFromPresentationModel(DiGraphModelInterface presentationModel, String filepath,
            String graphTemplate, String transitionTemplate) {

        // Everything after the last dot: out.dot gives dot; with no dot lastIndexOf is -1 and the
        // whole path becomes the format.
        String format = filepath.substring(filepath.lastIndexOf('.') + 1);
        try {
            // Files.writeString writes UTF-8, creating the file or replacing its contents.
            Files.writeString(Path.of(filepath), renderToString(presentationModel, format, graphTemplate, transitionTemplate));
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads a gml file, or else a dot file, into a presentation model; the parsers turn the file
     * attributes of each node and edge into model attributes. Throws when no start location is
     * marked.
     */
    public static MultiDiGraphModel parseToPresentationModelRequiringStartLocation(String filepath,
            Function<Attributes, Attributes> locationParser, Function<Attributes, Attributes> transitionParser) {

        List<String> lines;
        try {
            lines = Files.readAllLines(Path.of(filepath));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only a .gml ending selects gml; any other name is read as dot.
        MultiDiGraphModel presentationModel = filepath.endsWith(".gml")
                ? parseGml(lines, locationParser, transitionParser)
                : parseDot(lines, locationParser, transitionParser);
        // Dot sets a start only from __start0 or a red node, so a dot file with neither fails
        // here; gml takes the first node, so only a gml file without nodes fails.
        if (presentationModel.getStartLocation() == null) {
            throw new IllegalArgumentException("no start location marked in " + filepath);
        }
        return presentationModel;
    }

    /**
     * Reads dot lines, one statement a line, into a presentation model. The start location is the
     * target of __start0 or the node marked red.
     */
    public static MultiDiGraphModel parseDot(List<String> lines,
            Function<Attributes, Attributes> locationParser, Function<Attributes, Attributes> transitionParser) {

        MultiDiGraphModel presentationModel = new MultiDiGraphModel();
        for (String statementLine : lines) {
            // Strips a trailing semicolon and spaces so the statement pattern need not expect
            // them.
            String line = statementLine.replaceAll(";\\s*$", "");
            LocationState pointedStart = Util.getPointedStartLocation(line);
            LocationState redStart = Util.getRedStartLocation(line);
            // The pointed form wins when one line gives both, and a later marking line overrides
            // an earlier one.
            if (pointedStart != null || redStart != null) {
                presentationModel.setStartLocation(presentationModel.getLocation(
                        (pointedStart != null ? pointedStart : redStart).getId()));
            }
            Matcher statement = DOT_STATEMENT.matcher(line);
            // Lines about the __start0 marker are not real nodes or edges; lines that fail the
            // pattern, such as digraph { or }, are skipped. A red node's line still goes on and is
            // read as a node.
            if (pointedStart != null || line.contains("__start0") || !statement.matches()) {
                continue;
            }
            Attributes attributes = new Attributes();
            // No bracket gives empty text, so the statement has no attributes.
            Matcher attribute = DOT_ATTRIBUTE.matcher(statement.group(3) == null ? "" : statement.group(3));
            while (attribute.find()) {
                attributes.put(attribute.group(1), unquote(attribute.group(2)));
            }
            // Quotes are stripped before lookup, so "s0" and s0 name the same location.
            GraphLocation source = presentationModel.getLocation(unquote(statement.group(1)));
            if (statement.group(2) == null) {
                // Node attributes are stored as read; parseLocations rewrites them after all lines
                // are read.
                source.getAttributes().putAll(attributes);
            } else {
                // Edge attributes go through the transition parser now, unlike node attributes,
                // which are parsed once at the end.
                addTransition(presentationModel, source,
                        presentationModel.getLocation(unquote(statement.group(2))), transitionParser.apply(attributes));
            }
        }
        return parseLocations(presentationModel, locationParser);
    }

    /**
     * Reads gml lines into a presentation model. A node's label is its location's id, and the
     * first node is the start location.
     */
    private static MultiDiGraphModel parseGml(List<String> lines,
            Function<Attributes, Attributes> locationParser, Function<Attributes, Attributes> transitionParser) {

        MultiDiGraphModel presentationModel = new MultiDiGraphModel();
        Map<String, GraphLocation> nodes = new HashMap<>();
        // Lines are rejoined with newlines so a block may span several lines.
        Matcher element = GML_ELEMENT.matcher(String.join("\n", lines));
        while (element.find()) {
            Attributes attributes = new Attributes();
            Matcher attribute = GML_ATTRIBUTE.matcher(element.group(2));
            while (attribute.find()) {
                attributes.put(attribute.group(1), unquote(attribute.group(2)));
            }
            if (element.group(1).equals("node")) {
                // A location is named by its label, else its gml id; nodes maps the gml id to it
                // because edges refer to nodes by id, not label.
                GraphLocation location = presentationModel.getLocation(attributes.getOrDefault("label", attributes.get("id")));
                location.getAttributes().putAll(attributes);
                nodes.put(attributes.get("id"), location);
                if (presentationModel.getStartLocation() == null) {
                    presentationModel.setStartLocation(location);
                }
            } else {
                // An edge naming an id not yet read as a node gets null from the map as source or
                // destination.
                addTransition(presentationModel, nodes.get(attributes.get("source")),
                        nodes.get(attributes.get("target")), transitionParser.apply(attributes));
            }
        }
        return parseLocations(presentationModel, locationParser);
    }

    private static void addTransition(MultiDiGraphModel presentationModel, GraphLocation source,
            GraphLocation destination, Attributes attributes) {

        // Shared by both readers; the given attributes are copied onto the new transition.
        DiGraphTransition transition = new DiGraphTransition(source, destination);
        transition.getAttributes().putAll(attributes);
        presentationModel.addTransition(transition);
    }

    /**
     * Replaces the file attributes of every location with the model attributes the parser gives.
     */
    private static MultiDiGraphModel parseLocations(MultiDiGraphModel presentationModel,
            Function<Attributes, Attributes> locationParser) {

        // Runs on every location, including ones only named in edges, so each gets the parser's
        // attributes even with no file attributes.
        for (GraphLocation location : presentationModel.getLocations()) {
            Attributes attributes = locationParser.apply(location.getAttributes());
            // Cleared before putAll so file keys such as shape are not left beside the model keys.
            location.getAttributes().clear();
            location.getAttributes().putAll(attributes);
        }
        return presentationModel;
    }

    private static String unquote(String value) {
        // Removes one leading and one trailing quote independently: "a" gives a, and a" also gives
        // a.
        return value.replaceAll("^\"|\"$", "");
    }
}
