package com.belnonex.xml.xbrl.util.task;

/**
 * Runnable を実行するタスクです。
 */
public class RunnableTask extends Task {

	private Runnable runnable;

	/**
	 * コンストラクタ
	 * @param name タスク名
	 * @param runnable 実行する処理
	 */
	public RunnableTask(String name, Runnable runnable) {
		setName(name);
		this.runnable = runnable;
	}

	protected void performTask() throws TaskCanceledException, Exception {
		runnable.run();
	}
}
