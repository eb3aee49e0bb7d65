package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * This class describes how to display some information.
 */
public class EditorView implements Configurable, Serializable
{
    /** The element declaration is displayed by QName(prefix:name). */
    public static final short ELEMENT_DECL_VIEW_QNAME  = 1;

    /** The element declaration is displayed by its name. */
    public static final short ELEMENT_DECL_VIEW_NAME   = 2;

    /** The element declaration is displayed by its ID. */
    public static final short ELEMENT_DECL_VIEW_ID     = 3;

    /** The element declaration is displayed by its label. */
    public static final short ELEMENT_DECL_VIEW_LABEL  = 4;

    /** The element declaration is displayed by QName(prefix:name) and its label. */
    public static final short ELEMENT_DECL_VIEW_QNAME_AND_LABEL  = 6;

    /** The element declaration is displayed by its label and QName(prefix:name). */
    public static final short ELEMENT_DECL_VIEW_LABEL_AND_QNAME  = 5;

    /** A QName is displayed by its namespace URI and local name. */
    public static final short QNAME_VIEW_NS_URI = 1;

    /** A QName is displayed by its prefix and local name. */
    public static final short QNAME_VIEW_PREFIX = 2;

    /** An extended link role is displayed by its role. */
    public static final int XLINK_ROLE_VIEW_ROLE = 0;

    /** An extended link role is displayed by its definition. */
    public static final int XLINK_ROLE_VIEW_DEFINITION = 1;

    /** An extended link role is displayed by its role and definition. */
    public static final int XLINK_ROLE_VIEW_ROLE_AND_DEFINITION = 2;

    /** An extended link role is displayed by its definition and role. */
    public static final int XLINK_ROLE_VIEW_DEFINITION_AND_ROLE = 3;

    /** Labels roles which are available in XBRL. */
    protected static final String[] LABEL_ROLES = {
        "http://www.xbrl.org/2003/role/label", "http://www.xbrl.org/2003/role/label",
        "http://www.xbrl.org/2003/role/terseLabel",
        "http://www.xbrl.org/2003/role/verboseLabel", "http://www.xbrl.org/2003/role/positiveLabel",
        "http://www.xbrl.org/2003/role/positiveTerseLabel", "http://www.xbrl.org/2003/role/positiveVerboseLabel",
        "http://www.xbrl.org/2003/role/negativeLabel", "http://www.xbrl.org/2003/role/negativeTerseLabel",
        "http://www.xbrl.org/2003/role/negativeVerboseLabel", "http://www.xbrl.org/2003/role/zeroLabel",
        "http://www.xbrl.org/2003/role/zeroTerseLabel", "http://www.xbrl.org/2003/role/zeroVerboseLabel",
        "http://www.xbrl.org/2003/role/totalLabel", "http://www.xbrl.org/2003/role/periodStartLabel",
        "http://www.xbrl.org/2003/role/periodEndLabel", "http://www.xbrl.org/2003/role/documentation",
        "http://www.xbrl.org/2003/role/definitionGuidance", "http://www.xbrl.org/2003/role/disclosureGuidance",
        "http://www.xbrl.org/2003/role/presentationGuidance", "http://www.xbrl.org/2003/role/measurementGuidance",
        "http://www.xbrl.org/2003/role/commentaryGuidance", "http://www.xbrl.org/2003/role/exampleGuidance",
    };

    /** Color table for coloring the representation of element declarations. */
    protected static final Color[] COLOR_TABLE = {
        new Color(255, 255, 255), new Color(192, 255, 255), new Color(255, 192, 255),
        new Color(192, 192, 255), new Color(255, 255, 192), new Color(192, 255, 192),
        new Color(255, 192, 192), new Color(192, 192, 192)
    };

    /** The default language. */
    protected String            m_lang              = Language.getDefaultLanguage();

    /** Type of display for element declarations. */
    protected short             m_elemDeclView      = ELEMENT_DECL_VIEW_LABEL;

