/*
 * Wraps a non-empty array of arcrole types so it can be moved by drag and drop or the clipboard
 * under one data flavor.
 */
package com.belnonex.xml.xbrl.taxeditor2.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.awt.datatransfer.DataFlavor;

/**
 * Arcrole型の受け渡しを行うトランスファラブル。
 */
public class ArcroleTypeTransferable extends TransferableBase {

	/**
	 * Arcrole型の配列。
	 */
	public static DataFlavor FLAVOR_ARCROLE_TYPES = createDataFlavor(ArcroleType.class,"Arcrole Types");
	
	/**
	 * Null throws NullPointerException and an empty array throws IllegalArgumentException, so the
	 * flavor is never mapped to an empty array.
	 */
	public ArcroleTypeTransferable(ArcroleType[] arcroleTypes){
		super();
		if(arcroleTypes==null){
			throw new NullPointerException();
		}
		if(arcroleTypes.length==0){
			throw new IllegalArgumentException();
		}
		addDataFlavorToObjectMap(FLAVOR_ARCROLE_TYPES,arcroleTypes);
	}

}
