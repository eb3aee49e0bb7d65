package com.belnonex.xml.xbrl.preparer.control;

/**
 * データの取り回しなどをする際に用いるクラスのインターフェース。
 */
public interface ResourceManager {
	/**
	 * 要素の表示ラベルを返す。
	 * 
	 * @param qname 要素の qualified name。
	 * @return 表示ラベル。
	 */
	public String getDisplayLabel(String qname);
}
