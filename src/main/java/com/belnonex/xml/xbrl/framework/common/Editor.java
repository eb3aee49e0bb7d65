/*
 * Contract for an editor hosted by a Platform. It owns perspectives and panes, sends commands
 * through permitters, execution handlers and listeners, and gives access to its managers for model
 * events, selection, functions, menus, options, tool bars, configuration and visibility.
 * EmbedFramePlatform shows its component and title, and asks its close listeners and isClosable
 * before removing it. Configuration and open history are saved and restored through paired
 * methods.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponentManager;
import com.belnonex.xml.xbrl.framework.common.function.FunctionManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPointListener;
import com.belnonex.xml.xbrl.framework.common.visibility.EditorVisibilityManager;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * プラットフォーム上で動作するエディタです。
 * パースペクティブとペインを持ち、コマンドの実行、モデルイベント、関数、メニュ、オプションを管理します。
 */
public interface Editor extends EditorComponent {

	/**
	 * AbstractEditorPane uses this platform to find an owner frame when a pane's component is not
	 * yet in a window.
	 */
	Platform getParent();

	void setParent(Platform parent);

	void addPerspective(Perspective perspective);

	void removePerspective(Perspective perspective);

	/**
	 * Used with getPerspectiveCount to walk the perspectives by index.
	 */
	Perspective getPerspective(int index);

	int getPerspectiveCount();

	Perspective getSelectedPerspective();

	void addPane(EditorPane pane);

	void removePane(EditorPane pane);

	/**
	 * Used with getPaneCount to walk the panes by index.
	 */
	EditorPane getPane(int index);

	int getPaneCount();

	/**
	 * コマンドを実行し、元に戻す履歴に加えます。
	 */
	void executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException;

	/**
	 * 元に戻す・やり直しの履歴を消去します。
	 */
	void clearCommands();

	/**
	 * Permitters, handlers and listeners are registered and removed in matching pairs.
	 */
	void addCommandPermitter(CommandPermitter permitter);

	void removeCommandPermitter(CommandPermitter permitter);

	void addCommandExecutionHandler(CommandExecutionHandler handler);

	void removeCommandExecutionHandler(CommandExecutionHandler handler);

	void addCommandListener(CommandListener listener);

	void removeCommandListener(CommandListener listener);

	ModelEventManager getModelEventManager();

	ModelSelectionManager getModelSelectionManager();

	FunctionManager getFunctionManager();

	MenuManager getMenuManager();

	OptionManager getOptionManager();

	ToolBarGroupManager getToolBarGroupManager();

	ConfigurableComponentManager getConfigurableComponentManager();

	EditorVisibilityManager getEditorVisibilityManager();

	boolean isToolBarVisible();

	void setToolBarVisible(boolean visible);

	/**
	 * EmbedFramePlatform checks this only after every close listener has agreed. A false result
	 * still blocks closing unless the close is forced.
	 */
	boolean isClosable();

	void clean();

	/**
	 * Holds arbitrary key/value data attached to this editor.
	 */
	Object getProperty(Object key);

	void setProperty(Object key, Object value);

	void addExtensionPoint(EditorExtensionPoint point);

	void removeExtensionPoint(EditorExtensionPoint point);

	/**
	 * Finds an extension point by its identifier; getExtensionPoints returns all of them as an
	 * array.
	 */
	EditorExtensionPoint getExtensionPointById(String id);

	EditorExtensionPoint[] getExtensionPoints();

	void addExtensionPointListener(EditorExtensionPointListener listener);

	void removeExtensionPointListener(EditorExtensionPointListener listener);

	EditorExtensionPointListener[] getExtensionPointListeners();

	/**
	 * Close listeners can veto closing: EmbedFramePlatform asks them in array order and stops at
	 * the first one that returns false.
	 */
	void addCloseListener(EditorCloseListener listener);

	void removeCloseListener(EditorCloseListener listener);

	/**
	 * EmbedFramePlatform accepts null here and then goes straight to isClosable.
	 */
	EditorCloseListener[] getEditorCloseListeners();

	/**
	 * 設定を読み込みます。
	 * @param operationType 操作の種類(0:通常 1:カスタマイズを含む)
	 */
	void loadConfigProperties(int operationType, ConfigProperties properties);

	/**
	 * 設定を保存します。
	 * @param operationType 操作の種類(0:通常 1:カスタマイズを含む)
	 */
	ConfigProperties saveConfigProperties(int operationType);

	/**
	 * 開いた履歴からエディタの内容を復元します。
	 */
	void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException;

	/**
	 * 現在の内容を開いた履歴として返します。記録しない場合は null です。
	 */
	OpenHistory saveOpenHistory();
}
