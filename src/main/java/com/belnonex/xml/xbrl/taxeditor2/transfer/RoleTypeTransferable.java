/*
 * Wraps a non-empty array of role types so it can be transferred under the single role-type
 * flavor, using the base class's flavor-to-object map.
 */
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
	public static DataFlavor FLAVOR_ROLE_TYPES = createDataFlavor(RoleType.class, "Role Types");


	/**
	 * Constructor
	 */
	public RoleTypeTransferable(RoleType[] roleTypes){
		super();
		// A null array throws NullPointerException and an empty one IllegalArgumentException, so
		// every instance carries at least one role type.
		if ( roleTypes == null) {
			throw new NullPointerException();
		} else if ( roleTypes.length == 0) {
			throw new IllegalArgumentException();
		}
		addDataFlavorToObjectMap(FLAVOR_ROLE_TYPES, roleTypes);
	}

}
