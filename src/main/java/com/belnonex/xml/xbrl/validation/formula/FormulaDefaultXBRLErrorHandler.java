/*
 * Turns errors reported by the XBRL processor into the validation framework's result and
 * error-handler objects. error and warning become ValidationResult entries sent to the result
 * handler, while fatalError and message become ValidationProcessException notifications routed to
 * the process error handler. Both paths turn the processor's numeric code into an error code
 * through the validator. When a message customization model is present, they also replace the
 * message text with a customized one. The handler itself never rethrows the exception it receives.
 */
package com.belnonex.xml.xbrl.validation.formula;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.Locale;

/**
 * Formulaプロセッサで発生したエラーの結果をValidatorに渡すハンドラの実装.
 */
public class FormulaDefaultXBRLErrorHandler implements XBRLErrorHandler {

	/**
	 * All four collaborators are set once by the constructor. formulaV, resultHandler and
	 * errorHandler are used without null checks, while vmc may be null to skip message
	 * customization.
	 */
	FormulaValidator formulaV = null;
	ValidationMessageCustomizeModel vmc = null;
	ValidationResultHandler resultHandler = null;
	ValidationProcessErrorHandler errorHandler = null;
	
	public FormulaDefaultXBRLErrorHandler(FormulaValidator formulaV, ValidationMessageCustomizeModel vmc, 
			ValidationResultHandler resultHandler, ValidationProcessErrorHandler errorHandler) {
		this.formulaV = formulaV;
		this.vmc = vmc;
		this.resultHandler = resultHandler;
		this.errorHandler = errorHandler;
	}
	
	public void error(XBRLProcessorException exception) throws XBRLProcessorException {
		this.setResult(exception, "error");
	}

	public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
		this.setProcessException(exception, "fatal");
	}

	public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		this.setResult(exception, "warning");
	}
	
	/**
	 * 主に情報の伝達のみに利用する。
	 * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler
	 */
	public void message(XBRLProcessorException exception) throws XBRLProcessorException {
		this.setProcessException(exception, "message");
	}

	/**
	 * ValidationResultを呼び出し側に渡す(=ValidationResultHandlerに返却する)。
	 * @param exception 例外のデータ
	 * @param type エラーの種別
	 */
	private void setResult(XBRLProcessorException exception, String type) {
		int code = exception.getCode();
		String errorCode = formulaV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException", code);
		
		String message = exception.getMessage();
		// The customized message is looked up by validator name, error code and the string form of
		// the JVM default locale, such as ja_JP. A null lookup keeps the processor's own message.
		Locale locale = Locale.getDefault();
		if (vmc != null) {
			//vmcの結果を適用したメッセージをセットする.
			String messageTmp = formulaV.getCustomizedMessageFromSectionId(formulaV.getName(), errorCode, locale.toString(), vmc);
			message = messageTmp != null? messageTmp: message; //カスタマイズした場合は置き換えする
		}
		
		String logicalMsg = null;
		// The fourth constructor argument is passed as null, and the description, supplement
		// objects and cause come straight from the processor exception.
		ValidationResult result = new ValidationResult(formulaV.getName(), errorCode, type, 
				null, exception.getDescription(), message, 
				exception.getSupplementObjects(), exception.getCause());
		
		this.resultHandler.result(formulaV, result);
	}
	
	private void setProcessException(XBRLProcessorException exception, String type) {
		int code = exception.getCode();
		String errorCode = formulaV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException", code);
		
		String message = exception.getMessage();
		Locale locale = Locale.getDefault();
		if (vmc != null) {
			//vmcの結果を適用したメッセージをセットする.
			String messageTmp = formulaV.getCustomizedMessageFromSectionId(formulaV.getName(), errorCode, locale.toString(), vmc);
			message = messageTmp != null? messageTmp: message; //カスタマイズした場合は置き換えする
		}
		
		String systemId = null;
		ValidationProcessException processException = new ValidationProcessException(formulaV.getName(), errorCode, type,
				systemId, exception.getDescription(), message, 
				exception.getSupplementObjects(), exception.getCause());

		// fatal sends the full exception object to the error handler, while message passes only
		// the resolved text.
		if (type.equals("fatal")) {
			this.errorHandler.fatalError(this.formulaV, processException);
		} else if (type.equals("information")) {
			this.errorHandler.information(this.formulaV, processException);
		} else if (type.equals("message")) {
			this.errorHandler.message(this.formulaV, message);
		}
	}
}
