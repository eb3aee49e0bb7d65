/*
 * Modal dialog that shows a Task's progress in a TaskStatusPanel and acts as its
 * TaskStatusHandler. A caller assigns the task with setTask. taskStarted then arranges the buttons
 * and shows the dialog on the event dispatch thread, and status and progress calls are passed to
 * the panel. Finishing, canceling or failing clears the task and runs closeRunnable, which enables
 * OK and, with auto-close on, hides and disposes the dialog.
 */
package com.belnonex.xml.xbrl.swing.task;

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

public class ModalTaskStatusDialog extends JDialog implements TaskStatusHandler {
    
	protected Window parentWindow;
    protected TaskStatusPanel statusPanel;
    protected JButton jbOK = new JButton();
    protected JButton jbCancel = new JButton();
    protected Task task;
    /**
     * initLayout sets this to true, so by default the OK button is hidden and the dialog closes
     * itself when the task ends; when false, the panel shows the outcome and the user presses OK.
     */
    protected boolean autoClose = false;
    
    /**
     * Built in initLayout; scheduleClose runs it on the event dispatch thread each time the task
     * ends.
     */
    protected Runnable closeRunnable;
    
    private int orgDefaultCloseOperation;
    
    public ModalTaskStatusDialog(Frame parent, String title) {
        super(parent, title);
        this.parentWindow = parent;
    	initLayout();
    }
    
    public ModalTaskStatusDialog(Dialog parent, String title) {
    	super(parent, title);
    	this.parentWindow = parent;
    	initLayout();
    }
    
    private void initLayout() {
    	this.setResizable(false);
    	this.setModal(true);
    	// The window's close button does nothing while a task runs; closeRunnable switches this to
    	// DISPOSE_ON_CLOSE once the task has ended.
    	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	statusPanel = new TaskStatusPanel();
    	getContentPane().add(BorderLayout.CENTER, statusPanel);
		JPanel buttonPane = new JPanel();
		jbOK.setText(MessageCreator.createMessage("common.buttonOK"));
		jbOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    okClicked();
			}
		});
		buttonPane.add(jbOK);
		jbCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                cancelClicked();
			}
		});
		buttonPane.add(jbCancel);
		getContentPane().add(BorderLayout.SOUTH, buttonPane);
		setAutoClose(true);

        closeRunnable = new Runnable() {
            public void run() {
    	        jbOK.setEnabled(true);
                jbCancel.setEnabled(false);
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                if (isAutoClose()) {
                    okClicked();
    	        }
            }
        };
        
    }
    
	/**
     * Clickイベントなどから呼び出されます。
	 */
    protected void cancelClicked() {
        if (task != null) {
            task.setCanceled(true);
        }
		jbCancel.setEnabled(false);
    }
    
    /**
     * OKボタンクリック時に呼ばれます。
     */
	protected void okClicked() {
		// Also reached from closeRunnable when auto-close is on, so the dialog goes away without a
		// click.
		setModal(false);
		setVisible(false);
		dispose();
	}

	public void setCurrentStatus(String status) {
	    statusPanel.setCurrentStatus(status);
	}
	
    public void setProgressValue(int progress) {
        statusPanel.setProgressValue(progress);
    }
    
    public void taskCanceled() {
		if (!isAutoClose()) {
			statusPanel.taskCanceled();
		}
		scheduleClose();
	}
    
    /**
     * ステータスダイアログを閉じるスケジューリングを行います。
     * 
     * 終了処理はイベントディスパッチスレッド上で実行されます。
     */
    private void scheduleClose() {
        // Clearing the task lets setTask accept a new one and keeps a later Cancel click from
        // flagging the finished task.
        task = null;
        // End callbacks may arrive on the task's thread, but the buttons are changed only on the
        // event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            closeRunnable.run();
        }
        else {
            SwingUtilities.invokeLater(closeRunnable);
        }
    }
	
	public void taskFinished() {
		if (!isAutoClose()) { 
			statusPanel.taskFinished();
		}
		scheduleClose();
	}
	
	public void taskFinishedWithException(Throwable th) {
		if (!isAutoClose()) {
			statusPanel.taskFinishedWithException(th);
		}
		scheduleClose();
	}

	public void taskStarted() {
        Runnable taskStartedRunnable = new Runnable() {
            public void run() {
                setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                statusPanel.taskStarted();
                // With auto-close off, OK is visible but disabled while the task runs; Cancel is
                // shown only when the task is cancelable.
                jbOK.setVisible(!autoClose);
                jbOK.setEnabled(false);
                jbCancel.setEnabled(true);
                if (task != null && task.isCancelable()) {
                    jbCancel.setVisible(true);
                }
                else {
                    jbCancel.setVisible(false);
                }
                SwingUtils.centeringComponent(parentWindow, ModalTaskStatusDialog.this);
                // For a modal dialog this call blocks until the dialog is hidden, so when
                // taskStarted runs on the event dispatch thread it returns only after the dialog
                // closes.
                setVisible(true);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            taskStartedRunnable.run();
        }
        else { 
            SwingUtilities.invokeLater(taskStartedRunnable);
        }
	}

    public Task getTask() {
        return task;
    }
    
    public void setTask(Task task) {
        if (this.task != null) {
            // Only scheduleClose resets the field, so a new task can be set only after the current
            // one has finished, been canceled or failed.
            throw new IllegalStateException("Task not finished");
        }
        
        this.task = task;
        setTitle(task.getName());
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        jbOK.setVisible(!this.autoClose);
    }
    
    public void setIndeterminate(boolean isIndeterminate) {
        statusPanel.setIndeterminate(isIndeterminate);
    }
    
}
