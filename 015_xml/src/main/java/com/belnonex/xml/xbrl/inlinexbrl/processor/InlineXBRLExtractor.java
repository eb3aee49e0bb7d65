package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831.TransformationFunctionSetSEC20150831;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionSet20140514;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;

class InlineXBRLExtractor {
  /**
   * These values (0, 1) overlap DOC_TYPE_DOCUMENT and DOC_TYPE_INSTANCE (1, 2) but mean something
   * else; a DOC_TYPE value passed as createType selects the wrong mode or none.
   */
  static final int CREATE_DOCUMENT = 0;
  static final int CREATE_INSTANCE = 1;
  /**
   * Writes every severity to standard error with a tag and never throws, not even from fatalError,
   * so it does not stop processing by itself.
   */
  private class DefaultErrorHandler implements InlineXBRLErrorHandler {

    @Override
    public void error(InlineXBRLException exception)
    {
      System.err.println("[ERROR] " + exception.getMessage());
    }

    @Override
    public void fatalError(InlineXBRLException exception)
    {
      System.err.println("[FATAL ERROR] " + exception.getMessage());
    }

    @Override
    public void warning(InlineXBRLException exception)
    {
      System.err.println("[WARNING] " + exception.getMessage());
    }

    @Override
    public void information(InlineXBRLException exception) {
      System.err.println("[INFORMATION] " + exception.getMessage());
    }

    @Override
    public void message(String message) {
      System.err.println("[MESSAGE] " + message);
    }
    
  }

  private static final BigDecimal ZERO = new BigDecimal("0");
  
  private DocumentBuilder documentBuilder;

  private Document instanceDocument;

  private Set itemElementNames;
  private Set elemNameHavingTarget;
  private List xbrlElementNamesForSort;
  private TupleManager tupleManager;
  private String baseURI;

  private boolean outputIndent = true;
  private String indentStr = "  ";
  private Set indentElements = new HashSet();
  private Set indentEndTagElements = new HashSet();
  private InlineXBRLTargetDocumentListImpl targetDocumentList;
  private InlineXBRLTargetInstanceListImpl targetInstanceList;

  private HashSet idSet;
  private HashSet allFactIdSet;
  /**
   * These start empty for each extractor, so no state is shared between runs.
   */
  private HashSet sameIdSet = new HashSet();
  private HashSet continuedAtSet = new HashSet();
  private HashSet continuedAtToSelfSet = new HashSet();
  private HashSet removedContinuedIdSet = new HashSet();

  static final int DOC_TYPE_DOCUMENT = 1;
  static final int DOC_TYPE_INSTANCE = 2;
  private XBRLProcessor xbrlProc;
  private TaxonomySet tSet;
  private HashMap namespaceMap;
  private InlineXBRLErrorHandler ixbrlEHndlr;
  private InlineXBRLErrorHandler dXbrlEHndlr;
  private HashMap propertiesMap;
  private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");
  private Document[] docs;
  private String[] sysIDs;
  private String KEEP_DEFAULT_NS = "keepDefaultNs";
  private static String EXPORT_NON_NUMERIC_XHTML_NS = "exportNonNumericXhtmlNs";
  private static boolean EXPORT_NON_NUMERIC_XHTML_NS_BOOL = false;

  private static String RESOLVE_HREF_RELATIVE_URI = "resolveHrefRelativeURI";

  private String SKIP_DUPLICATE_ELEMENTS_CEHCK = "skipDuplicateElementsCheck";
  
  /**
   * Parallel to REQUIRED_NAMESPACE_DECL_PREFIX: the URI at index i pairs with the prefix at index
   * i. Both arrays must keep the same length and order.
   */
  private static final String[] REQUIRED_NAMESPACE_DECL_URI = {
    "http://www.xbrl.org/2003/instance",
    "http://www.w3.org/2001/XMLSchema-instance",
    "http://www.w3.org/1999/xlink",
    "http://www.xbrl.org/2003/linkbase",
  };

