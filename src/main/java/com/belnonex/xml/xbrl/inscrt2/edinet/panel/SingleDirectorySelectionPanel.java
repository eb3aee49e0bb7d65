/*
 * A folder chooser built on CustomizedFileSelectionPanel that accepts only directories and asks
 * for a folder name when the input is empty or invalid.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.preparer.edit.panel.CustomizedFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;

import javax.swing.JFileChooser;

public class SingleDirectorySelectionPanel extends CustomizedFileSelectionPanel {
	public SingleDirectorySelectionPanel() {
		// Defaults to input mode.
		this(true);
	}
	public SingleDirectorySelectionPanel(boolean inputMode) {
		super(inputMode);
		getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		addChoosableFileFilter(new DirectoryFilter());
		setInputSystemIdMessage("フォルダを指定してください");
		setInvalidSystemIdMessage("フォルダ名が正しくありません");
	}
}
