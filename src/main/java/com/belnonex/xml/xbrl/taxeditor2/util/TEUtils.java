/*
 * Static helpers for an Editor. They attach a Task's handlers and UI functions on the Swing event
 * thread, read settings from the editor's option manager or property store, and show dialogs for
 * Errors. Each getter looks up its model by TYPE on every call and returns a fixed fallback of
 * false, null, -1 or empty Properties when no model is registered. The getters hold no state of
 * their own.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.CSVOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxPackOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TEUtils {

	static {
		// Runs once when the class is initialised, before any method here runs, so the
		// taxeditor.msg keys used by processError can be resolved through MessageCreator.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Wiring touches Swing components, so it runs on the event dispatch thread: directly when
	 * already there, otherwise through invokeAndWait, which blocks the caller until it finishes.
	 * If the wait is interrupted or the wiring throws, the stack trace is printed and the caller
	 * goes on, possibly with handlers not set.
	 */
	public static final void setHandlers(final Editor parent, 
			final Task task) {
		if(SwingUtilities.isEventDispatchThread()) {
			setHandlers_sub(parent, task);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						TEUtils.setHandlers_sub(parent, task);
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * One ConsoleTaskHandler serves as both the status and the log handler of the task. The
	 * console, task list and status functions are looked up by TYPE, and each one present is given
	 * the task. Absent ones are skipped.
	 */
	private static final void setHandlers_sub(Editor parent, Task task) {
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);

		ConsoleFunction console = 
			(ConsoleFunction)parent.getFunctionManager().findFunction(
				ConsoleFunction.TYPE
			);
		if(console != null) {
			console.setTask(task);
		}
				
		TaskListFunction taskList =
			(TaskListFunction)parent.getFunctionManager().findFunction(
				TaskListFunction.TYPE
			);
		if(taskList != null) {
			taskList.setTask(task);
		}
		
		StatusFunction status =
			(StatusFunction)parent.getFunctionManager().findFunction(
				StatusFunction.TYPE
			);
		if(status != null) {
			status.setTask(task);
		}
	}

	/**
	 * エディタウィンドウ取得
	 * @param parent エディタ
	 * @return エディタウィンドウ
	 */
	public static final EditorView getEditorView(Editor parent) {
		// Read from the editor's property store rather than the option manager. Returns null when
		// no EditorViewModel is registered.
		EditorViewModel model = (EditorViewModel)parent.getProperty(
				EditorViewModel.TYPE);
		return model != null ? model.getEditorView() : null;
	}
	
	/**
	 * タクソノミ保存処理インタフェース
	 * @param parent エディタ
	 * @return タクソノミ保存処理インタフェース
	 */
	public static final TaxonomyEditability getTaxonomyEditability(Editor parent) {
		// Also read from the property store. Returns null when no TaxonomyEditabilityModel is
		// registered.
		TaxonomyEditabilityModel model = (TaxonomyEditabilityModel)parent.getProperty(
				TaxonomyEditabilityModel.TYPE);
		return model != null ? model.getTaxonomyEditability() : null;
	}
	
	/**
	 * XMLSchemaValidationを行なうかどうか
	 * @param parent エディタ
	 * @return XMLSchemaValidationを行なう場合はtrue, そうでなければfalse
	 */
	public static final boolean isXMLSchemaValidationEnabled(Editor parent) {
		ValidationOptionModel model = (ValidationOptionModel)parent.getOptionManager().getOptionModel(
				ValidationOptionModel.TYPE);
		// Returns false when no validation model is registered, so schema validation is then off.
		return model != null ? model.isXMLSchemaValidationEnabled() : false;
	}
	
	/**
	 * URIMapを取得
	 * @param parent エディタ
	 * @return URIMap
	 */
	public static final URIMap getURIMap(Editor parent) {
		URIMapOptionModel model = (URIMapOptionModel)parent.getOptionManager().
			getOptionModel(URIMapOptionModel.TYPE);
		// Returns the model's map whether or not URIMap is enabled. getURIMapIfEnabled is the
		// guarded form.
		return model != null ? model.getURIMap() : null;
	}
	
	/**
	 * URIMap有効を考慮してURIMap取得
	 * @param parent エディタ
	 * @return URIMap URIMap
	 */
	public static final URIMap getURIMapIfEnabled(Editor parent) {
		// Both checks go through URIMapOptionModel. The result is null when the model is missing
		// or URIMap is disabled; otherwise it is whatever getURIMap returns.
		return isURIMapEnabled(parent) ? getURIMap(parent) : null;
	}
	
	/**
	 * タクソノミパッケージの登録情報を取得
	 * @param parent エディタ
	 * @return タクソノミパッケージの登録情報
	 */
	public static final TaxPackInfo getTaxPack(Editor parent) {
		TaxPackOptionModel model = (TaxPackOptionModel)parent.getOptionManager().
			getOptionModel(TaxPackOptionModel.TYPE);
		// Returns the registered package information whether or not packages are enabled.
		return model != null ? model.getTaxPack() : null;
	}

	/**
	 * タクソノミパッケージ有効を考慮してタクソノミパッケージの登録情報を取得
	 * @param parent エディタ
	 * @return タクソノミパッケージの登録情報
	 */
	public static final TaxPackInfo getTaxPackIfEnabled(Editor parent) {
		TaxPackOptionModel model = (TaxPackOptionModel)parent.getOptionManager().
			getOptionModel(TaxPackOptionModel.TYPE);
		// Unlike getURIMapIfEnabled, the enabled check is left to the model's own
		// getTaxPackIfEnabled.
		return model != null ? model.getTaxPackIfEnabled() : null;
	}

	/**
	 * URIMap有効？
	 * @param parent エディタ
	 * @return URIMapを有効にする場合はtrue, そうでなければfalse
	 */
	public static final boolean isURIMapEnabled(Editor parent) {
		URIMapOptionModel model = (URIMapOptionModel)parent.getOptionManager().
			getOptionModel(URIMapOptionModel.TYPE);
		return model != null ? model.isURIMapEnabled() : false;
	}
	
	/**
	 * ファイルキャッシュを有効にするかどうか
	 * @param parent エディタ
	 * @return ファイルキャッシュを有効にする場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileCacheEnabled(Editor parent) {
		// The file cache flag is held by URIMapOptionModel, not by FileOptionModel like the other
		// file settings here. URIMapSupport reads it to decide whether to pass a cache directory.
		URIMapOptionModel model = (URIMapOptionModel)
			parent.getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
		return model != null ? model.isCache() : false;
	}
	
	/**
	 * ファイルバックアップを有効にするかどうか
	 * @param parent エディタ
	 * @return ファイルバックアップを有効にする場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileBackupEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isBackup() : false;
	}
	
	/**
	 * 自動保存を有効にするかどうか
	 * @param parent エディタ
	 * @return 自動保存を有効にする場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileAutoSaveEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isAutoSave() : false;
	}
	
	/**
	 * 自動保存のインターバル時間
	 * @param parent エディタ
	 * @return 自動保存インターバル時間
	 */
	public static final long getFileAutoSavePeriod(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		// Returns -1 when no FileOptionModel is registered; otherwise the model's period is
		// returned unchanged.
		return model != null ? model.getPeriod() : -1;
	}
	
	/**
	 * エラーログファイルに出力するかどうか
	 * @param parent エディタ
	 * @return エラーログファイルに出力する場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileErrorLogSaveEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isErrorLog() : false;
	}
	
	/**
	 * リレーションをlang毎に分けて書き出すかどうか
	 * @param parent エディタ
	 * @return lang毎に分けて書き出す場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileDivLbByLangEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isDivLbByLang() : false;
	}
	
	/**
	 * リソースにデフォルトLanguageを割り当てるかどうか
	 * @param parent エディタ
	 * @return リソースにデフォルトLanguageを割り当てる場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileDefLangToDefLbEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isDefLangToDefLb() : false;
	}
	
	/**
	 * アークを再利用するかどうか
	 * @param parent エディタ
	 * @return アークを再利用する場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileReuseArcEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isReuseArc() : false;
	}
	
	/**
	 * 強制編集モードが設定されているかどうか
	 * @param parent エディタ
	 * @return 強制編集モードが設定されている場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileEditAllEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)parent.getOptionManager().getOptionModel(
			FileOptionModel.TYPE);
		return model != null ? model.isEditAll() : false;
		
	}
	
	/**
	 * 出力設定取得
	 * @param parent エディタ
	 * @return 出力設定
	 */
	public static final OutputSetting getOutputSetting(Editor parent) {
		OutputOptionModel model = (OutputOptionModel)
			parent.getOptionManager().getOptionModel(OutputOptionModel.TYPE);
		return model != null ? model.getOutputSetting() : null;
	}
	
	/**
	 * CSVプロパティー取得
	 * @param parent エディタ
	 * @return CSVプロパティー
	 */
	public static final Properties getCSVProperty(Editor parent) {
		CSVOptionModel model = (CSVOptionModel)parent.getOptionManager().getOptionModel(
				CSVOptionModel.TYPE);
		// Returns a new empty Properties when no CSV model exists, so callers always get a
		// non-null object. Changes to that fallback are not kept between calls.
		return model != null ? model.getProperties() : new Properties();
	}
	
	/**
	 * 値のデフォルトリゾルバを取得
	 * @param parent エディタ
	 * @return デフォルト値リゾルバ
	 */
	public static final DefaultValueOptionModel getDefaultValueResolver(Editor parent) {
		// Unlike the other getters, this returns the option model itself and passes null straight
		// through when none is registered.
		return (DefaultValueOptionModel)parent.getOptionManager().getOptionModel(
				DefaultValueOptionModel.TYPE);
	}
	
	/**
	 * コネクションのダイアログを使用するかどうか
	 * @param parent エディタ
	 * @return ダイアログを使用する場合はtrue, そうでなければfalse
	 */
	public static final boolean isUseConnectionDialogEnabled(Editor parent) {
		ProxyOptionModel model = (ProxyOptionModel)
			parent.getOptionManager().getOptionModel(ProxyOptionModel.TYPE);
		// Returns false without a ProxyOptionModel, and URIMapSupport then builds its resolver
		// without the connection dialog.
		return model != null ? model.useConnectionDialog() : false;
	}
	
	/**
	 * 正規表現を使用するかどうか
	 * @param parent エディタ
	 * @return 正規表現を使用する場合はtrue, そうでなければfalse
	 */
	public static final boolean isUseRegexpEnabled(Editor parent) {
		FindOptionModel model = 
			(FindOptionModel)parent.getOptionManager().getOptionModel(FindOptionModel.TYPE);
		return model != null ? model.isUseRegexp() : false;
	}
	
	/**
	 * ユーザリンクを編集するかどうか
	 * @param parent エディタ
	 * @return ユーザリンクを編集する場合はtrue, そうでなければfalse
	 */
	public static final boolean isFileEditUserLinkEnabled(Editor parent) {
		FileOptionModel model = (FileOptionModel)
			parent.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		return model != null ? model.isEditUserLink() : false;
	}
	
	/**
	 * エラー処理
	 * @param parent 親コンポーネント
	 * @param err エラー
	 */
	public static final void processError(Component parent, Error err) {
		// StackOverflowError and OutOfMemoryError get fixed texts from the resource bundle, and
		// every other Error shows its own message. Each branch shows an error-type dialog over the
		// given parent.
		if (err instanceof StackOverflowError) {
			MessageDialog.showMessageDialog(
				parent, MessageCreator.createMessage("taxeditor.msg.stackOverFlow"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		else if (err instanceof OutOfMemoryError) {
			MessageDialog.showMessageDialog(
				parent, MessageCreator.createMessage("taxeditor.msg.outOfMemory"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		else {
			MessageDialog.showMessageDialog(
				parent, err.getMessage(), JOptionPane.ERROR_MESSAGE
			);
		}
	}

}
