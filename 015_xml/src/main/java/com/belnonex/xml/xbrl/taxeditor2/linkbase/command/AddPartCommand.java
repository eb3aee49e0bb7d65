/*
 * Provides an undoable command for adding a part to a reference. Its only state is a
 * ReferenceLinkModificationModel built from the reference link, arcrole, element, reference and
 * referred part, and the bind target is passed to BindedCommand. Listeners receive PART_ADDED when
 * it executes and PART_REMOVED when it is undone.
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

public class AddPartCommand
    extends BindedCommand {

    // Addition モデル
    private ReferenceLinkModificationModel referenceModel;

    public AddPartCommand(Object bindTarget,
                          ReferenceLink referenceLink, String arcrole,
                          ElementDecl element, Reference linkElement, Part referredPart, Part base) {
        super(bindTarget);
        // モデルの設定
        this.referenceModel = new ReferenceLinkModificationModel(
                                     referenceLink, arcrole, element, linkElement, referredPart);
    }
    
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addReferencePart"); 
    }

    public ModelEventType getExecuteEventType() {
        return ReferenceLinkModificationModel.PART_ADDED;
    }

    public Model getModel() {
        return referenceModel;
    }

    public ModelEventType getUndoEventType() {
        return ReferenceLinkModificationModel.PART_REMOVED;
    }
}
