/*
 * Shows a list of named filters for the user to pick one, marks filters that are context groups
 * with an icon, and reports through the form-validation base class whether a selection exists.
 * setNamedFilterList empties and refills the one list model, recomputes whether any group is
 * present and validates at once, so the message chosen by validateForms matches the current list.
 * getSelectedNameFilter and setSelectedNamedFilter read and set the selection on that same list.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ContextSelectionPanel extends FormValidationPanel {
    private JList listPanel;
    /**
     * True once the current list holds at least one MultipleContextFilter; it switches the
     * no-selection message to the one that mentions context groups.
     */
    private boolean containsContextGroups = false;

    public ContextSelectionPanel() {
        listPanel = new JList(new DefaultListModel());
        ListCellRendererImpl renderer = new ListCellRendererImpl(); // renderer for namedFilter
        listPanel.setCellRenderer(renderer);
        JScrollPane scrollPane = new JScrollPane(listPanel);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(scrollPane, BorderLayout.CENTER);
        addFormComponent(listPanel);
        this.setPreferredSize(new Dimension(300, 300));
    }

    /**
     * Sends one validation event per call: an event carrying a localized error message when
     * nothing is selected, otherwise the one-argument event; e.g. a list holding a
     * MultipleContextFilter with no selection yields the key
     * inscrt.errSelectContextOrContextGroupSingle.
     */
    public void validateForms() {
        if (listPanel.getSelectedValue() == null) {
            String message;
            if (containsContextGroups) {
                message = MessageCreator.createMessage("inscrt.errSelectContextOrContextGroupSingle");
            } else {
                message = MessageCreator.createMessage("inscrt.errSelectContext");
            }
            FormValidationEvent evt = new FormValidationEvent(this, 0, message);
            notifyValidationResult(evt);
        } else {
            FormValidationEvent evt = new FormValidationEvent(this);
            notifyValidationResult(evt);
        }
    }

    public NamedFilter getSelectedNameFilter() {
        // Returns null when nothing is selected; the cast holds because setNamedFilterList, the
        // only method here that fills the model, adds only NamedFilter items.
        return (NamedFilter) listPanel.getSelectedValue();
    }

    public void setNamedFilterList(NamedFilterList namedFilterList) {
        // Reset before refilling so the flag cannot carry over from the previous list, e.g. an old
        // list with a group followed by a new list without one.
        containsContextGroups = false;
        listPanel.clearSelection();

        DefaultListModel lm = (DefaultListModel) listPanel.getModel();
        lm.removeAllElements();
        int size = namedFilterList.size();
        for (int i = 0; i < size; i++) {
            NamedFilter f = namedFilterList.get(i);
            lm.addElement(f);
            if (f instanceof MultipleContextFilter) {
                containsContextGroups = true;
            }
        }
        listPanel.setModel(lm);
        // The selection was cleared and adding elements selects nothing, so every reload sends the
        // no-selection error event right away.
        validateForms();
    }

    public void setSelectedNamedFilter(NamedFilter namedFilter) {
        // Selects and scrolls to the model element equal to the argument; it does not call
        // validateForms itself.
        listPanel.setSelectedValue(namedFilter, true);
    }

    /**
     * Shows each filter by its name instead of toString, and gives MultipleContextFilter entries
     * the context-group icon.
     */
    private static class ListCellRendererImpl extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The default renderer sets the selection and focus colors first; only text and icon
            // are overridden afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof NamedFilter) {
                NamedFilter namedFilter = (NamedFilter) value;
                setText(namedFilter.getName());
                if (namedFilter instanceof MultipleContextFilter) {
                    setIcon(Icons.CONTEXT_GROUP_ICON);
                } else {
                    // The same renderer component is reused for every row, so the icon must be
                    // cleared or a group icon would carry over to plain filters.
                    setIcon(null);
                }
            }
            return this;
        }

    }
}
