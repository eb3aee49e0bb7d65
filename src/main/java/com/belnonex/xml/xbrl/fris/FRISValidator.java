package com.belnonex.xml.xbrl.fris;

import com.belnonex.xml.xbrl.fris.util.InnerFRTAValidator;
import com.belnonex.xml.xbrl.fris.util.XMLBasedDataChecker;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModeratorFactory;
import com.belnonex.xml.xbrl.lrr.impl.LinkRoleRegistryModeratorImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p> FRISValidator checks XBRL instance document with FRIS.</p>
 */
public class FRISValidator {

  private static final String XBRLI_NAMESPACE = "http://www.xbrl.org/2003/instance";

  private static final String LINKBASE_NAMESPACE = "http://www.xbrl.org/2003/linkbase";

  private static final String XLINK_NAMESPACE = "http://www.xbrl.org/2003/XLink";

  private static final String XLINK_NAMESPACE10 = "http://www.w3.org/1999/xlink";

	private FRISValidationHandler handler = null;

  private FRISMessageReporter messageReporter = null;

  /**
   * This list may be null. The default handler then only forwards messages.
   */
  private final FRISExceptionList exceptionList;

  // xml document manager
  private final XMLDocumentManager xmlManager = new XMLDocumentManager();

  private final XMLBasedDataChecker xmlDataChecker = new XMLBasedDataChecker();

  // cache for comparability by s_equals
  private Map compCache = new HashMap();

  private boolean useCompCache = false;

  private LinkRoleRegistryDataModel lrrModel = null;

  /**
   * This must be non-null before checkFRISConformance, which reads it without a null test.
   */
  FRISOption option = null;

  public FRISValidator(FRISExceptionList exceptionList, FRISOption option) {
    this.exceptionList = exceptionList;
    this.option = option;
    setValidationHandler(new FRTAHandlerToMessageReporter());

    // The lrr.path system property selects the registry. The value "default" uses
    // loadLinkRoleRegistry, and any other value is a local path. Any load failure leaves lrrModel
    // null, and the LRR checks then report every non-standard role and arcrole with the "Check
    // LRR." supplement.
    String lrr_path = System.getProperty("lrr.path");
    if (lrr_path != null) {
      LinkRoleRegistryModeratorImpl lrrModerator = (LinkRoleRegistryModeratorImpl)
          LinkRoleRegistryModeratorFactory.newInstance().newLinkRoleRegistryModerator();
      try {
        if ("default".equals(lrr_path)) {
          lrrModel = lrrModerator.loadLinkRoleRegistry();
        } else {
          lrrModel = lrrModerator.loadLocalLinkRoleRegistry(
              lrr_path);
        }
      } catch (Exception dummy) {
      }

    }
  }

  /**
   * <p> Reports ProcessorError due to no system ID. </p>
   *
   */
  private void reportProcessorErrorOfNoSystemID() {
    // Message variant 2 and type 4 route this through processError, the same path as other
    // processor errors.
    final String FRIS_SECTION_NUM = "ProcessorError";
    Object[] args = {
        new Integer(2)};

    // generate and report exception
    reportError(new FRISException(FRIS_SECTION_NUM, args,
                                  new IllegalArgumentException(),
                                  (short) 4));
  }

  /**
   * <p> Reports processor error. </p>
   *
   * @param ex Exception object
   */
  private void reportProcessorError(Exception ex, Object loc) {

    final String FRIS_SECTION_NUM = "ProcessorError";

    Object[] args = null;
    // A FileNotFoundException with no location uses message variant 2, the same variant as a
    // missing system ID. Every other case uses variant 1 and carries the exception text.
    if ( (ex instanceof FileNotFoundException)
        && ( (loc == null) || (loc.toString().length() == 0))) {
      args = new Object[1];
      args[0] = new Integer(2);

    } else {
      args = new Object[2];
      args[0] = new Integer(1);
      args[1] = ex.toString();
    }

    // generate and report exception
    reportError(new FRISException(FRIS_SECTION_NUM, args, ex,
                                  (short) 4));
  }

  /**
   * <p> Reports FRISException. </p>
   *
   * @param exception FRISException object
   */
  private void reportError(FRISException exception) {

    // Types 1, 2 and 3 map to must, should and may violations. Any other type, including the 4
    // used for processor errors, goes to processError. The constructor always installs a handler,
    // so the stdout fallback is reached only after setValidationHandler(null).
    if (handler != null) {
      // call proper method in the handler
      if (exception.getType() == 1) {
        handler.mustViolation(exception);
      } else if (exception.getType() == 2) {
        handler.shouldViolation(exception);
      } else if (exception.getType() == 3) {
        handler.mayViolation(exception);
      } else {
        handler.processError(exception);
      }

    } else {
      // no handler found
      // report to stdout
      final String section = exception.getSection();
      final String title = exception.getSectionTitle();
      System.out.println("[FRIS ERROR] " + section + " " + title);
    }
  }

  /**
   * <p> Set LRR data model. </p>
   *
   * @param lrrModel LinkRoleRegistryDataModel object
   */
  public void setLinkRoleRegistryData(LinkRoleRegistryDataModel lrrModel) {
    this.lrrModel = lrrModel;
  }

  /**
    * <p> Get LRR data model. </p>
    *
    * @return lrrModel LinkRoleRegistryDataModel object
    */
   public LinkRoleRegistryDataModel getLinkRoleRegistryDataModel() {
     return lrrModel;
   }


