/*
 * Lets the user give a QName either by picking an element declaration or by typing an expression.
 * A combo box of two message keys chooses the card shown in a CardLayout; each key also serves as
 * its card name, and the renderer turns it into localized text containing the target name.
 * initialize loads a QNameInfo into the matching mode, and getQNameInfo builds a new QNameInfo
 * from whichever mode is selected. Validation reports valid in every state.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.util.QNameInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ElementDeclQNamePanel extends FormValidationPanel {

    /**
     * Index 0 is the name mode and index 1 the expression mode; initialize and getQNameInfo rely
     * on this order, and each key is also its card's name.
     */
    private static final String[] MODE_ARRAY = new String[] {
        "formulaEditor.labelSpecifySomethingName",
        "formulaEditor.labelSpecifySomethingExpression"
    };

    private String targetName;
    private JComboBox modeComboBox;
    private ElementDeclSelectionPanel elementDeclSelectionPanel;
    private JTextField expressionField;

    private JPanel cardPanel;
    private CardLayout cardLayout;

    public ElementDeclQNamePanel(String targetName, boolean multiple, boolean dimensionItemOnly) {
        this.targetName = targetName;
        setLayout(new BorderLayout());

        // The items are raw message keys; the renderer below turns them into display text.
        modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
        modeComboBox.setRenderer(new MyMessageCreatorKeyListCellRenderer());
        modeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                modeChanged();
            }
        });

        JPanel p1 = new JPanel(new BorderLayout());
        add(p1, BorderLayout.NORTH);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p3.add(modeComboBox);
        p1.add(p3, BorderLayout.NORTH);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        p1.add(cardPanel, BorderLayout.CENTER);

        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(new JLabel(targetName + " : "), BorderLayout.WEST);
        elementDeclSelectionPanel = new ElementDeclSelectionPanel(targetName, multiple, dimensionItemOnly);
        p2.add(elementDeclSelectionPanel, BorderLayout.CENTER);

        // Registered under the key string so modeChanged can show the card by the selected item.
        cardPanel.add(p2, MODE_ARRAY[0]);

        JPanel p4 = new JPanel(new BorderLayout());
        p4.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : "), BorderLayout.WEST);
        expressionField = new JTextField();
        p4.add(expressionField, BorderLayout.CENTER);

        cardPanel.add(p4, MODE_ARRAY[1]);
    }

    private void modeChanged() {
        // The selected item is the key, which is also the card name, so the matching card comes to
        // the front.
        cardLayout.show(cardPanel, (String)modeComboBox.getSelectedItem());
        validateForms();
    }

    /**
     * Clears both modes first so a value from the mode not being loaded does not remain; a type
     * other than 0 or 1 leaves the mode and both fields empty.
     */
    public void initialize(DimensionalTaxonomy instanceDimensionalTaxonomy, EditorView editorView, QNameInfo qNameInfo) {
        elementDeclSelectionPanel.setDimensionalTaxonomy(instanceDimensionalTaxonomy);
        elementDeclSelectionPanel.setEditorView(editorView);
        elementDeclSelectionPanel.setQName(null);
        expressionField.setText("");
        switch (qNameInfo.getQnameInfoType()) {
        case 0 : {
            // QName given directly
            modeComboBox.setSelectedIndex(0);
            elementDeclSelectionPanel.setQName(qNameInfo.getQname());
            break;
        }
        case 1 : {
            // QName given as an expression
            modeComboBox.setSelectedIndex(1);
            expressionField.setText(qNameInfo.getExpression());
            break;
        }
        }

        // Shows the card for the current mode and revalidates, whatever the switch selected.
        modeChanged();
    }

    public QNameInfo getQNameInfo() {
        // Index 0 gives the chosen QName; otherwise the expression text is used as typed, which
        // may be empty.
        if (modeComboBox.getSelectedIndex() == 0) {
            return new QNameInfo(elementDeclSelectionPanel.getQName());
        } else {
            return new QNameInfo(expressionField.getText());
        }
    }

    @Override
    public void validateForms() {
        // No checks are made, so either mode is accepted even when left empty.
        notifyValid();
    }

    public boolean isUseRegexpForSearch() {
        return elementDeclSelectionPanel.isUseRegexpForSearch();
    }

    public void setUseRegexpForSearch(boolean useRegexpForSearch) {
        elementDeclSelectionPanel.setUseRegexpForSearch(useRegexpForSearch);
    }

    /**
     * Formats each key with the target name; if the key has no resource, the default text set by
     * the superclass is kept.
     */
    private class MyMessageCreatorKeyListCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof String) {
                try {
                    setText(MessageCreator.createMessage((String)value, new String[] {targetName}));
                } catch (MissingResourceException e) {
                }
            }
            return this;
        }
    }
}
