/*
 * Shows task errors in a table pane and lets a selected validation error drive mapping selection
 * and optional repair. The constructor builds the table, a hidden repair button and a reusable
 * repairer chooser; init then registers the pane with the parent editor's model events and
 * function manager, so other components can obtain it as a task list function. Errors reach the
 * table either through the task error handler, which drops message-level entries, or directly
 * through addError. A task-list selection event carrying validation data fires a mapping selection
 * to the editor, and each table selection change re-evaluates the repair button, which stays
 * disabled until a repairer manager is set.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mappingeditor.component.repairer.DataRepairerSelectionPanel;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResultException;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	タスク一覧ペイン
 */
public class MappingEditorTaskListPane
	extends AbstractEditorPane
	implements ModelEventListener, FunctionProvider, MappingEditorTaskListFunction, TaskErrorHandler, TaskListListener {

	/** タスク一覧ペインの識別ID */
	public static final String	ID = "mappingeditor.pane.tasklist";

	/** コンテンツパネル */
	private JPanel contentPanel = new JPanel(new BorderLayout());

	/** タスク一覧パネル */
	private TaskListPanel taskListPanel = new TaskListPanel();

	/** EditorView */
	private EditorView editorView;

	/** データ修復マネージャ　*/
	private DataRepairerManager repairerManager;

	/** 修復ボタン */
	private JButton repairButton;

	/** 修復方法選択パネル */
	private DataRepairerSelectionPanel repairerSelectionPanel;

	/** コンストラクタ */
	public MappingEditorTaskListPane() {
		taskListPanel.setShowMessageDialog(false);
		// Registers this pane so the panel's selection events reach selected.
		taskListPanel.addTaskListListener(this);

		// Every selection change in the error table re-evaluates the repair button through
		// rowSelectionChanged.
		taskListPanel.getErrorTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					rowSelectionChanged();
				}
			});
		contentPanel.add(taskListPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		repairButton = new JButton("Repair");
		// Starts disabled until rowSelectionChanged finds a repairable selection.
		repairButton.setEnabled(false);
		repairButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					repairError();
				}
			});
		buttonPanel.add(repairButton);

		// ボタンは非表示にする
		repairButton.setVisible(false);
		contentPanel.add(buttonPanel, BorderLayout.EAST);

		// A single selection panel is reused across repair dialogs; repairError refills it with
		// the matching repairers each time.
		repairerSelectionPanel = new DataRepairerSelectionPanel();
	}

	/**
	 *	すべて削除
	 */
	public void clean() {
		// Always removes row 0 until the table is empty, so the shifting of later rows never skips
		// one; clear instead resets the panel through init.
		while (taskListPanel.getRowCount() > 0) {
			taskListPanel.removeError(0);
		}
	}

	public String getId() { return ID; }

	/**
	 * Returns a fresh pane with its own panels; it is registered with an editor only once its own
	 * init runs.
	 */
	public EditorCore newInstance() {
		return new MappingEditorTaskListPane();
	}

	/** 再描画 */
	public void repaint() {
		contentPanel.repaint();
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.taskListTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.taskList"));

		// Relies on the parent editor already being attached, since both registrations below go
		// through it.
		Editor editor = getParent();

		// モデルリスナに登録する
		editor.getModelEventManager().addModelEventListener(this);
		// 機能プロバイダに登録する
		editor.getFunctionManager().addFunctionProvider(this);
	}

	public Component getComponent() {
		return contentPanel;
	}

	public Object getFunction(FunctionType functionType) {
		// Both the generic task list type and the mapping-editor type resolve to this same
		// instance; any other type yields null, matching isFunctionTypeSupported.
		if ((functionType == TaskListFunction.TYPE) || (functionType == MappingEditorTaskListFunction.TYPE)) {
			return this;
		}
		return null;
	}

	public boolean isFunctionTypeSupported(FunctionType functionType) {
		return functionType == TaskListFunction.TYPE || functionType == MappingEditorTaskListFunction.TYPE;
	}

	public void setTask(Task task) {
		// Routes the task's errors to error here and resets the table, so each new task starts
		// with an empty list.
		task.setErrorHandler(this);
		taskListPanel.init();
	}

	/**
	 * タスクエラーイベントを受け取る。
	 */
	public void error(ClassifiedError error) {
		// Message-level entries are dropped; every other level becomes a table row.
		if (!ClassifiedError.LEVEL_MESSAGE.equals(error.getLevel()))
			addError(error);
	}

	/**
	 *	エラー選択イベント
	 */
	public void selected(TaskListEvent e) {
		ClassifiedError error = e.getError();
		Throwable t = error.getError();
		// Only validation errors carry objects that can be selected; other errors leave the
		// selection unchanged.
		if (t instanceof DataValidationResultException) {
			DataValidationResult r = ((DataValidationResultException)t).getDataValidationResult();
			Object[] objects = r.getErrorObjects();
			if ((objects != null) && (objects.length > 0)) {
				List mappings = new ArrayList(objects.length);
				// Keeps only Mapping instances, so objects [mappingA, a string, mappingB] yield a
				// model of two mappings; with none left, nothing is fired.
				for (int i = 0; i < objects.length; i++) {
					Object target = objects[i];
					if (target instanceof Mapping)
						mappings.add(target);
				}

				// マッピングを選択する
				if (mappings.size() > 0) {
					MappingModel mappingModel = new MappingModel((Mapping[])mappings.toArray(new Mapping[mappings.size()]));		
					// The pane itself is passed as the source of the selection change.
					getParent().getModelSelectionManager().fireModelSelectionChanged(this, mappingModel);
				}
			}
		}
	}

	/**
	 * モデルイベントを受け取る。
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		// Only editor view models are handled; all other model events are ignored.
		if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
			setEditorView(((EditorViewModel)model).getEditorView());
		}
	}

	private void setEditorView(EditorView editorView) {
		this.editorView = editorView;
		taskListPanel.revalidate();
		taskListPanel.repaint();
	}

	//----------------------------------------------------------------------
	//	TaskListFunction
	//----------------------------------------------------------------------

	public int getErrorCount() {
		// Counts every row in the table, since message-level errors were already filtered out on
		// arrival.
		return taskListPanel.getRowCount();
	}

	/**
	 *  エラーを追加する。
	 */
	public void addError(ClassifiedError error) {
		Throwable t = error.getError();
		taskListPanel.addError(error);
	}

	/**
	 *  タスク一覧をクリアする。
	 */
	public void clear() {
		taskListPanel.init();
	}

	public boolean isEmpty() {
		return (taskListPanel.getRowCount() == 0);
	}

	public void clear(ClassifiedErrorFilter filter) {
		// The i-- after a removal rechecks the same index, because the next row has shifted into
		// it; for rows [a, b, c] with a and b rejected, i=0 removes a, then i=0 again removes b,
		// then c is checked.
		for (int i = 0; i < taskListPanel.getRowCount(); i++) {
			ClassifiedError target = taskListPanel.getError(i);
			if (!filter.accept(target)) {
				taskListPanel.removeError(i);
				i--;
			}
		}
	}

	public void rowSelectionChanged() {
		// The button stays disabled without a repairer manager or with no selected rows.
		if (repairerManager == null || taskListPanel.getErrorTable().getSelectedRowCount() == 0) {
			repairButton.setEnabled(false);
		} else {
			int[] rows = taskListPanel.getErrorTable().getSelectedRows();
			DataValidationResult target = null;
			// Enabled only if every selected row is a validation error and all share one result
			// id; ids X and X pass, X and Y disable the button.
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				ClassifiedError error = taskListPanel.getError(row);
				if (!(error.getError() instanceof DataValidationResultException)) {
					// 対象外のエラーが1つでもあれば無効にする
					repairButton.setEnabled(false);
					return;
				}
				DataValidationResultException e = (DataValidationResultException)error.getError();
				if (target == null) {
					target = e.getDataValidationResult();
				} else {
					// エラーIDが違う場合は無効にする
					if (!target.getId().equals(e.getDataValidationResult().getId())) {
						repairButton.setEnabled(false);
						return;
					}
				}
			}

			// 可能性を判定する
			repairButton.setEnabled(repairerManager.hasRepairers(target));
		}
	}

	/**
	 *	自動修復を実行する。
	 */
	public void repairError() {
		// Repairers are listed for the lead selected row only; rowSelectionChanged enables the
		// button just when all selected rows share one result id, so the same repairers apply to
		// the whole selection.
		int row = taskListPanel.getErrorTable().getSelectedRow();
		ClassifiedError error = taskListPanel.getError(row);
		if (error.getError() instanceof DataValidationResultException) {
			DataValidationResultException e = (DataValidationResultException)error.getError();
			DataValidationResult errorResult = e.getDataValidationResult();

			DataRepairer[] repairers = repairerManager.getRepairers(errorResult);
			repairerSelectionPanel.setDataRepairers(repairers);
			OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(), "Repair", repairerSelectionPanel);
			dialog.setSize(600, 250);
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			if (dialog.isAccepted()) {
				DataRepairer repairer = repairerSelectionPanel.getSelectedDataRepairer();
				// 複数修復の場合
				int[] rows = taskListPanel.getErrorTable().getSelectedRows();
				// All results are collected before any repair runs, so repairs cannot change which
				// rows are read.
				DataValidationResult[] errorResults = new DataValidationResult[rows.length];
				for (int i = 0; i < rows.length; i++) {
					int r = rows[i];
					errorResults[i] = ((DataValidationResultException)taskListPanel.getError(r).getError()).getDataValidationResult();
				}

				for (int i = 0; i < errorResults.length; i++) {
					// The same repairer instance is retargeted for each result in turn.
					repairer.setTarget(errorResults[i]);
					repairer.repair();
				}
			}
			// The dialog is disposed whether or not it was accepted.
			dialog.dispose();
		}
	}

	public void setDataRepairerManager(DataRepairerManager repairerManager) {
		// Until this is called, rowSelectionChanged keeps the repair button disabled.
		this.repairerManager = repairerManager;
	}

}
