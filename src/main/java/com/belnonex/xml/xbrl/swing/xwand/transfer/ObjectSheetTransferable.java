/*
 * Wraps one ObjectSheet table as transfer data under a custom flavor that the base class creates
 * from the ObjectSheet class; the constructor registers the sheet under that flavor.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;

import java.awt.datatransfer.DataFlavor;

/**
 * 表形式のデータ({@link ObjectSheet})を{@link #FLAVOR_OBJECT_SHEET}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class ObjectSheetTransferable extends TransferableBase {

	/** {@link ObjectSheet}のデータフレーバ */
	public static final DataFlavor FLAVOR_OBJECT_SHEET =
		createDataFlavor(ObjectSheet.class, "Object Sheet");

	/**
	 * @param sheet 提供する表
	 */
	public ObjectSheetTransferable(ObjectSheet sheet) {
		addDataFlavorToObjectMap(FLAVOR_OBJECT_SHEET, sheet);
	}
}
