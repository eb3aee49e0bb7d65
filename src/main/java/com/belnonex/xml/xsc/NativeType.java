/*
 * Reads the native binding of an element from the appinfo of its annotation and keeps the values
 * it finds. The class loads a compiled schema corpus once from a classpath resource by Java
 * deserialization; if the resource is missing or cannot be read, getSchemaCorpus returns null.
 * getDefinitionNode picks the first binding element out of the appinfo text, and the constructor
 * reads that element's attributes into immutable fields. When a length is given by reference, the
 * constructor builds a nested NativeType from the child element of that name.
 */
package com.belnonex.xml.xsc;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The native binding of an element (namespace http://belnonex.com/xml/2003/nativeBinding), read
 * from the appinfo of its annotation: the attributes myStartDelim, myEndDelim and length, each
 * either a value or, under the names myStartDelimRef, myEndDelimRef and lengthRef, a reference.
 * A length given by reference is read from the child element named by it as a native type of its
 * own.
 */
final class NativeType {

    static final String XNT_URI = "http://belnonex.com/xml/2003/nativeBinding";
    private static final String COMPILED_NATIVE_SCHEMA_LOCATION = "schemas/nativeBinding.xsc";

    private static final SchemaCorpus m_corpus;

    static {
        SchemaCorpus corpus = null;
        // The name is relative, so it resolves against this class's package on the classpath.
        URL url = NativeType.class.getResource(COMPILED_NATIVE_SCHEMA_LOCATION);
        if (url != null) {
            try {
                InputStream is = url.openStream();
                try {
                    ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(is));
                    // The resource must hold one serialized SchemaCorpus; any other content fails
                    // the cast or readObject, and the catch below leaves corpus null.
                    corpus = (SchemaCorpus)ois.readObject();
                } finally {
                    // Closing the underlying stream in finally releases it even when
                    // deserialization throws.
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        m_corpus = corpus;
    }

    private final String m_myStartDelimValue;
    private final String m_myStartDelimRef;
    private final String m_myEndDelimValue;
    private final String m_myEndDelimRef;
    private final int m_lengthValue;
    private final NativeType m_lengthNativeType;

    NativeType(Node definition, boolean isGlobal, String name, SchemaCompilerErrorHandler errorHandler) {
        Element elem = definition instanceof Element ? (Element)definition : null;
        m_myStartDelimValue = attribute(elem, "myStartDelim");
        m_myStartDelimRef = attribute(elem, "myStartDelimRef");
        m_myEndDelimValue = attribute(elem, "myEndDelim");
        m_myEndDelimRef = attribute(elem, "myEndDelimRef");
        // -1 means no usable length: it covers both a missing attribute and text that does not
        // parse, for example " 12 " gives 12 after trimming and "abc" gives -1.
        int length = -1;
        String lengthValue = attribute(elem, "length");
        if (lengthValue != null) {
            try {
                length = Integer.parseInt(lengthValue.trim());
            } catch (NumberFormatException nfe) {
                length = -1;
            }
        }
        m_lengthValue = length;
        NativeType lengthType = null;
        String lengthRef = attribute(elem, "lengthRef");
        if (lengthRef != null && elem != null) {
            // Only direct children are searched, and the first one whose local name equals the
            // reference wins.
            for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element && lengthRef.equals(child.getLocalName())) {
                    // The nested type reads its own attributes from that child, so a lengthRef on
                    // the child nests again.
                    lengthType = new NativeType(child, false, lengthRef, errorHandler);
                    break;
                }
            }
        }
        m_lengthNativeType = lengthType;
    }

    private static String attribute(Element elem, String name) {
        if (elem == null)
            return null;
        // The namespaced form is tried first and the unqualified attribute is the fallback. An
        // empty value counts as absent in both, so callers see null rather than "".
        String value = elem.getAttributeNS(XNT_URI, name);
        if (value == null || value.length() == 0)
            value = elem.getAttribute(name);
        return value != null && value.length() > 0 ? value : null;
    }

    /**
     * The compiled native binding schema, or null when it is not shipped.
     */
    static SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    /**
     * The first native binding element of the appinfo text, or null.
     */
    static Node getDefinitionNode(String appinfo) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Wrapping the fragment in a root that declares the xnt prefix lets appinfo with
            // several top-level nodes, or with bare xnt: prefixes, parse as one namespace-aware
            // document.
            String xml = "<root xmlns:xnt='" + XNT_URI + "'>" + appinfo + "</root>";
            Node node = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement().getFirstChild();
            for (; node != null; node = node.getNextSibling()) {
                // Text, comments and elements of other namespaces are skipped.
                if (node.getNodeType() == Node.ELEMENT_NODE && XNT_URI.equals(node.getNamespaceURI()))
                    return node;
            }
        } catch (Exception ex) {
            // appinfo that is not well-formed holds no native binding
        }
        return null;
    }

    String getMyStartDelimValue() {
        return m_myStartDelimValue;
    }

    String getMyStartDelimRef() {
        return m_myStartDelimRef;
    }

    String getMyEndDelimValue() {
        return m_myEndDelimValue;
    }

    String getMyEndDelimRef() {
        return m_myEndDelimRef;
    }

    int getLengthValue() {
        return m_lengthValue;
    }

    NativeType getLengthNativeType() {
        return m_lengthNativeType;
    }
}
