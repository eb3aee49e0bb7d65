/*
 * Edits a formula's unit aspect through four controls: an output-mode combo (append or replace), a
 * source-variable combo, and two measure lists, one for multiplying and one for dividing.
 * `initialize` must run first. It stores the aspect, copies its values into the controls and
 * validates. `updateAspect` writes the control values back into that aspect, and `validateForms`
 * reports an error when replace mode has no multiply measures. `variableNameChanged` carries a
 * variable rename into the source combo and into every measure of the stored aspect, including the
 * variable names inside measure expressions.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaMeasureAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaUnitAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormulaUnitAspectPanel extends FormulaAspectPanelBase {

    /**
     * Each list holds measure aspects for one side of the unit, and any change in either list
     * re-runs validation through the shared listener set in the constructor.
     */
    private FormulaMeasureAspectListViewPanel multiplyPanel;
    private FormulaMeasureAspectListViewPanel dividePanel;
    private JComboBox augmentComboBox;
    private FormulaSourceComboBox sourceComboBox;
    /**
     * Kept from `initialize` so `variableNameChangedSub` can rewrite measure expressions against
     * the formula's document.
     */
    private XBRLDocument xbrlDoc;

    /**
     * The combo items are these message keys, not display text, and the renderer turns them into
     * labels; index 0 is read as append by `updateAspect` and `validateForms`, so the order of the
     * two keys matters.
     */
    private static final String[] AUGMENT_ARRAY =
    {"formulaEditor.labelOutputAppend", "formulaEditor.labelOutputReplace"};
    /**
     * Null until `initialize`; `updateAspect` and `validateForms` do nothing while it is null.
     */
    private FormulaUnitAspect aspect;

    /**
     * Creates a new FormulaUnitAspectPanel object.
     */
    public FormulaUnitAspectPanel() {

        setLayout(new BorderLayout());
        JPanel northPanel = new JPanel(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);

        JLabel label1 = new JLabel(MessageCreator.createMessage("formulaEditor.labelOutputMode") + " : " );
        augmentComboBox = new SizeAdjustComboBox(AUGMENT_ARRAY);
        augmentComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());

        JPanel labelPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelPanel1.add(label1);
        labelPanel1.add(augmentComboBox);
        northPanel.add(labelPanel1, BorderLayout.NORTH);

        JLabel label2 = new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
        sourceComboBox = new FormulaSourceComboBox(true);
        labelPanel1.add(label2);
        labelPanel1.add(sourceComboBox);

        multiplyPanel = new FormulaMeasureAspectListViewPanel();
        multiplyPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelMultiply")));
        dividePanel = new FormulaMeasureAspectListViewPanel();
        dividePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelDivide")));

        northPanel.add(multiplyPanel, BorderLayout.CENTER);
        northPanel.add(dividePanel, BorderLayout.SOUTH);

        // One listener is shared by both measure lists, so adding or removing a measure in either
        // list triggers `validateForms`.
        ChangeListener listener = new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        validateForms();
                    }
                };

        multiplyPanel.setChangeListener(listener);
        dividePanel.setChangeListener(listener);
        addFormComponent(augmentComboBox);

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspectType()
     */
    public int getAspectType() {
        return (3);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspectName()
     */
    public String getAspectName() {
        return (MessageCreator.createMessage("formulaEditor.labelUnitAspect"));
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#getAspect()
     */
    public FormulaAspect getAspect() {
        return (aspect);
    }

    /**
     * Stores the aspect before calling `validateForms`, which would otherwise return early. The
     * augment flag is mapped to the matching key string, which `setSelectedItem` finds because the
     * combo items are those same keys.
     */
    public void initialize(FLFormula formula, FormulaUnitAspect aspect, DimensionalTaxonomy taxonomy, EditorView editorView) {

        xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
        this.aspect = aspect;

        sourceComboBox.initialize(formula);
        sourceComboBox.setSelectedQname(aspect.getVariableName());

        if (aspect.isAugment()) {
            augmentComboBox.setSelectedItem("formulaEditor.labelOutputAppend");
        } else {
            augmentComboBox.setSelectedItem("formulaEditor.labelOutputReplace");
        }

        multiplyPanel.initialize(formula, aspect.getMultiplyByMeasures(), editorView);
        dividePanel.initialize(formula, aspect.getDivideByMeasures(), editorView);
        validateForms();

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#updateAspect()
     */
    public void updateAspect() {

        if (aspect == null) {
            return;
        }

        aspect.setVariableName(sourceComboBox.getSelectedQName());

        // Only an exact match with the append key gives true; the replace key, or no selection at
        // all, gives false.
        if (FormulaUnitAspectPanel.AUGMENT_ARRAY[0].equals(augmentComboBox.getSelectedItem())) {
            aspect.setAugment(true);
        } else {
            aspect.setAugment(false);
        }

        aspect.setMultiplyByMeasures(multiplyPanel.getMeasureAspects());
        aspect.setDivideByMeasures(dividePanel.getMeasureAspects());

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#validateForms()
     */
    public void validateForms() {

        if (aspect == null) {
            return;
        }

        // For example, replace mode with an empty multiply list produces a level-0 event pointing
        // at the multiply panel; the divide list is never checked, and append mode always passes.
        if (!FormulaUnitAspectPanel.AUGMENT_ARRAY[0].equals(augmentComboBox.getSelectedItem()) &&
                multiplyPanel.getMeasureAspects().length == 0) {

            notifyValidationResult(new FormValidationEvent(this, 0,
                MessageCreator.createMessage("formulaEditor.errSpecifyMultiply"), multiplyPanel.getErrorTargetComponent()));

            return;

        }

        notifyValid();

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaAspectPanelBase#variableNameChanged(java.lang.Object, com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable, com.belnonex.xml.xbrl.util.xwand.common.QName)
     */
    public void variableNameChanged(Object source, EditingVariable variable, QName oldName) {
        // Expects `initialize` to have run, because `aspect` is dereferenced here without a null
        // check.
        sourceComboBox.variableNameChanged(variable.getName(), oldName);
        variableNameChangedSub(aspect.getMultiplyByMeasures(), variable.getName(), oldName);
        variableNameChangedSub(aspect.getDivideByMeasures(), variable.getName(), oldName);

    }

    /**
     * For each measure, it replaces the variable name only when it equals `oldName`. It rewrites
     * the measure expression whenever one is present, using `FormulaExpressionUtils` with the
     * stored document. `oldName` must be non-null, since `equals` is called on it.
     */
    private void variableNameChangedSub(FormulaMeasureAspect[] aspects, QName newName, QName oldName) {

        for (int j = 0; j < aspects.length; j++) {

            FormulaMeasureAspect child = aspects[j];
            if (oldName.equals(child.getVariableName())) {
                child.setVariableName(newName);
            }

            if (child.getMeasureExpression() != null) {
                child.setMeasureExpression(FormulaExpressionUtils.replaceVariableNames(xbrlDoc,
                            child.getMeasureExpression(), oldName, newName));
            }

        }

    }

}
