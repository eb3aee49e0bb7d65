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
 * Roles and arcroles used in XBRL documents are extracted through helper classes.
 * A <CODE>RoleInfo</CODE> holds the roles and arcroles found in one
 * <CODE>XBRLDocument</CODE> and the objects that use each of them.
 * @see com.belnonex.xml.xbrl.xwand.helper.RoleExtractor
 */
public final class RoleInfo
{

  /**
   * This constant is used when dwelling upon "role" attributes that are specified with
   * extended link elements
   * @see #getRoleList(int,int)
	 * @see #containsRole(int,int,String)
	 */
  public static final int ROLE_TYPE_XLINK_ROLE		= 0x01;

  /**
   * This constant is used when dwelling upon "arcrole" attributes that are specified with arcs
   * @see #ROLE_TYPE_XLINK_ROLE
	 */
  public static final int ROLE_TYPE_ARCROLE		= 0x02;

  /**
   * This constant is used when dwelling upon "role" attributes that are specified with
   * <CODE>xlink:locator</CODE> elements
   * @see #ROLE_TYPE_XLINK_ROLE
	 */
  public static final int ROLE_TYPE_LOCATOR_ROLE	= 0x04;

  /**
   * This constant is used when dwelling upon "role" attributes that are specified with
   * simple links
   * @see #ROLE_TYPE_XLINK_ROLE
	 */
  public static final int ROLE_TYPE_SIMPLE_LINK_ROLE	= 0x08;

  /**
   * This constant is used when dwelling upon "arcrole" attributes that are specified with
   * simple links
   * @see #ROLE_TYPE_XLINK_ROLE
	 */
  public static final int ROLE_TYPE_SIMPLE_LINK_ARCROLE	= 0x10;

  /**
   * This constant represents acceptance of all types of roles
   * @see #ROLE_TYPE_XLINK_ROLE
	 */
  public static final int ROLE_TYPE_ALL		= ROLE_TYPE_XLINK_ROLE | ROLE_TYPE_ARCROLE | ROLE_TYPE_LOCATOR_ROLE | ROLE_TYPE_SIMPLE_LINK_ROLE | ROLE_TYPE_SIMPLE_LINK_ARCROLE;

  /**
   * This constant is used when dwelling upon roles or arcroles specified with links
   * of no specific linkbase type.
   * @see #getRoleList(int,int)
   * @see #containsRole(int,int,String)
  	*/
  public static final int LINK_TYPE_UNSPECIFIED		= 0x01;

  /**
	 * This constant is used when dwelling upon roles or arcroles specified with presentation linkbases.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_PRESENTATION	= 0x02;

  /**
   * This constant is used when dwelling upon roles or arcroles specified with calculation linkbases.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_CALCULATION		= 0x04;

  /**
   * This constant is used when dwelling upon roles or arcroles specified with definition linkbases.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_DEFINITION		= 0x08;

  /**
   * This constant is used when dwelling upon roles or arcroles specified with label linkbases.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_LABEL		= 0x10;

  /**
   * This constant is used when dwelling upon roles or arcroles specified with reference linkbases.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_REFERENCE		= 0x20;


  /**
   * This constant is used when dwelling upon link:footnote.
   * @see #LINK_TYPE_UNSPECIFIED
	 */
  public static final int LINK_TYPE_FOOTNOTE		= 0x40;


  /**
   * This constant represents acceptance of all types of link elements
   * @see #LINK_TYPE_UNSPECIFIED
   * @see #LINK_TYPE_PRESENTATION
   * @see #LINK_TYPE_CALCULATION
   * @see #LINK_TYPE_DEFINITION
   * @see #LINK_TYPE_LABEL
   * @see #LINK_TYPE_REFERENCE
   */
  public static final int LINK_TYPE_ALL			= LINK_TYPE_UNSPECIFIED | LINK_TYPE_PRESENTATION | LINK_TYPE_CALCULATION | LINK_TYPE_DEFINITION | LINK_TYPE_LABEL | LINK_TYPE_REFERENCE | LINK_TYPE_FOOTNOTE;


////////////////////////////////////////////////////////////////////////////////////////////////////
//	Private Objects  Start
////////////////////////////////////////////////////////////////////////////////////////////////////

