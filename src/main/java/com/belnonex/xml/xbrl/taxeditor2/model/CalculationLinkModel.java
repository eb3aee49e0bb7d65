package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;

/**
 * 計算リンクを操作するための Model クラス。
 */
public final class CalculationLinkModel extends RelationLinkModel {

	public static final ModelType TYPE = new ModelType(RelationLinkModel.TYPE);
	/**
	 * Nests under RELATION_LINK_CHANGED with no more specific calculation events.
	 */
	public static final ModelEventType CALCULATION_LINK_CHANGED = new ModelEventType(RELATION_LINK_CHANGED);

	/**
	 * 親リンク、子リンク、アークロール、リンクロール、リンク情報を指定して
	 * CalculationLinkModel オブジェクトのインスタンスを生成します。
	 *
	 * @param parentCalculationLink 親要素となるリレーションリンク。
	 * @param childCalculationLink  子要素となるリレーションリンク。
	 * @param arcRole アークロール。
	 * @param linkRole リンクロール。
	 * @param linkInformation リンク情報。
	 */
	public CalculationLinkModel(CalculationLink parentCalculationLink, CalculationLink childCalculationLink,
			String arcRole, String linkRole, LinkInformation linkInformation) {
		super(parentCalculationLink, childCalculationLink, arcRole, linkRole, linkInformation);
	}

	/**
	 * 親リンクを返します。
	 *
	 * @return 親リンク。
	 */
	public CalculationLink getParentCalculationLink() {
		// The cast holds while only CalculationLink values are stored; the constructor and setters
		// of this class accept only that type.
		return (CalculationLink) super.getParentRelationLink();
	}

	/**
	 * 親リンクを変更します。
	 *
	 * @param parentCalculationLink 計算リレーションリンク。
	 */
	public void setParentCalculationLink(CalculationLink parentCalculationLink) {
		super.setParentRelationLink(parentCalculationLink);
	}

	/**
	 * 子リンクを返します。
	 *
	 * @return 子リンク。
	 */
	public CalculationLink getChildCalculationLink() {
		return (CalculationLink) super.getChildRelationLink();
	}

	/**
	 * 子リンクを変更します。
	 *
	 * @param childCalculationLink 計算リレーションリンク。
	 */
	public void setChildCalculationLink(CalculationLink childCalculationLink) {
		super.setChildRelationLink(childCalculationLink);
	}

	/**
	 * リンクのタイプ。
	 *
	 * @return リンクのタイプ（計算リンク）。
	 */
	public short getLinkType() {
		// The same fixed value is returned for every instance, whatever links are stored.
		return 2;
	}

	/**
	 * 計算リンクに対するモデルの種類。
	 *
	 * @param modelType 比較するモデルの種類。
	 * @return このモデルとModelType。
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
