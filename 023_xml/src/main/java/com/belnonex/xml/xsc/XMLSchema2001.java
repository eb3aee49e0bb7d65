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
 * the http://www.w3.org/2001/XMLSchema schema definition.  
 * The schema is defined in the XML Schema W3C Recommendation:
 * <a href="http://www.w3.org/TR/xmlschema-1/" target="_top">XML Schema Part 1: Structures</a>
 * and <a href="http://www.w3.org/TR/xmlschema-2/" target="_top">XML Schema Part 2: Datatypes</a>. 
 * <p>
 * Serialized high-level schema is stored in internal file <code>XMLSchema2001.xsc</code>,
 * from which the schemas can be retrieved quickly.
 * <p>
 * Special method <code>main(String[])</code> can be used to compile the
 * schema source file and create the serialized file.
 */

public class XMLSchema2001 {


	/**
	* Specification-defined URI for the XMLSchema 2001 namespace.
	*/
	public static final String W3C_2001_XMLSCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
	
	/**
	 * Null when the corpus file is missing or cannot be read.
	 */
	private static final SchemaCorpus schemaCorpus;
    
	static Class ownClass;
    static {
        Class clazz = ownClass != null ? ownClass :
            ( ownClass = classForName("com.belnonex.xml.xsc.XMLSchema2001") );
        // Resolved relative to this class's package.
        URL url = clazz.getResource("schemas/xmlSchema2001/XMLSchema2001.xsc");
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
					// Failures are printed and swallowed, so class loading goes on with a null
					// corpus.
					e.printStackTrace();
                } finally {
                    try { if (is != null) is.close(); } catch (Exception e) {}
                }
            }
        } finally {
        	// Assigned in finally so the blank final is set on every path.
        	schemaCorpus = sc;
        }
    }

	private XMLSchema2001() {
        // never a constructor
    }
    
    /**
     * Returns <code>SchemaCorpus</code> holding all relevant schemas from 
     * internal file <code>XMLSchema2001.xsc</code>.
     *
     * @return <code>SchemaCorpus</code> stored in internal file 
     *      <code>XMLSchema2001.xsc</code>
     */
    public static SchemaCorpus getSchemaCorpus() {
        // May return null if XMLSchema2001.xsc could not be loaded.
        return schemaCorpus;
    }
    
    /**
     * Compiles the bundled XMLSchema2001.xsd and writes XMLSchema2001.xsc beside it; a compile
     * failure is printed and a null corpus is written.
     */
    public static void main(String[] args) throws IOException {
    	SchemaCompiler compiler = new SchemaCompiler();
    	SchemaCorpus sc = null;
		Class clazz = ownClass != null ? ownClass :
			( ownClass = classForName("com.belnonex.xml.xsc.XMLSchema2001") );
		URL resource = clazz.getResource("schemas/xmlSchema2001/XMLSchema2001.xsd");
        try {
            if (resource != null) {
                InputStream is = null;
                try {
                	// The bytes come from the bundled copy, while the public URI serves as the
                	// system id that identifies the schema and anchors relative references.
                	InputSource source_schema = new InputSource("http://www.w3.org/2001/XMLSchema.xsd");
                	is = resource.openStream();
                	source_schema.setByteStream(is);
                    sc = compiler.compile(source_schema);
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
        // With a null resource this throws MalformedURLException; the path works only when
        // resources live in a directory.
        URL url = new URL(resource, "XMLSchema2001.xsc");
        try {
            fos = new FileOutputStream(url.getFile());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sc);
            oos.flush();
            fos.flush();
        } finally {
            if (oos!=null) oos.close();
            if (fos!=null) fos.close();
        }
    }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
