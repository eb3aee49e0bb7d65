/*
 * Runs CSV2TaxonomySet.main on small CSV files in a temporary folder and reads back the schema and
 * label linkbase it writes. The first test checks that two rows, separated by a blank line, become
 * two concepts whose id and name derive from the code column, that the schema refers to the label
 * file, and that the labels carry the code label role. The second test runs main under a
 * SecurityManager that turns System.exit into an exception. It checks that a bad period type ends
 * with status 1 and leaves no schema.
 */
package com.belnonex.xml.xbrl.dm.cui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CSV2TaxonomySet (main) builds a taxonomy from CSV rows (label,TYPE,PERIODTYPE,BALANCE,CODE...),
 * one concept a row named after its code, and saves the schema with its label linkbase.
 */
public class CSV2TaxonomySetTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so file names such as shop.csv
     * cannot clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Reads the whole file as UTF-8, the encoding the CSV is written in.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void rowsBecomeConceptsWithLabels() throws Exception {
        File csv = tmp.newFile("shop.csv");
        // The empty middle line and the missing balance of Employees check that blank lines and an
        // absent balance are accepted.
        Files.write(csv.toPath(), "Sales,monetaryItemType,duration,credit,1010\n\nEmployees,decimalItemType,instant,,2010\n".getBytes("UTF-8"));
        // Only paths are given for the outputs; main must create both files.
        File xsd = new File(tmp.getRoot(), "shop.xsd");
        File lab = new File(tmp.getRoot(), "shop-lab.xml");

        CSV2TaxonomySet.main(new String[] {csv.getPath(), xsd.getPath(), lab.getPath()});

        String schema = read(xsd);
        assertTrue(schema, schema.indexOf("shop-lab.xml") > 0);
        // The id joins the schema base name shop, code_ and the row code: for example, 1010 gives
        // shop_code_1010, while the name drops the shop_ prefix.
        assertTrue(schema, schema.indexOf("id=\"shop_code_1010\" name=\"code_1010\"") > 0);
        assertTrue(schema, schema.indexOf("type=\"xbrli:monetaryItemType\" xbrli:balance=\"credit\" xbrli:periodType=\"duration\"") > 0);
        assertTrue(schema, schema.indexOf("id=\"shop_code_2010\" name=\"code_2010\"") > 0);
        assertTrue(schema, schema.indexOf("roleURI=\"http://xml.belnonex.com/xbrl/mapping/codeLabel\"") > 0);
        String labels = read(lab);
        // The locator points into the schema by its relative file name and the concept id.
        assertTrue(labels, labels.indexOf("xlink:href=\"shop.xsd#shop_code_1010\"") > 0);
        assertTrue(labels, labels.indexOf(">Sales</label>") > 0);
        assertTrue(labels, labels.indexOf(">Employees</label>") > 0);
        assertTrue(labels, labels.indexOf("xlink:role=\"http://xml.belnonex.com/xbrl/mapping/codeLabel\"") > 0);
    }

    @Test
    public void rowWithABadPeriodTypeSavesNothing() throws Exception {
        File csv = tmp.newFile("bad.csv");
        // The first row is valid and the second has yearly as its period type, which is neither
        // instant nor duration, so one bad row must stop the whole save.
        Files.write(csv.toPath(), "Sales,monetaryItemType,duration,credit,1010\nCost,monetaryItemType,yearly,debit,1020\n".getBytes("UTF-8"));
        File xsd = new File(tmp.getRoot(), "bad.xsd");

        // the failure ends the process with status 1, so calling scripts see it
        assertEquals(1, exitStatus(new String[] {csv.getPath(), xsd.getPath(), new File(tmp.getRoot(), "bad-lab.xml").getPath()}));
        assertFalse(xsd.exists());
    }

    /** Runs main with its System.exit turned into an exception; gives the status, -1 if main returned. */
    private static int exitStatus(String[] args) {
        // A one-element array lets the anonymous manager store the status; -1 remains only when
        // checkExit is never called.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything so that only exit is intercepted; checkExit records
        // the status and throws, which unwinds main before the JVM can stop.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) {}
            public void checkExit(int s) { status[0] = s; throw new SecurityException("exit " + s); }
        });
        try {
            CSV2TaxonomySet.main(args);
        } catch (SecurityException e) {
        } finally {
            // The previous manager is restored in finally whether main returned, exited or threw,
            // so later tests run under the usual manager.
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
