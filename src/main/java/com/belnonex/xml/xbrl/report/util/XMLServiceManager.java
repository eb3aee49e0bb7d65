/*
 * Creates and parses DOM documents with namespace awareness, building a fresh factory and builder
 * on each call. It also serializes a document to a stream as indented UTF-8 through a Transformer
 * that has no stylesheet.
 */
package com.belnonex.xml.xbrl.report.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Makes, reads and writes the DOM documents of the spreadsheet reports (namespace aware, UTF-8).
 */
public class XMLServiceManager {

    private DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Configuration failures become unchecked exceptions that keep only the message, so
            // callers of newDocument and parse need not catch them.
            throw new IllegalStateException(e.getMessage());
        }
    }

    public Document newDocument() {
        return newBuilder().newDocument();
    }

    public Document parse(InputStream in) throws SAXException, IOException {
        return newBuilder().parse(in);
    }

    public void output(OutputStream out, Document doc) throws TransformerException, IOException {
        // A transformer without a stylesheet copies the DOM tree as it is into the stream.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        // The stream is flushed but not closed, so the caller still owns it.
        out.flush();
    }
}
