/*
 * Base for the URI map table's cell editors: each subclass passes its cell value in one position
 * of the three-argument validateValue with nulls elsewhere, so only that value is checked.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.inscrt2.table.editor.AbstractValidationTextCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

/**
 * URI対応表の編集パネルのテーブルで、名前空間URI、リモートシステムID、ローカルシステムIDを
 * 編集するセルエディタの基底クラスです。不正な値は、メッセージを持つ例外で知らせます。
 */
public abstract class URIMapListEditCellEditorBase extends AbstractValidationTextCellEditor {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	protected String getTextValue(Object value) {
		// A null cell value is edited as empty text.
		return (value == null) ? "" : value.toString();
	}

	/**
	 * 指定した値を検証します。<code>null</code>の値は検証しません。
	 * @param nsURI 名前空間URI
	 * @param remoteSystemId リモートシステムID
	 * @param localSystemId ローカルシステムID
	 * @throws RuntimeException 値が不正な場合
	 */
	protected void validateValue(String nsURI, String remoteSystemId, String localSystemId) {
		if (nsURI != null && !URIUtils.isValidURI(nsURI)) {
			throw new RuntimeException(MessageCreator.createMessage("msg.invalidURI"));
		}
		// System ids are escaped by URIUtils before the check, so the check sees the escaped form.
		if (remoteSystemId != null && !isValidSystemId(URIUtils.getEscapedSystemId(remoteSystemId))) {
			throw new RuntimeException(MessageCreator.createMessage("msg.invalidSysId"));
		}
		if (localSystemId != null && !isValidSystemId(URIUtils.getEscapedSystemId(localSystemId))) {
			throw new RuntimeException(MessageCreator.createMessage("msg.invalidSysId"));
		}
	}

	/**
	 * スキームを持つシステムIDはURIとして、それ以外はファイル名として正しいかどうかを返却します。
	 */
	private static boolean isValidSystemId(String systemId) {
		// A colon at index 2 or later counts as a scheme, while one at index 1, as in
		// C:\dir\a.xsd, is treated as a drive letter and checked as a file name.
		if (systemId.indexOf(':') >= 2) {
			return URIUtils.isValidURI(systemId);
		}
		try {
			// Any exception, including an IOException from resolving the path, makes the id
			// invalid.
			new File(systemId).getCanonicalFile();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
