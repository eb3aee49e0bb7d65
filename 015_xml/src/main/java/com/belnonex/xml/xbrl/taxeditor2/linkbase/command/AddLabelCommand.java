/*
 * Provides an undoable command for adding a label. Its only state is a LabelLinkModificationModel
 * built from the label link, arcrole, element and label, and the bind target is passed to
 * BindedCommand. Listeners receive LABEL_LINK_ADDED when it executes and LABEL_LINK_REMOVED when
 * it is undone, both on that one model.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

public class AddLabelCommand extends BindedCommand {

    // ラベル変更モデル
    private LabelLinkModificationModel labelModel;

    public AddLabelCommand(Object bindTarget, LabelLink labelLink,
                           String arcrole, ElementDecl element,
                           Label linkElement, String diffURI) {
        super(bindTarget);
        // The model is built once here, and getModel returns this same instance for both the
        // execute and the undo events.
        labelModel = new LabelLinkModificationModel(labelLink, arcrole,
                                                    element, linkElement);
    }
    
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addLabel"); 
    }

    public ModelEventType getExecuteEventType() {
        return LabelLinkModificationModel.LABEL_LINK_ADDED;
    }

    public Model getModel() {
        return labelModel;
    }

    public ModelEventType getUndoEventType() {
        return LabelLinkModificationModel.LABEL_LINK_REMOVED;
    }
}
