package com.belnonex.xml.schemacorpus;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Holds the precompiled <em>Vanilla Schema</em> corpus, read from the optional resource
 * <em>schemas/vanilla.xsc</em>, together with the node indices of its built-in simple types
 * and the constants for the two special uris <em>http://www.w3.org/2001/XMLSchema-instance</em>
 * and <em>http://www.w3.org/XML/1998/namespace</em>.
 * <p>
 * If the resource can not be read, the corpus is <em>null</em> and every type index is -1.
 */
public class VanillaSchema {

    /**
     * Only static members; no instances.
     */
    private VanillaSchema() { }

    /**
     * A static constant string for the "xml" namespace-uri.
     */
    public static final String XML_NAMESPACE_URI       = "http://www.w3.org/XML/1998/namespace";
    /**
     * A static constant string for the "xsi" namespace-uri.
     */
    public static final String XML_SCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * Null when schemas/vanilla.xsc is absent or cannot be deserialized.
     */
    private static final SchemaCorpus schemaCorpus;

    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "anySimpleType", or -1 if that schema is not available.
     */
    public static final int ANY_SIMPLE_TYPE;

    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "string", or -1 if that schema is not available.
     */
    public static final int STRING_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "boolean", or -1 if that schema is not available.
     */
    public static final int BOOLEAN_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "decimal", or -1 if that schema is not available.
     */
    public static final int DECIMAL_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "float", or -1 if that schema is not available.
     */
    public static final int FLOAT_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "double", or -1 if that schema is not available.
     */
    public static final int DOUBLE_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "duration", or -1 if that schema is not available.
     */
    public static final int DURATION_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "dateTime", or -1 if that schema is not available.
     */
    public static final int DATETIME_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "time", or -1 if that schema is not available.
     */
    public static final int TIME_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "date", or -1 if that schema is not available.
     */
    public static final int DATE_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "gYearMonth", or -1 if that schema is not available.
     */
    public static final int G_YEARMONTH_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "gYear", or -1 if that schema is not available.
     */
    public static final int G_YEAR_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "gMonthDay", or -1 if that schema is not available.
     */
    public static final int G_MONTHDAY_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "gDay", or -1 if that schema is not available.
     */
    public static final int G_DAY_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "gMonth", or -1 if that schema is not available.
     */
    public static final int G_MONTH_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "hexBinary", or -1 if that schema is not available.
     */
    public static final int HEXBINARY_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "base64Binary", or -1 if that schema is not available.
     */
    public static final int BASE64BINARY_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "anyURI", or -1 if that schema is not available.
     */
    public static final int ANYURI_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "QName", or -1 if that schema is not available.
     */
    public static final int QNAME_TYPE;
    /**
     * The index in the <em>Vanilla Schema</em> of the simple type "NOTATION", or -1 if that schema is not available.
     */
    public static final int NOTATION_TYPE;

    /**
     * Returns the corpus read from <i>vanilla.xsc</i>, or null if that resource could not be read.
     */
    public static SchemaCorpus getSchemaCorpus() {
        return schemaCorpus;
    }

