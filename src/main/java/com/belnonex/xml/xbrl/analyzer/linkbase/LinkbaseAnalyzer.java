/*
 * Parses XBRL linkbase documents and flattens their presentation, definition, calculation, label
 * and reference extended links into line-item records, with one result list per kind. work parses
 * each document once and sends the roleRef targets and locator hrefs to the SchemaAnalyzer to find
 * concepts. It hands each extended link to an analyze method, which uses a LinkDataManager to
 * index locators, arcs and resources by xlink:label and turns every arc into items. Label and
 * reference arcs that point at locators in other documents are queued in labelTargets. Once the
 * current document is done, work parses each queued target and copies the matching resource data
 * from resourceIndex into the queued items. updateConceptLabels then writes the chosen label text
 * back onto the schema concepts.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.common.XBRLFileInfo;
import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzer;
import com.belnonex.xml.xbrl.analyzer.util.DOMUtilities;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instances keep state: the result lists, processed URIs and resource index grow with every work
 * call, and only clearAll empties the lists and the URI set.
 */
public class LinkbaseAnalyzer {
  public static final String NS_XLINK = "http://www.w3.org/1999/xlink";

  public static final String ATT_HREF = "href";

  public static final String HREF_SEP = "#";

  public static final String ATT_LABEL = "label";

  public static final String ATT_ROLE = "role";

  public static final String ATT_FROM = "from";

  public static final String ATT_TO = "to";

  public static final String ATT_ARCROLE = "arcrole";

  public static final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";

  public static final String LOCAL_LINKBASE = "linkbase";

  public static final String LOCAL_LOC = "loc";

  public static final String LOCAL_ROLEREF = "roleRef";

  public static final String LOCAL_PRESENTATION_LINK = "presentationLink";

  public static final String LOCAL_PRESENTATION_ARC = "presentationArc";

  public static final String LOCAL_DEFINITION_LINK = "definitionLink";

  public static final String LOCAL_DEFINITION_ARC = "definitionArc";

  public static final String LOCAL_CALCULATION_LINK = "calculationLink";

  public static final String LOCAL_CALCULATION_ARC = "calculationArc";

  public static final String LOCAL_LABEL_LINK = "labelLink";

  public static final String LOCAL_LABEL = "label";

  public static final String LOCAL_LABEL_ARC = "labelArc";

  public static final String LOCAL_REFERENCE_LINK = "referenceLink";

  public static final String LOCAL_REFERENCE = "reference";

  public static final String LOCAL_REFERENCE_ARC = "referenceArc";

  public static final String ATT_PRIORITY = "priority";

  public static final String ATT_USE = "use";

  public static final String ATT_ORDER = "order";

  public static final String ATT_PRE_PREFERRED_LABEL = "preferredLabel";

  public static final String ATT_CAL_WEIGHT = "weight";

  public static final String NS_XBRLDT = "http://xbrl.org/2005/xbrldt";

  public static final String ATT_DEF_TARGET_ROLE = "targetRole";

  public static final String ATT_DEF_USABLE = "usable";

  public static final String ATT_DEF_CLOSED = "closed";

  public static final String ATT_DEF_CONTEXT_ELEMENT = "contextElement";

  /**
   * This is read with the plain getAttribute call, so it matches the attribute by its qualified
   * name as written in the document.
   */
  public static final String ATT_LAB_LANGUAGE = "xml:lang";

  /**
   * These constants are shared BigDecimal instances for the most common order and weight strings.
   * "1" and "1.0" are separate objects because BigDecimal keeps the scale, so the two are not
   * equal under equals.
   */
  private static final BigDecimal ZERO = new BigDecimal("0");

  private static final BigDecimal ONE = new BigDecimal("1");

  private static final BigDecimal ONE_POINT_ZERO = new BigDecimal("1.0");

  private static final BigDecimal MINUS_ONE = new BigDecimal("-1");

  private static final BigDecimal MINUS_ONE_POINT_ZERO = new BigDecimal("-1.0");

  /**
   * Entitiy resolver
   */
  private XBRLEntityResolver entityResolver;

  /**
   * The same builder parses every document this instance reads, including those reached by
   * recursive work calls.
   */
  private DocumentBuilder documentBuilder;

  private XBRLAnalyzerOption option;

  private DOMUtilities domUtilities;

  /**
   * Presentation items appended by analyzePresentation. The getters return this live list, so
   * callers see later additions, and clearAll empties what they hold.
   */
  private ArrayList presentationItems;

  private ArrayList definitionItems;

  private ArrayList calculationItems;

  private ArrayList labelItems;

  private ArrayList referenceItems;

  /**
   * One XBRLFileInfo is added for each linkbase document that parses with the expected root
   * element, in the order work finishes reading them.
   */
  private ArrayList linkbaseFileInfos;

  /**
   * Holds the converted URI strings already passed to work. A URI is added before parsing, so a
   * document that fails to parse or has the wrong root is not tried again until clearAll.
   */
  private Set processedUris;

  /**
   * Receives the schemas named by roleRef and locator hrefs and supplies their concepts. roleRef
   * following and updateConceptLabels are skipped when it is null.
   */
  private SchemaAnalyzer schemaAnalyzer;

  private String[] unusedSlots;

  /**
   * Maps exact attribute strings to the shared BigDecimal constants. It is filled only in the
   * constructor, and getOrder and getWeight look here before building a new BigDecimal.
   */
  private Hashtable numericCache;

  /**
   * Keys have the form "documentURL#id". Values are a LabelLinkAnalysisLineItems for a label
   * resource or a List of ReferenceLinkAnalysisLineItems for a reference resource. The map lives
   * across documents so applyResolvedItems can find resources that a recursive work call indexed.
   */
  private Map resourceIndex;

  /**
   * The entity resolver and schema analyzer are not set here; set them with their setters before
   * calling work.
   */
  public LinkbaseAnalyzer(XBRLAnalyzerOption option) {
    this.documentBuilder = XMLUtils.createDocumentBuilder();
    this.option = option;
    this.domUtilities = new DOMUtilities();
    this.presentationItems = new ArrayList();
    this.definitionItems = new ArrayList();
    this.calculationItems = new ArrayList();
    this.labelItems = new ArrayList();
    this.referenceItems = new ArrayList();
    this.linkbaseFileInfos = new ArrayList();
    this.processedUris = new HashSet();
    this.unusedSlots = new String[10];
    this.resourceIndex = new HashMap();
    this.numericCache = new Hashtable();
    numericCache.put("0", ZERO);
    numericCache.put("1", ONE);
    numericCache.put("1.0", ONE_POINT_ZERO);
    numericCache.put("-1", MINUS_ONE);
    numericCache.put("-1.0", MINUS_ONE_POINT_ZERO);
  }

