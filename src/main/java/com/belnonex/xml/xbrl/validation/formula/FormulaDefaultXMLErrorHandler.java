/*
 * Turns SAX parse errors raised during formula processing into the validation framework's objects,
 * following the XBRL handler but without processor codes. warning and error become
 * ValidationResult entries for the result handler, and fatalError becomes a
 * ValidationProcessException for the process error handler. A SAXParseException carries no numeric
 * code, so every report gets the error code -1. That code is also the key used for message
 * customization.
 */
package com.belnonex.xml.xbrl.validation.formula;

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
 * Formulaプロセッサで発生したエラーの結果をValidatorに渡すハンドラの実装.
 */
public class FormulaDefaultXMLErrorHandler implements ErrorHandler {

	FormulaValidator formulaV = null;
	ValidationMessageCustomizeModel vmc = null;
	ValidationResultHandler resultHandler = null;
	ValidationProcessErrorHandler errorHandler = null;

	public FormulaDefaultXMLErrorHandler(FormulaValidator formulaV, ValidationMessageCustomizeModel vmc,
			ValidationResultHandler resultHandler, ValidationProcessErrorHandler errorHandler) {
		this.formulaV = formulaV;
		this.vmc = vmc;
		this.resultHandler = resultHandler;
		this.errorHandler = errorHandler;
	}

	/**
	 * エラーハンドラに通知（警告）
	 */
	public void warning(SAXParseException exception) throws SAXException {
		this.setResult(exception, "warning");
	}

	/**
	 * エラーハンドラに通知（エラー）
	 */
	public void error(SAXParseException exception) throws SAXException {
		// Errors whose message starts with this exact prefix are dropped before they reach the
		// result handler.
		if (exception.getMessage()
				.startsWith("The XML Schema resource for validation is lucked.")) {
			// このメッセージのエラーは通知しない
			return;
		}
		this.setResult(exception, "error");
	}

	/**
	 * エラーハンドラに通知（致命的エラー）
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		this.setProcessException(exception, "fatal");
	}

	/**
	 * ValidationResultを呼び出し側に渡す(=ValidationResultHandlerに返却する)。
	 * @param exception 例外のデータ
	 * @param type エラーの種別
	 */
	private void setResult(SAXParseException exception, String type) {
		// Because the code is fixed at -1, a customized message registered under -1 for this
		// validator replaces the text of every SAX warning and error alike.
		String errorCode = String.valueOf(-1);
		String message = exception.getMessage();
		Locale locale = Locale.getDefault();
		if (vmc != null) {
			//vmcの結果を適用したメッセージをセットする.
			String messageTmp = formulaV.getCustomizedMessageFromSectionId(formulaV.getName(), errorCode, locale.toString(), vmc);
			message = messageTmp != null? messageTmp: message; //カスタマイズした場合は置き換えする
		}
		String logicalMsg = null;
		String description = null;
		
		// Description and supplement objects are null because SAX exceptions carry neither; only
		// the message and cause are passed on.
		ValidationResult result = new ValidationResult(formulaV.getName(), errorCode, type,
				null, description, message,
				null, exception.getCause());

		this.resultHandler.result(this.formulaV, result);
	}

	private void setProcessException(SAXParseException exception, String type) {
		String errorCode = String.valueOf(-1);
		String message = exception.getMessage();
		Locale locale = Locale.getDefault();
		if (vmc != null) {
			//vmcの結果を適用したメッセージをセットする.
			String messageTmp = formulaV.getCustomizedMessageFromSectionId(formulaV.getName(), errorCode, locale.toString(), vmc);
			message = messageTmp != null? messageTmp: message; //カスタマイズした場合は置き換えする
		}
		String description = null;
		
		// Unlike the result path, the fatal path keeps the exception's system ID, so the failing
		// document can be identified.
		ValidationProcessException processException = new ValidationProcessException(formulaV.getName(), errorCode, type, 
				exception.getSystemId(), description, message, null, exception.getCause());

		if (type.equals("fatal")) {
			this.errorHandler.fatalError(this.formulaV, processException);
		} else if (type.equals("information")) {
			this.errorHandler.information(this.formulaV, processException);
		} else if (type.equals("message")) {
			this.errorHandler.message(this.formulaV, message);
		}
	}
}
