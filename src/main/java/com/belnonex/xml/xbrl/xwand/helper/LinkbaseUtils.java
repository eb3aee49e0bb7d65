/*
 * Classifies XBRL linkbase DOM nodes and link declarations by link type, and navigates and edits
 * the in-memory link model of taxonomy sets and instances. A link type is a small short that
 * indexes the name tables below: 1 presentation, 2 calculation, 3 definition, 4 label, 5
 * reference, 6 footnote, and 0 for the default or generic type. Most methods validate the type
 * with checkLinkType before using it as an index. Relation links form trees of RelationLink
 * objects reached from root lists, while resource links attach resources to anchors; locators tie
 * both kinds to anchors through LinkInformation and IsolatedLinkInformation entries. Tree walks
 * carry a visited set, so shared or cyclic subtrees are entered only once.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.LocatorList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LocatorListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceAnchorImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserResourceImpl;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>LinkbaseUtils</code> is a utility class for the linkbase operations.
 */
public abstract class LinkbaseUtils implements XBRLNamespaceURIs, XBRLWords {

  /**
   * Extended-link local names indexed by link type. Slot 0 is an empty placeholder because type 0
   * is recognised by its xlink:type attribute rather than by a name.
   */
  private static final String[] XLINK_NAME =
    {"", "presentationLink", "calculationLink", "definitionLink", "labelLink", "referenceLink", "footnoteLink"};
  /**
   * Resource local names indexed by link type. Only label (4), reference (5) and footnote (6)
   * links carry resources, so slots 0 to 3 are empty.
   */
  private static final String[] RESOURCE_NAME =
    {"", "", "", "", "label", "reference", "footnote" };
  /**
   * Arc local names per link type, in the same order as XLINK_NAME.
   */
  private static final String[] ARC_NAME =
    {"", "presentationArc", "calculationArc", "definitionArc", "labelArc", "referenceArc", "footnoteArc"};
  /**
   * Locator local names per link type; every XBRL link type uses the same "loc" element.
   */
  private static final String[] LOCATOR_NAME =
    {"", "loc", "loc", "loc", "loc", "loc", "loc" };
  /**
   * A second locator table with the same layout, which the static initializer turns into
   * locNameSetsOld.
   */
  private static final String[] LOCATOR_NAME_OLD =
    {"", "loc", "loc", "loc", "loc", "loc", "loc" };

  /**
   * Every scheme in an XPointer fragment must carry this prefix for isXBRLFragmentIdentifier to
   * accept it. Its length is also used to find where the prefix would start before each
   * parenthesis.
   */
  private static final String W_ELEMENT = "element";

  /**
   * One single-name set per link type, built from the tables by the static initializer so that the
   * name checks can test membership with contains.
   */
  private static final HashSet[] xlinkNameSets = new HashSet[XLINK_NAME.length];
  private static final HashSet[] resNameSets = new HashSet[RESOURCE_NAME.length];
  private static final HashSet[] arcNameSets = new HashSet[ARC_NAME.length];
  private static final HashSet[] locNameSets = new HashSet[LOCATOR_NAME.length];
  private static final HashSet[] locNameSetsOld = new HashSet[LOCATOR_NAME_OLD.length];
  /**
   * Holds only the local name "linkbase" and is consulted by isLinkbase.
   */
  private static final Set linkbaseSet = new HashSet();

  /**
   * A shared empty result that the model getters return when an element has no link of the
   * requested type, so callers receive an empty list rather than null.
   */
  private static final LinkModelList EMPTY_LINK_MODEL_LIST = new EmptyLinkModelListImpl();

  static {
    // Each loop wraps one table entry in its own set, which allows index-for-index lookup by link
    // type.
    for (int i = 0; i < XLINK_NAME.length; i++) {
      xlinkNameSets[i] = new HashSet();
      xlinkNameSets[i].add(XLINK_NAME[i]);
    } for (int i = 0; i < RESOURCE_NAME.length; i++) {
      resNameSets[i] = new HashSet();
      resNameSets[i].add(RESOURCE_NAME[i]);
    } for (int i = 0; i < ARC_NAME.length; i++) {
      arcNameSets[i] = new HashSet();
      arcNameSets[i].add(ARC_NAME[i]);
    } for (int i = 0; i < LOCATOR_NAME.length; i++) {
      locNameSets[i] = new HashSet();
      locNameSets[i].add(LOCATOR_NAME[i]);
    } for (int i = 0; i < LOCATOR_NAME_OLD.length; i++) {
      locNameSetsOld[i] = new HashSet();
      locNameSetsOld[i].add(LOCATOR_NAME_OLD[i]);
    } linkbaseSet.add("linkbase");
  }

  /**
   * Gets a link type of the specified XLinkDeclaration object. If the link
   * type cannot be identified, the default value is assumed. Note though that
   * the algorithm does not try to resolve what types of locators are described
   * within this XLinkDeclaration. The XML declaration of it must therefore be
   * consistent.
   *
   * @param decl  an <code>XLinkDeclaration</code> object.
   */
  public static final short getLinkType(XLinkDeclaration decl) {
    // A negative result means the definition was not recognised as an extended link. It is folded
    // into the default type 0, so this overload never returns a negative value.
    short type = getLinkType(decl.getDefinition());
    return type >= 0 ? type : (short) 0;
  }

  /**
   * Gets a link type of the specified Document object. If more than one link is
   * detected and their link types are not consistent with each other,
   * then the default link type is assumed. On the other hand, if no extended
   * links are found, then <code>-1</code> is returned.
   *
   * @param document  a <code>Document</code> object.
   */
  public static final short getLinkType(Document document) {
    // -1 means no extended link has been found yet. Once two children disagree, the type drops to
    // 0 and stays there, because the reset applies only while the type is positive. Example:
    // presentationLink gives 1, a following labelLink turns it into 0, and a later
    // presentationLink leaves it at 0.
    short type = -1;
    Element root = document.getDocumentElement();
    if (root != null) {
      NodeList children = root.getChildNodes();
      int len = children.getLength();
      for (int i = 0; i < len; i++) {
        // Non-element children, such as whitespace text, return -1 and are ignored.
        short t = getLinkType(children.item(i));
        if (t >= 0) {
          if (type == -1) {
            type = t;
          } else {
            if (type > 0 && type != t) {
              type = 0;
            }
          }
        }
      }
    }
    return type;
  }

