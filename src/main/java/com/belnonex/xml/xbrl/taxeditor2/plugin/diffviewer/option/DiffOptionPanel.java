/*
 * Builds the diff-viewer option form and moves its state into and out of DiffOption,
 * RelativePeriodComparator, TargetClassManagerEx and a report-type code. The constructor creates
 * one checkbox per visible option name, puts it in the panel for its category and stores it in a
 * map under its raw name. updateDiffOption and setDiffOption then walk the same names and call
 * DiffOption accessors by reflection. The period month and day text fields feed the comparator and
 * are checked by validateForms, which reruns when either tab is shown. Detailed options and the
 * report type are handed to child panels.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DiffOptionPanel extends FormValidationPanel implements DiffReporterConstants
{
    /**
     * Set at construction; it selects which public options DiffViewerUtils returns and whether the
     * period panel is added at all.
     */
    protected final boolean m_consortium;

    /**
     * Maps each raw option name to its checkbox and is filled once in the constructor; the
     * reflective accessor names and the "UsePeriod" lookup are both derived from these keys.
     */
    private Map             m_rawPropToCBoxMap = new HashMap();

    /**
     * Inverted flag: when selected, isProcInsAndExtTaxOnlyEnabled reports false. The default state
     * is selected.
     */
    private JCheckBox m_procBaseTaxCBox;
    private JTextField m_durMonthTf = new JTextField(3);
    private JTextField m_ranDayTf = new JTextField(3);
    private JCheckBox  m_sameDateAsEqCb = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodSameDateAsEquivalent"));

    private DiffDetailedOptionPanel m_detOptPanel;

    private ReportTypePanel m_reportTypeCbPanel;

    /**
     * Runs before any instance field initializer, so the message key for the same-date checkbox
     * label can already be resolved; the diff-viewer bundle is looked up through the class loader
     * of XBRLDiffViewerPlugin.
     */
    static
    {
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
                XBRLDiffViewerPlugin.class.getClassLoader());
    }

    public DiffOptionPanel()
    {
        this(CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
    }

    public DiffOptionPanel(boolean consortium)
    {
        m_consortium = consortium;

        setLayout(new BorderLayout());
        Box box = Box.createVerticalBox();

        JPanel basePanel = new JPanel(new BorderLayout());

        basePanel.setBorder(BorderFactory.createTitledBorder
                (MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName")));

        Box categoryPanels = Box.createVerticalBox();
        Map categoryToPanelMap = new HashMap();

        // Category panels are created before any option so each option can find its panel by
        // category key; GridLayout(0, 2) lays checkboxes in two columns with as many rows as
        // needed.
        String[] categories = getOptionCategories();
        for (int i = 0; i < categories.length; i++) {

            String category = categories[i];

            JPanel categoryPanel = new JPanel(new GridLayout(0, 2));
            categoryPanel.setBorder(BorderFactory.createTitledBorder(
                    MessageCreator.createMessage(category)));

            categoryPanels.add(categoryPanel);

            categoryToPanelMap.put(category, categoryPanel);
        }

        m_procBaseTaxCBox = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procBaseTax"));
        m_procBaseTaxCBox.setToolTipText(MessageCreator.createMessage
                                     ("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.procBaseTaxDesc"));

        // The checkbox is only placed when the overridable isExtTaxOnlyOptionVisible returns true,
        // but it is created regardless, so the accessors below always have it.
        if (isExtTaxOnlyOptionVisible()) {

            JPanel taxonomyPanel = (JPanel) categoryToPanelMap.get
                ("com.belnonex.xml.xbrl.diff.option.category.taxonomy");

            taxonomyPanel.add(wrapInFlowPanel(m_procBaseTaxCBox));
        }

        String[] optNames = getVisibleOptions();

        for (int i = 0; i < optNames.length; i++) {
            final String optionName = optNames[i];
            // The label key is the option prefix plus the raw name, so "UsePeriod" gives
            // "com.belnonex.xml.xbrl.diff.option.UsePeriod", and the tooltip key adds "Desc"; a
            // failed tooltip lookup is ignored and leaves the box without a tooltip.
            final JCheckBox ckBox = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.option." + optionName));
            try {
                ckBox.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.option." + optionName + "Desc"));
            }
            catch (Exception e) {
            }
            JPanel categoryPanel = (JPanel) categoryToPanelMap.get
                (getOptionCategory(optionName));

            categoryPanel.add(wrapInFlowPanel(ckBox));

            m_rawPropToCBoxMap.put(optionName, ckBox);

            // Toggling any option recomputes whether the period fields are enabled; the listener
            // fires only on user clicks, not on setSelected.
            ckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    onOptionToggled(optionName, ckBox);
                }
            });
        }

        // Categories that received no checkbox are hidden so no empty titled border shows.
        for (Iterator it = categoryToPanelMap.values().iterator(); it.hasNext();) {

            JPanel categoryPanel = (JPanel) it.next();

            if (categoryPanel.getComponentCount() == 0) {

                categoryPanel.setVisible(false);

            } else {

                SwingUtils.relocateGridLayoutComponents(categoryPanel);
            }
        }

        JButton resetBtn = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));

        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                resetToDefault();
            }
        });

        JLabel durMonLabel = new JLabel(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDurationMonth"));
        JLabel ranDayLabel = new JLabel(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodRangeDay"));

        durMonLabel.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDurationMonthDesc"));
        ranDayLabel.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodRangeDayDesc"));
        JPanel alongPeriodPanel = new JPanel(new BorderLayout());
        JPanel alongButtonsPanel = new JPanel();
        alongButtonsPanel.add(new JLabel());
        alongButtonsPanel.add(durMonLabel);
        alongButtonsPanel.add(m_durMonthTf);
        alongButtonsPanel.add(ranDayLabel);
        alongButtonsPanel.add(m_ranDayTf);

        JPanel alongSameDatePanel = new JPanel();
        alongSameDatePanel.add(m_sameDateAsEqCb);

        JPanel alongHeaderPanel = new JPanel();
        alongHeaderPanel.add(new JLabel(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriodDesc")));
        alongPeriodPanel.add(alongButtonsPanel, BorderLayout.NORTH);
        // The same-date checkbox is only shown when internal functions are enabled, but its value
        // is still read and written by the comparator methods.
        if (CommonConstants.INTERNAL_FUNCTION_ENABLED) {
            alongPeriodPanel.add(alongSameDatePanel, BorderLayout.CENTER);
        }

        // Placeholder text; resetToDefault below overwrites it from a default
        // RelativePeriodComparator.
        m_durMonthTf.setText("0");
        m_ranDayTf.setText("0");

        alongPeriodPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffPeriod")));

        JPanel resetPanel = new JPanel();
        resetPanel.add(resetBtn);

        basePanel.add(categoryPanels, BorderLayout.NORTH);
        // Without the consortium flag the period panel is never shown, but its fields still take
        // part in validation and in the comparator methods.
        if (m_consortium) {
            basePanel.add(alongPeriodPanel, BorderLayout.CENTER);
        }
        basePanel.add(resetPanel, BorderLayout.SOUTH);

        m_detOptPanel = new DiffDetailedOptionPanel();
        m_detOptPanel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName")));

        m_reportTypeCbPanel = new ReportTypePanel();

        box.add(basePanel);
        box.add(m_reportTypeCbPanel);

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.basic"), box);
        tabbedPane.addTab(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.detailed"), m_detOptPanel);

        add(tabbedPane, BorderLayout.NORTH);

        // Must run after every checkbox and text field exists, because it writes all of them.
        resetToDefault();

        addFormComponent(alongPeriodPanel);

        // Re-validate whenever either tab becomes visible
        ComponentAdapter tabVis = new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                validateForms();
            }
        };
        box.addComponentListener(tabVis);
        m_detOptPanel.addComponentListener(tabVis);
    }

    /**
     * Both arguments are unused; every toggle leads to the same re-check.
     */
    private void onOptionToggled(String optName, JCheckBox cbox) {

        updatePeriodFieldsEnabled();
    }

    /**
     * The month, day and same-date controls follow the "UsePeriod" checkbox; when that option is
     * not among the visible ones, the controls keep whatever enabled state they already have.
     */
    private void updatePeriodFieldsEnabled() {

        JCheckBox cbox = (JCheckBox) m_rawPropToCBoxMap.get("UsePeriod");

        if (cbox != null) {
            boolean flg = cbox.isSelected();
            m_durMonthTf.setEnabled(flg);
            m_ranDayTf.setEnabled(flg);
            m_sameDateAsEqCb.setEnabled(flg);
        }
    }

    private static Component wrapInFlowPanel(Component c)
    {
        JPanel fp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fp.add(c);
        return fp;
    }

    // Each option name maps to set<Name>Enabled / is<Name>Enabled on DiffOption
    public void updateDiffOption(DiffOption diffOption)
    {
        Class cls = diffOption.getClass();

        String[] optNames = getVisibleOptions();

        for (int i = 0; i < optNames.length; i++) {

            String optionName = optNames[i];

            JCheckBox cb = (JCheckBox) m_rawPropToCBoxMap.get(optionName);

            try {

                boolean enb = cb.isSelected();

                // Looks up set<Name>Enabled(boolean) from the raw option name, so "UsePeriod"
                // calls setUsePeriodEnabled; a missing method or failed invoke is printed and the
                // loop goes on to the next option.
                Method mtd = cls.getMethod("set" + optionName + "Enabled",
                                           new Class[] { Boolean.TYPE });

                mtd.invoke(diffOption, new Object[] { Boolean.valueOf(enb) });

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    public void setDiffOption(DiffOption diffOption)
    {
        Class cls = diffOption.getClass();

        String[] optNames = getVisibleOptions();

        for (int i = 0; i < optNames.length; i++) {

            String optionName = optNames[i];

            JCheckBox cb = (JCheckBox) m_rawPropToCBoxMap.get(optionName);

            try {

                // Reads is<Name>Enabled() and unboxes its Boolean result; any lookup, invoke or
                // cast failure is printed and leaves that checkbox as it was.
                Method mtd = cls.getMethod("is" + optionName + "Enabled",
                                           new Class[0]);

                boolean enb = ((Boolean) mtd.invoke(diffOption, new Object[0])).booleanValue();

                cb.setSelected(enb);

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        // Needed because setSelected above fires no action event, so without this call the period
        // fields would not follow the loaded "UsePeriod" value.
        updatePeriodFieldsEnabled();
    }

    public void updateTargetClassManager(TargetClassManagerEx manager)
    {
        m_detOptPanel.updateTargetClassManager(manager);
    }

    public void setTargetClassManager(TargetClassManagerEx manager)
    {
        m_detOptPanel.setTargetClassManager(manager);
    }

    /**
     * Both fields are parsed before the comparator is touched, so text that is not an integer
     * leaves the comparator entirely unchanged; negative numbers pass here and are caught only by
     * validateForms. For example, "3" and "10" build the duration from 3 and the range from 10.
     */
    public void updateRelativePeriodComparator(RelativePeriodComparator comparator) {
        try {
            int m = Integer.parseInt(m_durMonthTf.getText().trim());
            int d = Integer.parseInt(m_ranDayTf.getText().trim());
            RelativePeriodComparator.Duration dur = new RelativePeriodComparator.Duration(1, 0, m, 0, 0, 0, 0);
            RelativePeriodComparator.Duration ran = new RelativePeriodComparator.Duration(1, 0, 0, d ,0 ,0 ,0);
            comparator.setDuration(dur);
            comparator.setRange(ran);
            comparator.setSameDateAsEquivalent(m_sameDateAsEqCb.isSelected());
        }
        catch (NumberFormatException e) {}
    }

    /**
     * Inverse of updateRelativePeriodComparator: shows the duration's month count, the range's day
     * count and the same-date flag.
     */
    public void setRelativePeriodComparator(RelativePeriodComparator comparator) {
        RelativePeriodComparator.Duration dur = comparator.getDuration();
        RelativePeriodComparator.Duration ran = comparator.getRange();
        m_durMonthTf.setText(String.valueOf(dur.getMonth()));
        m_ranDayTf.setText(String.valueOf(ran.getDay()));
        m_sameDateAsEqCb.setSelected(comparator.isSameDateAsEquivalent());
    }

    /**
     * The buttons are tested in a fixed order and the first selected one wins: instance gives 0,
     * XMLSS 2, XLSX 4 and versioning report 3; when none of these is selected the result is 1.
     */
    public short getReportType()
    {
        if (m_reportTypeCbPanel.getInstanceButton().isSelected()) {
            return 0;
        } else if (m_reportTypeCbPanel.getXMLSSButton().isSelected()) {
            return 2;
        } else if (m_reportTypeCbPanel.getXLSXButton().isSelected()) {
            return 4;
        } else if (m_reportTypeCbPanel.getVersioningReportButton().isSelected()) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Any code other than 0, 2, 3 or 4 selects the HTML button, matching the fallback value 1 in
     * getReportType.
     */
    public void setReportType(short reportType)
    {
        if (reportType == 0) {
            m_reportTypeCbPanel.getInstanceButton().setSelected(true);
        } else if (reportType == 2) {
            m_reportTypeCbPanel.getXMLSSButton().setSelected(true);
        } else if (reportType == 4) {
            m_reportTypeCbPanel.getXLSXButton().setSelected(true);
        }else if (reportType == 3) { 
            m_reportTypeCbPanel.getVersioningReportButton().setSelected(true);
        } else {
            m_reportTypeCbPanel.getHTMLButton().setSelected(true);
        }
    }

    /**
     * Returns the negation of the checkbox, so the default selected state reports false.
     */
    public boolean isProcInsAndExtTaxOnlyEnabled()
    {
        return !m_procBaseTaxCBox.isSelected();
    }

    public void setProcInsAndExtTaxOnlyEnabled(boolean enable)
    {
        m_procBaseTaxCBox.setSelected(!enable);
    }

    public boolean isReportTypeVisible()
    {
        return m_reportTypeCbPanel.isVisible();
    }

    public void setReportTypeVisible(boolean visible)
    {
        m_reportTypeCbPanel.setVisible(visible);
    }

    public void setUseRegexp(boolean enable)
    {
        m_detOptPanel.setUseRegexp(enable);
    }

    /**
     * Loads a fresh DiffOption and RelativePeriodComparator into the form; through setDiffOption,
     * the period fields end up enabled or disabled to match the default "UsePeriod" value.
     */
    protected void resetToDefault()
    {
        DiffOption diffOpt = new DiffOption();
        setDiffOption(diffOpt);
        m_procBaseTaxCBox.setSelected(true);
        RelativePeriodComparator relativePeriodComparator = new RelativePeriodComparator();
        setRelativePeriodComparator(relativePeriodComparator);
    }

    /**
     * Overridable hooks that decide which options, categories and category assignments the
     * constructor uses; because the constructor calls them, an override runs before its subclass's
     * own fields are initialized.
     */
    protected String[] getVisibleOptions()
    {
        return DiffViewerUtils.getPublicOptions(m_consortium);
    }

    protected String[] getOptionCategories()
    {
        return DiffViewerUtils.getOptionCategories();
    }

    protected String getOptionCategory(String optionName)
    {
        return DiffViewerUtils.getOptionCategory(optionName);
    }

    /**
     * Overridable switch for placing the base-taxonomy checkbox in the taxonomy category.
     */
    protected boolean isExtTaxOnlyOptionVisible()
    {
        return true;
    }

    /**
     * Checks months first and stops at the first failing field, so only one error is reported at a
     * time; text that does not parse, or that is negative, is invalid. For example, a month of
     * "-1" is reported against the month field even if the day is also bad, while "0" and "0"
     * reach notifyValid.
     */
    public void validateForms() {

        boolean months = true;
        try {
            months = Integer.parseInt(m_durMonthTf.getText().trim()) >= 0;
        }
        catch (NumberFormatException e) {
            months = false;
        }
        if (!months) {
            notifyValidationResult(new FormValidationEvent(
                    this, 0,
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.diffPeriod.invalidValue"), m_durMonthTf));
            return;
        }

        boolean days = true;
        try {
            days = Integer.parseInt(m_ranDayTf.getText().trim()) >= 0;
        }
        catch (NumberFormatException e) {
            days = false;
        }
        if (!days) {
            notifyValidationResult(new FormValidationEvent(
                    this, 0,
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.diffPeriod.invalidValue"), m_ranDayTf));
            return;
        }

        // Reached only when both fields parse to non-negative integers.
        notifyValid();
    }
}
