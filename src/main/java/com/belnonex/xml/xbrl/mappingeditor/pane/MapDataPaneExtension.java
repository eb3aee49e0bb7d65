package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;

/**
 * {@link MapDataPane} の機能拡張。
 * {@link #init(MappingManagerFunction, MapDataPane)}で初期化される。
 */
public interface MapDataPaneExtension {

	/**
	 * 初期化。特に何をすることもないなら空でよい。
	 *
	 * @param mappingManagerFunction マッピング情報機能
	 * @param mapDataPane 勘定科目値入力ペイン {@link MapDataPane}
	 */
	public void init(MappingManagerFunction mappingManagerFunction, MapDataPane mapDataPane);
}
