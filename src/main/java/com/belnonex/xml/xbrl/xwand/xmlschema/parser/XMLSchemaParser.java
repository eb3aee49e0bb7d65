/*
 * Parses an XML Schema document with SAX and builds the XSCSchema root in a parsing context that
 * it shares with the component factories. Each parse overload either takes or creates a SAX parser
 * or reader, wraps the reader in a HandlerStackableXMLReader, pushes this object as its first
 * content handler, runs the parse and returns m_context.m_root. startElement acts only on the
 * top-level schema element in the XML Schema namespace. In schema state it builds the root with a
 * reused XSCSchemaFactory, while setParser switches the parser to include, import or redefine
 * state so that the factory stored there handles that element. Errors become
 * FjParseException-backed SAXParseExceptions and go to the reader's warning, error or fatalError,
 * and warnings are sent only when the schema pool asks for them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.parser;

import com.belnonex.xml.xbrl.xwand.esax.HandlerStackableXMLReader;
import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.NamespaceNameList;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCImportSchemaFactory;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCIncludeSchemaFactory;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCRedefineSchemaFactory;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchemaFactory;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.FjParseException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSAbsolutePath;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XmlMessageProxy;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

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

/**
 * Serves as the base content handler of its own reader, and holds a parent link so that
 * getRecursiveSchema can search schemas that are still being parsed further up the chain.
 */
public class XMLSchemaParser extends StackableContentHandlerImpl {
    /**
     * Only this local name, in the XML Schema namespace, is accepted at the top level; any other
     * XSD element there is reported with error code 6120.
     */
    public final static String SCHEMA_ELEMENT = "schema";
    /*
     * Schemaドキュメントに応じて、パーサの状態を示す値。
     */
    public final static int PARSE_STATE_SCHEMA = 0;
    /**
     * The include, import and redefine states are entered only through setParser, and each one
     * routes the schema element to the factory that setParser stored.
     */
    public final static int PARSE_STATE_INCLUDE = 2;
    public final static int PARSE_STATE_IMPORT = 3;
    public final static int PARSE_STATE_REDEFINE = 4;
    /**
     * Set by the first parse overload only; the XMLReader overload leaves it unchanged.
     */
    public SAXParser  m_saxParser  = null;
    public XMLReader  m_xmlReader  = null;
    /**
     * Recorded only when a parse call receives a non-null handler, so a null argument keeps the
     * value from an earlier call.
     */
    public ErrorHandler m_errorHandler = null;
    /**
     * Must be set through setEntityResolver before parse, because it is installed on the reader
     * only at the start of a parse and only when non-null.
     */
    public EntityResolver m_resolver = null;
    /**
     * Shared with the factories; it holds the reader, the locator, the root, the target namespace
     * and the schema pool. reset() clears it in place.
     */
    public final XMLSchemaParsingContext m_context;
    /**
     * 解析しているschemaドキュメントのURI
     */
    public String m_schemaResourceURI = null;
    /**
     * Schemaドキュメントの内容を解析しているか、<<include>>componentを解析しているか、<<import>>componentを解析しているか、それとも
     * <<redefine>>componentを解析しているかを表す情報。
     */
    public int m_parseStatus = PARSE_STATE_SCHEMA;

    /*
     * 条件を満たすdocumentが見つからないとき、その上位にあたるdocumentを認識する。 このとき、自分自身を認識することもある。
     */
    private XMLSchemaParser parentParser = null;

    /**
     * Id that namespaceNameList.intern returns for the import namespace; it stays -1 until
     * setParser is called with PARSE_STATE_IMPORT, and reset() does not restore it.
     */
    public int m_importNamespace = -1;

    /*
     * 生成したファクトリを再利用できるように保持している。
     */
    private XSCSchemaFactory schemaFactory = null;

    /**
     * The include, redefine and import factories are never created here; only setParser supplies
     * them, so it must run before a parse in those states.
     */
    private XSCIncludeSchemaFactory includeFactory = null;

