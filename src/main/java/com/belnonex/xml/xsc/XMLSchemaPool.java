/*
 * Wraps the inner xwand XMLSchemaPool and preloads it with fixed schemas. The static block reads
 * XMLSchema-instance.xsd and xpath-datatypes.xsd from class resources into byte arrays. Every
 * non-copy constructor ends in the three-argument one, which creates the inner pool, attaches a
 * SchemaCompilerEntityResolver that may delegate to a caller's EntityResolverEx, compiles the
 * fixed schemas into the pool through loadFixtureSchemas and then calls init. The copy constructor
 * copies the source's inner pool instead of compiling. Lookups and loadSchema delegate to the
 * inner pool, with getSchemaByTargetNamespace converting its list to an array.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XMLスキーマコンポーネントを格納するプールのクラス
 */
public class XMLSchemaPool {

    private final com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool m_schemaPool;
    /**
     * This one resolver object is shared with the inner pool; setEntityResolver changes only its
     * delegate, so the inner pool sees the change without being told.
     */
    private final SchemaCompilerEntityResolver m_entityResolver;

    /**
     * The location is the resource URL as a string; it serves as the system ID when the schema is
     * compiled and as the lookup key in getXMLSchemaInstanceSchema.
     */
    private static final byte [] m_xmlSchemaInstance_content;
    private static final String  m_xmlSchemaInstance_location;
    /**
     * These bytes are compiled under the public XPath datatypes location, not under their resource
     * URL.
     */
    private static final byte [] m_xpathDatatypesSchema_content;

    private static final String W3C_XPATH_DATATYPES_2005_SCHEMA_LOCATION = "http://www.w3.org/2005/xpath-datatypes.xsd";

    static {
    	Class localClass = XMLSchemaPool.class;
    	URL url = localClass.getResource("schemas/XMLSchema-instance.xsd");
        m_xmlSchemaInstance_location = url.toString();
        byte[] arrayOfByte = new byte[1024];

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();

        try {
            InputStream localInputStream = url.openStream();
            int i;
            while ((i = localInputStream.read(arrayOfByte)) != -1) {
                // A read of zero bytes adds nothing, so it is skipped.
                if (i == 0) {
                    continue;
                }

                localByteArrayOutputStream.write(arrayOfByte, 0, i);
            }

            localByteArrayOutputStream.close();

            m_xmlSchemaInstance_content = localByteArrayOutputStream.toByteArray();
        } catch (IOException localIOException) {
            // Failure to read a bundled schema throws SchemaCompilerLinkageError, which makes
            // class initialization fail.
            throw new SchemaCompilerLinkageError("Failed to load '"
                    + url.toString() + "'.", null);
        }

    	Class class2 = XMLSchemaPool.class;
        // The second resource is read the same way, reusing the read buffer but with a fresh
        // output stream so the two contents stay separate.
        url = class2.getResource("schemas/xpath-datatypes.xsd");
        
        localByteArrayOutputStream = new ByteArrayOutputStream();

        try {
            InputStream localInputStream = url.openStream();
            int i;
            while ((i = localInputStream.read(arrayOfByte)) != -1) {
                if (i == 0) {
                    continue;
                }

                localByteArrayOutputStream.write(arrayOfByte, 0, i);
            }

            localByteArrayOutputStream.close();

            m_xpathDatatypesSchema_content =  localByteArrayOutputStream.toByteArray();
        } catch (IOException localIOException) {
            throw new SchemaCompilerLinkageError("Failed to load '"
                    + url.toString() + "'.", null);
        }

    }

    /**
     * コンストラクタ(エンティティリゾルバ無し/xbrl-instanceロード有り)
     */
    public XMLSchemaPool() {
        // Loads the XBRL instance schema as well and sets no external resolver.
        this(true, (EntityResolverEx) null);
    }

    /**
     * コンストラクタ(エンティティリゾルバ無し)
     *
     * @param paramBoolean xbrl-instance.xsdのロードするか否かを指定する
     */
    XMLSchemaPool(boolean paramBoolean) {
        this(paramBoolean, (EntityResolverEx) null);
    }

