package com.belnonex.xml.xbrl.app.rendering;

/**
 *
 * モデルの作成・変換処理中に発生した問題を通知するためのエラーハンドラです。
 *
 * 各メソッドが呼び出された場合、処理の継続の可否はその実装が判断します。
 * {@link #fatalError(XBRLRenderingModelException)}の場合は モデルの作成・変換に
 * 依存した処理は実行できなくなります。
 *
 */
public interface XBRLRenderingModelErrorHandler {
	/**
	 * 任意のメッセージを通知します。
	 * @param msg 通知メッセージ
	 */
	void message(String msg);

	/**
	 * 処理が継続可能な警告を通知します
	 * @param e
	 */
	void warning(XBRLRenderingModelException e);

	/**
	 * 処理の継続が困難であると予想されるが、 部分的な処理（モデルの作成・変換）の実行継続の可否を決定できるエラーを通知します。
	 * @param e
	 */
	void error(XBRLRenderingModelException e);

	/**
	 * 処理を即時中断すべき重大なエラーを通知します。
	 * @param e
	 */
	void fatalError(XBRLRenderingModelException e);
}
