/*
 * Wraps one group declaration model for Swing data transfer under the single flavor
 * FLAVOR_GROUP_DECL_MODEL, which the base class creates from the GroupDeclModel class.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer GroupDeclModel.
 */
public class GroupDeclModelTransferable
	extends TransferableBase
{
	
    // ================================================================================
	// 公開のクラス変数（定数）
    // ================================================================================
	
    /** データーフレーバー（グループ宣言モデル） */
	public static DataFlavor FLAVOR_GROUP_DECL_MODEL = TransferableBase
        .createDataFlavor(GroupDeclModel.class,
                "Group Decl. Model");
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public GroupDeclModelTransferable(GroupDeclModel model)
	{
		// Null is refused up front, so this transferable is never built without a model.
		if (model == null) {
			throw new NullPointerException();
		}
		// Registers the model in the base class's flavor-to-object map.
		addDataFlavorToObjectMap(FLAVOR_GROUP_DECL_MODEL, model);
	}

}
