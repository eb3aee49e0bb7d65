package com.belnonex.xml.xbrl.tool.formula.panel.search;

/**
 * リソースを{@link FormulaResourceVisitor#next()}で次へ移動しながら
 * 検索するファインダーインターフェースです。
 */
public interface FormulaFinder {
	
	/**
	 * visitor.next()などを呼び出して新しい要素を取得しながら検索します。
	 * falseが返された場合、終点まで検索しても見つからなかったことを意味します。
	 */
	public boolean find(FormulaResourceVisitor visitor);

	/** 検索パネルでの表示用の名前を返します。 */
	public String getFinderName();
}
