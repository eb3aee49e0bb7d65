/*
 * Wraps one DType for Swing data transfer and offers it under a single flavor, FLAVOR_D_TYPE,
 * which the base class builds from the DType class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.util.xwand.common.DType;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer {@link com.belnonex.xml.xbrl.util.xwand.common.DType}.
 */
public class DTypeTransferable
	extends TransferableBase
{
	
    // ================================================================================
	// 公開のクラス変数（定数）
    // ================================================================================
	
    /** データーフレーバー */
	public static DataFlavor FLAVOR_D_TYPE = TransferableBase
        .createDataFlavor(DType.class, "DType");
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public DTypeTransferable(DType model)
	{
		// A null model is rejected with NullPointerException before anything is stored.
		if (model == null) {
			throw new NullPointerException();
		}
		// Hands the model to the base class's flavor-to-object map under FLAVOR_D_TYPE.
		addDataFlavorToObjectMap(FLAVOR_D_TYPE, model);
	}
    
}
