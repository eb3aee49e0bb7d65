package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * This class represents how to interpret XBRL document objects.
 *
 * @see EditorViewHolder
 */
public class EditorView implements Configurable, java.io.Serializable {

  // ##########             Element Declaration View Type             ##########

  /**
   * Qualified name view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_QNAME = 1;
  /**
   * Local name view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_NAME = 2;
  /**
   * ID view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_ID = 3;
  /**
   * Label text view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_LABEL = 4;
  /**
   * Qualified name concatenates label text view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_QNAME_AND_LABEL = 6;
  /**
   * Label text concatenates qualified name view of element declaration.
   */
  public static final short ELEMENT_DECL_VIEW_LABEL_AND_QNAME = 5;

  // ##########                 QName View Type                 ##########

  /**
   * When the QName is displayed, its Namespace URI is used as a prefix.
   */
  public static final short QNAME_VIEW_NS_URI = 1;
  /**
   * When the QName is displayed, its registered prefix is used.
   */
  public static final short QNAME_VIEW_PREFIX = 2;

  // ##########               XLink Role View Type               ##########

  /**
   * Displays xlink:role of simple links.
   */
  public static final int XLINK_ROLE_VIEW_ROLE = 0;
  /**
   * Displays title of linkbase:roleType.
   */
  public static final int XLINK_ROLE_VIEW_DEFINITION = 1;
  /**
   * Displays xlink:role and title of linkbase:roleType.
   */
  public static final int XLINK_ROLE_VIEW_ROLE_AND_DEFINITION = 2;
  /**
   * Displays title of linkbase:roleType, and xlink:role in parenthesis.
   */
  public static final int XLINK_ROLE_VIEW_DEFINITION_AND_ROLE = 3;

  // ##########                  Label Role View                  ##########

  /**
   * List of label roles.
   */
  protected static final String[] LABEL_ROLES = {
    "http://www.xbrl.org/2003/role/label",
    "http://www.xbrl.org/2003/role/label",
    "http://www.xbrl.org/2003/role/terseLabel",
    "http://www.xbrl.org/2003/role/verboseLabel",
    "http://www.xbrl.org/2003/role/positiveLabel",
    "http://www.xbrl.org/2003/role/positiveTerseLabel",
    "http://www.xbrl.org/2003/role/positiveVerboseLabel",
    "http://www.xbrl.org/2003/role/negativeLabel",
    "http://www.xbrl.org/2003/role/negativeTerseLabel",
    "http://www.xbrl.org/2003/role/negativeVerboseLabel",
    "http://www.xbrl.org/2003/role/zeroLabel",
    "http://www.xbrl.org/2003/role/zeroTerseLabel",
    "http://www.xbrl.org/2003/role/zeroVerboseLabel",
    "http://www.xbrl.org/2003/role/totalLabel",
    "http://www.xbrl.org/2003/role/periodStartLabel",
    "http://www.xbrl.org/2003/role/periodEndLabel",
    "http://www.xbrl.org/2003/role/documentation",
    "http://www.xbrl.org/2003/role/definitionGuidance",
    "http://www.xbrl.org/2003/role/disclosureGuidance",
    "http://www.xbrl.org/2003/role/presentationGuidance",
    "http://www.xbrl.org/2003/role/measurementGuidance",
    "http://www.xbrl.org/2003/role/commentaryGuidance",
    "http://www.xbrl.org/2003/role/exampleGuidance",
  };

  // ##########                    Color Table                    ##########

  /**
   * Color table.
   */
  protected static final Color[] COLOR_TABLE = {
    new Color(255, 255, 255),
    new Color(192, 255, 255),
    new Color(255, 192, 255),
    new Color(192, 192, 255),
    new Color(255, 255, 192),
    new Color(192, 255, 192),
    new Color(255, 192, 192),
    new Color(192, 192, 192)
  };

  // ##########                  Members                  ##########

  /**
   * Default language.
   */
  protected String m_lang = java.util.Locale.getDefault().getLanguage();

