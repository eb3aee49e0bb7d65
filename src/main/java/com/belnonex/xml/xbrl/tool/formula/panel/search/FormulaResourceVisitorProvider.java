/*
 * Hands out a visitor for each search direction and takes back the outcome to update focus or
 * display.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

/** 数式リソースを検索するオブジェクトにVisitorを提供するProvider */
public interface FormulaResourceVisitorProvider {
	public FormulaResourceVisitor getVisitor(boolean forward);
	
	// visitorに応じたフォーカスや表示を処理します。
	public void findResult(boolean find , FormulaResourceVisitor visitor);
}
