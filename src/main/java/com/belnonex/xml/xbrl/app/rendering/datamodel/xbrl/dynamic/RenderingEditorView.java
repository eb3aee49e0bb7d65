package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.xml.XMLConstants;

/**
 * A set of settings that are used to create the display string of a element declaration.
 */
public class RenderingEditorView {

	/**
	 * View modes for element declaration.
	 * "QName".
	 */
	public static final short ELEMENT_DECL_VIEW_QNAME	= 1;
	/**
	 * View modes for element declaration.
	 * "Name".
	 */
	public static final short ELEMENT_DECL_VIEW_NAME	= 2;
	/**
	 * View modes for element declaration.
	 * "ID" of XML element declaration.
	 */
	public static final short ELEMENT_DECL_VIEW_ID	= 3;
	/**
	 * View modes for element declaration.
	 * View as label, if the label cannot be obtained,
	 * view as namespace prefix plus name.
	 */
	public static final short ELEMENT_DECL_VIEW_LABEL = 4;

	/*
	 * View modes for QName.
	 */
	public static final short QNAME_VIEW_NS_URI = 1;
	public static final short QNAME_VIEW_PREFIX = 2;

	/**
	 * Default label roles, searched in this order.
	 */
	private static final String[] LABEL_ROLES =
	{
		"http://www.xbrl.org/2003/role/label"					,
		"http://www.xbrl.org/2003/role/label"					,
		"http://www.xbrl.org/2003/role/terseLabel"				,
		"http://www.xbrl.org/2003/role/verboseLabel"			,
		"http://www.xbrl.org/2003/role/positiveLabel"			,
		"http://www.xbrl.org/2003/role/positiveTerseLabel"		,
		"http://www.xbrl.org/2003/role/positiveVerboseLabel"	,
		"http://www.xbrl.org/2003/role/negativeLabel"			,
		"http://www.xbrl.org/2003/role/negativeTerseLabel"		,
		"http://www.xbrl.org/2003/role/negativeVerboseLabel"	,
		"http://www.xbrl.org/2003/role/zeroLabel"				,
		"http://www.xbrl.org/2003/role/zeroTerseLabel"			,
		"http://www.xbrl.org/2003/role/zeroVerboseLabel"		,
		"http://www.xbrl.org/2003/role/totalLabel"				,
		"http://www.xbrl.org/2003/role/periodStartLabel"		,
		"http://www.xbrl.org/2003/role/periodEndLabel"			,
		"http://www.xbrl.org/2003/role/documentation"			,
		"http://www.xbrl.org/2003/role/definitionGuidance"		,
		"http://www.xbrl.org/2003/role/disclosureGuidance"		,
		"http://www.xbrl.org/2003/role/presentationGuidance"	,
		"http://www.xbrl.org/2003/role/measurementGuidance"		,
		"http://www.xbrl.org/2003/role/commentaryGuidance"		,
		"http://www.xbrl.org/2003/role/exampleGuidance"
	};

	/**
	 * A IETF language tag.
	 * @see java.util.Locale
	 */
	private String m_lang;

	/**
	 * The view mode for element declaration.
	 */
	private short m_elemDeclView;

	/**
	 * The view mode for QName.
	 */
	private short m_qNameView;

	/**
	 * A role that is associated with the link of the label.
	 */
	private String m_linkRole;

	/**
	 * A role that is associated with the arc of the label.
	 */
	private String m_arcRole;

	/**
	 * A role list that is associated with the resource of the label.
	 */
	private List m_labelRoleList;

	/**
	 * The priority of a role list that is associated with the resource of a total label.
	 */
	private List m_totalLabelRoleList;

	/**
	 * The default role that is associated with the resource of a total label.
	 */
	private String m_totalLabelRole;

	/**
	 * Not read by any method of this class; only stored and returned.
	 */
	private boolean m_hideProhibitedLinks;

	/**
	 * When set, label lookup falls back to the standard link role and concept-label arcrole if the
	 * configured roles find nothing.
	 */
	private boolean m_useDefaultLabel;

	/**
	 * Not read by any method of this class; only stored and returned.
	 */
	private boolean m_sortXLinkRoles;

	/**
	 * A set of namespace prefixes.
	 */
	private Hashtable m_prefixMap;

	/**
	 * The comparator that is used to sort XLink relationships.
	 */
	private Comparator m_priComparator;

