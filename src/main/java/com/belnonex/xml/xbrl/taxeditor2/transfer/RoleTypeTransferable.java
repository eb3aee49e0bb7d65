package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.datatransfer.DataFlavor;

/**
 * RoleTypeTransferable
 */
public class RoleTypeTransferable extends TransferableBase {


	/**
	 * DataFlavor for Role Types
	 */
	public static DataFlavor FLAVOR_ROLE_TYPES = createDataFlavor(RoleTypeTransferable.roleTypeClass != null? RoleTypeTransferable.roleTypeClass: (RoleTypeTransferable.roleTypeClass = classForName("com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType")), "Role Types");


	/**
	 * Constructor
	 */
	public RoleTypeTransferable(RoleType[] roleTypes){
		super();
		// A null array fails with NullPointerException and an empty one with
		// IllegalArgumentException, so the flavor never carries an empty array.
		if ( roleTypes == null) {
			throw new NullPointerException();
		} else if ( roleTypes.length == 0) {
			throw new IllegalArgumentException();
		}
		addDataFlavorToObjectMap(FLAVOR_ROLE_TYPES, roleTypes);
	}

	/**
	 * class name resolving
	 */
	static Class roleTypeClass;
	/**
	 * roleTypeClass has no initializer, so the class stored while building FLAVOR_ROLE_TYPES is
	 * kept; giving it one would reset it afterwards.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			// Raised during static initialization, this makes loading this class fail.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
