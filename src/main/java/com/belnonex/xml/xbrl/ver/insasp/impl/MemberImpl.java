/*
 * Models a versioning-dimensions member component that ties one primary-item element declaration,
 * and optionally a dimension domain member, to an optional DRS network child. From that network it
 * lists related element declarations. setElementDecl and setDomainMember keep the two references
 * consistent: a new declaration drops a domain member that points elsewhere, and a new domain
 * member pulls in its own declaration. getAllElementDecls reads the axis from the network child
 * and starts at the declaration. It then walks domain-member arcs in definition links through
 * findChildLinkModels, findParentLinkModels and the recursive collectElementDecls. The name
 * attribute is not stored; once init has captured it, its value, namespace, local name and prefix
 * are computed from the declaration.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetwork;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.Member;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * メンバーを扱うためのクラスです。
 *
 */
public final class MemberImpl extends VersioningComponentIDAttributeImpl implements Member {
	private static final long serialVersionUID = -328903864251949775L;

	/**
	 * the list of child component types
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES =
	        new VersioningComponentType[] {
	                COMPONENT_TYPE_DRS_NETWORK,
            };

	/**
	 * the list of child component occurrence structure
	 */
	public static final int[][] CHILD_COMP_OCCURS = {{0, 1}};


	/**
	 * the list of child component occurrence structure
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS =
		VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);
	/**
	 * メンバー ElementDecl
	 */
	private ElementDecl m_elemDecl;

	/**
	 * Member に対応する DomainMember
	 */
	private DomainMember m_dMember;

