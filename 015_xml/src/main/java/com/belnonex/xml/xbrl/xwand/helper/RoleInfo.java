package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides information about roles and arcroles used in the document. <br>
 * Extended links, arcs, locators and simple links may carry a "role" or
 * "arcrole" attribute. This class collects and stores all of the roles and
 * arcroles in the document and lets users query for them.
 * 
 */
public final class RoleInfo {
	/** A constant indicating that extended link roles are included. */
	public static final int ROLE_TYPE_XLINK_ROLE = 0X01 << 0;

	/** A constant indicating that arcroles are included. */
	public static final int ROLE_TYPE_ARCROLE = 0X01 << 1;

	/** A constant indicating that locator roles are included. */
	public static final int ROLE_TYPE_LOCATOR_ROLE = 0X01 << 2;

	/** A constant indicating that simple link roles are included. */
	public static final int ROLE_TYPE_SIMPLE_LINK_ROLE = 0X01 << 3;

	/** A constant indicating that simple link arcroles are included. */
	public static final int ROLE_TYPE_SIMPLE_LINK_ARCROLE = 0X01 << 4;

	/** A constant indicating that all roles and arcroles are included. */
	public static final int ROLE_TYPE_ALL = (0X01 << 5) - 1;

	/**
	 * A constant indicating that roles and arcroles in links of unspecified
	 * type are included.
	 */
	public static final int LINK_TYPE_UNSPECIFIED = 1;

	/**
	 * A constant indicating that roles and arcroles in a presentation linkbase
	 * are included.
	 */
	public static final int LINK_TYPE_PRESENTATION = 2;

	/**
	 * A constant indicating that roles and arcroles in a calculation linkbase
	 * are included.
	 */
	public static final int LINK_TYPE_CALCULATION = 4;

	/**
	 * A constant indicating that roles and arcroles in a definition linkbase
	 * are included.
	 */
	public static final int LINK_TYPE_DEFINITION = 8;

	/**
	 * A constant indicating that roles and arcroles in a label linkbase are
	 * included.
	 */
	public static final int LINK_TYPE_LABEL = 16;

	/**
	 * A constant indicating that roles and arcroles in a reference linkbase are
	 * included.
	 */
	public static final int LINK_TYPE_REFERENCE = 32;

	/**
	 * A constant indicating that roles and arcroles in a footnote linkbase are
	 * included.
	 */
	public static final int LINK_TYPE_FOOTNOTE = 64;

	/**
	 * A constant indicating that roles and arcroles in any linkbases are
	 * included.
	 */
	public static final int LINK_TYPE_ALL = LINK_TYPE_UNSPECIFIED | LINK_TYPE_PRESENTATION | LINK_TYPE_CALCULATION
			| LINK_TYPE_DEFINITION | LINK_TYPE_LABEL | LINK_TYPE_REFERENCE | LINK_TYPE_FOOTNOTE;

	/**
	 * Only the three extended link kinds have per-link-type lists, and the two simple link bits
	 * are checked separately in each query. The order must match roleListsByKind.
	 */
	private static final int[] roleTypeBits = { ROLE_TYPE_XLINK_ROLE, ROLE_TYPE_ARCROLE, ROLE_TYPE_LOCATOR_ROLE };

	/**
	 * Position i holds the bit for link type i, so a link type read from the model is used
	 * directly as an index. A value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] linkTypeBits = { LINK_TYPE_UNSPECIFIED, LINK_TYPE_PRESENTATION, LINK_TYPE_CALCULATION,
			LINK_TYPE_DEFINITION, LINK_TYPE_LABEL, LINK_TYPE_REFERENCE, LINK_TYPE_FOOTNOTE };

	private final XBRLDocument document;

	/**
	 * Each list keeps roles in first-seen order with no duplicates within one link type. The same
	 * role can still be stored under several link types.
	 */
	private List[] xlinkRoleLists = new ArrayList[7]; // Indexed by link type.

