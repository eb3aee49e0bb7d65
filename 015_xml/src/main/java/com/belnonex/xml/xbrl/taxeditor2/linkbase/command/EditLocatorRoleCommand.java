package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command which edits the role of the destination locator of a resource link
 */
public class EditLocatorRoleCommand extends CommandBase {
    /** The modified locator model */
    private LocatorModel locatorModel;

    /**
     * After the constructor, an empty string is never stored here; it is stored as null.
     */
    private String newRole;

    /**
     * Read from the locator in execute, so it reflects the role just before the command ran.
     */
    private String oldRole;
    
    private LinkInformation linkInformation;
    
    private Resource resource;
    
    private ResourceLink resourceLink;
 
    /**
     * Constructor which assign to the fields  locator,old and new role
     * in this constructor only initialize ,
     * but not executes
     * @param resourceLinkOperator the operator whose source and taxonomy set are used
     * @param locatorModel the locator model of the edited locator
     * @param linkRole The role which the edited locator is in
     * @param elementDecl The concept decl of the resource
     * @param resource The resource of the edited locator
     * @param newRole The role which is changed to
     */
    public EditLocatorRoleCommand(ResourceLinkOperator resourceLinkOperator, LocatorModel locatorModel, String linkRole,
            ElementDecl elementDecl, Resource resource,  String newRole) {

        super(resourceLinkOperator.getSource());

        this.locatorModel = locatorModel;
        
        this.resource = resource;

        // linkbase type 4 is the label link
        this.resourceLink = resourceLinkOperator.getLinkbaseType() == 4 ?
                                           resourceLinkOperator.getTaxonomySet().getLabelLink() :
                                           resourceLinkOperator.getTaxonomySet().getReferenceLink() ;
        
        // Any linkbase type other than 4 uses the reference link. The link information is resolved
        // once here, so execute and undo act on the same destination locator.
        this.linkInformation =  this.resourceLink.getResolvedLinkInformation( elementDecl, resource, linkRole, null) ;                   
                                           
        // An empty new role becomes null, so execute sets a null role rather than an empty string.
        // Null and non-empty values pass through as given.
        this.newRole = newRole == null || newRole.length() > 0 ? newRole:null;

    }

    /**
     * Descendant method which returns description of command
     */
    public String getDescription() {

        return MessageCreator.
        createMessage("taxeditor.command.editLocRole");
    }

    /**
     * Descendant method which returns event type of model
     */
    public ModelEventType getExecuteEventType() {

        return LocatorModel.LOCATOR_ROLE_CHANGED;
        

    }

    /**
     * Descendant method which returns modification model
     */
    public Model getModel() {

        return locatorModel;

    }

    /**
     * Descendant method which returns event type of undo
     */
    public ModelEventType getUndoEventType() {

        return LocatorModel.LOCATOR_ROLE_CHANGED;

    }

    /**
     * Descendant method which actually executes the command
     */
    public void execute() throws CommandExecutionException {
        
        // Saved before the check, so if the check stops execute the locator still has this role.
        oldRole = linkInformation.getDestLocator().getRole();
        
        // Runs before setRole, so a role rejected here leaves the locator unchanged.
        CommandUtils.checkURI(this, newRole);
        
        linkInformation.getDestLocator().setRole(newRole);
        
        
    }

    /**
     * Descendant method called when undo command
     */
    public void undo() throws CommandExecutionException {

        // Restores the role read at the start of the last execute.
        linkInformation.getDestLocator().setRole(this.oldRole);


    }

}
