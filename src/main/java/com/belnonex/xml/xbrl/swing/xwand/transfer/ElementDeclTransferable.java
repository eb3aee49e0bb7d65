/*
 * Wraps an ElementDecl array under its own data flavor, so the tree transfer handler can offer the
 * selected declarations to a receiver.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.DataFlavor;

/**
 * 要素宣言の配列({@link ElementDecl}[])を{@link #FLAVOR_ELEMENT_DECLS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class ElementDeclTransferable extends TransferableBase {

	/** 要素宣言の配列のデータフレーバ */
	public static final DataFlavor FLAVOR_ELEMENT_DECLS =
		createDataFlavor(ElementDecl.class, "Element Declarations");

	/**
	 * @param elementDecls 提供する要素宣言
	 */
	public ElementDeclTransferable(ElementDecl[] elementDecls) {
		addDataFlavorToObjectMap(FLAVOR_ELEMENT_DECLS, elementDecls);
	}
}
