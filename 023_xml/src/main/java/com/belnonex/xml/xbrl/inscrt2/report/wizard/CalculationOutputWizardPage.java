/*
 * Lets the user pick an output format and destination file for the calculation check report, and
 * publishes that choice to the wizard dialog. The constructor builds an error-only checkbox, four
 * radio buttons and one FileSelectionPanel per format. It routes every radio button to
 * updateSelectedPanel and every file field's document listener to filenameUpdated.
 * updateSelectedPanel leaves only the chosen format's panel visible and stores it in
 * selectedPanel, which filenameUpdated, isCompleted and activated read. filenameUpdated writes the
 * chosen path to the dialog's "outputFile" property, and activated restores the format and path
 * from that property.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.html.MultipleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.HTMLFileFilter;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 計算チェックレポートの出力形式選択を行うウィザードページ
 */
public class CalculationOutputWizardPage extends AbstractWizardPage {

	private static final String title = MessageCreator.createMessage("inscrt.labelOutput");

	private JRadioButton htmlButton;
	private JRadioButton pdfButton;
	private JRadioButton rtfButton;
	private JRadioButton excelButton;

	// エラーのみを出力するかのチェック
	private JCheckBox errorOnlyCheckBox;

	private FileSelectionPanel htmlPanel;
	private FileSelectionPanel pdfPanel;
	private FileSelectionPanel rtfPanel;
	private FileSelectionPanel excelPanel;

	/**
	 * Panel of the currently selected format. It is set by updateSelectedPanel and dereferenced by
	 * filenameUpdated, isCompleted and activated, so it must be assigned before any of those runs.
	 */
	private FileSelectionPanel selectedPanel;

	private JPanel mainPanel;

	// PDF・RTF、Excelの出力ボタンを表示するかどうか
	private static boolean showPdfAndRtf = false;
	/**
	 * Both flags are read in the constructor and in activated. While both are false, the whole
	 * file-type box is hidden and HTML is the only format that can be selected.
	 */
	private static boolean showExcel = false;

