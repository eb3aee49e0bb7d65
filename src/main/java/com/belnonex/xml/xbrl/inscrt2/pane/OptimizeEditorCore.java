/*
 * Runs the instance optimizer on the most recently loaded instance document and turns what it
 * finds into one sequence of editor commands, instead of letting the optimizer delete anything
 * itself. init registers this pane as a model listener and adds a Tools menu item. eventOccurred
 * keeps the loaded instance in a field. The menu item calls startOptimize, which gathers the
 * results and builds commands through the inner handler. It then runs them as one sequence and
 * writes each result message to the console pane; the pane itself has no visible component.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.InstanceModificationSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveNamespaceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.OptimizeMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.optimize.OptimizerResultListHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizer;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * インスタンス文書最適化エディタです。
 */
public class OptimizeEditorCore extends AbstractEditorPane implements
		ModelEventListener {
	/**
	 * エディタのIDです。
	 */
	public static final String ID = "inscrt.core.optimize";

	/**
	 * エディタのIDを返します。
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 自身の新しいインスタンスを返します。
	 */
	public EditorCore newInstance() {
		return new OptimizeEditorCore();
	}

	/**
	 * 現在操作対象のインスタンス文書です。
	 */
	private Instance instance;

	public void clean() {
		// Until the next load event, a later optimize run passes a null instance to the optimizer.
		instance = null;
	}

	public void repaint() {
	}

	/**
	 * メニュープロバイダです。
	 */
	private DefaultMenuProvider menuProvider;

	public void init() {
		setDisplayName("Optimize");
		Editor editor = getParent();
		// モデルイベントリスナの設定
		editor.getModelEventManager().addModelEventListener(this);

		// メニューの追加
		menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);
		OptimizeMenuItemInfo optimizeMenuItem = new OptimizeMenuItemInfo();
		toolMenu.addChild(optimizeMenuItem);
		// Choosing the menu item calls startOptimize on this pane, which is protected so a
		// subclass can replace the whole run.
		optimizeMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				startOptimize();
			}
		});
		editor.getMenuManager().addMenuProvider(menuProvider);
	}

	/**
	 * 最適化処理を開始します。
	 */
	protected void startOptimize() {
		// A new handler is made for each run because its sequence command reads the current
		// instance field when it is built, and so commands from earlier runs never mix into this
		// one.
		CommandHandlerImpl commandHandler = new CommandHandlerImpl();
		List resultList = null;
		try {
			InstanceOptimizer optimizer = new InstanceOptimizer();
			// 削除はコマンドで行うため、最適化処理中には実行しない設定にしておく。
			optimizer.setProperty("executeRemoving", "no");
			OptimizerResultListHandler resultListHandler = new OptimizerResultListHandler();
			optimizer.setResultHandler(resultListHandler);
			optimizer.optimize(instance); // ここで結果に対するハンドラが呼ばれる。
			// The list holds one result per finding, in the order the handler got them, and is
			// read twice: here to build commands and later to log messages.
			resultList = resultListHandler.getResultList();

			// 結果リストの処理
			int count = resultList.size();
			for (int i = 0; i < count; i++) {
				InstanceOptimizerResult result = (InstanceOptimizerResult) resultList
						.get(i);
				// Each result code fixes the layout of getSupplementObjects. For duplicates,
				// indexes 0 and 1 are the two duplicates and index 2 is the list of items to
				// repoint. For unused entries, index 0 is the object, and for namespaces index 1
				// is the prefix. Codes not matched here add no command.
				if (result.getCode().equals(
						InstanceOptimizerResult.RESULT_REMOVED_DUPLICATED_CONTEXT)) {
					// 重複コンテキスト削除時
					Context removedContext = (Context) result
							.getSupplementObjects()[0];
					Context context = (Context) result.getSupplementObjects()[1];
					List connectedItemList = (List) result
							.getSupplementObjects()[2];
					int itemCount = connectedItemList.size();
					// Every item in index 2 is pointed at the context in index 0 before the
					// context in index 1 is removed, so the sequence never leaves an item
					// referring to a removed context.
					for (int j = 0; j < itemCount; j++) {
						Item item = (Item) connectedItemList.get(j);
						// コンテキスト変更
						commandHandler.commandPublished(this,
								new EditValueContextCommand(this, item,
										removedContext));
					}
					// コンテキスト削除
					commandHandler.commandPublished(this,
							new RemoveContextCommand(this, context));
				} else if (result.getCode().equals(
						InstanceOptimizerResult.RESULT_REMOVED_UNUSED_CONTEXT)) {
					// 未使用コンテキスト削除時
					Context context = (Context) result.getSupplementObjects()[0];
					// コンテキスト削除
					commandHandler.commandPublished(this,
							new RemoveContextCommand(this, context));
				} else if (result.getCode().equals(
						InstanceOptimizerResult.RESULT_REMOVED_DUPLICATED_UNIT)) {
					// 重複ユニット削除時
					Unit removedUnit = (Unit) result.getSupplementObjects()[0];
					Unit unit = (Unit) result.getSupplementObjects()[1];
					List connectedItemList = (List) result
							.getSupplementObjects()[2];
					// Same order as for contexts: items move to the unit in index 0 before the
					// unit in index 1 is removed.
					int itemCount = connectedItemList.size();
					for (int j = 0; j < itemCount; j++) {
						Item item = (Item) connectedItemList.get(j);
						// ユニット変更
						commandHandler.commandPublished(this,
								new EditValueUnitCommand(this, item,
										removedUnit));
					}
					// ユニット削除
					commandHandler.commandPublished(this,
							new RemoveUnitCommand(this, unit));
				} else if (result.getCode().equals(
						InstanceOptimizerResult.RESULT_REMOVED_UNUSED_UNIT)) {
					// 未使用ユニット削除時
					Unit unit = (Unit) result.getSupplementObjects()[0];
					// ユニット削除
					commandHandler.commandPublished(this,
							new RemoveUnitCommand(this, unit));
				} else if (result.getCode().equals(
						InstanceOptimizerResult.RESULT_REMOVED_UNUSED_NAMESPACE)) {
					// 未使用ネームスペース削除時
					String namespaceURI = (String) result
							.getSupplementObjects()[0];
					String prefix = (String) result.getSupplementObjects()[1];
					// ネームスペース削除
					commandHandler.commandPublished(this,
							new RemoveNamespaceCommand(this, instance,
									namespaceURI, prefix));
				}
			}
		} catch (InstanceOptimizerException ex) {
			MessageDialog.showMessageDialog(getRootWindow(), ex
					.getMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getRootWindow(), ex
					.toString(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The console pane is found by its id and brought forward before the commands run, so the
		// result messages logged below are visible.
		ConsoleEditorPane console = (ConsoleEditorPane) FrameworkUtils
				.getEditorPaneById(getParent(), "pane.console");
		console.setSelected(true);
		// Null means no result produced a command, which is reported as nothing to optimize
		// instead of running an empty sequence.
		SequenceCommand command = commandHandler.getSequenceCommand();
		if (command != null) {
			// コマンドの発行
			try {
				// コマンドの実行
				getParent().executeCommand(command);
				// 完了メッセージを表示
				String message = MessageCreator
						.createMessage("inscrt.msgOptimizeCompleted");
				MessageDialog.showMessageDialog(getRootWindow(), message, JOptionPane.INFORMATION_MESSAGE);
			} catch (CommandExecutionException ex) {
				MessageDialog.showMessageDialog(getRootWindow(), ex
						.getMessage(), JOptionPane.ERROR_MESSAGE);
			} catch (UnpermittedCommandException ex) {
				MessageDialog.showMessageDialog(getRootWindow(), ex
						.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			// Neither catch block returns, so result messages are logged even when execution
			// failed; level 0 is used for every message.
			int count = resultList.size();
			for (int i = 0; i < count; i++) {
				InstanceOptimizerResult result = (InstanceOptimizerResult) resultList
						.get(i);
				if (console != null) {
					console.log(0, result.getMessage());
				}
			}
		} else {
			// 完了メッセージを表示
			String message = MessageCreator
					.createMessage("inscrt.msgNoNeedToOptimize");
			MessageDialog.showMessageDialog(getRootWindow(), message, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			instance = ((InstanceModel) model).getInstance();
		}
	}

	/**
	 * Gathers every published command, in publish order, into one instance-modification sequence
	 * labelled with the optimize menu text, so the editor runs them as a single command.
	 */
	private class CommandHandlerImpl implements CommandHandler {
		DefaultSequenceCommand seqCommand = new InstanceModificationSequenceCommand(
				OptimizeEditorCore.this, MessageCreator
						.createMessage("inscrt.menuOptimize"), instance);

		public void commandPublished(Object source, Command command) {
			seqCommand.addCommand(command);
		}

		public SequenceCommand getSequenceCommand() {
			if (seqCommand.isEmpty()) {
				// 何も処理をしていなかった場合
				return null;
			} else {
				return seqCommand;
			}
		}
	}

	public java.awt.Component getComponent() {
		// GUIが無いため、何も返さない。
		return null;
	}
}