	private List[] arcroleLists = new ArrayList[7]; // Indexed by link type.

	private List[] locatorRoleLists = new ArrayList[7]; // Indexed by link type.

	/**
	 * Simple link roles are not split by link type, so a linkTypes mask never filters them out.
	 */
	private List simpleLinkRoles = new ArrayList();

	private List simpleLinkArcroles = new ArrayList();

	/**
	 * This must stay declared after the three arrays it refers to. Field initializers run in
	 * textual order, and declaring it earlier would capture null references.
	 */
	private List[][] roleListsByKind = { xlinkRoleLists, arcroleLists, locatorRoleLists };

	/**
	 * Null roles are never keys. Each set keeps insertion order and holds a given object once.
	 */
	private Map/* <String, Set <model objects having the role> > */modelObjectsByRole = new HashMap();

	protected RoleInfo(XBRLDocument document) {
		this(document, ROLE_TYPE_ALL, LINK_TYPE_ALL);
	}

	/**
	 * Roles outside the given masks are never collected, so later queries cannot find them even
	 * with wider masks.
	 */
	protected RoleInfo(XBRLDocument document, int roleTypes, int linkTypes) {
		this.document = document;
		// The bound of 6 matches the seven entries of linkTypeBits. The lists must exist before
		// analyzeRoles fills them.
		for (short i = 0; i <= 6; i++) {
			xlinkRoleLists[i] = new ArrayList();
			arcroleLists[i] = new ArrayList();
			locatorRoleLists[i] = new ArrayList();
		}

		analyzeRoles(roleTypes, linkTypes);
	}

	public XBRLDocument getTargetDocument() {
		return document;
	}

	/**
	 * Returns all the roles and arcroles in a new list. <br>
	 * 
	 * @return A list of roles and arcroles, which are all instances of String.
	 */
	public List getRoleList() {
		// ROLE_TYPE_ALL is (1 << 5) - 1 = 31, which sets all five role type bits.
		return getRoleList(ROLE_TYPE_ALL, LINK_TYPE_ALL);
	}

	/**
	 * Returns the list of roles and arcroles in the specified types, in a new
	 * list. <br>
	 * 
	 * @param roleTypes
	 *            A bit-mask of ROLE_TYPE_* constants, that is used to filter
	 *            returned roles/arcroles.
	 * @param linkTypes
	 *            A bit-mask of LINK_TYPE_* constants, that is used to filter
	 *            returned roles/arcroles.
	 * @return A list of roles and arcroles, which are all instances of String.
	 */
	public List getRoleList(int roleTypes, int linkTypes) {
		// Results come in this order: extended link roles, arcroles, locator roles, simple link
		// roles, then simple link arcroles. Within each kind, they follow link type index order.
		List roleList = new ArrayList();
		for (short i = 0; i < roleListsByKind.length; i++) {
			if ((roleTypes & roleTypeBits[i]) != 0) {
				XBRLUtils.addAll(roleList, collectRoles(roleListsByKind[i], linkTypes));
			}
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0) {
			XBRLUtils.addAll(roleList, simpleLinkRoles);
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0) {
			XBRLUtils.addAll(roleList, simpleLinkArcroles);
		}
		return roleList;
	}

	private List collectRoles(List/* <String> */[] roleLists, int linkTypes) {
		List roleList = new ArrayList();
		for (short i = 0; i < roleLists.length; i++) {
			if ((linkTypes & linkTypeBits[i]) != 0) {
				XBRLUtils.addAll(roleList, roleLists[i]);
			}
		}
		return roleList;
	}

	/**
	 * Tests whether the list of roles and arcroles contains the specified role
	 * or arcrole. <br>
	 * 
	 * @param roleOrArcrole
	 *            The role/arcrole to be checked.
	 * @return true if and only if this list contains the specified role/arcrole.
	 */
	public boolean containsRole(String roleOrArcrole) {
		return containsRole(ROLE_TYPE_ALL, LINK_TYPE_ALL, roleOrArcrole);
	}

