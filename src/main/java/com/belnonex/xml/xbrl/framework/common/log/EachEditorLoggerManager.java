/*
 * Creates one logger per EditorComponent on first request and caches it in a map, wrapped in a
 * LoggerFunction. Each logger writes to a file in the log folder under the platform's config
 * directory, named from the component's id. Disposing a component, or the whole manager, detaches
 * and closes the file handlers. All public methods are synchronized, so the cache can be shared
 * between threads.
 */
package com.belnonex.xml.xbrl.framework.common.log;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * エディタとプラットフォームごとにロガーを作るロガーマネージャです。
 * ログはプラットフォームの設定ディレクトリの log ディレクトリに、エディタ ID ごとのファイルとして書きます。
 */
public class EachEditorLoggerManager implements LoggerManager {

	private Platform platform;

	/**
	 * コンポーネント → ロガー関数
	 */
	private Map functions = new HashMap();

	public EachEditorLoggerManager(Platform platform) {
		this.platform = platform;
	}

	public synchronized LoggerFunction getLoggerFunction(EditorComponent component) {
		// Later calls for an equal component return the same function and logger until
		// disposeLoggerFunction is called.
		LoggerFunction function = (LoggerFunction) functions.get(component);
		if (function == null) {
			final Logger logger = createLogger(component);
			function = new LoggerFunction() {
				public Logger getLogger() {
					return logger;
				}
			};
			functions.put(component, function);
		}
		return function;
	}

	public synchronized void disposeLoggerFunction(EditorComponent component) {
		// Removed from the cache as well, so the next request for this component builds a new
		// logger and file handler.
		LoggerFunction function = (LoggerFunction) functions.remove(component);
		if (function != null)
			closeHandlers(function.getLogger());
	}

	public synchronized void dispose() {
		for (Iterator it = functions.values().iterator(); it.hasNext(); )
			closeHandlers(((LoggerFunction) it.next()).getLogger());
		functions.clear();
	}

	/**
	 * ロガーを作ります。ログファイルを開けない場合は親のハンドラだけに出力するロガーです。
	 */
	private Logger createLogger(EditorComponent component) {
		// Components without an id fall back to their class name, so such components of the same
		// class share a file name prefix.
		String id = component.getId() != null ? component.getId() : component.getClass().getName();
		// An anonymous logger is a separate instance on every call and has the root logger as
		// parent, so it sends records to the root handlers unless told otherwise.
		Logger logger = Logger.getAnonymousLogger();
		String dir = platform.getConfigDirectoryPath();
		if (dir != null) {
			File logDir = new File(dir, "log");
			// The folder is created if missing; if that fails, no file handler is attached.
			if (logDir.isDirectory() || logDir.mkdirs()) {
				try {
					// %u is filled with a unique number to avoid clashes between processes, so id
					// "editor" gives "editor0.log" first; true appends to an existing file.
					FileHandler handler = new FileHandler(new File(logDir, id + "%u.log").getPath(), true);
					handler.setFormatter(new SimpleFormatter());
					handler.setEncoding("UTF-8");
					logger.addHandler(handler);
					// Parent forwarding is turned off only after the file handler is attached; if
					// opening fails, records still reach the root handlers.
					logger.setUseParentHandlers(false);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return logger;
	}

	private static void closeHandlers(Logger logger) {
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			// The handler is detached before closing so the logger does not keep a closed handler.
			logger.removeHandler(handlers[i]);
			handlers[i].close();
		}
	}
}