  private static final int[] ROLE_TYPES = new int[] {
    ROLE_TYPE_XLINK_ROLE,
    ROLE_TYPE_ARCROLE,
    ROLE_TYPE_LOCATOR_ROLE
  };
  /**
   * A link type code returned by getLinkType() is used directly as an index here and into each
   * per-link-type list. Index i holds bit 1 << i, so codes must be 0 to 6. Any other code throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final int[] LINK_TYPES = new int[] {
    LINK_TYPE_UNSPECIFIED,
    LINK_TYPE_PRESENTATION,
    LINK_TYPE_CALCULATION,
    LINK_TYPE_DEFINITION,
    LINK_TYPE_LABEL,
    LINK_TYPE_REFERENCE,
    LINK_TYPE_FOOTNOTE
  };


	private final XBRLDocument m_xbrlDoc;

  /**
   * Seven slots, one per LINK_TYPES entry, filled in the constructor. Each slot keeps a role at
   * most once, in first-seen order.
   */
  private List[] m_xlinkRoleLists = new ArrayList[7];
	private List[] m_arcRoleLists = new ArrayList[7];
	private List[] m_locRoleLists = new ArrayList[7];
  private List m_slRoleList = new ArrayList();
	private List m_slArcroleList = new ArrayList();
  /**
   * The order here must match ROLE_TYPES, because both are walked with the same index. This array
   * holds references to the three arrays above, so the lists the constructor puts into them are
   * visible through it.
   */
  private List[][] m_roleListss = new List[][] {
		m_xlinkRoleLists, m_arcRoleLists, m_locRoleLists
	};
	/**
	 * Maps a role or arcrole string to a LinkedHashSet of the objects using it, kept in
	 * first-registered order. Null roles are never keys.
	 */
	private Map m_roleToObjListMap = new HashMap();


////////////////////////////////////////////////////////////////////////////////////////////////////
//	Private Objects  End
////////////////////////////////////////////////////////////////////////////////////////////////////




////////////////////////////////////////////////////////////////////////////////////////////////////
//	Constructors  Start
////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This constructor makes a <CODE>RoleInfo</CODE> for a <CODE>XBRLDocument</CODE>,
	 * taking account of all types of roles.
	 */
	protected RoleInfo(XBRLDocument xbrlDoc) {
		// Analyses every role kind in every link type, so later queries with any mask find data.
		this(xbrlDoc, ROLE_TYPE_ALL, LINK_TYPE_ALL);
	}


