/*
 * Runs MultipleInstanceSubmissionProcessor on instance files under test resources and inspects the
 * output folder it fills. main takes the destination folder first and then the instance paths,
 * while createFilesForSubmission takes the paths first and the destination second. One test checks
 * the copied instances and the order and contents of the combined information file. One checks
 * that two instances naming the same HTML file raise MultipleInstanceSubmissionProcessorException
 * and leave no information file. One checks that an output folder equal to the instance's own
 * folder is refused and the instance is left unchanged.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The batch program MultipleInstanceSubmissionProcessor: two instances, each with its presentation
 * information file, into one submission folder with one combined information file.
 */
public class MultipleInstanceSubmissionProcessorTest {

    /**
     * Resolves a resource relative to this class's package to a file system path; getResource
     * returns null for a missing resource, so the call chain then fails with a
     * NullPointerException.
     */
    private String path(String name) throws Exception {
        return new File(getClass().getResource(name).toURI()).getPath();
    }

    @Test
    public void mainCopiesTheInstancesAndWritesOneInformationFileForBoth() throws Exception {
        File dest = Files.createTempDirectory("submission").toFile();
        // The arguments list sub before parent, so the parent-first order asserted below does not
        // come from argument order.
        MultipleInstanceSubmissionProcessor.main(new String[] {
            dest.getPath(), path("b/sub.xbrl"), path("a/parent.xbrl")});

        assertTrue(new File(dest, "parent.xbrl").isFile());
        assertTrue(new File(dest, "sub.xbrl").isFile());
        // named after the first instance in file name order
        File info = new File(dest, "parent-information.xml");
        assertTrue(info.isFile());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(info);
        assertEquals("2", doc.getElementsByTagName("InstanceCount").item(0).getTextContent());
        NodeList names = doc.getElementsByTagName("InstanceFileName");
        assertEquals(2, names.getLength());
        // Instance names are recorded without their .xbrl extension.
        assertEquals("parent", names.item(0).getTextContent());
        assertEquals("sub", names.item(1).getTextContent());
        NodeList files = doc.getElementsByTagName("FileName");
        // BS1.htm belongs to parent, as the duplicate test shows, so the HTML file names follow
        // the same order as the instance names.
        assertEquals("BS1.htm", files.item(0).getTextContent());
        assertEquals("BS2.htm", files.item(1).getTextContent());
    }

    @Test
    public void twoInstancesShowingTheSameHtmlFileAreRefused() throws Exception {
        File dest = Files.createTempDirectory("submission").toFile();
        try {
            new MultipleInstanceSubmissionProcessor().createFilesForSubmission(
                new String[] {path("a/parent.xbrl"), path("dup/other.xbrl")}, dest.getPath());
            // Reached only if no exception is thrown; parent and dup/other both name BS1.htm.
            fail("BS1.htm is named twice");
        } catch (MultipleInstanceSubmissionProcessorException e) {
            // The message must name the clashing file, and it is also the failure text if it does
            // not.
            assertTrue(e.getMessage(), e.getMessage().indexOf("BS1.htm") >= 0);
        }
        // Neither instance's information file exists afterwards, so a refused run writes no
        // combined information file.
        assertEquals(false, new File(dest, "other-information.xml").exists());
        assertEquals(false, new File(dest, "parent-information.xml").exists());
    }

    @Test
    public void theInputsOwnFolderNamedRelativelyIsRefusedAndTheInstanceKept() throws Exception {
        // The folder is created under the relative path target, so dir.getPath() stays relative
        // while the instance path below is absolute; the two strings differ although they name the
        // same folder.
        File dir = Files.createTempDirectory(Paths.get("target"), "submission").toFile();
        File instance = new File(dir.getAbsoluteFile(), "parent.xbrl");
        Files.copy(new File(path("a/parent.xbrl")).toPath(), instance.toPath());
        // The instance's information file is copied beside it, matching the layout of the a
        // resource folder.
        Files.copy(new File(path("a/parent-information.xml")).toPath(), new File(dir, "parent-information.xml").toPath());
        // The length is taken before the call and compared afterwards, showing the instance was
        // neither overwritten nor truncated.
        long length = instance.length();
        try {
            new MultipleInstanceSubmissionProcessor().createFilesForSubmission(
                new String[] {instance.getPath()}, dir.getPath());
            fail("the output folder is the instance's own folder");
        } catch (MultipleInstanceSubmissionProcessorException e) {
            // The message must mention 出力フォルダ, the output folder.
            assertTrue(e.getMessage(), e.getMessage().indexOf("出力フォルダ") >= 0);
        }
        assertEquals(length, instance.length());
    }
}