    /** Type of display for qualified names. */
    protected short             m_qNameView         = QNAME_VIEW_PREFIX;

    /** An extended link role. */
    protected String            m_linkRole          = "http://www.xbrl.org/2003/role/link";

    /** An arcrole. */
    protected String            m_arcRole           = "http://www.xbrl.org/2003/arcrole/concept-label";

    /** Label roles. */
    protected List              m_labelRoleList     = new ArrayList();

    /** The role of total labels */
    protected String            m_totalLabelRole    = "http://www.xbrl.org/2003/role/totalLabel";

    /** Total label roles (first number: total label roles | following numbers: label roles) */
    protected List              m_totalLabelRoleList;

    /** Whether or not to hide prohibited links. */
    protected boolean           m_hideProhibitedLinks = false;

    /** Whether or not to use default labels. */
    protected boolean           m_useDefaultLabel   = false;

    /** Whether or not to sort extended link roles */
    protected boolean           m_sortXLinkRoles    = true;

    /** Whether or not to sort root presentation links */
    protected boolean           m_sortRootRelLinks  = true;

    /** xlink:role value display type of linkbase reference */
    protected int               xlinkRoleViewType   = XLINK_ROLE_VIEW_DEFINITION;

    /** Whether or not to use GNL. */
    protected boolean           m_useGNL = false;

    /** Name space prefixes. */
    protected Hashtable         m_prefixMap         = new Hashtable();

    /** A comparator of priority of link models. */
    protected transient Comparator   m_priComparator;

    /** Attributes of this class. */
    private static final String PROP_ARCROLE              = "arcrole",
                                PROP_ELEMENT_DECL_VIEW    = "elementDeclView",
                                PROP_LABELROLE_LIST       = "labelRoleList",
                                PROP_TOTAL_LABELROLE      = "totalLabelRole",
                                PROP_LANGUAGE             = "language",
                                PROP_QNAME_VIEW           = "qnameView",
                                PROP_XLINK_ROLE           = "xlinkRole",
                                PROP_HIDE_PROHIBITED      = "hideProhibited",
                                PROP_USE_DEFAULT_LABEL    = "useDefaultLabel",
                                PROP_SORT_XLINK_ROLES     = "sortXLinkRoles",
                                PROP_SORT_ROOT_REL_LINKS  = "sortRootRelLinks",
                                PROP_XLINK_ROLE_VIEW      = "xlinkRoleView",
                                PROP_USE_GNL              = "useGNL";


    //////////////////////////////////////////////////
    // Constructors

    /**
     * Constructs this class.
     */
    public EditorView()
    {
        // Sets a label role list.
        for (int i = 0; i < LABEL_ROLES.length; i ++)
            m_labelRoleList.add(LABEL_ROLES[i]);

        // Creates a list of total label roles.
        m_totalLabelRoleList = new ArrayList(1);
        // The total role goes first so it wins over the ordinary label roles. With the defaults,
        // this list has 24 entries: the total label role followed by the 23 entries of
        // LABEL_ROLES.
        m_totalLabelRoleList.add(m_totalLabelRole);
        m_totalLabelRoleList.addAll(m_labelRoleList);

        // Creates a priority comparator of link models.
        m_priComparator = new LinkModelComparator();
    }

    //////////////////////////////////////////////////
    // Set/Get methods

    /**
     * Sets a language of label.
     */
    public void setLanguage(String lang)
    {
        m_lang = lang;
    }

    /**
     * Gets a language of label.
     */
    public String getLanguage()
    {
        return m_lang;
    }

    /**
     * Sets the type of display for element declarations.
     */
    public void setElementDeclView(short type)
    {
        m_elemDeclView = type;
    }

    /**
     * Gets the type of display for element declarations.
     */
    public short getElementDeclView()
    {
        return m_elemDeclView;
    }

    /**
     * Sets the type of a QName view.
     */
    public void setQNameView(short type)
    {
        m_qNameView = type;
    }

