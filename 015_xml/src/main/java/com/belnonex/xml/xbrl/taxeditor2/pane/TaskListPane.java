/*
 * Editor pane that lists task errors in a TaskListPanel, offers itself as the TaskListFunction,
 * and turns the user's selection of an error into an ErrorModel event. setTask makes this pane the
 * task's error handler and clears the list unless the task is continuous. Errors reported from any
 * thread are added on the Swing event thread, with message-level entries skipped. The panel is
 * created in init, so repaint, getComponent, setTask and error all depend on init having run.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * タスクのエラー一覧パネル。<br>
 *
 */
public
class TaskListPane extends AbstractEditorPane
implements FunctionProvider, TaskListFunction, TaskErrorHandler, TaskListListener {
  public static final String ID = "pane.tasklist";

  private TaskListPanel taskListPanel;

  static {
    // Registers the bundle that supplies the title and description keys read in init.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new TaskListPane();
  }

  public void repaint() {
    taskListPanel.repaint();
  }

  public void init() {
    setDisplayName(MessageCreator.createMessage("taxeditor.pane.taskListTitle"));
    setDescription(MessageCreator.createMessage("taxeditor.panel.desc.taskList"));

    taskListPanel = new TaskListPanel();
    // Registering as listener is what routes a user's selection of an error to selected().
    taskListPanel.addTaskListListener(this);
    getParent().getFunctionManager().addFunctionProvider(this);
  }

  public Component getComponent() {
    return taskListPanel;
  }

  public Object getFunction(FunctionType func) {
    if (func == TaskListFunction.TYPE) {
      return this;
    }
    return null;
  }

  public boolean isFunctionTypeSupported(FunctionType func) {
    return func == TaskListFunction.TYPE;
  }

  /** タスクを設定します。
    タスクのエラー通知先をこのTaskListPaneにし、
    連続実行のタスクでない場合はリストを初期化します。
   */
  public void setTask(Task task) {
    // The handler is attached before the list is cleared. Continuous tasks keep the errors already
    // listed and append new ones.
    task.setErrorHandler(this);
    if (!task.isContinuous()) {
      // Off the event thread the clearing is queued with invokeLater. Errors reported afterwards
      // are queued behind it, so they are not wiped by this clear.
      runOnEventThread(new Runnable() {
        public void run() {
          taskListPanel.init();
        }
      });
    }
  }

  /** タスクの実行中に問題が発生した場合にコールされます。
   @param classifiedError 問題に関するエラーオブジェクト
   */
  public void error(final ClassifiedError classifiedError) {
    // Errors whose level equals LEVEL_MESSAGE are dropped; every other level is added to the
    // panel.
    if (!((Object) ClassifiedError.LEVEL_MESSAGE).equals(classifiedError.getLevel())) {
      runOnEventThread(new Runnable() {
        public void run() {
          taskListPanel.addError(classifiedError);
        }
      });
    }
  }

  /** Runnableオブジェクトをイベントスレッド上で実行します。
      既にスレッドがイベントスレッドの場合はそのまま呼び出します。
      @param r 操作内容が記述されたRunnableインタフェース
   */
  private void runOnEventThread(Runnable r) {
    // On the event thread the work runs at once; from any other thread it is queued and this
    // returns before it runs.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      SwingUtilities.invokeLater(r);
    }
  }

  /** エラーが選択された場合に呼び出されます。
      ErrorModelを送出します。
      @param e エラーリスト上の選択イベントを表すオブジェクト
   */
  public void selected(TaskListEvent e) {
    ClassifiedError error = e.getError();
    ErrorModel model = new ErrorModel(error);
    // The pane is the event source, so listeners can tell that this error selection came from the
    // task list.
    getParent().getModelEventManager().dispatchModelEvent(this, model, ErrorModel.ERROR_OCCURRED);
  }
}