	/**
	 * Constructs the rendering editor view.
	 */
	public RenderingEditorView() {
		// Only the language code, such as "en", with no region. Labels are matched with
		// String.equals, so a label tagged "en-US" does not match "en".
		m_lang = java.util.Locale.getDefault().getLanguage();
		m_elemDeclView = ELEMENT_DECL_VIEW_LABEL;
		m_qNameView = QNAME_VIEW_PREFIX;

		m_linkRole = "http://www.xbrl.org/2003/role/link";
		m_arcRole  = "http://www.xbrl.org/2003/arcrole/concept-label";

		// Copied into a mutable list so callers can edit the priority list without touching
		// LABEL_ROLES.
		m_labelRoleList = new ArrayList();
		for ( int i = 0; i < LABEL_ROLES.length; i++ ) {
			m_labelRoleList.add(LABEL_ROLES[i]);
		}

		m_totalLabelRole = "http://www.xbrl.org/2003/role/totalLabel";
		// Total role first, then every label role: 1 + 23 = 24 entries by default. The total role
		// thus appears again later, from LABEL_ROLES.
		m_totalLabelRoleList = new ArrayList(1);
		m_totalLabelRoleList.add(m_totalLabelRole);
		m_totalLabelRoleList.addAll(m_labelRoleList);

		m_prefixMap = new Hashtable();

		m_hideProhibitedLinks = false;

		m_useDefaultLabel = false;

		m_sortXLinkRoles = false;

		m_priComparator = new LinkModelComparator();
	}

	/**
	 * Sets the language of the label.
	 * @param lang the language. Ex. kr, en-US.
	 */
	public void setLanguage(String lang) {
		m_lang = lang;
	}

	/**
	 * Returns the language of the label.
	 */
	public String getLanguage() {
		return m_lang;
	}

	/**
	 * Sets the element view mode.
	 * @param elemDeclView the element view mode.
	 * @see #ELEMENT_DECL_VIEW_LABEL
	 * @see #ELEMENT_DECL_VIEW_NAME
	 * @see #ELEMENT_DECL_VIEW_QNAME
	 * @see #ELEMENT_DECL_VIEW_ID
	 */
	public void setElementDeclView(short elemDeclView) {
		m_elemDeclView = elemDeclView;
	}

	/**
	 * Returns the element view mode
	 * @see #ELEMENT_DECL_VIEW_LABEL
	 * @see #ELEMENT_DECL_VIEW_NAME
	 * @see #ELEMENT_DECL_VIEW_QNAME
	 * @see #ELEMENT_DECL_VIEW_ID
	 */
	public short getElementDeclView() {
		return m_elemDeclView;
	}

	/**
	 * Sets the QName view mode.
	 * @param qNameView the view mode for QName.
	 * @see #QNAME_VIEW_PREFIX
	 * @see #QNAME_VIEW_NS_URI
	 */
	public void setQNameView(short qNameView) {
		m_qNameView = qNameView;
	}

	/**
	 * Returns the QName view mode.
	 * @see #QNAME_VIEW_PREFIX
	 * @see #QNAME_VIEW_NS_URI
	 */
	public short getQNameView() {
		return m_qNameView;
	}

	/**
	 * Sets the XLink role for label links.
	 * The default value is "http://www.xbrl.org/2003/role/link".
	 * @param linkRole the XLink role for label links.
	 */
	public void setXLinkRole(String linkRole) {
		m_linkRole = linkRole;
	}

	/**
	 * Returns the XLink role for label links.
	 */
	public String getXLinkRole() {
		return m_linkRole;
	}

	/**
	 * Sets the XLink arcrole for label arcs.
	 * The default value is "http://www.xbrl.org/2003/arcrole/concept-label".
	 * @param arcRole the XLink arcrole for label arcs.
	 */
	public void setArcrole(String arcRole) {
		m_arcRole = arcRole;
	}

	/**
	 * Returns the XLink arcrole for label arcs.
	 */
	public String getArcrole() {
		return m_arcRole;
	}

	/**
	 * Returns a label string of the element declaration. This method is equivalent to
	 * <code>getLabelStringInternal(decl, getLabelRoleList())</code>.
	 * @param decl the element declaration specified to get its label.
	 * @see #getLabelStringInternal(ElementDecl,java.util.List)
	 */
	public String getLabelString(ElementDecl decl) {
		return getLabelStringInternal(decl, getLabelRoleList());
	}

	/**
	 * Returns a label string of the element declaration for a single label role.
	 * @param decl the element declaration specified to get its label.
	 * @param role the label role.
	 */
	public String getLabelString(ElementDecl decl, String role) {
		List roleList = new ArrayList(1);
		roleList.add(role);
		return getLabelStringInternal(decl, roleList);
	}