	/**
	 * the attribute representing name attribute of that component
	 */
	private Attribute m_nameAttr;
	/**
	 * デフォルトコンストラクタです。
	 *
	 * @param parent 親コンポーネント。
	 * @param nsURI スキーマの名前空間 URI。
	 * @param lName ローカル名。
	 * @param idx インデックス。
	 * @param innerInfo 内部情報。
	 * @param opt オプション。
	 */
	public MemberImpl(final Report parent,
					  final String nsURI,
					  final String lName,
					  final int idx,
					  final InnerInformation innerInfo,
					  final VersioningOption opt) {
		super(parent, nsURI, lName, idx, innerInfo, opt);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#init()
	 */
	public void init() {
		// m_nameAttr is assigned only here, so until init has run the attribute overrides further
		// down never match and every call falls through to the superclass.
		super.init();
		m_nameAttr = getAttribute(null, "name");
		// A missing name attribute is only logged, and only when getSchemaNode() is not -1; init
		// still completes normally.
		if (m_nameAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_nameAttrf\u304cnull", this);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#getComponentNamespaceURI_int()
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-dimensions";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#getComponentLocalName_int()
	 */
	protected String getComponentLocalName_int() {
		return "member";
	}

	/**
	 * メンバー ElementDecl を取得します。
	 *
	 * @return メンバー ElementDecl。
	 */
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}

	/**
	 * メンバー ElementDecl を設定します。
	 *
	 * @param elemDecl メンバー ElementDecl。
	 */
	public void setElementDecl(final ElementDecl elemDecl) {
		// Only primary-item declarations are accepted. Null skips the check and clears the
		// declaration. A rejected value throws before any field changes.
		if (elemDecl != null && !DimensionUtils.isPrimaryItem(elemDecl)) {
			throw createError_ERROR_NOT_ITEM(elemDecl);
		}
		m_elemDecl = elemDecl;

		/*
		 * m_elemDecl が更新された際は、 Member に対応する DomainMember をクリアします。
		 */
		if (m_dMember != null &&
				 m_dMember.getElementDecl() != m_elemDecl) {
			// The domain member is compared by reference with the new declaration and dropped when
			// they differ. setDomainMember(null) skips its own sync step for null, so this call
			// does not loop back here.
			setDomainMember(null);
		}

		// Runs once both fields are consistent, and also when elemDecl is null.
		addNamespaceDeclarationIfAccessible(elemDecl);
	}

	/**
	 * DomainMember を取得します。
	 *
	 */
	public DomainMember getDomainMember() {
		return m_dMember;
	}

	/**
	 * DomainMember を設定します。
	 *
	 * @param dMember
	 */
	public void setDomainMember(final DomainMember dMember) {
		// The member is stored before syncing. Example: m_elemDecl is F and d.getElementDecl() is
		// E. m_dMember becomes d, and E != F leads to setElementDecl(E). That call sees m_dMember
		// already matching E and leaves it in place.
		m_dMember = dMember;

		if (m_dMember != null &&
				 m_dMember.getElementDecl() != m_elemDecl) {
			setElementDecl(m_dMember.getElementDecl());
		}
	}

	/**
	 * このメンバーを持つ DRS ネットワークを取得します。
	 *
	 * @return DRS ネットワーク。
	 */
	public DRSNetwork getDRSNetwork() {
		// The DRS network is the only child type, so this cast holds. The result can be null,
		// which getAxis, getLinkrole and the link-model lookups all check.
		return (DRSNetwork)getComponent(COMPONENT_TYPE_DRS_NETWORK);
	}

	/**
	 * DRS ネットワークを設定します。
	 *
	 * @param drsNetwork DRS ネットワーク。
	 */
	public void setDRSNetwork(final DRSNetwork drsNetwork) {
		// Swaps whatever network is present, possibly none, for the given one.
		replaceChild(getDRSNetwork(), drsNetwork);
	}

	/**
	 * axis を取得します。
	 * <p>このメソッドは drs-network:axis と同じ意味です。</p>
	 *
	 * @return axis。
	 */
	public String getAxis() {
		// Axis and linkrole are taken from the network child rather than from this element, and
		// are null without one.
		DRSNetworkAttributeHolder network = getDRSNetwork();
		return network != null ? network.getAxis() : null;
	}

	/**
	 * linkrole を取得します。
	 * <p>このメソッドは drs-network:linkrole と同じ意味です。</p>
	 *
	 * @return linkrole。
	 */
	public String getLinkrole() {
		DRSNetworkAttributeHolder network = getDRSNetwork();
		return network != null ? network.getLinkrole() : null;
	}

	/**
	 * arcrole を取得します。
	 *
	 * @return arcrole。
	 */
	public String getArcrole() {
		// The arcrole is fixed, so the lookups below only ever follow domain-member arcs.
		return "http://xbrl.org/int/dim/arcrole/domain-member";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getLinkNamespaceURI()
	 */
	public String getLinkNamespaceURI() {
		// This link namespace, with the three fixed names below it, feeds the filters in
		// findParentLinkModels and findChildLinkModels. Only definitionLink and definitionArc
		// elements in the linkbase namespace are kept.
		return "http://www.xbrl.org/2003/linkbase";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getLinkLocalName()
	 */
	public String getLinkLocalName() {
		return "definitionLink";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getArcNamespaceURI()
	 */
	public String getArcNamespaceURI() {
		return "http://www.xbrl.org/2003/linkbase";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getArcLocalName()
	 */
	public String getArcLocalName() {
		return "definitionArc";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getParentRelationLinkModels()
	 */
	public LinkModelList getParentRelationLinkModels() {
		// A null role makes the lookup use the network's linkrole.
		return findParentLinkModels(getElementDecl(), null);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getChildRelationLinkModels()
	 */
	public LinkModelList getChildRelationLinkModels() {
		return findChildLinkModels(getElementDecl(), null);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetworkAttributeHolder#getAllElementDecls()
	 */
	public ElementDeclList getAllElementDecls() {
		ElementDeclListImpl elemDecls = new ElementDeclListImpl();
		String axis = getAxis();

		boolean isChild = true;
		ElementDecl elemDecl = getElementDecl();
		// Relationships that lead down from the declaration are tried first. Only when there are
		// none does it fall back to relationships leading up to it, and isChild records which kind
		// was used.
		LinkModelList linkModels = getChildRelationLinkModels();
		if (linkModels.size() == 0) {
			linkModels = getParentRelationLinkModels();
			isChild = false;
		}

		/*
		 * add the anchor
		 */
		if ((axis == null || StringUtils.containsAxisSelf(axis))
			&& elemDecl != null
			&& !elemDecls.contains(elemDecl)) {
			elemDecls.add(elemDecl);
		}

		/*
		 * add the children of the anchor
		 */
		HashSet<RelationLink> resolvedRelationLinks = new HashSet<RelationLink>();
		for (int i = 0, size = linkModels.size(); i < size; ++i) {
			RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i);
			// Picks the end of each relationship that stands for the anchor: the parent end of a
			// downward model or the child end of an upward one. collectElementDecls then searches
			// from that end.
			RelationLink relationLink =
					isChild
				? linkModel.getParentRelationLink()
				: linkModel.getChildRelationLink();

			// Without a child or descendant axis nothing beyond the anchor is added. The
			// descendant flag makes collectElementDecls recurse; child alone stops after one
			// level.
			if (   StringUtils.containsAxisChild(axis)
				|| StringUtils.containsAxisDescendant(axis)) {
				collectElementDecls(relationLink, null, elemDecls,
						StringUtils.containsAxisDescendant(axis),
						resolvedRelationLinks);
			}
		}

		// The list keeps discovery order: anchor first, then declarations depth-first, without
		// duplicates.
		return elemDecls;
	}

	/**
	 * 親の明示ディメンションのデフォルトの場合に true を返します。
	 *
	 * @param dom
	 *            ドメインメンバ
	 * @return 親の明示ディメンションのデフォルトの場合に true
	 */
	public boolean isDefault(final ElementDecl dom) {

		// Whether a declaration is the default is decided by the parent explicit dimension. A
		// detached member, with no parent, never reports a default.
		ExplicitDimension expDim = (ExplicitDimension)getParent();
		if (expDim != null) {
			return expDim.isDefault(dom);
		} else {
			return false;
		}
	}

	/**
	 * ELEMENTDECL 関係を取得します。
	 *
	 * @param relationLink
	 *            関係リンク
	 * @param role
	 *            role
	 * @param elemDecls
	 *            ELEMENTDECL
	 * @param isDescendant
	 *            子孫フラグ
	 * @param resolvedRelationLinks
	 *            解決済みリレーションリンク
	 */
	private void collectElementDecls(final RelationLink relationLink,
									 final String role,
									 final ElementDeclListImpl elemDecls,
									 final boolean isDescendant,
									 final Set<RelationLink> resolvedRelationLinks) {

		// The visited set stops cycles. With arcs A to B and B to A, each relation link is
		// expanded once, and the walk ends.
		if (resolvedRelationLinks.contains(relationLink)) {
			return;
		}
		resolvedRelationLinks.add(relationLink);

		// Links whose anchor is not an element declaration are recorded as visited but not
		// expanded.
		if (relationLink.getAnchor() instanceof ElementDecl) {
			// A non-empty role searches that extended link role; a null or empty role falls back
			// to the network's linkrole.
			LinkModelList linkModels =
				findChildLinkModels(
						(ElementDecl)relationLink.getAnchor(),
						role);

			for (int i = 0, size = linkModels.size(); i < size; ++i) {
				RelationLinkModel linkModel = (RelationLinkModel)linkModels.get(i);
				RelationLink childRelationLink = linkModel.getChildRelationLink();

				// A child anchor that is not a declaration is not added, but it is still passed to
				// the recursion, which then stops at it.
				ElementDecl elemDecl =
						childRelationLink.getAnchor() instanceof ElementDecl
					? (ElementDecl)childRelationLink.getAnchor()
					: null;

				// The contains check keeps duplicates out when a declaration is reached along
				// several paths.
				if (elemDecl != null && !elemDecls.contains(elemDecl)) {
					elemDecls.add(elemDecl);
				}

				if (isDescendant) {
					// A target role on the arc moves the next level's search into that role;
					// otherwise the current role carries on. Example: arc A to B in role R with
					// target role T. B's children are searched in T, and their own descendants
					// stay in T unless another arc changes it.
					String targetRole = DimensionUtils.getTargetRole(linkModel);
					if (!StringUtils.isNullOrEmpty(targetRole)) {
						collectElementDecls(
												childRelationLink,
												targetRole,
												elemDecls,
												isDescendant,
												resolvedRelationLinks);
					} else {
						collectElementDecls(
												childRelationLink,
												role,
												elemDecls,
												isDescendant,
												resolvedRelationLinks);
					}
				}

			}
		}
	}

	/**
	 * 親 RelationLinkModel のリストを取得します。
	 *
	 * @param elemDecl ElementDecl。
	 * @param role リンク role。
	 * @return LinkModelList 親 RelationLinkModel のリスト。
	 */
	private LinkModelList findParentLinkModels(final ElementDecl elemDecl,
											   final String role) {
		// With no declaration or no network there is nothing to search, so the shared empty list
		// is returned.
		if (   elemDecl == null
			|| getDRSNetwork() == null) {
			return EMPTY_LINK_MODEL_LIST;
		}

		String linkrole = getLinkrole();
		String arcrole = getArcrole();
		String linkNamespaceURI = getLinkNamespaceURI();
		String linkLocalName = getLinkLocalName();
		String arcNamespaceURI = getArcNamespaceURI();
		String arcLocalName = getArcLocalName();
		// A non-empty role overrides the network linkrole; the arcrole is always domain-member.
		List<RelationLinkModel> models =
					!StringUtils.isNullOrEmpty(role)
			? this.getParentRelationLinkModels(elemDecl,
											   (short)3,
											   role,
											   arcrole)
			: this.getParentRelationLinkModels(elemDecl,
											   (short)3,
											   linkrole,
											   arcrole);

		// The link element filter and the arc filter are both applied to the model list itself
		// before it is copied.
		filterLinkModelsByXLinkDecl(models, linkNamespaceURI, linkLocalName);
		filterLinkModelsByArc(models, arcNamespaceURI, arcLocalName);

		// The result is copied into a LinkModelList. An empty result returns the shared
		// EMPTY_LINK_MODEL_LIST instead of a new instance.
		LinkModelListImpl linkModels = new LinkModelListImpl();
		for (RelationLinkModel model : models) {
			linkModels.add(model);
		}

		return linkModels.size() > 0 ? linkModels : EMPTY_LINK_MODEL_LIST;
	}

	/**
	 * 子 RelationLinkModel のリストを取得します。
	 *
	 * @param elemDecl ElementDecl。
	 * @param role リンク role。
	 * @return LinkModelList 子 RelationLinkModel のリスト。
	 */
	private LinkModelList findChildLinkModels(final ElementDecl elemDecl,
											  final String role) {
		// Same steps as findParentLinkModels, but asks for relationships leading down from
		// elemDecl to its children.
		if (   elemDecl == null
			|| getDRSNetwork() == null) {
			return EMPTY_LINK_MODEL_LIST;
		}

		String linkrole = getLinkrole();
		String arcrole = getArcrole();
		String linkNamespaceURI = getLinkNamespaceURI();
		String linkLocalName = getLinkLocalName();
		String arcNamespaceURI = getArcNamespaceURI();
		String arcLocalName = getArcLocalName();
		List<RelationLinkModel> models =
					!StringUtils.isNullOrEmpty(role)
			? getChildRelationLinkModels(elemDecl,
										 (short)3,
										 role,
										 arcrole)
			: getChildRelationLinkModels(elemDecl,
										 (short)3,
										 linkrole,
										 arcrole);

		filterLinkModelsByXLinkDecl(models, linkNamespaceURI, linkLocalName);
		filterLinkModelsByArc(models, arcNamespaceURI, arcLocalName);

		LinkModelListImpl linkModels = new LinkModelListImpl();
		for (RelationLinkModel model : models) {
			linkModels.add(model);
		}

		return linkModels.size() > 0 ? linkModels : EMPTY_LINK_MODEL_LIST;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#cloneComponent(com.belnonex.xml.xbrl.ver.base.Report,
	 *      com.belnonex.xml.xbrl.ver.common.VersioningComponent)
	 */
	public VersioningComponent cloneComponent(final Report parent,
											  final VersioningComponent index) {
		// The declaration is set before the domain member. The clone's sync checks therefore find
		// the matching declaration already in place and keep the member.
		Member member = (Member)super.cloneComponent(parent, index);
		member.setElementDecl(getElementDecl());
		member.setDomainMember(getDomainMember());

		return member;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getChildComponentTypes()
	 */
	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentType()
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_MEMBER;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#isSequence()
	 */
	protected boolean isSequence() {
		return false;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl#getChildComponentOccurrences()
	 */
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		// Built from CHILD_COMPONENT_TYPES and CHILD_COMP_OCCURS, pairing the DRS network type
		// with the bounds {0, 1}.
		return CHILD_COMP_OCCRS;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#isLocalElement()
	 */
	public boolean isLocalElement() {
		return true;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#isEditable(com.belnonex.xml.xbrl.ver.common.Attribute)
	 */
	public boolean isEditable(final Attribute attr) {
		// Matched by identity against the attribute captured in init; every other attribute goes
		// to the superclass.
		if (attr == m_nameAttr) {

			/*
			 * a value of this attribute is computed from
			 * element declaration.
			 */
			return false;
		}

		return super.isEditable(attr);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValue(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValue(final Attribute attr,
						   final String value) {
		if (attr == m_nameAttr) {
			// The name value is the QName of the member declaration. The namespace, local name and
			// prefix below come from the same declaration, and each is null when none is set.
			return getQName(m_elemDecl);
		}
		return super.getValue(attr, value);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValueNamespaceURI(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValueNamespaceURI(final Attribute attr,
									   final String nsURI) {
		if (attr == m_nameAttr) {
			return m_elemDecl != null ? m_elemDecl.getNamespace() : null;
		}

		return super.getValueNamespaceURI(attr, nsURI);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValueLocalName(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValueLocalName(final Attribute attr,
									final String lName) {
		if (attr == m_nameAttr) {
			return m_elemDecl != null ? m_elemDecl.getName() : null;
		}

		return super.getValueLocalName(attr, lName);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValuePrefix(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValuePrefix(final Attribute attr,
								 final String prefix) {
		if (attr == m_nameAttr) {
			// The prefix is resolved from namespace declarations on this element or its ancestors.
			// It is null when there is no declaration or it has no namespace.
			return m_elemDecl != null
						&& m_elemDecl.getNamespace() != null
				? getPrefixByNamespaceURIFromAncestorOrSelf(
													m_elemDecl.getNamespace())
				: null;
		}

		return super.getValuePrefix(attr, prefix);
	}
}
