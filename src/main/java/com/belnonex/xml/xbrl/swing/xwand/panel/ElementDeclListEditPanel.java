package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.general.MSTable;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.editor.ElementDeclTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclListTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclListTableTransferHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Shows element declarations in a sortable table. Rows arrive as view indices and are mapped to
 * model indices through the TableSorter before they reach the model.
 */
public class ElementDeclListEditPanel extends ScalableEditPanel implements EditorViewHolder
{
	private ElementDeclListTableModel m_tableModel;
	private TableSorter m_tableSorter;

	private ArrayList m_columnList = new ArrayList();

	private ElementDeclListTableCellRenderer m_renderer;
	private ElementDeclTableCellEditor m_editor;

	/**
	 * Creates a new ElementDeclListEditPanel with the specified parent frame.
	 * 
	 * @param parent the parent frame
	 */
	public ElementDeclListEditPanel(Frame parent)
	{
		super(parent);
	}

	/**
	 * The subclass constructor calls this method in order to perform additional initialization.
	 */
	protected void userInit() throws Exception
	{
		// These casts rely on createTableModel returning a TableSorter that wraps an
		// ElementDeclListTableModel. Overriding that method with another model type makes them
		// throw ClassCastException.
		m_tableSorter = (TableSorter)getTableModel();
		m_tableModel = (ElementDeclListTableModel)m_tableSorter.getTableModel();

		m_renderer = new ElementDeclListTableCellRenderer();
		m_editor = new ElementDeclTableCellEditor();

		// init the table header and its renderer and editor
		JTable t = getTable();

		t.setTableHeader(new ElementDeclListTableHeader(t.getColumnModel()));
		t.setTransferHandler(new ElementDeclListTableTransferHandler());

		// Column selection lets the Delete key clear a rectangular block of cells rather than
		// whole rows.
		t.setColumnSelectionAllowed(true);

		// default editor for all classes.
		t.setDefaultEditor(Object.class, new BasicTableCellEditor());
		// Column reordering stays off so that view column indices equal model column indices.
		// getSelectedColumn and removeSelectedValue pass column indices through unconverted.
		t.getTableHeader().setReorderingAllowed(false);

		// The sorter is attached after the custom header is installed, so it listens to the header
		// that is actually shown.
		m_tableSorter.setTableHeader(t.getTableHeader());

		// install delete key listener
		t.addKeyListener(new KeyAdapter() {
			// Delete clears the selected cells. removeSelectedValue does nothing when the panel is
			// not editable.
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
				{
					removeSelectedValue();
				}
			}
		});
	}

	/**
	 * This allows access to the underlying device for adding and removing columns from the list of columns used by the
	 * table.
	 * 
	 * @return the number of columns in the table
	 * @see #addColumn
	 * @see #addColumns
	 * @see #insertColumn
	 * @see #getColumn
	 * @see #containsColumn
	 * @see #removeColumn
	 * @see #removeAllColumns
	 */
	public int getColumnCount()
	{
		return m_tableModel.getColumnCount();
	}

	/**
	 * Adds a ElementDeclListTableColumn to the end of the list of columns.
	 * 
	 * @param column the ElementDeclListTableColumn which is used for this property.
	 * @see #addColumns
	 * @see #insertColumn
	 * @see #getColumnCount
	 * @see #getColumn
	 * @see #containsColumn
	 * @see #removeColumn
	 * @see #removeAllColumns
	 */
	public void addColumn(ElementDeclListTableColumn column)
	{
		insertColumn(column, null);
	}

	/**
	 * Adds a list of ElementDeclListTableColumns to the end of the list of columns. <br>
	 * This method is usually used in order to perform {@link #removeAllColumns()}, and then to set a new list of the
	 * columns to this editor.
	 * 
	 * @param columns a list of ElementDeclListTableColumns.
	 * @see #addColumn
	 * @see #insertColumn
	 * @see #getColumnCount
	 * @see #getColumn
	 * @see #containsColumn
	 * @see #removeColumn
	 * @see #removeAllColumns
	 */
	public void addColumns(List columns)
	{
		for (int n = 0; n < columns.size(); n++)
		{
			addColumn((ElementDeclListTableColumn)columns.get(n));
		}
	}

	/**
	 * Inserts the specified column before the anchor column. If the anchor column does not reside in the list, the
	 * specified column will be added to the end of the list.
	 * 
	 * @param column the ElementDeclListTableColumn to be inserted.
	 * @param anchor the ElementDeclListTableColumn for which the column is inserted before. If this is <code>null</code>
	 *            then the specified column will be added to the end of the list.
	 * @see #addColumn
	 * @see #addColumns
	 * @see #getColumnCount
	 * @see #getColumn
	 * @see #containsColumn
	 * @see #removeColumn
	 * @see #removeAllColumns
	 */
	public void insertColumn(ElementDeclListTableColumn column, ElementDeclListTableColumn anchor)
	{
		// A null anchor, or one not in the list, appends the column at the end.
		int index = m_columnList.size();

		if (anchor != null)
		{
			index = m_columnList.indexOf(anchor);

			if (index < 0)
			{
				index = m_columnList.size();
			}
		}

		JTable t = getTable();

		// Duplicates are not checked, so adding the same column twice lists it twice.
		m_columnList.add(index, column);
		m_tableModel.insertColumn(column, anchor);

		// set the renderer
		t.setDefaultRenderer(column.getColumnClass(), m_renderer);

		// set the editor
		t.setDefaultEditor(column.getColumnClass(), m_editor);
	}

	public ElementDeclListTableColumn getColumn(int col)
	{
		return m_tableModel.getColumn(col);
	}

	public ElementDeclListTableColumn getSelectedColumn()
	{
		ElementDeclListTableColumn column = null;
		int col = getTable().getSelectedColumn();

		// JTable reports -1 when no column is selected, so this returns null in that case.
		if (col >= 0 && col < getColumnCount())
		{
			column = getColumn(col);
		}

		return column;
	}

	/**
	 * Returns true if the model is containing the specified column.
	 * 
	 * @param column the column usually returned by {@link #getSelectedColumn()}.
	 * @return true if the specified column is contained by the model.
	 * @see #addColumn
	 * @see #addColumns
	 * @see #insertColumn
	 * @see #getColumnCount
	 * @see #getColumn
	 * @see #removeColumn
	 * @see #removeAllColumns
	 */
	public boolean containsColumn(ElementDeclListTableColumn column)
	{
		return m_tableModel.containsColumn(column);
	}

	public void removeColumn(ElementDeclListTableColumn column)
	{
		// Only the first matching entry is removed. The renderer and editor registered for the
		// column's class stay installed.
		m_columnList.remove(column);
		m_tableModel.removeColumn(column);
	}

	public void removeAllColumns()
	{
		// Iterating from the last index keeps the indices still to be visited valid while columns
		// are removed.
		for (int n = getColumnCount() - 1; n >= 0; n--)
		{
			removeColumn(getColumn(n));
		}
	}

	public int getElementDeclCount()
	{
		return m_tableModel.getElementDecls().size();
	}

	public void addElementDecl(ElementDecl elementDecl)
	{
		m_tableModel.addElementDecl(elementDecl);
	}

	public void addElementDecls(ElementDecl[] elementDecls)
	{
		m_tableModel.addElementDecls(elementDecls);
	}

	public void removeElementDecl(ElementDecl elementDecl)
	{
		m_tableModel.removeElementDecl(elementDecl);
	}

	public ElementDecl getElementDecl(int row)
	{
		// The row is a view index. Sorting reorders rows, so it must be converted before indexing
		// the model's list.
		row = m_tableSorter.modelIndex(row);

		return m_tableModel.getElementDecls().get(row);
	}

	public ElementDecl getSelectedElementDecl()
	{
		ElementDecl elementDecl = null;
		int row = getTable().getSelectedRow();

		// Returns null when no row is selected, because the selected row is then -1.
		if (row >= 0 && row < getElementDeclCount())
		{
			elementDecl = getElementDecl(row);
		}

		return elementDecl;
	}

	public void elementDeclUpdated(ElementDecl elementDecl)
	{
		m_tableModel.elementDeclUpdated(elementDecl);
	}

	public void elementDeclsUpdated(ElementDecl[] elementDecls)
	{
		m_tableModel.elementDeclsUpdated(elementDecls);
	}

	/**
	 * Initializes the underlying table model.
	 */
	public void init()
	{
		m_tableModel.init();
	}

	// Override the corresponding method in the super class.
	public void removeRow(int row)
	{
		row = m_tableSorter.modelIndex(row);

		m_tableModel.removeRow(row);
	}

	// Override the corresponding method in the super class.
	public void removeRows(int[] rows)
	{
		// The caller's array is overwritten in place and holds model indices afterwards.
		for (int n = 0; n < rows.length; n++)
		{
			rows[n] = m_tableSorter.modelIndex(rows[n]);
		}

		m_tableModel.removeRows(rows);
	}

	/**
	 * Sets the EditorView used by the renderer and the editor.
	 * 
	 * @param view the EditorView
	 * @see #getEditorView
	 */
	public void setEditorView(EditorView view)
	{
		m_renderer.setEditorView(view);
		m_editor.setEditorView(view);
	}

	/**
	 * Returns the EditorView used by the renderer.
	 * 
	 * @return the EditorView.
	 * @see #setEditorView
	 */
	public EditorView getEditorView()
	{
		return m_renderer.getEditorView();
	}

	/**
	 * Makes this method public.
	 */
	public javax.swing.JTable getTable()
	{
		return super.getTable();
	}

	/**
	 * This method is invoked when the user presses the delete key. The values of the selected cells are cleared by
	 * pasting empty values into them.
	 */
	protected void removeSelectedValue()
	{
		if (!isEditable())
		{
			return;
		}

		JTable table = getTable();
		int[] rowIndices = table.getSelectedRows(); // row indices in the view coordinates.
		int[] colIndices = table.getSelectedColumns(); // view coordinates

		for (int n = 0; n < rowIndices.length; n++)
		{
			rowIndices[n] = m_tableSorter.modelIndex(rowIndices[n]); // convert the coordinates.
		}

		// The sheet has one cell per selected row and column. For example, 3 rows by 2 columns
		// gives 6 null values, and pasting them clears those cells.
		DefaultObjectSheet sheet = new DefaultObjectSheet(rowIndices.length, colIndices.length);

		for (int row = 0; row < rowIndices.length; row++)
		{
			for (int col = 0; col < colIndices.length; col++)
			{
				sheet.setValue(row, col, null);
			}
		}

		m_tableModel.paste(sheet, rowIndices, colIndices);
	}

	/**
	 * Overrides the super class method. Nothing to do because this model doesn't support the basic editing operations.
	 */
	protected void add()
	{
	}

	/**
	 * Overrides the super class method. Nothing to do because this model doesn't support the basic editing operations.
	 */
	protected void edit()
	{
	}

	/**
	 * Creates a model for the table used in this editor panel.
	 */
	protected ScalableTableModel createTableModel()
	{
		return new TableSorter(new ElementDeclListTableModel());
	}

	/**
	 * Creates a table used in this editor panel.
	 */
	protected JTable createTable()
	{
		return new MSTable();
	}

	/**
	 * Returns whether the Add button is enabled.
	 * 
	 * @return false
	 */
	protected boolean isAddEnabled()
	{
		// The Add, Edit and Del buttons stay disabled. Clearing values goes through the Delete key
		// instead.
		return false;
	}

	/**
	 * Returns whether the Edit button is enabled.
	 * 
	 * @return false
	 */
	protected boolean isEditEnabled()
	{
		return false;
	}

	/**
	 * Returns whether the Del button is enabled.
	 * 
	 * @return false
	 */
	protected boolean isDelEnabled()
	{
		return false;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		JTable table = getTable();

		// Only the handler type installed in userInit is toggled. setEditable drives the same
		// flag, so whichever of the two runs last decides it.
		if (table.getTransferHandler() instanceof ElementDeclListTableTransferHandler)
		{
			((ElementDeclListTableTransferHandler)table.getTransferHandler()).setEnabled(enabled);
		}
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);

		JTable table = getTable();

		if (table.getTransferHandler() instanceof ElementDeclListTableTransferHandler)
		{
			((ElementDeclListTableTransferHandler)table.getTransferHandler()).setEnabled(editable);
		}
	}

}
