/*
 * Holds the compiled schema-for-schema corpus of XML Schema 2001. The static block deserializes a
 * SchemaCorpus from the .xsc class resource, and getSchemaCorpus returns it, or null if the
 * resource is absent or could not be read. main produces that resource: it compiles the bundled
 * .xsd with SchemaCompiler under the public system ID, then writes the corpus with Java
 * serialization to XMLSchema2001.xsc in the directory of the .xsd resource. Reading it back
 * therefore needs SchemaCorpus classes that are serialization-compatible with the ones that wrote
 * the file.
 */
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
 * XMLSchema 2001 の Schema-for-schema のコンパイル済SchemaCorpusを保持するクラス
 */
public class XMLSchema2001 {

    /** The namespace URI of W3C 2001 XMLSchema */
    public static final String W3C_2001_XMLSCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

	/** Schema-for-schemaのシステムID */
    static final String W3C_2001_SCHEMA_FOR_SCHEMA_LOCATION = "http://www.w3.org/2001/XMLSchema.xsd";

    /**
     * Both resource paths are relative to this class's package, because getResource is called on
     * XMLSchema2001.class.
     */
    private static final String SCHEMAS_DNAME = "schemas/xmlSchema2001";
    private static final String SCHEMA_FOR_SCHEMA = "XMLSchema2001.xsd";
    private static final String COMPILED_SCHEMA_FOR_SCHEMA = "XMLSchema2001.xsc";
    private static final String SCHEMA_FOR_SCHEMA_LOCATION = SCHEMAS_DNAME +"/"+ SCHEMA_FOR_SCHEMA;
    private static final String COMPILED_SCHEMA_FOR_SCHEMA_LOCATION =SCHEMAS_DNAME +"/"+ COMPILED_SCHEMA_FOR_SCHEMA;


    /**
     * コンパイル済SchemaCorpus for XMLSchema XMLSchema-for-schema
     */
    private static final SchemaCorpus m_corpus;

    static {
        Class class1 = XMLSchema2001.class;
        // The path is relative to this class's package, for example
        // com/belnonex/xml/xsc/schemas/xmlSchema2001/XMLSchema2001.xsc.
        URL url = class1.getResource(XMLSchema2001.COMPILED_SCHEMA_FOR_SCHEMA_LOCATION);

        // Starts as null so that a missing resource or any read failure leaves the corpus null
        // instead of failing class initialization.
        SchemaCorpus schemaCorpus = null;

        try {
            if (url != null) {
                InputStream in = null;
                try {
                    in = url.openStream();
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(new BufferedInputStream(in));
                        schemaCorpus = (SchemaCorpus) ois.readObject();
                    } finally {
                        if (ois != null) {
                            ois.close();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while opening or deserializing is only printed, so callers of
                    // getSchemaCorpus must be ready for null.
                    e.printStackTrace ();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        } finally {
            // Assigning in the finally block sets the final field exactly once on every path out
            // of the try.
            m_corpus = schemaCorpus;
        }
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private XMLSchema2001() {
    }

    /**
     * コンパイル済SchemaCorpusを取得する。
     *
     * @return Schema-for-schemaのSchemaCorpusオブジェクト
     */
    public static SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    /**
     * XMLSchemaのコンパイル済SchemaCorpusを同位置に生成し、ファイルに出力する
     * メソッドを表す。
     *
     * @param args 利用しない
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        SchemaCompiler compiler = new SchemaCompiler();

        SchemaCorpus schemaCorpus = null;
        Class class1 = XMLSchema2001.class;
        URL url = class1.getResource(XMLSchema2001.SCHEMA_FOR_SCHEMA_LOCATION);

        if (url != null) {
            InputStream in = null;

            try {
                // The source is labelled with the public schema-for-schema location rather than
                // the resource URL, while its bytes still come from the bundled file.
                InputSource inputSource = new InputSource(W3C_2001_SCHEMA_FOR_SCHEMA_LOCATION);
                inputSource.setByteStream(url.openStream());

                schemaCorpus = compiler.compile(inputSource);
            } catch (Exception e) {
                e.printStackTrace();
                // On a compile failure the method returns without writing any file.
                return;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        // Save serialized
        FileOutputStream outputStream = null;
        ObjectOutputStream oos = null;

        // Resolving the bare file name against the .xsd URL replaces its last path segment, so
        // …/xmlSchema2001/XMLSchema2001.xsd becomes …/xmlSchema2001/XMLSchema2001.xsc.
        URL serializedURL = new URL(url, COMPILED_SCHEMA_FOR_SCHEMA);

        try {
            // new File(URI) accepts only file: URIs, so this works when the resources lie in a
            // directory on disk and throws IllegalArgumentException for resources inside a jar.
            outputStream = new FileOutputStream(new java.io.File(java.net.URI.create(serializedURL.toString())));
            oos = new ObjectOutputStream(outputStream);

            oos.writeObject(schemaCorpus);
            oos.flush();
            outputStream.flush();
        } finally {
            if (oos != null) {
                oos.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

}