  /**
   * <p> Check whether link:footnote@xlink:arcrole is registered in LRR. </p>
   *
   * @param arcrole String object
   * @return true if the given value is registered in LRR
   */
  private boolean checkFootnoteArcroleRegisteredInLRR(String arcrole) {
    // Without a loaded registry, nothing counts as registered.
    if (lrrModel != null) {
      if (lrrModel.getRegisteredArcroles(arcrole,
          LinkRoleRegistryDataModel.FILTER_ARCROLE_XBRL21_REC_CR_PWD_AND_IWD,
          "http://www.xbrl.org/2003/linkbase", "footnoteArc").size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * <p> Check whether link:footnote@xlink:role is registered in LRR. </p>
   *
   * @param role String object
   * @param namespace String object
   * @param localName String object
   * @return true if the given value is registered in LRR
   */
  private boolean checkRoleRegisteredInLRR(String role, String namespace, String localName) {
    if (lrrModel != null) {
      if (lrrModel.getRegisteredRoles(role,
          LinkRoleRegistryDataModel.
          FILTER_ROLE_XBRL21_REC_CR_PWD_AND_IWD, namespace, localName).size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * <p> Check whether xlink:role is registered in LRR. </p>
   *
   * @param role String object
   * @return true if the given value is registered in LRR
   */
  private boolean checkRoleRegisteredInLRR(String role) {
    // Unlike the overload above, no namespace or local name is passed, so the lookup is not tied
    // to one element.
    if (lrrModel != null) {
      if (lrrModel.getRegisteredRoles(role,
                                      LinkRoleRegistryDataModel.
                                      FILTER_ROLE_XBRL21_REC_CR_PWD_AND_IWD,
                                      null, null).size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * <p> Set XWand message reporter. </p>
   *
   * @param messageReporter FRISMessageReporter object
   */
  public void setMessageReporter(FRISMessageReporter messageReporter) {
    this.messageReporter = messageReporter;
  }


  public void setValidationHandler(FRISValidationHandler handler) {
	    this.handler = handler;
  }
  
  public FRISValidationHandler getValidationHandler() {
	  return this.handler;
  }

  /**
   * <p> Checks FRIS conformance of XBRL instance document. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean checkFRISConformance(Instance doc) {

    // conformance flag
    boolean isConformed = true;

    // get DOM based document
    Document domDoc = null;
    try {
      // The DOM tree is parsed only when at least one selected section reads it directly (1, 3, 4,
      // 5, 6, 8, 9 and 21). Section 9 checks for XML comments, so it needs the parse that keeps
      // comment nodes. Every other DOM section gets the plain parse. If parsing fails, domDoc
      // stays null. Each DOM-based section then counts as failed without a report of its own,
      // because the processor error has already been reported once.
      if (option.isTargetSection(1) ||
    	  option.isTargetSection(3) ||
    	  option.isTargetSection(4) ||
    	  option.isTargetSection(5) ||
    	  option.isTargetSection(6) ||
    	  option.isTargetSection(8) ||
    	  option.isTargetSection(9) ||
    	  option.isTargetSection(21) )
      {
        if (option.isTargetSection(9)) {
          domDoc = xmlManager.parseWithComments(doc.getSystemId(), null);
        }
        else
          domDoc = xmlManager.parse(doc.getSystemId(), null);

      }

    } catch (Exception ex) {
      // reports XML processor error
      reportProcessorError(ex, doc.getSystemId());
      // document could not be parsed
      isConformed = false;
    }

    try {

      // The comparison cache holds results for one document only. It is emptied before the checks
      // and again in finally, so a check that throws cannot leave entries that a later document
      // would reuse.
      compCache.clear();

      // 2.1 XBRL instance document
      if (option.isTargetSection(0)) {
        if (!check2_1_2(doc) ) isConformed = false;
      }
      if (option.isTargetSection(1)) {
        if (domDoc == null || !check2_1_3_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(2)) {
        if (!check2_1_4(doc) ) isConformed = false;
      }
      if (option.isTargetSection(3)) {
        if (domDoc == null || !check2_1_5_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(4)) {
        if (domDoc == null || !check2_1_6_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(5)) {
        if (domDoc == null || !check2_1_7_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(6)) {
        if (domDoc == null || !check2_1_8_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(7)) {
        if (!check2_1_9(doc) ) isConformed = false;
      }
      if (option.isTargetSection(8)) {
        if (domDoc == null || !check2_1_10_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(9)) {
        if (domDoc == null || !check2_1_11_sub(doc, domDoc) ) isConformed = false;
      }
      // 2.4 XBRL contexts
      if (option.isTargetSection(10)) {
        if (!check2_4_1(doc) ) isConformed = false;
      }
      if (option.isTargetSection(11)) {
        if (!check2_4_2(doc) ) isConformed = false;
      }
      // 2.7 XBRL units
      if (option.isTargetSection(12) ) {
        if (!check2_7_1(doc) ) isConformed = false;
      }
      if (option.isTargetSection(13) ) {
        if (!check2_7_2(doc) ) isConformed = false;
      }
      // 2.8 XBRL tuples
      if (option.isTargetSection(14) ) {
        if (!check2_8_1(doc) ) isConformed = false;
      }
      if (option.isTargetSection(15)) {
        if (!check2_8_2(doc) ) isConformed = false;
      }
      if (option.isTargetSection(16)) {
        if (!check2_8_3(doc) ) isConformed = false;
      }
      if (option.isTargetSection(17)) {
        if (!check2_8_4(doc) ) isConformed = false;
      }
      if (option.isTargetSection(18)) {
        if (!check2_8_5(doc) ) isConformed = false;
      }
      if (option.isTargetSection(19)) {
        if (!check2_8_10(doc) ) isConformed = false;
      }
      if (option.isTargetSection(20)) {
        if (!check2_8_11(doc) ) isConformed = false;
      }
      // 2.9 XBRL footnotes
      if (option.isTargetSection(21)) {
        if (domDoc == null || !check2_9_1_sub(doc, domDoc) ) isConformed = false;
      }
      if (option.isTargetSection(22)) {
        if (!check2_9_2(doc) ) isConformed = false;
      }
      if (option.isTargetSection(23)) {
        if (!check2_9_3(doc) ) isConformed = false;
      }
      if (option.isTargetSection(24)) {
        if (!check2_9_4(doc) ) isConformed = false;
      }
      if (option.isTargetSection(25)) {
        if (!check2_9_5(doc) ) isConformed = false;
      }
      if (option.isTargetSection(26)) {
        if (!check2_9_7(doc) ) isConformed = false;
      }
      if (option.isTargetSection(27)) {
        if (!check2_9_8(doc) ) isConformed = false;
      }

    } finally {
      compCache.clear();
    }

    return isConformed;
  }

  /**
   * <p> 2.1.2 Validates the DTS of the instance document with the inner FRTA
   * validator. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_2(Instance doc) {
    final String FRIS_SECTION_NUM = "2.1.2";
    final short viaType = 1;

    // taxonomy set
    TaxonomySet taxoSet = doc.getTaxonomySet();
    XBRLEntityResolver entityResolver = getEntityResolver();

    // use lightweight DTS checker

    InnerFRTAValidator innerFRTAValidator = new InnerFRTAValidator();

    // The inner validator receives the resolver only when one is configured on the document
    // manager.
    if (entityResolver != null) {
      innerFRTAValidator.setEntityResolver(entityResolver);
    }

    // validates the taxonomy set
    boolean check = innerFRTAValidator.validate(taxoSet);
    if (!check) {
      // Processor errors from the inner validator are reported in place of the 2.1.2 violation,
      // and the method returns without the section-specific report.
      if(innerFRTAValidator.getProcessErrors().size() > 0)
      {
        ArrayList al = innerFRTAValidator.getProcessErrors();
        for(int i=0;i<al.size();i++)
        {

          reportProcessorError((Exception)(al.get(i)), null);
        }
        return false;
      }

      Object[] args = {
          new Integer(1)};

      // generate and report exception
      reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
    }

    return check;
  }

  /**
   * <p> 2.1.3 The name of an XBRL instance document should have the <tt>.xbrl</tt>
   * extension, all in lower case. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_3_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.3";
    final short viaType = 2;

    // check name
    final Element rootElm = domDoc.getDocumentElement();
    // The extension rule applies only when the root element is xbrli:xbrl. The comparison is
    // case-sensitive, so ".XBRL" fails.
    if ( (rootElm != null)
        && XBRLI_NAMESPACE.equals(rootElm.getNamespaceURI())
        && "xbrl".equals(rootElm.getLocalName())) {

      // check extension
      String systemId = doc.getSystemId();
      if (systemId == null) {
        reportProcessorErrorOfNoSystemID();
        return false;
      }

      if (!doc.getSystemId().endsWith(".xbrl")) {
        Object[] args = {
            new Integer(1),
            doc.getSystemId()
        };

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        // illegal extension
        return false;
      }
    }
    return true;
  }

  /**
   * <p> 2.1.4 The name of an XBRL instance document should only contain numbers
   * (0 to 9), unaccented letters (a to z and A to Z), and certain selected
   * punctuation characters. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_1_4(Instance doc) {

    final String FRIS_SECTION_NUM = "2.1.4";
    final short viaType = 2;

    // check name
    String systemId = doc.getSystemId();
    if (systemId == null) {
      reportProcessorErrorOfNoSystemID();
      return false;
    }
    // Only the last path segment is tested. For example, "dir/report 2005.xbrl" fails at the
    // space. Checking stops at the first illegal character, so at most one report is made per
    // document.
    String name = new File(doc.getSystemId()).getName();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!(c >= '0' && c <= '9')
          && !(c >= 'a' && c <= 'z')
          && !(c >= 'A' && c <= 'Z')
          && c != '.' && c != '-' && c != '_') {

        Object[] args = {
            new Integer(1),
            String.valueOf(c),
            doc.getSystemId()
        };

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        // illegal character
        return false;
      }
    }

    return true;
  }

  /**
   * <p> 2.1.5 If an XBRL instance uses the namespace
   *     <tt>http://www.xbrl.org/2003/instance/</tt>, the prefix of this namespace
   *     should BE <tt>xbrli</tt>. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_5_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.5";
    final short viaType = 2;
    boolean result = true;

    // get xbrl elements
    NodeList xbrlElmList = domDoc.getElementsByTagNameNS(XBRLI_NAMESPACE,
        "xbrl"); // assumes that xbrl element use the Instance namespace
    for (int i = 0; i < xbrlElmList.getLength(); i++) {
      // check recommended namespace prefix
      final Element xbrlElm = (Element) xbrlElmList.item(i);

      // The checker keeps its description array between calls. It is cleared for each element so
      // that args from an earlier element or section cannot leak into this report.
      xmlDataChecker.clearDescriptionArray();
      if (! (xmlDataChecker.checkRecommendedNaespacePrefix(xbrlElm))) {
        ArrayList dateAL = xmlDataChecker.getDescriptionArrayList();
        Integer inttyp = new Integer(viaType);
        // viaType is appended as the last message argument after the checker's own descriptions.
        dateAL.add(inttyp);
        Object[] args = dateAL.toArray(new Object[0]);

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        result = false;
      }

    }

    return result;
  }

  /**
   * <p> 2.1.6 Namespaces referenced by Schema, Linkbase and XML elements should
   *     consistently use the same default namespace prefix. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_6_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.6";
    final short viaType = 2;
    boolean result = true;

    // make namespace declaration table Hashtable(namespace, prefix)
    Hashtable prefixMap = new Hashtable();
    // The namespace-to-prefix table is built from every schema reachable from the primary schemas
    // before any xbrl element is checked against it.
    XBRLDocumentList primarySchemas = doc.getTaxonomySet().getPrimarySchemas();
    for (int i = 0; i < primarySchemas.size(); i++) {
      XMLSchema schema = (XMLSchema) primarySchemas.get(i);
      createDTSprefixMap(schema, prefixMap, new Stack());
    }

    // get xbrl elements
    NodeList xbrlElmList = domDoc.getElementsByTagNameNS(XBRLI_NAMESPACE,
        "xbrl"); // assumes that xbrl element use the Instance namespace
    for (int i = 0; i < xbrlElmList.getLength(); i++) {
      // check default namespace prefix
      final Element xbrlElm = (Element) xbrlElmList.item(i);

      xmlDataChecker.clearDescriptionArray();
      if (! (xmlDataChecker.checkDefaultNaespacePrefix(xbrlElm, prefixMap))) {
        Object[] args = xmlDataChecker.getDescriptionArray();

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        result = false;
      }

    }

    return result;
  }

  /**
   * <p> Create namespace prefix map recursively. </p>
   *
   * @param schema XMLSchema object
   * @param map Map object to store the namespace-prefix pair
   */
  private void createDTSprefixMap(XMLSchema schema, Hashtable map, Stack queue) {
    // queue holds only the current recursion path, not every schema visited. It stops cycles
    // between importing schemas. A schema reachable along several paths is still visited once per
    // path. For the same namespace, the last visit wins in the map.
    if (queue.contains(schema)) {
      return;
    }
    queue.push(schema);
    try {
      String ns = schema.getTargetNamespace();
      if (ns != null) {
        String prefix = schema.getNamespacePrefix(ns);
        if (prefix == null) {
          // Hashtable rejects null values, so a target namespace with no prefix is recorded under
          // this marker string instead.
          prefix = "<NULL>";
        }
        map.put(ns, prefix);
      }

      // visit base schemas (imported and included schemas)
      if (    !XBRLI_NAMESPACE.equals(ns) ||
              !LINKBASE_NAMESPACE.equals(ns) ||
              !XLINK_NAMESPACE.equals(ns) ||
              !XLINK_NAMESPACE10.equals(ns) ) {
        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
        for (int i = 0; i < baseSchemas.size(); i++) {
          XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
          createDTSprefixMap(baseSchema, map, queue);
        }
      }

    } finally {
      queue.pop();
    }
  }


  /**
   * <p> 2.1.7 Only namespace declarations associated with namespaces that are
   *     used in the instance document should exist. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_7_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.7";
    final short viaType = 2;
    boolean result = true;

    // get xbrl elements
    NodeList xbrlElmList = domDoc.getElementsByTagNameNS(XBRLI_NAMESPACE,
        "xbrl"); // assumes that xbrl element use the Instance namespace
    for (int i = 0; i < xbrlElmList.getLength(); i++) {
      // check that all namespace declarations are used
      final Element xbrlElm = (Element) xbrlElmList.item(i);
      xmlDataChecker.clearDescriptionArray();
      if (! (xmlDataChecker.checkAllNamespaceDeclsUsed(xbrlElm,
          doc.getTaxonomySet()))) {
        Object[] args = xmlDataChecker.getDescriptionArray();

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        result = false;
      }

    }

    return result;
  }

  /**
   * <p> 2.1.8 If the instance document uses <tt>schemaLocation</tt> hints,
   *     these should only reference schemas that are already part of the DTS of
   *     the document. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_8_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.8";
    final short viaType = 2;
    boolean result = true;

    // get xbrl elements
    NodeList xbrlElmList = domDoc.getElementsByTagNameNS(XBRLI_NAMESPACE,
        "xbrl"); // assumes that xbrl element use the Instance namespace
    for (int i = 0; i < xbrlElmList.getLength(); i++) {
      // check schemaLocation hints
      final Element xbrlElm = (Element) xbrlElmList.item(i);

      xmlDataChecker.clearDescriptionArray();
      if (! (xmlDataChecker.checkIrrelevantSchemaLocationHint(xbrlElm,
          doc.getTaxonomySet()))) {
        Object[] args = xmlDataChecker.getDescriptionArray();

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        result = false;
      }

    }

    return result;
  }

  /**
   * <p> 2.1.9 If an XBRL instance uses the <tt>schemaLocation</tt> attribute to
   *     indicate the locations of schemas, it should use exactly two schema
   *     location tokens. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_1_9(Instance doc) {

    final String FRIS_SECTION_NUM = "2.1.9";
    final short viaType = 2;

    // get schemaLocation
    String schemaLocationStr = doc.getSchemaLocation();
    // An absent schemaLocation attribute passes.
    if (schemaLocationStr == null) {
      return true;
    }

    // tokenize
    StringTokenizer st = new StringTokenizer(schemaLocationStr);
    // StringTokenizer splits on whitespace. Exactly two tokens means one namespace/location pair.
    // The message shows the pair count by integer division: 4 tokens give "2", and 3 tokens give
    // "1".
    if (st.countTokens() != 2) {
      Object[] args = {
          new Integer(1),
          Integer.toString(st.countTokens() / 2),
          schemaLocationStr
      };

      // generate and report exception
      reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
      // illegal schemaLocation
      return false;
    }

    return true;
  }

  /**
   * <p> 2.1.10 In an XBRL instance document, ordering of elements should only
   *     occur when the constraints of element particles in a complexType enforce
   *     it. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_10_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.10";
    final short viaType = 2;
    boolean result = true;

    // get xbrl elements
    NodeList xbrlElmList = domDoc.getElementsByTagNameNS(XBRLI_NAMESPACE,
        "xbrl"); // assumes that xbrl element use the Instance namespace
    for (int i = 0; i < xbrlElmList.getLength(); i++) {
      // check element order
      final Element xbrlElm = (Element) xbrlElmList.item(i);

      xmlDataChecker.clearDescriptionArray();
      if (! (xmlDataChecker.checkElementOrder(xbrlElm))) {
        Object[] args = xmlDataChecker.getDescriptionArray();

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
        result = false;
      }

    }

    return result;
  }

  /**
   * <p> 2.1.11 The XBRL instance document should not have comments. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_1_11_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.1.11";
    final short viaType = 3;

    xmlDataChecker.clearDescriptionArray();
    // This checker returns true when comments exist, the reverse of the other checker calls.
    // viaType 3 reports it as a may-level issue.
    if (xmlDataChecker.checkCommentExistense(domDoc)) {
      Object[] args = xmlDataChecker.getDescriptionArray();

      // generate and report exception
      reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
      return false;
    }

    return true;
  }

  /**
   * <p> 2.4.1 There must not be semantically duplicated context within a single
   *     XBRL instance document. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_4_1(Instance doc) {

    final String FRIS_SECTION_NUM = "2.4.1";
    final short viaType = 1;
    boolean result = true;

    // get context list
    ContextList contexts = doc.getContexts();

    // Each pair is compared once, since j starts after i. Three equivalent contexts therefore
    // produce three reports, each attached to the later context of the pair.
    for (int i = 0; i < contexts.size(); i++) {
      Context testCon = contexts.get(i);
      for (int j = i + 1; j < contexts.size(); j++) {
        Context baseCon = contexts.get(j);
        // s_equals check
        if (testCon.s_equals(baseCon)) {
          Object[] args = {
              new Integer(1),
              baseCon.getId(),
              testCon.getId()
          };

          // generate and report exception
          reportError(new FRISException(FRIS_SECTION_NUM, args, baseCon,
                                        viaType));
          result = false;
        } // end if
      } // end inner for
    } // end outer for

    return result;
  }

  /**
   * <p> 2.4.2 There should not be any orphan context elements within a single
   *     XBRL instance document. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_4_2(Instance doc) {

    final String FRIS_SECTION_NUM = "2.4.2";
    final short viaType = 2;

    // retrieve all used context
    HashSet cSet = new HashSet();

    InstanceElementList rootChildren = doc.getChildren();
    for (int i = 0; i < rootChildren.size(); i++) {
      InstanceElement ie = rootChildren.get(i);
      // Types 2 and 3 are items and carry a context. Types 4 and 1 are containers searched
      // recursively. Usage is recorded by context id, so a context referenced only from outside
      // items counts as orphaned.
      if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ||
          ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
        Context c = ( (Item) ie).getContext();
        if (c != null) {
          cSet.add(c.getId());
        }
      } else if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ||
                 ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        check2_4_2_sub(ie, cSet);
      }
    }

    // get context list
    boolean result = true;
    ContextList contexts = doc.getContexts();
    for (int i = 0; i < contexts.size(); i++) {
      final Context con = contexts.get(i);
      final String conId = con.getId();
      if (!cSet.contains(conId)) {
        result = false;

        Object[] args = {
            new Integer(1),
            conId
        };

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, con, viaType));
      }
    }

    return result;
  }

  private void check2_4_2_sub(InstanceElement ie, HashSet cSet) {
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement ie2 = children.get(i);
      if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ||
          ie2.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
        Context c = ( (Item) ie2).getContext();
        if (c != null) {
          cSet.add(c.getId());
        }
      } else if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ||
                 ie2.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        check2_4_2_sub(ie2, cSet);
      }
    }
  }

  /**
   * <p> 2.7.1 There must not be semantically duplicated units in a single XBRL
   *     instance document.</p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_7_1(Instance doc) {

    final String FRIS_SECTION_NUM = "2.7.1";
    final short viaType = 1;
    boolean result = true;

    // get unit list
    UnitList units = doc.getUnits();
    // Same pairwise scheme as contexts: each pair of units is compared once and reported on the
    // later unit.
    for (int i = 0; i < units.size(); i++) {
      Unit tu = units.get(i);
      for (int j = i + 1; j < units.size(); j++) {
        Unit u = units.get(j);
        // s_equals check
        if (tu.s_equals(u)) {
          Object[] args = {
              new Integer(1),
              u.getId(),
              tu.getId()
          };

          // generate and report exception
          reportError(new FRISException(FRIS_SECTION_NUM, args, u, viaType));
          result = false;
        } // end if
      } // end inner for
    } // end outer for

    return result;
  }

  /**
   * <p> 2.7.2 There must not be any orphan unit elements within a single XBRL
   *     instance document.</p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_7_2(Instance doc) {

    final String FRIS_SECTION_NUM = "2.7.2";
    final short viaType = 1;

    // retrieve all used units
    HashSet uSet = new HashSet();

    InstanceElementList rootChildren = doc.getChildren();
    for (int i = 0; i < rootChildren.size(); i++) {
      InstanceElement ie = rootChildren.get(i);
      // Only type 2 elements are read as numeric items with a unit. Units referenced by anything
      // else are not counted as used.
      if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        Unit u = ( (NumericItem) ie).getUnit();
        if (u != null) {
          uSet.add(u.getId());
        }
      } else if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ||
                 ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        check2_7_2_sub(ie, uSet);
      }
    }

    // get unit list
    boolean result = true;
    UnitList units = doc.getUnits();
    for (int i = 0; i < units.size(); i++) {
      Unit tu = units.get(i);
      String id = tu.getId();
      if (!uSet.contains(id)) {
        result = false;

        Object[] args = {
            new Integer(1),
            id
        };

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, tu, viaType));
      }
    }

    return result;
  }

  private void check2_7_2_sub(InstanceElement ie, HashSet uSet) {
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement ie2 = children.get(i);
      if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        Unit u = ( (NumericItem) ie2).getUnit();
        if (u != null) {
          uSet.add(u.getId());
        }
      } else if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ||
                 ie2.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        check2_7_2_sub(ie2, uSet);
      }
    }
  }

  /**
   * <p> 2.8.1 Tuples must not contain duplicate items. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_8_1(Instance doc) {
    return check2_8_1_sub(doc);
  }

  private boolean check2_8_1_sub(InstanceElement ie) {
    HashSet checkSet = new HashSet();

    boolean result = true;
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement ie2 = children.get(i);
      if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ||
          ie2.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        // The current item goes into checkSet before the search. That way it is never compared
        // with itself, and an earlier sibling is not compared again from the other side. Each
        // duplicate pair is therefore reported once, from the first item of the pair.
        checkSet.add(ie2);
        // Candidates are all descendants of this parent that share the item's element declaration,
        // not just its direct siblings.
        if (! (check2_8_1_sub_sub( (Item) ie2,
                                  ie.getDescendantsAndSelf( ( (Item) ie2).
                                                           getElementDecl()),
                                  checkSet))) {
          result = false;
        }
      } else if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE ||
                 ie2.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
        if (! (check2_8_1_sub(ie2))) {
          result = false;
        }
      }
    }

    return result;
  }

  private boolean check2_8_1_sub_sub(Item ie, InstanceElementList candidates, HashSet checkSet) {

    final String FRIS_SECTION_NUM = "2.8.1";
    final short viaType = 1;

    for (int i = 0; i < candidates.size(); i++) {
      InstanceElement test = candidates.get(i);
      if ( ( (test.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
            || (test.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM))
          && !(checkSet.contains(test))) {
        boolean isDup = false;
        // With the cache enabled, comparisons share compCache, which is valid only for the current
        // document.
        if (useCompCache)
          isDup = ie.isDuplicate( (Item) test, compCache);
        else
          isDup = ie.isDuplicate( (Item) test);

        if (isDup) {
          Object[] args = {
              new Integer(1),
              ( (Item) test).getElementDecl().getOwnerXMLSchema().
              getTargetNamespace(),
              ( (Item) test).getElementDecl().getName(),
              ( (Item) test).getSpecifiedValue()
          };

          // generate and report exception
          reportError(new FRISException(FRIS_SECTION_NUM, args, test, viaType));

          return false;
        }
      }
    }

    return true;
  }

  /**
   * <p> 2.8.2 Tuples must not contain duplicate tuples. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  public boolean check2_8_2(Instance doc) {
    return check2_8_2_sub(doc);
  }

  private boolean check2_8_2_sub(InstanceElement ie) {
    HashSet checkSet = new HashSet();

    boolean result = true;
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement ie2 = children.get(i);
      // Only tuples are compared and descended into here. Other container types are not searched.
      if (ie2.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
        checkSet.add(ie2);
        if (! (check2_8_2_sub_sub( (Tuple) ie2,
                                  ie.getDescendantsAndSelf( ( (Tuple) ie2).
                                                           getElementDecl()),
                                  checkSet))) {
          result = false;
        }
        if (! (check2_8_2_sub(ie2))) {
          result = false;
        }

      }
    }

    return result;
  }

  private boolean check2_8_2_sub_sub(Tuple ti,
                                     InstanceElementList candidates,
                                     HashSet checkSet) {

    final String FRIS_SECTION_NUM = "2.8.2";
    final short viaType = 1;

    for (int i = 0; i < candidates.size(); i++) {
      InstanceElement test = candidates.get(i);
      if ( (test.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)
          && !(checkSet.contains(test))) {
        boolean isDup = false;
        if (useCompCache)
          isDup = ti.isDuplicate( (Tuple) test, compCache);
        else
          isDup = ti.isDuplicate( (Tuple) test);
        if (isDup) {
          Object[] args = {
              new Integer(1),
              ( (Tuple) test).getElementDecl().getOwnerXMLSchema().
              getTargetNamespace(),
              ( (Tuple) test).getElementDecl().getName()
          };

          // generate and report exception
          reportError(new FRISException(FRIS_SECTION_NUM, args, test, viaType));

          return false;
        }
      }
    }

    return true;
  }

  // 2.8.3
  private boolean check2_8_3(Instance doc) {

    final String FRIS_SECTION_NUM = "2.8.3";
    final short viaType = 1;
    boolean result = true;

    // taxonomySet
    TaxonomySet taxoSet = doc.getTaxonomySet();

    // gets all concepts that is defined in element decls of tuple declarations 
    // defined in DTS
    HashSet dtsContentElmSet = new HashSet();
    // The set holds element declarations from tuple content models across all primary schemas and
    // their imports.
    getConceptsInContentModels(taxoSet, dtsContentElmSet);

    // tests every root item and tuple
    InstanceElementList children = doc.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);
      switch (childie.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
        case InstanceElement.ELEMENT_TYPE_TUPLE:
          // A root-level item or tuple whose declaration appears anywhere in a DTS tuple content
          // model is reported. Only direct children of the root are tested.
          if (dtsContentElmSet.contains( ( (UserElement) childie).
                                        getElementDecl())) {
            Object[] args = {
                new Integer(1),
                ( (UserElement) childie).getElementDecl().getOwnerXMLSchema().
                getTargetNamespace(),
                ( (UserElement) childie).getElementDecl().getName()
            };

            // generate and report exception
            reportError(new FRISException(FRIS_SECTION_NUM, args, childie,
                                          viaType));

            result = false;
          }
          break;
        default:
          break;
      }
    }

    return result;
  }

  /**
   * <p> Get concept declrations in Schema. </p>
   *
   * @param taxoSet Schema object
   * @param deCollect HashSet to store element declarations
   */
  private void getConceptsInContentModels(TaxonomySet taxoSet,
                                          HashSet deCollect) {

    XBRLDocumentList primarySchemas = taxoSet.getPrimarySchemas();
    for (int i = 0; i < primarySchemas.size(); i++) {
      XMLSchema schema = (XMLSchema) primarySchemas.get(i);
      getConceptsInContentModels(schema, deCollect, new Stack());
    }
  }

  /**
   * <p> Get concept declrations in Schema. </p>
   *
   * @param schema Schema object
   * @param deCollect HashSet to store element declarations
   */
  private void getConceptsInContentModels(XMLSchema schema, HashSet deCollect,
                                          Stack queue) {

    // Same path-based cycle guard as the prefix map: it blocks infinite recursion on circular
    // imports, and the pop in finally keeps the stack balanced even on the early return below.
    if (queue.contains(schema)) {
      return;
    }
    queue.push(schema);
    try {
      // skip intrinsic DTS
      String ns = schema.getTargetNamespace();
      // The instance and linkbase schemas are skipped together with their base schemas, because
      // this return comes before the recursion.
      if (XBRLI_NAMESPACE.equals(ns) || LINKBASE_NAMESPACE.equals(ns)) {
        return;
      }
      // check concept declarations
      ElementDeclList elmDeclList = schema.getElementDecls();
      for (int i = 0; i < elmDeclList.size(); i++) {
        ElementDecl ed = elmDeclList.get(i);
        if (ed.isTupleDecl()) {
          getConceptsInTupleComplexType(ed, deCollect);
        }
      }
      // visit base schemas (imported and included schemas)
      XBRLDocumentList baseSchemas = schema.getBaseSchemas();
      for (int i = 0; i < baseSchemas.size(); i++) {
        XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
        getConceptsInContentModels(baseSchema, deCollect, queue);
      }
    } finally {
      queue.pop();
    }
  }

  private void getConceptsInTupleComplexType(ElementDecl tupleDecl,
                                             HashSet deCollect) {

    ComplexContent cc = getComplexTypeOfTupleDefinition(tupleDecl);
    if (cc != null) {
      ModelGroup mg = cc.getModelGroup();
      // check direct group ref
      if (mg == null) {
        mg = getModelGroupFromComplexTypeDirectGroupRef(cc);
      }
      if (mg != null) {
        // recursively create element decl set
        final HashSet visitedGroup = new HashSet();
        createElmList(mg, deCollect, tupleDecl, visitedGroup);
      }
    }
  }

  /**
    * <p> createElmList creates the element declaration list. </p>
    *
    * @param mg ModelGroup object to track
    * @param declSet HashSet object to store element declarations
    * @param parentDecl Element declaration of the parent construct
    * @param visitedGroups HashSet of model groups already visited
    */
   private void createElmList(ModelGroup mg, HashSet declSet,
                              ElementDecl parentDecl, HashSet visitedGroups) {

     // visitedGroups is shared across the whole tuple, including nested tuples. A recursive or
     // repeated model group is expanded only once.
     if (visitedGroups.contains(mg)) {
       return;
     }
     visitedGroups.add(mg);

     ParticleList plist = mg.getParticlesEx();

     for (int i = 0; i < plist.size(); i++) {
       Particle p = plist.get(i);

       // Particle type codes: 1 to 3 are nested model groups, 4 is an element reference, 5 is a
       // local element declaration, and 7 is a group reference. Other types contribute nothing.
       switch (p.getParticleType()) {
         case Particle.PARTICLE_TYPE_CHOICE:
         case Particle.PARTICLE_TYPE_SEQUENCE:
         case Particle.PARTICLE_TYPE_ALL:
           // nested model group
           createElmList( (ModelGroup) p, declSet, parentDecl, visitedGroups);
           break;
         case Particle.PARTICLE_TYPE_ELEMENT_REF:
           // element reference
           if ( ( (ElementRef) p).getMaxOccurs() > 0) {
             ElementDecl e = ( (ElementRef) p).getElementDecl();
             // The tuple's own declaration is not counted as its own content. An unresolved
             // reference is skipped.
             if (e == parentDecl || e == null) {
               break;
             }

             // add element decl
             if(!e.isAbstract())
                 declSet.add(e);

             if (e.isTupleDecl()) {
               ComplexContent cctemp = getComplexTypeOfTupleDefinition(e);
               if (cctemp != null) {
                   ModelGroup mgt = cctemp.getModelGroup();
                   if (mgt == null) {
                     mgt = getModelGroupFromComplexTypeDirectGroupRef(cctemp);
                   }
                   if (mgt != null)
                     createElmList(mgt, declSet, parentDecl, visitedGroups);
               }
             }

           }
           break;
         case Particle.PARTICLE_TYPE_ELEMENT_DECL:
           // element declaration

           if (p.getMaxOccurs() > 0) {
             ElementDecl e = (ElementDecl) p;

             // add element decl
             if(!e.isAbstract())
                 declSet.add(e);

             if (e.isTupleDecl()) {
               ComplexContent cctemp = getComplexTypeOfTupleDefinition(e);
               if (cctemp != null) {
                   ModelGroup mgt = cctemp.getModelGroup();
                   if (mgt == null) {
                     mgt = getModelGroupFromComplexTypeDirectGroupRef(cctemp);
                   }
                   if (mgt != null)
                     createElmList(mgt, declSet, parentDecl, visitedGroups);
               }
             }
           }

           break;

         case Particle.PARTICLE_TYPE_GROUP_REF:
           // group reference, step in (-1 means unbounded)
           if ( ( ( (GroupRef) p).getMaxOccurs() > 0) ||
              p.getMaxOccurs() == Particle.MAX_OCCURS_UNBOUNDED) {
             GroupDecl gd = ( (GroupRef) p).getGroupDecl();
             if (gd == null) {
               break;
             }
             ModelGroup m = gd.getModelGroup();
             if (m != null) {
               createElmList(m, declSet, parentDecl, visitedGroups);
             }

           }
           break;

       }
     }
   }

   private ModelGroup getModelGroupFromComplexTypeDirectGroupRef(ComplexContent cc) {
     ModelGroup merge = null;
     if (cc != null) {
       GroupRef gr = cc.getGroupRef();
       if (gr != null) {
         GroupDecl gd = gr.getGroupDecl();
         if (gd != null) {
           merge = gd.getModelGroup();
         }
       }
     }
     return merge;
   }

   private ComplexContent getComplexTypeOfTupleDefinition(ElementDecl tupleDecl) {
       // anonymous type check
       ComplexContent complexType =
           (ComplexContent) tupleDecl.getContentType();
       if (complexType != null) {
         return  complexType;
       }

       // try getting type decl
       String typeDeclName = tupleDecl.getTypeLocalName();
       String typeDeclNs = tupleDecl.getTypeNamespaceURI();
       if (typeDeclName == null || typeDeclNs == null) {
         // named type not found.
          return  null;
       }
       String RESERVED_NS_XBRL_INSTANCE = XBRLI_NAMESPACE;
       // Named types in the xbrli namespace yield no content model. Other named types are looked
       // up in the schema for their namespace within the same taxonomy set.
       if (!RESERVED_NS_XBRL_INSTANCE.equals(typeDeclNs)) {
           XMLSchema schemaOfType = tupleDecl.getOwnerXMLSchema().
              getOwnerTaxonomySet().getXMLSchema(typeDeclNs);
          complexType =
              (ComplexContent) schemaOfType.getContentTypeByName(typeDeclName);
           return  complexType;
       } else
           return null;
   }

  /**
    * <p> 2.8.4 Tuples must have at least one item as a descendant. </p>
    *
    * @param doc Instance object
    * @return true when no FRIS violations were found; false when at least one
    * violation was found.
    */
  private boolean check2_8_4(Instance doc) {

    boolean result = true;

    // tests every root tuple
    InstanceElementList children = doc.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);
      switch (childie.getElementType()) {

        case InstanceElement.ELEMENT_TYPE_TUPLE:
          // A tuple that is explicitly nil is exempt from the item-descendant rule at every level.
          if ( ( ( (Tuple) childie).isNilSpecified() == true) &&
              ( ( (Tuple) childie).isNil() == true)) {
            break; // nil ==true, next
          }
          // A failing nested tuple is reported by the recursive call and then makes its parent
          // fail too. A root tuple holding only an empty tuple produces two reports: one for the
          // inner tuple and one for the outer.
          if (!check2_8_4_itemOnDescendant( (Tuple) childie)) {
            result = false;
          }
          break;
        default:
          break;
      }
    }

    return result;
  }

  private boolean check2_8_4_itemOnDescendant(Tuple t) {

    final String FRIS_SECTION_NUM = "2.8.4";
    final short viaType = 1;
    boolean item_setflag = false;
    boolean tuple_setflag = false;
    InstanceElementList children = t.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);
      switch (childie.getElementType()) {

        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          item_setflag = true;
          break;

        case InstanceElement.ELEMENT_TYPE_TUPLE:
          if ( ( ( (Tuple) childie).isNilSpecified() == true) &&
              ( ( (Tuple) childie).isNil() == true)) {
            break; // nil ==true, next
          }
          // A non-nil child tuple counts for its parent only if it has an item somewhere below it.
          // Child tuples that are nil count for nothing.
          boolean rc = check2_8_4_itemOnDescendant( (Tuple) childie);
          if (rc == true) {
            tuple_setflag = true;
          }
          break;
        default:
          break;
      }
    }

    if ( (item_setflag == false) && (tuple_setflag == false)) {
      Object[] args = {
          new Integer(1),
          ( (UserElement) t).getElementDecl().getOwnerXMLSchema().
          getTargetNamespace(),
          ( (UserElement) t).getElementDecl().getName()
      };

      // generate and report exception
      reportError(new FRISException(FRIS_SECTION_NUM, args, t, viaType));

      return false;
    }
    return true;

  }

  /**
   * <p> 2.8.5 Tuples must not be directly nil. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_8_5(Instance doc) {

    final String FRIS_SECTION_NUM = "2.8.5";
    final short viaType = 1;
    boolean result = true;

    InstanceElementList children = doc.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);
      switch (childie.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_TUPLE:
          // Either flag alone triggers a report. Only root-level tuples are tested.
          if ( ( ( (Tuple) childie).isNilSpecified() == true) ||
              ( ( (Tuple) childie).isNil() == true)) {
            Object[] args = {
                new Integer(1),
                ( (UserElement) childie).getElementDecl().getOwnerXMLSchema().
                getTargetNamespace(),
                ( (UserElement) childie).getElementDecl().getName()
            };

            // generate and report exception
            reportError(new FRISException(FRIS_SECTION_NUM, args, childie,
                                          viaType));

            result = false;
          }
          break;
        default:
          break;
      }
    }
    return result;
  }

  /**
   * <p> 2.8.10 Child elements of tuples should be of different types or else
   * they must all be nil except one. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_8_10(Instance doc) {
    return check2_8_10_sub(doc);
  }

  private boolean check2_8_10_sub(InstanceElement ie) {
    final String FRIS_SECTION_NUM = "2.8.10";
    final short viaType = 2;

    // check nil on every item or tuple children
    boolean result = true;
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);

      // check element type
      switch (childie.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_TUPLE:
          if ( ( ( (Tuple) childie).isNilSpecified() == true)
              && ( ( (Tuple) childie).isNil() == false)) {
            Object[] args = {
                new Integer(2),
                ( (Tuple) childie).getElementDecl().getOwnerXMLSchema().
                getTargetNamespace(),
                ( (Tuple) childie).getElementDecl().getName()
            };
            reportError(new FRISException(FRIS_SECTION_NUM, args, childie,
                                          viaType));
            result = false;
          }

        case InstanceElement.ELEMENT_TYPE_ROOT: // in case of extended tuple
          boolean rc = check2_8_10_sub(childie);
          if (rc == false) {
            result = rc;
          }
          break;
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          // Items use message variant 1 and tuples use variant 2. Both report a nil attribute that
          // is present but false.
          if ( ( ( (Item) childie).isNilSpecified() == true)
              && ( ( (Item) childie).isNil() == false)) {
            Object[] args = {
                new Integer(1),
                ( (Item) childie).getElementDecl().getOwnerXMLSchema().
                getTargetNamespace(),
                ( (Item) childie).getElementDecl().getName()
            };

            reportError(new FRISException(FRIS_SECTION_NUM, args, childie,
                                          viaType));
            result = false;
          }
        default:
          break;

      }

    }

    return result;
  }

  /**
   * <p> 2.8.11 Numeric items must have their decimals attribute specified (or
   * be nil). </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_8_11(Instance doc) {
    return check2_8_11_sub(doc);
  }

  private boolean check2_8_11_sub(InstanceElement ie) {
    final String FRIS_SECTION_NUM = "2.8.11";
    final short viaType = 2;
    boolean result = true;

    // check decimal specification on every item children
    InstanceElementList children = ie.getChildren();
    for (int i = 0; i < children.size(); i++) {
      InstanceElement childie = children.get(i);
      switch (childie.getElementType()) {

        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:

          // Nil numeric items are exempt from the decimals rule.
          if ( ( ( (NumericItem) childie).isNil() == false)
              && ( ( (NumericItem) childie).getDecimals() == null)) {
            Object[] args = {
                new Integer(1),
                ( (NumericItem) childie).getElementDecl().getOwnerXMLSchema().
                getTargetNamespace(),
                ( (NumericItem) childie).getElementDecl().getName(),
                ( (NumericItem) childie).getSpecifiedValue()
            };

            // generate and report exception
            reportError(new FRISException(FRIS_SECTION_NUM, args, childie,
                                          viaType));

            // The first violation ends the scan of this parent's children, but violations in
            // sibling containers at higher levels are still reported.
            return false;

          }
          break;
        case InstanceElement.ELEMENT_TYPE_ROOT: // in case of extended tuple
        case InstanceElement.ELEMENT_TYPE_TUPLE:
          boolean rc = check2_8_11_sub(childie);
          if (rc == false) {
            result = rc;
          }
          break;
        default:
          break;
      }
    }
    return result;
  }

  /**
   * <p> 2.9.1 The linkbase element should not be used directly in XBRL instance
   * documents to hold non-footnote link elements. </p>
   *
   * @param doc Instance object
   * @param domDoc Document object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_9_1_sub(Instance doc, Document domDoc) {

    final String FRIS_SECTION_NUM = "2.9.1";
    final short viaType = 1;

    // check linkbase
    boolean result = xmlManager.checkOtherLink(domDoc);
    if (!result) {
      Object[] args = {
          new Integer(1)
      };

      // generate and report exception
      reportError(new FRISException(FRIS_SECTION_NUM, args, doc, viaType));
    }

    return result;
  }

  /**
    * <p> 2.9.2 Footnote arcs must use the fact-footnote arcrole or an arcrole
    *           registered in the LRR. </p>
    *
    * @param doc Instance object
    * @return true when no FRIS violations were found; false when at least one
    * violation was found.
    */
   private boolean check2_9_2(Instance doc) {

     final String FRIS_SECTION_NUM = "2.9.2";
     final short viaType = 1;
     boolean result = true;

     FootnoteLink fLink= doc.getFootnoteLink();
     AnchorList toItem = fLink.getAnchors();

     for (int i = 0; i < toItem.size(); i++) {
       Anchor item = toItem.get(i);
       ResourceList toResource = fLink.getResources(item);

       for (int j = 0; j < toResource.size(); j++) {
         Resource resource = toResource.get(j);
         LinkInformationList linkInfoList = fLink.getLinkInformationList(
            item, resource);

         for (int k = 0; k < linkInfoList.size(); k++) {
           LinkInformation linkInfo = linkInfoList.get(k);

           String arcrole =     linkInfo.getArc().getArcrole();

           if (arcrole != null) {

             // The standard fact-footnote arcrole is always accepted. Any other arcrole must be
             // found in the loaded registry. Arcs with no arcrole are not judged here.
             if (!("http://www.xbrl.org/2003/arcrole/fact-footnote".equals(arcrole)))
             {
               if (!checkFootnoteArcroleRegisteredInLRR(arcrole)) {
                 String suppliment = "";
                 // The supplement tells the reader that no registry was loaded, as opposed to the
                 // arcrole being unregistered.
                 if (lrrModel == null) {
                   suppliment = "Check LRR.";
                 }
                 Object[] args = {
                     new Integer(1),
                     suppliment,
                     arcrole
                 };
                 // generate and report exception
                 reportError(new FRISException(FRIS_SECTION_NUM, args,
                     linkInfo.getArc(), viaType));
                 result = false;
               }
             }
           }
         }
       }
     }

     return result;
   }

   /**
     * <p> 2.9.3 Footnote resources must use the footnote role or a role
     *           registered in the LRR. </p>
     *
     * @param doc Instance object
     * @return true when no FRIS violations were found; false when at least one
     * violation was found.
     */
    private boolean check2_9_3(Instance doc) {

      final String FRIS_SECTION_NUM = "2.9.3";
      final short viaType = 1;
      boolean result = true;

      FootnoteLink fLink= doc.getFootnoteLink();
      AnchorList toItem = fLink.getAnchors();

      for (int i = 0; i < toItem.size(); i++) {
        Anchor item = toItem.get(i);
        ResourceList toResource = fLink.getResources(item);

        for (int j = 0; j < toResource.size(); j++) {
          Resource resource = toResource.get(j);
          LinkInformationList linkInfoList = fLink.getLinkInformationList(
             item, resource);

          for (int k = 0; k < linkInfoList.size(); k++) {
            LinkInformation linkInfo = linkInfoList.get(k);

            // The role is taken from the arc's destination, the footnote resource.
            String role =  linkInfo.getDestLocator().getRole();;

            if (role != null) {

              // The standard footnote role is always accepted. Other roles must be registered for
              // link:footnote.
              if (!("http://www.xbrl.org/2003/role/footnote".equals(role)))
              {
                if (!checkRoleRegisteredInLRR(role, "http://www.xbrl.org/2003/linkbase",
                                             "footnote")) {
                  String suppliment = "";
                  if (lrrModel == null) {
                    suppliment = "Check LRR.";
                  }
                  Object[] args = {
                      new Integer(1),
                      suppliment,
                      role
                  };
                  // generate and report exception
                  reportError(new FRISException(FRIS_SECTION_NUM, args,
                      linkInfo.getDestLocator(), viaType));
                  result = false;
                }
              }
            }
          }
        }
      }

      return result;
    }

  /**
   * <p> 2.9.4 All arcs in an extended link must have the same
   * <tt>@xlink:arcrole</tt> specified. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_9_4(Instance doc) {

    final String FRIS_SECTION_NUM = "2.9.4";
    final short viaType = 1;
    boolean result = true;

    XLinkDeclList xlinks = doc.getXLinkDecls();
    for (int i = 0; i < xlinks.size(); i++) {
      XLinkDecl xlink = xlinks.get(i);

      // The reference arcrole and flags reset for each extended link, so arcroles are compared
      // only within one link.
      String base_arcrole = null;
      String test_arcrole = null;
      boolean violation_flag = false;

      LinkInformationList linkInfoList = xlink.getLinkInformationList();
      for (int j = 0; j < linkInfoList.size(); j++) {
        LinkInformation linkInfo = linkInfoList.get(j);

        test_arcrole = linkInfo.getArc().getArcrole();
          if( ( null == test_arcrole ) && ( null == base_arcrole )   )
          {
              if (violation_flag == false)
              {
                  Object[] args = {
                      new Integer(1)
                  };

                  // generate and report exception
                  reportError(new FRISException(FRIS_SECTION_NUM, args, xlink,
                                                viaType));
                  result = false;
              }
              else
                  violation_flag = true;
          }
          else if(true == violation_flag)
          {
              Object[] args = {
                  new Integer(2)
              };

              // generate and report exception
              reportError(new FRISException(FRIS_SECTION_NUM, args, xlink,
                                            viaType));
              result = false;
          }
          else{
              // The first non-null arcrole becomes the reference. Each later arc with a different
              // arcrole is reported separately, with variant 3.
              if (base_arcrole == null)
                  base_arcrole = test_arcrole;
              else if (!base_arcrole.equals(test_arcrole)) {
                  Object[] args = {
                      new Integer(3),
                      test_arcrole
                  };

                  // generate and report exception
                  reportError(new FRISException(FRIS_SECTION_NUM, args, xlink,
                                                viaType));
                  result = false;
              }

          }

      }
    }

    return result;
  }

  /**
   * <p> 2.9.5 All simple links and extended links must have <tt>@xlink:role</tt>
   *   specified. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_9_5(Instance doc) {

    final String FRIS_SECTION_NUM = "2.9.5";
    final short viaType = 1;
    boolean result = true;

    XLinkDeclList xlinks = doc.getXLinkDecls();
    for (int i = 0; i < xlinks.size(); i++) {
      XLinkDecl xlink = xlinks.get(i);
      String role = xlink.getRole();
      // An empty role string is treated the same as an absent one.
      if ( (role == null) || (role.length() == 0)) {
        Object[] args = {
            new Integer(1),
            role
        };

        // generate and report exception
        reportError(new FRISException(FRIS_SECTION_NUM, args, xlink, viaType));
        result = false;
      }
    }

    return result;
  }

  /**
   * <p> 2.9.7 Resolving arcs to a fact must have @order specified. </p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_9_7(Instance doc) {

    final String FRIS_SECTION_NUM = "2.9.7";
    final short viaType = 1;

    boolean result = true;
    FootnoteLink fLink = doc.getFootnoteLink();

    AnchorList toItem = fLink.getAnchors();
    for (int i = 0; i < toItem.size(); i++) {
      Anchor item = toItem.get(i);

      ResourceList toResource = fLink.getResources(item);

      for (int j = 0; j < toResource.size(); j++) {
        final Resource resource = toResource.get(j);

        LinkInformationList linkInfoList = fLink.getLinkInformationList(
            item, resource);

        for (int k = 0; k < linkInfoList.size(); k++) {
          LinkInformation linkInfo = linkInfoList.get(k);

          if (linkInfo.getArc().isOrderSpecified() == false) {
            // The message assumes every anchor is an Item and every resource is a Footnote. Any
            // other kind would fail the cast.
            Object[] args = {
                new Integer(1),
                ((Item)item).getElementDecl().getOwnerXMLSchema().getTargetNamespace(),
                ((Item)item).getElementDecl().getName(),
                ((Item)item).getSpecifiedValue(),
                ((Footnote)resource).getFootnoteElementsAsString()
            };

            reportError(new FRISException(FRIS_SECTION_NUM, args, linkInfo.getArc(),
                                          viaType));
            result = false;
          }
        }

      }

    }

    return result;
  }

  /**
   * <p> 2.9.8 Order values on an individual resolving arc must not be repeated.</p>
   *
   * @param doc Instance object
   * @return true when no FRIS violations were found; false when at least one
   * violation was found.
   */
  private boolean check2_9_8(Instance doc) {
    final String FRIS_SECTION_NUM = "2.9.8";
    final short viaType = 1;

    FootnoteLink fLink = doc.getFootnoteLink();
    AnchorList toItem = fLink.getAnchors();

    for (int i = 0; i < toItem.size(); i++) {
      Anchor item = toItem.get(i);

      // Only resolving arcs in the standard link role with the fact-footnote arcrole are
      // considered.
      LinkModelList footnoteList = fLink.getResourceModels(item,
          ResourceLink.FILTER_RESOLVING,
          "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/fact-footnote");
      // orderSet is per fact, shared across all of that fact's footnote resources. The same order
      // on arcs to two different footnotes from one fact counts as a repeat. Orders are compared
      // as Double values, so 1 and 1.0 are the same value.
      HashSet orderSet = new HashSet();

      for (int j = 0; j < footnoteList.size(); j++) {
        ResourceLinkModel model = (ResourceLinkModel) footnoteList.get(j);
        Resource resource = model.getResource();

        LinkInformationList linkInfoList = fLink.getLinkInformationList(
            item, resource, "http://www.xbrl.org/2003/role/link",
            "http://www.xbrl.org/2003/arcrole/fact-footnote");

        for (int k = 0; k < linkInfoList.size(); k++) {
          LinkInformation linkInfo = linkInfoList.get(k);

          Double order = new Double(linkInfo.getArc().getOrder());
          if (orderSet.contains(order)) {
            Object[] args = {
                new Integer(1),
                ((Item)item).getElementDecl().getOwnerXMLSchema().getTargetNamespace(),
                ((Item)item).getElementDecl().getName(),
                ((Footnote)resource).getFootnoteElementsAsString()
            };

            // generate and report exception
            reportError(new FRISException(FRIS_SECTION_NUM, args, item, viaType));

            // The check stops at the first repeated order, so anchors after this one are not
            // examined and at most one 2.9.8 violation is reported per document.
            return false;
          } // end if


          orderSet.add(order);

        }
      }
    }

    return true;

  }

  /**
   * The document manager cache is cleared after each run, so parsed DOM trees are not kept between
   * documents.
   */
  public boolean run(Instance instance) {
    boolean result = checkFRISConformance(instance);
    xmlManager.clearCache();
    return result;
  }

  public XBRLEntityResolver getEntityResolver() {
    return xmlManager.getEntityResolver();
  }

  public void setEntityResolver(XBRLEntityResolver entityResolver) {
    xmlManager.setEntityResolver(entityResolver);
  }

  /**
   * Turns on the shared comparison cache for duplicate item and tuple checks. It is off by
   * default.
   */
  public void setCheckDuplicateItemWithCache(boolean useCache) {
    this.useCompCache = useCache;
  }

  /**
   * All four severity routes behave the same way: add to the exception list if present, then
   * forward the message text. Severity survives only in the exception's own type. The outer fields
   * are read at report time, so a reporter set after construction still takes effect.
   */
  private class FRTAHandlerToMessageReporter implements FRISValidationHandler {

	  public void processError(FRISException exception) {
	      if (exceptionList != null) {
	          exceptionList.addException(exception);
	        }

	        if (messageReporter != null)  {
	        	messageReporter.frisMessage(exception.getMessage());
	        }
	}

	public void mustViolation(FRISException exception) {
		if (exceptionList != null) {
		    exceptionList.addException(exception);
		  }

		  if (messageReporter != null)  {
			  messageReporter.frisMessage(exception.getMessage());
		  }
	}

	public void shouldViolation(FRISException exception) {
		  if (exceptionList != null) {
			    exceptionList.addException(exception);
			  }

			  if (messageReporter != null)  {
				  messageReporter.frisMessage(exception.getMessage());
			  }
	}

	public void mayViolation(FRISException exception) {
		  if (exceptionList != null) {
			    exceptionList.addException(exception);
			  }

			  if (messageReporter != null)  {
				  messageReporter.frisMessage(exception.getMessage());
			  }
	}

}

}
