/*
 * Builds the custom-report wizard from four pages and passes each page this dialog along with the
 * instance, editor view and table setting it needs; the column page also gets the period format
 * type, and the output page gets the descriptor manager. Pages exchange data through the dialog's
 * property store: the page list sits under "pageList" and the chosen reporter descriptor under
 * "descriptor", and the typed accessors wrap these keys. The two output flags live in plain fields
 * instead, and the output page's check boxes set them.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Frame;
import java.util.List;

/**
 * カスタムレポートのウィザードです。ページの構成、ページの定義、列の定義、出力のページからなります。
 * ページの一覧はプロパティ "pageList"、レポータの記述はプロパティ "descriptor" に置かれます。
 */
public class ReportWizardDialog extends WizardDialog {

    private boolean outputInstanceInformation;

    private boolean outputRowsWithNoValues;

    public ReportWizardDialog(Frame owner, Instance instance, EditorView editorView, TableSetting tableSetting,
                              InstanceReporterDescriptorManager descriptorManager, boolean sortXLinkRoles,
                              int periodFormatType) {
        super(owner, MessageCreator.createMessage("inscrt.labelReportWizard"));
        addWizardPage(new PageTreeWizardPage(this, instance, editorView, tableSetting, sortXLinkRoles));
        addWizardPage(new PageDefinitionWizardPage(this, instance, editorView, tableSetting));
        addWizardPage(new ColumnDefinitionWizardPage(this, instance, editorView, tableSetting, periodFormatType));
        addWizardPage(new OutputWizardPage(this, descriptorManager));
    }

    /**
     * The column-definition page reads this same list each time it is activated and stores
     * ContextSetLists into its PageInfo entries, so the list object set here is the one the later
     * pages edit.
     */
    public void setPageList(List pageList) {
        setProperty("pageList", pageList);
    }

    /**
     * Counterpart of setPageList: it uses the same key, so it returns the list last set, cast to
     * List.
     */
    public List getPageInfoList() {
        return (List) getProperty("pageList");
    }

    public boolean isOutputInstanceInformation() {
        return outputInstanceInformation;
    }

    public void setOutputInstanceInformation(boolean outputInstanceInformation) {
        this.outputInstanceInformation = outputInstanceInformation;
    }

    public boolean isOutputRowsWithNoValues() {
        return outputRowsWithNoValues;
    }

    public void setOutputRowsWithNoValues(boolean outputRowsWithNoValues) {
        this.outputRowsWithNoValues = outputRowsWithNoValues;
    }

    public InstanceReporterDescriptor getDescriptor() {
        return (InstanceReporterDescriptor) getProperty("descriptor");
    }

    /**
     * The output page calls this whenever the wizard leaves it in either direction, and it reads
     * the key back on activation to restore the choice.
     */
    public void setDescriptor(InstanceReporterDescriptor descriptor) {
        setProperty("descriptor", descriptor);
    }

    protected void performFinish() {
    }
}
