/*
 * Shows a list of data repairers by their descriptions and lets the user pick one.
 * setDataRepairers replaces the list contents and preselects the first entry.
 * getSelectedDataRepairer returns the chosen repairer, or null when the list is empty or nothing
 * is selected.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.repairer;

import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * repairer selection panel
 */
public class DataRepairerSelectionPanel extends JPanel {

    /**
     * Holds the DataRepairer objects themselves, and the renderer turns each one into text.
     */
    private DefaultListModel repairerListModel;
    private JList repairerList;

    /**
     * Creates a new instance
     */
    public DataRepairerSelectionPanel() {

        setLayout(new BorderLayout());

        this.repairerListModel = new DefaultListModel();
        this.repairerList = new JList(this.repairerListModel);
        this.repairerList.setCellRenderer(new DataRepairerRenderer());

        // With no constraint given, BorderLayout places the scroll pane in the center.
        add(new JScrollPane(this.repairerList));
    }

    /**
     * sets repairer array
     * @param repairers  repairer array
     */
    public void setDataRepairers(DataRepairer[] repairers) {

        // Old entries are cleared before refilling. A null array throws NullPointerException at
        // the length read below.
        this.repairerListModel.removeAllElements();
        for (int i = 0; i < repairers.length; ++i) {
            DataRepairer repairer = repairers[i];
            this.repairerListModel.addElement(repairer);
        }

        if (this.repairerListModel.getSize() > 0) {
            // Preselecting the first entry lets getSelectedDataRepairer return a repairer even if
            // the user never clicks.
            this.repairerList.setSelectedIndex(0);
        }

    }

    /**
     * gets selected repairer
     * @return selected repairer object
     */
    public DataRepairer getSelectedDataRepairer() {

        // Returns null when nothing is selected.
        return (DataRepairer)this.repairerList.getSelectedValue();
    }

    /**
     * list cell renderer
     *
     */
    private static final class DataRepairerRenderer extends DefaultListCellRenderer {

        /*
         * (Javadoc not required)
         * 
         * @see
         * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
         *      java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Every element is cast to DataRepairer. The text the superclass set from toString is
            // replaced by the description, and the colors it chose are kept.
            setText(((DataRepairer)value).getDescription());

            return this;
        }

    }
}