	/**
	 * This constructor makes a <CODE>RoleInfo</CODE> for a <CODE>XBRLDocument</CODE>
	 * with specifications of role-types and link-types.
	 * <P>{@code xbrlDoc} points a <CODE>XBRLDocument</CODE> which holds roles or arcroles
	 * <P>{@code roleType} indicates which kind of roles (<CODE>ROLE_TYPE_*</CODE>) are analyzed
	 * <P>{@code linkType} indicates which kind of link elements (<CODE>LINK_TYPE_*</CODE>) are analyzed
	 * @see #ROLE_TYPE_XLINK_ROLE
	 * @see #ROLE_TYPE_ARCROLE
	 * @see #ROLE_TYPE_LOCATOR_ROLE
	 * @see #ROLE_TYPE_SIMPLE_LINK_ROLE
	 * @see #ROLE_TYPE_SIMPLE_LINK_ARCROLE
	 * @see #LINK_TYPE_UNSPECIFIED
	 * @see #LINK_TYPE_PRESENTATION
	 * @see #LINK_TYPE_CALCULATION
	 * @see #LINK_TYPE_DEFINITION
	 * @see #LINK_TYPE_LABEL
	 * @see #LINK_TYPE_REFERENCE
	 */
	protected RoleInfo(XBRLDocument xbrlDoc, int roleType, int linkType) {
		m_xbrlDoc			= xbrlDoc;

		// The lists must exist before analyzeRoles runs, because every analyser indexes them by
		// link type code. The bound 7 matches the array sizes.
		for (int i = 0; i < 7; i++) {
			m_xlinkRoleLists[i] = new ArrayList();
	    m_arcRoleLists[i] = new ArrayList();
	    m_locRoleLists[i] = new ArrayList();
		}

		// Only the role and link kinds selected here are collected. A later getRoleList or
		// containsRole query for bits left out at construction finds nothing.
		analyzeRoles(roleType, linkType);
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
// Constructors  End
////////////////////////////////////////////////////////////////////////////////////////////////////


////////////////////////////////////////////////////////////////////////////////////////////////////
// Public Methods Start
////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns an <CODE>XBRLDocument</CODE> that corresponds to this <CODE>RoleInfo</CODE>.
	 * <P>[Return] <CODE>XBRLDocument</CODE>
	 */
	public XBRLDocument getTargetDocument() {
		return m_xbrlDoc;
	}


	/**
	 * <P>This method gets all roles or arcroles associated to this <CODE>RoleInfo</CODE>.
	 * <P>Roles or arcroles are gathered in the order of
	 * <CODE>xlink:role</CODE>, <CODE>xlink:arcrole</CODE>, <CODE>xlink:loc[@role]</CODE>,
	 * simple link roles and simple link arcroles.
	 * <P>This method assumes that all types of roles are to be collected, that is to call
	 * the <CODE>getRoleList(ROLE_TYPE_ALL, LINK_TYPE_ALL)</CODE>.
	 * <P>[Return] <CODE>List</CODE>
	 * @see #getRoleList(int,int)
	 */
	public List getRoleList() {
		// Uses the same all-bits masks as the single-argument constructor.
		return getRoleList(ROLE_TYPE_ALL, LINK_TYPE_ALL);
	}


  /**
   * This method gathers roles and arcroles associated to this <CODE>RoleInfo</CODE>.
   * <P>{@code roleType} indicates which kind of roles (<CODE>ROLE_TYPE_*</CODE>) are gathered
   * <P>{@code linkType} indicates which kind of link elements (<CODE>LINK_TYPE_*</CODE>) are gathered
   * <P>[Return] <CODE>List</CODE>
   * @see #getRoleList()
   * @see #ROLE_TYPE_XLINK_ROLE
   * @see #ROLE_TYPE_ARCROLE
   * @see #ROLE_TYPE_LOCATOR_ROLE
   * @see #ROLE_TYPE_SIMPLE_LINK_ROLE
   * @see #ROLE_TYPE_SIMPLE_LINK_ARCROLE
   * @see #LINK_TYPE_UNSPECIFIED
   * @see #LINK_TYPE_PRESENTATION
   * @see #LINK_TYPE_CALCULATION
   * @see #LINK_TYPE_DEFINITION
   * @see #LINK_TYPE_LABEL
   * @see #LINK_TYPE_REFERENCE
   */
	public List getRoleList(int roleType, int linkType) {
    // Order: xlink roles, arcroles, then locator roles, each grouped by link type in LINK_TYPES
    // order, then simple-link roles and arcroles. A role used under two link types appears once
    // for each, because lists are deduplicated only within one link type.
    List result = new ArrayList();

		for (int i = 0; i < m_roleListss.length; i++) {
			if ((roleType & ROLE_TYPES[i]) != 0) {
			  XBRLUtils.addAll(result, getRoleList(m_roleListss[i], linkType));
			}
		}
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0) {
  	  XBRLUtils.addAll(result, m_slRoleList);
    }
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0) {
      XBRLUtils.addAll(result, m_slArcroleList);
    }

