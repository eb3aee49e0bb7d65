/*
 * Model carrying one ClassifiedError, with a shared ModelType of its own and an ERROR_OCCURRED
 * event type to announce it.
 */
package com.belnonex.xml.xbrl.framework.common.model;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;

/**
 * エラーの発生を通知するモデルです。
 */
public class ErrorModel implements Model {

	public static final ModelType TYPE = new ModelType();

	/**
	 * エラー発生イベント
	 */
	public static final ModelEventType ERROR_OCCURRED = new ModelEventType();

	/**
	 * 発生したエラー
	 */
	private ClassifiedError error;

	public ErrorModel(ClassifiedError error) {
		this.error = error;
	}

	public ClassifiedError getError() {
		return error;
	}

	public boolean isModelTypeSupported(ModelType type) {
		// Delegates to TYPE, so the meaning of supported is defined by ModelType.
		return TYPE.isModelTypeSupported(type);
	}
}
