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
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.util.URIUtils;
import java.util.StringTokenizer;
import org.w3c.dom.DocumentType;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.Enumeration;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.Collection;
import java.util.SortedMap;
import java.util.TreeMap;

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

        private HashSet idSet = null;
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

    /**
     * One function set per transformation version, chosen by format namespace.
     */
    private TransformationFunctionSet functionSet20110731 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731();
    private TransformationFunctionSet functionSet20130630 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630();
  private TransformationFunctionSet functionSet20140514 = new TransformationFunctionSet20140514();
    private TransformationFunctionSet functionSet20150226 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226();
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


    class FormatValue {
        FormatValue(String namespaceURI, String localName) {
            this.namespaceURI = null;
            this.localName = null;
            this.namespaceURI = namespaceURI;
            this.localName = localName;
        }

        /**
         * Gives "{namespace}localName" when a namespace is set, otherwise the bare local name.
         */
        String getString() {
            String localName = this.localName;
            if (this.namespaceURI != null && this.namespaceURI.length() > 0) {
                localName = "{" + this.namespaceURI + "}" + this.localName;
            }
            return localName;
        }

        /**
         * This overloads rather than overrides Object.equals, so equals(Object) and hash-based
         * collections still compare by identity. Two values whose strings are both null count as
         * equal.
         */
        boolean equals(FormatValue anotherValue) {
            if (this.getString() != null && this.getString().equals(anotherValue.getString()))
                return true;
            if (this.getString() == null && anotherValue.getString() == null) return true;
            return false;
        }
        String namespaceURI;
        String localName;
    }


    /**
     * outputFormatが0のときは抽出したインスタンス文書(DOM)のリストを、
     * 1のときはタクソノミセットを読み込んで作成したインスタンスのリストを返す.
     */
    private InlineXBRLTargetObjectList createInstanceDocumentWithMap(Document[] doc,
            InlineXBRLDocumentResultHandler docHandler,
            InlineXBRLInstanceResultHandler instanceHandler,
            int outputFormat,
            String[] extLinkRolesIxbrl, Map resourceMap )
            throws InlineXBRLException {

        if( xbrlProc == null ){
            xbrlProc = new XBRLProcessor();
        }

        InlineXBRLTargetDocumentListImpl targetDocumentList = new InlineXBRLTargetDocumentListImpl();
        allFactIdSet = new HashSet();
        Map elementsByTarget = new HashMap();
        namespaceMap = getNamespaceMap( doc );//xmlns宣言部のprefixとnamespaceを持たせるMap
        List continuationElements = null;
        Map idAttrMap = new HashMap();
        HashMap atAttrMap = new HashMap();
        Map allIFactMap = new HashMap();
        // The matching tests below treat a null target as the default target, which matches an
        // empty target attribute.
        HashSet allTargetSet = getElementsHavingTargetAttribute( doc );//inlineXBRL内のtarget属性値の一覧を取得する。
        int targetNum = allTargetSet.size();
        // With no target at all, 16391 is raised. If error() returns, the loop runs zero times and
        // an empty result comes back.
        if( targetNum == 0 ) {
            int errCode = 16391;
            String msg = mesCreator.createMessage( errCode, new String[0] );
            error( new InlineXBRLException( errCode, msg ) );
        }

        // One output document per target, indexed by docCounter in the set's iteration order,
        // which a HashSet does not fix. Results are stored by target, not by index.
        Document[] targetDocArray = new Document[targetNum];
        Iterator targetIt = allTargetSet.iterator();
        int docCounter = 0;
        while( targetIt.hasNext() ) {
            // Every collected entry is a two-slot Element array. Slot 1 is the source Inline XBRL
            // element and slot 0 is the element written to the output. Slot 0 stays null until a
            // copy or conversion is made, and later steps rely on that null to skip entries.
            List shRefList = new ArrayList();//<schemaRef>のリスト
            List lbRefList = new ArrayList();//<linkbaseRef>のリスト
            List rlRefList = new ArrayList();//<roleRef>のリスト
            List alRefList = new ArrayList();//<arcroleRef>のリスト
            List footnoteList = new ArrayList();//<footnote>のリスト
            List fractionList = new ArrayList();//<fraction>のリスト
            List nonfractionList = new ArrayList();//<nonFraction>
            List nonnumericList = new ArrayList();//<nonNumeric>
            List tupleList = new ArrayList();//<tuple>のリスト
            List contextList = new ArrayList();//<context>のリスト
            List unitList = new ArrayList();//<unit>のリスト
            List contextLinkList = new ArrayList();
            List unitLinkList = new ArrayList();
            List nonnumericLinkList = new ArrayList();
            List fractionLinkList = new ArrayList();
            List nonfractionLinkList = new ArrayList();
            List tupleLinkList = new ArrayList();

            HashMap ixfractionMap = new HashMap();
            HashMap ixnfractionMap = new HashMap();
            HashMap ixnnumericMap = new HashMap();
            HashMap ixtupleMap = new HashMap();
            HashMap footnoteRefsMap = new HashMap();
            HashMap footnoteMap = new HashMap();
            HashMap footnotesOfContinuation = new HashMap();

            String target = (String)targetIt.next();
            // Ids are checked per target. The set starts empty on each pass and collects header
            // reference and resource ids, which the facts are then checked against.
            idSet = new HashSet();
            targetDocArray[docCounter] = documentBuilder.newDocument();
            NodeList[] htmlEleArray = new NodeList[doc.length];
            int docLen = doc.length;
            // All input documents are checked again on every target pass.
            for( int i = 0; i < docLen; i++ ) {// xhtml(html部分)を取得
                Document domtree = doc[i];
                getRootElement( domtree );
                checkAllExcludeElementAncestor( domtree );
                checkAllParentHeaderElement( domtree );
                checkDoctypeDecl( domtree );
                htmlEleArray[i] = doc[i].getElementsByTagNameNS(
                        "http://www.w3.org/1999/xhtml",
                        "html" );
            }

            // Only the first document's html element supplies the version check, the namespace
            // check and the attributes copied to the output root.
            int idx = 0;
            Element html = (Element)htmlEleArray[idx].item( 0 );
            checkVersionAttributeOfHtmlElement( html );
            checkXhtmlNamespaceDeclaration( html );
            baseURI = null;
            // base is read from the first document's head only, and an empty href is ignored.
            NodeList headNl = doc[0].getElementsByTagNameNS(
                    "http://www.w3.org/1999/xhtml", "head" );
            if( headNl.getLength() > 0 ) {//head要素がある
                Element head = (Element)headNl.item( 0 );
                NodeList baseNl = head.getElementsByTagNameNS(
                        "http://www.w3.org/1999/xhtml", "base" );
                if( baseNl.getLength() > 0 ) {//base要素がある
                    Element base = (Element)baseNl.item( 0 );
                    String href = base.getAttributeNS( null, "href" );//href属性値を取得
                    if(( href != null )&&( href.length() > 0 )) {
                        baseURI = href;
                    }
                }
            }
            Element instance = null;
            String instanceprefix = null;//instanceの名前空間に付与されている接頭辞
            // Takes the first prefix found for the instance namespace and leaves both the loop and
            // the block at once. With several such prefixes, the HashMap order decides.
            obj: if( namespaceMap != null ) {
                Iterator it = namespaceMap.keySet().iterator();
                while( it.hasNext() ) {
                    String prefix = (String)it.next();//接頭辞
                    String nsuri = (String)namespaceMap.get( prefix );//namespace
                    if( "http://www.xbrl.org/2003/instance".equals( nsuri ) ) {
                        instanceprefix = prefix;
                        break obj;
                    }
                }
            }
            // With no declared prefix, "xbrli" is used. An empty prefix, the default namespace,
            // gives an unprefixed root. Example: "xbrli" gives "xbrli:xbrl", and "" gives "xbrl".
            if(( instanceprefix == null )) {//instanceの接頭辞がない
                instanceprefix = "xbrli";
            }
            if( instanceprefix.length() > 0 ) {//instanceの接頭辞がある
                instanceprefix += ":";
            }
            instance =
                    targetDocArray[docCounter].createElementNS(
                            "http://www.xbrl.org/2003/instance", instanceprefix + "xbrl" );//xbrli:xbrl要素作成
            targetDocArray[docCounter].appendChild( instance );//出力ドキュメントに追加
            tupleManager = new TupleManager( doc, targetDocArray[docCounter], target, docCounter );
            Iterator it2 = namespaceMap.keySet().iterator();
            while( it2.hasNext() ) {
                String prefix = (String)it2.next();//prefix
                String nsuri = (String)namespaceMap.get( prefix );//nsURI

                boolean addNS = true;
                // xhtml, the Inline XBRL namespace and the transformation registries are not
                // declared on the output root. ixbrlNsURI must not be null here.
                if( "http://www.w3.org/1999/xhtml".equals( nsuri )
                        || (ixbrlNsURI).equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(nsuri)
                        || "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(nsuri)
                        || "http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(nsuri)) {
                    addNS = false;
                }
                if(( addNS == false )) {
                } else if(( "xmlns" ).equals( prefix )) {//prefixがxmlns
                    instance.setAttributeNS( null, prefix, nsuri );
                } else {
                    instance.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", "xmlns:" + prefix,
                            nsuri );
                }
            }
            int reqlength = REQUIRED_NAMESPACE_DECL_URI.length;
            for( int i = 0; i < reqlength; i++ ) {
                addNsDeclToRootElement( instance,
                        REQUIRED_NAMESPACE_DECL_URI[i],
                        REQUIRED_NAMESPACE_DECL_PREFIX[i] );
            }
            NamedNodeMap nnm = html.getAttributes();//html要素のattributesを取得
            int nnmNum = nnm.getLength();//属性値の個数
            for( int i = 0; i < nnmNum; i++ ) {
                Node node = nnm.item( i );
                String nodeName = node.getNodeName();//属性名
                String namespaceURI = node.getNamespaceURI();
                // Every other html attribute is copied to the root, except namespace declarations,
                // version and xsi:schemaLocation.
                if( !nodeName.startsWith( "xmlns" ) && !nodeName.equals( "version" )
                        && ( !node.getLocalName().equals( "schemaLocation" ) || !namespaceURI.equals(
                        "http://www.w3.org/2001/XMLSchema-instance" ) ) ) {
                    instance.setAttributeNS( namespaceURI, nodeName,
                            node.getNodeValue() );
                }
            }
            Element[] xrE;
            // References are requested with the current target, while resources are requested with
            // a null target. The resources are scanned again on every pass, with idSet rebuilt
            // each time.
            Element[] hE = getHeaderElement( doc, target );//ix:headerの出力目標
            xrE = getElementFromHeaderElement( hE, "references", target );//ix:header直下のreferencesを取得
            checkPrefixXbrliAttributesOfReferencesElement( Arrays.asList(xrE) ) ;
            checkReferencesNamespace( Arrays.asList( xrE ), target );
            checkReferencesPrefix( Arrays.asList( xrE ), target );
            checkReferencesElementAttribute( xrE, target );
            Element[] reE = getElementFromHeaderElement( hE, "resources", null );
            //ix:header直下のresources要素を取得
            boolean isReEle = false;
            // At least one resources element is required, and none is fatal error 16390. The
            // references check below reports 16391 the same way.
            for( int i = 0; i < reE.length; i++ ) {
                if( reE[i] != null )isReEle = true;
            }
            if( isReEle == false ) {// ix:header直下にresources要素が一つも存在しない場合
                int errCode = 16390;
                String msg = mesCreator.createMessage( errCode, new String[0] );
                fatalError( new InlineXBRLException( errCode, msg ) );
            }

            boolean isXrEle = false;
            for( int i = 0; i < xrE.length; i++ ) {
                if( xrE[i] != null )isXrEle = true;
            }
            if( isXrEle == false ) {// ix:header直下にreferences要素が一つも存在しない場合
                int errCode = 16391;
                String msg = mesCreator.createMessage( errCode, new String[0] );
                fatalError( new InlineXBRLException( errCode, msg ) );
            }

            for( int i = 0; i < xrE.length; i++ ) {
                Element xrEle = xrE[i];
                if( xrEle != null ) {
                    String xrid = xrEle.getAttributeNS( null, "id" );
                    if(( xrid != null )&&( xrid.length() != 0 )) {
                        // A duplicate id is reported as 12328, but the element's schemaRef and
                        // linkbaseRef children are still collected.
                        if( idSet.contains( xrid ) ) {//id属性値が重複している
                            String[] scc =
                                { xrid, xrEle.getLocalName() };
                            Object[] xergeObj = new Object[] { xrEle };
                            String[] xerrmsgArray =
                                    createErrorMessage( xrEle, scc, 12328,
                                            true );
                            String[] nstArray =
                                { "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( xrEle, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,
                                    xerrmsgArray[0], xergeObj, xerrmsgArray[1], "Inline XBRL Part1. Section 11.1.2" ) );
                        }
                    }
                    NodeList xrcl = xrEle.getChildNodes();
                    int xrclLen = xrcl.getLength();
                    for( int x = 0; x < xrclLen; x++ ) {
                        Node xrcNode = xrcl.item( x );
                        String nodeLocalName = xrcNode.getLocalName();
                        if( nodeLocalName != null ) {
                            Element[] elementset ={null,(Element)xrcNode};
                            if( nodeLocalName.equals( "schemaRef") ) {
                            	// Slot 0 is still null here, so only the source element is
                            	// rewritten. Because the input DOM changes, later target passes
                            	// read the already resolved href.
                            	if("true".equalsIgnoreCase(System.getProperty(RESOLVE_HREF_RELATIVE_URI))){
                            		for(int j=0;j<elementset.length;j++){
                            			Element e=elementset[j];
                            			if(e != null && e.getNodeType()==Node.ELEMENT_NODE){
                            				e.setAttribute("xlink:href",resolveHrefRelativeURI(e));
                            				elementset[j]=e;
                            			}
                            		}
                            	}
                                shRefList.add( elementset );
                            }
                            else if( nodeLocalName.equals( "linkbaseRef") ) {
                            	if("true".equalsIgnoreCase(System.getProperty(RESOLVE_HREF_RELATIVE_URI))){
                            		for(int j=0;j<elementset.length;j++){
                            			Element e=elementset[j];
                            			if(e != null && e.getNodeType()==Node.ELEMENT_NODE){
                            				e.setAttribute("xlink:href",resolveHrefRelativeURI(e));
                            				elementset[j]=e;
                            			}
                            		}
                            	}
                                lbRefList.add( elementset );
                            }
                        }
                    }
                    if(( xrid != null )&&( xrid.length() != 0 )) {
                        if(( idSet.contains( xrid ) ) == false ) {
                            idSet.add( xrid );//idを登録
                        }
                    }
                }
            }
            // sLocs, lLocs and purpose run parallel to shRefList and lbRefList.
            String sLocs[] = new String[shRefList.size()];
            String lLocs[] = new String[lbRefList.size()];
            short purpose[] = new short[lbRefList.size()];
            int slLen = shRefList.size();
            for( int i = 0; i < slLen; i++ ) {
                Element[] elementset = (Element[])shRefList.get( i );
                Element sE = elementset[1];
                // The copy goes to the output root and into slot 0, while the location is resolved
                // from the source element.
                Element newE = copyNode( sE, instance.getOwnerDocument() );
                elementset[0]=newE;
                appendChildWithIndent( instance, newE,false );
                sLocs[i] = resolveHrefRelativeURI(sE);
            }
            int llLen = lbRefList.size();
            for( int i = 0; i < llLen; i++ ) {
                Element[] eleset = (Element[])lbRefList.get( i );
                Element lE = eleset[1];
                Element newE = copyNode( lE, instance.getOwnerDocument() );
                eleset[0]=newE;
                appendChildWithIndent( instance, newE,false );
                lLocs[i] = resolveHrefRelativeURI(lE);
                // linkbaseRefのpurposeを登録
                String role = lE.getAttributeNS( "http://www.w3.org/1999/xlink",//role属性値を取得
                        "role" );
                // purpose follows the linkbaseRef role: presentation 1, calculation 2, definition
                // 3, label 4, reference 5, and anything else or absent 0.
                if( "http://www.xbrl.org/2003/role/calculationLinkbaseRef".equals( role ) ) {
                    purpose[i] = 2;
                } else if( "http://www.xbrl.org/2003/role/definitionLinkbaseRef".equals( role ) ) {
                    purpose[i] = 3;
                } else if( "http://www.xbrl.org/2003/role/labelLinkbaseRef".equals( role ) ) {
                    purpose[i] = 4;
                } else if( "http://www.xbrl.org/2003/role/presentationLinkbaseRef".equals( role ) ) {
                    purpose[i] = 1;
                } else if( "http://www.xbrl.org/2003/role/referenceLinkbaseRef".equals( role ) ) {
                    purpose[i] = 5;
                } else {//想定外の値が属性にセットされていた
                    purpose[i] = 0;
                }
            }

            int rfLen = reE.length;
            for( int i = 0; i < rfLen; i++ ) {
                if( reE[i] != null ) {
                    Element refE = reE[i];
                    NodeList cl = refE.getChildNodes();
                    ArrayList delNode = new ArrayList();
                    int clLen = cl.getLength();
                    for( int x = 0; x < clLen; x++ ) {
                        Node nd = cl.item( x );
                        // An element without an id is kept only if it is a roleRef or arcroleRef,
                        // so a context or unit without an id is dropped. A duplicate id reports
                        // 12328 and queues the element for removal. Otherwise the id is registered
                        // and the element collected.
                        if(( nd != null )&& ( nd.getNodeType() == Node.ELEMENT_NODE )) {
                            Element replEle = (Element)cl.item( x );
                            String idset = replEle.getAttributeNS( null, "id" );
                            if(( idset != null )&&( idset.length() == 0 )) {
                                String nodeLocalName = nd.getLocalName();
                                Element[] elementset ={null,(Element)nd};
                                if( nodeLocalName != null ) {
                                    if( nodeLocalName.equals( "roleRef") ) {
                                        rlRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "arcroleRef") ) {
                                        alRefList.add( elementset );
                                    }
                                }
                            } else if( idSet.contains( idset ) ) {
                                String[] scc ={ idset, replEle.getLocalName() };
                                Object[] xergeObj ={ replEle };
                                String[] xerrmsgArray =createErrorMessage( replEle, scc, 12328, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( replEle,nstArray );
                                InlineXBRLException xe = null;
                                if(( replEle.getLocalName().equals("context")))
                                    xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 12.1.2");
                                else if(( replEle.getLocalName().equals("unit")))
                                    xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 12.1.2");
                                else
                                    xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] );

                                error(
                                        xe );
                                delNode.add( nd );
                            }
                            else {// 通常の場合、id属性値の登録(idSetに対して行う)。
                                idSet.add( idset );
                                String nodeLocalName = nd.getLocalName();
                                Element[] elementset ={null,(Element)nd};
                                if( nodeLocalName != null ) {
                                    if( nodeLocalName.equals( "roleRef") ) {
                                        rlRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "arcroleRef") ) {
                                        alRefList.add( elementset );
                                    } else if( nodeLocalName.equals(
                                            "context") ) {
                                        contextList.add( elementset );
                                    }
                                    else if( nodeLocalName.equals(
                                    "unit") ) {
                                        unitList.add( elementset );
                                    }
                                }
                            }
                        }
                    }
                    // Duplicates are removed only after the scan because the child NodeList is
                    // live. Removing inside the loop would shift later indexes and skip a sibling.
                    // The removal changes the input document, so later target passes no longer see
                    // the duplicate.
                    int removeNode = delNode.size();
                    for( int i2 = 0; i2 < removeNode; i2++ ) {
                        refE.removeChild( (Node)delNode.get( i2 ) );
                    }
                }
            }
            String rLocs[] = new String[rlRefList.size()];
            String aLocs[] = new String[alRefList.size()];
            String rURIs[] = new String[rlRefList.size()];
            String aURIs[] = new String[alRefList.size()];
            int rlLen = rlRefList.size();
            for( int i = 0; i < rlLen; i++ ) {
                Element[] eles = (Element[])rlRefList.get( i );
                Element rLoc = eles[1];
                NamedNodeMap nnm2 = rLoc.getAttributes();
                Node uri = nnm2.getNamedItem( "roleURI" );
                // roleURI is read from the unprefixed attribute. The fragment is cut from the
                // resolved href, so "types.xsd#r1" becomes "types.xsd", the document to load.
                rURIs[i] = ((Attr)uri).getValue();
                String urihref = resolveHrefRelativeURI(rLoc);
                int idx2 = urihref.indexOf("#");
                if(idx2 != -1){
                	String[] urihrefs = urihref.split("#");
                	rLocs[i] = urihrefs[0];
                }else{
                	rLocs[i] = urihref;
                }
            }
            int alLen = alRefList.size();
            for( int i = 0; i < alLen; i++ ) {
                Element[] eles = (Element[])alRefList.get( i );
                Element aLoc = eles[1];
                NamedNodeMap nnm2 = aLoc.getAttributes();
                Node uri = nnm2.getNamedItem( "arcroleURI" );
                aURIs[i] = ((Attr)uri).getValue();
                String uriref = resolveHrefRelativeURI(aLoc);
                int idx2 = uriref.indexOf("#");
                if(idx2 != -1){
                	String[] urirefs = uriref.split("#");
                	aLocs[i] = urirefs[0];
                }else{
                	aLocs[i] = uriref;
                }
            }
            // Schema, roleRef and arcroleRef documents are merged with duplicates removed, in
            // whatever order the HashSet yields. linkbaseRef locations stay separate.
            Set refSetAll = new HashSet();//locが重複したものを除去するためのセット
            for( int i = 0; i < sLocs.length; i++ ) {
                if(( refSetAll.contains( sLocs[i] ) ) == false ) {
                    refSetAll.add( sLocs[i] );
                }
            }
            for( int i = 0; i < rLocs.length; i++ ) {
                if(( refSetAll.contains( rLocs[i] ) ) == false ) {
                    refSetAll.add( rLocs[i] );
                }
            }
            for( int i = 0; i < aLocs.length; i++ ) {
                if(( refSetAll.contains( aLocs[i] ) ) == false ) {
                    refSetAll.add( aLocs[i] );
                }
            }
            String[] refLoc = (String[])refSetAll.toArray( new String[0] );//setをString型の配列に変換
            Instance ins = null;
            Source[] src = new Source[refLoc.length];
            Source[] lsrc = new Source[lLocs.length];
            try {
                int rfloclen = refLoc.length;
                for( int i = 0; i < rfloclen; i++ ) {
                    // The processor's resolver may map a location to a local Source, and null
                    // means the location is opened as a URI. Any failure while building sources is
                    // thrown as 16406.
                    Source tempSource = xbrlProc.getEntityResolver().resolveInputEntity(null, refLoc[i] );
                    if( tempSource == null ) {
                        src[i] = new StreamSource( refLoc[i] );
                    } else {
                        src[i] = tempSource;
                    }
                }
                int llocslen = lLocs.length;
                for( int i = 0; i < llocslen; i++ ) {
                    Source tempSource = xbrlProc.getEntityResolver().resolveInputEntity(null, lLocs[i] );
                    if( tempSource == null ) {
                        lsrc[i] = new StreamSource( lLocs[i] );
                    } else {
                        lsrc[i] = tempSource;
                    }
                }
            } catch( Throwable th ) {
                String msg = mesCreator.createMessage( 16406, new String[0] );
                throw new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ENTITY_RESOLVER, msg, th );
            }

            if( outputFormat == 1 ) {
                try {
                    boolean taxonomyFound = false;
                    // A TaxonomySet stored in resourceMap under the target, or under "" for the
                    // default target, is used instead of loading. Any other value there is
                    // ignored.
                    if( resourceMap != null ) {
                        String key = target;
                        if( key == null ) {
                            key = "";
                        }
                        if( resourceMap.containsKey( key ) ) {
                            Object resource = resourceMap.get( key );
                            if( resource instanceof TaxonomySet ) {
                                tSet = (TaxonomySet)resource;
                                taxonomyFound = true;
                            }
                        }
                    }
                    if( taxonomyFound == false ) {
                        // Linkbases from linkbaseRef are loaded together with the schemas whenever
                        // any exist.
                        if(( lsrc != null ) && lsrc.length != 0 ) {//linkbaseRefのhrefが存在
                            tSet =xbrlProc.loadTaxonomySet( src, lsrc );
                        } else {
                            tSet =xbrlProc.loadTaxonomySet( src);
                        }
                    }
                    ins = xbrlProc.newInstance( tSet );
                }
                catch( XBRLProcessorException pe ) {
                    // A code-1 processor error carrying exactly one InlineXBRLException is
                    // rethrown as that exception. Every other processor error is wrapped as 16392.
                    if( pe.getCode() == XBRLProcessorException.USER_DEFINED ) {
                        Object[] obj = pe.getSupplementObjects();
                        if( obj.length == 1 ) {
                            if( obj[0] instanceof InlineXBRLException ) {
                                throw (InlineXBRLException)obj[0];
                            }
                        }
                    }
                    int errCode = 16392;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    throw new InlineXBRLException( errCode, msg, pe );
                }
                catch( IOException ie ) {
                    int errCode = 16393;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, ie ) );
                }
                catch( SAXException se ) {
                    int errCode = 16400;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, se ) );
                }

                replaceLinkbase( ins, lLocs, purpose, ins.getLinkbases( (short)0 ) );
                Element rootEle = doc[idx].getDocumentElement();
                try {
                    // namespace宣言をinstanceに追加
                    Iterator ite = namespaceMap.keySet().iterator();
                    String prefix = null;
                    String nsuri = null;
                    while( ite.hasNext() ) {
                        prefix = (String)ite.next();
                        nsuri = (String)namespaceMap.get( prefix );
                        // Prefixes are registered on the instance for every namespace except the
                        // XBRL, XML, xhtml, Inline XBRL and transformation ones, and except the
                        // reserved prefixes xbrli, link, xsi, xlink, xml and xmlns.
                        if(
                                (!nsuri.equals( "http://www.xbrl.org/2003/instance" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/2003/linkbase" ))&&
                                (!nsuri.equals(
                                        "http://www.w3.org/2001/XMLSchema-instance" )) &&
                                (!nsuri.equals( "http://www.w3.org/1999/xlink" )) &&
                                (!nsuri.equals( "http://www.w3.org/XML/1998/namespace" )) &&
                                (!nsuri.equals( "http://www.w3.org/2000/xmlns/" )) &&
                                (!nsuri.equals( "http://www.w3.org/1999/xhtml" )) &&
                                (!nsuri.equals( ixbrlNsURI ) )&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14" ))&&
                                (!nsuri.equals( "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26" ))&&
                                (!nsuri.equals( "http://www.sec.gov/inlineXBRL/transformation/2015-08-31" ))&&
                                (!prefix.equals( "xbrli" )) &&
                                (!prefix.equals( "link" )) &&
                                (!prefix.equals( "xsi" )) &&
                                (!prefix.equals( "xlink" )) &&
                                (!prefix.equals( "xml" )) &&
                                (!prefix.equals( "xmlns" )) ) {
                            ins.putNamespacePrefix( nsuri, prefix );
                        }
                    }
                }
                catch( Exception ex ) {
                    // Any failure is reported as 16404 against the first document's root element.
                    Element ele = rootEle;
                    String eleName = ele.getLocalName();
                    String idAttr = ele.getAttributeNS( null, "id" );//id属性値
                    String[] scc ={ eleName, idAttr };
                    Object[] xergeObj ={ ele };
                    String[] xerrmsgArray =createErrorMessage( ele, scc, 16404, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( ele, nstArray );
                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsgArray[0],
                            xergeObj, xerrmsgArray[1], ex ) );
                }
            }

            // Format 0 copies roleRef and arcroleRef into the output. Format 1 instead registers
            // every role and arcrole type the taxonomy defines for each URI.
            if( outputFormat == 0 ) {
                appendChildrenWithMap( rlRefList,instance );// roleRef要素を追加
                appendChildrenWithMap( alRefList,instance );// arcroleRef要素追加
            }
            if( outputFormat == 1 ) {
                for( int i = 0; i < rURIs.length; i++ ) {
                    RoleTypeList rlist = tSet.getRoleTypesByRoleURI( rURIs[i] );
                    int rlistSize = rlist.size();
                    for( int j = 0; j < rlistSize; j++ ) {
                        ins.addReferencedRoleType( rlist.get( j ) );
                    }
                }
                for( int i = 0; i < aURIs.length; i++ ) {
                    ArcroleTypeList alist = tSet.getArcroleTypesByArcroleURI( aURIs[i] );
                    int alistSize = alist.size();
                    for( int j = 0; j < alistSize; j++ ) {
                        ins.addReferencedArcroleType( alist.get( j ) );
                    }
                }
            }

            // Context content is checked in both formats before contexts are output.
            checkDescendantElementOfContext( contextList );

            if( outputFormat == 0 ) {
                appendChildrenWithMap( contextList, instance );// context要素追加
                appendChildrenWithMap( unitList, instance );// unit要素追加
            }

            NodeList[] xbrlchildNl
            = getHiddenElementsFromHeaderElement( hE );
            //ix:header直下のhidden要素を取得
            List cssList = new ArrayList();

            HashSet idSetAll = new HashSet();
            int cssnum = xbrlchildNl.length;
            for( int i = 0; i < cssnum; i++ ) {
                if( xbrlchildNl[i] != null ) {
                    int ncnum = xbrlchildNl[i].getLength();
                    for( int cnt = 0; cnt < ncnum; cnt++ ) {
                        NodeList childNl = ((Element)xbrlchildNl[i].item( cnt )).getChildNodes();//cnt番目のNodeの子ノード列を取得
                        int childNlLen = childNl.getLength();
                        for( int cnt2 = 0; cnt2 < childNlLen; cnt2++ ) {
                            Node nd = childNl.item( cnt2 );
                            if(( nd != null )&&( nd.getNodeType() != Node.ELEMENT_NODE )) {
                                continue;
                            }
                            Element ele = (Element)childNl.item( cnt2 );
                            if( ele != null ) {
                                String id = ele.getAttributeNS( null, "id" );
                                if(( id != null )&&( id.length() == 0 )) {// id属性値なし
                                    if( itemElementNames.contains( ele.getLocalName() )
                                            || ele.getLocalName().equals( "tuple" ) ) {
                                        String eleTarget = ele.getAttributeNS( null, "target" );
                                        if( eleTarget.equals( target ) || eleTarget.length() == 0 && target == null ) {
                                            String localName = nd.getLocalName();
                                            Element eleset[] ={null,(Element)nd};
                                            if( localName != null ) {
                                                if( localName.equals( "footnote") ) {
                                                    footnoteList.add( eleset );
                                                } else if( localName.equals(
                                                        "fraction" ) ) {
                                                    fractionList.add( eleset );
                                                } else if( localName.equals(
                                                        "nonFraction" ) ) {
                                                    nonfractionList.add( eleset );
                                                } else if( localName.equals(
                                                        "nonNumeric" ) ) {
                                                    nonnumericList.add( eleset );
                                                } else if( localName.equals(
                                                "tuple" ) ) {
                                                    tupleList.add( eleset );
                                                }
                                            }
                                        }
                                    }
                                } else if(
                                        (( itemElementNames.contains( ele.getLocalName() ) )||( (ele.getLocalName()).equals( "tuple" ) ) ) && (id != null)&& (( id.length() > 0 )&&( idSetAll.contains( id ) == false ))
                                        ) {
                                    String eleTarget = ele.getAttributeNS( null, "target" );
                                    if( eleTarget.equals( target ) || eleTarget.length() == 0 && target == null ) {
                                        idSetAll.add( id );
                                        String lclnm = nd.getLocalName();
                                        Element eles[] ={null,(Element)nd};
                                        if( lclnm != null ) {
                                            if( lclnm.equals( "footnote") ) {
                                                footnoteList.add( eles );
                                            } else if( lclnm.equals( "fraction") ) {
                                                fractionList.add( eles );
                                            } else if( lclnm.equals( "nonFraction" ) ) {
                                                nonfractionList.add( eles );
                                            } else if( lclnm.equals( "nonNumeric" ) ) {
                                                nonnumericList.add( eles );
                                            } else if( lclnm.equals( "tuple") ) {
                                                tupleList.add( eles );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            cssList.addAll( footnoteList );
            cssList.addAll( fractionList );
            cssList.addAll( nonfractionList );
            cssList.addAll( nonnumericList );
            cssList.addAll( tupleList );
            // Facts are gathered per target from all documents, then checked by version: overlap
            // only for the 2008 namespace, fraction and nonFraction ancestors only for the 2013
            // namespace.
            List footnoteMapList = getFactElementsWithMap( doc,target,
                    "footnote" );
            checkAllFootnoteElementSelfAndAncestor( footnoteMapList );
            List fractionMapList = getFactElementsWithMap( doc,target,"fraction" );
            checkAllFractionElementSelfAndDescendant( fractionMapList );
            checkPrefixXbrliAttributesOfFractionElement( fractionMapList );
            List nonfractionMapList = getFactElementsWithMap( doc,target,"nonFraction" );
            checkAllNonFractionElementSelf( nonfractionMapList );
            checkPrefixXbrliAttributesOfNonFractionElement(nonfractionMapList);
            List nonnumericMapList = getFactElementsWithMap( doc,target,"nonNumeric" );
            checkPrefixXbrliAttributesOfNonNumericElement( nonnumericMapList );
            List tupleMapList = tupleManager.getTupleList();
            checkPrefixXbrliAttributesOfTupleElement( tupleMapList );
            if( ixbrlNsURI.equals("http://www.xbrl.org/2008/inlineXBRL")){
                checkOverlappingOfNestedElements( nonnumericMapList );
                checkOverlappingOfNestedElements( footnoteMapList );
            }
    		if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
    			checkFractionAncestor( fractionMapList );
    			checkNonFractionAncestor( nonfractionMapList );
    		}

            // Continuation elements are gathered only on the first target pass, using that pass's
            // target. The same list is reused for every later target, and their at-attributes go
            // into atAttrMap only once.
            if( continuationElements == null ) {
                continuationElements = getFactElementsWithMap( doc,target,"continuation" );
                setAtAttributesMap(continuationElements, atAttrMap);
            }
            // idAttrMap is rebuilt from that list on each pass. It is handed to the fact,
            // continuation and footnote builders and is checked across all targets after the loop.
            idAttrMap = getIdAttributesMap(continuationElements);
            setAtAttributesMap(footnoteMapList, atAttrMap);
            setAtAttributesMap(nonnumericMapList, atAttrMap);

            List facteleList = new ArrayList();
            // Tuples are not part of this list; they are handled through tupleManager.
            facteleList.addAll( fractionMapList );
            facteleList.addAll( nonfractionMapList );
            facteleList.addAll( nonnumericMapList );
            checkOrderAttribute( facteleList );

            List ixfacteleList = new ArrayList();//fact要素のxbrl版を作るためのlist
            int faclen = facteleList.size();
            for( int f = 0; f < faclen; f++ ) {
                Element[] eles = (Element[])facteleList.get( f );
                Element iele = eles[1];
                String checkid = iele.getAttributeNS( null, "id" );
                // A fact whose id is already used by a header reference or resource reports 12328
                // and gets no output element.
                if(( checkid != null )&&( checkid.length() != 0 )
                        && idSet.contains( checkid )) {
                    String[] scc ={ checkid, iele.getLocalName() };
                    Object[] xergeObj ={ iele };
                    String[] xerrmsgArray =createErrorMessage( iele, scc, 12328, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( iele, nstArray );
                    InlineXBRLException xe = null;

                    if(( iele.getLocalName().equals("fraction")))
                        xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 6.1.2");
                    else if(( iele.getLocalName().equals("nonFraction")))
                        xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 9.1.2");
                    else if(( iele.getLocalName().equals("nonNumeric")))
                        xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1] ,"Inline XBRL Part1. Section 10.1.2");
                    else
                        xe = new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE,xerrmsgArray[0], xergeObj, xerrmsgArray[1]);
                    error(xe );
                } else {
                    Element ixele = createXBRLFactElement( targetDocArray[docCounter],iele, outputFormat, idAttrMap );
                    eles[0]=ixele;
                    if( ixele != null ) {
                        ixfacteleList.add( ixele );//出力先の要素をixfacteleListに追加
                    }
                }
            }

            // elementsByTarget keeps each target's output facts and tuples. Format 0 uses it after
            // the loop to resolve relationship ids across targets.
            List bFactEleList = new ArrayList( ixfacteleList );//事実要素
            bFactEleList.addAll( tupleManager.getTupleElement() );
            elementsByTarget.put(target, bFactEleList);

            tupleManager.appendUserElements( instance );

            if( outputFormat == 1 ) {
                int ctxNum = contextList.size();
                for( int i = 0; i < ctxNum; i++ ) {
                    Context context = ins.createContext();
                    Element ctx = ((Element[])contextList.get( i ))[1];
                    String ctxId = ctx.getAttributeNS( null, "id" );
                    try {
                        context.setId( ctxId );
                    } catch( Exception ex ) {
                        String eleName = ctx.getLocalName();
                        String idAttr = ctx.getAttributeNS( null, "id" );//id属性値
                        String[] scc ={ eleName, idAttr };
                        Object[] xergeObj ={ ctx };
                        String[] xerrmsgArray =
                                createErrorMessage( ctx, scc, 16404, true );
                        String[] nstArray ={ "id"};
                        xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                        fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsgArray[0],
                                xergeObj, xerrmsgArray[1], ex ) );
                    }
                    NodeList childctx = ctx.getChildNodes();
                    int clLenCtx = childctx.getLength();
                    for( int ct2 = 0; ct2 < clLenCtx; ct2++ ) {
                        Node nd = childctx.item( ct2 );
                        if( nd.getNodeType() != Node.ELEMENT_NODE ) {
                            continue;
                        }
                        Element cele = (Element)childctx.item( ct2 );
                        // Only children in the instance namespace count. The first identifier and
                        // the first segment are used and the rest ignored, and an entity without
                        // an identifier sets no entity on the context.
                        if( cele.getLocalName().equals( "entity" ) ) {
                            Identifier ident = null;
                            Segment seg = null;

                            NodeList entityNLs = cele.getChildNodes();
                            int entityNLsLen = entityNLs.getLength();

                            for( int ct3 = 0; ct3 < entityNLsLen; ct3++ ) {
                                Node ctxnlNode = entityNLs.item( ct3 );
                                if( (ctxnlNode.getNodeType() == Node.ELEMENT_NODE)&& "http://www.xbrl.org/2003/instance".equals(
                                        ctxnlNode.getNamespaceURI() ) ) {
                                    if( (ident==null)&&( "identifier" ).equals(
                                            ctxnlNode.getLocalName() ) ) {
                                        ident =
                                                getIdentifier( ins,(Element)ctxnlNode );
                                    }
                                    else if( (seg==null)&&( "segment" ).equals(
                                            ctxnlNode.getLocalName() ) ) {
                                        DocumentFragment dFEle =
                                                getChildElementDocumentFragment(
                                                        (Element)ctxnlNode );
                                        seg = ins.createSegment();
                                        try {
                                            seg.setSegmentElements( dFEle );
                                        } catch( Exception ex ) {
                                            String eleName =
                                                    ctx.getLocalName();
                                            String idAttr =
                                                    ctx.getAttributeNS( null,"id" );
                                            String[] scc ={ eleName,idAttr };
                                            Object[] xergeObj ={ ctx };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( ctx,scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( ctx, nstArray );
                                            fatalError( new InlineXBRLException(
                                                    InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,  xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1],ex ) );
                                        }
                                    }
                                }
                                if(( ident != null )&&( seg != null )) {
                                    break;
                                }
                            }
                            if( ident != null ) { //identがある場合
                                ContextEntity ctxEntity =ins.createContextEntity();
                                ctxEntity.setIdentifier( ident );
                                if( seg != null ) { //segがある場合
                                    ctxEntity.setSegment( seg );
                                }
                                context.setEntity( ctxEntity );
                            }
                        }

                        else if( cele.getLocalName().equals( ("period") )) {
                            NodeList periodNL = cele.getChildNodes();
                            String instn = "";
                            String stdate = "";
                            String endate = "";
                            boolean foreverFlag = false;
                            int leProd = periodNL.getLength();
                            for( int p = 0; p < leProd; p++ ) {
                                if( periodNL.item( p ).getNodeType() != Node.ELEMENT_NODE ) {
                                    continue;
                                }
                                Element ctxele = (Element)periodNL.item( p );
                                String eleName = ctxele.getLocalName();
                                // forever ends the scan. A child's value is its last text node, so
                                // text split into several nodes keeps only the last piece.
                                if( eleName.equals( "forever" ) ) {
                                    foreverFlag = true;
                                    break;
                                }
                                NodeList chdnl = ctxele.getChildNodes();
                                int chdNodeNum = chdnl.getLength();
                                for( int c = 0; c < chdNodeNum; c++ ) {
                                    Node chdnd = chdnl.item( c );
                                    if( chdnd.getNodeType() == Node.TEXT_NODE ) {
                                        if( eleName.equals( "instant" ) ) {
                                            instn = chdnd.getNodeValue();
                                        }
                                        else if( eleName.equals( "startDate" ) ) {
                                            stdate = chdnd.getNodeValue();
                                        }
                                        else if( eleName.equals( "endDate" ) ) {
                                            endate = chdnd.getNodeValue();
                                        }
                                    }
                                }
                            }
                            // instant wins over start and end dates, a duration needs both dates,
                            // and forever is used only when neither applies. A period with only
                            // one date sets no period.
                            if( instn.length() != 0 ) {
                                Instant ins2 = ins.createInstant();
                                try {
                                    ins2.setDate( instn );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                context.setPeriod( ins2 );
                            } else if(( stdate.length() != 0 )&&( endate.length() != 0 )) {
                                Duration duObj =ins.createDuration();
                                try {
                                    duObj.setStartDate( stdate );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                try {
                                    duObj.setEndDate( endate );
                                } catch( Exception ex ) {
                                    String eleName = cele.getLocalName();
                                    String idAttr = cele.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName,idAttr };
                                    Object[] xergeObj ={ cele };
                                    String[] xerrmsgArray =createErrorMessage( cele,scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( cele,nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                                }
                                context.setPeriod( duObj );
                            } else if( foreverFlag != false ) {
                                context.setPeriod( ins.createForever() );
                            }
                        }
                        else if( cele.getLocalName().equals( "scenario") ) {
                            DocumentFragment dF = getChildElementDocumentFragment(cele);
                            Scenario scene = ins.createScenario();
                            try {
                                scene.setScenarioElements( dF );
                            } catch( Exception ex ) {
                                String eleName = ctx.getLocalName();
                                String idAttr = ctx.getAttributeNS( null,"id" );//id属性値
                                String[] scc ={ eleName,idAttr };
                                Object[] xergeObj ={ ctx };
                                String[] xerrmsgArray =createErrorMessage( ctx,scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                                fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                            }
                            context.setScenario( scene );
                        }
                    }
                    // Each link set holds exactly one model object and its source Element. Lookups
                    // scan the set for the wanted type, so the HashSet's iteration order does not
                    // matter.
                    Set sethash = new HashSet();
                    sethash.add( context );
                    sethash.add( ctx );
                    contextLinkList.add( sethash );
                    try {
                        ins.addContext( context );
                    } catch( Exception ex ) {
                        String eleName = ctx.getLocalName();
                        String idAttr = ctx.getAttributeNS( null, "id" );//id属性値
                        String[] scc ={ eleName, idAttr };
                        Object[] xergeObj ={ ctx };
                        String[] xerrmsgArray =
                                createErrorMessage( ctx, scc, 16404, true );
                        String[] nstArray ={ "id"};
                        xerrmsgArray[0] += getAttrMessage( ctx, nstArray );
                        fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsgArray[0],
                                xergeObj, xerrmsgArray[1], ex ) );
                    }
                }
            }

            // A unit with measure children becomes a Multiply; without them, getDivide builds it,
            // and a null result leaves the unit out.
            if( outputFormat == 1 ) {//unit用
                int unitlinkLen = unitList.size();
                for( int i = 0; i < unitlinkLen; i++ ) {
                    Element utEl = ((Element[])unitList.get( i ))[1];
                    List measList = getMeasures( ins,utEl );
                    int measListSize = measList.size();
                    Object unitObj;//Multiply か Divide
                    if( measListSize > 0 ) {// unit要素の子要素にmeasureを持つ場合Multiply作成
                        unitObj = ins.createMultiply();
                        for( int j = 0; j < measListSize; j++ ) {
                            Measure meas = (Measure)measList.get( j );
                            try {
                                ( (Multiply)unitObj ).addMeasure( meas );
                            }
                            catch( Exception ex ) {
                                String eleName = utEl.getLocalName();
                                String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ utEl };
                                String[] xerrmsgArray =
                                        createErrorMessage( utEl, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                                fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        xerrmsgArray[0],
                                        xergeObj, xerrmsgArray[1], ex ) );
                            }
                        }
                    }
                    else {// unit要素の子要素にmeasureを持たない場合Divide作成
                        unitObj = getDivide( ins,utEl );
                    }
                    if( unitObj != null ) {
                        String unitID = utEl.getAttributeNS( null, "id" );

                        try {
                            ( (Unit)unitObj ).setId( unitID );
                        }
                        catch( Exception ex ) {
                            String eleName = utEl.getLocalName();
                            String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ utEl };
                            String[] xerrmsgArray =
                                    createErrorMessage( utEl, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    xerrmsgArray[0],
                                    xergeObj, xerrmsgArray[1], ex ) );
                        }
                        Set sethash = new HashSet();
                        sethash.add( unitObj );
                        sethash.add( utEl );
                        unitLinkList.add( sethash );
                        try {
                            ins.addUnit( (Unit)unitObj );
                        }
                        catch( Exception ex ) {
                            String eleName = utEl.getLocalName();
                            String idAttr = utEl.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ utEl };
                            String[] xerrmsgArray =
                                    createErrorMessage( utEl, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( utEl, nstArray );
                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    xerrmsgArray[0],
                                    xergeObj, xerrmsgArray[1], ex ) );
                        }
                    }
                }
            }
            if( outputFormat == 1 ) {
                int factNum = facteleList.size();
                for( int f = 0; f < factNum; f++ ) {
                    Element[] elmsetnNF = (Element[])facteleList.get( f );
                    // A null slot 0 means the fact got no output element: its id clashed with a
                    // header reference or resource, or conversion returned null. Such a fact gets
                    // no instance item either.
                    if( elmsetnNF[0] == null )continue;
                    Element elmnNF = elmsetnNF[1];
                    NamedNodeMap fact = elmnNF.getAttributes();

                    Node name = fact.getNamedItemNS( null, "name" );
                    Node reflist = fact.getNamedItemNS( null, "footnoteRefs" );
                    // The name is split on ':' and the prefix is looked up in namespaceMap. A name
                    // without a colon has no second part, and the resulting exception is caught
                    // and reported as 16404.
                    String[] nsName = name.getNodeValue().split( ":" );
                    ElementDecl factDecl = null;
                    try{
                        factDecl = tSet.getElementDecl( (String)namespaceMap.get(nsName[0]), nsName[1] );
                    } catch( Exception ex ) {
                        String eleName   = elmnNF.getLocalName();
                        String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                        String[] scc        = { eleName, idAttr };
                        Object[] xergeObj   = { elmnNF };
                        String xerrmsg[] = createErrorMessage(elmnNF,scc,16404,true);
                        String xstArray[] = {"id"};
                        xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                        fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsg[0], xergeObj, xerrmsg[1] ,ex ));
                    }
                    if(( factDecl == null )) {
                        String eleName   = elmnNF.getLocalName();
                        String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                        String[] scc        = { eleName, idAttr };
                        Object[] xergeObj   = { elmnNF };
                        String xerrmsg[] = createErrorMessage(elmnNF,scc,16404,true);
                        String xstArray[] = {"id"};
                        xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                        Exception xe = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                        fatalError(new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsg[0],xergeObj, xerrmsg[1], xe ));
                    }
                    // Facts that tupleManager places under a parent tuple are skipped here. Only
                    // facts without one become direct children of the instance.
                    if(( factDecl != null )&&( tupleManager.getParentElement(elmnNF) == null )) {
                        FormatValue factFormat=getFormat(elmnNF, false);
                        String formatLocalName=factFormat.localName;

                        if( elmnNF.getLocalName().equals("nonNumeric")) {
                            String nnnname = elmnNF.getAttributeNS( null,"name");
                            String nnncontext = elmnNF.getAttributeNS( null,"contextRef").trim();
                            if((nnnname==null||(nnnname!=null&&nnnname.length()==0))
                               ||(nnncontext==null||(nnncontext!=null&&nnncontext.length()==0))){
                                String[] scc ={elmnNF.getLocalName() };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 12359 , true);
                                String[] nstArray ={ };
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                            }
                            NonNumericItem item = ins.createNonNumericItem( factDecl );
                            if(( nnncontext != null )&&( nnncontext.length() > 0 )) {//contextRefの値を取得
                                // Linear scan in which the first context whose id equals
                                // contextRef wins. A contextRef with no matching context leaves
                                // the item without a context here; the reference check after
                                // conversion reports it as 12368.
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Context conlkCtx = null;
                                    Iterator titeSet = ((HashSet)contextLinkList.get( c )).iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx = (Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&nnncontext.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            item.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                    xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }
                            String nnnisnil = elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance",
                                    "nil" );
                            // nil is true for "true" or "1", the two xsd:boolean spellings. Any
                            // other value, including an absent attribute, gives a normal value.
                            if( !"true".equals(nnnisnil) && !"1".equals(nnnisnil) ) {
                                String crtEscp = elmnNF.getAttributeNS( null,
                                        "escape" );
                                String resDcOEL;
                                // escape="true" or "1" reads the content through the escaped
                                // reader; otherwise getNonNumericElementContent is used.
                                // Continuations follow the same choice, so one fact never mixes
                                // the two readers.
                                if( !"true".equals(crtEscp) && !"1".equals(crtEscp) ) {
                                	resDcOEL = getNonNumericElementContent(elmnNF);
                                } else {
                                	resDcOEL = getEscapedElementContent( elmnNF);
                                }

                                String continuedAtStrNode = elmnNF.getAttributeNS( null,"continuedAt" );
                                if(( continuedAtStrNode != null )&&( continuedAtStrNode.length() != 0 )) {
                                    if( !"true".equals(crtEscp) && !"1".equals(crtEscp) ) {
                                        // A fresh empty set is passed for each fact, so nothing
                                        // recorded while following one fact's continuation chain
                                        // carries over to the next.
                                        resDcOEL += getContinuedContent(continuedAtStrNode, elmnNF,elmnNF,idAttrMap,new HashSet(),false );
                                    } else {
                                        resDcOEL += getEscapedContinuedContent(continuedAtStrNode, elmnNF,elmnNF,idAttrMap,new HashSet(),false );
                                    }
                                }
								// The format is applied to the full text after all continuations
								// are joined, so the transformation sees the value as one string.
								if(formatLocalName!=null && formatLocalName.length()>0){
                               	 	resDcOEL=getTranslatedNonNumericValue(resDcOEL,factFormat,"nonNumeric",elmnNF, false);
								}
                                try{
                                    item.setSpecifiedValue(resDcOEL );
                                }
								catch(Exception ex){
                                    String eleName   = elmnNF.getLocalName();
                                    String idAttr    = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc        = { eleName, idAttr };
                                    Object[] xergeObj   = { elmnNF };
                                    String xerrmsg[] = createErrorMessage( elmnNF,scc,16404,true);
                                    String xstArray[] = {"id"};
                                    xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsg[0],xergeObj, xerrmsg[1], ex ) );
                                }
                            } else { //nil属性値がついている場合
                                try{
                                    item.setNil(true);
                                }
								catch (Exception ex) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1], ex ) );
                                }
                            }
							String lang1=elmnNF.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
							if(lang1!=null && lang1.length()>0)
                                try{
                                    item.setLanguage(lang1);
                                }
								catch (Exception ex) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1], ex ) );
                                }
                            // id and the other attributes are copied before the item is added to
                            // the instance.
                            copyIdAttrToUserElement(elmnNF,item);
                            copyOtherAttrToUserElement(elmnNF,item,ins);
                            // Link set pairing this item with its source element. The checks and
                            // notifications below read it back.
                            Set addItem = new HashSet();
                            addItem.add(item);
                            addItem.add(elmnNF);
                            nonnumericLinkList.add(addItem);
                            try {
                                ins.addChild( item );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }
                            if(( reflist != null )) {
                                String refKey = reflist.getNodeValue();
                                // footnoteRefs is split on single spaces, so "fn1 fn2" gives two
                                // registrations. Two adjacent spaces yield an empty token, which
                                // is passed on as is.
                                if(refKey.indexOf(" ")!=-1){
                                	String[] refArray = refKey.split(" ");
                                	for(int x =0;x<refArray.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray[x],elmnNF, item,  ixnnumericMap, footnoteRefsMap);
                                	}
                                }else
                                    addFactSetWithFootnoteRef2Map(refKey,elmnNF, item,  ixnnumericMap, footnoteRefsMap);
                            }
                        } else if( elmnNF.getLocalName().equals("nonFraction") ) {
                            String name3 = elmnNF.getAttributeNS( null,"name");
                            String contextId = elmnNF.getAttributeNS(null,"contextRef").trim();
                            String unitId    = elmnNF.getAttributeNS(null,"unitRef").trim();
                            if((name3==null||(name3!=null&&name3.length()==0))//nonFraction要素にname属性値がない場合
                               ||(contextId==null||(contextId!=null&&contextId.length()==0))//context属性値なし
                               ||(unitId==null||(unitId!=null&&unitId.length()==0))){//unit属性値なし
                                String id      =  elmnNF.getAttributeNS( null, "id");
                                String[] scc        =  { id };
                                ArrayList missingAttrList = new ArrayList();
                                // Only the first missing attribute is listed, contextRef before
                                // unitRef. A missing name is reported without a list entry.
                                if( contextId == null || contextId.length() == 0 )
                                    missingAttrList.add( "contextRef" );
                                else if( unitId == null || unitId.length() == 0 )
                                    missingAttrList.add( "unitRef" );

                                Object[] xergeObj   = { elmnNF,missingAttrList };
                                String xerrmsg[] = createErrorMessage( elmnNF,scc,12341,true);
                                String xstArray[] = {"id"};
                                xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                error(new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, xerrmsg[0] ,xergeObj, xerrmsg[1]));
                            }
                            NumericItem nFitem = ins.createNumericItem( factDecl );
                            if(( contextId != null )&&( contextId.length() > 0 )) {//contextRefの値を取得
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Set trialSet = (HashSet)contextLinkList.get( c );
                                    Context conlkCtx = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx = (Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&contextId.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            nFitem.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                    xerrmsgArray[0], xergeObj,
                                                    xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            if(( unitId != null )&&( unitId.length() > 0 )) {//unitRefの値を取得
                                int unitLinkNum = unitLinkList.size();
                                for( int u = 0; u < unitLinkNum; u++ ) {
                                    Set trialSet = (HashSet)unitLinkList.get( u );
                                    Unit conlkU = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Unit ) {
                                            conlkU = (Unit)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkU != null )&&unitId.equals(
                                            conlkU.getId() ) ) {
                                        try {
                                            nFitem.setUnit( conlkU );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            String isnli = elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance","nil" );
                            if( !"true".equals(isnli) && !"1".equals(isnli) ) {//nil属性値がない場合
                                String sign2st = elmnNF.getAttributeNS( null, "sign" );
                                String scale2st = elmnNF.getAttributeNS( null, "scale" );
                                checkSignAttributeValueOfNonFractionElement(elmnNF, sign2st);
                                String resDcOE = getNonFractionValue(elmnNF);
                                // The sign checks run on the raw text before transformation.
                                // Translation then receives that text together with format, scale
                                // and sign.
                                checkNegativeValueWithSignAttribute(factFormat,sign2st,resDcOE,"nonFraction",elmnNF);
								String translatedValue=getTranslatedNumberItemValue(resDcOE,factFormat,scale2st,sign2st,"nonFraction",elmnNF, false);
                                try{
                                    nFitem.setSpecifiedValue( translatedValue );
                                } catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                String rawDccStr = elmnNF.getAttributeNS(null,
                                        "decimals");
                                // decimals and precision are set only when the attribute is
                                // non-empty. Text the model rejects is reported as 16404.
                                if(( rawDccStr != null )&&( rawDccStr.length() > 0 )) try {
                                    nFitem.setDecimals( rawDccStr );
                                }
                                catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                                String rawPCIStr = elmnNF.getAttributeNS(null,
                                        "precision");
                                if(( rawPCIStr != null )&&( rawPCIStr.length() > 0 )) try {
                                    nFitem.setPrecision( rawPCIStr );
                                }
                                catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                            } else {
                                try {
                                    nFitem.setNil( true );
                                } catch( Exception ex ) {
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr = elmnNF.getAttributeNS( null,"id");//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                }
                            }
                            copyIdAttrToUserElement(elmnNF,nFitem);
                            copyOtherAttrToUserElement(elmnNF,nFitem,ins);
                            Set addItem2 = new HashSet();
                            addItem2.add(nFitem);
                            addItem2.add(elmnNF);
                            nonfractionLinkList.add(addItem2);
                            try {
                                ins.addChild( nFitem );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr = elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }
                            if( reflist != null ) {
                                String refkey2 = reflist.getNodeValue();
                                if(refkey2.indexOf(" ")!=-1){
                                	String[] refArray2 = refkey2.split(" ");
                                	for(int x =0;x<refArray2.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray2[x],elmnNF, nFitem,  ixnfractionMap, footnoteRefsMap);
                                	}
                                }else
                                addFactSetWithFootnoteRef2Map(refkey2,elmnNF, nFitem,  ixnfractionMap, footnoteRefsMap);
                            }
                        }
                        else if( elmnNF.getLocalName().equals("fraction") ) {
                            NumericItem fracItem = ins.createNumericItem( factDecl );
                            String name3 = elmnNF.getAttributeNS( null,"name");
                            String contextId = elmnNF.getAttributeNS( null,
                                    "contextRef" ).trim();
                            String unitId = elmnNF.getAttributeNS( null,
                                    "unitRef" ).trim();

                            if((name3==null||(name3!=null&&name3.length()==0))//fraction要素にname属性値がない場合
                               ||(contextId==null||(contextId!=null&&contextId.length()==0))//context属性値なし
                               ||(unitId==null||(unitId!=null&&unitId.length()==0))){//unit属性値なし
                                String id      =  elmnNF.getAttributeNS( null, "id");
                                String[] scc        =  { id };
                                ArrayList missingAttrList = new ArrayList();
                                // Only the first missing attribute is listed, checked in the order
                                // name, contextRef, unitRef.
                                if( name3 == null || name3.length() == 0 )
                                    missingAttrList.add( "name" );
                                else if( contextId == null || contextId.length() == 0 )
                                    missingAttrList.add( "contextRef" );
                                else if( unitId == null || unitId.length() == 0 )
                                    missingAttrList.add( "unitRef" );
                                Object[] xergeObj   = { elmnNF,missingAttrList };
                                String xerrmsg[] = createErrorMessage( elmnNF,scc,12306,true);
                                String xstArray[] = {"id"};
                                xerrmsg[0] += getAttrMessage( elmnNF, xstArray );
                                error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, xerrmsg[0],xergeObj, xerrmsg[1]));
                            }
                            if(( contextId != null )&&( contextId.length() > 0 )) {
                                int ctxLinkNum = contextLinkList.size();
                                for( int c = 0; c < ctxLinkNum; c++ ) {
                                    Set trialSet = (HashSet)contextLinkList.get( c );
                                    Context conlkCtx = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Context ) {
                                            conlkCtx =(Context)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkCtx != null )&&contextId.equals(
                                            conlkCtx.getId() ) ) {
                                        try {
                                            fracItem.setContext( conlkCtx );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr = elmnNF.getAttributeNS(null, "id");//id属性値
                                            String[] scc ={ eleName,idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF,scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                    xerrmsgArray[0], xergeObj,
                                                    xerrmsgArray[1], ex ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            if(( unitId != null )&&( unitId.length() > 0 )) {
                                int unitLinkNum = unitLinkList.size();
                                for( int u = 0; u < unitLinkNum; u++ ) {
                                    Set trialSet = (HashSet)unitLinkList.get( u );
                                    Unit conlkU = null;
                                    Iterator titeSet = trialSet.iterator();
                                    while( titeSet.hasNext() ) {
                                        Object obj = titeSet.next();
                                        if( obj instanceof Unit ) {
                                            conlkU =(Unit)obj;
                                            break;
                                        }
                                    }
                                    if(( conlkU != null )&&unitId.equals(conlkU.getId() )) {
                                        try {
                                            fracItem.setUnit( conlkU );
                                        } catch( Exception ex ) {
                                            String eleName = elmnNF.getLocalName();
                                            String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                            String[] scc ={ eleName, idAttr };
                                            Object[] xergeObj ={ elmnNF };
                                            String[] xerrmsgArray =
                                                    createErrorMessage( elmnNF, scc, 16404, true );
                                            String[] nstArray ={ "id"};
                                            xerrmsgArray[0] +=
                                                    getAttrMessage( elmnNF, nstArray );
                                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                        }
                                        break;
                                    }
                                }
                            }

                            String isnli =elmnNF.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance","nil");
                            if( !"true".equals(isnli) && !"1".equals(isnli) ) {
                                // A non-nil fraction needs exactly one numerator and one
                                // denominator. getElementsByTagNameNS counts them at any depth, so
                                // a fraction holding a nested fraction sees more than one and is
                                // reported as 16404.
                                NodeList fracNum =
                                        elmnNF.getElementsByTagNameNS(
                                                ixbrlNsURI, "numerator" );
                                if( fracNum.getLength() != 1 ) {// numeratorがちょうど1つでない場合
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1] ) );
                                } else {
                                    Element fNu = (Element)fracNum.item( 0 );
                                    FormatValue numFormat = getFormat(fNu, false);
                                    String scale =
                                            fNu.getAttributeNS( null, "scale" );
                                    String sign =
                                            fNu.getAttributeNS( null, "sign" );
                                    String fNuVa =
                                            com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent( fNu );
                                    checkSignAttributeValueOfNumeratorElement(fNu);
                                    checkNegativeValueWithSignAttribute(numFormat,sign,fNuVa,"numerator",fNu);
									fNuVa=getTranslatedNumberItemValue(fNuVa,numFormat,scale,sign,"numerator",fNu, false);
                                    Exception isEt = null;
                                    // isTransformationFailed is a field and may already be true
                                    // from the value transformation. While it is set, the value is
                                    // not parsed and 16404 is reported. This method never sets it
                                    // back to false.
                                    if( isTransformationFailed ==false ) {
                                        try {
                                            // BigDecimal needs plain decimal text after
                                            // transformation, such as "1234.5" or "-3". Text like
                                            // "1,234" throws and is reported through the same
                                            // 16404 path.
                                            fracItem.setNumerator(
                                                    new BigDecimal( fNuVa )
                                                            );
                                        } catch( Exception ex ) {
                                            isTransformationFailed =true;
                                            isEt = ex;
                                        }
                                    }
                                    if( isTransformationFailed ==true ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =
                                                elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] +=
                                                getAttrMessage( elmnNF, nstArray );
                                        InlineXBRLException ex = null;
                                        if( isEt == null ) ex = new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1] );
                                        else ex = new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1],isEt  );
                                        fatalError(ex);
                                    }
                                }
                                NodeList fracDen =
                                        elmnNF.getElementsByTagNameNS(
                                                ixbrlNsURI, "denominator" );
                                if( fracDen.getLength() != 1 ) {// denominatorがちょうど1つでない場合
                                    String eleName = elmnNF.getLocalName();
                                    String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ elmnNF };
                                    String[] xerrmsgArray =
                                            createErrorMessage( elmnNF, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            xerrmsgArray[0],xergeObj, xerrmsgArray[1] ) );
                                } else {
                                    Element fDe = (Element)fracDen.item( 0 );
                                    FormatValue denFormat = getFormat(fDe, false);
                                    String scale =
                                            fDe.getAttributeNS( null, "scale" );
                                    String sign =
                                            fDe.getAttributeNS( null, "sign" );
                                    String fDeVa =
                                            com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent( fDe );
                                    checkSignAttributeValueOfDenominatorElement(fDe);
                                    checkNegativeValueWithSignAttribute(denFormat,sign,fDeVa,"denominator",fDe);
									fDeVa=getTranslatedNumberItemValue(fDeVa,denFormat,scale,sign,"denominator",fDe, false);
                                    Exception isEt = null;
                                    if( isTransformationFailed ==false ) {
                                        try {
                                            fracItem.setDenominator(
                                                    new BigDecimal( fDeVa )
                                                            );
                                        } catch( Exception ex ) {
                                            isTransformationFailed =true;
                                            isEt = ex;
                                        }
                                    }
                                    if( isTransformationFailed ==true ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =
                                                elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] +=
                                                getAttrMessage( elmnNF, nstArray );
                                        InlineXBRLException ex = null;
                                        if( isEt == null ) ex = new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1] );
                                        else ex = new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1],isEt  );
                                        fatalError(ex);
                                    }
                                }

                                // A fraction sets only precision; decimals is not read for
                                // fractions here.
                                Node pciStrNode =
                                        fact.getNamedItemNS( null,
                                                "precision" );
                                if( pciStrNode != null ) {
                                    String rawPCIStr = pciStrNode.getNodeValue();
                                    try {
                                        fracItem.setPrecision( rawPCIStr );
                                    }
                                    catch( Exception ex ) {
                                        String eleName = elmnNF.getLocalName();
                                        String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                        String[] scc ={ eleName, idAttr };
                                        Object[] xergeObj ={ elmnNF };
                                        String[] xerrmsgArray =
                                                createErrorMessage( elmnNF, scc, 16404, true );
                                        String[] nstArray ={ "id"};
                                        xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                        fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                                    }
                                }
                            } else {// 要素がnil属性を持つ場合
                            	try{
                                    fracItem.setNil( true );
								} catch(Exception ex){
									String eleName = elmnNF.getLocalName();
									String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
									String[] scc ={ eleName, idAttr };
									Object[] xergeObj ={ elmnNF };
									String[] xerrmsgArray =
											createErrorMessage( elmnNF, scc, 16404, true );
									String[] nstArray ={ "id"};
									xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
									fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex ) );
                            	}
                            }
                            copyIdAttrToUserElement(elmnNF,fracItem);
                            copyOtherAttrToUserElement(elmnNF,fracItem,ins);
                            Set addItem2 = new HashSet();
                            addItem2.add(fracItem);
                            addItem2.add(elmnNF);
                            fractionLinkList.add(addItem2);
                            try {
                                ins.addChild( fracItem );
                            } catch( Exception ex ) {
                                String eleName = elmnNF.getLocalName();
                                String idAttr =elmnNF.getAttributeNS( null, "id" );//id属性値
                                String[] scc ={ eleName, idAttr };
                                Object[] xergeObj ={ elmnNF };
                                String[] xerrmsgArray =
                                        createErrorMessage( elmnNF, scc, 16404, true );
                                String[] nstArray ={ "id"};
                                xerrmsgArray[0] += getAttrMessage( elmnNF, nstArray );
                                fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                            }

                            if( reflist != null ) {
                                String refkey2 = reflist.getNodeValue();
                                if(refkey2.indexOf(" ")!=-1){
                                	String[] refArray2 = refkey2.split(" ");
                                	for(int x =0;x<refArray2.length;x++){
                                		addFactSetWithFootnoteRef2Map(refArray2[x],elmnNF, fracItem,  ixfractionMap, footnoteRefsMap);
                                	}
                                }else
                                addFactSetWithFootnoteRef2Map(refkey2,elmnNF, fracItem,  ixfractionMap, footnoteRefsMap);
                            }
                        }
                    }
                }
            }

            // Format 0 checks tuples from the source here; format 1 converts them in the next
            // block.
            if( outputFormat == 0 && tupleMapList != null ) {
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    boolean hasFact = false;
                    boolean hasTupleId = false;
                    Element tupleElement = ((Element[])tupleMapList.get( i ))[1];
                    String tupleId = null;
                    Node tupleIdNode = tupleElement.getAttributeNodeNS( null, "tupleID" );
                    if( tupleIdNode != null ) {
                        String tupleIdValue = tupleIdNode.getNodeValue();
                        if( tupleIdValue != null && tupleIdValue.length() > 0 ) {
                            tupleId = tupleIdValue;
                            hasTupleId = true;
                        }
                    }
                    // 子孫に事実要素があるかを調べる
                    NodeList descNl = tupleElement.getElementsByTagNameNS( ixbrlNsURI, "*" );
                    int descLen = descNl.getLength();
                    for( int d = 0; d < descLen; d++ ) {
                        String nodeName = descNl.item( d ).getNodeName();
                        // Matching is on the qualified name, so only fact elements written with
                        // the prefix "ix" count.
                        if( nodeName.equals( "ix:fraction" ) || nodeName.equals( "ix:nonFraction" )
                                || nodeName.equals( "ix:nonNumeric" ) || nodeName.equals( "ix:tuple" ) ) {
                            hasFact = true;
                        }
                    }
                    String tupleNil = tupleElement.getAttributeNS( "http://www.w3.org/2001/XMLSchema-instance", "nil" );
                    // A tuple with no fact descendants that is not nil must be referenced through
                    // tupleRef by some fact in the same html element; otherwise 12386 is reported.
                    if( !hasFact && ( tupleNil == null || tupleNil != null && tupleNil.length() == 0
                            || tupleNil != null && tupleNil.equals( "false" ) ) ) {
                        boolean referenced = false;
                        if( hasTupleId ) {
                            // tupleRefで参照されているかをhtml要素以下から探す
                            Node parentNode;
                            // Climbs to the nearest ancestor whose local name is html in any case.
                            // The tupleRef search then covers everything below that element.
                            for( parentNode = tupleElement.getParentNode(); parentNode != null
                                    && !"html".equals( parentNode.getLocalName().toLowerCase() ); parentNode = parentNode.getParentNode() ) {}
                            NodeList htmlDescNl = ((Element)parentNode).getElementsByTagNameNS( ixbrlNsURI, "*" );
                            int htmlDescLen = htmlDescNl.getLength();
                            for( int d = 0; d < htmlDescLen; d++ ) {
                                Node descNode = htmlDescNl.item( d );
                                String nodeName = descNode.getNodeName();
                                if(( nodeName.equals( "ix:fraction" ) || nodeName.equals( "ix:nonFraction" )
                                        || nodeName.equals( "ix:nonNumeric" ) || nodeName.equals( "ix:tuple" ) )
                                        && tupleId.equals( ((Element)descNode).getAttributeNS( null, "tupleRef" ) ) ) {
                                    referenced = true;
                                    break;
                                }
                            }
                        } else {
                            referenced = false;
                        }
                        if( !referenced ) {
                            String[] scc ={ tupleElement.getAttributeNS( null, "id" ) };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =createErrorMessage( tupleElement, scc, 12386, true );
                            String[] nstArray ={ "id" };
                            xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_CHILD_ELEMENT, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                        }
                    }
                    // A nil tuple, "true" or "1", may not contain facts; that case is reported as
                    // 12400.
                    if(( "true".equals( tupleNil ) || "1".equals( tupleNil ) ) && hasFact ) {
                        String[] scc ={ tupleElement.getAttributeNS( null, "id" ) };
                        Object[] xergeObj ={ tupleElement };
                        String[] xerrmsgArray =createErrorMessage( tupleElement, scc, 12400, true );
                        String[] nstArray ={ "id" };
                        xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                        error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_TUPLE_HAVING_NIL_ATTRIBUTE_TRUE_HAS_CHILD_ELEMENT, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                    }
                }
            }
            if( outputFormat == 1 ) {
                int tupleNum = tupleMapList.size();
                for( int i = 0; tupleMapList != null && i < tupleNum; i++ ) {
                    Element tupleElement = ((Element[])tupleMapList.get( i ))[1];
                    int tupleLinkNum = tupleLinkList.size();
                    boolean alreadyCreated = false;
                    for( int t = 0; t < tupleLinkNum; t++ ) {
                        Iterator hasIt = ((HashSet)tupleLinkList.get( t )).iterator();
                        Element linkedEle = null;
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                linkedEle = (Element)obj;
                                break;
                            }
                        }
                        // Identity comparison. A tuple already present in tupleLinkList is not
                        // created again, and createTupleElement receives that list too.
                        if( linkedEle != null && linkedEle == tupleElement ) {
                            alreadyCreated = true;
                            break;
                        }
                    }
                    if( !alreadyCreated ) {
                        NamedNodeMap tupleAttrs = tupleElement.getAttributes();
                        Node name = tupleAttrs.getNamedItemNS( null, "name" );
                        Node reflist = tupleAttrs.getNamedItemNS( null, "footnoteRefs" );
                        String[] nsName = name.getNodeValue().split( ":" );
                        ElementDecl tupleDecl = null;
                        try{
                            tupleDecl = tSet.getElementDecl( (String)namespaceMap.get(nsName[0]), nsName[1] );
                        } catch( Exception ex ) {
                            String eleName   = tupleElement.getLocalName();
                            String idAttr    = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc        = { eleName, idAttr };
                            Object[] xergeObj   = { tupleElement };
                            String xerrmsg[] = createErrorMessage(tupleElement,scc,16404,true);
                            String xstArray[] = {"id"};
                            xerrmsg[0] += getAttrMessage( tupleElement, xstArray );
                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsg[0], xergeObj, xerrmsg[1] ,ex ));
                        }
                        if( tupleDecl == null ) {
                            String eleName   = tupleElement.getLocalName();
                            String idAttr    = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc        = { eleName, idAttr };
                            Object[] xergeObj   = { tupleElement };
                            String xerrmsg[] = createErrorMessage(tupleElement,scc,16404,true);
                            String xstArray[] = {"id"};
                            xerrmsg[0] += getAttrMessage( tupleElement, xstArray );
                            Exception xe = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsg[0],xergeObj, xerrmsg[1], xe ));
                        }
                        Tuple tuple = createTupleElement( ins, tupleDecl, tupleElement, contextLinkList, unitLinkList, 0,
                                tupleManager, nonfractionLinkList, fractionLinkList, nonnumericLinkList, tupleLinkList );
                        copyIdAttrToUserElement( tupleElement, tuple );
                        copyOtherAttrToUserElement( tupleElement, tuple, ins );
                        Set addTuple = new HashSet();
                        addTuple.add( tuple );
                        addTuple.add( tupleElement );
                        tupleLinkList.add( addTuple );
                        try {
                            ins.addChild( tuple );
                        } catch( Exception ex ) {
                            String eleName = tupleElement.getLocalName();
                            String idAttr = tupleElement.getAttributeNS( null, "id" );//id属性値
                            String[] scc ={ eleName, idAttr };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =
                                    createErrorMessage( tupleElement, scc, 16404, true );
                            String[] nstArray ={ "id"};
                            xerrmsgArray[0] += getAttrMessage( tupleElement, nstArray );
                            fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
                        }
                        if( reflist != null ) {
                            String refKey = reflist.getNodeValue();
                            // ixtupleMap is keyed by the whole footnoteRefs string, such as "fn1
                            // fn2", and each single id is then registered as well. The check
                            // further down splits each key again.
                            if( ixtupleMap.containsKey( refKey ) ) {
                                ((ArrayList)ixtupleMap.get( refKey )).add( tupleElement );
                            } else {
                                List refTupleList = new ArrayList();
                                refTupleList.add( tupleElement );
                                ixtupleMap.put( refKey, refTupleList );
                            }
                            if( refKey.indexOf(" ")!=-1 ){
                                String[] refArray = refKey.split(" ");
                                for( int x =0;x<refArray.length;x++ ){
                                    addFactSetWithFootnoteRef2Map(refArray[x],tupleElement, tuple, ixtupleMap, footnoteRefsMap);
                                }
                            } else
                                addFactSetWithFootnoteRef2Map(refKey,tupleElement, tuple, ixtupleMap, footnoteRefsMap);
                        }
                    }
                }
            }

            HashMap refMapIg = new HashMap();
            if( outputFormat == 0 ) {
                // The 2013 namespace uses the builder that also takes idAttrMap and
                // footnotesOfContinuation. The result replaces footnoteMapList, which the
                // footnoteRefs checks below then use.
                if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
                    footnoteMapList =
                            createXBRLFootnoteLinkElementWithMap11( doc,
                                    instance,target, footnoteMap, idAttrMap,footnotesOfContinuation , refMapIg);
                }
                else{
	                footnoteMapList =
	                        createXBRLFootnoteLinkElementWithMap( doc,
	                                instance,target, footnoteMap );
                }
            }
            List footnoteElseList = new ArrayList();
            if( outputFormat == 1 ) {
                if( "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI) ) {
                    footnoteElseList = createXBRLFootnoteLinkElementWithMap11( doc,
                            ins,instance,target,footnoteMap, fractionLinkList, nonfractionLinkList,
                            nonnumericLinkList, tupleLinkList, idAttrMap, footnotesOfContinuation );
                }
                else{
	                footnoteElseList =
	                        createXBRLFootnoteLinkElementWithMap( doc,
	                                ins,
	                                instance,
	                                target, footnoteMap, fractionLinkList, nonfractionLinkList,
	                                nonnumericLinkList, tupleLinkList );
                }
            }
            // Indentation is added only after all content is in place, and the root's end tag is
            // indented last.
            if( outputIndent ) {
                // インデント追加
                for( Iterator it = indentElements.iterator();it.hasNext(); ) {
                    appendIndent( (Element)it.next() );
                }
                for( Iterator it = indentEndTagElements.iterator();it.hasNext(); ) {
                    appendIndentBeforeEndTag( (Element)it.next() );
                }
                appendIndentBeforeEndTag( instance );
            }
            if( outputFormat == 1 ) {
                String tid = target;
			    if (tid == null)tid = "default_target_attr";
			    // systemIDを設定
			    try {
					// Example: target "a" gives "test_a.xml", and the default target gives
					// "test_default_target_attr.xml".
					ins.setSystemId( "test_" + tid + ".xml" );
				} catch( Exception ex ) {
                    String eleName = html.getLocalName();
                    String idAttr = html.getAttributeNS( null, "id" );//id属性値
                    String[] scc ={ eleName, idAttr };
                    Object[] xergeObj ={ html };
                    String[] xerrmsgArray =
                            createErrorMessage( html, scc, 16404, true );
                    String[] nstArray ={ "id"};
                    xerrmsgArray[0] += getAttrMessage( html, nstArray );
                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                            xerrmsgArray[0],xergeObj, xerrmsgArray[1], ex  ) );
				}
            }
            // Both formats run these reference checks: format 0 walks the source lists, and format
            // 1 walks only the facts that became items. Any other outputFormat skips them.
            if(( outputFormat == 0 )|| outputFormat == 1 ) {//fractionのcontextRef
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =
                                ((Element[])fractionMapList.get(
                                        i ))[1];
                    } else if( outputFormat == 1 ) {
                        // Each link set holds one Element, so the one found is the source
                        // fraction.
                        Iterator hasIt = ((HashSet)fractionLinkList.get( i ))
                                .iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl = (Element)obj;
                            }
                        }
                    }

                    String ctstr = faItEl.getAttributeNS( null,"contextRef" ).trim();
                    // An empty contextRef is skipped because the missing-attribute check already
                    // reported it. This loop only reports references to contexts that do not
                    // exist, as 12320.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) { //存在しないcontextRefがあった場合はエラーを出す。
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = contextList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = contextLinkList.size();
                        }

                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 =((Element[])contextList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)contextLinkList.get(x)).iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  faItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { faItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(faItEl,scc1,12320,true);
                            String xstArray[] = {"id","contextRef"};
                            xerrmsg[0] += getAttrMessage( faItEl, xstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF, xerrmsg[0],xergeObj, xerrmsg[1]));
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| outputFormat == 1 ) {//fractionのunitRef
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =((Element[])fractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt = ((HashSet)fractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl = (Element)obj;
                            }
                        }
                    }
                    String ctstr =faItEl.getAttributeNS( null,"unitRef").trim();
                    // Same scan for unitRef against the unit ids; an unknown id reports 12321.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = unitList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = unitLinkList.size();
                        }
                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 = ((Element[])unitList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)unitLinkList.get(x)).iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  faItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { faItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(faItEl,scc1,12321,true);
                            String xstArray[] = {"id","unitRef"};
                            xerrmsg[0] += getAttrMessage( faItEl, xstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_UNITREF, xerrmsg[0],xergeObj, xerrmsg[1]));
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//fractionのfootnoteRefs
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = fractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = fractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =((Element[])fractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)fractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    // Every footnoteRefs id of a fraction is checked against footnoteMapList,
                    // reporting 12329.
                    String ctstr =faItEl.getAttributeNS( null, "footnoteRefs" );
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, faItEl, 12329);
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//nonFractionのcontextRef
                int fItEl = 0;
                if( outputFormat == 0 ) {
                    fItEl = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    fItEl = nonfractionLinkList.size();
                }
                for( int i = 0; i < fItEl; i++ ) {
                    Element nfItEl = null;
                    if( outputFormat == 0 ) {
                        nfItEl = ((Element[])nonfractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                nfItEl = (Element)obj;
                            }
                        }
                    }
                    // nonFraction contextRef must name an existing context; otherwise 12353 is
                    // reported.
                    String ctstr =nfItEl.getAttributeNS( null,"contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = contextList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = contextLinkList.size();
                        }
                        boolean ctstrexists = false;

                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 = ((Element[])contextList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt =((HashSet)contextLinkList.get(x))
                                        .iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 =(Element)obj;
                                    }
                                }
                            }
                            String cntx02id =cntx02.getAttributeNS( null, "id" );
                            if(ctstr.equals(cntx02id)) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  nfItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { nfItEl, ctstr};
                            String xerrmsg[] = createErrorMessage(nfItEl,scc1,12353,true);
                            String xstArray[] = {"id","contextRef"};
                            xerrmsg[0] += getAttrMessage( nfItEl, xstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE, xerrmsg[0],xergeObj, xerrmsg[1]) );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )|| ( outputFormat == 1 ) ) {//nonFractionのunitRef
                int fItEl = 0;
                if( outputFormat == 0 ) {
                    fItEl = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    fItEl = nonfractionLinkList.size();
                }
                for( int i = 0; i < fItEl; i++ ) {
                    Element nfItEl = null;
                    if( outputFormat == 0 ) {
                        nfItEl =
                                ((Element[])nonfractionMapList.get(
                                        i ))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                nfItEl = (Element)obj;
                            }
                        }
                    }
                    String ctstr =
                            nfItEl.getAttributeNS( null,
                                    "unitRef" ).trim();
                    // nonFraction unitRef must name an existing unit; otherwise 12354 is reported.
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize = 0;
                        if( outputFormat == 0 ) {
                            contextLinkListSize = unitList.size();
                        } else if( outputFormat == 1 ) {
                            contextLinkListSize = unitLinkList.size();
                        }

                        boolean ctstrexists = false;

                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Element cntx02 = null;
                            if( outputFormat == 0 ) {
                                cntx02 =
                                        ((Element[])unitList.get(x))[1];
                            } else if( outputFormat == 1 ) {
                                Iterator hasIt = ((HashSet)unitLinkList.get(x))
                                        .iterator();
                                while( hasIt.hasNext() ) {
                                    Object obj = hasIt.next();
                                    if( obj instanceof Element ) {
                                        cntx02 = (Element)obj;
                                    }
                                }
                            }
                            String cntx02id = cntx02.getAttributeNS( null, "id" );
                            if( ctstr.equals( cntx02id ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String id      =  nfItEl.getAttributeNS( null, "id");
                            String[] scc1        =  { id, ctstr };
                            Object[] xergeObj   = { nfItEl, ctstr };
                            String xerrmsg[] = createErrorMessage(nfItEl,scc1,12354,true);
                            String xstArray[] = {"id","unitRef"};
                            xerrmsg[0] += getAttrMessage( nfItEl, xstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_UNITREF_ATTRIBUTE, xerrmsg[0],xergeObj, xerrmsg[1])
                                    );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )||( outputFormat == 1 ) ) {//nonFractionのfootnoteRefs
                int faItemLinkLen = 0;
                if( outputFormat == 0 ) {
                    faItemLinkLen = nonfractionMapList.size();
                } else if( outputFormat == 1 ) {
                    faItemLinkLen = nonfractionLinkList.size();
                }
                for( int i = 0; i < faItemLinkLen; i++ ) {
                    Element faItEl = null;
                    if( outputFormat == 0 ) {
                        faItEl =((Element[])nonfractionMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonfractionLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                faItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    String ctstr =
                            faItEl.getAttributeNS( null,
                                    "footnoteRefs" );
                    // Same footnoteRefs check for nonFraction, reporting 12358.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, faItEl, 12358);
                    }
                }
            }
            // Format 0 checks nonNumeric contextRef against the source contexts, and format 1
            // checks it in the next block against the linked contexts. Both report 12368.
            if( outputFormat == 0 ) {//nonNumericのcontextRef
                int nnNum = nonnumericMapList.size();
                for( int i = 0; i < nnNum; i++ ) {
                    Element fItEl =((Element[])nonnumericMapList.get(i))[1];
                    String ctstr =fItEl.getAttributeNS( null, "contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        boolean ctstrexists = false;
                        int contextListSize = contextList.size();
                        for( int x = 0; x < contextListSize; x++ ) {
                            if( ctstr.equals( ((Element[])contextList.get( x ))[1].getAttributeNS( null, "id" ) ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String[] scc =
                                    { fItEl.getAttributeNS( null, "id" ),ctstr  };
                            Object[] xergeObj =
                                    { fItEl,fItEl.getAttributeNS( null, "contextRef" )  };
                            String[] xerrmsgArray =
                                    createErrorMessage( fItEl, scc,
                                            12368, true );
                            String[] nstArray =
                                    { "id","contextRef"  };
                            xerrmsgArray[0] +=
                                    getAttrMessage( fItEl, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1]));
                        }
                    }
                }
            }
            if( outputFormat == 1 ) {
                int nnNum = nonnumericLinkList.size();
                for( int i = 0; i < nnNum; i++ ) {
                    Iterator hasIt = ((HashSet)nonnumericLinkList.get(i)).iterator();
                    Element fItEl = null;
                    while( hasIt.hasNext() ) {
                        Object obj = hasIt.next();
                        if( obj instanceof Element ) {
                            fItEl =(Element)obj;
                        }
                    }
                    String ctstr =
                            fItEl.getAttributeNS( null,
                                    "contextRef" ).trim();
                    if(( ctstr != null )&&( ctstr.length() > 0 )) {
                        int contextLinkListSize =
                                contextLinkList.size();
                        boolean ctstrexists = false;
                        for( int x = 0; x < contextLinkListSize; x++ ) {
                            Iterator hasIt2 =((HashSet)contextLinkList.get(x)).iterator();
                            Element cntx02 = null;
                            while( hasIt2.hasNext() ) {
                                Object obj = hasIt2.next();
                                if( obj instanceof Element ) {
                                    cntx02 =(Element)obj;
                                }
                            }
                            String cntx02id =
                                    cntx02.getAttributeNS( null,
                                            "id" );
                            if( ctstr.equals( cntx02id ) ) {
                                ctstrexists = true;
                                break;
                            }
                        }
                        if( ctstrexists == false ) {
                            String[] scc =
                                    { fItEl.getAttributeNS( null, "id" ),ctstr  };
                            Object[] xergeObj =
                                    { fItEl,fItEl.getAttributeNS( null, "contextRef" )  };
                            String[] xerrmsgArray =createErrorMessage( fItEl, scc,12368, true );
                            String[] nstArray =
                                    { "id","contextRef"  };
                            xerrmsgArray[0] +=
                                    getAttrMessage( fItEl, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE, xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1] ) );
                        }
                    }
                }
            }
            if(( outputFormat == 0 )||( outputFormat == 1 )) {//nonNumericのfootnoteRefs
                int nnNum = 0;
                if( outputFormat == 0 ) {
                    nnNum = nonnumericMapList.size();
                } else if( outputFormat == 1 ) {
                    nnNum = nonnumericLinkList.size();
                }
                for( int i = 0; i < nnNum; i++ ) {
                    Element fItEl = null;
                    if( outputFormat == 0 ) {
                        fItEl =((Element[])nonnumericMapList.get(i))[1];
                    } else if( outputFormat == 1 ) {
                        Iterator hasIt =((HashSet)nonnumericLinkList.get(i)).iterator();
                        while( hasIt.hasNext() ) {
                            Object obj = hasIt.next();
                            if( obj instanceof Element ) {
                                fItEl =(Element)obj;
                                break;
                            }
                        }
                    }
                    String ctstr =
                            fItEl.getAttributeNS( null,
                                    "footnoteRefs" );
                    // Same footnoteRefs check for nonNumeric, reporting 12371.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, fItEl, 12371);
                    }
                }
            }
            if( outputFormat == 0 ) {//tupleのfootnoteRefs
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Element tupleElement =((Element[])tupleMapList.get(i))[1];
                    String ctstr = tupleElement.getAttributeNS( null, "footnoteRefs" );
                    // Same footnoteRefs check for source tuples in format 0, reporting 12392.
                    if(( ctstr != null )&&( ctstr.length() != 0 )) {
                        checkFootnoteIdMatchedFootnoteRef(footnoteMapList, ctstr, tupleElement, 12392);
                    }
                }
            }
            if( outputFormat == 1 ) {
                for( Iterator it = ixtupleMap.keySet().iterator(); it.hasNext(); ) {
                    String linkRoleString = (String)it.next();
                    boolean aliveFlag2 = true;
                    String[] ary;
                    // Every id in the key must match the footnoteID of some footnote. One
                    // unmatched id reports 12392 for the whole key.
                    if(( linkRoleString.indexOf( " " ) != -1 ) ) {//" "区切りの時
                        ary = linkRoleString.split( " " );
                    } else ary = new String[]{ linkRoleString };
                    for( int chl = 0; chl < ary.length; chl++ ) {
                        // In format 1 footnoteMapList is still the list of source footnotes
                        // gathered for this target. Only format 0 replaces it with the footnote
                        // link builder's result.
                        int num = footnoteMapList.size();
                        int ment;
                        for( ment = 0; ment < num; ment++ ) {
                            String footnoteiD = ((Element[])footnoteMapList.get(ment))[1]
                                    .getAttributeNS( null, "footnoteID" );
                            if( ary[chl].equals( footnoteiD ) ) {
                                break;
                            }
                        }
                        if( ment == num ) {
                            aliveFlag2 = false;
                            break;
                        }
                    }
                    if( !aliveFlag2 ) {
                        String[] argAry = new String[]{ linkRoleString };
                        Object[] xergeObj ={ linkRoleString,ixtupleMap.get( linkRoleString ) };
                        String xerrmsg =mesCreator.createMessage( 12392, argAry);
                        error( new InlineXBRLException(
                                InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_FOOTNOTEREF,
                                xerrmsg, xergeObj ) );
                    }
                }
            }
            // Format 0 checks the source tuples here; format 1 applies the same rule to the linked
            // tuples in the next block.
            if( outputFormat == 0 ) {//tupleの子要素のtarget属性
                int tupleNum = tupleMapList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Element tupleElement =((Element[])tupleMapList.get(i))[1];
                    String ctstr =
                            tupleElement.getAttributeNS( null,
                                    "target" );
                    NodeList cNL = tupleElement.getChildNodes();
                    int cnlLen = cNL.getLength();
                    // invalid turns false at the first child element whose target differs from the
                    // tuple's, or that lacks a target while the tuple has one. False is what
                    // reports 12388.
                    boolean invalid = true;
                    for( int i2 = 0; i2 < cnlLen; i2++ ) {
                        Node cNode = cNL.item( i2 );
                        if( cNode.getNodeType() == Node.ELEMENT_NODE ) {
                            Node targetNode =
                                    cNode.getAttributes().getNamedItemNS( null, "target" );
                            if( targetNode != null ) {
                                if( !targetNode.getNodeValue().equals( ctstr ) ) {
                                    invalid = false;
                                    break;
                                }
                            } else if( ctstr != null && ctstr.length() > 0 ) {
                                invalid = false;
                                break;
                            }
                        }
                    }
                    if( invalid == false ) {
                        String[] scc ={ tupleElement.getAttributeNS( null,"id" ) };
                        Object[] xergeObj ={tupleElement};
                        String[] xerrmsgArray =createErrorMessage( tupleElement, scc,12388, true );
                        String[] nstArray ={ "id" };
                        xerrmsgArray[0] +=getAttrMessage(tupleElement, nstArray );
                        error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_TUPLE_PARENT_CHILD_TARGET_ATTRIBUTE_NOT_MATCH, xerrmsgArray[0], xergeObj,
                                        xerrmsgArray[1] ) );
                    }
                }
            }
            if( outputFormat == 1 ) {
                int tupleNum = tupleLinkList.size();
                for( int i = 0; i < tupleNum; i++ ) {
                    Iterator hasIt = ((HashSet)tupleLinkList.get( i )).iterator();
                    Element tupleElement = null;
                    while( hasIt.hasNext() ) {
                        Object obj = hasIt.next();
                        if( obj instanceof Element ) {
                            tupleElement = (Element)obj;
                        }
                    }
                    if( tupleElement != null ) {
                        String ctstr =
                                tupleElement.getAttributeNS( null,
                                        "target" );
                        NodeList cNL = tupleElement.getChildNodes();
                        int cnlLen = cNL.getLength();
                        boolean invalid = true;
                        for( int i2 = 0; i2 < cnlLen; i2++ ) {
                            Node cNode = cNL.item( i2 );
                            if( cNode.getNodeType() == Node.ELEMENT_NODE ) {
                                Node targetNode =
                                        cNode.getAttributes().getNamedItemNS( null, "target" );
                                if( targetNode != null ) {
                                    if( !targetNode.getNodeValue().equals( ctstr ) ) {
                                        invalid = false;
                                        break;
                                    }
                                } else if( ctstr != null && ctstr.length() > 0 ) {
                                    invalid = false;
                                    break;
                                }
                            }
                        }
                        if( invalid == false ) {
                            String[] scc ={ tupleElement.getAttributeNS( null,"id" )  };
                            Object[] xergeObj ={ tupleElement };
                            String[] xerrmsgArray =
                                    createErrorMessage( tupleElement, scc,
                                            12388, true );
                            String[] nstArray ={ "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( tupleElement, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_TUPLE_PARENT_CHILD_TARGET_ATTRIBUTE_NOT_MATCH, xerrmsgArray[0], xergeObj,
                                            xerrmsgArray[1] ) );
                        }
                    }
                }
            }
            if( outputFormat == 0 ) {
                checkTupleAttrOfTupleElementRefMyselfOrParent(tupleMapList);
            } else {
                checkTupleAttrOfTupleElementRefMyselfOrParent(tupleLinkList);
            }
            // The nonNumeric check passes an extra true flag; fraction and nonFraction use the
            // shorter form.
            if( outputFormat == 0 ) {
                checkDuplicateElements(outputFormat,"fraction",fractionMapList);
                checkDuplicateElements(outputFormat,"nonFraction",nonfractionMapList);
                checkDuplicateElements(outputFormat,"nonNumeric",nonnumericMapList,true);
            } else {
                checkDuplicateElements(outputFormat,"fraction",fractionLinkList);
                checkDuplicateElements(outputFormat,"nonFraction",nonfractionLinkList);
                checkDuplicateElements(outputFormat,"nonNumeric",nonnumericLinkList,true);
            }
            if( outputFormat == 0 ) {
                Document xOut = targetDocArray[docCounter];
                // Unneeded namespace declarations are pruned unless isAllNamespaceDeclCopied asks
                // for every declaration to be kept.
                if( isAllNamespaceDeclCopied() != true ) {
                    removeUnnecessaryNamespaceDecl( xOut);
                }
                targetDocumentList.put( target, xOut );
            } else if( outputFormat == 1 ) {
                if( isAllNamespaceDeclCopied() != true ) {
                    removeUnnecessaryNamespaceDecl( ins );
                }
                DOMResult result = new DOMResult();
                try {
                    xbrlProc.saveInstance(ins, result);
                } catch( XBRLProcessorException pe ) {
                    if( pe.getCode() == XBRLProcessorException.USER_DEFINED ) {
                        Object[] obj = pe.getSupplementObjects();
                        if( obj.length == 1 ) {
                            if( obj[0] instanceof InlineXBRLException ) {
                                throw (InlineXBRLException)obj[0];
                            }
                        }
                    }
                    int errCode = 16392;
                    String msg = mesCreator.createMessage( errCode, new String[0] );
                    throw new InlineXBRLException( errCode, msg, pe );
                }
                catch( IOException ie ) {
                    int errCode = 16393;
                    String msg =
                            mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, ie ) );
                }
                catch( SAXException se ) {
                    int errCode = 16400;
                    String msg =
                            mesCreator.createMessage( errCode, new String[0] );
                    fatalError( new InlineXBRLException( errCode, msg, se ) );
                }
                targetInstanceList.put( target, ins );
            }

            if( outputFormat == 0 ) {
                // allIFactMap is filled only for the 2013 namespace and only when a handler exists
                // to receive it.
                if( docHandler != null&&ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")) {
                    setAllIFactMapDoc(fractionMapList, allIFactMap);
                    setAllIFactMapDoc(nonfractionMapList, allIFactMap);
                    setAllIFactMapDoc(nonnumericMapList, allIFactMap);
                    setAllIFactMapDoc(tupleMapList, allIFactMap);
                }
            } else if( outputFormat == 1 && instanceHandler!=null&&ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL") ){
                setAllIFactMap(fractionLinkList, allIFactMap);
                setAllIFactMap(nonfractionLinkList, allIFactMap);
                setAllIFactMap(nonnumericLinkList, allIFactMap);
                setAllIFactMap(tupleLinkList, allIFactMap);
            }
            // Format 0 handlers get the element pairs, and format 1 handlers get the link sets. In
            // both, the footnote notice receives what the footnote builder returned.
            if( outputFormat == 0 ) {
                if( docHandler != null ) {
                    notifyContext( docHandler, contextList );
                    notifyUnit( docHandler, unitList );
                    notifyRoleRef( docHandler, rlRefList );
                    notifyArcroleRef( docHandler, alRefList );
                    notifySchemaRef( docHandler, shRefList );
                    notifyLinkbaseRef( docHandler, lbRefList );
                    notifyFraction( docHandler, fractionMapList );
                    notifyNonFraction( docHandler, nonfractionMapList );
                    notifyNonNumeric( docHandler, nonnumericMapList );
                    notifyTuple( docHandler, tupleMapList );
                    notifyFactsWithFootnote( docHandler, footnoteMap, fractionMapList,
                            nonfractionMapList, nonnumericMapList, tupleMapList, footnoteMapList );
                }
            } else if( outputFormat == 1 && instanceHandler != null ) {
                notifyContext( instanceHandler, contextLinkList );
                notifyUnit( instanceHandler, unitLinkList );
                notifyFraction( instanceHandler, fractionLinkList );
                notifyNonFraction( instanceHandler, nonfractionLinkList );
                notifyNonNumeric( instanceHandler, nonnumericLinkList );
                notifyTuple( instanceHandler, tupleLinkList );
                notifyFactsWithFootnote( instanceHandler, footnoteMap, fractionLinkList,
                        nonfractionLinkList,
                        nonnumericLinkList,
                        tupleLinkList,
                        footnoteElseList );
            }
            docCounter++;
        }
        // Continuation checks run once after every target, because continuations and their
        // at-references are collected across targets.
        checkContuniationAttributes(idAttrMap,atAttrMap);
        checkContuniationAncestor(idAttrMap);
        Map arcMap = new HashMap();
        // Relationships are resolved only after all targets are built, because from and to facts
        // may belong to different targets.
        if( outputFormat == 1 ) {
            int arcSize = explanatoryFactRelationshipList.size();
            for( int i = 0; i < arcSize; i++ ) {
                RelationshipInfo relInfo = (RelationshipInfo)explanatoryFactRelationshipList.get( i );
                List fromAry = relInfo.getFromRefs();
                List toAry = relInfo.getToRefs();
                int fromSize = fromAry.size();
                for( int i2 = 0; i2 < fromSize; i2++ ) {
                    String fromId = (String)fromAry.get( i2 );
                    InstanceElement fromInsEle =
                            getMatchedInstanceElement( fromId );
                    // An unknown from id reports 12438 and none of its to ids are processed.
                    if( fromInsEle == null ) {
                        Element arcEle = relInfo.getElement();
                        String id =
                                arcEle.getAttributeNS( null, "id" );
                        final String[] messageRes ={ id,fromId };
                        Object[] xergeObj ={ arcEle };
                        String[] xerrmsgArray =
                                createErrorMessage( arcEle, messageRes,
                                        12438,
                                        true );
                        String[] nstArray =
                                { "id","fromRefs" };
                        xerrmsgArray[0] +=
                                getAttrMessage( arcEle, nstArray );
                        error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_FROMREFS_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                    } else {
                        Instance ownIns =
                                fromInsEle.getOwnerInstance();
                        int toSize = toAry.size();
                        for( int i3 = 0;
                             i3 < toSize;
                             i3++ ) {
                            String toId =
                                    (String)toAry.get( i3 );
                            InstanceElement toInsEl =
                                    getMatchedInstanceElement( toId );
                            // An unknown to id reports 12439; the remaining to ids are still
                            // processed.
                            if( toInsEl == null ) {
                                Element arcEle = relInfo.getElement();
                                String id =
                                        arcEle.getAttributeNS( null, "id" );
                                final String[] messageRes ={ id,toId };
                                Object[] xergeObj ={ arcEle };
                                String[] xerrmsgArray =
                                        createErrorMessage(
                                                arcEle, messageRes,
                                                12439,
                                                true );
                                String[] nstArray =
                                        { "id" };
                                xerrmsgArray[0] +=
                                        getAttrMessage( arcEle, nstArray );
                                error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_TOREFS_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );

                            } else {
                                // When the to element belongs to another instance, it is cloned
                                // into the from instance and looked up again there. A null clone
                                // skips this pair without reporting anything.
                                if( !ownIns.equals( toInsEl.getOwnerInstance() ) ) {
                                    InstanceElement clone = addInstanceElement(ownIns,fromInsEle,toInsEl);
                                    if(clone==null)continue;
                                    toInsEl = getMatchedInstanceElement(toId, ownIns);
                                }
                                String xRole = relInfo.getXlinkRole();
                                XLinkDecl xLinkReleration =ownIns.createXLinkDecl();
                                try {
                                    xLinkReleration.setRole( xRole );
                                    ownIns.addXLinkDecl(xLinkReleration );
                                    ((UserElement)fromInsEle).addChild((short)6,(UserElement)toInsEl, xLinkReleration, relInfo.arcrole );
                                    // arcMap maps each to id to the distinct from ids linked to
                                    // it, in first-seen order. It feeds the explanatory-fact
                                    // notification after the loop.
                                    List arcTemp = (List)arcMap.get( toId );
                                    if( arcTemp == null ) {
                                        arcTemp = new ArrayList();
                                        arcMap.put( toId, arcTemp );
                                    }
                                    if( !arcTemp.contains( fromId ) ) arcTemp.add( fromId );
                                } catch( Exception ex ) {
                                    Element arcEle = relInfo.getElement();
                                    String eleName = arcEle.getLocalName();
                                    String idAttr = arcEle.getAttributeNS( null, "id" );//id属性値
                                    String[] scc ={ eleName, idAttr };
                                    Object[] xergeObj ={ arcEle };
                                    String[] xerrmsgArray =
                                            createErrorMessage( arcEle, scc, 16404, true );
                                    String[] nstArray ={ "id"};
                                    xerrmsgArray[0] +=
                                            getAttrMessage( arcEle, nstArray );
                                    fatalError( new InlineXBRLException( InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, xerrmsgArray[0],
                                                    xergeObj, xerrmsgArray[1], ex ) );
                                }
                            }
                        }
                    }
                }
            }
        }
        else if( outputFormat == 0 ) {
            int arcSize = explanatoryFactRelationshipList.size();
            for( int i = 0; i < arcSize; i++ ) {
                RelationshipInfo relInfo = (RelationshipInfo)explanatoryFactRelationshipList.get( i );
                List fromAry = relInfo.getFromRefs();
                List toAry = relInfo.getToRefs();
                int fromSize = fromAry.size();
                for( int i2 = 0; i2 < fromSize; i2++ ) {
                    String fromId = (String)fromAry.get( i2 );
                    List ret =
                            getMatchedElement( null, fromId,
                                    elementsByTarget );
                    // Same rules in format 0. getMatchedElement returns the target as item 0 and
                    // the element as item 1; an unknown from id reports 12438 and moves on.
                    if( ret == null ) {
                        Element arcEle = relInfo.getElement();
                        String id =
                                arcEle.getAttributeNS( null, "id" );
                        final String[] messageRes ={ id,fromId };
                        Object[] xergeObj ={ arcEle };
                        String[] xerrmsgArray =
                                createErrorMessage( arcEle, messageRes,
                                        12438,
                                        true );
                        String[] nstArray =
                                { "id","fromRefs" };
                        xerrmsgArray[0] +=
                                getAttrMessage( arcEle, nstArray );
                        error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_FROMREFS_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                        continue;
                    }
                    String from_uri = (String)ret.get( 0 );
                    Element fromEle = (Element)ret.get( 1 );
                    int toSize = toAry.size();
                    for( int i3 = 0; i3 < toSize; i3++ ) {
                        String toId =
                                (String)toAry.get( i3 );
                        // The to lookup gets the from target as its first argument.
                        List toRet = getMatchedElement( from_uri, toId, elementsByTarget );
                        if( toRet == null ) {
                            Element arcEle = relInfo.getElement();
                            String id =
                                    arcEle.getAttributeNS( null, "id" );
                            final String[] messageRes ={ id,toId };
                            Object[] xergeObj ={ arcEle };
                            String[] xerrmsgArray =
                                    createErrorMessage( arcEle, messageRes, 12439,
                                            true );
                            String[] nstArray =
                                    { "id" };
                            xerrmsgArray[0] +=
                                    getAttrMessage( arcEle, nstArray );
                            error( new InlineXBRLException( InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_TOREFS_ATTRIBUTE, xerrmsgArray[0], xergeObj, xerrmsgArray[1] ) );
                            continue;
                        }
                        String to_uri = (String)toRet.get( 0 );
                        Element toEle = (Element)toRet.get( 1 );

                        Element ancecstor =
                                (Element)fromEle.getParentNode();
                        Element mostAnc = fromEle;
                        // Walks up until the parent is the xbrl element. mostAnc ends as the xbrl
                        // element's direct child that contains the from element, or as the from
                        // element itself when it sits directly under xbrl. The from element must
                        // lie inside an xbrl element.
                        while( !ancecstor.getLocalName().equals("xbrl"))  {//xbrl要素の直下にある祖先要素を探す
                            mostAnc = ancecstor;
                            ancecstor =(Element)ancecstor.getParentNode();
                        }
                        // The to element is copied when the two targets differ, with a null target
                        // counting as distinct from any named one. Example: from target null and
                        // to target "a" imports; both null, or both "a", does not.
                        if(
                                (from_uri!=null)&&
                                (!from_uri.equals(to_uri))
                                        ||
                                        ((from_uri==null)&&
                                         (to_uri!=null))
                        ) {
                            // 異なるターゲットの要素をfrom要素の文書に取り込む
                            Element insertMe = (Element) ancecstor.getOwnerDocument().importNode( toEle,true );
                            // The copy is deep and goes in front of the from element's top-level
                            // ancestor. That places it in the same document as the footnoteLink
                            // built below, whose href is the local "#" plus the to id.
                            ancecstor.insertBefore( insertMe , mostAnc );
                            // The imported copy is added to the list of the to element's target in
                            // elementsByTarget, not to the from target's list.
                            List tempList = (List)elementsByTarget.get( to_uri );
                            tempList.add( insertMe );
                        }
                        Document iDoc = ancecstor.getOwnerDocument();
                        String footPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
                                iDoc.getDocumentElement(),
                                "http://www.xbrl.org/2003/linkbase" );
                        // When the xbrl root declares no linkbase prefix, "link" is declared and
                        // used. An empty prefix means the default namespace and gives unprefixed
                        // names.
                        if( footPrefix == null ) {
                            Element rootE = iDoc.getDocumentElement();
                            footPrefix = "link";
                            rootE.setAttributeNS(
                                    "http://www.w3.org/2000/xmlns/",
                                    "xmlns:link",
                                    "http://www.xbrl.org/2003/linkbase" );
                        }
                        if( footPrefix.length() > 0 ) {
                            footPrefix += ":";
                        }
                        String xlinkPrefix =
                                com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix( iDoc.
                                        getDocumentElement(),
                                        "http://www.w3.org/1999/xlink" );
                        if( xlinkPrefix == null ) {
                            xlinkPrefix = "xlink";
                            addMissingNamespaceDecl(
                                    iDoc.getDocumentElement(),
                                    "http://www.w3.org/1999/xlink",
                                    xlinkPrefix );
                        }
                        if( xlinkPrefix.length() > 0 ) {
                            xlinkPrefix += ":";
                        }
                        String xRole = relInfo.getXlinkRole();
                        // Each from/to pair gets its own footnoteLink. It holds a "fact" locator
                        // at "#" plus the from id, a "footnote" locator at "#" plus the to id, and
                        // one arc between them carrying the relationship's role and arcrole.
                        // Example: from id "f1" and to id "n1" give hrefs "#f1" and "#n1".
                        Element footnoteLinkEl = iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                footPrefix +
                                        "footnoteLink" );
                        appendChildWithIndent( ancecstor, footnoteLinkEl,true );
                        footnoteLinkEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "role", xRole );
                        footnoteLinkEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "extended" );
                        Element loc =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "loc" );
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "label", "fact");
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "locator");
                        loc.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "href", "#" + fromId );
                        appendChildWithIndent( footnoteLinkEl, loc,false );

                        Element loc2 =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "loc" );
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "label", "footnote");
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "locator");
                        loc2.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "href", "#" + toId );
                        appendChildWithIndent( footnoteLinkEl, loc2,false );

                        Element footNoteEl =iDoc.createElementNS( "http://www.xbrl.org/2003/linkbase",
                                        footPrefix + "footnoteArc" );
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "from", "fact");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "to", "footnote");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "type", "arc");
                        footNoteEl.setAttributeNS(
                                "http://www.w3.org/1999/xlink",
                                xlinkPrefix + "arcrole",
                                relInfo.getArcrole() );
                        appendChildWithIndent( footnoteLinkEl, footNoteEl, false );
                        List arcTemp = (List)arcMap.get( toId );
                        if( arcTemp == null ) {
                            arcTemp = new ArrayList();
                            arcMap.put( toId, arcTemp );
                        }
                        if( !arcTemp.contains( fromId ) ) arcTemp.add( fromId );
                    }
                }
            }
        }

        // Explanatory-fact notices go only to the extended handler types, and only for the 2013
        // namespace.
        if( outputFormat == 0 ) {
            if( docHandler != null && ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")
                    && docHandler instanceof InlineXBRLDocumentResultHandlerEx ) {
                notifyFactsWithExplanatoryFact((InlineXBRLDocumentResultHandlerEx) docHandler, arcMap, allIFactMap, elementsByTarget);
            }
        }
        else if( outputFormat == 1 && instanceHandler != null && ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL")
                && instanceHandler instanceof InlineXBRLInstanceResultHandlerEx ) {
            notifyFactsWithExplanatoryFact((InlineXBRLInstanceResultHandlerEx) instanceHandler, arcMap, allIFactMap);
        }
        // Per-call maps are cleared so the elements and items they hold are released.
        arcMap.clear();
        allIFactMap.clear();
        elementsByTarget.clear();

        // Format 0 returns the documents built in this call. Any other value returns
        // targetInstanceList, which this method only adds to.
        if( outputFormat == 0 ) {
            return targetDocumentList;
        }
        return targetInstanceList;

    }




    /**
     * 各要素をチェックして、tupleのオブジェクトを作成する。
     * 再帰呼び出しを使って、ネスト構造を作成する。
     */
    private Tuple createTupleElement
        (Instance  instance, 
         ElementDecl     tupleDecl,
         Element   tupleNode,
         List            contextSets,
         List            unitSets,
         int             depth,
         TupleManager     tupleManager,
         List            numericSets,       // (NumericItem, nonFraction)の集合の集合
         List            fractionSets,      // (NumericItem, fraction)の集合の集合
         List            nonNumericSets,    // (NonNumericItem, nonNumeric)の集合の集合
         List            tupleSets) throws InlineXBRLException{  // (Tuple, tuple)の集合の集合

        // 変数の宣言
        Tuple tuple = null;                        // ユーザとしてのtuple要素

        // Builds the Tuple for one ix tuple element, and recursively for the tuples nested inside
        // it. Each child fact is added to this tuple and also recorded as an {item, element} pair
        // in the matching list, so the four lists collect entries from the whole tree across the
        // recursion. Failures while building are reported with code 16404 through fatalError. Each
        // report uses the element's local name and id as parameters, puts the element in the
        // Object array, and appends the id attribute text with getAttrMessage.
        try{
            tuple = instance.createTuple(tupleDecl);  // 宣言要素に従って、tuple要素を作成
        } catch(Exception e){
            String formatLocalName = tupleNode.getLocalName();
            String id              = tupleNode.getAttributeNS(null,"id");
            String[] param      = {formatLocalName, id};
            Object[] ams      = {tupleNode};
            String[] obj = createErrorMessage(tupleNode, param, 16404,true);

            String[] attrList = {"id"};
            obj[0] += this.getAttrMessage(tupleNode, attrList );

            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                    obj[0],ams, obj[1], e));
        }

        // 子要素のリスト
        Map mapContentList = tupleManager.getContentMap(tupleNode);  // tuple要素に関連する要素

        boolean  isChildExist = false;                  // 下位あり/なしのチェック
        int tupleattr_index = 0;
        int tupleid_flag = 0;//0:as tuple node not have tuple id attribute; 1:as tuple node have tuple id attribute
        // tupleタグにtupleID属性の存在の有無を確認
        Node tupleid_attr = tupleNode.getAttributeNodeNS(null,"tupleID");
        if(tupleid_attr != null) {
        	String tupleid_value = tupleid_attr.getNodeValue();
        	if(tupleid_value != null && tupleid_value.length() > 0) {
        		tupleid_flag = 1;//as tuple node have tuple id attribute
        	}
        }

        // An absent xsi:nil reads as "", which the end-of-method check treats the same as "false".
        String   nilValue = tupleNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"); // 属性nilの値

        //--nilの場合
        if("true".equals(nilValue) || "1".equals(nilValue)) {
            try{
                tuple.setNil(true);       //      tupleをnilに設定
            } catch(Exception e){
                String formatLocalName = tupleNode.getLocalName();
                String id              = tupleNode.getAttributeNS(null,"id");
                String[] param      = {formatLocalName, id};
                Object[] ams      = {tupleNode};
                String[] obj = createErrorMessage(tupleNode, param, 16404,true);

                String[] attrList = {"id"};
                obj[0] += this.getAttrMessage(tupleNode, attrList );

                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                        obj[0], ams, obj[1], e));
            }
        }
        //--上記以外の場合
        else {
            Iterator cit = null;             // コンテントのイテレータ
            if(mapContentList != null){
                // A null content map means the tuple has no children to process, and the loop
                // below does not run.
                cit = mapContentList.values().iterator();
            }
            // Children are visited in the iteration order of the map returned by getContentMap.
            // Each value is an Element array of which only the first entry is used.
            while(cit != null && cit.hasNext()){
                // 子要素を取得
                Element[] mapInstance = (Element[])cit.next();
                Element childNode = mapInstance[0];

                NamedNodeMap atm = childNode.getAttributes();   // 属性マッピングを取得

                // 子要素はElementの場合のみ
                if(childNode.getNodeType() == Node.ELEMENT_NODE){

                    // 子要素がある場合
                    isChildExist = true;

                    // フォーマット値（namespaceUri を含むフォーマット名）を取得
                    FormatValue translationNameWithOutTransformName = getFormat(childNode,true);

                    // 変換関数名。
                    String translationName = translationNameWithOutTransformName.localName;

                    // タイプ別の処理を行う
                    // --nonFractionの場合
                    if(childNode.getLocalName().equals("nonFraction")) {

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        // The name value is read as prefix:localName. For example, "ns:Sales"
                        // gives prefix "ns" and local name "Sales".
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            // The split result is indexed inside the try. A name without a colon
                            // therefore leaves valuePair with one element, and the resulting index
                            // error is caught and reported as 16404. With more than one colon,
                            // only the first two parts are used. A prefix missing from
                            // namespaceMap passes a null namespace URI to getElementDecl.
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        // A lookup that returns normally but finds no declaration gets its own
                        // explanatory exception. This keeps the report distinct from a failure
                        // thrown by the taxonomy.
                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NumericItem item = null;                   // 作成中のnumericItem
                        String  s_value = null;
                        String  s_scale = null;
                        String  s_sign = null;

                        // The item is created from the declaration before context, unit and value
                        // are applied, so every later setter works on this object.
                        item = instance.createNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnumeric要素を作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();
                        // DOM returns an empty string for an absent attribute, so a missing or
                        // blank contextRef skips the search and leaves the item without a context.
                        if(contextId != null && contextId.length()>0){
                            // context属性がある場合

                            // Contextの中でIdが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                // Each entry of contextSets is a set holding one Context together
                                // with other objects. The first Context found while iterating a
                                // set stands for that set. The first set whose Context id equals
                                // contextRef is used. If none matches, the item is left without a
                                // context and nothing is reported here.
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }
                        // unit属性を取得
                        String unitId = childNode.getAttributeNS(null,"unitRef").trim();
                        // The same rules as for contextRef apply. An absent unitRef reads as ""
                        // and is skipped, the first Unit in each set stands for the set, the first
                        // id match wins, and no match leaves the item without a unit.
                        if(unitId != null && unitId.length()>0){
                            // unit属性がある場合

                            // unitの中でIDが一致するものを探す
                            for(int iius = 0,sz = unitSets.size();iius < sz;iius++){
                                Set uset = (HashSet)unitSets.get(iius);

                                // unitを含む集合を探す
                                Unit unit = null;
                                for(Iterator it = uset.iterator();it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Unit){
                                        unit = (Unit)currentItem;
                                        break;
                                    }
                                }
                                if(unit != null && unitId.equals(unit.getId())){
                                    try{
                                        item.setUnit(unit);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }
                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // nil値のチェックと設定
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){ // 属性nilがtrueあるいは1の場合
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        else{                               // 属性nilがtrueでも1でもない場合
                            // sign属性を取得
                            s_sign  = childNode.getAttributeNS(null, "sign");
                            // scale属性を取得
                            s_scale = childNode.getAttributeNS(null, "scale");

                            // nonFractionのsign属性のチェック
                            checkSignAttributeValueOfNonFractionElement(
                                                    childNode,
                                                    s_sign);

                            // 変換前の数値
                            s_value = getNonFractionValue(childNode);

                            // signチェック
                            checkNegativeValueWithSignAttribute(translationNameWithOutTransformName,
                                                                s_sign, s_value, "nonFraction", childNode);

                            // 変換データ取得
                            s_value = getTranslatedNumberItemValue(s_value,                    // 変換前の数値
                                                                   translationNameWithOutTransformName,// 変換関数の名前空間URIと、ローカル名
                                                                   s_scale,                    // スケール
                                                                   s_sign,                     // 符号
                                                                   "nonFraction",              // 要素名
                                                                   childNode,                  // nonFraction要素
                                                                   false);

                            //nonFractionの値の設定
                            try{
                                // s_value has passed through these steps in order: the sign
                                // attribute was validated, the raw content was checked for a
                                // negative value against that sign, and the content was converted
                                // with the format, scale and sign. The negative check runs on the
                                // raw text because conversion applies the sign.
                                item.setSpecifiedValue(s_value);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }


                            // decimals属性を取得、設定
                            String s_decimals   =   childNode.getAttributeNS(null, "decimals");
                            // decimals and precision are set only when the attribute is present
                            // and non-empty. An absent attribute reads as "" and is ignored.
                            if(s_decimals != null && s_decimals.length()>0){

                                try{
                                    item.setDecimals(s_decimals);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams      = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            obj[0], ams, obj[1], e));
                                }

                            }
                            // precision属性を取得,設定
                            String s_precision   =   childNode.getAttributeNS(null, "precision");
                            if(s_precision != null && s_precision.length()>0){

                                try{
                                    item.setPrecision(s_precision);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams        = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            obj[0], ams, obj[1], e));
                                }
                            }
                        }
                        // Id属性のコピー、その他属性のコピー
                        copyIdAttrToUserElement(childNode, item);
                        copyOtherAttrToUserElement(childNode, item, instance);
                        // tupleにitemを加える
                        try{
                            // The item is added to the tuple after its value and attributes are
                            // complete, and before its pair is recorded below.
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            // Both the parent tuple and the child go into the Object array,
                            // because the failure is in attaching one to the other.
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NumericItem, nonFraction)の集合の集合）に追加
                        Set ns = new HashSet();
                        // Each entry is a two-element set holding the item and its source element.
                        // Readers tell the two apart by type, as the context lookup above does
                        // with Context.
                        ns.add(item);
                        ns.add(childNode);
                        numericSets.add(ns);
                    }
                    // --fractionの場合
                    else if(childNode.getLocalName().equals("fraction")) {
                        isChildExist = true;

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                            		obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NumericItem item = null;                   // 作成中のnumericItem

                        item = instance.createNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnumericItemを作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();

                        // context属性がある場合
                        if(contextId != null && contextId.length()>0){
                            // Contextの中でIdが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }   // context 属性のチェックと設定の終了

                        // unit属性を取得
                        String unitId = childNode.getAttributeNS(null,"unitRef").trim();

                        // unit属性がある場合
                        if(unitId != null && unitId.length()>0){
                            // unitの中でIDが一致するものを探す
                            for(int iius = 0,sz = unitSets.size();iius < sz;iius++){
                                Set uset = (HashSet)unitSets.get(iius);

                                // unitを含む集合を探す
                                Unit unit = null;
                                for(Iterator it = uset.iterator();it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Unit){
                                        unit = (Unit)currentItem;
                                        break;
                                    }
                                }
                                // 設定
                                if(unit != null && unitId.equals(unit.getId())){
                                    try{
                                        item.setUnit(unit);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                       String[] obj = createErrorMessage(childNode, param, 16404,true);

                                       fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, obj[0],
                                                ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }

                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // 属性nilがtrueあるいは1の場合
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){
                            // nilと設定
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        // nilではない場合
                        else{

                            // numerator要素の取得
                            NodeList numeratorList   =childNode.getElementsByTagNameNS(ixbrlNsURI,"numerator");
                            // getElementsByTagNameNS searches all descendants, not only direct
                            // children, so a numerator nested deeper inside this fraction also
                            // counts. Exactly one must exist. Zero or two or more are reported as
                            // 16404 without a cause.
                            if(numeratorList.getLength() != 1){
                                // 要素が1つでない場合、エラー処理
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param          = {formatLocalName, id};
                                Object[] ams          = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1]));
                            }
                            else{       // numerator要素の設定
                                // The cast holds because getElementsByTagNameNS returns only
                                // element nodes.
                                Element numerator = (Element)numeratorList.item(0);

                                // フォーマットの取得
                                FormatValue numeratorTranslationNameWithOutTransformName;
                                numeratorTranslationNameWithOutTransformName = getFormat(numerator,false);

                                String numeratorScaleString = numerator.getAttributeNS(null, "scale");
                                String numeratorSignString = numerator.getAttributeNS(null, "sign");

                                // elementのcontentを取得。
                                String numeratorValueString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numerator);

                                // numeratorのsign属性のチェック
                                checkSignAttributeValueOfNumeratorElement(numerator);
                                // The numerator follows the same order as nonFraction: sign
                                // attribute check, then negative-value check on the raw content,
                                // then conversion with the numerator's own format, scale and sign.
                                checkNegativeValueWithSignAttribute(numeratorTranslationNameWithOutTransformName,
                                                                    numeratorSignString, numeratorValueString, "numerator", numerator);

                                // 変換データ取得
                                String translatedNumeratorValue = getTranslatedNumberItemValue(numeratorValueString,
                                                                   numeratorTranslationNameWithOutTransformName,
                                                                   numeratorScaleString,
                                                                   numeratorSignString,
                                                                   "numerator",
                                                                   numerator,
                                                                   false);

                                // 変換失敗時の再度の変換は行わない
                                Exception cause = null;
                                // The flag is an instance field and nothing in this method clears
                                // it. Once any numerator or denominator conversion has failed in
                                // this extractor, every later fraction skips setNumerator and goes
                                // straight to the report below. In that case cause stays null and
                                // the exception is built without a cause.
                                if (!(isTransformationFailed)) {
                                    try{
                                        // translatedNumeratorValue must be a plain decimal string
                                        // for BigDecimal, for example "1.5" or "-3". A null or
                                        // non-numeric result throws here, and that is recorded as
                                        // a conversion failure.
                                        item.setNumerator(new BigDecimal(translatedNumeratorValue));
                                    }catch(Exception e){
                                        isTransformationFailed = true;
                                        cause = e;
                                    }
                                }
                                // 変換失敗時の処理
                                if(isTransformationFailed){

                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param = {formatLocalName, id};
                                    Object[] ams = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    InlineXBRLException iex;
                                    if(cause == null){
                                        iex = new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, obj[0], ams, obj[1]);
                                    } else {
                                        iex = new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, obj[0], ams, obj[1], cause);
                                    }
                                    fatalError(iex);
                                }
                            }

                            // denominator要素の取得
                            NodeList denominatorList = childNode.getElementsByTagNameNS(ixbrlNsURI,"denominator");

                            // This check runs even when the numerator step failed, so a single
                            // fraction can produce a report for each part.
                            if(denominatorList.getLength() != 1){
                                // 要素が1つでない場合、エラー処理
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1]));
                            }
                            else{       // denominator要素の設定

                                // The denominator value is set only when exactly one denominator
                                // was found.
                                Element denominator = (Element)denominatorList.item(0);

                                // フォーマットの取得
                                FormatValue denominatorTranslationNameWithOutTransformName;
                                denominatorTranslationNameWithOutTransformName = getFormat(denominator,false);

                                String denominatorScaleString = denominator.getAttributeNS(null, "scale");
                                String denominatorSignString = denominator.getAttributeNS(null, "sign");
                                String denominatorValueString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominator);

                                // denominatorのsign属性のチェック
                                checkSignAttributeValueOfDenominatorElement(denominator);
                                // The denominator uses its own format, scale and sign, independent
                                // of the numerator and of the fraction element.
                                checkNegativeValueWithSignAttribute(denominatorTranslationNameWithOutTransformName,
                                                                    denominatorSignString, denominatorValueString, "denominator", denominator);

                                // 変換データ取得
                                String translatedDenominatorValue = getTranslatedNumberItemValue(denominatorValueString,
                                                                   denominatorTranslationNameWithOutTransformName,
                                                                   denominatorScaleString,
                                                                   denominatorSignString,
                                                                   "denominator",
                                                                   denominator,
                                                                   false);

                                // 変換失敗時の再度の変換は行わない
                                Exception cause = null;
                                // Same rule as for the numerator. A failure recorded earlier,
                                // including one from the numerator of this same fraction,
                                // suppresses setDenominator and leads straight to the report.
                                if(!(isTransformationFailed)){
                                    try{
                                        item.setDenominator(new BigDecimal(translatedDenominatorValue));
                                    } catch(Exception e){
                                        isTransformationFailed = true;
                                        cause = e;
                                    }
                                }

                                // 変換失敗時の処理
                                if(isTransformationFailed){

                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param = {formatLocalName, id};
                                    Object[] ams = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    InlineXBRLException iex;
                                    if(cause == null){
                                        iex = new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, obj[0], ams, obj[1]);
                                    } else {
                                        iex = new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, obj[0], ams, obj[1], cause);
                                    }
                                    fatalError(iex);
                                }
                            }       // denominator要素の設定終了

                            // precision 属性の取得、設定
                            Node precision_node   =   atm.getNamedItemNS(null, "precision");
                            // Only precision is taken from the fraction element itself. It is read
                            // from the attribute map captured before the type dispatch.
                            if(precision_node != null) {
                                String precision   =   precision_node.getNodeValue();

                                try{
                                    item.setPrecision(precision);
                                } catch(Exception e){
                                    String formatLocalName = childNode.getLocalName();
                                    String id              = childNode.getAttributeNS(null,"id");
                                    String[] param      = {formatLocalName, id};
                                    Object[] ams      = {childNode};
                                    String[] obj = createErrorMessage(childNode, param, 16404,true);

                                    String[] attrList = {"id"};
                                    obj[0] += this.getAttrMessage(childNode, attrList );

                                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                            obj[0], ams, obj[1], e));
                                }
                            }
                        }   // nil属性がないfraction要素の設定終了

                        // IDのコピー
                        copyIdAttrToUserElement(childNode, item);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, item, instance);

                        // tupleに加える
                        try{
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NumericItem, fraction)の集合の集合）に追加
                        Set fs = new HashSet();
                        // Same pairing as numericSets: one item with its fraction element.
                        fs.add(item);
                        fs.add(childNode);
                        fractionSets.add(fs);
                    }
                    // --nonNumericItemの場合
                    else if(childNode.getLocalName().equals("nonNumeric")) {
                        isChildExist = true;

                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        NonNumericItem item = null;                   // 作成中のnonNumericItem

                        item = instance.createNonNumericItem(elementDecl); // 宣言に従って、ユーザとしてのnonNumericItemを作成

                        // context属性を取得
                        String contextId = childNode.getAttributeNS(null,"contextRef").trim();

                        // context属性がある場合
                        if(contextId != null && contextId.length()>0){
                            // Contextの中で、Idが一致するものを探す。
                            for(int iicset = 0,sz = contextSets.size();iicset<sz;iicset++){
                                Set cset = (HashSet)contextSets.get(iicset);
                                // contextを含む集合を探す
                                Context context = null;
                                for(Iterator it = cset.iterator(); it.hasNext();){
                                    Object currentItem = it.next();
                                    if(currentItem instanceof Context){
                                        context = (Context)currentItem;
                                        break;
                                    }
                                }
                                if(context != null && contextId.equals(context.getId())){
                                    try{
                                        item.setContext(context);
                                    } catch(Exception e){
                                        String formatLocalName = childNode.getLocalName();
                                        String id              = childNode.getAttributeNS(null,"id");
                                        String[] param      = {formatLocalName, id};
                                        Object[] ams      = {childNode};
                                        String[] obj = createErrorMessage(childNode, param, 16404,true);

                                        String[] attrList = {"id"};
                                        obj[0] += this.getAttrMessage(childNode, attrList );

                                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                                obj[0], ams, obj[1], e));
                                    }
                                    break;
                                }
                            }
                        }

                        // nil属性を取得
                        String nilValue0 = childNode.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");

                        // 属性nilがtrueあるいは1の場合
                        if("true".equals(nilValue0) || "1".equals(nilValue0)){
                            // nilと設定
                            try{
                                item.setNil(true);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }
                        }
                        else{                               // 属性nilがtrueでも1でもない場合
                            // escape属性を取得
                            String escapeAttr = childNode.getAttributeNS(null, "escape");
                            String br = "";
                            String val = "";
                            // escape "true" or "1" selects getEscapedElementContent. Any other
                            // value, including an absent attribute, selects the plain content.
                            if("true".equals(escapeAttr) || "1".equals(escapeAttr)) {   // escape属性が1あるいはtrueの場合
                                val = getEscapedElementContent(childNode);
                            }
                            else {      // escape属性がtrueでも1でもない場合
                                val = getNonNumericElementContent(childNode);
                            }

                            // 変換関数が指定されている場合のみ変換する
                            if (translationName != null && translationName.length() > 0) {
                                val = getTranslatedNonNumericValue(val,
                                                                   translationNameWithOutTransformName,// 変換関数の名前空間URIと、ローカル名
                                                                   "nonNumeric",        // 要素名
                                                                   childNode,           // nonNumeric要素
                                                                   false);
                            }
                            try{
                                item.setSpecifiedValue(val);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }
                        }

                        // xml:lang属性をチェック設定
                        String lang = childNode.getAttributeNS("http://www.w3.org/XML/1998/namespace","lang");
                        // xml:lang is applied whether or not the fact is nil.
                        if(lang != null && lang.length()>0){
                            try{
                                item.setLanguage(lang);
                            } catch(Exception e){
                                String formatLocalName = childNode.getLocalName();
                                String id              = childNode.getAttributeNS(null,"id");
                                String[] param      = {formatLocalName, id};
                                Object[] ams      = {childNode};
                                String[] obj = createErrorMessage(childNode, param, 16404,true);

                                String[] attrList = {"id"};
                                obj[0] += this.getAttrMessage(childNode, attrList );

                                fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                        obj[0], ams, obj[1], e));
                            }
                        }   // 言語属性の設定終了
                        // IDのコピー
                        copyIdAttrToUserElement(childNode, item);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, item, instance);
                        // tupleに加える
                        try{
                            tuple.addChild(item);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        // （(NonNumericItem, nonNumeric)の集合の集合）に追加
                        Set ns = new HashSet();
                        // Pairs the nonNumeric item with its element, just as numericSets does.
                        ns.add(item);
                        ns.add(childNode);
                        nonNumericSets.add(ns);
                    }
                    // --tupleの場合
                    else if(childNode.getLocalName().equals("tuple")) {
                        isChildExist = true;
                        // name属性をプレフィックスとローカル名に分割。
                        Node nameAttr = childNode.getAttributes().getNamedItemNS(null,"name");
                        String value = nameAttr.getNodeValue();
                        String[] valuePair = value.split(":");

                        // ElementDecl要素を取得。
                        ElementDecl elementDecl = null;
                        try{
                            elementDecl=tSet.getElementDecl((String)namespaceMap.get(valuePair[0]),valuePair[1]);
                        } catch(Exception e) {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams      = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }

                        if(elementDecl == null)
                        {
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams       = {childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            Exception ex        = new Exception("The declaration of XBRL element specified in name attribute of Inline XBRL element is not found.");
                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], ex));
                        }

                        // 変数の宣言
                        Tuple childTuple = null;                   // 作成中の子tuple

                        // The recursion processes the nested tuple's children first. Their entries
                        // therefore reach numericSets, fractionSets, nonNumericSets and tupleSets
                        // before this child tuple's own pair is added. depth grows by one per
                        // nesting level.
                        childTuple = createTupleElement(   // tuple要素の構造を再帰呼び出しで作成
                                                        instance, elementDecl, childNode, contextSets, unitSets, depth+1, tupleManager,
                                                        numericSets , fractionSets, nonNumericSets, tupleSets);

                        // IDのコピー
                        copyIdAttrToUserElement(childNode, childTuple);
                        // その他属性のコピー
                        copyOtherAttrToUserElement(childNode, childTuple, instance);

                        // （(Tuple, tuple)の集合の集合）に追加
                        Set ts = new HashSet();
                        // Descendant tuples already appear in tupleSets ahead of this entry,
                        // because the recursive call above added them first.
                        ts.add(childTuple);
                        ts.add(childNode);
                        tupleSets.add(ts);

                        try{
                            // The child tuple is attached only after its whole subtree is built
                            // and its pair is recorded.
                            tuple.addChild(childTuple);
                        } catch(Exception e){
                            String formatLocalName = childNode.getLocalName();
                            String id              = childNode.getAttributeNS(null,"id");
                            String[] param      = {formatLocalName, id};
                            Object[] ams        = {tupleNode, childNode};
                            String[] obj = createErrorMessage(childNode, param, 16404,true);

                            String[] attrList = {"id"};
                            obj[0] += this.getAttrMessage(childNode, attrList );

                            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,
                                    obj[0], ams, obj[1], e));
                        }
                    }           // 各要素の生成方法の処理終了
                }
            }
        }

        // 子要素がなく、nilがtrueでない場合
        if(isChildExist == false
            && ( nilValue == null
                || (  nilValue != null
                    && nilValue.length() == 0)
                || (  nilValue != null
                    && nilValue.equals("false")))){
            String[] param      = {tupleNode.getAttributeNS(null,"id")};
            Object[] ams      = {tupleNode};

            String[] obj = createErrorMessage(tupleNode, param, 12386, true);
            String[] attrList = {"id"};
            obj[0] += this.getAttrMessage(tupleNode, attrList );
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_CHILD_ELEMENT,
                  obj[0], ams, obj[1]));

        }

        // 子要素があるのにnil="true"の場合
        if( isChildExist == true ){
            String[] param = {tupleNode.getAttributeNS(null,"id")};
            Object[] ams = {tupleNode};
            if(nilValue != null && nilValue.equals("true")){

                String[] obj = createErrorMessage(tupleNode, param, 12400,true);

                String[] attrList = {"id"};
                obj[0] += this.getAttrMessage(tupleNode, attrList );

                error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_HAVING_NIL_ATTRIBUTE_TRUE_HAS_CHILD_ELEMENT,
                        obj[0],ams, obj[1]));
            }
        }
        // The tuple is returned after any reports, so callers receive it even when errors were
        // raised through error.
        return tuple;
    }


    /**
     * Copies each ix element (index 1) into targetElem's document, appends the copy in list order
     * and stores it at index 0, so callers can map source to output. The arrays in the list are
     * changed in place.
     */
    private void appendChildrenWithMap(List tupleNodeList, Element targetElem) {
        int size = tupleNodeList.size();
        for (int i = 0; i < size; i++) {
            Element[] tupleNodePair = (Element[]) tupleNodeList.get(i);
            Element newElem = copyNode(tupleNodePair[1], targetElem.getOwnerDocument());
            tupleNodePair[0] = newElem;
            appendChildWithIndent(targetElem, newElem, false);
        }
    }


    /**
     * Return HashSet which has all target attribute's value in documentArray.
     * Null is included when there is nonNumeric/nonFraction/etc without target attribute.
     */
    private HashSet getElementsHavingTargetAttribute(Document[] documentArray) {
        HashSet targetSet = new HashSet();
        int size = documentArray.length;

        for (int i = 0; i < size; i++) {
            String nsUri = ixbrlNsURI;
            NodeList nodeList = documentArray[i].getElementsByTagNameNS(nsUri, "*");
            int nodeSize = nodeList.getLength();
            for (int j = 0; j < nodeSize; j++) {
                Element element = (Element) nodeList.item(j);
                String tagName = element.getLocalName();

                // ix:references is counted wherever it sits. The fact and tuple names are skipped
                // inside a tuple, since the enclosing tuple's own target is counted instead.
                Set targetSet1 = new HashSet();
	            targetSet1.add("nonFraction");
	            targetSet1.add("fraction");
	            targetSet1.add("nonNumeric");
	            targetSet1.add("tuple");
	            targetSet1.add("references");
                Set targetSet2 = new HashSet();
	            targetSet2.add("nonFraction");
	            targetSet2.add("fraction");
	            targetSet2.add("nonNumeric");
	            targetSet2.add("tuple");

                if (targetSet1.contains(tagName)) {

                    String parentName = element.getParentNode().getLocalName();
                    if (targetSet2.contains(tagName) && parentName.equals("tuple")) {
                        continue;
                    }

                    // getAttributeNS returns "" for a missing attribute, so the null entry stands
                    // for elements with no target. Each distinct non-empty target appears once.
                    String targetValue = element.getAttributeNS(null, "target");
                    if (targetValue != null && targetValue.length() > 0) {
                        if (!targetSet.contains(targetValue)) {
                            targetSet.add(targetValue);
                        }
                    } else if (targetValue != null && targetValue.length() == 0) {
                        if (!targetSet.contains(null)) {
                            targetSet.add(null);
                        }
                    }
                }
            }
        }
        return targetSet;
    }


    private HashMap getNamespaceMap(Document[] inDocumentArray) {
        HashMap namespaces = new HashMap();

        for (Document inDocument : inDocumentArray) {
            Element rootElem = inDocument.getDocumentElement();
            NamedNodeMap attrs = rootElem.getAttributes();
            int numAttrs = attrs.getLength();
            for (int i = 0; i < numAttrs; i++) {
                Node attrNode = attrs.item(i);
                String nodeName = attrNode.getNodeName();
                if (nodeName.startsWith("xmlns")) {
                    // Keys are attribute local names: the prefix for xmlns:p, and "xmlns" for a
                    // default declaration in a namespace-aware DOM. The first document declaring a
                    // prefix wins, and later bindings of it are ignored. Only the root element's
                    // declarations are read.
                    if (!namespaces.containsKey(attrNode.getLocalName())) {
                        namespaces.put(attrNode.getLocalName(), attrNode.getNodeValue());
                    }
                }

            }
        }
        return namespaces;
    }


    /**
     * get system id of xml file which the node belongs
     */
    private String getSystemIDofNode(Node node, Document[] documentArray, String[] inputURIArray) {
        int size;
        String sysid = null;
        if (null == documentArray) {
            return null;
        }
        size = documentArray.length;
        // documentArray and inputURIArray are parallel. The owner document is matched by identity,
        // and null is returned when it is not in the array.
        for (int i = 0; i < size; i++) {
            if (documentArray[i] == node.getOwnerDocument()) {
                sysid = inputURIArray[i];
                break;
            }
        }
        return sysid;
    }


    private Element[] getHeaderElement(Document[] inDocumentArray, String resultElementName) throws InlineXBRLException {
        String uri = ixbrlNsURI;
        List resultElem = new ArrayList();

        for (Document inDocument : inDocumentArray) {
            NodeList list = inDocument.getElementsByTagNameNS(uri, "header");
            int size = list.getLength();
            for (int i = 0; i < size; i++) {
                Element headerElem = (Element) list.item(i);
                // Every ix:header is validated, even one that ends up not selected.
                checkHeaderElementAncestor(headerElem);
                checkHeaderElementChild(headerElem);
                checkHeaderElementParent(headerElem);

                NodeList children = headerElem.getChildNodes();
                int size2 = children.getLength();
                for (int j = 0; j < size2; j++) {
                    Node c = children.item(j);
                    if (c.getNodeType() == Node.ELEMENT_NODE) {
                        Element child = (Element) c;
                        String targetValue = child.getAttributeNS(null, "target");
                        String[] nodes = child.getNodeName().split(":");
                        // A header is selected when any element child targets resultElementName,
                        // or has no target while resultElementName is null, or is a prefixed
                        // element whose local name is not in elemNameHavingTarget. Unprefixed
                        // children can only match the first two tests. Each header is listed once,
                        // in document order.
                        if (targetValue.equals(resultElementName) || (targetValue.length() == 0 && resultElementName == null)) {
                            if (!resultElem.contains(headerElem)) {
                                resultElem.add(headerElem);
                            }
                        } else if (nodes.length == 2 && !this.elemNameHavingTarget.contains(nodes[1])) {
                            if (!resultElem.contains(headerElem)) {
                                resultElem.add(headerElem);
                            }
                        }
                    }
                }
            }
        }
        // No matching header for this target is fatal (16402).
        if (resultElem.size() == 0) {
            int messagenum = 16402;
            String args[] = {};
            String mes = mesCreator.createMessage(messagenum, args);
            fatalError(new InlineXBRLException(messagenum, mes));
        }
        int rsize = resultElem.size();
        Element[] headerArray = new Element[rsize];
        for (int i = 0; i < rsize; i++) {
            headerArray[i] = (Element) resultElem.get(i);
        }

        return headerArray;
    }


    private Element[] getElementFromHeaderElement(Element[] inElementArray, String resultElementName, String targetValue) throws InlineXBRLException {
        List resultElementArrayList = new ArrayList();
        // With no target, all descendants named resultElementName are taken. For names in
        // elemNameHavingTarget, elements with a non-empty target attribute are left out and kept
        // for their own target.
        if (targetValue == null) {
            for (Element element : inElementArray) {
                String uri = ixbrlNsURI;
                NodeList list = element.getElementsByTagNameNS(uri, resultElementName);
                if (list.getLength() != 0) {
                    int size = list.getLength();
                    for (int j = 0; j < size; j++) {
                        Element elm = (Element) list.item(j);
                        boolean partData = true;
                        if (this.elemNameHavingTarget.contains(resultElementName)) {
                            NamedNodeMap attmap = elm.getAttributes();
                            int attsize = attmap.getLength();
                            for (int i = 0; i < attsize; i++) {
                                Node attr = attmap.item(i);
                                String attname = attr.getNodeName();
                                if (attname != null && attname.length() != 0) {
                                    String attvalue = attr.getNodeValue();
                                    // The attribute is matched by its qualified name, so only an
                                    // unprefixed target causes exclusion.
                                    if (attname.equals("target") && attvalue != null && attvalue.length() != 0) {
                                        partData = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (partData) {
                            if (!resultElementArrayList.contains(elm)) {
                                resultElementArrayList.add(elm);
                            }
                        }
                    }
                }
            }

        } else if (targetValue != null) {
            // With a target, only ix:references elements carrying that exact target are returned.
            // Any other name yields an empty array.
            if (resultElementName.equals("references")) {
                int cnt = 0;
                for (Element element : inElementArray) {
                String uri = ixbrlNsURI;
                NodeList list = element.getElementsByTagNameNS(uri, resultElementName);
                int listsize = list.getLength();
                for (int i = 0; i < listsize; i++) {
                    Element elm = (Element) list.item(i);
                    if (elm != null) {
                        String elementTarget = elm.getAttributeNS(null, "target");
                        if (elementTarget != null && elementTarget.length() != 0) {
                            if (elementTarget.equals(targetValue)) {
                                if (!resultElementArrayList.contains(elm)) {
                                    resultElementArrayList.add(elm);
                                }
                            cnt++;

                            }
                        }
                    }
                }
                }
            }
        }

        int listsize = resultElementArrayList.size();
        Element[] elementArray = new Element[listsize];
        for (int i = 0; i < listsize; i++) {
            elementArray[i] = (Element) resultElementArrayList.get(i);
        }

        return elementArray;
    }


    /**
     * The result is parallel to inHeaderElement, and null entries stay null.
     */
    private NodeList[] getHiddenElementsFromHeaderElement(Element[] inHeaderElement) {
        NodeList[] hiddenElements = new NodeList[inHeaderElement.length];
        String uri = ixbrlNsURI;
        int size = inHeaderElement.length;
        for (int i = 0; i < size; i++) {
            if (inHeaderElement[i] != null) {
                hiddenElements[i] = inHeaderElement[i].getElementsByTagNameNS(uri, "hidden");
            } else {
                hiddenElements[i] = null;
            }
        }
        return hiddenElements;
    }


    /**
     * Each entry is an Element pair. Index 1 is the ix element, and index 0 is left null until
     * appendChildrenWithMap stores the output copy there.
     */
    private List getFactElementsWithMap(Document[] inDocumentlist, String targetValue, String elementName) {
        String uri = ixbrlNsURI;
        List allElement = new ArrayList();
        for (Document currentlyParsing : inDocumentlist) {
            NodeList elements = currentlyParsing.getElementsByTagNameNS(uri, elementName);
            int len = elements.getLength();
            for (int j = 0; j < len; j++) {
                boolean testTarget = false;
                Element element = (Element) elements.item(j);
                // Item facts are filtered by target: an element with no target matches a null or
                // empty targetValue, otherwise the values must be equal. footnote and continuation
                // are always taken regardless of target. Other names are dropped.
                if (itemElementNames.contains(element.getLocalName())) {
                    String attv = element.getAttribute("target");
                    if (attv == null || attv.length() == 0) {
                        if (targetValue == null || targetValue.length() == 0) {
                            testTarget = true;
                        }
                    } else {
                        if (attv.equals(targetValue)) {
                            testTarget = true;
                        }
                    }
                    if (testTarget) {
                        Element[] elementArray = new Element[2];
                        elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                        elementArray[1] = element;
                        allElement.add(elementArray);
                    }
                } else if (element.getLocalName().equals("footnote")) {
                    Element[] elementArray = new Element[2];
                    elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                    elementArray[1] = element;
                    allElement.add(elementArray);
                } else if (element.getLocalName().equals("continuation")) {
                    Element[] elementArray = new Element[2];
                    elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                    elementArray[1] = element;
                    allElement.add(elementArray);
                }
            }
        }
        return allElement;
    }


    /**
     * Builds the output fact for one ix fact. Attribute and sign validation run only when ixStage
     * is 0.
     */
    private Element createXBRLFactElement(Document xbrlDocument, Element ixbrlFactElem, int ixStage, Map contDependencyMap) throws InlineXBRLException {
        Element element = createUserElement(xbrlDocument, ixbrlFactElem);
        copyAttributes(ixbrlFactElem, element, "http://www.w3.org/2000/xmlns/", false);
        copyAttributes(ixbrlFactElem, element, "nonnull", false);
        String id = ixbrlFactElem.getAttributeNS(null, "id");

        String pname = null;
        if (ixbrlFactElem.getParentNode() != null) {
            pname = ixbrlFactElem.getParentNode().getLocalName();
        }
        boolean isTupleMember = false;
        if (pname != null) {
            Node parent = ixbrlFactElem.getParentNode();
            // Scans every tuple pair. The fact is a tuple member when its direct parent is the
            // element stored at index 1 of a pair.
            List tlist = tupleManager.getTupleList();
            int size = tlist.size();
            for (int j = 0; j < size; j++) {
                Node[] nodes = (Node[]) tlist.get(j);
                if (nodes[1] == parent) {
                    isTupleMember = true;
                }
            }
        }

        boolean isInsideHiddenElement = false;
        Node parent = ixbrlFactElem.getParentNode();
        // Walks up the ancestors and stops at the one whose parent is named html, so ix:hidden is
        // looked for on every level below that. Precondition: the fact lies beneath a child of an
        // element named html.
        while (parent != null) {
            Node grandParent = parent.getParentNode();
            if (grandParent.getLocalName().equals("html")) {
                break;
            }
            if (parent.getLocalName().equals("hidden")) {
                isInsideHiddenElement = true;
                break;
            }
            parent = parent.getParentNode();
        }

        String nillValue = ixbrlFactElem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
        // A fact is fully built only when its id is empty or absent (getAttributeNS yields "" for
        // a missing attribute), not yet in idSet, inside a tuple, or under ix:hidden. Otherwise
        // the bare element from createUserElement is returned with no id, refs or value and no
        // tuple registration. So only the first occurrence of a repeated id outside tuples and
        // hidden carries content.
        if (id != null && id.length() == 0   // case where id attr exists but has no value, ie. id=""
            || (id.length() > 0 && !idSet.contains(id))
            || isTupleMember
            || isInsideHiddenElement) {
            String footnoteRefs = ixbrlFactElem.getAttributeNS(null, "footnoteRefs");
            // A fact with footnoteRefs but no id gets a generated id, so it can still be
            // referenced.
            if ((id == null || id.length() == 0) && (footnoteRefs != null && footnoteRefs.length() > 0)) {
                id = createIdValue(ixbrlFactElem);
            }
            if ((id != null) && (id.length() > 0)) {
                element.setAttributeNS(null, "id", id);
            }

            // contextRef and unitRef are trimmed before use, while decimals and precision are
            // copied unchanged when non-empty.
            String contextRefValue = ixbrlFactElem.getAttributeNS(null, "contextRef").trim();
            if (contextRefValue != null && contextRefValue.length() > 0) {
                element.setAttributeNS(null, "contextRef", contextRefValue);
            }

            String unitRefValue = ixbrlFactElem.getAttributeNS(null, "unitRef").trim();
            if (unitRefValue != null && unitRefValue.length() > 0) {
                element.setAttributeNS(null, "unitRef", unitRefValue);
            }
            FormatValue format = getFormat(ixbrlFactElem, true);
            String formatName = format.localName;
            if ("nonNumeric".equals(ixbrlFactElem.getLocalName())) {
                // If ixStage is "0" then validation at this stage is required
                if (ixStage == 0) {
                    String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                    if ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0))) {
                        String[] errorArgs = {ixbrlFactElem.getLocalName()};
                        Set attNameSet = new HashSet();
                        if (nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) {
                            attNameSet.add("name");
                        }
                        if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                            attNameSet.add("contextRef");
                        }
                        Object[] errObjAry = {ixbrlFactElem, attNameSet};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12359, true);
                        String[] aryAtr = {};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, errorStack[0], errObjAry, errorStack[1]));
                    }
                }
                // An xsi:nil of "true" or "1" leaves the output element without text. The
                // validation above still runs.
                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    String escapeValue = ixbrlFactElem.getAttributeNS(null, "escape");
                    String value = "";
                    if ("true".equals(escapeValue) || "1".equals(escapeValue)) {
                        value = getEscapedElementContent(ixbrlFactElem);
                    } else {
                        value = getNonNumericElementContent(ixbrlFactElem);
                    }
                    // A fresh set is passed for each fact, so nothing collected while following
                    // one continuation chain carries over to the next fact.
                    String continuedAtValue = ixbrlFactElem.getAttributeNS(null, "continuedAt");
                    if (continuedAtValue != null && continuedAtValue.length() != 0) {
                        if ("true".equals(escapeValue) || "1".equals(escapeValue)) {
                            value = value + getEscapedContinuedContent(continuedAtValue, ixbrlFactElem, ixbrlFactElem, contDependencyMap, new HashSet(), true);
                        } else {
                            value = value + getContinuedContent(continuedAtValue, ixbrlFactElem, ixbrlFactElem, contDependencyMap, new HashSet(), true);
                        }
                    }
                    // The format is applied after continuation text is appended, so the
                    // transformation sees the whole joined value, not just this element's part.
                    if (formatName != null && formatName.length() > 0) {
                        value = getTranslatedNonNumericValue(value, format, "nonNumeric", ixbrlFactElem, true);
                    }
                    element.appendChild(xbrlDocument.createTextNode(value));
                }
 
                // The id is recorded after the element is built. A later fact with the same id,
                // outside tuples and hidden, then fails the check above. An empty id is stored
                // too, but it never blocks anything because empty ids always pass.
                idSet.add(id);
            } else if ("nonFraction".equals(ixbrlFactElem.getLocalName())) {
                String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                if (ixStage == 0 && ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0) || unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))) {
                    String[] errorArgs = {id};
                    List attNameList = new ArrayList();
                    // Only the first missing attribute of contextRef and unitRef is listed. A
                    // missing name alone leaves the list empty.
                    if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                        attNameList.add("contextRef");
                    } else if (unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0)) {
                        attNameList.add("unitRef");
                    }
                    Object[] errObjAry = {ixbrlFactElem, attNameList};
                    String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12341, true);
                    String[] aryAtr = {"id"};
                    errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                    error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, errorStack[0], errObjAry, errorStack[1]));
                }
                String attd = ixbrlFactElem.getAttributeNS(null, "decimals");
                if (attd != null && attd.length() > 0) {
                    element.setAttributeNS(null, "decimals", attd);
                }
                String attp = ixbrlFactElem.getAttributeNS(null, "precision");
                if (attp != null && attp.length() > 0) {
                    element.setAttributeNS(null, "precision", attp);
                }
                String atts = ixbrlFactElem.getAttributeNS(null, "scale");
                String attSign = ixbrlFactElem.getAttributeNS(null, "sign");
                // The sign checks run on the raw text, before getTranslatedNumberItemValue applies
                // scale and sign.
                if (ixStage == 0) {
                    checkSignAttributeValueOfNonFractionElement(ixbrlFactElem, attSign);
                }
                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    String value = getNonFractionValue(ixbrlFactElem);
                    if (ixStage == 0) {
                        checkNegativeValueWithSignAttribute(format, attSign, value, "nonFraction", ixbrlFactElem);
                    }
                    value = getTranslatedNumberItemValue(value, format, atts, attSign, "nonFraction", ixbrlFactElem, true);
                    element.appendChild(xbrlDocument.createTextNode(value));
                }

                idSet.add(id);
            } else { // IX:FRACTION
                String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                if (ixStage == 0 && ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) || ((unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))))) {
                    String[] errorArgs = {id};
                    List attNameList = new ArrayList();
                    if (nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) {
                        attNameList.add("name");
                    } else if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                        attNameList.add("contextRef");
                    } else if ((unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))) {
                        attNameList.add("unitRef");
                    }
                    Object[] errObjAry = {ixbrlFactElem, attNameList};
                    String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12306, true);
                    String[] aryAtr = {"id"};
                    errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                    error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, errorStack[0], errObjAry, errorStack[1]));
                }

                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    // getElementsByTagNameNS searches all descendants, so numerators in nested
                    // markup count too. Anything other than exactly one is fatal 16404.
                    NodeList numeratorList = ixbrlFactElem.getElementsByTagNameNS(ixbrlNsURI, "numerator");
                    int nLength = numeratorList.getLength();
                    if (nLength != 1) {
                        String faiName = ixbrlFactElem.getLocalName();
                        String targetID = ixbrlFactElem.getAttributeNS(null, "id");
                        String[] errorArgs = {faiName, targetID};
                        Object[] errObjAry = {ixbrlFactElem};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 16404, true);
                        String[] aryAtr = {"id"};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errorStack[0], errObjAry, errorStack[1]));
                    }
                    else {
                        Element numeratorElement = (Element) numeratorList.item(0);
                        FormatValue numFormat = getFormat(numeratorElement, true);
                        String numScale = numeratorElement.getAttributeNS(null, "scale");
                        String numSign = numeratorElement.getAttributeNS(null, "sign");
                        String numValue = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numeratorElement);

                        if (ixStage == 0) {
                            // validate sign
                            checkSignAttributeValueOfNumeratorElement(numeratorElement);
                            checkNegativeValueWithSignAttribute(numFormat, numSign, numValue, "numerator", numeratorElement);
                        }
                        numValue = getTranslatedNumberItemValue(numValue, numFormat, numScale, numSign, "numerator", numeratorElement, true);
                        // create numerator element in XBRL document, declaring the "xbrli" prefix when none is bound
                        String namespacePrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance");
                        if (namespacePrefix == null) {
                            namespacePrefix = "xbrli";
                            addMissingNamespaceDecl(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance", namespacePrefix);
                        }
                        // An empty prefix leaves the name unprefixed. For example, "xbrli" gives
                        // "xbrli:numerator" and "" gives "numerator".
                        if (namespacePrefix.length() > 0) {
                            namespacePrefix +=  ":";
                        }
                        Element numElem = xbrlDocument.createElementNS("http://www.xbrl.org/2003/instance", namespacePrefix + "numerator");
                        numElem.appendChild(xbrlDocument.createTextNode(numValue));
                        appendChildWithIndent(element, numElem, false);
                    }

                    // Same rule as for the numerator: there must be exactly one ix:denominator
                    // descendant, else fatal 16404.
                    NodeList denominatorList = ixbrlFactElem.getElementsByTagNameNS(ixbrlNsURI, "denominator");
                    int dLength = denominatorList.getLength();
                    if (dLength != 1) {
                        String faiName = ixbrlFactElem.getLocalName();
                        String targetID = ixbrlFactElem.getAttributeNS(null, "id");
                        String[] errorArgs = {faiName, targetID};
                        Object[] errObjAry = {ixbrlFactElem};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 16404, true);
                        String[] aryAtr = {"id"};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errorStack[0], errObjAry, errorStack[1]));
                    }
                    else {
                        Element denominatorElement = (Element) denominatorList.item(0);
                        FormatValue denFormat = getFormat(denominatorElement, true);
                        String denScale = denominatorElement.getAttributeNS(null, "scale");
                        String denSign = denominatorElement.getAttributeNS(null, "sign");
                        String denValue = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominatorElement);

                        if (ixStage == 0) {
                            // validate sign
                            checkSignAttributeValueOfDenominatorElement(denominatorElement);
                            checkNegativeValueWithSignAttribute(denFormat, denSign, denValue, "denominator", denominatorElement);
                        }
                        denValue = getTranslatedNumberItemValue(denValue, denFormat, denScale, denSign, "denominator", denominatorElement, true);
                        // create denominator element in XBRL document, declaring the "xbrli" prefix when none is bound
                        String namespacePrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance");
                        if (namespacePrefix == null) {
                            namespacePrefix = "xbrli";
                            addMissingNamespaceDecl(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance", namespacePrefix);
                        }
                        if (namespacePrefix.length() > 0) {
                            namespacePrefix += ":";
                        }
                        Element denElem = xbrlDocument.createElementNS("http://www.xbrl.org/2003/instance", namespacePrefix + "denominator");
                        denElem.appendChild(xbrlDocument.createTextNode(denValue));
                        appendChildWithIndent(element, denElem, false);
                    // For fractions the id is recorded only once the denominator is written, so a
                    // nil fraction leaves idSet unchanged.
                    idSet.add(id);
                    }
                }
            }

            HashSet contextChain = new HashSet();
            tupleManager.addTupleChild(ixbrlFactElem, element, contextChain);
        }

        return element;
    }


    private String getNonFractionValue(Element elem)
    {
        String returnString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(elem);
    	// Only the 2013 namespace treats nested nonFraction elements specially. Otherwise the full
    	// content of elem is the value.
    	if (ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL"))
        {
            // Element could have child nonFraction elements, in which case, only last nonFraction element's content should be used.
            NodeList nodeList = elem.getElementsByTagNameNS(ixbrlNsURI, "nonFraction");
            // getElementsByTagNameNS lists descendants in document order, so for a single chain of
            // nesting the last item is the innermost one.
            int len = nodeList.getLength();
            if (len > 0) {
                returnString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent((Element) nodeList.item(len-1));
            }
        }
        return returnString;
    }


	/**
	 * name属性の値からユーザ要素を作成して返す
	 * @param document 作成対象のXBRLインスタンス文書のDOM
	 * @param element ix:nonNumeric又はix:nonFractionの要素
	 * @return ユーザ要素
	 */
	private Element createUserElement(Document document, Element element)
			throws InlineXBRLException {

		//### name属性の抜き出し
		String qname = element.getAttributeNS(null, "name");
		if (qname != null && qname.length() == 0) {
			// 空の場合は後のチェックでエラーとするのでここでは処理しない
		}
		// Without a colon the prefix is empty, so the default namespace in scope supplies the URI.
		int iColon = qname.indexOf(':');
		String prefix;
		if (iColon == -1) {
			prefix = "";
		} else {
			prefix = qname.substring(0, iColon);
		}
		// The namespace check runs before the empty-name check below.
		String namespaceURI = XMLUtils.getNamespaceURI(element, prefix);
		if (namespaceURI == null) {
			String[] errorInfo = { element.getLocalName(), qname };
			Object[] replacementObj = { element };
			String[] msg = this.createErrorMessage(element, errorInfo, 16389, true);
			String[] attrInfo = { "name" };
			msg[0] = msg[0] + this.getAttrMessage(element, attrInfo);
			this.fatalError(new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_UNRESOLVED_QNAME_OF_NAME_ATTRIBUTE,
					msg[0], replacementObj, msg[1]));
		}

		// name属性が空の場合はエラー
		if (qname == null || qname != null && qname.length() == 0) {
			String[] errorInfo = { element.getLocalName(), element.getAttributeNS(null, "id") };
			Object[] replacementObj = { element };
			String[] msg = this.createErrorMessage(element, errorInfo, 16405, true);
			String[] attrInfo = { "id" };
			msg[0] = msg[0] + this.getAttrMessage(element, attrInfo);
			this.fatalError(new InlineXBRLException(
					InlineXBRLException.FATAL_ERROR_IXBRL_ELEMENT_HAS_NOT_NAME_ATTRIBUTE,
					msg[0], replacementObj, msg[1]));
		}
        // qname keeps its prefix, so the created element carries the prefix written in the name
        // attribute.
        Element userElement = document.createElementNS(namespaceURI, qname);

		return userElement;
	}


	/**
	 * format属性の属性値（変換ルールの値）の取得と検証を行う
	 * <p>
	 * 属性値に「prefix:LocalName」の形式のQNameが指定された場合、prefixに対応する
	 * 名前空間URIと、LocalNameの組を返す。
	 * 親要素が無い場合は名前空間の検証を行わず、URIはnullとなる。
	 * prefixに対応する名前空間が取得できない場合、又は変換ルールの名前空間として
	 * 認められない場合はローカル名をnullとする。
	 *
	 * @param element format属性を保持する要素
	 * @param isOutErrorMsg 当メソッド内でエラーメッセージの出力を行う場合はtrue、行わない場合はfalse
	 * @return フォーマット属性値を保持するFormatValue
	 */
	private FormatValue getFormat(Element element, boolean isOutErrorMsg)
			throws InlineXBRLException {

		// The DOM returns an empty string for an absent attribute, so an element without format
		// yields FormatValue(null, "").
		String format = element.getAttributeNS(null, "format").trim();
		// Keeps the prefixed text so the error for an unbound prefix reports what was written.
		String formatValue = format;
		String namespaceURI = null;
		if (format != null && format.length() > 0) {

			// フォーマット属性のprefixを除去
			int iColon = format.indexOf(':');
			String prefix = "";
			if (iColon != -1) {
				prefix = format.substring(0, iColon);
				format = format.substring(iColon + 1);
			}

			// 親要素が無い場合は名前空間の検証を行わない
			if (element.getParentNode() != null) {
				namespaceURI = XMLUtils.getNamespaceURI(element, prefix);
				// A null URI means the prefix is unbound. An empty URI, or any URI other than the
				// listed transformation namespaces and the optional
				// newUsableTranslateRuleNamespace property, is rejected. A rejected value has a
				// null local name, which the 2010-04-20 rules pass through unchanged.
				if (namespaceURI == null) {
					// フォーマット属性に指定された名前空間のprefixに対するURIが取得できない場合
					if (isOutErrorMsg) {
						this.errorFormatAttributeValue(formatValue, element);
					}
					format = null;
				} else if (namespaceURI.length() == 0 || namespaceURI.length() != 0
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2010-04-20".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(namespaceURI)
						&& !"http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(namespaceURI)
						&& !"http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(namespaceURI)
						&& (propertiesMap == null || propertiesMap.get("newUsableTranslateRuleNamespace") == null
						|| !propertiesMap.get("newUsableTranslateRuleNamespace").equals(namespaceURI))) {
					// 変換ルールの名前空間として認められないURIが指定された場合
					if (isOutErrorMsg) {
						this.errorFormatAttributeValue(this.getUniversalName(format, namespaceURI), element);
					}
					format = null;
				}
			}
		}
		return new FormatValue(namespaceURI, format);
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を変換する。
	 * @param value 要素の値
	 * @param format FormatValue（変換ルールURIと変換ルール名の組）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 変換された値
	 */
	private String getTranslatedNonNumericValue(String value, FormatValue format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		// Only these five namespaces have their own rule sets. The 2010-04-20 namespace, the URI
		// allowed by newUsableTranslateRuleNamespace and a null URI all fall through to the
		// 2010-04-20 rules.
		if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20110731(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20130630(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20140514(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValue20150226(value, format.localName, filePath, element, isOutSyslog);
		} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(format.namespaceURI)) {
			return this.getTranslatedNonNumericValueSEC20150831(value, format.localName, filePath, element, isOutSyslog);
		} else {
			return this.getTranslatedNonNumericValue20100420(value, format.localName, filePath, element, isOutSyslog);
		}
	}

	
	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20100420(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		String javaDatePatStr = null;
		// The default locale is used only by the numeric slash and dot forms; every other branch
		// sets its own.
		Locale javaLoc = Locale.getDefault();
		// Full-date output is the default; the month-day and year-month branches replace it.
		DateFormat javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
		boolean useDate2DigitYear = false;

		if ("dateslashus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})/(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MM/dd/yyyy";
				// A value whose last two characters are digits after a non-digit has a two-digit
				// year. "3/7/15" switches to MM/dd/yy, while "3/7/2015" keeps yyyy.
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MM/dd/yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	// After a failed match the pattern stays null, so the untrimmed original value is
            	// returned below. With isOutSyslog false this happens silently.
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateslasheu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})/(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd/MM/yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
            		javaDatePatStr = "dd/MM/yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("datedotus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})\\.(\\d|\\d{2,2})\\.(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MM.dd.yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MM.dd.yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datedoteu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})\\.(\\d|\\d{2,2})\\.(\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd.MM.yyyy";
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
            		javaDatePatStr = "dd.MM.yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongus".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d|\\d{2,2}), (\\d{2,2}|\\d{4,4})")) {
				// MMM in a parse pattern accepts both full and abbreviated month names, so the
				// long and short forms share this pattern under a fixed English locale.
				javaDatePatStr = "MMM dd, yyyy";
				javaLoc = Locale.US;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM dd, yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelonguk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (January|February|March|April|May|June|July|August|September|October|November|December) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd MMM yyyy";
				javaLoc = Locale.UK;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "dd MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortus".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d|\\d{2,2}), (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MMM dd, yyyy";
				javaLoc = Locale.US;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM dd, yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "dd MMM yyyy";
				javaLoc = Locale.UK;
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "dd MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongdaymonthuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (January|February|March|April|May|June|July|August|September|October|November|December)")){
				javaDatePatStr = "dd MMM";
				javaLoc = Locale.UK;
				// Without a year the parser fills in 1970, which is not a leap year, so "29
				// February" fails under strict parsing. The result keeps only month and day, so "5
				// March" becomes "--03-05".
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("datelongmonthdayus".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d|\\d{2,2})")) {
				javaDatePatStr = "MMM dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortdaymonthuk".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)")) {
				javaDatePatStr = "dd MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortmonthdayus".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d|\\d{2,2})")) {
				javaDatePatStr = "MMM dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateslashdaymontheu".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})")) {
				javaDatePatStr = "dd/MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.UK);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateslashmonthdayus".equals(format)) {

			if (sValue.matches("(\\d|\\d{2,2})/(\\d|\\d{2,2})")) {
				javaDatePatStr = "MM/dd";
				javaLoc = Locale.US;
				javaResultDateFormat = new SimpleDateFormat("--MM-dd", Locale.US);

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongyearmonth".equals(format)) {

			if (sValue.matches("(\\d{2,2}|\\d{4,4}) (January|February|March|April|May|June|July|August|September|October|November|December)")) {
				javaDatePatStr = "yyyy MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				// In the year-month forms the year comes first, so the two-digit test looks at the
				// start: "15 March" uses yy MMM.
				if (sValue.matches("^\\d\\d[^\\d].*")) {
					//年が2桁の場合
					javaDatePatStr = "yy MMM";
					useDate2DigitYear = true;
				}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("dateshortyearmonth".equals(format)) {

			if (sValue.matches("(\\d{2,2}|\\d{4,4}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)")) {
				javaDatePatStr = "yyyy MMM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches("^\\d\\d[^\\d].*")) {
					//年が2桁の場合
					javaDatePatStr = "yy MMM";
					useDate2DigitYear = true;
				}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongmonthyear".equals(format)) {

			if (sValue.matches("(January|February|March|April|May|June|July|August|September|October|November|December) (\\d{2,2}|\\d{4,4})")){
				javaDatePatStr = "MMM yyyy";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
			}

		} else if ("dateshortmonthyear".equals(format)) {

			if (sValue.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) (\\d{2,2}|\\d{4,4})")) {
				javaDatePatStr = "MMM yyyy";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				if (sValue.matches(".*[^\\d]\\d\\d$")) {
					//年が2桁の場合
					javaDatePatStr = "MMM yy";
					useDate2DigitYear = true;
		    	}

            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongjp".equals(format)) {

			// Accepts era names in full or short form, a year of one or two digits or 元, and half-
			// or full-width digits, none of them starting with zero.
			if (sValue.matches("(明治|明|大正|大|昭和|昭|平成|平)([1-9１-９][0-9０-９]?|元)(年)([1-9１-９][0-9０-９]?)(月)([1-9１-９][0-9０-９]?)(日)")) {
				javaDatePatStr = "yyyy-MM-dd";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
				// The era text is rewritten before parsing, and the result is parsed with
				// yyyy-MM-dd. The rewritten string must come out in that form, or the original
				// value is returned.
				sValue = translateDateLongJpType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("gyearmonthjp".equals(format)) {

			if (sValue.matches("(明治|明|大正|大|昭和|昭|平成|平)([1-9１-９][0-9０-９]?|元)(年)([1-9１-９][0-9０-９]?)(月)")) {
				javaDatePatStr = "yyyy-MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				sValue = translateGYearMonthJpType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("datelongjpg".equals(format)) {

			// The Gregorian year must be exactly four digits, half- or full-width.
			if (sValue.matches("([\\d０-９]{4,4})(年)([1-9１-９][0-9０-９]?)(月)([1-9１-９][0-9０-９]?)(日)")) {
				javaDatePatStr = "yyyy-MM-dd";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
				sValue = translateDateLongJpgType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if ("gyearmonthjpg".equals(format)) {

			if (sValue.matches("([\\d０-９]{4,4})(年)([1-9１-９][0-9０-９]?)(月)")) {
				javaDatePatStr = "yyyy-MM";
				javaLoc = Locale.UK;
				javaResultDateFormat = new SimpleDateFormat("yyyy-MM", Locale.UK);
				sValue = translateGYearMonthJpgType(sValue);
            } else if (isOutSyslog) {
            	this.errorTransformationFailed(filePath, value, format, element, new Exception());
            }

		} else if (format != null && format.length() > 0) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		}

		if (javaDatePatStr != null) {

			try {

				SimpleDateFormat javaInputDateFormat =
					new SimpleDateFormat(javaDatePatStr, javaLoc);
				// Strict parsing turns an impossible date such as "2/30/2015" into a
				// ParseException. The original text is then returned instead of a rolled-over
				// date.
				javaInputDateFormat.setLenient(false);

				// Two-digit years count forward from 2000-01-01, so yy covers 2000 through 2099:
				// "12/31/99" under dateslashus becomes 2099-12-31, and "3/7/15" becomes
				// 2015-03-07.
				if (useDate2DigitYear) {
					// 2桁の年は2000年以降として解釈する
					javaInputDateFormat.set2DigitYearStart(
							(new SimpleDateFormat("yyyy-MM-dd")).parse("2000-01-01"));
				}
				java.util.Date javaTmpDate = javaInputDateFormat.parse(sValue);
				return javaResultDateFormat.format(javaTmpDate);

			} catch(ParseException pe) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, pe);
				}
				// Returns value, not the trimmed sValue, so surrounding whitespace is kept
				// whenever conversion fails.
				return value;
			}
		}

		return value;
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20110731(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		// The transformation function receives trimmed text, but the untrimmed value is what gets
		// returned on failure.
		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20110731.getFunction(format);
		// An unknown rule name in this set leaves the value unchanged.
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				// value is replaced only on success. When the function throws, the original
				// untrimmed text is returned, and the error is logged only if isOutSyslog.
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20130630(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20130630.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20140514(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20140514.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValue20150226(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSet20150226.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}


	/**
	 * ix:nonNumeric又はix:nonFractionの要素の値を翻訳して返す。
	 * @param value 要素の値
	 * @param format フォーマット属性値（変換ルール名）
	 * @param isOutSyslog システムログに出力するかのフラグ
	 * @return 翻訳された値（翻訳できなかった場合は要素の値）
	 */
	private String getTranslatedNonNumericValueSEC20150831(String value, String format,
			String filePath, Element element, boolean isOutSyslog)
				throws InlineXBRLException {

		String sValue = value.trim();
		TransformationFunction transformer = this.functionSetSEC20150831.getFunction(format);
		if (transformer == null) {
			if (isOutSyslog) {
				this.errorFormatAttributeValue(filePath, format, element);
			}
		} else {
			try {
				value = transformer.transform(sValue);
			} catch (TransformationFunctionException e) {
				if (isOutSyslog) {
					this.errorTransformationFailed(filePath, value, format, element, e);
				}
			}
		}

		return value;
	}


    /**
     * Pairs a linked fact id with its order; only the id is read when building locators here.
     */
    private static class FactIdAndOrder
    {
        private int order = 0;
        private String factId = null;
        FactIdAndOrder(String factId, int order)
        {
            this.factId = factId;
            this.order = order;
        }
        String getFactId()
        {
            return factId;
        }
        int getOrder()
        {
            return order;
        }
    }



    /**
     * 数値項目の値を、@format属性値によって変換します。
     */
    private String getTranslatedNumberItemValue(String value, FormatValue format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        // Dispatch uses the exact namespace URI of the format QName. Any other namespace,
        // including null or empty, falls through to the 2010-04-20 rules, which compare only the
        // local name.
        if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(format.namespaceURI)) {
            // 2015-02-26版変換関数集合
            return getTranslatedNumberItemValue20150226(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
            // 2011-07-31版変換関数集合
            return getTranslatedNumberItemValue20110731(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(format.namespaceURI)) {
            // 2013-06-30版変換関数集合
            return getTranslatedNumberItemValue20130630(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(format.namespaceURI)) {
            // 2014-05-14版変換関数集合    
            return getTranslatedNonNumericValue20140514(value, format.localName, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(format.namespaceURI)) {
            // 2015-08-31版変換関数集合    
            return getTranslatedNonNumericValueSEC20150831(value, format.localName, location, elem, throwErrorIfIllFormat);
        } else {
            // 2010-04-20版トランスフォーム関数集合
            // 旧バージョン、及び独自拡張の場合は、旧トランスフォーム関数集合（2010-04-20版）を使用    
            return getTranslatedNumberItemValue20100420(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
            
        }
    }


    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale @scale属性値
     * @param sign @sign属性値
     * @param location XBRLインスタンスでの位置情報
     */
    private String getTranslatedNumberItemValue20100420(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {

        // Matching uses the trimmed text, but on failure the untrimmed value is returned.
        String shapedValue = value.trim();

        // These defaults apply to an empty format and to the monetary formats: '.' is the decimal
        // mark and ',' is skipped.
        int decimalChar = '.';
        int separatorChar = ',';
        boolean needsInteger = true;
        boolean formatValueCorrect = false;

        if ("numcomma".equals(format)) {
            decimalChar = ',';
            separatorChar = '.';
            // Digits with an optional comma decimal and no grouping: "12,5" becomes "12.5".
            if (shapedValue.matches("\\d+(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numdotcomma".equals(format)) {
            decimalChar = ',';
            separatorChar = '.';
            if (shapedValue.matches("\\d{1,3}(\\.\\d{3,3})*(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numcommadot".equals(format)) {
            decimalChar = '.';
            separatorChar = ',';
            if (shapedValue.matches("\\d{1,3}(,\\d{3,3})*(\\.\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numspacedot".equals(format)) {
            decimalChar = '.';
            separatorChar = ' ';
            if (shapedValue.matches("\\d{1,3}( \\d{3,3})*(\\.\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numspacecomma".equals(format)) {
            decimalChar = ',';
            separatorChar = ' ';
            if (shapedValue.matches("\\d{1,3}( \\d{3,3})*(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("monetaryintegerdecimalseparated".equals(format)) {
            if (shapedValue.matches("([^\\d^,^\\.]*)(0|([1-9][0-9]{0,2}((,|\\.)?[0-9]{3})*))([^\\d^,^\\.]+)(\\d+)([^\\d^,^\\.]*)")) {
                formatValueCorrect = true;
                shapedValue = translateMonetaryIntegerDecimalSeparatedType(shapedValue);
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("monetaryintegerdecimalseparatedjp".equals(format)) {
            if (shapedValue.matches("([^\\d^,^\\.^，^．^０-９]*)([0０]|([1-9１-９][0-9０-９]{0,2}((,|\\.|\uFF0C|\uFF0E)?[0-9０-９]{3})*))([^\\d^,^\\.^，^．^０-９]+)([\\d０-９])+([^\\d,\\.，．０-９]*)")) {
                formatValueCorrect = true;
                shapedValue = translateMonetaryIntegerDecimalSeparatedJpType(shapedValue);
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numdash".equals(format)) {
            // Only a lone "-" is accepted, and it means zero.
            if ("-".equals(shapedValue)) {
                shapedValue = "0";
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if (format == null || format.length() == 0) {
            formatValueCorrect = true;
            if (!elem.hasAttributeNS(null, "format")) 
                needsInteger = shapedValue.matches("[-|+]?((\\d+([.]\\d+)?)|([.]\\d+))");
        } else {
            // An unknown local name converts nothing; the original value is returned.
            if (throwErrorIfIllFormat) errorFormatAttributeValue(location, format, elem);
        }
        // Any failed check returns the original untrimmed value. The error calls run only when
        // throwErrorIfIllFormat is set.
        if (!formatValueCorrect) {
            return value;
        }

        // The sign attribute becomes a leading '-' in the BigDecimal text.
        StringBuffer intValue = new StringBuffer();
        if ("-".equals(sign)) {
            intValue.append('-');
        }
        boolean negativeflag = false;
        // Digits are kept, the decimal character becomes '.', the separator is dropped, and any
        // other character fails. The decimal test runs first, so a character set as both counts as
        // the decimal mark.
        for (int i = 0, n = shapedValue.length(); i < n; i ++) {
            char ch = shapedValue.charAt(i);
            if (ch == decimalChar) {
                intValue.append('.');
            } else if (ch >= '0' && ch <= '9') {
                intValue.append(ch);
            } else if (ch == '-' ) {
                // 「-」は書式指定がない場合に限り、先頭に一つだけ書ける
                if (i != 0 || (format != null && format.length() != 0) ) {
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
                    break;
                }
                if (i == 0) {
                    // 負の値の場合フラグを立てる
                    negativeflag = true;
                }
            } else {
                if (ch == separatorChar) {
                    // do nothing
                } else {
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
                    break;
                }
            }
        }
        // A value failing the no-attribute pattern is reported as that, in preference to the
        // negative-sign error.
        if (formatValueCorrect) {
            if (!needsInteger) {
                // format属性がなく、数値の書式に合わない場合はエラー
                formatValueCorrect = false;
                if (throwErrorIfIllFormat) errorNonIntegerNumberWithoutFormatAttribute(location, value, elem);
            } else {
                // 負の値の場合はエラー
                if (negativeflag){
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorNegativeNumberWithoutFormatAttribute(location, value, elem);
                }
            }
        }
        if (formatValueCorrect) {
            try {
                // Example: "1234.5" with scale "3" gives 1234500, and with scale "-2" gives
                // 12.345. A scale that is not an integer makes parseInt throw
                // NumberFormatException, which is reported like a bad value.
                BigDecimal intValueDecimal = new BigDecimal(intValue.toString());
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                // ゼロの場合は負号が失われるため付け直す
                if(ZERO.compareTo(intValueDecimal)==0 && "-".equals(sign)){
                    unifiedValue = "-"+unifiedValue;
                }
                return unifiedValue;
            } catch (NumberFormatException ex) {
                formatValueCorrect = false;
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, ex);
            }
        }
        if (!formatValueCorrect) {
            return value;
        }
        return intValue.toString();
    }

    
    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20110731(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        String shapedValue = value.trim();
        // A leading '-' with a null or empty format is reported only when throwErrorIfIllFormat is
        // set, and the function lookup still runs afterwards.
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20110731.getFunction(format);
        // A null function means the format name is not in this version's set; the value is
        // returned unchanged.
        if (function == null) {
            if (throwErrorIfIllFormat) 
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                // The transform result must parse as a BigDecimal. Either failure keeps the
                // original untrimmed value.
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                // Here sign is prefixed to the formatted text after conversion, so a zero with
                // sign="-" also keeps its minus.
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }


    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20130630(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        // Same flow as the 2011-07-31 converter, with the 2013-06-30 function set.
        String shapedValue = value.trim();
        // format属性なしで負号付きの値はエラー
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20130630.getFunction(format);
        if (function == null) {
            if (throwErrorIfIllFormat)
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }

    
    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20150226(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {

        // Same flow as the 2011-07-31 converter, with the 2015-02-26 function set.
        String shapedValue = value.trim();
        // format属性なしで負号付きの値はエラー
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20150226.getFunction(format);
        if (function == null) {
            if (throwErrorIfIllFormat)
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }

    
    /**
     * Builds one footnoteLink under parent for each footnote whose id is a key of the analyzer's
     * own link map. Returns two-element arrays {new footnote element, source element} and records
     * each new footnote in footNoteLinkMap against its linked fact list.
     */
    private List  createXBRLFootnoteLinkElementWithMap(Document[] inlineXBRLDoc, Element parent, String targetNamespace, HashMap footNoteLinkMap) throws InlineXBRLException
    {
        
        List footnoteElementList = new ArrayList();
        Document xbrlDoc = parent.getOwnerDocument();
        FootnoteAnalyzer fa = new FootnoteAnalyzer(inlineXBRLDoc, targetNamespace);
        FootnoteInfo[] fis = fa.getFootnoteInfos();
        Set ids = fa.getFootNoteLinkMap().keySet();
        String defaultLinkNamespace = "http://www.xbrl.org/2003/linkbase";
        String defaultXLinkNamespace = "http://www.w3.org/1999/xlink";
        // Reuse the prefix the root already binds to the linkbase namespace; otherwise bind "link"
        // on the root so the prefixed names below resolve.
        String linkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
            xbrlDoc.getDocumentElement(), 
            defaultLinkNamespace
        );
        if (linkPrefix == null) {
            Element root = xbrlDoc.getDocumentElement();
            linkPrefix = "link";
            root.setAttributeNS(
                "http://www.w3.org/2000/xmlns/",
                "xmlns:link",
                defaultLinkNamespace
            );
        }
        String linkPrefixExt = "";
        // An empty prefix means the namespace is the default one, so names are written unprefixed.
        if (linkPrefix.length() > 0) linkPrefixExt = linkPrefix + ":";
        String xLinkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
            xbrlDoc.getDocumentElement(), 
            defaultXLinkNamespace
        );
        if (xLinkPrefix == null) {
            xLinkPrefix = "xlink";
            addMissingNamespaceDecl(
                xbrlDoc.getDocumentElement(), 
                defaultXLinkNamespace, 
                xLinkPrefix
            );
            
        }
        String xLinkPrefixExt = "";
        if (xLinkPrefix.length() > 0) xLinkPrefixExt = xLinkPrefix + ":";
        Set factIds = new HashSet();
        for (int i = 0; i < fis.length; i ++) {
            // Footnotes absent from the analyzer's link map produce no output.
            if (!ids.contains(fis[i].getId())) continue;
            String xLinkRole = fis[i].getXlinkRole();
            String footnoteRole = fis[i].getRole();
            String footnoteTitle = fis[i].getTitle();
            Element footnoteLinkElement 
                = xbrlDoc.createElementNS(
                    defaultLinkNamespace, 
                    linkPrefixExt + "footnoteLink"
                );
            appendChildWithIndent(parent, footnoteLinkElement, true);
            footnoteLinkElement.setAttributeNS(
                defaultXLinkNamespace,
                xLinkPrefixExt + "role",
                xLinkRole
            );
            footnoteLinkElement.setAttributeNS(
                defaultXLinkNamespace,
                xLinkPrefixExt + "type",
                "extended"
            );
            Element footnoteElement 
                = xbrlDoc.createElementNS(
                    defaultLinkNamespace, 
                    linkPrefixExt + "footnote"
                );
            // importNode makes a deep copy owned by xbrlDoc, because a node from another Document
            // cannot be appended directly.
            footnoteElement.appendChild(xbrlDoc.importNode(fis[i].getContent(), true));
            // Copied XHTML elements may depend on a namespace declaration left behind in the
            // source document. Any element whose prefix differs from the prefix found bound to
            // XHTML at that element gets its own declaration; an empty prefix becomes a default
            // xmlns.
            NodeList nl = footnoteElement.getElementsByTagNameNS(
                "http://www.w3.org/1999/xhtml",
                "*"
            );
            for (int j = 0, jCnt = nl.getLength(); j < jCnt; j ++) {
                Element el = (Element)nl.item(j);
                String prefix = el.getPrefix();
                if (prefix == null) prefix = "";
                if (
                    !prefix.equals(
                        com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
                            el,
                            "http://www.w3.org/1999/xhtml"
                        )
                    )
                ) {
                    if (prefix.length() == 0) {
                        el.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", 
                            "xmlns",
                            "http://www.w3.org/1999/xhtml"
                        );
                    } else {
                        el.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", 
                            "xmlns:" + prefix,
                            "http://www.w3.org/1999/xhtml"
                        );
                    }
                }
            }
            // Every footnote is labelled "footnote" and every locator "fact". Each footnoteLink
            // holds one footnote, so the single arc below joins all its locators to it.
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "label", "footnote");
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "role", footnoteRole);
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "type", "resource");
            if (footnoteTitle != null) {
                footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "title", footnoteTitle);
            }
            if (fis[i].getLang() != null) {
            	footnoteElement.setAttributeNS(
            		"http://www.w3.org/XML/1998/namespace",
            		"xml:lang",
            		fis[i].getLang()
            	);
            }
            if (fis[i].getFootnoteResourceId() != null) {
            	footnoteElement.setAttributeNS(null, "id", fis[i].getFootnoteResourceId());
            }
            copyAttributes(fis[i].getElement(), footnoteElement, "nonnull", false);
            appendChildWithIndent(footnoteLinkElement, footnoteElement, false);
            // Each entry pairs the new footnote element with its source element in the inline
            // document.
            footnoteElementList.add(new Element[]{footnoteElement, fis[i].getElement()});
            
            FactIdAndOrder[] linkedFactIdAndOrders = fis[i].getLinkedFactIdAndOrders();
            // Duplicate fact ids are dropped only within one footnote, so the same fact can still
            // get a locator in several footnote links.
            factIds.clear();
            // With no linked facts the link holds only the footnote, with no locator and no arc.
            if (linkedFactIdAndOrders.length > 0) {
                for (int j = 0; j < linkedFactIdAndOrders.length; j ++) {
                    if (factIds.contains(linkedFactIdAndOrders[j].getFactId())) continue;
                    factIds.add(linkedFactIdAndOrders[j].getFactId());
                    Element factLocElement 
                        = xbrlDoc.createElementNS(
                            defaultLinkNamespace,
                            linkPrefixExt + "loc"
                        );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "label",
                        "fact"
                    );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "type",
                        "locator"
                    );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "href",
                        "#" + linkedFactIdAndOrders[j].getFactId()
                    );
                    appendChildWithIndent(footnoteLinkElement, factLocElement, false);
                }
                Element footnoteArcElement 
                    = xbrlDoc.createElementNS(
                        defaultLinkNamespace,
                        linkPrefixExt + "footnoteArc"
                    );
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "from", "fact");
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "to", "footnote");
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "type", "arc");
                footnoteArcElement.setAttributeNS(
                    defaultXLinkNamespace, 
                    xLinkPrefixExt + "arcrole",
                    fis[i].getArcrole()
                );
                appendChildWithIndent(footnoteLinkElement, footnoteArcElement, false);
            }
            
            // Filled for every emitted footnote, keyed by the new element, even when no facts are
            // linked.
            footNoteLinkMap.put(footnoteElement, fis[i].getLinkedFactList());
        }
        return footnoteElementList;
    }


	/**
	 * Creates one footnoteLink per (fromRef, toRef) pair, so a fact with two footnotes gets two
	 * links. Returns {created footnote, source element} pairs. hashMap is keyed by the created
	 * footnote element, not the source element.
	 */
	private List createXBRLFootnoteLinkElementWithMap11(Document[] documents,Element targetNodePoint,String uri,HashMap hashMap,Map childMap,Map footnoteIdMap,Map linkedFootnoteContentMap) throws InlineXBRLException{
		List footnoteElementPairList=new ArrayList();
		Document targetDocument = targetNodePoint.getOwnerDocument();
		FootnoteAnalyzer11 footnoteAnalyzer=new FootnoteAnalyzer11(documents, uri);
		List relationshipInfoList=footnoteAnalyzer.getRelationshipInfoList();
		Map footnoteIdFootnoteInfoMap=footnoteAnalyzer.getFootnoteIdFootnoteInfoMap();
		Map factIdListMap=footnoteAnalyzer.getFactIdListMap();
		// When the root has no linkbase prefix, "link" is declared on the root so the new elements
		// serialize with a bound prefix.
		String linkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.xbrl.org/2003/linkbase");
		if(linkPrefix==null){
			targetDocument.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:link","http://www.xbrl.org/2003/linkbase");
			linkPrefix="link";
		}
		// An empty prefix means the default namespace, so the colon is added only when a prefix
		// exists. For example "link" gives "link:footnoteLink" and "" gives "footnoteLink".
		if(linkPrefix.length()>0)linkPrefix+=":";
		String xlinkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.w3.org/1999/xlink");
		if(xlinkPrefix==null){
			addMissingNamespaceDecl(targetDocument.getDocumentElement(),"http://www.w3.org/1999/xlink","xlink");
			xlinkPrefix="xlink";
		}
		if(xlinkPrefix.length()>0)xlinkPrefix+=":";
		int count=relationshipInfoList.size();
		for(int i=0;i<count;i++){
			RelationshipInfo relationshipInfo=(RelationshipInfo)relationshipInfoList.get(i);
			String xlinkRole=relationshipInfo.getXlinkRole();
			List fromRefs=relationshipInfo.getFromRefs();
			List toRefs=relationshipInfo.getToRefs();
			int fromRefCount=fromRefs.size();
			for(int m=0;m<fromRefCount;m++){
				String fromRef=(String)fromRefs.get(m);
				// A fromRef that is a known fact id but has no entry in the fact map is skipped
				// without an error. Only ids unknown in allFactIdSet are reported.
				if(!factIdListMap.containsKey(fromRef)){
					if(!allFactIdSet.contains(fromRef)){
						Element errorElement=relationshipInfo.getElement();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={id,fromRef};
						Object[] errorObjects={errorElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,12438,true);
						String[] targetAttrs={"id","fromRefs"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_FROMREFS_ATTRIBUTE,errorMessage[0],errorObjects,errorMessage[1]));
					}
					continue;
				}
				int toRefCount=toRefs.size();
				for(int j=0;j<toRefCount;j++){
					String toRef=(String)toRefs.get(j);
					FootnoteInfo footnoteInfo=(FootnoteInfo)footnoteIdFootnoteInfoMap.get(toRef);
					// Unresolved toRefs are skipped, so that pair produces no link.
					if(footnoteInfo==null){
						if(!sameIdSet.contains(toRef)){
							Element errorElement=relationshipInfo.getElement();
							String id=errorElement.getAttributeNS(null,"id");
							String[] messageParameters={id,toRef};
							Object[] errorObjects={errorElement};
							String[] errorMessage=createErrorMessage(errorElement,messageParameters,12439,true);
							String[] targetAttrs={"id","toRefs"};
							errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
							error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_TOREFS_ATTRIBUTE,errorMessage[0],errorObjects,errorMessage[1]));
						}
						continue;
					}
					String footnoteRole=footnoteInfo.getRole();
					String footnoteTitle=footnoteInfo.getTitle();
					// The fixed labels "fact" and "footnote" stay unambiguous only because each
					// link holds exactly one loc, one footnote and one arc.
					Element footnoteLinkElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnoteLink");
					this.appendChildWithIndent(targetNodePoint,footnoteLinkElement,true);
					footnoteLinkElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"role",xlinkRole);
					footnoteLinkElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","extended");
					Element footnoteElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnote");
					// The deep import copies the content into the target document and leaves the
					// source footnote's nodes in place.
					DocumentFragment cloneNodeFragment=(DocumentFragment)targetDocument.importNode(footnoteInfo.getContent(),true);
					String continuedAt=footnoteInfo.getContinuedAt();
					// Continuation content is merged into the copy, not the source. A fresh set is
					// passed for each footnote, so nothing carries over between footnotes.
					if(continuedAt!=null&&continuedAt.length()!=0){
						getElementContent(cloneNodeFragment,continuedAt,footnoteInfo.getElement(),footnoteInfo.getElement(),linkedFootnoteContentMap,new HashSet());
					}
					// Appending a fragment moves its children into the footnote and leaves the
					// fragment empty.
					footnoteElement.appendChild(cloneNodeFragment);
					// re-declare the XHTML namespace where the copied content's prefix is not bound to it
					NodeList htmlElementList=footnoteElement.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","*");
					int htmlElementCount=htmlElementList.getLength();
					for(int k=0;k<htmlElementCount;k++){
						Element htmlElement=(Element)htmlElementList.item(k);
						String prefix=htmlElement.getPrefix();
						if(prefix==null)prefix="";
						// Compares the element's own prefix with the prefix bound to XHTML where
						// the element now sits. If they differ, the binding is declared on the
						// element itself. For example, a copied "xhtml:p" under a root with no
						// xhtml binding gets xmlns:xhtml.
						if(!prefix.equals(XMLUtils.getNamespacePrefix(htmlElement,"http://www.w3.org/1999/xhtml"))){
							if(prefix.length()==0){
								htmlElement.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns","http://www.w3.org/1999/xhtml");
							}else{
								htmlElement.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:"+prefix,"http://www.w3.org/1999/xhtml");
							}
						}
					}
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"label","footnote");
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"role",footnoteRole);
					footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","resource");
					if(footnoteTitle!=null){
						footnoteElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"title",footnoteTitle);
					}
					if(footnoteInfo.getLang()!=null)footnoteElement.setAttributeNS("http://www.w3.org/XML/1998/namespace","xml:lang",footnoteInfo.getLang());

					// The id is written only when the source has a resource id. Its value comes
					// from getFootnoteId with getId(), not from the resource id.
					if(footnoteInfo.getFootnoteResourceId()!=null)footnoteElement.setAttributeNS(null,"id",getFootnoteId(footnoteIdMap,footnoteInfo.getId()));
					copyAttributes(footnoteInfo.getElement(),footnoteElement,"nonnull",false);
					this.appendChildWithIndent(footnoteLinkElement,footnoteElement,false);
					footnoteElementPairList.add(new Element[]{footnoteElement,footnoteInfo.getElement()});
					Element factLocElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"loc");
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"label","fact");
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","locator");
					// Points at the fact by its id in this same document.
					factLocElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"href","#"+fromRef);
					this.appendChildWithIndent(footnoteLinkElement,factLocElement,false);
					Element footnoteArcElement=targetDocument.createElementNS("http://www.xbrl.org/2003/linkbase",linkPrefix+"footnoteArc");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"from","fact");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"to","footnote");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"type","arc");
					footnoteArcElement.setAttributeNS("http://www.w3.org/1999/xlink",xlinkPrefix+"arcrole",relationshipInfo.getArcrole());
					this.appendChildWithIndent(footnoteLinkElement,footnoteArcElement,false);
					List existingElementList=(List)hashMap.get(footnoteElement);
					if(existingElementList==null){
						existingElementList=new ArrayList();
						hashMap.put(footnoteElement,existingElementList);
					}
					// fromRef is always in the fact map here, because the check at the top of the
					// loop skipped it otherwise.
					if(factIdListMap.containsKey(fromRef))existingElementList.add(factIdListMap.get(fromRef));
				}
			}
		}
		// Taken after all links are built.
		explanatoryFactRelationshipList = footnoteAnalyzer.getExplantoryFactRelationshipList();
		return footnoteElementPairList;
	}

	
	/**
	 * Builds footnotes in the Instance object model, one XLinkDecl per footnote info. Each failure
	 * is reported as fatal error 16404 with the footnote element, plus the fact element once a
	 * fact is involved. Returns a set per footnote holding the Footnote and its source element.
	 */
	private List createXBRLFootnoteLinkElementWithMap(Document[] documents,Instance instance,Element targetNodePoint,String uri,HashMap hashMap,List uniqueInstanceElementList,List instanceLinkedElementList,List instanceCalculationElementList,List instanceDefinitionElementList) throws InlineXBRLException{
		List result=new ArrayList();
		Document targetDocument = targetNodePoint.getOwnerDocument();
		FootnoteAnalyzer footnoteAnalyzer=new FootnoteAnalyzer(documents, uri);
		FootnoteInfo[] footnoteInfoArray=footnoteAnalyzer.getFootnoteInfos();
		Map instanceFootnoteLinkMap=footnoteAnalyzer.getFootNoteLinkMap();
		Set instanceFootnoteLinkSet=instanceFootnoteLinkMap.keySet();
		String linkPrefix=XMLUtils.getNamespacePrefix(targetDocument.getDocumentElement(),"http://www.xbrl.org/2003/linkbase");
		if(linkPrefix==null){
			targetDocument.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:link","http://www.xbrl.org/2003/linkbase");
			linkPrefix="link";
		}
		if(linkPrefix.length()>0)linkPrefix+=":";
		FootnoteLink footnoteLink=instance.getFootnoteLink();
		int length=footnoteInfoArray.length;
		for(int n=0;n<length;n++){
			FootnoteInfo footnoteInfo=footnoteInfoArray[n];
			String xlinkRole = footnoteInfo.getXlinkRole();
			// The decl is added to the instance before the link-map check below, so footnotes
			// skipped there still leave a decl behind.
			XLinkDecl xlinkDecl = instance.createXLinkDecl();
			try{
				xlinkDecl.setRole(xlinkRole);
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			try{
				instance.addXLinkDecl(xlinkDecl);
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			String footnoteId=footnoteInfo.getId();
			// Footnotes whose id is absent from the analyzer's link map get no Footnote object and
			// no hashMap entry.
			if(!instanceFootnoteLinkSet.contains(footnoteId)) continue;			
			Footnote footnote = instance.createFootnote();
			try{
				footnote.setLanguage(footnoteInfo.getLang());
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			try{
				footnote.setFootnoteElements(footnoteInfo.getContent());
			}catch (Exception e){
				Element errorElement=footnoteInfo.getElement();
				String localName=errorElement.getLocalName();
				String id=errorElement.getAttributeNS(null,"id");
				String[] messageParameters={localName,id};
				Object[] errorObjects={errorElement};
				String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
				String[] targetAttrs={"id"};
				errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
				fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
			}
			// A set keeps no order, so a reader of the result must tell the Footnote from the
			// Element by type.
			Set set=new HashSet();
			set.add(footnote);
			set.add(footnoteInfo.getElement());
			result.add(set);
			List factInfoList=footnoteInfo.getLinkedFactList();
			if(factInfoList.size()>0){
				int factCount=factInfoList.size();
				for(int i=0;i<factCount;i++){
					Element factElement=(Element)factInfoList.get(i);
					InstanceElement instanceElement=getMatchedInstanceElement(factElement,uniqueInstanceElementList,instanceLinkedElementList,instanceCalculationElementList,instanceDefinitionElementList);
					// Facts with no matching instance element are dropped without an error.
					if(instanceElement==null)continue;
					try{
						footnoteLink.addFootnote((UserElement)instanceElement,footnote);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					String instanceElementId=((UserElement) instanceElement).getId();
					// A missing id is generated and stored on the element, because the fact
					// locator's label is that id.
					if(instanceElementId==null){
						instanceElementId=createIdValue(instanceElement);
						try{
							((UserElement) instanceElement).setId(instanceElementId);
						}catch (Exception e){
							Element errorElement=footnoteInfo.getElement();
							String localName=errorElement.getLocalName();
							String id=errorElement.getAttributeNS(null,"id");
							String[] messageParameters={localName,id};
							Object[] errorObjects={errorElement,factElement};
							String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
							String[] targetAttrs={"id"};
							errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
							fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
						}
					}
					// A locator already labelled with this id in the decl is reused. For example,
					// a fact listed twice under one footnote shares a single locator.
					Object sourceLoc=null;
					try{sourceLoc=xlinkDecl.getLocatorByLabel(instanceElementId);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					if(sourceLoc==null){
						sourceLoc=xlinkDecl.createFootnoteLocator(instanceElementId);
					}
					Object destLoc=null;
					try{destLoc=xlinkDecl.getLocatorByLabel(footnoteId);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					// The footnote locator is created once per decl and reused for later facts.
					// Its role is set again on every pass.
					if(destLoc==null){
						destLoc=xlinkDecl.createFootnoteLocator(footnoteId);
					}
					try{
						((Locator) destLoc).setRole(footnoteInfo.getRole());
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					FootnoteArc footnoteArc = null;
					try{footnoteArc = xlinkDecl.createFootnoteArc(footnoteInfo.getArcrole());
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					LinkInformation linkInformation=null;
					try{linkInformation = xlinkDecl.createLinkInformation((Locator) sourceLoc,(Locator) destLoc,footnoteArc);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					try{xlinkDecl.addLinkInformation(linkInformation);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
					try{footnoteLink.addLinkInformation((Anchor) instanceElement,footnote,linkInformation);
					}catch (Exception e){
						Element errorElement=footnoteInfo.getElement();
						String localName=errorElement.getLocalName();
						String id=errorElement.getAttributeNS(null,"id");
						String[] messageParameters={localName,id};
						Object[] errorObjects={errorElement,factElement};
						String[] errorMessage=createErrorMessage(errorElement,messageParameters,16404,true);
						String[] targetAttrs={"id"};
						errorMessage[0]+=getAttrMessage(errorElement, targetAttrs);
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT,errorMessage[0],errorObjects,errorMessage[1],e));
					}
				}
			}
			// Keyed by the source element and mapped to its linked fact list, which may be empty.
			// This differs from the 11 method, which keys by the created footnote element.
			hashMap.put(footnoteInfo.getElement(),footnoteInfo.getLinkedFactList());
		}
		return result;
	}


	
	/**
	 * Create XBRL footnote links from the footnote relationships and return the list of footnote / footnote element sets.
	 */
	private List createXBRLFootnoteLinkElementWithMap11(
			Document[] inputDocArray, Instance instance, Element schemaRefElement, String linkbaseString, HashMap elementFootnoteListMap, 
			List inlineElementList, List nonNumericElementList, List continuationList, List footnoteLinkList,
			Map contentMap, Map footnoteMap) throws InlineXBRLException {
		// Each entry pairs a footnote with its source footnote element, in the order the
		// relationships were processed.
		List footnoteLinkElementSetList = new ArrayList();

		Document currentDocument = schemaRefElement.getOwnerDocument();
		
		// Analyze footnote
		FootnoteAnalyzer11 fna = new FootnoteAnalyzer11(inputDocArray, linkbaseString);
		
		List relationshipInfoList = fna.getRelationshipInfoList();
		Map footnoteIdFootnoteInfoMap = fna.getFootnoteIdFootnoteInfoMap();
		Map factIdListMap = fna.getFactIdListMap();
		
		Element currentDocumentElement = currentDocument.getDocumentElement();
		// If no prefix is bound to the linkbase namespace, "link" is declared on the document
		// element. An empty prefix means that namespace is the default one, so no colon is added.
		String linkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(currentDocumentElement, "http://www.xbrl.org/2003/linkbase");
		if (linkPrefix == null) {
			currentDocumentElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:link", "http://www.xbrl.org/2003/linkbase");
			linkPrefix = "link";
		}
		if (linkPrefix.length() > 0) {
			linkPrefix += ":";
		}
		
		FootnoteLink footnoteLink = instance.getFootnoteLink();
		
		int relationshipInfoListSize = relationshipInfoList.size();
		// Every fromRef is paired with every toRef, and each pair gets its own declaration,
		// footnote and arc. For example, 2 fromRefs and 3 toRefs give 6 entries.
		for (int i = 0; i < relationshipInfoListSize; i++) {
			RelationshipInfo relationshipInfo = (RelationshipInfo)relationshipInfoList.get(i);
			List fromRefList = relationshipInfo.getFromRefs();
			List toRefList = relationshipInfo.getToRefs();
			
			int fromRefListSize = fromRefList.size();
			for (int j = 0; j < fromRefListSize; j++) {
				String fromIdRef = (String)fromRefList.get(j);
				int toRefListSize = toRefList.size();
				
				for (int k = 0; k < toRefListSize; k++) {
					String toIdRef = (String)toRefList.get(k);
					FootnoteInfo footnoteInfo = (FootnoteInfo)footnoteIdFootnoteInfoMap.get(toIdRef);
					
					// A toRef that names no footnote is reported as error 12439, unless its id is
					// in sameIdSet; in that case it is skipped without a report. Either way the
					// pair is dropped.
					if (footnoteInfo == null) {
						if (!sameIdSet.contains(toIdRef)) {
							Element relationshipElement = relationshipInfo.getElement();
							String targetId = 
								relationshipElement.getAttributeNS(null, "id");
							
							String[] logMessage = 
								new String[] {targetId, toIdRef};
							
							Object[] detail = 
								new Object[] {relationshipElement};

							String[] message = createErrorMessage(
									relationshipElement,
									logMessage, 12439, true);
							
							message[0] += getAttrMessage(relationshipElement, new String[] {"id", "toRefs"});
							error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_TOREFS_ATTRIBUTE, message[0], detail, message[1]));
						}
						
						continue;
					}
					
					// The declaration is added to the instance, and the footnote set is recorded
					// at line 215, before the fromRef is resolved. A pair whose fact is not found
					// still leaves both behind.
					XLinkDecl xLinkDecl = instance.createXLinkDecl();
					
					try {
						xLinkDecl.setRole(relationshipInfo.getXlinkRole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					try {
						instance.addXLinkDecl(xLinkDecl);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					Footnote footnote = instance.createFootnote();

					try {
						footnote.setLanguage(footnoteInfo.getLang());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					// The content is deep-copied into the output document so it can be attached
					// there. The cast requires getContent to return a fragment.
					DocumentFragment footnoteRootElement = 
						(DocumentFragment) currentDocument.importNode(footnoteInfo.getContent(), true);
					
					//Get continued footnote contents
					String continuedAt = footnoteInfo.getContinuedAt();
					
					// Continuation content is appended only when continuedAt is non-empty. Each
					// footnote gets a fresh set, so nothing carries over between footnotes.
					if (null != continuedAt && 0 != continuedAt.length()) {
						this.getElementContent(
							footnoteRootElement, continuedAt, footnoteInfo.getElement(), footnoteInfo.getElement(), contentMap, new HashSet());
					}
					
					try {
						footnote.setFootnoteElements(footnoteRootElement);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					Set footnoteElementSet = new HashSet();
					footnoteElementSet.add(footnote);
					footnoteElementSet.add(footnoteInfo.getElement());
					footnoteLinkElementSetList.add(footnoteElementSet);
					
					InstanceElement currentElement = 
						getMatchedInstanceElement(fromIdRef, inlineElementList, nonNumericElementList, continuationList, footnoteLinkList);
					
					if (currentElement != null) {
						try {
							footnoteLink.addFootnote((UserElement) currentElement, footnote);
						} catch(Exception e) {
							Element footnoteElement = footnoteInfo.getElement();
							String targetName = 
								footnoteElement.getLocalName();
							String targetId =
								footnoteElement.getAttributeNS(null, "id");
							String[] logMessage = 
								new String[] {targetName, targetId};
							
							Object[] detail = 
								new Object[] {footnoteElement, relationshipInfo.getElement()};
							
							String[] message = createErrorMessage(
									footnoteElement,
									logMessage, 16404, true);
							
							message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
							fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
						}
					} else {
						// allFactIdSet must be filled before this method runs. A fromRef that is a
						// known fact id, but has no entry in any of the four lists, is skipped
						// without a report. Only unknown ids raise error 12438.
						if (!allFactIdSet.contains(fromIdRef)) {
							Element relationshipElement = relationshipInfo.getElement();
							String targetId = 
								relationshipElement.getAttributeNS(null, "id");
							
							String[] logMessage = 
								new String[] {targetId, fromIdRef};
							
							Object[] detail = 
								new Object[] {relationshipElement};

							String[] message = createErrorMessage(
									relationshipElement,
									logMessage, 12438, true);
							
							message[0] += getAttrMessage(relationshipElement, new String[] {"id", "fromRefs"});
							error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_INCORRECT_TOKEN_OF_FROMREFS_ATTRIBUTE, message[0], detail, message[1]));
						}
						continue;
					}
					
					// A fact without an id gets a generated one written back onto it, so the
					// locator can refer to it by id.
					String factId = ((UserElement) currentElement).getId();
					if (factId == null) {
						factId = createIdValue(currentElement);

						try {
							((UserElement) currentElement).setId(factId);
						} catch(Exception e) {
							Element footnoteElement = footnoteInfo.getElement();
							String targetName = 
								footnoteElement.getLocalName();
							String targetId =
								footnoteElement.getAttributeNS(null, "id");
							String[] logMessage = 
								new String[] {targetName, targetId};
							
							Object[] detail = 
								new Object[] {footnoteElement, relationshipInfo.getElement()};
							
							String[] message = createErrorMessage(
									footnoteElement,
									logMessage, 16404, true);
							
							message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
							fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
						}
					}
					
					Locator linkFrom = null;
					try {
						linkFrom = xLinkDecl.getLocatorByLabel(factId);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					// An existing locator with this label is reused rather than duplicated. Its
					// label is then fixed to "fact", so every arc in the declaration runs from
					// "fact" to "footnote".
					if (linkFrom == null) {
						linkFrom = xLinkDecl.createFootnoteLocator(factId);
					}
					try {
						linkFrom.setLabel("fact");
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					Locator linkTo = null;
					try {
						linkTo = xLinkDecl.getLocatorByLabel(toIdRef);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}

					if (linkTo == null) {
						linkTo = xLinkDecl.createFootnoteLocator(toIdRef);
					}
					try {
						linkTo.setLabel("footnote");
						// The locator id comes from footnoteMap through getFootnoteId, not
						// directly from the footnote's own id.
						linkTo.setId(getFootnoteId(footnoteMap, footnoteInfo.getId()));
						linkTo.setTitle(footnoteInfo.getTitle());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					try {
						linkTo.setRole(footnoteInfo.getRole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					FootnoteArc footnoteArc = null;
					try {
						footnoteArc = xLinkDecl.createFootnoteArc(relationshipInfo.getArcrole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}

					LinkInformation linkInfo = null;
					try {
						linkInfo = xLinkDecl.createLinkInformation(linkFrom, linkTo, footnoteArc);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}

					try {
						xLinkDecl.addLinkInformation(linkInfo);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}

					try {
						footnoteLink.addLinkInformation((Anchor) currentElement, footnote, linkInfo);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, message[0], detail, message[1], e));
					}
					
					// The map is keyed by the footnote element, and its list is created on first
					// use. The whole id list for the fact is added as one entry, so each value is
					// a list of lists. Facts without an entry in factIdListMap add nothing.
					List factList = (List)elementFootnoteListMap.get(footnoteInfo.getElement());
								
					if (null == factList) {
						factList = new ArrayList();
						elementFootnoteListMap.put(footnoteInfo.getElement(), factList);
					}
					
					if(factIdListMap.containsKey(factId)) {
						Object idList = factIdListMap.get(factId);
						factList.add(idList);
					}
				}
			}
		}
		
		// This replaces the field on each call; it does not accumulate across calls.
		explanatoryFactRelationshipList = fna.getExplantoryFactRelationshipList();
		
		return footnoteLinkElementSetList;
	}


	/**
	 * The lists are searched in a fixed order (inline, non-numeric, continuation, footnote link),
	 * and the first match wins.
	 */
	private final InstanceElement getMatchedInstanceElement(Element targetForElement,
			List inlineElementList, 
			List nonNumericElementList, 
			List continuationList, 
			List footnoteLinkList) {
		InstanceElement tempInstanceElement = getMatchedInstanceElementSub(targetForElement, inlineElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, nonNumericElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, continuationList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, footnoteLinkList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		return null;
	}


	/**
	 * Each entry is a set pairing one DOM element with one instance element. Entries lacking
	 * either are skipped. If a set held two of one kind, the last one iterated would be used, and
	 * HashSet order is unspecified.
	 */
	private final InstanceElement getMatchedInstanceElementSub(Element targetForElement, List elementPairList) {
		int size = elementPairList.size();
		for (int i = 0; i < size; i++) {
			HashSet set = (HashSet)elementPairList.get(i);

			Element tempElement = null;
			InstanceElement tempInstanceElement = null;
			for (Iterator it = set.iterator(); it.hasNext();) {
				Object object = it.next();
				if (object instanceof Element) {
					tempElement = (Element)object;
				} else if (object instanceof InstanceElement) {
					tempInstanceElement = (InstanceElement) object;
				}
			}
			if (tempElement != null && tempInstanceElement != null) {
				// The match is by identity, so an equal but distinct node does not match.
				if (targetForElement == tempElement) {
					return tempInstanceElement;
				}
			}
		}
		return null;
	}


	private final InstanceElement getMatchedInstanceElement(String factId,
			List inlineElementList, 
			List nonNumericElementList, 
			List continuationList, 
			List footnoteLinkList) {
		InstanceElement tempInstanceElement = getMatchedInstanceElementSub(factId, inlineElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, nonNumericElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, continuationList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, footnoteLinkList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		return null;
	}


	private final InstanceElement getMatchedInstanceElementSub(String factId, List elementPairList) {
		int size = elementPairList.size();
		for (int i = 0; i < size; i++) {
			HashSet set = (HashSet)elementPairList.get(i);

			Element tempElement = null;
			InstanceElement tempInstanceElement = null;
			for (Iterator it = set.iterator(); it.hasNext();) {
				Object object = it.next();
				if (object instanceof Element) {
					tempElement = (Element)object;
				} else if (object instanceof InstanceElement) {
					tempInstanceElement = (InstanceElement) object;
				}
			}
			if (tempElement != null && tempInstanceElement != null) {
				// The match is by the element's id attribute, so factId must not be null.
				if (factId.equals(tempElement.getAttributeNS(null, "id"))) {
					return tempInstanceElement;
				}
			}
		}

		return null;
	}

	
	/**
	 * Appending does not write whitespace. The element is only recorded, and the indent methods
	 * later add text nodes for the recorded elements.
	 */
	private void appendChildWithIndent(Element parentElement, Element appendElement, boolean hasEndTag) {
		if (outputIndent) {
			indentElements.add(appendElement);
			if (hasEndTag) {
				indentEndTagElements.add(appendElement);
			}
		}
		parentElement.appendChild(appendElement);
	}


	/**
	 * The depth is the number of element ancestors, so the element must already be attached. The
	 * root or a detached node gets no indent. For example, an element two levels below the root
	 * gets a newline plus four spaces with the default indentStr.
	 */
	private void appendIndent(Element appendElement) {
		if (outputIndent) {

			int depth = 0;
			Node node = appendElement;
			while (node.getParentNode() instanceof Element) {
				node = node.getParentNode();
				depth++;
			}

			if (depth > 0) {
				StringBuffer buf = new StringBuffer("\n");
				for (int i = 0; i < depth; i++) {
					buf.append(indentStr);
				}
				appendElement.getParentNode().insertBefore(
						appendElement.getOwnerDocument().createTextNode(buf.toString()), appendElement);
			}
		}
	}


	/**
	 * Padding is added only when the last child is an element, so text-only content is not
	 * changed. It uses the element's own depth, so the end tag lines up with its start tag.
	 */
	private void appendIndentBeforeEndTag(Element appendElement) {
		if (outputIndent && appendElement.getLastChild() != null && appendElement.getLastChild().getNodeType() == Node.ELEMENT_NODE) {

			int depth = 0;
			Node node = appendElement;
			while (node.getParentNode() instanceof Element) {
				node = node.getParentNode();
				depth++;
			}

			StringBuffer buf = new StringBuffer("\n");
			for (int i = 0; i < depth; i++) {
				buf.append(indentStr);
			}
			appendElement.appendChild(appendElement.getOwnerDocument().createTextNode(buf.toString()));

		}
	}


	/**
	 * Get the content of an element as an escaped string.
	 * 
	 * @param currentElement Element whose content is serialized.
	 */
	private String getEscapedElementContent(Element currentElement) {
		Document doc = currentElement.getOwnerDocument();
		DocumentFragment df = doc.createDocumentFragment();
		NodeList nodeList = currentElement.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			// Only direct children are checked, so an img nested deeper keeps its src. The src is
			// changed on the source node before it is imported, so the input document is altered
			// as well. For example, with baseURI "file:/doc" and src "img/a.png" the result is
			// "file:/doc/img/a.png".
			if ("img".equals(node.getLocalName())) {
				NamedNodeMap attrMap = node.getAttributes();
				int size = attrMap.getLength();
				for (int j = 0; j < size; j++) {
					Node attrNode = attrMap.item(j);
					if ("src".equals(attrNode.getLocalName())) {
						String imgSrc = attrNode.getNodeValue();
						if (imgSrc.startsWith("http://")) {
							break;
						}
						attrNode.setNodeValue(baseURI + "/" + imgSrc);
					}
				}
			}
			df.appendChild(doc.importNode(nodeList.item(i), true));
		}

		// When the flag is off, missing namespace declarations are added before default
		// declarations are removed and inline elements are stripped. When it is on, they are added
		// only afterwards, at the end.
		if (!EXPORT_NON_NUMERIC_XHTML_NS_BOOL) {
			com.belnonex.xml.xbrl.util.xml.XMLUtils.addMissingNamespace(df.getChildNodes());
		}

		NodeList docFragList = df.getChildNodes();
		// Default namespace declarations are kept only when the "keepDefaultNs" system property is
		// "true", in any letter case. If it is unset or has any other value, they are removed.
		String keepDefaultNsProp = System.getProperty(this.KEEP_DEFAULT_NS);
		if (!"true".equalsIgnoreCase(keepDefaultNsProp)) {
			removeDefaultNsDecl(docFragList);
		}
		
		// Collection snapshot => fix order of nodes	
		List targetNodeList = new ArrayList(docFragList.getLength());
		int sizeCnt = docFragList.getLength();

		for (int i = 0; i < sizeCnt; i++) {
			targetNodeList.add(docFragList.item(i));
		}

		sizeCnt = targetNodeList.size();
		
		for (int i = 0; i < sizeCnt; i++) {
			removeIXElementsAndResolveRelativeURI((Node) targetNodeList.get(i));
		}

		if(EXPORT_NON_NUMERIC_XHTML_NS_BOOL){
			com.belnonex.xml.xbrl.util.xml.XMLUtils.addMissingNamespace(docFragList);
		}
		return XMLUtils.documentFragmentToString(df);
	}


    /**
     * Recursively removes the default namespace declaration from every element under these nodes.
     */
    private void removeDefaultNsDecl(NodeList nl) {
        int len = nl.getLength();

        for (int i = 0; i < len; i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) removeDefaultNsDecl((Element) node);
        }
    }


    private void removeDefaultNsDecl(Element e) {
        if (e.getAttribute("xmlns") != null) e.removeAttribute("xmlns");
        removeDefaultNsDecl(e.getChildNodes());
    }


    /**
     * Unwraps ix elements, keeping their content in place, drops ix:exclude with everything inside
     * it, and makes href and object URIs absolute against baseURI in the rest of the subtree.
     */
    private void removeIXElementsAndResolveRelativeURI(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element e = (Element) node;
            if (ixbrlNsURI.equals(e.getNamespaceURI())) {
                // ix:exclude element have to be removed, along with everything else.
                if ("exclude".equals(e.getLocalName())) {
                    // The whole subtree goes, including any ix elements nested inside the exclude.
                    node.getParentNode().removeChild(node);
                } else {
                    Node parent = node.getParentNode();
                    // Children move one at a time, always taking the current first child, so
                    // document order is kept. Each child is processed only after it sits in its
                    // new parent, so nested ix elements are unwrapped into the right place.
                    while (true) {
                        if (node.getFirstChild() == null) break;
                        Node child = node.getFirstChild();
                        node.removeChild(child);
                        parent.insertBefore(child, node);
                        removeIXElementsAndResolveRelativeURI(child);
                    }
                    parent.removeChild(node);
                }
            } else {
                if (baseURI != null) {
                    String href = e.getAttributeNS(null, "href");
                    if (href != null && href.length() > 0) e.setAttributeNS(null,
                            "href",
                            URIUtils.toAbsoluteURIString(baseURI, href));
                    if ("object".equals(node.getLocalName())) {
                        NamedNodeMap map = node.getAttributes();
                        int len = map.getLength();
                        for (int i = 0; i < len; i++) {
                            Node attr = map.item(i);
                            if ("classid".equals(attr.getLocalName()) || "codebase".equals(attr.getLocalName()) || "data".equals(attr.getLocalName())) {
                                String value = attr.getNodeValue();
                                attr.setNodeValue(URIUtils.toAbsoluteURIString(baseURI, value));
                            } else if ("archive".equals(attr.getLocalName())) {
                                String value = attr.getNodeValue();
                                // The archive value is a whitespace-separated list and each token
                                // is resolved on its own. "a.jar  b.jar" first builds " A B", with
                                // A and B the absolute forms, and the leading space is then cut.
                                // An empty value stays empty.
                                StringTokenizer st = new StringTokenizer(value);
                                String newValue = "";
                                while (st.hasMoreTokens()) {
                                    String uri = st.nextToken();
                                    uri = uri.trim();
                                    newValue = newValue + " " + URIUtils.toAbsoluteURIString(baseURI, uri);
                                }
                                if (newValue.startsWith(" ")) newValue = newValue.substring(1);
                                attr.setNodeValue(newValue);
                            }
                        }
                    }
                }

                // Children are snapshotted first because unwrapping or removing a child changes
                // the live NodeList. Nodes a child unwraps into this element are handled by that
                // child's own call, not by this loop.
                NodeList nl = e.getChildNodes();
                List children = new java.util.ArrayList(nl.getLength());
                int len = nl.getLength();
                for (int i = 0; i < len; i++) {
                    children.add(nl.item(i));
                }
                int len2 = children.size();

                for (int j = 0; j < len2; j++) {
                    removeIXElementsAndResolveRelativeURI((Node) children.get(j));
                }
            }
        }
    }


    /**
     * Only text and CDATA are gathered, in document order. Any element named exclude, whatever its
     * namespace, is skipped with its subtree, and comments and processing instructions add
     * nothing.
     */
    private String getNonNumericElementContent(Element e) {
        StringBuffer buf = new StringBuffer();
        getNonNumericElementContentSub(e, buf);
        return buf.toString();
    }


    private void getNonNumericElementContentSub(Node n, StringBuffer buf) {
        switch (n.getNodeType()) {
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            buf.append(n.getNodeValue());
            break;
        case Node.ELEMENT_NODE:
            if ("exclude".equals(n.getLocalName())) break;
            NodeList cn = n.getChildNodes();
            int len = cn.getLength();
            for (int i = 0; i < len; i++) {
                getNonNumericElementContentSub(cn.item(i), buf);
            }
        }
    }


    /**
     * The child list is snapshotted before copying. Element children are rebuilt through copyNode
     * so their namespaces get declared in the target document; other nodes are imported deeply as
     * they are.
     */
    private void copyChildNodes2(Element from, Element to) {
        List children = new java.util.ArrayList();
        NodeList nl = from.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            children.add(nl.item(i));
        }
        int len2 = children.size();
        for (int i = 0; i < len2; i++) {
            Node child = (Node) children.get(i);
            Node newChild;
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                newChild = copyNode((Element) child, to.getOwnerDocument());
            } else {
                newChild = to.getOwnerDocument().importNode(child, true);
            }
            to.appendChild(newChild);
        }
        //      handle xbrli:measure and xbrldi:explicitMember
        if (("http://www.xbrl.org/2003/instance".equals(from.getNamespaceURI()) && "measure".equals(from.getLocalName())) || ("http://xbrl.org/2006/xbrldi".equals(from.getNamespaceURI()) && "explicitMember".equals(from.getLocalName()))) {
            addMissingNamespaceForQName(from, to, com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(from));
        }
    }


    /**
     * Measures, explicit members and dimensions hold QNames as values, so their prefixes must
     * resolve in the target document. An unprefixed name is declared as the default namespace for
     * the XBRL instance namespace. A prefix that does not resolve on the source element is skipped
     * without error.
     */
    private void addMissingNamespaceForQName(Element from, Element to, String qName) {
        int idx = qName.indexOf(':');
        if (idx == -1) { // default namespace
            addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                    "http://www.xbrl.org/2003/instance",
                    "");
        } else {
            String prefix = qName.substring(0, idx);
            String uri = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(from, prefix);
            if (uri != null) {
                addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                        uri,
                        prefix);
            }
        }
    }


    /**
     * Using the qualified node name keeps the source prefix on the new element.
     */
    private Element copyNode(Element from, Document doc) {
        Element createdElem = doc.createElementNS(from.getNamespaceURI(),
                from.getNodeName());
        copyAttributes(from, createdElem);
        copyChildNodes2(from, createdElem);
        return createdElem;
    }


    private void copyAttributes(Element from, Element to) {
        copyAttributes(from, to, "*", false);
    }


    private Attr copyAttributes(Element from, Element to, String nsFilter, boolean shouldSafe) {
        NamedNodeMap map = from.getAttributes();
        int len = map.getLength();
        for (int i = 0; i < len; i++) {
            Attr attr = (Attr) map.item(i);
            String ns = attr.getNamespaceURI();
            // Filter rules: "*" copies every attribute outside the ix namespace, "nonnull" copies
            // only namespaced ones outside ix, null copies only no-namespace attributes, and any
            // other value copies only attributes in exactly that namespace.
            if (("*".equals(nsFilter) || "nonnull".equals(nsFilter)) ? ((!ixbrlNsURI.equals(ns)) && (!"nonnull".equals(nsFilter) || ns != null)) : ((nsFilter == null && ns == null) || (nsFilter != null && nsFilter.equals(ns)))) {
                String name = attr.getName();
                String value = attr.getValue();
                // With shouldSafe set, the first matching attribute the target already has stops
                // the copy and is returned, so attributes after it are not copied while those
                // before it already were; null means every matching attribute was processed.
                if (shouldSafe) {
                    Attr candidate = to.getAttributeNodeNS(ns, attr.getLocalName());
                    if (candidate != null) {
                        return candidate;
                    }
                }
                // Namespace declarations themselves are skipped here; any other namespaced
                // attribute gets its prefix declared on the target root so the copy stays
                // well-formed.
                if (ns != null && !name.equals("xmlns") && !name.startsWith("xmlns:")) addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                        ns,
                        attr.getPrefix());
                // handle xbrldi:dimension
                if ("http://xbrl.org/2006/xbrldi".equals(from.getNamespaceURI()) && ns == null && "dimension".equals(name)) {
                    addMissingNamespaceForQName(from, to, value);
                }
                // An attribute whose local name is a prefix the target root already binds to this
                // exact value is dropped, so an xmlns:p declaration already on the root is not
                // repeated on the copy.
                String ns2 = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(to.getOwnerDocument().getDocumentElement(), attr.getLocalName());
                if (!((ns2 != null) && ns2.equals(value))) {
                    to.setAttributeNS(ns, name, value);
                }
            }
        }
        return null;
    }


    /**
     * URIs are looked up in the scope of e. One not bound there is declared on the document root.
     * One bound under another prefix gets the requested prefix declared on e. The xml prefix is
     * never declared because it is bound implicitly.
     */
    private void addMissingNamespaceDecl(Element e, String nsURI, String prefix) {
        if ("xml".equals(prefix)) return;
        String p = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(e, nsURI);
        if (p == null) {
            if (prefix == null || prefix.length() == 0) {
                e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/",
                        "xmlns",
                        nsURI);
            } else {
                e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/",
                        "xmlns:" + prefix,
                        nsURI);
            }
        } else if (!p.equals(prefix)) {
            if (prefix == null || prefix.length() == 0) {
                e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", nsURI);
            } else {
                e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, nsURI);
            }
        }
    }


    /**
     * The search starts above parent itself and stops at the first non-element ancestor, returning
     * null if no ix:tuple lies in between.
     */
    private Element getParentTupleElement(Element parent) {
        Node p = parent.getParentNode();
        while (p != null && p.getNodeType() == Node.ELEMENT_NODE) {
            if (ixbrlNsURI.equals(p.getNamespaceURI()) && "tuple".equals(p.getLocalName())) return (Element) p;
            p = p.getParentNode();
        }
        return null;
    }


    /**
     * The id depends on the identity of the object, so the same object always gives the same id
     * within one run.
     */
    private static String createIdValue(Element e) {
        return "IdFact" + System.identityHashCode(e);
    }

    private static String createIdValue(InstanceElement e) {
        return "IdFact" + System.identityHashCode(e);
    }

    /**
     * This never returns normally. It throws the original exception, or a 16403 exception wrapping
     * whatever the handler threw.
     */
    private void fatalError(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.fatalError(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
        throw e;
    }


    /**
     * Processing goes on after the handler returns; only an exception from the handler stops it,
     * wrapped as 16403.
     */
    private void error(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.error(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }


    private void warning(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.warning(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }


    private void information(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.information(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }


    /**
     * Any Throwable from a handler, Errors included, is wrapped so callers only see
     * InlineXBRLException.
     */
    private InlineXBRLException createInlineXBRLExceptionForThrowing(Throwable t) {
        String mes = mesCreator.createMessage(16403,
                new String[0]);
        return new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER,
                mes,
                t);
    }


    /**
     * The root must be html in the XHTML namespace; otherwise fatalError throws and nothing is
     * returned.
     */
    private final Element getRootElement(Document doc) throws InlineXBRLException   {
        Element rootElement = doc.getDocumentElement();
        String localName = rootElement.getLocalName();
        String ns = rootElement.getNamespaceURI();
        if ( !"html".equals(localName) || !"http://www.w3.org/1999/xhtml".equals(ns) ) {
            int errCode = 16388;
            String[] mesParms = new String[] { ns, localName };
            String message = mesCreator.createMessage(errCode, mesParms);
            Object[] params = new Object[] { doc };
            String systemId = getSystemIDofNode(doc, docs, sysIDs);
            fatalError(new InlineXBRLException(errCode, message, params, systemId));
        }
        return rootElement;
    }


    /**
     * Each bad exclude is reported through error(), which returns unless the handler throws, so
     * every offending element is reported.
     */
    private final void checkAllExcludeElementAncestor(Document inDoc)
                                 throws InlineXBRLException  {
        NodeList excludeList = inDoc.getElementsByTagNameNS(ixbrlNsURI, "exclude");
        for(int i = 0, endRange = excludeList.getLength(); i < endRange; i++){
            Node excludeElement = excludeList.item(i);
            if (!checkExcludeElementAncestor(excludeElement)) {
                int errCode = 12295;
                String[] mesParms = new String[] {};
                String message = mesCreator.createMessage(errCode, mesParms);
                Object[] params = new Object[] { excludeElement };
                String systemId = getSystemIDofNode(excludeElement, docs, sysIDs);
                error(new InlineXBRLException(errCode, message, params, systemId));
            }
        }
    }


    /**
     * The walk ends at the document node, whose parent is null, so an exclude with no footnote,
     * nonNumeric or continuation ancestor in the ix namespace fails.
     */
    private final boolean checkExcludeElementAncestor(Node excludeElement) {
        while(true){
            Node parentElement = excludeElement.getParentNode();
            if ( parentElement == null ) return false;
            String parentElementName = parentElement.getLocalName();
            String parentNS = parentElement.getNamespaceURI();
            if ( ("footnote".equals(parentElementName) 
                    || "nonNumeric".equals(parentElementName)
                    || "continuation".equals(parentElementName))
                 && ixbrlNsURI.equals(parentNS)) {
                return true;
            }
            excludeElement = parentElement;
        }
    }


    /**
     * Each list entry is an Element array with the footnote at index 1.
     */
    private final void checkAllFootnoteElementSelfAndAncestor(List footnoteInfList)
                                         throws InlineXBRLException  {
        for(int i = 0, endRange = footnoteInfList.size(); i < endRange; i++){
            Element[] footnoteInf = (Element[])footnoteInfList.get(i);
            Element footnoteElement = footnoteInf[1];
            if (!checkFootnoteElementSelfAndAncestor(footnoteElement)) {
                int errCode = 12305;
                String [] mesParms1 = new String[]{
                    footnoteElement.getAttributeNS(null, "id")};
                String mes = mesCreator.createMessage(errCode,mesParms1);
                String[] attrNames = new String[] { "id" };
                mes += getAttrMessage(footnoteElement, attrNames);

                Object[] mesParms2 = new Object[]{footnoteElement};
                String systemId = getSystemIDofNode(footnoteElement, docs, sysIDs);
                error(new InlineXBRLException(errCode, mes, mesParms2, systemId));
            }
        }
    }


    /**
     * The nearest xml:lang on the footnote or an element ancestor counts. An inherited value is
     * copied onto the footnote itself so later steps find it there. False means no language was
     * found anywhere up to the document.
     */
    private final boolean checkFootnoteElementSelfAndAncestor(Element footnoteElement){
    	Node parentElement = footnoteElement;
        do {
            if (((Element)parentElement).hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang")) {
            	if(!footnoteElement.hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"))
            	    footnoteElement.setAttribute("xml:lang", ((Element)parentElement).getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"));
                return true;
            }
        } while (( parentElement = parentElement.getParentNode() ) != null && parentElement.getNodeType() == Node.ELEMENT_NODE);

        return false;
    }


    /**
     * A sign attribute is optional, but when present only "-" is accepted.
     */
    private final void checkSignAttributeValueOfDenominatorElement(Element denominatorElement)
                                          throws InlineXBRLException {
        if ( ! denominatorElement.hasAttributeNS(null, "sign") ) return;
        String signStrD = denominatorElement.getAttributeNS(null, "sign");
        if ( ! "-".equals(signStrD) ) {
            int errCode = 12408;
            String[] mesParms = new String[] { signStrD };
            Object[] params = new Object[] { denominatorElement, signStrD };
            String[] messages = createErrorMessage(denominatorElement, mesParms, errCode, true);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }


    private final void checkSignAttributeValueOfNumeratorElement(Element numeratorElement)
                                          throws InlineXBRLException{
        if ( ! numeratorElement.hasAttributeNS(null, "sign") ) return;
        String sign = numeratorElement.getAttributeNS(null, "sign");
        if ( ! "-".equals(sign)) {
            int errCode = 12409;
            String[] mesParms = new String[] { sign };
            Object[] params = new Object[] { numeratorElement, sign };
            String[] messages = createErrorMessage(numeratorElement, mesParms, errCode, true);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }


    /**
     * Reported only when the element has a sign attribute and the given sign is non-null and not
     * "-".
     */
    private final void checkSignAttributeValueOfNonFractionElement(Element nonFractionElement, String sign)
                                          throws InlineXBRLException {
        boolean signWasExist = nonFractionElement.hasAttributeNS(null, "sign");
        if ( ! "-".equals(sign) && signWasExist && sign != null ) {
            int errCode = 12345;
            String[] mesParms = new String[] { 
                    nonFractionElement.getAttributeNS(null, "id"),
                    sign };
            Object[] params = new Object[] { nonFractionElement, sign };
            String[] messages = createErrorMessage(nonFractionElement, mesParms, errCode, true);
            String[] attrNames = new String[] { "id" };
            messages[0] += getAttrMessage(nonFractionElement, attrNames);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }


    private final void checkPrefixXbrliAttributesOfFractionElement(List fractionInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = fractionInfList.size(); i < endRange; i++){
            Element[] fractionInf = (Element[])fractionInfList.get(i);
            Element fractionElement = fractionInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(fractionElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12311;
                String[] mesParms1 = new String[]{
                    fractionElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{
                    };
                Object[] params = new Object[] { fractionElement, attrs };
                String[] messages = createErrorMessage(fractionElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(fractionElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }


    private final void checkPrefixXbrliAttributesOfNonFractionElement(List nonFractionInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonFractionInfList.size(); i < endRange; i++){
            Element[] nonFractionInf = (Element[])nonFractionInfList.get(i);
            Element nonFractionElement = nonFractionInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonFractionElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12344;
                String[] mesParms1 = new String[]{
                    nonFractionElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonFractionElement, attrs };
                String[] messages = createErrorMessage(nonFractionElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonFractionElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }


    private final void checkPrefixXbrliAttributesOfNonNumericElement(List nonNumericInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonNumericInfList.size(); i < endRange; i++){
            Element[] nonNumericInf = (Element[])nonNumericInfList.get(i);
            Element nonNumericElement = nonNumericInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonNumericElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12360;
                String[] mesParms1 = new String[]{
                    nonNumericElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonNumericElement, attrs };
                String[] messages = createErrorMessage(nonNumericElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonNumericElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }



  private final void checkPrefixXbrliAttributesOfReferencesElement(List toRefsElementList)
	throws InlineXBRLException {
        for(int i = 0, endRange = toRefsElementList.size(); i < endRange; i++){
            Element toRefsElement = (Element)toRefsElementList.get(i);
            ArrayList attrs = getPrefixXbrliAttributes(toRefsElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12373;
                String refId = toRefsElement.getAttributeNS(null, "id");
                String[] mesParms1 = new String[]{refId};
                String[] mesParms2 = new String[]{};
                Object[] params = new Object[] { toRefsElement, attrs };
                String[] messages = createErrorMessage(toRefsElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(toRefsElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }


    private final void checkPrefixXbrliAttributesOfTupleElement(List nonTupleInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonTupleInfList.size(); i < endRange; i++){
            Element[] nonTupleInf = (Element[])nonTupleInfList.get(i);
            Element nonTupleElement = nonTupleInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonTupleElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12387;
                String refId = nonTupleElement.getAttributeNS(null, "id");
                String[] mesParms1 = new String[]{refId};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonTupleElement, attrs };
                String[] messages = createErrorMessage(nonTupleElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonTupleElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }





   /**
    * Entries are either Element arrays holding the element at index 1, or sets; for a set, the
    * last Element met during iteration is the one checked. The element variable is not reset
    * between entries.
    */
   private final void checkTupleAttrOfTupleElementRefMyselfOrParent(List fractionInfList)
	throws InlineXBRLException {
       Element fractionElement = null;
       for(int i = 0, endRange = fractionInfList.size(); i < endRange; i++){
           if(fractionInfList.get(i) instanceof Element[]) {
               Element[] fractionInf = (Element[]) fractionInfList.get(i);
               fractionElement = fractionInf[1];
           }else if(fractionInfList.get(i) instanceof Set) {
               Set set = (HashSet) fractionInfList.get(i);
               java.util.Iterator iterator = set.iterator();
               while(iterator.hasNext()) {
                   Object element = iterator.next();
                   if(element instanceof Element) {
                       fractionElement = ((Element)element);
                   }
               }
           }
           
           
           if( (fractionElement != null) && !checkTupleElementAncestor(fractionElement, null)){
               int errCode = 12401;
               String[] mesParms1 = new String[]{
                   fractionElement.getAttributeNS(null, "id"),
                   fractionElement.getAttributeNS(null, "tupleRef")
               };
               String[] mesParms2 = new String[]{"id"};
               Object[] params = new Object[] { fractionElement };
               String[] messages = createErrorMessage(fractionElement, mesParms1, errCode, true);
               messages[0] += getAttrMessage(fractionElement, mesParms2);
               error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
           }
       }
   }


   /**
    * Collects every attribute in the XBRL instance namespace; any such attribute on an inline
    * element is reported by the callers.
    */
   private final ArrayList getPrefixXbrliAttributes(Element elem) {
       ArrayList list = new ArrayList();
       NamedNodeMap attrs = elem.getAttributes();
       int len = attrs.getLength();
       for ( int j = 0; j < len; j++ ) {
           Node attr = attrs.item(j);
           final String XBRLI_NS_URI = "http://www.xbrl.org/2003/instance";
           if (XBRLI_NS_URI.equals(attr.getNamespaceURI())) list.add(attr);
       }
       return list;
   }


    /**
     * Returns false when an element's tupleRef equals its own tupleID, or equals the tupleID of an
     * enclosing tuple reached by walking up through direct parents named "ix:tuple". An element
     * without tupleID, or a parent without one, ends the walk with true.
     */
    private final boolean checkTupleElementAncestor(Node self, String foundTupleRef){
       NamedNodeMap nnm = self.getAttributes();
       if(nnm != null) {
           Node attrTID = nnm.getNamedItemNS(null, "tupleID");
           if ( attrTID != null ) {
               if(foundTupleRef == null) {
                   Node attrTR = nnm.getNamedItemNS(null, "tupleRef");
                   if(attrTR != null){
                       if ( attrTR.getNodeValue().equals(attrTID.getNodeValue()) ) return false;
                       if(self.getParentNode().getNodeName().equals( "ix:tuple" ) )
                           if ( !checkTupleElementAncestor(self.getParentNode(), attrTR.getNodeValue()) ) return false;
                   }
               }else {
                   if ( foundTupleRef.equals(attrTID.getNodeValue()) ) return false;
                   if(self.getParentNode().getNodeName().equals( "ix:tuple" ) )
                       if ( !checkTupleElementAncestor(self.getParentNode(), foundTupleRef) ) return false;
               }
           }
       }
       return true;
   }


    /**
     * This method resides to send an error when a transformation is failed.
     *
     * Error Code : 12322 (denominator) 12325 (numerator) 12355 (nonFraction) 12369 (nonNumeric)
     *
     * @param type the localName of target fraction element
     * @param value the element value.
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     * @param o the cause of the failure (not used).
     */
    private final void errorTransformationFailed(String type, String value, String trans, Element e, Throwable o) throws InlineXBRLException {
        String message = "";
        int code = -1;
        // The flag is set before the type is checked, so an unrecognised type marks the failure
        // but reports nothing.
        isTransformationFailed = true;

        if ("denominator".equals(type)) {
            code = 12322;
        } else if ("numerator".equals(type)) {
            code = 12325;
        } else if ("nonFraction".equals(type)) {
            code = 12355;
        } else if ("nonNumeric".equals(type)) {
            code = 12369;
        } else {
            return;
        }
        String[] arg = {"", value, trans};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes take the id of the enclosing element. The
        // nonFraction and nonNumeric codes take the element's own id.
        if (code == 12322 || code == 12325) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        Object[] rElms = {e};
        String[] msg = createErrorMessage(e, arg, code, true);

        // Attribute details are appended to the message text. msg[1] goes into the slot where the
        // other reports place the system identifier.
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }


    /**
     * This method resides to send an error when a negative number has no format attribute.
     * Error Code : 12323 12326 12356
     * 
     * @param type the localName of target fraction element.
     * @param value the element value.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorNegativeNumberWithoutFormatAttribute(String type, String value, Element e) throws InlineXBRLException {

        int code = -1;

        if (type == "denominator") {
            code = 12323;
        } else if (type == "numerator") {
            code = 12326;
        } else if (type == "nonFraction") {
            code = 12356;
        } else {
            return;
        }
        Object[] rElms = {e};

        String[] arg = {"", value};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction code reports
        // the element's own id.
        if (code == 12323 || code == 12326) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }

    
    /**
     * This method resides to send an error when a non-integer number has no format attribute.
     * Error Code : 12416 12417 12418
     * 
     * @param type the localName of target fraction element.
     * @param value the element value.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorNonIntegerNumberWithoutFormatAttribute(String type, String value, Element e) throws InlineXBRLException {

        int code = -1;

        if (type == "denominator") {
            code = 12417;
        } else if (type == "numerator") {
            code = 12418;
        } else if (type == "nonFraction") {
            code = 12416;
        } else {
            return;
        }
        Object[] rElms = {e};

        String[] arg = {"", value};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction code reports
        // the element's own id.
        if (code == 12417 || code == 12418) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }


    /**
     * This method resides to send an error when the format attribute value is invalid.
     * Error Code : 12324 (denominator) 12327 (numerator) 12357 (nonFraction) 12370 (nonNumeric)
     *
     * @param type the localName of target fraction element
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorFormatAttributeValue(String type, String trans, Element e) throws InlineXBRLException {
        String id = "";
        String attrsInfo = "";
        int code = -1;

        if (type == "denominator") {
            code = 12324;
        } else if (type == "numerator") {
            code = 12327;
        } else if (type == "nonFraction") {
            code = 12357;
        } else if (type == "nonNumeric") {
            code = 12370;
        } else {
            return;
        }
        String[] arg = {"", trans};

        Object[] rElms = {e};

        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction and
        // nonNumeric codes report the element's own id.
        if (code == 12324 || code == 12327) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;
        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));
    }


    /**
     * This method resides to send an error when the format attribute value is invalid.
     *
     * Error Code : 12324 (denominator) 12327 (numerator) 12357 (nonFraction) 12370 (nonNumeric)
     *
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorFormatAttributeValue(String trans, Element e) throws InlineXBRLException {
        String id = "";
        String attrsInfo = "";

        int code = -1;

        // This overload takes the type from the element's local name instead of a caller argument.
        // It maps to the same codes.
        String type = e.getLocalName();
        if ("denominator".equals(type)) {
            code = 12324;
        } else if ("numerator".equals(type)) {
            code = 12327;
        } else if ("nonFraction".equals(type)) {
            code = 12357;
        } else if ("nonNumeric".equals(type)) {
            code = 12370;
        } else {
            return;
        }
        String[] arg = {"", trans};

        Object[] rElms = {e};
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The other codes report the
        // element's own id.
        if (code == 12324 || code == 12327) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;
        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));
    }


    /* 
     * This method checks that there is only one each of descendant denominator
     * and numerator for the same fraction element.
     * Error Code : 12307, 12308, 12309, 12310
     *
     * @param nodeList the list of elements.
     */
    private final void checkAllFractionElementSelfAndDescendant(List nodeList) throws InlineXBRLException {

        // The number of numerator and denominator must be 1
        String nilValue;
        for (int i = 0, size = nodeList.size(); i < size; i++) {
            Element fraction;
            Object tmpFraction = nodeList.get(i);
            // Entries may be element arrays, and then the element at index 1 is checked as the
            // fraction. Entries that are neither an array nor an element are skipped.
            if (tmpFraction instanceof Element[]) {
                fraction = ((Element[]) tmpFraction)[1];
            } else if (tmpFraction instanceof Element) {
                fraction = (Element) tmpFraction;
            } else {
                continue;
            }
            // getElementsByTagNameNS matches descendants at any depth, not only children, so the
            // numerator and denominator of a fraction nested inside this one are counted here too.
            List denominator = getElementsByTagNameNS(fraction, ixbrlNsURI, "denominator");
            List numerator = getElementsByTagNameNS(fraction, ixbrlNsURI, "numerator");

            // <fraction> must not have child element except denominator and numerator
            List otherElms = getFractionDescendantOtherIxbrlElements(fraction);
            nilValue = fraction.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (("true".equals(nilValue)) || ("1".equals(nilValue))) { // A nil fraction must be empty, so the denominator/numerator checks are skipped
                // hasChildNodes counts text nodes as well, so a nil fraction holding only
                // whitespace still raises 12309.
                if (fraction.hasChildNodes()) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12309, true);
                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_HAS_UNNECESSARY_CHILD, msg[0], elmArray, msg[1]));
                }
            } else {
                if (denominator.size() != 1) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12307, true);
                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_HAS_INCORRECT_DENOMINATOR, msg[0], elmArray, msg[1]));
                }

                if (numerator.size() != 1) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12308, true);

                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_HAS_INCORRECT_NUMERATOR, msg[0], elmArray, msg[1]));
                }

                // <fraction> must not have other element
                if (otherElms.size() > 0) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12310, true);

                    String attrsInfo = "";
                    String[] name = {};
                    // The offending elements are passed as a list after the fraction itself.
                    Object[] elmArray = {fraction, otherElms};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_UNNECESSARY_CHILD_ELEMENT, msg[0], elmArray, msg[1]));
                }
            }

        }
    }


    private List getElementsByTagNameNS(Element ele, String namespaceURI,
            String localName) {
        // Copies the live NodeList into a List so later DOM changes do not alter the result.
        NodeList children = ele.getElementsByTagNameNS(namespaceURI, localName);

        List ref = new ArrayList();
        int length = children.getLength();

        for (int i = 0; i < length; i++) {
            ref.add(children.item(i));
        }
        return ref;
    }


    private List getFractionDescendantOtherIxbrlElements(Element ele) {
        // The "*" wildcard returns every element of the Inline XBRL namespace below this fraction,
        // in document order.
        NodeList children = ele.getElementsByTagNameNS(ixbrlNsURI, "*");
        List ref = new ArrayList();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Element child = (Element) children.item(i);
            String elmName = child.getLocalName();
            if (("denominator".equals(elmName)) || ("numerator".equals(elmName))) {
                continue;
            } else if (("fraction".equals(elmName)) && ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI))) {
                continue;
            } else {
                ref.add(children.item(i));
            }
        }
        return ref;
    }


    /**
     * This method checks that the header element is not inside the xhtml head element.
     * Error Code : 12336
     *
     * @param node the header node.
     */
    private final void checkHeaderElementAncestor(Node node) throws InlineXBRLException {
        Node parent = node.getParentNode();
        // The walk ends at the first non-element ancestor, the Document. At most one error is
        // reported, for the nearest xhtml head.
        while (parent != null) {
            if (parent.getNodeType() == Node.ELEMENT_NODE) {
                String localName = parent.getLocalName();
                String namespace = parent.getNamespaceURI();

                // header must not be a descendant of the xhtml head element
                if ("head".equals(localName) && "http://www.w3.org/1999/xhtml".equals(namespace)) {
                    int code = 12336;
                    String[] arg = {};
                    String errmes = mesCreator.createMessage(code, arg);

                    Object[] rElm = {node};
                    String systemId = getSystemIDofNode(node, docs, sysIDs);

                    this.error(new InlineXBRLException(code, errmes, rElm, systemId));
                    return;
                }
                parent = parent.getParentNode();
            } else {
                break;
            }
        }
    }


    /**
     * This method checks the child element of header in inline XBRL element
     * such as hidden and resources.
     *
     * Error Code : 12337 / 12338
     *
     * @param headerNode the node of header element
     */
    private final void checkHeaderElementChild(Node headerNode) throws InlineXBRLException {
        NodeList childList = headerNode.getChildNodes();
        String name;

        String childUri;
        int length = childList.getLength();

        int countHidden = 0;
        int countResources = 0;

        for (int i = 0; i < length; i++) {
            Node n = childList.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) n;
                name = e.getLocalName();
                childUri = e.getNamespaceURI();

                // Only direct element children in the Inline XBRL namespace are counted. Zero or
                // one of each is accepted.
                if (ixbrlNsURI.equals(childUri)) {
                    if ("hidden".equals(name)) {
                        countHidden++;
                    } else if ("resources".equals(name)) {
                        countResources++;
                    }
                }
            }
        }
        // One error is reported per kind, however many extra copies there are.
        if (countHidden > 1) {
            int errmesCode = 12337;
            String[] arg = {};

            String errmes = mesCreator.createMessage(errmesCode, arg);
            Object[] rElm = {headerNode};
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);
            this.error(new InlineXBRLException(errmesCode, errmes, rElm, systemId));
        }
        if (countResources > 1) {
            int errmesCode = 12338;
            String[] arg = {};
            String errmes = mesCreator.createMessage(errmesCode, arg);

            Object[] rElm = {headerNode};
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);
            this.error(new InlineXBRLException(errmesCode, errmes, rElm, systemId));
        }

    }


    /**
     * This method checks whether or not header element has the parent element
     * which is described correctly.
     *
     * Error Code : 4098
     *
     * @param headerNode the node of header element
     */
    private final void checkHeaderElementParent(Node headerNode) throws InlineXBRLException {
        boolean warningFlag = true;
        Element parent = (Element) headerNode.getParentNode();
        String depend = "";
        if (parent != null) {
            depend = parent.getLocalName();
            String parentUri = parent.getNamespaceURI();

            // header should be inside an xhtml div with "display:none"
            if ("div".equals(depend) && "http://www.w3.org/1999/xhtml".equals(parentUri)) {
                String styleAtt = parent.getAttributeNS(null, "style");
                if (styleAtt != null && styleAtt.length() > 0) {
                    // All whitespace is removed before matching, so "display : none" is found as
                    // "display:none". The match is case-sensitive.
                    styleAtt = styleAtt.replaceAll("\\s+", "");
                    styleAtt = styleAtt.trim();

                    // Only the first occurrence is examined. It is accepted when it sits at the
                    // start or right after ';', and at the end or right before ';'. For example
                    // "color:red;display:none;" is accepted, while "xdisplay:none" and
                    // "display:nonex" warn.
                    int indexHeadMustBe = styleAtt.indexOf("display:none");
                    boolean indexHeadMustBePre = true;
                    boolean indexHeadMustBePost = true;
                    if (indexHeadMustBe != -1) {
                        // check before signature
                        if (indexHeadMustBe > 0 && styleAtt.charAt(indexHeadMustBe - 1) != ';') {
                            indexHeadMustBePre = false;
                        }
                        // check end of signature
                        if (styleAtt.length() > indexHeadMustBe + "display:none".length()
                                && styleAtt.charAt(indexHeadMustBe + "display:none".length()) != ';') {
                            indexHeadMustBePost = false;
                        }

                        if (indexHeadMustBePre && indexHeadMustBePost) {
                            warningFlag = false;
                        }
                    }
                }
            }
        }
        // An absent parent, a parent that is not an xhtml div, an empty style, or no accepted
        // "display:none" all lead to warning 4098. This is a warning, not an error.
        if (warningFlag) {
            int code = 4098;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            Object[] rElm = {headerNode};
            // System identifier
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }

    }


    /**
     * Execute check parent of hidden, references and resources element.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param doc xhtml document.
     */
    private final void checkAllParentHeaderElement(Document doc) throws InlineXBRLException {

        // Each kind is checked on its own, and every misplaced element gets its own error.
        checkAllParentHeaderElementSub(doc, "hidden");
        checkAllParentHeaderElementSub(doc, "references");
        checkAllParentHeaderElementSub(doc, "resources");
    }


    /**
     * check parent (must be header element ) of each target element for check
     * parent of header.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param doc xhtml document.
     * @param key the target element for check.
     */
    private final void checkAllParentHeaderElementSub(Document doc, String key) throws InlineXBRLException {
        NodeList nodeList = doc.getElementsByTagNameNS(ixbrlNsURI, key);
        int size = nodeList.getLength();
        for (int i = 0; i < size; i++) {
            Node target = nodeList.item(i);
            Node parent = target.getParentNode();

            String parentName = parent.getLocalName();
            String parentNS = parent.getNamespaceURI();
            // The parent must be header in the current Inline XBRL namespace. A header element
            // from the other Inline XBRL namespace does not qualify.
            if (!"header".equals(parentName) || !this.ixbrlNsURI.equals(parentNS)) {
                errorParentHeaderElement(key, (Element) target);
            }
        }
    }


    /**
     * Send error message, if parent element of the target element is not header.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param key the target element for check.
     * @param e target element which has an error.
     */
    private final void errorParentHeaderElement(String key, Element e) throws InlineXBRLException {
        int code = -1;
        if (key == "hidden") {
            code = 12340;
        } else if (key == "references") {
            code = 12372;
        } else if (key == "resources") {
            code = 12384;
        } else {
            return;
        }

        String[] arg = {key, e.getAttributeNS(null, "id")};
        Object[] rElm = {e};

        String[] msg = createErrorMessage(e, arg, code, true);
        String[] attrName = {"id"};
        String attrsInfo = getAttrMessage(e, attrName);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElm, msg[1]));

    }


    /**
     * This method checks to see whether or not a DOCTYPE declaration is
     * contained in a XHTML file. If so, it sends warning.
     *
     * Error Code : 4099
     *
     * @param doc document
     */
    private final void checkDoctypeDecl(Document doc) throws InlineXBRLException {
        DocumentType doctypeNode = doc.getDoctype();
        if (doctypeNode != null) {
            int code = 4099;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            // The document itself is the related node, since the DOCTYPE belongs to it.
            Object[] rElm = {doc};
            // System identifier
            String systemId = getSystemIDofNode(doc, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }
    }


    /**
     * This method checks the decimals and precision attribute in "nonFraction"
     * element. Error Code : 12342 / 12343
     *
     * @param nodeList the node list
     */
    private final void checkAllNonFractionElementSelf(List nodeList) throws InlineXBRLException {
        String decimalsAtt;
        String precisionAtt;
        String nilAtt;
        for (int i = 0, size = nodeList.size(); i < size; i++) {
            Element fraction;
            Object tmpFraction = nodeList.get(i);
            if (tmpFraction instanceof Element[]) {
                fraction = ((Element[]) tmpFraction)[1];
            } else if (tmpFraction instanceof Element) {
                fraction = (Element) tmpFraction;
            } else {
                continue;
            }

            decimalsAtt = fraction.getAttributeNS(null, "decimals");
            precisionAtt = fraction.getAttributeNS(null, "precision");
            nilAtt = fraction.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Records which of decimals, precision and nil are present. This list goes into the
            // exception next to the element.
            ArrayList elements = new ArrayList();
            if ((decimalsAtt != null) && (decimalsAtt.length() > 0)) {
                elements.add("decimals");
            }
            if ((precisionAtt != null) && (precisionAtt.length() > 0)) {
                elements.add("precision");
            }
            if ((nilAtt != null) && (nilAtt.length() > 0)) {
                elements.add("nil");
            }

            // A nil value is "true" or "1", the two true forms of xsd:boolean. A nil nonFraction
            // may carry neither decimals nor precision.
            if ("true".equals(nilAtt) || "1".equals(nilAtt)) {
                if ((decimalsAtt != null && decimalsAtt.length() > 0) || (precisionAtt != null && precisionAtt.length() > 0)) {

                    String[] arg = {fraction.getAttributeNS(null, "id")};
                    Object[] rElms = {fraction, elements};
                    String[] msg = createErrorMessage(fraction, arg, 12343, true);
                    String[] attrName = {"id"};
                    String attrsInfo = getAttrMessage(fraction, attrName);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_MORE_REQUIRED_ACCURACY_ATTRIBUTE, msg[0], rElms, msg[1]));
                }
            } else {
                // A non-nil nonFraction needs exactly one of decimals and precision. 12342 is
                // raised when both are missing or both are present.
                if ((decimalsAtt == null || decimalsAtt.length() == 0) && (precisionAtt == null || precisionAtt.length() == 0) || (decimalsAtt != null && decimalsAtt.length() > 0) && (precisionAtt != null && precisionAtt.length() > 0)) {

                    String[] arg = {fraction.getAttributeNS(null, "id")};
                    Object[] rElms = {fraction, elements};
                    String[] msg = createErrorMessage(fraction, arg, 12342, true);
                    String[] attrName = {"id"};
                    String attrsInfo = getAttrMessage(fraction, attrName);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ACCURACY_ATTRIBUTE, msg[0], rElms, msg[1]));
                }
            }

        }
    }


    private boolean isAncestorElmentFound(Element elm, String namespace, String targetName) {
        boolean isFound = false;
        Node parent = elm.getParentNode();
        while (parent != null) {
            // The search stops at the Document node and returns false if no matching ancestor
            // element exists.
            if (parent.getNodeType() == Node.ELEMENT_NODE) {
                if (namespace.equals(parent.getNamespaceURI()) && targetName.equals(parent.getLocalName())) {
                    isFound = true;
                    break;
                }
                parent = parent.getParentNode();
            } else {
                break;
            }
        }
        return isFound;
    }


    /**
     * Check elements inside element of references defined in inline XBRL
     * namespace
     *
     * Error Code : 12552 / 12374
     *
     * @param resourcesElements the elements to check
     * @param targetName the name of the target used in the messages
     * @throws InlineXBRLException
     */
    private final void checkReferencesElementAttribute(Element[] resourcesElements, String targetName) throws InlineXBRLException {
        /**
         * 1. The id attribute MUST appear on only one of the elements.
         * 2. Attribute with same (Local name, Uri) MUST be only one among
         * the elements.
         */
        Element e;
        int size = resourcesElements.length;

        HashMap attName = new HashMap();
        Attr attribute;
        String name;
        String attUri;
        String hashKey;
        NamedNodeMap attributes;
        ArrayList list;
        ArrayList nullRef = new ArrayList();
        boolean isId = false;

        int length = 0;

        for (int i = 0; i < size; i++) {
            e = resourcesElements[i];
            attributes = e.getAttributes();
            length = attributes.getLength();
            for (int j = 0; j < length; j++) {
                attribute = (Attr) attributes.item(j);
                name = attribute.getLocalName();
                attUri = attribute.getNamespaceURI();
                // Only namespaced attributes outside the Inline XBRL namespace are grouped, keyed
                // by namespace and local name. Unqualified attributes other than id are not
                // tracked.
                if (attUri != null && attUri.length() > 0) {
                    if (!ixbrlNsURI.equals(attUri)) {
                        hashKey = getUniversalName(name, attUri);
                        if (attName.containsKey(hashKey)) {
                            ((ArrayList) attName.get(hashKey)).add(e);
                        } else {
                            list = new ArrayList();
                            list.add(e);
                            attName.put(hashKey, list);
                        }
                    }
                } else {
                    if ("id".equals(name)) {
                        nullRef.add(e);
                        // The first id seen is allowed. Every later id on any of the elements
                        // raises its own 12552.
                        if (isId) {
                            String errMessageArg[] = {targetName};
                            // The whole element set is reported, because the duplicate id involves
                            // all of them.
                            Object[] rElms = {Arrays.asList(resourcesElements)};
                            String[] msg = createErrorMessage(e, errMessageArg, 12552, true);
                            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_DOCUMENT_HAS_PLURAL_REFERENCES_ELEMENTS_WITH_ID_ATTRIBUTE, msg[0], rElms, msg[1], "Inline XBRL Part1. Section 12.1.2"));
                        }
                        isId = true;
                    }
                }
            }
        }

        Iterator itr = attName.entrySet().iterator();

        Map.Entry set;
        boolean isError;
        final String NS_XMLNS = "http://www.w3.org/2000/xmlns/";

        while (itr.hasNext()) {
            set = (Map.Entry) itr.next();
            hashKey = (String) set.getKey();
            isError = false;

            list = (ArrayList) set.getValue();
            if (list.size() > 1) {
                // Under the 2013 namespace, repeated namespace declarations are allowed. Any other
                // repeated attribute key is an error. Under other namespaces every repeat is an
                // error. This relies on the key starting with "{" + namespace + "}".
                if ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
                    if (!hashKey.startsWith("{" + NS_XMLNS + "}")) {
                        isError = true;
                    }
                } else {
                    isError = true;
                }
                if (isError) {
                    String errMessageArg[] = {targetName, hashKey};
                    Object[] rElms = {list};
                    String msg = mesCreator.createMessage(12374, errMessageArg);

                    // This report carries no system identifier, unlike the other errors in this
                    // class.
                    this.error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_REFERENCES_ELEMENTS_HAS_PLURAL_SAME_OTHER_ATTRIBUTE, msg, rElms));
                }
            }
        }
    }


    /**
     * Check that a version attribute of "HTML", if present, MUST be the
     * Inline XBRL schema public identifier.
     *
     * Error Code : 12403
     *
     * @param htmlElement the html element.
     */
    private final void checkVersionAttributeOfHtmlElement(Element htmlElement) throws InlineXBRLException {
        String versionAttribute;

        if ((versionAttribute = htmlElement.getAttributeNS(null, "version")) != null) {
            // getAttributeNS gives an empty string when the attribute is absent, so only a
            // non-empty version that differs from the public identifier raises 12403.
            if ((versionAttribute.length() > 0) &&
                (!getInlineXBRLSchemaPublicIdentifier().equals(versionAttribute))) {
                int code = 12403;
                String[] arg = {};
                String errmes = mesCreator.createMessage(code, arg);

                Object[] rElm = {htmlElement};
                // System identifier
                String systemId = getSystemIDofNode(htmlElement, docs, sysIDs);

                error(new InlineXBRLException(code, errmes, rElm, systemId));
            }
        }
    }


    /**
     * Returns the public identifier of the Inline XBRL schema for the current
     * Inline XBRL namespace (1.0 by default).
     */
    private String getInlineXBRLSchemaPublicIdentifier() {
        if ("http://www.xbrl.org/2008/inlineXBRL".equals(ixbrlNsURI)) {
            return "-//XBRL International//DTD XHTML Inline XBRL 1.0//EN";
        }
        if ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
            return "-//XBRL International//DTD XHTML Inline XBRL 1.1//EN";
        }
        // An unrecognised namespace falls back to the 1.0 identifier.
        return "-//XBRL International//DTD XHTML Inline XBRL 1.0//EN";
    }


    /**
     * Check namespace declaration of XHTML
     *
     * Error Code : 4100
     *
     * @param htmlElement the html element.
     */
    private final void checkXhtmlNamespaceDeclaration(Element htmlElement) throws InlineXBRLException {
        boolean namespacePreflag = false;
        NamedNodeMap attributes = htmlElement.getAttributes();
        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getNodeName();
            String value = attribute.getNodeValue();
            // Only an unprefixed "xmlns" attribute on html with exactly the XHTML URI counts. A
            // prefixed declaration still raises warning 4100.
            if ("xmlns".equals(name) && "http://www.w3.org/1999/xhtml".equals(value)) {
                namespacePreflag = true;
                break;
            }
        }

        if (!namespacePreflag) {
            int code = 4100;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            Object[] rElm = {htmlElement};
            // System identifier
            String systemId = getSystemIDofNode(htmlElement, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }
    }


    private final void checkDuplicateElements(int code, String name, List list) throws InlineXBRLException {
        // Delegates with the fourth argument fixed to false.
        checkDuplicateElements(code, name, list, false);
    }

	
    /**
     * Store inline XBRL element and the value after applying the text transformation.<br>
     * 1. If it found elements of same fact, list up them
     * 2. Confirm whether this elements are duplicated to target
     * 3. The elements to be confirmed contain only numeric value, it converts to the value of the smallest decimals,
     *    and confirm them as the same or not.
     */
	private final void checkDuplicateElements(int factType, String factName, List matchedElement, boolean isNonNumeric) throws InlineXBRLException {
		// keyList maps each grouping key to a map from inline XBRL element to its transformed
		// value.
		HashMap keyList = new HashMap();
		boolean isDuplicateElement = analyzeDuplicateElements(factType, factName, matchedElement, keyList, isNonNumeric);
		// The property is read on every call, after the grouping is built. When it is "true" in
		// any letter case, neither warnings nor information messages are raised.
		boolean isSkip = "true".equalsIgnoreCase(System.getProperty(SKIP_DUPLICATE_ELEMENTS_CEHCK));
		if (isDuplicateElement && !isSkip) {
			Iterator values = keyList.values().iterator();
			while (values.hasNext()) {
				HashMap value = (HashMap)values.next();
				boolean isError = false;
				// A group holding a single element is not a duplicate and yields no message.
				if (value.size() > 1) {
					Iterator hasMap = value.entrySet().iterator();
					// Only the first entry the HashMap yields decides which comparison applies to
					// the whole group, because the grouping key does not hold the element's local
					// name.
					Map.Entry entry = (Map.Entry)hasMap.next();
					// separate nonFraction from the other facts
					if (!"nonFraction".equals(((Node)entry.getKey()).getLocalName())) {
						// if non numeric or fraction
						hasMap = value.entrySet().iterator();
						// Values compare as exact strings, so "" from a nil fact differs from any
						// text, and "3/4" differs from "6/8".
						String preVal = null;
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String newVal = (String)entry.getValue();
							if (preVal == null) {
								preVal = newVal;
							} else {
								if (!preVal.equals(newVal)) {
									isError = true;
									break;
								}
							}
						}
					} else {
						// if nonFraction
						// (1)Get minimum decimals among the set
						hasMap = value.entrySet().iterator();
						// The smallest decimals in the group sets the precision for every member,
						// for example decimals -3 and -6 give -6 for both values. An absent
						// decimals attribute reads as an empty string, which fails parsing and is
						// ignored along with INF.
						int decimalsMin = 0;
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String dec = ((Element)entry.getKey()).getAttributeNS(null, "decimals");
							if (dec != null && !dec.equals("INF")) {
								try {
									int intDec = Integer.parseInt(dec);
									if (intDec < decimalsMin) {
										decimalsMin = intDec;
									}
								} catch (NumberFormatException e) {
									// Don't compare if decimals is invalid
								}
							}
						}
						// (2)Compare the values converted with the decimals found by (1)
						hasMap = value.entrySet().iterator();
						BigDecimal preVal = null;
						String decimal = Integer.toString(decimalsMin);
						while (hasMap.hasNext()) {
							entry = (Map.Entry)hasMap.next();
							String newStrVal = (String)entry.getValue();
							try {
								// new BigDecimal("") throws NumberFormatException, so nil facts
								// (value "") and text such as "1,000" drop out of the comparison
								// instead of raising a warning.
								BigDecimal newVal = InstanceUtils.convertDecimal(new BigDecimal(newStrVal), decimal, 4);
								if (preVal == null) {
									preVal = newVal;
								} else {
									// BigDecimal.equals also compares scale, so 1.0 and 1.00 count
									// as different here; two values match only when the conversion
									// gives them the same scale.
									if (!preVal.equals(newVal)) {
										isError = true;
										break;
									}
								}
							} catch (NumberFormatException e) {
								// If value is invalid, don't compare
							}
						}
					}
					
					// After the loops, entry holds the last element visited, or the one where a
					// mismatch stopped the loop. The group shares contextRef, unitRef and target
					// up to surrounding whitespace, so any member serves for the message. The name
					// reported is that element's raw prefixed value.
					String[] attr = getInlineXbrlElementAttribute((Element)entry.getKey());
					String[] params = new String[]{factName, attr[0], attr[1]};
					int code = 0;
					String description = null;
					if (isError) {
						code = 4102;
						description = mesCreator.createMessage(code, params);
						// getAttributeNS gives an empty string for an absent attribute, so unitRef
						// and target are appended only when present.
						if (attr[2] != null && attr[2].length() > 0) {
							description += ", @unitRef='" + attr[2] + "'";
						}
						if (attr[3] != null && attr[3].length() > 0) {
							description += ", @target='" + attr[3] + "'";
						}
						
						// The warning carries the element-to-value map so every conflicting value
						// can be shown. The information message below carries only the set of
						// elements.
						Object[] exceptionInfo = {value};
						warning(new InlineXBRLException(code, description, exceptionInfo, (String)null));
					} else {
						code = 20481;
						description = mesCreator.createMessage(code, params);
						if (attr[2] != null && attr[2].length() > 0) {
							description += ", @unitRef='" + attr[2] + "'";
						}
						if (attr[3] != null && attr[3].length() > 0) {
							description += ", @target='" + attr[3] + "'";
						}
						Object[] exceptionInfo = {value.keySet()};
						information(new InlineXBRLException(code, description, exceptionInfo, (String)null));
					}
				}
			}
		}
	}

	
    /**
     * Groups the facts by name, context, unit, target and parent tuple into the output map.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factName Fact kind (nonFraction, nonNumeric or fraction)
     * @param matchedElement List of the facts to check.
     * @param keyList HashMap to output.
     * @return boolean Whether it is a duplicated element or not
     */
    private final boolean analyzeDuplicateElements(int factType, String factName, List matchedElement, HashMap keyList) {
    	// Language is left out of the key here.
    	return analyzeDuplicateElements(factType, factName, matchedElement, keyList, false);
    }

	
    /**
     * Groups the facts by name, context, unit, target and parent tuple into the output map.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factName Fact kind (nonFraction, nonNumeric or fraction)
     * @param matchedElement List of the facts to check.
     * @param keyList HashMap to output.
     * @param isNonNumeric true to include xml:lang in the key
     * @return boolean Whether it is a duplicated element or not
     */
    private final boolean analyzeDuplicateElements(int factType, String factName, List matchedElement, HashMap keyList, boolean isNonNumeric) {
    	boolean isDuplicateElement = false;
        int elementCount = matchedElement.size();
        for (int elementIndex = 0; elementIndex < elementCount; elementIndex++) {
        	Object factElement = matchedElement.get(elementIndex);
        	Element elem = getInlineXbrlElement(factType, factElement);
        	String value = getTransformedValue(factType, factName, factElement);
        	// exclude the elements without a value
        	if (value != null) {
        		String key = getHashKeyForCheckingDuplicateElements(elem, isNonNumeric);
        		// The flag turns true only when a second element joins an existing key. Values are
        		// stored per element, so the same element seen twice overwrites its own entry.
        		if (keyList.containsKey(key)) {
        			HashMap valueInfo = (HashMap)keyList.get(key);
        			valueInfo.put(elem, value);
        			isDuplicateElement = true;
        		} else {
        			HashMap element = new HashMap();
        			element.put(elem, value);
        			keyList.put(key, element);
        		}
        	}
        }
		return isDuplicateElement;
    }


    /**
     * Gets the inline XBRL element from an element of matched list.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param factElement Element of the matched list
     * @return Inline XBRL element
     */
    private final Element getInlineXbrlElement(int factType, Object factElement) {
    	Element elem = null;
		// In a pair, index 1 holds the inline XBRL element and index 0 the XBRL element it
		// produced. Every pair list in this class uses this layout.
		if (factType == 0) {
			Element[] matched = (Element[])factElement;
			elem = matched[1];
		} else {
			// HashSet order is undefined, so the set should hold a single Element. The result is
			// null when it holds none.
			Iterator factIterator = ((HashSet)factElement).iterator();
			while (factIterator.hasNext()) {
				Object matched = factIterator.next();
				if (matched instanceof Element) {
					elem = (Element)matched;
					break;
				}
			}
		}
		return elem;
    }

    
    /**
     * Gets the value which applied specified transformation of inline XBRL format.<br>
     * <br>
     * @param factType 0: pairs of elements, otherwise sets holding an inline XBRL element and an instance element
     * @param name Fact kind (nonFraction, nonNumeric or fraction)
     * @param factElement Element of the matched list
     * @return Value of post transformation of inline XBRL format
     */
    private final String getTransformedValue(int factType, String name, Object factElement) {
    	String value = null;
		if (factType == 0) {
			Element matched = ((Element[])factElement)[0];
			if (matched == null) {
				return null;
			} else {
				String nil = matched.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
				// Both lexical forms of xsd:boolean true count as nil. Nil facts get an empty
				// string, so they still group and compare unequal to any non-empty value.
				if ("true".equals(nil) || "1".equals(nil)) {
					value = "";
				} else if (name == "nonFraction" || name == "nonNumeric"){
					// get text as it is.
					value = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(matched);
				} else if (name == "fraction"){
					// The numerator and denominator are searched as descendants in the XBRL
					// instance namespace, and exactly one of each is required. Numerator 3 and
					// denominator 4 give "3/4", with no reduction.
					NodeList numerators = matched.getElementsByTagNameNS("http://www.xbrl.org/2003/instance", "numerator");
					if (numerators.getLength() != 1) {
						return null;
					}
					Element numerator = (Element)numerators.item(0);
					NodeList denominators = matched.getElementsByTagNameNS("http://www.xbrl.org/2003/instance", "denominator");
					if (denominators.getLength() != 1) {
						return null;
					}
					Element denominator = (Element)denominators.item(0);
                    String numText = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numerator);
                    String denoText = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominator);
					value = numText + "/" + denoText;
				}
			}
		} else {
			Iterator factIterator = ((HashSet)factElement).iterator();
			while (factIterator.hasNext()) {
				Object matched = factIterator.next();
				// Only the first InstanceElement in the set is read. The fraction text is built
				// numerator first, as in the DOM branch, so both branches yield the same "n/d"
				// form.
				if (matched instanceof InstanceElement) {
					InstanceElement instanceElement = (InstanceElement)matched;
					if (((UserElement)instanceElement).isNil()) {
						value = "";
					} else if (name == "nonFraction"){
						value = ((NumericItem)instanceElement).getSpecifiedValue();
					} else if (name == "nonNumeric"){
						value = ((NonNumericItem)instanceElement).getSpecifiedValue();
					} else if (name == "fraction"){
						BigDecimal den = ((NumericItem)instanceElement).getDenominator();
						BigDecimal num = ((NumericItem)instanceElement).getNumerator();
						value = num.toString() + "/" + den.toString();
					}
					break;
				}
			}
		}
		return value;
    }

    
    /**
     * Get the name that added namespace url to local name.<br>
     * <br>
     * @param localName Local name
     * @param nsURI Namespace URI
     * @return Added fully-qualified name.
     */
    private final String getUniversalName(String localName, String nsURI){
    	String uName = null;
    	if (nsURI == null || nsURI.length() <= 0) {
    		uName = localName;
    	} else {
    		// This is Clark notation: local name Sales in namespace N gives "{N}Sales". A null or
    		// empty namespace leaves the bare local name.
    		uName = "{" + nsURI + "}" + localName;
    	}
    	return uName;
    }

    
    /**
     * Gets the hash key of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @return inline XBRL Hash key of elements
     */
    private final String getHashKeyForCheckingDuplicateElements(Element ixbrlElement) {
    	// Language is left out of the key here.
    	return getHashKeyForCheckingDuplicateElements(ixbrlElement, false);
    }

    
    /**
     * Gets the hash key of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @param isNonNumeric true to include xml:lang in the key
     * @return inline XBRL Hash key of elements
     */
    private final String getHashKeyForCheckingDuplicateElements(Element ixbrlElement, boolean isNonNumeric) {
    	StringBuilder keyBuffer = new StringBuilder();
    	
    	// The prefix is resolved to its namespace so two prefixes bound to one namespace give the
    	// same key. An unprefixed name is looked up with an empty prefix.
    	String name = ixbrlElement.getAttributeNS(null, "name");
    	if (name != null && name.length() > 0) {
			int nameSplitIndex = name.indexOf(':');
			String localName = null;
			String qName = null;
			if (nameSplitIndex == -1) {
			    localName = name;
			    qName = "";
			} else {
			    qName = name.substring(0, nameSplitIndex);
			    localName = name.substring(nameSplitIndex + 1);
			}
			name = getUniversalName(localName, com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(ixbrlElement, qName));
    	}
    	// Absent attributes read as empty strings, so trim never sees null, and a missing unitRef
    	// keys the same as an empty one.
    	String contextRef = ixbrlElement.getAttributeNS(null, "contextRef").trim();
    	String unitRef = ixbrlElement.getAttributeNS(null, "unitRef").trim();
    	String target = ixbrlElement.getAttributeNS(null, "target").trim();
    	
    	String parentHashCode = null;
    	// The parent tuple's hash code keeps facts under different tuples apart. Facts outside any
    	// tuple share the text "null" in this slot.
    	Element parent = tupleManager.getParentElement(ixbrlElement);
    	if (parent != null) {
    		parentHashCode = Integer.toString(parent.hashCode());
    	}
    	
    	if (isNonNumeric) {
        	String lang = getLangAttribute(ixbrlElement);
        	// Key layout is name|contextRef|unitRef|target|lang|parent, for example
        	// "{N}Note|c1|||en|null". Language is added only for nonNumeric facts, so the same
        	// text in two languages is not a duplicate.
        	keyBuffer.append(name).append('|').append(contextRef).append('|').append(unitRef).append('|').append(target).append('|').append(lang).append('|').append(parentHashCode);
    	} else {
        	keyBuffer.append(name).append('|').append(contextRef).append('|').append(unitRef).append('|').append(target).append('|').append(parentHashCode);
    	}
    	return keyBuffer.toString();
	}

    
    /**
     * Gets the nearest xml:lang of the element or its ancestors.<br>
     */
    private String getLangAttribute(Element element) {
        // The walk stops at the first non-element parent, such as the document node. With no
        // xml:lang on the element or any ancestor, the result is an empty string, which keys like
        // any other language.
        Node n = element;
        do {
            if (((Element)n).hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang")) {
                return ((Element)n).getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
            }
            n = n.getParentNode();
        } while (n != null && n.getNodeType() == Node.ELEMENT_NODE);
        return "";
    }


    /**
     * Gets the attribute of inline XBRL element.<br>
     * <br>
     * @param ixbrlElement inline XBRL element
     * @return Attribute of inline XBRL element (Name,contextRef,unitRef,target)
     */
    private final String[] getInlineXbrlElementAttribute(Element ixbrlElement) {
		String target = ixbrlElement.getAttributeNS(null, "target");
		String name = ixbrlElement.getAttributeNS(null, "name");
		String contextRef = ixbrlElement.getAttributeNS(null, "contextRef");
		String unitRef = ixbrlElement.getAttributeNS(null, "unitRef");
		// Callers read the slots by index in the order name, contextRef, unitRef, target. Values
		// here are not trimmed, unlike in the grouping key.
		String[] attr = {name, contextRef, unitRef, target};
		return attr;
    }


    /**
     * Notification of Context.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
	private final void notifyContext(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            // Handlers receive the inline XBRL element first and its XBRL element second. A pair
            // missing either side is skipped without notice.
            if (pair[1] != null && pair[0] != null) {
                handler.context(pair[1], pair[0]);
            }
        }
    }


    /**
     * Notification of Unit.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
    private final void notifyUnit(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.unit(pair[1], pair[0]);
            }
        }
    }


    /**
     * Notification of Roleref.<br>
     * <br>
     * @param handler Document handler
     * @param list List to notify.
     */
	private final void notifyRoleRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.roleRef(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Arcroleref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyArcroleRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.arcroleRef(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Schemaref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifySchemaRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.schemaRef(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Linkbaseref.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyLinkbaseRef(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.linkbaseRef(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Fraction.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyFraction(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.fraction(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of NonFraction.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyNonFraction(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.nonFraction(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of NonNumeric.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyNonNumeric(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.nonNumeric(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Tuple.<br>
	 * <br>
     * @param handler Document handler
     * @param list List to notify.
	 */
	private final void notifyTuple(InlineXBRLDocumentResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Element[] pair = (Element[])list.get(i);
            if (pair[1] != null && pair[0] != null) {
                handler.tuple(pair[1], pair[0]);
            }
        }
	}


	/**
	 * Notification of Context.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyContext(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Context context = null;
            // The set is expected to hold one DOM element and one Context. If more than one of a
            // kind is present, the last one iterated wins, and an incomplete set is skipped.
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Context) {
                    context = (Context)o;
                }
            }
            if (element != null && context != null) {
                handler.context(element, context);
            }
        }
	}


	/**
	 * Notification of Unit.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyUnit(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Unit unit = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Unit) {
                    unit = (Unit)o;
                }
            }
            if (element != null && unit != null) {
                handler.unit(element, unit);
            }
        }
	}


	/**
	 * Notification of Fraction item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyFraction(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NumericItem) {
                    item = (NumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.fraction(element, item);
            }
        }
	}


	/**
	 * Notification of NonFraction item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyNonFraction(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NumericItem) {
                    item = (NumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.nonFraction(element, item);
            }
        }
	}


	/**
	 * Notification of NonNumeric item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyNonNumeric(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            NonNumericItem item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof NonNumericItem) {
                    item = (NonNumericItem)o;
                }
            }
            if (element != null && item != null) {
                handler.nonNumeric(element, item);
            }
        }
	}


	/**
	 * Notification of Tuple item.<br>
	 * <br>
     * @param handler Instance Document handler
     * @param list List to notify.
	 */
	private void notifyTuple(InlineXBRLInstanceResultHandler handler, List list) {
        int pairCount = list.size();
        for (int i = 0; i < pairCount; i++) {
            Iterator pairIt = ((HashSet)list.get(i)).iterator();
            Element element = null;
            Tuple item = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                    element = (Element)o;
                } else if (o instanceof Tuple) {
                    item = (Tuple)o;
                }
            }
            if (element != null && item != null) {
                handler.tuple(element, item);
            }
        }
	}


	/**
	 * Notification of Footnote.<br>
	 * <br>
     * @param handler Document handler
	 * @param factEleForFootnote Map (Key: footnote element, Value: list of inline XBRL elements)
     * @param ownedContextList List of matched pairs to search.
     * @param ownedUnitList List of matched pairs to search.
     * @param ownedFractionList List of matched pairs to search.
     * @param ownedNonFractionList List of matched pairs to search.
     * @param ownedFootnoteList List of footnote pairs to notify.
	 */
	private final void notifyFactsWithFootnote(InlineXBRLDocumentResultHandler handler,
			HashMap factEleForFootnote, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList, List ownedFootnoteList) {
        int mapCount = ownedFootnoteList.size();
        for (int i = 0; i < mapCount; i++) {
            Element[] pair = (Element[])ownedFootnoteList.get(i);
            Element ownerElement = pair[1];
            Element footnote = pair[0];
            
            // Every footnote in ownedFootnoteList needs a list in factEleForFootnote. facts and
            // nonNumerics stay parallel: a fact with no match keeps its place with null in the
            // second array.
            List factList = (List)factEleForFootnote.get(footnote);
            List list = new ArrayList();
            List nonNumericList = new ArrayList();
            int factCount = factList.size();
            for (int j = 0; j < factCount; j++) {
				Element ele = (Element)factList.get(j);
				Element nonNumeric = getMatchedXbrlFact(ele, ownedContextList, ownedUnitList, ownedFractionList, ownedNonFractionList);
				list.add(ele);
				nonNumericList.add(nonNumeric);
			}
            Element[] facts = (Element[])list.toArray(new Element[list.size()]);
            Element[] nonNumerics = (Element[])nonNumericList.toArray(new Element[nonNumericList.size()]);
            handler.factsWithFootnote(ownerElement, facts, footnote, nonNumerics);
        }
    }


    /**
     * Extract the XBRL element matched to the inline XBRL element from the lists of matched pairs.<br>
     * <br>
     * @param ele inline XBRL element
     * @param ownedContextList List of matched pairs to search.
     * @param ownedUnitList List of matched pairs to search.
     * @param ownedFractionList List of matched pairs to search.
     * @param ownedNonFractionList List of matched pairs to search.
     * @return Matched XBRL element, or null if none
     */
    private final Element getMatchedXbrlFact(Element ele, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList) {
        // Matching is by object identity, searching contexts, units, fractions, then nonFractions,
        // and the first hit wins. nonNumeric and tuple pairs are not searched, so their facts give
        // null.
        int ownedContextLength = ownedContextList.size();
        for (int index = 0; index < ownedContextLength; index++) {
            Element[] pair = (Element[])ownedContextList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedUnitLength = ownedUnitList.size();
        for (int index = 0; index < ownedUnitLength; index++) {
            Element[] pair = (Element[])ownedUnitList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedFractionLength = ownedFractionList.size();
        for (int index = 0; index < ownedFractionLength; index++) {
            Element[] pair = (Element[])ownedFractionList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        
        int ownedNonFractionLength = ownedNonFractionList.size();
        for (int index = 0; index < ownedNonFractionLength; index++) {
            Element[] pair = (Element[])ownedNonFractionList.get(index);
            if (ele == pair[1]) {
                return pair[0];
            }
        }
        return null;
    }

    
    /**
     * Notification of Footnote.<br>
     * Notify document handler that the XBRL fact has FootNote.<br>
     * <br>
     * @param handler Instance Document handler
     * @param factEleForFootnote Map (Key: footnote element, Value: list of inline XBRL elements)
     * @param ownedContextList List of matched sets to search.
     * @param ownedUnitList List of matched sets to search.
     * @param ownedFractionList List of matched sets to search.
     * @param ownedNonFractionList List of matched sets to search.
     * @param ownedFootnoteList List of footnote sets to notify.
     */
    private final void notifyFactsWithFootnote(InlineXBRLInstanceResultHandler handler, HashMap factEleForFootnote, List ownedContextList, List ownedUnitList, List ownedFractionList, List ownedNonFractionList, List ownedFootnoteList) {
    	
    	List idList = new ArrayList();
    	int mapCount = ownedFootnoteList.size();
        for (int i = 0; i < mapCount; i++) {
           Iterator pairIt = ((HashSet)ownedFootnoteList.get(i)).iterator();
        	Element footnote = null;
        	Footnote ownerElement = null;
            while (pairIt.hasNext()) {
                Object o = pairIt.next();
                if (o instanceof Element) {
                	footnote = (Element)o;
                } else if (o instanceof Footnote) {
                	ownerElement = (Footnote)o;
                }
            }
            
            // inline XBRL 1.1: notify each footnote id only once
            if (footnote != null && "http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
                // The once-only rule holds within one call. For any other namespace URI, every
                // footnote set is notified, repeated ids included.
                String id = footnote.getAttributeNS(null, "id");
                if (idList.contains(id)) {
                    continue;
                } else {
                    idList.add(id);
                }
            }
            
            List factList = (List)factEleForFootnote.get(footnote);
        	List list = new ArrayList();
            List instanceFactList = new ArrayList();
            int factCount = factList.size();
            for (int j = 0; j < factCount; j++) {
				Element ele = (Element)factList.get(j);
				InstanceElement instanceEle = getMatchedInstanceElement(ele, ownedContextList, ownedUnitList, ownedFractionList, ownedNonFractionList);
				// Facts with no matched instance element are dropped from both lists together, so
				// facts and instanceElements stay parallel and of equal length.
				if (instanceEle != null) {
				    list.add(ele);
				    instanceFactList.add(instanceEle);
				}
			}
            
            Element[] facts = (Element[])list.toArray(new Element[list.size()]);
            InstanceElement[] instanceElements = (InstanceElement[])instanceFactList.toArray(new InstanceElement[instanceFactList.size()]);
            handler.factsWithFootnote(footnote, facts, ownerElement, instanceElements);
        }
    }


    private final void notifyFactsWithExplanatoryFact(InlineXBRLInstanceResultHandlerEx ixbrlIRHEx, Map conExpFacMap, Map elemByIdMap) {
        InstanceElement mItem = null;
        Element item = null;
        String factId = null;
        String[] mFId = (String[]) conExpFacMap.keySet().toArray(new String[0]);

        for (int i = 0; i < mFId.length; i++) {
            factId = mFId[i];
            item = (Element) elemByIdMap.get(factId);
            mItem = getMatchedInstanceElement(factId);
            if (mItem != null) {
                List mEFId = (List) conExpFacMap.get(factId);
                ArrayList targetFacts = new ArrayList();
                ArrayList targetItems = new ArrayList();
                int mEFIdSize = mEFId.size();
                for (int j = 0; j < mEFIdSize; j++) {
                    String expFId = (String) mEFId.get(j);
                    InstanceElement mExpItem = getMatchedInstanceElement(expFId);
                    // An explanatory id is kept only if it has both a matched counterpart and a
                    // source element, so targetFacts and targetItems stay parallel index by index.
                    // The handler is still called when both arrays are empty.
                    if (mExpItem != null && elemByIdMap.containsKey(expFId)) {
                        Element expFact = (Element) elemByIdMap.get(expFId);
                        targetFacts.add(expFact);
                        targetItems.add(mExpItem);
                    }
                }
                ixbrlIRHEx.factsWithExplanatoryFact(item,
                        (Element[]) targetFacts.toArray(new Element[targetFacts.size()]),
                        mItem,
                        (InstanceElement[]) targetItems.toArray(new InstanceElement[targetItems.size()]));

            }
        }
    }


    private final void notifyFactsWithExplanatoryFact(InlineXBRLDocumentResultHandlerEx ixbrlIRHEx, Map conExpFacMap, Map elemByIdMap, Map matchedByElemMap) {
        Element mItem = null;
        Element item = null;
        String factId = null;
        List elemMap = null;
        String[] mFId = (String[]) conExpFacMap.keySet().toArray(new String[0]);

        for (int i = 0; i < mFId.length; i++) {
            factId = mFId[i];
            item = (Element) elemByIdMap.get(factId);
            mItem = null;
            elemMap = getMatchedElement(null, factId, matchedByElemMap);
            // Index 1 of the list returned by getMatchedElement holds the counterpart element
            // passed to the handler. Facts without a match are skipped.
            if (elemMap != null) mItem = (Element) elemMap.get(1);
            if (mItem != null) {
                List mEFId = (List) conExpFacMap.get(factId);
                ArrayList targetFacts = new ArrayList();
                ArrayList targetItems = new ArrayList();
                int mEFIdSize = mEFId.size();
                for (int j = 0; j < mEFIdSize; j++) {
                    String expFId = (String) mEFId.get(j);
                    List mExpItemMap = getMatchedElement(null, expFId, matchedByElemMap);
                    if (mExpItemMap != null && elemByIdMap.containsKey(expFId)) {
                        Element expFact = (Element) elemByIdMap.get(expFId);
                        targetFacts.add(expFact);
                        targetItems.add(mExpItemMap.get(1));
                    }
                }
                ixbrlIRHEx.factsWithExplanatoryFact(
                        item,
                        (Element[]) targetFacts.toArray(new Element[targetFacts.size()]),
                        mItem,
                        (Element[]) targetItems.toArray(new Element[targetItems.size()]));

            }
        }
    }


    private final String resolveHrefRelativeURI(Element element) throws InlineXBRLException {

        String href_URI_ref = null;
        String href_URI = null;
        String base_URI = null;

        String sourceSystemID = getSystemIDofNode(element, docs, sysIDs);
        href_URI_ref = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");

        int sp = href_URI_ref.indexOf('#');

        // The fragment is cut off before resolving and is not part of the returned URI, except
        // when the href is only a fragment, or empty, and the source system ID is unknown; then
        // the href is returned unchanged.
        href_URI = (sp < 0 ? href_URI_ref : href_URI_ref.substring(0, sp));

        if (href_URI == null || href_URI.length() == 0) {
            if (sourceSystemID == null) {
                return href_URI_ref;
            } else {
                // A fragment-only href such as "#f1" refers to the document that holds the
                // element, so its system ID is used.
                href_URI = sourceSystemID;
            }

        }

        try {

            if (new URI(href_URI).isAbsolute()) return href_URI;
            base_URI = Utils.toShortDirectory(com.belnonex.xml.xbrl.xwand.util.XMLUtils.resolveBaseURI(Utils.toShortDirectory(sourceSystemID), element));

        } catch (Throwable t) {
            int errorCode = 16401;
            String errorMessage = mesCreator.createMessage(errorCode, new String[]{element.getLocalName(), href_URI_ref}) + getAttrMessage(element, new String[0]);
            fatalError(new InlineXBRLException(errorCode, errorMessage, new Object[]{element}, sourceSystemID, t));

        }

        return Utils.toAbsoluteURLString(base_URI, href_URI);

    }


    private void setErrorHandler(InlineXBRLErrorHandler handler) {
        // With no handler given, the default handler held in dXbrlEHndlr is used.
        if (handler == null) {
            this.ixbrlEHndlr = this.dXbrlEHndlr;
        } else {
            this.ixbrlEHndlr = handler;
        }
    }


    public static String translateMonetaryIntegerDecimalSeparatedType(String gValue) {
        String monValue = "";
        return translateNumOnly(translateYen2Period(gValue));
    }


    public static String translateMonetaryIntegerDecimalSeparatedJpType(String gValue) {
        String monValue = "";
        // Full-width digits are folded to ASCII first because translateYen2Period keeps only ASCII
        // digits and would otherwise drop them all.
        return translateNumOnly(translateYen2Period(translateZenkaku2Hankaku(gValue)));
    }


    public static String translateDateLongJpType(String gValue) {
        String mdateValue = "";
        return translateWarekiToSeireki(translateZenkaku2Hankaku(gValue));
    }


    public static String translateGYearMonthJpType(String gValue) {
        String gYearMonthValue = "";
        return translateWarekiToSeireki(translateZenkaku2Hankaku(gValue));
    }


    public static String translateDateLongJpgType(String gValue) {
        String mdateValue = "";
        return translateJpSeirekiToSeireki(translateZenkaku2Hankaku(gValue));
    }


    public static String translateGYearMonthJpgType(String gValue) {
        String gYearMonthValue = "";
        return translateJpSeirekiToSeireki(translateZenkaku2Hankaku(gValue));
    }


    public static String translateJPY2Normal(String gValue) {
        String monValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Commas and U+92AD are dropped, U+5186 becomes '.', and everything else is kept.
            if (c == ',' || c == 0x92AD) {
            } else if (c == 0x5186) {
                monValue = monValue + ".";
            } else {
                monValue = monValue + c;
            }
        }
        return monValue;
    }


    public static String translateNumOnly(String gValue) {
        String numValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Only ASCII digits and '.' survive, so "-1,234.5" becomes "1234.5"; sign and grouping
            // are lost.
            if ((0x30 <= c && c <= 0x39)
                    || c == 0x2E) {
                numValue = numValue + c;
            }
        }
        return numValue;
    }


    public static String translateNormal2JPY(String gValue) {
        String monValue = "";
        boolean pointFlag = false;
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            if ((0x30 <= c && c <= 0x39)
                    || c == 0x2C
                    || c == 0x2D) {
                // drop a zero in the tens place of the sen part
                if (pointFlag && i == gValue.length() - 2 && c == 0x30) {

                } else {
                    monValue = monValue + c;
                }
            }
            if (c == 0x2E) {
                monValue = monValue + "\u5186";
                pointFlag = true;
            } else if (!pointFlag && i == gValue.length() - 1) {
                monValue = monValue + "\u5186";
            } else if (pointFlag && i == gValue.length() - 1) {
                monValue = monValue + "\u92ad";
            }
        }
        return monValue;
    }


    public static String translateZenkaku2Hankaku(String gValue) {
        String hankakuValue = "";
        char c;
        int gValueLen = gValue.length();
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            if (0xff10 <= c && c <= 0xff19) {
                // Full-width digits map by offset: 0xff13 - 0xff10 = 3, so the result is '3'.
                hankakuValue = hankakuValue + (char) (0x30 + (c - 0xff10));

            } else if (c == 0xff0c) {
                hankakuValue = hankakuValue + ",";
            } else if (c == 0xff0e) {
                hankakuValue = hankakuValue + ".";
            } else {
                hankakuValue = hankakuValue + c;
            }
        }
        return hankakuValue;
    }



    public static String translateWarekiToSeireki(String gValue) {
        String Value = "";
        String valueYear = "";
        String valueMonth = "";
        String valueDay = "";
        int eraYear = 0;
        String eraName = "";
        int flagCount = 1;
        int gValueLen = gValue.length();

        String reN = "(明|大|昭|平).*";
        String reL = "(明治|大正|昭和|平成).*";

        Pattern pattern = Pattern.compile(reN);
        Pattern patternL = Pattern.compile(reL);
        Matcher mN = pattern.matcher(gValue);
        Matcher mL = patternL.matcher(gValue);

        // The two-character era names must be tried first, because the one-character pattern also
        // matches them; tested the other way round, only one character would be skipped and the
        // second would end up in the year, which parseInt then rejects.
        if (mL.matches()) {
            eraName = gValue.substring(0, 2);
            eraYear = translateNengouToSeireki(eraName);
        } else if (mN.matches()) {
            eraName = gValue.substring(0, 1);
            eraYear = translateNengouToSeireki(eraName);
        }

        // the era name, if any, is skipped
        for (int i = eraName.length(); i < gValueLen; i++) {
            // Characters before each marker go to the current part, and the marker itself moves on
            // to the next part. Anything after the third marker is ignored. If there is no day
            // part, the result is "year-month".
            if ((flagCount == 1) && (gValue.charAt(i) != '年')) {
                valueYear = valueYear + gValue.charAt(i);
            } else if ((flagCount == 2) && (gValue.charAt(i) != '月')) {
                valueMonth = valueMonth + gValue.charAt(i);
            } else if ((flagCount == 3) && (gValue.charAt(i) != '日')) {
                valueDay = valueDay + gValue.charAt(i);
            } else if ((flagCount == 1) && (gValue.charAt(i) == '年')
                    || (flagCount == 2) && (gValue.charAt(i) == '月')
                    || (flagCount == 3) && (gValue.charAt(i) == '日')) {
                flagCount = flagCount + 1;
            }
        }

        // This year string is treated as year 1.
        if (valueYear.equals("元")) valueYear = "1";
        String notZeroMonth = "";

        // The era's first Gregorian year counts as year 1, hence the minus one. For example,
        // "平成3年4月1日" gives 3 + 1989 - 1 = 1991, so the result is "1991-4-1". Month and day are
        // copied as written, without zero padding, and a year part that is not an integer makes
        // parseInt throw NumberFormatException.
        Value = Integer.parseInt(valueYear) + eraYear - 1 + "";
        if (valueDay == null || valueDay.length() == 0) {
            Value = Value + "-" + valueMonth;
        } else {
            Value = Value + "-" + valueMonth + "-" + valueDay;
        }

        return Value;
    }


    /**
     * Returns the first Gregorian year of the named era, or 0 for an unrecognised name.
     */
    public static int translateNengouToSeireki(String eraName) {
        int eraYear = 0;

        if (eraName.equals("明治") || eraName.equals("明")) {
            eraYear = 1868;
        } else if (eraName.equals("大正") || eraName.equals("大")) {
            eraYear = 1912;
        } else if (eraName.equals("昭和") || eraName.equals("昭")) {
            eraYear = 1926;
        } else if (eraName.equals("平成") || eraName.equals("平")) {
            eraYear = 1989;
        }
        return eraYear;
    }


    /**
     * The year is taken as written; only the markers are turned into '-' separators.
     */
    public static String translateJpSeirekiToSeireki(String gValue) {
        String Value = "";
        String valueYear = "";
        String valueMonth = "";
        String valueDay = "";
        int flagCount = 1;
        int gValueLen = gValue.length();

        for (int i = 0; i < gValueLen; i++) {
            if ((flagCount == 1) && (gValue.charAt(i) != '年')) {
                valueYear = valueYear + gValue.charAt(i);
            } else if ((flagCount == 2) && (gValue.charAt(i) != '月')) {
                valueMonth = valueMonth + gValue.charAt(i);
            } else if ((flagCount == 3) && (gValue.charAt(i) != '日')) {
                valueDay = valueDay + gValue.charAt(i);
            } else if ((flagCount == 1) && (gValue.charAt(i) == '年')
                    || (flagCount == 2) && (gValue.charAt(i) == '月')
                    || (flagCount == 3) && (gValue.charAt(i) == '日')) {
                flagCount = flagCount + 1;
            }
        }

        String notZeroMonth = "";

        Value = valueYear;
        if (valueDay == null || valueDay.length() == 0) {
            Value = Value + "-" + valueMonth;
        } else {
            Value = Value + "-" + valueMonth + "-" + valueDay;
        }
        return Value;
    }


    public static String translateYen2Period(String gValue) {
        String monValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Only ASCII digits are kept and U+5186 becomes the decimal point; commas and any
            // existing '.' are dropped.
            if ((0x30 <= c && c <= 0x39)) {
                monValue = monValue + c;
            } else if (c == 0x5186) {
                monValue = monValue + '.';
            }
        }
        return monValue;
    }



    private final boolean isMachedFootnoteIdFound(String fragFootnoteId, List footnoteList) {
        int listSize = footnoteList.size();
        for (int i = 0; i < listSize; i++) {
            Element[] footnoteTuple = (Element[]) footnoteList.get(i);
            // Each list entry is an Element array whose element at index 1 carries the footnoteID
            // attribute.
            if (fragFootnoteId.equals(footnoteTuple[1].getAttributeNS(null, "footnoteID"))) {
                return true;
            }
        }
        return false;
    }


    private final void checkFootnoteIdMatchedFootnoteRef(List footnoteList,
                                                         String footnoteRef,
                                                         Element fact,
                                                         int errorCode) throws InlineXBRLException {
        if (footnoteRef.indexOf(" ") != -1) {
            // footnoteRef includes more than 1 id reference -> separate string by white spaces
            String[] mFId = footnoteRef.split(" ");
            int mFIdSize = mFId.length;
            for (int i = 0; i < mFIdSize; i++) {
                if (!isMachedFootnoteIdFound(mFId[i], footnoteList))
                    notifyErrorForIncorrectFootnoteRef(mFId[i], fact, errorCode);
            }
        } else {
            if (!isMachedFootnoteIdFound(footnoteRef, footnoteList))
                notifyErrorForIncorrectFootnoteRef(footnoteRef, fact, errorCode);
        }
    }


    private final void notifyErrorForIncorrectFootnoteRef(String fragFootnoteId,
                                                          Element fact,
                                                          int errorCode) throws InlineXBRLException {

        String factId = fact.getAttributeNS(null, "id");
        String[] rMesInfo = createErrorMessage(fact, new String[]{factId, fragFootnoteId}, errorCode, true);
        rMesInfo[0] = rMesInfo[0] + getAttrMessage(fact, new String[]{"id"});
        error(new InlineXBRLException(errorCode, rMesInfo[0], new Object[]{fact}, rMesInfo[1]));

    }


    private final void addFactSetWithFootnoteRef2Map(String key,
                                                     Element footnoteElement,
                                                     InstanceElement reportableFact,
                                                     Map footnoteSetsByFact,
                                                     Map footnoteSetsByFootRef) {

        // The same set instance is stored in both maps under the same key, so a change made
        // through one map is visible through the other.
        HashSet currentFootnoteAndRepFact = new HashSet();
        currentFootnoteAndRepFact.add(reportableFact);
        currentFootnoteAndRepFact.add(footnoteElement);

        ArrayList prevVals = (ArrayList) footnoteSetsByFact.get(key);
        if (prevVals == null) {
            prevVals = new ArrayList();
            footnoteSetsByFact.put(key, prevVals);
        }
        prevVals.add(currentFootnoteAndRepFact);
        ArrayList prevFootnoteVals = (ArrayList) footnoteSetsByFootRef.get(key);
        if (prevFootnoteVals == null) {
            prevFootnoteVals = new ArrayList();
            footnoteSetsByFootRef.put(key, prevFootnoteVals);
        }
        prevFootnoteVals.add(currentFootnoteAndRepFact);

    }


    private final void checkOverlappingOfNestedElements(List mEDiffList) throws InlineXBRLException {

        int listSize = mEDiffList.size();
        boolean isOverlapping = false;
        for (int j = 0; j < listSize; j++) {
            Element item = null;
            // Entries are either Element arrays, of which index 1 is checked, or single elements;
            // anything else is skipped.
            Object itemO = mEDiffList.get(j);
            if (itemO instanceof Element[])
                item = ((Element[]) itemO)[1];
            else if (itemO instanceof Element)
                item = (Element) itemO;
            else
                continue;

            // Despite its name, the flag records that the item has an ix:hidden ancestor; such
            // items are not checked.
            isOverlapping = false;

            Node pNode = item.getParentNode();

            // elements inside a hidden section are not checked
            while (pNode != null && pNode.getNodeType() == Node.ELEMENT_NODE) {
                String namespaceURI = pNode.getNamespaceURI();
                String localName = pNode.getLocalName();
                if (ixbrlNsURI.equals(namespaceURI) && "hidden".equals(localName)) {
                    isOverlapping = true;
                    break;
                }
                pNode = pNode.getParentNode();
            }
            if (!isOverlapping) {
                NodeList nList = item.getChildNodes();
                // Only an item whose single child node is an element in the inline namespace is
                // warned about; any text node, including whitespace, or a second child suppresses
                // the warning.
                if (nList.getLength() == 1) {
                    Node oNode = nList.item(0);
                    if (oNode.getNodeType() == Node.ELEMENT_NODE) {
                        String namespaceURI = oNode.getNamespaceURI();
                        String localName = oNode.getLocalName();
                        if (ixbrlNsURI.equals(namespaceURI)) {
                            int errorCode = 4103;
                            String rMess = mesCreator.createMessage(errorCode, new String[]{item.getLocalName(), localName}) + getAttrMessage((Element) oNode, new String[0]);
                            warning(new InlineXBRLException(errorCode, rMess, new Object[]{item, (Element) oNode}, getSystemIDofNode(item, docs, sysIDs)));
                        }
                    }
                }
            }
        }
    }


    private final void checkNegativeValueWithSignAttribute(FormatValue format,
                                                           String sign,
                                                           String value,
                                                           String tdname,
                                                           Element element) throws InlineXBRLException {
        // format: If format attribute is a transformation that represents zero, then skip this method
        if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
            if ("zerodash".equals(format.localName)) {
                return;
            }
        } else {
            if ("numdash".equals(format.localName)) {
                return;
            }
        }

        if ("-".equals(sign)) {
            for (int j = 0; j < InlineXBRLConstants.NEGATIVE_INDICATORS.length; j++) {
                String indicator = InlineXBRLConstants.NEGATIVE_INDICATORS[j];
                // Each indicator found raises its own error, so a value containing two indicators
                // is reported twice.
                if (value.indexOf(indicator) != -1) {
                    int errorCode = 12406;
                    String rMess = mesCreator.createMessage(errorCode, new String[]{tdname, value, indicator}) + getAttrMessage(element, new String[0]);
                    error(new InlineXBRLException(errorCode, rMess, new Object[]{element}, getSystemIDofNode(element, docs, sysIDs)));
                }
            }
        }

    }



    /**
     * Returns the message and the source system ID in that order; the ID is null when getUri is
     * false.
     */
    private String[] createErrorMessage(Element e, String[] subMessages, int code, boolean getUri) {
        String message = mesCreator.createMessage(code, subMessages);
        String uri = null;
        if (getUri) uri = getSystemIDofNode(e, docs, sysIDs);
        return new String[]{message, uri};
    }


    private final void addNsDeclToRootElement(Element parent,
                                              String namespaceURI,
                                              String prefix) {
        NamedNodeMap attrs = parent.getAttributes();
        int attrsLength = attrs.getLength();
        Attr xmlnsAttr = null;
        Attr currentAttr = null;
        String xmlnsAttrName = null;
        String xmlnsAttrValue = null;
        for (int j = 0; j < attrsLength; j++) {
            currentAttr = (Attr) attrs.item(j);
            xmlnsAttrName = currentAttr.getNodeName();
            // A declaration for the URI under any prefix counts as present, so no second
            // declaration is added even when the requested prefix differs.
            if (xmlnsAttrName.startsWith("xmlns")) {
                xmlnsAttrValue = currentAttr.getNodeValue();
                if (namespaceURI.equals(xmlnsAttrValue)) {
                    xmlnsAttr = currentAttr;
                    break;
                }
            }
        }
        if (xmlnsAttr == null) {
            if (prefix != null && prefix.length() > 0) {
                parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, namespaceURI);
            } else {
                parent.setAttributeNS(null, "xmlns", namespaceURI);
            }
        }
    }


    private final void copyIdAttrToUserElement(Element element, UserElement item) throws InlineXBRLException {
        String id = element.getAttributeNS(null, "id");
        if (id != null && id.length() != 0) {
            // An id that is already set on the item wins, and an empty or absent id is ignored.
            if (item.getId() == null) {
                try {
                    item.setId(id);
                } catch (Exception e) {
                    String localName = element.getLocalName();
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{localName, id}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    // A rejected id, for example one already in use, is fatal rather than skipped.
                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, rMesInfo[0], tuples, rMesInfo[1], e));
                }

            } // an id that is already set is kept
        }
    }


    private final void copyOtherAttrToUserElement(Element element,
                                                  UserElement item,
                                                  Instance instance) throws InlineXBRLException {
        NamedNodeMap table = element.getAttributes();
        int tableLength = table.getLength();
        Node aux = null;
        String namespaceURI = null;
        String localName = null;
        String value = null;
        for (int i = 0; i < tableLength; i++) {
            aux = table.item(i);
            namespaceURI = aux.getNamespaceURI();
            localName = aux.getLocalName();
            value = aux.getNodeValue();
            if ("http://www.w3.org/2000/xmlns/".equals(namespaceURI)) {
                // A default namespace declaration is registered with the empty prefix.
                if ("xmlns".equals(localName)) localName = "";
                try {
                    instance.putNamespacePrefix(value, localName);
                } catch (Exception e) {
                    String tdname = element.getLocalName();
                    String attversionstring = element.getAttributeNS(null, "id");
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{tdname, attversionstring}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, rMesInfo[0], tuples, rMesInfo[1], e));
                }
            } else if ("http://www.w3.org/XML/1998/namespace".equals(namespaceURI) && "base".equals(localName)) {
            } else if ("http://www.w3.org/2001/XMLSchema-instance".equals(namespaceURI) && "nil".equals(localName)) {
            } else if (INLINE_ATTRIBUTE_NAME_SET.contains(localName)) {
            } else {
                UserAttrList rUserAttrList = item.getUserAttrs();
                try {
                    // xml:lang is not copied either; every other attribute becomes a user
                    // attribute.
                    if (!"http://www.w3.org/XML/1998/namespace".equals(namespaceURI) || !"lang".equals(localName))
                        rUserAttrList.setAttribute(namespaceURI, localName, value);
                } catch (Exception e) {
                    String tdname = element.getLocalName();
                    String attversionstring = element.getAttributeNS(null, "id");
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{tdname, attversionstring}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, rMesInfo[0], tuples, rMesInfo[1], e));
                }
            }
        }
    }


    /**
     * This builds a Divide from the first xbrli:divide child of a unit. It returns null when there
     * is no such child, or when that divide lacks a non-empty numerator or denominator.
     */
    private Divide getDivide(Instance instance, Element unitElem) throws InlineXBRLException {
        Divide divide = null;
        NodeList children = unitElem.getChildNodes();

        int ub0 = children.getLength();
        for (int i0 = 0; i0 < ub0; i0++) {
            Node divNode = children.item(i0);
            if (divNode.getNodeType() != Node.ELEMENT_NODE)
                continue;

            if (!"http://www.xbrl.org/2003/instance".equals(divNode.getNamespaceURI()))
                continue;

            if (!"divide".equals(divNode.getLocalName()))
                continue;

            NodeList divChildren = ((Element)divNode).getChildNodes();
            List numerators;
            List denominators;

            numerators = null;
            denominators = null;

            int ub1;
            ub1 = divChildren.getLength();
            for (int i1 = 0; i1 < ub1; i1++) {
                Node chilNode = divChildren.item(i1);
                if (chilNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                if (!"http://www.xbrl.org/2003/instance".equals(chilNode.getNamespaceURI()))
                    continue;

                // Only the first unitNumerator and the first unitDenominator are read. Repeats
                // after them are ignored.
                if (numerators == null && "unitNumerator".equals(chilNode.getLocalName())) {
                    numerators = getMeasures(instance, (Element)chilNode);
                }
                else if (denominators == null && "unitDenominator".equals(chilNode.getLocalName())) {
                    denominators = getMeasures(instance, (Element)chilNode);
                }

                // Once both sides are found, the remaining children are never examined.
                if (numerators != null && denominators != null) {
                    break;
                }
            }

            // One empty side is enough to return null, and no Divide is created.
            if (numerators == null || numerators.size() == 0)
                return null;

            if (denominators == null || denominators.size() == 0)
                return null;

            divide = instance.createDivide();

            int ub;
            ub = numerators.size();
            for(int i = 0; i < ub; ++i){
                Measure measure = (Measure)numerators.get(i);

                try {
                    divide.addNumeratorMeasure(measure);
                } catch (Exception ex) {
                    // Measure errors are reported against the unit element, using error 16404 with
                    // its local name and id. The text about the id attribute is appended to the
                    // message.
                    String elemName  = unitElem.getLocalName();
                    String idValue   = unitElem.getAttributeNS(null, "id");
                    String[] pos = createErrorMessage(unitElem, new String[]{elemName, idValue},
                                                      16404, true);
                    String [] attrName = new String[1];
                    attrName[0] = "id";
                    pos[0] += getAttrMessage(unitElem, attrName);

                    Object[] srcPos    = new Object[1];
                    srcPos[0] = unitElem;
                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, pos[0], srcPos, pos[1], ex));
                }
            }

            ub = denominators.size();
            for (int i=0; i<ub; i++) {
                Measure measure = (Measure)denominators.get(i);
                try {
                    divide.addDenominatorMeasure(measure);
                }
                catch (Exception ex) {
                    String elemName  = unitElem.getLocalName();
                    String idValue   = unitElem.getAttributeNS(null, "id");

                    String[] pos = createErrorMessage(unitElem, new String[]{elemName, idValue},
                                                      16404, true);
                    String [] attrName = new String[1];
                    attrName[0] = "id";
                    pos[0] += getAttrMessage(unitElem, attrName);

                    Object[] srcPos    = new Object[1];
                    srcPos[0] = unitElem;
                    fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, pos[0], srcPos, pos[1], ex));
                }
            }

            // Any later divide elements in the same unit are ignored.
            return divide;
        }

        return divide;
    }


    /**
     * Collects measures in document order. Measures whose text is empty or cannot be resolved are
     * dropped silently, so the result may be empty but never null.
     */
    private List getMeasures(Instance instance, Element msureElem) throws InlineXBRLException {
        Measure measure;
        List list = new ArrayList();

        NodeList children = msureElem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            Node chilNode = children.item(i);
            if (chilNode.getNodeType() != Node.ELEMENT_NODE)
                continue;

            if (!"http://www.xbrl.org/2003/instance".equals(chilNode.getNamespaceURI()))
                continue;

            if (!"measure".equals(chilNode.getLocalName()))
                continue;

            measure = createMeasure(instance, (Element)chilNode);

            if (measure != null) {
                list.add(measure);
            }
        }

        return list;
    }


    /**
     * The result is null for empty text, an unbound prefix, or more than one colon. A failure
     * inside createMeasure is reported as error 16404 against the measure element.
     */
    private Measure createMeasure(Instance instance, Element msureElem) throws InlineXBRLException {
        String namespaceURI;
        String localName;
        Measure measure = null;

        String nodeValue = getNormalizedElementValue(msureElem);

        if (nodeValue == null || nodeValue.length() == 0) {
            return null;
        }

        // Example: "iso4217:JPY" gives the prefix iso4217 and the local name JPY, and "pure" gives
        // one part. Three or more parts fall to the final branch and produce no measure.
        String[] names = nodeValue.split(":");

        if (names != null && names.length == 2) {
            // The prefix is resolved against the declarations in scope on the measure element
            // itself. An unbound prefix yields no measure rather than an error.
            namespaceURI = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(msureElem, names[0]);

            if (namespaceURI == null) {
                return null;
            }

            localName = names[1];
        }
        else if (names != null && names.length == 1) {
            // An unprefixed measure is placed in the XBRL instance namespace, not in whatever
            // default namespace is in scope on the element.
            namespaceURI = "http://www.xbrl.org/2003/instance";

            localName = names[0];
        }
        else {
            return null;
        }

        try {
            measure = instance.createMeasure(namespaceURI, localName);
        } catch (Exception ex) {
            String elemName  = msureElem.getLocalName();
            String idValue   = msureElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(msureElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(msureElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = msureElem;
            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, pos[0], srcPos, pos[1], ex));
        }

        return measure;
    }


    /**
     * Only direct Text children are concatenated. Child elements, comments and CDATA section nodes
     * add nothing.
     */
    private String getNormalizedElementValue(Element elem) {
        String replaced = "";

        NodeList children = elem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            if (children.item(i).getNodeType() != Node.TEXT_NODE)
                continue;

            replaced = replaced + children.item(i).getNodeValue();
        }

        return getNormalizedValue(replaced);
    }


    /**
     * Runs of space, tab, CR and LF collapse to one space, and the ends are trimmed. Example: "
     * iso4217:\n JPY " becomes "iso4217: JPY". A null or empty value is returned as given.
     */
    private String getNormalizedValue(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }

        String replaced  = Pattern.compile("[ \n\t\r]+").matcher(value).replaceAll(" ");
        replaced = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$").matcher(replaced).replaceAll("");

        return replaced;
    }


    /**
     * This returns the first direct Text child exactly as written, with no normalization, or ""
     * when there is none. Any later text nodes are not included.
     */
    private String getElementValue(Element elem) {
        String replaced = "";

        NodeList children = elem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            if (children.item(i).getNodeType() != Node.TEXT_NODE)
                continue;

            return children.item(i).getNodeValue();
        }

        return replaced;
    }


    /**
     * The result holds deep copies of the element children only. Text between them is dropped, and
     * the originals stay where they are. The fragment belongs to the node's owner document.
     */
    private DocumentFragment getChildElementDocumentFragment(Node node) {
        NodeList children = null;

        children = node.getChildNodes();

        DocumentFragment docFrag = node.getOwnerDocument().createDocumentFragment();

        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            Node item = children.item(i);

            if (item.getNodeType() != Node.ELEMENT_NODE)
                continue;

            Node clonedNode;
            // The clone is taken while holding the source node's monitor, so it runs under the
            // same lock as other code that synchronizes on that node.
            synchronized (item) {
                clonedNode = item.cloneNode(true);
            }
            docFrag.appendChild(clonedNode);
        }

        return docFrag;
    }


    /**
     * This returns null when the unqualified scheme attribute is missing or empty, or when the
     * element has no text. A text of spaces alone is not empty, so it passes.
     */
    private Identifier getIdentifier(Instance instance, Element idElem) throws InlineXBRLException {
        Identifier identifier = null;

        String scheme = idElem.getAttributeNS(null, "scheme");
        if (scheme == null || scheme.length() == 0)
            return null;

        // Unlike measures, the identifier keeps its raw first text node, including surrounding
        // whitespace.
        String value  = getElementValue(idElem);

        if (value == null || value.length() == 0)
            return null;

        identifier = instance.createIdentifier();
        try {
            identifier.setScheme(scheme);
        } catch (Exception ex) {
            String elemName  = idElem.getLocalName();
            String idValue   = idElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(idElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(idElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = idElem;
            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, pos[0], srcPos, pos[1], ex));
        }

        try {
            identifier.setValue(value);
        } catch (Exception ex) {
            String elemName  = idElem.getLocalName();
            String idValue   = idElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(idElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(idElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = idElem;
            fatalError(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, pos[0], srcPos, pos[1], ex));
        }
        return identifier;
    }


    /**
     * This removes declarations on the document element whose namespace no element, attribute or
     * QName value in the document uses. The four XBRL and XML core namespaces are always kept.
     */
    private void removeUnnecessaryNamespaceDecl(Document instanceDoc) {
        // xmlns$ の属性を削除する。
        Element document_element = instanceDoc.getDocumentElement();
        NamedNodeMap attributes = document_element.getAttributes();
        int ub = attributes.getLength();
        List list = new ArrayList();

        for (int i=0; i<ub; i++) {
            Node node = attributes.item(i);
            String nodeName = node.getNodeName();
            // Only declarations on the document element are considered. Declarations on
            // descendants are left in place.
            if (!nodeName.startsWith("xmlns"))
                continue;

            // (1) xmlns$ における$がnullまたは長さ0であればローカル名を "" にする。
            String prefix = node.getLocalName();
            if (prefix == null)
                prefix = "";

            // (2) 属性値をnamespaceURIとして、そのネームスペースを利用しているノードが
            //     文書中に存在しないならばリストに入れる。
            String namespaceURI = node.getNodeValue();

            // (3) 例外的なネームスペースのみに適用される。
            if (namespaceURI.equals("http://www.xbrl.org/2003/instance") ||
                namespaceURI.equals("http://www.xbrl.org/2003/linkbase") ||
                namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance") ||
                namespaceURI.equals("http://www.w3.org/1999/xlink"))
                continue;

            if (!isNamespaceUsed(namespaceURI, prefix, instanceDoc))
                list.add(node);
        }

        // Removal waits until the scan ends, because removing from a live NamedNodeMap during the
        // loop would shift the indexes still to be read.
        ub = list.size();
        for (int i=0; i<ub; i++) {
            document_element.removeAttributeNode((Attr)list.get(i));
        }

        return;
    }


    /***************************************************************************
     * Documentのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Document document) {
        // The wildcard lookup walks every element in document order, the document element
        // included. The first use found ends the search.
        NodeList list = document.getElementsByTagNameNS("*", "*");

        int ub = list.getLength();
        for (int i=0; i<ub; i++) {
            Element elem = (Element)list.item(i);

            if (this.isNamespaceUsed(namespaceURI, prefix, elem))
                return true;
        }

        return false;
    }


    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Element elem) {
        // プレフィクスを持つすべての要素、属性を対象とする。

        // (1) elementが調べたいnamespaceURIのネームスペースを使用している。
        String elemNamespace = elem.getNamespaceURI();
        if (namespaceURI.equals(elemNamespace))
            return true;

        // (2) attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
        NamedNodeMap attributes = elem.getAttributes();
        // Namespace declarations carry the xmlns namespace URI, not their value, so a declaration
        // never counts as a use of the namespace it declares.
        int ub = attributes.getLength();
        for (int i=0; i<ub; i++) {
            Node         node           = attributes.item(i);
            String       attrNamespace  = node.getNamespaceURI();
            if (namespaceURI.equals(attrNamespace)) {
                return true;
            }
        }

        // In the instance namespace, only measure content is QName-valued. The value may be a bare
        // local part or start with a prefix.
        if ("http://www.xbrl.org/2003/instance".equals(elemNamespace)) {
            // (3) 特定の要素のいずれかのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
            if ("measure".equals(elem.getLocalName())) {
                // measureの要素値を見る。$ (local partのみの場合と、nameのprefixで始まる場合がある)
                String ns = getNormalizedElementValue(elem);

                // Usage found in QName-valued text or attributes is matched by prefix text alone.
                // The value is not resolved against the declarations in scope where it appears.
                if (isPrefixUsed(prefix, ns))
                    return true;
            }
        }
        else if ("http://xbrl.org/2006/xbrldi".equals(elemNamespace)) {
            if ("typedMember".equals(elem.getLocalName())) {
                String ns = elem.getAttributeNS(null, "dimension");

                if (ns != null && isPrefixUsed(prefix, getNormalizedValue(ns))) {
                    return true;
                }
            }
            else if ("explicitMember".equals(elem.getLocalName())) {
                // For explicitMember, both the dimension QName and the member QName in the content
                // can use the prefix. The content is checked only when a dimension value is
                // present.
                String ns = elem.getAttributeNS(null, "dimension");
                if (ns != null) {
                    if (isPrefixUsed(prefix, getNormalizedValue(ns))) {
                        return true;
                    }
                    if (isPrefixUsed(prefix, getNormalizedElementValue(elem))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @param   dtsInfo        要素・属性の宣言を引くTaxonomySet
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Element elem, TaxonomySet dtsInfo) {
        // プレフィクスを持つすべての要素、属性を対象とする。

        // (1) elementが調べたいnamespaceURIのネームスペースを使用している。
        String elemNamespace = elem.getNamespaceURI();
        if (namespaceURI.equals(elemNamespace))
            return true;

        // (2) attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
        NamedNodeMap attributes = elem.getAttributes();
        int ub = attributes.getLength();
        for (int i=0; i<ub; i++) {
            Node         node           = attributes.item(i);
            String       attrNamespace  = node.getNamespaceURI();
            if (namespaceURI.equals(attrNamespace)) {
                return true;
            }
        }

        // xbrldi members are checked through their dimension attribute and content. Any other
        // element is looked up in the taxonomy, so QName-typed content and attributes can be
        // checked.
        String elemName = elem.getLocalName();
        if ("http://xbrl.org/2006/xbrldi".equals(elemNamespace)) {
            if ("typedMember".equals(elemName)) {
                String ns = elem.getAttributeNS(null, "dimension");

                if (ns != null && isPrefixUsed(prefix, getNormalizedValue(ns))) {
                    return true;
                }
            }
            else if ("explicitMember".equals(elemName)) {
                String ns = elem.getAttributeNS(null, "dimension");
                if (ns != null) {
                    if (isPrefixUsed(prefix, getNormalizedValue(ns))) {
                        return true;
                    }
                    if (isPrefixUsed(prefix, getNormalizedElementValue(elem))) {
                        return true;
                    }
                }
            }
        }
        else {
            // (3) ユーザーエレメント用の処理。

            // 該当要素のタイプがQName型であり、かつ、その要素値にnamespaceURIに対応するプレフィクスが含まれていれば true.
            ElementDecl elemDecl = dtsInfo.getElementDecl(elemNamespace, elemName);
            // With no declaration for the element, its content is not checked. Unqualified
            // attributes then go unchecked as well, but namespaced ones are still looked up.
            if (elemDecl != null) {
                String type_namesapce = elemDecl.getTypeNamespaceURI();
                String type_name      = elemDecl.getTypeLocalName();

                boolean isQName = false;

                // A type counts as QName if it is xs:QName itself, or if the schema's validator
                // reports it as a QName item type. With no validator, the second case is false.
                if ("http://www.w3.org/2001/XMLSchema".equals(type_namesapce) &&
                            "QName".equals(type_name)) {
                     isQName = true;
                }
                else {
                    XBRLValidator validator
                                = XBRLUtils.getValidator(elemDecl.getOwnerXMLSchema());
                    if (validator != null)
                        isQName = validator.isQNameItemType(type_namesapce, type_name);
                }

                if (isQName) {
                    String ns = getNormalizedElementValue(elem);

                    if (isPrefixUsed(prefix, ns))
                        return true;
                }
            }

            // attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
            int lenb = attributes.getLength();
            // Namespaced attributes are declared globally in their own schema. Unqualified ones
            // are declared on the element's content type.
            for (int j=0; j<lenb; j++) {
                Node node = attributes.item(j);
                String attrNsURI = node.getNamespaceURI();
                String attrLocalName = node.getLocalName();
                String attrValue = node.getNodeValue();

                if (attrNsURI != null) {
                    if (isNamespaceUsed(namespaceURI, prefix, attrNsURI, attrLocalName, attrValue, dtsInfo))
                        return true;
                } else {
                    if (elemDecl != null
                                && isNamespaceUsed(namespaceURI, prefix, attrLocalName, attrValue, elemDecl))
                        return true;
                }
            }
        }

        return false;
    }


    /***************************************************************************
     * 属性値のネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   attrName       属性のローカル名
     * @param   attrValue      属性値
     * @param   elemDecil      属性を持つ要素の宣言
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix,
                                        String attrName, String attrValue, ElementDecl elemDecil) {
        boolean isQName = false;

        // An element with no content type declares no attributes, so a value cannot be matched.
        ContentType   contentType = elemDecil.getContentType();
        if (contentType == null)
            return false;

        AttrDeclList  attrDecls   = contentType.getAttrDecls();

        // attrNameがelemDecler内に存在するか

        AttrDecl attrDecl = null;

        int ub = attrDecls.size();
        int i=0;
        for (; i<ub; i++) {
            attrDecl = attrDecls.get(i);
            if (attrName.equals(attrDecl.getName()))
                break;
        }

        // The search ran off the end, so the attribute is not declared on this element. This also
        // covers an empty declaration list.
        if (i == ub)
            return false;

        // attrDeclのタイプがQName型か
        String type_namesapce = attrDecl.getTypeNamespaceURI();
        String type_name      = attrDecl.getTypeLocalName();

        if ("http://www.w3.org/2001/XMLSchema".equals(type_namesapce) &&
                "QName".equals(type_name)) {
             isQName = true;
        }
        else {
            XBRLValidator validator
                        = XBRLUtils.getValidator(attrDecl.getOwnerXMLSchema());
            if (validator != null)
                isQName = validator.isQNameItemType(type_namesapce, type_name);
        }

        if (isQName) {
            String ns = getNormalizedValue(attrValue);

            if (isPrefixUsed(prefix, ns)) {
                return true;
            }
        }

        return false;
    }


    /**
     * A value counts as using the prefix only in one of two shapes. "p:x" matches when its prefix
     * equals "p". A plain "x" matches only an empty or null prefix, which means the default
     * namespace. "a:b:c" splits into three parts and never matches, and null never matches. An
     * empty value splits to one empty part, so it counts as using the default prefix.
     */
    private boolean isPrefixUsed(String prefix, String nodeValue) {
        if (nodeValue == null) {
            return false;
        }

        // String.split drops trailing empty fields, so "p:" yields one part and is handled as an
        // unprefixed name. ":x" yields "" and "x", so it is compared against an empty prefix.
        String[] names = nodeValue.split(":");

        if (names != null && names.length == 2) {
            if (names[0].equals(prefix)) {
                return true;
            }
        }
        else if (names != null && names.length == 1) {
            if (prefix == null || prefix.length() == 0)
                return true;
        }
        return false;
    }


    /**
     * This removes prefix mappings from the instance when no part of the instance uses their
     * namespace. The same four core namespaces are always kept.
     */
    private void removeUnnecessaryNamespaceDecl(Instance instance) {
        Enumeration nsURIs  = instance.getNamespaceURIs();
        List pfxList = new ArrayList();

        while (nsURIs.hasMoreElements()) {
            String namespaceURI = (String)nsURIs.nextElement();
            String prefix       = instance.getNamespacePrefix(namespaceURI);

            // (3) 例外的なネームスペースのみに適用される。
            if (namespaceURI.equals("http://www.xbrl.org/2003/instance")
                    || namespaceURI.equals("http://www.xbrl.org/2003/linkbase")
                    || namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance")
                    || namespaceURI.equals("http://www.w3.org/1999/xlink")) {
                continue;
            }

            if (!isNamespaceUsed(namespaceURI, prefix, instance)) {
                pfxList.add(namespaceURI);
            }
        }

        // Removal waits until the enumeration of namespace URIs ends, so the enumeration is never
        // read while it is being changed. Entries are removed by URI.
        int ub = pfxList.size();
        for (int i=0; i<ub; i++) {
            instance.removeNamespacePrefix((String)pfxList.get(i));
        }

    }


    /***************************************************************************
     * Instanceのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   instance       調べたいInstance
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Instance instance) {

        // A namespace counts as used if it appears in the fact tree, in any context's segment or
        // scenario, or in the units. The checks stop at the first hit.
        if (this.isNamespaceUsed_sub(namespaceURI, prefix, instance))
            return true;

        if (isNamespaceUsed(namespaceURI, prefix, instance.getContexts(), instance.getTaxonomySet()))
            return true;

        if (isNamespaceUsed(namespaceURI, prefix, instance.getUnits()))
            return true;

        return false;
    }


    private boolean isNamespaceUsed_sub(String namespaceURI, String prefix, InstanceElement ie) {
        InstanceElementList list = ie.getChildren();
        int ub = list.size();

        for (int i=0; i<ub; i++) {
            InstanceElement child = list.get(i);

            // Children of type 3 are cast to UserElement and to Item. Only those declared as QName
            // items have their value checked for the prefix.
            if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {

                boolean isQNameItem
                            = ((UserElement)child).getElementDecl().isQNameItemDecl();

                if (isQNameItem) {
                    // Nil items and items with an empty specified value are skipped, so they never
                    // keep a prefix alive.
                    if (((Item)child).isNil()) {
                        continue;
                    }

                    String value = ((Item)child).getSpecifiedValue();
                    // 値がない場合はスキップ。
                    if (value == null || value.length() == 0)
                        continue;

                    if (isPrefixUsed(prefix, getNormalizedValue(value)))
                        return true;
                }
            } else if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {

            } else if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                // Type 4 children are searched recursively, so the whole nested tree is covered.
                if (isNamespaceUsed_sub(namespaceURI, prefix, child))
                    return true;
            }

            // Every child, whatever its type, also has its own element namespace and attributes
            // checked. This cast to UserElement must hold for all children.
            if (isNamespaceUsed(namespaceURI, prefix, child))
                return true;
        }
        return false;
    }


    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, InstanceElement elem) {
        // A match on the element's declared namespace, or on an attribute's namespace, is enough
        // without looking at any values.
        String elem_ns = ((UserElement)elem).getElementDecl().getNamespace();
        if (namespaceURI.equals(elem_ns))
            return true;

        UserAttrList   attrList    = ((UserElement)elem).getUserAttrs();
        int            ub          = attrList.getLength();

        String         attrNamespaceURI;
        String         attrLocalName;

        for (int i=0; i<ub; i++) {
            attrNamespaceURI = attrList.getNamespaceURI(i);

            if (namespaceURI.equals(attrNamespaceURI))
                return true;

            // 属性値によるネームスペースの利用を確認するためネームスペースURIの取得
            if (attrNamespaceURI == null)
                continue;

            // Only namespace-qualified attributes get here. Unqualified attributes are checked by
            // their namespace URI alone, never by their value.
            TaxonomySet dtsInfo = elem.getOwnerInstance().getTaxonomySet();
            attrLocalName    = attrList.getLocalName(i);
            if (isNamespaceUsed(namespaceURI, prefix, attrNamespaceURI,
                                            attrLocalName, attrList.getValue(i), dtsInfo))
                return true;
        }

        return false;
    }


    /***************************************************************************
     * 属性値のネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   attrNS         属性のnamespaceURI
     * @param   attrName       属性のローカル名
     * @param   attrValue      属性値
     * @param   dtsInfo        属性の宣言を引くTaxonomySet
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix,
                                String attrNS, String attrName, String attrValue, TaxonomySet dtsInfo) {
        // Without a schema for the attribute's namespace, or a global declaration of that name,
        // the type cannot be known, and the value is not treated as a use.
        XMLSchema      schema        = dtsInfo.getXMLSchema(attrNS);
        if (schema == null)
            return false;

        AttrDecl attrDecl = schema.getAttrDeclByName(attrName);
        if (attrDecl == null)
            return false;

        // attrDeclのタイプがQName型か
        boolean isQName = false;
        String  attrTypeNS   = attrDecl.getTypeNamespaceURI();
        String  attTypeLocal = attrDecl.getTypeLocalName();

        if ("http://www.w3.org/2001/XMLSchema".equals(attrTypeNS) && "QName".equals(attTypeLocal)) {
             isQName = true;
        }
        else {
            XBRLValidator validator =
                        XBRLUtils.getValidator(attrDecl.getOwnerXMLSchema());
            if (validator != null)
                isQName = validator.isQNameItemType(attrTypeNS, attTypeLocal);
        }

        if (isQName) {
            if (isPrefixUsed(prefix, getNormalizedValue(attrValue))) {
                return true;
            }
        }

        return false;
    }


    /***************************************************************************
     * Contextのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   ctxts          調べたいContextList
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, ContextList ctxts, TaxonomySet dtsInfo) {
        // A context with no entity or no segment still has its scenario checked.
        int ub = ctxts.size();
        for (int i=0; i<ub; i++) {
            Context ctxt = ctxts.get(i);
            ContextEntity ctxtEntity = ctxt.getEntity();

            if (ctxtEntity != null) {
                Segment segment = ctxtEntity.getSegment();

                if (segment != null) {
                    if (isNamespaceUsed(namespaceURI, prefix, segment, dtsInfo))
                        return true;
                }
            }
            Scenario scenario = ctxt.getScenario();
            if (scenario != null) {
                if (isNamespaceUsed(namespaceURI, prefix, scenario, dtsInfo))
                    return true;
            }
        }

        return false;
    }


    /***************************************************************************
     * Segmentのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   segment        調べたいSegment
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Segment segment, TaxonomySet dtsInfo) {
        // A segment or scenario with no child elements cannot use the namespace.
        DocumentFragment df_segment = segment.getSegmentElements();

        if (df_segment == null) {
            return false;
        }

        return isNamespaceUsed_sub(namespaceURI, prefix, df_segment, dtsInfo);
    }


    /***************************************************************************
     * Scenarioのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   scenario       調べたいScenario
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Scenario scenario, TaxonomySet dtsInfo) {
        DocumentFragment df_scenario = scenario.getScenarioElements();

        if (df_scenario == null) {
            return false;
        }

        return isNamespaceUsed_sub(namespaceURI, prefix, df_scenario, dtsInfo);
    }

	/**
	 * Visits element descendants depth-first and returns on the first match. Text and other
	 * non-element children are skipped.
	 */
	private boolean isNamespaceUsed_sub(String namespaceURI, String prefix, Node node, TaxonomySet taxonomySet) {
		NodeList nodeList = node.getChildNodes();
		int size = nodeList.getLength();
		for(int i=0;i<size;i++){
			Node child = nodeList.item(i);
			if(child.getNodeType() == Node.ELEMENT_NODE) {
				if(isNamespaceUsed(namespaceURI, prefix,(Element)child, taxonomySet)) {
					return true;
				}
				if(isNamespaceUsed_sub(namespaceURI, prefix, child, taxonomySet)){
					return true;
				}
			}
		}
		return false;
	}

	private boolean isNamespaceUsed(String namespaceURI, String prefix, UnitList unitList) {
		int size = unitList.size();
		for(int i=0;i<size;i++) {
			Unit unit = unitList.get(i);
			// unit type 2 is a divide unit, anything else is a multiply unit
			if(unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
				if(isNamespaceUsed(namespaceURI, prefix, (Divide)unit)) {
					return true;
				}
			}else{
				if(isNamespaceUsed(namespaceURI, prefix, (Multiply)unit)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isNamespaceUsed(String namespaceURI, String prefix, Multiply multiply) {
		return isNamespaceUsed(namespaceURI, prefix, multiply.getMeasures());
	}

	/**
	 * Either side matching is enough. The denominator is checked first.
	 */
	private boolean isNamespaceUsed(String namespaceURI, String prefix, Divide divide) {
		MeasureList m1 = divide.getDenominatorMeasures();
		if(isNamespaceUsed(namespaceURI, prefix, m1)) {
			return true;
		}
		MeasureList m2 = divide.getNumeratorMeasures();
		if(isNamespaceUsed(namespaceURI, prefix, m2)) {
			return true;
		}
		return false;
	}

	/**
	 * Matches on namespace URI only, and prefix is not consulted. namespaceURI must be non-null,
	 * and an empty list gives false.
	 */
	private boolean isNamespaceUsed(String namespaceURI, String prefix, MeasureList ml) {
		int size = ml.size();
		for(int i=0;i<size;i++) {
			if(namespaceURI.equals(ml.get(i).getNamespaceURI())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each call returns a new extractor with fresh continuedAt and removed-id sets, and with idSet
	 * still null.
	 */
	public static InlineXBRLExtractor getInlineXBRLExtractor4TransformationRules() {
		return new InlineXBRLExtractor();
	}

	public void setTransformateionRulesErrorHandler(InlineXBRLErrorHandler errorHandler) {
		setErrorHandler(errorHandler);
	}

	/**
	 * Wraps the format name in a FormatValue and passes true as the final flag of the private
	 * overload.
	 */
	public String getTranslatedNumberItemValue(String value, String fmtNameSpaceURI, String fmtLocalName, String scaleString, String signString, String exception, Element element) throws InlineXBRLException {
		FormatValue formatValue = new FormatValue(fmtNameSpaceURI, fmtLocalName); 
		return getTranslatedNumberItemValue(value, formatValue, scaleString, signString, exception, element, true);
	}


	public String getTranslatedNonNumericValue(String value, String fmtNameSpaceURI, String fmtLocalName, String escape, Element element)
			throws InlineXBRLException {
		FormatValue formatValue = new FormatValue(fmtNameSpaceURI, fmtLocalName);
		return getTranslatedNonNumericValue(value, formatValue, escape, element, true);
	}

	/**
	 * The linkbases are copied out first, so the loop walks a fixed list even if removing and
	 * re-adding on the instance changes linkbaseList.
	 */
	private void replaceLinkbase(Instance instance,String[] linkbaseSystemIdList, short[] linkbaseBeforeIdList, XBRLDocumentList linkbaseList) {
		int size = linkbaseList.size();
		List<Linkbase> list = new ArrayList<Linkbase>(size);
		for(int i=0;i<size;i++) {
			list.add((Linkbase)linkbaseList.get(i));
		}
		for(int i=0;i<size;i++) {
			replaceLinkbase_sub(instance,linkbaseSystemIdList, linkbaseBeforeIdList, list.get(i));
		}
	}

	/**
	 * linkbaseSystemIdList and linkbaseBeforeIdList are parallel arrays, and every system id entry
	 * must be non-null. If a system id occurs twice, the linkbase is moved twice and ends at the
	 * last match's position.
	 */
	private void replaceLinkbase_sub(Instance instance,String[] linkbaseSystemIdList,short[] linkbaseBeforeIdList, Linkbase linkbase) {
		int size = linkbaseSystemIdList.length;
		for(int i=0;i<size;i++) {
			if(linkbaseSystemIdList[i].equals(linkbase.getSystemId())) {
				instance.removeLinkbase((short) 0, linkbase);
				instance.addLinkbase(linkbaseBeforeIdList[i], linkbase);
			}
		}
	}

	/**
	 * Any local name other than the six listed gives "". The element's namespace is not checked.
	 */
	private String getAttrMessage(Element element, String[] excludeArray) {
		String ret = "";
		String localName = element.getLocalName();

		if("footnote".equals(localName)) {
			ret = createAttrMessage(element,ELEM_FOOTNOTE_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("fraction".equals(localName)) {
			ret = createAttrMessage(element,ELEM_FRACTION_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("nonFraction".equals(localName)) {
			ret = createAttrMessage(element,ELEM_NON_FRACTION_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("nonNumeric".equals(localName)) {
			ret = createAttrMessage(element,ELEM_NON_NUMERIC_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("references".equals(localName)) {
			ret = createAttrMessage(element,ELEM_REFERENCES_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("tuple".equals(localName)) {
			ret = createAttrMessage(element,ELEM_TUPLE_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}

		return ret;
	}

	// Lists the element's present attributes from targetArray, except those in excludeArray, as name='value'
	private String createAttrMessage(Element element, String[] targetArray,String[] excludeArray) {
		// Attributes appear in targetArray order and their values are not escaped. For example
		// a='1' and b='2' give " a='1', b='2' ", and none present gives "".
		StringBuffer buffer = new StringBuffer();
		int sloppy = 0;
		for(String attributeName:targetArray) {
			int size = excludeArray.length;
			int j=0;
			for(;j<size;j++) {
				if(attributeName==excludeArray[j]) {
					break;
				}
			}
			if ((j == size && element.hasAttributeNS(null, attributeName))) {
				if(sloppy == 0) {
					buffer.append(" ");
				}else if(sloppy >0){
					buffer.append(", ");
				}
				buffer.append(attributeName);
				buffer.append("='");
				buffer.append(element.getAttributeNS(null, attributeName));
				buffer.append("'");
				sloppy +=1;
			}
		}
		if(sloppy >0) {
			buffer.append(" ");
		}
		return buffer.toString();
	}


	/**
	 * Each fragmentList entry is an Element array whose index 1 is the element checked.
	 * continuedAtSet is a field, so repeated targets are caught across calls on this instance as
	 * well.
	 */
	private void setAtAttributesMap(List fragmentList, Map continuedAtAttributesMap) throws InlineXBRLException {
		int size = fragmentList.size();
		for (int i = 0; i < size; i++) {
			Element[] fenceArray = (Element[])fragmentList.get(i);
			Element element = fenceArray[1];
			String id = element.getAttributeNS(null, "id");
			String continuedAt = element.getAttributeNS(null, "continuedAt");
			if (continuedAt == null || continuedAt.length() == 0) {
				continue;
			}
			if (!continuedAtSet.contains(continuedAt)) {
				continuedAtAttributesMap.put(continuedAt , element);
				continuedAtSet.add(continuedAt);
			}else {
				if (!continuedAt.equals(id)) {
					continuedAtAttributesMap.put(continuedAt , element);
				}
				String localName = element.getLocalName();
				String[] para = {id,continuedAt};
				Object[] errLocArray ={element};
				
				String[] retString;
				if("continuation".equals(localName)) {
					retString = createErrorMessage(element, para, 12422, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_CONTINUATION_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 4.1.2"));
				}else if("footnote".equals(localName)){
					retString = createErrorMessage(element, para, 12425, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else{
					retString = createErrorMessage(element, para, 12434, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_UNIQUE_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
		}
	}

	
	/**
	 * idSet must be assigned before this runs, because it is dereferenced for every element with
	 * an id. Only the first element with a given id enters the map, and later duplicates are only
	 * reported.
	 */
	private Map getIdAttributesMap(List fragmentList) throws InlineXBRLException {
		Map idAttributesMap = new HashMap();
		int size = fragmentList.size();
		Object[] errLocArray;
		String[] retString;
		String[] para;
		for (int i = 0; i < size; i++) {
			Element element = ((Element[])fragmentList.get(i))[1];
			String id = element.getAttributeNS(null, "id");
			// An absent id attribute reads as an empty string, so elements without one are
			// skipped.
			if (id.length() <= 0) {
				continue;
			}
			if (!idSet.contains(id)) {
				idSet.add(id);
				idAttributesMap.put(id, element);
			}else{
				para = new String[2];
				para[0]=id;
				para[1]=element.getLocalName();
				errLocArray =new Object[1];
				errLocArray[0]=element;
				retString = createErrorMessage(element, para, 12328, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(element,tempStr);
				error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
			}
		}
		return idAttributesMap;
	}

	private final void checkContuniationAncestor(Map continuationMap) throws InlineXBRLException {
		// The keys are copied first so the loop does not iterate the map's live key set.
		String[] idList = (String[])continuationMap.keySet().toArray(new String[0]);
		for(String targetId:idList) {
			checkContuniationAncestor(targetId, (Element)continuationMap.get(targetId));
		}
	}

	/**
	 * Walks up to the first non-element ancestor and stops at the first one named hidden, so each
	 * node is reported at most once.
	 */
	private final void checkContuniationAncestor(String targetId, Element node) throws InlineXBRLException {
		for(Node parent = node.getParentNode();parent != null && parent.getNodeType() == Node.ELEMENT_NODE;parent = parent.getParentNode()) {
			String localName = parent.getLocalName();
			String namespaceURI = parent.getNamespaceURI();
			if("hidden".equals(localName)){
				// parent.getNamespaceURI() is unused
				String[] para = {targetId};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12420, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_CONTINUATION_ELEMENT_NOT_DESCENDANT_IXBRL_HIDDEN_ELEMENT, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.1"));
				break;
			}
		}
	}

	/**
	 * Two passes. The first requires every continuation id to be the continuedAt target of some
	 * element whose own id differs from it. The second requires every continuedAt target to exist
	 * as a continuation.
	 */
	private final void checkContuniationAttributes(Map continuationAttributesMap, Map continuedAtAttributesMap) throws InlineXBRLException {
		String[] idList = (String[])continuationAttributesMap.keySet().toArray(new String[0]);
		for(String id:idList) {
			if(!continuedAtAttributesMap.containsKey(id)){
				Element node = (Element)continuationAttributesMap.get(id);
				String[] para = {id};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12421, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_CONTINUATION_ELEMENT_NOT_CONNECTED, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
			}else if(id.equals(((Element)continuedAtAttributesMap.get(id)).getAttributeNS(null, "id"))) {
				Element node = (Element)continuationAttributesMap.get(id);
				String[] para = {id};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12421, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_CONTINUATION_ELEMENT_NOT_CONNECTED, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
				
			}
		}
		// Targets dropped by continuationNestingCheck have already been reported, so the nesting
		// checks must run before this pass.
		idList = (String[])continuedAtAttributesMap.keySet().toArray(new String[0]);
		for(String id:idList) {
			if(!continuationAttributesMap.containsKey(id) &&
			   !removedContinuedIdSet.contains(id)){
				Element node = (Element)continuedAtAttributesMap.get(id);
				String localName = node.getLocalName();
				String attribute = node.getAttributeNS(null, "id");
				String[] para = {attribute,id};
				Object[] errLocArray ={node};
				String[] retString;
				if("continuation".equals(localName)) {
					retString = createErrorMessage(node, para, 12423, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_CONTINUATION_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 4.1.2"));
				}else if("footnote".equals(localName)){
					retString = createErrorMessage(node, para, 12432, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else{
					retString = createErrorMessage(node, para, 12435, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTINUEDAT_ATTRIBUTE, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
		}
	}


	/**
	 * Follows a continuedAt chain and concatenates the content of each element, so A -> c1 -> c2
	 * yields content(c1) + content(c2). idSetList holds every id already visited, which ends
	 * cycles. The recursion depth equals the chain length.
	 */
	private String getContinuedContent(String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList, boolean isContinuedNodeRemove) throws InlineXBRLException{
		if (isContinuedNodeRemove){
			continuationNestingCheck(idref, node, referencingNode, continuationMap);
		}
		Element contiuationElement = (Element)continuationMap.get(idref);
		// A revisited id contributes "" and is reported against referencingNode, not the
		// continuation, and only when isContinuedNodeRemove is set.
		if (idSetList.contains(idref)) {
			if (isContinuedNodeRemove){
				Object[] errLocArray=null;
				String[] para=null;
				String[] retString;
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12560, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12561, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
			return "";
		}
		// A missing target, or one removed by the nesting check above, ends the chain without an
		// error here.
		if(contiuationElement == null) {
			return "";
		}
		String retStr = getNonNumericElementContent(contiuationElement);
		// The id is marked visited only after its content is read, so the current element is not
		// yet in idSetList when its own continuedAt is followed.
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			retStr += getContinuedContent(idref2, contiuationElement, referencingNode, continuationMap, idSetList, isContinuedNodeRemove);
		}
		return retStr;
	}

	/**
	 * Same traversal as getContinuedContent, except that each piece is read through
	 * getEscapedElementContent.
	 */
	private String getEscapedContinuedContent(String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList, boolean isContinuedNodeRemove) throws InlineXBRLException{
		if (isContinuedNodeRemove){
			continuationNestingCheck(idref, node, referencingNode, continuationMap);
		}
		Element contiuationElement = (Element)continuationMap.get(idref);
		if(idSetList.contains(idref)) {
			if (isContinuedNodeRemove) {
				Object[] errLocArray=null;
				String[] para=null;
				String[] retString;
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12560, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12561, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
			return "";
		}
		if(contiuationElement == null) {
			return "";
		}
		String retStr = getEscapedElementContent(contiuationElement);
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			retStr += getEscapedContinuedContent(idref2, contiuationElement, referencingNode, continuationMap, idSetList, isContinuedNodeRemove);
		}
		return retStr;
	}

	/**
	 * Unlike the string variants, this always runs the nesting check and always reports revisits.
	 */
	private void getElementContent(DocumentFragment containerDocFragment, String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList) throws InlineXBRLException{
		continuationNestingCheck(idref, node, referencingNode, continuationMap);
		Element contiuationElement = (Element)continuationMap.get(idref);
		if(idSetList.contains(idref)) {
			Object[] errLocArray=null;
			String[] para=null;
			String[] retString;
			String referencingNodeLocal = referencingNode.getLocalName();
			String attribute = referencingNode.getAttributeNS(null, "id");
			para = new String[1];
			para[0]=attribute;
			if("footnote".equals(referencingNodeLocal)) {
				retString = createErrorMessage(referencingNode, para, 12560, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(referencingNode,tempStr);
				errLocArray =new Object[1];
				errLocArray[0]=referencingNode;
				error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 6.1.2"));
			}else if("nonNumeric".equals(referencingNodeLocal)) {
				retString = createErrorMessage(referencingNode, para, 12561, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(referencingNode,tempStr);
				errLocArray =new Object[1];
				errLocArray[0]=referencingNode;
				error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_LOOPED, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 11.1.2"));
			}
			return;
		}
		if(contiuationElement == null) {
			return;
		}
		NodeList usedEmenets = contiuationElement.getChildNodes();
		int size =usedEmenets.getLength();
		for(int i=0;i<size;i++) {
			Node child = usedEmenets.item(i);
			// importNode copies the child, so the source element's child list, and size with it,
			// stay unchanged while the loop appends.
			Node cloned = containerDocFragment.getOwnerDocument().importNode(child, true);
			containerDocFragment.appendChild(cloned);
			// The copy is attached to the fragment before it is processed, so that call sees it in
			// its new position.
			removeIXElementsAndResolveRelativeURI(cloned);
		}
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			getElementContent(containerDocFragment, idref2, contiuationElement, referencingNode, continuationMap, idSetList);
		}
	}

	/**
	 * Removes targetIdref from continuationMap when its element is an ancestor or a descendant of
	 * continuationElement. The callers look the id up only after this runs, so they get null and
	 * stop the chain there. Adding it to removedContinuedIdSet keeps checkContuniationAttributes
	 * from also reporting the id as an unmatched continuedAt.
	 */
	private void continuationNestingCheck(String targetIdref, Element continuationElement, Element referencingNode, Map continuationMap) throws InlineXBRLException {
		Object[] errLocArray=null;
		String[] para=null;
		String[] retString;
		for(Node ancestor = continuationElement.getParentNode();
			ancestor != null && ancestor.getNodeType() == Node.ELEMENT_NODE;
			ancestor = ancestor.getParentNode()) {
			if(targetIdref.equals(((Element)ancestor).getAttributeNS(null, "id"))) {
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				// Only footnote and nonNumeric referencing elements produce a report. For any
				// other local name the target is still removed, with no error.
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12433, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_NESTED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12436, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_NESTED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
				continuationMap.remove(targetIdref);
				removedContinuedIdSet.add(targetIdref);
				return;
			}
		}
		if(continuationChildNestingCheck(targetIdref, continuationElement, referencingNode)){
			continuationMap.remove(targetIdref);
			removedContinuedIdSet.add(targetIdref);
		}
	}

	/**
	 * Depth-first, pre-order search of parent's element descendants. It reports and returns true
	 * at the first element whose id is targetIdref.
	 */
	private boolean continuationChildNestingCheck(String targetIdref, Element parent, Element referencingNode) throws InlineXBRLException {
		Object[] errLocArray=null;
		String[] para=null;
		String[] retString;
		boolean result = false;

		NodeList ancestage = parent.getChildNodes();
		int size = ancestage.getLength();
		for(int i=0;i<size;i++) {
			Node node = ancestage.item(i);
			if(node == null ||
			   node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element)node;
			if(targetIdref.equals(element.getAttributeNS(null, "id"))) {
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12433, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_FOOTNOTE_ELEMENT_IS_NESTED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12436, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(InlineXBRLException.ERROR_CONTINUATION_CHAIN_STARTED_FROM_IXBRL_NONNUMERIC_ELEMENT_IS_NESTED, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
				return true;	
			}
			if((result = continuationChildNestingCheck(targetIdref, element, referencingNode)) == true) {
				break;
			}
		}
		return result;
	}


    /**
     * 指定したIDをもつ要素をすべてのインスタンスを走査してます。
     * 数値項目、非数値型項目、タプルを検索対象とする。
     *
     * @param id 任意の値
     * @return id をもつインスタンス要素。
     * 一致する要素がなかった場合はnullを返す。
     */
    private final InstanceElement getMatchedInstanceElement(String id) {
        // Instances are searched in list order and the first hit is returned, so a duplicate ID in
        // a later instance is never reached.
        int instCnt = targetInstanceList.getInstanceCount();

        for (int i = 0; i < instCnt; i++) {
            InstanceElement matchedElemEl =
                getMatchedInstanceElement(id,
                targetInstanceList.getInstance(i));

            if (matchedElemEl != null) {
                return matchedElemEl;
            }
        }
        return null;
    }


    /**
     * 指定したIDをもつ要素を指定したインスタンスから走査して
     * 要素に対する参照を返す。<BR>
     * 数値項目、非数値型項目、タプルを検索対象とする。
     *
     * @param id 任意の値
     * @param inst Instanceインスタンス
     * @return id をもつインスタンス要素。 一致する要素がなかった場合はnullを返す。
     */
    private final InstanceElement getMatchedInstanceElement(
        String id, Instance inst) {
        InstanceElementList children = inst.getChildren();
        int childCnt = children.size();
        // The whole top-level list goes to the recursive search. An instance with no children
        // yields null.
        for (int i = 0; i < childCnt; i++) {
            InstanceElement matchedElem =
                getMatchedInstanceElementSub(id, children);
            if (matchedElem != null) {
                return matchedElem;
            }
        }
        return null;
    }


    /**
     * 指定したIDを持つ要素をelemを対象に要素を検索し、
     * 該当する場合は要素に対する参照を返す。
     *
     * @param id 任意の値
     * @param elemElList 要素リストへの参照
     * @return idを持つインスタンス要素。該当するものがなかった場合はnull
     */
    private final InstanceElement getMatchedInstanceElementSub(
        String id, InstanceElementList elemElList) {
        int elemCnt = elemElList.size();
        for (int i = 0; i < elemCnt; i++) {
            // Every child is cast to UserElement, so a child of another kind throws
            // ClassCastException. An element's own ID is checked before its descendants, and
            // siblings in list order, so the first match in document order wins. id must not be
            // null.
            UserElement elemEl = (UserElement) elemElList.get(i);
            if (id.equals(elemEl.getId())) {
                return elemEl;
            }
            // タプル
            if (elemEl.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                InstanceElement matchedElem =
                        getMatchedInstanceElementSub(
                                id, elemEl.getChildren());
                if (matchedElem != null) {
                    return matchedElem;
                }
            }
        }
        return null;
    }


    /**
     * Instance に、target要素をコピーしたものを entry要素を基準に追加する。
     * entryがタプルの配下にある場合は、
     * 最も外側のタプルを基準に追加する。
     *
     * @param inst 処理対象の instance 要素への参照
     * @param entry 要素の挿入位置を特定する時の基準となる要素への参照
     * @param target 挿入対象要素への参照
     * @return 対象要素をコピーした要素。コピーに失敗した場合はnullを返す。
     * @throws InlineXBRLException 検出例外.
     */
    private InstanceElement addInstanceElement(
            Instance inst, InstanceElement entry, InstanceElement target)
            throws InlineXBRLException {
        // 引数となる要素は、この直前に取得したものなので、キャストのエラーは起きない前提
        UserElement targetEl = (UserElement) target;

        // 非数値型項目の場合
        if (target.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
            NonNumericItem targetNnItem = (NonNumericItem) target;

            // 非数値型項目エレメント作成
            // 要素名
            ElementDecl targetElDecl = targetEl.getElementDecl();
            // The declaration is looked up by namespace and name in the destination's taxonomy
            // set. Anything thrown while creating the item propagates, because only the steps
            // after creation are turned into 16404.
            NonNumericItem newNnItem =
                    inst.createNonNumericItem(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // Context is resolved by ID in the destination instance, so inst must already hold a
            // context with the source's ID. Any failure while copying is passed to error() as
            // 16404 with the name and ID. null is returned only if error() returns instead of
            // throwing.
            try {
                // ID
                newNnItem.setId(targetNnItem.getId());
                // コンテキスト
                newNnItem.setContext(
                        inst.getContextById(
                                targetNnItem.getContext().getId()));
                // 値
                if (targetNnItem.isNil()) {
                    // A nil source gives a nil copy with no value. The value is copied only when
                    // the source is not nil.
                    newNnItem.setNil(true);
                } else {
                    newNnItem.setSpecifiedValue(
                            targetNnItem.getSpecifiedValue());
                }
                // 言語
                newNnItem.setLanguage(targetNnItem.getLanguage());
                // 商品固有の属性
                copyOtherAttribute(targetNnItem, newNnItem);

                // 該当要素をインスタンスに追加            
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                // This walks up while the parent is a tuple (code 4), so entry ends as the
                // outermost enclosing tuple and the copy goes next to it, never inside a tuple. A
                // null parent throws here and is caught below as error 16404.
                while (curEntry.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                inst.insertChild(newNnItem, entry);

                return newNnItem;
            } catch (Exception e) {
                // 追加エラー
                String elId = targetNnItem.getId();
                String elName = targetEl.getName();
                String[] msgEmb = {elName, elId};
                String errMsg = mesCreator.createMessage(16404, msgEmb);
                error(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                return null;
            }

        } else if (target.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            // 数値項目の場合
            NumericItem targetNItem = (NumericItem) target;

            // 数値項目エレメント作成
            ElementDecl targetElDecl = targetEl.getElementDecl();
            NumericItem newNItem =
                    inst.createNumericItem(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // As with the context, the unit is resolved by ID in inst. Decimals and precision are
            // both copied as they are.
            try {
                // ID
                newNItem.setId(targetNItem.getId());
                // コンテキスト
                newNItem.setContext(
                        inst.getContextById(
                                targetNItem.getContext().getId()));
                // ユニット
                newNItem.setUnit(
                        inst.getUnitById(targetNItem.getUnit().getId()));
                // 値
                if (targetNItem.isNil()) {
                    newNItem.setNil(true);
                } else {
                    newNItem.setSpecifiedValue(targetNItem.getSpecifiedValue());
                }
                // decimals または precision
                newNItem.setDecimals(targetNItem.getDecimals());
                newNItem.setPrecision(targetNItem.getPrecision());
                // fraction
                try {
                    // Items that do not support numerator and denominator throw
                    // UnsupportedOperationException. That exception is ignored so the rest of the
                    // copy proceeds. If setNumerator succeeds and setDenominator throws, the
                    // numerator stays set.
                    newNItem.setNumerator(targetNItem.getNumerator());
                    newNItem.setDenominator(targetNItem.getDenominator());
                } catch (UnsupportedOperationException e) {
                    // 何もしない
                }
                // 当社固有属性のコピー
                copyOtherAttribute(targetNItem, newNItem);

                // 該当要素をインスタンスに追加            
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                while (curEntry.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                inst.insertChild(newNItem, entry);
                return newNItem;
            } catch (Exception e) {
                // 追加エラー
                String elId = targetNItem.getId();
                String elName = targetEl.getName();
                String[] msgEmb = {elName, elId};
                String errMsg = mesCreator.createMessage(16404, msgEmb);
                error(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                return null;
            }

        } else if (target.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
            // タプルの場合
            Tuple targetTuple = (Tuple) target;

            ElementDecl targetElDecl = targetEl.getElementDecl();
            // The children are copied into the new tuple before it is inserted, so the whole
            // subtree enters the instance in one insertion.
            Tuple newTuple =
                    inst.createTuple(
                            inst.getTaxonomySet().getElementDecl(
                                targetElDecl.getNamespace(),
                                targetElDecl.getName()));
            // タプルの子要素の処理
            copyTupleElement(inst, targetTuple, newTuple);

            // インスタンスに追加            
            if (newTuple != null) {
                // entryの親要素がタプルの場合は、タプルの子要素にできない。
                // その場合は、タプルを飛び越して追加
                InstanceElement curEntry = entry.getParent();
                // In the tuple branch this walk sits outside the try. A null parent therefore
                // throws out of the method instead of being reported as 16404.
                while (curEntry.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                    entry = curEntry;
                    curEntry = entry.getParent();
                }
                try {
                    inst.insertChild(newTuple, entry);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetTuple.getId();
                    String elName = targetEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                    return null;
                }
            }
            return newTuple;
        }
        // Element types other than 2, 3 and 4 are not copied, and null is returned without any
        // error.
        return null;
    }


    /**
     * 対象要素の属性のうち提供された要素に元来定義されているもの以外の
     * 属性をnewElにコピーします。
     *
     * @param target 属性のコピー元となる要素への参照
     * @param newEl  属性のコピー先となる要素への参照
     */
    private void copyOtherAttribute(UserElement target, UserElement newEl) {
        // UserAttributeを取得してコピー
        UserAttrList targetAttr = target.getUserAttrs();
        UserAttrList newAttr = newEl.getUserAttrs();
        int attrCnt = targetAttr.getLength();
        for (int idx = 0; idx < attrCnt; idx++) {
            // Every user attribute is copied with its namespace URI, local name and value. An
            // empty list copies nothing.
            newAttr.setAttribute(targetAttr.getNamespaceURI(idx),
                    targetAttr.getLocalName(idx),
                    targetAttr.getValue(idx));
        }
    }


    /**
     * targetTupleの子要素をnewTupleにコピーします。
     *
     * @param inst newTupleの挿入先インスタンス
     * @param targetTuple 対象タプル要素
     * @param newTuple 新規タプル要素
     * @throws InlineXBRLException 検出例外.
     */
    private void copyTupleElement(
            Instance inst, Tuple targetTuple, Tuple newTuple)
            throws InlineXBRLException {
        InstanceElementList targetTupleList = targetTuple.getChildren();
        // 要素数分繰り返し
        int elNum = targetTupleList.size();
        // Children are appended in source order, so the copy keeps the same order. Children of
        // types other than 2, 3 and 4 are skipped. At the first child that fails, 16404 is
        // reported and the remaining siblings are not copied.
        for (int i = 0; i < elNum; i++) {
            InstanceElement targetEl = targetTupleList.get(i);
            UserElement targetUserEl = (UserElement) targetEl;
            if (targetEl.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                // 非数値項目要素のとき
                NonNumericItem targetNnItem = (NonNumericItem) targetEl;
                // 非数値型要素作成
                // 要素名
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                NonNumericItem newNnItem =
                        inst.createNonNumericItem(
                                inst.getTaxonomySet().getElementDecl(
                                    targetElDecl.getNamespace(),
                                    targetElDecl.getName()));
                try {
                    // ID
                    newNnItem.setId(targetNnItem.getId());
                    // コンテキスト
                    newNnItem.setContext(
                            inst.getContextById(
                                    targetNnItem.getContext().getId()));
                    if (targetNnItem.isNil()) {
                        newNnItem.setNil(true);
                    } else {
                        newNnItem.setSpecifiedValue(
                                targetNnItem.getSpecifiedValue());
                    }
                    // 言語
                    newNnItem.setLanguage(targetNnItem.getLanguage());
                    // 当社固有属性のコピー
                    copyOtherAttribute(targetNnItem, newNnItem);

                    // 該当要素を親要素に追加
                    newTuple.addChild(newNnItem);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetNnItem.getId();
                    String elName = targetUserEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                    newTuple = null;
                    return;
                }

            } else if (targetEl.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                // 数値型項目要素のとき
                NumericItem targetNItem = (NumericItem) targetEl;
                // 数値型項目エレメント生成
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                NumericItem newNItem =
                        inst.createNumericItem(
                                inst.getTaxonomySet().getElementDecl(
                                    targetElDecl.getNamespace(),
                                    targetElDecl.getName()));
                try {
                    // ID
                    newNItem.setId(targetNItem.getId());
                    // コンテキスト
                    newNItem.setContext(
                            inst.getContextById(
                                    targetNItem.getContext().getId()));
                    // ユニット
                    newNItem.setUnit(
                            inst.getUnitById(targetNItem.getUnit().getId()));
                    // 値
                    if (targetNItem.isNil()) {
                        newNItem.setNil(true);
                    } else {
                        newNItem.setSpecifiedValue(
                                targetNItem.getSpecifiedValue());
                    }
                    // decimals または precision
                    newNItem.setDecimals(targetNItem.getDecimals());
                    newNItem.setPrecision(targetNItem.getPrecision());
                    // fraction
                    try {
                        newNItem.setNumerator(targetNItem.getNumerator());
                        newNItem.setDenominator(targetNItem.getDenominator());
                    } catch (UnsupportedOperationException e) {
                        // 何もしない
                    }
                    // 当社固有属性のコピー
                    copyOtherAttribute(targetNItem, newNItem);

                    // 該当要素を親要素に追加
                    newTuple.addChild(newNItem);
                } catch (Exception e) {
                    // 追加エラー
                    String elId = targetNItem.getId();
                    String elName = targetUserEl.getName();
                    String[] msgEmb = {elName, elId};
                    String errMsg = mesCreator.createMessage(16404, msgEmb);
                    error(new InlineXBRLException(InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                    newTuple = null;
                    return;
                }
            } else if (targetEl.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                // タプル要素のとき
                Tuple targetSubTuple = (Tuple) targetEl;
                // 要素名
                ElementDecl targetElDecl = targetUserEl.getElementDecl();
                Tuple newSubTuple =
                        inst.createTuple(
                                inst.getTaxonomySet().getElementDecl(
                                        targetElDecl.getNamespace(),
                                        targetElDecl.getName()));
                // A nested tuple is filled recursively before it is attached to its parent.
                copyTupleElement(inst, targetSubTuple, newSubTuple);

                // 該当要素を親要素に追加
                if (newSubTuple != null) {
                    try {
                        newTuple.addChild(newSubTuple);
                    } catch (Exception e) {
                        // 追加エラー
                        String elId = targetSubTuple.getId();
                        String elName = targetUserEl.getName();
                        String[] msgEmb = {elName, elId};
                        String errMsg = mesCreator.createMessage(16404, msgEmb);
                        error(new InlineXBRLException(
                                InlineXBRLException.FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT, errMsg, null, null, e));
                        newTuple = null;
                        return;
                    }
                }
            }
        }
    }


    /**
     * フットノートIDを生成します。
     *
     * @param mapTbl キーとなる文字列ごとに次に付与する連番を値としてもつテーブル
     * @param keyCont キーとなる文字列
     * @return footnoteID 一意なフットノートID
     */
    public String getFootnoteId(Map mapTbl, String keyCont) {
        // The map holds the next suffix for each key as a decimal string and is updated in place.
        // The first request for a key returns the key unchanged and stores "2". Later requests
        // append the stored number and bump it, so "fn" gives "fn", then "fn2", then "fn3". A
        // missing or empty entry counts as first use. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        String countStr = (String) mapTbl.get(keyCont);
        if (countStr != null && countStr.length() > 0) {
            int count = Integer.parseInt(countStr);
            mapTbl.put(keyCont, String.valueOf(count + 1));
            return (keyCont + String.valueOf(count));
        } else {
            mapTbl.put(keyCont, "2");
            return (keyCont);
        }
    }


    /**
     * elemTbl からid属性の値がtargetIdである要素を探す。
     * まずelementNameをキーとして取り出したElement 要素リストを探し、
     * 見つからなければその他のキーのリストを探す。
     *
     * @param elementName 最初に検索する要素名
     * @param targetId 検索するid属性の値
     * @param elemTbl GROUP要素配下のnonNumeric要素以外のElement要素を elementNameをキーとして
     * 各Element要素のリストにしてマップしたもの
     * @return matchElList [0]:要素名、[1]:見つかったElement。targetIdを id属性の値にもつ要素が無ければnull
     */
    private final List getMatchedElement(
            String elementName, String targetId, Map elemTbl) {
        // elementNameの内容が、elemTblのキーに該当するElement Listを取得
        List elemlList = (List) elemTbl.get(elementName);
        // リスト内の要素数
        int elCnt0 = elemlList.size();
        // elemTbl must contain elementName, or the null list throws NullPointerException. targetId
        // must not be null. The id attribute is trimmed before comparing, and DOM returns "" for
        // an absent attribute, so elements without an id never match a non-empty targetId. A hit
        // returns a two-element list: the key name, then the Element.
        for (int i = 0; i < elCnt0; i++) {
            Element el = (Element) elemlList.get(i);
            // 指定されたID（targetId）が見つかった場合
            if (targetId.equals(el.getAttributeNS(null, "id").trim())) {
                List matchElList = new ArrayList();
                // elementNameをheaderに
                matchElList.add(elementName);
                // 見つかった Element
                matchElList.add(el);
                // elementName、elementを戻す
                return matchElList;
            }
        }

        // 指定された 要素内で 対象IDが見つからなかったので、その他の要素で探す
        // elementNameはチェック済みなので飛ばす
        // keySet から取り出した候補者
        String[] elNameCandidates =
                (String[]) elemTbl.keySet().toArray(new String[0]);
        int candCnt = elNameCandidates.length;

        // The remaining keys are tried in key-set order, so when an ID appears under several keys,
        // which list wins depends on the map's iteration order. The key already searched is
        // skipped; the identity test comes first so a null elementName is handled.
        for (int cnt = 0; cnt < candCnt; cnt++) {
        	String targetElName = elNameCandidates[cnt];
        	// elementNameと比較して、同一でなければ（elementNameはすでにチェック済み）
        	if (elementName == targetElName
        			|| (null != elementName) && (elementName.equals(targetElName))) {
        		continue;
        	}
        	// 対象となる elementが取得できた名前の場合
        	elemlList = (List) elemTbl.get(targetElName);
        	elCnt0 = elemlList.size();
        	for (int i = 0; i < elCnt0; i++) {
        		Element el = (Element) elemlList.get(i);

        		// 指定されたID（targetId）が見つかった場合
        		if (targetId.equals(el.getAttributeNS(null, "id").trim())) {
        			List matchElList = new ArrayList();
        			// elementNameをheaderに
        			matchElList.add(targetElName);
        			// 見つかった Element
        			matchElList.add(el);
        			// elementName、elementを戻す
        			return matchElList;
        		}
        		// 指定名の element は、指定された ID を持っていないので、次へ
        	}
        }
        // 指定されたID（targetId）が無かった場合
        return null;
    }


    /**
     * contextの子孫要素にIXBRL名前空間の要素が無いことをチェックする。
     *
     * @param contextList 対象とするcontextのリスト。
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkDescendantElementOfContext(List contextList)
            throws InlineXBRLException {
        int size = contextList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            // Each list entry is an Element array with the context element at index 1.
            Element[] contextArr = (Element[]) contextList.get(cnt);
            Element context = contextArr[1];
            String contextId =
                context.getAttributeNS(null, "id");
            checkDescendantElementOfContextSub(
                    contextId, context, context);
        }
    }


    /**
     * 指定された要素配下に IXBRL名前空間の要素が無いかチェックする。
     *
     * @param contextId contextのID属性値
     * @param context contextの要素への参照
     * @param target contextの子孫のうtopから見てチェックしようとしている要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkDescendantElementOfContextSub(
            String contextId, Element context, Element target)
            throws InlineXBRLException {

        // topの子要素をすべて調べる
        NodeList nl = target.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            // Only element nodes are checked and recursed into, down to every level. Each
            // offending element is reported separately and the scan continues, including into that
            // element's own children. The message is built from the element being scanned, while
            // the context is passed as the error element.
            Node node = nl.item(i);
            if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
                // ELEMENT_NODE 以外は チェック対象外
                continue;
            }
            // node.getNamespaceURI() はネームスペースを持たなければ、nullを返す
            if ("http://www.xbrl.org/2013/inlineXBRL".equals(node.getNamespaceURI())) {
                // メッセージの生成
                String[] msgParams = {contextId};
                Object[] errEls = {context};
                String[] errMsgs =
                    createErrorMessage(target, msgParams, 12441, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(target, attrNames);

                // Inline XBRL Part1. Section 3.1.1
                error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_XBRLI_CONTEXT_HAS_IX_ELEMENT, errMsgs[0], errEls,
                    errMsgs[1], "Inline XBRL Part1. Section 3.1.1"));
            }

            if (node.hasChildNodes()) {
                checkDescendantElementOfContextSub(
                        contextId, context, (Element) node);
            }
        }
    }


    /**
     * fraction要素の要件をチェックします。
     *
     * @param allFractionList 全fraction要素リスト
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkFractionAncestor(List allFractionList)
            throws InlineXBRLException {
        // Inline XBRL Part1. Section 7.1.*
        int size = allFractionList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            Element[] fractionArr = (Element[]) allFractionList.get(cnt);
            Element fraction = fractionArr[1];
            String nilVal = fraction.getAttributeNS(
                    "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Inline XBRL Part1. Section 7.1.*
            if ("true".equals(nilVal) || "1".equals(nilVal)) {
                // xsi:nil counts as true only for the exact strings "true" or "1", the true forms
                // of xs:boolean. Surrounding whitespace is not trimmed. The unitRef check below
                // runs for every fraction, nil or not.
                checkFractionAncestorWithNilTrue(fraction);
            }
            checkAncestorFractionAttr(fraction);
        }
    }


    /**
     * nil属性に"true"を持つfraction要素がfraction要素の配下にないかをチェックします。
     *
     * @param fraction fraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkFractionAncestorWithNilTrue(Element fraction)
            throws InlineXBRLException {
        // The climb goes through element ancestors until the document node. A fraction ancestor is
        // recognised by local name alone, in any namespace. Only the nearest fraction ancestor is
        // reported, once.
        Node parent = fraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element ancFraction = (Element) parent;
            if ("fraction".equals(ancFraction.getLocalName())) {
                // 祖先要素としての fraction要素が見つかった

                String idAttr =
                    fraction.getAttributeNS(null, "id");
                String ancIdAttr =
                    ancFraction.getAttributeNS(null, "id");
                String[] msgParams = {idAttr, ancIdAttr};
                Object[] errEls = {fraction, ancFraction};
                String[] errMsgs =
                    createErrorMessage(fraction, msgParams, 12544, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(fraction, attrNames);

                // Inline XBRL Part1. Section 7.1.1
                error(
                        new InlineXBRLException(
                                InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAVING_NIL_ATTRIBUTE_TRUE_HAS_ANCESTOR_FRACTION,
                                errMsgs[0],
                                errEls,
                                errMsgs[1],
                                "Inline XBRL Part1. Section 7.1.1"));
                break;
            }
            parent = parent.getParentNode();
        }
    }


    /**
     * fraction要素配下にある fraction要素の unitRef属性の要件を チェックします。
     *
     * @param fraction fraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkAncestorFractionAttr(Element fraction)
            throws InlineXBRLException {
        // 対象とするfraction要素
        String elUnitRef = fraction.getAttributeNS(null, "unitRef").trim();

        // Every fraction ancestor must carry the same trimmed unitRef. An absent unitRef reads as
        // "", so two elements that both lack it agree. Matching ancestors are passed and the climb
        // continues. The first mismatch is reported and ends the walk.
        Node parent = fraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element parentFraction = (Element) parent;
            // 祖先要素としての fraction要素
            if ("fraction".equals(parentFraction.getLocalName())) {

                // 祖先要素としてのfraction要素のunitRef属性値
                String parUnitRef =
                    (parentFraction.getAttributeNS(null, "unitRef").trim());

                if (elUnitRef != null &&
                        !(elUnitRef.equals(parUnitRef))) {
                    // メッセージの生成
                    String idAttr =
                        fraction.getAttributeNS(null, "id");
                    String parIdAttr =
                        parentFraction.getAttributeNS(null, "id");
                    String[] msgParams =
                        {elUnitRef, idAttr, parUnitRef, parIdAttr};
                    Object[] errEls = {fraction, parentFraction};
                    String[] errMsgs =
                        createErrorMessage(
                            fraction, msgParams, 12545, true);

                    String[] attrNames = {"id"};
                    errMsgs[0] += getAttrMessage(fraction, attrNames);

                    // Inline XBRL Part1. Section 7.1.2
                    error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_SAME_UNITREF_ATTRIBUTE_AS_ANCESTOR, errMsgs[0], errEls,
                        errMsgs[1], "Inline XBRL Part1. Section 7.1.2"));
                    break;
                }
            }

            parent = parent.getParentNode();
        }
    }


    /**
     * nonFraction要素の要件をチェックします。
     *
     * @param allNFractionList nonFraction要素リスト
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionAncestor(List allNFractionList)
            throws InlineXBRLException {
        int size = allNFractionList.size();
        for (int cnt = 0; cnt < size; cnt++) {
            Element[] fractionArr = (Element[]) allNFractionList.get(cnt);
            Element fraction = fractionArr[1];

            String nilVal = fraction.getAttributeNS(
                    "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Inline XBRL Part1. Section 10.1.1
            if ("true".equals(nilVal) || "1".equals(nilVal)) {
                // A nil nonFraction is checked only for nesting. A non-nil one has its content
                // checked instead. The unitRef, format and scale consistency check runs in both
                // cases.
                checkNonFractionAncestorWithNilTrue(fraction);
            } else {
                checkNonFractionChildren(fraction);
            }
            checkAncestorNonFraction(fraction);
        }
    }


    /**
     * nil属性に"true"を持つnonFraction要素がnonFraction要素の配下にないかをチェックします。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionAncestorWithNilTrue(Element nonFraction)
            throws InlineXBRLException {
        // As with fraction, only the nearest nonFraction ancestor, matched by local name alone, is
        // reported.
        Node parent = nonFraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element ancNonFraction = (Element) parent;
            if ("nonFraction".equals(ancNonFraction.getLocalName())) {

                // 祖先要素としての nonFraction要素が見つかった
                String idAttr =
                    nonFraction.getAttributeNS(null, "id");
                String ancIdAttr =
                    ancNonFraction.getAttributeNS(null, "id");
                String[] msgParams = {idAttr, ancIdAttr};
                Object[] errEls = {nonFraction, ancNonFraction};
                String[] errMsgs =
                    createErrorMessage(nonFraction, msgParams, 12546, true);

                String[] attrNames = {"id"};
                errMsgs[0] += getAttrMessage(nonFraction, attrNames);

                // Inline XBRL Part1. Section 10.1.1
                error(
                        new InlineXBRLException(
                                InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAVING_NIL_ATTRIBUTE_TRUE_HAS_ANCESTOR_NONFRACTION,
                                errMsgs[0],
                                errEls,
                                errMsgs[1],
                                "Inline XBRL Part1. Section 10.1.1"));
                break;
            }
            parent = parent.getParentNode();
        }
    }


    /**
     * nonFraction要素配下にある nonFraction要素のunitRef属性、format属性とscale属性の要件を
     * チェックします。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkAncestorNonFraction(Element nonFraction)
            throws InlineXBRLException {
        // 対象とするnonFraction要素
        String elUnitRef =
            nonFraction.getAttributeNS(null, "unitRef").trim();
        FormatValue elFormatVal = getFormat(nonFraction, false);

        String elScaleVal = getScale(nonFraction);

        Node parent = nonFraction.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            Element parentNonFraction = (Element) parent;
            // 祖先要素としての nonFraction要素
            if ("nonFraction".equals(parentNonFraction.getLocalName())) {

                // 親要素としてのnonFraction要素のunitRef属性値
                String parUnitRef =
                    (parentNonFraction.getAttributeNS(null, "unitRef")
                        .trim());
                // 親要素としてのnonFraction要素のformat属性値
                FormatValue parFormatVal = 
                    getFormat(parentNonFraction, false);
                // 親要素としてのnonFraction要素のScale属性値
                String parScaleVal = getScale(parentNonFraction);

                // && binds tighter than ||, so these are three separate tests. Error 12547 is
                // raised if the unitRef, the format (compared by its FormatValue string form) or
                // the scale differs from the ancestor's. Every nonFraction ancestor is compared,
                // not only the parent, and the first mismatch ends the walk. The message carries
                // the raw format and scale attributes.
                if (elUnitRef != null &&
                        !(elUnitRef.equals(parUnitRef)) ||
                        elFormatVal != null &&
                        !elFormatVal.equals(parFormatVal) ||
                        elScaleVal != null &&
                        !(elScaleVal.equals(parScaleVal))) {
                    // メッセージの生成
                    String idAttr =
                        nonFraction.getAttributeNS(null, "id");
                    String parIdAttr =
                        parentNonFraction.getAttributeNS(null, "id");
                    String elFormat =
                        nonFraction.getAttributeNS(null, "format");
                    String parFormat =
                        parentNonFraction.getAttributeNS(null, "format");
                    String elScale =
                        nonFraction.getAttributeNS(null, "scale");
                    String parScale =
                        parentNonFraction.getAttributeNS(null, "scale");
                    String[] msgParams = {elFormat, elScale, elUnitRef, idAttr,
                        parFormat, parScale, parUnitRef, parIdAttr};
                    Object[] errEls = {nonFraction, parentNonFraction};
                    String[] errMsgs =
                        createErrorMessage(nonFraction,
                                msgParams, 12547, true);

                    String[] attrNames = {"id"};
                    errMsgs[0] += getAttrMessage(nonFraction, attrNames);

                    // Inline XBRL Part1. Section 10.1.1
                    error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_SAME_FORMAT_SCALE_UNITREF_AS_ANCESTOR_NONFRACTION, errMsgs[0], errEls,
                        errMsgs[1], "Inline XBRL Part1. Section 10.1.1"));
                    break;
                }
            }

            parent = parent.getParentNode();
        }
    }


    /**
     * nonFraction要素の子要素のチェックを行う。
     *
     * @param nonFraction nonFraction要素
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkNonFractionChildren(Element nonFraction)
            throws InlineXBRLException {
        NodeList childNodes = nonFraction.getChildNodes();
        int childCnt = childNodes.getLength();

        // *****
        // *****   子要素には、nonFraction要素が１つのみであるか、テキストノードのみ許される
        // ******
        // nonFraction子要素の数
        int nFCnt = 0;
        // nonFraction以外の子要素の数
        int otherIXEl = 0;
        // テキストノードの数
        int txtCnt = 0;
        // テキストノード内のテキストを連結して格納するバッファ
        StringBuffer txtBuf = new StringBuffer();

        // 子要素が無かった場合
        if (childCnt == 0) {
            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            // A nonFraction with no child nodes at all gets 12549, and the remaining content
            // checks are skipped.
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12549, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                    new InlineXBRLException(
                            InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_WITHOUT_NIL_ATTRIBUTE_TRUE_HAS_EMPTY_STRING,
                            errMsgs[0],
                            errEls,
                            errMsgs[1],
                            "Inline XBRL Part1. Section 10.1.1"));

            return;
        }

        // 要素数分繰り返しチェック
        for (int i = 0; i < childCnt; i++) {
            Node childNode = childNodes.item(i);

            short nodeType = childNode.getNodeType();

            // 要素のとき
            if (nodeType == Node.ELEMENT_NODE) {
                // Only a nonFraction in the namespace held by ixbrlNsURI counts as nested. Any
                // other element, in any namespace, counts as other. ixbrlNsURI must be non-null
                // here. Comments, CDATA sections and other node kinds are counted as neither.
                if (ixbrlNsURI.equals(childNode.getNamespaceURI()) &&
                        "nonFraction".equals(childNode.getLocalName())) {
                    nFCnt++;
                } else {
                    otherIXEl++;
                }
            } else if (nodeType == Node.TEXT_NODE) {
                // テキストノードの場合
                txtCnt++;
                txtBuf.append(childNode.getNodeValue());
            }
        }

        // 子要素の条件をチェック
        if (nFCnt == 1 && otherIXEl == 0 && txtCnt == 0||
                nFCnt == 0 && otherIXEl == 0 && txtCnt > 0 &&
                txtBuf.length() > 0) {
            // Exactly two shapes are accepted. One is a single nested nonFraction with no text
            // nodes at all. The other is text nodes only, whose joined text is not empty.
            // Whitespace-only text counts as non-empty, and even a whitespace text node beside a
            // nested nonFraction fails the first shape.
            return;
        }

        // Text-only content whose joined length is zero gets 12549, the same as having no
        // children. Every other shape gets 12548, including a node that holds only comments or
        // CDATA sections.
        if (nFCnt == 0 && otherIXEl == 0 && txtCnt > 0) {
            // 子要素がテキストのみの場合で内容が空だった

            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12549, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                new InlineXBRLException(
                    InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_WITHOUT_NIL_ATTRIBUTE_TRUE_HAS_EMPTY_STRING,
                    errMsgs[0],
                    errEls,
                    errMsgs[1],
                    "Inline XBRL Part1. Section 10.1.1"));
        } else {

            // メッセージの生成
            String idAttr =
                nonFraction.getAttributeNS(null, "id");
            String[] msgParams = {idAttr};
            Object[] errEls = {nonFraction};
            String[] errMsgs =
                createErrorMessage(nonFraction, msgParams, 12548, true);

            String[] attrNames = {"id"};
            errMsgs[0] += getAttrMessage(nonFraction, attrNames);

            // Inline XBRL Part1. Section 10.1.1
            error(
                new InlineXBRLException(
                    InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_WITHOUT_NIL_ATTRIBUTE_TRUE_HAS_INCORRECT_CONTENTS,
                    errMsgs[0],
                    errEls,
                    errMsgs[1],
                    "Inline XBRL Part1. Section 10.1.1"));
        }
    }


    /**
     * 参照要素のnameSpaceをチェックする。
     *
     * @param refList 参照要素リスト
     * @param refType 参照要素の種類。
     * @throws InlineXBRLException 検出例外.
     */
    private final void checkReferencesNamespace(
            List refList, String refType) throws InlineXBRLException {
        int size = refList.size();

        // 最初の要素のxmlｎｓ属性情報を保持
        boolean isFirtstXmlnsAttrValue = false;
        String firstXmlnsAttrValue = null;

        for (int cnt = 0; cnt < size; cnt++) {
            Element refEl = (Element) refList.get(cnt);

            // Each element's xmlns attribute, looked up by qualified name, is compared with the
            // first element's. Presence must match, and if the first has the attribute, the value
            // must match too. An empty or one-element list never fails. Only the first mismatch is
            // reported, built from the differing element, with the whole list passed as the error
            // element.
            boolean isXmlnsAttrValue = refEl.hasAttribute("xmlns");
            String xmlnsAttrValue = refEl.getAttribute("xmlns");

            if (cnt == 0) {
                isFirtstXmlnsAttrValue = isXmlnsAttrValue;
                firstXmlnsAttrValue = xmlnsAttrValue;
            } else {
                if (isXmlnsAttrValue != isFirtstXmlnsAttrValue ||
                        isFirtstXmlnsAttrValue && !xmlnsAttrValue.equals(
                            firstXmlnsAttrValue)) {
                    // メッセージの生成
                    String[] msgParams = {refType};
                    Object[] errEls = {refList};
                    String[] errMsgs =
                        createErrorMessage(refEl, msgParams, 12550, true);
                    // Inline XBRL Part1. Section 12.1.2
                    error(
                            new InlineXBRLException(
                                    InlineXBRLException.ERROR_IXBRL_REFERENCES_ELEMENT_HAS_NOT_SAME_DEFAULT_OR_NONDEFAULT_NAMESPACE,
                                    errMsgs[0],
                                    errEls,
                                    errMsgs[1],
                                    "Inline XBRL Part1. Section 12.1.2"));

                    return;
                }
            }
        }
    }


  /*
   * Checks if xmlns prefix references are consistent within the given list of
   * elements.
   *
   * @param elemList Elements to check the prefixes.
   *
   * @exception InlineXBRLException Thrown if any errors are found.
   */
  private final void checkReferencesPrefix(List elemList, String refName)
      throws InlineXBRLException {
    Element elem = null;
    HashMap nsPrefixURIMap = new HashMap();
    for (int i = 0, n = elemList.size(); i < n; i++) {
      elem = (Element) elemList.get(i);
      NamedNodeMap attrs = elem.getAttributes();
      for (int j = 0, m = attrs.getLength(); j < m; j++) {
        Node attr = attrs.item(j);
        String attrName = attr.getNodeName();
        // Only prefixed declarations count; the default "xmlns" is skipped. One map covers the
        // whole list, so binding the same prefix to two URIs on different elements is a conflict.
        if (attrName.startsWith("xmlns") && !"xmlns".equals(attrName)) {
          String prefix = attr.getLocalName();
          String nsURI = attr.getNodeValue();
          if (!nsPrefixURIMap.containsKey(prefix)) {
            nsPrefixURIMap.put(prefix, nsURI);
          } else {
            if (!nsURI.equals((String) nsPrefixURIMap.get(prefix))) {
              String[] params = { refName, prefix };
              Object[] relateds = new Object[] { elemList };
              String[] message = createErrorMessage(elem, params, 12551, true);
              error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_REFERENCES_ELEMENT_HAS_NOT_SAME_PREFIX_WITH_DIFFERENT_NAMESPACE, message[0], relateds, message[1], "Inline XBRL Part1. Section 12.1.2"));
              // Only the first conflict is reported, against the element where it was found.
              return;
            }
          }
        }
      }
    }
  }
 // checkReferencesPrefix

  /*
   * Check whether the value of @order attribute is appropriate or not.
   */
  private final void checkOrderAttribute(List footnotes) throws InlineXBRLException {
    for (int i = 0, l = footnotes.size(); i < l; i++) {
      // Each entry is an Element array, and the element at index 1 is checked.
      Element[] items = (Element[]) footnotes.get(i);
      checkOrderAttribute(items[1]);
    }
  }
 // checkOrderAttribute(List)

  /*
   * Check whether the value of @order attribute is appropriate or not.
   */
  private final void checkOrderAttribute(Element elem) throws InlineXBRLException {
    String orderStr = elem.getAttributeNS(null, "order");
    String tupleRef;
    // With no @order there is nothing to check, and an element with its own tupleRef may carry
    // @order.
    if (orderStr == null || orderStr.length() == 0) {
      return;
    } else if ((tupleRef = elem.getAttributeNS(null, "tupleRef")) != null && tupleRef.length() > 0) {
      return;
    }
    // 自前でparentを検索する
    Node parent = elem.getParentNode();
    String parentName = parent.getLocalName();
    while (parent != null && !parentName.equals("html")) {
      if ("tuple".equals(parentName)) {
        return;
      } else if ((tupleRef = ((Element) parent).getAttributeNS(null, "tupleRef")) != null && tupleRef.length() > 0) {
        return;
      }
      parent = parent.getParentNode();
      parentName = parent.getLocalName();
    }

    String localName = elem.getLocalName();
    String id = elem.getAttributeNS(null, "id");

    String[] params = { localName, id };
    Object[] relateds = new Object[] { elem };
    String[] message = createErrorMessage(elem, params, 12553, true);
    error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NOT_TUPLE_CHILD_ELEMENT_HAS_UNNECESSARY_ORDER_ATTRIBUTE, message[0], relateds, message[1], "Inline XBRL Part1. Section 15.1.2"));
  }
 // checkOrderAttribute

  private static final boolean isAllNamespaceDeclCopied() {
    // Only the value "true", in any case, enables this. An absent property gives false.
    return "true".equalsIgnoreCase(System
        .getProperty("http://www.belnonex.com/xml/xbrl/inlinexbrl/processor/all-namespace-decl-copied"));
  }


  private void setAllIFactMap(List iFacts, Map allIFactMap) {
    for (int i = 0, n = iFacts.size(); i < n; i++) {
      // Non-Element items in a set are ignored. At most one Element per set is recorded, the last
      // one the iterator returns.
      Iterator it = ((HashSet) iFacts.get(i)).iterator();
      Element elem = null;
      while (it.hasNext()) {
        Object item = it.next();
        if (item instanceof Element) {
          elem = (Element) item;
        } // if
      }
      if (elem != null) {
        String id = elem.getAttributeNS(null, "id");
        if (id != null && id.length() > 0) {
          // If an id appears again, the later element replaces the earlier one.
          allIFactMap.put(id, elem);
        } // if
      } // if
    } // for
  }
 // setAllIFactMap(List,Map)

  private void setAllIFactMapDoc(List iFactsDoc, Map allIFactMapDoc) {
    for (int i = 0, l = iFactsDoc.size(); i < l; i++) {
      Object obj = iFactsDoc.get(i);
      Element elem = null;
      // Pair entries use the element at index 1; entries of any other type are skipped.
      if (obj instanceof Element[]) {
        Element[] duplicate = (Element[]) obj;
        elem = duplicate[1];
      } else if (obj instanceof Element) {
        elem = (Element) obj;
      } else {
        continue;
      }
      String id = elem.getAttributeNS(null, "id");
      if (id != null && id.length() > 0) {
        allIFactMapDoc.put(id, elem);
      } // if
    } // for
  }
 // setAllIFactMapDoc(List,Map)

  /**
   * 
   * normalize scale (remove '+', '0's etc). e.g. "+000 => 0"
   */
  private String getScale(Element elem) {
    String scale = elem.getAttributeNS(null, "scale");
    if (scale != null && scale.length() > 0) {
      try {
        // For example, "+000" becomes "0" and "-02" becomes "-2". A non-integer or an out-of-range
        // value is returned unchanged.
        int iScale = Integer.parseInt(scale);
        scale = String.valueOf(iScale);
      } catch (Exception e) {
      }
    }
    return scale;
  }
 // inner class

  private class TupleManager {

    // key: ixbrl:tuple, value: appended converted element
    private Map tupleMap = new HashMap();

    // values: [appended converted element, original element]
    private List tupleList = new ArrayList();

    // key: appended converted element of ixbrl:tuple, value: SortedMap(order,
    // [original element, appended converted element])
    private Map tupleObjectToContentMap = new HashMap();

    private Map idTupleElemMap = new HashMap();

    private Map tupleIDTupleElemMap = new HashMap();

    private List rootElems = new ArrayList();

    TupleManager(Document document, Document dest) throws InlineXBRLException {
      // All tuples are indexed by tupleID in a first pass, before any of them is converted.
      NodeList tupleElems = document.getElementsByTagNameNS(ixbrlNsURI, "tuple");
      for (int i = 0, l = tupleElems.getLength(); i < l; i++) {
        Element tupleElem = (Element) tupleElems.item(i);
        String tupleID = tupleElem.getAttributeNS(null, "tupleID");
        if (tupleID != null && tupleID.length() > 0) {
          idTupleElemMap.put(tupleID, tupleElem);
        }
      }
      for (int i = 0, l = tupleElems.getLength(); i < l; i++) {
        // Each starting tuple gets a fresh set, so loop detection covers only the chain that
        // starts there.
        getTupleElement(dest, (Element) tupleElems.item(i), new HashSet());
      }
    } // TupleManager(Document,Document)

    TupleManager(Document[] documents, Document dest) throws InlineXBRLException {
      for (int i = 0; i < documents.length; i++) {
        NodeList tupleElems = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");
        for (int j = 0, l = tupleElems.getLength(); j < l; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          String tupleID = tupleElem.getAttributeNS(null, "tupleID");
          if (tupleID != null && tupleID.length() > 0) {
            idTupleElemMap.put(tupleID, tupleElem);
          }
        }
        for (int j = 0, l = tupleElems.getLength(); j < l; j++) {
          getTupleElement(dest, (Element) tupleElems.item(j), new HashSet());
        }
      }
    } // TupleManager(Document[],Document)

    TupleManager(Document[] documents, Document dest, String target, int verifier) throws InlineXBRLException {
      // verify tupleRef refer to correct ixbrl:tuple#tupleID
      if (verifier == 0) {
        // check all documents to check tupleRef refers to correct tupleID
        NodeList tuples[] = new NodeList[documents.length];
        for (int i = 0, n = documents.length; i < n; i++) {
          tuples[i] = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");
        }
        checkCorrectTupleRef(tuples);
      } // if

      for (int i = 0; i < documents.length; i++) {

        NodeList tupleElems = documents[i].getElementsByTagNameNS(ixbrlNsURI, "tuple");

        int l = tupleElems.getLength();
        for (int j = 0; j < l; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          // get @target attribute value
          String tupleTarget = tupleElem.getAttribute("target");
          // Searches fact elements belonging to specified target only.
          if (!tupleTarget.equals(target) && !(tupleTarget.length() == 0 && target == null)) {
            continue;
          }
          String id = tupleElem.getAttributeNS(null, "id");
          String tupleID = tupleElem.getAttributeNS(null, "tupleID");
          // if name is null
          String name = tupleElem.getAttributeNS(null, "name");
          if (name == null || name != null && name.length() == 0) {
            String[] params = { id };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12385, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE, message[0], relateds, message[1]));
          } else // if duplicate id ?
          if (id != null && id.length() > 0 && idSet.contains(id)) {
            String[] params = { id, tupleElem.getLocalName() };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12328, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE, message[0], relateds, message[1], "Inline XBRL Part1. Section 13.1.2"));
          } else if (tupleIDTupleElemMap.containsKey(tupleID)) {
            String[] params = { id, tupleID };
            Object[] relateds = new Object[] { tupleElem };
            String[] message = createErrorMessage(tupleElem, params, 12391, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tupleElem, attrs);
            warning(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLEID_NOT_UNIQUE, message[0], relateds, message[1]));
          } else {
            idTupleElemMap.put(id, tupleElem);
            if (tupleID != null && tupleID.length() > 0) {
              tupleIDTupleElemMap.put(tupleID, tupleElem);
            }
            idSet.add(id);
          }

        } // for

        // あとは、getTupleElement すればいい
        for (int j = 0, l1 = tupleElems.getLength(); j < l1; j++) {
          Element tupleElem = (Element) tupleElems.item(j);
          // get @target attribute value
          String tupleTarget = tupleElem.getAttribute("target");
          // Searches fact elements belonging to specified target only.
          if (!tupleTarget.equals(target) && !(tupleTarget.length() == 0 && target == null)) {
            continue;
          }
          getTupleElement(dest, tupleElem, new HashSet());
        }

      } // for
    } // TupleManager(Document[],Document,String,int)

    private void checkCorrectTupleRef(NodeList[] tuples) throws InlineXBRLException {
      Map tupleRefMap = new HashMap();
      Map tupleIDMap = new HashMap();

      for (int i = 0, i_max = tuples.length; i < i_max; i++) {
        for (int j = 0, j_max = tuples[i].getLength(); j < j_max; j++) {
          Element tuple = (Element) tuples[i].item(j);
          String tupleID = tuple.getAttributeNS(null, "tupleID");
          if (tupleID != null && tupleID.length() > 0 && !tupleIDMap.containsKey(tupleID)) {
            ArrayList tupleList = new ArrayList();
            tupleList.add(tuple);
            tupleIDMap.put(tupleID, tupleList);
          } else // 重複tupleID の格納
          if (tupleID != null && tupleID.length() > 0 && tupleIDMap.containsKey(tupleID)) {
            ArrayList tupleList = (ArrayList) tupleIDMap.get(tupleID);
            tupleList.add(tuple);
          }

          String tupleRef = tuple.getAttributeNS(null, "tupleRef");
          if (tupleRef != null && tupleRef.length() > 0 && !tupleRefMap.containsKey(tupleRef)) {
            ArrayList tupleRefList = new ArrayList();
            tupleRefList.add(tuple);
            tupleRefMap.put(tupleRef, tupleRefList);
          } else // 重複tupleRefの格納
          if (tupleRef != null && tupleRef.length() > 0 && tupleRefMap.containsKey(tupleRef)) {
            ArrayList tupleRefList = (ArrayList) tupleRefMap.get(tupleRef);
            tupleRefList.add(tuple);
          }
        } // for ( int j ) item
      } // for ( int i ) node[]

      // An error is raised for each tuple whose tupleRef matches no tupleID in any document.
      // Duplicate tupleIDs do not cause an error here.
      for (Iterator it = tupleRefMap.keySet().iterator(); it.hasNext();) {
        String key = (String) it.next();

        if (!tupleIDMap.containsKey(key)) {
          ArrayList tupleRefList = (ArrayList) tupleRefMap.get(key);
          for (int i = 0, n = tupleRefList.size(); i < n; i++) {
            Element tuple = (Element) tupleRefList.get(i);

            String[] params = { tuple.getAttributeNS(null, "id"), tuple.getAttributeNS(null, "tupleRef") };
            Object[] relateds = new Object[] { tuple, tuple.getAttributeNS(null, "tupleRef") };
            String[] message = createErrorMessage(tuple, params, 12402, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(tuple, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE, message[0], relateds, message[1]));
          }
        }

      } // for(Iterator)
    } // checkCorrectTupleRef(NodeList[])

    private Element getTupleElement(Document document, Element element, HashSet nowSearch) throws InlineXBRLException {
      // Each original tuple is converted once. Later references return the same converted element,
      // so it is attached to only one parent.
      if (tupleMap.containsKey(element)) {
        return (Element) tupleMap.get(element);
      } else {
        Element x = createUserElement(document, element);
        addTupleChild(element, x, nowSearch);
        // copy namespace declarations
        copyAttributes(element, x, "http://www.w3.org/2000/xmlns/", false);
        // copy @nonnull
        copyAttributes(element, x, "nonnull", false);
        // copy @id
        String id = element.getAttributeNS(null, "id");
        if (id != null && id.length() > 0) {
          x.setAttributeNS(null, "id", id);
        }

        // The element is cached only after its parent has been resolved, so during recursion
        // tupleMap cannot catch a loop; nowSearch does that instead.
        tupleMap.put(element, x);
        Element[] value = new Element[] { x, element };
        tupleList.add(value);
        return x;
      }
    } // getTupleElement(Document,Element,HashSet)

    List getTupleElement() {
      // This returns a new list, so callers can change it without touching the cache. Its order
      // follows the HashMap.
      return new ArrayList(tupleMap.values());
    }

    /*
     * @param element Original element
     *
     * @param x Current element
     */
    void addTupleChild(Element element, Element x, HashSet nowSearch) throws InlineXBRLException {
      // if a fraction element is missed, throw an exception
      // if a nonNumeric(double-quote, non double-quote) element is missed, throw
      // an exception
      // if a nonFraction is missed, throw an exception

      // checks existence of infinite loop of tupleID/tupleRef
      String tupleID = element.getAttributeNS(null, "tupleID");
      // The tupleID is recorded before tupleRef is followed. Example: A has tupleID="a" and
      // tupleRef="b", and B has tupleID="b" and tupleRef="a". The set becomes {a}, then {a, b},
      // and B's reference to "a" is caught.
      if (tupleID != null && tupleID.length() > 0) {
        nowSearch.add(tupleID);
      }

      Element parentTuple = null;

      // get parent tuple element
      String tupleRef = element.getAttributeNS(null, "tupleRef");
      Element parentElement_tupleRef = null;
      // if @tupleRef is present
      if (tupleRef != null && tupleRef.length() > 0) {
        // nowSearch holds the tupleIDs already on the current tupleRef chain, so meeting one again
        // means the chain loops. In that case parentElement_tupleRef stays null, and the
        // missing-parent check below also runs for this element.
        if (nowSearch.contains(tupleRef)) {
          String[] params = { element.getAttributeNS(null, "id"), element.getAttributeNS(null, "tupleRef") };
          Object[] relateds = new Object[] { element, element.getAttributeNS(null, "tupleRef") };
          String[] message = createErrorMessage(element, params, 12402, true);
          String[] attrs = { "id" };
          message[0] += getAttrMessage(element, attrs);
          error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE, message[0], relateds, message[1]));
        } else {
          parentElement_tupleRef = (Element) tupleIDTupleElemMap.get(tupleRef);
        }

        if (parentElement_tupleRef == null) {
          String[] params = { element.getAttributeNS(null, "id"), element.getAttributeNS(null, "tupleRef") };
          Object[] relateds = new Object[] { element, element.getAttributeNS(null, "tupleRef") };
          if (element.getLocalName().equals("fraction")) {
            String[] message = createErrorMessage(element, params, 12313, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE, message[0], relateds, message[1]));
          } else if (element.getLocalName().equals("nonNumeric")) {
            String[] message = createErrorMessage(element, params, 12361, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE, message[0], relateds, message[1]));
          } else if (element.getLocalName().equals("nonFraction")) {
            String[] message = createErrorMessage(element, params, 12352, true);
            String[] attrs = { "id" };
            message[0] += getAttrMessage(element, attrs);
            error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE, message[0], relateds, message[1]));
          }
        } else if (checkTupleElementAncestor(parentElement_tupleRef, null)) {
          parentTuple = getTupleElement(x.getOwnerDocument(), parentElement_tupleRef, nowSearch);
        }
      } else // if @tupleRef is not present
      {
        parentElement_tupleRef = getParentTupleElement(element);
        if (parentElement_tupleRef != null) {
          parentTuple = getTupleElement(x.getOwnerDocument(), parentElement_tupleRef, nowSearch);
        }

      } // else

      // A tuple with no parent tuple is a root. appendUserElements attaches it directly to the
      // target element.
      if (parentTuple == null) {
        rootElems.add(x);
      } else {
        String orderStr = element.getAttributeNS(null, "order");
        try {
          // An absent or empty @order makes BigDecimal throw, which is reported below. TreeMap
          // compares keys with compareTo, so "1" and "1.0" are the same key and count as a
          // duplicate.
          BigDecimal order = new BigDecimal(orderStr);
          SortedMap valuesForUser = (SortedMap) tupleObjectToContentMap.get(parentTuple);
          if (valuesForUser == null) {
            valuesForUser = new TreeMap();
            tupleObjectToContentMap.put(parentTuple, valuesForUser);
          }

          // For a duplicate order within one parent, the first element stays in the map. The later
          // one is only compared and reported.
          if (valuesForUser.containsKey(order)) {
            // if Duplicate order & content not match, raise error
            NodeList contentList = element.getChildNodes();
            String content = "";
            for (int i = 0, i_max = contentList.getLength(); i < i_max; i++) {
              if (contentList.item(i).getNodeType() == Node.TEXT_NODE) {
                content += contentList.item(i).getNodeValue();
              } else if (contentList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                content += com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent((Element) contentList.item(i));
              }
            } // for

            // Replacing multi spaces
            if (content != null && content.length() != 0) {
              // Whitespace runs become one space, then the ends are trimmed. For example, " a\n\t
              // b " becomes "a b".
              String patternString = "[ \n\t\r]+";
              Pattern pattern = Pattern.compile(patternString);
              Matcher matcher = pattern.matcher(content);
              content = matcher.replaceAll(" ");
              pattern = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$");
              matcher = pattern.matcher(content);
              content = matcher.replaceAll("");
            } // if

            // Each entry is [original element, converted element], the order used by the put
            // below.
            Element[] valuesForConsole = (Element[]) valuesForUser.get(order);
            NodeList valueList = valuesForConsole[1].getChildNodes();
            String value = "";
            String[] params = new String[] {};
            Object[] relateds = new Object[] { parentElement_tupleRef, valuesForConsole[0], element };
            String[] message = createErrorMessage(parentElement_tupleRef, params, 20482, true);
            String[] attrs = new String[] {};
            message[0] += getAttrMessage(parentElement_tupleRef, attrs);
            information(new InlineXBRLException(InlineXBRLException.INFORMATION_IXBRL_SAME_ORDER_TUPLE_CHILD_ELEMENTS_FOUND, message[0], relateds, message[1]));
            // この下の値部分は本来ならノードだが現時点では文字列として取り出している
            for (int j = 0, j_max = valueList.getLength(); j < j_max; j++) {
              if (valueList.item(j).getNodeType() == Node.TEXT_NODE) {
                value = valueList.item(j).getNodeValue();
              }
            } // for
            if (value != null && value.length() != 0) {
              String patternString = "[ \n\t\r]+";
              Pattern pattern = Pattern.compile(patternString);
              Matcher matcher = pattern.matcher(value);
              value = matcher.replaceAll(" ");
              pattern = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$");
              matcher = pattern.matcher(value);
              value = matcher.replaceAll("");
            } // if
            // Both strings have been normalized the same way, so a difference in whitespace alone
            // never raises this error.
            if (!content.equals(value)) {
              params = new String[] {};
              relateds = new Object[] { parentElement_tupleRef, valuesForConsole[0], element };
              message = createErrorMessage(parentElement_tupleRef, params, 12390, true);
              attrs = new String[] {};
              message[0] += getAttrMessage(parentElement_tupleRef, attrs);
              error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_SAME_ORDER_CHILD_NOT_MATCH_VALUE, message[0], relateds, message[1]));
            }
          } else {
            valuesForUser.put(order, new Element[] { element, x });
          }
        } catch (NumberFormatException nfe) {
          String[] params = { element.getLocalName(), element.getAttributeNS(null, "id") };
          Object[] relateds = new Object[] { parentElement_tupleRef, element };
          String[] message = createErrorMessage(element, params, 12389, true);
          String[] attrs = { "id" };
          message[0] += getAttrMessage(element, attrs);// idを付加する
          error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_TUPLE_CHILD_HAS_NOT_ORDER_ATTRIBUTE, message[0], relateds, message[1]));
        }
      } // if
    } // addTupleChild(Element,Element,HashSet)

    void appendUserElements(Element element) {
      // append user elements to this element
      for (int i = 0, n = rootElems.size(); i < n; i++) {
        Element x = (Element) rootElems.get(i);
        String id = x.getAttributeNS(null, "id");
        appendChildWithIndent(element, x, true);
        if (id == null || id != null && id.length() == 0) {
          appendChildWithIndent(element, x, true);
        }
      }

      // Within each parent, children are appended in ascending @order. The order in which parents
      // are visited follows the HashMap.
      for (Iterator it = tupleObjectToContentMap.keySet().iterator(); it.hasNext();) {
        Element tuple = (Element) it.next();

        SortedMap contentMap = (SortedMap) tupleObjectToContentMap.get(tuple);
        if (contentMap == null) {
          continue;
        }

        for (Iterator itc = contentMap.values().iterator(); itc.hasNext();) {
          Element[] values = (Element[]) itc.next();
          Element value = values[1];
          appendChildWithIndent(tuple, value, true);
        }
      }
    } // appendUserElements(Element)

    List getTupleList() {
      return tupleList;
    } // getTupleList()

    Map getContentMap(Element tuple) {
      // The key is the original ixbrl:tuple. Tuples that were never converted give null.
      if (!tupleMap.containsKey(tuple)) {
        return null;
      }
      Element userElem = (Element) tupleMap.get(tuple);
      return (Map) tupleObjectToContentMap.get(userElem);
    } // getContentMap(Element)

    /**
     * This uses the same parent rule as addTupleChild, but has no loop check.
     */
    Element getParentElement(Element element) {
      String tupleRef = element.getAttributeNS(null, "tupleRef");
      Element parentElement = null;
      if (tupleRef != null && tupleRef.length() > 0) {
        parentElement = (Element) tupleIDTupleElemMap.get(tupleRef);
      } else {
        parentElement = getParentTupleElement(element);
      }
      return parentElement;
    } // getParentElement(Element)

  }


	/**
	 * <code>Relationship</code> element information.<br>
	 * This contains information about each individual <code>Relationship</code> element.
	 * 
	 */
	private final class RelationshipInfo{
		private Element element;
		private String arcrole;
		private String xlinkRole;
		private String order;
		private Set fromRefs = new HashSet();
		private Set toRefs = new HashSet();

		RelationshipInfo(Element element) throws InlineXBRLException{
			this.element = element;
			arcrole = element.getAttributeNS(null, "arcrole");
			if(arcrole == null || arcrole.length() == 0){
				// When arcrole is absent, the relationship defaults to the standard fact-footnote
				// arcrole.
				arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
			}
		
			xlinkRole = element.getAttributeNS(null, "linkRole");
			if(xlinkRole == null || xlinkRole.length() == 0){
				xlinkRole = "http://www.xbrl.org/2003/role/link";				
			}
			
			order = element.getAttribute("order");
			// getAttribute returns an empty string when order is absent, which defaults it to "1".
			if(order != null && order.length() == 0){
				order = "1";
			}
			
			String toRefsAttr = element.getAttributeNS(null, "toRefs");
			StringTokenizer tokenizer = new StringTokenizer(toRefsAttr);
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken().trim();
				toRefs.add(token);
			}

			String fromRefsAttr = element.getAttributeNS(null, "fromRefs");
            
			tokenizer = new StringTokenizer(fromRefsAttr);
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken().trim();
				// A token that appears in both fromRefs and toRefs is reported as error 12437 and
				// is never added to fromRefs, so a relationship cannot link a fact to itself.
				if(toRefs.contains(token)){
					String idAttr = element.getAttributeNS(null, "id");
                    String[] plchldrs = new String[]{idAttr, token};
                    Object[] args = new Object[]{element};
                    String[] errMes = createErrorMessage(element, plchldrs, 12437, true);
                    String[] attrNames = new String[]{"id", "fromRefs"};
                    errMes[0] += getAttrMessage(element, attrNames);
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_RELATIONSHIP_ELEMENT_HAS_SAME_TOKEN_BETWEEN_FROMREFS_AND_TOREFS_ATTRIBUTE, errMes[0], args, errMes[1]));   
				}else{
					fromRefs.add(token);
				}
			}
		}
		
		public String getXlinkRole(){
			return xlinkRole;
		}
		
		public String getArcrole(){
			return arcrole;
		}
		
		public String getOrder(){ 
			return order;
		}
		
		public List getFromRefs(){
			// Returns a new fixed-size list in set iteration order. Duplicate tokens in the
			// attribute appear once.
			return Arrays.asList(fromRefs.toArray(new String[0]));
		}
		
		public List getToRefs(){
			return Arrays.asList(toRefs.toArray(new String[0]));
		}
		
		public Element getElement(){
			return element;
		}
	}

	
	/**
	 * <code>Footnote</code> element information.<br>
	 * This contains information about each individual <code>Footnote</code> element.
	 * 
	 */
	private final class FootnoteInfo{
		private Element element;
		private DocumentFragment content;
		private String id;
		private String arcrole;
		private String xlinkRole;
		private String role;
		private String lang;
		private String title;
		private String footnoteResourceId;
		private String continuedAt;
		private List linkedFactIdList = new ArrayList();
		private List linkedFactList = new ArrayList(); 
		
		FootnoteInfo(Element element){
			this.element = element;
			
			id = element.getAttributeNS(null, "footnoteID").trim();
			
			arcrole = element.getAttributeNS(null, "arcrole");
			if(arcrole == null || arcrole.length() == 0){
				arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
			}
			xlinkRole = element.getAttributeNS(null, "footnoteLinkRole");
			if(xlinkRole == null || xlinkRole.length() == 0){
				xlinkRole = "http://www.xbrl.org/2003/role/link";				
			}
			role = element.getAttributeNS(null, "footnoteRole");
			if(role == null || role.length() == 0){
				role = "http://www.xbrl.org/2003/role/footnote";
			}
			title = element.getAttributeNS(null, "title");
			if(title == null || title.length() == 0){
				// An empty title or language is stored as null, so callers can test presence with
				// a null check.
				title = null;
			}
			lang = element.getAttribute("xml:lang");
			if(lang != null && lang.length() == 0){
				lang = null;
			}
			footnoteResourceId = element.getAttributeNS(null, "id");
			if(footnoteResourceId != null && footnoteResourceId.length() == 0){
				footnoteResourceId = null;
			}
			
			// For the 2013 Inline XBRL namespace, the footnote is identified by its id attribute
			// instead of footnoteID.
			if("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)){
				id = footnoteResourceId;
			}
			
			DocumentFragment content = element.getOwnerDocument().createDocumentFragment();
			
			NodeList nodeList = element.getChildNodes();
			if(nodeList.getLength() == 0){
   				String[] plchldrs = new String[]{id};
				Object[] locNodArr = new Object[]{ element };
				String[] errMsg = createErrorMessage(element, plchldrs, 12562, true);
				String[] attrNames = new String[]{"id"};
				errMsg[0] += getAttrMessage(element, attrNames);
				// A footnote with no children is reported as 12562. The exception is swallowed so
				// the footnote is still built, with an empty content fragment.
				try {
					error(new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_CHILD_ELEMENTS_OR_TEXT_NODE, errMsg[0], locNodArr, errMsg[1]));
				} catch (InlineXBRLException e1) {
					// not propagated from the constructor
				}
			}
			int count = nodeList.getLength();
			for(int i=0;i<count;i++){
				// importNode makes a deep copy into the same owner document, so the source
				// footnote element is left unchanged.
				content.appendChild(
					element.getOwnerDocument().importNode(nodeList.item(i), true));
			}
			
			// The children are copied into a list first. Processing may change the fragment, which
			// would shift the indexes of the live NodeList.
			NodeList childList = content.getChildNodes();
			List childArray = new ArrayList(childList.getLength());
			int size = childList.getLength();
			for(int i=0;i<size;i++){
				childArray.add(childList.item(i));
			}
			
			int count2 = childArray.size();
			for(int i=0;i<count2;i++){
				removeIXElementsAndResolveRelativeURI((Node)childArray.get(i));
			}
			
			this.content = content;
			continuedAt = element.getAttributeNS(null,"continuedAt");
		}
		
		Element getElement(){
			return element;
		}
		
		String getArcrole(){
			return arcrole;
		}
		
		DocumentFragment getContent(){
			return content;
		}
		
		String getId(){
			return id;
		}
		
		String getFootnoteResourceId(){
			return footnoteResourceId;
		}
		
		String getRole(){
			return role;
		}
		
		String getLang(){
			return lang;
		}
		
		String getXlinkRole(){
			return xlinkRole;
		}
		
		String getTitle(){
			return title;
		}
		
		void addLinkedFactId(FactIdAndOrder arg){
			linkedFactIdList.add(arg);
		}
		
		void addLinkedFact(Element arg){
			linkedFactList.add(arg);
		}
		
		FactIdAndOrder[] getLinkedFactIdAndOrders(){
			return (FactIdAndOrder[])linkedFactIdList.toArray(new FactIdAndOrder[linkedFactIdList.size()]);
		}

		List getLinkedFactList(){
			return linkedFactList;
		}		
		
		String getContinuedAt(){
			return continuedAt;
		}		
	}

	
	/**
	 * Collects footnotes and <code>relationship</code> elements,<br>
	 * and the facts that the relationships refer to.
	 *
	 */
	private final class FootnoteAnalyzer11{
		List relationshipInfoList = new ArrayList();
		Map footnoteIdFootnoteInfoMap = new HashMap();
		/**
		 * Fact id to fact element, holding only facts that match the target and are named in some
		 * relationship's fromRefs.
		 */
		Map factIdListMap = new HashMap();
		List explantoryFactRelationshipList = new ArrayList();
        /**
         * Every id named in any relationship's fromRefs, in first-seen order and without
         * duplicates.
         */
        List factIdList = new ArrayList();
		
		FootnoteAnalyzer11(Document[] docs, String target) throws InlineXBRLException{
			// This must run before createFactIdListMap, which keeps only facts whose id already
			// sits in factIdList.
			createRelationshipRefListMap(docs);
			String[] elemNames = new String[]{ "fraction", "nonFraction", "nonNumeric", "tuple" };
			for(String elemName : elemNames){
				createFactIdListMap(docs, elemName, target);
			}
			  
			for(Document doc : docs){
		 		NodeList footnoteArray = doc.getElementsByTagNameNS(ixbrlNsURI, "footnote");
		 		int count = footnoteArray.getLength();
		 		for(int i=0;i<count;i++){
		 			Element footnoteElem = (Element)footnoteArray.item(i);
		 			FootnoteInfo footnoteInfo = new FootnoteInfo(footnoteElem);
		 			String id = footnoteInfo.getId();
		 			// A footnote with no id cannot be linked, so it is reported as 12296 and left
		 			// out of the map.
		 			if(id == null || (id != null && id.length() == 0)){
		 				Element elem = footnoteInfo.getElement();
						int errCode = 12296;
						String[] msgAttrs = new String[]{footnoteInfo.getFootnoteResourceId(), "id"};
						Object[] msgObjs = new Object[]{ elem };
		 				String[] errMsg = createErrorMessage(elem, msgAttrs, errCode, true);
		 				String[] attrNames = new String[]{"id"};
		 				errMsg[0] += getAttrMessage(elem, attrNames);
		 				error(new InlineXBRLException(
								errCode, errMsg[0], msgObjs, errMsg[1])); 	
		 			}else if(idSet.contains(id)){
		 				Element element = footnoteInfo.getElement();
						String[] plchldrs = new String[]{id, element.getLocalName()};
						Object[] locNodArr = new Object[]{ element };
						String[] errMsg = createErrorMessage(element, plchldrs, 12328, true);
						String[] attrNames = new String[]{"id"};
						errMsg[0] += getAttrMessage(element, attrNames);
						error(new InlineXBRLException(
								InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE, errMsg[0], locNodArr, errMsg[1], "Inline XBRL Part1. Section 5.1.2"));	
						sameIdSet.add(id);
		 			}else{
		 				idSet.add(id);
		 				this.footnoteIdFootnoteInfoMap.put(id, footnoteInfo);
		 			}
		 		}
		 	}
		}
		
		private void createRelationshipRefListMap(Document[] docs) throws InlineXBRLException{
            List footnoteIdList = new ArrayList();
            for(Document docx : docs){
                NodeList footnoteArray = docx.getElementsByTagNameNS(ixbrlNsURI, "footnote");
                int count = footnoteArray.getLength();
                for(int i=0;i<count;i++){
                   Element footnoteElem = (Element)footnoteArray.item(i);
                   // Resource ids of all footnotes in all documents, used by isFootnote to tell
                   // footnote targets from fact targets.
                   String footnoteId = footnoteElem.getAttributeNS(null, "id").trim();
                   footnoteIdList.add(footnoteId);
                }
            }
	        NodeList relationshipArray[] = new NodeList[docs.length];
	        int count = docs.length;
			for(int i=0;i<count;i++){
				relationshipArray[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, "relationship");
				int relationCount = relationshipArray[i].getLength();
				for(int j=0;j<relationCount;j++){
					Element relationshipElem = (Element)relationshipArray[i].item(j);
                    RelationshipInfo info = new RelationshipInfo(relationshipElem); 
                    List fromRefs = info.getFromRefs();
                    int fromSize = fromRefs.size();
                    for(int k=0;k<fromSize;k++){
                    	String fromRef = (String)fromRefs.get(k); 
                    	// Each fromRefs id is listed once, however many relationships name it.
                    	if(!factIdList.contains(fromRef)){
                    		factIdList.add(fromRef); 
                		}
                    }
                    List toRefs = info.getToRefs();
					boolean footnoteFlag;
					// A relationship whose toRefs mix footnotes and facts has already been
					// reported by isFootnote. It is skipped here so the other relationships are
					// still collected.
					try{
						footnoteFlag = isFootnote(footnoteIdList, toRefs, info.getElement());
					}catch(InlineXBRLException ixe){
						continue;
					}
					if(footnoteFlag){
 			        	relationshipInfoList.add(info);
	        		}else{
	        			explantoryFactRelationshipList.add(info);
	        		}
	        	}
        	}
		}
        
        private void createFactIdListMap(Document[] docs, String localName, String factTarget){
          NodeList ixbrlNodes[] = new NodeList[docs.length];
          int count1 = docs.length;
	      for(int i=0;i<count1;i++){
          	ixbrlNodes[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, localName);
	      }
	      int count = ixbrlNodes.length;
	      for(int i = 0; i < count; i++){
	        int iCount = ixbrlNodes[i].getLength(); 
	        for(int j = 0; j < iCount; j++){
	           Element element = (Element)ixbrlNodes[i].item(j);
	           if(element == null){
                   continue;
               }
	           String target = element.getAttributeNS( null, "target" );
	           String id = element.getAttributeNS(null, "id");
			   // A fact with an empty id gets a generated one, so it can still be recorded and
			   // matched.
			   if ( id != null && id.length() == 0 ) id = createIdValue(element);
	           
			   allFactIdSet.add(id);
			   // A null target matches only facts without a target attribute. Otherwise the
			   // attribute must equal factTarget exactly. allFactIdSet is filled before this test,
			   // so it holds facts of every target.
			   if((factTarget==null && target.length()==0) || target.equals(factTarget)){
	        	   if (factIdList.contains(id)){
	        		   factIdListMap.put(id, element);
        		    }
        		}
           	}
        }              	
    }
    
		public List getRelationshipInfoList(){
			return relationshipInfoList;
        }
		
		public Map getFootnoteIdFootnoteInfoMap(){
			return footnoteIdFootnoteInfoMap;
		}
		
		public Map getFactIdListMap(){
			return factIdListMap;
        }
		
		public List getExplantoryFactRelationshipList(){
			return explantoryFactRelationshipList;
		}
        
        /**
         * Requires every toRefs entry to be a footnote id, or none of them. The first entry sets
         * the mode, and the first later entry that differs reports and throws 12440. The entries
         * come from a HashSet, so "first" means set iteration order. An empty toRefs returns true
         * and counts as a footnote relationship.
         */
        private boolean isFootnote(List footnoteIdList, List toRefs, Element relnElem) throws InlineXBRLException{
           boolean isFootnoteFlag = true;
           StringBuffer allToRefs = new StringBuffer();
           int count = toRefs.size();
           for(int i=0;i<count;i++){
           	String toRef = (String)toRefs.get(i);
           	allToRefs.append(toRef+" ");
           	if(footnoteIdList.contains(toRef)){
           		if(!isFootnoteFlag){
           			int errCode = 12440;
					String idAttr = relnElem.getAttributeNS(null,"id");
           			String[] msgAttrs = new String[]{idAttr, allToRefs.toString().trim()};
					Object[] msgObjs = new Object[]{ relnElem };
	 				String[] errMsg = createErrorMessage(relnElem, msgAttrs, errCode, true);
	 				String[] attrNames = new String[]{"id"};
	 				errMsg[0] += getAttrMessage(relnElem, attrNames);
          			InlineXBRLException exception = new InlineXBRLException(
                			errCode, errMsg[0], msgObjs, errMsg[1]);
	 				error(exception);
	 				throw exception;
           		}
           	}else{
 		        	if(isFootnoteFlag && i > 0){
           			int errCode = 12440;
 					String idAttr = relnElem.getAttributeNS(null, "id");
           			String[] msgAttrs = new String[]{idAttr, allToRefs.toString().trim()};
					Object[] msgObjs = new Object[]{ relnElem };
	 				String[] errMsg = createErrorMessage(relnElem, msgAttrs, errCode, true);
	 				String[] attrNames = new String[]{"id"};
	 				errMsg[0] += getAttrMessage(relnElem, attrNames);
          			InlineXBRLException exception = new InlineXBRLException(
                			errCode, errMsg[0], msgObjs, errMsg[1]);
	 				error(exception);
	 				throw exception;
           		}
           		isFootnoteFlag = false;
           	}
           }
           return isFootnoteFlag;
       }
	}

	
	/**
	 * Collects footnotes and the facts that refer to them<br>
	 * through the <code>footnoteRefs</code> attribute.
	 *
	 */
	private final class FootnoteAnalyzer{
		List footnoteList = new ArrayList();
		Map footnoteIdFactIdListMap = new HashMap();
		Map footnoteLinkFactListMap = new HashMap();
		
		FootnoteAnalyzer(Document[] docs, String target) throws InlineXBRLException{
			String[] elemNames = new String[]{ "fraction", "nonFraction", "nonNumeric", "tuple" };
			for(String elemName : elemNames){
				createFootnoteFactIdListMap(docs, elemName, target);
			}
			  
			 	HashMap footnoteIdFootNoteInfoMap = new HashMap();

			 	for(Document doc : docs){
			 		NodeList footnoteArray = doc.getElementsByTagNameNS(ixbrlNsURI, "footnote");
			 		int count = footnoteArray.getLength();
			 		for(int i=0;i<count;i++){
			 			Element footnoteElem = (Element)footnoteArray.item(i);

			 			FootnoteInfo footnoteInfo = new FootnoteInfo(footnoteElem);
			 			String footnoteResourceId = footnoteInfo.getFootnoteResourceId();				
						// A footnote whose id attribute was already used elsewhere is reported as
						// 12328 and dropped from footnoteList.
						if( footnoteResourceId != null && footnoteResourceId.length() > 0 &&
							idSet.contains(footnoteResourceId) ){
			 				Element element = footnoteInfo.getElement(); 
							String[] plchldrs = new String[]{footnoteResourceId, element.getLocalName()};
							Object[] locNodArr = new Object[]{ element };
							String[] errMsg = createErrorMessage(element, plchldrs, 12328, true);
							String[] attrNames = new String[]{"id"};
							errMsg[0] += getAttrMessage(element, attrNames);
							error(new InlineXBRLException(
									InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE, errMsg[0], locNodArr, errMsg[1], "Inline XBRL Part1. Section 5.1.2"));						
	        			}else{
				 			String id = footnoteInfo.getId();
				 			if(id == null || (id != null && id.length() == 0)){
				 				Element elem = footnoteInfo.getElement();
								int errCode = 12296;
								String[] msgAttrs = new String[]{footnoteInfo.getFootnoteResourceId(), "footnoteID"};
								Object[] msgObjs = new Object[]{ elem };
				 				String[] errMsg = createErrorMessage(elem, msgAttrs, errCode, true);
				 				String[] attrNames = new String[]{"id"};
				 				errMsg[0] += getAttrMessage(elem, attrNames);
				 				error(new InlineXBRLException(
										errCode, errMsg[0], msgObjs, errMsg[1])); 	
				 			}
				 			// A repeated footnoteID keeps the first FootnoteInfo. The later
				 			// element is only collected so the loop below can report it.
				 			if(footnoteIdFootNoteInfoMap.containsKey(id)){
				 				((ArrayList)footnoteIdFootNoteInfoMap.get(id)).add(footnoteInfo.getElement());
				 			}else{
				 				idSet.add(footnoteInfo.getFootnoteResourceId());
			 					// Attaches the facts gathered earlier from footnoteRefs. This
			 					// needs createFootnoteFactIdListMap to have run for all fact types
			 					// first.
			 					List factIdListMap1 = (List)this.footnoteIdFactIdListMap.get(footnoteInfo.getId());
				 				List footnoteLinkFactListMap1 = (List)this.footnoteLinkFactListMap.get(footnoteInfo.getId());
			
				 				if(factIdListMap1!=null){
				 					int count1 = factIdListMap1.size();
				 					for(int j=0;j<count1;j++){
				 						footnoteInfo.addLinkedFactId(
				 							(FactIdAndOrder)factIdListMap1.get(j));
				 					}
				 				}
				 				if(footnoteLinkFactListMap1!=null){
				 					int count1 = footnoteLinkFactListMap1.size();
				 					for(int j=0;j<count1;j++){
				 						footnoteInfo.addLinkedFact(
				 							(Element)footnoteLinkFactListMap1.get(j));
				 					}
				 				}

				 				footnoteList.add(footnoteInfo);
				 				ArrayList elemList = new ArrayList();
				 				elemList.add(footnoteInfo.getElement());
				 				footnoteIdFootNoteInfoMap.put(id, elemList);
				 			}
			 			}
			 		}
			 	}

			 	// report ids shared by more than one footnote element
			 	for(Map.Entry entry : (Set<Map.Entry>)footnoteIdFootNoteInfoMap.entrySet()){
			 		String id = (String)entry.getKey();
			 		ArrayList elemList = (ArrayList)entry.getValue();
			 		if(elemList.size() > 1){
			 			int errCode = 12297;
			 			String[] msgAttrs = new String[]{id};
			 			String errMsg = mesCreator.createMessage(errCode, msgAttrs);
			 			Object[] msgObjs = new Object[]{elemList};
			 			error(new InlineXBRLException(
			 					errCode, errMsg, msgObjs, null));
			 		}
			 	}
			}
		
		FootnoteInfo[] getFootnoteInfos(){
			return (FootnoteInfo[])footnoteList.toArray(new FootnoteInfo[footnoteList.size()]);
		}
		
		Map getFootNoteLinkMap(){
			return footnoteIdFactIdListMap;
		}
		
		private void createFootnoteFactIdListMap(Document[] docs, String localName, String factTarget){
          NodeList ixbrlNodes[] = new NodeList[docs.length];
          int count = docs.length; 
	          for(int i = 0; i < count; i++){
	          	ixbrlNodes[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, localName);
	          }
	          
	          int ibctCount = ixbrlNodes.length;
	          for(int i = 0; i < ibctCount; i++){
	            int iCount = ixbrlNodes[i].getLength(); 
	            for(int j = 0; j < iCount; j++){
	            	

	              Element element = (Element)ixbrlNodes[i].item(j);
	              if(element == null){
	                  continue;
	              }
	
	              String target = element.getAttributeNS( null, "target" );
	              
	              if((factTarget==null && target.length()==0) || target.equals(factTarget)){
	            	  String id = element.getAttributeNS(null, "id");
						// Only facts that match the target get an id generated here.
						if ( id != null && id.length() == 0 ) id = createIdValue(element);
	            	  String footnoteRefAttr = element.getAttributeNS(null,"footnoteRefs");
	            	  
						if(footnoteRefAttr != null && footnoteRefAttr.length() > 0){
		            	  StringTokenizer tokenizer = new StringTokenizer(footnoteRefAttr);
		            	  // The order is the 1-based position of the reference within this fact's
		            	  // footnoteRefs. For example, footnoteRefs="f1 f2" links the fact to f1
		            	  // with order 1 and to f2 with order 2. A repeated token adds the fact to
		            	  // the footnote twice.
		            	  int order = 1;
		            	  while(tokenizer.hasMoreTokens()){
		            	  	String value = tokenizer.nextToken().trim();
		            	  	// The two maps are keyed by the same footnote id and grow in step, so
		            	  	// entry j of each refers to the same fact.
		            	  	List factIdAndOrderList = (List)this.footnoteIdFactIdListMap.get(value);
		            	  	List factList = (List)this.footnoteLinkFactListMap.get(value);
		            	  	if(factIdAndOrderList == null){
		            	  		factIdAndOrderList = new ArrayList();
		            	  		this.footnoteIdFactIdListMap.put(value, factIdAndOrderList);
		            	  	}
		            	  	if(factList == null){
		            	  		factList = new ArrayList();
		            	  		this.footnoteLinkFactListMap.put(value, factList);
		            	  	}           	  	
		            	  	factList.add(element);
		            	  	factIdAndOrderList.add(new FactIdAndOrder(id,order++));
		            	  }
                    	}

                   	}
            	}
    		}
        }
	}
}