    return result;
	}


  /**
   * Concatenates the per-link-type lists whose bit is set in linkType, in LINK_TYPES order.
   */
  private List getRoleList(List[] roleListss, int linkType) {
		List result = new ArrayList();

		for (int i = 0; i < roleListss.length; i++) {
			if ((linkType & LINK_TYPES[i]) != 0) {
			  XBRLUtils.addAll(result, roleListss[i]);
			}
		}

		return result;
	}


  /**
	 * This method investigates if a role or arcrole that is instance of a designated <CODE>String</CODE>
   * exists in this <CODE>RoleInfo</CODE>, taking account of all types of roles.
   * <P>{@code roleOrArcrole} indicates a <CODE>String</CODE> to test if exists
   * <P>[Return] the boolean value
	 */
	public boolean containsRole(String roleOrArcrole) {
		return containsRole(ROLE_TYPE_ALL, LINK_TYPE_ALL, roleOrArcrole);
	}


  /**
	 * This method investigates if a role or arcrole that is instance of a designated <CODE>String</CODE>
	 * exists in this <CODE>RoleInfo</CODE>.
   * <P>{@code roleType} indicates which kind of roles (<CODE>ROLE_TYPE_*</CODE>) are gathered
   * <P>{@code linkType} indicates which kind of link elements (<CODE>LINK_TYPE_*</CODE>) are gathered
   * <P>{@code roleOrArcrole} indicates a <CODE>String</CODE> to test if exists
   * <P>[Return] the boolean value
	 * @see #ROLE_TYPE_XLINK_ROLE
   * @see #ROLE_TYPE_ARCROLE
   * @see #ROLE_TYPE_LOCATOR_ROLE
   * @see #ROLE_TYPE_SIMPLE_LINK_ROLE
   * @see #ROLE_TYPE_SIMPLE_LINK_ARCROLE
   * @see #LINK_TYPE_UNSPECIFIED
   * @see #LINK_TYPE_PRESENTATION
   * @see #LINK_TYPE_CALCULATION
   * @see #LINK_TYPE_DEFINITION
   * @see #LINK_TYPE_LABEL
   * @see #LINK_TYPE_REFERENCE
	 */
	public boolean containsRole(int roleType, int linkType, String roleOrArcrole) {
		// Nulls are never stored in any list, so a null roleOrArcrole always gives false.
		for (int i = 0; i < m_roleListss.length; i++) {
			if ((roleType & ROLE_TYPES[i]) != 0) {
				if (containsRole(m_roleListss[i], linkType, roleOrArcrole)) {
					return true;
				}
			}
		}
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0) {
      if (m_slRoleList.contains(roleOrArcrole)) {
        return true;
      }
    }
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0) {
      if (m_slArcroleList.contains(roleOrArcrole)) {
        return true;
      }
    }

		return false;
	}


	/**
	 * Matching uses String equality through List.contains. It stops at the first link type that
	 * holds the value.
	 */
	private boolean containsRole(List[] roleListss, int linkType, String roleOrArcrole) {
		for (int i = 0; i < roleListss.length; i++) {
			if ((linkType & LINK_TYPES[i]) != 0) {
				if (roleListss[i].contains(roleOrArcrole)) {
					return true;
				}
			}
		}

		return false;
	}


  /**
	 * This method collects the roles and arcroles of the designated role types,
	 * taken from the designated link types, and maps each of them to the objects
	 * (<CODE>XLinkDecl</CODE>s, <CODE>Arc</CODE>s, <CODE>Locator</CODE>s and
	 * <CODE>SimpleLinkProps</CODE>) that use it.
	 */
	protected void analyzeRoles(int roleType, int linkType) {
		// Each set bit runs one analyser. A role kind whose bit is clear leaves its lists empty
		// and registers no objects.
		if ((roleType & ROLE_TYPE_XLINK_ROLE) != 0) {
			analyzeRoles_XLinkRole(linkType);
		}
		if ((roleType & ROLE_TYPE_ARCROLE) != 0) {
			analyzeRoles_Arcrole(linkType);
		}
    if ((roleType & ROLE_TYPE_LOCATOR_ROLE) != 0) {
	    analyzeRoles_LocatorRole(linkType);
    }
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ROLE) != 0) {
      analyzeRoles_SimpleLinkRole();
    }
    if ((roleType & ROLE_TYPE_SIMPLE_LINK_ARCROLE) != 0) {
      analyzeRoles_SimpleLinkArcrole();
    }
	}


  private void analyzeRoles_XLinkRole(int linkType) {
		XLinkDeclList xlinkS = m_xbrlDoc.getXLinkDecls();
		int size = xlinkS.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl xlink = xlinkS.get(i);
			// The declaration's link type code picks both the filter bit and the list slot.
			short linkTypeFlag = ((XLinkDeclInt) xlink).getLinkType();
			if ((linkType & LINK_TYPES[linkTypeFlag]) != 0) {
				// to m_xlinkRoleLists
				String role = xlink.getRole();
				// A null role is skipped. A repeated role is stored once per link type.
				if (role != null && !m_xlinkRoleLists[linkTypeFlag].contains(role)) {
					m_xlinkRoleLists[linkTypeFlag].add(role);
				}

				// RoleToObjectListMap
				registObject(role, xlink);
			}
		}
	}


  private void analyzeRoles_Arcrole(int linkType) {
		XLinkDeclList xlinkS = m_xbrlDoc.getXLinkDecls();
		int size = xlinkS.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl xlink = xlinkS.get(i);
			LinkInformationList linkInfoS = xlink.getLinkInformationList();
			int linkInfoSize = linkInfoS.size();
			for (int j = 0; j < linkInfoSize; j++) {
        LinkInformation linkInfo = linkInfoS.get(j);
				// The arcrole comes from the arc and the link type from the LinkInformation, not
				// from the enclosing declaration.
				Arc arc	= linkInfo.getArc();
        short linkTypeFlag = linkInfo.getLinkType();
        if ((linkType & LINK_TYPES[linkTypeFlag]) != 0) {
				  // to m_arcRoleLists
				  String arcrole = arc.getArcrole();
				  if (arcrole != null && !m_arcRoleLists[linkTypeFlag].contains(arcrole)) {
					  m_arcRoleLists[linkTypeFlag].add(arcrole);
				  }

          // RoleToObjectListMap
          registObject(arcrole, arc);
        }

			}
		}

	}


  private void analyzeRoles_LocatorRole(int linkType) {
		XLinkDeclList xlinkS = m_xbrlDoc.getXLinkDecls();
		int size = xlinkS.size();
		for (int i = 0; i < size; i++) {
			XLinkDecl xlink = xlinkS.get(i);
			LinkInformationList linkInfoS = xlink.getLinkInformationList();
			int linkInfoSize = linkInfoS.size();
			for (int j = 0; j < linkInfoSize; j++) {
				LinkInformation linkInfo = linkInfoS.get(j);
				// A locator's role is collected from both the source and destination ends of every
				// arc. The same locator can therefore be met many times, and the dedupe checks
				// absorb it.
				Locator srcLoc = linkInfo.getSrcLocator();
        Locator dstLoc = linkInfo.getDestLocator();
        short linkTypeFlag = linkInfo.getLinkType();
        if ((linkType & LINK_TYPES[linkTypeFlag]) != 0) {
          // to m_locRoleLists
          String srcRole = srcLoc.getRole();
          String dstRole  = dstLoc.getRole();

          if (srcRole != null && !m_locRoleLists[linkTypeFlag].contains(srcRole)) {
            m_locRoleLists[linkTypeFlag].add(srcRole);
          }
					if (dstRole != null && !m_locRoleLists[linkTypeFlag].contains(dstRole)) {
					  m_locRoleLists[linkTypeFlag].add(dstRole);
				  }

          // RoleToObjectListMap
          registObject(srcRole, srcLoc);
          registObject(dstRole, dstLoc);
        }

			}

      // Isolated locators take part in no arc, so they are collected separately. Otherwise their
      // roles would never be found.
      IsolatedLinkInformationList isoLinkInfoS = xlink.getIsolatedLinkInformationList();
      int isoLinkInfoSize = isoLinkInfoS.size();
      for (int j = 0; j < isoLinkInfoSize; j++) {
        IsolatedLinkInformation isoLinkInfo = isoLinkInfoS.get(j);
        Locator loc = isoLinkInfo.getLocator();
        short linkTypeFlag = isoLinkInfo.getLinkType();

        if ((linkType & LINK_TYPES[linkTypeFlag]) != 0) {
          // to m_locRoleLists
          String locRole = loc.getRole();
          if (locRole != null && !m_locRoleLists[linkTypeFlag].contains(locRole)) {
            m_locRoleLists[linkTypeFlag].add(locRole);
          }

          // RoleToObjectListMap
          registObject(locRole, loc);
        }

      }

		}

	}


  private void analyzeRoles_SimpleLinkRole() {

    // LINKBASES
    for (short linkbaseType = 1; linkbaseType <= 5; linkbaseType++) {

      // Linkbase types 1 through 5 are queried here, unlike RoleExtractor, which also asks for 0.
      XBRLDocumentList linkbases = m_xbrlDoc.getLinkbases(linkbaseType);

      int size = linkbases.size();
      for (int i = 0; i < size; i++) {

        Linkbase linkbase = (Linkbase)linkbases.get(i);

        // Linkbases reached without reference properties return null and are skipped.
        SimpleLinkProps linkbaseRef = m_xbrlDoc.getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRef != null) {

          String role = linkbaseRef.getRole();
          if (role != null && !m_slRoleList.contains(role)) {
            m_slRoleList.add(role);
          }

          // RoleToObjectListMap
          registObject(role, linkbaseRef);

        }

      }

    }

    // only instances have schema references
    if (m_xbrlDoc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
      return;
    }

    // SCHEMAS
    Instance ins = (Instance)m_xbrlDoc;
    XBRLDocumentList primarySchemas = ins.getTaxonomySet().getPrimarySchemas();
		int size = primarySchemas.size();
		for (int i = 0; i < size; i++) {

      XMLSchema schema = (XMLSchema)primarySchemas.get(i);
      // Only primary schemas are considered. A schema without reference properties is skipped.
      SimpleLinkProps schemaRef = ins.getSchemaRefProps(schema);
      if (schemaRef != null) {

        String role = schemaRef.getRole();
        if (role != null && !m_slRoleList.contains(role)) {
          m_slRoleList.add(role);
				}

        // RoleToObjectListMap
        registObject(role, schemaRef);

			}

		}

	}


  private void analyzeRoles_SimpleLinkArcrole() {

    // LINKBASES
    for (short linkbaseType = 1; linkbaseType <= 5; linkbaseType++) {

      // Same walk as the simple-link role analyser, reading the arcrole instead of the role.
      XBRLDocumentList linkbases = m_xbrlDoc.getLinkbases(linkbaseType);

      int size = linkbases.size();
      for (int i = 0; i < size; i++) {

        Linkbase linkbase = (Linkbase)linkbases.get(i);

        SimpleLinkProps linkbaseRef = m_xbrlDoc.getLinkbaseRefProps(linkbaseType, linkbase);
        if (linkbaseRef != null) {

          String arcrole = linkbaseRef.getArcrole();
          if (arcrole != null && !m_slArcroleList.contains(arcrole)) {
            m_slArcroleList.add(arcrole);
          }

          // RoleToObjectListMap
          registObject(arcrole, linkbaseRef);

        }

      }

    }

    // only instances have schema references
    if (m_xbrlDoc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
			return;
		}

    // SCHEMAS
    Instance ins = (Instance)m_xbrlDoc;
    // The cast relies on the document-type check above.
    XBRLDocumentList primarySchemas = ins.getTaxonomySet().getPrimarySchemas();
    int size = primarySchemas.size();
    for (int i = 0; i < size; i++) {

      XMLSchema schema = (XMLSchema)primarySchemas.get(i);
      SimpleLinkProps schemaRef = ins.getSchemaRefProps(schema);
      if (schemaRef != null) {

        String arcrole = schemaRef.getArcrole();
        if (arcrole != null && !m_slArcroleList.contains(arcrole)) {
          m_slArcroleList.add(arcrole);
        }

        // RoleToObjectListMap
        registObject(arcrole, schemaRef);

      }

		}

  }


  /**
   * Null roles are ignored here, so callers can pass values they have not checked. Each object is
   * kept once per role, in first-registration order.
   */
  private void registObject(String role, Object obj) {
    if (role == null) {
      return;
		}

    Set objSet = (Set)m_roleToObjListMap.get(role);
    if (objSet == null) {
      objSet = new LinkedHashSet();
      m_roleToObjListMap.put(role, objSet);
    }
    if (!objSet.contains(obj)) {
      objSet.add(obj);
    }

  }


