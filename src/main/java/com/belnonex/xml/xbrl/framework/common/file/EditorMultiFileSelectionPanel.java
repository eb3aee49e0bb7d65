/*
 * The multi-file counterpart of EditorFileSelectionPanel. For each file the chooser returns, the
 * first function that supports it replaces that file with the files it lets the user pick, with
 * multiple selection allowed. Unclaimed files pass through unchanged, and the original order is
 * kept. fileSelectionMode is handed to each function and stays 0 until it is set.
 */
package com.belnonex.xml.xbrl.framework.common.file;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * エディタの {@link FileSelectionPanelFunction} でファイルの選び方を広げる、複数ファイルの選択パネルです。
 */
public class EditorMultiFileSelectionPanel extends MultiFileSelectionPanel {

	private Editor editor;

	/**
	 * 関数に渡すファイル選択モード
	 */
	private int fileSelectionMode;

	/**
	 * コンストラクタ
	 * @param editor エディタ
	 * @param buttons ボタン設定フラグ(ADD_FILE、ADD_FOLDER、ADD_HTTP_PATH の合計)
	 */
	public EditorMultiFileSelectionPanel(Editor editor, int buttons) {
		super(buttons);
		this.editor = editor;
	}

	/**
	 * 関数に渡すファイル選択モードを設定します。
	 */
	public void setFileSelectionMode(int fileSelectionMode) {
		this.fileSelectionMode = fileSelectionMode;
	}

	private FileSelectionPanelFunction[] getFunctions() {
		Object[] functions = editor.getFunctionManager().findFunctions(FileSelectionPanelFunction.TYPE);
		FileSelectionPanelFunction[] result = new FileSelectionPanelFunction[functions.length];
		System.arraycopy(functions, 0, result, 0, functions.length);
		return result;
	}

	protected void fileChooserShowing(JFileChooser chooser) {
		FileSelectionPanelFunction[] functions = getFunctions();
		for (int i = 0; i < functions.length; i++)
			functions[i].fileChooserShowing(this, chooser, fileSelectionMode);
	}

	/**
	 * 選ばれたファイルのうち関数が扱うものは、その関数に選ばせたファイルに置き換えます。
	 * 関数で取り消されたファイルは除きます。
	 */
	protected File[] filesSelectedByFileChooser(File[] selectedFiles) {
		FileSelectionPanelFunction[] functions = getFunctions();
		// With no functions, the chooser's own array is returned as is.
		if (functions.length == 0)
			return selectedFiles;
		List result = new ArrayList();
		for (int i = 0; i < selectedFiles.length; i++) {
			// Each file is offered alone, as a one-element array, so a function never sees the
			// whole selection at once.
			File[] files = new File[] { selectedFiles[i] };
			boolean handled = false;
			// The handled flag ends the search at the first supporting function.
			for (int j = 0; j < functions.length && ! handled; j++) {
				if (functions[j].isSupportedFiles(files, fileSelectionMode)) {
					handled = true;
					File[] targets = functions[j].getTargetFiles(this, files, fileSelectionMode, true);
					// A null result means cancelled, and the file is dropped; for example, picking
					// x.zip and y.xml, then cancelling inside x.zip, leaves just y.xml.
					if (targets != null) {
						for (int k = 0; k < targets.length; k++)
							result.add(targets[k]);
					}
				}
			}
			// Files no function supports are kept in their original place.
			if (! handled)
				result.add(selectedFiles[i]);
		}
		return (File[]) result.toArray(new File[result.size()]);
	}
}