  /**
   * @return Returns the option.
   */
  public XBRLAnalyzerOption getOption() {
    return option;
  }

  /**
   * @param option
   *          The option to set.
   */
  public void setOption(XBRLAnalyzerOption option) {
    this.option = option;
  }

  /**
   * Returns entity resolver.
   * 
   * @return the entity resolver.
   */
  public XBRLEntityResolver getEntityResolver() {
    return entityResolver;
  }

  /**
   * Sets entity resolver
   * 
   * @param entityResolver
   */
  public void setEntityResolver(XBRLEntityResolver entityResolver) {
    this.entityResolver = entityResolver;
  }

  /**
   * @return Returns the schemaButler.
   */
  public SchemaAnalyzer getSchemaButler() {
    return schemaAnalyzer;
  }

  /**
   * @param schemaAnalyzer
   *          The schemaButler to set.
   */
  public void setSchemaButler(SchemaAnalyzer schemaAnalyzer) {
    this.schemaAnalyzer = schemaAnalyzer;
  }

  /**
   * Emptying processedUris lets the same URIs be analyzed again on the next work call.
   */
  public void clearAll() {
    this.linkbaseFileInfos.clear();
    this.presentationItems.clear();
    this.calculationItems.clear();
    this.definitionItems.clear();
    this.labelItems.clear();
    this.referenceItems.clear();
    this.processedUris.clear();
    clearDocumentData();
  }

  /**
   * @return Returns the qTableForPresentationLink.
   */
  public List getQueryTableForPresentationLink() {
    return this.presentationItems;
  }

  /**
   * @return Returns the qTableForDefinitionItem.
   */
  public List getQueryTableForDefinitionLink() {
    return this.definitionItems;
  }

  /**
   * @return Returns the qTableForCalculationLink.
   */
  public List getQueryTableForCalculationLink() {
    return this.calculationItems;
  }

  /**
   * @return Returns the qTableForLabelLink.
   */
  public List getQueryTableForLabelLink() {
    return this.labelItems;
  }

  /**
   * @return Returns the qTableForReferenceLink.
   */
  public List getQueryTableForReferenceLink() {
    return this.referenceItems;
  }

  /**
   * @return Returns the linkbases fileinfos.
   */
  public List getLinkbaseFileInfos() {
    return this.linkbaseFileInfos;
  }

  public void clearDocumentData() {
    clearExtendedLinkData();
  }

  public void clearExtendedLinkData() {
  }

  /**
   * @param ginari_url
   */
  public boolean work(String ginari_url) {
    // When linkbase analysis is switched off, the URI is not recorded, so a later call with the
    // option enabled still processes it.
    if (!this.option.getLinkbaseOption().isAnalyzeLinkbases()) {
      return false;
    }
    // The converted URI is the key in processedUris and the URL stored in every item and file
    // info. Parsing still reads from ginari_url as given.
    String target_url = URIUtils.toEscapedAbsoluteURIStringNE(ginari_url);
    // A URI seen before returns true and adds nothing. This also ends the recursion from the
    // label-target loop when documents refer to each other or to themselves.
    if (this.processedUris.contains(target_url)) {
      return true;
    } else {
      this.processedUris.add(target_url);
    }
    clearDocumentData();
    Document document;
    try {
      // The input source comes from domUtilities with the entity resolver. A SAX or I/O failure
      // returns false, and the URI stays marked as processed.
      document = this.documentBuilder.parse(domUtilities.getInputSource(ginari_url, entityResolver));
    } catch (SAXException never) {
      return false;
    } catch (IOException never) {
      return false;
    }
    // One manager serves every extended link in this document. Each analyze method clears it at
    // the end, because xlink labels are only meaningful inside one extended link.
    LinkDataManager mgr = new LinkDataManager();
    if (document == null) {
      return false;
    }
    String linkbase_type = null;
    Element rootElement = document.getDocumentElement();
    String ns = rootElement.getNamespaceURI();
    String lnm = rootElement.getLocalName();
    // conceptCache is keyed by the raw href text, so the same href in several links of this
    // document is resolved once. Relative hrefs are only valid against this document's URL, so the
    // cache is built per document. labelTargets is a TreeMap, so queued targets are later visited
    // in sorted href order.
    HashMap conceptCache = new HashMap(); // All caches which are valid only in the document should be allocated
                                          // here.
    Map labelTargets = new TreeMap();

    // Only a root linkbase element in the 2003 linkbase namespace is analyzed. Anything else
    // returns false with the URI already recorded.
    if (!(LOCAL_LINKBASE.equals(lnm) && NS_XBRLL.equals(ns))) {
      return false;
    }
    NodeList rootNodes = rootElement.getChildNodes();
    int size = rootNodes.getLength();
    // Only direct element children of the root are examined. Text, comments and elements in other
    // namespaces fall through without effect.
    for (int i = 0; i < size; i++) {
      Node curr = rootNodes.item(i);
      switch (curr.getNodeType()) {
      case Node.ELEMENT_NODE:
        String curr_ns = curr.getNamespaceURI();
        String curr_lnm = curr.getLocalName();
        if (NS_XBRLL.equals(curr_ns)) {
          // For a roleRef href such as "roles.xsd#MyRole", the fragment is dropped and "roles.xsd"
          // is resolved against target_url and given to the schema analyzer. A bare "#MyRole"
          // leaves an empty string and is skipped.
          if (this.schemaAnalyzer != null && LOCAL_ROLEREF.equals(curr_lnm)) {
            Element role_ref = (Element) curr;
            String tmp = role_ref.getAttributeNS(NS_XLINK, ATT_HREF);
            if (tmp.length() > 0) {
              int pos = tmp.indexOf(HREF_SEP);
              if (pos != -1) {
                tmp = tmp.substring(0, pos);
              }
              if (tmp.length() > 0) {
                this.schemaAnalyzer.work(URIUtils.toAbsoluteURIString(target_url, tmp));
              }
            }
          } else if (LOCAL_PRESENTATION_LINK.equals(curr_lnm)
              && this.option.getLinkbaseOption().isAnalyzePresentation()) {
            analyzePresentation(target_url, mgr, curr, conceptCache);
            // linkbase_type stays a single kind while every analyzed link is of that kind. For
            // example, a presentation link followed by a calculation link gives "unknown", and it
            // stays "unknown" from then on. Links of kinds whose option is off do not affect it.
            linkbase_type = linkbase_type == null || "presentation".equals(linkbase_type) ? "presentation"
                : "unknown";
          } else if (LOCAL_DEFINITION_LINK.equals(curr_lnm)
              && this.option.getLinkbaseOption().isAnalyzeDefinition()) {
            analyzeDefinition(target_url, mgr, curr, conceptCache);
            linkbase_type = linkbase_type == null || "definition".equals(linkbase_type) ? "definition"
                : "unknown";
          } else if (LOCAL_CALCULATION_LINK.equals(curr_lnm)
              && this.option.getLinkbaseOption().isAnalyzeCalculation()) {
            analyzeCalculation(target_url, mgr, curr, conceptCache);
            linkbase_type = linkbase_type == null || "calculation".equals(linkbase_type) ? "calculation"
                : "unknown";
          } else if (LOCAL_LABEL_LINK.equals(curr_lnm)
              && this.option.getLinkbaseOption().isAnalyzeLabel()) {
            analyzeLabel(target_url, mgr, curr, conceptCache, labelTargets);
            linkbase_type = linkbase_type == null || "label".equals(linkbase_type) ? "label" : "unknown";
          } else if (LOCAL_REFERENCE_LINK.equals(curr_lnm)
              && this.option.getLinkbaseOption().isAnalyzeReference()) {
            analyzeReference(target_url, mgr, curr, conceptCache, labelTargets);
            linkbase_type = linkbase_type == null || "reference".equals(linkbase_type) ? "reference"
                : "unknown";
          }
        }
        break;
      default:
      }
    }
    // linkbase file info
    if (linkbase_type == null) {
      linkbase_type = "unknown";
    }
    // This file info is added before the recursive calls below, so a referencing document comes
    // before the documents it points to in linkbaseFileInfos.
    this.linkbaseFileInfos.add(new XBRLFileInfo(linkbase_type, target_url));
    
    //clearing
    clearDocumentData();
    
    // Each key is a locator href such as "other.xml#lab1", and keys without '#' are skipped. The
    // document part is resolved against target_url and parsed by work, or skipped at once if
    // already seen. Every item queued under the key then receives the resource indexed as
    // abs_target_url#id.
    Iterator labels = labelTargets.entrySet().iterator();
    while (labels.hasNext()) {
      Map.Entry label = (Map.Entry) labels.next();
      String path = (String) label.getKey();
      int pos = path.indexOf('#');
      if (pos == -1) {
        continue;
      }
      List items = (List) label.getValue();
      String raw_target_url = path.substring(0, pos);
      String abs_target_url = URIUtils.toEscapedAbsoluteURIStringNE(target_url, raw_target_url);
      // The return value is not checked. If the target cannot be read, applyResolvedItems finds no
      // entry and the queued items keep their null resource data.
      work(abs_target_url);
      String id = path.substring(pos + 1);
      int numItems = items.size();
      for (int i = 0; i < numItems; i++) {
        applyResolvedItems(abs_target_url, id, (LinkAnalysisLineItemsBase) items.get(i));
      }
    }

    return true;
  }

