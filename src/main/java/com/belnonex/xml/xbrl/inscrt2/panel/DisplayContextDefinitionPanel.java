/*
 * Lets the user choose which context filters, single contexts or context groups, become the column
 * filters of an InstanceSheetView. setInstanceSheetView must come first, because the buttons and
 * updateInstanceSheetView all read the stored view. It splits the view's selectable filters into
 * chosen and offered lists, seeding the chosen side from the view's current filters or from a
 * given list. Three buttons rebuild both lists from the view's selectable filters, choosing every
 * single context, every group, or nothing. After each rebuild, validateForms reports an error when
 * nothing is chosen; updateInstanceSheetView copies the chosen filters into the view.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Context / context group selection panel.
 * 
 */
public class DisplayContextDefinitionPanel extends FormValidationPanel {
    
    private ListSelectionPanel listPanel = new ListSelectionPanel();
    /**
     * Set by setInstanceSheetView; null until then, so the button actions and
     * updateInstanceSheetView fail if called earlier.
     */
    private InstanceSheetView view;
    private JButton selectAllGroups;
    private JButton selectAllContexts;
    private JButton deselectAll;
    
    public DisplayContextDefinitionPanel() {
        ListCellRendererImpl rend = new ListCellRendererImpl(this);
        listPanel.getUnselectedListComponent().setCellRenderer(rend);
        listPanel.getSelectedListComponent().setCellRenderer(rend);

        listPanel.setListPreferredSize(new Dimension(220, 300));
        // The existing border of the offered pane is kept inside the titled border rather than
        // replaced.
        Border border = listPanel.getUnselectedListPane().getBorder();
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelSelectableContextContextGroup")
            ),
            border
        );

        listPanel.getUnselectedListPane().setBorder(compoundBorder);

        TitledBorder titledBorder = BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelSelectedContextAndContextGroup")
        );

        listPanel.getSelectedListComponent().setBorder(titledBorder);
        
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        add(listPanel, BorderLayout.CENTER);

        selectAllContexts =
            new JButton(MessageCreator.createMessage("inscrt.labelSelectAllContexts"));
            
        // Each button only delegates to a protected method, so the list rebuilding can be
        // overridden without touching the buttons.
        selectAllContexts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllContexts();
            }
        });
        
        selectAllGroups =
            new JButton(MessageCreator.createMessage("inscrt.labelSelectAllContextGroups"));

        selectAllGroups.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllContextGroups();
            }
        });
        
        deselectAll =
            new JButton(MessageCreator.createMessage("inscrt.labelDeselectAll"));

        deselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deselectAll();
            }
        });
        
        JPanel btnPane = new JPanel();
        btnPane.add(selectAllGroups);
        btnPane.add(selectAllContexts);
        btnPane.add(deselectAll);
        
        add(btnPane, BorderLayout.SOUTH);

        addFormComponent(listPanel.getSelectedListComponent());
        setPreferredSize(new Dimension(500, 300));
    }
    
    /**
     * The list panel's current lists are cleared and refilled from the view, then passed back
     * through the setters; earlier manual choices are discarded.
     */
    protected void selectAllContexts() {
        NamedFilterList filterList = view.getSelectableColumnFilters();
        List unselList = listPanel.getUnselectedValues();
        unselList.clear();
        
        List selList = listPanel.getValues();
        selList.clear();
        
        int len = filterList.size();
        
        for (int i = 0; i < len; ++i) {
            NamedFilter filter = filterList.get(i);
            
            // Example: selectable [ctxA single, grpB group, x other] gives chosen [ctxA] and
            // offered [grpB, x]; any filter that is not a single context goes to the offered side.
            if (filter instanceof SingleContextFilter) {
                selList.add(filter);
            } else {
                unselList.add(filter);
            }
        }

        listPanel.setUnselectedValues(unselList);
        listPanel.setValues(selList);
        
        validateForms();
    }
    
    /**
     * Mirror of selectAllContexts: only MultipleContextFilter instances are chosen and everything
     * else is offered.
     */
    protected void selectAllContextGroups() {
        NamedFilterList filterList = view.getSelectableColumnFilters();
        List unselList = listPanel.getUnselectedValues();
        unselList.clear();

        List selList = listPanel.getValues();
        selList.clear();
        
        int len = filterList.size();

        for (int i = 0; i < len; ++i) {
            NamedFilter filter = filterList.get(i);
            
            if (filter instanceof MultipleContextFilter) {
                selList.add(filter);
            } else {
                unselList.add(filter);
            }
        }

        listPanel.setUnselectedValues(unselList);
        listPanel.setValues(selList);

        validateForms();
    }
    
    /**
     * Offers every selectable filter and chooses none, so the validateForms call below always
     * reports the selection error.
     */
    protected void deselectAll() {
        NamedFilterList filterList = view.getSelectableColumnFilters();
        List unselList = listPanel.getUnselectedValues();
        unselList.clear();

        List selList = listPanel.getValues();
        selList.clear();
        
        int len = filterList.size();

        for (int i = 0; i < len; ++i) {
            unselList.add(filterList.get(i));
        }

        listPanel.setUnselectedValues(unselList);
        listPanel.setValues(selList);

        validateForms();
    }

    public void validateForms() {
        if (this.listPanel.getSelectedListComponent().getValues().isEmpty()) {
            // Code 0 with a message marks failure; the one-argument event below reports success.
            notifyValidationResult(new FormValidationEvent(
                this,
                0,
                MessageCreator.createMessage("inscrt.errSelectContextOrContextGroup")
            ));
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }
    
    /**
     * Updates column filters on InstanceSheetView object.
     */
    public void updateInstanceSheetView() {
        // Replaces the view's column filters with the chosen ones in list order; an empty choice
        // passes an empty list.
        NamedFilterList filterList = getSelectedColumnFilters();
        view.setCurrentColumnFilters(filterList);
    }
    
    /**
     * Returns a new list on each call; every chosen value is cast to NamedFilter.
     */
    public NamedFilterList getSelectedColumnFilters() {
        NamedFilterListImpl filterList = new NamedFilterListImpl();
        
        List columnList = this.listPanel.getValues(); // NamedFilter
        
        int len = columnList.size();
        for (int i = 0; i < len; ++i) {
            filterList.add((NamedFilter)columnList.get(i));
        }
        
        return filterList;
    }
    
    public void setInstanceSheetView(InstanceSheetView viewArg) {
        // A null selection means the view's current column filters decide what starts out chosen.
        setInstanceSheetView(viewArg, null);
    }

    public void setInstanceSheetView(InstanceSheetView viewArg, NamedFilterList selectedList) {
        this.view = viewArg;

        NamedFilterList selectableList = view.getSelectableColumnFilters();
        
        List unselList = new ArrayList();
        List selList = new ArrayList();
        // These flags record whether any filter of each kind exists; they only enable or disable
        // the buttons.
        boolean contextGroupExists = false;
        boolean contextExists = false;
        
        int len = selectableList.size();
        for (int i = 0; i < len; ++i) {
            NamedFilter filter = selectableList.get(i);
            
            // does this filter for context group or single context exist.
            if (filter instanceof MultipleContextFilter) {
                contextGroupExists = true;
            } else if (filter instanceof SingleContextFilter) {
                contextExists = true;
            }
            
            // Every selectable filter starts on the offered side; the chosen ones are moved across
            // below.
            unselList.add(filter);
        }
        
        // Example: selectable [ctxA, grpB] with current filters [ctxA] gives chosen [ctxA] and
        // offered [grpB]; remove uses equals, and a chosen filter missing from the selectable list
        // is still added to the chosen side.
        if (selectedList == null) {
            int colLen = view.getColumnFilterSize();
            for (int i = 0; i < colLen; ++i) {
                NamedFilter filter = view.getCurrentColumnFilter(i);
                unselList.remove(filter);
                selList.add(filter);
            }
        } else {
            int colLen = selectedList.size();
            for (int i = 0; i < colLen; ++i) {
                NamedFilter filter = selectedList.get(i);
                unselList.remove(filter);
                selList.add(filter);
            }
        }
        
        // A select-all button is usable only when at least one filter of its kind exists;
        // deselectAll is never disabled here.
        selectAllContexts.setEnabled(contextExists);
        selectAllGroups.setEnabled(contextGroupExists);

        this.listPanel.setUnselectedValues(unselList);
        this.listPanel.setValues(selList);
        
        validateForms();
    }

    /**
     * Shows each filter by name and marks context groups with the group icon.
     */
    private static class ListCellRendererImpl extends DefaultListCellRenderer {
        private final DisplayContextDefinitionPanel owner;
        
        private ListCellRendererImpl(DisplayContextDefinitionPanel owner) {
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

            if (value instanceof NamedFilter) {
                NamedFilter thisCol = (NamedFilter)value;
                setText(thisCol.getName());
                
                // Single contexts and other filters get no icon, so only groups stand out.
                if (thisCol instanceof MultipleContextFilter) {
                    setIcon(Icons.CONTEXT_GROUP_ICON);
                } else {
                    setIcon(null);
                }
            }
            
            return this;
        }
    }

}
