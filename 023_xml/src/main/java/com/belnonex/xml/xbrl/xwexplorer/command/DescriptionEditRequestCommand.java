/*
 * Represents a request to change a linkbase's description in one language, but it never edits a
 * file itself. The constructor puts the linkbase system ID, the text and the language into a
 * LinkbaseEditModel. execute and undo do nothing, so running or undoing the command only exposes
 * that model together with the description-change-requested event types.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

public class DescriptionEditRequestCommand
        implements Command
{
    private Object m_src;

    private LinkbaseEditModel m_model;
    
    /**
     * Registers the explorer resource bundle once, when the class loads, so that the message key
     * used by getDescription can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    public DescriptionEditRequestCommand(Object src, 
            String lbSystemId, String desc, String lang)
    {
        m_src = src;
        
        m_model = new LinkbaseEditModel(lbSystemId);
        m_model.setDescription(desc, lang);
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.panel.editDescription");
    }

    /**
     * Left empty because the command carries its change through the model and the event type; the
     * change is not carried out here.
     */
    public void execute() throws CommandExecutionException
    {
    }

    public void undo() throws CommandExecutionException
    {
    }

    public ModelEventType getExecuteEventType()
    {
        return LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_EXEC;
    }

    public ModelEventType getUndoEventType()
    {
        return LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_UNDO;
    }

    public Model getModel()
    {
        return m_model;
    }

    public Object getSource()
    {
        return m_src;
    }

}
