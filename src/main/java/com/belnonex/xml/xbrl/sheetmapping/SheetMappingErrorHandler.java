package com.belnonex.xml.xbrl.sheetmapping;

/**
 * エラーハンドラを表します。
 * SheetMappingProcessorの行うマッピング処理の過程でエラーが連絡される際、
 * コールバックされます。
 */
public interface SheetMappingErrorHandler {

	/**
	 * SheetMappingProcessorが情報メッセージを伝達する際に呼び出されます。
	 * @param message メッセージ
	 */
	public void message(String message);
	
	/**
	 * SheetMappingProcessorが警告を報告する際に呼び出されます。
	 * 
	 * @param exception 例外
	 */
	public void warning(SheetMappingException exception);

	/**
	 * SheetMappingProcessorがエラーを報告する際に呼び出されます。
	 * @param exception 例外
	 */
	public void error(SheetMappingException exception);

	/**
	 * SheetMappingProcessorが致命的なエラーを報告する際に呼び出されます。
	 * {@link #error(SheetMappingException)}に比べ回復不可能か困難なエラーです。
	 * 
	 * @param exception 例外
	 */
	public void fatalError(SheetMappingException exception);
}
