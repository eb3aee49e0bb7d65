package com.belnonex.xml.xbrl.xwand.helper.files;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

/**
 *
 *  This utility class provides constants for the XBRL Formula 1.0 linkbases.
 *
 */
public abstract class FormulaFiles
  extends FilesBase {



  // Public constant fields:

  /**
   *  Array of namespace URIs.
   */
  public static final String[] NAMESPACE_URIS = {
    "http://xbrl.org/2008/formula",
    "http://xbrl.org/2008/variable",
    "http://xbrl.org/2008/label",
    "http://xbrl.org/2008/reference",
    "http://xbrl.org/2008/filter/boolean",
    "http://xbrl.org/2008/filter/concept",
    "http://xbrl.org/2008/filter/dimension",
    "http://xbrl.org/2008/filter/entity",
    "http://xbrl.org/2008/filter/general",
    "http://xbrl.org/2008/filter/match",
    "http://xbrl.org/2008/filter/period",
    "http://xbrl.org/2008/filter/relative",
    "http://xbrl.org/2008/filter/segment-scenario",
    "http://xbrl.org/2008/filter/tuple",
    "http://xbrl.org/2008/filter/unit",
    "http://xbrl.org/2008/filter/value",
    "http://xbrl.org/2008/validation",
    "http://xbrl.org/2008/assertion/consistency",
    "http://xbrl.org/2008/assertion/existence",
    "http://xbrl.org/2008/assertion/value",
    "http://xbrl.org/2008/generic",
    "http://xbrl.org/2010/filter/aspect-cover",
    "http://xbrl.org/2010/filter/concept-relation",
    "http://xbrl.org/2010/custom-function",
    "http://xbrl.org/2010/message",
    "http://xbrl.org/2010/message/validation",
    "http://xbrl.org/2010/variable/instance",
    "http://xbrl.org/2016/assertion-severity"
  };
  /**
   *  Array of system identifiers.
   */
  public static final String[] SYSTEM_IDS = {
    "http://www.xbrl.org/2008/formula.xsd",
    "http://www.xbrl.org/2008/variable.xsd",
    "http://www.xbrl.org/2008/generic-label.xsd",
    "http://www.xbrl.org/2008/generic-reference.xsd",
    "http://www.xbrl.org/2008/boolean-filter.xsd",
    "http://www.xbrl.org/2008/concept-filter.xsd",
    "http://www.xbrl.org/2008/dimension-filter.xsd",
    "http://www.xbrl.org/2008/entity-filter.xsd",
    "http://www.xbrl.org/2008/general-filter.xsd",
    "http://www.xbrl.org/2008/match-filter.xsd",
    "http://www.xbrl.org/2008/period-filter.xsd",
    "http://www.xbrl.org/2008/relative-filter.xsd",
    "http://www.xbrl.org/2008/segment-scenario-filter.xsd",
    "http://www.xbrl.org/2008/tuple-filter.xsd",
    "http://www.xbrl.org/2008/unit-filter.xsd",
    "http://www.xbrl.org/2008/value-filter.xsd",
    "http://www.xbrl.org/2008/validation.xsd",
    "http://www.xbrl.org/2008/consistency-assertion.xsd",
    "http://www.xbrl.org/2008/existence-assertion.xsd",
    "http://www.xbrl.org/2008/value-assertion.xsd",
    "http://www.xbrl.org/2008/generic-link.xsd",
    "http://www.xbrl.org/2010/aspect-cover-filter.xsd",
    "http://www.xbrl.org/2010/concept-relation-filter.xsd",
    "http://www.xbrl.org/2010/custom-function-implementation.xsd",
    "http://www.xbrl.org/2010/generic-message.xsd",
    "http://www.xbrl.org/2010/validation-message.xsd",
    "http://www.xbrl.org/2010/variable-instance.xsd",
    "http://www.xbrl.org/2016/assertion-severity.xsd"
  };

  /**
   *  Array of system identifiers with no namespace URIs.
   */
  public static final String[] SYSTEM_IDS_NO_NS = {
    "http://www.xbrl.org/2016/severities.xml",
    "http://xbrl.org/2008/formula.xsd",
    "http://xbrl.org/2008/variable.xsd",
    "http://xbrl.org/2008/generic-label.xsd",
    "http://xbrl.org/2008/generic-reference.xsd",
    "http://xbrl.org/2008/boolean-filter.xsd",
    "http://xbrl.org/2008/concept-filter.xsd",
    "http://xbrl.org/2008/dimension-filter.xsd",
    "http://xbrl.org/2008/entity-filter.xsd",
    "http://xbrl.org/2008/general-filter.xsd",
    "http://xbrl.org/2008/match-filter.xsd",
    "http://xbrl.org/2008/period-filter.xsd",
    "http://xbrl.org/2008/relative-filter.xsd",
    "http://xbrl.org/2008/segment-scenario-filter.xsd",
    "http://xbrl.org/2008/tuple-filter.xsd",
    "http://xbrl.org/2008/unit-filter.xsd",
    "http://xbrl.org/2008/value-filter.xsd",
    "http://xbrl.org/2008/validation.xsd",
    "http://xbrl.org/2008/consistency-assertion.xsd",
    "http://xbrl.org/2008/existence-assertion.xsd",
    "http://xbrl.org/2008/value-assertion.xsd",
    "http://xbrl.org/2008/generic-link.xsd",
    "http://xbrl.org/2010/aspect-cover-filter.xsd",
    "http://xbrl.org/2010/concept-relation-filter.xsd",
    "http://xbrl.org/2010/custom-function-implementation.xsd",
    "http://xbrl.org/2010/generic-message.xsd",
    "http://xbrl.org/2010/validation-message.xsd",
    "http://xbrl.org/2010/variable-instance.xsd",
    "http://xbrl.org/2016/assertion-severity.xsd",
    "http://xbrl.org/2016/severities.xml"
  };

  /**
   *  Array of namespace prefixes.
   */
  public static final String[] PREFIXES = {
    "formula",
    "variable",
    "label",
    "reference",
    "bf",
    "cf",
    "df",
    "ef",
    "gf",
    "mf",
    "pf",
    "rf",
    "ssf",
    "tf",
    "uf",
    "vf",
    "validation",
    "ca",
    "ea",
    "va",
    "gen",
    "acf",
    "crf",
    "cfi",
    "msg",
    "valm",
    "instances",
    "sev"
  };



  // Private constant fields:

  /**
   *  The map of namespace URIs to system identifiers of schema files.
   */
  private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP =
    new HashMap();

  /**
   *  The map of namespace URIs to paths of schema files.
   */
  private static final Map NAMESPACE_URI_TO_PATH_MAP =
    new HashMap();

  /**
   *  The map of system identifiers to paths of schema files.
   */
  private static final Map SYSTEM_ID_TO_PATH_MAP =
    new HashMap();

  /**
   *  The map of namespace URIs to byte arrays of schema files.
   */
  private static final Map NAMESPACE_URI_TO_BYTES_MAP =
    new HashMap();

  /**
   *  The map of system identifiers to byte arrays of schema files.
   */
  private static final Map SYSTEM_ID_TO_BYTES_MAP =
    new HashMap();

  /**
   *  Lazily loaded class object used to locate the schema resources.
   */
  static Class formulaFilesClass;



  // Private static initializer:

  static {
    int i;
    String path;
    byte[] bytes;
    // NAMESPACE_URIS and SYSTEM_IDS are matched by index, so entry i of each must name the same
    // schema (index 0 pairs the formula namespace with formula.xsd). PREFIXES follows the same
    // order. SYSTEM_IDS must be at least as long as NAMESPACE_URIS, or this initializer throws and
    // the class fails to load.
    for (i = 0; i < NAMESPACE_URIS.length; i++) {
      NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
    }
    for (i = 0; i < NAMESPACE_URIS.length; i++) {
      // The resource path is "formula/" followed by whatever Utils.getFileName returns for the
      // system ID. System IDs that yield the same file name share one resource.
      path = new StringBuffer("formula/")
        .append(Utils.getFileName(SYSTEM_IDS[i]))
        .toString();
      NAMESPACE_URI_TO_PATH_MAP
        .put(NAMESPACE_URIS[i], path);
      SYSTEM_ID_TO_PATH_MAP
        .put(SYSTEM_IDS[i], path);
      // Each schema is read once, at class load, and the same array is stored in both byte maps.
      // The class is resolved lazily because this initializer can run before anything else has set
      // formulaFilesClass.
      bytes = getBytes(path, (formulaFilesClass == null ?
        (formulaFilesClass = loadClass(
          "com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles")) :
        formulaFilesClass));
      NAMESPACE_URI_TO_BYTES_MAP
        .put(NAMESPACE_URIS[i], bytes);
      SYSTEM_ID_TO_BYTES_MAP
        .put(SYSTEM_IDS[i], bytes);
    }
    // These system IDs go only into the system-ID maps, so a namespace-only lookup never reaches
    // them. The list holds both www and non-www host forms, so either spelling of an ID finds the
    // same resource.
    for (i = 0; i < SYSTEM_IDS_NO_NS.length; i++) {
      path = new StringBuffer("formula/")
        .append(Utils.getFileName(SYSTEM_IDS_NO_NS[i]))
        .toString();
      SYSTEM_ID_TO_PATH_MAP
        .put(SYSTEM_IDS_NO_NS[i], path);
      bytes = getBytes(path, (formulaFilesClass == null ?
        (formulaFilesClass = loadClass(
          "com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles")) :
        formulaFilesClass));
      SYSTEM_ID_TO_BYTES_MAP
        .put(SYSTEM_IDS_NO_NS[i], bytes);
    }
  }



  // Public methods:

  /**
   *  Returns a Source object of the schema for XBRL Formula 1.0.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
   *  @return  A Source object of the schema, or null if it does
   *           not exist.
   */
  public static final Source getSchemaSource(
    String namespaceURI, String systemID) {
    // Supplies a fixed version string. The byte lookup below does not use the version, so this
    // overload returns the same result as passing any other version.
    return getSchemaSource(namespaceURI, systemID, "2006-12-18");
  }

    /**
   *  Returns a Source object of the schema for XBRL Formula 1.0.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
   *  @param version        The version of the schema.
   *  @return  A Source object of the schema, or null if it does
   *           not exist.
   */
  public static final Source getSchemaSource(
    String namespaceURI, String systemID, String version) {
    Source source = null;
    try {
      // Any exception is swallowed and null is returned, so callers cannot tell a missing schema
      // from a failed one.
      source = createSchemaSource(namespaceURI, systemID,
        getBytes(namespaceURI, systemID, version),
        NAMESPACE_URI_TO_SYSTEM_ID_MAP);
    } catch (Exception e) {
    }
    return source;
  }

  /**
   *  Returns an InputSource object of the schema for XBRL Formula 1.0.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
   *  @return  An InputSource object of the schema, or null if it does
   *           not exist.
   */
  public static final InputSource getSchemaInputSource(
    String namespaceURI, String systemID) {
    return getSchemaInputSource(namespaceURI, systemID, "2006-12-18");
  }

  /**
   *  Returns an InputSource object of the schema for XBRL Formula 1.0.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
     *  @param version        The version of the schema.
   *  @return  An InputSource object of the schema, or null if it does
   *           not exist.
   */
  public static final InputSource getSchemaInputSource(
    String namespaceURI, String systemID, String version) {
    InputSource source = null;
    try {
      // Same rule as the Source variant: any exception yields null.
      source = createSchemaInputSource(namespaceURI, systemID,
        getBytes(namespaceURI, systemID, version),
        NAMESPACE_URI_TO_SYSTEM_ID_MAP);
    } catch (Exception e) {
    }
    return source;
  }

  /**
   *  Returns an URL object of the schema for XBRL Formula 1.0.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
   *  @param version    The version of the target document.
   *  @return  An URL object of the schema, or null if it does not
   *           exist.
   */
  public static final URL getURL(
    String namespaceURI, String systemID, String version) {
    String path = null;
    // Namespace lookup wins. The system ID is consulted only when the namespace is null or
    // unknown, so a known namespace with a mismatched system ID still resolves by namespace.
    if (namespaceURI != null) {
      path = (String)NAMESPACE_URI_TO_PATH_MAP.get(namespaceURI);
    }
    if (path == null && systemID != null) {
      path = (String)SYSTEM_ID_TO_PATH_MAP.get(systemID);
    }
    // Class.getResource resolves a relative name against this class's package, so "formula/..." is
    // looked up beside this class. Null is returned when neither key is known or the resource is
    // absent.
    return (path != null ?
      (formulaFilesClass == null ?
        (formulaFilesClass = loadClass("com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles")) :
        formulaFilesClass
      ).getResource(path) : null);
  }



  // Private static methods:

  /**
   *  Returns a byte array of a schema file.
   *
   *  @param  namespaceURI  The namespace URI of the schema.
   *  @param  systemID      The system identifier of the schema.
   *  @param version      The version number.
   *  @return  A byte array of the schema, or null if it does
   *           not exist.
   */
  private static final byte[] getBytes(
    String namespaceURI, String systemID, String version) {
    // Resolution uses only the preloaded maps; the version argument plays no part. Lookup order
    // and null handling are left to FilesBase.
    return getBytes(namespaceURI, systemID,
      NAMESPACE_URI_TO_BYTES_MAP, SYSTEM_ID_TO_BYTES_MAP);
  }

  /**
   * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so this call
   * can sit inside the static initializer and inline conditional expressions without a try block.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