  private static final String[] REQUIRED_NAMESPACE_DECL_PREFIX = {
    "xbrli",
    "xsi",
    "xlink",
    "link",
  };

  private TransformationFunctionSet functionSet20110731 = new TransformationFunctionSet20110731();
  private TransformationFunctionSet functionSet20130630 = new TransformationFunctionSet20130630();
  private TransformationFunctionSet functionSet20140514 = new TransformationFunctionSet20140514();
  private TransformationFunctionSet functionSet20150226 = new TransformationFunctionSet20150226();
  private TransformationFunctionSet functionSetSEC20150831 = new TransformationFunctionSetSEC20150831();
  private boolean isTransformationFailed = false;

  private static final Set INLINE_ATTRIBUTE_NAME_SET;
 
  private String ixbrlNsURI;

  private List explanatoryFactRelationshipList = new ArrayList();

  /**
   * Attribute names to include in messages about each kind of element.
   */
  private static final String[] ELEM_FOOTNOTE_ATTR_NAMES_FOR_MESSAGE = {"id"};
  private static final String[] ELEM_FRACTION_ATTR_NAMES_FOR_MESSAGE = {"id", "name", "contextRef", "unitRef", "target"};
  private static final String[] ELEM_NON_FRACTION_ATTR_NAMES_FOR_MESSAGE = {"id", "name", "contextRef", "unitRef", "target"};
  private static final String[] ELEM_NON_NUMERIC_ATTR_NAMES_FOR_MESSAGE = {"id", "name", "contextRef", "target"};
  private static final String[] ELEM_REFERENCES_ATTR_NAMES_FOR_MESSAGE = {"id", "target"};
  private static final String[] ELEM_TUPLE_ATTR_NAMES_FOR_MESSAGE = {"id", "name", "target"};

  static {
    // The property is read once, at class load, so setting it later has no effect. Any exception
    // while reading it leaves the flag false.
    try {
      EXPORT_NON_NUMERIC_XHTML_NS_BOOL = "true".equalsIgnoreCase(System.getProperty(EXPORT_NON_NUMERIC_XHTML_NS));
    } catch (Exception e1) {
    }

    // Fixed set of attribute names, filled once at class load and not changed by the code here.
    INLINE_ATTRIBUTE_NAME_SET = new HashSet();
    INLINE_ATTRIBUTE_NAME_SET.add("name");
    INLINE_ATTRIBUTE_NAME_SET.add("order");
    INLINE_ATTRIBUTE_NAME_SET.add("target");
    INLINE_ATTRIBUTE_NAME_SET.add("tupleID");
    INLINE_ATTRIBUTE_NAME_SET.add("tupleRef");
    INLINE_ATTRIBUTE_NAME_SET.add("format");
    INLINE_ATTRIBUTE_NAME_SET.add("scale");
    INLINE_ATTRIBUTE_NAME_SET.add("sign");
    INLINE_ATTRIBUTE_NAME_SET.add("footnoteRefs");
    INLINE_ATTRIBUTE_NAME_SET.add("decimals");
    INLINE_ATTRIBUTE_NAME_SET.add("precision");
    INLINE_ATTRIBUTE_NAME_SET.add("id");
    INLINE_ATTRIBUTE_NAME_SET.add("arcrole");
    INLINE_ATTRIBUTE_NAME_SET.add("footnoteID");
    INLINE_ATTRIBUTE_NAME_SET.add("footnoteLinkRole");
    INLINE_ATTRIBUTE_NAME_SET.add("footnoteRole");
    INLINE_ATTRIBUTE_NAME_SET.add("contextRef");
    INLINE_ATTRIBUTE_NAME_SET.add("unitRef");
    INLINE_ATTRIBUTE_NAME_SET.add("escape");
    INLINE_ATTRIBUTE_NAME_SET.add("title");
    INLINE_ATTRIBUTE_NAME_SET.add("continuedAt");
  }


