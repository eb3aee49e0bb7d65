package com.belnonex.xml.xbrl.tool.dimension.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ディメンションのタクソノミ検査に用いるタクソノミセットを保持するモデルです。
 */
public class DimensionTaxonomyValidationModel implements Model
{
	/** このモデルのタイプをあらわす。 */
	public static final ModelType TYPE = new ModelType();

	/** ディメンション情報の一括検査が完了した */
	public static ModelEventType DIMENSION_VALIDATION_FINISHED = new ModelEventType();

	/** Taxonomy を保持する */
	private TaxonomySet taxonomySet;

	/**
	 * DimensionTaxonomyValidationModel オブジェクトを構築します。
	 *
	 * @param taxonomySet タクソノミ
	 */
	public DimensionTaxonomyValidationModel(TaxonomySet taxonomySet) {
		// The set is stored by reference and is not checked. A null set is kept as null.
		this.taxonomySet = taxonomySet;
	}

	/*-----------------------------------------------------------------------
	 * メンバ変数の getter/setter メソッド
	 *-----------------------------------------------------------------------*/
	/**
	 * タクソノミセットを取得します。
	 *
	 * @return タクソノミセット
	 */
	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}
	/**
	 * タクソノミセットを設定します。
	 *
	 * @param taxonomySet タクソノミセット
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		// This only replaces the reference. No event is raised here, including
		// DIMENSION_VALIDATION_FINISHED.
		this.taxonomySet = taxonomySet;
	}

	/*-----------------------------------------------------------------------
	 * Model インターフェース
	 *-----------------------------------------------------------------------*/
	/**
	 * 指定されたモデルタイプ (この Model がサポートするか否) を調べます。
	 *
	 * @param modelType 調べるモデルタイプ
	 * @return 指定のモデルタイプであれば true、そうでなければ false
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
}
