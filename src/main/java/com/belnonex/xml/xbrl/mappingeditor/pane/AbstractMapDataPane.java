/*
 * Gives map data panes two hooks around a Task run. prepareForTask attaches a console handler and
 * passes the task to the console, task list and status functions found in the parent's function
 * manager. cleanTask clears the status function afterwards and brings the task list pane to the
 * front when it reports errors. Each function is looked up and null-checked on its own, so a
 * missing one is simply skipped.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;

/**
 * {@link MapDataPane} の基本実装クラス。
 */
public abstract class AbstractMapDataPane extends AbstractEditorPane implements MapDataPane {
	/**
	 * タスク実行前の処理。
	 * @param task タスク情報
	 */
	protected void prepareForTask(Task task) {
		// タスク実行ハンドラ設定
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		// One ConsoleTaskHandler receives both status and log output. Both are set before the
		// function-manager check, so the task gets its handlers even when there is no function
		// manager.
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		if(this.getParent().getFunctionManager() == null)
		{
			return;
		}
		// コンソール設定
		ConsoleFunction consoleFunc = (ConsoleFunction)this.getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if (consoleFunc != null) {
			consoleFunc.setTask(task);
		}
		// タスクリスト設定
		TaskListFunction taskList = (TaskListFunction)this.getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
    	if(taskList != null){
    		taskList.setTask(task);
    	}
    	// ステータスバー設定
		StatusFunction statusFunc = (StatusFunction)this.getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunc != null) {
			statusFunc.setTask(task);
		}
	}

	/**
	 * タスク実行後の処理。
	 */
	protected void cleanTask() {
		if(getParent().getFunctionManager() == null)
		{
			return;
		}
		// ステータスバー設定
		StatusFunction statusFunc = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunc != null) {
			statusFunc.clean();
		}
		// タスクリスト設定
		TaskListFunction taskList = (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
    	// Only an InstanceCreatorTaskListPane exposes an error count here; other task list
    	// implementations are left unchanged.
    	if((taskList != null) && (taskList instanceof InstanceCreatorTaskListPane)){
    		// エラー発生時はタブに切り替えします。
    		InstanceCreatorTaskListPane pane = (InstanceCreatorTaskListPane)taskList;
    		// Any error count above zero, e.g. 1, selects the pane so its tab comes to the front.
    		if(pane.getErrorCount() > 0) {
    			pane.setSelected(true);
    		}
    	}
	}
}
