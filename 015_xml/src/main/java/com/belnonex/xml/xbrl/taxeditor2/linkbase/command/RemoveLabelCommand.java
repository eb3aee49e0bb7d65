/*
 * Represents removing a label from an element in a label link as an editor command. The
 * constructor only packs the label link, extended-link role, element and label into a
 * LabelLinkModificationModel. No execute or undo is defined here, so both are inherited from
 * BindedCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

public class RemoveLabelCommand extends BindedCommand {

	private LabelLinkModificationModel model; 
	
	public RemoveLabelCommand(Object source, LabelLink labelLink
			, String xLinkRole, ElementDecl elementDecl
			, Label label ) {
		super(source);

		model = new LabelLinkModificationModel(
				labelLink, xLinkRole, elementDecl, label);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeLabel");
	}

	/**
	 * Execute reports the label's removal, and undo reports the matching addition for the same
	 * model.
	 */
	public ModelEventType getExecuteEventType() {
		return LabelLinkModificationModel.LABEL_LINK_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return LabelLinkModificationModel.LABEL_LINK_ADDED;
	}

}
