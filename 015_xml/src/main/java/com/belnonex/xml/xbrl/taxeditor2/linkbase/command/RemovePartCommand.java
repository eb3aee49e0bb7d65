/*
 * Represents removing one part from a reference attached to an element in a reference link as an
 * editor command. The constructor only packs the reference link, extended-link role, element,
 * reference and part into a ReferenceLinkModificationModel. Execute and undo are inherited from
 * BindedCommand, since neither is defined here.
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

public class RemovePartCommand extends BindedCommand {

	private ReferenceLinkModificationModel model; 
	
	public RemovePartCommand(Object source, ReferenceLink referenceLink
			, String xLinkRole, ElementDecl elementDecl
			, Reference reference, Part part) {
		super(source);
		
		model = new ReferenceLinkModificationModel(
				referenceLink, xLinkRole, elementDecl, reference, part);

	}

	public String getDescription() {

		return MessageCreator.createMessage("taxeditor.command.removeReferencePart");
	}

	/**
	 * PART_REMOVED on execute pairs with PART_ADDED on undo, both for the same model.
	 */
	public ModelEventType getExecuteEventType() {
		return ReferenceLinkModificationModel.PART_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return ReferenceLinkModificationModel.PART_ADDED;
	}

}
