/*
 * Builds and runs the wizard page where the user chooses the calculation report's output format
 * and output file. Four radio buttons each map to one FileSelectionPanel. updateSelectedPanel
 * records the chosen panel in selectedFileSelectionPanel, shows only that panel and then calls
 * filenameUpdated. filenameUpdated copies the panel's file name into the dialog's "outputFile"
 * property and reports the page status to the wizard. activated reads "outputFile" back to restore
 * both the format and the file name. The dialog must be a CalculationReportWizardDialog, because
 * the error-only setting is stored there through a cast.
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
 * 帳票出力の方法を指定するWizardPage
 *
 */
public class CalculationOutputWizardPage
		extends AbstractWizardPage {
	/**
	 * The page title comes from the message resources and is loaded once for the class.
	 */
	private static final String outputLabel =
	        MessageCreator.createMessage("inscrt.labelOutput");

    // 計算リンク警告をレポート時に含めるかどうか
    private JCheckBox errorOnlyCheckBox = new JCheckBox(
                MessageCreator.createMessage("inscrt.labelOutputErrorOnly"), true);

    private JRadioButton htmlRadioButton;
    private JRadioButton pdfRadioButton;
    private JRadioButton rtfRadioButton;
    private JRadioButton excelRadioButton;

    // 出力ファイル指定用のパネル
    private FileSelectionPanel htmlFileSelectionPanel;
    private FileSelectionPanel pdfFileSelectionPanel;
    private FileSelectionPanel rtfFileSelectionPanel;
    private FileSelectionPanel excelFileSelectionPanel;
    /**
     * Points at whichever of the four panels belongs to the selected radio button. It stays null
     * until the constructor's final call to updateSelectedPanel, and filenameUpdated and
     * isCompleted read it without a null check.
     */
    private FileSelectionPanel selectedFileSelectionPanel;

    // メインパネル
    private JPanel mainPanel;

    // PDF/RTF出力の有効・無効に関する設定
    private static boolean pdfRtfEnabled = false;
    /**
     * Both flags are static, so every instance shares them. They decide which radio buttons are
     * shown and which file extensions activated will accept.
     */
    private static boolean excelEnabled = false;

    /**
     * Wires the whole layout, then calls updateSelectedPanel last so that
     * selectedFileSelectionPanel is set before the wizard can ask whether the page is complete.
     */
    public CalculationOutputWizardPage(WizardDialog wizardDialog) {
		super(wizardDialog, outputLabel);
		JPanel p;

        // 計算リンク警告をレポート時に含めるかどうかの設定部
        p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(this.errorOnlyCheckBox);
		p.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelOutputOption")));
		// Each click writes the checkbox state straight to the dialog. The page keeps no copy of
		// it, and activated reads it back from the dialog.
		this.errorOnlyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                // エラーのみ出力するか否かの設定を保存
				((CalculationReportWizardDialog) getWizardDialog()).setOutputErrorOnly(CalculationOutputWizardPage.this.errorOnlyCheckBox.isSelected());
			}
		});

        // 出力ファイル種別指定用のセレクタ
        ButtonGroup buttonGroup;

        // HTML starts selected, so the group has a selection and the first updateSelectedPanel
        // call resolves to the HTML panel.
        this.htmlRadioButton = new JRadioButton("HTML", true);
        this.htmlRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {updateSelectedPanel();}
        });
        this.pdfRadioButton = new JRadioButton("PDF");
        this.pdfRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {updateSelectedPanel();}
        });
        this.rtfRadioButton = new JRadioButton("RTF");
        this.rtfRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {updateSelectedPanel();}
        });
        this.excelRadioButton = new JRadioButton("Excel");
        this.excelRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {updateSelectedPanel();}
        });
        Box radioButtonBox = Box.createVerticalBox();
        radioButtonBox.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("inscrt.labelOutputFileType")));
        radioButtonBox.add(htmlRadioButton);
        radioButtonBox.add(pdfRadioButton);
        radioButtonBox.add(rtfRadioButton);
        radioButtonBox.add(excelRadioButton);
        // The ButtonGroup lets only one format be selected at a time, which is what the if/else
        // chain in updateSelectedPanel relies on.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(htmlRadioButton);
        buttonGroup.add(pdfRadioButton);
        buttonGroup.add(rtfRadioButton);
        buttonGroup.add(excelRadioButton);

        JPanel outputOptionSelectionPanel = new JPanel(new BorderLayout(5, 5));
        JPanel p1 = new JPanel(new BorderLayout());
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // 出力オプション欄
        p1.add(p, BorderLayout.NORTH);
        p1.add(radioButtonBox, BorderLayout.CENTER);
        p1.add(p2, BorderLayout.SOUTH);
        outputOptionSelectionPanel.add(p1, BorderLayout.NORTH);

        // 出力ファイル名指定用のコンポーネントを生成
        this.htmlFileSelectionPanel = new FileSelectionPanel();
        // Each of the four panels is set up the same way: it is put in save mode, given one
        // extension filter, and its chooser allows only a single choice. The PDF, RTF and Excel
        // choosers also accept directories.
        this.htmlFileSelectionPanel.setOpenFlag(false);
        this.htmlFileSelectionPanel.addChoosableFileFilter(new HTMLFileFilter());
        this.htmlFileSelectionPanel.getFileChooser().setMultiSelectionEnabled(false);
        this.pdfFileSelectionPanel = new FileSelectionPanel();
        this.pdfFileSelectionPanel.setOpenFlag(false);
        this.pdfFileSelectionPanel.addChoosableFileFilter(
                new GeneralFileFilter("PDF (*.pdf)", "pdf"));
        JFileChooser fc = this.pdfFileSelectionPanel.getFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(false);
        this.rtfFileSelectionPanel = new FileSelectionPanel();
        this.rtfFileSelectionPanel.setOpenFlag(false);
        this.rtfFileSelectionPanel.addChoosableFileFilter(
                new GeneralFileFilter("Rich Text Format (*.rtf)", "rtf"));
        fc = this.rtfFileSelectionPanel.getFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(false);
        this.excelFileSelectionPanel = new FileSelectionPanel();
        this.excelFileSelectionPanel.setOpenFlag(false);
        this.excelFileSelectionPanel.addChoosableFileFilter(
                new GeneralFileFilter("Excel (*.xls)", "xls"));
        fc = this.excelFileSelectionPanel.getFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(false);
        Box filePanelBox = Box.createVerticalBox();
        filePanelBox.add(this.htmlFileSelectionPanel);
        filePanelBox.add(this.pdfFileSelectionPanel);
        filePanelBox.add(this.rtfFileSelectionPanel);
        filePanelBox.add(this.excelFileSelectionPanel);

        // 出力オプション選択欄、および、出力ファイル名指定欄をまとめて追加
        p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p2.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("inscrt.labelOutputDestination")));
        p2.add(filePanelBox);
        outputOptionSelectionPanel.add(p2, BorderLayout.CENTER);

        // すべてをメインパネルに追加
        this.mainPanel = new JPanel(new BorderLayout());
        this.mainPanel.add(outputOptionSelectionPanel, BorderLayout.NORTH);
        // One listener instance is shared by all four fields. Editing any field re-reads only the
        // selected panel, so typing in a hidden panel would store the visible panel's name.
        DocumentListener d1 = new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {filenameUpdated();}
                public void insertUpdate(DocumentEvent e) {filenameUpdated();}
                public void removeUpdate(DocumentEvent e) {filenameUpdated();}
            };
        this.htmlFileSelectionPanel.getFileField().getDocument().addDocumentListener(d1);
        this.pdfFileSelectionPanel.getFileField().getDocument().addDocumentListener(d1);
        this.rtfFileSelectionPanel.getFileField().getDocument().addDocumentListener(d1);
        this.excelFileSelectionPanel.getFileField().getDocument().addDocumentListener(d1);
        // With both flags false, only HTML is possible, so the whole format box is hidden.
        // Otherwise the box stays and only the disabled formats' buttons are hidden.
        if (!pdfRtfEnabled && !excelEnabled) {
            // 選択肢が1つのみの場合は選択欄は表示しない
           radioButtonBox.setVisible(false);
        } else {
            // 有効な出力形式のラジオボタンのみ表示する
            this.pdfRadioButton.setVisible(pdfRtfEnabled);
            this.rtfRadioButton.setVisible(pdfRtfEnabled);
            this.excelRadioButton.setVisible(excelEnabled);
        }
        // Without this call, selectedFileSelectionPanel would stay null until the first radio
        // click, and isCompleted would fail.
        this.updateSelectedPanel();
	}

    /**
     * 選択中のラジオボタンに対応する出力ファイル指定用パネルを決定して変数 selectedFileSelectionPanel に
     * セットし、それ以外のパネルを非表示とする。
     */
    private void updateSelectedPanel() {
        // The chain starts from the current panel, so if no button were selected the previous
        // choice would be kept rather than set to null.
        FileSelectionPanel selectedFileComp = this.selectedFileSelectionPanel;

        // 選択中のリポーターに対応するコンポーネントを記憶する
        if (this.htmlRadioButton.isSelected()) {
            selectedFileComp = this.htmlFileSelectionPanel;
            new MultipleHTMLInstanceReporter();
        } else if (this.pdfRadioButton.isSelected()) {
            selectedFileComp = this.pdfFileSelectionPanel;
        } else if (this.rtfRadioButton.isSelected()) {
            selectedFileComp = this.rtfFileSelectionPanel;
        } else if (this.excelRadioButton.isSelected()) {
            selectedFileComp = this.excelFileSelectionPanel;
        }
        // Exactly one panel becomes visible. For example, selecting RTF shows
        // rtfFileSelectionPanel and hides the other three.
        this.selectedFileSelectionPanel = selectedFileComp;
        // 選択中のリポーターの出力オプション用コンポーネントのみ有効にし、他のコンポーネントを非表示にする
        this.htmlFileSelectionPanel.setVisible(this.selectedFileSelectionPanel == this.htmlFileSelectionPanel);
        this.pdfFileSelectionPanel.setVisible(this.selectedFileSelectionPanel == this.pdfFileSelectionPanel);
        this.rtfFileSelectionPanel.setVisible(this.selectedFileSelectionPanel == this.rtfFileSelectionPanel);
        this.excelFileSelectionPanel.setVisible(this.selectedFileSelectionPanel == this.excelFileSelectionPanel);
        filenameUpdated();
    }

    /**
     * Called after every panel switch and every text change. It stores the visible panel's name
     * even when that name is empty, then asks the wizard to re-check this page.
     */
    protected void filenameUpdated() {
        String s = CalculationOutputWizardPage.this.selectedFileSelectionPanel.getFileString();
        getWizardDialog().setProperty("outputFile", s);

        // inform the wizard
        this.getWizardDialog().pageStatusChanged(this);
    }

    /**
     * The wizard shows this panel as the page body.
     */
    public Component getComponent() {
        return this.mainPanel;
    }

    /**
     * The page counts as complete when the selected panel holds any non-empty string. A single
     * space passes this check.
     */
    public boolean isCompleted() {
        String s = this.selectedFileSelectionPanel.getFileString();
        return (s != null && s.length() > 0);
    }

    /**
     * Restores the page from the dialog's saved properties each time the page is shown.
     */
    public void activated() {
        WizardDialog pageData = this.getWizardDialog();
        String s = (String)pageData.getProperty("outputFile");

        // With no saved name, the page resets to HTML and clears the HTML field.
        if (s == null) {
            this.htmlRadioButton.setSelected(true);
            this.updateSelectedPanel();
            this.selectedFileSelectionPanel.setFileString("");
        } else {
            // ファイル名から推定し、書式のラジオボタンを選択状態に
            if (CalculationOutputWizardPage.pdfRtfEnabled && (s.endsWith(".pdf") || s.endsWith(".PDF"))) {
                // The format is chosen from the extension, but only in all lower case or all upper
                // case. For example, "out.Pdf" matches neither and falls through to HTML. When
                // pdfRtfEnabled is false, "out.pdf" also goes to HTML.
                this.pdfRadioButton.setSelected(true);
            } else if (CalculationOutputWizardPage.pdfRtfEnabled && (s.endsWith(".rtf") || s.endsWith(".RTF"))) {
                this.rtfRadioButton.setSelected(true);
            } else if (CalculationOutputWizardPage.excelEnabled && (s.endsWith(".xls") || s.endsWith(".XLS"))) {
                this.excelRadioButton.setSelected(true);
            } else {
                // Any name that does not match an enabled format falls back to HTML, and the name
                // is still kept.
                this.htmlRadioButton.setSelected(true);
            }
            // 選択状態の変更を反映
            updateSelectedPanel();
            // The name goes into the newly visible panel only after updateSelectedPanel has
            // switched panels, so it lands in the panel matching the chosen format.
            this.selectedFileSelectionPanel.setFileString(s);
        }

        // インスタンスエラー出力の設定状態を反映
		this.errorOnlyCheckBox.setSelected((
				(CalculationReportWizardDialog)this.getWizardDialog()).isOutputErrorOnly());
    }
}
