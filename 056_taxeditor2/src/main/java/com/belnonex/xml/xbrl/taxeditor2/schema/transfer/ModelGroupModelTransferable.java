/*
 * Wraps one model group model for Swing data transfer under the single flavor
 * FLAVOR_MODEL_GROUP_MODEL, which the base class creates from the ModelGroupModel class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ModelGroupModel;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer ModelGroupModel.
 */
public class ModelGroupModelTransferable
	extends TransferableBase
{
	
    // ================================================================================
	// 公開のクラス変数（定数）
    // ================================================================================
	
    /** データーフレーバー（モデルグループモデル） */
	public static DataFlavor FLAVOR_MODEL_GROUP_MODEL = TransferableBase
        .createDataFlavor(ModelGroupModel.class,
                "Model Group Model");
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public ModelGroupModelTransferable(ModelGroupModel model)
	{
		// Null is rejected with NullPointerException, so a transfer built here always holds a
		// model.
		if (model == null) {
			throw new NullPointerException();
		}
		// Puts the model into the base class's flavor-to-object map under
		// FLAVOR_MODEL_GROUP_MODEL.
		addDataFlavorToObjectMap(FLAVOR_MODEL_GROUP_MODEL, model);
	}

}
