/*
 * Offers a single string under the standard string flavor, so plain-text paste targets can accept
 * it.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;

import java.awt.datatransfer.DataFlavor;

/**
 * 文字列を{@link DataFlavor#stringFlavor}で提供する{@link java.awt.datatransfer.Transferable}です。
 */
public class StringTransferable extends TransferableBase {

	/**
	 * @param str 提供する文字列
	 */
	public StringTransferable(String str) {
		addDataFlavorToObjectMap(DataFlavor.stringFlavor, str);
	}
}
