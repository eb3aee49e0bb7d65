/*
 * Shows a list of NamedFilter objects as checkboxes, each with an "inverse" checkbox beside it.
 * addFilter only queues filters; init then rebuilds both checkbox columns, and the three lists
 * stay parallel by index. Index-based calls therefore need init to have run after the last
 * addFilter. An inverse checkbox is enabled only while its filter is checked and is cleared when
 * it gets disabled. getSelectedFilters returns the checked filters, wrapping each inverted one in
 * InverseFilter, which negates accept.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class FilterPanel extends JPanel {
    
    private JPanel m_panel;
    private JPanel m_filterPanel;
    private JPanel m_invPanel;
    /**
     * Holds the filters. m_filterChkList and m_invChkList hold one checkbox per filter at the same
     * index.
     */
    private ArrayList m_filterList = new ArrayList();
    private ArrayList m_filterChkList = new ArrayList();
    private ArrayList m_invChkList = new ArrayList();
    
    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    public FilterPanel() {
        m_panel = new JPanel();
        m_filterPanel = new JPanel();
        m_invPanel = new JPanel();
        
        this.setLayout(new BorderLayout());
        this.add(m_panel, BorderLayout.NORTH);
        
        m_panel.setLayout(new BorderLayout());
        m_panel.add(m_filterPanel, BorderLayout.CENTER);
        m_panel.add(m_invPanel, BorderLayout.EAST);
        
        ToolTipManager.sharedInstance().registerComponent(m_filterPanel);
    }
    
    public void addFilter(NamedFilter filter) {
        // Adds no checkbox; until init runs again, getFilter and the other index calls fail for
        // the new index.
        m_filterList.add(filter);
    }
    
    public NamedFilter getFilter(int index) {
        NamedFilter filter = (NamedFilter) m_filterList.get(index);
        if (((JCheckBox)m_invChkList.get(index)).isSelected()) {
            // Builds a new wrapper on each call, so two calls never return the same object.
            return new InverseFilter(filter);
        } else {
            return filter;
        }
    }
    
    public int getFilterCount() {
        return m_filterList.size();
    }
    
    /**
     * InverseFilter is unwrapped, so the plain and the inverted form find the same row through
     * indexOf; a filter not in the list is ignored.
     */
    public void setSelected(NamedFilter filter, boolean selected) {
        int index;
        if (filter instanceof InverseFilter) {
            index = m_filterList.indexOf(((InverseFilter)filter).getFilter());
        } else {
            index = m_filterList.indexOf(filter);
        }
        if (index >= 0) {
            setSelected(index, selected);
        }
    }
    
    public void setSelected(int index, boolean selected) {
        ((JCheckBox)m_filterChkList.get(index)).setSelected(selected);
        // Rechecks every row, so unchecking a filter also clears and disables its inverse
        // checkbox.
        updateInverseEnablement();
    }
    
    public void setInverse(NamedFilter filter, boolean inverse) {
        int index;
        if (filter instanceof InverseFilter) {
            index = m_filterList.indexOf(((InverseFilter)filter).getFilter());
        } else {
            index = m_filterList.indexOf(filter);
        }
        if (index >= 0) {
            setInverse(index, inverse);
        }
    }
    
    /**
     * Does not update enablement, so an inverse checkbox can be selected while its filter is
     * unchecked until the next update clears it.
     */
    public void setInverse(int index, boolean selected) {
        ((JCheckBox)m_invChkList.get(index)).setSelected(selected);
    }

    public boolean isSelected(NamedFilter filter) {
        int index;
        if (filter instanceof InverseFilter) {
            index = m_filterList.indexOf(((InverseFilter)filter).getFilter());
        } else {
            index = m_filterList.indexOf(filter);
        }
        if (index >= 0) {
            return isSelected(index);
        } else {
            return false;
        }
    }
    
    public boolean isSelected(int index) {
        return ((JCheckBox)m_filterChkList.get(index)).isSelected();
    }

    public boolean isInverse(NamedFilter filter) {
        int index;
        if (filter instanceof InverseFilter) {
            index = m_filterList.indexOf(((InverseFilter)filter).getFilter());
        } else {
            index = m_filterList.indexOf(filter);
        }
        if (index >= 0) {
            return isInverse(index);
        } else {
            return false;
        }
    }
    
    public boolean isInverse(int index) {
        return ((JCheckBox)m_invChkList.get(index)).isSelected();
    }
    
    /**
     * getFilter may return an InverseFilter, but isSelected unwraps it to find the row. Example:
     * with rows 0 and 2 checked and row 2 inverted, the result is [f0, Inverse(f2)].
     */
    public NamedFilter[] getSelectedFilters() {
        ArrayList list = new ArrayList();
        int count = this.getFilterCount();
        for (int i = 0; i < count; i++) {
            NamedFilter filter = getFilter(i);
            if (this.isSelected(filter)) {
                list.add(filter);
            }
        }
        
        NamedFilter[] picked = new NamedFilter[list.size()];
        list.toArray(picked);
        return picked;
    }
    
    public void clear() {
        // Clears only the data; the old checkboxes stay on screen until init removes them.
        m_filterList.clear();
        m_filterChkList.clear();
        m_invChkList.clear();
    }
    
    public void init() {
        m_filterPanel.removeAll();
        m_invPanel.removeAll();
        // One column with a row per filter; with no filters the grid has 0 rows, which GridLayout
        // accepts.
        m_filterPanel.setLayout(new GridLayout(m_filterList.size(), 1));
        m_invPanel.setLayout(new GridLayout(m_filterList.size(), 1));
        
        // Fresh checkboxes replace the old ones, so earlier checked and inverse states are lost.
        m_filterChkList.clear();
        m_invChkList.clear();
        
        int size = m_filterList.size();
        for (int i = 0; i < size; i++) {
            NamedFilter filter = (NamedFilter)m_filterList.get(i);
            
            String name = filter.getName();
            String desc = filter.getDescription();
            
            final JCheckBox filterChk = new JCheckBox(name);
            JCheckBox invChk = new JCheckBox(MessageCreator.createMessage("label.inverse"));
            filterChk.setToolTipText(StringUtils.getNonEmptyString(desc));
            filterChk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateInverseEnablement();
                }
            });
            // Starts disabled to match the unchecked filter box beside it.
            invChk.setEnabled(false);
            
            m_filterPanel.add(filterChk);
            m_filterChkList.add(filterChk);
            m_invPanel.add(invChk);
            m_invChkList.add(invChk);
        }
    }
    
    private void updateInverseEnablement() {
        int size = m_filterList.size();
        for (int i = 0; i < size; i++) {
            JCheckBox filterChk = (JCheckBox)m_filterChkList.get(i);
            JCheckBox invChk = (JCheckBox)m_invChkList.get(i);
            invChk.setEnabled(filterChk.isSelected());
            // Clearing a disabled inverse box stops getFilter from inverting a filter that is not
            // checked.
            if (!invChk.isEnabled()) {
                invChk.setSelected(false);
            }
        }
    }
    
    /**
     * Wraps a filter: accept returns the opposite of the wrapped result, and the name and
     * description get an "Inverse of, " prefix.
     */
    private class InverseFilter implements NamedFilter {
        private NamedFilter filter;
        
        public InverseFilter(NamedFilter filter) {
            this.filter = filter;
        }
        
        public NamedFilter getFilter() { return filter; }
        public String getName() { return "Inverse of, " + filter.getName(); }
        public String getDescription() { return "Inverse of, " + filter.getDescription(); }
        public boolean accept(Object target) {
            return !filter.accept(target);
        }
    }
}
