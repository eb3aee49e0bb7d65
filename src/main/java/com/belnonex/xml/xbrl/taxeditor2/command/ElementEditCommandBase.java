/*
 * Common base for commands that edit one element declaration. The constructor wraps the given
 * model's declaration in a new ElementDeclModel, which subclasses read in execute and undo. Both
 * directions report the element-changed event unless a subclass overrides it. getValueAsBoolean
 * turns loose input into a boolean for subclasses that accept text.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * @clsdoc	<b>Element のプロパティを編集するCommand のベースクラス</b><br>
 * 
 */
public abstract class ElementEditCommandBase implements Command {

	protected Object source;
	protected ElementDeclModel m_model;

	/**
	 * コンストラクタ
	 */
	public ElementEditCommandBase(Object theSource, ElementDeclModel theModel) {
		// A null model gives a null m_model, so subclasses need a non-null model before execute
		// reads it.
		m_model =
			(theModel != null) ? new ElementDeclModel(theModel.getElementDecl()) : null;
		source = theSource;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_CHANGED;
	}

	/**
	 * null and values that are neither String nor Boolean give false, and a Boolean gives its own
	 * value. Strings match "true" or "false" ignoring case, so "False" gives false.
	 */
	protected boolean getValueAsBoolean(Object oVal) throws CommandExecutionException {
		// true/false 以外の文字列の場合は CommandExecutionException を投げる
		if (oVal == null)
			return false;
		else if (oVal instanceof Boolean)
			return ((Boolean) oVal).booleanValue();
		else if (oVal instanceof String) {
			if ("true".equalsIgnoreCase((String) oVal))
				return true;
			else if ("false".equalsIgnoreCase((String) oVal))
				return false;
			else
				throw new CommandExecutionException(
					this,
					MessageCreator.createMessage(
						"taxeditor.msg.invalidInputValue",
						new Object[] { oVal }));
		} else
			return false; // for guard
	}
}