  /**
   * Applies the data of id to the item.
   * 
   * @param target_url
   * @param id
   * @param item
   */
  private void applyResolvedItems(String target_url, String id, LinkAnalysisLineItemsBase item) {
    // The key is built the same way analyzeLabel and analyzeReference build it when indexing. An
    // id with no indexed resource leaves the item unchanged.
    Object data = this.resourceIndex.get(new StringBuffer().append(target_url).append("#")
        .append(id).toString());
    if (data == null) {
      return;
    }
    // A label target gives its role, text and language to the queued item. The item's concept and
    // arc data stay as they were.
    if (item instanceof LabelLinkAnalysisLineItems && data instanceof LabelLinkAnalysisLineItems) {
      LabelLinkAnalysisLineItems src = (LabelLinkAnalysisLineItems) data;
      LabelLinkAnalysisLineItems tgt = (LabelLinkAnalysisLineItems) item;
      tgt.setDestLocatorRole(src.getDestLocatorRole());
      tgt.setLabel(src.getLabel());
      tgt.setLabelLanguage(src.getLabelLanguage());
    } else if (item instanceof ReferenceLinkAnalysisLineItems && data instanceof List) {
      List src = (List) data;
      ReferenceLinkAnalysisLineItems tgt = (ReferenceLinkAnalysisLineItems) item;
      int base_index = this.referenceItems.indexOf(tgt);
      int numData = src.size();
      for (int i = 0; i < numData; i++) {
        ReferenceLinkAnalysisLineItems data1 = (ReferenceLinkAnalysisLineItems) src.get(i);
        ReferenceLinkAnalysisLineItems tgt1;
        if (i == 0) {
          tgt1 = tgt;
        } else {
          tgt1 = new ReferenceLinkAnalysisLineItems(data1);
          // The inserted copies carry no resource id of their own.
          tgt1.setResourceId(null);
          this.referenceItems.add(base_index + i, tgt1);
        }
        tgt1.setDestLocatorRole(data1.getDestLocatorRole());
        tgt1.setPartURI(data1.getPartURI());
        tgt1.setPartName(data1.getPartName());
        tgt1.setPartValue(data1.getPartValue());
      }
    }
  }

  /**
   * @param target_url
   * @param element
   * @param cache
   * @return
   */
  private ConceptAnalysisLineItems resolveConcept(String target_url, Element element, Map cache) {
    // A missing href gives null. Otherwise the href is split at '#', so "../s.xsd#abc_X" makes the
    // schema analyzer work on "../s.xsd" resolved against target_url and then look up id "abc_X".
    // A null result is also cached, but it reads back as a miss, so it is looked up again next
    // time. An href with an empty document part returns null without caching.
    String href = element.getAttributeNS(NS_XLINK, ATT_HREF);
    if (href.length() == 0) {
      return null;
    }
    ConceptAnalysisLineItems ret = (ConceptAnalysisLineItems) cache.get(href);
    if (ret != null) {
      return ret;
    }
    String full = href;
    String raw_tgt = full.substring(0, full.indexOf(HREF_SEP));
    String id = full.substring(full.indexOf(HREF_SEP) + 1);
    if (raw_tgt.length() > 0) {
      String schema_url = URIUtils.toAbsoluteURIString(target_url, raw_tgt);
      this.schemaAnalyzer.work(schema_url);
      ret = this.schemaAnalyzer.getConcept(schema_url, id);
      cache.put(href, ret);
      return ret;
    } else {
      return null;
    }
  }

