/*
 * Collects options for a value import: whether existing values are overridden, which matching
 * fields (context, unit, precision/decimals, language) apply when overriding, and a power-of-ten
 * weight for monetary values. getValueImportOption copies the widget state into a
 * ValueImportOption, creating one on the first call or reusing the one last passed to
 * setValueImportOption, which copies state the other way. Ticking the override box runs a listener
 * that enables or disables the four matching boxes to match it.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport.wizard;

import com.belnonex.xml.xbrl.inscrt2.dataimport.ValueImportOption;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ValueImportOptionPanel extends JPanel {
    private JCheckBox overrideCheckBox;

    private JCheckBox contextCheckBox;

    private JCheckBox unitCheckBox;

    private JCheckBox precCheckBox;

    private JCheckBox langCheckBox;

    private JComboBox weightComboBox;

    private ValueImportOption option;

    /**
     * Entries are display strings with thousands separators; callers strip the commas before
     * parsing, so "1,000" becomes 1000, and the largest, 1,000,000,000, still fits in an int.
     */
    private static final String weightOptions[] = new String[] { "1", "10", "100", "1,000", "10,000", "100,000",
            "1,000,000", "10,000,000", "100,000,000", "1,000,000,000" };

    public ValueImportOptionPanel()
    {
        overrideCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOverrideValues"));
        overrideCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                overrideCheckBoxChanged();
            }
        });
        contextCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelContext"));
        unitCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelUnit"));
        precCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelPrecisionDecimals"));
        langCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelLanguage"));
        JLabel when = new JLabel(MessageCreator.createMessage("inscrt.labelOverrideWhenMatching"));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        Box vbox = Box.createVerticalBox();
        add(vbox);
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p1.add(overrideCheckBox);
        vbox.add(p1);
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p2.add(when);
        vbox.add(p2);
        JPanel p3 = new JPanel(new GridLayout(0, 2));
        p3.add(contextCheckBox);
        p3.add(unitCheckBox);
        p3.add(precCheckBox);
        p3.add(langCheckBox);
        vbox.add(p3);
        JLabel wlabel = new JLabel((new StringBuffer()).append(MessageCreator.createMessage("inscrt.labelWeightForMonetaryValues")).append(" : ").toString());
        weightComboBox = new JComboBox(weightOptions);
        // Right-aligns each list entry so the numbers of different lengths line up on their last
        // digit.
        weightComboBox.setRenderer(new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setHorizontalAlignment(SwingConstants.RIGHT);
                return this;
            }
        });
        // Starts on the first entry, a weight of 1.
        weightComboBox.setSelectedIndex(0);
        JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p4.add(wlabel);
        p4.add(weightComboBox);
        vbox.add(p4);
    }

    /**
     * Only user clicks reach this through the action listener; calling setSelected in code does
     * not fire it.
     */
    protected void overrideCheckBoxChanged()
    {
        boolean s = overrideCheckBox.isSelected();
        contextCheckBox.setEnabled(s);
        unitCheckBox.setEnabled(s);
        precCheckBox.setEnabled(s);
        langCheckBox.setEnabled(s);
    }

    /**
     * Writes into the same object on each call, so a caller holding an earlier result sees it
     * change.
     */
    public ValueImportOption getValueImportOption()
    {
        if (option == null)
            option = new ValueImportOption();
        option.setOverrideValues(overrideCheckBox.isSelected());
        // When override is off, the flag is not written, so the option keeps whatever flag it
        // already had.
        if (overrideCheckBox.isSelected()) {
            // Bit 1 is always set while override is on, and each ticked box adds its bit: context
            // and language give 1|2|16 = 19.
            int flag = 1;
            if (contextCheckBox.isSelected())
                flag |= 2;
            if (unitCheckBox.isSelected())
                flag |= 4;
            if (precCheckBox.isSelected())
                flag |= 8;
            if (langCheckBox.isSelected())
                flag |= 0x10;
            option.setOverrideFlag(flag);
        }
        String wstr = (String) weightComboBox.getSelectedItem();
        try {
            // Strips the commas and parses, e.g. "10,000" becomes 10000; a parse failure leaves
            // the earlier weight in place.
            int weight = Integer.parseInt(wstr.replaceAll(",", ""));
            option.setWeightForMonetaryValue(weight);
        } catch (NumberFormatException numberformatexception) {
        }
        return option;
    }

    /**
     * The option must be non-null; it is kept so that later calls to getValueImportOption update
     * this same object.
     */
    public void setValueImportOption(ValueImportOption option)
    {
        this.option = option;
        overrideCheckBox.setSelected(option.isOverrideValues());
        // Each matching box is ticked from its own flag bit, the same 2, 4, 8 and 16 that
        // getValueImportOption sets.
        contextCheckBox.setSelected(option.isOverrideFlagSpecified(2));
        unitCheckBox.setSelected(option.isOverrideFlagSpecified(4));
        precCheckBox.setSelected(option.isOverrideFlagSpecified(8));
        langCheckBox.setSelected(option.isOverrideFlagSpecified(16));
        // Picks the first entry whose numeric value equals the stored weight; if none matches, the
        // combo box keeps its current selection.
        for (int i = 0; i < weightOptions.length; i++) {
            if (Integer.parseInt(weightOptions[i].replaceAll(",", "")) == option.getWeightForMonetaryValue()) {
                weightComboBox.setSelectedIndex(i);
                break;
            }
        }
    }
}