  /**
   * ElementDecl view option (default : ELEMENT_DECL_VIEW_LABEL).
   */
  protected short  m_elemDeclView      = ELEMENT_DECL_VIEW_LABEL;
  /**
   * QName view option (default : QNAME_VIEW_PREFIX).
   */
  protected short  m_qNameView         = QNAME_VIEW_PREFIX;
  /**
   * Standard xlink:role for label linkbase.
   */
  protected String m_linkRole          = "http://www.xbrl.org/2003/role/link";
  /**
   * Standard xlink:arcrole between xbrli:item and label resource.
   */
  protected String m_arcRole           = "http://www.xbrl.org/2003/arcrole/concept-label";
  /**
   * xlink:roles of labels in priority order (default : LABEL_ROLES).
   */
  protected List   m_labelRoleList     = new java.util.ArrayList();
  /**
   * xlink:role of total label (default : "http://www.xbrl.org/2003/role/totalLabel").
   */
  protected String m_totalLabelRole    = "http://www.xbrl.org/2003/role/totalLabel";
  /**
   * List of xlink:role of total label, followed by the label roles.
   */
  protected List   m_totalLabelRoleList;
  /**
   * Set whether prohibited arcs are hided or not.
   */
  protected boolean m_hideProhibitedLinks = false;
  /**
   * If true, falls back to the standard link role, arcrole and "http://www.xbrl.org/2003/role/label" when a label is not found.
   */
  protected boolean m_useDefaultLabel = false;
  /**
   * If true, xlink:roles in a label linkbase are sorted in alphabetical order.
   */
  protected boolean m_sortXLinkRoles  = true;
  /**
   * If true, children element declaration are sorted in alphabetical order.
   */
  protected boolean m_sortRootRelLinks = true;
  /**
   * xlink role view type.
   */
  protected int xlinkRoleViewType = XLINK_ROLE_VIEW_DEFINITION;
  /**
   * GNL option passed on when building xlink role strings.
   */
  protected boolean m_useGNL = false;
  /**
   * xlink:role of the generic links whose labels are shown when GNL is used.
   */
  protected String m_gnlLinkRole = "http://www.xbrl.org/2008/role/link";
  /**
   * Resource role of the generic labels shown when GNL is used.
   */
  protected String m_gnlLabelRole = "http://www.xbrl.org/2008/role/label";
  /**
   * List of registered prefixes.
   */
  protected Hashtable m_prefixMap;

  /**
   * Prioritizer for linkbases.
   */
  protected transient Comparator m_priComparator;

  /**
   * Constructs an EditorView.
   */
  public EditorView() {
    m_prefixMap = new Hashtable();
    for (int i = 0; i < LABEL_ROLES.length; i++) {
      m_labelRoleList.add(LABEL_ROLES[i]);
    }
    // The total label list is the total label role followed by every label role. Because the first
    // matching role wins, the later duplicate of totalLabel in LABEL_ROLES has no effect.
    m_totalLabelRoleList = new java.util.ArrayList(1);
    m_totalLabelRoleList.add(m_totalLabelRole);
    m_totalLabelRoleList.addAll(m_labelRoleList);
    m_priComparator = new LinkModelComparator();
  }

  /**
   * Sets a language of displayed labels.
   *
   * @param  lang  A two-letter ISO-639 language code.
   */
  public void setLanguage (String lang) {
    m_lang = lang;
  }

  /**
   * Returns the language of displayed labels.
   *
   * @return  A two-letter ISO-639 language code.
   */
  public String  getLanguage () {
    return m_lang;
  }

  /**
   * Sets the type of element declaration view.
   *
   * @param  type  Either ELEMENT_DECL_VIEW_QNAME, ELEMENT_DECL_VIEW_NAME,
   *               ELEMENT_DECL_VIEW_ID, or ELEMENT_DECL_VIEW_LABEL.
   */
  public void setElementDeclView (short type) {
    m_elemDeclView = type;
  }

