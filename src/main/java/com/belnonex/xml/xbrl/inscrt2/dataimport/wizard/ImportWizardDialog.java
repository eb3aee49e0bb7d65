/*
 * Collects the CSV files and settings for an import in two wizard pages. The first page picks
 * files for values, contexts and units with their conflict modes, plus a footnote file. The second
 * page sets the value-sheet positions and value options. Leaving the first page parses each chosen
 * file, wrapping the context, unit and footnote sheets in LabeledColumnSheetAdaptor. Afterwards
 * callers read the sheets through getters, and the option getters build fresh objects from the
 * controls each time they are called.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport.wizard;

import com.belnonex.xml.xbrl.inscrt2.dataimport.ContextImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.FootnoteImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportPositionInfo;
import com.belnonex.xml.xbrl.inscrt2.dataimport.UnitImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValueImportOption;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValuePositionInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 値・コンテキスト・単位・脚注を CSV から取り込むウィザードです。
 * 値のシートは指定された行・列の位置で読み、ほかのシートは先頭行を列の見出しとして読みます。
 * ファイルを指定しなかったシートは null です。
 */
public class ImportWizardDialog extends WizardDialog {

    /** 位置の見出し (列番号は 0 から、-1 は列なし) */
    private static final String[] POSITION_LABELS = {
        "Start Row", "End Row", "Element URI Column", "Element Name Column", "Value Column",
        "Context Column", "Unit Column", "Decimals Column", "Precision Column", "Lang Column",
        "Tuple Column", "Nil Column"};

    /**
     * Defaults align with POSITION_LABELS by index: start row 1, end row -1, element URI column 0,
     * name column 1, value column 2, context column 3, unit column 4, and -1 for the rest.
     */
    private static final int[] POSITION_DEFAULTS = {1, -1, 0, 1, 2, 3, 4, -1, -1, -1, -1, -1};

    private Instance instance;

    private FileSelectionPanel valueFilePanel = new FileSelectionPanel(true);
    private FileSelectionPanel contextFilePanel = new FileSelectionPanel(true);
    private FileSelectionPanel unitFilePanel = new FileSelectionPanel(true);
    private FileSelectionPanel footnoteFilePanel = new FileSelectionPanel(true);

    /** 同じ ID があるときの扱い (ContextImportOption の CONFLICT_ 定数の順) */
    private JComboBox contextConflictBox = new JComboBox(new String[] {"Overwrite", "Skip", "New ID"});
    private JComboBox unitConflictBox = new JComboBox(new String[] {"Overwrite", "Skip", "New ID"});

    /**
     * One spinner per entry in POSITION_LABELS; getPosition reads them by the same index.
     */
    private JSpinner[] positionSpinners = new JSpinner[POSITION_LABELS.length];

    private ValueImportOptionPanel valueOptionPanel = new ValueImportOptionPanel();

    /**
     * All four sheets stay null until readSheets runs, and a sheet also stays null when no file is
     * chosen for it.
     */
    private Sheet valueSheet;
    private LabeledColumnSheet contextSheet;
    private LabeledColumnSheet unitSheet;
    private LabeledColumnSheet footnoteSheet;

    public ImportWizardDialog(Frame owner, Instance instance) {
        super(owner, MessageCreator.createMessage("inscrt.labelImportWizard"));
        this.instance = instance;

        final JPanel filePanel = new JPanel(new GridLayout(0, 1));
        filePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelImportSource")));
        filePanel.add(createRow("inscrt.labelValue", valueFilePanel, null));
        filePanel.add(createRow("inscrt.labelContext", contextFilePanel, contextConflictBox));
        filePanel.add(createRow("inscrt.labelUnit", unitFilePanel, unitConflictBox));
        filePanel.add(createRow("inscrt.labelFootnote", footnoteFilePanel, null));

        final JPanel optionPanel = new JPanel(new BorderLayout());
        JPanel positionPanel = new JPanel(new GridLayout(0, 2));
        for (int i = 0; i < POSITION_LABELS.length; i++) {
            // Each spinner allows -1 through 65535 in steps of 1, so a column can be switched off
            // with -1 but cannot go lower.
            positionSpinners[i] = new JSpinner(new SpinnerNumberModel(POSITION_DEFAULTS[i], -1, 65535, 1));
            positionPanel.add(new JLabel(POSITION_LABELS[i]));
            positionPanel.add(positionSpinners[i]);
        }
        optionPanel.add(positionPanel, BorderLayout.CENTER);
        optionPanel.add(valueOptionPanel, BorderLayout.SOUTH);
        optionPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelImportOption")));

        addWizardPage(new AbstractWizardPage(this, MessageCreator.createMessage("inscrt.labelImportSource")) {
            public Component getComponent() {
                return filePanel;
            }
            public boolean isCompleted() {
                return true;
            }
            // Leaving the file page is when the files are parsed, and the page reports readSheets'
            // result.
            public boolean movedToNext() {
                return readSheets();
            }
        });
        addWizardPage(new AbstractWizardPage(this, MessageCreator.createMessage("inscrt.labelImportOption")) {
            public Component getComponent() {
                return optionPanel;
            }
            public boolean isCompleted() {
                return true;
            }
        });
    }

