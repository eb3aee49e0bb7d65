/*
 * Shows a task's progress in a non-modal dialog and blocks the parent frame while the task runs.
 * taskStarted puts a mouse-swallowing glass pane on the parent frame, saves and removes the
 * frame's window listeners and close operation, and then shows the dialog. The three end notices
 * go through closeDialog, which clears the task and runs closeRunnable on the event dispatch
 * thread. okClicked puts the frame's saved state back and disposes the dialog; with autoClose it
 * runs at once, otherwise when the user presses OK. Call setTask before taskStarted, because the
 * task decides whether the cancel button is shown.
 */
package com.belnonex.xml.xbrl.swing.task;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * タスクの実行状況を表示するダイアログ。
 * 
 * @see com.belnonex.xml.xbrl.swing.task.TaskStatusPanel
 * @see com.belnonex.xml.xbrl.util.task.Task
 */
public class TaskStatusDialog extends JDialog implements TaskStatusHandler {

  /**
   * 新しいタスク実行状況ダイアログを作成する。<br>
   * 
   * @param parent
   *        親ウィンドウ
   * @param title
   *        ダイアログのタイトル
   */
  public TaskStatusDialog(JFrame parent, String title) {
    super(parent, title);
    setResizable(false);
    parentFrame = parent;
    setModal(false);

    // Dialogを閉じられないようにする
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // イベント停止
    disableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);

    // 初期化
    statusPanel = new TaskStatusPanel();
    getContentPane().add(BorderLayout.CENTER, statusPanel);

