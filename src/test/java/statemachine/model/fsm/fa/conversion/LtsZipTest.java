/*
 * Tests that turning a two-location automaton into a labelled transition system folds each
 * location's acceptance into its location label, that unzipping gives the same automaton back, and
 * that dot and gml export write that automaton faithfully. Each test starts from the shared
 * fields: the NfaModel built from s0 and s1, and a formatter that marks acceptance with a sign.
 * The dot and gml tests write into the per-test temporary directory, so each test gets fresh
 * files.
 */
package statemachine.model.fsm.fa.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static statemachine.model.fsm.fa.FaModelTest.assertSameModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.javatuples.Pair;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import statemachine.model.elements.action.Action;
import statemachine.model.elements.action.InputAction;
import statemachine.model.elements.location.LocationState;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.elements.transition.LtsTransition;
import statemachine.model.fsm.fa.FaBaseModel;
import statemachine.model.fsm.fa.NfaModel;
import statemachine.model.fsm.fa.file.Export;
import statemachine.model.fsm.fa.file.Import;
import statemachine.model.fsm.lts.LtsModel;
import statemachine.model.fsm.lts.LtsNonDetModel;

class LtsZipTest {

    @TempDir
    Path dir;

    MooreLocationState s0 = new MooreLocationState("s0", FaBaseModel.ACCEPT);
    MooreLocationState s1 = new MooreLocationState("s1", FaBaseModel.REJECT);
    // the first transition leaves s1, so the start is not just the first location met
    NfaModel fa = (NfaModel) new NfaModel.ImmutableBuilder()
            .addTransition(s1, s0, new InputAction("a"))
            .addTransition(s0, s1, new InputAction("a"))
            .addTransition(s0, s1, new InputAction("b"))
            .setStartLocation(s0).build();
    /**
     * Puts a plus before the id of an accepting location and a minus before a rejecting one, so s0
     * becomes "+s0" and s1 becomes "-s1"; the parser in the unzip test reverses this.
     */
    LocationLabelFormatter signFormatter = (l, accepting) -> (accepting ? "+" : "-") + l.getId();

    static LocationState location(String id) {
        return new LocationState(id);
    }

    @Test
    void zipLabelsLocationsWithDefaultAndCallersFormatter() {
        // With no formatter given, the label joins the id and the acceptance mark with a bar, so
        // s0 becomes "s0|ACCEPT". Input actions come out as plain Action values with the same
        // name.
        LtsModel lts = LtsZip.zipFa2Lts(fa);
        assertEquals(location("s0|ACCEPT"), lts.getStartLocation());
        assertEquals(Set.of(location("s0|ACCEPT"), location("s1|REJECT")), lts.getLocations());
        assertEquals(Set.of(new LtsTransition(location("s1|REJECT"), location("s0|ACCEPT"), new Action("a")),
                new LtsTransition(location("s0|ACCEPT"), location("s1|REJECT"), new Action("a")),
                new LtsTransition(location("s0|ACCEPT"), location("s1|REJECT"), new Action("b"))),
                lts.getModelTransitions());

        LtsModel signed = LtsZip.zipFa2Lts(fa, signFormatter);
        assertEquals(location("+s0"), signed.getStartLocation());
        assertEquals(Set.of(location("+s0"), location("-s1")), signed.getLocations());
    }

    @Test
    void unzipGivesBackTheFaWithDefaultAndCallersParser() {
        assertSameModel(fa, LtsZip.unzipLts2Fa(LtsZip.zipFa2Lts(fa)));
        // Drops the first character to get the id back and reads acceptance from whether that
        // character was a plus, so "-s1" gives s1 as rejecting.
        LocationLabelParser parser = label -> new Pair<>(location(label.substring(1)), label.startsWith("+"));
        assertSameModel(fa, LtsZip.unzipLts2Fa(LtsZip.zipFa2Lts(fa, signFormatter), parser));
    }

    @Test
    void defaultParserTrimsAndAcceptsOnlyAcceptMark() {
        // Only " q | ACCEPT" carries the upper-case mark: "t|accept" is lower case and "r" has no
        // bar, so both unzip as rejecting. The spaces around the id and the mark are trimmed away,
        // which gives plain q.
        LtsModel lts = new LtsNonDetModel.ImmutableBuilder()
                .addTransition(location(" q | ACCEPT"), location("r"), new Action("x"))
                .addTransition(location("r"), location("t|accept"), new Action("y"))
                .setStartLocation(location(" q | ACCEPT")).build();
        NfaModel unzipped = LtsZip.unzipLts2Fa(lts);
        MooreLocationState q = new MooreLocationState("q", FaBaseModel.ACCEPT);
        assertEquals(q, unzipped.getStartLocation());
        assertEquals(Set.of(q, new MooreLocationState("r", FaBaseModel.REJECT),
                new MooreLocationState("t", FaBaseModel.REJECT)), unzipped.getLocations());
    }

    /**
     * Keeps only the trimmed, quoted edge lines and sorts them, so the check depends neither on
     * the order the edges are written in nor on indentation. Naming the file after the merge flag
     * keeps the two exports in separate files.
     */
    List<String> dotEdges(boolean merge) throws Exception {
        Path file = dir.resolve(merge + ".dot");
        Export.dot(fa, file.toString(), merge);
        return Files.readAllLines(file).stream().map(String::trim)
                .filter(line -> line.startsWith("\"") && line.contains("->")).sorted().toList();
    }

    @Test
    void dotWritesOneEdgeATransitionOrOneAPairWhenMerged() throws Exception {
        assertEquals(List.of("\"s0|ACCEPT\" -> \"s1|REJECT\" [label=\"a\"];",
                "\"s0|ACCEPT\" -> \"s1|REJECT\" [label=\"b\"];",
                "\"s1|REJECT\" -> \"s0|ACCEPT\" [label=\"a\"];"), dotEdges(false));
        // When merged, the two s0 to s1 transitions on a and b collapse into one edge whose label
        // joins the inputs with " || ", while the single back edge is unchanged.
        assertEquals(List.of("\"s0|ACCEPT\" -> \"s1|REJECT\" [label=\"a || b\"];",
                "\"s1|REJECT\" -> \"s0|ACCEPT\" [label=\"a\"];"), dotEdges(true));
    }

    @Test
    void gmlExportThenImportGivesBackTheFa() {
        String file = dir.resolve("fa.gml").toString();
        Export.gml(fa, file);
        // The gml file is read back with the plain importer and must give the same locations,
        // acceptance, start and transitions as fa.
        assertSameModel(fa, Import.gml2NfaModel(file));
    }
}
