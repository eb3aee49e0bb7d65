package com.belnonex.xml.xbrl.framework.common.file;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * ファイル選択パネルでのファイルの選び方を広げる関数です。
 * 例えば ZIP ファイルやディレクトリを選んだときに、その中のファイルを選ばせます。
 */
public interface FileSelectionPanelFunction {

	public static final FunctionType TYPE = new FunctionType();

	/**
	 * 選ばれたファイルから、対象のファイルを選ばせます。
	 * @param parent ダイアログの親
	 * @param files 選ばれたファイル
	 * @param fileSelectionMode ファイル選択モード(JFileChooser の値)
	 * @param multipleSelection 複数選べるかどうか
	 * @return 対象のファイル(取り消された場合 null)
	 */
	File[] getTargetFiles(Component parent, File[] files, int fileSelectionMode, boolean multipleSelection);

	/**
	 * 選ばれたファイルをこの関数で扱うかどうかを判定します。
	 */
	boolean isSupportedFiles(File[] files, int fileSelectionMode);

	/**
	 * ファイル選択ダイアログを表示する前に呼ばれます。フィルタや選択モードを変えられます。
	 */
	void fileChooserShowing(Component source, JFileChooser chooser, int mode);

	/**
	 * 入力されたシステム ID を検証します。
	 * @return 検証結果(この関数で扱わない場合 null)
	 */
	FormValidationEvent validateSystemId(Component source, Component parent, String systemId);
}
