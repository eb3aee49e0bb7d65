/*
 * A paged wizard's operations: first and last page tests, next, previous and cancel actions, and
 * an error flag.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

public interface PatternWizard {
	/**
	 * 最初のページの場合は<tt>true</tt>を返します。
	 */
	public boolean isFirst();
	/**
	 * 最後のページの場合は<tt>true</tt>を返します。
	 */
	public boolean isLast();
	/** 次ボタンの処理 */
	public void next();
	/** 戻るボタンの処理 */
	public void previous();
	/** キャンセルボタンの処理 */
	public void cancel();

	public boolean hasError();

}