    // ボタンの作成
    JPanel buttonPanel = new JPanel();
    jbOK.setText(MessageCreator.createMessage("common.buttonOK"));
    jbOK.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okClicked();
      }
    });
    buttonPanel.add(jbOK);
    jbCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
    jbCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cancelClicked();
      }
    });
    buttonPanel.add(jbCancel);
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);

    // Auto-close is the default and the OK button starts hidden; call setAutoClose(false) before
    // taskStarted to keep the dialog open with its result until the user presses OK.
    setAutoClose(true);

    // Runs once per task end, always on the event dispatch thread, because closeDialog either
    // calls it there or queues it with invokeLater.
    closeRunnable = new Runnable() {

      public void run() {
        jbOK.setEnabled(true);
        jbCancel.setEnabled(false);

        // Putting back the original glass pane here lets mouse input reach the frame as soon as
        // the task ends, even while the dialog waits for OK. The frame's listeners and close
        // operation stay replaced until okClicked.
        parentFrame.setGlassPane(orgGlassPane);
        orgGlassPane.setVisible(false);

        // Once the task has ended, the dialog's own close button disposes it, but that path skips
        // okClicked's restoring of the parent frame.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        disableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);

        //開始したときにauto close属性が変化しているかもしれないので、後でチェック。
        if (isAutoClose()) {
          okClicked();
        }
      }
    };

    // 本ダイアログ表示中はホストウィンドウが操作できないようにする
    orgGlassPane = parentFrame.getGlassPane();
    // An empty component used as the frame's glass pane while a task runs. Registering a mouse
    // listener makes it the target of mouse events, so clicks stop here instead of reaching the
    // frame's content.
    tmpGlassPane = new JComponent() {

    };
    tmpGlassPane.addMouseListener(new MouseListener() {

      public void mouseClicked(MouseEvent e) {
        e.consume();
      }

      public void mouseEntered(MouseEvent e) {
        e.consume();
      }

      public void mouseExited(MouseEvent e) {
        e.consume();
      }

      public void mousePressed(MouseEvent e) {
        e.consume();
      }

      public void mouseReleased(MouseEvent e) {
        e.consume();
      }
    });
  }

  /**
   * キャンセルボタン押下時の処理を行う。
   */
  protected void cancelClicked() {
    // Only sets the task's cancel flag; the dialog closes later, when an end notice reaches
    // closeDialog. Disabling the button stops repeated requests.
    if (task != null) {
      task.setCanceled(true);
    }
    jbCancel.setEnabled(false);
  }

  /**
   * OKボタン押下時の処理を行う。
   */
  protected void okClicked() {
    // Undoes what taskStarted changed on the parent frame (glass pane, close operation, window
    // listeners). It is reached from the OK button, or from closeRunnable when autoClose is set.
    setModal(false);
    setVisible(false);

    parentFrame.setGlassPane(orgGlassPane);
    parentFrame.setDefaultCloseOperation(orgDefaultCloseOperation);
    restoreWindowListeners(parentFrame, orgWindowListeners);
    dispose();
  }

  /**
   * タスクの実行状況ダイアログで、現在実行中の処理の説明文を指定する。
   * 
   * @param statusText
   *        説明文
   */
  public void setCurrentStatus(final String statusText) {
    // Safe to call from the task's worker thread, because the panel moves every update onto the
    // event dispatch thread itself.
    statusPanel.setCurrentStatus(statusText);
  }

  /**
   * タスクの実行状況ダイアログで、現在の処理進捗値をパーセントで指定する。
   * 
   * @param progress
   *        進捗のパーセント値
   */
  public void setProgressValue(int progress) {
    statusPanel.setProgressValue(progress);
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクがキャンセルされたとき、 その旨を表示しダイアログを閉じる。
   */
  public void taskCanceled() {
    // With autoClose the final message is skipped, because the dialog is disposed right after.
    if (!isAutoClose()) {
      statusPanel.taskCanceled();
    }
    closeDialog();
  }

  /**
   * Clearing task first lets setTask accept a new task once this notice has arrived, even before
   * closeRunnable has run.
   */
  private void closeDialog() {
    task = null;
    if (SwingUtilities.isEventDispatchThread()) {
      closeRunnable.run();
    } else {
      SwingUtilities.invokeLater(closeRunnable);
    }
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが終了したとき、 その旨をダイアログに表示しダイアログを閉じる。
   */
  public void taskFinished() {
    if (!isAutoClose()) {
      statusPanel.taskFinished();
    }
    closeDialog();
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが例外スローで終了したとき、
   * その旨をダイアログに表示しダイアログを閉じる。
   * 
   * @param throwable
   *        例外
   */
  public void taskFinishedWithException(Throwable throwable) {
    if (!isAutoClose()) {
      statusPanel.taskFinishedWithException(throwable);
    }
    closeDialog();
  }

  /**
   * このインタフェースのオブジェクトが登録されたタスクが独自判断で実行開始したとき、 その旨をダイアログで表示する。
   */
  public void taskStarted() {
    // All changes to the dialog and the parent frame happen on the event dispatch thread. The
    // runnable runs inline when the caller is already on it and is queued otherwise.
    Runnable r = new Runnable() {

      public void run() {
        setModal(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        disableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);

        parentFrame.setGlassPane(tmpGlassPane);

        tmpGlassPane.setVisible(true);

        // The close operation and listener array must be saved before the listeners are removed,
        // because okClicked re-adds exactly this array.
        orgDefaultCloseOperation = parentFrame.getDefaultCloseOperation();
        orgWindowListeners = parentFrame.getWindowListeners();

        removeWindowListeners(parentFrame, orgWindowListeners);

        parentFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        statusPanel.taskStarted();
        // OK stays disabled until closeRunnable enables it, so the dialog cannot be dismissed
        // while the task runs.
        jbOK.setVisible(!autoClose);
        jbOK.setEnabled(false);
        jbCancel.setEnabled(true);
        // The cancel button is hidden when no task was set or the task reports that it cannot be
        // cancelled.
        if (task != null && task.isCancelable()) {
          jbCancel.setVisible(true);
        } else {
          jbCancel.setVisible(false);
        }
        SwingUtils.centeringComponent(parentFrame, TaskStatusDialog.this);
        setVisible(true);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * このダイアログに紐づくタスクを取得する。<br>
   * このダイアログが開いていない場合など未設定ならNULL値が返る。
   */
  public Task getTask() {
    return task;
  }

  /**
   * このダイアログに紐づくタスクを設定する。<br>
   * このダイアログ表示中にタスクは設定できない。
   * 
   * @param task
   *        タスク
   */
  public void setTask(Task task) {
    // task is cleared only in closeDialog, so a dialog can take a new task only after the previous
    // one has sent an end notice.
    if (this.task != null) {
      throw new IllegalStateException("Task not finished");
    }
    this.task = task;
    setTitle(task.getName());
  }

  /**
   * タスクステータスダイアログの自動クローズ状態を返す。<br>
   */
  public boolean isAutoClose() {
    return autoClose;
  }

  /**
   * タスクステータスダイアログの自動クローズを設定する。<br>
   * 
   * @param autoClose
   */
  public void setAutoClose(boolean autoClose) {
    this.autoClose = autoClose;
    // Takes effect on the OK button at once; taskStarted applies the same rule again when it shows
    // the dialog.
    jbOK.setVisible(!autoClose);
  }

  /** 親Jframeのリスナーを復活させる */
  private void restoreWindowListeners(JFrame frame, WindowListener[] listeners) {

    // Null when taskStarted never ran. Only listeners that are not currently registered are added,
    // so a listener someone else re-added is not registered twice.
    if (listeners == null) {
      return;
    }

    List currentList = Arrays.asList(frame.getWindowListeners());
    //指定されたリスナーが登録されていないなら追加
    for (int i = 0, length = listeners.length; i < length; i++) {
      if (!currentList.contains(listeners[i])) {
        frame.addWindowListener(listeners[i]);
      }
    }
  }

  /** 親Jframeのリスナーをクリアする */
  private void removeWindowListeners(JFrame frame, WindowListener[] listeners) {
    if (listeners == null) {
      return;
    }

    // Removes each saved listener so window events on the frame, such as its close button, reach
    // none of them while the task runs.
    for (WindowListener w : listeners) {
      frame.removeWindowListener(w);
    }
  }

  /**
   * Forwards to the panel, which switches the bar on the event dispatch thread.
   */
  public void setIndeterminate(boolean flag) {
    statusPanel.setIndeterminate(flag);
  }
    
  // ダイアログを閉じないようにするためのDummyGlassPane 
  protected Component tmpGlassPane;
  // 元GlassPane
  protected Component orgGlassPane;
  // 元、ウィンドウリスナー
  protected WindowListener[] orgWindowListeners;
  // 親フレーム
  protected JFrame parentFrame;
  // ダイアログを閉じるための Runnable
  protected Runnable closeRunnable;
  // ダイアログを閉じたTask状態を通知する際に自動的に閉じるかどうか
  protected boolean autoClose = false;
  // 現在実行中のタスク
  protected Task task;
  // 進捗状況を表示するパネル
  protected TaskStatusPanel statusPanel;
  // ホストウィンドウに戻るボタン
  protected JButton jbOK = new JButton();
  // タスクのキャンセルボタン
  protected JButton jbCancel = new JButton();
  // 親フレームのクローズボタン操作
  private int orgDefaultCloseOperation;
}