	/**
	 * Returns a total label string of the element declaration. This method is equivalent to
	 * <code>getLabelStringInternal(decl, m_totalLabelRoleList)</code>.
	 */
	public String getTotalLabelString(ElementDecl decl) {
		return getLabelStringInternal(decl, m_totalLabelRoleList);
	}

	/**
	 * Returns a priority list of roles for labels.
	 */
	public List getLabelRoleList() {
		// This is the live list. Edits change getLabelString at once, but the total-label list
		// keeps its own copy of the entries until setLabelRoleList or setTotalLabelRole rebuilds
		// it.
		return m_labelRoleList;
	}

	/**
	 * Sets a priority list of roles for labels. The default list is <br>
	 * http://www.xbrl.org/2003/role/label <br>
	 * http://www.xbrl.org/2003/role/label <br>
	 * http://www.xbrl.org/2003/role/terseLabel <br>
	 * http://www.xbrl.org/2003/role/verboseLabel <br>
	 * http://www.xbrl.org/2003/role/positiveLabel <br>
	 * http://www.xbrl.org/2003/role/positiveTerseLabel <br>
	 * http://www.xbrl.org/2003/role/positiveVerboseLabel <br>
	 * http://www.xbrl.org/2003/role/negativeLabel <br>
	 * http://www.xbrl.org/2003/role/negativeTerseLabel <br>
	 * http://www.xbrl.org/2003/role/negativeVerboseLabel <br>
	 * http://www.xbrl.org/2003/role/zeroLabel <br>
	 * http://www.xbrl.org/2003/role/zeroTerseLabel <br>
	 * http://www.xbrl.org/2003/role/zeroVerboseLabel <br>
	 * http://www.xbrl.org/2003/role/totalLabel <br>
	 * http://www.xbrl.org/2003/role/periodStartLabel <br>
	 * http://www.xbrl.org/2003/role/periodEndLabel <br>
	 * http://www.xbrl.org/2003/role/documentation <br>
	 * http://www.xbrl.org/2003/role/definitionGuidance <br>
	 * http://www.xbrl.org/2003/role/disclosureGuidance <br>
	 * http://www.xbrl.org/2003/role/presentationGuidance <br>
	 * http://www.xbrl.org/2003/role/measurementGuidance <br>
	 * http://www.xbrl.org/2003/role/commentaryGuidance <br>
	 * http://www.xbrl.org/2003/role/exampleGuidance <br>
	 * @param labelRoleList a priority list of roles. Roles are searched in list order <br>
	 *	and the label of the first matching role is obtained.
	 */
	public void setLabelRoleList(List labelRoleList) {
		// Stored by reference, not copied.
		m_labelRoleList = labelRoleList;
		// Rebuilds the total-label list from the new roles. Without this, getTotalLabelString
		// would keep searching the old ones.
		setTotalLabelRole(getTotalLabelRole());
	}

	/**
	 * Returns a role for total labels.
	 */
	public String getTotalLabelRole() {
		return m_totalLabelRole;
	}

	/**
	 * Sets a role for total labels. The default role is http://www.xbrl.org/2003/role/totalLabel.
	 * This role is searched first, followed by the roles of the label role list.
	 * @param totalLabelRole a priority role for total labels.
	 */
	public void setTotalLabelRole(String totalLabelRole) {
		m_totalLabelRole = totalLabelRole;
		// Refilled in place. Keep the total role first so it wins over every role of the label
		// list.
		m_totalLabelRoleList.clear();
		m_totalLabelRoleList.add(m_totalLabelRole);
		m_totalLabelRoleList.addAll(m_labelRoleList);
	}

	/**
	 * Puts a Namespace URI and the corresponding prefix in a prefix table.
	 * @param uri a Namespace URI
	 * @param prefix the corresponding value of <i>uri</i>
	 */
	public void putNamespacePrefix(String uri, String prefix) {
		// Hashtable throws NullPointerException on a null uri or prefix.
		m_prefixMap.put(uri, prefix);
	}

	/**
	 * Iterates the Namespace URIs that a prefix table contains.
	 * @return an enumeration of String objects.
	 */
	public Enumeration getNamespaceURIs() {
		return m_prefixMap.keys();
	}

