/*
 * Builds a panel that shows the flags of a SpreadSheetTaxonomyLoadOption as check boxes, along
 * with a text field for the spreadsheet file or CSV folder to load. The constructor copies each
 * flag from the option into its check box. getUpdatedOption later copies each box back into that
 * same option object and returns it, so the panel and its caller share one option instance.
 * specifyLoadFile fills the text field from a file chooser, and getLoadDestination returns
 * whatever text the field holds. Toggling the LC3 box tells the owning dialog to enable or disable
 * its LC3 tab.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * スプレッドシート(CSV の場合はフォルダ)から分類体系を読み込む時のシートのオプションのパネルです。
 * 読み込むファイル、および読み込みオプションの各フラグを選択します。フラグは getUpdatedOption で
 * オプションに書き込まれます。
 */
public class PanelSheetLoadOption extends JPanel {

    JButton jbOpen = new JButton("...");
    JButton jbClear = new JButton("Clear");
    /**
     * Holds the path to load. specifyLoadFile fills it, the user can also edit it by hand, and
     * getLoadDestination reads it back unchanged.
     */
    JTextField jtfSysid = new JTextField(40);
    /** the same field as jtfSysid, seen as a text component */
    JTextComponent jtcSysid = jtfSysid;

    /**
     * Shared with the caller: getUpdatedOption writes the check-box states into this same object
     * rather than into a copy.
     */
    private SpreadSheetTaxonomyLoadOption option;
    private boolean fromCsv;
    private Frame parent;
    private DialogTaxonomyLoadOption dialog;

    private JCheckBox jcbLC3 = new JCheckBox("Create element names from labels (LC3)");
    private JCheckBox jcbFRTAID = new JCheckBox("Create ids by the FRTA rule");
    private JCheckBox jcbTitleOnLocator = new JCheckBox("Create titles on locators");
    private JCheckBox jcbTitleOnArc = new JCheckBox("Create titles on arcs");
    private JCheckBox jcbIDforLabel = new JCheckBox("Create ids for label resources");
    private JCheckBox jcbIDforPart = new JCheckBox("Create ids for reference parts");
    private JCheckBox jcbTupleContent = new JCheckBox("Create tuple content from the presentation link");
    private JCheckBox jcbDefaultNamespace = new JCheckBox("Use the default namespace");
    private JCheckBox jcbDuplicateLabel = new JCheckBox("Allow duplicate labels");
    private JCheckBox jcbExistingLabel = new JCheckBox("Use an existing label linkbase");
    private JCheckBox jcbDetailedWarning = new JCheckBox("Report detailed warnings");

    public PanelSheetLoadOption(SpreadSheetTaxonomyLoadOption option, boolean fromCsv, Frame parent, DialogTaxonomyLoadOption dialog) {
        this.option = option;
        this.fromCsv = fromCsv;
        this.parent = parent;
        this.dialog = dialog;

        // Each check box starts from the option's current value. These setSelected calls come
        // before the LC3 listener is added, and setSelected fires no action event, so the dialog
        // hears only about later user clicks.
        jcbLC3.setSelected(option.isLC3NameConversion());
        jcbFRTAID.setSelected(option.isFRTAIDConversion());
        jcbTitleOnLocator.setSelected(option.isCreateTitleOnLocator());
        jcbTitleOnArc.setSelected(option.isCreateTitleOnArc());
        jcbIDforLabel.setSelected(option.isCreateIDforLabelResource());
        jcbIDforPart.setSelected(option.isCreateIDforPart());
        jcbTupleContent.setSelected(option.isCreateTupleContentFromPresentation());
        jcbDefaultNamespace.setSelected(option.isUseDefaultNamespace());
        jcbDuplicateLabel.setSelected(option.isAllowDuplicateLabel());
        jcbExistingLabel.setSelected(option.isUseExistingLabelLinkbase());
        jcbDetailedWarning.setSelected(option.isOutputDetailedWarning());

        // The LC3 tab of the dialog follows the LC3 check box.
        jcbLC3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PanelSheetLoadOption.this.dialog.enableLC3Tab(jcbLC3.isSelected());
            }
        });
        jbClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jtfSysid.setText("");
            }
        });

        JPanel file = new JPanel(new BorderLayout());
        // In this layout, CSV mode changes only the label text. In specifyLoadFile it also limits
        // the chooser to folders.
        file.add(new JLabel(fromCsv ? "CSV folder: " : "Spreadsheet: "), BorderLayout.WEST);
        file.add(jtfSysid, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(jbOpen);
        buttons.add(jbClear);
        file.add(buttons, BorderLayout.EAST);

        // Zero rows with one column lets the grid grow to one row per check box, in the order of
        // the array below.
        JPanel flags = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = { jcbLC3, jcbFRTAID, jcbTitleOnLocator, jcbTitleOnArc, jcbIDforLabel, jcbIDforPart,
                jcbTupleContent, jcbDefaultNamespace, jcbDuplicateLabel, jcbExistingLabel, jcbDetailedWarning };
        for (int i = 0; i < boxes.length; i++) {
            flags.add(boxes[i]);
        }
        setLayout(new BorderLayout());
        add(file, BorderLayout.NORTH);
        add(flags, BorderLayout.CENTER);
    }

    /**
     * Lets the user choose the file (the folder, for CSV) to load. Returns true when one was chosen.
     */
    public boolean specifyLoadFile() {
        // The chooser opens at the path currently in the text field. Cancelling or closing it
        // leaves the field untouched and returns false.
        JFileChooser chooser = new JFileChooser(jtfSysid.getText());
        if (fromCsv) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        File file = chooser.getSelectedFile();
        jtfSysid.setText(file.getAbsolutePath());
        return true;
    }

    public String getLoadDestination() {
        return jtfSysid.getText();
    }

    /**
     * Returns the option object without reading the check boxes. If getUpdatedOption was called
     * earlier, this object already carries the values it wrote, because both methods return the
     * same instance.
     */
    public SpreadSheetTaxonomyLoadOption getUnchangedOption() {
        return option;
    }

    /**
     * Overwrites every flag, so any flag changed on the option elsewhere since construction is
     * replaced by the state of its check box.
     */
    public SpreadSheetTaxonomyLoadOption getUpdatedOption() {
        option.setLC3NameConversion(jcbLC3.isSelected());
        option.setFRTAIDConversion(jcbFRTAID.isSelected());
        option.setCreateTitleOnLocator(jcbTitleOnLocator.isSelected());
        option.setCreateTitleOnArc(jcbTitleOnArc.isSelected());
        option.setCreateIDforLabelResource(jcbIDforLabel.isSelected());
        option.setCreateIDforPart(jcbIDforPart.isSelected());
        option.setCreateTupleContentFromPresentation(jcbTupleContent.isSelected());
        option.setUseDefaultNamespace(jcbDefaultNamespace.isSelected());
        option.setAllowDuplicateLabel(jcbDuplicateLabel.isSelected());
        option.setUseExistingLabelLinkbase(jcbExistingLabel.isSelected());
        option.setOutputDetailedWarning(jcbDetailedWarning.isSelected());
        return option;
    }
}
