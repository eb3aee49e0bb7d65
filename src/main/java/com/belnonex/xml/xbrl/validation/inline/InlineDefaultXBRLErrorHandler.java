/*
 * Turns error callbacks from the XBRL processor into reports for the validation framework.
 * InlineValidator.validate creates one instance per run and registers it on a new XBRLProcessor.
 * Each callback turns the numeric code into a string code through the validator. If a customize
 * model is set, it may swap the message for a locale-specific text. Errors and warnings then go to
 * the result handler as ValidationResult objects. Fatal errors and plain messages go to the
 * process error handler. Two flags record the outcome for the caller to read afterwards.
 */
package com.belnonex.xml.xbrl.validation.inline;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.Locale;

/**
 * XBRL Processing Framework向けXBRLErrorHandler実装クラスです。
 *
 */
public class InlineDefaultXBRLErrorHandler implements XBRLErrorHandler{
	/**
	 * Supplies code conversion, message customization and the validator name recorded as the
	 * source of every report.
	 */
	private InlineValidator inlineV = null;
	/**
	 * May be null, and then the processor's own message text is reported unchanged.
	 */
	private ValidationMessageCustomizeModel vmc = null;
	private ValidationResultHandler resultHandler = null;
	private ValidationProcessErrorHandler errorHandler = null;	
	//XBRLError,XBRLFatalが発生したかどうかを保持するフラグ
	private boolean occurErrorOrFatalFlg = false;
	//XBRLFatalが発生しなかった場合はtrue、発生した場合はfalseとする
	private boolean resultFlg = true;
		
	/**
	 * InlineDefaultXBRLErrorHandlerクラスのコンストラクタです。
	 * @param inlineV InlineValidatorクラスのインスタンス
	 * @param vmc ValidationMessageCustomizeModelのインスタンス
	 * @param resultHandler ValidationResultHandler実装クラスのインスタンス
	 * @param errorHandler ValidationProcessErrorHandler実装クラスのインスタンス
	 */
	public InlineDefaultXBRLErrorHandler(
			InlineValidator inlineV, 
			ValidationMessageCustomizeModel vmc,
			ValidationResultHandler resultHandler, 
			ValidationProcessErrorHandler errorHandler) {
		this.inlineV = inlineV;
		this.vmc = vmc;
		this.resultHandler = resultHandler;
		this.errorHandler = errorHandler;
	}

	//XBRLErrorが出力される
	public void error(XBRLProcessorException e) throws XBRLProcessorException {
		// An error is reported as a result and sets occurErrorOrFatalFlg, but it leaves resultFlg
		// true.
		setResult(e,"error");
	}

	//XBRLFatalが出力される
	public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
		setProcessException(e,"fatal");
		// Only a fatal error clears resultFlg, and it does so after the process error handler has
		// been called.
		resultFlg = false;
	}

	//XBRLWarningが出力される
	public void warning(XBRLProcessorException e) throws XBRLProcessorException {
		setResult(e,"warning");
	}
	
	//引数が文字列の場合
	public void message(XBRLProcessorException e) throws XBRLProcessorException {
		// Goes through the process branch, where only the message text is forwarded, not the
		// exception object.
		setProcessException(e,"message");
	}
	
	// 変換したValidationResultをハンドラに返す
	private void setResult(
			XBRLProcessorException e, 
			String type)
	{
		int code = e.getCode();
		String errorCode;
		// Turns the processor's int code into the string code used both as the customization key
		// and as the reported error code.
		errorCode = inlineV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException", code);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		// CustomizedMessageFromSectionIdを呼び、もし結果があれば差し替え
		if ( vmc != null ) {
			// The lookup key is the validator name, the error code and the default locale string,
			// for example "ja_JP". A non-null answer replaces the processor's message.
			String cusMessage = inlineV.getCustomizedMessageFromSectionId(
									inlineV.getName(),
									errorCode,
									locale.toString(),
									vmc);
			if(cusMessage != null)
			{
				message = cusMessage;
			}
		}
		Throwable cause = null;
		// The system-id slot stays null here. Description, supplement objects and cause are taken
		// straight from the processor exception.
		ValidationResult res = 
			new ValidationResult(
				inlineV.getName(),
				errorCode,
				type,
				null,
				e.getDescription(),
				message,
				e.getSupplementObjects(),
				e.getCause());
        // ハンドラーの呼び出し
        resultHandler.result(inlineV, res);
        // Only "error" counts as an error here, so a warning is reported but leaves the flag
        // false.
        if(type.equals("error")){
	        occurErrorOrFatalFlg = true;
        }
	}
	
	// ValidationProcessExceptionをハンドラーに渡す
	private void setProcessException(
			XBRLProcessorException e, 
			String type){
		int code = e.getCode();
		String errorCode;
		errorCode = inlineV.getCode("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException", code);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		if ( vmc != null ) {
			String cusMessage = inlineV.getCustomizedMessageFromSectionId(
									inlineV.getName(),
									errorCode,
									locale.toString(),
									vmc);
			if(cusMessage != null) {
				message = cusMessage;
			}
		}
		Throwable cause = null;
		ValidationProcessException pexception = 
			new  ValidationProcessException(
					inlineV.getName(), 
					errorCode,
					type,
					null,
					e.getDescription(), 
					message,
					e.getSupplementObjects(),
					e.getCause());
		// ハンドラーの呼び出し
		if (type.equals("fatal")) {
			// A fatal error passes the whole converted exception and also marks
			// occurErrorOrFatalFlg.
			errorHandler.fatalError(inlineV, pexception);
			occurErrorOrFatalFlg = true;
		}else if (type.equals("information")) {
			errorHandler.information(inlineV, pexception);
		}else if (type.equals("message")) {
			// Only the message text, possibly customized, reaches the handler; the code and
			// description are dropped.
			errorHandler.message(inlineV, message);
		}
	}

	/**
	 * XBRLErrorもしくはXBRLFatalが出力されたかチェックします。
	 * @return XBRLErrorもしくはXBRLFatalが出力された場合はtrue,それ以外の場合falseを返します。
	 */
	public boolean isOccurErrorOrFatal() {
		return this.occurErrorOrFatalFlg;
	}
	
	/**
	 * Returns false only after fatalError has run; errors and warnings leave it true.
	 */
	public boolean isResult() {
		return resultFlg;
	}

}
