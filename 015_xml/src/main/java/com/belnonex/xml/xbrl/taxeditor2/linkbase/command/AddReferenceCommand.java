/*
 * Provides an undoable command for adding a reference. Its only state is a
 * ReferenceLinkModificationModel built from the reference link, arcrole, element and reference,
 * and the bind target is passed to BindedCommand. Listeners receive REFERENCE_LINK_ADDED when it
 * executes and REFERENCE_LINK_REMOVED when it is undone.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

public class AddReferenceCommand extends BindedCommand {

    // Addition モデル
    private ReferenceLinkModificationModel referenceModel;

    public AddReferenceCommand(Object bindTarget,
                               ReferenceLink referenceLink, String arcrole,
                               ElementDecl element, Reference linkElement, String diffURI) {
        super(bindTarget);
        // The model is built once and is shared by the execute and undo notifications through
        // getModel.
        referenceModel = new ReferenceLinkModificationModel(
                                    referenceLink, arcrole, element, linkElement);
    }
    
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addReference"); 
    }

    public ModelEventType getExecuteEventType() {
        return ReferenceLinkModificationModel.REFERENCE_LINK_ADDED;
    }

    public Model getModel() {
        return referenceModel;
    }

    public ModelEventType getUndoEventType() {
        return ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED;
    }
}
