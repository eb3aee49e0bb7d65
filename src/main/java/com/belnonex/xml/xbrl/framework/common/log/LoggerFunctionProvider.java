/*
 * Adapts a single LoggerFunction to the FunctionProvider contract. It answers only for
 * LoggerFunction.TYPE, compared by identity, and returns null otherwise.
 */
package com.belnonex.xml.xbrl.framework.common.log;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * ロガー関数をエディタの関数として提供します。
 */
public class LoggerFunctionProvider implements FunctionProvider {

	private LoggerFunction loggerFunction;

	public LoggerFunctionProvider(LoggerFunction loggerFunction) {
		this.loggerFunction = loggerFunction;
	}

	public boolean isFunctionTypeSupported(FunctionType type) {
		return type == LoggerFunction.TYPE;
	}

	public Object getFunction(FunctionType type) {
		return type == LoggerFunction.TYPE ? loggerFunction : null;
	}
}