  /**
   * @param target_url
   * @param mgr
   * @param link
   * @param cache
   */
  private void analyzePresentation(String target_url, LinkDataManager mgr, Node link, Map cache) {
    // Each arc produces one item for every pair of a locator with its from label and a locator
    // with its to label. For example, 2 locators labelled "a" and 3 labelled "b" give 6 items for
    // an arc a→b.
    Element link_el = (Element) link;
    String xlink_role = link_el.getAttributeNS(NS_XLINK, ATT_ROLE);
    this.collectArcs(mgr, link, LOCAL_PRESENTATION_ARC);
    int numArcs = mgr.getArcs().size();
    for (int j = 0; j < numArcs; j++) {
      Element arc = (Element) mgr.getArcs().get(j);
      // Arc attributes are read once per arc, before the locator pairs are expanded.
      int priority = getPriority(arc);
      BigDecimal order = getOrder(arc);
      String use = arc.getAttribute(ATT_USE);
      String arcrole = arc.getAttributeNS(NS_XLINK, ATT_ARCROLE);
      String from = arc.getAttributeNS(NS_XLINK, ATT_FROM);
      String to = arc.getAttributeNS(NS_XLINK, ATT_TO);
      String preferred_label = arc.getAttribute(ATT_PRE_PREFERRED_LABEL);
      ArrayList fromLocators = (ArrayList) mgr.getLocators().get(from);
      // An arc whose from label names no locator in this link produces nothing.
      if (fromLocators == null) {
        continue;
      }
      int numFromLocators = fromLocators.size();
      for (int fromIdx = 0; fromIdx < numFromLocators; fromIdx++) {
        Element from_elem = (Element) fromLocators.get(fromIdx);
        String from_role = from_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
        // A locator's concept is resolved once per link and remembered in itemsByElement. Locators
        // that cannot be resolved still produce items, with a null concept, and are resolved again
        // at their next use.
        ConceptAnalysisLineItems from_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
            .get(from_elem);
        if (from_concept == null) {
          from_concept = resolveConcept(target_url, from_elem, cache);
          if (from_concept != null) {
            mgr.getItemsByElement().put(from_elem, from_concept);
            mgr.getPendingLocators().remove(from_elem);
          }
        }
        ArrayList toLocators = (ArrayList) mgr.getLocators().get(to);
        if (toLocators == null) {
          continue;
        }
        int numToLocators = toLocators.size();
        for (int toIdx = 0; toIdx < numToLocators; toIdx++) {
          Element to_elem = (Element) toLocators.get(toIdx);
          String to_role = to_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
          ConceptAnalysisLineItems to_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
              .get(to_elem);
          if (to_concept == null) {
            to_concept = resolveConcept(target_url, to_elem, cache);
            if (to_concept != null) {
              mgr.getItemsByElement().put(to_elem, to_concept);
              mgr.getPendingLocators().remove(to_elem);
            }
          }
          PresentationLinkAnalysisLineItems item = new PresentationLinkAnalysisLineItems(target_url,
              from_concept, to_concept, xlink_role, from_role, to_role, from, to, arcrole,
              order, priority, use, preferred_label);
          this.presentationItems.add(item);
        }
      }
    }

    // Clearing here keeps this link's labels and locators from matching arcs in the next extended
    // link.
    mgr.clear();
  }

  /**
   * @param mgr
   * @param link
   * @param arc_name
   */
  private void collectArcs(LinkDataManager mgr, Node link, String arc_name) {
    // Only direct children in the linkbase namespace count. loc elements are grouped by
    // xlink:label in document order, and duplicate labels share one list. Arcs with the given
    // local name are kept in document order, and resource elements are ignored.
    NodeList arc_nodes = link.getChildNodes();
    int numNodes = arc_nodes.getLength();
    for (int k = 0; k < numNodes; k++) {
      Node curr = arc_nodes.item(k);
      switch (curr.getNodeType()) {
      case Node.ELEMENT_NODE:
        String cns = curr.getNamespaceURI();
        String clnm = curr.getLocalName();
        Element elem = (Element) curr;
        if (NS_XBRLL.equals(cns)) {
          if (LOCAL_LOC.equals(clnm)) {
            String label = elem.getAttributeNS(NS_XLINK, ATT_LABEL);
            ArrayList locs = (ArrayList) mgr.getLocators().get(label);
            if (locs == null) {
              locs = new ArrayList();
              mgr.getLocators().put(label, locs);
            }
            locs.add(curr);
            mgr.getPendingLocators().add(curr);
          }
          if (arc_name.equals(clnm)) {
            mgr.getArcs().add(curr);
          }
        }
        break;
      default:
      }
    }
  }

  /**
   * @param arc
   * @return
   */
  private BigDecimal getOrder(Element arc) {
    // A missing order gives ONE, and a cached string gives the shared constant. Any other text is
    // parsed, so "2.5" gives a new 2.5. Unparsable text such as "abc" falls back to ONE.
    String ordr = arc.getAttribute(ATT_ORDER);
    if (ordr.length() == 0) {
      return ONE;
    } else {
      BigDecimal ret = (BigDecimal) this.numericCache.get(ordr);
      if (ret != null) {
        return ret;
      }
      try {
        return new BigDecimal(ordr);
      } catch (NumberFormatException ignore) {
        return ONE;
      }
    }
  }

  /**
   * @param arc
   * @return
   */
  private int getPriority(Element arc) {
    // A missing priority reads as "", which parseInt rejects, so the result is 0. Non-integer text
    // such as "1.5" also gives 0.
    String pri = arc.getAttribute(ATT_PRIORITY);
    try {
      return Integer.parseInt(pri);
    } catch (NumberFormatException ignore) {
    }
    return 0;
  }

