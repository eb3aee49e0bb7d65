/*
 * Parses XML at a URI into a DOM Document for XLink processing. The constructor prepares a
 * namespace-aware, coalescing, non-validating DocumentBuilder with XInclude off, and with external
 * entities and external DTD loading off where the implementation accepts those features. The
 * builder can be replaced later through `setDocumentBuilder` or a parser entry in XLinkProperties;
 * a replacement is used as given, without this setup. Failures become XLinkException with type 3
 * and code 12290 for construction or 12292 for parsing.
 */
package com.belnonex.xml.xlink.datamodel;

import com.belnonex.xml.xlink.processor.XLinkException;
import com.belnonex.xml.xlink.processor.XLinkProperties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DomBuilderForXLink {

    private XLinkProperties properties;
    private DocumentBuilder builder;

    public DomBuilderForXLink() throws XLinkException {
        try {
            DocumentBuilderFactory factoryDocumentBuilder = DocumentBuilderFactory.newInstance();
            factoryDocumentBuilder.setCoalescing(true);
            factoryDocumentBuilder.setNamespaceAware(true);
            factoryDocumentBuilder.setValidating(false);
            // Feature names are parser-specific, so each is tried separately and an unsupported
            // one is skipped rather than failing the whole setup.
            setFeatureIfSupported(factoryDocumentBuilder,
                                  "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(factoryDocumentBuilder,
                                  "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(factoryDocumentBuilder,
                                  "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factoryDocumentBuilder.setXIncludeAware(false);
            builder = factoryDocumentBuilder.newDocumentBuilder();
        } catch (Exception e){
            throw new XLinkException((short) 3, 12290);
        }

        if (null == builder) {
            throw new XLinkException((short) 3, 12290);
        }
    }

    /**
     * `setFeature` throws ParserConfigurationException for an unrecognised feature; swallowing it
     * lets construction go on with the parser's default for that feature.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory,
                                              String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Exception e) {
            // feature not recognised by this parser implementation
        }
    }

    public void setProperties(XLinkProperties props) {
        if (null == props) {
            return;
        }

        properties = props;

        // A value under this key must be a DocumentBuilder, or the cast throws ClassCastException;
        // without the key the current builder is kept.
        Object parser = properties.get("http://www.belnonex.com/xml/xlink/parser");
        if (null != parser) {
            builder = (DocumentBuilder)parser;
        }

        return;
    }

    public XLinkProperties getProperties() {
        return properties;
    }

    public void setDocumentBuilder(DocumentBuilder docBuilder) {
        if (null == docBuilder) {
            return;
        }

        builder = docBuilder;
        return;
    }

    public DocumentBuilder getDocumentBuilder() {
        return builder;
    }

    /**
     * Every failure, including I/O and parse errors and the null check's own exception caught just
     * below, is rethrown as a new XLinkException with code 12292, and the original exception is
     * not passed on.
     */
    public Document build ( String uri) throws XLinkException {
        try {
            Document dom = builder.parse(uri);
            if (null == dom) {
                throw new XLinkException((short) 3, 12292);
            }
            return dom;
        } catch (Exception e) {
            throw new XLinkException((short) 3, 12292);
        }
    }
}
