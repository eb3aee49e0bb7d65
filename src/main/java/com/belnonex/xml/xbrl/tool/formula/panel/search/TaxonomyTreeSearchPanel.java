/*
 * Puts a SearchBox at the top of a panel, set up to search the given Searcher forward, ignoring
 * case, across the whole tree rather than only a selection.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.swing.search.SearchBox;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.search.Searcher;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * タクソノミツリーを検索するためのパネルです。
 *
 */
public class TaxonomyTreeSearchPanel extends JPanel {

	private SearchInfo searchInfo;
	private SearchBox searchBox;

	/**
	 * TaxonomyTreeSearchPanelコンストラクター
	 * @param searcher 検索するタクソノミツリー
	 */
	public TaxonomyTreeSearchPanel(Searcher searcher) {
		searchInfo = new SearchInfo();

		// 前方へ検索する
		searchInfo.setGoForward(true);

		// 大文字小文字の区別無し
		searchInfo.setMatchCase(false);

		// 選択部分だけでなく全体を検索する
		searchInfo.setOnlySelectedPart(false);
		// The box receives the already configured SearchInfo together with the searcher.
		searchBox = new SearchBox(this.searchInfo, searcher);
		setLayout(new BorderLayout());
		add(this.searchBox, BorderLayout.NORTH);
	}
}
