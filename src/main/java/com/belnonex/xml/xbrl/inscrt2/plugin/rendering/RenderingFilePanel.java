/*
 * A Swing form panel that lets the user pick an XML style file and an output HTML file, each
 * through its own FileSelectionPanel. The constructor puts each selector in a row next to a label,
 * with the style row at the top and the output row in the centre of a BorderLayout. The getters
 * and setters pass straight through to the two selectors, holding no copy of the file names.
 * validateForms raises a FormValidationEvent whose source is this panel.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * スタイルファイルと出力HTMLファイルを指定するパネル
 */
public class RenderingFilePanel extends FormValidationPanel {
	/** スタイルファイル選択パネル */
	private FileSelectionPanel styleFilePanel;

	/** HTMLファイル選択パネル */
	private FileSelectionPanel htmlFilePanel;

	/**
	 * パネル構築を行います。
	 */
	public RenderingFilePanel() {
		super();

		// ---パネル作成--------------------------------------------------

		// --- 選択ファイル情報を表示するためのラベルを作成＆位置を調整
		JLabel label1 = new JLabel("Style File : "); //$NON-NLS-1$
		JLabel label2 = new JLabel("Output File : "); //$NON-NLS-1$
		// Both labels are passed together so that the helper can size them as a group, keeping the
		// two file selectors lined up.
		SwingUtils.arrangePreferredSize(new JComponent[] {label1, label2});

		// --- 選択ダイアログを作成
		// スタイルファイル選択パネル
		this.styleFilePanel = new FileSelectionPanel(true);
		// The style selector offers a filter for files ending in .xml.
		this.styleFilePanel.addChoosableFileFilter(new GeneralFileFilter("Style file (*.xml)", "xml")); //$NON-NLS-1$ //$NON-NLS-2$
		// HTMLファイル選択パネル
		this.htmlFilePanel = new FileSelectionPanel(false);
		// The HTML selector offers a filter for files ending in .html.
		this.htmlFilePanel.addChoosableFileFilter(new GeneralFileFilter("HTML file (*.html)", "html")); //$NON-NLS-1$ //$NON-NLS-2$

		// --- ファイル選択パネル：それぞれを構築
		JPanel styleFilePanel = new JPanel();
		styleFilePanel.add(label1);
		styleFilePanel.add(this.styleFilePanel);
		JPanel htmlFilePanel = new JPanel();
		htmlFilePanel.add(label2);
		htmlFilePanel.add(this.htmlFilePanel);

		// --- 外観レイアウト設定
		this.setLayout(new BorderLayout());
		// The style row goes at the top and the output row fills the rest of the panel.
		this.add(styleFilePanel, BorderLayout.NORTH);
		this.add(htmlFilePanel, BorderLayout.CENTER);
	}

	//--------------------------------------------------------------------
	// 情報返還用メソッド

	/**
	 * スタイルファイル名を取得します。
	 * 
	 * @return スタイルファイル名
	 */
	public String getStyleFilename() {
		// Returns whatever string the style selector currently holds.
		return this.styleFilePanel.getFileString();
	}

	/**
	 * HTMLファイル名を取得します。
	 * 
	 * @return HTMLファイル名
	 */
	public String getHTMLFilename() {
		return this.htmlFilePanel.getFileString();
	}

	/**
	 * スタイルファイル名を設定します。
	 */
	public void setStyleFilename(String filename) {
		this.styleFilePanel.setFileString(filename);
	}

	/**
	 * HTMLファイル名を設定します。
	 */
	public void setHTMLFilename(String filename) {
		this.htmlFilePanel.setFileString(filename);
	}

	//--------------------------------------------------------------------
	// サポートメソッド

	/**
	 * 妥当性評価を実施します。
	 */
	public void validateForms() {
		// The event is raised without checking either file name here; it only carries this panel
		// as its source.
		this.notifyValidationResult(new FormValidationEvent(this));
	}
}