	/**
	 * Returns the corresponding prefix that a prefix table contains.
	 * @param uri a Namespace URI
	 * @return the corresponding prefix for <i>uri</i>. null if not found.
	 */
	public String getNamespacePrefix(String uri) {
		// Guard needed because Hashtable.get throws on a null key.
		if ( uri == null )
			return null;
		return (String)m_prefixMap.get(uri);
	}

	/**
	 * Removes the corresponding prefix of a specified Namespace URI from a table.
	 * @param uri the Namespace URI whose corresponding prefix is removed from a table
	 */
	public boolean removeNamespacePrefix(String uri) {
		if ( uri == null )
			return false;
		return m_prefixMap.remove(uri) != null;
	}

	/**
	 * Removes all the Namespace URIs and its corresponding prefixes from a prefix table.
	 */
	public void clearNamespacePrefixes() {
		m_prefixMap.clear();
	}

	/**
	 * Returns the QName view string that is associated with the specified QName.
	 * @return the prefixed name if the view mode of QName is QNAME_VIEW_PREFIX and a <br>
	 * 	prefix is registered for the namespace of qname; "???" stands for a missing <br>
	 *	local name. Otherwise the string form of qname.
	 */
	public String getQName(QName qname) {
		// qname must not be null.
		String uri = qname.getNamespaceURI();
		String name = qname.getLocalName();
		String prefix = getNamespacePrefix(uri);
		// The XML namespace always shows as "xml", overriding any prefix registered for it.
		if ( XMLConstants.XML_NS_URI.equals(uri) )
			prefix = "xml";
		if ( m_qNameView == QNAME_VIEW_PREFIX && prefix != null ){
			if ( name != null ){
				// An empty registered prefix shows the bare name: prefix "ex" with name "Assets"
				// gives "ex:Assets", prefix "" gives "Assets".
				return (prefix.length() > 0 ? prefix + ":" + name : name);
			}else{
				return (prefix.length() > 0 ? prefix + ":???" : "???");
			}
		}else{
			// Also reached in prefix mode when no prefix is registered for the namespace.
			return qname.toString();
		}
	}

	/**
	 * Sets the <hideprohibitedlinks> flag. The initial value is false.
	 */
	public void setHideProhibitedLinks(boolean hideProhibitedLinks) {
		m_hideProhibitedLinks = hideProhibitedLinks;
	}

	/**
	 * Returns the <hideprohibitedlinks> flag.
	 */
	public boolean isHideProhibitedLinks() {
		return m_hideProhibitedLinks;
	}

	/**
	 * Sets the <usedefaultlabel> flag. The initial value is false.
	 */
	public void setUseDefaultLabel(boolean useDefaultLabel) {
		m_useDefaultLabel = useDefaultLabel;
	}

	/**
	 * Returns the <usedefaultlabel> flag.
	 */
	public boolean isUseDefaultLabel() {
		return m_useDefaultLabel;
	}

	/**
	 * Sets the <sortxlinkroles> flag. The initial value is false.
	 */
	public void setSortXLinkRoles(boolean sortXLinkRoles) {
		m_sortXLinkRoles = sortXLinkRoles;
	}

	/**
	 * Returns the <sortxlinkroles> flag.
	 */
	public boolean isSortXLinkRoles() {
		return m_sortXLinkRoles;
	}

	/**
	 * Indicates the existence of a label.
	 * @return true if the label exists in the specified conditions.
	 * @see #getLabelStringInternal(ElementDecl,java.util.List)
	 */
	public boolean hasLabel(ElementDecl decl, String role) {
		// Uses only the configured link role and arcrole, with no default-label fallback, so this
		// can be false where getLabelString still finds a label.
		List roleList = new ArrayList(1);
		roleList.add(role);
		return null != getLabelLinkStringInternal(decl, getLanguage(), getXLinkRole(), getArcrole(), roleList);
	}

	/**
	 * Returns a label string of the element declaration. This method is equivalent to
	 * <code>getLabelStringInternal(decl, getLanguage(), getXLinkRole(), getArcrole(), roleList)</code>.
	 * @param decl the element declaration specified to get its label.
	 * @param roleList if this list has two or more roles, labels are searched in the order of list items.
	 * @see #getLanguage()
	 * @see #getXLinkRole()
	 * @see #getArcrole()
	 */
	private String getLabelStringInternal(ElementDecl decl, List roleList) {
		return getLabelStringInternal(decl, getLanguage(), getXLinkRole(), getArcrole(), roleList);
	}

