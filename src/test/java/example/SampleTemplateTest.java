package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * example.SampleTemplate (main) behind the licence check: the template GL instance's SRCD
 * information (its summary reporting taxonomy t1, summary.xsd) is parsed once and applied to each
 * GL instance given after it; the target instance is saved in the template's folder. The GL
 * instances have no entries, so the target instance holds no facts. A template that cannot be
 * loaded stops the run.
 */
public class SampleTemplateTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String runMain(String[] args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SampleTemplate.main(args);
        } finally {
            System.setOut(out);
        }
        return new String(printed.toByteArray(), "UTF-8");
    }

    private File copy(String resource, String name) throws Exception {
        File to = new File(tmp.getRoot(), name);
        Files.copy(new File(getClass().getResource(resource).toURI()).toPath(), to.toPath());
        return to;
    }

    @Test
    public void targetInstanceOfTheTemplatesSummaryTaxonomyIsSaved() throws Exception {
        copy("/com/belnonex/xml/xbrl/gl/srcd/gl-mini.xsd", "gl-mini.xsd");
        copy("summary.xsd", "summary.xsd");
        File template = copy("template.xml", "template.xml");
        File gl = copy("template.xml", "gl.xml");

        String printed = runMain(new String[] {template.getPath(), gl.getPath()});

        assertTrue(printed, printed.indexOf("END OF PROCESS.") > 0);
        String target = new String(Files.readAllBytes(new File(tmp.getRoot(), "t1.xml").toPath()), "UTF-8");
        assertTrue(target, target.indexOf("<link:schemaRef xlink:href=\"summary.xsd\"") > 0);
    }

    @Test
    public void aTemplateThatCannotBeLoadedStopsTheRun() throws Exception {
        File gl = new File(tmp.getRoot(), "gl.xml");
        String printed = runMain(new String[] {new File(tmp.getRoot(), "no-such-template.xml").getPath(), gl.getPath()});
        assertTrue(printed, printed.indexOf("NO GL Instance loaded. Stop the process.") > 0);
        assertFalse(new File(tmp.getRoot(), "t1.xml").exists());
    }
}
