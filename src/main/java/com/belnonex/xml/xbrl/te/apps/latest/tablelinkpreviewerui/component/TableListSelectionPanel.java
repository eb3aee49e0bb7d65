/*
 * Splits TableLabelInformation entries between two tables: an unselected table with its own model
 * and an OrderModifiableTableListPanel holding the selected entries in a user-set order. The add
 * button, or a double click in the unselected table, moves entries to the selected side; the
 * remove button, or a double click in the selected table, moves them back. Each move passes
 * through a TableListItemSelectionStrategy. The default strategy calls addValue or removeValue,
 * which act on the current table selection. Selection listeners on both tables call updateButtons,
 * so each button is enabled only while its source side has a selection.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel for selecting and deselecting elements in two panels.
 */
public class TableListSelectionPanel
   extends JPanel
{
   private JButton addButton;
   private JButton removeButton;
   private JTable unselectedValueTable;
   /**
    * Model for the unselected table only; the selected entries live in selectionPanel.
    */
   private TableLabelSettingTableModel tableModel = new TableLabelSettingTableModel();
   private OrderModifiableTableListPanel selectionPanel;
   /**
    * Gets one call per entry to move. The default set by the no-argument constructor ignores the
    * item passed and moves the currently selected row.
    */
   private TableListItemSelectionStrategy strategy;
   private JScrollPane unselectedListPane;

   public TableListSelectionPanel( TableListItemSelectionStrategy strategy )
   {
      this();
      // this() ends by installing the default strategy, so this assignment has to follow it to
      // take effect.
      this.strategy = strategy;
   }

   public TableListSelectionPanel()
   {
      this.tableModel.setEditable(false);
      this.unselectedValueTable = new JTable(this.tableModel);
      // Keeps the add button's state in step with the unselected table's selection.
      this.unselectedValueTable.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
      this.unselectedValueTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent event)
         {
            if (event.getClickCount() == 2)
            {
               addSelectedValues();
            }
         }
      });
      this.unselectedListPane = new JScrollPane(unselectedValueTable);

      this.setLayout(new BorderLayout());

      Box buttonBox = Box.createVerticalBox();
      this.addButton = new JButton(Icons.RIGHT_ICON);
      this.addButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            addSelectedValues();
         }
      });
      this.removeButton = new JButton(Icons.LEFT_ICON);
      this.removeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            removeSelectedValues();
         }
      });
      buttonBox.add(this.addButton);
      buttonBox.add(this.removeButton);

      this.selectionPanel = new OrderModifiableTableListPanel();
      // Keeps the remove button's state in step with the selected table's selection.
      this.selectionPanel.addListSelectionListener(new ListSelectionListenerImpl());
      // Added to the inner table directly, so it runs alongside any double-click Action set on
      // selectionPanel.
      this.selectionPanel.getListComponent().addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent event)
         {
            if (event.getClickCount() == 2)
            {
               removeSelectedValues();
            }
         }
      });
      // Copies the selection panel's preferred size (200 by 150 by default) to both scroll panes
      // so the two lists match.
      this.setListPreferredSize(this.selectionPanel.getListPreferredSize());
      
      JPanel content = new JPanel(new DividerLayout(.45f));
      content.add("WEST", this.unselectedListPane);
      content.add("CENTER", buttonBox);
      content.add("EAST", this.selectionPanel);
      this.add(BorderLayout.CENTER, content);

      // Nothing is selected yet, so both buttons start disabled.
      this.updateButtons();
      this.strategy = new TableListItemSelectionStrategyImpl();
   }

   /**
    * Removes the selected values in the selected list.
    */
   protected void removeSelectedValues()
   {
	  TableLabelInformation[] info = this.selectionPanel.getSelectedValues();
	  // One strategy call is made per selected entry. With the default strategy, each call moves
	  // the selection panel's current first selected row.
	  if(info == null || info.length == 0)
		  return;
	  for(int i = 0, len = info.length; i < len; i++)
	  {
	      this.strategy.unselectItem(this, info[i]);
	  }

   }

   /**
    * Adds the selected values in the unselected list.
    */
   protected void addSelectedValues()
   {
	  int[] selectedRows = this.unselectedValueTable.getSelectedRows();
	  if(selectedRows == null || selectedRows.length == 0)
		  return;
	  for(int i = 0, len = selectedRows.length; i < len; i++)
	  {
		  TableLabelSettingTableModel model = (TableLabelSettingTableModel) this.unselectedValueTable.getModel();
		  // Subtracting i gives the row's index after i earlier selected rows have been taken out.
		  // With rows 2 and 5 selected, the second lookup reads row 4.
		  TableLabelInformation info = model.getValueDetail(selectedRows[i] - i);
	      this.strategy.selectItem(this, info);
	  }
   }

   /**
    * Removes selected value from selected list and adds it to unselected list.
    */
   public void removeValue()
   {
      // Uses the selection panel's first selected entry; with no selection nothing changes.
      TableLabelInformation value = this.selectionPanel.getSelectedValue();
      if(value == null)
        return;
      // Removes every row holding this same object from the selected list, then appends it once at
      // the end of the unselected table.
      this.selectionPanel.removeValue(value);
      this.tableModel.addLabelInformation(value);
      this.unselectedValueTable.repaint();
      this.updateButtons();
   }

   /**
    * Removes selected value from unselected list and adds it to selected list.
    */
   public void addValue()
   {
	  // A selected row is required: with -1, getValueDetail throws IndexOutOfBoundsException.
	  int selectedRow = this.unselectedValueTable.getSelectedRow();
      TableLabelInformation value = this.tableModel.getValueDetail(selectedRow);
      // The entry is appended to the end of the selected list before it is removed from the
      // unselected model.
      this.selectionPanel.addValue(value);
      this.tableModel.removeLabelInformation(selectedRow);
      this.unselectedValueTable.repaint();
      this.updateButtons();
   }

   /**
    * Returns a List of the selected values.
    */
   public List getValues()
   {
      return this.selectionPanel.getValues();
   }

   /**
    * Sets the selected values.
    */
   public void setValues( List values )
   {
      // Replaces only the selected list; the unselected table is left as it is.
      this.selectionPanel.setValues(values);
      this.updateButtons();
   }

   /**
    * Returns a List of the unselected values.
    */
   public List getUnselectedValues()
   {
	   // New list in row order; the elements are the objects the unselected model holds.
	   List detailValues = new ArrayList(this.tableModel.getRowCount());
	  for(int i = 0, c = this.tableModel.getRowCount(); i < c; i ++)
	  {
		  detailValues.add(this.tableModel.getValueDetail(i));
	  }
      return detailValues;
   }

   /**
    * Sets the unselected values.
    */
   public void setUnselectedValues( List<TableLabelInformation> values )
   {
	  // Replaces all unselected rows in list order; a null list throws NullPointerException.
	  this.tableModel.removeAll();
      for (int ii = 0, c = values.size(); ii < c; ii ++)
      {
        this.tableModel.addLabelInformation(values.get(ii));
      }
      this.unselectedValueTable.repaint();
      this.updateButtons();
   }

   /**
    * Enables or disables the add button.
    */
   public void setAddButtonEnabled( boolean enabled )
   {
      this.addButton.setEnabled(enabled);
   }

   /**
    * Enables or disables the remove button.
    */
   public void setRemoveButtonEnabled( boolean enabled )
   {
      this.removeButton.setEnabled(enabled);
   }

   /**
    * Enables or disables the add and remove buttons if they
    * are applicable.
    */
   protected void updateButtons()
   {
	  // The add button needs at least one selected row in the unselected table; the remove button
	  // needs one in the selected table.
	  int row = this.unselectedValueTable.getSelectedRow();
      this.addButton.setEnabled(row != -1);
      TableLabelInformation value = this.selectionPanel.getSelectedValue();
      this.removeButton.setEnabled(value != null);
   }

   /**
    * Returns the unselected table component.
    */
   public JTable getUnselectedTableListComponent()
   {
      return this.unselectedValueTable;
   }

   /**
    * Returns the selected list panel.
    */
   public OrderModifiableTableListPanel getSelectedListComponent()
   {
      return this.selectionPanel;
   }

   /**
    * Returns the scroll pane for the unselected list component.
    */
   public JScrollPane getUnselectedListPane()
   {
      return this.unselectedListPane;
   }

   /**
    * Returns the preferred size of the list panels.
    */
   public Dimension getListPreferredSize()
   {
      return this.selectionPanel.getListPreferredSize();
   }

   /**
    * Sets the preferred size of the list panels.
    */
   public void setListPreferredSize( Dimension preferredSize )
   {
      // Applies the same size to both scroll panes.
      this.selectionPanel.setListPreferredSize(preferredSize);
      this.unselectedListPane.setPreferredSize(preferredSize);
   }

   private class TableListItemSelectionStrategyImpl
      implements TableListItemSelectionStrategy
   {
      /**
       * Both methods ignore panel and item and act on the current selections through addValue and
       * removeValue.
       */
      public void selectItem( TableListSelectionPanel panel, Object item )
      {
         addValue();
      }

      public void unselectItem( TableListSelectionPanel panel, Object item )
      {
         removeValue();
      }
   }

   private class ListSelectionListenerImpl
      implements ListSelectionListener
   {
      public void valueChanged( ListSelectionEvent event )
      {
         updateButtons();
      }
   }
}
