package com.belnonex.xml.xbrl.lrr;

import com.belnonex.xml.xbrl.lrr.impl.filter.ArcroleFilter21;
import com.belnonex.xml.xbrl.lrr.impl.filter.ArcroleFilter21REC;
import com.belnonex.xml.xbrl.lrr.impl.filter.ArcroleFilter21RECCR;
import com.belnonex.xml.xbrl.lrr.impl.filter.ArcroleFilter21RECCRPWD;
import com.belnonex.xml.xbrl.lrr.impl.filter.ArcroleFilter21RECCRPWDIWD;
import com.belnonex.xml.xbrl.lrr.impl.filter.RoleFilter21;
import com.belnonex.xml.xbrl.lrr.impl.filter.RoleFilter21REC;
import com.belnonex.xml.xbrl.lrr.impl.filter.RoleFilter21RECCR;
import com.belnonex.xml.xbrl.lrr.impl.filter.RoleFilter21RECCRPWD;
import com.belnonex.xml.xbrl.lrr.impl.filter.RoleFilter21RECCRPWDIWD;

/**
 * LinkRoleRegistryDataModel provides the access to the contents of RoleRegistry or ArcroleRegistry.
 * */
public interface LinkRoleRegistryDataModel
{
	/**
	 * Fields of an interface are implicitly public, static and final. Each role filter is
	 * therefore built once, when the interface is first initialized, and every caller shares that
	 * same instance. Any state a filter kept would be shared as well. These constants are meant
	 * for the filter argument of getRegisteredRoles(lrrVersion, filter, namespaceURI, localName).
	 */
	public static final RegisteredRoleFilter FILTER_ROLE_XBRL21 = new RoleFilter21();
	public static final RegisteredRoleFilter FILTER_ROLE_XBRL21_REC = new RoleFilter21REC();
	public static final RegisteredRoleFilter FILTER_ROLE_XBRL21_REC_AND_CR = new RoleFilter21RECCR();
	public static final RegisteredRoleFilter FILTER_ROLE_XBRL21_REC_CR_AND_PWD = new RoleFilter21RECCRPWD();
	public static final RegisteredRoleFilter FILTER_ROLE_XBRL21_REC_CR_PWD_AND_IWD = new RoleFilter21RECCRPWDIWD();

	/**
	 * The arcrole filters follow the same rule: one shared instance each, created when the
	 * interface is initialized. They take the RegisteredArcroleFilter type, not
	 * RegisteredRoleFilter, so the compiler stops a role filter from being passed to
	 * getRegisteredArcroles or the other way round. The constant names match the role set one for
	 * one, so a new role filter constant should get its arcrole counterpart here too.
	 */
	public static final RegisteredArcroleFilter FILTER_ARCROLE_XBRL21 = new ArcroleFilter21();
	public static final RegisteredArcroleFilter FILTER_ARCROLE_XBRL21_REC = new ArcroleFilter21REC();
	public static final RegisteredArcroleFilter FILTER_ARCROLE_XBRL21_REC_AND_CR = new ArcroleFilter21RECCR();
	public static final RegisteredArcroleFilter FILTER_ARCROLE_XBRL21_REC_CR_AND_PWD = new ArcroleFilter21RECCRPWD();
	public static final RegisteredArcroleFilter FILTER_ARCROLE_XBRL21_REC_CR_PWD_AND_IWD = new ArcroleFilter21RECCRPWDIWD();

	/**
	 * Returns the version of this model.
	 * @return
	 * 				The version of this model.
	 */
	String getLRRVersion();


	/**
	 * Returns true if this model is recommended, false if it is just a working draft.
	 * @return
	 * 			Recommended or just working draft.
	 */
	boolean isRecommendedVersion();

	/**
	 * Returns the version date of this model.
	 * @return
	 * 				The version date of this model.
	 */
	String getVersionDate();

	/**
	 * Returns whether the specified role with the namespace URI and the element name is registered or not in the LRR.
	 * @param roleURI
	 * 			The URI of the role.
	 * @param namespaceURI
	 * 			The namespaceURI of the element name to check.
	 * @param localName
	 * 			the localName of the element name to check.
	 * @return
	 * 			true if the specified role with the namespace URI and the element name is registered in the LRR, false otherwise.
	 */
	boolean isRoleRegistered(String roleURI, String namespaceURI, String localName);


	/**
	 * Returns whether the specified arcrole with namespaceURI and localName is registered or not in the LRR.
	 * @param arcroleURI
	 * 			The URI of the arcrole.
	 * @param namespaceURI
	 * 			The namespaceURI of the element name to check.
	 * @param localName
	 * 			the localName of the element name to check.
	 * @return
	 * 			true if the specified arcrole with namespaceURI and localName is registered in the LRR, false otherwise.
	 */
	boolean isArcroleRegistered(String arcroleURI, String namespaceURI, String localName);

	/**
	 * Returns the registered roles of the specified LRR version.
	 */
	RegisteredRoleList getRegisteredRoles(String lrrVersion);

	/**
	 * Returns the registered roles of the specified LRR version selected by the filter and the element name.
	 */
	RegisteredRoleList getRegisteredRoles(String lrrVersion, RegisteredRoleFilter filter, String namespaceURI, String localName);

	/**
	 * Returns the registered arcroles of the specified LRR version.
	 */
	RegisteredArcroleList getRegisteredArcroles(String lrrVersion);

	/**
	 * Returns the registered arcroles of the specified LRR version selected by the filter and the element name.
	 */
	RegisteredArcroleList getRegisteredArcroles(String lrrVersion, RegisteredArcroleFilter filter, String namespaceURI, String localName);

	/**
	 * Returns the instance of the RegisteredRoleList which contains all created registered roles.
	 * @return
	 * 			The instance of the RegisteredRoleList.
	 */
	RegisteredRoleList getRegisteredRoles();

	/**
	 * Returns the instance of the RegisteredArcroleList which contains all created registered arcroles.
	 * @return
	 * 			The instance of the RegisteredArcroleList.
	 */
	RegisteredArcroleList getRegisteredArcroles();

}