  private InlineXBRLExtractor() {
    documentBuilder = com.belnonex.xml.xbrl.util.xml.XMLUtils.createDocumentBuilder();

    itemElementNames = new HashSet();
    itemElementNames.add("nonNumeric");
    itemElementNames.add("nonFraction");
    itemElementNames.add("fraction");
    itemElementNames.add("footnote");
    // Differs from itemElementNames: it adds references and tuple and leaves out footnote.
    elemNameHavingTarget = new HashSet();
    elemNameHavingTarget.add("nonNumeric");
    elemNameHavingTarget.add("nonFraction");
    elemNameHavingTarget.add("fraction");
    elemNameHavingTarget.add("references");
    elemNameHavingTarget.add("tuple");
    // Kept as a List so insertion order is preserved, unlike the sets above.
    xbrlElementNamesForSort = new ArrayList();
    xbrlElementNamesForSort.add("schemaRef");
    xbrlElementNamesForSort.add("linkbaseRef");
    xbrlElementNamesForSort.add("roleRef");
    xbrlElementNamesForSort.add("arcroleRef");
    xbrlElementNamesForSort.add("fraction");
    xbrlElementNamesForSort.add("nonFraction");
    xbrlElementNamesForSort.add("nonNumeric");
    xbrlElementNamesForSort.add("tuple");
    xbrlElementNamesForSort.add("context");
    xbrlElementNamesForSort.add("unit");

    // Two separate instances, one for each handler field, so replacing one handler does not affect
    // the other.
    ixbrlEHndlr = new DefaultErrorHandler();
    dXbrlEHndlr = new DefaultErrorHandler();

    ixbrlNsURI = "http://www.xbrl.org/2008/inlineXBRL";
  }


  // createType selects whether a target document list or a target instance list is built.
  protected InlineXBRLExtractor(Document[] docs, XBRLProcessor xbrlProc, boolean outputNonNumericXhtmlNsURI, InlineXBRLDocumentResultHandler documentHandler,
      InlineXBRLInstanceResultHandler instanceHandler, HashMap propertiesMap, int createType,
      String[] sysIDs, InlineXBRLErrorHandler ixbrlEHndlr, Map customFootnoteNodeList, String ixbrlNsURI) throws InlineXBRLException {
    this();
    setErrorHandler(ixbrlEHndlr);
    this.propertiesMap = propertiesMap;
    this.docs = docs;
    this.sysIDs = sysIDs;
    // A null xbrlProc leaves the field as it was; nothing in this constructor supplies a default.
    if (xbrlProc != null) {
      this.xbrlProc = xbrlProc;
    }
    this.ixbrlNsURI = ixbrlNsURI;
    // Any createType other than CREATE_DOCUMENT or CREATE_INSTANCE builds neither list, so both
    // getters then return null.
    if (createType == CREATE_DOCUMENT) {
      targetDocumentList = (InlineXBRLTargetDocumentListImpl) createInstanceDocumentWithMap(docs, documentHandler,
          instanceHandler, createType, sysIDs, null);
    } else if (createType == CREATE_INSTANCE) {
      targetInstanceList = new InlineXBRLTargetInstanceListImpl();
      // Only instance mode passes customFootnoteNodeList on; document mode always passes null for
      // it.
      targetInstanceList = (InlineXBRLTargetInstanceListImpl) createInstanceDocumentWithMap(docs,
          documentHandler, instanceHandler, createType, sysIDs, customFootnoteNodeList);
    }
  }

  protected Document getInstanceDocument() {
    return instanceDocument;
  }
  
  protected InlineXBRLTargetDocumentList getTargetDocumentList() {
    return targetDocumentList;
  }
  
  protected InlineXBRLTargetInstanceList getTargetInstanceList() {
    return targetInstanceList;
  }

}
