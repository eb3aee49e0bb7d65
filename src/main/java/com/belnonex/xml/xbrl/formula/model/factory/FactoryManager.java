package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

/**
 * <PRE>
 * ファクトリ・マネージャのインターフェースです。
 * </PRE>
 * 
 */

public interface FactoryManager {

	/**
	 * XWANDモデル・リンク情報に対応するファクトリ情報を取得します。
	 * 
	 * @param modelLinkInfo
	 *            XWANDモデル・リンク情報
	 * @return ファクトリ情報
	 */
	public FactoryInfo getFactoryInfo(UserArc modelLinkInfo, XWDLinkObject resourceParent, XWDLinkObject resourceChild,
	        LinkInformation parentLinkInfo);

	/**
	 * 総称リンク・オブジェクトのファクトリを返します。
	 * 
	 * @param linkObject
	 *            XWANDリンク・オブジェクト
	 * @return 総称リンク・オブジェクト・ファクトリ
	 */
	public GNLLinkObjectFactory getFactory(XWDLinkObject linkObject);

	/**
	 * 総称リンク・オブジェクトのファクトリを返します。
	 * 
	 * @param type
	 *            フォーミュラ・リンク・オブジェクトの種別
	 * @return 総称リンク・オブジェクト・ファクトリ
	 */
	public GNLLinkObjectFactory getFactory(int type);

	/**
	 * 独立して存在する総称リンク・オブジェクトのファクトリ情報を取得します。
	 * 
	 * @param linkObject
	 *            総称リンク・オブジェクト
	 * @return ファクトリ情報
	 */
	public IsolatedFactoryInfo getIsolatedFactoryInfo(XWDLinkObject linkObject);
}
