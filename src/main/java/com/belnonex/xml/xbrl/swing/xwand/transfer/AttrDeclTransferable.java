package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

import java.awt.datatransfer.DataFlavor;

/**
 * 属性宣言の配列({@link AttrDecl}[])を{@link #FLAVOR_ATTR_DECLS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class AttrDeclTransferable extends TransferableBase {

	/** 属性宣言の配列のデータフレーバ */
	public static final DataFlavor FLAVOR_ATTR_DECLS =
		createDataFlavor(AttrDecl.class, "Attribute Declarations");
}
