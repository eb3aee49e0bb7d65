/*
 * Runs a dimension validation task on its own thread, waits for it to end, then passes all UI work
 * to the Swing event thread through invokeLater. After a normal finish the core's task state is
 * cleared first. Then, when reportErrors is false, each entry in the core's error list goes to the
 * task-list function, if that function is a TaskErrorHandler. When reportErrors is true, a dialog
 * says whether errors were found. If a TaskException is thrown, the core is cleared as well, and
 * dialogs appear only when reportErrors is true.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.tool.dimension.task.ValidateDimensionInstanceTask;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;

import javax.swing.SwingUtilities;

/**
 * 整合性チェックタスクを実行し、結果を表示するスレッド
 */
class ICDimensionValidatorCore$3 extends Thread {

    /**
     * チェックタスク
     */
    private final ValidateDimensionInstanceTask task;

    /**
     * エラー報告を行うかどうか
     */
    private final boolean reportErrors;

    /**
     * 呼び出し元のコア
     */
    private final ICDimensionValidatorCore core;

    ICDimensionValidatorCore$3(ICDimensionValidatorCore core, ValidateDimensionInstanceTask task, boolean reportErrors) {
        this.core = core;
        this.task = task;
        this.reportErrors = reportErrors;
    }

    public void run() {
        try {
            // Blocks this worker thread rather than the event thread, so the code below runs only
            // after the task has ended or thrown.
            task.startAndWait();
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                	core.cleanTask();    // 個別タスク終了処理
                	if (!reportErrors) {
                		
                		// 異常系のみ自動的にタスク出力ウィンドウに表示する。
                        TaskListFunction function =
                            (TaskListFunction) core.getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
                        
                        // If no task-list function is found, or it cannot take errors, the errors
                        // are not forwarded anywhere and no dialog is shown.
                        if(function!=null && function instanceof TaskErrorHandler){
                            TaskErrorHandler handler = (TaskErrorHandler) function;

                            //チェック内容をタスクリストフェイルに表示
                            int errorCount = ICDimensionValidatorCore.getErrorList(core).getErrorCount();
            				// The count is read once, and the error list is fetched again from the
            				// core for each index.
            				for(int pos=0;pos<errorCount;pos++){
            					handler.error(ICDimensionValidatorCore.getErrorList(core).getError(pos));
            				}
                        }

                	
                	} else {
                    	
                    	// 正常完了の場合のみメッセージダイアログ表示
                        if ( !task.hasError() ) {
                            // The last argument is 1 for a run without errors and 0 when errors
                            // were found; the cancel and failure dialogs below use the same
                            // pairing.
                            MessageDialog.showMessageDialog(core.getRootWindow(), 
                                    MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedNoErrors"), 
                                    1);
                        } else {
                            MessageDialog.showMessageDialog(core.getRootWindow(), 
                                    MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedSomeErrors"), 
                                    0);
                        }

                	}
                }
            });

            
        } catch (final TaskException e) {
            // Cleanup is queued on its own, so it runs even when reportErrors is false, and it is
            // queued before any dialog, so it runs first.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    core.cleanTask();    // 個別タスク終了処理
                }
            });
        	
        	if (reportErrors) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A cancellation is recognised by the cause type and shows only the
                        // exception's message.
                        if (e.getCause() instanceof TaskCanceledException) {
                            MessageDialog.showMessageDialog(core.getRootWindow(), 
                                    e.getMessage(), 
                                    1);
                        } else {
                            MessageDialog.showMessageDialog(core.getRootWindow(), 
                                    e.getMessage(), 
                                    0);
                            // Other failures show a second dialog after the exception's message,
                            // giving the generic validation-failed text.
                            MessageDialog.showMessageDialog(core.getRootWindow(), 
                                    MessageCreator.createMessage("inscrt.msgValidationFailed"), 
                                    0);
                        }
                    }
                });
        	}
        }
    }

}
