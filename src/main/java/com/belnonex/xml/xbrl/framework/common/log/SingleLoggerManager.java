/*
 * Gives every component the same LoggerFunction, built once in the constructor around a single
 * logger. With a null logger, as from createNullLoggerManager, getLoggerFunction returns null and
 * callers get no logging. Only dispose touches the handlers.
 */
package com.belnonex.xml.xbrl.framework.common.log;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * すべてのエディタとプラットフォームで一つのロガーを使うロガーマネージャです。
 */
public class SingleLoggerManager implements LoggerManager {

	private Logger logger;

	private LoggerFunction loggerFunction;

	private SingleLoggerManager(Logger logger) {
		this.logger = logger;
		// No function is built for a null logger, so loggerFunction stays null.
		if (logger != null) {
			final Logger l = logger;
			this.loggerFunction = new LoggerFunction() {
				public Logger getLogger() {
					return l;
				}
			};
		}
	}

	/**
	 * ログを取らない(ロガー関数を返さない)ロガーマネージャを作ります。
	 */
	public static SingleLoggerManager createNullLoggerManager() {
		return new SingleLoggerManager(null);
	}

	public LoggerFunction getLoggerFunction(EditorComponent component) {
		return loggerFunction;
	}

	/**
	 * ロガーは共有なので、エディタごとには破棄しません。
	 */
	public void disposeLoggerFunction(EditorComponent component) {
	}

	public void dispose() {
		if (logger == null)
			return;
		Handler[] handlers = logger.getHandlers();
		// The handlers are closed but stay attached, and the function is kept, so
		// getLoggerFunction still returns it after dispose.
		for (int i = 0; i < handlers.length; i++)
			handlers[i].close();
	}
}
