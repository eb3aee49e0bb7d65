/*
 * Lets the user pick the base taxonomy (one industry shared by consolidated and non-consolidated
 * statements, or one for each) and extra vocabulary taxonomies, and tick which of six financial
 * statement kinds to report. A check box is enabled only when neither the report type
 * (setReportType) nor the chosen base taxonomies (baseTaxonomyChanged) rule it out. Interim and
 * quarter boxes are kept mutually exclusive. setInformationModel must run before enablement
 * updates take effect. The selection is read back as relation taxonomies, schema and linkbase
 * system IDs, or report IDs, and is written into the InformationModel by report ID.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetRelationTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetVocabularyTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BaseTaxonomySelectionPanel extends FormValidationPanel implements PageTitleProvider {
    /**
     * Index i names the report of checkBoxes[i], and updateInformationModel pairs them that way,
     * so both arrays must keep the same order.
     */
    private static final String[] reportIds = { "AnnualCon", "Annual", "InterimCon", "Interim", "QuarterCon", "Quarter" };

    private JPanel jpCategory = new JPanel();

    private JPanel categoryPanel;

    private JPanel consNonConsCategoryPanel;

    private JComboBox jcbCategory = null;

    private JComboBox jcbConsCategory;

    private JComboBox jcbNonConCategory;

    private EdinetTaxonomy taxonomyManager = null;

    private JList jlVocabulary;

    private JButton jbVocabularySetting;

    private VocabularyPanel vocabularyPanel;

    private JCheckBox categorySelectionModeCheckBox;

    private JCheckBox annualConsCheckBox;

    private JCheckBox annualNonConsCheckBox;

    private JCheckBox interimConsCheckBox;

    private JCheckBox interimNonConsCheckBox;

    private JCheckBox quarterConsCheckBox;

    private JCheckBox quarterNonConsCheckBox;

    /**
     * Every control that setEnabled switches on or off together.
     */
    private Component[] components;

    /**
     * Fixed order: annual, interim, quarter, each consolidated then non-consolidated; matches
     * reportIds index for index.
     */
    private JCheckBox[] checkBoxes;

    /**
     * Boxes whose relation taxonomy is missing from the selected base taxonomy; rebuilt on each
     * baseTaxonomyChanged.
     */
    private Set baseTaxonomyUnavailableCheckBoxes = new HashSet(6);

    /**
     * Boxes the current report type does not allow; rebuilt on each setReportType.
     */
    private Set reportTypeUnavailableCheckBoxes = new HashSet(6);

    /**
     * In shared-industry mode this and nonConsBaseTaxonomy hold the same object.
     */
    private EdinetBaseTaxonomy consBaseTaxonomy = null;

    private EdinetBaseTaxonomy nonConsBaseTaxonomy;

    /**
     * Null until setInformationModel, and checkBoxChanged does nothing while it is null.
     */
    private InformationModel informationModel;

    private boolean edinetFlag = true;

    /**
     * The taxonomy manager must hold at least one base taxonomy, because buildLayout reads index 0
     * straight away.
     */
    public BaseTaxonomySelectionPanel(EdinetTaxonomy taxonomyManager, boolean edinetFlag) {
        super();
        this.edinetFlag = edinetFlag;
        this.taxonomyManager = taxonomyManager;
        buildLayout();
    }

    private void buildLayout() {
        JPanel panel = null;
        setLayout(new BorderLayout());
        Box p1 = Box.createVerticalBox();
        add(p1, BorderLayout.NORTH);

        JPanel jpSelectionMode = new JPanel(new BorderLayout());
        categorySelectionModeCheckBox = new JCheckBox("連結、個別で同一の業種を指定する", true);
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p2.add(categorySelectionModeCheckBox);
        jpSelectionMode.add(p2, BorderLayout.NORTH);
        // Initial value only; baseTaxonomyChanged at the end of buildLayout replaces it with the
        // combo selections.
        consBaseTaxonomy = nonConsBaseTaxonomy = taxonomyManager.getBaseTaxonomy(0);
        jcbCategory = new JComboBox();
        jcbCategory.setRenderer(new BaseTaxonomyListCellRenderer());
        int size = taxonomyManager.getBaseTaxonomyCount();

        for (int i = 0; i < size; i++) {
            jcbCategory.addItem(taxonomyManager.getBaseTaxonomy(i));
        }
        categoryPanel = new JPanel(new BorderLayout());
        categoryPanel.add(jcbCategory);
        jpSelectionMode.add(categoryPanel, BorderLayout.CENTER);

        jpCategory.setLayout(new BorderLayout());
        jpCategory.setBorder(BorderFactory.createTitledBorder(
                Resource_Ja.industry));

        jpCategory.add(jpSelectionMode, BorderLayout.CENTER);
        p1.add(jpCategory);

        // 連結のための選択肢
        JLabel jlConsCategory = new JLabel("連結 : ");
        jcbConsCategory = new JComboBox();
        jcbConsCategory.setRenderer(new BaseTaxonomyListCellRenderer());
        size = taxonomyManager.getBaseTaxonomyCount();
        for (int i = 0; i < size; i++) {
            EdinetBaseTaxonomy baseTaxonomy = taxonomyManager.getBaseTaxonomy(
                    i);
            // The consolidated combo lists only bases with consolidated relation taxonomies, so
            // its indices need not match the manager's indices.
            if (baseTaxonomy.containsConsolidatedRelationTaxonomies()) {
                jcbConsCategory.addItem(baseTaxonomy);
            }
        }
        JPanel p6 = new JPanel(new BorderLayout());
        p6.add(jlConsCategory, BorderLayout.WEST);
        p6.add(jcbConsCategory, BorderLayout.CENTER);

        // 個別のための選択肢
        JLabel jlConConCategory = new JLabel("個別 : ");
        jcbNonConCategory = new JComboBox();
        jcbNonConCategory.setRenderer(new BaseTaxonomyListCellRenderer());
        size = taxonomyManager.getBaseTaxonomyCount();
        // The non-consolidated combo lists every base, in manager order, so its index i is the
        // manager's index i.
        for (int i = 0; i < size; i++) {
            jcbNonConCategory.addItem(taxonomyManager.getBaseTaxonomy(i));
        }
        JPanel p7 = new JPanel(new BorderLayout());
        p7.add(jlConConCategory, BorderLayout.WEST);
        p7.add(jcbNonConCategory, BorderLayout.CENTER);

        consNonConsCategoryPanel = new JPanel(new BorderLayout(0, 5));
        consNonConsCategoryPanel.add(p6, BorderLayout.NORTH);
        consNonConsCategoryPanel.add(p7, BorderLayout.CENTER);
        jpSelectionMode.add(consNonConsCategoryPanel, BorderLayout.SOUTH);
        // 業種指定モードの切替リスナー
        categorySelectionModeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                categorySelectionModeChanged();
            }
        });
        JPanel jpVocabulary = new JPanel(new BorderLayout());
        jlVocabulary = new JList(new DefaultListModel());

        jlVocabulary.setVisibleRowCount(3);
        jlVocabulary.setCellRenderer(new VocabularyListCellRenderer());
        // Selection colours equal the normal colours, so the list acts as a display; it is
        // refilled only from the settings dialog or setExistingInformation.
        jlVocabulary.setSelectionBackground(
                jlVocabulary.getBackground());
        jlVocabulary.setSelectionForeground(
                jlVocabulary.getForeground());

        jpVocabulary.add(new JScrollPane(jlVocabulary), BorderLayout.CENTER);
        JPanel p3 = new JPanel();
        jbVocabularySetting = new JButton(Resource_Ja.settings);
        jbVocabularySetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbVocabularySetting_actionPerformed(e);
            }
        });
        p3.add(jbVocabularySetting);
        jpVocabulary.add(p3, BorderLayout.EAST);
        jpCategory.add(jpVocabulary, BorderLayout.SOUTH);
        jpVocabulary.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createTitledBorder(
                        Resource_Ja.additionalVocabularyTaxonomy)));

        // One listener serves all three combos, because baseTaxonomyChanged itself decides from
        // the mode check box which combos to read.
        ActionListener baseTaxonomyListener = new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                baseTaxonomyChanged();
            }
        };

        // Listeners are added only after the combos are filled, so filling them does not reach
        // baseTaxonomyChanged, which loops over checkBoxes, assigned only further down.
        jcbCategory.addActionListener(baseTaxonomyListener);
        jcbConsCategory.addActionListener(baseTaxonomyListener);
        jcbNonConCategory.addActionListener(baseTaxonomyListener);

        // 報告する財務諸表の種別
        Box reportBox = Box.createVerticalBox();
        reportBox.setBorder(BorderFactory.createTitledBorder("報告する財務諸表の種別"));

        annualConsCheckBox = new JCheckBox("連結財務諸表");
        annualNonConsCheckBox = new JCheckBox("財務諸表");
        interimConsCheckBox = new JCheckBox("中間連結財務諸表");
        interimNonConsCheckBox = new JCheckBox("中間財務諸表");
        quarterConsCheckBox = new JCheckBox("四半期連結財務諸表");
        quarterNonConsCheckBox = new JCheckBox("四半期財務諸表");

        reportBox.add(wrapInFlowPanel(annualConsCheckBox));
        reportBox.add(wrapInFlowPanel(annualNonConsCheckBox));
        reportBox.add(wrapInFlowPanel(interimConsCheckBox));
        reportBox.add(wrapInFlowPanel(interimNonConsCheckBox));
        reportBox.add(wrapInFlowPanel(quarterConsCheckBox));
        reportBox.add(wrapInFlowPanel(quarterNonConsCheckBox));

        p1.add(reportBox);

        // Built once and reused by every settings dialog and by setExistingInformation.
        vocabularyPanel = new VocabularyPanel(taxonomyManager);
        components = new Component[] {
                categorySelectionModeCheckBox,
                jbVocabularySetting,
                jcbCategory,
                jcbConsCategory,
                jcbNonConCategory,
                jlVocabulary,
                annualConsCheckBox,
                annualNonConsCheckBox,
                interimConsCheckBox,
                interimNonConsCheckBox,
                quarterConsCheckBox,
                quarterNonConsCheckBox
        };
        checkBoxes = new JCheckBox[] {
                annualConsCheckBox,
                annualNonConsCheckBox,
                interimConsCheckBox,
                interimNonConsCheckBox,
                quarterConsCheckBox,
                quarterNonConsCheckBox
        };
        ActionListener checkBoxListener = new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxChanged();
            }
        };
        // Only the six check boxes are registered as form components for validation.
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            checkBoxes[i].addActionListener(checkBoxListener);
            addFormComponent(checkBoxes[i]);
        }
        // Shows the panel for the initial mode and computes the initial taxonomies;
        // baseTaxonomyChanged runs twice here, since categorySelectionModeChanged calls it too.
        // With no model yet, checkBoxChanged returns early, and validateForms reports the error
        // because no box is ticked.
        categorySelectionModeChanged();
        baseTaxonomyChanged();
    }

    private JPanel wrapInFlowPanel(Component component) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(component);
        return p;
    }

    /**
     * Reads the base taxonomies from the shared combo or the two separate ones. For each of types
     * 0, 1 and 2 (annual, interim, quarter) it asks the consolidated base for its consolidated
     * relation and the non-consolidated base for its non-consolidated one. Each missing relation
     * marks its box as unavailable. Example: if the consolidated base has no type 1 consolidated
     * relation, interimConsCheckBox is unticked, and checkBoxChanged then disables it.
     */
    void baseTaxonomyChanged() {
        if (categorySelectionModeCheckBox.isSelected()) {
            consBaseTaxonomy = nonConsBaseTaxonomy = (EdinetBaseTaxonomy) jcbCategory
                    .getSelectedItem();
        } else {

            // 連結
            consBaseTaxonomy = (EdinetBaseTaxonomy) jcbConsCategory
                    .getSelectedItem();
            // 個別
            nonConsBaseTaxonomy = (EdinetBaseTaxonomy) jcbNonConCategory
                    .getSelectedItem();
        }
        // A combo with no selection yields null, for example an empty consolidated combo. The
        // unavailable set then keeps its previous contents.
        if (consBaseTaxonomy == null || nonConsBaseTaxonomy == null) {
            return;
        }
        // Cleared first so the set reflects only the taxonomies just read.
        baseTaxonomyUnavailableCheckBoxes.clear();
        if (consBaseTaxonomy.getRelationTaxonomyByType(
                0, true) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(annualConsCheckBox);
        }
        if (nonConsBaseTaxonomy.getRelationTaxonomyByType(
                0, false) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(
                    annualNonConsCheckBox);
        }
        if (consBaseTaxonomy.getRelationTaxonomyByType(
                1, true) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(interimConsCheckBox);
        }
        if (nonConsBaseTaxonomy.getRelationTaxonomyByType(
                1, false) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(
                    interimNonConsCheckBox);
        }

        if (consBaseTaxonomy.getRelationTaxonomyByType(
                2, true) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(quarterConsCheckBox);
        }
        if (nonConsBaseTaxonomy.getRelationTaxonomyByType(
                2, false) == null) {
            baseTaxonomyUnavailableCheckBoxes.add(
                    quarterNonConsCheckBox);
        }
        // Unticks boxes that just became unavailable, so a disabled box never stays ticked.
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            if (checkBoxes[i].isSelected()
                    && baseTaxonomyUnavailableCheckBoxes.contains(
                            checkBoxes[i])) {
                checkBoxes[i].setSelected(false);
            }
        }
        // Reapplies enablement and the interim/quarter rule, then revalidates, since unticking may
        // leave no box ticked.
        checkBoxChanged();
        validateForms();
    }

    /**
     * Opens the vocabulary panel in an OK/Cancel dialog. The displayed list is rebuilt from the
     * panel's selection only when the dialog reports acceptance; otherwise the list stays as it
     * was.
     */
    protected void jbVocabularySetting_actionPerformed(ActionEvent e) {
        OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(this), Resource_Ja.additionalVocabularyTaxonomy,
                vocabularyPanel);
        dialog.setResizable(true);
        dialog.setSize(400, 400);
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        dialog.dispose();
        if (!dialog.isAccepted()) {
            return;
        }
        EdinetVocabularyTaxonomy[] vocabularyTaxonomies = vocabularyPanel.getSelectedVocabularyTaxonomies();
        DefaultListModel model = (DefaultListModel) jlVocabulary.getModel();
        model.removeAllElements();
        for (int i = 0, L = vocabularyTaxonomies.length; i < L; i++) {
            model.addElement(vocabularyTaxonomies[i]);
        }
    }

    /**
     * Only one of the two combo panels is visible at a time. Taxonomies are recomputed because the
     * mode decides which combos are read.
     */
    protected void categorySelectionModeChanged() {
        if (categorySelectionModeCheckBox.isSelected()) {
            categoryPanel.setVisible(true);
            consNonConsCategoryPanel.setVisible(false);
        } else {
            categoryPanel.setVisible(false);
            consNonConsCategoryPanel.setVisible(true);
        }

        baseTaxonomyChanged();
    }

    /**
     * A box is enabled only when neither unavailable set holds it. After that, interim and quarter
     * are made mutually exclusive.
     */
    protected void checkBoxChanged() {
        if (informationModel == null || informationModel.getProperties() == null) {
            return;
        }
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            checkBoxes[i].setEnabled(isCheckBoxAvailable(checkBoxes[i]));
        }

        // Interim is tested first, so when both kinds are ticked the quarter boxes are cleared and
        // disabled. Example: interim consolidated plus quarter consolidated leaves only interim.
        if (interimConsCheckBox.isSelected() || interimNonConsCheckBox.isSelected()) {
            quarterConsCheckBox.setEnabled(false);
            quarterNonConsCheckBox.setEnabled(false);
            quarterConsCheckBox.setSelected(false);
            quarterNonConsCheckBox.setSelected(false);
        } else if (quarterConsCheckBox.isSelected() || quarterNonConsCheckBox.isSelected()) {
            // 四半期が選択されている場合は中間をクリアする

            interimConsCheckBox.setEnabled(false);
            interimNonConsCheckBox.setEnabled(false);
            interimConsCheckBox.setSelected(false);
            interimNonConsCheckBox.setSelected(false);
        }
    }

    /**
     * Unticks all boxes and marks them unavailable, then reopens some by report type. Type 0 opens
     * annual, type 1 interim, and type 2 quarter, or interim for a specific company. Type 3 opens
     * all six and ticks annual. Any other value leaves all six closed and unticked.
     * baseTaxonomyChanged then drops what the base taxonomies cannot support and reapplies
     * enablement.
     */
    public void setReportType(int reportType, boolean reportSpecificCompany) {

        reportTypeUnavailableCheckBoxes.clear();
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            checkBoxes[i].setSelected(false);
            reportTypeUnavailableCheckBoxes.add(
                    checkBoxes[i]);
        }
        switch (reportType) {

            case 0:
                reportTypeUnavailableCheckBoxes.remove(annualConsCheckBox);
                reportTypeUnavailableCheckBoxes.remove(
                        annualNonConsCheckBox);
                annualConsCheckBox.setSelected(true);
                annualNonConsCheckBox.setSelected(true);
                break;
            case 1:
                reportTypeUnavailableCheckBoxes.remove(
                        interimConsCheckBox);
                reportTypeUnavailableCheckBoxes.remove(
                        interimNonConsCheckBox);
                interimConsCheckBox.setSelected(true);
                interimNonConsCheckBox.setSelected(true);
                break;

            case 2:
                // For a specific company, interim is used instead of quarter.
                if (reportSpecificCompany == true) {
                    reportTypeUnavailableCheckBoxes.remove(
                            interimConsCheckBox);
                    reportTypeUnavailableCheckBoxes.remove(
                            interimNonConsCheckBox);
                    interimConsCheckBox.setSelected(true);
                    interimNonConsCheckBox.setSelected(true);
                } else {
                    reportTypeUnavailableCheckBoxes.remove(
                            quarterConsCheckBox);
                    reportTypeUnavailableCheckBoxes.remove(
                            quarterNonConsCheckBox);
                    quarterConsCheckBox.setSelected(true);
                    // Only the consolidated quarter box starts ticked; the non-consolidated one
                    // stays available but unticked.
                    quarterNonConsCheckBox.setSelected(false);
                }
                break;
            // Last case, so no break is needed.
            case 3:
                // 全ての種別を選択可能にし、年度の財務諸表をチェックする
                reportTypeUnavailableCheckBoxes.clear();
                annualConsCheckBox.setSelected(true);
                annualNonConsCheckBox.setSelected(true);

        }
        baseTaxonomyChanged();
    }

    /**
     * Both sets are consulted, so either the report type or the base taxonomy alone can disable a
     * box.
     */
    private boolean isCheckBoxAvailable(JCheckBox checkBox) {
        return !reportTypeUnavailableCheckBoxes.contains(
                checkBox)
                && !baseTaxonomyUnavailableCheckBoxes.contains(checkBox);
    }

    /**
     * The model's properties must be non-null, since they are read directly. The field is set
     * first so that the checkBoxChanged reached inside setReportType already sees a model.
     */
    public void setInformationModel(InformationModel informationModel, boolean setReportSelection) {

        this.informationModel = informationModel;

        setReportType(informationModel.getProperties().getReportType(), informationModel.isSpecificCompany());
        if (setReportSelection) {
            // Report i is applied to checkBoxes[i], so the model's report order must match
            // checkBoxes. These flags override the ticks that setReportType just made.
            for (int i = 0, L = informationModel.getFinancialStatementReportCount(); i < L; i++) {
                FinancialStatementReport report = informationModel.getFinancialStatementReport(i);
                checkBoxes[i].setSelected(report.isReportFlag());
            }

        }
        // Runs again because the ticks copied from the reports may break the interim/quarter rule.
        checkBoxChanged();
    }

    /**
     * Writes each box's tick to the report found by reportIds[i]. It needs a model whose every ID
     * resolves to a report.
     */
    public void updateInformationModel() {
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            JCheckBox cb = checkBoxes[i];
            String id = reportIds[i];
            informationModel.getFinancialStatementReportById(id).setReportFlag(
                    cb.isSelected());
        }
    }

    public InformationModel getInformationModel() {
        return informationModel;
    }

    /**
     * Collects, in checkBoxes order, the relation taxonomy of each ticked box: consolidated ones
     * from consBaseTaxonomy, the others from nonConsBaseTaxonomy. Relations that are absent are
     * skipped. It returns null if either base is null. Example: annual consolidated and
     * non-consolidated ticked with shared base B gives [B(0,true), B(0,false)].
     */
    public EdinetRelationTaxonomy[] getSelectedRelationTaxonomies() {
        if (consBaseTaxonomy == null || nonConsBaseTaxonomy == null) {
            return null;
        }

        // 3 is only an initial capacity; up to six relations can be added.
        List relationList = new ArrayList(3);

        int type = 0;
        if (annualConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = consBaseTaxonomy.getRelationTaxonomyByType(type, true);

            if (rel != null) {
                relationList.add(rel);
            }
        }
        if (annualNonConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = nonConsBaseTaxonomy.getRelationTaxonomyByType(
                    type, false);
            if (rel != null) {
                relationList.add(rel);
            }
        }
        type = 1;
        if (interimConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = consBaseTaxonomy.getRelationTaxonomyByType(type, true);
            if (rel != null) {
                relationList.add(rel);
            }
        }
        if (interimNonConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = nonConsBaseTaxonomy.getRelationTaxonomyByType(
                    type, false);
            if (rel != null) {
                relationList.add(rel);
            }
        }
        type = 2;
        if (quarterConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = consBaseTaxonomy.getRelationTaxonomyByType(type, true);
            if (rel != null) {
                relationList.add(rel);
            }
        }
        if (quarterNonConsCheckBox.isSelected()) {
            EdinetRelationTaxonomy rel = nonConsBaseTaxonomy.getRelationTaxonomyByType(
                    type, false);
            if (rel != null) {
                relationList.add(rel);
            }
        }
        return (EdinetRelationTaxonomy[]) relationList.toArray(
                new EdinetRelationTaxonomy[relationList.size()]);
    }

    /**
     * The schema files of the selected relations come first, followed by the vocabulary panel's
     * schema IDs. The null check also ensures getSelectedRelationTaxonomies returns an array.
     */
    public String[] getSelectedSchemaSystemIDs() {
        if (consBaseTaxonomy == null || nonConsBaseTaxonomy == null) {
            return null;
        }
        ArrayList schemaList = new ArrayList();
        EdinetRelationTaxonomy[] relations = getSelectedRelationTaxonomies();
        for (int i = 0; i < relations.length; i++) {
            schemaList.add(relations[i].getSchemaFile());
        }

        String[] vocabularies = vocabularyPanel.getSelectedSchemaSystemIDs();

        for (int i = 0; i < vocabularies.length; i++) {
            schemaList.add(vocabularies[i]);
        }
        return (String[]) schemaList.toArray(
                new String[schemaList.size()]);
    }

    /**
     * Holds at most two entries: the consolidated base's definition link file if any consolidated
     * box is ticked, then the non-consolidated base's file. In shared mode both come from one
     * object, so annual consolidated plus interim non-consolidated yields the same file twice.
     */
    public String[] getSelectedLinkbaseSystemIDs() {
        if (consBaseTaxonomy == null || nonConsBaseTaxonomy == null) {
            return null;
        }
        ArrayList linkbaseList = new ArrayList();
        if (annualConsCheckBox.isSelected()
                || interimConsCheckBox.isSelected()
                || quarterConsCheckBox.isSelected()) {
            linkbaseList.add(consBaseTaxonomy.getDefinitionLinkFile());
        }
        if (annualNonConsCheckBox.isSelected()
                || interimNonConsCheckBox.isSelected()
                || quarterNonConsCheckBox.isSelected()) {
            linkbaseList.add(nonConsBaseTaxonomy.getDefinitionLinkFile());
        }
        return (String[]) linkbaseList.toArray(
                new String[linkbaseList.size()]);
    }

    /**
     * Sets each listed control directly. With true, all six boxes become enabled whatever the
     * unavailable sets say, until checkBoxChanged runs again.
     */
    public void setEnabled(boolean flag) {
        for (int i = 0, L = components.length; i < L; i++) {
            components[i].setEnabled(flag);
        }
    }

    /**
     * Valid as soon as one box is ticked. Otherwise it sends a validation event with code 0 and a
     * message asking the user to choose statements.
     */
    public void validateForms() {
        boolean selected = false;
        for (int i = 0, L = checkBoxes.length; i < L; i++) {
            if (checkBoxes[i].isSelected()) {
                notifyValid();
                selected = true;
                break;
            }
        }

        if (!selected) {
            notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    "作成する財務諸表を選択してください"));
        }
    }

    public String getPageTitle() {
        return Resource_Ja.baseTaxonomySelection;
    }

    /**
     * Shows the taxonomy's name; each item is cast, so only EdinetBaseTaxonomy values may be
     * added.
     */
    private static class BaseTaxonomyListCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setText(((EdinetBaseTaxonomy) value).getName());
            return this;
        }
    }

    /**
     * Shows each vocabulary taxonomy's name; the list holds only EdinetVocabularyTaxonomy values.
     */
    private static class VocabularyListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            setText(((EdinetVocabularyTaxonomy) value).getName());

            return this;
        }
    }

    /**
     * Restores a previous selection. A base taxonomy matches when its definition link path
     * contains the first getCategoryURILength characters of the stored category. Vocabulary
     * taxonomies are restored next. Report ticks are restored only when the report type is
     * unchanged.
     */
    public void setExistingInformation(ExistingInformationModel model, DocumentInformationPanel documentPanel) {

        int length = model.getCategoryURILength();

        if (model.isCategoryFlag()) {
            String category = model.getCategory();

            categorySelectionModeCheckBox.setSelected(true);

            for (int i = 0; i < taxonomyManager.getBaseTaxonomyCount(); i++) {
                // 定義リンクファイルのパスに業種が含まれるかを調べる
                EdinetBaseTaxonomy base = taxonomyManager.getBaseTaxonomy(i);
                String definitionURL = base.getDefinitionLinkFile();

                // The stored category must be at least length characters long, or substring
                // throws.
                int index = definitionURL.indexOf(category.substring(0, length));

                if (index != -1) {
                    jcbCategory.setSelectedIndex(i);
                    // Shared mode takes the first matching base in manager order.
                    break;
                }

            }
            // Called explicitly because setSelected on the check box fires no ActionEvent, so the
            // mode listener would not switch the panels.
            categorySelectionModeChanged();
        } else {
            // 連結と個別の業種を取得する
            String consCategory = model.getConsCategory();

            String nonConCategory = model.getNonConsCategory();

            categorySelectionModeCheckBox.setSelected(false);

            // No break in this loop, so a later matching base replaces an earlier match in each
            // combo.
            for (int i = 0; i < taxonomyManager.getBaseTaxonomyCount(); i++) {
                // 連結
                // 定義リンクファイルのパスに業種が含まれるかを調べる
                EdinetBaseTaxonomy base = taxonomyManager.getBaseTaxonomy(i);
                String definitionURL = base.getDefinitionLinkFile();
                int index = definitionURL.indexOf(consCategory.substring(0, length));
                if (index != -1) {
                    // 連結の一覧は絞り込まれているため、位置ではなく要素で選択する
                    jcbConsCategory.setSelectedItem(base);
                }

                // 個別
                definitionURL = base.getDefinitionLinkFile();
                index = definitionURL.indexOf(nonConCategory.substring(0, length));
                if (index != -1) {
                    // Index i is valid here because this combo lists every base in manager order.
                    jcbNonConCategory.setSelectedIndex(i);
                }
            }
            categorySelectionModeChanged();
        }

        // 語彙パネルに既存情報を反映する
        vocabularyPanel.setExistingInformation(model);

        // 選択されたリストを取得する
        EdinetVocabularyTaxonomy[] selectedVocabularyTaxonomies = vocabularyPanel.getSelectedVocabularyTaxonomies();

        // 語彙リストを更新する
        DefaultListModel modelDL = (DefaultListModel) jlVocabulary.getModel();
        modelDL.removeAllElements();

        for (int i = 0; i < selectedVocabularyTaxonomies.length; i++) {
            modelDL.addElement(selectedVocabularyTaxonomies[i]);
        }

        // 既存情報モデル選択による選択の更新

        // 既存情報の財務諸表リストを取得する
        FinancialStatementReport[] reports = model.getInformationModel().financialStatementReport;

        // 決算種類が同じ場合のみ
        if (model.isSameReportType()) {
            // 一旦チェックを外す
            annualConsCheckBox.setSelected(false);
            annualNonConsCheckBox.setSelected(false);
            interimConsCheckBox.setSelected(false);
            interimNonConsCheckBox.setSelected(false);
            quarterConsCheckBox.setSelected(false);
            quarterNonConsCheckBox.setSelected(false);

            // A new specific company forces the interim pair on.
            if (model.isNewSpecificCompanyFlag()) {
                interimConsCheckBox.setSelected(true);
                interimNonConsCheckBox.setSelected(true);
                interimConsCheckBox.setEnabled(true);
                interimNonConsCheckBox.setEnabled(true);
            } else if (model.isSpecificCompanyFlag() && model.getNewReportType() == 2) {
                quarterConsCheckBox.setSelected(true);
                quarterNonConsCheckBox.setSelected(false);
                quarterConsCheckBox.setEnabled(true);
                quarterNonConsCheckBox.setEnabled(true);
            } else {
                // 既存の選択を反映する
                for (int i = 0; i < reports.length; i++) {
                    if (reports[i].isReportFlag()) {
                        if ("AnnualCon".equals(reports[i].getReportID())) {
                            annualConsCheckBox.setSelected(true);
                        } else if ("Annual".equals(reports[i].getReportID())) {
                            annualNonConsCheckBox.setSelected(true);
                        } else if ("InterimCon".equals(reports[i].getReportID())) {
                            interimConsCheckBox.setSelected(true);
                        } else if ("Interim".equals(reports[i].getReportID())) {
                            interimNonConsCheckBox.setSelected(true);
                        } else if ("QuarterCon".equals(reports[i].getReportID())) {
                            quarterConsCheckBox.setSelected(true);
                        } else if ("Quarter".equals(reports[i].getReportID())) {
                            quarterNonConsCheckBox.setSelected(true);
                        }

                    }
                }
            }
        }
        // Reapplies the unavailable sets, which can undo the setEnabled(true) calls above, and
        // enforces the interim/quarter rule.
        checkBoxChanged();

    }

    /**
     * Returns IDs in checkBoxes order, with the same strings as reportIds.
     */
    public ArrayList getSelectedReportList() {
        ArrayList reportList = new ArrayList();

        if (this.annualConsCheckBox.isSelected()) {
            reportList.add("AnnualCon");
        }

        if (this.annualNonConsCheckBox.isSelected()) {
            reportList.add("Annual");
        }

        if (this.interimConsCheckBox.isSelected()) {
            reportList.add("InterimCon");
        }

        if (this.interimNonConsCheckBox.isSelected()) {
            reportList.add("Interim");
        }

        if (this.quarterConsCheckBox.isSelected()) {
            reportList.add("QuarterCon");
        }

        if (this.quarterNonConsCheckBox.isSelected()) {
            reportList.add("Quarter");
        }

        return reportList;
    }

    public JComboBox getJcbCategory() {
        return jcbCategory;
    }

    /**
     * Replaces only the field; the combo placed in the layout keeps its listener.
     * baseTaxonomyChanged and setExistingInformation then read the new combo.
     */
    public void setJcbCategory(JComboBox jcbCategory) {
        this.jcbCategory = jcbCategory;
    }

    public JComboBox getJcbConsCategory() {
        return jcbConsCategory;
    }

    /**
     * Replaces only the field; the combo placed in the layout keeps its listener, while
     * baseTaxonomyChanged and setExistingInformation read the new one.
     */
    public void setJcbConsCategory(JComboBox jcbConsCategory) {
        this.jcbConsCategory = jcbConsCategory;
    }

    public JComboBox getJcbNonConCategory() {
        return jcbNonConCategory;
    }

    /**
     * Replaces only the field; the combo placed in the layout keeps its listener, while the code
     * reads the new one.
     */
    public void setJcbNonConCategory(JComboBox jcbNonConCategory) {
        this.jcbNonConCategory = jcbNonConCategory;
    }

    public JCheckBox getCategorySelectionModeCheckBox() {
        return categorySelectionModeCheckBox;
    }

    /**
     * True when any consolidated box (annual, interim or quarter) is ticked.
     */
    public boolean isConsolidated() {
        if (annualConsCheckBox.isSelected() || interimConsCheckBox.isSelected() || quarterConsCheckBox.isSelected()) {
            return true;
        } else {
            return false;
        }
    }
}