    private XSCRedefineSchemaFactory redefineFactory = null;

    private XSCImportSchemaFactory importFactory = null;

    /**
     * The same list is handed to the context and to the schema factory, so namespace ids agree
     * across every component built from one parse.
     */
    public final NamespaceNameList namespaceNameList;

    /**
     * 
     * コンストラクタ。
     * 
     */
    public XMLSchemaParser(NamespaceNameList namespaceNameList) {
        this.m_context = new XMLSchemaParsingContext();
        this.namespaceNameList = namespaceNameList;
    }

    /**
     * Schemaドキュメントを解析する。
     * 
     * @param is
     *            Schemaドキュメント。
     * @param saxParser
     * @param errorHandler
     *            エラーを通知する場合に使用するエラーハンドラ。
     * @return 解析したスキーマ情報項目。
     */
    public final XSCSchema parse(InputSource is,
                                 SAXParser saxParser,
                                 ErrorHandler errorHandler) throws SAXException,
                             IOException,
                             ParserConfigurationException {
        // Delegates with no parent parser, prefix map or default namespace.
        return parse(is, saxParser, errorHandler, null, null, null);
    }

    /**
     * 親パーサを指定してSchemaドキュメントを解析する。
     * 
     * @param is
     *            Schemaドキュメント。
     * @param parentParser
     *            再帰的な参照を解決するために使用する親パーサ
     * @return 解析したスキーマ情報項目
     * */
    public final XSCSchema parse(InputSource is,
                                 SAXParser saxParser,
                                 ErrorHandler errorHandler,
                                 XMLSchemaParser parentParser) throws SAXException,
                             IOException,
                             ParserConfigurationException {
        // The parent given here is the one getRecursiveSchema falls back to when this parser's own
        // URI and namespace don't match.
        return parse(is, saxParser, errorHandler, parentParser, null, null);
    }

    /**
     * Schemaドキュメントを解析する。
     * <p>
     * SAXParserが渡されない場合は、Namespace能力を有効にしたSAXParserを生成する。
     * 
     * @return 解析したスキーマ情報項目
     */
    public final XSCSchema parse(InputSource is,
                                 SAXParser saxParser,
                                 ErrorHandler errorHandler,
                                 XMLSchemaParser parentParser,
                                 Vector prefixMap,
                                 String defaultNamespace) throws SAXException,
                             IOException,
                             ParserConfigurationException {
        // getRecursiveSchema compares this escaped form with equals, so callers must look up URIs
        // in the same escaped form.
        m_schemaResourceURI = XSAbsolutePath.toEscapedUri(is.getSystemId());
        // Replaces any earlier parent; passing null ends the lookup chain at this parser.
        this.parentParser = parentParser;
        // SAX1.0 or SAX2.0ドキュメントとして解析できるよう、SAXのNamespace能力を有効にする。
        if (saxParser != null) {
            m_saxParser = saxParser;
        } else {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Namespace processing is on so that startElement receives namespace URIs and
                // local names; prefixes off keeps xmlns declarations out of the attributes;
                // external general entities are not expanded.
                factory.setNamespaceAware(true);
                factory.setFeature("http://xml.org/sax/features/namespaces",
                        true);
                factory.setFeature(
                        "http://xml.org/sax/features/namespace-prefixes", false);
                factory.setFeature(
                        "http://xml.org/sax/features/external-general-entities", false);
                m_saxParser = factory.newSAXParser();
            } catch (ParserConfigurationException pce) {
                throw pce;
            } catch (SAXNotRecognizedException snre) {
                throw snre;
            } catch (SAXNotSupportedException snse) {
                throw snse;
            }
        }
        m_xmlReader = m_saxParser.getXMLReader();
        // A new wrapper is made on every call, so each parse starts with a fresh handler stack
        // over the chosen reader.
        m_context.m_reader = new HandlerStackableXMLReader(m_xmlReader);
        m_context.m_parser = this;
        // schema情報が駐在するnamespace名を持つリスト(NamespaceNameList)を引き継ぐ。
        m_context.namespaceNameList = namespaceNameList;