  /**
   * Returns the type of element declaration view.
   *
   * @return  Either ELEMENT_DECL_VIEW_QNAME, ELEMENT_DECL_VIEW_NAME,
   *          ELEMENT_DECL_VIEW_ID, or ELEMENT_DECL_VIEW_LABEL.
   */
  public short  getElementDeclView () {
    return m_elemDeclView;
  }

  /**
   * Sets the type of QName display.
   *
   * @param  type  Either QNAME_VIEW_NS_URI or QNAME_VIEW_PREFIX.
   */
  public void setQNameView (short type) {
    m_qNameView = type;
  }

  /**
   * Returns the type of QName display.
   *
   * @return  Either QNAME_VIEW_NS_URI or QNAME_VIEW_PREFIX.
   */
  public short getQNameView () {
    return m_qNameView;
  }

  /**
   * Sets a xlink:role of label linkbase.
   *
   * @param  linkRole  A xlink:role attribute.
   */
  public void setXLinkRole (String linkRole) {
    m_linkRole = linkRole;
  }

  /**
   * Returns a xlink:role of label linkbase.
   *
   * @return  A xlink:role attribute.
   */
  public String  getXLinkRole () {
    return m_linkRole;
  }

  /**
   * Sets a xlink:arcrole of label linkbase.
   *
   * @param  arcRole  A xlink:arcrole attribute.
   */
  public void setArcrole (String arcRole) {
    m_arcRole = arcRole;
  }

  /**
   * Returns a xlink:arcrole of label linkbase.
   *
   * @return  A xlink:arcrole attribute.
   */
  public String getArcrole () {
    return m_arcRole;
  }

  /**
   * Returns the displayed string of an element declaration.
   *
   * @param  elem  An element declaration to be converted to string.
   * @return       A string corresponding to an element declaration.
   */
  public String getLabelString (ElementDecl elem) {
    return getLabelByRoles(elem, getLabelRoleList());
  }

  /**
   * Returns the displayed string of an element declaration.
   *
   * @param  elem  An element declaration to be converted to string.
   * @param  role  A xlink:role of label.
   * @return       A string corresponding to an element declaration.
   */
  public String getLabelString (ElementDecl elem, String role) {
    // A single role makes findLabelText pass it to the query as a filter.
    java.util.List list = new java.util.ArrayList(1);
    list.add(role);
    return getLabelByRoles(elem, list);
  }

  /**
   * Returns the displayed total label string of an element declaration.
   *
   * @param  elem  An element declaration to be converted to string.
   * @return       A string corresponding to an element declaration.
   */
  public String getTotalLabelString (ElementDecl elem) {
    return getLabelByRoles(elem, m_totalLabelRoleList);
  }

  /**
   * Returns a list of label roles.
   *
   * @return  A list of string objects.
   */
  public List getLabelRoleList () {
    // This returns the live list. Changes made through it do not update m_totalLabelRoleList until
    // setLabelRoleList or setTotalLabelRole is called.
    return m_labelRoleList;
  }

  /**
   * Sets a list of label roles.
   *
   * @param  list  A list of string objects.
   */
  public void setLabelRoleList (List list) {
    // The caller's list is stored by reference, not copied. The total label list is rebuilt only
    // here, so later edits to the passed list are not reflected in total label lookups.
    m_labelRoleList = list;
    // Reconstructs m_totalLabelRoleList
    setTotalLabelRole(getTotalLabelRole());
  }

  /**
   * Returns a xlink:role of total label.
   *
   * @return  A xlink:role attribute.
   */
  public String getTotalLabelRole () {
    return m_totalLabelRole;
  }

  /**
   * Sets a xlink:role of total label.
   *
   * @param  role  A xlink:role attribute.
   */
  public void setTotalLabelRole (String role) {
    m_totalLabelRole = role;
    // The list is refilled in place, so it must already exist. The constructor creates it, and
    // deserialization restores it as a normal field.
    m_totalLabelRoleList.clear();
    m_totalLabelRoleList.add(m_totalLabelRole);
    m_totalLabelRoleList.addAll(m_labelRoleList);
  }