    /**
     * Gets the type of a QName view.
     */
    public short getQNameView()
    {
        return m_qNameView;
    }

    /**
     * Sets a role of an extended link.
     */
    public void setXLinkRole(String role)
    {
        m_linkRole = role;
    }

    /**
     * Gets a role of an extended link.
     */
    public String getXLinkRole()
    {
        return m_linkRole;
    }

    /**
     * Sets an arcrole.
     */
    public void setArcrole(String arcrole)
    {
        m_arcRole = arcrole;
    }

    /**
     * Gets an arcrole.
     */
    public String getArcrole()
    {
        return m_arcRole;
    }

    /**
     * Returns a representation of an element declaration.<br>
     * A role of a label is specified by a label role list.
     *
     * @param decl an element declaration
     */
    public String getLabelString(ElementDecl decl)
    {
        return getLabelStringInternal(decl, getLabelRoleList());
    }

    /**
     * Returns a representation of an element declaration.<br>
     * A role of a label is specified directly.
     *
     * @param decl an element declaration
     * @param labelRole a label role
     */
    public String getLabelString(ElementDecl decl, String labelRole)
    {
        // A one-role list makes the lookup filter on that role alone.
        ArrayList labelRoleList = new ArrayList(1);
        labelRoleList.add(labelRole);
        return getLabelStringInternal(decl, labelRoleList);
    }

    /**
     * Returns a representation of an element declaration.<br>
     * A role of a label is a specified list of total label roles.
     *
     * @param decl an element declaration
     */
    public String getTotalLabelString(ElementDecl decl)
    {
        // The total label role is tried first, then the ordinary label roles.
        return getLabelStringInternal(decl, m_totalLabelRoleList);
    }

    /**
     * Gets a role list of label.
     */
    public List getLabelRoleList()
    {
        return m_labelRoleList;
    }

    /**
     * Sets a role list of label.
     */
    public void setLabelRoleList(List roleList)
    {
        // The list is kept by reference, so later changes made through getLabelRoleList() reach
        // label lookups. The total list is rebuilt here so its tail matches the new roles.
        m_labelRoleList = roleList;
        setTotalLabelRole(getTotalLabelRole());
    }

    /**
     * Gets a role of total label.
     */
    public String getTotalLabelRole()
    {
        return m_totalLabelRole;
    }

    /**
     * Sets a role of total label.
     */
    public void setTotalLabelRole(String role)
    {
        m_totalLabelRole = role;
        // The list is cleared and refilled, not replaced, so the same list object is kept. Its
        // order is always the total role first, then the label roles in order.
        m_totalLabelRoleList.clear();
        m_totalLabelRoleList.add(m_totalLabelRole);
        m_totalLabelRoleList.addAll(m_labelRoleList);
    }

    /**
     * Sets the following.<br><br>
     *
     * key   : Namespace URI<br>
     * value : Name space prefix
     */
    public void putNamespacePrefix(String nsUri, String prefix)
    {
        // Hashtable throws NullPointerException for a null URI or a null prefix.
        m_prefixMap.put(nsUri, prefix);
    }

    /**
     * Gets a list of name space URI registered.
     */
    public Enumeration getNamespaceURIs()
    {
        return m_prefixMap.keys();
    }

    /**
     * Gets a name space prefix for a name space URI.
     */
    public String getNamespacePrefix(String nsUri)
    {
        // Hashtable rejects a null key with NullPointerException, so null is answered directly.
        if (nsUri == null) return null;
        return (String)m_prefixMap.get(nsUri);
    }

    /**
     * Removes a name space prefix.
     */
    public boolean removeNamespacePrefix(String nsUri)
    {
        // The same null guard applies as in getNamespacePrefix.
        if (nsUri == null) return false;
        return m_prefixMap.remove(nsUri) != null;
    }

    /**
     * Removes all name space prefixes.
     */
    public void clearNamespacePrefixes()
    {
        m_prefixMap.clear();
    }

