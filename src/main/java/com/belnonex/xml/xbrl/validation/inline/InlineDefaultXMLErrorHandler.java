/*
 * Reports SAX parse problems for the inline validator in the same form as the XBRL handler.
 * Warnings and errors become ValidationResult objects for the result handler, and fatal errors
 * become ValidationProcessException objects for the process error handler. SAX exceptions carry no
 * numeric code, so every report uses the code "-1". Any customized message is therefore looked up
 * under that single code, so one custom text covers all XML problems for a locale. Each of the
 * three callbacks clears resultFlg, while only error and fatalError set occurErrorOrFatalFlg.
 */
package com.belnonex.xml.xbrl.validation.inline;

import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.ValidationResultHandler;

import java.util.Locale;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * InlineValidatorで使用するXML用ErrorHandlerクラスです。
 *
 */

public class InlineDefaultXMLErrorHandler implements ErrorHandler {
	/**
	 * Supplies the validator name and the customized-message lookup; it is not asked for code
	 * conversion here.
	 */
	private InlineValidator inlineV = null;
	private ValidationMessageCustomizeModel vmc = null;	
	private ValidationResultHandler resultHandler = null;
	private ValidationProcessErrorHandler errorHandler = null;
	//XMLError,XMLFatalErrorが発生したかどうかを保持するフラグ
	private boolean occurErrorOrFatalFlg = false;
	//エラーが発生せず、適切なインライン文書だった場合はtrue、エラーが発生した場合はfalse
	private boolean resultFlg = true;
	
	
	/**
	 * InlineDefaultXMLErrorHandlerクラスのコンストラクタです。
	 * @param inlineV InlineValidatorクラスのインスタンス
	 * @param vmc ValidationMessageCustomizeModelのインスタンス
	 * @param resultHandler ValidationResultHandler実装クラスのインスタンス
	 * @param errorHandler ValidationProcessErrorHandler実装クラスのインスタンス
	 */	
	public InlineDefaultXMLErrorHandler(
			InlineValidator inlineV,
			ValidationMessageCustomizeModel vmc,
			ValidationResultHandler resultHandler,
			ValidationProcessErrorHandler errorHandler) {
		this.inlineV = inlineV;
		this.vmc = vmc;
		this.resultHandler = resultHandler;
		this.errorHandler = errorHandler;
	}
	
	//XMLWarningが出力される
	public void warning(SAXParseException e) throws SAXException {
		// Unlike the XBRL handler, a warning here also marks the document as not valid.
		this.resultFlg = false;
		setResult(e,"warning");
	}

	//XMLErrorが出力される
	public void error(SAXParseException e) throws SAXException {
		this.resultFlg = false;
		setResult(e,"error");
	}

	//XMLFatalErrorが出力される
	public void fatalError(SAXParseException e) throws SAXException  {
		setProcessException(e,"fatal");
		// Cleared after the fatal report has been handed to the process error handler.
		this.resultFlg = false;
	}
	
    // 変換したValidationResultをハンドラに返す
	private void setResult(
			SAXParseException e, 
			String type)
	{
		// String.valueOf(-1) gives "-1", the fixed code for every SAX problem.
		String errorCode = String.valueOf(-1);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		// CustomizedMessageFromSectionIdを呼び、もし結果があれば差し替え
		if ( vmc != null ) {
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
		
		// Only the message and the cause are carried over. Description, system id and supplements
		// stay null, so line and column positions from the SAXParseException are not part of the
		// result.
		ValidationResult res = 
			new ValidationResult(
				inlineV.getName(),
				errorCode,
				type,
				null,
				null,
				message,
				null,
				e.getCause());
        // ハンドラーの呼び出し
        resultHandler.result(inlineV, res);
        // An error sets the flag, while a warning only clears resultFlg in its callback.
        if(type.equals("error")){
        	occurErrorOrFatalFlg = true;
        }
	}
	
	// ValidationProcessExceptionをハンドラーに渡す
	private void setProcessException(
			SAXParseException e, 
			String type){
		String errorCode = String.valueOf(-1);
		String message = e.getMessage();
		Locale locale = Locale.getDefault();
		if ( vmc != null ) {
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
		// Fatal reports carry the system id of the failing document, which warnings and errors do
		// not.
		ValidationProcessException pexception = 
			new  ValidationProcessException(
					inlineV.getName(), 
					errorCode,
					type,
					e.getSystemId(),
					null, 
					message,
					null,
					e.getCause());
		// ハンドラーの呼び出し
		if (type.equals("fatal")) {
			// A fatal error marks occurErrorOrFatalFlg after the handler call; resultFlg is
			// cleared by the caller.
			errorHandler.fatalError(inlineV, pexception);
			occurErrorOrFatalFlg = true;
		}else if (type.equals("information")) {
			errorHandler.information(inlineV, pexception);
		}else if (type.equals("message")) {
			errorHandler.message(inlineV, message);
		}
	}

	/**
	 * XMLErrorもしくはXMLFatalErrorが出力されたかチェックします。
	 * @return error,fatalErrorが出力された場合はtrue,それ以外の場合falseを返します。
	 */
	public boolean isOccurErrorOrFatal() {
		return this.occurErrorOrFatalFlg;
	}
	/**
	 * エラーが発生せず、適切なインライン文書だった場合はtrue、エラーが発生した場合はfalseを返します。
	 */
	public boolean isResult() {
		// Returns false after any warning, error or fatal error has been received.
		return this.resultFlg;
	}

}
