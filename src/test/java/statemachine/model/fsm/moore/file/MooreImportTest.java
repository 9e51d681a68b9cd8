/*
 * Tests reading a nondeterministic Moore machine from a dot file, where each location takes its
 * output from its label, and printing one-line statistics for that file. Both tests use the same
 * file, which file() writes fresh into the temporary directory.
 */
package statemachine.model.fsm.moore.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import statemachine.model.elements.action.OutputAction;
import statemachine.model.elements.location.MooreLocationState;
import statemachine.model.fsm.moore.MooreNonDetModel;

class MooreImportTest {

    @TempDir
    Path dir;

    String file() throws Exception {
        // The label of s1 has two bars, which tests which part becomes the output. s0 has two
        // successors on a, and s1 has no a edge at all.
        return Files.writeString(dir.resolve("m.dot"), String.join("\n", "digraph g {", "__start0 -> \"s0\";",
                "\"s0\" [label=\"s0|o\"];", "\"s1\" [label=\"s1|x|p\"];", "\"s0\" -> \"s1\" [label=\"a\"];",
                "\"s0\" -> \"s0\" [label=\"a\"];", "\"s1\" -> \"s0\" [label=\"b\"];", "}")).toString();
    }

    @Test
    void locationsTakeOutputAfterLastBarOfLabel() throws Exception {
        MooreNonDetModel model = Import.MooreNonDetModelFrom(file());
        MooreLocationState start = new MooreLocationState("s0", new OutputAction("o"));
        // The output comes after the last bar, so s1 outputs p rather than x.
        assertEquals(Set.of(start, new MooreLocationState("s1", new OutputAction("p"))), model.getLocations());
        assertEquals(start, model.getStartLocation());
    }

    @Test
    void printsStatisticsOfDotFile() throws Exception {
        String file = file();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.out is restored in the finally block, so output from later tests is not captured
        // even if the print throws.
        System.setOut(new PrintStream(captured));
        try {
            MooreNonDetModel.printSimpleStatistics(file);
        } finally {
            System.setOut(out);
        }
        // There are two states, inputs a and b, outputs o and p, and three transitions. s0 has two
        // a-successors, so the machine is not input-deterministic, and s1 lacks a, so it is not
        // input-enabled. Runs of whitespace are collapsed so the exact spacing does not matter.
        assertEquals("states:2 inputs:2 outputs:2 transitions:3 input-enabled:false input-deterministic:false",
                captured.toString().trim().replaceAll("\\s+", " "));
    }
}