  /**
   * Works like analyzePresentation: locator pairs are expanded per arc and concepts are cached per
   * locator. The only extra is the per-arc weight.
   */
  private void analyzeCalculation(String target_url, LinkDataManager mgr, Node link, Map cache) {
    Element link_el = (Element) link;
    String xlink_role = link_el.getAttributeNS(NS_XLINK, ATT_ROLE);
    this.collectArcs(mgr, link, LOCAL_CALCULATION_ARC);
    int numArcs = mgr.getArcs().size();
    for (int j = 0; j < numArcs; j++) {
      Element arc = (Element) mgr.getArcs().get(j);
      int priority = getPriority(arc);
      BigDecimal order = getOrder(arc);
      String use = arc.getAttribute(ATT_USE);
      String arcrole = arc.getAttributeNS(NS_XLINK, ATT_ARCROLE);
      String from = arc.getAttributeNS(NS_XLINK, ATT_FROM);
      String to = arc.getAttributeNS(NS_XLINK, ATT_TO);
      // The weight is computed once per arc and shared by every item that arc produces.
      BigDecimal weight = getWeight(arc);
      ArrayList fromLocators = (ArrayList) mgr.getLocators().get(from);
      if (fromLocators == null) {
        continue;
      }
      int numFromLocators = fromLocators.size();
      for (int fromIdx = 0; fromIdx < numFromLocators; fromIdx++) {
        Element from_elem = (Element) fromLocators.get(fromIdx);
        String from_role = from_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
        ConceptAnalysisLineItems from_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
            .get(from_elem);
        if (from_concept == null) {
          from_concept = resolveConcept(target_url, from_elem, cache);
          if (from_concept != null) {
            mgr.getItemsByElement().put(from_elem, from_concept);
            mgr.getPendingLocators().remove(from_elem);
          }
        }
        ArrayList toLocators = (ArrayList) mgr.getLocators().get(to);
        if (toLocators == null) {
          continue;
        }
        int numToLocators = toLocators.size();
        for (int toIdx = 0; toIdx < numToLocators; toIdx++) {
          Element to_elem = (Element) toLocators.get(toIdx);
          String to_role = to_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
          ConceptAnalysisLineItems to_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
              .get(to_elem);
          if (to_concept == null) {
            to_concept = resolveConcept(target_url, to_elem, cache);
            if (to_concept != null) {
              mgr.getItemsByElement().put(to_elem, to_concept);
              mgr.getPendingLocators().remove(to_elem);
            }
          }
          CalculationLinkAnalysisLineItems item = new CalculationLinkAnalysisLineItems(target_url,
              from_concept, to_concept, xlink_role, from_role, to_role, from, to, arcrole,
              order, priority, use, weight);
          this.calculationItems.add(item);
        } // To
      } // From
    }
    mgr.clear();
  }

  /**
   * @param arc
   * @return
   */
  private BigDecimal getWeight(Element arc) {
    // Follows the same fallback rules as getOrder. A missing or unparsable weight gives ONE, "-1"
    // returns the shared MINUS_ONE, and "0.5" builds a new value.
    String wght = arc.getAttribute(ATT_CAL_WEIGHT);
    if (wght.length() == 0) {
      return ONE;
    } else {
      BigDecimal ret = (BigDecimal) this.numericCache.get(wght);
      if (ret != null) {
        return ret;
      }
      try {
        return new BigDecimal(wght);
      } catch (NumberFormatException ignore) {
        return ONE;
      }
    }
  }

  /**
   * @param target_url
   * @param mgr
   * @param link
   * @param cache
   */
  private void analyzeDefinition(String target_url, LinkDataManager mgr, Node link, Map cache) {
    // Expands arcs into items like analyzePresentation, adding the four dimension attributes of
    // each arc.
    Element link_el = (Element) link;
    String xlink_role = link_el.getAttributeNS(NS_XLINK, ATT_ROLE);
    this.collectArcs(mgr, link, LOCAL_DEFINITION_ARC);
    int numArcs = mgr.getArcs().size();
    for (int j = 0; j < numArcs; j++) {
      Element arc = (Element) mgr.getArcs().get(j);
      int priority = getPriority(arc);
      BigDecimal order = getOrder(arc);
      String use = arc.getAttribute(ATT_USE);
      String arcrole = arc.getAttributeNS(NS_XLINK, ATT_ARCROLE);
      String from = arc.getAttributeNS(NS_XLINK, ATT_FROM);
      String to = arc.getAttributeNS(NS_XLINK, ATT_TO);
      // These are read in the xbrldt namespace as raw strings. DOM returns an empty string when
      // one is absent, and none of them is checked or converted here.
      String target_role = arc.getAttributeNS(NS_XBRLDT, ATT_DEF_TARGET_ROLE);
      String usable = arc.getAttributeNS(NS_XBRLDT, ATT_DEF_USABLE);
      String closed = arc.getAttributeNS(NS_XBRLDT, ATT_DEF_CLOSED);
      String context_element = arc.getAttributeNS(NS_XBRLDT, ATT_DEF_CONTEXT_ELEMENT);
      ArrayList fromLocators = (ArrayList) mgr.getLocators().get(from);
      if (fromLocators == null) {
        continue;
      }
      int numFromLocators = fromLocators.size();
      for (int fromIdx = 0; fromIdx < numFromLocators; fromIdx++) {
        Element from_elem = (Element) fromLocators.get(fromIdx);
        String from_role = from_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
        ConceptAnalysisLineItems from_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
            .get(from_elem);
        if (from_concept == null) {
          from_concept = resolveConcept(target_url, from_elem, cache);
          if (from_concept != null) {
            mgr.getItemsByElement().put(from_elem, from_concept);
            mgr.getPendingLocators().remove(from_elem);
          }
        }
        ArrayList toLocators = (ArrayList) mgr.getLocators().get(to);
        if (toLocators == null) {
          continue;
        }
        int numToLocators = toLocators.size();
        for (int toIdx = 0; toIdx < numToLocators; toIdx++) {
          Element to_elem = (Element) toLocators.get(toIdx);
          String to_role = to_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
          ConceptAnalysisLineItems to_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
              .get(to_elem);
          if (to_concept == null) {
            to_concept = resolveConcept(target_url, to_elem, cache);
            if (to_concept != null) {
              mgr.getItemsByElement().put(to_elem, to_concept);
              mgr.getPendingLocators().remove(to_elem);
            }
          }
          DefinitionLinkAnalysisLineItems item = new DefinitionLinkAnalysisLineItems(target_url,
              from_concept, to_concept, xlink_role, from_role, to_role, from, to, arcrole,
              order, priority, use, target_role, context_element, closed, usable);
          this.definitionItems.add(item);
        } // To
      } // From
    }
    mgr.clear();
  }

