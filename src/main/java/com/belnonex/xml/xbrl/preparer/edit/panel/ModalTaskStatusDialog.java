/*
 * Shows the progress of a Task in a dialog, acting as the task's TaskStatusHandler and passing
 * status text, progress and the end state to a TaskStatusPanel. setTask binds one task at a time
 * and titles the dialog after it. taskStarted shows the dialog centered on its parent, on the
 * Swing event thread. Finish, cancel and exception all clear the task and run closeRunnable on
 * that thread: it enables OK, disables Cancel, lets the window close button dispose the dialog,
 * and closes at once when auto-close is on. Auto-close starts as on, because initComponents
 * switches it on.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.swing.task.TaskStatusPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 経過ステータスを表示するモーダルウィンドウです。
 * 
 */
public class ModalTaskStatusDialog extends JDialog implements TaskStatusHandler {

	protected Window parentWindow;
	protected TaskStatusPanel statusPanel;
	protected JButton jbOK = new JButton();
	protected JButton jbCancel = new JButton();
	
	protected Task task;
	/**
	 * The field starts false, but initComponents calls setAutoClose(true), so a new dialog closes
	 * by itself until setAutoClose(false) is called.
	 */
	protected boolean autoClose = false;
	
	private int orgDefaultCloseOperation;	//元のデフォルトクローズオペレーション設定
	
	/**
	 * Built once in initComponents and reused for every close requested through closeOnUiThread.
	 */
	protected Runnable closeRunnable;
	
	/**
	 * コンストラクタ。
	 * @param owner 親ウィンドウ
	 * @param title タイトル
	 */
	public ModalTaskStatusDialog(Frame owner, String title) {
		super(owner, title);
		this.parentWindow = owner;
		initComponents();
	}

	/**
	 * コンストラクタ。
	 * @param owner 親ウィンドウ
	 * @param title タイトル
	 */
	public ModalTaskStatusDialog(Dialog owner, String title) {
		super(owner, title);
		this.parentWindow = owner;
		initComponents();
	}

