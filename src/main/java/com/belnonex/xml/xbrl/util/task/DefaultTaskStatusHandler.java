/*
 * Records the latest status text, progress value and indeterminate flag so they can be read back
 * through the getters. The four lifecycle callbacks do nothing. No range check is made on the
 * progress value, and no access is synchronized.
 */
package com.belnonex.xml.xbrl.util.task;

/**
 * タスクの状態を保持するだけの状態ハンドラです。
 */
public class DefaultTaskStatusHandler implements TaskStatusHandler {

	/**
	 * Null until setCurrentStatus is first called.
	 */
	private String currentStatus;

	private int progressValue;

	private boolean indeterminate;

	public void taskStarted() {
	}

	public void taskFinished() {
	}

	public void taskCanceled() {
	}

	public void taskFinishedWithException(Throwable throwable) {
	}

	public void setCurrentStatus(String status) {
		this.currentStatus = status;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setProgressValue(int value) {
		this.progressValue = value;
	}

	public int getProgressValue() {
		return progressValue;
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	public boolean isIndeterminate() {
		return indeterminate;
	}
}
