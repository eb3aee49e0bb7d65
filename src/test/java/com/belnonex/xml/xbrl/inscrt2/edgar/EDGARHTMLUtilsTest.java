/*
 * Checks that EDGARHTMLUtils.parseHTML closes unclosed col and colgroup tags so that the two
 * colgroup start tags in one table give a single colgroup element.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The EDGAR text block support reads pasted HTML through EDGARHTMLUtils.parseHTML.
 */
public class EDGARHTMLUtilsTest {

    @Test
    public void aTableWithTwoColgroupsIsParsedIntoOneColgroupHoldingTheCols() throws Exception {
        // The input leaves col, colgroup and tr unclosed, so the parser has to decide where each
        // one ends.
        Document doc = EDGARHTMLUtils.parseHTML("", "http://www.w3.org/1999/xhtml", new StringReader(
                "<html><body><table><colgroup><col><col><colgroup><col><tr><td>1</td></tr></table></body></html>"));
        NodeList colgroups = doc.getElementsByTagName("colgroup");
        assertEquals(1, colgroups.getLength());
        assertEquals(2, colgroups.item(0).getChildNodes().getLength());
    }
}
