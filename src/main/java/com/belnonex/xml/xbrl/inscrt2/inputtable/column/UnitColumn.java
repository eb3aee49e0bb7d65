/*
 * Shows and edits the unit referenced by numeric facts, using a UnitTableCellRenderer for display
 * and a UnitCellEditor for input. Any non-empty cell holding a NumericItem can be edited,
 * including fraction items. setValue accepts either a Unit or a unit id string and resolves the id
 * against the cell's instance. It returns an EditValueUnitCommand for the caller to run, or null
 * when nothing changes, and an id that cannot be resolved raises XBRLDataException.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.UnitCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.UnitTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Unit列クラス
 */
public class UnitColumn implements InstanceElementColumn
{
	public static final String NAME = "Unit";
	
	UnitTableCellRenderer cellRenderer = new UnitTableCellRenderer();
	UnitCellEditor cellEditor = new UnitCellEditor();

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
		// The current unit is kept so it can be compared by reference with the resolved one.
		Unit oldUnit = item.getUnit();
		Unit newUnit = null;
		
		// A Unit value is reduced to its id and looked up again in the cell's own instance, so the
		// command always receives the unit object found there.
		if (value instanceof Unit)
		{
			value = ((Unit)value).getId();
		}
		
		if (value instanceof String)
		{
			String unitId = (String)value;
			newUnit = XWandUtils.getUnitById(sheetValue.getInstance(), unitId);
			// An unknown id is an error rather than a no-op, for example typing "XYZ" when the
			// instance has no unit with that id; the message gets the id as its only argument.
			if (newUnit == null)
			{
				throw new XBRLDataException(MessageCreator.createMessage("inscrt.errUnitNotFound",
																		new String[]{unitId}));
			}
		}
		
		// newUnit stays null for null or for any value that is neither a Unit nor a String, so
		// such input gives no command.
		if (newUnit != null)
		{
			// The comparison is by reference, so choosing the unit already attached gives null and
			// any other unit object gives a command.
			if (oldUnit != newUnit)
			{
				return new EditValueUnitCommand(this, item, newUnit);
			}
			else
			{
				return null;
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
		// This column cannot clear a unit, so removal always gives null.
		return null;
	}

	@Override
	public Object getTransferValue(InstanceSheetValue sheetValue)
	{
		if (!sheetValue.isEmpty())
		{
			UserElement userElement = sheetValue.getUserElement();
			if (userElement instanceof NumericItem)
			{
				// The Unit object itself is handed out rather than its id, and setValue accepts
				// both forms.
				return ((NumericItem)userElement).getUnit();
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
		// Unlike PrecisionColumn, fraction items are editable here, and only emptiness and the
		// NumericItem type are checked.
		if (sheetValue.isEmpty())
		{
			return false;
		}
		
		UserElement userElement = sheetValue.getUserElement();
		
		if (userElement instanceof NumericItem)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		// Equality is by exact runtime class, so any two UnitColumn instances are equal.
		return (getClass().equals(o.getClass()));
	}

	@Override
	public int getPreferredWidth()
	{
		// The preferred width is 100, and the column can be resized.
		return 100;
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
