/*
 * Models a locator to a label resource built from an XLink declaration. It reports a fixed locator
 * type and falls back to the linkbase label element name when the inherited extended name is null.
 * It also publishes a table of XBRL 2003 role URIs for label resources.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;

/**
 * <b>標準ラベル資源へのロケータ</b>のデータモデル実装クラス。
 */
public final class LabelLocatorImpl extends LocatorImpl
		implements
			LabelLocator {

	private static final long serialVersionUID = 9128669732661731820L;

	/**
	 * Twenty-two entries: indexes 0 to 14 are label roles (plain, terse, verbose and their
	 * positive, negative and zero variants, then total, period start and period end), and 15 to 21
	 * are documentation and guidance roles. Inserting an entry shifts every later index.
	 */
	public static final String[] LABEL_ROLE_VALUES= new String[] {
						"http://www.xbrl.org/2003/role/label", // [0] 標準ラベルロール
						"http://www.xbrl.org/2003/role/terseLabel", // [1] 標準ラベルロール: 短縮ラベル
						"http://www.xbrl.org/2003/role/verboseLabel", // [2] 標準ラベルロール: 冗長ラベル
						"http://www.xbrl.org/2003/role/positiveLabel", // [3] 標準ラベルロール: positiveラベル
						"http://www.xbrl.org/2003/role/positiveTerseLabel", // [4] 標準ラベルロール: positive短縮ラベル
						"http://www.xbrl.org/2003/role/positiveVerboseLabel", // [5] 標準ラベルロール: positive冗長ラベル
						"http://www.xbrl.org/2003/role/negativeLabel", // [6] 標準ラベルロール: negativeラベル
						"http://www.xbrl.org/2003/role/negativeTerseLabel", // [7] 標準ラベルロール: negative短縮ラベル
						"http://www.xbrl.org/2003/role/negativeVerboseLabel", // [8] 標準ラベルロール: negative冗長ラベル
						"http://www.xbrl.org/2003/role/zeroLabel", // [9] 標準ラベルロール: zeroラベル
						"http://www.xbrl.org/2003/role/zeroTerseLabel", // [10] 標準ラベルロール: zero短縮ラベル
						"http://www.xbrl.org/2003/role/zeroVerboseLabel", // [11] 標準ラベルロール: zero冗長ラベル
						"http://www.xbrl.org/2003/role/totalLabel", // [12] 標準ラベルロール: 合計ラベル
						"http://www.xbrl.org/2003/role/periodStartLabel", // [13] 標準ラベルロール: 開始時ラベル
						"http://www.xbrl.org/2003/role/periodEndLabel", // [14] 標準ラベルロール: 終了時ラベル

						"http://www.xbrl.org/2003/role/documentation", // [15] 文書説明ロール
						"http://www.xbrl.org/2003/role/definitionGuidance", // [16] 定義に関する説明
						"http://www.xbrl.org/2003/role/disclosureGuidance", // [17] 開示ガイダンス説明
						"http://www.xbrl.org/2003/role/presentationGuidance", // [18] 表示ガイダンス説明
						"http://www.xbrl.org/2003/role/measurementGuidance", // [19] 計測ガイダンス説明
						"http://www.xbrl.org/2003/role/commentaryGuidance", // [20] 解説ガイダンス説明
						"http://www.xbrl.org/2003/role/exampleGuidance", // [21] 実例説明
			};
	
	/**
	 * 引数として渡されたXLinkロケータ宣言からロケータのデータモデル実装部品を構築します。
	 * @param xldecl XLinkロケータ宣言
	 */
	public LabelLocatorImpl(XLinkDeclInt xldecl) {
		super(xldecl);
	}
	
	/**
	 * ロケータの型を返します。
	 * @return ロケータ型
	 */
	@Override
	public short getLocatorType() {
		// The same fixed code for every instance, regardless of the declaration.
		return 4;
	}
	
	/**
	 * この標準ラベルロケータの拡張展開名を返します。
	 * @return 拡張展開名
	 */
	@Override
	protected String getExpandedNameExt() {
		// The inherited value wins when it is non-null; the literal below is only the default.
		String enm = super.getExpandedNameExt();
		if (enm != null)
			return enm;
		return "{http://www.xbrl.org/2003/linkbase}label";
	}

}