    //////////////////////////////////////////////////
    // Public methods

    /**
     * Gets a QName form of element declaration.
     */
    public String getQName(ElementDecl decl)
    {
        String nsUri = decl.getNamespace(),
               name = decl.getName();

        // With no registered prefix, the prefix written in the declaration is used. An empty or
        // null prefix gives the bare name. A registered prefix, or the namespace-URI view, goes
        // through getQName(String, String).
        if (m_qNameView == QNAME_VIEW_PREFIX &&
            getNamespacePrefix(nsUri) == null) {
            String prefix = decl.getPrefix();
            if (prefix == null || prefix.length() == 0)
                return name;
            else
                return new StringBuffer()
                                .append(prefix).append(":")
                                .append(name).toString();
        } else
            return getQName(nsUri, name);
    }

    /**
     * Get a QName form of QName.
     */
    public String getQName(QName qName)
    {
        return getQName(qName.getNamespaceURI(), qName.getLocalName());
    }

    /**
     * Gets a QName form.
     */
    public String getQName(String nsUri, String localName)
    {
        String prefix = getNamespacePrefix(nsUri);

        // The XML namespace always shows as "xml", overriding any registered prefix.
        if ("http://www.w3.org/XML/1998/namespace".equals(nsUri))
            prefix = "xml";

        if (m_qNameView == QNAME_VIEW_PREFIX && prefix != null) {
            if (localName != null) {
                // A registered empty prefix yields the bare local name, so prefix "p" and name
                // "Name" give "p:Name" while prefix "" gives "Name".
                return prefix.length() > 0
                            ? new StringBuffer().append(prefix).append(":")
                                .append(localName).toString()
                            : localName;
            } else {        // Type of QName is NCName.
                // A null local name is shown as "???", with the prefix when one is present.
                return prefix.length() > 0
                            ? new StringBuffer().append(prefix).append(":")
                                .append("???").toString()
                            : "???";
            }
        } else
            return QName.toString(nsUri, localName);
    }

    /**
     * Gets color information for display.
     */
    public Color getColor(XBRLDocument document)
    {
        // A null document gets the first colour, white.
        if (document == null)
            return COLOR_TABLE[0];

        // Document type 2 is an XML schema.
        if (document.getDocumentType() == 2) {
            return getColorBySchema((XMLSchema)document);
        } else {
            // A document that is not a schema takes the colour of its parent schema. With no
            // parent schema it takes the first colour.
            XMLSchema xsd = XWandUtils.getParentSchema(document);
            if (xsd != null)
                return getColorBySchema(xsd);
            else
                return COLOR_TABLE[0];
        }
    }

    private Color getColorBySchema(XMLSchema xsd)
    {
        // The colour is keyed on the same namespace value the loop in getColor compares.
        return getColor(xsd.getOwnerTaxonomySet(),
                        xsd.getTargetNamespaceOfIncludingSchema());
    }

    /**
     * Gets color information for display.
     */
    public Color getColor(TaxonomySet txSet, String nsUri)
    {
        if (nsUri == null)
            return COLOR_TABLE[0];

        XBRLDocumentList xsdList = XWandUtils.getAllSchemas(txSet);
        Set nsSet = new HashSet();
        int cnt = 0;
        int len = xsdList.size();

        for (int i = 0; i < len; i ++) {
            XMLSchema xsd = (XMLSchema)xsdList.get(i);
            String tmpNsUri = xsd.getTargetNamespaceOfIncludingSchema();

            // The colour index counts the distinct target namespaces seen before the first schema
            // of nsUri. For example, schemas in namespaces A, A, B, C give C the index 2. A ninth
            // distinct namespace wraps to index 0, the same white used for no match.
            if (nsUri.equals(tmpNsUri))
                return COLOR_TABLE[cnt % COLOR_TABLE.length];
            else if (!nsSet.contains(tmpNsUri)) {
                nsSet.add(tmpNsUri);
                cnt ++;
            }
        }

        // nsUri does not occur among the schemas of the taxonomy set.
        return COLOR_TABLE[0];
    }

