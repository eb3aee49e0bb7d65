/*
 * Changes only the namespace URI of the substitutionGroup and keeps its current local name.
 * execute saves the old namespace, rejects the element as its own group, checks the new URI, and
 * writes it. If an item or tuple declaration becomes neither while links refer to it, execute
 * undoes the change and then throws. undo pairs the saved namespace with the local name read back
 * from the declaration.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubGroupNSEditCommand
		extends ElementEditCommandBase {

	private String orgSubGroupNS;

	private String newSubGroupNS;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 指定のモデルのsubstitutionGroupの名前空間URIを変更するCommandを作る。
	 * @param source 送信元。
	 * @param model substitutionGroupの変更をするモデル
	 * @param namespace 新しいsubstitutionGroupの名前空間URI。
	 */
	public ElementSubGroupNSEditCommand(Object source, ElementDeclModel model, String namespace) {
		super(source, model);
		// "" becomes null, which clears the namespace.
		this.newSubGroupNS = namespace != null && namespace.length() > 0 ? namespace: null;
	}

	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {
		
		ElementDecl target = m_model.getElementDecl();
		
		orgSubGroupNS = target.getSubstitutionGroupNamespaceURI();
		// Kept local because this command never alters the local name, so undo re-reads it
		// instead.
		String orgSubGroupLN = target.getSubstitutionGroupLocalName();
		
		String targetNS = target.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String targetName = target.getName();
		
		// Example: if the current local name equals the element name Sales and the new namespace
		// equals the including schema's target namespace, the change is rejected.
		if (XWandUtils.s_equals(newSubGroupNS, targetNS) && XWandUtils.s_equals(orgSubGroupLN, targetName)) {
			throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotSetElementItself"));
		}
		
		boolean isItemOrTuple = target.isItemDecl() || target.isTupleDecl();
		
		// The URI is checked before setSubstitutionGroup writes anything.
		CommandUtils.checkURI(this, newSubGroupNS);
		target.setSubstitutionGroup(newSubGroupNS, orgSubGroupLN);
		
		// item/tupleでなくなり、かつリンクから参照されている場合は元に戻して中止する
		boolean isItemOrTupleChanged = ((!target.isItemDecl()) && (!target.isTupleDecl())) && isItemOrTuple;
		// When the element has no group local name, the link check is skipped.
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
		
		// Taken from the declaration, which still holds the local name that execute left in place.
		String orgSubGroupLN = target.getSubstitutionGroupLocalName();
		target.setSubstitutionGroup(orgSubGroupNS, orgSubGroupLN);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementSG");
	}
}
