package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.datatransfer.DataFlavor;

/**
 * 型定義の配列({@link DerivedType}[])を{@link #FLAVOR_DERIVED_TYPES}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class DerivedTypeTransferable extends TransferableBase {

	/** 型定義の配列のデータフレーバ */
	public static final DataFlavor FLAVOR_DERIVED_TYPES =
		createDataFlavor(DerivedType.class, "Derived Types");
}
