/*
 * Represents removing a whole reference from an element's reference link as a command with no
 * execute or undo of its own. The constructor records the link, role URI, element declaration and
 * reference in a ReferenceLinkModificationModel, with no part. Execute maps to
 * REFERENCE_LINK_REMOVED and undo to REFERENCE_LINK_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

public class RemoveReferenceCommand extends BindedCommand
{
	private ReferenceLinkModificationModel m_model;

	public RemoveReferenceCommand(Object source, ReferenceLink refLink, String roleURI, ElementDecl elemDecl, Reference reference)
	{
		super(source);
		m_model = new ReferenceLinkModificationModel(refLink, roleURI, elemDecl, reference);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeReference");
	}

	public Model getModel()
	{
		return m_model;
	}

	public ModelEventType getExecuteEventType()
	{
		return ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED;
	}

	public ModelEventType getUndoEventType()
	{
		return ReferenceLinkModificationModel.REFERENCE_LINK_ADDED;
	}

}
