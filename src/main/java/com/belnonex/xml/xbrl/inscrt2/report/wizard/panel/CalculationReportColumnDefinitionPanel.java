/*
 * Lets the user choose which input-table columns a calculation report shows, using a two-list
 * selection panel whose items come from one static set of column instances. The constructor starts
 * with the value, calculated value and calculation result columns selected. setColumnGroup splits
 * the static set into selected and unselected lists, and getColumnGroup builds a new group from
 * the selected list in its current order. The selection strategy refuses to unselect a required
 * column, and the renderer shows non-required columns in grey when they are neither selected nor
 * focused.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculationResultColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ContextColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DecimalsColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.PrecisionColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.TupleColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.UnitColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;

public class CalculationReportColumnDefinitionPanel extends JPanel
{
    private ListSelectionPanel listPanel;
    /**
     * Static and shared by every panel; its order is the order in which unselected columns are
     * offered.
     */
    private static final List SELECTABLE_COLUMNS = new ArrayList();
    /**
     * Subset of SELECTABLE_COLUMNS holding the very same instances, so the contains checks in the
     * renderer and the strategy match the objects shown in the lists.
     */
    private static final List REQUIRED_COLUMNS = new ArrayList();

    static
    {
        ValueColumn valueColumn = new ValueColumn();
        CalculatedValueColumn calculatedValueColumn = new CalculatedValueColumn();
        CalculationResultColumn calculationResultColumn = new CalculationResultColumn();
        SELECTABLE_COLUMNS.add(valueColumn);
        SELECTABLE_COLUMNS.add(calculatedValueColumn);
        SELECTABLE_COLUMNS.add(new ContextColumn());
        SELECTABLE_COLUMNS.add(new UnitColumn());
        SELECTABLE_COLUMNS.add(new TupleColumn());
        SELECTABLE_COLUMNS.add(new PrecisionColumn());
        SELECTABLE_COLUMNS.add(new DecimalsColumn());
        SELECTABLE_COLUMNS.add(calculationResultColumn);

        REQUIRED_COLUMNS.add(valueColumn);
        REQUIRED_COLUMNS.add(calculatedValueColumn);
        REQUIRED_COLUMNS.add(calculationResultColumn);
    }


    public CalculationReportColumnDefinitionPanel()
    {
        super();

        // The strategy decides what the selection panel's select and unselect actions are allowed
        // to do.
        ListItemSelectionStrategyImpl strategy = new ListItemSelectionStrategyImpl();
        listPanel = new ListSelectionPanel(strategy);
        ListCellRendererImpl r = new ListCellRendererImpl(this);
        // One renderer serves both lists, so required and optional columns look the same in each.
        listPanel.getUnselectedListComponent().setCellRenderer(r);
        listPanel.getSelectedListComponent().setCellRenderer(r);

        listPanel.getUnselectedListPane().setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelSelectableColumns")));
        listPanel.getSelectedListComponent().setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelSelectedColumns")));

        setLayout(new BorderLayout());
        add(listPanel,BorderLayout.CENTER);

        setPreferredSize(new Dimension(400, 300));

        // The required columns go through setColumnGroup, so the lists start with them selected
        // and every other column unselected.
        DefaultInstanceElementColumnGroup func = new DefaultInstanceElementColumnGroup();

        int len = REQUIRED_COLUMNS.size();
        for (int i = 0; i < len; i++)
        {
            func.add((InstanceElementColumn) REQUIRED_COLUMNS.get(i));
        }

        setColumnGroup(func);
    }


    /**
     * Returns a new group on each call, holding the selected list's values in display order; later
     * edits to the panel do not change a group already returned.
     */
    public InstanceElementColumnGroup getColumnGroup()
    {
        DefaultInstanceElementColumnGroup func = new DefaultInstanceElementColumnGroup();

        List values = listPanel.getValues();

        int len = values.size();
        for (int i = 0; i < len; i++)
        {
            func.add((InstanceElementColumn) values.get(i));
        }

        return func;
    }

    public void setColumnGroup(InstanceElementColumnGroup func)
    {
        // Copies the static list so that removing selected columns never alters
        // SELECTABLE_COLUMNS.
        List unselected = new ArrayList(SELECTABLE_COLUMNS);
        List selected = new ArrayList();
        int len = func.size();
        for (int i = 0; i < len; i++)
        {
            selected.add(func.get(i));
            unselected.remove(func.get(i));
        }

        listPanel.setUnselectedValues(unselected);
        listPanel.setValues(selected);
    }

    private static class ListCellRendererImpl extends DefaultListCellRenderer
    {
        private final CalculationReportColumnDefinitionPanel outerPanel;


        private ListCellRendererImpl(CalculationReportColumnDefinitionPanel panel)
        {
            outerPanel = panel;
        }


        /**
         * Shows the column's name instead of its toString text; any other value keeps the default
         * rendering.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof InstanceElementColumn)
            {
                InstanceElementColumn column = (InstanceElementColumn) value;
                setText(column.getName());
                // Selected or focused cells keep the list's selection colours, and only idle cells
                // get the grey or black text.
                if (!isSelected && !cellHasFocus)
                {
                    if (!REQUIRED_COLUMNS.contains(column))
                    {
                        setForeground(Color.gray);
                    }
                    else
                    {
                        setForeground(Color.black);
                    }
                }
            }
            return this;
        }
    }

    private class ListItemSelectionStrategyImpl implements ListItemSelectionStrategy
    {

        /**
         * The item argument is ignored, and the panel's own addValue does the move.
         */
        public void selectItem(ListSelectionPanel panel, Object item)
        {
            panel.addValue();
        }

        public void unselectItem(ListSelectionPanel panel, Object item)
        {
            // Required columns stay in the selected list, so getColumnGroup always contains them.
            if (REQUIRED_COLUMNS.contains(item))
            {
                return;
            }
            panel.removeValue();
        }
    }
}
