/*
 * Builds the form shown before a report run. It has two file selection panels: one for an XML
 * display information file and one for an output folder limited to directories. The getters and
 * setters pass path strings straight through to those panels. Only the output folder holder is
 * added to this panel's layout, and only the output folder panel is given to the inherited
 * addComponent, so form validation covers that field alone.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * EDINET向けレポート作成プラグインの出力先指定画面パネル。<br>
 *
 */
public class EdinetReportFilePanel extends FormValidationCompositePanel {
	
	/** 表示情報定義のためのファイル選択パネル */
	private FileSelectionPanel reportDefinitionPanel;
	/** 出力ディレクトリのためのファイル選択パネル */
	private FileSelectionPanel outputDirPanel;

	/** ファイル選択パネルを配置するパネル */
	private JPanel outputDirParentPanel;
	
	/** ディレクトリ選択のためのファイルフィルタ */
	private DirectoryFilter directoryFilter = new DirectoryFilter();

	public EdinetReportFilePanel(boolean isProductionVersion) {
		
		setLayout(new BorderLayout());
		final JPanel reportDefinitionBorderPanel = new JPanel(
				new BorderLayout());
		final JPanel reportDefinitionHolder = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		reportDefinitionBorderPanel.setBorder(BorderFactory
				.createTitledBorder("表示情報ファイル"));
		reportDefinitionPanel = new FileSelectionPanel();
		reportDefinitionPanel.addChoosableFileFilter(new GeneralFileFilter(
				"表示情報ファイル(*.xml)", "xml"));
		reportDefinitionHolder.add(reportDefinitionPanel);

		final JPanel outputDirHolder = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		outputDirParentPanel = outputDirHolder;
		outputDirPanel = new FileSelectionPanel();
		outputDirParentPanel.setBorder(BorderFactory
				.createTitledBorder("出力フォルダ"));
		outputDirPanel.addChoosableFileFilter(directoryFilter);
		// Besides the filter, the chooser itself is switched to directories only, so ordinary
		// files cannot be picked.
		outputDirPanel.getFileChooser().setFileSelectionMode(
				JFileChooser.DIRECTORIES_ONLY);
		outputDirHolder.add(outputDirPanel);

		add(outputDirHolder, BorderLayout.CENTER);
		// The same panel is passed as both arguments to the inherited addComponent.
		addComponent(outputDirPanel, outputDirPanel);
	}

	
	/**
	 * Returns whatever path string the display information panel holds; the plugin saves this
	 * value, but report derives its own path instead of reading it.
	 */
	public String getDisplayInfoFile(){
		return reportDefinitionPanel.getFileString();
	}
	
	public String getOutputFile(){
		return outputDirPanel.getFileString();
	}
	
	public void setDisplayInfoFile(String file){
		reportDefinitionPanel.setFileString(file);		
	}
	
	public void setOutputFile(String file){
		outputDirPanel.setFileString(file);
	}
	
}
