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
* Utility class holding precompiled <code>SchemaCorpus</code>es for
* the XBRL instance schema.
* <p>
* Serialized high-level schemas are stored in internal files
* <code>xbrl-instance.xsc</code> and <code>xbrl-instance_2005-11-07.xsc</code>,
* from which the instance schemas can be retrieved quickly.
* <p>
* Special method <code>main(String[])</code> can be used to compile schema
* source files and create the serialized files.
*/

public class XBRLSchema {

    /**
     * Specification-defined URI for the XBRL instance namespace.
     */
    public static final String XBRL_INSTANCE_SCHEMA_URI =
            "http://www.xbrl.org/2003/instance";

    /**
     * Specification-defined URI for the XBRL linkbase namespace.
     */
    public static final String XBRL_LINKBASE_SCHEMA_URI =
            "http://www.xbrl.org/2003/linkbase";

    /**
     * Specification-defined TNS for the XLink namespace.
     */
    public static final String XBRL_XLINK_SCHEMA_URI =
            "http://www.xbrl.org/2003/XLink";

    /**
     * Each corpus is null when its file is missing or cannot be read.
     */
    private static final SchemaCorpus instanceCorpus;
    private static final SchemaCorpus instanceCorpus20051107;

    static Class ownClass;
    static {
        Class clazz = ownClass != null ? ownClass :
                (ownClass = classForName("com.belnonex.xml.xsc.XBRLSchema"));
        // Resolved relative to this class's package, in its schemas folder.
        URL url = clazz.getResource("schemas/xbrl-instance.xsc");

        SchemaCorpus sc = null;
        try {
            sc = readCorpus(url);
        } finally {
            // Assigned in finally so the blank final is set on every path.
            instanceCorpus = sc;
        }

        // The second corpus is loaded on its own, so a failure on the first does not stop it.
        url = clazz.getResource("schemas/xbrl-instance_2005-11-07.xsc");
		sc = null;
        try {
            sc = readCorpus(url);
        } finally {
        	instanceCorpus20051107 = sc;
        }
    }

	/**
	 * Returns null for a null URL or for any read or deserialization failure, after printing the
	 * error.
	 */
	private static SchemaCorpus readCorpus(URL url) {
    	SchemaCorpus instanceCorpus = null;
    	if (url != null) {
            InputStream is = null;
            try {
                is = url.openStream();
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new BufferedInputStream(is));
                    instanceCorpus = (SchemaCorpus) ois.readObject();
                } finally {
                    if (ois != null) ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Also closes the raw stream when the ObjectInputStream could not be built; close
                // errors are ignored.
                try { if (is != null) is.close(); } catch (Exception e) {}
            }
        }
    	return instanceCorpus;
	}

    private XBRLSchema() {
        // never a constructor
    }

    /**
     * Returns <code>SchemaCorpus</code> holding the XBRL instance namespace
     * schema.
     *
     * @return <code>SchemaCorpus</code> stored in internal file
     *      <code>xbrl-instance.xsc</code>
     */
    public static SchemaCorpus getSchemaCorpus() {
        return instanceCorpus;
    }

    /**
     * Returns <code>SchemaCorpus</code> holding the 2005-11-07 variant of the
     * XBRL instance namespace schema.
     *
     * @return <code>SchemaCorpus</code> stored in internal file
     *      <code>xbrl-instance_2005-11-07.xsc</code>
     */
    public static SchemaCorpus getSchemaCorpus_20051107() {
        return instanceCorpus20051107;
    }

    /**
     * Both files come from the same bootstrap source; only the resolver differs, and the second
     * one supplies the bundled 2005-11-07 copies.
     */
    public static void main(String[] args) throws IOException {
        compileSchema("xbrl-instance.xsc", null);
        compileSchema("xbrl-instance_2005-11-07.xsc", new XBRLSchemaResolver_20051107());
    }

	private static void compileSchema(String filename, EntityResolverEx resolver) throws IOException {
		SchemaCorpus corpus = null;
    	SchemaCompiler compiler = new SchemaCompiler();
		Class clazz = ownClass != null ? ownClass :
			( ownClass = classForName("com.belnonex.xml.xsc.XBRLSchema") );
		URL resource = clazz.getResource("schemas/xbrl-bootstrap.xsd");
        try {
            if (resource != null) {
                InputStream is = null;
                try {
                    is = resource.openStream();
                    InputSource inputSource = new InputSource(is);
                    // The system id lets relative references in the bootstrap resolve against the
                    // resource's own location.
                    inputSource.setSystemId(resource.toString());
                    corpus = compiler.compile(inputSource, new XMLSchemaPool(resolver));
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
        // The output is named filename in the bootstrap's directory; a null resource makes this
        // throw MalformedURLException.
        URL url = new URL(resource, filename);
        try {
            fos = new FileOutputStream(url.getFile());
            oos = new ObjectOutputStream(fos);
            // A failed compile leaves corpus null, and null is what gets written.
            oos.writeObject(corpus);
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
