/*
 * Lets the user choose which instance-element columns a column group shows, using a two-list
 * selection panel with offered columns on one side and chosen columns on the other. setColumnGroup
 * fills the lists: the chosen side gets the group's columns, and the offered side gets the static
 * catalogue of nine column kinds minus any that equal a chosen one. getColumnGroup builds a new
 * group with two fixed header columns, followed by the chosen columns in list order. validateForms
 * reports an error event when nothing is chosen and a success event otherwise, and it runs again
 * after each setColumnGroup.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ContextColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DecimalsColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclAttributeHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.LanguageColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.NilColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.PrecisionColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.TupleColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.UnitColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Display column definition editor panel.
 * 
 */
public class DisplayColumnDefinitionPanel extends FormValidationPanel {
    
    /**
     * Holds both lists; getValues returns the chosen side, which getColumnGroup and validateForms
     * read.
     */
    private ListSelectionPanel listPanel = new ListSelectionPanel();

    /**
     * Shared catalogue filled once by the static block; setColumnGroup works on a copy, so this
     * list itself is never shrunk.
     */
    private final static List SELECTABLE_COLUMNS = new ArrayList();
    private ColumnGroup columnGroup;
    
    static {
        // The order of these adds is the order the catalogue is copied into the offered list.
        SELECTABLE_COLUMNS.add(new ValueColumn());
        SELECTABLE_COLUMNS.add(new CalculatedValueColumn());
        SELECTABLE_COLUMNS.add(new ContextColumn());
        SELECTABLE_COLUMNS.add(new UnitColumn());
        SELECTABLE_COLUMNS.add(new TupleColumn());
        SELECTABLE_COLUMNS.add(new PrecisionColumn());
        SELECTABLE_COLUMNS.add(new DecimalsColumn());
        SELECTABLE_COLUMNS.add(new LanguageColumn());
        SELECTABLE_COLUMNS.add(new NilColumn());
    }
    
    public DisplayColumnDefinitionPanel() {
        // One renderer serves both lists, so each shows a column's getName rather than its
        // toString.
        ListCellRendererImpl rend = new ListCellRendererImpl(this);
        listPanel.getUnselectedListComponent().setCellRenderer(rend);
        listPanel.getSelectedListComponent().setCellRenderer(rend);

        listPanel.getUnselectedListPane().setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelSelectableColumns")
            )
        );

        listPanel.getSelectedListComponent().setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelSelectedColumns")
            )
        );

        setLayout(new BorderLayout());
        add(listPanel, BorderLayout.CENTER);
        // Registers the chosen-columns list with the form.
        addFormComponent(listPanel.getSelectedListComponent());
        setPreferredSize(new Dimension(400, 300));
    }
    
    public void validateForms() {
        if (this.listPanel.getSelectedListComponent().getValues().isEmpty()) {
            // Code 0 with a message marks failure; the one-argument event used below reports
            // success.
            notifyValidationResult(new FormValidationEvent(
                this,
                0,
                MessageCreator.createMessage("inscrt.errNoColumnsSpecified")
            ));
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    
    /**
     * Builds a fresh group on each call rather than editing the one passed to setColumnGroup; only
     * the instance-element part comes from the user's choice.
     */
    public ColumnGroup getColumnGroup() {
        DefaultColumnGroup columnGroup = new DefaultColumnGroup();

        columnGroup.setName(MessageCreator.createMessage("inscrt.labelUserSetting"));
        
        // The header part is always these two columns in this order, whatever the user picked.
        DefaultHeaderColumnGroup headerColGroup = new DefaultHeaderColumnGroup();
        headerColGroup.add(new ElementDeclLabelHeaderColumn());
        headerColGroup.add(new ElementDeclAttributeHeaderColumn());
        
        columnGroup.setHeaderColumnGroup(headerColGroup);

        DefaultInstanceElementColumnGroup linkColGroup = new DefaultInstanceElementColumnGroup();
        
        // Each chosen value is cast to InstanceElementColumn, so a value of another type here
        // would throw ClassCastException.
        List columnList = this.listPanel.getValues(); // InstanceElementColumn
        
        int len = columnList.size();
        for (int i = 0; i < len; ++i) {
            linkColGroup.add((InstanceElementColumn)columnList.get(i));
        }
        
        columnGroup.setInstanceElementColumnGroup(linkColGroup);
        
        return columnGroup;
    }
    
    /**
     * Sets a set of column group.
     * @param columnGroup
     */
    public void setColumnGroup(ColumnGroup columnGroup) {
        this.columnGroup = columnGroup;
 
        // The group must not be null and must have an instance-element group, since both are
        // dereferenced here.
        InstanceElementColumnGroup grp = columnGroup.getInstanceElementColumnGroup();
        
        // enumerates currently selected columns. 
        List selected = new ArrayList(SELECTABLE_COLUMNS);
        // selected ends up holding the offered columns and unselected the group's columns, the
        // reverse of the lists they are passed to below.
        List unselected = new ArrayList();
        
        int len = grp.size();
        for (int i = 0; i < len; ++i) {
            unselected.add(grp.get(i));
            // remove relies on equals and drops only the first match; e.g. a group holding a
            // ValueColumn leaves eight catalogue entries on offer.
            selected.remove(grp.get(i)); // remove it from the selectable ones.
        }
        this.listPanel.setUnselectedValues(selected);
        this.listPanel.setValues(unselected);

        // An empty group therefore reports the no-columns error immediately.
        validateForms();
    }

    private static class ListCellRendererImpl extends DefaultListCellRenderer {
        private final DisplayColumnDefinitionPanel owner;
        
        private ListCellRendererImpl(DisplayColumnDefinitionPanel owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus
        ) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Values that are not columns keep the text the default renderer gave them.
            if (value instanceof InstanceElementColumn) {
                InstanceElementColumn thisCol = (InstanceElementColumn)value;
                setText(thisCol.getName());
            }
            
            return this;
        }
    }

}