    /**
     * Translates xlink:role values into Strings.
     *
     * @see #getLanguage
     * @see #getXLinkRoleViewType
     * @see #isUseGNL
     */
    public String getXLinkRoleString(TaxonomySet txSet, String role)
    {
        return XWandSwingUtils.getXLinkRoleString(
                                        txSet, role, getXLinkRoleViewType(),
                                        getLanguage(), isUseGNL(), false, null);
    }

    /**
     * Translates arcrole values into Strings.
     *
     * @see #getLanguage
     * @see #getXLinkRoleViewType
     * @see #isUseGNL
     */
    public String getArcroleString(TaxonomySet txSet, String arcRole)
    {
        return XWandSwingUtils.getArcroleString(
                                        txSet, arcRole, getXLinkRoleViewType(),
                                        getLanguage(), isUseGNL(), false, null);
    }

    /**
     * Sets to hide prohibited links.
     */
    public void setHideProhibitedLinks(boolean b)
    {
        m_hideProhibitedLinks = b;
    }

    /**
     * Whether or not prohibited links are hidden.
     */
    public boolean isHideProhibitedLinks()
    {
        return m_hideProhibitedLinks;
    }

    /**
     * Sets to use default labels.
     */
    public void setUseDefaultLabel(boolean b)
    {
        m_useDefaultLabel = b;
    }

    /**
     * Whether or not default labels are used.
     */
    public boolean isUseDefaultLabel()
    {
        return m_useDefaultLabel;
    }

    /**
     * Sets to sort role names of extended link elements.
     */
    public void setSortXLinkRoles(boolean b)
    {
        m_sortXLinkRoles = b;
    }

    /**
     * Whether or not sort role names of extended link elements.
     */
    public boolean isSortXLinkRoles()
    {
        return m_sortXLinkRoles;
    }

    /**
     * Sets to sort root presentation links.
     */
    public void setSortRootRelLinks(boolean b)
    {
        m_sortRootRelLinks = b;
    }

    /**
     * Whether or not sort root presentation links.
     */
    public boolean isSortRootRelLinks()
    {
        return m_sortRootRelLinks;
    }

    /**
     * Gets xlink:role value display type of linkbase reference
     *
     * @see #XLINK_ROLE_VIEW_ROLE
     * @see #XLINK_ROLE_VIEW_DEFINITION
     * @see #XLINK_ROLE_VIEW_ROLE_AND_DEFINITION
     * @see #XLINK_ROLE_VIEW_DEFINITION_AND_ROLE
     */
    public int getXLinkRoleViewType()
    {
        return xlinkRoleViewType;
    }

    /**
     * Sets xlink:role value display type of linkbase reference
     *
     * @see #XLINK_ROLE_VIEW_ROLE
     * @see #XLINK_ROLE_VIEW_DEFINITION
     * @see #XLINK_ROLE_VIEW_ROLE_AND_DEFINITION
     * @see #XLINK_ROLE_VIEW_DEFINITION_AND_ROLE
     */
    public void setXLinkRoleViewType(int xlinkRoleViewType)
    {
        this.xlinkRoleViewType = xlinkRoleViewType;
    }

    /**
     * Whether or not GNL is used.
     *
     * @see #setUseGNL(boolean)
     */
    public boolean isUseGNL()
    {
        return m_useGNL;
    }

    /**
     * Specifies whether or not GNL is used.
     *
     * @see #isUseGNL
     */
    public void setUseGNL(boolean b)
    {
        m_useGNL = b;
    }

    /**
     * Whether or not a specified label resource exists.
     */
    public boolean hasLabel(ElementDecl decl, String labelRole)
    {
        List labelRoleList = new ArrayList(1);
        labelRoleList.add(labelRole);
        // Only the configured language, link role and arcrole are checked. The default-label
        // fallback of getLabelStringInternal is not applied here.
        return getLabelLinkStringInternal(decl, getLanguage(), getXLinkRole(), getArcrole(), labelRoleList) != null;
    }