  /**
   * @param target_url
   * @param mgr
   * @param link
   * @param cache
   * @param labelTargets
   */
  private void analyzeLabel(String target_url, LinkDataManager mgr, Node link, Map cache,
      Map labelTargets) {
    // Local label resources are collected along with locators and arcs, so one arc can reach both
    // resources and locators through its to label.
    Element link_el = (Element) link;
    String xlink_role = link_el.getAttributeNS(NS_XLINK, ATT_ROLE);
    this.collectArcsAndResources(mgr, link, LOCAL_LABEL_ARC, LOCAL_LABEL);
    int numArcs = mgr.getArcs().size();
    for (int j = 0; j < numArcs; j++) {
      Element arc = (Element) mgr.getArcs().get(j);
      int priority = getPriority(arc);
      BigDecimal order = getOrder(arc);
      String use = arc.getAttribute(ATT_USE);
      String arcrole = arc.getAttributeNS(NS_XLINK, ATT_ARCROLE);
      String from = null;
      String to = null;
      String from_label = arc.getAttributeNS(NS_XLINK, ATT_FROM);
      String to_label = arc.getAttributeNS(NS_XLINK, ATT_TO);
      // The locator labels stored in the items are filled only when this option is on; otherwise
      // they stay null. Lookups always use from_label and to_label.
      if (this.option.getLinkbaseOption().isAnalyzeLocatorLabels()) {
        from = from_label;
        to = to_label;
      }

      ArrayList fromLocators = (ArrayList) mgr.getLocators().get(from_label);
      if (fromLocators == null) {
        continue;
      }
      int numFromLocators = fromLocators.size();
      for (int fromIdx = 0; fromIdx < numFromLocators; fromIdx++) {
        Element from_elem = (Element) fromLocators.get(fromIdx);
        String from_role = from_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
        ConceptAnalysisLineItems from_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
            .get(from_elem);
        if (from_concept == null) {
          from_concept = resolveConcept(target_url, from_elem, cache);
          if (from_concept != null) {
            mgr.getItemsByElement().put(from_elem, from_concept);
            mgr.getPendingLocators().remove(from_elem);
          }
        }
        // Label resources inside this link that carry the arc's to label turn directly into
        // complete items.
        ArrayList toResoures = (ArrayList) mgr.getResourcesByLabel().get(to_label);
        if (toResoures != null) {
          int numToResources = toResoures.size();
          for (int toIdx = 0; toIdx < numToResources; toIdx++) {
            Element to_elem = (Element) toResoures.get(toIdx);
            // Each resource element is read once per link, giving text, language, role and id in
            // that array order. The array is reused for every arc and from locator that reaches
            // it.
            String[] to_data = (String[]) mgr.getResourceDataByElement().get(to_elem);
            if (to_data == null) {
              to_data = getLabelParts(to_elem);
              mgr.getResourceDataByElement().put(to_elem, to_data);
              mgr.getPendingResources().remove(to_elem);
            }
            LabelLinkAnalysisLineItems item = new LabelLinkAnalysisLineItems(target_url, from_concept,
                xlink_role, from_role, to_data[2], from, to, arcrole, order, priority, use,
                to_data[3], to_data[0], to_data[1]);
            this.labelItems.add(item);
            // Resources with an id are indexed under "targetURL#id" so that locators in other
            // documents can refer to them. When several items come from the same resource, the
            // last one stored wins.
            if (item.getResourceId() != null) {
              this.resourceIndex.put(new StringBuffer().append(target_url).append("#")
                  .append(item.getResourceId()).toString(), item);
            }
          } // Target resources
        }

        // Locators on the to side give items with no label data, queued under the raw href. work
        // fills them in after this document is finished.
        ArrayList toLocators = (ArrayList) mgr.getLocators().get(to_label);
        if (toLocators == null) {
          continue;
        }
        int numToLocators = toLocators.size();
        for (int toIdx = 0; toIdx < numToLocators; toIdx++) {
          Element to_elem = (Element) toLocators.get(toIdx);
          String to_href = to_elem.getAttributeNS(NS_XLINK, ATT_HREF);
          LabelLinkAnalysisLineItems item = new LabelLinkAnalysisLineItems(target_url, from_concept,
              xlink_role, from_role, null, from, to, arcrole, order, priority, use, null, null,
              null);
          this.labelItems.add(item);
          addToMultiMap(labelTargets, to_href, item);
        } // Target Locators
      } // Locators from
    }
    mgr.clear();
  }

  /**
   * @param map
   * @param key
   * @param item
   */
  private void addToMultiMap(Map map, String key, LinkAnalysisLineItemsBase item) {
    // Each key holds a list, created on first use, that keeps every added item in insertion order,
    // duplicates included.
    List items = (List) map.get(key);
    if (items == null) {
      items = new ArrayList(5);
      map.put(key, items);
    }
    items.add(item);
  }

  /**
   * @param mgr
   * @param link
   * @param arc_name
   * @param res_name
   */
  private void collectArcsAndResources(LinkDataManager mgr, Node link, String arc_name,
      String res_name) {
    // Works like collectArcs, and also groups the elements named res_name by xlink:label and adds
    // them to pendingResources.
    NodeList arc_and_res_nodes = link.getChildNodes();
    int numNodes = arc_and_res_nodes.getLength();
    for (int k = 0; k < numNodes; k++) {
      Node curr = arc_and_res_nodes.item(k);
      switch (curr.getNodeType()) {
      case Node.ELEMENT_NODE:
        String cns = curr.getNamespaceURI();
        String clnm = curr.getLocalName();
        Element elem = (Element) curr;
        if (NS_XBRLL.equals(cns)) {
          if (LOCAL_LOC.equals(clnm)) {
            String label = elem.getAttributeNS(NS_XLINK, ATT_LABEL);
            ArrayList locs = (ArrayList) mgr.getLocators().get(label);
            if (locs == null) {
              locs = new ArrayList();
              mgr.getLocators().put(label, locs);
            }
            locs.add(curr);
            mgr.getPendingLocators().add(curr);
          }
          if (arc_name.equals(clnm)) {
            mgr.getArcs().add(curr);
          }
          if (res_name.equals(clnm)) {
            String label = elem.getAttributeNS(NS_XLINK, ATT_LABEL);
            ArrayList resources = (ArrayList) mgr.getResourcesByLabel().get(label);
            if (resources == null) {
              resources = new ArrayList();
              mgr.getResourcesByLabel().put(label, resources);
            }
            resources.add(curr);
            mgr.getPendingResources().add(curr);
          }
        }
        break;
      default:
      }
    }
  }

  /**
   * @param res
   * @return
   */
  private String[] getLabelParts(Element res) {
    // The id attribute is read with no namespace. An empty id becomes null, so resources without
    // an id are never indexed in resourceIndex.
    String id = res.getAttributeNS(null, "id");
    if (id != null) {
      if (id.length() == 0) {
        id = null;
      }
    }
    // xml:lang is read by its qualified name, and a missing one gives an empty string.
    return new String[] { XMLUtils.getElementContent(res), res.getAttribute(ATT_LAB_LANGUAGE),
        res.getAttributeNS(NS_XLINK, ATT_ROLE), id };
  }