  /**
   * Registers an association of namespace URI and its prefix.
   */
  public void putNamespacePrefix (String namespace, String prefix) {
    // Hashtable rejects null keys and values, so a null namespace or prefix throws
    // NullPointerException.
    m_prefixMap.put(namespace, prefix);
  }

  /**
   * Returns all of registered namespace URIs.
   */
  public java.util.Enumeration getNamespaceURIs() {
    // This enumerates the live key set of the prefix map.
    return m_prefixMap.keys();
  }

  /**
   * Returns a registered prefix for the namespace.
   */
  public String getNamespacePrefix (String namespace) {
    // Hashtable.get throws on a null key, so null is answered here first.
    if (namespace == null) return null;
    return (String) m_prefixMap.get(namespace);
  }

  /**
   * Unregisters an association of namespace URI and its prefix.
   */
  public boolean removeNamespacePrefix (String namespace) {
    // Returns true only when a mapping existed and was removed.
    if (namespace == null) return false;
    return (m_prefixMap.remove(namespace) != null);
  }

  /**
   * Remove associations between namespaces and prefixes.
   */
  public void clearNamespacePrefixes () {
    m_prefixMap.clear();
  }

  /**
   * Returns a QName string of the given element declaration.
   */
  public String getQName (ElementDecl decl) {
    String namespace = decl.getNamespace();
    String localName = decl.getName();

    // When no prefix is registered, the declaration's own prefix is used, and an empty or null
    // prefix gives the bare local name. In every other case the registered prefix or
    // QName.toString() decides.
    if (m_qNameView == QNAME_VIEW_PREFIX &&
        getNamespacePrefix(namespace) == null) {
      String prefix = decl.getPrefix();
      if (prefix == null || prefix.length() == 0) {
        return localName;
      }
      else {
        return prefix + ":" + localName;
      }
    }
    else {
      return getQName(new QName(namespace, localName));
    }
  }

  /**
   * Returns a string of the representation associated with a qualified name.
   */
  public String getQName (QName qname) {
    String namespace = qname.getNamespaceURI();
    String localPart = qname.getLocalName();
    String prefix = getNamespacePrefix(namespace);
    // The xml namespace always uses the reserved "xml" prefix
    if ("http://www.w3.org/XML/1998/namespace".equals(namespace))
      prefix = "xml";

    // A registered empty prefix yields the bare local part. A missing local part is shown as
    // "???".
    if (m_qNameView == QNAME_VIEW_PREFIX && prefix != null) {
      if (localPart != null) {
        if (prefix.length() > 0)
          return prefix + ":" + localPart;
        else
          return localPart;
      }
      else {
        if (prefix.length() > 0)
          return prefix + ":???";
        else
          return "???";
      }
    }
    else
      return qname.toString();
  }

  /**
   * Returns a unique color depending on an XBRL document.
   */
  public Color getColor (XBRLDocument xbrlDocument) {
    if (xbrlDocument == null) {
      // Documents with no parent schema, and a null document, get the first table entry (white).
      return COLOR_TABLE[0];
    }
    else if (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      return getSchemaColor((XMLSchema) xbrlDocument);
    }
    else {
      XMLSchema xs = XWandUtils.getParentSchema(xbrlDocument);
      if (xs != null) {
        return getSchemaColor(xs);
      }
      else {
        return COLOR_TABLE[0];
      }
    }
  }

  private Color getSchemaColor (XMLSchema xs) {
    // Colour is keyed on the target namespace of the including schema, so an included schema takes
    // the colour of the schema that includes it.
    return getColor(xs.getOwnerTaxonomySet(), xs.getTargetNamespaceOfIncludingSchema());
  }

