package com.belnonex.xml.xbrl.etax;

import static org.junit.Assert.assertEquals;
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
 * ETaxCutterMain behind its expiry check and the licence check: what its main does after the check,
 * new ETaxCutter().cut(input, output), run from a folder whose taxonomy/ holds taxonomyConf.csv and
 * the form's taxonomy (the cutter's data folder, "taxonomy" in the working folder, set to that
 * folder here). Messages go to standard error.
 */
public class ETaxCutterTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private boolean ok;

    private String cut(File input, File out) throws Exception {
        ETaxCutter cutter = new ETaxCutter();
        cutter.setDataFolder(new File(getClass().getResource("taxonomy").toURI()).getPath());
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            ok = cutter.cut(input.getPath(), out.getPath());
        } finally {
            System.setErr(err);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void theInstanceIsCutOutWithItsTaxonomy() throws Exception {
        File out = tmp.newFolder("out");
        String log = cut(new File(getClass().getResource("filing.xml").toURI()), out);
        assertTrue(log, ok);
        assertTrue(log, log.indexOf("[ERROR]") < 0);
        // the form's taxonomy beside the instance, named by form, identifier and period end
        assertTrue(new File(out, "hoa.xsd").exists());
        String instance = new String(Files.readAllBytes(new File(out, "HOA110_1234567890_2010-03-31.xbrl").toPath()), "UTF-8");
        assertTrue(instance, instance.indexOf("xsi:schemaLocation=\"http://example.com/etax/hoa hoa.xsd\"") > 0);
        assertTrue(instance, instance.indexOf(":Income numericContext=\"FY\">5000000<") > 0);
    }

    @Test
    public void aFileThatIsNoETaxDocumentIsReported() throws Exception {
        File out = tmp.newFolder("out");
        String log = cut(new File(getClass().getResource("taxonomy/hoa/hoa.xsd").toURI()), out);
        assertFalse(ok);
        assertTrue(log, log.indexOf("このファイルはe-Tax文書ではありません") > 0);
        assertEquals(0, out.list().length);
    }
}
