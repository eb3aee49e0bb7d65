package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * MappingEditorDimensionCreator's main behind the licence check: it loads the instance with an
 * XBRLProcessor and builds its scenario and segment dimensions (it prints nothing of them, and
 * throws where they cannot be built); here an instance with a segment on one context and a scenario
 * on another. It checks nothing in its input, so there is no mistake case.
 */
public class MappingEditorDimensionCreatorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void mainBuildsTheScenarioAndSegmentDimensions() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            MappingEditorDimensionCreator.main(new String[] {new File(getClass().getResource("dims.xml").toURI()).getPath()});
        } finally {
            System.setErr(err);
        }
        // the processor's progress messages only: no error, no warning
        String log = printed.toString("UTF-8");
        assertTrue(log, log.indexOf("[MESSAGE] Processing instance document.") >= 0);
        assertTrue(log, log.indexOf("ERROR]") < 0 && log.indexOf("[WARNING]") < 0);
    }
}
