/*
 * Builds a transferable for element declaration models that also offers the ElementDecl objects
 * they hold. The parent ElementDeclTransferable receives the declarations pulled from the models,
 * and then the model array is added under FLAVOR_ELEMENT_DECL_MODELS, so a receiver can ask for
 * either form.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.DataFlavor;

/**
 * Transfer ElementDeclModel.
 */
public class ElementDeclModelTransferable
	extends ElementDeclTransferable
{
	
    // ================================================================================
	// データーフレーバーの定義
    // ================================================================================
	
    /** データーフレーバー（要素モデル群） */
	public static DataFlavor FLAVOR_ELEMENT_DECL_MODELS = TransferableBase
        .createDataFlavor(ElementDeclModel.class,
                "Element Declaration Models");
	
    // ================================================================================
	// 静的メソッド
    // ================================================================================
	
	private static ElementDecl[] toElementDecls(ElementDeclModel[] models)
	{
		// Length and order are kept, e.g. models[2] supplies elems[2]; a null array or null
		// element throws NullPointerException before the parent constructor runs.
		ElementDecl[] elems = new ElementDecl[models.length];
		for (int i = 0; i < models.length; i++) {
			elems[i] = models[i].getElementDecl();
		}
		return elems;
	}
	
    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================

	public ElementDeclModelTransferable(ElementDeclModel[] models)
	{
		super(toElementDecls(models));
		// This is added after super, so the parent's flavors and the model flavor are both
		// available.
		addDataFlavorToObjectMap(FLAVOR_ELEMENT_DECL_MODELS, models);
	}
	
	public ElementDeclModelTransferable(ElementDeclModel model)
	{
		// A single model is wrapped as a one-element array and takes the same path; a null model
		// fails in toElementDecls.
		this(new ElementDeclModel[] { model });
	}

}
