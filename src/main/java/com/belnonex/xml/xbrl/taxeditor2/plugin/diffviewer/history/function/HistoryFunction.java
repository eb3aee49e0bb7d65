package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * 履歴関連機能を定義している。<br>
 * 履歴の記録、履歴表示を行う際は、この機能を使う。<br>
 *
 */
public interface HistoryFunction {

	 /**
	  * One shared instance that names this function. Providers that match a type by identity, as
	  * CommentResolver does, depend on it never being recreated.
	  */
	 FunctionType TYPE = new FunctionType();


	/**
	 * 編集箇所を履歴に記録/保存する。<br>
	 *
	 * @param locationSystemId
	 *          編集中のファイルのシステムＩＤ
	 * @param comment
	 *       コメント文字列
	 * @return 正常に処理が終了した場合は、0
	 *         警告があった場合は、1
	 *         エラーだった場合は、2を返す。
	 */
	public  int record(String locationSystemId, String comment);

	/**
	 * 保存された履歴を表示する。<br>
	 *
	 * @param version
	 * 				         履歴保存の際の履歴バージョン
	 * @param index
	 * 				         表示対象を示す数値
	 */
	public  void show(int version, int index);

	/**
	 * 保存された履歴を表示し、選択された情報をもとに過去のファイルを表示する。<br>
	 *
	 * @param version
	 * 				         履歴保存の際の履歴バージョン
	 * @param index
	 * 				         表示対象を示す数値
	 * @param titleTextResourceKey
	 *         　　　        基本ファイルのタイトル文字列  
	 * @param XMLStringArray
	 * 						 履歴一覧文字列
	 * @param locationPath
	 * 						 ファイル位置
	 * 
	 */
	public  void show(int version, int index, String titleTextResourceKey, String[] XMLStringArray, String locationPath);

}
