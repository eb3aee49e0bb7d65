/*
 * Static helpers for the framework. They find an editor pane by id and pick the first option model
 * registered for an editor that supports a model type. They also check a license expiry time,
 * which throws once it has passed and warns in a modal dialog when it is near.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * フレームワークのユーティリティです。
 */
public class FrameworkUtils {

	private FrameworkUtils() {
	}

	/**
	 * エディタのペインからIDが一致するものを探します。
	 * @param editor エディタ
	 * @param id ペインのID
	 * @return ペイン(見つからない場合 null)
	 */
	public static EditorPane getEditorPaneById(Editor editor, String id) {
		// A linear scan in pane index order; the first pane whose id equals id wins, and a pane
		// with a null id never matches.
		if (editor == null || id == null)
			return null;
		int count = editor.getPaneCount();
		for (int i = 0; i < count; i++) {
			EditorPane pane = editor.getPane(i);
			if (id.equals(pane.getId()))
				return pane;
		}
		return null;
	}

	/**
	 * 指定のエディタ用に登録されたオプションモデルを取得します。
	 * @param manager オプションマネージャ
	 * @param editorId エディタID
	 * @param type モデル種類
	 * @return オプションモデル(見つからない場合 null)
	 */
	public static OptionModel getOptionModel(OptionManager manager, String editorId, ModelType type) {
		// Providers are tried in the manager's iteration order; those with no model, or a model
		// that does not support the type, are skipped.
		for (Iterator ite = manager.getOptionProvidersForEditor(editorId); ite.hasNext(); ) {
			OptionProvider provider = (OptionProvider) ite.next();
			OptionModel model = provider.getOptionModel();
			if (model != null && model.isModelTypeSupported(type))
				return model;
		}
		return null;
	}

	/**
	 * ライセンスの期限を確認します。期限を過ぎている場合は例外を投げ、
	 * 期限まで指定の日数以内の場合は警告を表示します。
	 * @param expiry 期限
	 * @param warningDays 警告を表示する日数
	 * @param downloadURL 新しいバージョンのダウンロードURL(null の場合表示しません)
	 */
	public static void checkExpired(Calendar expiry, int warningDays, String downloadURL) {
		Calendar now = Calendar.getInstance();
		if (now.after(expiry))
			throw new IllegalStateException(MessageCreator.createMessage("framework.errLicenseExpired"));
		// Cloned so the caller's expiry is not shifted. With warningDays 10 the dialog appears
		// during the last 10 days. With 0 the warning time equals expiry and any later time has
		// already thrown, so no dialog shows.
		Calendar warning = (Calendar) expiry.clone();
		warning.add(Calendar.DAY_OF_MONTH, -warningDays);
		if (now.after(warning)) {
			String message = MessageCreator.createMessage("framework.warningLicenseWillBeExpired",
					new Object[] { expiry.getTime() });
			if (downloadURL != null)
				message = message + "\n" + MessageCreator.createMessage("framework.labelDownloadURL") + "\n" + downloadURL;
			JOptionPane.showMessageDialog(null, message, "", JOptionPane.WARNING_MESSAGE);
		}
	}
}