  /**
   * Returns a unique color depending on a target namespace.
   */
  public Color getColor (TaxonomySet taxo, String tns) {
    // A null namespace gets the first table entry without scanning schemas.
    if (tns == null) {
      return COLOR_TABLE[0];
    }

    XBRLDocumentList schemaList = XWandUtils.getAllSchemas(taxo);
    int              count      = 0;
    Set              cache      = new HashSet();
    boolean          found      = false;

    // Counts the distinct namespaces that precede the given one
    for (int i = 0, s = schemaList.size(); i < s; i++) {
      XMLSchema xs        = (XMLSchema) schemaList.get(i);
      String    xsTargetNS = xs.getTargetNamespaceOfIncludingSchema();

      if (tns.equals(xsTargetNS)) {
        found = true;
        break;
      }
      else {
        // Schemas sharing a target namespace are counted once, so every schema of one namespace
        // gets the same colour. A null namespace is counted once too, since HashSet holds null.
        if (!cache.contains(xsTargetNS)) {
          cache.add(xsTargetNS);
          count += 1;
        }
      }
    }
    // Index is the number of distinct target namespaces seen before the first schema that has tns,
    // wrapped to the 8-entry table; e.g. 9 earlier namespaces give 9 % 8 = 1. A namespace absent
    // from the taxonomy gets entry 0, as do counts of 0 and 8.
    return (found) ? COLOR_TABLE[count % COLOR_TABLE.length] : COLOR_TABLE[0];
  }

  /**
   * Returns a string of xlink:role/linkbase:roleType/@rol according to the XLink role view type.
   */
  public String getXLinkRoleString(TaxonomySet taxo, String role) {
    return XWandSwingUtils.getXLinkRoleString(taxo, role, getXLinkRoleViewType(), getLanguage(), isUseGNL());
  }

  /**
   * Returns a string of an arcrole/linkbase:arcroleType/@arcroleURI according to the XLink role
   * view type.
   */
  public String getArcroleString(TaxonomySet taxo, String arcrole) {
    return XWandSwingUtils.getArcroleString(taxo, arcrole, getXLinkRoleViewType(), getLanguage(), isUseGNL());
  }

  // #########################################################################
  // ##### EditorView Properties
  // #########################################################################

  /**
   * Sets whether prohibited arcs are hided or not.
   */
  public void setHideProhibitedLinks (boolean p) {
    m_hideProhibitedLinks = p;
  }

  /**
   * Returns whether prohibited arcs are hided or not.
   */
  public boolean isHideProhibitedLinks () {
    return m_hideProhibitedLinks;
  }

  /**
   * Set whether the default label is used or not.
   */
  public void setUseDefaultLabel (boolean useDefault) {
    m_useDefaultLabel = useDefault;
  }

  /**
   * Returns whether the default label is used or not.
   */
  public boolean isUseDefaultLabel () {
    return m_useDefaultLabel;
  }

  /**
   * Set whether xlink:roles in a label linkbase are sorted in alphabetical order.
   */
  public void setSortXLinkRoles (boolean sort) {
    m_sortXLinkRoles = sort;
  }

  /**
   * Returns whether xlink:roles in a label linkbase are sorted in alphabetical order.
   */
  public boolean isSortXLinkRoles () {
    return m_sortXLinkRoles;
  }

  /**
   * Set whether children element declaration are sorted in alphabetical order or not.
   */
  public void setSortRootRelLinks (boolean sort) {
    m_sortRootRelLinks = sort;
  }
  /**
   * Returns whether children element declaration are
   * sorted in alphabetical order or not.
   */
  public boolean isSortRootRelLinks () {
    return m_sortRootRelLinks;
  }

  /**
   * Returns the XLink role view type.
   */
  public int getXLinkRoleViewType () {
    return xlinkRoleViewType;
  }

  /**
   * Sets the XLink role view type.
   */
  public void setXLinkRoleViewType (int xlinkRoleViewType) {
    this.xlinkRoleViewType = xlinkRoleViewType;
  }