    private static JPanel createRow(String labelKey, Component file, Component option) {
        JPanel row = new JPanel(new BorderLayout());
        JLabel label = new JLabel(MessageCreator.createMessage(labelKey));
        // Every label gets the same preferred width, so the file panels line up across rows.
        label.setPreferredSize(new java.awt.Dimension(80, 20));
        row.add(label, BorderLayout.WEST);
        row.add(file, BorderLayout.CENTER);
        // Rows without a conflict box, such as value and footnote, leave the east side empty.
        if (option != null)
            row.add(option, BorderLayout.EAST);
        return row;
    }

    /**
     * 指定されたファイルを読みます。読めないファイルがあればそのメッセージを示し、false を返します。
     */
    private boolean readSheets() {
        try {
            // Sheets are read in a fixed order. An IOException partway through leaves the earlier
            // fields updated and the later ones holding their previous values.
            valueSheet = readSheet(valueFilePanel);
            Sheet sheet = readSheet(contextFilePanel);
            // Only the context, unit and footnote sheets are wrapped; the value sheet stays raw
            // because it is read by position.
            contextSheet = sheet == null ? null : new LabeledColumnSheetAdaptor(sheet);
            sheet = readSheet(unitFilePanel);
            unitSheet = sheet == null ? null : new LabeledColumnSheetAdaptor(sheet);
            sheet = readSheet(footnoteFilePanel);
            footnoteSheet = sheet == null ? null : new LabeledColumnSheetAdaptor(sheet);
            return true;
        } catch (IOException e) {
            MessageDialog.showMessageDialog(this, e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private static Sheet readSheet(FileSelectionPanel panel) throws IOException {
        String file = panel.getFileString();
        // An empty or missing path means the sheet was not chosen, which is different from an
        // error.
        if (file == null || file.length() == 0)
            return null;
        // FileReader decodes with the default charset, so CSV files in another encoding may be
        // misread.
        Reader reader = new FileReader(file);
        try {
            return SheetParser.parseCSV(reader);
        } finally {
            // The reader is closed in finally, so a parse failure does not leave the file open.
            reader.close();
        }
    }

    private int getPosition(int index) {
        // The spinner model holds a Number, and intValue gives the plain column or row index.
        return ((Number) positionSpinners[index].getValue()).intValue();
    }

    public Instance getInstance() {
        return instance;
    }

    public Sheet getValueSheet() {
        return valueSheet;
    }

    public LabeledColumnSheet getContextSheet() {
        return contextSheet;
    }

    public LabeledColumnSheet getUnitSheet() {
        return unitSheet;
    }

    public LabeledColumnSheet getFootnoteSheet() {
        return footnoteSheet;
    }

    /**
     * 値のシートの位置です。終わりの行が -1 の場合はシートの最後の行までです。
     */
    public ImportPositionInfo getValueImportPositionInfo() {
        ValuePositionInfo valueInfo = new ValuePositionInfo();
        // Indexes 4 to 11 follow POSITION_LABELS, from Value Column to Nil Column, with -1 passed
        // through as no column.
        valueInfo.setValueColumn(getPosition(4));
        valueInfo.setContextColumn(getPosition(5));
        valueInfo.setUnitColumn(getPosition(6));
        valueInfo.setDecimalsColumn(getPosition(7));
        valueInfo.setPrecisionColumn(getPosition(8));
        valueInfo.setLangColumn(getPosition(9));
        valueInfo.setTupleColumn(getPosition(10));
        valueInfo.setNilColumn(getPosition(11));
        // Only one group of value columns is built, although ImportPositionInfo accepts a list.
        List infos = new ArrayList(1);
        infos.add(valueInfo);
        int endRow = getPosition(1);
        if (endRow < 0 && valueSheet != null)
            endRow = valueSheet.getRowCount() - 1;
        return new ImportPositionInfo(getPosition(0), endRow, getPosition(2), getPosition(3), infos);
    }

    public ValueImportOption getValueImportOption() {
        return valueOptionPanel.getValueImportOption();
    }

    public ContextImportOption getContextImportOption() {
        ContextImportOption option = new ContextImportOption();
        // The selected index becomes the mode directly, so choosing "New ID" (index 2) gives
        // CONFLICT_NEW_ID.
        option.setConflictIdMode(contextConflictBox.getSelectedIndex());
        return option;
    }

    public UnitImportOption getUnitImportOption() {
        UnitImportOption option = new UnitImportOption();
        option.setConflictIdMode(unitConflictBox.getSelectedIndex());
        return option;
    }

    public FootnoteImportOption getFootnoteImportOption() {
        // A new empty option is returned, since footnote import takes no settings.
        return new FootnoteImportOption();
    }

    /**
     * Finishing takes no action here; callers get the results through the getters.
     */
    protected void performFinish() {
    }
}
