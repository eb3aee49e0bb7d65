/*
 * Provides the main value column of the instance table, where each cell shows and edits the
 * content of an item or a tuple. In a tuple row the strings "add" and "remove" become
 * NewTupleCommand and RemoveTupleCommand. Item cells are passed to the ValueHandler that the
 * model's ValueHandlerManager picks for that cell, together with the model's item creator. Each
 * change comes back as a Command or as null, and running it is left to the caller. The editor view
 * and mark manager set from outside are passed on to the shared renderer and editor, and the
 * editor view also goes to value handlers when text is built.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.NewTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.SetTupleToNilCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.ValueCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 値列クラス
 */
public class ValueColumn implements MultiLineInstanceElementColumn
{
	public static final String NAME = "Value";
	
	ValueTableCellRenderer cellRenderer = new ValueTableCellRenderer();
	ValueCellEditor cellEditor = new ValueCellEditor();
	/**
	 * getStringValue hands this to value handlers that implement EditorViewHolder; it stays null
	 * until setEditorView is called.
	 */
	EditorView editorView;

	public ValueColumn()
	{
		// The column starts with full text display, and the flag is stored in the renderer and
		// editor rather than in this class.
		setDisplayPartOfLongText(false);
	}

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
		ElementDecl elemDecl = sheetValue.getElementDecl();
		
		// Tuple cells are checked before isCellEditable because "add" and "remove" are handled
		// without a value handler.
		if (elemDecl.isTupleDecl())
		{
			InstanceElement parent = sheetValue.getParent();
			Tuple currentTuple = (Tuple)sheetValue.getUserElement();
			
			// The new tuple is created in the parent's owner instance. When a tuple already exists
			// it is inserted right after it, so a current index of 2 inserts at 3; in an empty row
			// the command gets no index.
			if ("add".equals(value))
			{
				Tuple newTuple = parent.getOwnerInstance().createTuple(elemDecl);
				if (currentTuple != null)
				{
					int index = XWandUtils.getTupleIndex(currentTuple);
					return new NewTupleCommand(this, parent, newTuple, index + 1);
				}
				else
				{
					return new NewTupleCommand(this, parent, newTuple);
				}
			}
			else if ("remove".equals(value))
			{
				return new RemoveTupleCommand(this, currentTuple);
			}
		}

		// Any other value in a tuple row falls through to here, and because isCellEditable returns
		// true for tuples, the value handler still receives it.
		if (!isCellEditable(model, sheetValue))
		{
			return null;
		}
		
		ValueHandlerManager vhm = model.getValueHandlerManager();
		ValueHandler valueHandler = vhm.getValueHandler(sheetValue);
		// The handler chosen for this cell builds the command from the model's item creator, the
		// cell and the raw value.
		return valueHandler.setValue(model.getItemCreator(), sheetValue, value);
	}

	/**
	 * A non-empty, nillable tuple gets a SetTupleToNilCommand with true. An editable, nillable
	 * item goes through its value handler's setValueToNil. Every other case gives null.
	 */
	public Command setValueToNil(InstanceTableModel model, InstanceSheetValue sheetValue)
	{
		ElementDecl elemDecl = sheetValue.getElementDecl();
		if (elemDecl.isTupleDecl())
		{
			if (!sheetValue.isEmpty() && elemDecl.isNillable())
			{
				return new SetTupleToNilCommand(this, (Tuple)sheetValue.getUserElement(), true);
			}
			else
			{
				return null;
			}
		}
		else
		{
			if (isCellEditable(model, sheetValue) 
				&& !elemDecl.isTupleDecl() && elemDecl.isNillable())
			{
				ValueHandlerManager vhm = model.getValueHandlerManager();
				ValueHandler valueHandler = vhm.getValueHandler(sheetValue);
				return valueHandler.setValueToNil(model.getItemCreator(), sheetValue);
			}
			else
			{
				return null;
			}
		}
	}

	@Override
	public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue)
	{
		// Clearing is done by calling setValue with null, so it takes the same tuple and handler
		// path; null matches neither "add" nor "remove".
		return setValue(model, sheetValue, null);
	}

	@Override
	public Object getTransferValue(InstanceSheetValue sheetValue)
	{
		// The element itself is transferred, and it may be null for an empty cell.
		return sheetValue.getUserElement();
	}

	@Override
	public boolean isAcceptableValue(Object value)
	{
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
		ValueHandler valueHandler = valueHandlerManager.getValueHandler(sheetValue);
		// The editor view is set just before the text is requested, so the handler renders with
		// the view this column last received.
		if (valueHandler instanceof EditorViewHolder)
		{
			((EditorViewHolder)valueHandler).setEditorView(editorView);
		}
		return valueHandler.getViewStringValue(sheetValue);
	}

	@Override
	public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue)
	{
		// A null cell is never editable.
		if (sheetValue == null)
		{
			return false;
		}
		
		// tupleセルは常に編集可能
		ElementDecl elemDecl = sheetValue.getElementDecl();
		if (elemDecl.isTupleDecl())
		{
			return true;
		}
		
		// An item cell needs an editable sheet value and a declaration that is a concrete,
		// non-abstract item.
		if (!sheetValue.isEditable() 
			|| elemDecl.isTupleDecl() 
			|| elemDecl.isAbstract() 
			|| !elemDecl.isItemDecl())
		{
			return false;
		}
		
		// For an empty cell the item creator decides: a non-zero result from getItemCreatable
		// blocks editing, while with no creator the empty cell stays editable.
		if (sheetValue.isEmpty())
		{
			InstanceItemCreator creator = model.getItemCreator();
			if (creator != null)
			{
				int min = creator.getItemCreatable(
									sheetValue.getParent(),
									elemDecl,
									sheetValue.getContextFilter(),
									sheetValue.getContextCondition());
				if (min != 0)
				{
					return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		// Equality is by exact runtime class, so any two ValueColumn instances are equal.
		return (getClass().equals(o.getClass()));
	}

	@Override
	public int getPreferredWidth()
	{
		return 100;
	}

	@Override
	public boolean isFixedWidth()
	{
		return false;
	}

	@Override
	public void setObjectMarkManager(ObjectMarkManager objectMarkManager)
	{
		// Only the renderer uses the mark manager.
		cellRenderer.setObjectMarkManager(objectMarkManager);
	}

	@Override
	public void setEditorView(EditorView editorView)
	{
		// The view goes to three places: this field for getStringValue, the renderer and the
		// editor.
		this.editorView = editorView;
		cellRenderer.setEditorView(editorView);
		cellEditor.setEditorView(editorView);
	}

	@Override
	public int getPreferredRowHeight(InstanceSheetValue sheetValue, int rowHeight)
	{
		// The renderer works out the row height this cell's content needs, given the current
		// height.
		return cellRenderer.getPreferredRowHeight(sheetValue, rowHeight);
	}

	@Override
	public boolean isDisplayPartOfLongText()
	{
		return cellRenderer.isDisplayPartOfLongText();
	}

	@Override
	public void setDisplayPartOfLongText(boolean flag)
	{
		// The renderer and editor are kept in step, and the getter reads the renderer's copy.
		cellRenderer.setDisplayPartOfLongText(flag);
		cellEditor.setDisplayPartOfLongText(flag);
	}

	public boolean isSignFlipByNegatedLabelEnabled()
	{
		// Sign flipping by negated label affects only display, so only the renderer holds this
		// setting.
		return cellRenderer.isSignFlipByNegatedLabelEnabled();
	}

	public void setSignFlipByNegatedLabelEnabled(boolean flag)
	{
		cellRenderer.setSignFlipByNegatedLabelEnabled(flag);
	}

}
