/*
 * Changes the balance attribute of the base model's element declaration and keeps the earlier
 * value for undo. An empty string given to the constructor becomes null, and setter failures are
 * rethrown as CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * @clsdoc	<b>Element のBALANCE属性を編集するCommand</b><br>
 * 
 */
public class ElementBalanceEditCommand extends ElementEditCommandBase {

	/**
	 * orgBalance is filled by execute and stays null until then.
	 */
	private String orgBalance, newBalance;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public ElementBalanceEditCommand(
		Object source,
		ElementDeclModel model,
		String balance) {
		super(source, model);

		// Empty input becomes null; for example "" gives null, while null and "debit" pass through
		// unchanged.
		newBalance =
			(balance == null || (balance != null && balance.length() > 0))
				? balance
				: null;
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		ElementDecl elem = m_model.getElementDecl();
		// Read right before the change, so undo restores the value current at execute time.
		orgBalance = elem.getBalance();
		try {
			elem.setBalance(newBalance);
		} catch (RuntimeException exception) {
			throw new CommandExecutionException(this, exception);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		ElementDecl elem = m_model.getElementDecl();
		try {
			// Writing orgBalance back can fail as well, so undo wraps errors the same way as
			// execute.
			elem.setBalance(orgBalance);
		} catch (RuntimeException exception) {
			throw new CommandExecutionException(this, exception);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage(
			"taxeditor.command.editElementBalance");
	}
}