	/**
	 * Returns the display string of the element declaration according to the element view mode.
	 * @param decl the element declaration specified to get its label.
	 * @param language an IETF language tag. null matches labels of any language.
	 * @param linkRole the link role for labels.
	 * @param arcrole the arcrole for labels.
	 * @param roleList a list of the resource role. If this list has two or more roles, <br>
	 *  labels are searched in the list order.
	 * @return in label view mode, the QName view string if a label is not found in the specified conditions.
	 * @see #getLabelStringInternal(ElementDecl,java.util.List)
	 * @see #getLanguage()
	 * @see #getXLinkRole()
	 * @see #getArcrole()
	 */
	private String getLabelStringInternal(ElementDecl decl, String language, String linkRole, String arcrole, List roleList) {
		// Computed before the mode check, so decl needs an owner schema in every view mode, ID and
		// NAME included.
		String uri = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String labelString;
		short elemDeclView = getElementDeclView();
		if ( elemDeclView == ELEMENT_DECL_VIEW_ID )
			return decl.getId();
		else if ( elemDeclView == ELEMENT_DECL_VIEW_QNAME )
			return getQName(new QName(uri, decl.getName()));
		else if ( elemDeclView == ELEMENT_DECL_VIEW_NAME )
			return decl.getName();
		else if ( elemDeclView == ELEMENT_DECL_VIEW_LABEL ){
			// label string
			labelString = getLabelLinkStringInternal(decl, language, linkRole, arcrole, roleList);
			// Fallback order: the configured roles, then the standard link role and arcrole with
			// the same role list, then those again with the standard label role appended.
			if ( labelString == null && m_useDefaultLabel ) {
				labelString = getLabelLinkStringInternal(decl, language, "http://www.xbrl.org/2003/role/link",  "http://www.xbrl.org/2003/arcrole/concept-label", roleList);
				if (labelString == null) {
					// retry with the standard label role added
					List roleList_ = new ArrayList(roleList);
					if (!roleList_.contains("http://www.xbrl.org/2003/role/label"))
						roleList_.add("http://www.xbrl.org/2003/role/label");
					labelString = getLabelLinkStringInternal(decl, language, "http://www.xbrl.org/2003/role/link",  "http://www.xbrl.org/2003/arcrole/concept-label", roleList_);
				}
			}
			if ( labelString != null ){
				return labelString;
			}else{
				// Label mode never returns null; with no label the QName string is shown.
				return getQName(new QName(uri, decl.getName()));
			}
		}else
			throw new RuntimeException("[FATAL ERROR] Unknown display string.");
	}

	/**
	 * Returns a label string of the element declaration. If no label meets
	 * the conditions, this method returns null.
	 * @param decl the element declaration specified to get its label.
	 * @param language an IETF language tag. null matches labels of any language.
	 * @param linkRole the link role for labels.
	 * @param arcrole the arcrole for labels.
	 * @param roleList a list of the resource role. If this list has two or more roles, <br>
	 *  labels are searched in the list order.
	 * @return null if a label is not found in the specified conditions.
	 * @see #getLabelString(ElementDecl)
	 */
	private String getLabelLinkStringInternal(ElementDecl decl, String language, String linkRole, String arcrole, List roleList) {

		LinkModelList linkModelList = decl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink()
			.getResourceModels(decl, ResourceLink.FILTER_RESOLVING, linkRole, arcrole);
		// Copied before sorting so the list held by the taxonomy set is not reordered.
		List tmpList = new ArrayList(linkModelList.size());
		for ( int i = 0, n = linkModelList.size(); i < n; i++ )
			tmpList.add(linkModelList.get(i));
		// This order decides which label wins when several have the same role and language.
		Collections.sort(tmpList, m_priComparator);

		// Roles are the outer loop, so role priority beats link order: a label with an earlier
		// role wins even if it sorts later.
		for ( int j = 0, m = roleList.size(); j < m; j++ ){
			String labelRole = (String)roleList.get(j);
			for ( int i = 0; i < tmpList.size(); i++ ){
				ResourceLinkModel linkModel = (ResourceLinkModel)tmpList.get(i);
				Label label = (Label)linkModel.getResource();
				// A null language matches labels of any language; otherwise the tag must match
				// exactly.
				if ( (language == null || language.equals(label.getLanguage()))
					&& XWandUtils.s_equals(linkModel.getLinkInformation().getDestLocator().getRole(), labelRole) )
				{
					// The first match is returned and no further labels are examined.
					return label.getLabelElementsAsString();
				}
			}
		}
		return null;
	}

}
