/*
 * Represents removing a label from a label link as a command with no execute or undo of its own.
 * The constructor packs the label link, role URI, element declaration and label into a
 * LabelLinkModificationModel. The command pairs execute with a LABEL_LINK_REMOVED event and undo
 * with the opposite LABEL_LINK_ADDED event.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

public class RemoveLabelCommand extends com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand
{
	private LabelLinkModificationModel m_model;

	public RemoveLabelCommand(Object source, LabelLink labelLink, String roleURI, ElementDecl elemDecl, Label label)
	{
		super(source);
		// The model is built once here, so later calls to getModel return this same instance.
		m_model = new LabelLinkModificationModel(labelLink, roleURI, elemDecl, label);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeLabel");
	}

	public Model getModel()
	{
		return m_model;
	}

	public ModelEventType getExecuteEventType()
	{
		return LabelLinkModificationModel.LABEL_LINK_REMOVED;
	}

	public ModelEventType getUndoEventType()
	{
		return LabelLinkModificationModel.LABEL_LINK_ADDED;
	}

}
