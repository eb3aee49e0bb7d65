/*
 * Removes an arcrole type reference from an XBRL document as an undoable command and restores it
 * at its old position on undo. execute finds the entry that follows the removed one in the
 * document's referenced arcrole type list, keeps it in m_nextSibling, then removes the reference.
 * undo passes that entry to insertReferencedArcroleType, so execute must run before undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

public class ArcroleRefRemoveCommand extends ArcroleRefEditCommandBase {

	/**
	 * Entry that followed the removed reference when execute ran, or null when the removed one was
	 * last or not in the list.
	 */
	protected ArcroleType m_nextSibling;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	
	public ArcroleRefRemoveCommand(Object source, ArcroleRefModel model) {
		super(source, model);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeRoleType");
	}

	public void execute() throws CommandExecutionException {
		XBRLDocument doc = m_model.getDocument();
		ArcroleType re = m_model.getArcroleType();

		ArcroleTypeList l = doc.getReferencedArcroleTypes();
		int i = XWandUtils.indexOf(l, re);
		// For the list [X, R, Y] with R at index 1, 1 < 2 holds and Y is kept; for [X, R] index 1
		// is not below 1, so null is kept.
		if (i >= 0 && i < l.size()-1) {
			m_nextSibling = l.get(i+1);
		}
		else {
			m_nextSibling = null;
		}

		doc.removeReferencedArcroleType( re );
	}

	public void undo() throws CommandExecutionException {
		XBRLDocument doc = m_model.getDocument();
		doc.insertReferencedArcroleType(m_model.getArcroleType(), m_nextSibling);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ArcroleRefModel.ARCROLE_REF_REMOVED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ArcroleRefModel.ARCROLE_REF_ADDED;
	}
}
