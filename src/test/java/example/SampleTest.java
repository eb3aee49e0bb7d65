package example;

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
 * example.Sample (main) runs the GL SRCD processor over each GL instance given: the summary
 * reporting taxonomy of its document information (t1, shop.xsd) is loaded and its target
 * instance saved beside the GL instance. The GL instance has no entries, so the target instance
 * holds no facts; its first summary reporting taxonomy, without an ID, is reported.
 */
public class SampleTest {

    private static final String DIR = "/com/belnonex/xml/xbrl/gl/srcd/";

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String runMain(String[] args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Sample.main(args);
        } finally {
            System.setOut(out);
        }
        return new String(printed.toByteArray(), "UTF-8");
    }

    @Test
    public void targetInstanceOfTheSummaryTaxonomyIsSavedBesideTheGLInstance() throws Exception {
        String[] names = {"gl-instance.xml", "gl-mini.xsd", "shop.xsd"};
        for (int i = 0; i < names.length; i++) {
            Files.copy(new File(getClass().getResource(DIR + names[i]).toURI()).toPath(), new File(tmp.getRoot(), names[i]).toPath());
        }
        File missing = new File(tmp.getRoot(), "no-such-gl.xml");

        String printed = runMain(new String[] {missing.getPath(), new File(tmp.getRoot(), "gl-instance.xml").getPath()});

        assertTrue(printed, printed.indexOf("NO GL Instance loaded") > 0);
        assertTrue(printed, printed.indexOf("summaryReportingTaxonmySetID must be empty or not specified") > 0);
        String target = new String(Files.readAllBytes(new File(tmp.getRoot(), "t1.xml").toPath()), "UTF-8");
        assertTrue(target, target.indexOf("<link:schemaRef xlink:href=\"shop.xsd\"") > 0);
    }
}
