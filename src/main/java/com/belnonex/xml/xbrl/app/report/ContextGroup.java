package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 帳票へ出力する為に、コンテキストの属するグループ(context group)を扱うインタフェースです。<br>
 */
public interface ContextGroup {

	/**
	 * 対象のコンテキストグループに関連するインスタンスを戻します。<br>
	 * @return インスタンス
	 */
	public Instance getInstance();

	/**
	 * コンテキストグループがそれから作られたコンテキストグループルールのIDを戻します。
	 * @return コンテキストグループルールのID
	 */
	public String getContextGroupingRuleId();

	/**
	 * コンテキストグループのコンテキストの数を戻します。<br>
	 * @return コンテキストの数
	 */
	public int getContextCount();

	/**
	 * コンテキストグループのコンテキストを引数で指定されたインデックスから取得します。<br>
	 * @param idx インデックス
	 * @return コンテキスト
	 * @see com.belnonex.xml.xbrl.xwand.instance.Context
	 */
	public Context getContext(int idx);

	/**
	 * コンテキストグループに指定されたコンテキストのインデックスを取得します。<br>
	 * @param context 探索するコンテキスト
	 * @return インデックス
	 */
	public int indexOf(Context context);

	/**
	 * コンテキストグループに指定されたコンテキストが含まれるかどうか判別します。<br>
	 * @param context 判別するコンテキスト
	 * @return 含まれていればtrue
	 */
	public boolean contains(Context context);

	/**
	 * コンテキストグループの表ヘッダ文字列を戻します。<br>
	 * @return 表ヘッダ文字列
	 */
	public String getHeaderString();

	/**
	 * コンテキストグループの表ヘッダ文字列を設定します。<br>
	 * @param s 表ヘッダ文字列
	 */
	public void setHeaderString(String s);

	/**
	 * コンテキストグループでの引数のコンテキストの位置が開始の位置(beginning context)であるかどうか判別します。<br>
	 * @param c 判別するコンテキスト
	 * @return 開始の位置ならtrue
	 */
	public boolean isBeginningContext(Context c);

	/**
	 * コンテキストグループのXLinkRole名を取得します。<br>
	 * @return XLinkRole
	 */
	public String getXLinkRole();
}