    //////////////////////////////////////////////////
    // Private methods

    /**
     * Gets the string of label.
     */
    private String getLabelStringInternal(ElementDecl decl, List labelRoleList)
    {
        return getLabelStringInternal(decl, getLanguage(), getXLinkRole(), getArcrole(), labelRoleList);
    }

    /**
     * Gets the string of label.
     */
    private String getLabelStringInternal(ElementDecl decl, String lang, String xlinkRole, String arcRole, List labelRoleList)
    {
        short v = getElementDeclView();
        String dispStr;

        // Any other view value, including one loaded from configuration, ends in the
        // RuntimeException below.
        if (v == ELEMENT_DECL_VIEW_QNAME)
            dispStr = getQName(decl);
        else if (v == ELEMENT_DECL_VIEW_NAME)
            dispStr = decl.getName();
        else if (v == ELEMENT_DECL_VIEW_ID)
            dispStr = decl.getId();
        else if (v == ELEMENT_DECL_VIEW_LABEL ||
                 v == ELEMENT_DECL_VIEW_QNAME_AND_LABEL ||
                 v == ELEMENT_DECL_VIEW_LABEL_AND_QNAME) {
            dispStr = getLabelLinkStringInternal(decl, lang, xlinkRole, arcRole, labelRoleList);

            // The fallback runs only when no label was found with the configured link role and
            // arcrole. It first retries the standard link role and concept-label arcrole with the
            // same roles.
            if (dispStr == null && m_useDefaultLabel) {
                dispStr = getLabelLinkStringInternal(decl,
                                                lang, "http://www.xbrl.org/2003/role/link",
                                                "http://www.xbrl.org/2003/arcrole/concept-label",
                                                labelRoleList);

                if (dispStr == null) {
                    // Works on a copy so the caller's list, which may be m_labelRoleList itself,
                    // is not changed. The standard label role is appended last, so it has the
                    // lowest priority.
                    List newLabelRoleList = new ArrayList(labelRoleList);

                    if (!newLabelRoleList.contains("http://www.xbrl.org/2003/role/label"))
                        newLabelRoleList.add("http://www.xbrl.org/2003/role/label");

                    dispStr = getLabelLinkStringInternal(decl,
                                            lang, "http://www.xbrl.org/2003/role/link",
                                            "http://www.xbrl.org/2003/arcrole/concept-label",
                                            newLabelRoleList);
                }
            }

            // For example, QName "p:Name" and label "Total" give "p:Name (Total)" or "Total
            // (p:Name)". When no label is found, every label-based view falls back to the QName
            // alone.
            if (dispStr != null) {
                if (v == ELEMENT_DECL_VIEW_QNAME_AND_LABEL) {
                    dispStr = new StringBuffer()
                                    .append(getQName(decl)).append(" (")
                                    .append(dispStr).append(")").toString();
                } else if (v == ELEMENT_DECL_VIEW_LABEL_AND_QNAME) {
                    dispStr = new StringBuffer()
                                    .append(dispStr).append(" (")
                                    .append(getQName(decl)).append(")").toString();
                }
            } else {
                dispStr = getQName(decl);
            }
        } else
            throw new RuntimeException("[FATAL ERROR] Unknown display string.");

        return dispStr;
    }

