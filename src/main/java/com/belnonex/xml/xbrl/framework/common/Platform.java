/*
 * Declares the services of the application's platform. These are the editors and editor factories
 * it holds with index access, the option and toolbar-group managers, and menu and toolbar
 * rebuilding. Also declared are the configuration directory, open-history invalidation, the user's
 * authority level, owner and start frames, toolbar visibility, display name and logger.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * エディタとエディタファクトリを持ち、メインウィンドウを開くプラットフォームです。
 */
public interface Platform extends EditorComponent {

	void addEditor(Editor editor);

	void removeEditor(Editor editor);

	Editor getEditor(int index);

	int getEditorCount();

	Editor getSelectedEditor();

	void addEditorFactory(EditorFactory factory);

	void removeEditorFactory(EditorFactory factory);

	EditorFactory getEditorFactory(int index);

	int getEditorFactoryCount();

	OptionManager getOptionManager();

	ToolBarGroupManager getToolBarGroupManager();

	/**
	 * メニュバーとツールバーを作り直します。
	 */
	void updateMenuBar();

	/**
	 * 設定ファイルを置くディレクトリのパスを取得します。
	 */
	String getConfigDirectoryPath();

	/**
	 * 開けなくなった履歴を無効にします。
	 */
	void invalidateOpenHistory(OpenHistory history);

	/**
	 * 権限(0:一般ユーザ 1:スーパーユーザ)を取得します。
	 */
	int getAuthority();

	Component getOwnerFrame(Editor editor);

	JFrame getStartFrame();

	boolean isToolBarVisible();

	void setToolBarVisible(boolean visible);

	void setDisplayName(String displayName);

	Logger getLogger();
}
