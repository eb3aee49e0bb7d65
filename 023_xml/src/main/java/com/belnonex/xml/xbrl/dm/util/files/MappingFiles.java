/*
 * Builds an in-memory catalog of mapping schemas for this package. The static initializer pairs
 * each namespace URI with the system ID at the same index. It then gets bytes through the
 * inherited getBytes for the path "mapping/" plus the system ID's file name, and stores them under
 * both keys. getSchemaSource turns those bytes into a Source through inherited helpers and returns
 * null if anything throws.
 */
package com.belnonex.xml.xbrl.dm.util.files;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.FilesBase;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;

/**
 * Files for Mapping Specification 
 */
public abstract class 
MappingFiles extends FilesBase {

  private static final String[] NAMESPACE_URIS = {
    "http://xml.belnonex.com/xbrl/mapping"};

  private static final String[] SYSTEM_IDS = {
    "http://xml.belnonex.com/xbrl/fjxbrl-mapping-2008-11-05.xsd"};

  private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();

  private static final Map NAMESPACE_URI_TO_BYTES_MAP = new HashMap();

  private static final Map SYSTEM_ID_TO_BYTES_MAP = new HashMap();

  static Class mappingFilesClass;

  static {
    for (int i = 0; i < NAMESPACE_URIS.length; ++i) {
      // The arrays are paired by index, so SYSTEM_IDS needs at least as many entries as
      // NAMESPACE_URIS.
      NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
    }

    for (int i = 0; i < NAMESPACE_URIS.length; ++i) {
      // The class passed to getBytes is resolved once by name and cached in mappingFilesClass for
      // later iterations.
      byte[] bytes = 
        getBytes("mapping/" + DMUtils.getFileName(SYSTEM_IDS[i]),
                 mappingFilesClass != null? mappingFilesClass :
                 (mappingFilesClass =
                  loadClass("com.belnonex.xml.xbrl.dm.util.files."
                            + "MappingFiles")));
      NAMESPACE_URI_TO_BYTES_MAP.put(NAMESPACE_URIS[i], bytes);
      // The same array is stored under both keys, so a lookup by namespace or by system ID finds
      // it.
      SYSTEM_ID_TO_BYTES_MAP.put(SYSTEM_IDS[i], bytes);
    }
  }

  /**
   * Returns a schema source.
   * @return a source or null
   */
  public static final Source
  getSchemaSource(String namespaceUri, String systemId) {
    Source source = null;

    // Any exception from byte lookup or source creation is swallowed, leaving source null.
    try {
      source =
        createSchemaSource(namespaceUri, systemId,
                           getBytes(namespaceUri, systemId),
                           NAMESPACE_URI_TO_SYSTEM_ID_MAP);
    } catch (Exception e) {
    }

    return source;
  }

  private static final byte[]
  getBytes(String namespaceUri, String systemId) {
    return getBytes(
             namespaceUri, systemId,
             NAMESPACE_URI_TO_BYTES_MAP, SYSTEM_ID_TO_BYTES_MAP);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class is rethrown as an Error that keeps only the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
