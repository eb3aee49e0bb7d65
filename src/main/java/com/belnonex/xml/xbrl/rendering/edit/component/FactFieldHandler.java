/*
 * Shows and edits one XBRL fact inside a Swing StyledDocument. insertViewText writes the display
 * text, with placeholders for a missing, nil or empty value, and insertEditText writes the
 * editable value. setValue reads an edited range back, checks it on a separate item built for the
 * same declaration, and returns a command. The create, edit and remove commands change the fact's
 * item through its FactInfo, and each one can undo its own change. Subclasses can override
 * getStringForEdit and getSpecifiedValueFromEditedString to convert between the stored value and
 * the shown text.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * ファクトフィールドハンドラ
 *
 */
public class FactFieldHandler
	implements StaticFieldHandler
{

	public void insertEditText(StaticField field, StyledDocument doc, int pos, AttributeSet attr)
		throws BadLocationException
	{
		FactField factField = (FactField)field;
		String text = getStringForEdit(factField, factField.getFactInfo().getItem());
		
		// The caller's attributes are copied into a new set, so setting the yellow background does
		// not change the set that was passed in.
		SimpleAttributeSet simpleattr = new SimpleAttributeSet(attr);
		StyleConstants.setBackground(simpleattr, new Color(255, 255, 100));
		
		doc.insertString(pos, text, simpleattr);
	}
	
	/**
	 * Each field gets its own style, named from its hashCode and based on templateStyle, and the
	 * field object is stored in that style under the attribute "targetField".
	 */
	public void insertViewText(StaticField field, StyledDocument doc, int pos, Style templateStyle)
		throws BadLocationException
	{
		// テキストスタイル
		Style textStyle = doc.addStyle("field" + field.hashCode(), templateStyle);
		textStyle.addAttribute("targetField", field);

		// 画面表示設定
		StyleConstants.setForeground(textStyle, new Color(0, 0, 200));
		StyleConstants.setBackground(textStyle, new Color(240, 240, 255));
		
		FactInfo factInfo = ((FactField)field).getFactInfo();

		String text = field.getText();

		// The checks run in this order: a missing item shows "(Empty Value)" on pink, a nil item
		// shows "(Nil)" on green, and an item with empty text shows "(Empty string)" on the
		// default light blue.
		Item item = factInfo.getItem();
		if (item == null) {
			text = "(Empty Value)";
			StyleConstants.setBackground(textStyle, new Color(255, 220, 220));
		} else if (item.isNil()) {
			text = "(Nil)";
			StyleConstants.setBackground(textStyle, new Color(220, 255, 220));

		} else if (text.length() == 0) {
			text = "(Empty string)";
		}

		doc.insertString(pos, text, textStyle);
    }

	/**
	 * 編集用テキストを返します.
	 * @param factField ファクトフィールド
	 * @param item 値
	 */
	protected String getStringForEdit(FactField factField, Item item)
    {
	    String text;
    	// A missing item and a null specified value both become "", and setValue treats an empty
    	// range as a request to remove the fact.
    	if (item != null) {
    		text = item.getSpecifiedValue();
    		if (text == null) text = "";
    	} else {
    		text = "";
    	}
	    return text;
    }
	
    /**
     * 編集用テキストから指定値を取得して返します.
     * @param factField ファクトフィールド
     * @param item 値
     * @param editedText 編集用テキスト
     */
    protected String getSpecifiedValueFromEditedString(FactField factField, Item item, String editedText)
    {
    	// The base conversion returns the edited text unchanged, so the text typed is the value
    	// stored.
    	return editedText;
    }
	
    public Command setValue(StaticField field, StyledDocument doc, int startPos, int endPos)
    	throws StaticFieldEditException
    {
    	try {
	        FactField factField = (FactField)field;
	
	        Item item = factField.getFactInfo().getItem();
	
	        // endPos is exclusive, so the range 3..8 reads five characters.
	        String text = doc.getText(startPos, endPos - startPos);
	
	        // Clearing the field gives a remove command instead of storing an empty value.
	        if (text.length() == 0) {
	        	return new RemoveFactCommand(this, factField);
	        }
	
	        String val = getSpecifiedValueFromEditedString(factField, item, text);
	
	        // 入力チェック
	        try {
	        	// The value is checked by setting it on a new item that the instance creates for
	        	// the same declaration, not on the field's own item. An XBRLDataException
	        	// therefore stops the edit before any command exists.
	        	ElementDecl decl = factField.getFactInfo().getElementDecl();
	        	if (decl.isNumericItemDecl()) {
		            factField.getFactInfo().getInstance().createNumericItem(decl).setSpecifiedValue(val);	        		
	        	} else {
		            factField.getFactInfo().getInstance().createNonNumericItem(decl).setSpecifiedValue(val);	        		
	        	}
	        } catch (XBRLDataException e) {
	        	throw new StaticFieldEditException("Invalid value : " + e.getMessage(), e);
	        }
	
			// コマンドを作成
			DefaultSequenceCommand command = new DefaultSequenceCommand(this, "Edit Field");
			
			// When the fact has no item yet, the sequence creates one first, so the edit command
			// that follows has an item to update.
			if (item == null)
				command.addCommand(new CreateFactCommand(this, factField));
			command.addCommand(createEditFactCommand(factField, val));
	
	        return command;
	        
    	} catch (BadLocationException e) {
    		throw new StaticFieldEditException("Unexpected exception : " + e.getMessage());
    	}
    	
    }

	protected Command createCreateFactCommand(FactField factField)
	{
		return new CreateFactCommand(this, factField);
	}
	
	/**
	 * setValue calls this hook once per non-empty edit, so a subclass can supply its own edit
	 * command.
	 */
	protected Command createEditFactCommand(FactField factField, String val)
	{
		return new EditFactCommand(this, factField, val);
	}
	
	/**
	 * Holds the command source and the target field. Each command builds its own UserElementModel,
	 * and getModel returns it.
	 */
	protected static abstract class FactFieldCommandBase
		implements Command
	{
		private Object src;
		protected UserElementModel model;
		protected FactField field;
		
		protected FactFieldCommandBase(Object src, FactField field)
		{
			this.src = src;
			this.model = new UserElementModel();
			this.field = field;
		}
		public Model getModel()
		{
			return model;
		}

		public Object getSource()
		{
			return src;
		}
	}
	
	protected static class CreateFactCommand
		extends FactFieldCommandBase
	{
		public CreateFactCommand(Object src, FactField field)
		{
			super(src, field);
		}

		public void execute() throws CommandExecutionException
		{
			// execute creates the item through FactInfo, and undo removes it the same way.
			field.getFactInfo().createItem();
		}

		public String getDescription()
		{
			return "Create Fact";
		}

		public ModelEventType getExecuteEventType()
		{
			return UserElementModel.ITEM_ADDED;
		}

		public ModelEventType getUndoEventType()
		{
			return UserElementModel.ITEM_REMOVED;
		}

		public void undo() throws CommandExecutionException
		{
			field.getFactInfo().removeItem();
		}

	}
	
	/**
	 * Records the value and the nil flag found at execute time, so undo can bring back either the
	 * earlier value or the nil state.
	 */
	protected static class EditFactCommand
		extends FactFieldCommandBase
	{
		protected boolean nil;
		protected String orgValue;
		protected String newValue;
		
		public EditFactCommand(Object src, FactField field, String newValue)
		{
			super(src, field);
			this.newValue = newValue;
		}

		public void execute() throws CommandExecutionException
		{
			Item item = field.getFactInfo().getItem();
			// The old state is read before anything is written. Example: a nil numeric item edited
			// to "1200" records nil=true, becomes non-nil with value "1200", and then gets
			// decimals "0".
			orgValue = item.getSpecifiedValue();
			nil = item.isNil();
			item.setNil(false);
			item.setSpecifiedValue(newValue);
			// 要素型 2 は数値項目
			if (nil && item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				((NumericItem)item).setDecimals("0");
			}
		}

		public String getDescription()
		{
			return "Edit Fact";
		}

		public ModelEventType getExecuteEventType()
		{
			return UserElementModel.ITEM_EDITED;
		}

		public ModelEventType getUndoEventType()
		{
			return UserElementModel.ITEM_EDITED;
		}

		public void undo() throws CommandExecutionException
		{
			Item item = field.getFactInfo().getItem();
			// A fact that was not nil gets its old value back. A fact that was nil has its value
			// cleared, and for a numeric item its decimals and precision too, before nil is set
			// again.
			if (!nil) {
				item.setNil(false);
				item.setSpecifiedValue(orgValue);
			} else {
				item.setSpecifiedValue(null);
				if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
					NumericItem nitem = (NumericItem)item;
					nitem.setDecimals(null);
					nitem.setPrecision(null);
				}
				item.setNil(true);
			}
		}
	}
	
	/**
	 * Keeps the removed item and its parent, so undo can attach that same object again.
	 */
	protected static class RemoveFactCommand
		extends FactFieldCommandBase
	{
		private InstanceElement parent;
		private Item removedItem;

		public RemoveFactCommand(Object src, FactField field)
		{
			super(src, field);
		}

		public void execute() throws CommandExecutionException
		{
			removedItem = field.getFactInfo().getItem();
			// When there is no item, nothing is recorded, and undo then does nothing.
			if (removedItem != null) {
				parent = removedItem.getParent();
				field.getFactInfo().removeItem();
			}
		}

		public String getDescription()
		{
			return "Remove Fact";
		}

		public ModelEventType getExecuteEventType()
		{
			return UserElementModel.ITEM_REMOVED;
		}

		public ModelEventType getUndoEventType()
		{
			return UserElementModel.ITEM_ADDED;
		}

		public void undo() throws CommandExecutionException
		{
			if (removedItem != null) {
				parent.addChild(removedItem);
				// Clearing removedItem makes a second undo do nothing.
				removedItem = null;
			}
		}
	}
}
