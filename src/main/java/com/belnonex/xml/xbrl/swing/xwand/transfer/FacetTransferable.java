/*
 * Wraps a Facet array under a facet data flavor for Swing data transfer; the flavor is created
 * once from Facet.class and its display name.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

import java.awt.datatransfer.DataFlavor;

/**
 * ファセットの配列({@link Facet}[])を{@link #FLAVOR_FACETS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class FacetTransferable extends TransferableBase {

	/** ファセットの配列のデータフレーバ */
	public static final DataFlavor FLAVOR_FACETS = createDataFlavor(Facet.class, "Facets");

	/**
	 * @param facets 提供するファセット
	 */
	public FacetTransferable(Facet[] facets) {
		addDataFlavorToObjectMap(FLAVOR_FACETS, facets);
	}
}
