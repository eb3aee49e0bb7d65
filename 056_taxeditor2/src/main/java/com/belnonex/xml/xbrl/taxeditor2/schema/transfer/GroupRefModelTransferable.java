/*
 * Wraps one group reference model for Swing data transfer under the single flavor
 * FLAVOR_GROUP_REF_MODEL, which the base class derives from the GroupRefModel class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer GroupRefModel.
 */
public class GroupRefModelTransferable
	extends TransferableBase
{
	
    // ================================================================================
	// 公開のクラス変数（定数）
    // ================================================================================
	
    /** データーフレーバー（グループ参照モデル） */
	public static DataFlavor FLAVOR_GROUP_REF_MODEL = TransferableBase
        .createDataFlavor(GroupRefModel.class,
                "Group Ref. Model");
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public GroupRefModelTransferable(GroupRefModel model)
	{
		// A missing model fails here with NullPointerException rather than later, when the data is
		// requested.
		if (model == null) {
			throw new NullPointerException();
		}
		// Stores the model in the base class's map, keyed by this class's flavor.
		addDataFlavorToObjectMap(FLAVOR_GROUP_REF_MODEL, model);
	}

}
