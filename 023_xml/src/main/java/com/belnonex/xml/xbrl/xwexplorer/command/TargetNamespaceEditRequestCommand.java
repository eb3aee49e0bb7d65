/*
 * Represents a request to change the target namespace of one or more schemas, but it never edits a
 * file. Each constructor puts the schema system IDs, with their old and new namespaces, into an
 * XMLSchemaEditModel. execute and undo do nothing, so the command's effect is limited to the model
 * it exposes and the namespace-change-requested event types.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

public class TargetNamespaceEditRequestCommand
        implements Command
{
    private Object m_src;
    
    private XMLSchemaEditModel m_model;
    
    /**
     * Adds the explorer resource bundle when the class loads, before any instance looks up its key
     * in getDescription.
     */
    static
    {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    public TargetNamespaceEditRequestCommand(Object src, 
            String xsSystemId, String oldTns, String newTns)
    {
        m_src = src;
        
        m_model = new XMLSchemaEditModel(xsSystemId, oldTns, newTns);
    }
    
    /**
     * The three arrays are parallel: entry i of each describes the same schema, its current
     * namespace and its replacement.
     */
    public TargetNamespaceEditRequestCommand(Object src,
            String[] xsSystemIdArray, String[] oldTnsArray, String[] newTnsArray)
    {
        // Any null argument, including the source, fails with a NullPointerException before the
        // model is built.
        if (src == null
                || xsSystemIdArray == null
                || oldTnsArray == null
                || newTnsArray == null)
        {
            throw new NullPointerException();
        }
        // Empty arrays or unequal lengths fail. For example, passing two schema IDs with only one
        // old namespace is rejected.
        if (xsSystemIdArray.length == 0 
                || oldTnsArray.length == 0
                || newTnsArray.length == 0
                || xsSystemIdArray.length != oldTnsArray.length
                || xsSystemIdArray.length != newTnsArray.length)
        {
            throw new IllegalArgumentException();
        }
        
        m_src = src;
        
        m_model = new XMLSchemaEditModel(xsSystemIdArray, oldTnsArray, newTnsArray);
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespace");
    }

    public void execute() throws CommandExecutionException
    {
        // nothing to do
    }

    public void undo() throws CommandExecutionException
    {
        // nothing to do
    }

    public ModelEventType getExecuteEventType()
    {
        return XMLSchemaEditModel.TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC;
    }

    public ModelEventType getUndoEventType()
    {
        return XMLSchemaEditModel.TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO;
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
