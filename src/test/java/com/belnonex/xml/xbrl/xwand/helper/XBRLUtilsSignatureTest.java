package com.belnonex.xml.xbrl.xwand.helper;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The signatures formula evaluation keys typed dimension values by: the formula form leaves out
 * the "id" attribute, the plain form keeps it.
 */
public class XBRLUtilsSignatureTest {

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        return doc.getDocumentElement();
    }

    @Test
    public void formulaSignatureLeavesOutIdOnEveryLevel() throws Exception {
        Element e = parse("<a:v xmlns:a='urn:a' id='x1' b='2'><a:c id='x2'>7</a:c></a:v>");
        assertEquals("<{urn:a}v {}b=\"2\" {}id=\"x1\"><{urn:a}c {}id=\"x2\">7</></>",
                     XBRLUtils.getSignature(null, e, null, null));
        assertEquals("<{urn:a}v {}b=\"2\" {}id=\"x1\"><{urn:a}c {}id=\"x2\">7</></>",
                     XBRLUtils.getSignature(null, e, null, null, false));
        assertEquals("<{urn:a}v {}b=\"2\"><{urn:a}c>7</></>",
                     XBRLUtils.getSignature(null, e, null, null, true));
    }

    @Test
    public void namespacedIdStaysInFormulaSignature() throws Exception {
        Element e = parse("<a:v xmlns:a='urn:a' a:id='k'>7</a:v>");
        assertEquals("<{urn:a}v {urn:a}id=\"k\">7</>",
                     XBRLUtils.getSignature(null, e, null, null, true));
    }
}
