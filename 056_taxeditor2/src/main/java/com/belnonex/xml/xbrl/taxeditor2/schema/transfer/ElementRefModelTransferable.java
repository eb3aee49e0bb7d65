/*
 * Wraps an array of element reference models for Swing data transfer and offers the whole array as
 * one object under FLAVOR_ELEMENT_REF_MODEL.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer ElementRefModel.
 */
public class ElementRefModelTransferable
	extends TransferableBase
{
	
    // ================================================================================
	// 公開のクラス変数（定数）
    // ================================================================================
	
    /** データーフレーバー（要素参照モデル群） */
	public static DataFlavor FLAVOR_ELEMENT_REF_MODEL = TransferableBase
        .createDataFlavor(ElementRefModel.class,
                "Element Ref. Model");
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public ElementRefModelTransferable(ElementRefModel[] models)
	{
		// A null array raises NullPointerException and an empty array raises
		// IllegalArgumentException, so any transfer built here carries at least one model;
		// elements inside the array are not checked.
		if (models == null) {
			throw new NullPointerException();
		}
		if (models.length == 0) {
			throw new IllegalArgumentException();
		}
		// The array itself is passed, so a receiver asking for this flavor gets an
		// ElementRefModel[].
		addDataFlavorToObjectMap(FLAVOR_ELEMENT_REF_MODEL, models);
	}

}