  /**
   * @param target_url
   * @param mgr
   * @param link
   * @param cache
   * @param labelTargets
   */
  private void analyzeReference(String target_url, LinkDataManager mgr, Node link, Map cache,
      Map labelTargets) {
    // Uses the same structure as analyzeLabel, except that the from and to labels are always kept
    // on the items.
    Element link_el = (Element) link;
    String xlink_role = link_el.getAttributeNS(NS_XLINK, ATT_ROLE);
    this.collectArcsAndResources(mgr, link, LOCAL_REFERENCE_ARC, LOCAL_REFERENCE);
    int numArcs = mgr.getArcs().size();
    for (int j = 0; j < numArcs; j++) {
      Element arc = (Element) mgr.getArcs().get(j);
      int priority = getPriority(arc);
      BigDecimal order = getOrder(arc);
      String use = arc.getAttribute(ATT_USE);
      String arcrole = arc.getAttributeNS(NS_XLINK, ATT_ARCROLE);
      String from = arc.getAttributeNS(NS_XLINK, ATT_FROM);
      String to = arc.getAttributeNS(NS_XLINK, ATT_TO);
      ArrayList fromLocators = (ArrayList) mgr.getLocators().get(from);
      if (fromLocators == null) {
        continue;
      }
      int numFromLocators = fromLocators.size();
      for (int fromIdx = 0; fromIdx < numFromLocators; fromIdx++) {
        Element from_elem = (Element) fromLocators.get(fromIdx);
        String from_role = from_elem.getAttributeNS(NS_XLINK, ATT_ROLE);
        ConceptAnalysisLineItems from_concept = (ConceptAnalysisLineItems) mgr.getItemsByElement()
            .get(from_elem);
        if (from_concept == null) {
          from_concept = resolveConcept(target_url, from_elem, cache);
          if (from_concept != null) {
            mgr.getItemsByElement().put(from_elem, from_concept);
            mgr.getPendingLocators().remove(from_elem);
          }
        }
        // To
        ArrayList toResoures = (ArrayList) mgr.getResourcesByLabel().get(to);
        if (toResoures != null) {
          int numToResources = toResoures.size();
          for (int toIdx = 0; toIdx < numToResources; toIdx++) {
            Element to_elem = (Element) toResoures.get(toIdx);
            // Each reference resource is read once per link into one row for each of its parts.
            String[][] to_datas = (String[][]) mgr.getResourceDataByElement().get(to_elem);
            if (to_datas == null) {
              to_datas = getReferenceParts(to_elem);
              mgr.getResourceDataByElement().put(to_elem, to_datas);
              mgr.getPendingResources().remove(to_elem);
            }
            List collectionTarget = null;
            // All rows of a resource share its id, so the first row's id names the whole
            // collection. A resource with no part elements gives zero rows, no items and no index
            // entry.
            if (to_datas.length > 0 && to_datas[0][4] != null) {
              collectionTarget = new ArrayList(to_datas.length);
              this.resourceIndex.put(new StringBuffer().append(target_url).append("#")
                  .append(to_datas[0][4]).toString(), collectionTarget);
            }
            // One item is made for each part. For example, a reference with 3 parts reached from 2
            // locators gives 6 items.
            for (int k = 0; k < to_datas.length; k++) {
              String[] to_data = to_datas[k];
              ReferenceLinkAnalysisLineItems item = new ReferenceLinkAnalysisLineItems(target_url,
                  from_concept, xlink_role, from_role, to_data[3], from, to, arcrole, order,
                  priority, use, to_data[4], to_data[0], to_data[1], to_data[2]);
              this.referenceItems.add(item);
              if (collectionTarget != null) {
                collectionTarget.add(item);
              }
            }
          } // Target resources
        }

        // Each remote locator gets a single empty item. applyResolvedItems later expands it into
        // one item per part of the target reference.
        ArrayList toLocators = (ArrayList) mgr.getLocators().get(to);
        if (toLocators == null) {
          continue;
        }
        int numToLocators = toLocators.size();
        for (int toIdx = 0; toIdx < numToLocators; toIdx++) {
          Element to_elem = (Element) toLocators.get(toIdx);
          String to_href = to_elem.getAttributeNS(NS_XLINK, ATT_HREF);
          ReferenceLinkAnalysisLineItems item = new ReferenceLinkAnalysisLineItems(target_url,
              from_concept, xlink_role, from_role, null, from, to, arcrole, order, priority,
              use, null, null, null, null);
          this.referenceItems.add(item);
          addToMultiMap(labelTargets, to_href, item);
        } // Target Locators
      } // Locators from
    }
    mgr.clear();
  }

  /**
   * Returns reference parts under the given reference node.
   * 
   * @param resource
   * @return
   */
  private String[][] getReferenceParts(Element resource) {
    // Each element child is one part, stored as a row of namespace, local name, text, the resource
    // role and the id. Text is read with "" as the default. Non-element children are skipped, and
    // grandchildren do not become separate parts.
    String id = resource.getAttributeNS(null, "id");
    if (id != null) {
      if (id.length() == 0) {
        id = null;
      }
    }
    String role = resource.getAttributeNS(NS_XLINK, ATT_ROLE);
    ArrayList ret = new ArrayList();
    NodeList parts = resource.getChildNodes();
    int numParts = parts.getLength();
    for (int i = 0; i < numParts; i++) {
      Node node = parts.item(i);
      switch (node.getNodeType()) {
      case Node.ELEMENT_NODE: {
        Element part = (Element) node;
        String uri = part.getNamespaceURI();
        String name = part.getLocalName();
        String value = this.domUtilities.getTextValue(part, "");
        ret.add(new String[] { uri, name, value, role, id });
        break;
      }
      default:
      }
    }
    String[][] ret0 = new String[ret.size()][];
    ret.toArray(ret0);
    return ret0;
  }

  /**
   * Updates the label for concepts.
   */
  public void updateConceptLabels() {
    // With no schema analyzer there are no concepts to update, so the method returns at once.
    if (schemaAnalyzer == null) {
      return;
    }
    // Collects all languages.

    final String language = Locale.getDefault().getLanguage();

    Set set = new HashSet();
    int numLabels = this.labelItems.size();

    for (int i = 0; i < numLabels; i++) {
      LabelLinkAnalysisLineItems item = (LabelLinkAnalysisLineItems) this.labelItems.get(i);
      String lang = item.getLabelLanguage();
      if (lang != null && lang.length() > 0 && !set.contains(lang)) {
        set.add(lang);
      }
    }
    // sorts the language by the priority
    String[] langs = (String[]) set.toArray(new String[set.size()]);
    Arrays.sort(langs, new Comparator() {
      public int compare(Object o1, Object o2) {
        String lang1 = (String) o1;
        String lang2 = (String) o2;
        if (lang1.length() != lang2.length()) {
          return lang2.length() - lang1.length();
        }
        if (lang1.toLowerCase().startsWith(language)) {
          return -1;
        }
        if (lang2.toLowerCase().startsWith(language)) {
          return 1;
        }
        return lang1.compareTo(lang2);
      }
    });
    // Labels are applied using the language and role taken from the schema options.
    updateConceptLabels(option.getSchemaOption().getLabelLanguage(), option.getSchemaOption()
        .getLabelRole());
  }

