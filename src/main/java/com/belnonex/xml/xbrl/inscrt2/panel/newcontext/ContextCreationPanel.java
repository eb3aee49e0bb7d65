/*
 * Collects the entity identifier, scheme, periods and segment/scenario pairs for new contexts, and
 * reports whether the input is complete through a chained check. validateForms tests the two text
 * fields, then asks the period panel to validate. That panel answers through formValidated, which
 * then starts the segment/scenario panel's check, and that answer is passed on as this panel's own
 * result. Edits to either field restart the chain, and setDimensionalInstance feeds the instance
 * to both sub-panels and seeds the text fields.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 新しいコンテキストを作る条件 (識別子・スキーム、期間の一覧、セグメント・シナリオの組み合わせ) を
 * 入力するパネルです。ディメンションを使うタクソノミでは {@link DimensionContextTreePanel}、
 * そうでなければ {@link NonDimensionalSegmentScenarioPanel} でセグメント・シナリオを指定します。
 */
public class ContextCreationPanel extends FormValidationPanel implements FormValidationHandler {

    private JTextField identifierField = new JTextField(20);

    private JTextField schemeField = new JTextField(30);

    private PeriodDurationListPanel periodPanel = new PeriodDurationListPanel();

    /**
     * Set once in the constructor. The casts to JComponent and FormValidator require the chosen
     * class to be both, since this interface declares neither.
     */
    private ContextSegmentScenarioCreationPanel segmentScenarioPanel;

    public ContextCreationPanel(boolean isDimensional) {
        setLayout(new BorderLayout());
        if (isDimensional)
            segmentScenarioPanel = new DimensionContextTreePanel();
        else
            segmentScenarioPanel = new NonDimensionalSegmentScenarioPanel();

        // Two rows of label and field, with the identifier on the first row and the scheme on the
        // second.
        JPanel entityPanel = new JPanel(new GridLayout(2, 2));
        entityPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelIdentifier") + ":"));
        entityPanel.add(identifierField);
        entityPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelScheme") + ":"));
        entityPanel.add(schemeField);
        add(entityPanel, BorderLayout.NORTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, periodPanel,
                                          (JComponent) segmentScenarioPanel);
        add(split, BorderLayout.CENTER);

        // All three callbacks rerun the whole chain, so the reported state follows every keystroke
        // in either field.
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validateForms();
            }
            public void removeUpdate(DocumentEvent e) {
                validateForms();
            }
            public void changedUpdate(DocumentEvent e) {
                validateForms();
            }
        };
        identifierField.getDocument().addDocumentListener(listener);
        schemeField.getDocument().addDocumentListener(listener);
        // Registering this panel as the handler routes both sub-panels' results into
        // formValidated.
        periodPanel.addFormValidationHandler(this);
        ((FormValidator) segmentScenarioPanel).addFormValidationHandler(this);
    }

    public void setEditorView(EditorView editorView) {
        segmentScenarioPanel.setEditorView(editorView);
    }

    /**
     * インスタンスを設定します。識別子とスキームは、最初のコンテキストのものを初期値にします。
     */
    public void setDimensionalInstance(DimensionalInstance dimensionalInstance) {
        segmentScenarioPanel.setDimensionalInstance(dimensionalInstance);
        Instance instance = dimensionalInstance.getInstance();
        periodPanel.setInstance(instance);
        ContextList contexts = instance.getContexts();
        // With no contexts the fields keep their current text; if that text is empty, the
        // validation below reports the missing identifier.
        if (contexts.size() > 0) {
            Context context = contexts.get(0);
            identifierField.setText(context.getEntity().getIdentifier().getValue());
            schemeField.setText(context.getEntity().getIdentifier().getScheme());
        }
        // Runs even when nothing was seeded, so handlers get an initial result for the new
        // instance.
        validateForms();
    }

    public String getIdentifier() {
        return identifierField.getText();
    }

    public String getScheme() {
        return schemeField.getText();
    }

    public PeriodCreationInformation[] getPeriodCreationInformations() {
        return periodPanel.getPeriodCreationInformations();
    }

    public ContextSegmentScenario[] getContextSegmentScenarios() {
        return segmentScenarioPanel.getContextSegmentScenarios();
    }

    /**
     * 識別子、スキームの順に空でないことを確かめ、期間とセグメント・シナリオの検証結果を続けて調べます。
     */
    public void validateForms() {
        // Only the first failing check is reported, with level 0 and the empty field as the error
        // component, and the return keeps the period panel from being asked.
        if (identifierField.getText().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                MessageCreator.createMessage("inscrt.errInputIdntifier"), identifierField));
            return;
        }
        if (schemeField.getText().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                MessageCreator.createMessage("inscrt.errInputScheme"), schemeField));
            return;
        }
        // The period result is not returned here but arrives through formValidated.
        periodPanel.validateForms();
    }

    /**
     * 期間のパネルが正しければセグメント・シナリオのパネルを検証し、その結果をこのパネルの結果として通知します。
     */
    public void formValidated(FormValidationEvent e) {
        // A valid period result moves on to the segment/scenario panel. That panel's event later
        // comes back here with itself as the source and falls to the branch below.
        if (e.getSource() == periodPanel && e.isValid()) {
            ((FormValidator) segmentScenarioPanel).validateForms();
            return;
        }
        // Reached for a failed period check or for any segment/scenario result. Errors are re-sent
        // with this panel as the source, keeping the level, message and components.
        if (e.isValid())
            notifyValid();
        else
            notifyValidationResult(new FormValidationEvent(this, e.getErrorLevel(), e.getMessage(), e.getErrorComponents()));
    }
}
