/*
 * Deserialises a prebuilt SchemaCorpus from schemas/vanilla.xsc on the classpath when the class
 * initialises, then derives the built-in simple type numbers from it. If loading fails, the corpus
 * is null and every type constant is -1. The main method rebuilds that file: it compiles
 * schemas/vanilla.xsd, found relative to XBRLSchema, with SchemaCompiler and serialises the result
 * beside the source. Callers read the results through getSchemaCorpus and the static constants.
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

public class VanillaSchema
{
  public static final String XML_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";
  public static final String XML_SCHEMA_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";

  private static final String SCHEMAS_DNAME = "schemas";
  private static final String VANILLA_SCHEMA = "vanilla.xsd";
  private static final String COMPILED_VANILLA_SCHEMA = "vanilla.xsc";
  private static final String VANILLA_SCHEMA_LOCATION =
    SCHEMAS_DNAME + '/' + VANILLA_SCHEMA;
  private static final String COMPILED_VANILLA_SCHEMA_LOCATION =
    SCHEMAS_DNAME + '/' + COMPILED_VANILLA_SCHEMA;

  /**
   * Set once in the static initializer; null when the resource is missing or cannot be read as a
   * SchemaCorpus.
   */
  private static final SchemaCorpus m_corpus;

  /**
   * Type numbers of the built-in simple types, looked up in the loaded corpus; each is -1 when no
   * corpus was loaded.
   */
  public static final int ANY_SIMPLE_TYPE      ;
  public static final int STRING_TYPE          ;
  public static final int BOOLEAN_TYPE         ;
  public static final int DECIMAL_TYPE         ;
  public static final int FLOAT_TYPE           ;
  public static final int DOUBLE_TYPE          ;
  public static final int DURATION_TYPE        ;
  public static final int DATETIME_TYPE        ;
  public static final int TIME_TYPE            ;
  public static final int DATE_TYPE            ;
  public static final int G_YEARMONTH_TYPE     ;
  public static final int G_YEAR_TYPE          ;
  public static final int G_MONTHDAY_TYPE      ;
  public static final int G_DAY_TYPE           ;
  public static final int G_MONTH_TYPE         ;
  public static final int HEXBINARY_TYPE       ;
  public static final int BASE64BINARY_TYPE    ;
  public static final int ANYURI_TYPE          ;
  public static final int QNAME_TYPE           ;
  public static final int NOTATION_TYPE        ;

  /**
   * Class used by main to locate vanilla.xsd, loaded by name on first use and cached here.
   */
  static Class xbrlSchemaClass;
  
  static {
    SchemaCorpus corpus = null;
    Class clazz = VanillaSchema.class;
    // The relative name resolves against this class's package, giving
    // com/belnonex/xml/xsc/schemas/vanilla.xsc.
    URL url = clazz.getResource(COMPILED_VANILLA_SCHEMA_LOCATION);
    try {
      if (url != null) {
        InputStream is = null;
        try {
          is = url.openStream();
          ObjectInputStream ois = null;
          try {
            ois = new ObjectInputStream(new BufferedInputStream(is));
            // Any exception from opening, reading or casting is caught below, including a
            // ClassCastException when the file holds some other object, and corpus then stays
            // null.
            corpus = (SchemaCorpus)ois.readObject();
          } finally {
            if (ois != null)
              ois.close();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (Exception ex) {
            }
          }
        }
      }
    } finally {
      // Assigning in finally gives the final field exactly one assignment on every path out of the
      // try.
      m_corpus = corpus;
    }
    // built-in type numbers 1 to 20 within the vanilla schema
    int sn = m_corpus != null ? m_corpus.getSchema() : -1;
    // sn is -1 when no corpus was loaded or getSchema returned -1, so getTypeOfSchema is skipped
    // and no null corpus is dereferenced.
    ANY_SIMPLE_TYPE   = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 1);
    STRING_TYPE       = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 2);
    BOOLEAN_TYPE      = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 3);
    DECIMAL_TYPE      = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 4);
    FLOAT_TYPE        = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 5);
    DOUBLE_TYPE       = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 6);
    DURATION_TYPE     = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 7);
    DATETIME_TYPE     = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 8);
    TIME_TYPE         = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 9);
    DATE_TYPE         = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 10);
    G_YEARMONTH_TYPE  = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 11);
    G_YEAR_TYPE       = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 12);
    G_MONTHDAY_TYPE   = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 13);
    G_DAY_TYPE        = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 14);
    G_MONTH_TYPE      = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 15);
    HEXBINARY_TYPE    = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 16);
    BASE64BINARY_TYPE = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 17);
    ANYURI_TYPE       = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 18);
    QNAME_TYPE        = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 19);
    NOTATION_TYPE     = sn == -1 ? -1 : m_corpus.getTypeOfSchema(sn, 20);
  }

  private VanillaSchema()
  {
    // Cannot be instantiated
  }

  public static SchemaCorpus getSchemaCorpus()
  {
    return m_corpus;
  }

  public static void main(String [] arg) throws java.io.IOException
  {
    SchemaCorpus corpus = null;
    SchemaCompiler compiler = new SchemaCompiler();
		// vanilla.xsd is resolved against XBRLSchema's package, not this class's package.
		Class clazz = xbrlSchemaClass != null
			? xbrlSchemaClass : (xbrlSchemaClass = classForName("com.belnonex.xml.xsc.XBRLSchema"));
		URL url = clazz.getResource(VANILLA_SCHEMA_LOCATION);
    if (url != null) {
      InputStream is = null;
      try {
        is = url.openStream();
        InputSource source = new InputSource(is);
        source.setSystemId(url.toString());
        corpus = compiler.compile(new InputSource[] { source });
			} catch (Exception ex) {
				// A compile failure prints the stack trace and returns without writing anything.
				ex.printStackTrace();
				return;
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (Exception ex) {
          }
        }
      }
    }
    SchemaCorpus c = corpus;
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    // The output file is resolved against the schema resource's URL. Only a file URL gives a
    // writable path.
    url = new URL(url, COMPILED_VANILLA_SCHEMA);
    try {
      // A jar: URL makes File(URI) throw IllegalArgumentException before any stream is opened.
      fos = new FileOutputStream(new java.io.File(java.net.URI.create(url.toString())));
      oos = new ObjectOutputStream(fos);
      // Serialises the whole corpus graph; the static initializer reads it back with readObject
      // and a cast to SchemaCorpus.
      oos.writeObject(c);
      oos.flush();
      fos.flush();
    } finally {
      // oos is closed first so that its buffered data reaches fos before fos itself is closed.
      if (oos != null)
        oos.close();
      if (fos != null)
        fos.close();
    }
  }
  
  /**
   * Converts the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
   * so callers need no catch.
   */
  static Class classForName(String name) {
  	try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
  }
}
