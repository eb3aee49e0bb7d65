package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.net.URI;

/**
 * expr パッケージにおけるコンテキスト要素のベースとなる。
 *
 */
abstract class AbstractExprContext implements ExprContext {


	/// Methods from interface ExprContext ////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * このコンテキスト要素をコンテキストアイテムとして評価を行った際の position値 を得る。
	 *
	 * @return position値
	 *
	 * @exception com.belnonex.xml.xpath2.dm.XPathException エラー報告に伴って例外が生じた。
	 *
	 * @see Expr#eval(com.belnonex.xml.xpath2.dm.Item, ExprContext)
	 */
	public abstract int getPosition() throws XPathException;

	/**
	 * このコンテキスト要素をコンテキストアイテムとして評価を行った際の last値 を得る。
	 *
	 * @return last値 を得る。
	 *
	 * @exception com.belnonex.xml.xpath2.dm.XPathException エラー報告に伴って例外が生じた。
	 *
	 * @see Expr#eval(com.belnonex.xml.xpath2.dm.Item, ExprContext)
	 */
	public abstract int getLastPosition() throws XPathException;

	/**
	 * 指定した変数をこのコンテキスト要素により評価して得た値を取得する。
	 *
	 * @param	varName	取得したい変数の qualified name
	 * @param	item	評価に用いるコンテキストアイテム
	 *
	 * @return 取得した値
	 *
	 * @exception com.belnonex.xml.xpath2.dm.XPathException 値の取得に伴って例外が生じた。
	 */
	public abstract Variant getVariableValue(Name varName, Item item) throws XPathException;

	/**
	 * 指定した prefix に対する拡張関数コンテキストオブジェクトを取得する。
	 *
	 * @param	prefix	取得したい拡張関数コンテキストオブジェクトに対する prefix
	 *
	 * @return 取得したコンテキストオブジェクト
	 *
	 * @exception com.belnonex.xml.xpath2.dm.XPathException エラー報告に伴って例外が生じた。
	 */
	public abstract ExtensionContext getExtensionContext(String prefix) throws XPathException;

	/**
	 * current-date-time の値を得る。
	 *
	 * @return current-date-time の値
	 */
	public abstract AtomicDateTimeValue getCurrentDateTime();

	/**
	 * タイムゾーン値のないスキーマタイプが渡された場合のフォールバック用タイムゾーンとして、日付と
	 * 時刻データ型におけるタイムゾーンオフセットを得る。
	 *
	 * @return 代替用タイムゾーンとして、日付と時刻の内部フォーマットにおけるタイムゾーンオフセット。
	 */
	public abstract int getFallbackTimeZone();

	/**
	 * 動的評価時に遭遇するエラーを報告するためのエラーハンドラを得る。
	 *
	 * @return 報告に使用すべきエラーハンドラ
	 */
	public abstract ExprErrorHandler getErrorHandler();

	/**
	 * トレース出力を送り出すためのトレースシンクを得る。
	 *
	 * @return トレースシンク
	 */
	public abstract TraceSink getTraceSink();

	/**
	 * resolver に渡す base uri を得る。
	 *
	 * @return resolver に渡す base uri
	 */
	public abstract URI getURI();

	/**
	 * uri で指定したノードツリーの読み込みを担うノードリゾルバを得る。
	 *
	 * @return uri で指定したノードツリーの読み込みを担うノードリゾルバ
	 */
	public abstract NodeResolver getNodeResolver();

	/**
	 * 式の評価結果のキャッシングに関する指定を得る。
	 *
	 * @return 評価結果のキャッシングに関する真偽値
	 */
	public abstract boolean isExprCacheResult();

}