  /**
   * Update the label for concepts by the language and the role.
   * 
   * @param language
   *          the label language
   * @param role
   *          the role of the label.
   */
  public void updateConceptLabels(String language, String role) {
    // Clear label contents first.
    List data0 = this.schemaAnalyzer.getQueryTableForConcept();
    // Every concept's label is reset first. A null language therefore leaves all concepts without
    // a label.
    int numData0 = data0.size();
    for (int i = 0; i < numData0; i++) {
      ConceptAnalysisLineItems item0 = (ConceptAnalysisLineItems) data0.get(i);
      item0.setElementLabel(null);
    }

    if (language == null) {
      return;
    }

    // The first pass stores each prohibited item under its key; a later prohibited item with the
    // same key replaces an earlier one. It also records their concepts, so the second pass only
    // builds keys for items whose concept has a prohibition.
    Map labelKeyMap = new HashMap();
    Set concepts = new HashSet();
    /*
     * A prohibited label hides the labels with the same key unless they have a higher priority.
     */
    int numLabels, i;
    numLabels = this.labelItems.size();
    for (i = 0; i < numLabels; i++) {
      LabelLinkAnalysisLineItems item = (LabelLinkAnalysisLineItems) this.labelItems.get(i);
      if ("prohibited".equals(item.getUse())) {
        String key = buildLabelKey(item);
        labelKeyMap.put(key, item);
        concepts.add(item.concept);
      }
    }
    numLabels = this.labelItems.size();
    for (i = 0; i < numLabels; i++) {
      LabelLinkAnalysisLineItems item = (LabelLinkAnalysisLineItems) this.labelItems.get(i);
      if (concepts.contains(item.concept)) {
        LabelLinkAnalysisLineItems prohibitItem = (LabelLinkAnalysisLineItems) labelKeyMap
            .get(buildLabelKey(item));
        if (prohibitItem != null) {
          // An item is skipped when a prohibiting item with the same key has an equal or higher
          // priority. For example, a prohibition with priority 1 hides labels with priority 0 or
          // 1, but not 2. A prohibited item also matches itself, so it is skipped too.
          if (prohibitItem.getPriority().compareTo(item.getPriority()) >= 0) {
            continue;
          }
        }
      }

      String destRole = item.getDestLocatorRole();
      String itemLanguage = item.getLabelLanguage();

      // A null role accepts labels of any role. The language must match exactly, so "en" does not
      // select an "en-US" label.
      if (role != null) {
        if (!role.equals(destRole)) {
          continue;
        }
      }
      if (!language.equals(itemLanguage)) {
        continue;
      }
      // process -> don't replace the label which already exists.
      if (item.concept != null) {
        if (item.concept.getElementLabel() == null) {
          item.concept.setElementLabel(item.getLabel());
        }
      }
    }
  }

  /**
   * @param item
   * @return
   */
  private String buildLabelKey(LabelLinkAnalysisLineItems item) {
    // Fields are joined with spaces, and StringBuffer writes null as "null". Two items share a key
    // only when every field, including the label text, matches as a string.
    String elemURI = item.getElementURI();
    String elemName = item.getElementName();
    String linkRole = item.getXLinkRole();
    String lang = item.getLabelLanguage();
    String destRole = item.getDestLocatorRole();
    String destLabel = item.getDestLocatorLabel();
    String lang2 = item.getLabelLanguage();
    String label = item.getLabel();
    StringBuffer sb = new StringBuffer();
    sb.append(elemURI).append(" ");
    sb.append(elemName).append(" ");
    sb.append(linkRole).append(" ");
    sb.append(lang).append(" ");
    sb.append(destRole).append(" ");
    sb.append(destLabel).append(" ");
    sb.append(lang2).append(" ");
    sb.append(label);
    return sb.toString();
  }

  /**
   * This class manages the data to work for analyzing extended links.
   */
  private static class LinkDataManager {
    /**
     * Maps an xlink:label to the list of loc elements that carry it within the current extended
     * link.
     */
    private Map locatorsByLabel;

    /**
     * Maps a loc element to its resolved concept, so a locator used by several arcs is resolved
     * only once per link.
     */
    private Map itemsByElement;

    /**
     * Holds locators added during collection that have not yet been resolved to a concept. analyze
     * methods remove a locator once its concept is found.
     */
    private HashSet pendingLocators;

    private Map resourcesByLabel;

    /**
     * Maps a resource element to a String[] for labels or a String[][] for references. The value
     * type depends on which analyze method filled the map.
     */
    private Map resourceDataByElement;

    private HashSet pendingResources;

    /**
     * Holds the arc elements of the current link in document order.
     */
    private ArrayList arcs;

    private Map scratchIndex;

    private LinkDataManager() {
      this.locatorsByLabel = new HashMap();
      this.itemsByElement = new HashMap();
      this.pendingLocators = new HashSet();
      this.resourcesByLabel = new HashMap();
      this.resourceDataByElement = new HashMap();
      this.pendingResources = new HashSet();
      this.arcs = new ArrayList();
      this.scratchIndex = new HashMap();
    }

    /**
     * Clears tables in manager.
     */
    void clear() {
      // Called at the end of every analyze method, so the next extended link starts with empty
      // tables.
      this.itemsByElement.clear();
      this.locatorsByLabel.clear();
      this.pendingLocators.clear();
      this.resourcesByLabel.clear();
      this.resourceDataByElement.clear();
      this.pendingResources.clear();
      this.arcs.clear();
      this.scratchIndex.clear();
    }

    /**
     * Returns resource data, which corresponding to the element.
     * 
     * @return
     */
    Map getResourceDataByElement() {
      return resourceDataByElement;
    }

    /**
     * Returns arcs information which appeared in the extended link.
     * 
     * @return
     */
    ArrayList getArcs() {
      return arcs;
    }

    /**
     * Returns locators by label.
     * 
     * @return
     */
    Map getLocators() {
      return locatorsByLabel;
    }

    /**
     * Returns resources whose data has not been read yet.
     * 
     * @return
     */
    HashSet getPendingResources() {
      return pendingResources;
    }

    /**
     * Returns resources by label.
     * 
     * @return
     */
    Map getResourcesByLabel() {
      return resourcesByLabel;
    }

    /**
     * Returns locators which do not point to a resolved concept yet.
     * 
     * @return
     */
    HashSet getPendingLocators() {
      return pendingLocators;
    }

    /**
     * Returns concept-resolved items by the element.
     * 
     * @return
     */
    Map getItemsByElement() {
      return itemsByElement;
    }
  }
}
