package com.belnonex.xml.xbrl.apps.taxreporter;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
  * Creates  HTML report
  */
public class HTMLCreator{
    /**
     * Outputs instance as HTML using XSLT style sheet
     * @param doc	The document of instance for text output
     * @param styleSheetPath The path of the style sheet
     * @param outputPath The path of the output
     */
    protected void outputToHTML(Document doc, String styleSheetPath, String outputPath) {
        // The path is passed to StreamResult as a system ID, so it names where the transformer
        // writes the HTML.
        outputToHTML(doc, styleSheetPath, new StreamResult(outputPath));
    }

    /**
     * Outputs instance as HTML using XSLT style sheet
     * @param doc	The document to create the text for
     * @param styleSheetPath The path of the style sheet
     * @param outputRes The result object of the output
     */
    protected void outputToHTML(Document doc, String styleSheetPath, Result outputRes) {
        

        // Failures are only printed to standard error and never rethrown, so callers cannot tell
        // whether the HTML was written.
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            // A new factory and style sheet are built on every call, and the style sheet path is
            // read as a system ID.
            Transformer transformer = factory.newTransformer(new StreamSource(styleSheetPath));
            transformer.transform(new DOMSource(doc), outputRes);
        } 
        catch (TransformerFactoryConfigurationError tfce) {
            System.err.println("Configuration Error : " + tfce.getMessage());
        }
        catch (TransformerConfigurationException tce) {
            System.err.println("Configuration Error : " + tce.getMessage());
        }
        catch (TransformerException te) {
            System.err.println("Exception : " + te.getMessage());
        }
    }
}