////////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Methods  End
////////////////////////////////////////////////////////////////////////////////////////////////////


	public List getModelObjectList(String roleOrArcrole)
	{
		// An unknown role gives an empty list, never null. The copy means changes to the returned
		// list do not reach the stored set.
		Set objSet = (Set)m_roleToObjListMap.get(roleOrArcrole);
    if (objSet == null) {
      objSet = new LinkedHashSet();
		}

		return new ArrayList(objSet);
	}


	/**
	 * This method returns the objects whose role or arcrole is resolved to the
	 * designated role type or arcrole type.
	 */
	public List getModelObjectList(AbstractRoleTypeInt roleType)
	{
		List result = new ArrayList();

		// A role type with a null name matches nothing and gives an empty list.
		if (roleType.getName() != null) {
			List objList = getModelObjectList(roleType.getName());
			int size = objList.size();
			for (int i = 0; i < size; i++) {
				Object modelObject = objList.get(i);
				// Objects are first found by role name, then kept only if they resolve to this
				// exact role type object.
				if (isUsed(modelObject, roleType)) {
					result.add(modelObject);
				}
			}
		}

		return result;
	}


	private boolean isUsed(Object obj, AbstractRoleTypeInt roleType)
	{
		// Comparison is by reference (==), so an equal but distinct role type object does not
		// match. SimpleLinkProps and any other type always fail.
		if (obj instanceof XLinkDeclInt) {
			return ((XLinkDeclInt)obj).getRoleType() == roleType;
		}
		if (obj instanceof ArcInt) {
			return ((ArcInt)obj).getArcroleType() == roleType;
		}
		if (obj instanceof LocatorInt) {
			return ((LocatorInt)obj).getRoleType() == roleType;
		}

		return false;
	}


}