	/**
	 * コンストラクタ
	 */
	public CalculationOutputWizardPage(WizardDialog wizardDialog) {
		super(wizardDialog, title);

		// エラーのみ出力
		JPanel errorOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Starts checked, but activated overwrites it with the dialog's stored error-only setting
		// each time the page is shown.
		errorOnlyCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputErrorOnly"), true);
		errorOnlyPanel.add(errorOnlyCheckBox);
		errorOnlyPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputOption")));

		// Pushes the checkbox state into the dialog at once. The cast means this page only works
		// inside a CalculationReportWizardDialog.
		errorOnlyCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					((CalculationReportWizardDialog)getWizardDialog())
					.setOutputErrorOnly(errorOnlyCheckBox.isSelected());
				}
			});

		// HTMLのラジオボタン
		htmlButton = new JRadioButton("HTML", true);
		// All four radio buttons share this behaviour: any selection change re-runs
		// updateSelectedPanel, which swaps the visible panel and republishes the file name.
		htmlButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateSelectedPanel();
				}
			});

		// PDFのラジオボタン
		pdfButton = new JRadioButton("PDF");
		pdfButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateSelectedPanel();
				}
			});

		// RTFのラジオボタン
		rtfButton = new JRadioButton("RTF");
		rtfButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateSelectedPanel();
				}
			});

		// Excelのラジオボタン
		excelButton = new JRadioButton("Excel");
		excelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateSelectedPanel();
			}
		});

		Box buttonBox = Box.createVerticalBox();
		buttonBox.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputFileType")));
		buttonBox.add(htmlButton);
		buttonBox.add(pdfButton);
		buttonBox.add(rtfButton);
		buttonBox.add(excelButton);

		// The group makes the four buttons mutually exclusive. HTML starts selected, so
		// updateSelectedPanel finds a selected button on its first run.
		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(htmlButton);
		radioButtonGroup.add(pdfButton);
		radioButtonGroup.add(rtfButton);
		radioButtonGroup.add(excelButton);

		JPanel optionPanel = new JPanel(new BorderLayout(5, 5));

		// 出力オプションとファイルタイプ関連のパネルを格納するパネル
		JPanel panel2 = new JPanel(new BorderLayout());

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		panel2.add(errorOnlyPanel, BorderLayout.NORTH);
		panel2.add(buttonBox, BorderLayout.CENTER);
		panel2.add(panel3, BorderLayout.SOUTH);

		optionPanel.add(panel2, BorderLayout.NORTH);

		// HTML用のパネル
		htmlPanel = new FileSelectionPanel();
		htmlPanel.setOpenFlag(false);
		htmlPanel.addChoosableFileFilter(new HTMLFileFilter());
		htmlPanel.getFileChooser().setMultiSelectionEnabled(false);

		// PDF用のパネル
		pdfPanel = new FileSelectionPanel();
		pdfPanel.setOpenFlag(false);
		pdfPanel.addChoosableFileFilter(new GeneralFileFilter("PDF (*.pdf)", "pdf"));

		JFileChooser chooser = pdfPanel.getFileChooser();
		// Unlike the HTML chooser, the PDF, RTF and Excel choosers accept directories as well as
		// files.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setMultiSelectionEnabled(false);

		// RTF用のパネル
		rtfPanel = new FileSelectionPanel();
		rtfPanel.setOpenFlag(false);
		rtfPanel.addChoosableFileFilter(new GeneralFileFilter("Rich Text Format (*.rtf)", "rtf"));

		JFileChooser chooser2 = rtfPanel.getFileChooser();
		chooser2.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser2.setMultiSelectionEnabled(false);


	    // Excel用のパネル
		excelPanel = new FileSelectionPanel();
		excelPanel.setOpenFlag(false);
		excelPanel.addChoosableFileFilter(new GeneralFileFilter("Excel (*.xls)", "xls"));

		JFileChooser chooser3 = excelPanel.getFileChooser();
		chooser3.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser3.setMultiSelectionEnabled(false);

		// 各出力形式パネルを格納するパネル
		Box filePanelBox = Box.createVerticalBox();
		filePanelBox.add(htmlPanel);
		filePanelBox.add(pdfPanel);
		filePanelBox.add(rtfPanel);
		filePanelBox.add(excelPanel);

		JPanel fileFlowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileFlowPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelOutputDestination")));
		fileFlowPanel.add(filePanelBox);

		optionPanel.add(fileFlowPanel, BorderLayout.CENTER);

		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(optionPanel, BorderLayout.NORTH);

		// ファイルフィールドに文字が入ることを監視
		DocumentListener filenameListener = new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					filenameUpdated();
				}

				public void insertUpdate(DocumentEvent e) {
					filenameUpdated();
				}

				public void removeUpdate(DocumentEvent e) {
					filenameUpdated();
				}
			};

		// One listener is shared by all four fields. Edits in any field, including hidden ones,
		// call filenameUpdated, which reads from selectedPanel rather than from the edited field.
		htmlPanel.getFileField().getDocument().addDocumentListener(filenameListener);
		pdfPanel.getFileField().getDocument().addDocumentListener(filenameListener);
		rtfPanel.getFileField().getDocument().addDocumentListener(filenameListener);
		excelPanel.getFileField().getDocument().addDocumentListener(filenameListener);

		// Example: showPdfAndRtf false and showExcel true hides the PDF and RTF buttons but keeps
		// the box with HTML and Excel; both false hides the box entirely.
		if (!(showPdfAndRtf || showExcel)) {
			buttonBox.setVisible(false);
		}
		else {
			pdfButton.setVisible(showPdfAndRtf);
			rtfButton.setVisible(showPdfAndRtf);
			excelButton.setVisible(showExcel);
		}

		// 初期状態では選択されているPanel
		updateSelectedPanel();
	}
	/**
	 * Chooses selectedPanel from whichever radio button is selected and makes that panel the only
	 * visible one of the four. It then calls filenameUpdated so the dialog's outputFile property
	 * and page status match the newly visible field. If no button is selected, selectedPanel keeps
	 * its previous value.
	 */
	private void updateSelectedPanel() {

		Object reporter = null;

		if (htmlButton.isSelected()) {
			selectedPanel = htmlPanel;
			reporter = new MultipleHTMLInstanceReporter();
		}
		else if (pdfButton.isSelected()) {
			selectedPanel = pdfPanel;
		}
		else if (rtfButton.isSelected()) {
			selectedPanel = rtfPanel;
		}
		else if (excelButton.isSelected()) {
			selectedPanel = excelPanel;
		}

		htmlPanel.setVisible(htmlPanel == selectedPanel);
		pdfPanel.setVisible(pdfPanel == selectedPanel);
		rtfPanel.setVisible(rtfPanel == selectedPanel);
		excelPanel.setVisible(excelPanel == selectedPanel);

		filenameUpdated();
	}

	/**
	 * Publishes the selected panel's text, which may be empty, as the outputFile property, then
	 * notifies the dialog through pageStatusChanged so it can react to the new completion state.
	 */
	protected void filenameUpdated() {
		String outputFileString = selectedPanel.getFileString();
		getWizardDialog().setProperty("outputFile", outputFileString);
		getWizardDialog().pageStatusChanged(this);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#getComponent()
	 */
	public Component getComponent() {
		return mainPanel;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		// Complete only when the visible format's field holds at least one character. A null or
		// zero-length text keeps the page incomplete; "out.html" completes it.
		String fileString = selectedPanel.getFileString();
		return fileString != null && fileString.length() > 0;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#activated()
	 */
	public void activated() {

		// When no outputFile property exists yet, the page resets to HTML with an empty field.
		// Otherwise the stored path decides the format.
		String outputFileString = (String) getWizardDialog().getProperty("outputFile");

		if (outputFileString == null) {
			htmlButton.setSelected(true);
			updateSelectedPanel();
			selectedPanel.setFileString("");
		}
		else {
			// The extension picks a format only if that format is shown, and only in all-lower or
			// all-upper case. For example, with showPdfAndRtf false, "report.pdf" falls through to
			// HTML and is placed in the HTML field, and "report.Pdf" goes to HTML even when PDF is
			// shown.
			if (showPdfAndRtf && (outputFileString.endsWith(".pdf") || outputFileString.endsWith(".PDF"))) {
				pdfButton.setSelected(true);
			}
			else if (showPdfAndRtf && (outputFileString.endsWith(".rtf") || outputFileString.endsWith(".RTF"))) {
				rtfButton.setSelected(true);
			}
			else if (showExcel && (outputFileString.endsWith(".xls") || outputFileString.endsWith(".XLS"))) {
				excelButton.setSelected(true);
			}
			else {
				htmlButton.setSelected(true);
			}

			// The button must be set and updateSelectedPanel run before setFileString, so the
			// saved path goes into the panel that is now visible.
			updateSelectedPanel();
			selectedPanel.setFileString(outputFileString);
		}

		// Re-syncs the checkbox from the dialog, because the dialog, not this page, holds the
		// error-only setting.
		errorOnlyCheckBox.setSelected(((CalculationReportWizardDialog)getWizardDialog()).isOutputErrorOnly());
	}
}