	private void initComponents() { 
		setResizable(false);
        // While a task runs, the window close button does nothing; closeRunnable switches the
        // dialog to DISPOSE_ON_CLOSE once the task ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        statusPanel = new TaskStatusPanel();
	    getContentPane().add(BorderLayout.CENTER, statusPanel);
	    
		JPanel buttonPanel = new JPanel();
		jbOK.setText(MessageCreator.createMessage("common.buttonOK"));
		jbOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okClicked();
			}
		});
		buttonPanel.add(jbOK);
		
		//Cancelボタンが押されたときの処理
		jbCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelClicked();
			}
		});
		buttonPanel.add(jbCancel);
		
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		
		setAutoClose(true);
		
		//画面操作を必要とするメソッドを呼び出すオブジェクトを初期化しておく
		closeRunnable = new Runnable() {
			public void run() {
				jbOK.setEnabled(true);
				jbCancel.setEnabled(false);
				setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				// With auto-close the dialog hides and disposes as soon as the task ends; without
				// it the final status stays on screen until OK is pressed.
				if (isAutoClose()) {
					okClicked();
				}
			}
		};
		
	}
	
	//Cancelボタンが押されたときに呼ばれる。Taskをキャンセルする。
	protected void cancelClicked() {
		if (task != null) {
			// Only sets the cancel flag; the dialog stays open until the task reports
			// taskCanceled.
			task.setCanceled(true);
		}
		jbCancel.setEnabled(false);
	}
	
	//OKボタンが押されたら開いているウィンドウを閉じる。
	protected void okClicked() {
		setModal(false);
		setVisible(false);
		dispose();
	}
	
	/**
	 * タスクの現在のステータスメッセージを設定します。
	 * 
	 * @param status ステータスメッセージ。
	 */
	public void setCurrentStatus(String status) {
		statusPanel.setCurrentStatus(status);
	}
	
	/**
	 * タスクの現在の経過を設定します。
	 * 
	 * @param progress 経過値。
	 */
	public void setProgressValue(int progress) {
		statusPanel.setProgressValue(progress);
	}
	
	/**
	 * Taskがキャンセルされたときの処理を行います。
	 */
	public void taskCanceled() {
		// With auto-close the panel is not updated, since the dialog closes straight away.
		if (!isAutoClose()) {
			statusPanel.taskCanceled();
		}
		closeOnUiThread();
	}

	//UIスレッドでダイアログを閉じる。
	private void closeOnUiThread() {
		// Cleared on the calling thread before any UI work, so setTask accepts the next task even
		// before closeRunnable has run.
		task = null;
		// Swing components are touched only on the event thread: the close runs directly when
		// already on it, and is queued otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			closeRunnable.run();
		}
		else {
			SwingUtilities.invokeLater(closeRunnable);
		}
	}
	
	/**
	 * Taskが正しく終了したときの処理を行います。
	 */
	public void taskFinished() {
		if (!isAutoClose()) {
			statusPanel.taskFinished();
		}
		closeOnUiThread();
	}

	/**
	 * Taskが例外を発生して終了したときの処理を行います。
	 * 
	 * @param th 例外。
	 */
	public void taskFinishedWithException(Throwable th) {
		if (!isAutoClose()) {
			statusPanel.taskFinishedWithException(th);
		}
		closeOnUiThread();
	}

	/**
	 * Taskが開始されたときの処理を行います。
	 */
	public void taskStarted() {
		Runnable runnable = new Runnable() {
			public void run() {
				setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				statusPanel.taskStarted();
				// Under auto-close OK stays hidden; otherwise it is shown but disabled until the
				// task ends.
				jbOK.setVisible(!autoClose);
				jbOK.setEnabled(false);
				jbCancel.setEnabled(true);
				
				// Read when the runnable runs, so setTask must come before taskStarted for a
				// cancelable task to get a Cancel button; with no task the button is hidden.
				if (task != null && task.isCancelable()) {
					jbCancel.setVisible(true);
				}
				else {
					jbCancel.setVisible(false);
				}
				SwingUtils.centeringComponent(parentWindow, ModalTaskStatusDialog.this);
				setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		}
		else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	
	/**
	 * このウィンドウがステータスを表示するタスクを取得します。
	 * 
	 * @return タスク(設定されていない場合はnull)。
	 */
	public Task getTask() {
		return task;
	}
	
	/**
	 * ウィンドウが表示するステータス情報を発行しているタスクを設定します。
	 * 
	 * @param task タスク
	 * @throws IllegalStateException 現在タスクが設定されている場合
	 */
	public void setTask(Task task) {
		// One task at a time; the task is released only by taskFinished, taskCanceled or
		// taskFinishedWithException. The argument must be non-null, because its name becomes the
		// title.
		if (this.task != null) {
			throw new IllegalStateException("Task not finished");
		}
		this.task = task;
		setTitle(task.getName());
	}

	/**
	 * Taskが終了した場合に自動的にウィンドウを閉じるかどうかを調べます。
	 * 
	 * @return Taskが終了した場合に自動的にウィンドウを閉じるなら<code>true</code>そうでないなら<code>false</code>。
	 */
	public boolean isAutoClose() {
		return autoClose;
	}

	/**
	 * Taskが終了した場合の振る舞いを設定します。
	 * @param autoClose Taskが終了した場合に自動的にウィンドウを閉じるなら<code>true</code>そうでないなら<code>false</code>。
	 * @see #isAutoClose()
	 */
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
		// taskStarted applies the same rule again when the dialog is shown.
		jbOK.setVisible(!autoClose);
	}
	
	/**
	 * プログレスバーの状態を変更します。
	 */
	public void setIndeterminate(boolean isIndeterminate) {
		statusPanel.setIndeterminate(isIndeterminate);
	}
}
