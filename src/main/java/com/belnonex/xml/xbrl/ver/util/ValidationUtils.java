package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.util.files.VersioningFiles;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCompilerException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaTranscriber;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The ValidationUtils is an utility class for validation.
 */
public abstract class ValidationUtils
{



  public static final String DEFAULT_SCHEMA_LOCATION; 
  public static final String DEFAULT_SCHEMA_LOCATION_FOR_GNL; 
  /**
   * Builds "ns1 sid1 ns2 sid2 …" pairs from two parallel arrays, which must have equal length and
   * matching order. Two entries give "nsA sidA nsB sidB".
   */
  static
  {
    final int len    = VersioningFiles.NAMESPACE_URIS.length;
    final String[] parts = new String[len * 2];
    for (int i = 0; i < len; i++)
    {
      parts[i * 2]     = VersioningFiles.NAMESPACE_URIS[i];
      parts[i * 2 + 1] = VersioningFiles.SYSTEM_IDS[i];
    }
    DEFAULT_SCHEMA_LOCATION         = StringUtils.join(parts, " ");
    DEFAULT_SCHEMA_LOCATION_FOR_GNL = "http://xbrl.org/2008/generic http://www.xbrl.org/2008/generic-link.xsd " +
                                      "http://xbrl.org/2008/label http://www.xbrl.org/2008/generic-label.xsd " +
                                      "http://xbrl.org/2008/reference http://www.xbrl.org/2008/generic-reference.xsd";
  }

  /**
   * Creates a default SchemaCorpus.
   * @param schemaCompiler  a schema compiler.
   * @param schemaPool      a schema pool.
   * @return a SchemaCorpus.
   * @throws IOException              I/O error occurs.
   * @throws SchemaCompilerException  a schema compile error occurs.
   * @throws SAXException             a SAX error occurs.
   */
  public static final SchemaCorpus createDefaultCorpus(final SchemaCompiler schemaCompiler, 
                                                       final XMLSchemaPool  schemaPool) 
    throws IOException, SchemaCompilerException, SAXException
  {
    return compileSchemaCorpus(schemaCompiler, schemaPool, null, DEFAULT_SCHEMA_LOCATION);
  }

  /**
   * Creates a default SchemaCorpus for generic components.
   * @param schemaCompiler  a schema compiler.
   * @param schemaPool      a schema pool.
   * @return a SchemaCorpus.
   * @throws IOException              I/O error occurs.
   * @throws SchemaCompilerException  a schema compile error occurs.
   * @throws SAXException             a SAX error occurs.
   */
  public static final SchemaCorpus createDefaultCorpusForGNL(final SchemaCompiler schemaCompiler, 
                                                             final XMLSchemaPool  schemaPool)
    throws IOException, SchemaCompilerException, SAXException
  {
    return compileSchemaCorpus(schemaCompiler, schemaPool, null, DEFAULT_SCHEMA_LOCATION_FOR_GNL);
  }

  /**
   * Creates a SchemaCorpus.
   * @param schemaCompiler  a schema compiler.
   * @param schemaPool      a schema pool.
   * @param baseURIStr      a base URI string.
   * @param schemaLocation  a schema location.
   * @return a SchemaCorpus or null if a SchemaCopurs could not be created.
   * @throws IOException              I/O error occurs.
   * @throws SchemaCompilerException  a schema compile error occurs.
   * @throws SAXException             a SAX error occurs.
   */
  public static final SchemaCorpus createSchemaCorpus(final SchemaCompiler schemaCompiler,
                                                      final XMLSchemaPool  schemaPool, 
                                                      final String         baseURIStr,
                                                      final String         schemaLocation)
    throws IOException, SchemaCompilerException, SAXException
  {
    SchemaCorpus schemaCorpus = null;
    final String[] parts = StringUtils.split(schemaLocation);
    // An empty location, or one with an odd token count, is not a list of namespace and location
    // pairs, so null is returned without compiling. schemaLocation must be non-null.
    if (parts.length > 0 && parts.length % 2 == 0)
    {
      // The default pairs go first. Since compileSchemaCorpus keeps the first location per
      // namespace, a caller entry for a default namespace is ignored.
      schemaCorpus = compileSchemaCorpus(schemaCompiler, schemaPool, baseURIStr, DEFAULT_SCHEMA_LOCATION + " " + schemaLocation);
    }
    return schemaCorpus;
  }

