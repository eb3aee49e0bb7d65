package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UI to set relationship options.
 */
public class RelationshipOptionPanel extends FormValidationPanel {

    // UI components
    private JCheckBox ignoreStartingConceptCheckBox;
    private JCheckBox ignoreAbstractConceptCheckBox;
    private JComboBox traversalModeComboBox;
    private JTextField traversalDepthField;
    private JTextField startingIndexField;
    private JTextField maxSizeField;
    private JTextField stepField;
    private JComboBox parentOrderingComboBox;

    /**
     * Traversal modes.
     */
    private static final String[] TRAVERSAL_MODES = {
            "All", "Children", "Leaves", "Depth Depend", "Siglings", "Leaf Parents"
    };

    /**
     * Parent orderings.
     */
    private static final String[] PARENT_ORDERINGS = {"As Is", "Reverse"};

    /**
     * Field labels.
     */
    private static final String[] FIELD_LABELS = {
            "Traversal Mode : ", "Traversal Depth : ", "Starting Index : ", "Max Size : ",
            "Step : ", "Parent Ordering : "
    };

    /**
     * Constructor.
     */
    public RelationshipOptionPanel() {
        // layout
        setLayout(new BorderLayout());

        // main body
        ignoreStartingConceptCheckBox = new JCheckBox("Ignore starting concept");
        ignoreAbstractConceptCheckBox = new JCheckBox("Ignore abstract concepts");

        // The two columns put the check boxes on the first row, then the field pairs row by row:
        // mode|depth, index|max size, step|ordering.
        JPanel fieldsPanel = new JPanel(new GridLayout(0, 2));

        /* Create and arrange labels. */
        JLabel[] fieldLabels = new JLabel[FIELD_LABELS.length];
        for (int i = 0; i < fieldLabels.length; i++) {
            fieldLabels[i] = new JLabel(FIELD_LABELS[i]);
        }
        SwingUtils.arrangePreferredSize(fieldLabels);

        // The listener keeps the depth field enabled only for the matching mode.
        traversalModeComboBox = new JComboBox(TRAVERSAL_MODES);
        traversalModeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                traversalModeChanged();
            }
        });
        traversalDepthField = new JTextField(4);
        startingIndexField = new JTextField(4);
        maxSizeField = new JTextField(4);
        stepField = new JTextField(4);
        parentOrderingComboBox = new JComboBox(PARENT_ORDERINGS);

        fieldsPanel.add(ignoreStartingConceptCheckBox);
        fieldsPanel.add(ignoreAbstractConceptCheckBox);
        fieldsPanel.add(createFieldPanel(fieldLabels[0], traversalModeComboBox));
        fieldsPanel.add(createFieldPanel(fieldLabels[1], traversalDepthField));
        fieldsPanel.add(createFieldPanel(fieldLabels[2], startingIndexField));
        fieldsPanel.add(createFieldPanel(fieldLabels[3], maxSizeField));
        fieldsPanel.add(createFieldPanel(fieldLabels[4], stepField));
        fieldsPanel.add(createFieldPanel(fieldLabels[5], parentOrderingComboBox));

        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.add(fieldsPanel, BorderLayout.NORTH);
        add(bodyPanel, BorderLayout.NORTH);

        // enables
        traversalModeChanged();
    }

    /**
     * Creates a panel with a label and a component aligned left.
     * It asks flow layout to put them in a panel.
     *
     * @param label     the label.
     * @param component the JComponent.
     * @return the component wrapped with JPanel.
     */
    private JPanel createFieldPanel(JLabel label, JComponent component) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(label);
        panel.add(component);
        return panel;
    }

    /**
     * Enables the traversal depth field only in the "Depth Depend" mode.
     */
    private void traversalModeChanged() {
        // Index 3 is "Depth Depend" in TRAVERSAL_MODES, so reordering that array breaks this
        // check. The text in a disabled field is still returned by getTraversalDepth.
        traversalDepthField.setEnabled(getTraversalMode() == 3);
    }

    /**
     * Gets the traversalMode.
     *
     * @return the traversalMode.
     */
    public short getTraversalMode() {
        // The mode code is the combo index, so the TRAVERSAL_MODES order defines the codes. The
        // result is -1 when nothing is selected.
        return (short) traversalModeComboBox.getSelectedIndex();
    }

    /**
     * Sets the traversalMode.
     *
     * @param traversalMode the traversalMode.
     */
    public void setTraversalMode(short traversalMode) {
        // An index below -1 or past the last mode throws IllegalArgumentException. A valid index
        // fires the listener, so the depth field's enablement follows.
        traversalModeComboBox.setSelectedIndex(traversalMode);
    }

    /**
     * Gets the traversalDepth.
     *
     * @return the traversalDepth, or 0 when the value is not valid.
     */
    public int getTraversalDepth() {
        String s = traversalDepthField.getText();
        try {
            // Empty, spaced (" 3"), non-numeric or out-of-int-range text all give 0. Negative
            // numbers are accepted as typed.
            return Integer.parseInt(s);

        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the traversalDepth.
     *
     * @param traversalDepth the traversalDepth.
     */
    public void setTraversalDepth(int traversalDepth) {
        // Values below 1 show as empty and read back as 0, so setTraversalDepth(-2) reads back 0.
        if (traversalDepth < 1) {
            traversalDepthField.setText("");
        } else {
            traversalDepthField.setText(String.valueOf(traversalDepth));
        }
    }

    /**
     * Gets the ignoreStartingConcept.
     *
     * @return the ignoreStartingConcept.
     */
    public boolean ignoreStartingConcept() {
        return ignoreStartingConceptCheckBox.isSelected();
    }

    /**
     * Sets the ignoreStartingConcept.
     *
     * @param ignoreStartingConcept the ignoreStartingConcept.
     */
    public void setIgnoreStartingConcept(boolean ignoreStartingConcept) {
        ignoreStartingConceptCheckBox.setSelected(ignoreStartingConcept);
    }

    /**
     * Gets the ignoreAbstractConcept.
     *
     * @return the ignoreAbstractConcept.
     */
    public boolean ignoreAbstractConcept() {
        return ignoreAbstractConceptCheckBox.isSelected();
    }

    /**
     * Sets the ignoreAbstractConcept.
     *
     * @param ignoreAbstractConcept the ignoreAbstractConcept.
     */
    public void setIgnoreAbstractConcept(boolean ignoreAbstractConcept) {
        ignoreAbstractConceptCheckBox.setSelected(ignoreAbstractConcept);
    }

    /**
     * Gets the startingIndex.
     *
     * @return the startingIndex, or 0 if the value is not valid.
     */
    public int getStartingIndex() {
        String s = startingIndexField.getText();
        try {
            return Integer.parseInt(s);

        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the startingIndex.
     *
     * @param startingIndex the startingIndex.
     */
    public void setStartingIndex(int startingIndex) {
        // Negatives show as empty and read back as 0; for example, -5 reads back as 0.
        if (startingIndex < 0) {
            startingIndexField.setText("");
        } else {
            startingIndexField.setText(String.valueOf(startingIndex));
        }
    }

    /**
     * Gets the maxSize.
     *
     * @return the maxSize, or -1 if the value is not valid.
     */
    public int getMaxSize() {
        String s = maxSizeField.getText();
        try {
            return Integer.parseInt(s);

        } catch (NumberFormatException e) {
            // Empty or invalid text gives -1 rather than 0, so "no limit" stays distinct from a
            // typed 0. Any negative set value reads back as -1.
            return -1;
        }
    }

    /**
     * Sets the maxSize.
     *
     * @param maxSize the maxSize.
     */
    public void setMaxSize(int maxSize) {
        if (maxSize < 0) {
            maxSizeField.setText("");
        } else {
            maxSizeField.setText(String.valueOf(maxSize));
        }
    }

    /**
     * Gets the step.
     *
     * @return the step, or 0 if the value is not valid.
     */
    public int getStep() {
        String s = stepField.getText();
        try {
            return Integer.parseInt(s);

        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the step.
     *
     * @param step the step.
     */
    public void setStep(int step) {
        // Negatives show as empty and read back as 0, the same as an invalid entry.
        if (step < 0) {
            stepField.setText("");
        } else {
            stepField.setText(String.valueOf(step));
        }
    }

    /**
     * Gets the parent ordering.
     *
     * @return the ordering.
     */
    public int getParentOrdering() {
        // The code is the combo index: 0 is "As Is", 1 is "Reverse".
        return parentOrderingComboBox.getSelectedIndex();
    }

    /**
     * Sets the parent ordering.
     *
     * @param ordering the ordering.
     */
    public void setParentOrdering(int ordering) {
        parentOrderingComboBox.setSelectedIndex(ordering);
    }

    /**
     * Validates the parameters.
     */
    public void validateForms() {
        // Every state is reported valid; no numeric field is checked here.
        notifyValid();
    }

}
