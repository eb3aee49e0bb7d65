/*
 * Holds the schema-for-schemas corpus that the class's static initializer deserializes once from a
 * resource beside the class. If reading fails, the stack trace is printed and the corpus stays
 * null. main is the build step that produces that resource: it compiles the source schema, then
 * writes the serialized corpus and its XDI form next to it. Both paths find the resource through a
 * class loaded once by name and cached in xmlSchema2001Class.
 */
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
 * Holds the precompiled corpus of the W3C
 * <em><a href="http://www.w3.org/2001/05/xmlschema-1">XML Schema 1.0</a></em>
 * schema-for-schemas, read from the optional resource
 * <em>schemas/xmlSchema2001/XMLSchema2001.xsc</em>.
 * <p>
 * The <em>getSchemaCorpus()</em> method returns {@code null}
 * if that resource could not be read.
 */
public class XMLSchema2001 {

    /**
     * The target namespace for the {@code XMLSchema2001}.
     */
    public final static String W3C_2001_XMLSCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

    /**
     * Assigned only in the static initializer's finally block, so it is set exactly once, to null
     * when the resource is missing or cannot be read.
     */
    private final static SchemaCorpus schemaCorpus;
    
    /**
     * Returns a {@code SchemaCorpus} for this schema if {@code XMLSchema2001.xsc}
     * could be read, otherwise {@code null}.
     */
    public static SchemaCorpus getSchemaCorpus() {
        return schemaCorpus;
    }

    /**
     * Loaded lazily by name; its getResource resolves the relative resource paths against that
     * class's package.
     */
    static Class xmlSchema2001Class;

    /**
     * Compiles <i>XMLSchema2001.xsd</i> and writes its serialized form
     * (<i>XMLSchema2001.xsc</i>) and its XDI form (<i>XMLSchema2001.dis</i>)
     * beside that resource.
     **/
    public static void main(String[] args) throws IOException {
        SchemaCompiler sb = new SchemaCompiler();
        SchemaCorpus sc = null;

        URL in = (xmlSchema2001Class == null ?
                            (xmlSchema2001Class = classForName("com.belnonex.xml.xsc.XMLSchema2001")) :
                                xmlSchema2001Class).getResource("schemas/xmlSchema2001/XMLSchema2001.xsd");
        if (in != null) {
            InputStream is = null;
            try {
                // The source gets a fixed system id rather than the resource's own location, while
                // the bytes come from the resource.
                InputSource src = new InputSource("http://www.w3.org/2001/XMLSchema.xsd");
                src.setByteStream(in.openStream());
                sc = sb.compile(src);
            }
            catch (Exception x) {
                x.printStackTrace();
            }
            finally {
                try {
                    if (is != null) is.close();
                }
                catch (Exception  y) {}
            }
        }

        FileOutputStream fis = null;
        ObjectOutputStream os = null;
        URL out = null;
        // The output URL is resolved against the input resource and its file part is used as a
        // path, so the files are written into the resource's directory.
        out = new URL(in, "XMLSchema2001.xsc");
        try {
            fis = new FileOutputStream(out.getFile());
            os = new ObjectOutputStream(fis);
            os.writeObject(sc);
            os.flush();
            fis.flush();
        }
        finally {
            if (os != null) os.close();
            if (fis != null) fis.close();
        }

        out = new URL(in, "XMLSchema2001.dis");
        try {
            fis = new FileOutputStream(out.getFile());
            // The XDI form is written only after the serialized corpus has been written and
            // closed.
            sc.writeXDISchema(fis);
            fis.flush();
        }
        finally {
            if (fis != null) fis.close();
        }

    }

    static{
        URL in = (xmlSchema2001Class == null ?
                          (xmlSchema2001Class = classForName("com.belnonex.xml.xsc.XMLSchema2001")) :
                              xmlSchema2001Class).getResource("schemas/xmlSchema2001/XMLSchema2001.xsc");
        SchemaCorpus corpus = null;
        try{
            if (in != null) {
                InputStream is = null;
                try {
                    is = in.openStream();
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(new BufferedInputStream(is));
                        // Any exception while opening or deserializing is caught and printed,
                        // leaving corpus null.
                        corpus = (SchemaCorpus) ois.readObject();
                    }
                    finally {
                        if (ois != null) ois.close();
                    }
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
        } finally{
            schemaCorpus = corpus;
        }
    }

    private XMLSchema2001(){}

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so it can be used in
     * static initializers and field expressions.
     */
    static Class classForName(final String classname) {
        try {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
