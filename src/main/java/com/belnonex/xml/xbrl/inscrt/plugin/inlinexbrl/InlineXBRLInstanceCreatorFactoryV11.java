/*
 * Adds an open-inline-XBRL item to the file menu and, when it is chosen, turns one or more inline
 * XBRL files into a new instance editor. The menu path creates an editor, asks for files in a
 * dialog and passes both to openInlineXBRL(creator, files). That method parses each file, runs the
 * inline processor and loads the first target document into the editor as a single-file open
 * history. It then sends the collected errors and warnings to the task list and points the
 * editor's reload item at ReloadMenuItemExecutor, which repeats the open in a fresh editor. A
 * cancelled or failed open removes the editor that was being filled.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessor;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLTargetDocumentList;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.inline.view.IXElementErrorMap;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * InlineXBRL 1.1対応関係Factoryクラス
 */
public class InlineXBRLInstanceCreatorFactoryV11
		extends AbstractEditorFactory {

	/**
	 * メニュープロバイダ
	 */
	private DefaultMenuProvider menuProvider = new DefaultMenuProvider();

	/**
	 * "inlineXBRLを開く" メニュー
	 */
	private DefaultMenuItemInfo openMenuItem;

	static {
		// Message Creator
		MessageCreator.addResourceBundle( InlineXBRLResourceKeys.RESOURCE_NAME,
		// Loader of this resources
				InlineXBRLInstanceCreatorFactoryV11.class.getClassLoader() );
	}

	/**
	 * コンストラクタ
	 */
	public InlineXBRLInstanceCreatorFactoryV11() {

		// A FileMenuInfo root is registered on the provider that getMenuProvider returns, and the
		// open item is attached beneath it.
		DefaultMenuInfo root = new FileMenuInfo();
		menuProvider.addMenu( root );

		// Open menu
		openMenuItem = new InlineXBRLOpenMenuIteminfo();
		root.addChild( openMenuItem );

		// add menu item executor
		openMenuItem.setMenuExecutor(
				new MenuExecutor() {
					// Choosing the item runs the dialog-driven open, which creates its own editor
					// each time.
					public void execute(MenuItemInfo menuItemInfo) {
						openInlineXBRL();
					}
				}
		);
	}



	/**
	 * Inline XBRLを開く動作
	 */
	protected void openInlineXBRL() {
		// エディタの新規作成
		InstanceCreator creator = this.createEditor();

		// ----------------------ダイアログ表示
		// InlineXBRL入力ダイアログ
		InlineXBRLSelectionPanel panel = new InlineXBRLSelectionPanel();
		// ダイアログ
		FormValidationOKCancelDialog inlineDialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(creator.getComponent()), openMenuItem.getMenuString(), panel);
		// エラーメッセージ領域表示しない
		inlineDialog.setErrorMessageVisible(false);
		inlineDialog.pack();
		// 画面中央に表示
		SwingUtils.centeringComponent(inlineDialog);
		// The acceptance flag and the selected files are read from the dialog and panel objects
		// after this call returns and the window is disposed.
		inlineDialog.setVisible(true);
		inlineDialog.dispose();
		// キャンセル
		if (!inlineDialog.isAccepted()) {
			// The editor was created before the dialog so the dialog could take its parent frame
			// from the editor's component. On cancel it has to be removed again, or an empty
			// editor would stay open.
			getParent().removeEditor(creator);
			return;
		}

		// ----------------------処理実行
		String[] files = panel.getSelectedFiles();
		// The boolean result is not needed here, because a failed open already shows a message and
		// removes the editor.
		openInlineXBRL(creator, files);
	}


	/**
	 * Inline XBRLを開く
	 * @param files Inline XBRLファイルパスのArray
	 */
	public void openInlineXBRL(String[] files) {

		// create editor instance
		InstanceCreator creator = createEditor();
		// This is the entry for callers that already have paths. Failure handling is the same as
		// on the dialog path, and the result is dropped.
		openInlineXBRL(creator, files);

	}


	/**
	 * Inline XBRLを開く
	 * @param creator InstanceCreatorのインスタンス
	 * @param files Inline XBRLファイルパスのArray
	 * @return true if the files were opened; false if the open failed and the editor was removed
	 */
	public boolean openInlineXBRL(InstanceCreator creator, String[] files) {
		// Any exception from parsing, processing or loading reaches the catch at the end, which
		// shows its message and removes the editor. Callers therefore only need the boolean
		// result.
		try {
			// ファイルをソート
			Arrays.sort(files);

			DocumentBuilder builder = XMLUtils.createDocumentBuilder();
			InlineXBRLProcessor processor = new InlineXBRLProcessor();

			// コンソールエディタ取得
			final ConsoleEditorPane editorPane = (ConsoleEditorPane)
					FrameworkUtils.getEditorPaneById(creator, "pane.console");

			// タスクリスト取得
			TaskListFunction function =
					(TaskListFunction) creator.getFunctionManager().findFunction(TaskListFunction.TYPE);
			// If no task list function is found, the null passes through the cast and the
			// task-list transfer further down is skipped.
			final TaskErrorHandler taskErrorHandler = (TaskErrorHandler) function;

			// The anonymous handler below shares these lists, which collect Exception objects
			// until they are moved into the task list after loading.
			final List errorList = new ArrayList();
			final List warningList = new ArrayList();

			// Every slot is filled before the processor runs, because the handler passes this same
			// array to errorMap with each error and warning.
			final DOMSource[] sources = new DOMSource[files.length];
			for (int i = 0 ; i < sources.length; i++) {
				Document doc = builder.parse(files[i]);

				boolean isOld
						= InlineXBRLUtils.replaceOldTransformationRule(doc);
				// A document that used the old transformation namespace is still processed. The
				// notice goes to the console and the warning list only, not into errorMap.
				if (isOld) {
					String errorMessage = "Old namespace URI for the transformation rule is used : http://www.xbrl.org/2008/inlineXBRL/transformation";
					if (editorPane != null) {
						// ログレベル 1: 警告
						editorPane.log(1, errorMessage);
					}
					warningList.add(new Exception(errorMessage));
				}

				// Each source carries its file path as its system id.
				sources[i] = new DOMSource(doc, files[i]);
			}

			// inline XBRLエレメントエラーマップを作成
			final IXElementErrorMap errorMap = new IXElementErrorMap();
			// Severity maps to console log levels: 1 for warnings, 2 for errors, 3 for fatal
			// errors. Fatal errors are only logged, not listed or mapped, and information and
			// plain messages are ignored.
			processor.setErrorHandler(
					new InlineXBRLErrorHandler() {

						public void error(InlineXBRLException ex) {
							if (editorPane != null) {
								editorPane.log(2, ex.getMessage());
							}
							errorList.add(ex);
							// InlineXBRLエラー情報付加
							errorMap.addError(sources, ex);
						}

						public void fatalError(InlineXBRLException ex) {
							if (editorPane != null) {
								editorPane.log(3, ex.getMessage());
							}
						}

						public void information(InlineXBRLException ex) {
						}

						public void message(String message) {
						}

						public void warning(InlineXBRLException ex) {
							if (editorPane != null) {
								editorPane.log(1, ex.getMessage());
							}
							warningList.add(ex);
							// InlineXBRLエラー情報付加
							errorMap.addWarning(sources, ex);
						}
					}
			);

			// Because files was sorted in place above, this is the lexicographically smallest
			// path; for example, b.htm and a.htm give a.htm.xbrl. An empty array throws here and
			// ends in the catch block.
			String fileName = files[0] + ".xbrl";

			// The handler callbacks above run during this call. When no inline XBRL is found it
			// yields zero documents, and the open is abandoned with a message.
			InlineXBRLTargetDocumentList docs = processor.createDocument(sources);
			// inline XBRL未設定の場合はダイアログを表示して処理中断
			if (docs.getDocumentCount() == 0) {
				MessageDialog.showMessageDialog(creator.getComponent(),
						MessageCreator.createMessage("inlinexbrl.errNotInlineXBRL"),
						JOptionPane.ERROR_MESSAGE);
				getParent().removeEditor(creator);
				return false;
			}

			// Only the first target document is loaded, under the derived .xbrl name rather than
			// any input path.
			Document doc = docs.getDocument(0);
			DOMSource source = new DOMSource(doc, fileName);

			// build open history
			SingleFileOpenHistory oh = new SingleFileOpenHistory(fileName);
			oh.setSource(source);

			// load history
			creator.loadOpenHistory(oh);

			// エラーリスト出力
			if (taskErrorHandler != null) {
				// Errors are sent before warnings, each wrapped with its level. Both lists are
				// cleared once the transfer is done.
				int errorListSize = errorList.size();
				for (int i = 0; i < errorListSize; i++) {
					taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, (Exception) errorList.get(i)));
				}
				int warningListSize = warningList.size();
				for (int i = 0; i < warningListSize; i++) {
					taskErrorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, (Exception) warningList.get(i)));
				}
				// リスト初期化
				errorList.clear();
				warningList.clear();
			}

			// InlineXBRL用Instance再読込み処理にさしかえる
			MenuItemInfo reloadMenu
				= creator.getMenuManager().getMenuItemInfoById("menu.file.reloadinstance");
			// The reload item gets an executor holding this editor and the sorted paths. A reload
			// item of another type keeps its existing executor.
			if (reloadMenu instanceof DefaultMenuItemInfo) {
				((DefaultMenuItemInfo) reloadMenu).setMenuExecutor(new ReloadMenuItemExecutor(creator, files));
			}
			return true;

		} catch (Exception ex) {
			MessageDialog.showMessageDialog(creator.getComponent(),
					ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			getParent().removeEditor(creator);
			return false;
		}
	}


	/**
	 * エディタの新規作成を行う
	 */
	private InstanceCreator createEditor() {

		// new InstanceCreator
		InstanceCreator creator = new InstanceCreator();

		// add editor
		getParent().addEditor( creator );
		// The editor is added and selected before the caller fills it, so every failure path
		// removes it again.
		creator.setSelected( true );

		return creator;
	}


	/**
	 * メニュープロバイダ取得
	 */
	public MenuProvider getMenuProvider() {
		return this.menuProvider;
	}

	/**
	 * 初期化(noop)
	 */
	public void init() {
		// do nothing
	}

	/**
	 * Open History 非対応
	 */
	public boolean isOpenHistorySupported(OpenHistory history) {
		// Returning false for every history means this factory restores nothing, which matches the
		// empty loadOpenHistory below.
		return false;
	}

	/**
	 * openHistory読み込みなし
	 */
	public void loadOpenHistory(OpenHistory history)
			throws UnmatchedOpenHistoryException {
		// ノーサポート
	}



	/**
	 * The open item is positioned through RelativeMenuItemPosition: getMenuIdRef names
	 * menu.file.openinstance as the anchor, and isAfter returning true places this item after it.
	 */
	private static class InlineXBRLOpenMenuIteminfo
			extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
		/**
		 * メニューID
		 */
		public static final String ID = "file.open.inlinexbrl";

		public InlineXBRLOpenMenuIteminfo() {
			super( ID );
			this.setMenuString(MessageCreator.createMessage("inlinexbrl.menuOpen"));
			this.setMenuWithDialog(true);
		}

		public String getMenuIdRef() {
			return "menu.file.openinstance";
		}

		public boolean isAfter() {
			return true;
		}
	}

	/**
	 * 再読み込みメニューエグゼキューター
	 */
	private class ReloadMenuItemExecutor implements MenuExecutor {

		/**
		 * InstanceCreator
		 */
		private InstanceCreator inscrt;

		/**
		 * Ixbrlファイル名
		 */
		private String[] files;

		/**
		 * コンストラクタ
		 * @param inscrt 再読み込み元のInstanceCreator
		 * @param files
		 * @throws CloneNotSupportedException
		 */
		ReloadMenuItemExecutor(InstanceCreator inscrt, String[] files)
			throws CloneNotSupportedException {
			this.inscrt = inscrt;
			// The clone gives the executor its own array, so later reordering of the caller's
			// array does not change which files a reload opens.
			this.files = files.clone();
		}

		public void execute(MenuItemInfo menuItemInfo) {
			this.reloadInstance();
		}

		/**
		 * InstanceCreatorを生成し、openInlineXBRLを実行する
		 * 生成後は、自身を削除する。
		 */
		public void reloadInstance() {

			// エディタの新規作成
			InstanceCreator creator = new InstanceCreator();

			// The new editor joins the same parent as the editor being reloaded, which it replaces
			// only if the open succeeds.
			inscrt.getParent().addEditor(creator);

			Frame frame = (Frame) creator.getRootWindow();
			Frame refFrame = (Frame) inscrt.getRootWindow();
			// Copying the bounds makes the replacement appear where the old window was.
			frame.setBounds(refFrame.getBounds());

			// 元のフレームが別の場合は非表示にする
			if (refFrame != frame) {
				// When both editors share one root window, hiding it would hide the new editor
				// too, so only a separate old frame is hidden.
				refFrame.setVisible(false);
			}

			// Calls the enclosing factory's method, which sorts the copied array in place again.
			// The old editor is removed only after the open attempt succeeds; otherwise it is
			// shown again and kept.
			if (!openInlineXBRL(creator, files)) {
				refFrame.setVisible(true);
				inscrt.setSelected(true);
				return;
			}
			// On success the new editor's reload item already holds a fresh executor, set up by
			// openInlineXBRL.
			inscrt.getParent().removeEditor(inscrt);
			creator.setSelected(true);
		}
	}

}
