/*
 * Sets or clears the abstract flag of the element declaration held by the base model, and keeps
 * the earlier flag for undo. The new value comes either as a boolean or as a string that execute
 * parses.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * @clsdoc	<b>Element のABSTRACT属性を編集するCommand</b><br>
 * 
 */
public class ElementAbstractEditCommand extends ElementEditCommandBase {

	/**
	 * Flag read just before execute changes it; undo writes it back.
	 */
	private boolean orgAbstract;
	private boolean newAbstract;
	private String m_newAbstractStr;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public ElementAbstractEditCommand(
		Object source,
		ElementDeclModel model,
		boolean isAbstract) {
		super(source, model);

		newAbstract = isAbstract;
	}

	/*
	*  文字列で値を受け取るコンストラクタ
	*/
	public ElementAbstractEditCommand(
		Object source,
		ElementDeclModel model,
		String newAbstract) {
		super(source, model);

		// The String parameter shadows the field. Parsing waits until execute, and the boolean
		// field keeps its default false until then.
		m_newAbstractStr = newAbstract;
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {

		// Parsing here means a bad string such as "yes" raises CommandExecutionException before
		// the element is touched, while "TRUE" gives true.
		if (m_newAbstractStr != null)
			newAbstract = getValueAsBoolean(m_newAbstractStr);

		ElementDecl elem = m_model.getElementDecl();
		orgAbstract = elem.isAbstract();
		elem.setAbstract(newAbstract);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		m_model.getElementDecl().setAbstract(orgAbstract);
	}

	/*!
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementAbst");
	}
}