    /**
     * Gets the string of label link.
     */
    private String getLabelLinkStringInternal(
                            ElementDecl decl,
                            String lang, String xlinkRole, String arcRole, List labelRoleList)
    {
        LabelLink labelLink = decl.getOwnerXMLSchema().
                                    getOwnerTaxonomySet().
                                        getLabelLink();

        // With exactly one role, that role filters the query. With several, null is passed so
        // resources of every role come back, and the loop below picks among them.
        String labelRole = labelRoleList.size() == 1
                                ? (String)labelRoleList.get(0) : null;  // The value of labelRole may be null.
        LinkModelList list = labelLink.getResourceModels(
                                            decl,
                                            ResourceLink.FILTER_RESOLVING,
                                            xlinkRole,
                                            arcRole,
                                            labelRole,
                                            lang);

        if (list.size() == 0)
            return null;

        // A single match is returned as it is, without the language and role checks applied to
        // longer lists below.
        if (list.size() == 1) {
            ResourceLinkModel model = (ResourceLinkModel)list.get(0);
            return ((Label)model.getResource()).getLabelElementsAsString();
        }

        // Sorts list.
        ArrayList resourceList = new ArrayList(list.size());
        for (int i = 0, len = list.size(); i < len; i ++)
            resourceList.add(list.get(i));
        // A copy is sorted so the LinkModelList itself is left unchanged. m_priComparator is
        // transient and is rebuilt after deserialization, so this never runs with a missing
        // comparator.
        Collections.sort(resourceList, m_priComparator);

        // Searches for a label by roles in descending order of priority.
        for (int i = 0, len1 = labelRoleList.size(); i < len1; i ++) {
            String tmpRole = (String)labelRoleList.get(i);

            for (int j = 0, len2 = resourceList.size(); j < len2; j ++) {
                ResourceLinkModel model = (ResourceLinkModel)resourceList.get(j);
                Label label = (Label)model.getResource();

                // A null language accepts a label in any language.
                if (lang==null || lang.equals(label.getLanguage()))
                    if (XWandUtils.s_equals(model.getLinkInformation()
                                                    .getDestLocator()
                                                        .getRole(),
                                            tmpRole)) {
                        return label.getLabelElementsAsString();
                    }
            }
        }

        // Nothing matched any role in the list, or nothing matched the language.
        return null;
    }

    //////////////////////////////////////////////////
    // Configurable methods

    /**
     * Loads attributes from a map.
     *
     * @see com.belnonex.xml.xbrl.util.property.Configurable#loadProperties(ConfigProperties)
     */
    public void loadProperties(
            ConfigProperties map,
            boolean include_notepad_only)
    {
        // Any exception, such as an unparsable view type, is swallowed. Settings applied before
        // the failure stay, and the ones after it are skipped.
        try
        {
            // Only the sort, role view and GNL settings
            if (!include_notepad_only)
            {
                String tmp;

                tmp = map.getProperty(PROP_SORT_XLINK_ROLES);
                // Boolean.valueOf gives false for any text other than "true", ignoring case.
                if (tmp != null) setSortXLinkRoles(Boolean.valueOf(tmp));

                tmp = map.getProperty(PROP_SORT_ROOT_REL_LINKS);
                if (tmp != null) setSortRootRelLinks(Boolean.valueOf(tmp));

                tmp = map.getProperty(PROP_XLINK_ROLE_VIEW);
                // A non-numeric value throws NumberFormatException, which also skips the GNL
                // setting below.
                if (tmp != null) setXLinkRoleViewType(Integer.parseInt(tmp));

                setUseGNL(map.getPropertyAsBoolean(PROP_USE_GNL));
            }

            else // Otherwise include all propertys
            {
                String tmp;

                // Unlike the other string settings, the arcrole is set without a null check.
                setArcrole(map.getProperty(PROP_ARCROLE));

                tmp = map.getProperty(PROP_XLINK_ROLE);
                if (tmp != null) setXLinkRole(tmp);

                // An empty total role is ignored, and the current one is kept.
                tmp = map.getProperty(PROP_TOTAL_LABELROLE);
                if (tmp != null && tmp.length() > 0)
                    setTotalLabelRole(tmp);

                // Arrays.asList is fixed-size. The copy lets the stored role list, which is handed
                // out by getLabelRoleList, be modified later.
                String[] array = map.getPropertyAsStringArray(PROP_LABELROLE_LIST);
                // An empty array keeps the current roles, matching saveProperties, which writes no
                // empty list.
                if (array != null && array.length > 0)
                    setLabelRoleList(new ArrayList(Arrays.asList(array)));

                tmp = map.getProperty(PROP_LANGUAGE);
                if (tmp != null) setLanguage(tmp);

                setElementDeclView(
                    map.getPropertyAsShort(PROP_ELEMENT_DECL_VIEW));
                setQNameView(
                    map.getPropertyAsShort(PROP_QNAME_VIEW));

                setHideProhibitedLinks(
                    map.getPropertyAsBoolean(PROP_HIDE_PROHIBITED));
                setUseDefaultLabel(
                    map.getPropertyAsBoolean(PROP_USE_DEFAULT_LABEL));

                setSortXLinkRoles(
                    map.getPropertyAsBoolean(PROP_SORT_XLINK_ROLES));
                setSortRootRelLinks(
                    map.getPropertyAsBoolean(PROP_SORT_ROOT_REL_LINKS));

                tmp = map.getProperty(PROP_XLINK_ROLE_VIEW);
                if (tmp != null)
                    setXLinkRoleViewType(Integer.parseInt(tmp));

                setUseGNL(map.getPropertyAsBoolean(PROP_USE_GNL));
            }
        }
        catch(Exception ignore){}
    }

