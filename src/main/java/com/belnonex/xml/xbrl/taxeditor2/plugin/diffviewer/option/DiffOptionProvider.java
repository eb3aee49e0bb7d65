/*
 * Connects the option framework to the diff panel: getComponent and getFormValidator both return
 * the same DiffOptionPanel, while the option model holds the values. updateOptionModel copies the
 * panel state into new DiffOption, TargetClassManagerEx and RelativePeriodComparator objects and
 * stores them in the model, and updateComponent goes the other way.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class DiffOptionProvider implements OptionProvider
{
    private DiffOptionModel diffOptionModel;

    private DiffOptionPanel diffOptionPanel;

    public DiffOptionProvider()
    {
        diffOptionModel = new DiffOptionModel();
        diffOptionPanel = new DiffOptionPanel();
    }

    public Component getComponent()
    {
        return diffOptionPanel;
    }

    public FormValidator getFormValidator()
    {
        return diffOptionPanel;
    }

    /**
     * New option objects are created on every call and filled from the panel before the model
     * receives them; if the period text is not an integer, the comparator keeps its constructor
     * defaults.
     */
    public void updateOptionModel()
    {
        DiffOption diffOption = new DiffOption();
        TargetClassManagerEx manager = new TargetClassManagerEx();
        RelativePeriodComparator relativePeriodComparator = new RelativePeriodComparator();

        diffOptionPanel.updateDiffOption(diffOption);
        diffOptionPanel.updateTargetClassManager(manager);
        diffOptionPanel.updateRelativePeriodComparator(relativePeriodComparator);

        diffOptionModel.setDiffOption(diffOption);
        diffOptionModel.setTargetClassManager(manager);
        diffOptionModel.setRelativePeriodComparator(relativePeriodComparator);
        diffOptionModel.setReportType(diffOptionPanel.getReportType());
        diffOptionModel.setProcInsAndExtTaxOnlyEnabled(diffOptionPanel.isProcInsAndExtTaxOnlyEnabled());
    }

    public OptionModel getOptionModel()
    {
        return diffOptionModel;
    }

    /**
     * The model fills new objects, which the panel then displays; the report type and the
     * base-taxonomy flag are passed directly as values.
     */
    public void updateComponent()
    {
        DiffOption diffOption = new DiffOption();
        TargetClassManagerEx manager = new TargetClassManagerEx();
        RelativePeriodComparator relativePeriodComparator = new RelativePeriodComparator();

        diffOptionModel.updateDiffOption(diffOption);
        diffOptionModel.updateTargetClassManager(manager);
        diffOptionModel.updateRelativePeriodComparator(relativePeriodComparator);

        diffOptionPanel.setDiffOption(diffOption);
        diffOptionPanel.setTargetClassManager(manager);
        diffOptionPanel.setRelativePeriodComparator(relativePeriodComparator);
        diffOptionPanel.setReportType(diffOptionModel.getReportType());
        diffOptionPanel.setProcInsAndExtTaxOnlyEnabled(diffOptionModel.isProcInsAndExtTaxOnlyEnabled());
    }

}
