/*
 * Represents removing one part from a reference as a command with no execute or undo of its own.
 * The constructor captures the reference link, role URI, element declaration, reference and part
 * in a ReferenceLinkModificationModel. Execute maps to PART_REMOVED and undo to PART_ADDED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

public class RemovePartCommand extends BindedCommand
{
	private ReferenceLinkModificationModel m_model;

	public RemovePartCommand(Object source, ReferenceLink refLink, String roleURI, ElementDecl elemDecl, Reference reference, Part part)
	{
		super(source);
		// This overload of ReferenceLinkModificationModel takes the extra part argument.
		// RemoveReferenceCommand uses the same model class without a part, so it targets the whole
		// reference.
		m_model = new ReferenceLinkModificationModel(refLink, roleURI, elemDecl, reference, part);

	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeReferencePart");
	}

	public Model getModel()
	{
		return m_model;
	}

	public ModelEventType getExecuteEventType()
	{
		return ReferenceLinkModificationModel.PART_REMOVED;
	}

	public ModelEventType getUndoEventType()
	{
		return ReferenceLinkModificationModel.PART_ADDED;
	}

}
