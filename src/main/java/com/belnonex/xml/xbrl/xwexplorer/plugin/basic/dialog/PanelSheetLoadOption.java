/*
 * Edits the flags of a SpreadSheetTaxonomyLoadOption through eleven check boxes stacked in a
 * single column. The constructor loads the option's current values into the boxes through
 * setDefaultOption. Changes then stay in the boxes until updateValues copies them back into that
 * same option object, which getOption returns. Clicking the LC3 box also tells the owning dialog
 * to enable or disable its LC3 tab.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.dialog;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * エクスプローラで選んだスプレッドシート(CSV の場合はフォルダ)から分類体系を読み込む時の
 * 読み込みオプションのパネルです。各フラグは updateValues でオプションに書き込まれます。
 */
public class PanelSheetLoadOption extends JPanel {

    /**
     * The option being edited. updateValues writes into this object in place, so the caller's
     * instance is the one that changes.
     */
    private SpreadSheetTaxonomyLoadOption option;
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

    public PanelSheetLoadOption(SpreadSheetTaxonomyLoadOption option, boolean isFromCsv, Frame parent, DialogTaxonomyLoadOption dialog) {
        // setSelected fires no ActionEvent, so loading values here never calls enableLC3Tab. Only
        // user clicks on the LC3 box change the tab state.
        this.dialog = dialog;
        setDefaultOption(option);

        // The LC3 tab of the dialog follows the LC3 check box.
        jcbLC3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PanelSheetLoadOption.this.dialog.enableLC3Tab(jcbLC3.isSelected());
            }
        });

        // Zero rows with one column gives each box its own row, with as many rows as there are
        // boxes.
        JPanel flags = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = { jcbLC3, jcbFRTAID, jcbTitleOnLocator, jcbTitleOnArc, jcbIDforLabel, jcbIDforPart,
                jcbTupleContent, jcbDefaultNamespace, jcbDuplicateLabel, jcbExistingLabel, jcbDetailedWarning };
        for (int i = 0; i < boxes.length; i++) {
            flags.add(boxes[i]);
        }
        setLayout(new BorderLayout());
        // NORTH keeps the column at its preferred height at the top rather than stretching it over
        // the panel.
        add(flags, BorderLayout.NORTH);
    }

    /**
     * オプションを設定し、その値をチェックボックスに表示します。
     */
    public void setDefaultOption(SpreadSheetTaxonomyLoadOption option) {
        // A null option throws NullPointerException on the next line. The field is still replaced,
        // so later calls would act on null.
        this.option = option;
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
    }

    /**
     * チェックボックスの値をオプションに書き込みます。
     */
    public void updateValues() {
        // Until this runs, getOption still returns the values loaded by setDefaultOption, so
        // callers must call it before reading the user's choices.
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
    }

    public SpreadSheetTaxonomyLoadOption getOption() {
        return option;
    }
}
