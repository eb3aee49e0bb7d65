/*
 * A file selection panel that asks every FileSelectionPanelFunction the editor's function manager
 * finds, at three points: before the chooser is shown, after a file is picked, and when the input
 * is validated. The stored documentType is passed to each function as its file selection mode.
 * When a file is picked, the first function that supports it decides the result. When input is
 * validated, the first non-null event wins. When no function responds, the superclass behavior
 * applies.
 */
package com.belnonex.xml.xbrl.framework.common.file;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * エディタの {@link FileSelectionPanelFunction} でファイルの選び方を広げるファイル選択パネルです。
 * 例えば ZIP ファイルやディレクトリを選んだとき、関数がその中のファイルを選ばせます。
 */
public class EditorFileSelectionPanel extends FileSelectionPanel {

	private Editor editor;

	/**
	 * 文書の種類(関数に渡すファイル選択モード)
	 */
	private int documentType;

	public EditorFileSelectionPanel(Editor editor) {
		super(true);
		this.editor = editor;
	}

	/**
	 * 選ぶ文書の種類を設定します。ファイル選択モードとして関数に渡します。
	 */
	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public int getDocumentType() {
		return documentType;
	}

	private FileSelectionPanelFunction[] getFunctions() {
		// The manager returns Object[]; copying into the typed array throws ArrayStoreException if
		// a provider supplied an object of another type.
		Object[] functions = editor.getFunctionManager().findFunctions(FileSelectionPanelFunction.TYPE);
		FileSelectionPanelFunction[] result = new FileSelectionPanelFunction[functions.length];
		System.arraycopy(functions, 0, result, 0, functions.length);
		return result;
	}

	protected void fileChooserShowing(JFileChooser chooser) {
		// Every function may adjust the chooser, in registration order, so later ones see the
		// changes made by earlier ones.
		FileSelectionPanelFunction[] functions = getFunctions();
		for (int i = 0; i < functions.length; i++)
			functions[i].fileChooserShowing(this, chooser, documentType);
	}

	/**
	 * 選ばれたファイルを扱う関数があれば、その関数に対象のファイルを選ばせます。
	 * 取り消された場合は null を返し、ファイル選択ダイアログを開き直します。
	 */
	protected File fileSelectedByFileChooser(File file) {
		File[] files = new File[] { file };
		FileSelectionPanelFunction[] functions = getFunctions();
		for (int i = 0; i < functions.length; i++) {
			// Only the first supporting function is used; later functions are not asked about this
			// file.
			if (functions[i].isSupportedFiles(files, documentType)) {
				File[] targets = functions[i].getTargetFiles(this, files, documentType, false);
				// The function is told single selection, so only its first target is kept; null or
				// an empty array counts as cancelled and yields null.
				return targets != null && targets.length > 0 ? targets[0] : null;
			}
		}
		// No function claimed the file, so the chooser's choice is used unchanged.
		return file;
	}

	/**
	 * 入力を扱う関数があればその検証結果を、なければ通常の検証結果を返します。
	 */
	public FormValidationEvent getValidationResult() {
		FileSelectionPanelFunction[] functions = getFunctions();
		for (int i = 0; i < functions.length; i++) {
			// This panel is passed as both source and dialog parent.
			FormValidationEvent event = functions[i].validateSystemId(this, this, getFileString());
			if (event != null)
				return event;
		}
		return super.getValidationResult();
	}
}
