package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

import java.awt.datatransfer.DataFlavor;

/**
 * グループ宣言の配列({@link GroupDecl}[])を{@link #FLAVOR_GROUP_DECLS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class GroupDeclTransferable extends TransferableBase {

	/** グループ宣言の配列のデータフレーバ */
	public static final DataFlavor FLAVOR_GROUP_DECLS =
		createDataFlavor(GroupDecl.class, "Group Declarations");
}