        // With this object at the bottom of the stack, top-level elements reach startElement until
        // another handler is pushed above it.
        m_context.m_reader.pushContentHandler(this, this);

        if (errorHandler != null) {
            m_context.m_reader.setErrorHandler(errorHandler);
            m_errorHandler = errorHandler;
        }
        if (m_resolver != null) {
            m_context.m_reader.setEntityResolver(m_resolver);
        }
        
        try {
            m_context.m_reader.parse(is);
        } catch (SAXException e) {
            // A SAXException is swallowed only when it wraps a SAXParseException or a feature
            // exception, and then parse returns whatever root was built. A bare SAXException has a
            // null wrapped exception, fails every instanceof test and is rethrown.
            Exception e2 = e.getException();
            if (e2 instanceof SAXParseException ||
                e2 instanceof SAXNotRecognizedException ||
                e2 instanceof SAXNotSupportedException) {
                        ;
            } else {
                throw e;
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        // Only startElement in schema state sets the root, so the value here comes from this parse
        // only when a schema element was accepted.
        return m_context.m_root;
    }

    /**
     * Schemaドキュメントの内容を解析する。
     * 
     * @param is
     *            Schemaドキュメント。
     * @param xmlReader
     * @param errorHandler
     *            エラーを通知する場合に使用するエラーハンドラ。
     * @return 解析したスキーマ情報項目。
     */
    public final XSCSchema parse(InputSource is,
                                 XMLReader xmlReader,
                                 ErrorHandler errorHandler) throws SAXException,
                             IOException,
                             ParserConfigurationException {
        // Unlike the overload above, this one does not touch parentParser, so any parent from an
        // earlier call stays in place.
        m_schemaResourceURI = XSAbsolutePath.toEscapedUri(is.getSystemId());
        // SAX1.0 or SAX2.0ドキュメントとして解析できるよう、SAXのNamespace能力を有効にする。
        if (xmlReader != null) {
            m_xmlReader = xmlReader;
        } else {
            // The default factory is not namespace-aware, so namespace handling is turned on
            // through the reader features below.
            m_xmlReader = SAXParserFactory.newInstance().newSAXParser()
                    .getXMLReader();
            m_xmlReader.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
        }
        m_context.m_reader = new HandlerStackableXMLReader(m_xmlReader);
        m_context.m_parser = this;
        // schema情報が駐在するnamespace名を持つリスト(NamespaceNameList)を引き継ぐ。
        m_context.namespaceNameList = namespaceNameList;

        try {
            // The features are set on the wrapping reader because the reader may come from the
            // caller rather than from a factory this code configured.
            m_context.m_reader.setFeature(
                    "http://xml.org/sax/features/namespaces", true);
            m_context.m_reader.setFeature(
                    "http://xml.org/sax/features/namespace-prefixes", false);
        } catch (SAXNotRecognizedException snre) {
            throw snre;
        } catch (SAXNotSupportedException snse) {
            throw snse;
        }
        m_context.m_reader.pushContentHandler(this, this);

        if (errorHandler != null) {
            m_context.m_reader.setErrorHandler(errorHandler);
            m_errorHandler = errorHandler;
        }
        if (m_resolver != null) {
            m_context.m_reader.setEntityResolver(m_resolver);
        }

        try {
            m_context.m_reader.parse(is);
        } catch (SAXException e) {
            Exception e2 = e.getException();
            if (e2 instanceof SAXParseException ||
                e2 instanceof SAXNotRecognizedException ||
                e2 instanceof SAXNotSupportedException) {
                    ;
            } else {
                throw e;
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        return m_context.m_root;
    }

    public final void setDocumentLocator(Locator locator) {
        // OnError reads the position from the locator it is given, and startElement passes this
        // stored one, so the reader must supply it before any error can be reported.
        m_context.m_locator = locator;
    }

    public final void startElement(String namespaceURI,
                                   String localName,
                                   String rawName,
                                   Attributes attributes) throws SAXException {
        // Elements outside the XML Schema namespace at this level are ignored without any error.
        if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }
        if (localName.equals(SCHEMA_ELEMENT)) {
            if (m_parseStatus == PARSE_STATE_SCHEMA) {
                // The schema factory is created once and reset on later parses, so one parser
                // instance reuses it across documents.
                if (schemaFactory == null) {
                    schemaFactory = new XSCSchemaFactory(namespaceNameList);
                } else {
                    schemaFactory.reset(m_context);
                }
                XSCSchema child = (XSCSchema) schemaFactory.create(m_context, attributes, null);
                // When the factory returns null, the root stays unchanged and the element's
                // content goes to the null content handler.
                if (child != null) {
                    m_context.m_root = child;
                } else {
                    pushNullContentHandler();
                }
            } else if (m_parseStatus == PARSE_STATE_INCLUDE) {
                // In the include, redefine and import states, the factory stored by setParser
                // builds from this schema element into the shared context.
                includeFactory.create(m_context, attributes, null);
            } else if (m_parseStatus == PARSE_STATE_REDEFINE) {
                redefineFactory.create(m_context, attributes, null);
            } else {
                // PARSE_STATE_IMPORT 
                importFactory.create(m_context, attributes, null);
            }
        } else {
            // For example, an xs:element at the document root is reported with params {"element",
            // "top level"}, and its subtree is then routed to the null handler.
            OnError((short) 6120, new String[] {
                    localName, "top level" }, m_context.m_locator);
            pushNullContentHandler();
            return;
        }
    }

    public final void OnError(short errorCode, Locator locator)
            throws SAXException {
        // The cast selects the String-detail overload, so the error has a null detail message and
        // no nested exception.
        OnError(errorCode, (String) null, locator);
    }

    public final void OnError(short errorCode,
                              String[] params,
                              Locator locator,
                              Exception nestedException) throws SAXException {
        // The message template for the code is filled by MessageFormat, so a {0} in it becomes
        // params[0], for example "element".
        OnError(
                errorCode,
                MessageFormat.format(XmlMessageProxy.getMessage(errorCode),
                        (Object[]) params), locator,
                nestedException);
    }

    public final void OnError(short errorCode, String[] params, Locator locator)
            throws SAXException {
        OnError(errorCode, params, locator, null);
    }

    public final void OnError(short errorCode,
                              String detailMessage,
                              Locator locator,
                              Exception nestedException) throws SAXException {
        // Severity is decided by the FjParseException itself: warning, fatal error, or else a
        // plain error.
        FjParseException fpe = new FjParseException(errorCode, detailMessage,
                nestedException);
        fpe.setPublicId(locator.getPublicId());
        fpe.setSystemId(locator.getSystemId());
        fpe.setLineNumber(locator.getLineNumber());
        fpe.setColumnNumber(locator.getColumnNumber());
        try {
            // Built with the explicit position fields, this exception is sent only for plain
            // errors; warnings and fatal errors take the same position from the locator
            // constructor instead.
            SAXParseException spe = new SAXParseException(fpe.getMessage(),
                    locator.getPublicId(), locator.getSystemId(), locator
                            .getLineNumber(), locator.getColumnNumber(), fpe);
            if (fpe.isWarning()) {
                m_context.m_reader.warning(new SAXParseException(fpe
                        .getMessage(), locator, fpe));
            } else if (fpe.isFatalError()) {
                m_context.m_reader.fatalError(new SAXParseException(fpe
                        .getMessage(), locator, fpe));
            } else {
                m_context.m_reader.error(spe);
            }
        } catch (SAXException se) {
            throw se;
        }
    }

    public final void OnError(short errorCode, String detailMessage,
            Locator locator) throws SAXException {
        OnError(errorCode, detailMessage, locator, null);
    }

    public final void OnWarning(short errorCode, Locator locator)
            throws SAXException {
        // Warnings are dropped unless the pool enables them, so setSchemaPool must have been
        // called before any warning is raised.
        if (m_context.m_schemaPool.getNotifyWarningError()){
            OnError(errorCode, locator);
        }
    }

    public final void OnWarning(short errorCode, String[] params, Locator locator)
            throws SAXException {
        if (m_context.m_schemaPool.getNotifyWarningError()){
            OnError(
                errorCode,
                MessageFormat.format(XmlMessageProxy.getMessage(errorCode),
                (Object[]) params), locator);
        }
    }

    public final void OnWarning(short errorCode, String detailMessage,
            Locator locator) throws SAXException {
        if (m_context.m_schemaPool.getNotifyWarningError()){
            OnError(errorCode, detailMessage, locator);
        }
    }

    /*
     * 解析コンテキストにXMLSchemaPoolを設定する。
     */
    public final void setSchemaPool(XMLSchemaPool schemaPool) {
        if (m_context == null) {
            return;
        }
        m_context.m_schemaPool = schemaPool;
    }

    /**
     * Clears the context and the per-parse fields, but keeps the factories, m_parseStatus,
     * m_importNamespace and m_schemaResourceURI, so a parser switched by setParser stays in that
     * state.
     */
    public final void reset() {
        m_context.reset();
        m_errorHandler = null;
        m_saxParser = null;
        m_xmlReader = null;
        m_resolver = null;
        parentParser = null;
    }

    private final void pushNullContentHandler() {
        // Pushes the context's null content handler onto the reader; it is used wherever the
        // current element's content is not to be built.
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    public final void setEntityResolver(EntityResolver resolver) {
        m_resolver = resolver;
    }

    public final EntityResolver getEntityResolver() {
        return m_resolver;
    }

    public final int getParseStatus() {
        return m_parseStatus;
    }

    /**
     * Must be called before parse. Any state other than include, redefine or import, including
     * PARSE_STATE_SCHEMA, returns false and changes nothing. For example, PARSE_STATE_IMPORT
     * stores the factory and the interned import namespace, then sets state 3.
     */
    public final boolean setParser(int parseStatus,
                                   String targetNamespace,
                                   String importNamespace,
                                   XSCSchemaFactory factory) {
        if (m_context == null) {
            return false;
        }
        if (parseStatus == PARSE_STATE_INCLUDE) {
            includeFactory = (XSCIncludeSchemaFactory) factory;
        } else if (parseStatus == PARSE_STATE_REDEFINE) {
            redefineFactory = (XSCRedefineSchemaFactory) factory;
        } else if (parseStatus == PARSE_STATE_IMPORT) {
            importFactory = (XSCImportSchemaFactory) factory;
            m_importNamespace = namespaceNameList.intern(importNamespace);
        } else {
            return false;
        }

        m_parseStatus = parseStatus;
        // getRecursiveSchema matches against this stored target namespace.
        m_context.m_targetNamespace = targetNamespace;
        return true;
    }

    public final XSCSchema getRecursiveSchema(String targetNamespace,
                                              String schemaResourceURI) {
        // A null URI never matches, and the parent chain is not searched.
        if (schemaResourceURI == null) {
            return null;
        }
        // A match needs an equal URI and target namespaces that are either both null or equal
        // strings. After parsing a.xsd with a null namespace, (null, uri of a.xsd) returns this
        // root, while ("urn:a", the same uri) moves on to the parent.
        if (schemaResourceURI.equals(m_schemaResourceURI) && 
            (targetNamespace == null && targetNamespace == m_context.m_targetNamespace || 
             targetNamespace != null && targetNamespace.equals(m_context.m_targetNamespace) )) {
            return m_context.m_root;
        } else if (parentParser != null) {
            return parentParser.getRecursiveSchema(targetNamespace,
                    schemaResourceURI);
        }
        // When no parser in the chain matches, the result is null.
        return null;
    }

    public final void setUserOptionWarning(boolean flag){
        // Only stored in the shared context here, where other code that holds the context can read
        // it.
        m_context.m_bUserOptionWarning = flag;
    }
}
