/*
 * Builds a transferable for facet models that also offers the Facet objects they hold. The models
 * are first turned into a Facet array for the FacetTransferable parent, and then the model array
 * itself is added under FLAVOR_FACET_MODELS, so a receiver can ask for either form.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

import java.awt.datatransfer.DataFlavor;

public class FacetModelTransferable
    extends FacetTransferable
{
	
    // ================================================================================
	// データーフレーバーの定義
    // ================================================================================
	
    /** データーフレーバー（ファセットモデル群） */
	public static DataFlavor FLAVOR_FACET_MODELS = TransferableBase
        .createDataFlavor(FacetModel.class,
                "Facet Models");
	
    // ================================================================================
	// 静的メソッド
    // ================================================================================
	
	private static Facet[] toFacets(FacetModel[] models)
	{
		// The result keeps the input's length and order, e.g. three models give three facets, with
		// facets[0] taken from models[0]; a null array or null element throws NullPointerException
		// here.
		Facet[] facets = new Facet[models.length];
		for (int i = 0; i < models.length; i++) {
			facets[i] = models[i].getFacet();
		}
		return facets;
	}

    // ================================================================================
	// 公開のコンストラクタ
    // ================================================================================
	
	public FacetModelTransferable(FacetModel[] models)
	{
		super(toFacets(models));
		// This runs after super, so the parent's facet flavors and the model flavor are both
		// available.
		addDataFlavorToObjectMap(FLAVOR_FACET_MODELS, models);
	}
	
	public FacetModelTransferable(FacetModel model)
	{
		// One model is wrapped as a one-element array; a null model reaches toFacets and fails
		// there.
		this(new FacetModel[] { model });
	}

}