  /**
   * Gets a link type of the specified Node object. Note that, this method only
   * tests if the Node is an extended link or not and does not try to validate
   * whether it is really a valid one. If the Node is not an extended link,
   * <code>-1</code> is returned; if its type is not known, the default link
   * type is returned.
   *
   * @param node  a <code>Node</code> object.
   */
  public static final short getLinkType(Node node) {
    if (node.getNodeType() != Node.ELEMENT_NODE) {
      return -1;
    }
    Element e = (Element)node;
    // Only elements whose xlink:type is "extended" count. Any other element, including locators
    // and arcs, returns -1.
    if (!"extended".equals(e.getAttributeNS("http://www.w3.org/1999/xlink", "type"))) {
      return -1;
    }
    String nsuri = e.getNamespaceURI();
    String name = e.getLocalName();
    // An extended link outside the XBRL linkbase namespace, or one with an unrecognised local
    // name, falls through to the default type 0.
    if (nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri)) {
      if (XBRLStringManager.isLocalNamePresentationLink(name)) return 1;
      if (XBRLStringManager.isLocalNameCalculationLink(name)) return 2;
      if (XBRLStringManager.isLocalNameDefinitionLink(name)) return 3;
      if (XBRLStringManager.isLocalNameLabelLink(name)) return 4;
      if (XBRLStringManager.isLocalNameReferenceLink(name)) return 5;
      if (XBRLStringManager.isLocalNameFootnoteLink(name)) return 6;
    }
    return 0;
  }

  /**
   * Gets a link type of the specified href value.
   * If the link type cannot be determined from the href value,
   * the default value is returned.
   *
   * @param href  a xlink:href value.
   */
  public static final short getLinkType(String href) {
    // A null or empty href gives 0. The checks cover types 1 to 5 only, so any other href also
    // yields 0.
    if (href != null && href.length() > 0) {
      if (XBRLStringManager.isLinkbaseRefPresentationLink(href)) return 1;
      if (XBRLStringManager.isLinkbaseRefCalculationLink(href)) return 2;
      if (XBRLStringManager.isLinkbaseRefDefinitionLink(href)) return 3;
      if (XBRLStringManager.isLinkbaseRefLabelLink(href)) return 4;
      if (XBRLStringManager.isLinkbaseRefReferenceLink(href)) return 5;
    }
    return 0;
  }

  /**
   * Gets a link type of a specified <code>XLinkDecl</code> object.
   *
   * @param decl  an <code>XLinkDecl</code> object.
   */
  public static final short getLinkType(XLinkDecl decl) {
    // The type comes from the first recorded link information, and failing that from the first
    // isolated entry. Only a declaration holding neither is asked for its own stored type;
    // declarations of other implementations then fall back to 0.
    LinkInformationList infos = decl.getLinkInformationList();
    if (infos.size() > 0) return infos.get(0).getLinkType();
    IsolatedLinkInformationList isolatedInfos = decl.getIsolatedLinkInformationList();
    if (isolatedInfos.size() > 0) return isolatedInfos.get(0).getLinkType();
    if (decl instanceof XLinkDeclInt) {
      return ((XLinkDeclInt)decl).getLinkType();
    } return 0;
  }

  /**
   * Gets a list of Arc objects which start from the given Locator object.
   *
   * @param locator   a <code>Locator</code> object.
   */
  public static final ArcList getArcsByStartingResourceLocator(Locator locator) {
    // Looks up the parent's arc collection by this locator's xlink:label. The result is
    // null-sensitive: the locator must have a parent extended link.
    return locator.getParent().getArcs().get(locator.getLabel());
  }

  /**
   * Returns true if the type of the specified object is within the specified
   * link type.
   *
   * @param node      a <code>Node</code> to be looked into.
   * @param linkType  a link type.
   */
  public static final boolean isLocator(Node node, short linkType) {
    // Delegates with no document; the locator test never consults the document anyway.
    return isLocator(null, node, linkType);
  } public static final boolean isLocator(XBRLDocument document, Node node,
    short linkType) {
    // Type 0 is judged purely by xlink:type="locator", so an element in any namespace qualifies.
    // Other types require the XBRL linkbase namespace and the type's standard local name.
    if (linkType == 0) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        if ("locator".equals(((Element)node).getAttributeNS("http://www.w3.org/1999/xlink", "type"))) {
          return true;
        }
      } return false;
    } return isLocator(document, node.getNamespaceURI(), node.getLocalName(),
      linkType);
  } public static boolean isLocator(XBRLDocument document, String nsuri,
    String name, short linkType) {
    // linkType indexes locNameSets directly, so it must lie within 0 to 6, or an
    // ArrayIndexOutOfBoundsException follows.
    return nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri) &&
      locNameSets[linkType].contains(name);
  }

  /**
   * Returns true if the type of the specified object is within the specified
   * link type.
   *
   * @param o         a <code>Node</code> to be looked into.
   * @param linkType  a link type.
   */
  public static final boolean isXLinkDecl(Node o, short linkType) {
    // Passing a null document disables the substitution-group fallback in the name-based overload.
    return isXLinkDecl(null, o, linkType);
  } public static final boolean isXLinkDecl(XBRLDocument document, Node o,
    short linkType) {
    // As with locators, type 0 needs only xlink:type="extended", whatever the element's namespace
    // or name.
    if (linkType == 0) {
      if (o.getNodeType() == Node.ELEMENT_NODE) {
        if ("extended".equals(((Element)o).getAttributeNS("http://www.w3.org/1999/xlink", "type"))) {
          return true;
        }
      } return false;
    } return isXLinkDecl(document, o.getNamespaceURI(), o.getLocalName(),
      linkType);
  } public static boolean isXLinkDecl(XBRLDocument document, String nsuri,
    String name, short linkType) {
    // First stage: an exact match on the linkbase namespace and the standard link name for the
    // type.
    boolean result = nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri)
      && xlinkNameSets[linkType].contains(name);
    // Second stage, which runs only when a document is given. The element still qualifies if the
    // schema corpus of the document's taxonomy set says it can substitute for the standard link
    // element. Without a corpus the result stays false.
    if (!result && document != null && nsuri != null && name != null) {
      // The standard element is always looked up in the XBRL 2003 linkbase namespace, whatever
      // namespace the candidate uses.
      String nsuri1 = "http://www.xbrl.org/2003/linkbase";
      String name1 = XLINK_NAME[linkType];
      SchemaCorpus corpus = XBRLUtils.getRelatedTaxonomySet(
        document).getSchemaCorpus();
      if (corpus != null) {
        result = ValidationUtils.isSubstitutable(corpus, nsuri1, name1, nsuri,
          name);
      }
    } return result;
  }

  /**
   * Returns true if the type of the specified object is within the specified
   * link type.
   *
   * @param o         a <code>Node</code> to be looked into.
   * @param linkType  a link type.
   */
  public static final boolean isArc(Node o, short linkType) {
    // Passing a null document disables the substitution-group fallback.
    return isArc(null, o, linkType);
  } public static final boolean isArc(XBRLDocument document, Node o,
    short linkType) {
    // Type 0 accepts any element whose xlink:type is "arc".
    if (linkType == 0) {
      if (o.getNodeType() == Node.ELEMENT_NODE) {
        if ("arc".equals(((Element)o).getAttributeNS("http://www.w3.org/1999/xlink", "type"))) {
          return true;
        }
      } return false;
    } return isArc(document, o.getNamespaceURI(), o.getLocalName(), linkType);
  } public static boolean isArc(XBRLDocument document, String nsuri,
    String name, short linkType) {
    // Exact match against the standard arc name for the type.
    boolean result = nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri)
      && arcNameSets[linkType].contains(name);
    // The substitution-group fallback against the standard arc element, as in isXLinkDecl.
    if (!result && document != null && nsuri != null && name != null) {
      String nsuri1 = "http://www.xbrl.org/2003/linkbase";
      String name1 = ARC_NAME[linkType];
      SchemaCorpus corpus = XBRLUtils.getRelatedTaxonomySet(
        document).getSchemaCorpus();
      if (corpus != null) {
        result = ValidationUtils.isSubstitutable(corpus, nsuri1, name1, nsuri,
          name);
      }
    } return result;
  }

  /**
   * Returns true if the type of the specified object is within the specified
   * link type.
   *
   * @param o         a <code>Node</code> to be looked into.
   * @param linkType  a link type.
   */
  public static final boolean isResource(Node o, short linkType) {
    // Passing a null document disables the substitution-group fallback.
    return isResource(null, o, linkType);
  } public static final boolean isResource(XBRLDocument document, Node o,
    short linkType) {
    // Type 0 accepts any element whose xlink:type is "resource".
    if (linkType == 0) {
      if (o.getNodeType() == Node.ELEMENT_NODE) {
        if ("resource".equals(((Element)o).getAttributeNS("http://www.w3.org/1999/xlink", "type"))) {
          return true;
        }
      } return false;
    } return isResource(document, o.getNamespaceURI(), o.getLocalName(),
      linkType);
  } public static boolean isResource(XBRLDocument document, String nsuri,
    String name, short linkType) {
    // Exact match against the resource name table, whose entries are empty for types 1 to 3.
    boolean result = nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri)
      && resNameSets[linkType].contains(name);
    // The substitution-group fallback against the standard resource element of the type.
    if (!result && document != null && nsuri != null && name != null) {
      String nsuri1 = "http://www.xbrl.org/2003/linkbase";
      String name1 = RESOURCE_NAME[linkType];
      SchemaCorpus corpus = XBRLUtils.getRelatedTaxonomySet(
        document).getSchemaCorpus();
      if (corpus != null) {
        result = ValidationUtils.isSubstitutable(corpus, nsuri1, name1, nsuri,
          name);
      }
    } return result;
  }

  /**
   * Returns true if the type of the specified object is a linkbase element.
   *
   * @param o         an <code>Object</code> to be looked into.
   */
  public static final boolean isLinkbase(Node o) {
    // The linkbase root is matched by namespace and name only. There is no xlink:type test and no
    // substitution fallback.
    String nsuri = o.getNamespaceURI();
    String name = o.getLocalName();
    return nsuri != null && name != null && XBRLStringManager.isXbrlLinkbaseNsURI(nsuri)
      && linkbaseSet.contains(name);
  }

  /**
   * Returns true if the specified XPointer fragment identifier identifies XML
   * elements only.
   * This method assumes that the string is well-formed as an XPointer
   * fragment identifier.
   */
  public static final boolean isXBRLFragmentIdentifier(String id) {
    // Every opening parenthesis must be immediately preceded by "element", and esa is where that
    // word would start. Example: in "element(/1/2)" the parenthesis is at index 7, so esa is 0 and
    // the substring is "element", which passes. In "xpointer(id('a'))" the first parenthesis gives
    // substring "pointer", which fails. A bare name with no parenthesis is accepted.
    int i = -1; while ((i = id.indexOf('(', i + 1)) >= 0) {
      int esa = i - W_ELEMENT.length(); int ebe = i;
      if (esa < 0 || !id.substring(esa, ebe).equals(W_ELEMENT)) {
        return false;
      }
    } return true;
  }

  /**
   * Gets all links impacted by the specified ElementDecl object.
   *
   * @param elem  an <code>ElementDecl</code> object.
   */
  public static final Link[] getReferringLinks(ElementDecl elem) {
    // Collects every link in the element's taxonomy set that has the element as an anchor,
    // covering the four relation kinds plus the label and reference links. Each link appears once.
    TaxonomySet store = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();

    LinkList pre = store.getRootPresentationLinks();
    LinkList cal = store.getRootCalculationLinks();
    LinkList def = store.getRootDefinitionLinks();
    LinkList gne = store.getRootUserRelationLinks();
    ResourceLink lab = store.getLabelLink();
    ResourceLink ref = store.getReferenceLink();

    result.addAll(getReferringRelationLinks(pre, elem));
    result.addAll(getReferringRelationLinks(cal, elem));
    result.addAll(getReferringRelationLinks(def, elem));
    result.addAll(getReferringRelationLinks(gne, elem));
    // The label link is added only when it holds at least one label for the element.
    if (lab.hasResources(elem) && !result.contains(lab)) result.add(lab);
    // The reference link is included when it holds references for the element directly. Otherwise
    // it is included when some reference anywhere names the element through a part, as found by
    // getReferringParts.
    if (ref.hasResources(elem) && !result.contains(ref)) {
      result.add(ref);
    } else {
      if (getReferringParts(elem).length > 0 && !result.contains(ref)) {
        result.add(ref);
      }
    }

    Link[] array = new Link[result.size()]; result.toArray(array); return array;
  }
  /**
   * Asks each root tree for the link anchored on the element and drops duplicates across roots, so
   * the order follows the root order.
   */
  private static final List getReferringRelationLinks(LinkList list,
    ElementDecl elem) {
    ArrayList result = new ArrayList(list.size());
    int size = list.size(); for (int i = 0; i < size; i++) {
      RelationLink link =
        ((RelationLink)list.get(i)).getRelationLinkByAnchor(elem);
      if (link != null && !result.contains(link)) result.add(link);
    } return result;
  }

  /**
   * Gets all referenceParts impacted by the specified ElementDecl object.
   *
   * @param elem  an <code>ElementDecl</code> object.
   */
  public static final Part[] getReferringParts(ElementDecl elem) {
    // Matches parts by qualified name. The namespace is the target namespace of the including
    // schema rather than the element's own schema, and the local name is the element name.
    XMLSchema schema = elem.getOwnerXMLSchema();
    ReferenceLink ref =
      schema.getOwnerTaxonomySet().getReferenceLink();
    String ns = schema.getTargetNamespaceOfIncludingSchema();
    String ln = elem.getName();
    ArrayList result = new ArrayList();
    // Scans every resource of every anchor in the reference link, so the cost grows with the total
    // number of parts in the taxonomy set.
    AnchorList c = ref.getAnchors();
    int size = c.size();
    for (int i = 0; i < size; i++) {
      ResourceList resList = ref.getResources(c.get(i));
      int size1 = resList.size();
      for (int j = 0; j < size1; j++) {
        // Every resource of the reference link is cast to Reference.
        PartList parts = ((Reference)resList.get(j)).getParts();
        int size2 = parts.size();
        for (int k = 0; k < size2; k++) {
          Part part = parts.get(k);
          // Utils.equals is used for the comparison, so a null namespace on both sides counts as a
          // match. Duplicate parts are skipped.
          if (Utils.equals(ns, part.getNamespaceURI())
            && Utils.equals(ln, part.getLocalName())
            && !result.contains(part)) result.add(part);
        }
      }
    }
    Part[] array = new Part[result.size()]; result.toArray(array);
    return array;
  }

  /**
   * Gets a list of <code>RelationLink</code>s of which starting resource
   * is the specified resource.
   *
   * @param r  a <code>Resource</code> object.
   */
  public static final LinkList getRelationLinksByResource(
    TaxonomySet owner, Resource r, short type) {
    // Only type 0, the user relation links, is searched. Any other type returns an empty list, not
    // null.
    LinkListImpl result = new LinkListImpl();
    if (type == 0) {
      LinkList roots = owner.getRootUserRelationLinks();
      int size = roots.size(); for (int i = 0; i < size; i++) {
        LinkList links = ((UserRelationLink)roots.get(i)).
          getRelationLinksByResource(r);
        int size2 = links.size(); for (int j = 0; j < size2; j++) {
          if (!result.contains(links.get(j))) result.add(links.get(j));
        }
      }
    } return result;
  }

  /**
   * Compares by identity, not equals, so only the very same LinkInformation instance is found.
   * Returns -1 when it is absent.
   */
  public static final int indexOf(LinkInformationList l, LinkInformation i) {
    int size = l.size(); for (int j = 0; j < size; j++)
      if (l.get(j) == i) return j; return -1;
  }

  // Take the role as well.
  public static final boolean hasLinkInformation(RelationLink link,
    RelationLink other, String role, String arcRole) {
    // True when at least one arc between the two links sits in a declaration with the given role
    // and carries the given arcrole. A null role or arcRole matches anything.
    return hasLinkInformation(link.getLinkInformationList(other), role, arcRole);
  } public static final boolean hasLinkInformation(ResourceLink link,
    Anchor anchor, Resource resource, String role, String arcRole) {
    // The same test applied to the arcs that join the anchor to one resource.
    return hasLinkInformation(link.getLinkInformationList(anchor, resource),
      role, arcRole);
  } private static final boolean hasLinkInformation(LinkInformationList l,
    String role, String arcRole) {
    int size = l.size(); for (int i = 0; i < size; i++) {
      Arc arc = l.get(i).getArc();
      XLinkDecl decl = arc.getOwnerXLinkDecl();
      // The role is read from the owning extended-link declaration, while the arcrole is read from
      // the arc itself.
      if ((role != null && !XBRLUtils.equals(role, decl.getRole())) ||
        (arcRole != null && !XBRLUtils.equals(arcRole, arc.getArcrole()))) continue;
      return true;
    } return false;
  }

  // checks preferredLabel attribute
  public static final void checkPreferredLabel(TaxonomySet taxo, Set docs,
    XBRLErrorHandler handler) throws XBRLProcessorException {
    // Shared across all roots, this set holds every presentation link already visited, so a
    // subtree reached from several roots, or through a cycle, is checked only once.
    HashSet parents = new HashSet();
    LinkList roots = taxo.getRootPresentationLinks();
    int size = roots.size(); for (int i = 0; i < size; i++) {
      checkPreferredLabel((PresentationLink)roots.get(i), docs, parents,
        handler);
    }
  } private static final void checkPreferredLabel(PresentationLink link,
    Set docs, Set parents, XBRLErrorHandler handler)
    throws XBRLProcessorException {
    // The link is marked before the walk descends, which is what stops recursion on a cyclic
    // presentation graph.
    if (parents.contains(link)) return; parents.add(link);
    LinkList children = link.getChildren();
    int size = children.size(); for (int i = 0; i < size; i++) {
      PresentationLink child = (PresentationLink)children.get(i);
      LinkInformationList infos = link.getLinkInformationList(child);
      int size2 = infos.size(); for (int j = 0; j < size2; j++) {
        // Every arc between parent and child is examined, because one pair can be joined by
        // several arcs with different preferredLabel values.
        PresentationArc arc = (PresentationArc)infos.get(j).getArc();
        // docs limits checking to arcs declared in the listed documents; a null docs checks arcs
        // from every document.
        if (arc.getPreferredLabel() != null && (docs == null ||
          docs.contains(arc.getOwnerXLinkDecl().getOwnerDocument()))) {
          // The child's anchor is cast to ElementDecl, which holds for presentation links over
          // concepts.
          checkPreferredLabel((ElementDecl)child.getAnchor(), arc, handler);
        }
      } checkPreferredLabel(child, docs, parents, handler);
    }
  } private static final void checkPreferredLabel(ElementDecl elem,
    PresentationArc arc, XBRLErrorHandler handler)
    throws XBRLProcessorException {
    // Succeeds as soon as one label relationship of the element has a destination locator whose
    // role equals the arc's preferredLabel. The first match returns without reporting anything.
    LabelLink link =
      elem.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();
    com.belnonex.xml.xbrl.xwand.common.Locator locator;
    ResourceList resources = link.getResources(elem);
    int size = resources.size(); for (int j = 0; j < size; j++) {
      LinkInformationList parts =
        link.getLinkInformationList(elem, resources.get(j));
      int size2 = parts.size(); for (int k = 0; k < size2; k++) {
        locator = parts.get(k).getDestLocator();
        if (arc.getPreferredLabel().equals(locator.getRole())) return;
      }
    } String ns = elem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    String ln = elem.getName();
    String role = arc.getPreferredLabel();
    // The error arguments are the element's namespace, its local name and the requested role; the
    // element and arc go along as objects.
    String[] args = new String[] {ns, ln, role};
    Object[] objects = new Object[] {elem, arc};
    // The source position is the arc document's system id, with line and column given as -1. The
    // handler decides whether the reported error ends processing.
    handler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_PREFERRED_LABEL_NOT_FOUND, args, objects,
      null, arc.getOwnerDocument().getSystemId(), -1, -1));
  }

  /**
   * Rejects any linkType outside the inclusive range from min to max with an
   * XBRLIllegalArgumentException whose only argument is the type as text. Example:
   * checkLinkType(7, 0, 6) throws, while checkLinkType(6, 0, 6) passes.
   */
  public static final void checkLinkType(short linkType, short min, short max)
    throws IllegalArgumentException {
    if (linkType < min || linkType > max) {
      String[] args = new String[] {String.valueOf(linkType)};
      throw new XBRLIllegalArgumentException(4144, args);
    }
  }

  /**
   * Footnote links (6) are accepted only for instance documents, and instance documents accept
   * only footnote links; any other pairing throws.
   */
  public static final void checkLinkType(XBRLDocument document, short linkType)
    throws IllegalArgumentException {
    short docType = document.getDocumentType();
    if (((docType == XBRLDocument.DOCUMENT_TYPE_INSTANCE) && (linkType != 6)) ||
        ((docType != XBRLDocument.DOCUMENT_TYPE_INSTANCE) && (linkType == 6))) {
      String[] args = new String[] {String.valueOf(linkType)};
      throw new XBRLIllegalArgumentException(4144, args);
    }
  }

  /**
   * Returns true as soon as one declaration matches. Unlike getLinkType(XLinkDecl), all three type
   * sources are tried instead of stopping at the first non-empty one.
   */
  public static final boolean containsLinks(XBRLDocument document, short linkType) {
    XLinkDeclList decls = document.getXLinkDecls();
    int size = decls.size(); for (int i = 0; i < size; i++) {
      XLinkDecl decl = decls.get(i);
      LinkInformationList infos = decl.getLinkInformationList();
      if (infos.size() > 0 && infos.get(0).getLinkType() == linkType) return true;
      IsolatedLinkInformationList isolatedInfos = decl.getIsolatedLinkInformationList();
      if (isolatedInfos.size() > 0 && isolatedInfos.get(0).getLinkType() == linkType) return true;
      if (decl instanceof XLinkDeclInt) {
        short type = ((XLinkDeclInt)decl).getLinkType();
        // A stored type of 0 never counts at this point. A type-0 request matches only through the
        // user-declaration test below, which accepts any user declaration.
        if (type != 0 && type == linkType) return true;
      } if (decl instanceof UserXLinkDecl && linkType == 0)
        return true;
    } return false;
  }

  /**
   * Gathers every locator pointing at the anchor for the link type. It covers locators on both
   * ends of the anchor's relation link, locators on the anchor side of its resource relationships,
   * and isolated locators in every document of the owner. Type 6 goes through both the relation
   * and the resource paths, and each locator is listed once.
   */
  public static final LocatorList getReferencingLocators(Object owner,
    Anchor anchor, short type) {
    checkLinkType(type, (short) 0, (short) 6);
    LocatorListImpl result = new LocatorListImpl();
    RelationLink rlink; ResourceLink rslink;
    if ((type >= 0 && type <= 3)
      || (type == 6)) {
      rlink = getRelationLinkByAnchor(owner, anchor, type);
      if (rlink != null) {
        // Where the anchor is the parent of a relationship, it is referenced by that
        // relationship's source locator.
        LinkList children = rlink.getChildren();
        int count = children.size(); for (int i = 0; i < count; i++) {
          LinkInformationList linkInformations =
            rlink.getLinkInformationList((RelationLink)children.get(i));
          int count2 = linkInformations.size(); for (int j = 0; j < count2; j++) {
            com.belnonex.xml.xbrl.xwand.common.Locator locator = linkInformations.get(j).getSrcLocator();
            if (!result.contains(locator)) result.add(locator);
          } 
        } LinkList parent = rlink.getParents();
        int count1 = parent.size(); for (int i = 0; i < count1; i++) {
          LinkInformationList linkInformations =
            ((RelationLink)parent.get(i)).getLinkInformationList(rlink);
          int count2 = linkInformations.size(); for (int j = 0; j < count2; j++) {
            com.belnonex.xml.xbrl.xwand.common.Locator locator = linkInformations.get(j).getDestLocator();
            if (!result.contains(locator)) result.add(locator);
          } 
        } 
      } 
    } if (type >= 4 && type <= 6) {
      rslink = getResourceLinkByAnchor(owner, anchor, type);
      if (rslink != null) {
        // In a resource relationship the anchor is always on the source side.
        ResourceList resources = rslink.getResources(anchor);
        int count = resources.size(); for (int i = 0; i < count; i++) {
          LinkInformationList linkInformations =
            rslink.getLinkInformationList(anchor, resources.get(i));
          int count2 = linkInformations.size(); for (int j = 0; j < count2; j++) {
            com.belnonex.xml.xbrl.xwand.common.Locator locator = linkInformations.get(j).getSrcLocator();
            if (!result.contains(locator)) result.add(locator);
          } 
        } 
      } 
    }
    // Isolated entries are locators without an arc. They are found only by scanning every
    // declaration of every document, filtered by the declaration's stored type and by anchor
    // identity.
    XBRLDocumentList documents = XBRLUtils.getAllDocuments(owner);
    com.belnonex.xml.xbrl.xwand.common.Locator locator;
    int count1 = documents.size(); for (int i = 0; i < count1; i++) {
      XLinkDeclList xlinks = documents.get(i).getXLinkDecls();
      int count2 = xlinks.size(); for (int j = 0; j < count2; j++) {
        // Every declaration is cast to XLinkDeclInt, so all of the owner's documents must hold
        // internal declarations.
        XLinkDeclInt xldi = (XLinkDeclInt)xlinks.get(j); if
        (xldi.getLinkType() != type) continue;
        IsolatedLinkInformationList linkInformations =
          xldi.getIsolatedLinkInformationList();
        int count3 = linkInformations.size(); for (int k = 0; k < count3; k++) {
          IsolatedLinkInformation ili = linkInformations.get(k);
          if (ili.getAnchor() != anchor) continue;
          locator = ili.getLocator();
          if (!result.contains(locator)) result.add(locator);
        } 
      } 
    } return result;
  }

  /**
   * The owner must be a TaxonomySet or an Instance. Any other owner, including null, yields null,
   * and the relation path of getReferencingLocators is then skipped.
   */
  private static final RelationLink getRelationLinkByAnchor(Object owner,
    Anchor anchor, short type) {
    TaxonomySet taxo = owner instanceof TaxonomySet
      ? (TaxonomySet)owner : null;
    Instance instance = owner instanceof Instance
      ? (Instance)owner : null;
    if (taxo != null) return taxo.getRelationLinkByAnchor(
      type, anchor);
    else if (instance != null) return instance.getRelationLinkByAnchor(
      type, anchor); else return null;

  } private static final ResourceLink getResourceLinkByAnchor(Object owner,
    Anchor anchor, short type) {
    // Same owner dispatch for the single resource link of the type. A null result skips the
    // resource path.
    TaxonomySet taxo = owner instanceof TaxonomySet
      ? (TaxonomySet)owner : null;
    Instance instance = owner instanceof Instance
      ? (Instance)owner : null;
    if (taxo != null) return taxo.getResourceLink(type);
    else if (instance != null) return instance.getResourceLink(type);
    else return null;
  }

  /**
   * Finds the first link information that uses the locator. As a source it resolves to the parent
   * relation link's anchor, or to the resource model's anchor. As a destination it resolves to the
   * child relation link's anchor. A destination in a resource relationship points at a resource,
   * so the search moves on. Isolated entries are tried last, and null is returned when nothing
   * refers to the locator.
   */
  public static final Anchor getReferencedAnchor(com.belnonex.xml.xbrl.xwand.common.Locator locator) {
    XLinkDecl xlink = locator.getOwnerXLinkDecl();
    LinkInformationList linkInformations = xlink.getLinkInformationList();
    int count = linkInformations.size(); for (int i = 0; i < count; i++) {
      LinkInformation li = linkInformations.get(i);
      com.belnonex.xml.xbrl.xwand.common.Locator source = li.getSrcLocator();
      com.belnonex.xml.xbrl.xwand.common.Locator destination = li.getDestLocator();
      if (source == locator) {
      	LinkModel linkModel = li.getOwnerLinkModel();
      	if (linkModel instanceof RelationLinkModel)
           return ((RelationLinkModel)linkModel).
          getParentRelationLink().getAnchor();
      	else if (linkModel instanceof ResourceLinkModel)
           return ((ResourceLinkModel)linkModel).getAnchor();
      } else if (destination == locator) {
      	LinkModel linkModel = li.getOwnerLinkModel();
        if (linkModel instanceof RelationLinkModel)
          return ((RelationLinkModel)linkModel).getChildRelationLink().
            getAnchor();
      }
    }
    IsolatedLinkInformation ili;
    IsolatedLinkInformationList ilis = xlink.getIsolatedLinkInformationList();
    int count0 = ilis.size(); for (int i = 0; i < count0; i++) {
      ili = ilis.get(i);
      if (ili.getLocator() == locator) return ili.getAnchor();
    } return null;
  }

  /**
   * Resource-returning counterpart of getReferencedAnchor. A relation end yields a resource only
   * when its anchor is a ResourceAnchor. A destination in a resource relationship yields that
   * relationship's resource directly, and a source in one is passed over.
   */
  public static final Resource getReferencedResource(com.belnonex.xml.xbrl.xwand.common.Locator locator) {
    XLinkDecl xlink = locator.getOwnerXLinkDecl();
    Anchor anchor;
    LinkInformationList linkInformations = xlink.getLinkInformationList();
    int count = linkInformations.size(); for (int i = 0; i < count; i++) {
      LinkInformation li = linkInformations.get(i);
      com.belnonex.xml.xbrl.xwand.common.Locator source = li.getSrcLocator();
      com.belnonex.xml.xbrl.xwand.common.Locator destination = li.getDestLocator();
      if (source == locator) {
        LinkModel linkModel = li.getOwnerLinkModel();
        if (linkModel instanceof RelationLinkModel) {
          anchor = ((RelationLinkModel)linkModel).
            getParentRelationLink().getAnchor();
          if (anchor instanceof ResourceAnchor) {
            return ((ResourceAnchor)anchor).getResource();
          }
        }
      } else if (destination == locator) {
        LinkModel linkModel = li.getOwnerLinkModel();
        if (linkModel instanceof RelationLinkModel) {
          anchor = ((RelationLinkModel)linkModel).getChildRelationLink().
            getAnchor();
          if (anchor instanceof ResourceAnchor) {
            return ((ResourceAnchor)anchor).getResource();
          }
        } else if (linkModel instanceof ResourceLinkModel) {
          return ((ResourceLinkModel)linkModel).getResource();
        }
      }
    }
    IsolatedLinkInformation ili;
    IsolatedLinkInformationList ilis = xlink.getIsolatedLinkInformationList();
    int count0 = ilis.size(); for (int i = 0; i < count0; i++) {
      ili = ilis.get(i);
      if (ili.getLocator() == locator) {
        anchor = ili.getAnchor();
        if (anchor instanceof ResourceAnchor)
          return ((ResourceAnchor)anchor).getResource();
      }
    } return null;
  }

  // Reuses a locator of the same XLink declaration referring to the anchor
  // if there is one; otherwise renames labels and ids that would clash.
  public static final LinkInformation changeLinkInformation(
    LinkInformation info, Anchor anchor) {
    // All the uniqueness checks below are made against this declaration, which also builds any
    // replacement entry.
    XLinkDecl decl = info.getOwnerXLinkDecl();

    String src = info.getSrcLocator().getLabel();
    String dest = info.getDestLocator().getLabel();
    String destId = info.getDestLocator().getId();

    // The link type drives the search for reusable locators.
    short t = info.getLinkType();

    // The owner decides where reusable locators are searched. It is the owning object of the link
    // when the entry belongs to one; otherwise it is the document itself for instances, or the
    // document's taxonomy set.
    Link link = info.getOwnerLink();
    Object owner;
    if (link != null) {
      owner = XBRLUtils.getOwnerXBRLObject(link);
    } else {
      XBRLDocument doc = info.getOwnerDocument();
      if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
        owner = doc;
      } else {
        owner = XBRLUtils.getRelatedTaxonomySet(doc);
      }
    }
    // Pairing a taxonomy set with type 6, or an instance with a type other than 0 or 6, clears the
    // owner. No search is then made, and no existing locator is reused.
    if (owner instanceof TaxonomySet && t == 6) {
      owner = null;
    }
    if (owner instanceof Instance && t != 0 &&
      t != 6) {
      owner = null;
    }

    com.belnonex.xml.xbrl.xwand.common.Locator src1 = null;
    LocatorList l = owner != null ? getReferencingLocators(owner, anchor, t) :
      null;
    // Only a locator in this same declaration that already points at the anchor is taken as the
    // new source.
    if (l != null) {
      int size = l.size(); for (int i = 0; i < size; i++) {
        if (l.get(i).getOwnerXLinkDecl() == decl) {
          src1 = l.get(i); break;
        }
      }
    }

    // Without a reusable locator, the source label is made unique within the declaration by
    // appending _2, _3 and so on. Example: if "a" and "a_2" are both taken, the label becomes
    // "a_3". The existing source locator is renamed in place, and only when its label actually
    // changed.
    if (src != null && src1 == null) {
      String src0 = src;
      int suffix = 2;
      while (decl.getLocatorByLabel(src0) != null) {
        src0 = src + "_" + suffix++;
      }
      if (!src0.equals(src)) {
        src1 = info.getSrcLocator();
        src1.setLabel(src0);
      }
    }

    com.belnonex.xml.xbrl.xwand.common.Locator dest1 = null;
    // The destination label gets the same suffix treatment and must also differ from the final
    // source label, so the arc's from and to labels stay distinct.
    if (dest != null) {
      String dest0 = dest;
      String src2 = src1 != null ? src1.getLabel() : 
        info.getSrcLocator().getLabel();
      int suffix = 2;
      while (decl.getLocatorByLabel(dest0) != null || dest0.equals(src2)) {
        dest0 = dest + "_" + suffix++;
      }
      if (!dest0.equals(dest)) {
        dest1 = info.getDestLocator();
        dest1.setLabel(dest0);
      }
    }
    // The destination id must be unused in the owning document and differ from the source id; a
    // null source id never matches. Renaming again mutates the existing destination locator.
    if (destId != null) {
      String destId0 = destId;
      String src2 = src1 != null ? src1.getId() : 
        info.getSrcLocator().getId();
      int suffix = 2;
      while (decl.getOwnerDocument().isIdUsed(destId0) ||
        destId0.equals(src2)) {
        destId0 = destId + "_" + suffix++;
      }
      if (!destId0.equals(destId)) {
        dest1 = info.getDestLocator();
        dest1.setId(destId0);
      }
    }
    
    // A new entry is built only when a locator was reused or renamed, with any side left untouched
    // keeping its original locator. Otherwise the original entry is returned unchanged.
    if (src1 != null || dest1 != null) {
      src1 = src1 == null ? info.getSrcLocator() : src1;
      dest1 = dest1 == null ? info.getDestLocator() : dest1;
      info = decl.createLinkInformation(src1, dest1, info.getArc());
    }

    return info;
    
  }

  /**
   * Maps every anchor reachable from the taxonomy set's root relation links of the given type to a
   * relation link, walking each tree depth first in root order.
   */
  public static final OrderedHashMap createAnchorToRelationLinkMap(
    TaxonomySet store, short linkType) {
    OrderedHashMap anchorToRelationLinkMap = new OrderedHashMap();

    LinkList relationLinkList = store.getRootRelationLinks(linkType);

    // Shared across all roots, so a link reachable from several roots, or through a cycle, is
    // entered only once.
    HashSet cycleChecker = new HashSet();

    int size = relationLinkList.size(); for (int i = 0; i < size; i++) {
      embedAnchorToRelationLinkMap(anchorToRelationLinkMap,
        (RelationLink)relationLinkList.get(i), cycleChecker);
    } return anchorToRelationLinkMap;
  }

  /**
   * Same mapping built from an instance's root relation links.
   */
  public static final OrderedHashMap createAnchorToRelationLinkMap(
    Instance instance, short linkType) {
    OrderedHashMap anchorToRelationLinkMap = new OrderedHashMap();

    LinkList relationLinkList = instance.getRootRelationLinks(linkType);
    HashSet cycleChecker = new HashSet();
    int size = relationLinkList.size(); for (int i = 0; i < size; i++) {
      embedAnchorToRelationLinkMap(anchorToRelationLinkMap,
        (RelationLink)relationLinkList.get(i), cycleChecker);
    } return anchorToRelationLinkMap;
  }

  /**
   * rl is marked before recursing, which guarantees termination on cyclic graphs. The link is put
   * into the map before its children are visited.
   */
  private static final void embedAnchorToRelationLinkMap(OrderedHashMap map,
    RelationLink rl, Set cycleChecker) {
    if (cycleChecker.contains(rl)) return; cycleChecker.add(rl);
    map.put(rl.getAnchor(), rl);    
    LinkList children = rl.getChildren();
    int size = children.size(); for (int i = 0; i < size; i++) {
      embedAnchorToRelationLinkMap(map, (RelationLink)children.get(i),
        cycleChecker);
    }
  }

  /**
   * Returns the first locator carrying the label. Each entry's source is checked before its
   * destination, and isolated entries come last. A null label throws NullPointerException, and an
   * unmatched label yields null.
   */
  public static final com.belnonex.xml.xbrl.xwand.common.Locator getLocatorByLabel(XLinkDecl decl, String label) {
    if (label == null) throw new NullPointerException();
    LinkInformationList linkInformations = decl.getLinkInformationList();
    // Search the LinkInformation objects of the declaration.
    int size = linkInformations.size();
    for (int i = 0; i < size; i++) {
      LinkInformation info = linkInformations.get(i);
      com.belnonex.xml.xbrl.xwand.common.Locator srcLocator = info.getSrcLocator();
      com.belnonex.xml.xbrl.xwand.common.Locator dstLocator = info.getDestLocator();
      String src = srcLocator.getLabel();
      String dst = dstLocator.getLabel();
      if (Utils.equals(label, src)) return srcLocator;
      if (Utils.equals(label, dst)) return dstLocator;
    } // Search the IsolatedLinkInformation objects of the declaration.
    IsolatedLinkInformationList ilis =
      decl.getIsolatedLinkInformationList();
    size = ilis.size();
    for (int i = 0; i < size; i++) {
      IsolatedLinkInformation ili = ilis.get(i);
      com.belnonex.xml.xbrl.xwand.common.Locator locator = ili.getLocator();
      if (Utils.equals(label, locator.getLabel())) return locator;
    } return null;
  }

  // Get the potential referencing locator list.
  public static final LocatorList getLocatorsByLabel(XLinkDecl decl,
    String label) {
    // Like getLocatorByLabel, but it collects the distinct matching locators instead of stopping
    // at the first one.
    if (label == null) throw new NullPointerException();
    LocatorListImpl result = new LocatorListImpl();
    LinkInformationList linkInformations = decl.getLinkInformationList();
    // Search the LinkInformation objects of the declaration.
    int size = linkInformations.size();
    com.belnonex.xml.xbrl.xwand.common.Locator srcLocator, dstLocator;
    String src, dst;
    for (int i = 0; i < size; i++) {
      LinkInformation info = linkInformations.get(i);
      srcLocator = info.getSrcLocator();
      dstLocator = info.getDestLocator();
      src = srcLocator.getLabel();
      dst = dstLocator.getLabel();
      if (Utils.equals(label, src) && !result.contains(srcLocator)) {
        result.add(srcLocator);
      } else if (Utils.equals(label, dst) && !result.contains(dstLocator)) {
        result.add(dstLocator);
      }
    } // Search the IsolatedLinkInformation objects of the declaration.
    IsolatedLinkInformationList ilis =
      decl.getIsolatedLinkInformationList();
    IsolatedLinkInformation ili;
    com.belnonex.xml.xbrl.xwand.common.Locator locator;
    size = ilis.size();
    for (int i = 0; i < size; i++) {
      ili = ilis.get(i);
      locator = ili.getLocator();
      if (Utils.equals(label, locator.getLabel()) && !result.contains(locator)) {
        result.add(locator);
      }
    } return result;
  }

  /**
   * For relation types 0 to 3, the first root tree that contains a link anchored on the element
   * wins. For label (4) and reference (5), the taxonomy set's single resource link is returned
   * only if the element is one of its anchors. Null when there is none.
   */
  public static final Link getLink(ElementDecl elem, short type) {
    checkLinkType(type, (short) 0, (short) 5);
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    RelationLink rlink;
    switch (type) {
      case 0: case 1:
      case 2: case 3:
        LinkList list = taxo.getRootRelationLinks(type);
        int size = list.size(); for (int i = 0; i < size; i++) {
          rlink = ((RelationLink)list.get(i)).getRelationLinkByAnchor(elem);
          if (rlink != null) return rlink;
        } break;
      case 4: case 5:
        ResourceLink rslink = taxo.getResourceLink(type);
        if (rslink.getAnchors().contains(elem)) return rslink;
    } return null;
  }

  /**
   * Accepts relation types only. When the element has no link of the type, the shared empty list
   * is returned; otherwise the filter, ns and ln are handed to the link.
   */
  public static final LinkModelList getChildRelationLinkModels(
    ElementDecl elem, short type, RelationLinkFilter filter, String ns,
    String ln) {
    checkLinkType(type, (short) 0, (short) 3);
    RelationLink link = (RelationLink)getLink(elem, type);
    if (link == null) return EMPTY_LINK_MODEL_LIST;
    return link.getChildModels(filter, ns, ln);
  }

  /**
   * Parent-side counterpart of getChildRelationLinkModels, with the same range check and the same
   * empty-list fallback.
   */
  public static final LinkModelList getParentRelationLinkModels(
    ElementDecl elem, short type, RelationLinkFilter filter, String ns,
    String ln) {
    checkLinkType(type, (short) 0, (short) 3);
    RelationLink link = (RelationLink)getLink(elem, type);
    if (link == null) return EMPTY_LINK_MODEL_LIST;
    return link.getParentModels(filter, ns, ln);
  }

  /**
   * Accepts label and reference types only, and filters resources by role and arcrole.
   */
  public static final LinkModelList getResourceLinkModels(
    ElementDecl elem, short type, ResourceLinkFilter filter, String role,
    String arcRole) {
    checkLinkType(type, (short) 4, (short) 5);
    ResourceLink link = (ResourceLink)getLink(elem, type);
    if (link == null) return EMPTY_LINK_MODEL_LIST;
    return link.getResourceModels(elem, filter, role, arcRole);
  }

  /**
   * Variant that filters by role, namespace, local name and language instead of arcrole.
   */
  public static final LinkModelList getResourceLinkModels(
    ElementDecl elem, short type, ResourceLinkFilter filter, String role,
    String ns, String ln, String lang) {
    checkLinkType(type, (short) 4, (short) 5);
    ResourceLink link = (ResourceLink)getLink(elem, type);
    if (link == null) return EMPTY_LINK_MODEL_LIST;
    return link.getResourceModels(elem, filter, role, ns, ln, lang);
  }

  /**
   * Delegates to the label link of the element's taxonomy set, which picks the standard label for
   * the language.
   */
  public static final Label getStandardLabel(ElementDecl elem,
    String lang) {
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink link = taxo.getLabelLink();
    return link.getStandardLabel(elem, lang);
  }

  /**
   * Delegates to the label link with an explicit role.
   */
  public static final Label getLabel(ElementDecl elem, String role,
    String lang) {
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink link = taxo.getLabelLink();
    return link.getLabel(elem, role, lang);
  }

  /**
   * Delegates to the label link with an explicit role, plus the namespace and local name filters.
   */
  public static final Label getLabel(ElementDecl elem, String role,
    String ns, String ln, String lang) {
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink link = taxo.getLabelLink();
    return link.getLabel(elem, role, ns, ln, lang);
  }

  public static final RelationLinkModel addChild(ElementDecl elem, short type,
    Anchor child, XLinkDecl decl, String instructions) {
    // Passes null as next and leaves placement to RelationLink.insertChild.
    return insertChild(elem, type, child, null, decl, instructions);
  } public static final RelationLinkModel insertChild(ElementDecl elem,
    short type, Anchor child, Anchor next, XLinkDecl decl, String instructions) {
    if (elem == null || child == null || decl == null) {
      throw new NullPointerException();
    }
    // The generic type 0 is allowed only with a user declaration. Standard declarations must use
    // presentation, calculation or definition.
    if (decl instanceof UserXLinkDecl) {
      checkLinkType(type, (short) 0, (short) 3);
    } else {
      checkLinkType(type, (short) 1, (short) 3);
    } TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    RelationLink link = (RelationLink)getLink(elem, type);
    // When the element has no link of this type yet, a fresh link anchored on it is created and
    // registered as a new root before the child is inserted.
    if (link == null) {
      link = taxo.createRelationLink(type, elem);
      taxo.addRootRelationLink(type, link);
    } return link.insertChild(child, next, decl, instructions);
  }

  public static final ResourceLinkModel addResource(ElementDecl elem,
    short type, Resource res, XLinkDecl decl, String role, String instructions) {
    if (elem == null || res == null || decl == null) {
      throw new NullPointerException();
    } checkLinkType(type, (short) 4, (short) 5);
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    ResourceLink link = taxo.getResourceLink(type);
    return link.addResource(elem, res, decl, role, instructions);
  }

  public static final ResourceLinkModel addLabel(ElementDecl elem,
    String role, String lang, XLinkDecl decl, String instructions) {
    // No type check is needed, because the label link is fetched directly. The role and language
    // are passed through to it.
    if (elem == null || decl == null) throw new NullPointerException();
    TaxonomySet taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink labelLink = taxo.getLabelLink();
    return labelLink.addLabel(elem, role, lang, decl, instructions);
  }

  // User element related

  public static final Link getLink(UserElement node, short type) {
    // Passing false selects the footnote resource link rather than the relation trees.
    return getLink(node, type, false);
  }

  public static final Link getLink(UserElement node,
    short type, boolean isGneralLinkAvailable) {
    // Only type 6 passes the check, so the type test below always holds. The flag picks between
    // the instance's type-6 relation trees and its footnote resource link.
    checkLinkType(type, (short) 6, (short) 6);
    Instance instance = node.getOwnerInstance();
    if (type == 6) {
      if (isGneralLinkAvailable) { 
        LinkList roots = instance.getRootRelationLinks(type);
        int size = roots.size(); for (int i = 0; i < size; i++) {
          RelationLink rlink = ((RelationLink)roots.get(i))
            .getRelationLinkByAnchor(node);
          if (rlink != null) return rlink;
        }
      } else {
        ResourceLink rslink = instance.getResourceLink(type);
        if (rslink.getAnchors().contains(node)) return rslink;
      }
    } return null;
  }

  public static final LinkModelList getChildRelationLinkModels(
    UserElement node, short type, RelationLinkFilter filter,
    String uriNamespace, String localName) {
    checkLinkType(type, (short) 6, (short) 6);
    // Uses the relation-tree path (flag true); without a link it returns the shared empty list.
    RelationLink link = (RelationLink)getLink(node, type, true);
    if (link == null) {
      return EMPTY_LINK_MODEL_LIST;
    } return link.getChildModels(filter, uriNamespace, localName);
  }

  public static final LinkModelList getParentRelationLinkModels(
     UserElement node, short type, RelationLinkFilter filter,
     String uriNamespace, String localName) {
    checkLinkType(type, (short) 6, (short) 6);
    // Same relation-tree lookup as for the children, returning parent-side models.
    RelationLink link = (RelationLink)getLink(node, type, true);
    if (link == null) {
      return EMPTY_LINK_MODEL_LIST;
    } return link.getParentModels(filter, uriNamespace, localName);
  }

  public static final LinkModelList getResourceLinkModels(
    UserElement node, short type,
    ResourceLinkFilter filter, String role, String arcRole) {
    checkLinkType(type, (short) 6, (short) 6);
    // Uses the footnote resource link (flag false), and filters by role and arcrole.
    ResourceLink link = (ResourceLink)getLink(node, type);
    if (link == null) {
      return EMPTY_LINK_MODEL_LIST;
    } return link.getResourceModels(
      node, filter, role, arcRole);
  }

  public static final LinkModelList getResourceLinkModels(
    UserElement node, short type,
    ResourceLinkFilter filter, String role, String uriNamespace,
    String localName, String language) {
    checkLinkType(type, (short) 6, (short) 6);
    // Resource-link variant that filters by namespace, local name and language.
    ResourceLink link = (ResourceLink)getLink(node, type);
    if (link == null) {
      return EMPTY_LINK_MODEL_LIST;
    } return link.getResourceModels(
      node, filter, role, uriNamespace, localName, language);
  }

  public static final RelationLinkModel addChild(UserElement node,
    short type, Anchor child, XLinkDecl decl, String instructions) {
    return insertChild(node, type, child, null, decl, instructions);
  } public static final RelationLinkModel insertChild(UserElement node,
    short type, Anchor child, Anchor next, XLinkDecl decl,
    String instructions) {
    if (node == null || child == null || decl == null) {
      throw new NullPointerException();
    }
    // In an instance only the footnote type is accepted for relation edits.
    checkLinkType(type, (short) 6, (short) 6);
    Instance instance = node.getOwnerInstance();
    RelationLink link = (RelationLink)getLink(node, type, true);
    // When the node has no relation link yet, one is created and registered as a root of the
    // instance before the child is inserted.
    if (link == null) {
      link = instance.createRelationLink(type, node);
      instance.addRootRelationLink(type, link);
    } return link.insertChild(child, next, decl, instructions);
  }

  public static final ResourceLinkModel addResource(
    UserElement node, short type, Resource res, XLinkDecl decl, String role,
    String instructions) {
    if (node == null || res == null || decl == null) {
      throw new NullPointerException();
    }
    checkLinkType(type, (short) 6, (short) 6);
    Instance instance = node.getOwnerInstance();
    // The instance's single footnote resource link receives the resource; no link is created.
    ResourceLink link = instance.getResourceLink(type);
    return link.addResource(node, res, decl, role, instructions);
  }

  public static final ResourceAnchor getResourceAnchorById(
    XBRLDocument document, String id) {
    // Each typed wrapper returns null when the anchor found is of another kind, or when none is
    // found.
    Anchor anchor = getAnchorById(document, id);
    return anchor instanceof ResourceAnchor ? (ResourceAnchor)anchor : null;
  } public static final UserNode getUserNodeById(XBRLDocument document,
    String id) {
    Anchor anchor = getAnchorById(document, id);
    return anchor instanceof UserNode ? (UserNode)anchor : null;
  } public static final UnresolvedAnchor getUnresolvedAnchorById(
    XBRLDocument document, String id) {
    Anchor anchor = getAnchorById(document, id);
    return anchor instanceof UnresolvedAnchor
      ? (UnresolvedAnchor)anchor : null;
  } private static final Anchor getAnchorById(XBRLDocument document,
    String id) {
    // See if the locator is in the same document.
    com.belnonex.xml.xbrl.xwand.common.Locator l;
    // The document is cast to XBRLDocumentInt, which indexes locators by id and the entries that
    // use them.
    if ((l = ((XBRLDocumentInt)document).getLocatorById(id)) != null) {
      LinkInformationList lis =
        ((XBRLDocumentInt)document).getLinkInformationListByLocator(l);
      int size = lis.size(); for (int i = 0; i < size; i++) {
        LinkInformation li = lis.get(i);
        com.belnonex.xml.xbrl.xwand.common.Locator source = li.getSrcLocator();
        com.belnonex.xml.xbrl.xwand.common.Locator destination = li.getDestLocator();
        LinkModel lm;
        ResourceLinkModel rslm;
        Anchor anchor;
        Resource resource;
        // When the locator is a relation source, the parent anchor is returned. A source in a
        // resource relationship is not resolved, and the loop moves on.
        if (id.equals(source.getId())) {
          lm = li.getOwnerLinkModel();
          if (lm instanceof RelationLinkModel) {
            return ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
          }
        } else if (id.equals(destination.getId())) {
          lm = li.getOwnerLinkModel();
          if (lm instanceof RelationLinkModel) {
            return ((RelationLinkModel)lm).getChildRelationLink().getAnchor();
          } else if (lm instanceof ResourceLinkModel) {
            rslm = (ResourceLinkModel)lm;
            ResourceLink link = rslm.getResourceLink();
            anchor = rslm.getAnchor();
            resource = rslm.getResource();
            // For a resource destination, a new ResourceAnchorImpl wrapping the locator is built
            // only when this entry is the first (index 0) between that anchor and resource. Every
            // call builds a new object.
            if (indexOf(link.getLinkInformationList(anchor, resource), li) == 0) {
              ResourceAnchor resAnchor = new ResourceAnchorImpl(destination);
              resAnchor.setResource(resource);
              return resAnchor;
            }
          }
        }
      } IsolatedLinkInformationList ilis =
        ((XBRLDocumentInt)document).getIsolatedLinkInformationListByLocator(l);
      // Locators without an arc are resolved through isolated entries last.
      size = ilis.size(); for (int i = 0; i < size; i++) {
        IsolatedLinkInformation ili = ilis.get(i);
        com.belnonex.xml.xbrl.xwand.common.Locator locator = ili.getLocator();
        if (id.equals(locator.getId())) return ili.getAnchor();
      }
    } return null;
  }

  public static final ResourceAnchor getResourceAnchorByLabel(
    XBRLDocument document, String uri, String label) {
    // A typed wrapper that returns null unless the anchor found is a ResourceAnchor.
    Anchor anchor = getAnchorByLabel(document, uri, label);
    return anchor instanceof ResourceAnchor ? (ResourceAnchor)anchor : null;
  } private static final Anchor getAnchorByLabel(XBRLDocument document,
    String uri, String label) {
    // A null uri searches every declaration in the document; otherwise only declarations with that
    // role are searched.
    XLinkDeclList xlinks = uri != null ? 
      document.getXLinkDeclsByRole(uri) : document.getXLinkDecls();
    int size = xlinks.size();
    com.belnonex.xml.xbrl.xwand.common.Locator l;
    for (int i = 0; i < size; i++) {
      // The first locator with the label in each declaration is resolved as in getAnchorById, but
      // matched by identity rather than by id. When a declaration's locator resolves to nothing,
      // the search continues with the next declaration.
      l = xlinks.get(i).getLocatorByLabel(label);
      if (l != null) {
        LinkInformationList lis =
          ((XBRLDocumentInt)document).getLinkInformationListByLocator(l);
        int size0 = lis.size(); for (int j = 0; j < size0; j++) {
          LinkInformation li = lis.get(j);
          com.belnonex.xml.xbrl.xwand.common.Locator source = li.getSrcLocator();
          com.belnonex.xml.xbrl.xwand.common.Locator destination = li.getDestLocator();
          LinkModel lm;
          ResourceLinkModel rslm;
          Anchor anchor;
          Resource resource;
          if (source == l) {
            lm = li.getOwnerLinkModel();
            if (lm instanceof RelationLinkModel) {
              return ((RelationLinkModel)lm).getParentRelationLink().
                getAnchor();
            }
          } else if (destination == l) {
            lm = li.getOwnerLinkModel();
            if (lm instanceof RelationLinkModel) {
              return ((RelationLinkModel)lm).getChildRelationLink().getAnchor();
            } else if (lm instanceof ResourceLinkModel) {
              rslm = (ResourceLinkModel)lm;
              ResourceLink link = rslm.getResourceLink();
              anchor = rslm.getAnchor();
              resource = rslm.getResource();
              if (indexOf(link.getLinkInformationList(anchor, resource),
                li) == 0) {
                ResourceAnchor resAnchor = new ResourceAnchorImpl(destination);
                resAnchor.setResource(resource);
                return resAnchor;
              }
            }
          }
        } IsolatedLinkInformationList ilis =
          ((XBRLDocumentInt)document).getIsolatedLinkInformationListByLocator(l);
        int size1 = ilis.size(); for (int j = 0; j < size1; j++) {
          IsolatedLinkInformation ili = ilis.get(j);
          if (ili.getLocator() == l) return ili.getAnchor();
        }
      }
    } return null;
  }

  // other methods

  public static final ResourceAnchor getResourceAnchorByResource(
    TaxonomySet store, Resource r) {

    // A user resource knows the resource anchors that own it. The one whose document belongs to
    // store is returned directly, or null, without any document scan.
    if (r instanceof UserResourceImpl) {
      AnchorList anchors = ((UserResourceImpl)r).getOwnerResourceAnchors();
      ResourceAnchor anchor; int size = anchors.size(); for (int i = 0; i < size; i++) {
        anchor = (ResourceAnchor)anchors.get(i);
        if (XBRLUtils.getRelatedTaxonomySet(anchor.getOwnerDocument()) == store) {
          return anchor;
        }
      } return null;
    }

    // Search all the schema documents in the specified TaxonomySet.
    XBRLDocumentList documents = store.getAllSchemas();
    ResourceAnchor anchor;
    int size = documents.size();
    for (int i = 0; i < size; i++) {
      anchor = getResourceAnchorByResource(documents.get(i), r);
      if (anchor != null) return anchor;
    }
    // Next, search the linkbase documents of the same resource type.
    short type = r.getResourceType();
    documents = store.getAllLinkbases(type);
    size = documents.size();
    for (int i = 0; i < size; i++) {
      anchor = getResourceAnchorByResource(documents.get(i), r);
      if (anchor != null) return anchor;
    }
    // Finally, search the linkbase documents of the default type.
    if (type != Resource.RESOURCE_TYPE_UNSPECIFIED) {
      // This last pass is skipped for a resource of unspecified type.
      documents = store.getAllLinkbases((short) 0);
      size = documents.size();
      for (int i = 0; i < size; i++) {
        anchor = getResourceAnchorByResource(documents.get(i), r);
        if (anchor != null) return anchor;
      }
    }
    // No ResourceAnchor exists referring to the Resource.
    return null;
  }

  public static final ResourceAnchor getResourceAnchorByResource(
    XBRLDocument document, Resource resource) {

    // For user resources, only the taxonomy sets of the anchor's document and of this document are
    // compared.
    if (resource instanceof UserResourceImpl) {
      AnchorList anchors = ((UserResourceImpl)resource).getOwnerResourceAnchors();
      ResourceAnchor anchor; int size = anchors.size(); for (int i = 0; i < size; i++) {
        anchor = (ResourceAnchor)anchors.get(i);
        if (XBRLUtils.getRelatedTaxonomySet(anchor.getOwnerDocument()) ==
          XBRLUtils.getRelatedTaxonomySet(document)) {
          return anchor;
        }
      } return null;
    }


    // Isolated entries in all declarations are checked before any relationship, so a standalone
    // anchor for the resource is preferred.
    XLinkDeclList xlinks = document.getXLinkDecls();

    Anchor anchor;
    IsolatedLinkInformation ili;
    IsolatedLinkInformationList ilis;
    int count1 = xlinks.size();
    for (int i = 0; i < count1; i++) {
      ilis = xlinks.get(i).getIsolatedLinkInformationList();
      int count = ilis.size(); for (int j = 0; j < count; j++) {
        ili = ilis.get(j);
        anchor = ili.getAnchor();
        if (anchor instanceof ResourceAnchor
          && ((ResourceAnchor)anchor).getResource() == resource
        ) {
          return (ResourceAnchor)anchor;
        }
      }
    }
    // Next, both ends of each relation model are tested, comparing the anchor's resource by
    // identity.
    int count2 = xlinks.size();
    for (int i = 0; i < count2; i++) {

      LinkInformationList informations = xlinks.get(i).getLinkInformationList();

      int count = informations.size();
      for (int j = 0; j < count; j++) {
        LinkInformation info = informations.get(j);
        anchor = null;
        com.belnonex.xml.xbrl.xwand.common.Locator destination;
        ResourceLinkModel rslm;
        LinkModel lm = info.getOwnerLinkModel();
        if (lm instanceof RelationLinkModel) {
          anchor = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
          if (anchor instanceof ResourceAnchor
            && ((ResourceAnchor)anchor).getResource() == resource
          ) {
              return (ResourceAnchor)anchor;
          }
          anchor = ((RelationLinkModel)lm).getChildRelationLink().getAnchor();
          if (anchor instanceof ResourceAnchor
            && ((ResourceAnchor)anchor).getResource() == resource
          ) {
              return (ResourceAnchor)anchor;
          }
        } else if (lm instanceof ResourceLinkModel) {
          rslm = (ResourceLinkModel)lm;
          destination = info.getDestLocator();
          // A resource-link destination is wrapped in a new anchor only if its locator has an id
          // and the entry is the first between that anchor and the resource, which mirrors
          // getAnchorById.
          if (rslm.getResource() == resource && destination.getId() != null
            && indexOf(rslm.getResourceLink().getLinkInformationList(
              rslm.getAnchor(), resource), info) == 0
          ) {
            anchor = new ResourceAnchorImpl(destination);
            ((ResourceAnchorImpl)anchor).setResource(resource);
            return (ResourceAnchor)anchor;
          }
        }
      }
    }
    return null;
  }

  /**
   * True only for user declarations marked generic.
   */
  public static final boolean isGNL(XLinkDecl decl) {
    return decl instanceof UserXLinkDecl && ((UserXLinkDecl)decl).isGeneric();
  }

  /**
   * True when some other root of the same link type already contains a link anchored on this
   * link's anchor. A link without an anchor always gives false.
   */
  public static boolean isDescendantOfAnotherRootRelationLink(LinkList roots,
    RelationLink link) {
    RelationLink existingLink;
    Anchor anchor = link.getAnchor();
    int size = roots.size(); 
    if (anchor != null) for (int i = 0; i < size; i++) {
      existingLink = (RelationLink)roots.get(i);
      if (existingLink != link && existingLink.getLinkType() == link.getLinkType() &&
        existingLink.getRelationLinkByAnchor(anchor) != null)
        return true;
    } return false;
  }

  /**
   * Maps each anchor to the list of roots whose trees contain it, so an anchor shared by several
   * trees lists each of those roots.
   */
  public static final Map getAnchorToRootRelationLinkListMap(LinkList roots) {
    HashMap map = new HashMap();
    int size = roots.size(); for (int i = 0; i < size; i++) {
      RelationLink root = (RelationLink)roots.get(i);
      // A fresh visited set for each root lets the same link be recorded under every root that
      // reaches it, while still cutting cycles within one tree.
      regist(root, root, map, new HashSet());
    } return map;
  } private static void regist(RelationLink link, RelationLink rootLink,
      Map m, Set tss) {
     // A revisit within the same root's walk stops here, which keeps cyclic graphs finite.
     if(tss.contains(link)==true){
      return;
    }else{
      tss.add(link);
    }
    Anchor anchor = link.getAnchor();
    List rootList;
    // A link without an anchor is not recorded, but its children are still walked.
    if (anchor != null) {
      rootList = (List)m.get(anchor);
      if (rootList == null) {
        rootList = new ArrayList();
        m.put(anchor, rootList);
      } rootList.add(rootLink);
    } LinkList children = link.getChildren();
    int size0 = children.size(); for (int i = 0; i < size0; i++)
      regist((RelationLink)children.get(i), rootLink, m,tss);
  }

}
