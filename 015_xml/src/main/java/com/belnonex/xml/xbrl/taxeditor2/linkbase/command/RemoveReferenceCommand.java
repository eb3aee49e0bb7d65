/*
 * Represents removing a whole reference from an element in a reference link as an editor command.
 * The constructor packs the reference link, extended-link role, element and reference into a
 * ReferenceLinkModificationModel. Execute and undo are inherited from BindedCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

public class RemoveReferenceCommand extends BindedCommand {

	private ReferenceLinkModificationModel model; 
	
	public RemoveReferenceCommand(Object source, ReferenceLink referenceLink
			, String xLinkRole, ElementDecl elementDecl
			, Reference reference) {
		super(source);
		
		// Unlike part removal, no part is given, so the model describes the whole reference.
		model = new ReferenceLinkModificationModel(
				referenceLink, xLinkRole, elementDecl, reference);
		

	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeReference");
	}

	public ModelEventType getExecuteEventType() {
		return ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	public ModelEventType getUndoEventType() {
		return ReferenceLinkModificationModel.REFERENCE_LINK_ADDED;
	}

}
