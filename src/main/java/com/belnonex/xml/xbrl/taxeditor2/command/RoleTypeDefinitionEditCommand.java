/*
 * Replaces the definition text of a role type and restores the earlier text on undo. The
 * constructor normalizes the new value, and execute captures the current text before writing. Both
 * directions go through setDefinition. That method removes the definition for null or empty text,
 * and otherwise attaches a new Definition created by the role type's schema.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * definition を編集するコマンド
 */
public class RoleTypeDefinitionEditCommand extends RoleTypeEditCommandBase
{
	/**
	 * Filled only by execute, so an undo without an earlier execute clears the definition.
	 */
	private String orgDefinition;
	private String newDefinition;

	public RoleTypeDefinitionEditCommand(Object source, RoleTypeModel model, String definition)
	{
		super(source, model);
		Definition def = model.getRoleType().getDefinition();
		// An empty string becomes null, so execute clears the definition, and null stays null; a
		// non-empty text such as Sales is kept unchanged.
		this.newDefinition = (definition == null || definition.length() > 0) ? definition : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		// RoleType オブジェクトの definition を取得
		RoleType roleType = m_model.getRoleType();
		Definition def = roleType.getDefinition();
		// Captured on each execute rather than in the constructor, so undo restores the text as it
		// was just before this run.
		orgDefinition = def != null ? def.getValue() : null;
		// definition を変更
		setDefinition(newDefinition);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		// 編集前の definition にもどす
		setDefinition(orgDefinition);
	}

	/**
	 * definition をセットする
	 * @param definition 変更後の definition
	 */
	private void setDefinition(String definition)
	{
		// RoleType オブジェクトの definition を取得
		RoleType roleType = m_model.getRoleType();
		// Treats null and empty text the same, which lets undo remove a definition that did not
		// exist before execute.
		if ((definition == null)||(0 >= definition.length()))
		{
			roleType.setDefinition(null);
		}
		else
		{
			// Undo also builds a new Definition instead of reattaching the old object; only the
			// text is restored.
			Definition def = m_model.getXMLSchema().createDefinition();
			def.setValue(definition);
			roleType.setDefinition(def);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		// The description text comes from the resource bundle registered below.
		return MessageCreator.createMessage("taxeditor.command.editRoleTypeDefinition");
	}

	static {
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