  /**
   * Returns the GNL option.
   */
  public boolean isUseGNL () {
    return m_useGNL;
  }

  /**
   * Returns the xlink:role of the generic links used for generic labels.
   */
  public String getGNLXLinkRole () {
    return m_gnlLinkRole;
  }

  /**
   * Returns the resource role of the generic labels.
   */
  public String getGNLLabelRole () {
    return m_gnlLabelRole;
  }

  /**
   * Sets the GNL option.
   */
  public void setUseGNL (boolean useGNL) {
    m_useGNL = useGNL;
  }

  /**
   * Returns true, if the label with roleURI exists.
   */
  public boolean hasLabel(ElementDecl e, String role) {
    List rL = new java.util.ArrayList(1);
    rL.add(role);
    // Checks only the configured link role and arcrole. The default-label fallback is not applied
    // here.
    return findLabelText(e, getLanguage(), getXLinkRole(), getArcrole(), rL) != null;
  }

  // #########################################################################
  // ##### Private Methods
  // #########################################################################

  private String getLabelByRoles (ElementDecl elem, List roleList) {
    return resolveDisplayString(elem, getLanguage(), getXLinkRole(), getArcrole(), roleList);
  }

  private String resolveDisplayString (ElementDecl elem, String lang, String role, String arcrole, List roleList) {

    short  viewType = getElementDeclView();
    // ElementDecl view order:
    //  1. qname
    //  2. name
    //  3. id
    //  4. label
    //  6. qname&label
    //  5. label&qname
    if (viewType == ELEMENT_DECL_VIEW_QNAME) {
      return getQName(elem);
    }
    else if (viewType == ELEMENT_DECL_VIEW_NAME) {
      return elem.getName();
    }
    else if (viewType == ELEMENT_DECL_VIEW_ID) {
      return elem.getId();
    }
    else if (viewType == ELEMENT_DECL_VIEW_LABEL
          || viewType == ELEMENT_DECL_VIEW_QNAME_AND_LABEL
          || viewType == ELEMENT_DECL_VIEW_LABEL_AND_QNAME) {
      String labelText = findLabelText(elem, lang, role, arcrole, roleList);
      if (labelText == null) {
        // Fallback works in two steps. It first retries the same roles under the standard link
        // role and arcrole. If that fails, it adds the standard label role as the lowest priority.
        if (m_useDefaultLabel) {
          labelText = findLabelText(elem, lang,
                                    "http://www.xbrl.org/2003/role/link",
                                    "http://www.xbrl.org/2003/arcrole/concept-label", roleList);
          if (labelText == null) {
            // This is a copy, so the caller's role list, which may be the live m_labelRoleList, is
            // not changed.
            List rL =new java.util.ArrayList(roleList);
            if (!rL.contains("http://www.xbrl.org/2003/role/label"))
              rL.add("http://www.xbrl.org/2003/role/label");

            labelText = findLabelText(elem, lang,
                                      "http://www.xbrl.org/2003/role/link",
                                      "http://www.xbrl.org/2003/arcrole/concept-label", rL);
          }
        }
      }

      if (labelText != null) {
        // Gives "qname (label)" for QNAME_AND_LABEL and "label (qname)" for LABEL_AND_QNAME, e.g.
        // "ns:Assets (Total assets)". When no label is found, both show the bare QName.
        if (viewType == ELEMENT_DECL_VIEW_QNAME_AND_LABEL) {
          labelText = getQName(elem) + " (" + labelText + ")";
        }
        else if (viewType == ELEMENT_DECL_VIEW_LABEL_AND_QNAME) {
          labelText += " (" + getQName(elem) + ")";
        }
        return labelText;
      }
      else {
        return getQName(elem);
      }
    }
    else {
      // setElementDeclView and loadProperties accept any short, so an unlisted value only fails
      // here, when the first label is drawn.
      throw new RuntimeException("[FATAL ERROR] Unknown display string.");
    }
  }

