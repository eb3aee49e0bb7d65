/*
 * Runs the HTML and spreadsheet diff reporters through their main methods, passing the first file,
 * the second file and the output path. The inputs are the two versions of the shop taxonomy and
 * instance. The written output is read back as plain text, and the test searches it for the added,
 * removed and modified entries. One test checks HTMLUtils.makeSpanBold across two adjacent text
 * nodes. Two others cover the HTML reporter's output folder: running twice into an existing folder
 * beside a bare file name, and failing when the parent folder is missing.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The diff reporters' mains behind the licence check, on the two versions of the shop taxonomy
 * and instance: v2 adds concept Tax, removes the arc Profit-Cost and changes the label of Sales;
 * in the instances the value of Sales changes and the context FY2025 is added.
 */
public class DiffReportersTest {
    @Rule
    public LicensedState licensed = new LicensedState();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) throws Exception {
        // Resources are resolved from the diff package root and turned into file system paths,
        // because main takes paths. Going through toURI decodes escaped characters such as spaces.
        return new File(getClass().getResource("/com/belnonex/xml/xbrl/diff/" + name).toURI()).getPath();
    }

    /** The text of a written page, tags dropped. */
    private static String text(File file) throws Exception {
        String s = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Tags are dropped, the reports' entities are replaced and whitespace runs are collapsed,
        // so phrases split across cells or lines still match. For example, "<td>Added</td>"
        // followed by a newline and "<td>Context</td>" becomes "Added Context".
        return s.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&gt;", ">").replaceAll("\\s+", " ");
    }

    @Test
    public void htmlReportShowsAddedRemovedAndChangedItems() throws Exception {
        File out = new File(tmp.getRoot(), "shop-diff.html");
        HTMLReporter.main(new String[] {path("v1/shop.xsd"), path("v2/shop.xsd"), out.getPath()});
        String frameset = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // The main output is only a frameset. Its pages sit in a folder named after the output
        // file without its extension, here shop-diff.
        assertTrue(frameset, frameset.indexOf("src=\"shop-diff/menu.html\"") >= 0);
        StringBuffer pages = new StringBuffer();
        // All pages are joined into one text, so each expected entry may appear on any page.
        File[] files = new File(tmp.getRoot(), "shop-diff").listFiles();
        for (int i = 0; i < files.length; i++) pages.append(text(files[i]));
        String all = pages.toString();
        assertTrue(all, all.indexOf("Added Element Declaration s:Tax") >= 0);
        assertTrue(all, all.indexOf("Removed Presentation Link Profit (s:Profit) -- s:Cost") >= 0);
        assertTrue(all, all.indexOf("Modified Value \"Sales\" -> \"Net sales\"") >= 0);
    }

    @Test
    public void spreadsheetReportShowsAddedContextAndChangedValue() throws Exception {
        File out = new File(tmp.getRoot(), "shop-diff.xml");
        // Instances are compared here; the workbook is written as XML to the given path.
        XMLSSReporter.main(new String[] {path("v1/shop-instance.xml"), path("v2/shop-instance.xml"), out.getPath()});
        String book = text(out);
        assertTrue(book, book.indexOf("Added Context FY2025") >= 0);
        assertTrue(book, book.indexOf("Modified Numeric Item Sales (s:Sales) [FY2024, JPY]") >= 0);
        assertTrue(book, book.indexOf("Modified Value \"100\" -> \"120\"") >= 0);
    }

    /** A bold range (the reporters' espan) that begins in one text node runs on into the next. */
    @Test
    public void boldRangeRunsOnIntoTheNextTextNode() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element cell = doc.createElement("td");
        cell.appendChild(doc.createTextNode("abc"));
        cell.appendChild(doc.createTextNode("def"));
        // The range 1 to 5 of the cell's joined text "abcdef", end excluded, is "bcde". It starts
        // in the first text node and ends in the second, so it may be split into several b
        // elements, whose texts are joined below.
        HTMLUtils.makeSpanBold(cell, 1, 5);
        StringBuffer bold = new StringBuffer();
        NodeList bs = cell.getElementsByTagName("b");
        for (int i = 0; i < bs.getLength(); i++) bold.append(bs.item(i).getTextContent());
        assertEquals("bcde", bold.toString());
        assertEquals("abcdef", cell.getTextContent());
    }

    @Test
    public void reportToABareFileNameRunsAgainIntoItsExistingFolder() throws Exception {
        // A name without a folder is written beside the working directory, as from a command line.
        File out = new File("shop-diff-again.html");
        File dir = new File("shop-diff-again");
        try {
            HTMLReporter.main(new String[] {path("v1/shop.xsd"), path("v2/shop.xsd"), out.getPath()});
            // The second run goes into the folder the first run left behind and must succeed.
            HTMLReporter.main(new String[] {path("v1/shop.xsd"), path("v2/shop.xsd"), out.getPath()});
            assertTrue(new File(dir, "menu.html").isFile());
        } finally {
            // These files are outside the temporary folder, so they are removed here even on
            // failure. listFiles gives null if the folder was never made, which the loop guards
            // against.
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) files[i].delete();
            dir.delete();
            out.delete();
        }
    }

    @Test
    public void reportIntoMissingFolderFails() throws Exception {
        // The parent folder is never created inside the temporary root.
        String out = new File(tmp.getRoot(), "no-such-folder/shop-diff.html").getPath();
        try {
            HTMLReporter.main(new String[] {path("v1/shop.xsd"), path("v2/shop.xsd"), out});
            fail("no XBRLDiffException");
        } catch (XBRLDiffException e) {
            // The exception's message must name the missing folder.
            assertTrue(e.getMessage(), e.getMessage().indexOf("no-such-folder") >= 0);
        }
    }
}
