/*
 * Wraps an array of link models as transfer data under a custom flavor that the base class creates
 * from the LinkModel class; the constructor registers the array under that flavor.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

import java.awt.datatransfer.DataFlavor;

/**
 * リンクモデルの配列({@link LinkModel}[])を{@link #FLAVOR_LINK_MODELS}で提供する
 * {@link java.awt.datatransfer.Transferable}です。
 */
public class LinkModelTransferable extends TransferableBase {

	/** リンクモデルの配列のデータフレーバ */
	public static final DataFlavor FLAVOR_LINK_MODELS = createDataFlavor(LinkModel.class, "Link Models");

	/**
	 * @param linkModels 提供するリンクモデル
	 */
	public LinkModelTransferable(LinkModel[] linkModels) {
		addDataFlavorToObjectMap(FLAVOR_LINK_MODELS, linkModels);
	}
}
