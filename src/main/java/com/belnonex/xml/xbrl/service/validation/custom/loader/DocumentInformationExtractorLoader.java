/*
 * Creates a DocumentInformationExtractor for each add-on class name the base loader returns for
 * the extractor attribute. The instances are built through reflection with no-argument
 * constructors.
 */
package com.belnonex.xml.xbrl.service.validation.custom.loader;

import com.belnonex.xml.xbrl.service.util.loader.AbstractAddOnLoader;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor;

/**
 * Add-on Loader for Document Information Extractor
 */
public class DocumentInformationExtractorLoader extends AbstractAddOnLoader {
  public static final String MANIFEST_NAME = "XWandBiz-Plugin";
  public static final String ATTRIBUTE_NAME = "DocumentInformationExtractor";

  public DocumentInformationExtractorLoader(ClassLoader classLoader, String classPath) {
    super(classLoader, classPath, MANIFEST_NAME, ATTRIBUTE_NAME, true);
  }

  public DocumentInformationExtractor[] loadDocumentInformationExtractors() {
    String[] classNames = getAddOnClassNames();
    int classCount = classNames.length;
    DocumentInformationExtractor[] extractors = new DocumentInformationExtractor[classCount];
    for (int i = 0; i < classCount; i++) {
      Class theClass = loadClass(classNames[i]);
      DocumentInformationExtractor extractor = null;
      try {
        // A failed creation, of any Throwable kind, is printed and leaves a null in that position.
        // Callers get an array as long as the name list, with possible null holes.
        extractor = (DocumentInformationExtractor)theClass.newInstance();
      } catch (Throwable t) {
        t.printStackTrace();
      }
      extractors[i] = extractor;
    }
    return extractors;
  }
}
