/*
 * Shows the queries of a QueryOption as a three-column table of perform flag, name and
 * description. The model maps table rows to query indexes through a list that update() rebuilds.
 * When the table is editable, every query is listed and the checkbox column edits its perform
 * flag. Otherwise only performed queries appear and the checkbox column is collapsed. setOption
 * swaps the option and rebuilds the rows, and updateTable rebuilds them after the option has
 * changed elsewhere.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.service.validation.query.QueryOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class QueryOptionTable extends JTable
{

	static
	{
		MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
	}

	private QueryOptionTableModel model;

	/**
	 * Gives the model an option to read before setOption is called.
	 */
	private QueryOption option = new QueryOption();

	private boolean editable = true;


	public QueryOptionTable()
	{
		super();
		// The model must exist before updateColumnWidths runs, because that method reads the fixed
		// widths from it. The model has no rows until update() is first called through setOption,
		// updateTable or setEditable.
		model = new QueryOptionTableModel();
		setModel(model);

		// Only the name and description columns are String-typed; column 0 is Boolean and keeps
		// JTable's default checkbox renderer.
		setDefaultRenderer(String.class, new TooltipTableCellRenderer());
		getTableHeader().setReorderingAllowed(false);

		updateColumnWidths();

	}


	/**
	 * Column 0 is collapsed to zero width while the table is not editable. Columns with a positive fixed width are pinned to
	 * it, and -1 leaves them free.
	 */
	private void updateColumnWidths()
	{
		TableColumnModel tcm = getColumnModel();

		int n = tcm.getColumnCount();
		for (int i = 0; i < n; i++)
		{
			TableColumn tc = tcm.getColumn(i);
			if (i == 0 && !editable)
			{
				tc.setWidth(0);
				tc.setPreferredWidth(0);
				tc.setMinWidth(0);
				tc.setMaxWidth(0);
			}
			else
			{
				int w = model.getColumnFixedWidth(i);
				if (w > 0)
				{
					// Setting both limits to the same width pins the column, so column 0 stays 30
					// pixels wide while the table is editable.
					tc.setMaxWidth(w);
					tc.setMinWidth(w);
				}
			}
		}
	}


	public QueryOption getOption()
	{
		return option;
	}


	public void setOption(QueryOption aNewOption)
	{
		this.option = aNewOption;
		model.update();
	}


	public void updateTable()
	{
		model.update();
	}


	public boolean isEditable()
	{
		return editable;
	}


	public void setEditable(boolean aNewEditable)
	{
		this.editable = aNewEditable;
		model.update();
		// A structure change makes JTable rebuild its columns and discard the width limits, so
		// updateColumnWidths has to run afterwards.
		model.fireTableStructureChanged();
		updateColumnWidths();
	}


	private class QueryOptionTableModel extends AbstractTableModel
	{
		private final String[] COLUMN_NAMES =
			{
				" ", MessageCreator.createMessage("xwandservice.labelName"), MessageCreator.createMessage("xwandservice.labelDescription") 
			};

		private final int[] COLUMN_FIXED_WIDTH =
			{
				 30, -1, -1
			};

		/**
		 * Row r shows query number queryIndexes.get(r). For example, with three queries whose
		 * perform flags are true, false, true, the editable table maps rows to 0, 1, 2 and the
		 * read-only table maps them to 0, 2.
		 */
		List queryIndexes = new ArrayList();


		public void update()
		{
			queryIndexes.clear();
			for (int i = 0; i < option.size(); i++)
			{
				if (editable || option.isPerform(i))
				{
					queryIndexes.add(new Integer(i));
				}
			}
			fireTableDataChanged();
		}


		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}


		public int getRowCount()
		{
			return queryIndexes.size();
		}


		public Object getValueAt(int rowIndex, int columnIndex)
		{
			int n = ((Integer) queryIndexes.get(rowIndex)).intValue();
			switch (columnIndex)
			{
				case 0 : {
					return Boolean.valueOf(option.isPerform(n));
				}
				case 1 : {
					return option.getName(n);
				}
				case 2 : {
					String s = option.getDescription(n);
					if (s != null)
					{
						// Line breaks are flattened to spaces so that a multi-line description
						// still fits in a one-line cell.
						s = s.replace('\n', ' ');
					}
					return s;
				}
				default :
			}
			return null;
		}


		public Class getColumnClass(int columnIndex)
		{
			if (columnIndex == 0)
			{
				return Boolean.class;
			}
			return String.class;
		}


		public String getColumnName(int column)
		{
			return COLUMN_NAMES[column];
		}


		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if (editable && columnIndex == 0)
			{
				return true;
			}
			return false;
		}


		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			int n = ((Integer) queryIndexes.get(rowIndex)).intValue();

			if (columnIndex == 0 && aValue instanceof Boolean)
			{
				Boolean b = (Boolean) aValue;
				// The flag is written straight into the shared option, so getOption already
				// reflects checkbox edits without a separate save step.
				option.setPerform(n, b.booleanValue());
			}
		}


		public int getColumnFixedWidth(int columnIndex)
		{
			return COLUMN_FIXED_WIDTH[columnIndex];
		}

	}

}
