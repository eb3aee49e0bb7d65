/*
 * Platform that shows one editor at a time inside a frame supplied by the caller.
 * createEditorLayoutManager supplies the inner EmbedEditorLayoutManager. It puts the selected
 * editor's component in the center of the content pane and the tool bar at its north, and keeps
 * the frame title up to date. Closing all editors is all or nothing: every editor is asked first,
 * then all are removed, options are saved, and the process exits.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.OptionMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

/**
 * 呼び出し元が用意したフレームの中に、選択中のエディタを一つだけ表示するプラットフォームです。
 * メニュバーはそのフレームに、ツールバーとエディタはそのコンテントペインに置きます。
 */
public abstract class EmbedFramePlatform extends AbstractPlatform {

	private JFrame embedFrame;

	private Container contentPane;

	/**
	 * 表示中のツールバー
	 */
	private Component toolBar;

	/**
	 * 表示中のエディタのコンポーネント
	 */
	private Component editorComponent;

	/**
	 * 読み込んだオプションのプロパティ
	 */
	protected ConfigProperties optionProps;

	private DefaultMenuProvider afterEditorMenuProvider;

	/**
	 * コンストラクタ
	 * @param frame エディタを表示するフレーム
	 * @param contentPane エディタとツールバーを置くコンテナ
	 */
	public EmbedFramePlatform(JFrame frame, Container contentPane) {
		super();
		this.embedFrame = frame;
		this.contentPane = contentPane;
		// The caller's layout is replaced. The CENTER and NORTH positions used later depend on
		// this BorderLayout.
		contentPane.setLayout(new BorderLayout());
	}

	protected EditorLayoutManager createEditorLayoutManager() {
		return new EmbedEditorLayoutManager();
	}

	/**
	 * ID を持たないサブクラスでは、クラス名を ID とします。
	 */
	public String getId() {
		return getClass().getName();
	}

	/**
	 * プラットフォームは複製しません。
	 */
	public EditorCore newInstance() {
		// A null result means the platform cannot be duplicated, so callers of newInstance must
		// handle null.
		return null;
	}

	public JFrame getStartFrame() {
		return embedFrame;
	}

	public Component getComponent() {
		return embedFrame;
	}

	public void setDisplayName(String displayName) {
		// The title goes straight to the frame. The layout manager overwrites it whenever an
		// editor is selected or renamed.
		embedFrame.setTitle(displayName);
	}

	/**
	 * ツールメニュにオプションメニュを持つメニュプロバイダを返します。
	 */
	protected MenuProvider getMenuProviderAfterEditorMenus() {
		// The provider is built once, on first use, and the same instance is returned after that.
		if (afterEditorMenuProvider == null) {
			afterEditorMenuProvider = new DefaultMenuProvider();
			ToolMenuInfo toolMenu = new ToolMenuInfo();
			OptionMenuItemInfo optionMenuItem = new OptionMenuItemInfo();
			optionMenuItem.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItem) {
					// selectedEditor is read when the menu item runs, not when the provider is
					// built, so options open for whichever editor is selected at that moment.
					editOptions(selectedEditor);
				}
			});
			toolMenu.addChild(optionMenuItem);
			afterEditorMenuProvider.addMenu(toolMenu);
		}
		return afterEditorMenuProvider;
	}

	protected MenuProvider getMenuProviderBeforeEditorMenus() {
		return null;
	}

	/**
	 * エディタを閉じてよいかを確かめます。エディタは取り除きません。
	 * @param editor エディタ
	 * @param force true の場合は確かめずに閉じます
	 * @return 閉じてよい場合 true
	 */
	protected boolean closeEditor(Editor editor, boolean force) {
		if (editor == null)
			return false;
		// A forced close skips both the listeners and isClosable.
		if (force)
			return true;
		EditorCloseListener[] listeners = editor.getEditorCloseListeners();
		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				// The first listener that returns false ends the check. For example, if the first
				// of two listeners returns true and the second returns false, the result is false
				// and isClosable is never consulted.
				if (! listeners[i].editorClosing(editor))
					return false;
			}
		}
		return editor.isClosable();
	}

	/**
	 * すべてのエディタを閉じて終了します。閉じられないエディタがある場合は何もしません。
	 */
	protected void closeAllEditors() {
		// The editors are copied into an array first because removeEditor changes the count and
		// the indexes.
		Editor[] editors = new Editor[getEditorCount()];
		for (int i = 0; i < editors.length; i++)
			editors[i] = getEditor(i);
		for (int i = 0; i < editors.length; i++) {
			// One refusal stops the whole close before any editor has been removed.
			if (! closeEditor(editors[i], false))
				return;
		}
		for (int i = 0; i < editors.length; i++)
			removeEditor(editors[i]);
		exit();
	}

	/**
	 * プロパティを保存し、プラットフォームを破棄して終了します。
	 */
	protected void exit() {
		// Properties are saved before dispose tears the platform down. System.exit then ends the
		// JVM, so nothing after it runs.
		saveProperties();
		dispose();
		System.exit(0);
	}

	/**
	 * オプションをプロパティにして返します。設定ファイルに書く場合はサブクラスで書きます。
	 */
	public ConfigProperties saveProperties() {
		ConfigProperties props = new ConfigProperties();
		ConfigProperties options = new ConfigProperties();
		getOptionManager().saveProperties(options);
		// Options are stored under the child "options". Nothing is written to a file here.
		props.addChild("options", options);
		return props;
	}

	/**
	 * 選択中のエディタだけをコンテントペインに表示するレイアウトです。
	 */
	private class EmbedEditorLayoutManager implements EditorLayoutManager {

		public void addChildEditor(Editor editor) {
			// 追加したエディタを表示します(addEditor の選択は状態リスナの登録前に起きるため)
			editorSelected(editor);
		}

		public void removeChildEditor(Editor editor) {
			// The content pane is cleared only when the removed editor is the one shown. The first
			// remaining editor is then selected, so something stays on screen while any editors
			// remain.
			if (editor.getComponent() == editorComponent) {
				contentPane.remove(editorComponent);
				editorComponent = null;
				contentPane.validate();
				contentPane.repaint();
			}
			if (getEditorCount() > 0)
				getEditor(0).setSelected(true);
		}

		public void selectChildEditor(Editor editor) {
			// The old component is removed before the new one is added, so CENTER never holds two
			// editors.
			if (editorComponent != null)
				contentPane.remove(editorComponent);
			editorComponent = editor != null ? editor.getComponent() : null;
			if (editorComponent != null)
				contentPane.add(editorComponent, BorderLayout.CENTER);
			// A null editor empties the pane but leaves the frame title as it was.
			if (editor != null)
				embedFrame.setTitle(editor.getDisplayName());
			// Swing needs validate and repaint after components are added or removed, or the
			// change may not appear.
			contentPane.validate();
			contentPane.repaint();
		}

		public void updateDisplayName(Editor editor, String name) {
			embedFrame.setTitle(name);
		}

		public void updateMenuBar() {
			// The menu bar and tool bar are rebuilt for the selected editor each time. If
			// createToolBar returns null, no tool bar is shown.
			updateMenuBarImpl(embedFrame, selectedEditor);
			if (toolBar != null)
				contentPane.remove(toolBar);
			toolBar = createToolBar(selectedEditor);
			if (toolBar != null)
				contentPane.add(toolBar, BorderLayout.NORTH);
			contentPane.validate();
			contentPane.repaint();
		}

		public Component getOwnerFrame(Editor editor) {
			// Every editor shares the single embedded frame as its owner.
			return embedFrame;
		}

		public Editor getActiveEditor() {
			return selectedEditor;
		}
	}
}
