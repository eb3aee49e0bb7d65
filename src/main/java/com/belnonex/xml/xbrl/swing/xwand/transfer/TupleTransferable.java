/*
 * Wraps an array of tuples as transfer data under a custom flavor that the base class creates from
 * the Tuple class; the constructor registers the array under that flavor.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.awt.datatransfer.DataFlavor;

/**
 * タプルの配列({@link Tuple}[])を{@link #FLAVOR}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class TupleTransferable extends TransferableBase {

	/** タプルの配列のデータフレーバ */
	public static final DataFlavor FLAVOR = createDataFlavor(Tuple.class, "Tuples");

	/**
	 * @param tuples 提供するタプル
	 */
	public TupleTransferable(Tuple[] tuples) {
		addDataFlavorToObjectMap(FLAVOR, tuples);
	}
}
