/*
 * Writes each callback to System.err as a single line, prefixed with a severity tag and followed
 * by the exception's getMessage text, which may come from the resource bundle.
 * SheetMappingProcessorImpl installs it as the default handler and reinstalls it whenever null is
 * passed to setErrorHandler. It only prints, so the processor still throws its own exceptions
 * after a fatalError call.
 */
package com.belnonex.xml.xbrl.sheetmapping.impl;

import com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingException;

/**
 * SheetMappingProcessorのエラーハンドラの未設定時のデフォルトとして使用されるハンドラです。
 * エラーをコンソールに出力します。
 */
public class ConsoleSheetMappingErrorHandler implements
		SheetMappingErrorHandler {

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler#error(com.belnonex.xml.xbrl.sheetmapping.SheetMappingException)
	 */
	public void error(SheetMappingException exception) {
		// getMessage can return null, which prints as "[ERROR] null".
		System.err.println("[ERROR] " + exception.getMessage());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler#fatalError(com.belnonex.xml.xbrl.sheetmapping.SheetMappingException)
	 */
	public void fatalError(SheetMappingException exception) {
		System.err.println("[FATAL ERROR] " + exception.getMessage());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler#message(java.lang.String)
	 */
	public void message(String message) {
		System.err.println("[MESSAGE] " + message);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler#warning(com.belnonex.xml.xbrl.sheetmapping.SheetMappingException)
	 */
	public void warning(SheetMappingException exception) {
		System.err.println("[WARNING] " + exception.getMessage());
	}

}
