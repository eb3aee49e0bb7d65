/*
 * Models the shared part of a role type or arcrole type: an ordered list of definitions, an
 * ordered list of usedOn entries, a name, an id and the owning schema. The insert methods either
 * append an item or move it in front of a given basis item, and usedOn insertion rejects a second
 * entry with the same value. Public usedOn removal first runs checkRemoveUsedOn, which scans the
 * linkbase objects that use this role and throws if any of them still depends on the entry. setId
 * validates and may normalize the id through the schema's validator, then passes it to the
 * subclass hook checkId before storing it.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.helper.RoleInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.DefinitionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.UsedOnInt;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The abstract class for <roleType>, <arcroleType>.
 *
 */
public abstract class AbstractRoleTypeImpl implements AbstractRoleTypeInt, Serializable
{
	private static final long serialVersionUID = -710036665220545948L;
	/**
	 * Definitions are kept in order, and getDefinition and s_equals look only at the first entry.
	 */
	private final DefinitionListImpl m_definitionList;
	private final UsedOnListImpl usedOnList;
	/**
	 * Holds ROLETYPE_ROLE or ROLETYPE_ARCROLE as passed by the subclass; s_equals treats objects
	 * of different kinds as unequal.
	 */
	private final short roleTypeType;
	private       String id;
	private       String name;
	private final XMLSchema m_schema;
	/**
	 * Only stored and returned by setOrgOwnerXMLSchema and getOrgOwnerXMLSchema; nothing else in
	 * this class reads it.
	 */
	private String m_orgXsSysId;
	private final boolean isBuiltin;

	public final static short ROLETYPE_ROLE    = 0;
	public final static short ROLETYPE_ARCROLE = 1;

