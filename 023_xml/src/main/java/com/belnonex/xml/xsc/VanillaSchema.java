package com.belnonex.xml.xsc;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import org.xml.sax.InputSource;

/**
* Utility class holding the precompiled <code>SchemaCorpus</code> for 
* the vanilla schema definition.  The schema is defined in the XML Schema 
* W3C Recommendation: <a href="http://www.w3.org/TR/xmlschema-1/" target="_top">
* XML Schema Part 1: Structures</a> and <a 
* href="http://www.w3.org/TR/xmlschema-2/" target="_top">
* XML Schema Part 2: Datatypes</a>.  It consists of all XML Schema schema 
* components built into the XML Schema language itself.
* <p>
* Serialized high-level schema is stored in internal file <code>vanilla.xsc
* </code>, from which the schemas can be retrieved quickly.
* <p>
* Special method <code>main(String[])</code> can be used to compile the
* schema and create the serialized file.
*/

public class VanillaSchema {

    public static final String XML_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";
    
    public static final String XML_SCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";

	private static final SchemaCorpus schemaCorpus;
    
    /* Namespace = Vanilla */

    /**
     * <code>anySimpleType</code> builtin SimpleType.
     */
    public static final int ANY_SIMPLE_TYPE;

    /**
     * <code>string</code> builtin type.
     */
    public static final int STRING_TYPE;

    /**
     * <code>boolean</code> builtin type.
     */
    public static final int BOOLEAN_TYPE;

    /**
     * <code>decimal</code> builtin type.
     */
    public static final int DECIMAL_TYPE;
    
    /**
     * <code>float</code> builtin type.
     */
    public static final int FLOAT_TYPE;
    
    /**
     * <code>double</code> builtin type.
     */
    public static final int DOUBLE_TYPE;

    /**
     * <code>duration</code> builtin type.
     */
    public static final int DURATION_TYPE;
    
    /**
     * <code>dateTime</code> builtin type.
     */
    public static final int DATETIME_TYPE;

    /**
     * <code>time</code> builtin type.
     */
    public static final int TIME_TYPE;
    
    /**
     * <code>date</code> builtin type.
     */
    public static final int DATE_TYPE;
    
    /**
     * <code>gYearMonth</code> builtin SimpleType.
     */
    public static final int G_YEARMONTH_TYPE;

    /**
     * <code>gYear</code> builtin SimpleType.
     */
    public static final int G_YEAR_TYPE;
    
    /**
     * <code>gMonthDay</code> builtin SimpleType.
     */
    public static final int G_MONTHDAY_TYPE;
    
    /**
     * <code>gDay</code> builtin SimpleType.
     */
    public static final int G_DAY_TYPE;
    
    /**
     * <code>gMonth</code> builtin SimpleType.
     */
    public static final int G_MONTH_TYPE;
    
    /**
     * <code>hexBinary</code> builtin type.
     */
    public static final int HEXBINARY_TYPE;
    
    /**
     * <code>base64Binary</code> builtin type.
     */
    public static final int BASE64BINARY_TYPE;
    
    /**
     * <code>anyURI</code> builtin type.
     */
    public static final int ANYURI_TYPE;

    /**
     * <code>QName</code> builtin type.
     */
    public static final int QNAME_TYPE;

    /**
     * <code>NOTATION</code> builtin type.
     */
    public static final int NOTATION_TYPE;
    
    static Class ownClass;
    static Class xbrlSchemaClass;

    static {
        // The class is looked up by name once and cached in ownClass; a missing class surfaces as
        // NoClassDefFoundError from classForName.
        Class clazz = ownClass != null ? ownClass :
            ( ownClass = classForName("com.belnonex.xml.xsc.VanillaSchema") );
        // The path is relative to this class's package, so the file is read from the schemas
        // folder beside it on the class path; a null URL leaves the corpus null.
        URL url = clazz.getResource("schemas/vanilla.xsc");
        SchemaCorpus sc = null;
        try {
            if (url != null) {
                InputStream is = null;
                try {
                    is = url.openStream();
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(new BufferedInputStream(is));
                    	sc = (SchemaCorpus)ois.readObject();
                    } finally {
                        if (ois != null) ois.close();
                    }
                } catch (Exception e) {
					e.printStackTrace();
                } finally {
                    // The raw stream is closed here as well, which covers an ObjectInputStream
                    // constructor that threw before ois was set; close errors are ignored.
                    try { if (is != null) is.close(); } catch (Exception e) {}
                }
            }
        } finally {
        	// Assigned in finally so the blank final field is set on every path; null means the
        	// corpus could not be loaded.
        	schemaCorpus = sc;
        }

