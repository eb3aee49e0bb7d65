/*
 * Sets both parts of the substitutionGroup QName on the model's ElementDecl. execute saves the old
 * namespace and local name, rejects a group that names the element itself, checks the namespace
 * URI, and then writes the new pair. If the write turns an item or tuple declaration into neither
 * while links still refer to it, execute calls undo and throws, so that failure leaves the old
 * group in place. undo writes both saved parts back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubGroupEditCommand
		extends ElementEditCommandBase {
	private String orgSubGroupNS;
	private String orgSubGroupLN;
	private String newSubGroupNS;
	private String newSubGroupLN;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * 指定のモデルのsubstitutionGroupを変更するCommandを作る。
	 * @param source 送信元。
	 * @param model substitutionGroupの変更をするモデル
	 * @param namespace 新しいsubstitutionGroupの名前空間URI。
	 * @param name 新しいsubstitutionGroupのローカル名。
	 */
	public ElementSubGroupEditCommand(Object source, ElementDeclModel model, String namespace, String name) {
		super(source, model);
		// An empty string for either part becomes null, so passing "" clears that part.
		this.newSubGroupNS = namespace != null && namespace.length() > 0 ? namespace : null;
		this.newSubGroupLN = name != null && name.length() > 0 ? name : null;
	}
	
	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {
		
		ElementDecl target = m_model.getElementDecl();
		
		orgSubGroupNS = target.getSubstitutionGroupNamespaceURI();
		orgSubGroupLN = target.getSubstitutionGroupLocalName();
		
		// The self-reference test compares against the including schema's target namespace and the
		// element's own name. Example: for an element named Sales in namespace ns1, the group
		// ns1/Sales is rejected and ns1/Assets passes.
		String targetNS = target.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String targetName = target.getName();
		
		if (XWandUtils.s_equals(newSubGroupNS, targetNS) && XWandUtils.s_equals(newSubGroupLN, targetName)) {
			throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.canNotSetElementItself"));
		}
		
		// Read before the write so the state after the write can be compared with it.
		boolean isItemOrTuple = target.isItemDecl() || target.isTupleDecl();
		
		// Runs before setSubstitutionGroup, so the new URI is checked before anything is written.
		CommandUtils.checkURI(this, newSubGroupNS);
		target.setSubstitutionGroup(newSubGroupNS, newSubGroupLN);
		
		// item/tupleでなくなり、かつリンクから参照されている場合は元に戻して中止する
		boolean isItemOrTupleChanged = ((!target.isItemDecl()) && (!target.isTupleDecl())) && isItemOrTuple;
		// isItemOrTupleChanged already requires isItemOrTuple. This branch therefore fires only
		// when the element was an item or tuple, is neither now, and still has a group local name.
		// Clearing the local name skips the link check.
		if (target.getSubstitutionGroupLocalName() != null && isItemOrTuple && isItemOrTupleChanged) {
			if (XWandUtils.getReferringLinks(target).length > 0) {
				// Restores the saved group before throwing, so the caller is left with the element
				// unchanged.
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
		m_model.getElementDecl().setSubstitutionGroup(orgSubGroupNS, orgSubGroupLN);
	}
	
	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementSG");
	}
	
}