	/**
	 * The name is left null here, and while it is null checkRemoveUsedOn returns without checking
	 * anything.
	 */
	protected AbstractRoleTypeImpl(
			XMLSchema schema,
			short roleTypeType,
			boolean isBuiltin) {
		super();
		this.m_schema = schema;

		m_definitionList = new DefinitionListImpl();
		// The usedOn list is given this object as its owner.
		usedOnList = new UsedOnListImpl(this);

		this.roleTypeType = roleTypeType;
		this.id = null;
		this.isBuiltin = isBuiltin;
	}
	/**
	 * Returns the first definition, or null when the list is empty.
	 */
	public final Definition getDefinition() {
		if (m_definitionList.size() > 0) {
			return m_definitionList.get(0);
		} else {
			return null;
		}
	}
	/**
	 * Replaces all definitions with the given one; passing null just clears the list.
	 */
	public final void setDefinition(Definition definition) {
		m_definitionList.clear();
		if (definition != null) {
			m_definitionList.add(definition);
		}
	}
	public final void addDefinition(Definition definition) {
		insertDefinition(definition, null);
	}
	/**
	 * Appends when basis is null, or else places the definition just before basis, moving it if it
	 * is already present. For example, with [A,B,C], inserting C before A removes C to give [A,B],
	 * finds A at index 0 and yields [C,A,B].
	 */
	public final void insertDefinition(Definition definition, Definition basis) {
		// null チェック
		if (definition == null) {
			throw new NullPointerException();
		}
		// The basis is checked before anything is removed, so a failed call leaves the list
		// unchanged.
		if (basis != null && !m_definitionList.contains(basis)) {
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}
		if (m_definitionList.contains(definition)) {
			if (definition == basis) {
				// 挿入先が自分自身。移動無し。
				return;
			}
			removeDefinition(definition);
		}
		// The index is taken after any removal, so it points into the shortened list.
		int insertBefore = basis == null ?
				                 m_definitionList.size() :
					             m_definitionList.indexOf(basis);
		m_definitionList.add(insertBefore, definition);
	}
	public final DefinitionList getDefinitions() {
		return m_definitionList;
	}
	/**
	 * A null argument returns false without touching the list.
	 */
	public final boolean removeDefinition(Definition definition) {
		if (definition == null) {
			return false;
		}
		return m_definitionList.remove(definition);
	}
	/**
	 * Unlike insertDefinition, this appends a new DefinitionImpl without checking for an equal
	 * entry; a null string is ignored.
	 */
	public final void addDefinition(String definition) {
		if (definition != null) {
			m_definitionList.add(new DefinitionImpl(definition));
		}
	}
	public final void addUsedOn(UsedOn usedOn) {
		insertUsedOn(usedOn, null);
	}
	/**
	 * The duplicate scan skips the very same instance, so an entry already in the list can still
	 * be moved; a different instance with the same value throws.
	 */
	public final void insertUsedOn(UsedOn usedOn, UsedOn basis) {
		// null チェック
		if (usedOn == null) {
			throw new NullPointerException();
		}
		// 同一の「値」を持つusedOn要素は許容されない。
		int size = usedOnList.size();
		for (int i = 0; i < size; i++) {
			UsedOn u = usedOnList.get(i);
			if (u != usedOn && u.s_equals(usedOn)) {
				// 同一の「値」を持つusedOn要素です。
				// xml-content:{0}
				// xml-node:{1}, {2}
				String[] info = { usedOn.getValue() };
				Object[] nodes = { usedOn, u };
				throw new XBRLDataException(XBRLDataException.ERROR_SAME_USED_ON_ALREADY_DEFINED, info, nodes);
			}
		}
		if (basis != null && !usedOnList.contains(basis)) {
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}
		if (usedOnList.contains(usedOn)) {
			if (usedOn == basis) {
				// 挿入先が自分自身。移動無し。
				return;
			}
			// Passing false skips the in-use check, because the entry is put back into the list
			// straight away.
			removeUsedOn(usedOn, false);
		}
		int insertBefore = basis == null ?
				           usedOnList.size() :
				           usedOnList.indexOf(basis);
		usedOnList.add(insertBefore, usedOn);
	}
	public final UsedOnList getUsedOns() {
		return usedOnList;
	}
	/**
	 * Runs checkRemoveUsedOn first, which throws XBRLDataException if the entry is still in use.
	 */
	public final boolean removeUsedOn(UsedOn usedOn) {
		return removeUsedOn(usedOn, true);
	}
	protected final boolean removeUsedOn(UsedOn usedOn, boolean checkRemoval) {
		if (usedOn == null) {
			return false;
		}
		if (checkRemoval) {
			checkRemoveUsedOn(usedOn);	
		}
		return usedOnList.remove(usedOn);
	}
	/**
	 * Sorts the usedOn local name into a link kind (1 to 6), an arc kind (1 to 6) or a locator
	 * kind (4 to 6 for label, reference and footnote). The else-if chain sets at most one of the
	 * three. Then, for each RoleInfo that contains this role name, it throws on the first listed
	 * object whose type code matches.
	 */
	public void checkRemoveUsedOn(UsedOn usedOn) {
		if (this.getName() == null ||
				!XBRLStringManager.isXbrlStdNsURI(usedOn.getNamespaceURI())) {
			// 対象ロール未定
			// または、標準のXBRL要素以外
			return;
		}
		String localName = usedOn.getLocalName();
		short linkType  = 0;
		short arcType   = 0;
		short locType   = 0;
		// The codes are compared with getLinkType, getArcType and getLocatorType; for example,
		// "calculationArc" sets arcType 2 and matches only an Arc whose getArcType() is 2.
		if (XBRLStringManager.isLocalNamePresentationLink(localName)) {
			linkType = 1;
		} else if (XBRLStringManager.isLocalNameCalculationLink(localName)) {
			linkType = 2;
		} else if (XBRLStringManager.isLocalNameDefinitionLink(localName)) {
			linkType = 3;
		} else if (XBRLStringManager.isLocalNameLabelLink(localName)) {
			linkType = 4;
		} else if (XBRLStringManager.isLocalNameReferenceLink(localName)) {
			linkType = 5;
		} else if (XBRLStringManager.isLocalNameFootnoteLink(localName)) {
			linkType = 6;
		} else if ("presentationArc".equals(localName)) {
			arcType = 1;
		} else if ("calculationArc".equals(localName)) {
			arcType = 2;
		} else if ("definitionArc".equals(localName)) {
			arcType = 3;
		} else if ("labelArc".equals(localName)) {
			arcType = 4;
		} else if ("referenceArc".equals(localName)) {
			arcType = 5;
		} else if ("footnoteArc".equals(localName)) {
			arcType = 6;
		} else if ("label".equals(localName)) {
			locType = 4;
		} else if ("reference".equals(localName)) {
			locType = 5;
		} else if ("footnote".equals(localName)) {
			locType = 6;
		}
		// A name outside these lists, such as "loc", leaves all three codes at 0, so no scan runs
		// and removal is allowed.
		if (linkType != 0 || arcType != 0 || locType != 0) {
			RoleInfo[] roleInfos = RoleExtractor.getRoleInfos(getOwnerXMLSchema().getOwnerTaxonomySet());
			for (int roleCnt = 0; roleCnt < roleInfos.length; roleCnt++) {
				if (roleInfos[roleCnt].containsRole(this.getName())) {
					XBRLDocument targetLB = roleInfos[roleCnt].getTargetDocument();
					List dataModelObjectList = roleInfos[roleCnt].getModelObjectList(this);
					int numObjs = dataModelObjectList.size();
					for (int i = 0; i < numObjs; i++) {
						Object o = dataModelObjectList.get(i);
						// Because only one code is non-zero, at most one of the checks below can
						// match a given object.
						if (linkType != 0) {
							if (o instanceof XLinkDecl &&
									((XLinkDeclInt)o).getLinkType() == linkType) {
								// このロール({0})は、登録されているリンクロールがデータモデル内で使用中のため削除できません。
								// <roleType>:{1}
								// ドキュメント:{2}
								// 参照ノード:{3}
								reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(
										this.getName(),
										(RoleType)this,
										targetLB,
										o);
							}
						} else if (arcType != 0) {
							if (o instanceof Arc &&
									(((Arc)o).getArcType() == arcType)) {
								// このアークロール({0})は、登録されているアークがデータモデル内で使用中のため削除できません。
								// <arcroleType>:{1}
								// ドキュメント:{2}
								// 参照ノード:{3}
								reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(
										this.getName(),
										(ArcroleType)this,
										targetLB,
										o);
							}
						}
						// Locator codes start at 4, so they line up with the label, reference and
						// footnote link codes.
						if (locType != 0) {
							if (o instanceof Locator &&
									(((Locator)o).getLocatorType() == locType)) {
								// このロール({0})は、登録されているロケータがデータモデル内で使用中のため削除できません。
								// <roleType>:{1}
								// ドキュメント:{2}
								// 参照ノード:{3}
								reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(
										this.getName(),
										(RoleType)this,
										targetLB,
										o);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Asks the list to match the expanded name as a string, rather than a UsedOn instance.
	 */
	public final boolean hasUsedOn(String expandedName) {
		return usedOnList.contains(expandedName);
	}
	/**
	 * Does a linear scan comparing each entry's getValue() and returns the first match, or null if
	 * none matches; a null argument throws NullPointerException.
	 */
	public final UsedOn getUsedOnByExpandedName(String expandedName) {
		if (expandedName == null) {
			throw new NullPointerException();
		}
		UsedOnList usedOnList = getUsedOns();
		int size = usedOnList.size();
		for (int i = 0; i < size; i++) {
			UsedOn usedOn = usedOnList.get(i);
			String usedOnExpName = usedOn.getValue();
			if (expandedName.equals(usedOnExpName)) {
				return usedOn;
			}
		}
		return null;
	}
	/**
	 * Ignores null and names already present, then appends without the value check used by
	 * insertUsedOn.
	 */
	public final void addUsedOn(String expandedName) {
		if (expandedName == null) {
			// 何もしない
			return;
		}
		if (usedOnList.contains(expandedName)) {
			return;
		}

		UsedOn usedOn = null;
		if (m_schema != null) {
			// When a schema is present, it is asked to create the entry.
			usedOn = m_schema.createUsedOn();
		} else {
			// Reached only when m_schema is null, so the new UsedOnImpl gets a null schema.
			usedOn = new UsedOnImpl(m_schema);
		}
		usedOn.setValue(expandedName);
		usedOnList.add(usedOn);
	}
	public final short getRoleTypeType() {
		return roleTypeType;
	}
	public final String getId() {
		return this.id;
	}
	/**
	 * The id is validated only when it is non-null and the schema supplies a validator. The
	 * normalized form from validateID replaces the input only if normalization is enabled in the
	 * data properties.
	 */
	public final void setId(String id) throws XBRLDataException
	{
		XBRLValidator validator = this.getValidator();
		XBRLDataProperties props = this.getDataProperties();
		if (id != null && validator != null) {
			String normalizedString = validator.validateID(id);
			if (normalizedString != null) {
				if (props.isNormalizeValueEnabled()) {
					id = normalizedString;
				}
			}
		}
		// checkId runs before the assignment, so if it throws, the previous id stays in place.
		this.checkId(id);
		this.id = id;
	}
	/**
	 * Always throws; the role URI becomes message argument {0}, and the role type, document and
	 * object fill the node list. The target document's system id is passed, with -1 for both
	 * numeric arguments.
	 */
	protected void reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(
			String roleURI,
			RoleType roleType,
			XBRLDocument targetLB,
			Object dataModelObject) {
		// このロール({0})は、登録されているリンクロールがデータモデル内で使用中のため削除できません。
		// <roleType>:{1}
		// ドキュメント:{2}
		// 参照ノード:{3}
		String[] info = {roleURI};
		Object[] nodeList = {roleType, targetLB, dataModelObject};
		throw new XBRLDataException(
				XBRLDataException.ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT,
				info, nodeList,
				null,
				targetLB.getSystemId(),
				-1,
				-1);
	}

	/**
	 * Same as the role variant, but it takes an ArcroleType and uses the arcrole error code.
	 */
	protected void reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(
			String roleURI,
			ArcroleType roleType,
			XBRLDocument targetLB,
			Object dataModelObject) {
		// このアークロール({0})は、登録されているリンクロールがデータモデル内で使用中のため削除できません。
		// <arcroleType>:{1}
		// ドキュメント:{2}
		// 参照ノード:{3}
		String[] info = {roleURI};
		Object[] nodeList = {roleType, targetLB, dataModelObject};
		throw new XBRLDataException(
				XBRLDataException.ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT,
				info, nodeList,
				null,
				targetLB.getSystemId(),
				-1,
				-1);
	}

	/**
	 * Subclass hook, called by setId with the possibly normalized id before it is stored.
	 */
	protected abstract void checkId(String id);

	/**
	 * Objects match when their kind, name and id are equal, their usedOn counts are equal and
	 * every expanded name of this object is found in the other. Only the first definition is
	 * compared, so lists that differ after the first entry still compare as equal.
	 */
	public boolean s_equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof AbstractRoleTypeInt)) {
			return false;
		}
		AbstractRoleTypeInt o = (AbstractRoleTypeInt)other;
		if (this.getRoleTypeType() != o.getRoleTypeType()) {
			return false;
		}
		if (!XBRLUtils.equals(this.getName(), o.getName())) {
			return false;
		}
		if (!XBRLUtils.equals(this.getId(), o.getId())) {
			return false;
		}
		UsedOnList usedOnList = this.getUsedOns();
		if (usedOnList.size() != o.getUsedOns().size()) {
			return false;
		}
		int size = usedOnList.size();
		for (int i = 0; i < size; i++) {
			UsedOnInt u = (UsedOnInt)usedOnList.get(i);
			if (!o.hasUsedOn(u.getExpandedName())) {
				return false;
			}
		}
		if (!s_equals(this.getDefinition(), o.getDefinition())) {
			return false;
		}
		return true;
	}
	/**
	 * Two nulls or the same instance are equal; one null against a non-null is not.
	 */
	private boolean s_equals(Definition d1, Definition d2) {
		if (d1 == d2) {
			return true;
		}
		if (d1 == null || d2 == null) {
			return false;
		}
		return ((DefinitionImpl)d1).s_equals(d2);
	}
	public final boolean isBuiltin()
	{
		return isBuiltin;
	}
	public final String getName()
	{
		return this.name;
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	public final XMLSchema getOwnerXMLSchema() {
		return m_schema;
	}
	public final String getOrgOwnerXMLSchema() {
		return m_orgXsSysId;
	}
	public final void setOrgOwnerXMLSchema(String orgOwnerSchemaSysId) {
		m_orgXsSysId = orgOwnerSchemaSysId;
	}
	/**
	 * Returns the role name when it is set, otherwise the default Object representation.
	 */
	public String toString() {
		String roleName = getName();
		if (roleName != null) {
			return roleName;
		} else {
			return super.toString();
		}
	}
	/**
	 * Both helpers read settings from the owning schema through XBRLUtils.
	 */
	protected final XBRLValidator getValidator() {
		return XBRLUtils.getValidator(m_schema);
	}
	protected final XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(m_schema);
	}
	/**
	 * Holds local names of standard linkbase elements and of the roleType, arcroleType, definition
	 * and usedOn elements, filled once by the static block below.
	 */
	public static final Set XBRL_LINKBASE_ELEM_LOCAL_NAME_SET = new HashSet();
	static {
		// シンタックス規定要素
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("documentation");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("loc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("labelArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("referenceArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("definitionArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("presentationArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("calculationArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("footnoteArc");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("label");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("part");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("reference");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("footnote");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("presentationLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("definitionLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("calculationLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("labelLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("referenceLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("footnoteLink");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("linkbase");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("linkbaseRef");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("schemaRef");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("roleRef");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("arcroleRef");
		// その他要素
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("definition");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("usedOn");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("roleType");
		XBRL_LINKBASE_ELEM_LOCAL_NAME_SET.add("arcroleType");
	}
}
