/*
 * Parses an XML Schema document with SAX and builds an XSCSchema in a parsing context that all
 * factories share; this parser is the bottom content handler on a stackable reader. Each parse
 * call sets up a reader, pushes this handler, runs the parse and returns the context's root.
 * startElement routes the top-level schema element by parse state: top-level and validation parses
 * use the schema factory, while include, redefine and import parses use the factory that setParser
 * stored beforehand. Nested parsers link to their parent so that repeated resources and clashing
 * imports can be detected. Errors go to the reader's error channels.
 */
package com.belnonex.xml.xmlschema.parser;

import com.belnonex.xml.esax.HandlerStackableXMLReader;
import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xmlschema.component.XSCImportSchemaFactory;
import com.belnonex.xml.xmlschema.component.XSCIncludeSchemaFactory;
import com.belnonex.xml.xmlschema.component.XSCRedefineSchemaFactory;
import com.belnonex.xml.xmlschema.component.XSCSchema;
import com.belnonex.xml.xmlschema.component.XSCSchemaFactory;
import com.belnonex.xml.xmlschema.util.XSAbsolutePath;

import java.io.IOException;
import java.text.MessageFormat;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLSchemaParser extends StackableContentHandlerImpl {
    public static final String SCHEMA_ELEMENT =
        "schema";

    /**
     * startElement treats any state up to PARSE_STATE_VALIDATE as a top-level schema parse, so the
     * numeric order of these values matters.
     */
    public static final int PARSE_STATE_SCHEMA = 0;
    public static final int PARSE_STATE_VALIDATE = 1;
    public static final int PARSE_STATE_INCLUDE = 2;
    public static final int PARSE_STATE_IMPORT = 3;
    public static final int PARSE_STATE_REDEFINE = 4;

    /**
     * Holds the stackable reader, locator, root schema and target namespace, and is passed to
     * every factory create call.
     */
    public XMLSchemaParsingContext m_context;
    public SAXParser m_saxParser = null;
    public XMLReader m_xmlReader = null;
    public ErrorHandler m_errorHandler = null;
    public EntityResolver m_resolver = null;
    public String m_schemaResourceURI = null;
    /**
     * The validating parse overloads switch this to PARSE_STATE_VALIDATE and setParser switches it
     * to a nested state; reset does not change it.
     */
    public int m_parseStatus = PARSE_STATE_SCHEMA;
    /**
     * The parser of the enclosing schema, set by the nested parse overload; isNestSchemaResource
     * walks this chain and isConflictImportedNamespace checks it.
     */
    private com.belnonex.xml.xmlschema.parser.XMLSchemaParser m_parent = null;
    public java.util.Vector m_uriList = new java.util.Vector();

    /**
     * Namespace that setParser received for an import; a child parser compares against it.
     */
    public String m_importNamespace = null;

    /**
     * The schema factory is created on first use and reused after reset; the other three are only
     * ever set through setParser.
     */
    private XSCSchemaFactory m_schemaFactory = null;
    private XSCIncludeSchemaFactory m_includeFactory = null;
    private XSCRedefineSchemaFactory m_redefineFactory = null;
    private XSCImportSchemaFactory m_importFactory = null;

    /**
     * Leaves m_context unset; setParser checks for that and returns false.
     */
    private XMLSchemaParser() {
    }

    public XMLSchemaParser(XMLSchemaPool schemaPool) {
        m_context = new XMLSchemaParsingContext(schemaPool);
    }

    /**
     * Sets the root ahead of time, so parse returns this schema when startElement never replaces
     * it, as in nested states or when the schema factory returns null.
     */
    public XMLSchemaParser(XMLSchemaPool schemaPool, XSCSchema schema) {
        m_context = new XMLSchemaParsingContext(schemaPool);
        m_context.m_root = schema;
    }



    /**
     * Delegates with no parent and leaves the current parse state unchanged.
     */
    public final XSCSchema parse(InputSource inputSource, SAXParser parser, ErrorHandler errHandler)
        throws SAXException, java.io.IOException, ParserConfigurationException {
            return parse(inputSource, parser, errHandler, (XMLSchemaParser)null);
    }

    public final XSCSchema parse(InputSource inputSource, SAXParser parser, ErrorHandler errHandler,
                                 java.util.Vector schemaSourceList)
        throws SAXException, java.io.IOException, ParserConfigurationException {

            // Only changes the state; startElement handles VALIDATE the same way as SCHEMA, and
            // the list is just stored in the context here.
            m_parseStatus = PARSE_STATE_VALIDATE;
            m_context.m_schemaSourceList = schemaSourceList;

            return parse(inputSource, parser, errHandler, (XMLSchemaParser)null);
    }

    public final XSCSchema parse(InputSource inputSource, SAXParser parser, ErrorHandler errHandler,
                                 String schemaLocation)
        throws SAXException, java.io.IOException, ParserConfigurationException {

            m_parseStatus = PARSE_STATE_VALIDATE;
            m_context.m_schemaLocation = schemaLocation;

            return parse(inputSource, parser, errHandler, (XMLSchemaParser)null);
    }



    // 入れ子のスキーマからのparse
    public final XSCSchema parse(InputSource inputSource, SAXParser parser, ErrorHandler errHandler,
                              com.belnonex.xml.xmlschema.parser.XMLSchemaParser parent)
        throws SAXException, java.io.IOException, ParserConfigurationException {

        // Kept so that nested parsers can spot a resource already being parsed; for example, if A
        // includes B and B includes A, the parser for the inner A finds A's URI in its parent
        // chain.
        m_schemaResourceURI = XSAbsolutePath.toEscapedUri(inputSource.getSystemId());
        m_parent = parent;

        // パーサの設定
        if (parser != null)
            m_saxParser = parser;
        else {
            try {
                m_saxParser = SAXParserFactory.newInstance().newSAXParser();
            }
            catch (ParserConfigurationException e) {
                throw e;
            }
        }

        m_xmlReader = m_saxParser.getXMLReader();
        // External entities are disabled only on a parser created here; a parser passed in by the
        // caller keeps its own settings.
        if (parser == null)
            disableExternalEntities(m_xmlReader);
        m_context.m_reader = new HandlerStackableXMLReader(m_xmlReader);
        m_context.m_parser = this;

        try {
            // Namespace processing is required because startElement matches on the namespace URI
            // and the local name.
            m_context.m_reader.setFeature("http://xml.org/sax/features/namespaces", true);
            m_context.m_reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        }
        catch (SAXNotRecognizedException snre) {
            throw snre;
        }
        catch (SAXNotSupportedException snse) {
            throw snse;
        }

        // This parser is the bottom handler; setNullContentHandler pushes the context's null
        // handler on top of it.
        m_context.m_reader.pushContentHandler(this, this);

        if (errHandler != null){
            m_context.m_reader.setErrorHandler(errHandler);
            m_errorHandler = errHandler;
        }

        // EntityResolver も引き継ぐ
        if (m_resolver != null) {
            m_context.m_reader.setEntityResolver(m_resolver);
        }

        // A SAXException that wraps a SAXParseException or a feature exception is swallowed, and
        // whatever root was built is returned; any other SAXException, including one with no
        // wrapped exception (null fails every instanceof), is rethrown.
        try {
            m_context.m_reader.parse(inputSource);
        } catch (SAXException se) {
            Exception wrapException = se.getException();
            if(!(wrapException instanceof SAXParseException)
                && !(wrapException instanceof SAXNotRecognizedException)
                && !(wrapException instanceof SAXNotSupportedException)){
                throw se;                
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        // This is the schema factory's result, the root given to the constructor, or null.
        return m_context.m_root;
    }

    /**
     * Same flow as the SAXParser overload, but m_parent is not assigned here, so it keeps whatever
     * value it had; a missing reader is created with XMLReaderFactory.
     */
    public final XSCSchema parse(InputSource inputSource, XMLReader reader, ErrorHandler errHandler)
        throws SAXException, java.io.IOException, ParserConfigurationException {

        m_schemaResourceURI = XSAbsolutePath.toEscapedUri(inputSource.getSystemId());

        // パーサの設定
        if (reader != null)
            m_xmlReader = reader;
        else {
            m_xmlReader = XMLReaderFactory.createXMLReader();
            disableExternalEntities(m_xmlReader);
        }

        m_context.m_reader = new HandlerStackableXMLReader(m_xmlReader);
        m_context.m_parser = this;

        try {
            m_context.m_reader.setFeature("http://xml.org/sax/features/namespaces", true);
            m_context.m_reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        }
        catch (SAXNotRecognizedException snre) {
            throw snre;
        }
        catch (SAXNotSupportedException snse) {
            throw snse;
        }

        m_context.m_reader.pushContentHandler(this, this);

        if (errHandler != null){
            m_context.m_reader.setErrorHandler(errHandler);
            m_errorHandler = errHandler;
        }

        // EntityResolver も引き継ぐ
        if (m_resolver != null) {
            m_context.m_reader.setEntityResolver(m_resolver);
        }

        try {
            m_context.m_reader.parse(inputSource);
        } catch (SAXException se) {
            Exception wrapException = se.getException();
            if(!(wrapException instanceof SAXParseException)
                && !(wrapException instanceof SAXNotRecognizedException)
                && !(wrapException instanceof SAXNotSupportedException)){
                throw se;                
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        return m_context.m_root;
    }


    public final void setDocumentLocator(Locator locator) {
        m_context.m_locator = locator;
    }

    /**
     * Elements outside the XML Schema namespace are ignored at this level.
     */
    public final void startElement(String namespace, String localName, String qName, Attributes atts)
        throws SAXException {
        if (! namespace.equals("http://www.w3.org/2001/XMLSchema"))
            return;

        if (localName.equals("schema")) {
            // Top-level or validating parse: reuse the schema factory after resetting it, or
            // create it on first use.
            if (m_parseStatus <= PARSE_STATE_VALIDATE) {
                if (m_schemaFactory == null)
                    m_schemaFactory = new XSCSchemaFactory();
                else
                    m_schemaFactory.reset();

                XSCSchema schema = (XSCSchema) m_schemaFactory.create(m_context, atts, null);

                // When the factory returns null, the null handler is pushed so that it receives
                // the elements that follow.
                if (schema != null)
                    m_context.m_root = schema;
                else
                    setNullContentHandler();
            }
            else if (m_parseStatus == PARSE_STATE_INCLUDE) {
                // setParser must already have stored the factory that matches the current state
                // before the nested parse begins.
                m_includeFactory.create(m_context, atts, null);
            }
            else if (m_parseStatus == PARSE_STATE_REDEFINE) {
                m_redefineFactory.create(m_context, atts, null);
            }
            else {
                m_importFactory.create(m_context, atts, null);
            }

            return;
        }

        // A top-level element that is not a schema is allowed only during an import, where
        // createLocal decides; in every other state error 6120 is reported with the local name and
        // "top level", and the element is skipped.
        if (m_parseStatus == PARSE_STATE_IMPORT) {
            if (m_importFactory.createLocal(m_context, atts, null) == null)
                setNullContentHandler();
            else
                m_importFactory.startElement(namespace, localName, qName, atts);
        }
        else {
            OnError((short) 6120, new String[]{localName, "top level"}, m_context.m_locator);
            setNullContentHandler();
        }
    }

    public final void OnError(short errorCode, Locator locator) throws SAXException {
        OnError(errorCode, (String) null, locator);
    }

    /**
     * Looks up the message template for the code and fills it with args through MessageFormat, so
     * args {"element", "top level"} become placeholders {0} and {1}.
     */
    public final void OnError(short errorCode, String[] args, Locator locator) throws SAXException {
        String msg = MessageFormat.format(FjXmlMessage.getMessage(errorCode, null), args);
        OnError(errorCode, msg, locator);
    }

    /**
     * Builds an FjParseException at the locator's position; the library's own reader handles it
     * directly, and any other reader receives a warning, fatal error or error as the exception
     * reports.
     */
    public final void OnError(short errorCode, String msg, Locator locator) throws SAXException {
        FjParseException e = new FjParseException(errorCode, msg);
        e.setPublicId(locator.getPublicId());
        e.setSystemId(locator.getSystemId());
        e.setLineNumber(locator.getLineNumber());
        e.setColumnNumber(locator.getColumnNumber());
        if (m_xmlReader instanceof com.belnonex.xml.parser.XMLReader){
            ((com.belnonex.xml.parser.XMLReader)m_xmlReader).OnError(e);    
        } else {
            try{
                SAXParseException sxe = new SAXParseException(
                    e.getMessage(), 
                    locator.getPublicId(), locator.getSystemId(), 
                    locator.getLineNumber(), locator.getColumnNumber());
                if (e.isWarning()) {
                    m_context.m_reader.warning(new SAXParseException(e.getMessage(), locator));
                } else if (e.isFatalError()) {
                    m_context.m_reader.fatalError(new SAXParseException(e.getMessage(), locator));
                } else {
                    m_context.m_reader.error(sxe);
                }
            }catch (SAXException se){
                throw se;    
            }
        }
    }

    /**
     * Warnings are reported only when the pool's notify flag is on; they then go through OnError,
     * which takes the severity from the exception.
     */
    public final void OnWarning(short errorCode, Locator locator) throws SAXException {
        if (m_context.m_schemaPool.getNotifyWarningError() == true) {
            OnError(errorCode, (String) null, locator);
        }
    }

    public final void OnWarning(short errorCode, String[] args, Locator locator) throws SAXException {
        if (m_context.m_schemaPool.getNotifyWarningError() == true) {
            String msg = MessageFormat.format(FjXmlMessage.getMessage(errorCode, null), args);
            OnError(errorCode, msg, locator);
        }
    }

    public final void OnWarning(short errorCode, String msg, Locator locator) throws SAXException {
        if (m_context.m_schemaPool.getNotifyWarningError() == true) {
            OnError(errorCode, msg, locator);
        }
    }

    /**
     * Clears the context and per-parse reader state; parse status, factories, import namespace and
     * schema URI are left as they are.
     */
    public final void reset() {
        m_context.reset();

        m_errorHandler = null;
        m_saxParser = null;
        m_xmlReader = null;
        m_resolver = null;

        m_parent = null;
        m_uriList = new java.util.Vector();
    }

    private final void setNullContentHandler() {
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    /**
     * Unrecognized or unsupported features are ignored, so readers that lack one of these three
     * still work.
     */
    private static void disableExternalEntities(XMLReader reader) {
        String[] features = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (int i = 0; i < features.length; i++) {
            try {
                reader.setFeature(features[i], false);
            }
            catch (SAXNotRecognizedException e) {
            }
            catch (SAXNotSupportedException e) {
            }
        }
    }

    // EntityResolver も引き継ぐ
    public final void setEntityResolver(EntityResolver entityResolver) {
        m_resolver = entityResolver;
    }

    public final EntityResolver getEntityResolver() {
        return m_resolver;
    }

    public final int getParseStatus() {
        return m_parseStatus;
    }


    /**
     * Returns false without changing anything when the context or uriList is null or the status is
     * not a nested state; the factory must match the status, or the cast throws
     * ClassCastException.
     */
    public final boolean setParser(int status, String targetNamespace, String ns, java.util.Vector uriList, XSCSchemaFactory factory) {
        if (m_context == null)
            return false;

        if (uriList == null)
            return false;

        if (status == PARSE_STATE_INCLUDE)
            m_includeFactory = (XSCIncludeSchemaFactory) factory;
        else if (status == PARSE_STATE_REDEFINE)
            m_redefineFactory  = (XSCRedefineSchemaFactory) factory;
        else if (status == PARSE_STATE_IMPORT) {
            m_importFactory  = (XSCImportSchemaFactory) factory;
            m_importNamespace = ns;
        }
        else
            return false;

        m_uriList = uriList;
        m_parseStatus = status;
        m_context.m_targetNamespace = targetNamespace;

        return true;
    }


    /**
     * Returns true when this parser or any ancestor is parsing the given escaped URI.
     */
    public final boolean isNestSchemaResource(String schemaResourceURI) {
        if (m_schemaResourceURI.equals(schemaResourceURI))
            return true;

        if (m_parent != null)
            return m_parent.isNestSchemaResource(schemaResourceURI);

        return false;
    }

    /**
     * Checks only the immediate parent, and only when that parent is importing; two null
     * namespaces match, and a parent importing "urn:a" conflicts with a child importing "urn:a".
     */
    public final boolean isConflictImportedNamespace(String importedNamespace) {
        if (m_parent == null)
            return false;

        if (m_parent.m_parseStatus == PARSE_STATE_IMPORT) {
            if ((m_parent.m_importNamespace == null && m_parent.m_importNamespace == importedNamespace)
                    || (m_parent.m_importNamespace != null && m_parent.m_importNamespace.equals(importedNamespace)))
                return true;
        }

        return false; 
    }

    /**
     * Stored in the context.
     */
    public final void setUserOptionWarning(boolean enabled) {
        m_context.m_bUserOptionWarning = enabled;
    }
}