    /**
     * コンストラクタ（xbrl-instanceロード有り）
     *
     * @param paramEntityResolverEx Schema locationを設定するEntityResolverExを指定する
     */
    public XMLSchemaPool(EntityResolverEx paramEntityResolverEx) {
        this(true, paramEntityResolverEx);
    }

    XMLSchemaPool(boolean paramBoolean,
        EntityResolverEx paramEntityResolverEx) {
        // Every pool built this way gets its own new SchemaCompilerEntityResolver.
        this(paramBoolean, new SchemaCompilerEntityResolver(),
            paramEntityResolverEx);
    }

    /**
     * コンストラクタ(エンティティリゾルバ無し)
     * @param paramBoolean  xbrl-instance.xsdのロードするか否かを指定する
     * @param paramSchemaCompilerEntityResolver スキーマロケーションを解決するResolver
     */
    XMLSchemaPool(boolean paramBoolean,
        SchemaCompilerEntityResolver paramSchemaCompilerEntityResolver) {
        this(paramBoolean, paramSchemaCompilerEntityResolver, null);
    }

    /**
     * コンストラクタ
     * @param paramBoolean  xbrl-instance.xsdのロードするか否か
     * @param paramSchemaCompilerEntityResolver スキーマロケーションを解決するResolver
     * @param paramEntityResolverEx スキーマをロケーションに対して提供するResolver
     */
    XMLSchemaPool(boolean paramBoolean,
        SchemaCompilerEntityResolver paramSchemaCompilerEntityResolver,
        EntityResolverEx paramEntityResolverEx) {
        m_schemaPool = new com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool();

        // The resolver is attached before loadFixtureSchemas, so the inner pool already has it
        // while the fixed schemas are compiled into it.
        m_entityResolver = paramSchemaCompilerEntityResolver;
        m_schemaPool.setEntityResolver(m_entityResolver);

        // With null the shared resolver keeps the delegate it was created with.
        if (paramEntityResolverEx != null) {
            setEntityResolver(paramEntityResolverEx);
        }

        loadFixtureSchemas(paramBoolean, this, m_entityResolver);
        // init runs after the fixed schemas are loaded and sets the external schema location for
        // the XBRL instance namespace.
        init();
    }

    /**
     * コピーコンストラクタ
     *
     * @param paramXMLSchemaPool コピー元
     */
    public XMLSchemaPool (XMLSchemaPool paramXMLSchemaPool) {
        m_schemaPool = new com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool(paramXMLSchemaPool.m_schemaPool);
        // The copy gets a new resolver that takes over only the source's delegate;
        // loadFixtureSchemas is not called, so this pool holds whatever the copy of the source's
        // inner pool holds.
        m_entityResolver = new SchemaCompilerEntityResolver();
        m_schemaPool.setEntityResolver(m_entityResolver);

        setEntityResolver(paramXMLSchemaPool.getEntityResolver());
        init();
    }

