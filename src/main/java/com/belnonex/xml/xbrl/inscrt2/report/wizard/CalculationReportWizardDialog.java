/*
 * Sets up a two-step report wizard over an XBRL instance: the constructor registers the
 * column-selection page and then the output page, and passes each page this dialog so it can reach
 * the dialog's shared properties. The two getters cast whatever the pages stored under their keys,
 * so a value of another type shows up here as a ClassCastException.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Frame;

/**
 * 計算結果レポートのウィザードです。出力する列を選ぶページと、出力先を選ぶページからなります。
 * 選ばれた値はダイアログのプロパティ "columnGroup"、"outputFile" に置かれます。
 */
public class CalculationReportWizardDialog extends WizardDialog {

    private Instance instance;

    private EditorView editorView;

    /**
     * This flag is kept in a field rather than in the property store, so it is read through
     * isOutputErrorOnly and not getProperty; it starts false.
     */
    private boolean outputErrorOnly;

    public CalculationReportWizardDialog(Frame owner, Instance instance, EditorView editorView) {
        super(owner, MessageCreator.createMessage("inscrt.menuCalcResultReport"));
        this.instance = instance;
        this.editorView = editorView;
        addWizardPage(new CalculationColumnSelectionWizardPage(this));
        addWizardPage(new CalculationOutputWizardPage(this));
    }

    public InstanceElementColumnGroup getColumnGroup() {
        return (InstanceElementColumnGroup) getProperty("columnGroup");
    }

    public String getOutputFile() {
        return (String) getProperty("outputFile");
    }

    public boolean isOutputErrorOnly() {
        return outputErrorOnly;
    }

    public void setOutputErrorOnly(boolean outputErrorOnly) {
        this.outputErrorOnly = outputErrorOnly;
    }

    protected void performFinish() {
    }
}