  private String findLabelText (ElementDecl elem, String lang, String role, String arcrole, List roleList) {

    // Requires the element to have an owner schema, and that schema to have a taxonomy set with a
    // label link. None of these is checked for null.
    TaxonomySet    taxo = elem.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink      llink = taxo.getLabelLink();
    int roleSize = roleList.size();
    // The label role is passed as a query filter only when exactly one role is asked for.
    // Otherwise null is passed, and the role priority loop below picks among the returned models.
    String labelRole = (roleSize == 1)? (String) roleList.get(0) : null;

    LinkModelList list = llink.getResourceModels(elem,
                                                 ResourceLink.FILTER_RESOLVING,
                                                 role, arcrole, labelRole, lang);
    // An empty result means no label for this role/arcrole/language query.
    if (list.size() == 0) {
      return null;
    }
    else if (list.size() == 1) {
      // A single model is returned as is, without the language and role checks that the loop below
      // applies.
      return ((Label) ((ResourceLinkModel) list.get(0)).getResource()).getLabelElementsAsString();
    }
    else {
      // Clones list
      ArrayList cList = new ArrayList(list.size());
      for (int i = 0, s = list.size(); i < s; i++) {
        cList.add(list.get(i));
      }
      // Prioritizes
      java.util.Collections.sort(cList, m_priComparator);

      // Role order outranks linkbase order: every model is tried against the first role before the
      // second role is tried. Within one role, the first model in comparator order wins.
      for (int j = 0; j < roleSize; j++) {
        String p_role = (String) roleList.get(j);

        // Searches prioritized list
        for (int i = 0, s = cList.size(); i < s; i++) {
          ResourceLinkModel m = (ResourceLinkModel) cList.get(i);
          Label             l = (Label) m.getResource();
          // Check language
          if ((lang == null || lang.equals(l.getLanguage()))) {
            // Check role
            if (XWandUtils.s_equals(m.getLinkInformation().getDestLocator().getRole(), p_role)) {
              // Found
              return l.getLabelElementsAsString();
            }
          }
        }
      }
    }

    // Reached when no model matched any role in the language; callers then fall back or show the
    // QName.
    return null;
  }


  // #########################################################################
  // ##### Configuration Methods
  // #########################################################################

  /**
   * Loads properties.
   */
  public void loadProperties (ConfigProperties props, boolean session) {
    // The first exception from any property ends loading at that point. Settings applied before it
    // stay, and the rest keep their previous values.
    try {
      // The non-session set covers only the sort flags, the role view type and GNL. The session
      // set covers every option.
      if (!session) {
        String str1 = props.getProperty("sortXLinkRoles");
        if (str1 != null)
          setSortXLinkRoles(Boolean.valueOf(str1));
        String str2 = props.getProperty("sortRootRelLinks");
        if (str2 != null)
          setSortRootRelLinks(Boolean.valueOf(str2));
        // XLink role view
        String str3 = props.getProperty("xlinkRoleView");
        if (str3 != null) {
          // A non-numeric value throws NumberFormatException, which ends loading.
          setXLinkRoleViewType(Integer.parseInt(str3));
        }
        // GNL option
        setUseGNL(props.getPropertyAsBoolean("useGNL"));
      }
      else {
        // arcrole is assigned whatever the property returns. xlinkRole, by contrast, keeps its
        // value when the key is absent.
        setArcrole(props.getProperty("arcrole"));
        // XLink role
        String xlinkRole = props.getProperty("xlinkRole");
        if (xlinkRole != null)
          setXLinkRole(xlinkRole);
        // Total label role
        String totalRole = props.getProperty("totalLabelRole");
        // An empty or missing total role keeps the current one. Each setter rebuilds the total
        // list, so in the end it holds the new total role followed by the new label roles.
        if (totalRole != null && totalRole.length() > 0)
          setTotalLabelRole(totalRole);
        String[] labelRoleList = props.getPropertyAsStringArray("labelRoleList");
        if (labelRoleList != null && labelRoleList.length > 0) {
          // The array is wrapped in an ArrayList so the stored list is resizable like the default
          // one, not the fixed-size view from Arrays.asList.
          setLabelRoleList(new ArrayList(java.util.Arrays.asList(labelRoleList)));
        }
        String str1 = props.getProperty("language");
        if (str1 != null)
          setLanguage(str1);

        setElementDeclView(props.getPropertyAsShort("elementDeclView"));
        setQNameView(props.getPropertyAsShort("qnameView"));
        setHideProhibitedLinks(props.getPropertyAsBoolean("hideProhibited"));
        setUseDefaultLabel(props.getPropertyAsBoolean("useDefaultLabel"));
        setSortXLinkRoles(props.getPropertyAsBoolean("sortXLinkRoles"));
        setSortRootRelLinks(props.getPropertyAsBoolean("sortRootRelLinks"));
        // XLink role view
        String str2 = props.getProperty("xlinkRoleView");
        if (str2 != null) {
          setXLinkRoleViewType(Integer.parseInt(str2));
        }
        // GNL option
        setUseGNL(props.getPropertyAsBoolean("useGNL"));
        // Generic label roles; a missing key keeps the current role.
        String gnlRole = props.getProperty("gnlRole");
        if (gnlRole != null)
          m_gnlLinkRole = gnlRole;
        String gnlResRole = props.getProperty("gnlResRole");
        if (gnlResRole != null)
          m_gnlLabelRole = gnlResRole;
      }
    } catch (Exception e) {
      // Malformed values are ignored
    }
  }

