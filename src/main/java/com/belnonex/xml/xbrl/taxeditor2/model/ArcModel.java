package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 * 各種線の情報を持つクラス。Arcに関するModelです。
 */
public final class ArcModel extends LinkInformationModel {

	public static final ModelType TYPE = new ModelType(LinkInformationModel.TYPE);
	/**
	 * Each event type is built with its parent. ARC_CHANGED sits under LINK_INFORMATION_CHANGED,
	 * and every specific arc event below is a child of ARC_CHANGED.
	 */
	public static final ModelEventType ARC_CHANGED = new ModelEventType(LINK_INFORMATION_CHANGED);
	public static final ModelEventType ARC_ACTUATE_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_ARCROLE_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_ORDER_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_PREF_LABEL_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_PRIORITY_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_SHOW_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_TITLE_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_USE_CHANGED = new ModelEventType(ARC_CHANGED);
	public static final ModelEventType ARC_WEIGHT_CHANGED = new ModelEventType(ARC_CHANGED);

	private Arc m_arc;

	/**
	 * リンク親モデルとリンク情報、アークを指定して ArcModel オブジェクトのインスタンスを作成します。
	 *
	 * @param parentLinkModel 親となるリンクモデル。
	 * @param linkInformation リンク情報。
	 * @param arc アーク。
	 */
	public ArcModel(LinkModel parentLinkModel, LinkInformation linkInformation,
			Arc arc) {
		super(parentLinkModel, linkInformation);
		// The link model and link information go to the superclass; only the arc is kept here,
		// stored as given with no null check.
		setArc(arc);
	}

	/**
	 * 自分自身の ModelType を指定の ModelType と比較し、ModelType がサポートされるか を 返します。
	 *
	 * @param modelType ModelType
	 * @return 自身の ModelType がサポートされているなら true。
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		// Delegates to TYPE, whose parent is LinkInformationModel.TYPE, so the answer depends on
		// that hierarchy.
		return TYPE.isModelTypeSupported(modelType);
	}
	/**
	 * @return Returns the arc.
	 */
	public Arc getArc() {
		return m_arc;
	}
	/**
	 * @param arc The arc to set.
	 */
	public void setArc(Arc arc) {
		m_arc = arc;
	}
}