	/**
	 * Tests whether the list of roles and arcroles in the specified types
	 * contains the specified role or arcrole. <br>
	 * 
	 * @param roleTypes
	 *            A bit-mask of ROLE_TYPE_* constants, that is used to filter
	 *            returned roles/arcroles.
	 * @param linkTypes
	 *            A bit-mask of LINK_TYPE_* constants, that is used to filter
	 *            returned roles/arcroles.
	 * @param role
	 *            The role/arcrole to be checked.
	 * @return true if and only if this list contains the specified role/arcrole.
	 */
	public boolean containsRole(int roleTypes, int linkTypes, String role) {
		for (short i = 0; i < roleListsByKind.length; i++) {
			if ((roleTypes & roleTypeBits[i]) != 0) {
				if (listContainsRole(roleListsByKind[i], linkTypes, role)) {
					return true;
				}
			}
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0 && simpleLinkRoles.contains(role)) {
			return true;
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0 && simpleLinkArcroles.contains(role)) {
			return true;
		}
		return false;
	}

	private boolean listContainsRole(List/* <String> */[] roleLists, int linkTypes, String role) {
		for (short i = 0; i < roleLists.length; i++) {
			if ((linkTypes & linkTypeBits[i]) != 0) {
				if (roleLists[i].contains(role)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a list of model objects which have the specified role or arcrole.
	 * The model objects can be an instance of XLinkDecl(extended link), Arc,
	 * Locator or SimpleLinkProps. <br>
	 * 
	 * @param roleOrArcrole
	 *            A URI of the role or arcrole.
	 * @return A list of model objects which have the specified role or arcrole.
	 */
	public List getModelObjectList(String roleOrArcrole) {
		// An unknown or null role yields an empty list. The result is always a new list, so
		// callers may change it without affecting this object.
		Set modelObjects = (Set) modelObjectsByRole.get(roleOrArcrole);
		if (modelObjects == null) {
			modelObjects = new LinkedHashSet();
		}
		return new ArrayList(modelObjects);
	}

	/**
	 * Returns a list of model objects which have the specified role or arcrole
	 * type. The model objects can be an instance of XLinkDecl(extended link),
	 * Arc or Locator. <br>
	 * 
	 * @param roleType
	 *            a role type or arcrole type.
	 * @return A list of model objects which have the specified role or arcrole
	 *         type.
	 */
	public List getModelObjectList(AbstractRoleTypeInt roleType) {
		List modelObjects = new ArrayList();
		// A role type without a name matches nothing and yields an empty list.
		if (roleType.getName() != null) {
			List list = getModelObjectList(roleType.getName());
			int n = list.size();
			for (int i = 0; i < n; i++) {
				Object obj = list.get(i);
				if (matchesRoleType(obj, roleType)) {
					modelObjects.add(obj);
				}
			}
		}
		return modelObjects;
	}

	/**
	 * Role types are compared by identity. SimpleLinkProps and any other object type have no
	 * branch here, so they never match.
	 */
	private boolean matchesRoleType(Object obj, AbstractRoleTypeInt roleType) {
		if (obj instanceof XLinkDeclInt) {
			if (((XLinkDeclInt) obj).getRoleType() == roleType) {
				return true;
			}
		} else if (obj instanceof ArcInt) {
			if (((ArcInt) obj).getArcroleType() == roleType) {
				return true;
			}
		} else if (obj instanceof LocatorInt) {
			if (((LocatorInt) obj).getRoleType() == roleType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each kind is analyzed only when its bit is set. Each kind fills its own lists, and all of
	 * them share modelObjectsByRole.
	 */
	protected void analyzeRoles(int roleTypes, int linkTypes) {
		if ((roleTypes & ROLE_TYPE_XLINK_ROLE) != 0) {
			analyzeXLinkRoles(linkTypes);
		}
		if ((roleTypes & ROLE_TYPE_ARCROLE) != 0) {
			analyzeArcroles(linkTypes);
		}
		if ((roleTypes & ROLE_TYPE_LOCATOR_ROLE) != 0) {
			analyzeLocatorRoles(linkTypes);
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0) {
			analyzeSimpleLinkRoles();
		}
		if ((roleTypes & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0) {
			analyzeSimpleLinkArcroles();
		}
	}

	private void analyzeXLinkRoles(int linkTypes) {
		XLinkDeclList xlinks = document.getXLinkDecls();
		int n = xlinks.size();
		for (int i = 0; i < n; i++) {
			XLinkDecl xlink = xlinks.get(i);
			// The extended link's own link type decides both the filtering and which list receives
			// the role.
			short linkType = ((XLinkDeclInt) xlink).getLinkType();
			if ((linkTypes & linkTypeBits[linkType]) == 0)
				continue;
			String role = xlink.getRole();
			if (role != null) {
				if (!xlinkRoleLists[linkType].contains(role)) {
					xlinkRoleLists[linkType].add(role);
				}
			}
			// This is called even for a null role, which registerModelObject ignores.
			registerModelObject(role, xlink);
		}
	}

	private void analyzeArcroles(int linkTypes) {
		XLinkDeclList xlinks = document.getXLinkDecls();
		int n = xlinks.size();
		for (int i = 0; i < n; i++) {
			XLinkDecl xlink = xlinks.get(i);
			LinkInformationList linkInfos = xlink.getLinkInformationList();
			int m = linkInfos.size();
			for (int j = 0; j < m; j++) {
				LinkInformation linkInfo = linkInfos.get(j);
				Arc arc = linkInfo.getArc();
				// Arcs are filtered by the link type of their LinkInformation, not by that of the
				// enclosing extended link.
				short linkType = linkInfo.getLinkType();
				if ((linkTypes & linkTypeBits[linkType]) == 0)
					continue;
				String arcrole = arc.getArcrole();
				if (arcrole != null) {
					if (!arcroleLists[linkType].contains(arcrole)) {
						arcroleLists[linkType].add(arcrole);
					}
				}
				registerModelObject(arcrole, arc);
			}
		}
	}

	private void analyzeLocatorRoles(int linkTypes) {
		XLinkDeclList xlinks = document.getXLinkDecls();
		int n = xlinks.size();
		for (int i = 0; i < n; i++) {
			XLinkDecl xlink = xlinks.get(i);
			LinkInformationList linkInfos = xlink.getLinkInformationList();
			int m = linkInfos.size();
			for (int j = 0; j < m; j++) {
				LinkInformation linkInfo = linkInfos.get(j);
				Locator srcLocator = linkInfo.getSrcLocator();
				Locator destLocator = linkInfo.getDestLocator();
				short linkType = linkInfo.getLinkType();
				if ((linkTypes & linkTypeBits[linkType]) == 0)
					continue;
				String srcLocatorRole = srcLocator.getRole();
				String destLocatorRole = destLocator.getRole();
				if (srcLocatorRole != null) {
					if (!locatorRoleLists[linkType].contains(srcLocatorRole)) {
						locatorRoleLists[linkType].add(srcLocatorRole);
					}
				}
				if (destLocatorRole != null) {
					if (!locatorRoleLists[linkType].contains(destLocatorRole)) {
						locatorRoleLists[linkType].add(destLocatorRole);
					}
				}
				// Source and destination locators are registered separately. A locator met in
				// several relationships is kept once per role.
				registerModelObject(srcLocatorRole, srcLocator);
				registerModelObject(destLocatorRole, destLocator);
			}

			// Locators in the isolated link information list are collected too, with the same link
			// type filtering.
			IsolatedLinkInformationList isolatedInfos = xlink.getIsolatedLinkInformationList();
			m = isolatedInfos.size();
			for (int j = 0; j < m; j++) {
				IsolatedLinkInformation linkInfo = isolatedInfos.get(j);
				Locator loc = linkInfo.getLocator();
				short linkType = linkInfo.getLinkType();
				if ((linkTypes & linkTypeBits[linkType]) == 0)
					continue;
				String role = loc.getRole();
				if (role != null) {
					if (!locatorRoleLists[linkType].contains(role)) {
						locatorRoleLists[linkType].add(role);
					}
				}
				registerModelObject(role, loc);
			}
		}
	}

	private void analyzeSimpleLinkRoles() {
		for (short linkbaseType = 1; linkbaseType <= 5; linkbaseType++) {
			XBRLDocumentList linkbases = document.getLinkbases(linkbaseType);
			int n = linkbases.size();
			for (int i = 0; i < n; i++) {
				Linkbase lb = (Linkbase) linkbases.get(i);
				SimpleLinkProps props = document.getLinkbaseRefProps(linkbaseType, lb);
				// A linkbase with no simple link properties contributes no role.
				if (props == null)
					continue;
				String role = props.getRole();
				if (role != null) {
					if (!simpleLinkRoles.contains(role)) {
						simpleLinkRoles.add(role);
					}
				}
				registerModelObject(role, props);
			}
		}

		// Document type 1 is an instance document.
		if (document.getDocumentType() == 1) {
			Instance instance = (Instance) document;
			// For an instance, the schema references of its primary schemas add roles alongside
			// the linkbase references.
			XBRLDocumentList primarySchemas = instance.getTaxonomySet().getPrimarySchemas();
			int n = primarySchemas.size();
			for (int i = 0; i < n; i++) {
				SimpleLinkProps props = instance.getSchemaRefProps((XMLSchema) primarySchemas.get(i));
				if (props == null)
					continue;
				String role = props.getRole();
				if (role != null) {
					if (!simpleLinkRoles.contains(role)) {
						simpleLinkRoles.add(role);
					}
				}
				registerModelObject(role, props);
			}
		}
	}

	/**
	 * This uses the same traversal as analyzeSimpleLinkRoles but reads arcroles instead of roles.
	 */
	private void analyzeSimpleLinkArcroles() {
		for (short linkbaseType = 1; linkbaseType <= 5; linkbaseType++) {
			XBRLDocumentList linkbases = document.getLinkbases(linkbaseType);
			int n = linkbases.size();
			for (int i = 0; i < n; i++) {
				Linkbase lb = (Linkbase) linkbases.get(i);
				SimpleLinkProps props = document.getLinkbaseRefProps(linkbaseType, lb);
				if (props == null)
					continue;
				String arcrole = props.getArcrole();
				if (arcrole != null) {
					if (!simpleLinkArcroles.contains(arcrole)) {
						simpleLinkArcroles.add(arcrole);
					}
				}
				registerModelObject(arcrole, props);
			}
		}

		// Document type 1 is an instance document.
		if (document.getDocumentType() == 1) {
			Instance instance = (Instance) document;
			XBRLDocumentList primarySchemas = instance.getTaxonomySet().getPrimarySchemas();
			int n = primarySchemas.size();
			for (int i = 0; i < n; i++) {
				SimpleLinkProps props = instance.getSchemaRefProps((XMLSchema) primarySchemas.get(i));
				if (props == null)
					continue;
				String arcrole = props.getArcrole();
				if (arcrole != null) {
					if (!simpleLinkArcroles.contains(arcrole)) {
						simpleLinkArcroles.add(arcrole);
					}
				}
				registerModelObject(arcrole, props);
			}
		}
	}

	private void registerModelObject(String roleOrArcrole, Object modelObject) {
		// Null is never stored as a key, so looking up null always gives an empty result.
		if (roleOrArcrole == null) {
			return;
		}
		Set modelObjects = (Set) modelObjectsByRole.get(roleOrArcrole);
		if (modelObjects == null) {
			modelObjects = new LinkedHashSet();
			modelObjectsByRole.put(roleOrArcrole, modelObjects);
		}
		// A repeated object keeps its first position in the set.
		if (!modelObjects.contains(modelObject)) {
			modelObjects.add(modelObject);
		}
	}
}
