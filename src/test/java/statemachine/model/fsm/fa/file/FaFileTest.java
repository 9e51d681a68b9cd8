/*
 * Tests reading automata from dot files into each automaton model type, writing models as dot and
 * gml and reading them back, and rendering dot text under canonical location names. Files go into
 * the per-test temporary directory. Models are built from FaModelTest.fa's compact strings of
 * "from input to" triples, where a trailing plus marks an accepting location.
 */
package statemachine.model.fsm.fa.file;

import static org.junit.jupiter.api.Assertions.*;
import static statemachine.model.fsm.fa.FaModelTest.assertSameModel;
import static statemachine.model.fsm.fa.FaModelTest.fa;
import static statemachine.model.fsm.fa.FaModelTest.loc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import statemachine.model.algorithm.DetermineCanonicalGraph;
import statemachine.model.fsm.fa.FaModel;
import statemachine.model.fsm.fa.NfaModel;
import statemachine.model.fsm.fa.util.Determinize;

class FaFileTest {

    /**
     * The __start0 edge makes s1 the start, and the doublecircle shape makes it accepting. s0 is
     * never declared and appears only in edges, so it imports as a rejecting location.
     */
    static final String DOT = "digraph g {\n__start0 -> \"s1\";\n\"s1\" [shape=\"doublecircle\"];\n"
            + "s0 -> s1 [label=\"a\"];\ns0 -> s0 [label=\"b\"];\ns1 -> s0 [label=\"a\"];\ns1 -> s1 [label=\"b\"];\n}";

    @TempDir
    Path dir;

    String write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    @Test
    void importsDotFileIntoEachModelType() throws Exception {
        String file = write("m.dot", DOT);
        NfaModel expected = fa(new NfaModel.ImmutableBuilder(), "s1+ a s0, s1+ b s1+, s0 a s1+, s0 b s0").build();
        assertSameModel(expected, Import.dot2NfaModel(file));
        assertSameModel(expected, Import.dot2DfaModel(file));
        assertSameModel(expected, Import.dot2DfaEnabledModel(file));

        // This file has no __start0 edge, so the location coloured red is taken as the start.
        String red = write("red.dot", "digraph g {\n\"s0\" -> \"s1\" [label=\"a\"];\n\"s1\" [color=\"red\"];\n}");
        assertEquals(loc("s1"), Import.dot2NfaModel(red).getStartLocation());

        // With neither a start edge nor a red location, import fails, and the message must name
        // the missing start.
        String noStart = write("none.dot", "digraph g {\ns0 -> s1 [label=\"a\"];\n}");
        Exception refused = assertThrows(RuntimeException.class, () -> Import.dot2NfaModel(noStart));
        assertTrue(refused.getMessage().contains("start"), refused.getMessage());
    }

    @Test
    void exportedDotAndGmlFilesReadBackIntoEqualModel() throws Exception {
        NfaModel model = fa(new NfaModel.ImmutableBuilder(), "p a q+, p a p, q+ b p").build();
        FaModel determinized = Determinize.determinize(model);
        // Subset construction yields a location whose id contains a comma; looping over it checks
        // that such ids survive both export formats.
        assertTrue(determinized.getLocations().stream().anyMatch(l -> l.getId().contains(",")));
        for (FaModel original : List.of(model, determinized)) {
            String dot = dir.resolve("out.dot").toString();
            String gml = dir.resolve("out.gml").toString();
            Export.dot(original, dot);
            Export.toFile(original, gml);
            assertTrue(Files.readString(Path.of(dot)).startsWith("digraph g {"));
            assertTrue(Files.readString(Path.of(gml)).startsWith("graph ["));
            assertSameModel(original, Import.dot2NfaModel(dot));
            // The gml file also goes through dot2NfaModel, which therefore has to read both
            // formats.
            assertSameModel(original, Import.dot2NfaModel(gml));
        }
    }

    @Test
    void rendersDotText() {
        NfaModel model = fa(new NfaModel.ImmutableBuilder(), "s0 a s1+").build();
        // The expected text puts an invisible __start0 node first, draws a rejecting location as a
        // circle and an accepting one as a doublecircle, and lists the edges last.
        String text = Export.renderFromPresentationModel(Export.decomposeToPresentationModel(model));
        assertEquals(List.of("digraph g {", "    __start0 [label=\"\" shape=\"none\"];",
                "    \"s0\" [shape=\"circle\" label=\"s0\"];", "    \"s1\" [shape=\"doublecircle\" label=\"s1\"];",
                "    __start0 -> \"s0\";", "    \"s0\" -> \"s1\" [label=\"a\"];", "}"), text.strip().lines().toList());
    }

    @Test
    void canonicalExportIgnoresLocationNames() {
        // the start's transitions are taken by input, so the b-successor is named after the a-successor
        DetermineCanonicalGraph.Result first = Export.decomposeToPresentationModelWithMapping(
                fa(new NfaModel.ImmutableBuilder(), "p b q+, p a r, r c q+").build());
        DetermineCanonicalGraph.Result second = Export.decomposeToPresentationModelWithMapping(
                fa(new NfaModel.ImmutableBuilder(), "x a y, x b z+, y c z+").build());
        // p is the start, so it is named s0. r is reached on a, which sorts before b, so it is
        // named s1, and q gets s2. In the second model x, y and z map the same way, so the two
        // renders are equal even though names and transition order differ.
        assertEquals(Map.of("p", "s0", "r", "s1", "q", "s2"), first.mapping);
        assertEquals(Map.of("x", "s0", "y", "s1", "z", "s2"), second.mapping);
        assertEquals(Export.renderFromPresentationModel(first.graph), Export.renderFromPresentationModel(second.graph));
    }
}