    /**
     * Gets attributes as a map.
     *
     * @see com.belnonex.xml.xbrl.util.property.Configurable#saveProperties(ConfigProperties)
     */
    public void saveProperties(
            ConfigProperties map,
            boolean include_notepad_only)
    {
            // Without the notepad flag, only the four settings that loadProperties reads in that
            // mode are written.
            if (!include_notepad_only)
            {
                map.setProperty(PROP_SORT_XLINK_ROLES, isSortXLinkRoles());
                map.setProperty(PROP_SORT_ROOT_REL_LINKS, isSortRootRelLinks());
                map.setProperty(PROP_XLINK_ROLE_VIEW, getXLinkRoleViewType());
                map.setProperty(PROP_USE_GNL, isUseGNL());
            }
            else
            {
                map.setProperty(PROP_ARCROLE, getArcrole());
                map.setProperty(PROP_ELEMENT_DECL_VIEW, getElementDeclView());
                map.setProperty(PROP_LANGUAGE, getLanguage());
                map.setProperty(PROP_QNAME_VIEW, getQNameView());
                map.setProperty(PROP_XLINK_ROLE, getXLinkRole());
                map.setProperty(PROP_TOTAL_LABELROLE, getTotalLabelRole());

                map.setProperty(PROP_HIDE_PROHIBITED, isHideProhibitedLinks());
                map.setProperty(PROP_USE_DEFAULT_LABEL, isUseDefaultLabel());

                map.setProperty(PROP_SORT_XLINK_ROLES, isSortXLinkRoles());
                map.setProperty(PROP_SORT_ROOT_REL_LINKS, isSortRootRelLinks());
                map.setProperty(PROP_XLINK_ROLE_VIEW, getXLinkRoleViewType());
                map.setProperty(PROP_USE_GNL, isUseGNL());

                // An empty or null role list is not written. On load, the current list is then
                // kept.
                List list = getLabelRoleList();
                if ((list != null) && !list.isEmpty())
                    map.setProperty(PROP_LABELROLE_LIST,
                        (String[])list.toArray(new String[list.size()]));
            }
    }

    /**
     * Loads all attributes from a map.
     */
    public void loadProperties(ConfigProperties map)
    {
        // The single-argument forms always use the full set of settings.
        loadProperties(map, true);
    }

    /**
     * Gets all attributes as a map.
     */
    public void saveProperties(ConfigProperties map)
    {
        saveProperties(map, true);
    }

    //////////////////////////////////////////////////
    // Methods for Serializable

    /**
     * Reads attributes of this object.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Reads attributes specified in ObjectStreamClass.
        in.defaultReadObject();

        // Sets default for transient variables.
        m_priComparator = new LinkModelComparator();
    }
}
