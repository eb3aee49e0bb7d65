package com.belnonex.xml.xbrl.framework.common.file;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * ファイルを開くときに、ファイルシステム以外(検索など)からファイルを選ばせる関数です。
 */
public interface FileAccessHelperFunction {

	public static final FunctionType TYPE = new FunctionType();

	/**
	 * 関数を識別する ID を取得します。
	 */
	String getId();

	/**
	 * メニュなどに表示する名前を取得します。
	 */
	String getText();

	/**
	 * 指定の種類のファイルを選ばせられるかどうかを判定します。
	 * @param fileKind ファイルの種類(例えば "instance")
	 * @param multipleSelection 複数選ぶかどうか
	 */
	boolean isSupportedFileKind(String fileKind, boolean multipleSelection);

	/**
	 * ファイルを選ばせます。
	 * @param context 呼び出し元(エディタなど)
	 * @param actions 操作
	 * @param multipleSelection 複数選ぶかどうか
	 * @return 選ばれたファイルのシステム ID(ない場合は空の配列)
	 */
	String[] getSelectedFiles(Object context, String actions, boolean multipleSelection);
}