    /**
     * Compiles the corpus and writes its serialized form (<i>vanilla.xsc</i>) and its XDI form
     * (<i>vanilla.dis</i>) beside the resource <i>schemas/vanilla.xsd</i>.
     **/
    public static void main(String[] args) throws IOException {

        SchemaCorpus sc = null;
        SchemaCompiler sb = new SchemaCompiler();
        // The resource name is relative, so it resolves against the package of the class found by
        // that name. The Class is cached in xbrlSchemaClass after the first lookup.
        URL in = (xbrlSchemaClass == null ?
                        (xbrlSchemaClass = classForName("com.belnonex.xml.xsc.XBRLSchema")) :
                            xbrlSchemaClass).getResource("schemas/vanilla.xsd");
        if (in != null) {
            InputStream is = null;
            try {
                // Any failure while compiling is printed and leaves sc null.
                is = in.openStream();
                InputSource src = new InputSource(is);
                src.setSystemId(in.toString());
                sc = sb.compile(new InputSource[] { src });
            }
            catch (Exception x) {
                x.printStackTrace();
            }
            finally {
                try {
                    if (is != null) is.close();
                }
                catch (Exception y) {}
            }
        }

        FileOutputStream fis = null;
        ObjectOutputStream os = null;
        URL out = null;
        // Output names resolve against the URL of vanilla.xsd, so both files land in its
        // directory. getFile() is used as a plain file path, so the resource has to come from a
        // directory on disk.
        out = new URL(in,"vanilla.xsc");
        try {
            fis = new FileOutputStream(out.getFile());
            os = new ObjectOutputStream(fis);
            // Written with Java serialization and read back by readObject in the static
            // initializer, so the stored file must match the current SchemaCorpus class.
            os.writeObject(sc);
            os.flush();
            fis.flush();
        }
        finally {
            // The object stream is closed first so its buffered data reaches the file. Closing it
            // also closes fis, and the second close then has no effect.
            if (os != null) os.close();
            if (fis != null) fis.close();
        }

        out = new URL(in,"vanilla.dis");
        try {
            fis = new FileOutputStream(out.getFile());
            sc.writeXDISchema(fis);
            fis.flush();
        }
        finally {
            if (fis != null) fis.close();
        }
    }
    /**
     * Class objects cached on first use by the lookups in main and in the static initializer.
     */
    static Class vanillaSchemaClass;
    static Class xbrlSchemaClass;
    static {
        URL in = (vanillaSchemaClass == null ?
                        (vanillaSchemaClass = VanillaSchema.classForName("com.belnonex.xml.xsc.VanillaSchema")) :
                            vanillaSchemaClass).getResource("schemas/vanilla.xsc");
        SchemaCorpus corpus = null;
        try {
            if (in != null) {
                InputStream is = null;
                try {
                    is = in.openStream();
                    ObjectInputStream ois = null;
                    try {
                        // Buffered because ObjectInputStream issues many small reads.
                        ois = new ObjectInputStream(new BufferedInputStream(is));
                        corpus = (SchemaCorpus)ois.readObject();
                    }
                    finally {
                        // Closing ois also closes is. The later close of is repeats it, and any
                        // exception from that close is ignored.
                        if (ois != null) ois.close();
                    }
                }
                catch (Exception x) {
                    // A read or cast failure is printed and not rethrown, so class initialization
                    // still succeeds, with a null corpus and every type index -1.
                    x.printStackTrace();
                }
                finally {
                    try {
                        if (is != null) is.close();
                    }
                    catch (Exception y) {}
                }
            }
        }
        finally {
            // Assigned in the finally block so the final field is set exactly once on every path
            // through the read above.
            schemaCorpus = corpus;
        }

        // the built-in types are looked up by their number within the vanilla schema
        int schema = schemaCorpus != null ? schemaCorpus.getSchema() : -1;
        // The numbers 1 to 20 are positions of the built-in types inside the vanilla schema as
        // getTypeOfSchema(schema, n) takes them. XSDecimal.parse uses 4 and findQNameType uses 19
        // directly, so this numbering must match the compiled corpus.
        ANY_SIMPLE_TYPE   = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 1) : -1;
        STRING_TYPE       = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 2) : -1;
        BOOLEAN_TYPE      = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 3) : -1;
        DECIMAL_TYPE      = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 4) : -1;
        FLOAT_TYPE        = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 5) : -1;
        DOUBLE_TYPE       = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 6) : -1;
        DURATION_TYPE     = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 7) : -1;
        DATETIME_TYPE     = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 8) : -1;
        TIME_TYPE         = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 9) : -1;
        DATE_TYPE         = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 10) : -1;
        G_YEARMONTH_TYPE  = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 11) : -1;
        G_YEAR_TYPE       = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 12) : -1;
        G_MONTHDAY_TYPE   = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 13) : -1;
        G_DAY_TYPE        = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 14) : -1;
        G_MONTH_TYPE      = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 15) : -1;
        HEXBINARY_TYPE    = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 16) : -1;
        BASE64BINARY_TYPE = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 17) : -1;
        ANYURI_TYPE       = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 18) : -1;
        QNAME_TYPE        = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 19) : -1;
        NOTATION_TYPE     = schema != -1 ? schemaCorpus.getTypeOfSchema(schema, 20) : -1;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so the catch
     * (Exception) blocks do not absorb it, and in a static initializer it makes class
     * initialization fail.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