    	// -1 marks "no schema", and then every type constant below is -1 too.
    	int sci = schemaCorpus!=null ? schemaCorpus.getSchema() : -1;

        // Each constant takes the type at a fixed position, 1 to 20, in the corpus schema, e.g.
        // position 2 gives STRING_TYPE; changing a position changes which builtin the constant
        // names.
        ANY_SIMPLE_TYPE = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 1) : -1;
        STRING_TYPE     = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 2) : -1;
        BOOLEAN_TYPE    = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 3) : -1;
        DECIMAL_TYPE    = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 4) : -1;
        FLOAT_TYPE      = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 5) : -1;
        DOUBLE_TYPE     = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 6) : -1;
        DURATION_TYPE   = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 7) : -1;
        DATETIME_TYPE   = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 8) : -1;
        TIME_TYPE       = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 9) : -1;
        DATE_TYPE       = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 10): -1;
        G_YEARMONTH_TYPE= sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 11): -1;
        G_YEAR_TYPE     = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 12): -1;
        G_MONTHDAY_TYPE = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 13): -1;
        G_DAY_TYPE      = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 14): -1;
        G_MONTH_TYPE    = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 15): -1;
        HEXBINARY_TYPE  = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 16): -1;
        BASE64BINARY_TYPE=sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 17): -1;
        ANYURI_TYPE     = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 18): -1;
        QNAME_TYPE      = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 19): -1;
        NOTATION_TYPE   = sci!=-1 ? schemaCorpus.getTypeOfSchema(sci, 20): -1;
    }

	/**
	 * Private so the class is used only through its static members.
	 */
	private VanillaSchema() {
        // never a constructor
    }
    
    /**
     * Returns <code>SchemaCorpus</code> holding all relevant schemas from 
     * internal file <code>vanilla.xsc</code>.
     *
     * @return <code>SchemaCorpus</code> stored in internal file 
     *      <code>vanilla.xsc</code>; it includes vanilla schema
     */
    public static SchemaCorpus getSchemaCorpus() {
        // Null when vanilla.xsc was missing or could not be read.
        return schemaCorpus;
    }
    
    /**
     * Writes the compiled corpus as vanilla.xsc in the directory of the vanilla.xsd resource; a
     * compile failure is printed and a null corpus is still written.
     */
    public static void main(String[] args) throws IOException {
    	SchemaCorpus sc = null;
    	SchemaCompiler compiler = new SchemaCompiler();
		Class clazz = xbrlSchemaClass != null ? xbrlSchemaClass :
			( xbrlSchemaClass = classForName("com.belnonex.xml.xsc.XBRLSchema") );
		// Looked up through XBRLSchema, which is in the same package, so the path resolves to the
		// same schemas folder.
		URL resource = clazz.getResource("schemas/vanilla.xsd");
        try {
            if (resource != null) {
                InputStream is = null;
                try {
                    is = resource.openStream();
                    InputSource source = new InputSource(is);
                    source.setSystemId(resource.toString());
                    sc = compiler.compile(new InputSource[] { source });
                } catch (Exception e) {
					e.printStackTrace();
                } finally {
                    try { if (is != null) is.close(); } catch (Exception e) {}
                }
            }
        } finally {
        }
        //Store schema corpus
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        // With a null resource the relative name has no protocol, and the URL constructor throws
        // MalformedURLException to the caller.
        URL url = new URL(resource, "vanilla.xsc");
        try {
            // The path comes from the URL, so the file lands beside the source only when resources
            // are loaded from a directory rather than from a jar.
            fos = new FileOutputStream(url.getFile());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sc);
            oos.flush();
            fos.flush();
        } finally {
            // Closing oos also closes fos; the second close then does nothing harmful.
            if (oos!=null) oos.close();
            if (fos!=null) fos.close();
        }
    }

	/**
	 * Turns the checked exception into an Error, so this can be called from static initializers;
	 * the message of the original exception is kept.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
