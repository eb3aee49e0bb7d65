package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

/**
 * <PRE>
 * ファクトリ設定情報のインターフェースです。
 * </PRE>
 * 
 */

public interface FactoryInfo {

	/**
	 * 親のXWANDリンク・オブジェクトに対応する総称リンク・オブジェクトのファクトリを返します。
	 * 
	 * @return 総称リンク・オブジェクト・ファクトリ
	 */
	public GNLLinkObjectFactory getFactoryGNLLinkObjectParent();

	/**
	 * 子のXWANDリンク・オブジェクトに対応する総称リンク・オブジェクトのファクトリを返します。
	 * 
	 * @return 総称リンク・オブジェクト・ファクトリ
	 */
	public GNLLinkObjectFactory getFactoryGNLLinkObjectChild();

	/**
	 * 総称リンクのモデル・オブジェクトのファクトリを返します。
	 * 
	 * @return 総称リンクのモデル・オブジェクトのファクトリ
	 */
	public GNLLinkModelFactory getFactoryGNLLinkModelFactory();

	/**
	 * 親のXWANDリンク・オブジェクトが対応する総称リンク・オブジェクトのファクトリが無い場合のエラータイプを返します。
	 * 
	 * @return エラータイプ
	 */
	public int getFactoryErrorParent();

	/**
	 * 子のXWANDリンク・オブジェクトが対応する総称リンク・オブジェクトのファクトリが無い場合のエラータイプを返します。
	 * 
	 * @return エラータイプ
	 */
	public int getFactoryErrorChild();

	/**
	 * 可変情報（order属性）が不適切な場合のエラータイプを返します。
	 * 
	 * @return エラータイプ
	 */
	public int getFactoryErrorArc();
}
