package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.MSTable;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.ArcroleTypeTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.ArcroleTypeListener;
import com.belnonex.xml.xbrl.swing.xwand.model.ArcroleTypeTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.transfer.RoleTypeListTableTransferHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.CyclesAllowed;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

/**
 * This class provides an editor panel for a list of ArcroleType components.
 */
public class ArcroleTypeListEditPanel
  extends ScalableEditPanel
  implements EditorViewHolder
{

  static {
    // Registers this package's message bundle once, when the class loads, so the dialog title keys
    // passed to MessageCreator.createMessage below can be resolved.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  // members
  private static final long serialVersionUID = 8346082789786432967L;

  /**
   * One form is shared by the add and edit dialogs; every prompt calls init() on it first so
   * values from the previous dialog are cleared.
   */
  private ArcroleTypeEditPanel         m_panel;
  private XBRLBasicTableCellRenderer  m_renderer;
  /**
   * The JTable shows m_tableSorter, which wraps m_tableModel. Indexes read from the JTable are
   * view indexes and must go through modelIndex before they reach m_tableModel.
   */
  private ArcroleTypeTableModel        m_tableModel;
  private TableSorter            m_tableSorter;

  /**
   * Holds the listeners taken off by pushArcroleTypeListeners until popArcroleTypeListeners
   * re-adds them; pop must follow a push, since this field is null until the first push.
   */
  private ArcroleTypeListener[]        m_listeners;

  /**
   * Constructs a new ArcroleTypeListEditPanel instance.
   *
   * @param frame the parent frame.
   */
  public ArcroleTypeListEditPanel(Frame frame)
  {
    super(frame);
  }

  /**
   * Returns the number of rows in the table.
   *
   * @return the number of rows in the table.
   */
  public int getRowCount()
  {
    return getTable().getRowCount();
  }

  /**
   * Returns the index of the selected item.
   * THis method can not be used for a multiselection list.
   *
   * @return the index of the selected item. -1 if no item is selected.
   */
  public int getSelectedRow()
  {
    // Gives -1 when nothing is selected, because modelIndex maps the view index -1 to -1.
    return modelIndex(getTable().getSelectedRow());
  }

  /**
   * Returns the indexes of the selected items.
   *
   * @return the indexes of the selected items.
   */
  public int[] getSelectedRows()
  {
    // The array is converted in place from view to model indexes; it is empty when nothing is
    // selected.
    int[] indexes = getTable().getSelectedRows();

    for (int ii = 0; ii < indexes.length; ii++) {
      indexes[ii] = modelIndex(indexes[ii]);
    }

    return indexes;
  }

  /**
   * Selects the specified row.
   *
   * @param index the index of a row to be selected.
   */
  public void select(int index)
  {
    JTable table = getTable();

    // index arrives as a model index and is turned into a view index. An out-of-range value
    // becomes -1, which clears the selection instead of throwing.
    index = viewIndex(index);

    if (index >= 0 && index < table.getRowCount()) {
      JTableUtils.select(table, index);
    }
    else {
      table.clearSelection();
    }
  }

  /**
   * Clears the selection.
   */
  public void clearSelection()
  {
    getTable().clearSelection();
  }

  /**
   * Returns model index of the specified view index.
   *
   * @param index a view index
   * @return model index of the specified view index.
   */
  public int modelIndex(int index)
  {
    // Any index outside 0..rowCount-1, including -1 for "no selection", gives -1 without reaching
    // the sorter.
    return (index >= 0 && index < m_tableSorter.getRowCount())
          ? m_tableSorter.modelIndex(index)
          : -1;
  }

  /**
   * Returns view index of the specified model index.
   *
   * @param index a model index
   * @return view index of the specified model index.
   */
  public int viewIndex(int index)
  {
    return (index >= 0 && index < m_tableSorter.getRowCount())
           ? m_tableSorter.viewIndex(index)
           : -1;
  }

  /**
   * Adds a QName candidate for usedOn attribute.
   *
   * @param name a QName candidate for usedOn attribute.
   */
  public void addUsedOnCandidate(QName name)
  {
    m_panel.addUsedOnCandidate(name);
  }

  /**
   * Clears the list of usedOn candidates.
   */
  public void clearUsedOnCandidates()
  {
    m_panel.clearUsedOnCandidates();
  }

  /**
   * Adds a new arccrole type declaration.
   *
   * @param id id of the new arcrole type.
   * @param arcroleURI the URI of the arcrole.
   * @param cyclesAllowed cyclesAllowed attribute of the arcrole.
   * @param definition definition of the arcrole.
   * @param usedOns usedOn QNames of the arcrole.
   */
  public void addArcroleType(String id, String arcroleURI,
                              String cyclesAllowed, String definition,
                              QName[] usedOns)
  {
      addArcroleType(id, arcroleURI,
                     new CyclesAllowed(cyclesAllowed),
                     definition, usedOns);
  }

  /**
   * Adds a new arccrole type declaration.
   *
   * @param id id of the new arcrole type.
   * @param arcroleURI the URI of the arcrole.
   * @param cyclesAllowed cyclesAllowed attribute of the arcrole.
   * @param definition definition of the arcrole.
   * @param usedOns usedOn QNames of the arcrole.
   * @return true if the arcrole is added; otherwise false.
   */
  public boolean addArcroleType(String id, String arcroleURI,
                              CyclesAllowed cyclesAllowed, String definition,
                              QName[] usedOns)
  {
    // A false result from the model makes promptNewArcroleType reopen the dialog.
    return m_tableModel.addArcroleType(
                      id, arcroleURI, cyclesAllowed, definition, usedOns);
  }

  /**
   * Removes an arccrole type declaration.
   *
   * @param row index of the row to be deleted.
   */
  public void removeArcroleType(int row)
  {
    // row is a view index here, unlike the getters below, which pass their row to the model
    // unchanged.
    row = modelIndex(row);
    m_tableModel.removeArcroleType(row);
  }

  /**
   * Removes arccrole type declarations.
   *
   * @param rows indexes of the rows to be deleted.
   */
  public void removeArcroleTypes(int[] rows)
  {
    // convert indexes to model indexes
    for (int ii = 0; ii < rows.length; ii++) {
      // The caller's array is overwritten, so it holds model indexes afterwards; out-of-range
      // entries become -1.
      rows[ii] = modelIndex(rows[ii]);
    }
    m_tableModel.removeArcroleTypes(rows);
  }

  /**
   * Undoes all changes.
   */
  public void rollBack()
  {
    m_tableModel.rollBack();
  }

  /**
   * Returns the id of the specified row.
   *
   * @param row index of the specified row.
   * @return the id of the specified row.
   */
  public String getId(int row)
  {
    // row is a model index; no view conversion is done.
    return m_tableModel.getId(row);
  }

  /**
   * Returns the arcroleURI of the specified row.
   *
   * @param row index of the specified row.
   * @return the arcroleURI of the specified row.
   */
  public String getArcroleURI(int row)
  {
    return m_tableModel.getArcroleURI(row);
  }

  /**
   * Returns the cyclesAllowed attribute value of the specified row.
   *
   * @param row index of the specified row.
   * @return the cyclesAllowed attribute value of the specified row.
   */
  public CyclesAllowed getCyclesAllowed(int row)
  {
    return m_tableModel.getCyclesAllowed(row);
  }

  /**
   * Returns the definition of the specified row.
   *
   * @param row index of the specified row.
   * @return the definition of the specified row.
   */
  public String getDefinition(int row)
  {
    return m_tableModel.getDefinition(row);
  }

  /**
   * Returns the usedOn QNames of the specified row.
   *
   * @param row index of the specified row.
   * @return the usedOn QNames of the specified row.
   */
  public QName[] getUsedOns(int row)
  {
    return m_tableModel.getUsedOns(row);
  }

  /**
   * Returns an array of all the arcrole type listeners on this list.
   *
   * @return all of the list's arcrole type listeners, or an empty array
   *		 if no listener is currently registered.
   * @see #addArcroleTypeListener
   * @see #removeArcroleTypeListener
   */
  public ArcroleTypeListener[] getArcroleTypeListeners()
  {
    return m_tableModel.getArcroleTypeListeners();
  }

  /**
   * Adds an arcrole type listener.
   *
   * @param l the listener to add.
   */
  public void addArcroleTypeListener(ArcroleTypeListener l)
  {
    m_tableModel.addArcroleTypeListener(l);
  }

  /**
   * Removes an arcrole type listener.
   *
   * @param l the listener to remove.
   */
  public void removeArcroleTypeListener(ArcroleTypeListener l)
  {
    m_tableModel.removeArcroleTypeListener(l);
  }

  /**
   * Stores the current ArcroleTypeListeners and remove them all from the list.
   */
  public void pushArcroleTypeListeners()
  {
    // Calling this twice without a pop in between replaces the stored array, and the first set of
    // listeners is not restored.
    m_listeners = getArcroleTypeListeners();
    for (int ii = 0; ii < m_listeners.length; ii++) {
      removeArcroleTypeListener(m_listeners[ii]);
    }
  }

  /**
   * Restores the stored ArcroleTypeListeners.
   */
  public void popArcroleTypeListeners()
  {
    for (int ii = 0; ii < m_listeners.length; ii++) {
      addArcroleTypeListener(m_listeners[ii]);
    }
  }

  /**
   * Takes a view index, like removeArcroleType.
   */
  public void removeRow(int row)
  {
    removeArcroleType(row);
  }

  public void removeRows(int[] rows)
  {
    removeArcroleTypes(rows);
  }

  /**
   * Notifies that an EditorView instance is selected.
   *
   * @param view an EditerView instance.
   */
  public void setEditorView(EditorView view)
  {
    // Both the form and the renderer get the view, then every row is redrawn so cells render for
    // the new view.
    m_panel.setEditorView(view);
    m_renderer.setEditorView(view);
    editorViewChanged();
  }

  public EditorView getEditorView()
  {
    return m_panel.getEditorView();
  }

  /**
   * Updates this object to indicate whether or not it is enabled.
   *
   * @param b true to enable this object,
   *          false to disable it.
   */
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_panel.setEnabled(b);
  }

  /**
   * Sets or unsets editable mode.
   *
   * @param b true to set editable mode; otherwise false.
   */
  public void setEditable(boolean b)
  {
    super.setEditable(b);
    m_panel.setEditable(b);
  }

  protected void userInit() throws Exception
  {
    m_panel = new ArcroleTypeEditPanel();
    m_renderer = new XBRLBasicTableCellRenderer();

    // These casts hold because createTableModel returns a TableSorter around an
    // ArcroleTypeTableModel.
    m_tableSorter = (TableSorter)getTableModel();
    m_tableModel = (ArcroleTypeTableModel)m_tableSorter.getTableModel();

    JTable table = getTable();

    // CyclesAllowed cells get ArcroleTypeTableCellEditor; all other cells get BasicTableCellEditor
    // and the shared renderer.
    table.setDefaultRenderer(Object.class, m_renderer);
    table.setDefaultEditor(CyclesAllowed.class, new ArcroleTypeTableCellEditor());
    table.setDefaultEditor(Object.class, new BasicTableCellEditor());

    table.getTableHeader().setReorderingAllowed(false);

    // transfer handler for the table
    table.setTransferHandler(new RoleTypeListTableTransferHandler());

    m_tableSorter.setTableHeader(table.getTableHeader());
  }

  protected void add()
  {
    // Clears the shared form so no values from an earlier edit show up in the new entry.
    m_panel.init();

    promptNewArcroleType();
  }

  private void promptNewArcroleType()
  {
    Frame parentFrame = getParentFrame();

    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        parentFrame, MessageCreator.createMessage("panel.title.newRrcroleType"), m_panel);

    displayDialog(dialog);

    if (dialog.isAccepted())
    {
      if (! addArcroleType(m_panel.getId(),
                            m_panel.getArcroleURI(),
                            m_panel.getCyclesAllowed(),
                            m_panel.getDefinition(),
                            m_panel.getUsedOns()))
      {
        // The dialog reopens recursively without init(), so the entered values stay for
        // correction. This repeats until the add succeeds or the user cancels.
        promptNewArcroleType();
      }
    }
  }

  protected void edit()
  {
    int[] indexes = getSelectedRows();

    if (indexes.length == 0) {
      return;
    }

    // With one row selected, every field is edited; with several rows, only usedOn values are
    // edited.
    if (indexes.length == 1) {
      editArcroleType(indexes[0]);
    }
    else {
      editArcroleTypes(indexes);
    }
  }

  private void editArcroleType(int index)
  {
    // -1 comes from modelIndex when a selected view row is out of range.
    if (index < 0) {
      return;
    }

    String id = m_tableModel.getId(index);
    String arcroleURI = m_tableModel.getArcroleURI(index);
    CyclesAllowed cyclesAllowed = m_tableModel.getCyclesAllowed(index);
    String definition = m_tableModel.getDefinition(index);
    QName[] usedOns = m_tableModel.getUsedOns(index);

    m_panel.init();

    m_panel.setId(id);
    m_panel.setArcroleURI(arcroleURI);
    m_panel.setCyclesAllowed(cyclesAllowed);
    m_panel.setDefinition(definition);
    m_panel.setUsedOns(usedOns);

    Frame parentFrame = getParentFrame();

    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        parentFrame, MessageCreator.createMessage("panel.title.editRrcroleType"), m_panel);

    displayDialog(dialog);

    if (dialog.isAccepted())
    {
      int[] indexes = { index };

      try {
        // dispatchStarted and dispatchEnded bracket the field setters; the finally block still
        // sends dispatchEnded if a setter throws.
        m_tableModel.dispatchStarted(indexes);

        m_tableModel.setId(index, m_panel.getId());
        m_tableModel.setArcroleURI(index, m_panel.getArcroleURI());
        m_tableModel.setCyclesAllowed(index, m_panel.getCyclesAllowed());
        m_tableModel.setDefinition(index, m_panel.getDefinition());
        m_tableModel.setUsedOns(index, m_panel.getUsedOns());
      }
      finally {
        m_tableModel.dispatchEnded(indexes);
      }

      m_tableModel.fireTableRowsUpdated(index, index);
    }
  }

  private void editArcroleTypes(int[] indexes)
  {
    if (indexes.length == 0) {
      return;
    }

    // After sorting, the first and last entries bound the range that is redrawn at the end.
    Arrays.sort(indexes);

    // The dialog is prefilled with the union of the usedOn values of all selected rows. Duplicates
    // collapse, and HashSet order is unspecified.
    Set usedOnSet = new HashSet();

    for (int ii = 0; ii < indexes.length; ii++) {
      usedOnSet.addAll(Arrays.asList(m_tableModel.getUsedOns(indexes[ii])));
    }

    QName[] usedOns = new QName[usedOnSet.size()];
    usedOnSet.toArray(usedOns);

    m_panel.init();
    m_panel.setMultiSelectionMode(true);
    m_panel.setUsedOns(usedOns);

    Frame parentFrame = getParentFrame();

    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        parentFrame, MessageCreator.createMessage("panel.title.editRrcroleType"), m_panel);

    displayDialog(dialog);

    // Multi-selection mode is reset as soon as the dialog closes, whatever the outcome, so later
    // add and single-row edits get the full form.
    m_panel.setMultiSelectionMode(false);

    if (dialog.isAccepted())
    {
      try {
         m_tableModel.dispatchStarted(indexes);

         for (int ii = 0; ii < indexes.length; ii++) {
            // Every selected row gets the same usedOn list from the dialog, replacing its own.
            m_tableModel.setUsedOns(indexes[ii], m_panel.getUsedOns());
         }
      }
      finally {
         m_tableModel.dispatchEnded(indexes);
      }

      // Redraws from the lowest to the highest selected index, which includes unselected rows in
      // between; for example, {2, 7} redraws rows 2 through 7.
      m_tableModel.fireTableRowsUpdated(indexes[0], indexes[indexes.length - 1]);
    }
  }

  protected ScalableTableModel createTableModel()
  {
    return new TableSorter(new ArcroleTypeTableModel());
  }

  protected JTable createTable()
  {
    return new MSTable();
  }

  protected boolean isAddEnabled()
  {
    return true;
  }

  protected boolean isEditEnabled()
  {
    return true;
  }

  protected boolean isDelEnabled()
  {
    return true;
  }

  protected void editorViewChanged()
  {
    // Guard needed: with no rows the range would be 0..-1.
    if (m_tableModel.getRowCount() > 0)
    {
      m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
    }
  }
}
