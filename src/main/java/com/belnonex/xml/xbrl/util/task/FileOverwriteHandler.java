package com.belnonex.xml.xbrl.util.task;

/**
 * ファイルを上書きするかどうかを確認します。
 */
public interface FileOverwriteHandler {

	/**
	 * 上書きの確認が必要(書き込み先がすでにある)かどうかを判定します。
	 */
	boolean shouldConfirmOverwriting();

	/**
	 * 上書きしてよいかを確認します。
	 * @return 上書きしてよい場合 true
	 */
	boolean confirmOverwriting();
}
