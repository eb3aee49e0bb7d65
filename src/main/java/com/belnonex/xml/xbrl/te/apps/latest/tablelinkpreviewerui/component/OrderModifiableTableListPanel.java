/*
 * Shows TableLabelInformation entries as a two-column table and lets the user reorder them with up
 * and down buttons. Caller-supplied action buttons, if any, sit above those two buttons. Entries
 * live in a TableLabelSettingTableModel. A move reads the selected entry, removes it and inserts
 * it at the neighbouring index, then selects it again, so repeated clicks keep moving the same
 * entry. A private selection listener enables up and down only when exactly one row is selected
 * and a move that way is possible. Callers fill the list with setValues or addValue and read it
 * back in displayed order with getValues.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table panel that allows the user to modify the order of its rows.
 */
public class OrderModifiableTableListPanel
   extends JPanel
{
   /**
    * Table over tableModel; its selection model drives the button state and all the selection
    * getters.
    */
   protected JTable objectList;
   /**
    * Holds the entries in display order; every reorder, add and remove goes through it.
    */
   private TableLabelSettingTableModel tableModel = new TableLabelSettingTableModel();
   protected JButton colUpButton;
   protected JButton colDownButton;
   private JPanel buttonPanel;
   /**
    * Runs on a double click in the table; while it is null, as it is by default, a double click
    * does nothing here.
    */
   private Action doubleClickAction;
   /**
    * Wraps the table; its preferred size starts at 200 by 150 and is what getListPreferredSize and
    * setListPreferredSize read and write.
    */
   private JScrollPane listScrollPane;

   /**
    * Builds the panel with only the up and down buttons.
    */
   public OrderModifiableTableListPanel()
   {
      this(null);
   }

   public OrderModifiableTableListPanel( Action[] actions )
   {
      this.tableModel.setEditable(false);
      this.objectList = new JTable(this.tableModel);
      // Keeps the up and down buttons enabled only when the selection allows a move.
      this.objectList.getSelectionModel().addListSelectionListener(new ListSelectionListenerImpl());
      this.objectList.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent event)
         {
            // Only a double click fires; the event has the table as source and the command string
            // "doubleclicked".
            if (event.getClickCount() == 2 && OrderModifiableTableListPanel.this.doubleClickAction != null)
            {
               ActionEvent e = new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, "doubleclicked");
               OrderModifiableTableListPanel.this.doubleClickAction.actionPerformed(e);
            }
         }
      });
      this.listScrollPane = new JScrollPane(objectList);
      this.listScrollPane.setPreferredSize(new Dimension(200, 150));
      this.setLayout(new BorderLayout());
      this.add(BorderLayout.CENTER, this.listScrollPane);

      this.colUpButton = new JButton(Icons.UP_ICON);
      this.colUpButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            upColumn();
         }
      });

      this.colDownButton = new JButton(Icons.DOWN_ICON);
      this.colDownButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            downColumn();
         }
      });

      this.buttonPanel = new JPanel(new GridLayout(0, 1));
      // A null array adds no extra buttons. Action buttons are added before up and down, so in the
      // one-column grid they appear above them.
      if (actions != null)
      {
         for (int ii = 0; ii < actions.length; ii++)
         {
            Action action = actions[ii];
            JButton button = new JButton(action);
            this.buttonPanel.add(button);
         }
      }

      // The outer panel uses JPanel's default FlowLayout, so the button column keeps its preferred
      // size instead of stretching to the full height of the EAST region.
      JPanel p = new JPanel();
      p.add(this.buttonPanel);
      this.buttonPanel.add(this.colUpButton);
      this.buttonPanel.add(this.colDownButton);
      this.add(BorderLayout.EAST, p);
   }

   /**
    * Moves the selected row down by one position.
    */
   protected void downColumn()
   {
      // getSelectedRow gives the first selected index, or -1 when nothing is selected.
      int objectRow = this.objectList.getSelectedRow();
      // The last row cannot move down. With 4 rows, a selection at index 3 returns here.
      if (objectRow == -1 || objectRow >= this.tableModel.getRowCount() - 1)
         return;
      TableLabelInformation info = this.tableModel.getValueDetail(objectRow);
      // After removal the later rows shift up one, so inserting at objectRow+1 places the entry
      // after its former successor. Rows A,B,C with A at 0 become B,C and then B,A,C.
      this.tableModel.removeLabelInformation(objectRow);
      this.tableModel.addLabelInformation(objectRow+1, info);
      this.objectList.repaint();

      // Removing and inserting rows changes the table's selection, so the moved entry is selected
      // again at its new index.
      this.objectList.changeSelection(objectRow + 1, this.tableModel.getColumnCount(), false, false);
   }

   /**
    * Moves the selected row up by one position.
    */
   protected void upColumn()
   {
      int objectRow = this.objectList.getSelectedRow();
      // Covers both no selection (-1) and the first row (0), which cannot move up.
      if (objectRow < 1)
         return;
      TableLabelInformation info =  this.tableModel.getValueDetail(objectRow);
      this.tableModel.removeLabelInformation(objectRow);
      // Rows A,B,C with C at 2 become A,B after removal, and inserting at 1 gives A,C,B.
      this.tableModel.addLabelInformation(objectRow-1, info);
      this.objectList.repaint();
      this.objectList.changeSelection(objectRow - 1, this.tableModel.getColumnCount(), false, false);
   }

   /**
    * Returns a List of the selected values in the correct order.
    */
   public List getValues()
   {
      // Builds a new list in current row order, so changing it does not reorder the table; the
      // elements are the same objects the model holds.
      List detailValues = new ArrayList(tableModel.getRowCount());
      for(int i = 0, c = tableModel.getRowCount(); i < c; i ++)
      {
    	  detailValues.add(tableModel.getValueDetail(i));
      }
      return detailValues;
   }

   /**
    * Sets the selected values.
    */
   public void setValues( List values )
   {
	  // Replaces all rows, then appends in list order. Each element must be a
	  // TableLabelInformation or the cast throws ClassCastException.
	  this.tableModel.removeAll();
      for (int ii = 0, c = values.size(); ii < c; ii ++)
      {
        TableLabelInformation o = (TableLabelInformation)values.get(ii);
        this.tableModel.addLabelInformation(o);
      }
      this.objectList.repaint();
   }

   /**
    * Adds a new value to the selected list.
    */
   public void addValue(Object value)
   {
      // Appends at the end; a value that is not a TableLabelInformation throws ClassCastException.
      this.tableModel.addLabelInformation((TableLabelInformation) value);
      this.objectList.repaint();
   }

   /**
    * Removes the specified value from the selected list.
    */
   public void removeValue(Object value)
   {
	   // Walks backwards so a removal never shifts a row not yet checked. The comparison is by
	   // reference, so every row holding this same object goes. With matches at 1 and 3, row 3 is
	   // removed first, then row 1.
	   for (int ii = tableModel.getRowCount() -1; ii >= 0; ii --)
      {
    	if(tableModel.getValueDetail(ii) == value)
    	{
    		tableModel.removeLabelInformation(ii);
    	}
      }
      this.objectList.repaint();
   }

   /**
    * Returns the single selected element in the selected list,
    * or null if no row is selected.
    */
   public TableLabelInformation getSelectedValue()
   {
      // With several rows selected this is the first one.
      int selectedRow= this.objectList.getSelectedRow();
      if (selectedRow == -1)
         return null;
      TableLabelSettingTableModel model = (TableLabelSettingTableModel)this.objectList.getModel();
      return model.getValueDetail(selectedRow) ;
   }

   /**
    * Returns the selected elements in the selected list.
    */
   public TableLabelInformation[] getSelectedValues()
   {
	  // getSelectedRows lists indices in ascending order, so the result follows display order;
	  // with no selection it is an empty array.
	  int[] selectedRows = this.objectList.getSelectedRows();
	  TableLabelInformation[] infos = new TableLabelInformation[selectedRows.length];
      TableLabelSettingTableModel model = (TableLabelSettingTableModel)this.objectList.getModel();
      int size = selectedRows.length;
      for(int i = 0; i < size; i ++)
      {
    	  infos[i] = model.getValueDetail(selectedRows[i]) ;
      }
	  return infos;
   }

   /**
    * Listeners added here get the same events as the private listener that manages the buttons.
    */
   public void addListSelectionListener(ListSelectionListener listener)
   {
      this.objectList.getSelectionModel().addListSelectionListener(listener);
   }

   public void removeListSelectionListener(ListSelectionListener listener)
   {
      this.objectList.getSelectionModel().removeListSelectionListener(listener);
   }

   public JTable getListComponent()
   {
      return this.objectList;
   }

   protected JPanel getButtonPanel()
   {
      return this.buttonPanel;
   }

   public Action getDoubleClickAction()
   {
      return doubleClickAction;
   }

   public void setDoubleClickAction( Action doubleClickAction )
   {
      this.doubleClickAction = doubleClickAction;
   }

   public Dimension getListPreferredSize()
   {
      return this.listScrollPane.getPreferredSize();
   }

   public void setListPreferredSize( Dimension preferredSize )
   {
      this.listScrollPane.setPreferredSize(preferredSize);
   }

   private class ListSelectionListenerImpl
      implements ListSelectionListener
   {
      public void valueChanged( ListSelectionEvent event )
      {
    	int[] selectedRows = OrderModifiableTableListPanel.this.objectList.getSelectedRows();
        // Any multi-row selection or empty selection disables both buttons. With 3 rows and only
        // row 2 selected, up is enabled and down is disabled.
        if(selectedRows.length == 1)
        {
	        int selectedRow = OrderModifiableTableListPanel.this.objectList.getSelectedRow();
	        if (selectedRow != -1)
	        {
	            OrderModifiableTableListPanel.this.colUpButton.setEnabled(selectedRow > 0);
	            OrderModifiableTableListPanel.this.colDownButton.setEnabled(
	            		selectedRow < OrderModifiableTableListPanel.this.tableModel.getRowCount() - 1);
	        }
	        else
	        {
	            OrderModifiableTableListPanel.this.colUpButton.setEnabled(false);
	            OrderModifiableTableListPanel.this.colDownButton.setEnabled(false);
	        }
        }
        else
        {
            OrderModifiableTableListPanel.this.colUpButton.setEnabled(false);
            OrderModifiableTableListPanel.this.colDownButton.setEnabled(false);
        }
      }
   }
}