    // xbrl-instanceの名前空間に外部スキーマロケーションを設定する
    private void init() {
        m_schemaPool.setExternalSchemaLocation(
            "http://www.xbrl.org/2003/instance",
            "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
    }

    public EntityResolverEx getEntityResolver() {
        return m_entityResolver.getEntityResolver();
    }

    public void setEntityResolver(EntityResolverEx paramEntityResolverEx) {
        m_entityResolver.setEntityResolver(paramEntityResolverEx);
    }

    XSCSchema getXMLSchemaInstanceSchema() {
        // Looks the schema up by the resource URL string it was loaded under, not by a public
        // location.
        return m_schemaPool.getSchemaByURI(m_xmlSchemaInstance_location);
    }

    XSCSchema getXPathDatatypesSchema() {
        // Found by the public location because loadFixtureSchemas compiles the bundled bytes under
        // exactly that system ID.
        return m_schemaPool.getSchemaByURI(W3C_XPATH_DATATYPES_2005_SCHEMA_LOCATION);
    }
    XSCSchema getXML1998Schema() {
        return m_schemaPool.getSchemaByURI("http://www.w3.org/XML/1998/namespace.xsd");
    }

    XSCSchema getSchemaByURI(String paramString) {
        return m_schemaPool.getSchemaByURI(paramString);
    }

    XSCSchema[] getSchemaByTargetNamespace(String paramString) {
        // The untyped list is copied element by element into a typed array; an empty list gives a
        // zero-length array.
        ArrayList localArrayList = m_schemaPool.getSchemaByTargetNamespace(paramString);
        XSCSchema[] arrayOfXSCSchema = new XSCSchema[localArrayList.size()];

        for (int i = 0; i < arrayOfXSCSchema.length; ++i) {
            arrayOfXSCSchema[i] = (XSCSchema) localArrayList.get(i);
        }

        return arrayOfXSCSchema;
    }

    void loadSchema(InputSource paramInputSource, ErrorHandler paramErrorHandler) throws SAXException,
        IOException, XMLSchemaException {
        m_schemaPool.loadSchema(paramInputSource, paramErrorHandler);
    }

    int getSchemaCount() {
        return m_schemaPool.getSchemaCount();
    }

    InputSource getXMLSchemaInstanceLocation() {
        // Each call builds a new InputSource with its own stream over the shared bytes, so it can
        // be passed to a parse that will close it.
        InputSource localInputSource = new InputSource(m_xmlSchemaInstance_location);

        localInputSource.setByteStream(new ByteArrayInputStream(
                m_xmlSchemaInstance_content));

        return localInputSource;
    }

    com.belnonex.xml.xbrl.xwand.xmlschema.XMLSchemaPool _getXMLSchemaPool() {
        return m_schemaPool;
    }

    /**
     * Asks the resolver for the schema of the given namespace and compiles it into the pool; if
     * the resolver returns null, getByteStream throws NullPointerException, which
     * loadFixtureSchemas wraps in SchemaCompilerLinkageError.
     */
    private static void loadSchemaByNamespaceURI(
        SchemaCompiler paramSchemaCompiler, XMLSchemaPool paramXMLSchemaPool,
        SchemaCompilerEntityResolver paramEntityResolver, String paramString)
        throws SAXException, IOException, SchemaCompilerException,
            XMLSchemaException {
        InputStream localInputStream = null;

        try {
            InputSource localInputSource = paramEntityResolver.resolveEntity(null, null,
                    paramString);

            localInputStream = localInputSource.getByteStream();

            // The tolerant handler only prints warnings and errors; a fatal error still aborts the
            // parse.
            paramSchemaCompiler.setCompilerErrorHandler(new SchemaCompilerLinkageErrorHandler(
                    true, localInputSource.getSystemId()));
            paramSchemaCompiler.parse(localInputSource, paramXMLSchemaPool);
        } finally {
            // The handler is cleared in finally so it never stays on the compiler, which
            // loadFixtureSchemas reuses for its next schema.
            paramSchemaCompiler.setCompilerErrorHandler(null);

            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (Exception localException) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Compiles a ready InputSource into the pool with a tolerant handler, closing its byte stream
     * afterwards.
     */
    static void loadSchemaByInputSource(SchemaCompiler paramSchemaCompiler,
        XMLSchemaPool paramXMLSchemaPool, InputSource paramInputSource)
        throws SAXException, IOException, SchemaCompilerException,
            XMLSchemaException {
        InputStream localInputStream = null;

        try {
            localInputStream = paramInputSource.getByteStream();

            paramSchemaCompiler.setCompilerErrorHandler(new SchemaCompilerLinkageErrorHandler(
                    true, paramInputSource.getSystemId()));
            paramSchemaCompiler.parse(paramInputSource, paramXMLSchemaPool);
        } finally {
            paramSchemaCompiler.setCompilerErrorHandler(null);

            try {
                if (localInputStream != null) {
                    localInputStream.close();
                }
            } catch (Exception localException) {
                // Ignore
            }
        }
    }

    /**
     * Compiles, in order, the schema-instance schema, the XPath datatypes schema, the XML
     * namespace schema and, when paramBoolean is true, the XBRL instance schema, all with one
     * SchemaCompiler. The first failure ends the sequence with a SchemaCompilerLinkageError naming
     * the file, so the constructor does not complete.
     */
    private void loadFixtureSchemas(boolean paramBoolean,
        XMLSchemaPool paramXMLSchemaPool,
        SchemaCompilerEntityResolver paramEntityResolver) {
        SchemaCompiler localSchemaCompiler = new SchemaCompiler();

        try {
            loadSchemaByInputSource(localSchemaCompiler, paramXMLSchemaPool,getXMLSchemaInstanceLocation());
        } catch (Exception localException1) {
            throw new SchemaCompilerLinkageError(
                "Failed to load 'XMLSchema-instance.xsd'.", localException1);
        }

        try {

            // Using the public location as the system ID is what lets getXPathDatatypesSchema find
            // this schema later.
            InputSource inpusrc = new InputSource(W3C_XPATH_DATATYPES_2005_SCHEMA_LOCATION);
            inpusrc.setByteStream(new ByteArrayInputStream(m_xpathDatatypesSchema_content));

            loadSchemaByInputSource(localSchemaCompiler, paramXMLSchemaPool,
            		inpusrc);
        } catch (Exception localException1) {
            throw new SchemaCompilerLinkageError(
                "Failed to load 'xpath-datatypes.xsd'.", localException1);
        }


        try {
            loadSchemaByNamespaceURI(localSchemaCompiler, paramXMLSchemaPool,
                paramEntityResolver, "http://www.w3.org/XML/1998/namespace");
        } catch (Exception localException2) {
            throw new SchemaCompilerLinkageError("Failed to load 'xml.xsd'.",
                localException2);
        }

        if (paramBoolean) {
            try {
                loadSchemaByNamespaceURI(localSchemaCompiler,
                    paramXMLSchemaPool, paramEntityResolver,
                    "http://www.xbrl.org/2003/instance");
            } catch (Exception localException3) {
                throw new SchemaCompilerLinkageError(
                    "Failed to load 'xbrl-instance.xsd'.", localException3);
            }
        }
    }


    /**
     * Reports compiler problems for one source; when tolerant, warnings and errors are printed and
     * ignored, otherwise they throw, and every call here passes true.
     */
    private static final class SchemaCompilerLinkageErrorHandler
        implements SchemaCompilerErrorHandler {
        private final boolean m_isTolerant;
        private final String m_systemId;

        SchemaCompilerLinkageErrorHandler(boolean isTolerantFlag,
            String systemId) {
            super();
            m_isTolerant = isTolerantFlag;
            m_systemId = systemId;
        }

        public void warning(SchemaCompilerException exception)
            throws SchemaCompilerException {
            printStackTrace(exception);

            if (!m_isTolerant) {
                throw new SchemaCompilerLinkageError(
                    "Warning while compiling '" + m_systemId + "'.", exception);
            }
        }

        public void error(SchemaCompilerException exception)
            throws SchemaCompilerException {
            printStackTrace(exception);

            if (!m_isTolerant) {
                throw new SchemaCompilerLinkageError("Error while compiling '"
                    + m_systemId + "'.", exception);
            }
        }

        public void fatalError(SchemaCompilerException exception)
            throws SchemaCompilerException {
            printStackTrace(exception);

            // Fatal errors throw SchemaCompilerLinkageError whatever the tolerant flag says.
            throw new SchemaCompilerLinkageError(
                "Fatal error while compiling '" + m_systemId + "'.", exception);
        }

        /**
         * Prints the message and trace of the wrapped cause, if there is one, before the trace of
         * the wrapper itself.
         */
        private void printStackTrace(SchemaCompilerException exception) {
            Exception exception2;

            if ((exception2 = exception.getException()) != null) {
                System.err.println(exception2.getMessage());
                exception2.printStackTrace();
            }

            exception.printStackTrace();
        }
    }


}
