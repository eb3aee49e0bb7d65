/*
 * Relays a running service's messages into a Task's log and status handlers. Error, fatal, info
 * and warning texts go to log levels 2, 3, 0 and 1 after a leading bracketed tag is stripped.
 * Before each callback the handlers are re-read from the task, and a default implementation is
 * used wherever the task returns null. Error, info and warning calls then throw
 * TaskCanceledException if the task was canceled, which ends the service from inside its own
 * reporting call. Info messages also advance a progress counter, and half of it is reported as the
 * progress value.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;

/**
 * タスク実行時にXBRLサービスのメッセージハンドラ<br>
 * ※実行途中に停止された場合のチェック追加
 * 
 */
public class TaskServiceMessageHandler implements ServiceMessageHandler, StatusReporter {

	private Task task;
	private TaskStatusHandler statusHandler;
	private TaskLogHandler logHandler;
	private TaskErrorHandler errorHandler;

	/**
	 * Grows by step on each info message. Only progress / 2 is reported, so with step 1, five
	 * messages give setProgressValue(2) because of integer division.
	 */
	int progress = 0;
	int step = 1;

	/**
	 * Creates new TaskServiceMessageHandler
	 */
	public TaskServiceMessageHandler(Task task) {
		this.task = task;
		initHandlers();
	}

	private void initHandlers() {
		statusHandler = task.getStatusHandler() == null ? new DefaultTaskStatusHandler() : task.getStatusHandler();
		logHandler = task.getLogHandler() == null ? new DefaultTaskLogHandler() : task.getLogHandler();
		errorHandler = (task.getErrorHandler() == null ? new DefaultTaskErrorHandler() : task.getErrorHandler());
	}

	/**
	 * Handles an error message
	 */

	public void error(String errorText) {

		// Handlers are fetched again on every call, so handlers set on the task after construction
		// are still picked up.
		initHandlers();
		// Removes one leading "[...]" tag and the whitespace after it: "[E01] bad value" becomes
		// "bad value". Text that does not start with '[' passes unchanged.
		String message = errorText.replaceAll("^\\[[^\\[]+\\]\\s*", "");
		// log level 2: error
		logHandler.log(2, message);
		// The check runs after logging, so the message is recorded even when the task turns out to
		// be canceled.
		checkCanceled();
	}

	public void fatalError(String errorText) {
		initHandlers();
		// Unlike the other callbacks, a fatal error does not check for cancellation.
		String message = errorText.replaceAll("^\\[[^\\[]+\\]\\s*", "");
		// log level 3: fatal error
		logHandler.log(3, message);
	}

	/**
	 * Handles an info message
	 */

	public void message(String errorText) {

		initHandlers();
		String message = errorText.replaceAll("^\\[[^\\[]+\\]\\s*", "").trim();
		// log level 0: info
		logHandler.log(0, message);
		checkCanceled();

		// With step 1, the fourth info message makes progress 4 and reports 2.
		progress += getStep();
		statusHandler.setProgressValue(progress / 2);
	}

	public void warning(String errorText) {

		initHandlers();
		String message = errorText.replaceAll("^\\[[^\\[]+\\]\\s*", "");
		// log level 1: warning
		logHandler.log(1, message);
		checkCanceled();
	}

	/**
	 * The method declares no throws clause, so TaskCanceledException must be unchecked and passes
	 * straight up through the service's caller.
	 */
	private void checkCanceled() {
		if (task.isCanceled()) {
			throw new TaskCanceledException();
		}
	}

	private int getStep() {
		return step;
	}

	public void processEnd() {
	}

	public void processStart() {
	}

	public void update(String status) {
		initHandlers();
		statusHandler.setCurrentStatus(status);
	}
}
