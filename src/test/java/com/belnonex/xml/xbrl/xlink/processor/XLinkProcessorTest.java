/*
 * Writes small XML documents to temporary files and checks XLinkProcessor on them.
 * createXLinkDataSet finds the one extended link, and its locator's element() pointer resolves to
 * the element it names. getFragments evaluates element() pointers both on the hub document of a
 * built data set and on a plain URI before any data set exists.
 */
package com.belnonex.xml.xbrl.xlink.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.w3c.dom.Element;

public class XLinkProcessorTest {

    @Test
    public void locatorIsResolvedToTheElementItPointsTo() throws Exception {
        File f = File.createTempFile("xlink", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // The element() scheme's /1/2 is the second child of the root element, so the locator must
        // resolve to the second target, which has no id, and not to the first.
        w.write("<root xmlns:xlink='http://www.w3.org/1999/xlink'>"
                + "<target id='t1'>first</target><target>second</target>"
                + "<link xlink:type='extended'>"
                + "<loc xlink:type='locator' xlink:href='#element(/1/2)' xlink:label='a'/>"
                + "</link></root>");
        w.close();

        XLinkProcessor processor = new XLinkProcessor();
        assertTrue(processor.createXLinkDataSet(f.toURI().toString()));

        // Declarations are grouped per document; the hub document is the one the data set was
        // created from.
        XLinkDeclarationList declarations = processor.getDataSet().getXLinkDeclarations()
            .get(processor.getHubDocument());
        assertEquals(1, declarations.getLength());
        LocatorList locators = ((XLinkDeclaration) declarations.item(0)).getLocators();
        assertEquals(1, locators.getLength());
        Locator locator = locators.item(0);
        NodeSet resources = processor.getResourceObjects(locator);
        assertEquals(1, resources.getLength());
        assertEquals("second", ((Element) resources.item(0)).getTextContent());

        // /1/1 selects the first child of the root, the target with id t1.
        NodeSet fragments = processor.getFragments(processor.getHubDocument(), "element(/1/1)");
        assertEquals("first", ((Element) fragments.item(0)).getTextContent());
    }

    @Test
    public void fragmentsAreReadBeforeAnyDataSetIsBuilt() throws Exception {
        File f = File.createTempFile("xlink", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<root><target>first</target></root>");
        w.close();

        // A fresh processor is given a URI string rather than a loaded document, so the fragment
        // lookup has to load the file itself.
        NodeSet fragments = new XLinkProcessor().getFragments(f.toURI().toString(), "element(/1/1)");
        assertEquals(1, fragments.getLength());
        assertEquals("first", ((Element) fragments.item(0)).getTextContent());
    }
}
