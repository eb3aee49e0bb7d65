/*
 * Asks the user, through a modal OK/Cancel dialog, whether one target given by system ID may be
 * overwritten. shouldConfirmOverwriting decides whether asking is needed at all, and
 * OverwriteConfirmTask calls confirmOverwriting only after it returns true. The dialog texts come
 * from the common resource bundle registered when the class loads.
 */
package com.belnonex.xml.xbrl.util.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 一つのファイルの上書きをダイアログで確認するハンドラです。
 */
public class DialogSingleFileOverwriteHandler implements FileOverwriteHandler {

	static {
		// Registered at class load so that the two message keys used by confirmOverwriting
		// resolve.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
	}

	private Component parent;

	private String systemId;

	/**
	 * コンストラクタ
	 * @param parent ダイアログの親
	 * @param systemId 書き込み先のシステム ID
	 */
	public DialogSingleFileOverwriteHandler(Component parent, String systemId) {
		this.parent = parent;
		this.systemId = systemId;
	}

	/**
	 * 書き込み先がローカルファイルとしてすでにある場合 true を返します。
	 */
	public boolean shouldConfirmOverwriting() {
		// A null system ID never triggers the dialog.
		return systemId != null && URIUtils.exists(systemId);
	}

	public boolean confirmOverwriting() {
		int result = JOptionPane.showConfirmDialog(parent,
			MessageCreator.createMessage("common.confirmOverride"),
			MessageCreator.createMessage("common.dialogConfirm"),
			JOptionPane.OK_CANCEL_OPTION);
		// Closing the dialog yields CLOSED_OPTION, which counts as a refusal just like Cancel.
		return result == JOptionPane.OK_OPTION;
	}
}
