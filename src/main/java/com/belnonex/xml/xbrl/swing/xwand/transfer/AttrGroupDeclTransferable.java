package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

import java.awt.datatransfer.DataFlavor;

/**
 * 属性グループ宣言の配列({@link AttrGroupDecl}[])を{@link #FLAVOR_ATTR_GROUP_DECLS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class AttrGroupDeclTransferable extends TransferableBase {

	/** 属性グループ宣言の配列のデータフレーバ */
	public static final DataFlavor FLAVOR_ATTR_GROUP_DECLS =
		createDataFlavor(AttrGroupDecl.class, "Attribute Group Declarations");
}
