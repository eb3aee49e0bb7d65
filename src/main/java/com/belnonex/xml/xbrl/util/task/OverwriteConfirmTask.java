/*
 * Gives Task subclasses an overwrite check. isOverwriteAllowed consults the optional handler first
 * to see whether asking is needed, and only then asks for confirmation, returning the user's
 * answer.
 */
package com.belnonex.xml.xbrl.util.task;

/**
 * ファイルに書き込む前に上書きを確認するタスクです。
 * 上書き確認ハンドラがない場合は確認せずに上書きします。
 */
public class OverwriteConfirmTask extends Task {

	private FileOverwriteHandler overwriteHandler;

	public void setOverwriteHandler(FileOverwriteHandler handler) {
		this.overwriteHandler = handler;
	}

	/**
	 * 上書きしてよいかどうかを判定します。書き込み先がないか、確認して許された場合 true です。
	 */
	protected boolean isOverwriteAllowed() {
		if (overwriteHandler == null || !overwriteHandler.shouldConfirmOverwriting())
			return true;
		return overwriteHandler.confirmOverwriting();
	}
}
