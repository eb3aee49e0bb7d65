package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;

import java.awt.Component;

/**
 * 関係をフィルタする {@link Filter} を設定する GUI 部品です。
 * @see SelectableFilterSettingPanel
 */
public interface FilterSettingPanel {

	/** 設定されたフィルタを返します。 */
	public Filter getFilter();

	/** フィルタの内容を画面に反映します。 */
	public void setFilter(Filter filter);

	/** このパネルが扱うフィルタの種類の名前を返します。 */
	public String getFilterKindName();

	/** 表示するコンポーネントを返します。 */
	public Component getComponent();

	/** 指定されたフィルタをこのパネルで設定できるかどうかを返します。 */
	public boolean isAcceptableFilter(Filter f);

	/** 選択の候補を設定します。 */
	public void setCandidates(String[] candidates);

	/** 設定を消去します。 */
	public void clear();
}
