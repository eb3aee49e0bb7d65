/*
 * Lets the user pick a relationship axis and, for some axes, a generation count or "all
 * generations". The combo box shows localized labels, and its selected index maps to the parallel
 * AXIS_ARRAY string. Every change to the combo box or the checkbox, and every setter, calls
 * updateGenerationComponents. That method enables the generation controls only for axes in
 * generationAvailableAxisSet, and enables the spinner only while the checkbox is clear.
 * validateForms reports valid in every state.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * このクラスは、関係軸を選択するためのフォームパネルです。
 */
public class RelationshipAxisSelectionPanel extends FormValidationPanel {

    /**
     * Labels in the same order as AXIS_ARRAY: combo index i shows label i and means AXIS_ARRAY[i],
     * so both arrays must keep the same length and order.
     */
    private static final String[] AXIS_LABEL_ARRAY = {
            MessageCreator.createMessage("formulaEditor.labelAxisChildrenOrSelf"),
            MessageCreator.createMessage("formulaEditor.labelAxisChildren"),
            MessageCreator.createMessage("formulaEditor.labelAxisDescendantOrSelf"),
            MessageCreator.createMessage("formulaEditor.labelAxisDescendant"),
            MessageCreator.createMessage("formulaEditor.labelAxisParentOrSelf"),
            MessageCreator.createMessage("formulaEditor.labelAxisParent"),
            MessageCreator.createMessage("formulaEditor.labelAxisAncestorOrSelf"),
            MessageCreator.createMessage("formulaEditor.labelAxisAncestor"),
            MessageCreator.createMessage("formulaEditor.labelAxisSiblingOrSelf"),
            MessageCreator.createMessage("formulaEditor.labelAxisSibling"),
            MessageCreator.createMessage("formulaEditor.labelAxisSiblingOrDescendant")};

    /**
     * Axis strings returned by getSelectedAxis and matched by setSelectecAxis; entry 0 is the
     * fallback for an unknown axis.
     */
    private static final String[] AXIS_ARRAY = {
            "child-or-self",
            "child",
            "descendant-or-self",
            "descendant",
            "parent-or-self",
            "parent",
            "ancestor-or-self",
            "ancestor",
            "sibling-or-self",
            "sibling",
            "sibling-or-descendant"};

    private JComboBox axisComboBox;

    private JSpinner generationSpinner;

    private JCheckBox allGenerationsCheckBox;

    /**
     * Raw set of axis strings for which the generation controls are enabled; it is filled once in
     * the constructor.
     */
    private Set generationAvailableAxisSet = new HashSet();

    public RelationshipAxisSelectionPanel() {
        
        // Any axis not added here, such as child or parent, disables both the checkbox and the
        // spinner.
        generationAvailableAxisSet.add("descendant-or-self");
        generationAvailableAxisSet.add("descendant");
        generationAvailableAxisSet.add("ancestor-or-self");
        generationAvailableAxisSet.add("ancestor");
        generationAvailableAxisSet.add("sibling-or-descendant");
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        axisComboBox = new SizeAdjustComboBox(AXIS_LABEL_ARRAY);
        // Re-evaluates which generation controls are enabled whenever the user picks another axis.
        axisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateGenerationComponents();
            }
        });
        JPanel topAxisPanel = new JPanel(new BorderLayout());
        add(topAxisPanel, BorderLayout.NORTH);
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comboPanel.add(axisComboBox);
        topAxisPanel.add(comboPanel, BorderLayout.NORTH);

        allGenerationsCheckBox = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelIncludeAllGenerations"));
        JLabel generationsLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelGenerations") + " : ");
        // Minimum 1, no upper bound, step 1, starting at 1, so the spinner cannot offer zero or
        // negative generations.
        generationSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));

        JPanel genPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        genPanel.add(allGenerationsCheckBox);
        genPanel.add(Box.createHorizontalStrut(20));
        genPanel.add(generationsLabel);
        genPanel.add(generationSpinner);
        allGenerationsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateGenerationComponents();
            }
        });

        add(genPanel, BorderLayout.CENTER);
        this.addFormComponent(this);
        // Applies the enabled state for whatever axis the combo box starts on.
        updateGenerationComponents();
    }

    /**
     * For example, "descendant" with the checkbox ticked enables the checkbox and disables the
     * spinner, while "parent" disables both regardless of the checkbox.
     */
    private void updateGenerationComponents() {
        String axis = this.getSelectedAxis();
        if (!(generationAvailableAxisSet.contains(axis))) {
            allGenerationsCheckBox.setEnabled(false);
            generationSpinner.setEnabled(false);
        } else {
            allGenerationsCheckBox.setEnabled(true);
            generationSpinner.setEnabled(!allGenerationsCheckBox.isSelected());
        }
    }

    /**
     * 選択された軸を取得します。
     * @return 関係軸
     */
    public String getSelectedAxis() {
        int index = axisComboBox.getSelectedIndex();
        // No selection gives -1 and so null; null is not in the axis set, so the generation
        // controls end up disabled.
        if (index < 0) return null;
        return AXIS_ARRAY[index];
    }
    
    /**
     * 関係軸を選択します。<br>
     * 指定された軸が選択操作の対象となる組み合わせボックスに存在しない場合、先頭の"child-or-self"が選択されます。
     * @param axis 関係軸
     */
    public void setSelectecAxis(String axis) {
        // Linear scan comparing array entries to the argument, so a null or unknown axis simply
        // falls through to index 0.
        int len = AXIS_ARRAY.length;
        for (int i = 0; i < len; i++) {
            if (AXIS_ARRAY[i].equals(axis)) {
                axisComboBox.setSelectedIndex(i);
                // Refreshes the generation controls for the newly selected axis before returning.
                updateGenerationComponents();
                return;
            }
        }
        axisComboBox.setSelectedIndex(0);
        updateGenerationComponents();
    }
    
    public boolean isGenerationAvailableAxis(String axis) {
        return generationAvailableAxisSet.contains(axis);
    }
    
    public boolean isAllGenerations() {
        return allGenerationsCheckBox.isSelected();
    }
    
    /**
     * With the checkbox ticked the result is 0 regardless of the spinner; otherwise it is the
     * spinner value, e.g. 3. The axis is not consulted here.
     */
    public int getGenerations() {
        if (!isAllGenerations()) {
            Number gene = (Number)generationSpinner.getValue();
            if (gene != null)  return gene.intValue();
        }
        return 0;
    }

    public void setAllGenerations(boolean allGenerations) {
        this.allGenerationsCheckBox.setSelected(allGenerations);
        updateGenerationComponents();
    }
    
    /**
     * Zero or negative input leaves the spinner's previous value in place, e.g. setGenerations(0)
     * keeps 1, but the enabled state is still refreshed.
     */
    public void setGenerations(int generations) {
        if (generations > 0) {
            generationSpinner.setValue(new Integer(generations));
        }
        updateGenerationComponents();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // The panel performs no field checks, so it always reports valid.
        notifyValid();
    }
}
