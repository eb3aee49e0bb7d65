/*
 * Base for commands that set or clear one user attribute, identified by namespace URI and local
 * name, on the locator that anchors a formula resource. The constructor resolves the locator and
 * records the attribute's current value. execute writes the new value and undo writes the recorded
 * one, and both treat null or empty as removal. Subclasses only supply the resource type code used
 * to build the model.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public abstract class ResourceUserAttrEditCommand extends FormulaCommandBase {

    /**
     * Resolved once in the constructor through the resource's anchor, so later edits always target
     * this locator.
     */
    protected UserLocator userLocator;
    protected String attrNamespaceURI;
    protected String attrLocalName;
    protected String prevAttrValue;
    protected String newAttrValue;
    
    protected ResourceUserAttrEditCommand(Object source, 
                                       GNLResource resource,
                                       String attrNamespaceURI, 
                                       String attrLocalName,
                                       String newAttrValue) {
        
        super(source);
        
        this.attrNamespaceURI = attrNamespaceURI;
        this.attrLocalName = attrLocalName;
        
        userLocator = (UserLocator)FormulaResourceUtils.getAnchor(resource).getDefinitionLocator(); 
        // Captured at construction, so undo restores the value the attribute had when the command
        // was built, not when it was executed.
        prevAttrValue = userLocator.getUserAttrs().getValue(this.attrNamespaceURI, 
                                                            this.attrLocalName);
        
        this.newAttrValue = newAttrValue;
        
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
    
    /**
     * Supplies the type code that FormulaResourceModel needs. Unlike ResourceIdEditCommand, this
     * class does not derive it from the locator's local name.
     */
    protected abstract int getResourceType();
    
    public Model getModel() {
        return new FormulaResourceModel(userLocator, 
                                        getResourceType());
    }
    

    public void execute() throws CommandExecutionException {
        UserAttrList attrs = userLocator.getUserAttrs();
        // Null and empty both remove the attribute instead of storing an empty string. Example: a
        // new value of "" removes it, while "x" sets it to "x".
        if (newAttrValue == null || newAttrValue.length() == 0) {
            attrs.removeAttribute(this.attrNamespaceURI, 
                                  this.attrLocalName);
        } else {
            attrs.setAttribute(this.attrNamespaceURI, 
                               this.attrLocalName, 
                               newAttrValue);
        }
    }

    public void undo() throws CommandExecutionException {
        UserAttrList attrs = userLocator.getUserAttrs();
        // Mirrors execute using the captured value. An attribute that was missing or empty before
        // is removed after undo, never set to an empty string.
        if (prevAttrValue == null || prevAttrValue.length() == 0) {
            attrs.removeAttribute(this.attrNamespaceURI, 
                                  this.attrLocalName);
        } else {
            attrs.setAttribute(this.attrNamespaceURI, 
                               this.attrLocalName, 
                               prevAttrValue);
        }
    }


}
