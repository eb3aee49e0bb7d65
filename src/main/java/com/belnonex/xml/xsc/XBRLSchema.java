/*
 * Deserialises two prebuilt SchemaCorpus files from the classpath when the class initialises and
 * exposes each one through its own getter. The main method regenerates both files by compiling the
 * same xbrl-bootstrap.xsd twice, once with no resolver and once with XBRLSchemaResolver_20051107,
 * and serialises each corpus beside the source. Loading and writing share only the file names.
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

public class XBRLSchema
{
	public static final String XBRL_INSTANCE_SCHEMA_URI = "http://www.xbrl.org/2003/instance";
	public static final String XBRL_LINKBASE_SCHEMA_URI = "http://www.xbrl.org/2003/linkbase";
	public static final String XBRL_XLINK_SCHEMA_URI = "http://www.xbrl.org/2003/XLink";
	static final String        XBRL_REF_SCHEMA_URI = "http://www.xbrl.org/2003/ref";

	private static final String SCHEMAS_DNAME = "schemas";
	private static final String XBRL_INSTANCE_SCHEMA = "xbrl-bootstrap.xsd";
	private static final String COMPILED_XBRL_INSTANCE_SCHEMA = "xbrl-instance.xsc";
	private static final String COMPILED_XBRL_INSTANCE_SCHEMA_20051107 = "xbrl-instance_2005-11-07.xsc";
	private static final String XBRL_INSTANCE_SCHEMA_LOCATION =
		SCHEMAS_DNAME + '/' + XBRL_INSTANCE_SCHEMA;
	private static final String COMPILED_XBRL_INSTANCE_SCHEMA_LOCATION =
		SCHEMAS_DNAME + '/' + COMPILED_XBRL_INSTANCE_SCHEMA;
	private static final String COMPILED_XBRL_INSTANCE_SCHEMA_LOCATION_20051107 =
		SCHEMAS_DNAME + '/' + COMPILED_XBRL_INSTANCE_SCHEMA_20051107;

	/**
	 * Null when the matching .xsc resource is absent or fails to deserialise; the two fields load
	 * independently, so one can be null while the other is set.
	 */
	private static final SchemaCorpus m_corpus;
	private static final SchemaCorpus m_corpus_20051107;

  /**
   * Returns null for a null URL or on any exception, after printing its stack trace; closing ois
   * also closes the underlying stream, and a failure in the separate close of is is ignored.
   */
  private static SchemaCorpus loadCompiledSchema(URL url) {
		SchemaCorpus corpus = null;
		if (url != null) {
			InputStream is = null;
			try {
				is = url.openStream();
				ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(new BufferedInputStream(is));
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
		return corpus;
	}

	static {
		URL url = XBRLSchema.class.
			         getResource(COMPILED_XBRL_INSTANCE_SCHEMA_LOCATION);
			         
		SchemaCorpus corpus = null;
		try {
			corpus = loadCompiledSchema(url);
		} finally {
			// The finally block gives the final field its single assignment on every path.
			m_corpus = corpus;
		}
		
		url = XBRLSchema.class.
         getResource(COMPILED_XBRL_INSTANCE_SCHEMA_LOCATION_20051107);
		     
		corpus = null;
		try {
			corpus = loadCompiledSchema(url);
		} finally {
			m_corpus_20051107 = corpus;
		}
		
	}

	private XBRLSchema()
	{
		// Cannot be instantiated
	}

	public static SchemaCorpus getSchemaCorpus()
	{
		return m_corpus;
	}

	public static SchemaCorpus getSchemaCorpus_20051107()
	{
		return m_corpus_20051107;
	}
	
	public static void main(String [] arg) throws java.io.IOException
	{
		// Both calls compile the same bootstrap schema; only the output name and the resolver
		// passed to XMLSchemaPool differ.
		compileXBRLSchema(COMPILED_XBRL_INSTANCE_SCHEMA, null);
		compileXBRLSchema(COMPILED_XBRL_INSTANCE_SCHEMA_20051107, new XBRLSchemaResolver_20051107());
	}
	
	private static void compileXBRLSchema (final String compiledSchemaName, EntityResolverEx resolver) throws java.io.IOException
	{
		SchemaCorpus             corpus = null;
		SchemaCompiler         compiler = new SchemaCompiler();
		Class schemaClass = XBRLSchema.class;
		URL                           url = schemaClass.getResource(XBRL_INSTANCE_SCHEMA_LOCATION);
		if (url != null) {
			InputStream is = null;
			try {
				is = url.openStream();
				InputSource source = new InputSource(is);
				source.setSystemId(url.toString());
				corpus = compiler.compile(source, new XMLSchemaPool(resolver));
			} catch (Exception ex) {
				ex.printStackTrace();
				// A compile error prints its stack trace and returns, so no file is written for
				// that variant, but main still goes on to the next call.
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
		final SchemaCorpus c = corpus;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		// The compiled file is written into the directory of xbrl-bootstrap.xsd. Only a file URL
		// gives a writable path.
		url = new URL(url, compiledSchemaName);
		try {
			// Builds a File from the resolved URL, which works only for a file: URL; a jar: URL
			// makes File(URI) throw IllegalArgumentException.
			fos = new FileOutputStream(new java.io.File(java.net.URI.create(url.toString())));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(c);
			oos.flush();
			fos.flush();
		} finally {
			if (oos != null)
				oos.close();
			if (fos != null)
				fos.close();
		}
	}
}
