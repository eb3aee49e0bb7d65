/*
 * Undoable edit of one reference part's text value. The constructor keeps the part and the new
 * value, and it wraps the link, namespace, anchor, resource and part in a
 * ReferenceLinkModificationModel that the command reports. execute saves the part's current value
 * and then writes the new one, and undo writes the saved value back. Both directions report
 * PART_EDITED.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

public class EditPartValueCommand extends CommandBase {

    
    private ReferenceLinkModificationModel m_model;
    private Part m_part;
    private String m_oldValue;
    private String m_newValue;
    
    
    public EditPartValueCommand(Object source, ReferenceLink link,
                                String targetNamespace, 
                                ElementDecl anchor, Reference resource,
                                Part part,
                                String newValue) {
        super(source);
        // execute and undo never touch this model. It only reaches callers through getModel.
        m_model = new ReferenceLinkModificationModel(link,  
                                                     targetNamespace, 
                                                     anchor, resource, part);
        m_part = part;
        m_newValue = newValue;
    }


    public String getDescription() {
        return MessageCreator.createMessage(
                    "taxeditor.command.editReferencePart");
    }


    public ModelEventType getExecuteEventType() {
          return ReferenceLinkModificationModel.PART_EDITED;
    }


    public Model getModel() {
        return m_model;
    }


    public ModelEventType getUndoEventType() {
        return ReferenceLinkModificationModel.PART_EDITED;
    }


    public void execute() throws CommandExecutionException {
        // The value is captured on every execute, so undo must follow an execute. An execute run
        // again after undo re-reads the value that undo restored.
        m_oldValue = m_part.getValue();
        m_part.setValue(m_newValue);
    }


    public void undo() throws CommandExecutionException {
        m_part.setValue(m_oldValue);
    }

}
