/*
 * Shows and edits the precision attribute of numeric facts, using a PrecisionTableCellRenderer for
 * display and a PrecisionCellEditor for input. A cell can be edited only when it is non-empty and
 * holds a NumericItem whose declaration is not a fraction item, and getTransferValue follows the
 * same rule. An accepted edit is not applied here: setValue returns an
 * EditValuePrecisionDecimalCommand for the caller to run, and returns null when there is nothing
 * to do.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValuePrecisionDecimalCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.PrecisionCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.PrecisionTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Precision列クラス
 */
public class PrecisionColumn implements InstanceElementColumn
{
	public static final String NAME = "Precision";
	
	/**
	 * One renderer and one editor are made per column instance and returned on every call, so all
	 * cells of this column share them.
	 */
	PrecisionTableCellRenderer cellRenderer = new PrecisionTableCellRenderer();
	PrecisionCellEditor cellEditor = new PrecisionCellEditor();

	@Override
	public TableCellRenderer getRenderer()
	{
		return cellRenderer;
	}
	
	@Override
	public TableCellEditor getEditor()
	{
		return cellEditor;
	}
	
	@Override
	public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value)
	{
		UserElement userElement = sheetValue.getUserElement();
		
		if (!(userElement instanceof NumericItem))
		{
			return null;
		}
		
		NumericItem item = (NumericItem)userElement;
		// Fraction items are left alone, which matches the rule in isCellEditable and
		// getTransferValue.
		if (item.getElementDecl().isFractionItemDecl())
		{
			return null;
		}
		
		String precision = item.getPrecision();
		
		// Only a non-empty String is taken, so null, an empty string or any other type gives null
		// and never clears an existing precision.
		if (value instanceof String && ((String)value).length() > 0)
		{
			String newPrecision = (String)value;
			// Equal text, such as "4" replacing "4", gives no command.
			if (newPrecision.equals(precision))
			{
				return null;
			}
			else
			{
				return new EditValuePrecisionDecimalCommand(this, item, newPrecision, null);
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue)
	{
		// This column does not support removal and always returns null.
		return null;
	}

	@Override
	public Object getTransferValue(InstanceSheetValue sheetValue)
	{
		// Empty cells, non-numeric elements and fraction items give null; otherwise the item's
		// precision string is returned, and it may itself be null.
		if (!sheetValue.isEmpty())
		{
			UserElement userElement = sheetValue.getUserElement();
			if (userElement instanceof NumericItem)
			{
				NumericItem numItem = (NumericItem)userElement;
				if (numItem.getElementDecl().isFractionItemDecl())
				{
					return null;
				}
				else
				{
					String precision = numItem.getPrecision();
					if (precision != null)
					{
						return precision;
					}
					else
					{
						return null;
					}
				}
			}
			else
			{
				return null;
			}
		}
		
		return null;
	}

	@Override
	public boolean isAcceptableValue(Object value)
	{
		// This column accepts no transferred value.
		return false;
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public String getStringValue(ValueHandlerManager valueHandlerManager, InstanceSheetValue sheetValue)
	{
		return cellRenderer.getStringValue(sheetValue);
	}

	@Override
	public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue)
	{
		// A cell is editable only when it holds an element that is a NumericItem and is not
		// declared as a fraction item; an empty cell returns before getUserElement is read.
		boolean cellEditable = false;
		
		if (sheetValue.isEmpty())
		{
			return false;
		}
		
		UserElement userElement = sheetValue.getUserElement();
		
		if (userElement instanceof NumericItem && !userElement.getElementDecl().isFractionItemDecl())
		{
			cellEditable = true;
		}
		
		return cellEditable;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		// Equality is by exact runtime class, so any two PrecisionColumn instances are equal
		// whatever their renderer or editor.
		return (getClass().equals(o.getClass()));
	}

	@Override
	public int getPreferredWidth()
	{
		// The preferred width is 50, narrower than the 100 used by UnitColumn and ValueColumn, and
		// the column can still be resized because isFixedWidth is false.
		return 50;
	}

	@Override
	public boolean isFixedWidth()
	{
		return false;
	}

	/**
	 * This column uses neither a mark manager nor an editor view, so both setters ignore their
	 * argument.
	 */
	@Override
	public void setObjectMarkManager(ObjectMarkManager objectMarkManager)
	{
	}

	@Override
	public void setEditorView(EditorView editorView)
	{
	}

}
