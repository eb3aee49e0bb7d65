/*
 * Changes only the local name of the substitutionGroup and keeps the namespace URI the element
 * already has. execute saves the old local name, rejects a group that would name the element
 * itself, and writes the change. If an item or tuple declaration becomes neither while links refer
 * to it, execute rolls back through undo and then throws. undo writes the saved local name under
 * whatever namespace is present at that moment.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubGroupLNEditCommand
		extends ElementEditCommandBase {
	private String orgSubGroupLN;
	private String newSubGroupLN;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 指定のモデルのsubstitutionGroupのローカル名を変更するCommandを作る。
	 * @param source 送信元。
	 * @param model substitutionGroupの変更をするモデル
	 * @param name 新しいsubstitutionGroupのローカル名。
	 */
	public ElementSubGroupLNEditCommand(Object source, ElementDeclModel model, String name) {
		super(source, model);
		// "" becomes null, which removes the local name.
		this.newSubGroupLN = name != null && name.length() > 0 ? name: null;
	}

	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {
		
		ElementDecl target = m_model.getElementDecl();
		
		// Kept local because this command never changes the namespace, so undo can read it back
		// from the declaration.
		String orgSubGroupNS = target.getSubstitutionGroupNamespaceURI();
		
		orgSubGroupLN = target.getSubstitutionGroupLocalName();
		
		String targetNS = target.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String targetName = target.getName();
		
		// Example: for an element named Sales whose current group namespace equals the including
		// schema's target namespace, a new local name of Sales is rejected and Assets passes.
		if (XWandUtils.s_equals(orgSubGroupNS, targetNS) && XWandUtils.s_equals(newSubGroupLN, targetName)) {
			throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotSetElementItself"));
		}
		
		boolean isItemOrTuple = target.isItemDecl() || target.isTupleDecl();
		
		// There is no checkURI call here, because the namespace written is the one already set.
		target.setSubstitutionGroup(orgSubGroupNS, newSubGroupLN);
		
		// item/tupleでなくなり、かつリンクから参照されている場合は元に戻して中止する
		boolean isItemOrTupleChanged = ((!target.isItemDecl()) && (!target.isTupleDecl())) && isItemOrTuple;
		// Same rule as the full substitutionGroup edit. When the new local name is null, the link
		// check does not run.
		if (target.getSubstitutionGroupLocalName() != null && isItemOrTuple && isItemOrTupleChanged) {
			if (XWandUtils.getReferringLinks(target).length > 0) {
				this.undo();
				throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkedElement"));
			}
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void undo() throws CommandExecutionException {
		ElementDecl target = m_model.getElementDecl();

		// The namespace is read from the declaration at undo time rather than saved by execute.
		target.setSubstitutionGroup(target.getSubstitutionGroupNamespaceURI(), orgSubGroupLN);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementSG");
	}
}
