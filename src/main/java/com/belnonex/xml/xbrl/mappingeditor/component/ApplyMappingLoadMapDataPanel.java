/*
 * Builds a form where the user chooses, separately for the From and To sides, whether to use the
 * current data or load other data, and also sets a reverse-mapping flag and a table of named
 * properties. The four radio buttons share one listener that enables each supplied component only
 * while its "load" button is selected. The MapDataInfo getters follow the same rule and return
 * null otherwise. Property values come in through the constructor map and leave through
 * getPropertyMap, which drops empty values. validateForms only notifies listeners with a new
 * FormValidationEvent for this panel.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.common.table.PropertyTableModel;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.pane.ComponentAndValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ApplyMappingLoadMapDataPanel extends FormValidationPanel {
    private JRadioButton useCurrentFromButton;
    private JRadioButton loadFromButton;
    private JRadioButton useCurrentToButton;
    private JRadioButton loadToButton;
    private JCheckBox reverseMappingCheckBox;
    private JTable propertyTable;
    private PropertyTableModel propertyTableModel;

    /**
     * The From and To editors are placed in the layout and enabled or disabled by
     * updateComponentsEnabled. The getters below read their MapDataInfo only while loading is
     * chosen.
     */
    private ComponentAndValidator fromComp;
    private ComponentAndValidator toComp;

    /**
     * propertyNames must not be null, because the loop reads its length. Each name is looked up in
     * propertyValues and the result is cast to String, so non-String values fail here.
     */
    public ApplyMappingLoadMapDataPanel(ComponentAndValidator fromComp, ComponentAndValidator toComp, String[] propertyNames, Map propertyValues) {
        this.fromComp = fromComp;
        this.toComp = toComp;

        setLayout(new BorderLayout());

        // One listener is shared by all four radio buttons, so any click re-syncs the enabled
        // state of both sides.
        ActionListener a1 = new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                updateComponentsEnabled();
            }
        };

        // "Use current" starts selected on both sides. The call at the end of the constructor
        // therefore leaves both components disabled at first.
        useCurrentFromButton = new JRadioButton(MessageCreator.createMessage("mappingeditor.labelUseCurrentData"), true);
        useCurrentFromButton.addActionListener(a1);
        loadFromButton = new JRadioButton(MessageCreator.createMessage("mappingeditor.labelLoadAnotherdata"));
        loadFromButton.addActionListener(a1);
        // Each ButtonGroup makes the two choices of one side mutually exclusive. The From and To
        // choices stay independent.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(useCurrentFromButton);
        bg1.add(loadFromButton);
        useCurrentToButton = new JRadioButton(MessageCreator.createMessage("mappingeditor.labelUseCurrentData"), true);
        useCurrentToButton.addActionListener(a1);
        loadToButton = new JRadioButton(MessageCreator.createMessage("mappingeditor.labelLoadAnotherdata"));
        loadToButton.addActionListener(a1);
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(useCurrentToButton);
        bg2.add(loadToButton);

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.setBorder(BorderFactory.createTitledBorder("From"));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(useCurrentFromButton);
        panel2.add(loadFromButton);
        panel1.add(panel2, BorderLayout.NORTH);
        panel1.add(fromComp.getComponent(), BorderLayout.CENTER);

        JPanel panel3 = new JPanel(new BorderLayout());
        panel3.setBorder(BorderFactory.createTitledBorder("To"));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel4.add(useCurrentToButton);
        panel4.add(loadToButton);
        panel3.add(panel4, BorderLayout.NORTH);
        panel3.add(toComp.getComponent(), BorderLayout.CENTER);

        add(panel1, BorderLayout.NORTH);
        add(panel3, BorderLayout.CENTER);

        reverseMappingCheckBox = new JCheckBox(MessageCreator.createMessage("mappingeditor.labelReverseMapping"), false);
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel5.add(reverseMappingCheckBox);

        propertyTableModel = new PropertyTableModel();
        propertyTableModel.setPropertyNames(propertyNames);
        // A name with no entry, or a null entry, is left unset. For example, names {"a","b"} with
        // values {"a"→"1"} set only a to "1".
        for(int i =0; i < propertyNames.length; ++i) {
            String name = propertyNames[i];
            String value = (String)propertyValues.get(name);
            if(value != null) {
                propertyTableModel.setPropertyValue(name, value);
            }
        }

        propertyTable = new JTable(propertyTableModel);
        JScrollPane pane = new JScrollPane(propertyTable);
        pane.setPreferredSize(new Dimension(300, 100));

        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(pane);
        panel6.add(panel5, BorderLayout.NORTH);
        panel6.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelProperty")));
        add(panel6, BorderLayout.SOUTH);

        // The initial selections were made before the listeners existed and fire no action, so the
        // enabled state must be applied explicitly here.
        updateComponentsEnabled();
    }

    private void updateComponentsEnabled() {
        fromComp.setEnabled(loadFromButton.isSelected());
        toComp.setEnabled(loadToButton.isSelected());
    }

    public void validateForms() {
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * A null result means "use current data" was chosen for this side.
     */
    public MapDataInfo getFromMapDataInfo() {
        if(loadFromButton.isSelected()) {
            return fromComp.getMapDataInfo();
        }
        return null;
    }

    public MapDataInfo getToMapDataInfo() {
        if(loadToButton.isSelected()) {
            return toComp.getMapDataInfo();
        }
        return null;
    }

    public boolean isReverseMapping() {
        return reverseMappingCheckBox.isSelected();
    }

    public Map getPropertyMap() {
        // An open cell editor is stopped so that the value being typed is committed to the model.
        // Without this, the last edit would be missing from the map.
        if(propertyTable.isEditing()) {
            propertyTable.getCellEditor().stopCellEditing();
        }
        Map res = new HashMap(propertyTableModel.getRowCount());
        int len = propertyTableModel.getRowCount();
        for(int i = 0; i < len; ++i) {
            String name = propertyTableModel.getPropertyName(i);
            String value = propertyTableModel.getPropertyValue(name);
            // Null and empty values are left out. For example, rows a="1" and b="" yield the map
            // {a=1}.
            if(value != null && value.length() > 0) {
                res.put(name, value);
            }
        }
        return res;
    }
}