  /**
   * Stores properties.
   */
  public void saveProperties (ConfigProperties props, boolean session) {
    if (!session) {
      // These keys must match the non-session branch of loadProperties.
      props.setProperty("sortXLinkRoles", isSortXLinkRoles());
      props.setProperty("sortRootRelLinks", isSortRootRelLinks());
      // XLink role view option
      props.setProperty("xlinkRoleView", getXLinkRoleViewType());
      // GNL option
      props.setProperty("useGNL", isUseGNL());
    }
    else {
      props.setProperty("arcrole", getArcrole());
      props.setProperty("elementDeclView", getElementDeclView());
      props.setProperty("language", getLanguage());
      props.setProperty("qnameView", getQNameView());
      props.setProperty("xlinkRole", getXLinkRole());
      props.setProperty("totalLabelRole", getTotalLabelRole());

      props.setProperty("hideProhibited", isHideProhibitedLinks());
      props.setProperty("useDefaultLabel", isUseDefaultLabel());
      props.setProperty("sortXLinkRoles", isSortXLinkRoles());
      props.setProperty("sortRootRelLinks", isSortRootRelLinks());
      // XLink role view type
      props.setProperty("xlinkRoleView", getXLinkRoleViewType());
      // GNL option
      props.setProperty("useGNL", isUseGNL());
      props.setProperty("gnlRole", getGNLXLinkRole());
      props.setProperty("gnlResRole", getGNLLabelRole());

      List labelRoleList = getLabelRoleList();
      // An empty list is not saved. loadProperties likewise ignores a missing or empty list, so
      // the current roles stay in effect.
      if (labelRoleList != null && !labelRoleList.isEmpty()) {
        props.setProperty("labelRoleList",
            (String[]) labelRoleList.toArray(new String[labelRoleList.size()]));
      }
    }
  }

  /**
   * Loads properties.
   */
  public void loadProperties (ConfigProperties props) {
    // The one-argument forms use the session set, which covers every option.
    loadProperties(props, true);
  }

  /**
   * Stores properties.
   */
  public void saveProperties (ConfigProperties props) {
    saveProperties(props, true);
  }

  // ##### For Serializable I/F #####

  private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
    // default reading
    in.defaultReadObject();
    // The comparator is transient and is not serialized. It must be recreated here, or label
    // lookups that return more than one model would sort with a null comparator.
    m_priComparator = new LinkModelComparator();
  }
}
