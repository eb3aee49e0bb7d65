/*
 * Changes the id of the definition locator that anchors a formula resource, switching between the
 * new id and the one captured at construction. Both ids and the locator are fixed when the command
 * is built. Execute and undo therefore each always set one of those two values.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public class ResourceIdEditCommand extends FormulaCommandBase {

    protected UserLocator userLocator;
    protected String prevId;
    protected String newId;
    
    
    public ResourceIdEditCommand(Object source, 
                                 GNLResource resource, 
                                 String newId)
    {
        super(source);
        
        // The previous id is read when the command is created, not when execute runs. Any id
        // change made between construction and execute is overwritten on undo.
        this.prevId = resource.getDefinitionLocatorId();
        this.newId = newId;
        // The cast requires the anchor's definition locator to be a UserLocator, or construction
        // fails with a ClassCastException.
        userLocator = 
            (UserLocator)FormulaResourceUtils.getAnchor(resource).getDefinitionLocator(); 
    }
    
    public ModelEventType getExecuteEventType() {
        return FormulaResourceModel.RESOURCE_EDITED;
    }

    public ModelEventType getUndoEventType() {
        return FormulaResourceModel.RESOURCE_EDITED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.menuEdit");
    }

    public Model getModel() {
        // The resource type is derived from the locator's local name through the inherited
        // getResourceType.
        return new FormulaResourceModel(userLocator, 
                                        getResourceType(userLocator.getLocalName()));
    }

    public void execute() throws CommandExecutionException {
        userLocator.setId(newId);
    }

    public void undo() throws CommandExecutionException {
        userLocator.setId(prevId);
    }

}
