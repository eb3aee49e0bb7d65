package com.belnonex.xml.xbrl.tool.formula.panel.search;

/**
 * 検索を実行するController。
 */
public interface FormulaFinderController {

	/** 検索を実行します。forwardがtrueなら前方、falseなら後方へ検索します。*/
	public void find(boolean forward);
}
