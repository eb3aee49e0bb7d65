/*
 * Serves bundled copies of the XBRL formula-family schemas, found by namespace URI or by schema
 * system id. The static initializer pairs the parallel arrays by index, derives a classpath path
 * under formula/ for each schema, reads its bytes once relative to this class, and files path and
 * bytes under both keys. The getSchemaSource and getSchemaInputSource overloads hand the stored
 * bytes to FilesBase builders and turn any failure into null. getURL only resolves the path to a
 * resource URL and reads nothing.
 */
package com.belnonex.xml.xbrl.xwand.helper.files;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

import org.xml.sax.InputSource;

public abstract class FormulaFiles extends FilesBase
{
  /**
   * Entry i must line up with entry i of SYSTEM_IDS and PREFIXES. The initializer loops over this
   * array's length and reads SYSTEM_IDS[i], so a namespace added without a matching system id
   * fails class initialization with an index error.
   */
  public static final String[] NAMESPACE_URIS = new String[] {
      "http://xbrl.org/2008/formula", "http://xbrl.org/2008/variable",
      "http://xbrl.org/2008/label", "http://xbrl.org/2008/reference",
      "http://xbrl.org/2008/filter/boolean",
      "http://xbrl.org/2008/filter/concept",
      "http://xbrl.org/2008/filter/dimension",
      "http://xbrl.org/2008/filter/entity",
      "http://xbrl.org/2008/filter/general", "http://xbrl.org/2008/filter/match",
      "http://xbrl.org/2008/filter/period", "http://xbrl.org/2008/filter/relative",
      "http://xbrl.org/2008/filter/segment-scenario",
      "http://xbrl.org/2008/filter/tuple", "http://xbrl.org/2008/filter/unit",
      "http://xbrl.org/2008/filter/value", "http://xbrl.org/2008/validation",
      "http://xbrl.org/2008/assertion/consistency",
      "http://xbrl.org/2008/assertion/existence",
      "http://xbrl.org/2008/assertion/value", "http://xbrl.org/2008/generic",
      "http://xbrl.org/2010/filter/aspect-cover", "http://xbrl.org/2010/filter/concept-relation",
      "http://xbrl.org/2010/custom-function", "http://xbrl.org/2010/message", 
      "http://xbrl.org/2010/message/validation", "http://xbrl.org/2010/variable/instance"
  };

  public static final String[] SYSTEM_IDS = new String[] {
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
      "http://www.xbrl.org/2010/variable-instance.xsd"
  };
  
  /**
   * Prefix for the namespace at the same index; 27 entries in the same order as the other two
   * arrays.
   */
  public static final String[] PREFIXES = new String[] {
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
    "instances"
  };
  
  /**
   * Goes to createSchemaSource and createSchemaInputSource along with the bytes.
   */
  private final static Map systemIdsByNamespace = new HashMap();
  /**
   * Both keys of a schema map to the same relative path; getURL tries the namespace map first.
   */
  private final static Map pathsByNamespace = new HashMap();
  private final static Map pathsBySystemId = new HashMap();
  /**
   * For a given schema, both byte maps hold the same array, read once in the initializer.
   */
  private final static Map bytesByNamespace = new HashMap();
  private final static Map bytesBySystemId = new HashMap();
  /**
   * Class whose package and loader resolve the relative resource paths. It is set lazily by the
   * first expression that finds it null.
   */
  static Class anchorClass;
  
	static {

    for (int i=0; i<NAMESPACE_URIS.length; i++) {
      systemIdsByNamespace.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
    }
    
    for (int i=0; i<NAMESPACE_URIS.length; i++) {
      // With no leading slash, Class.getResource in getURL resolves this path relative to this
      // class's package.
      String path = new StringBuffer("formula")
                              .append('/')
                              .append(Utils.getFileName(SYSTEM_IDS[i]))
                              .toString();
      pathsByNamespace.put(NAMESPACE_URIS[i], path);
      pathsBySystemId.put(SYSTEM_IDS[i], path);
      // On the first pass anchorClass is still null, so classForName loads this class and stores
      // it; later passes reuse it. The bytes are read here at class initialization rather than on
      // each lookup.
      byte[] bytes = getBytes(path, anchorClass==null?(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles")):anchorClass);
      bytesByNamespace.put(NAMESPACE_URIS[i], bytes);
      bytesBySystemId.put(SYSTEM_IDS[i], bytes);
    }
	}

  public static final Source getSchemaSource(String namespace,
                                             String systemId)
  {
    // Uses a fixed default version string; callers needing another version use the three-argument
    // overload.
    return getSchemaSource(namespace, systemId, "2006-12-18");
  }

  public static final Source getSchemaSource(String namespace,
                                             String systemId,
                                             String version)
  {
    Source result = null;
    try
    {
      // Any exception from loading or building the source is swallowed, so an unknown or
      // unreadable schema yields null.
      result = createSchemaSource(namespace,
                                  systemId,
                                  loadBytes(namespace, systemId, version),
                                  systemIdsByNamespace);
    }
    catch (Exception ex)
    { /* Do nothing. Just return null */ }
    return result;
  }
  
  public static final InputSource getSchemaInputSource(String namespace,
                                                       String systemId)
  {
    return getSchemaInputSource(namespace, systemId, "2006-12-18");
  }

  public static final InputSource getSchemaInputSource(String namespace,
                                                       String systemId,
                                                       String version)
  {
    InputSource result = null;
    try
    {
      result =createSchemaInputSource(namespace,
				  systemId,
				  loadBytes(namespace, systemId, version),
				  systemIdsByNamespace);
    }
    catch (Exception ex)
    { /* Do nothing. Just return null */ }
    return result;
  }

  public static final URL getURL(String namespace,
                                 String systemId,
                                 String version)
  {
    String path = null;
    // The namespace wins. The system id is consulted only when the namespace is null or unmapped,
    // and null comes back when neither matches.
    if (namespace != null) {
      path = (String) pathsByNamespace.get(namespace);
    }
    if (path == null && systemId != null) {
      path = (String) pathsBySystemId.get(systemId);
    }
    return path != null
            ? (anchorClass==null?(anchorClass=classForName("com.belnonex.xml.xbrl.xwand.helper.files.FormulaFiles")):anchorClass).getResource(path)
            : null;
  }

  private static final byte[] loadBytes(String namespace,
                                        String systemId,
                                        String version)
  {
    return getBytes(namespace, systemId, bytesByNamespace, bytesBySystemId);
  }

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error. This
	 * lets the lookup run inside static initializers, which may not throw checked exceptions.
	 */
	static Class classForName( String clazz ){
		try{
			return Class.forName( clazz );
		}catch( ClassNotFoundException e ){
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}