  private static final SchemaCorpus compileSchemaCorpus(final SchemaCompiler schemaCompiler,
                                                        final XMLSchemaPool  schemaPool,
                                                        final String         baseURIStr,
                                                        final String         schemaLocation)
    throws IOException, SchemaCompilerException, SAXException
  {
    final String[] parts = StringUtils.split(schemaLocation);
    final Set      s = new HashSet();
    final List     l = new ArrayList();
    // Integer division drops a trailing unpaired token; five tokens give two pairs.
    final int      c = parts.length / 2;
    for (int i = 0; i < c; i++)
    {
      final String ns = parts[i * 2];
      final String sl = parts[i * 2 + 1];
      // Only the first location for each namespace is loaded; later duplicates are skipped.
      if (! s.contains(ns))
      {
        s.add(ns);
        // Relative locations resolve against baseURIStr, and escaping errors fall back to the
        // unescaped resolved string.
        final String systemId = StringUtils.toEscapedAbsoluteURIString(baseURIStr, sl);
        final InputSource schema = schemaPool.getEntityResolver().resolveEntity(null, systemId, ns);
        l.add(schema);
      }
    }
    final InputSource[] schemas = new InputSource[l.size()];
    l.toArray(schemas);
    return schemaCompiler.compile(schemas, schemaPool);
  }

  /**
   * Returns true if schemaLocation is included in schemaCorpus.
   * @param schemaCorpus    a schemaCorous.
   * @param schemaLocation  a schema location.
   * @return true if schemaLocation is included in schemaCorpus.
   */
  public static final boolean containsAll(final SchemaCorpus schemaCorpus, final String schemaLocation)
  {
    final String[] parts = StringUtils.split(schemaLocation);
    // Only the namespace halves of each pair are checked; the locations are ignored.
    for (int i = 0, len = parts.length / 2; i < len; i++)
    {
      final String ns = parts[i * 2];
      if (! contains(schemaCorpus, ns)) return false;
    }
    return true;
  }

  public static final boolean contains(final SchemaCorpus schemaCorpus, final String namespace)
  {
    for (int i = 0, len = schemaCorpus.getSchemaCount(); i < len; i++)
    {
      // -1 means the namespace is absent from that schema.
      if  (schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(i), namespace) != -1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Binds two SchemaCorpus objects.
   * @param sc source SchemaCorpus.
   * @param nsc new schema corpus.
   * @return a merged SchemaCorpus, or an existing SchemaCorpus.
   */
  public static final SchemaCorpus bindSchemaCorpus(final SchemaCorpus sc, final SchemaCorpus nsc)
  {
    // When either corpus is null, or both are the same object, the other is returned as it is and
    // no merge is made.
    if (sc == null || nsc == null || sc == nsc)
    {
      return sc != null ? sc : nsc;
    }
    // The result is a new corpus built from sc followed by nsc.
    final SchemaTranscriber transcriber = new SchemaTranscriber(sc);
    transcriber.append(nsc);
    return transcriber.toSchemaCorpus();
  }

  /**
   * Determines substutitly between two elements.
   * @param schemaCorpus  a SchemaCorpus.
   * @param topNsUri      the namespace URI of the top element.
   * @param topLName      the local name of the top element.
   * @param childNsUri    the namespace URI of the child element.
   * @param childLName    the local name of the child element.
   * @return true if subsutitly.
   */
  public static final boolean isSubstitutable(final SchemaCorpus schemaCorpus,
                                              final String topNsUri,   final String topLName, 
                                              final String childNsUri, final String childLName)
  {
    return com.belnonex.xml.xbrl.xwand.helper.ValidationUtils.isSubstitutable(schemaCorpus, topNsUri, topLName, childNsUri, childLName);
  }
}
