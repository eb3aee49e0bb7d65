package com.belnonex.xml.xbrl.sheetmapping;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * マッピング処理を行うインタフェースを表します。
 * マッピング定義と入力ファイル（スプレッドシートなど）が一致しない場合は
 * エラーを出力し例外SheetMappingExceptionをthrowします。
 */
public interface SheetMappingProcessor {

	/**
	 * マッピング定義に基づいたマッピング処理を行います。
	 * 
	 *   文字エンコーディングをプロパティとして指定することによって、Java VMのデフォルト文字コードに依存しない
	 *   読み込みができます。
	 *   例えばCSVファイルの文字コードがShift-JISの場合には、プロパティ{@code SheetMappingProperties#PROP_KEY_INPUT_FILE_ENCODING}に設定します。
	 * @param inputFileUri 入力ファイル
	 * @param instance 出力先のインスタンス
	 * @throws SheetMappingException マッピング処理時に発生した問題や、入力ファイルがないなどの例外が発生した場合にthrowします。
	 * @throws NullPointerException inputFileUri/instance 引数がnullの場合にthrowします。
	 */
	public void process(String inputFileUri, Instance instance) 
		throws SheetMappingException;

	/**
	 * エラーハンドラを返します。
	 * @return エラーハンドラ
	 */
	public SheetMappingErrorHandler getErrorHandler();
	
	/**
	 * マッピング定義で指定されたプロパティ名の配列を返します。
	 * @return マッピング定義上のプロパティ名配列
	 *
	 */
	public String[] getPropertyMappingNames();
	
	/**
	 * マッピング定義で指定されたプロパティの値を返します。
	 * 引数で指定されたプロパティ名が存在しない場合や、値を持たない場合、nullを返します。
	 * 
	 * @param name プロパティ名
	 * @return プロパティの値
	 */
	public String getPropertyMappingValue(String name);
	
	/**
	 * セットされているプロパティ値を返します。
	 * 未登録のプロパティの場合はnullを返します。
	 * @param name プロパティ名
	 * @return プロパティ値
	 */
	public Object getProperty(String name);
	
	/**
	 * エラーハンドラを登録します。
	 * @param handler エラーハンドラ(引数がnullの場合はデフォルトのハンドラに戻します)
	 */
	public void setErrorHandler(SheetMappingErrorHandler handler);
	
	/**
   * プロパティを登録します。<br/> 
	 * @param name プロパティ名
	 * @param value プロパティ値(引数がnullの場合は設定を解除します)
	 * @throws NullPointerException nameがnullの場合にthrowします
	 */
	public void setProperty(String name, Object value);

	/**
   * マッピング定義に設定されているプロパティの値を上書きします。<br/> 
	 * @param name プロパティ名
	 * @param value プロパティ値(引数がnullの場合は設定を解除します)
	 * @throws NullPointerException nameがnullの場合にthrowします
	 */
	public void setPropertyMappingValue(String name, String value);

}
