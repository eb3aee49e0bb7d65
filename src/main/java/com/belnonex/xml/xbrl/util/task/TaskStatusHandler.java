/*
 * Callbacks a task uses to report its lifecycle (start, finish, cancel, failure) and its progress.
 */
package com.belnonex.xml.xbrl.util.task;

/**
 * タスクの進捗と状態の変化を受け取ります。
 */
public interface TaskStatusHandler {

	void taskStarted();

	void taskFinished();

	void taskCanceled();

	void taskFinishedWithException(Throwable throwable);

	void setCurrentStatus(String status);

	void setProgressValue(int value);

	void setIndeterminate(boolean indeterminate);
}
