package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Roles and arcroles used in XBRL documents are extracted through helper classes.
 * A <CODE>RoleExtractor</CODE> includes methods of extracting roles.
 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo
 */
public abstract class RoleExtractor
{


	/**
	 * This method generates a <CODE>RoleInfo</CODE> for an <CODE>XBRLDocument</CODE>, taking account of
	 * all types of roles.
	 */
	public static final RoleInfo getRoleInfo(XBRLDocument xbrlDoc)
	{
		// Delegates with every role-type and link-type bit set, so all five role kinds are
		// analysed across all seven link types.
		return getRoleInfo(xbrlDoc, RoleInfo.ROLE_TYPE_ALL, RoleInfo.LINK_TYPE_ALL);
	}


	/**
	 * This method generates a <CODE>RoleInfo</CODE> for an <CODE>XBRLDocument</CODE>.
	 */
	public static final RoleInfo getRoleInfo(XBRLDocument xbrlDoc, int roleType, int linkType)
	{

		// Every call builds a new RoleInfo and analyses the document at construction; nothing is
		// cached here.
		return new RoleInfo(xbrlDoc, roleType, linkType);
	}


	/**
	 * This method generates arrays of <CODE>RoleInfo</CODE>s for all documents in a
	 * <CODE>TaxonomySet</CODE>, taking account of all types of roles.
	 */
	public static final RoleInfo[] getRoleInfos(TaxonomySet taxonomy)
	{
		return getRoleInfos(taxonomy, RoleInfo.ROLE_TYPE_ALL, RoleInfo.LINK_TYPE_ALL);
	}


	/**
	 * This method generates arrays of <CODE>RoleInfo</CODE>s for all documents in a
	 * <CODE>TaxonomySet</CODE>.
	 */
	public static final RoleInfo[] getRoleInfos(TaxonomySet taxonomy, int roleType, int linkType)
	{
		ArrayList RoleInfoList = new ArrayList();
		// The same linkbase can be returned for more than one flag value. This set makes each
		// linkbase produce exactly one RoleInfo, the first time it is met.
		Set	linkbaseSet = new HashSet();

		// Analyze roles for all thr schemas.
		XBRLDocumentList xSchemas = taxonomy.getAllSchemas();
		int size = xSchemas.size();
		for (int i = 0; i < size; i++) {
			// Schema RoleInfos come first in the result, in getAllSchemas order, followed by
			// linkbase RoleInfos.
			RoleInfoList.add(getRoleInfo((XMLSchema) xSchemas.get(i), roleType, linkType));
		}

		// Analyze roles for all the linkbases, each linkbase only once.
		short msLinkbaseFlag;
		// Flag values 0 through 5 inclusive are queried, six calls in all.
		for (msLinkbaseFlag = 0; msLinkbaseFlag <= 5; msLinkbaseFlag++) {
			XBRLDocumentList linkbases = taxonomy.getAllLinkbases(msLinkbaseFlag);
			int size2 = linkbases.size();
			for (int i = 0; i < size2; i++) {
				Linkbase linkbase = (Linkbase) linkbases.get(i);
				if (linkbaseSet.contains(linkbase)) {
					continue;
				} else {
					RoleInfoList.add(getRoleInfo(linkbase, roleType, linkType));
					linkbaseSet.add(linkbase);
				}
			}
		}

		// To Array
		RoleInfo[] roleInfo = new RoleInfo[RoleInfoList.size()];
		// The array is sized exactly, so toArray fills it in place and adds no trailing null.
		RoleInfoList.toArray(roleInfo);

		return roleInfo;
	}


	/**
	 * This method collects roles of <CODE>RoleInfo</CODE>s into one <CODE>List</CODE>, taking
	 * account of all types of roles.
	 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo#getRoleList()
	 */
	public static final List getRoleList(RoleInfo[] roleInfos)
	{
		return getRoleList(roleInfos, RoleInfo.ROLE_TYPE_ALL, RoleInfo.LINK_TYPE_ALL);
	}


	/**
	 * This method collects roles of <CODE>RoleInfo</CODE>s into one <CODE>List</CODE>.
	 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo#getRoleList(int, int)
	 */
	public static final List getRoleList(RoleInfo[] roleInfos, int roleType, int linkType)
	{
		ArrayList result = new ArrayList();

		// roleInfos must not be null or hold null entries. Roles are appended in array order, and
		// the same role from different RoleInfos is not merged here.
		for (int i = 0; i < roleInfos.length; i++) {
			XBRLUtils.addAll(result, roleInfos[i].getRoleList(roleType, linkType));
		}

		return result;
	}


	/**
	 * This method investigates if one of <CODE>RoleInfo</CODE>s contains the designated
	 * <CODE>String</CODE> as a role, taking account of all types of roles.
	 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo#containsRole(String)
	 */
	public static final boolean containsRole(RoleInfo[] roleInfos, String role)
	{
		return containsRole(roleInfos, RoleInfo.ROLE_TYPE_ALL, RoleInfo.LINK_TYPE_ALL, role);
	}


	/**
	 * This method investigates if one of <CODE>RoleInfo</CODE>s contains the designated
	 * <CODE>String</CODE> as a role.
	 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo#containsRole(int,int,String)
	 */
	public static final boolean containsRole(RoleInfo[] roleInfos, int roleType, int linkType, String role)
	{
		// Stops at the first RoleInfo that matches. An empty array gives false.
		for (int i = 0; i < roleInfos.length; i++) {
			if (roleInfos[i].containsRole(roleType, linkType, role)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * This method collects the objects of the <CODE>RoleInfo</CODE>s that use
	 * the designated role or arcrole.
	 * @see com.belnonex.xml.xbrl.xwand.helper.RoleInfo#getModelObjectList(String)
	 */
	public static final List getModelObjectList(RoleInfo[] roleInfos, String role)
	{
		ArrayList result = new ArrayList();

		for (int i = 0; i < roleInfos.length; i++) {
			// RoleInfo.getModelObjectList never returns null, so a role unknown to some RoleInfos
			// adds nothing for them.
			XBRLUtils.addAll(result, roleInfos[i].getModelObjectList(role));
		}

		return result;
	}


}
