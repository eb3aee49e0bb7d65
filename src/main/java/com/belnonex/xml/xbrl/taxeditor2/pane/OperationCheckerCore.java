/*
 * Vetoes editing commands that would break linkbase rules. It has no visible component, and in
 * init it only registers itself as a command permitter with its parent. isPermitted first checks
 * each sub-command of a sequence recursively. For commands whose execute event type includes
 * LINK_ADDED, it finds the element declaration anchored by the new link and passes it to
 * checkElement. Finally it refuses an ElementIdEditCommand that clears the id of an item or tuple
 * that links still refer to. A refusal arrives as an UnpermittedCommandException carrying a
 * localised message.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

public class OperationCheckerCore extends AbstractEditorPane 
    implements CommandPermitter
{

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public final static String ID = "core.operationchecker";

    @Override
    public String getId()
    {
        return ID;
    }

    /**
     * @return New instance of this pane.
     */
    @Override
    public EditorCore newInstance()
    {
        return new OperationCheckerCore();
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
     */
    @Override
    public void repaint()
    {
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
     */
    @Override
    public void init()
    {
        setDisplayName(MessageCreator.createMessage(
            "taxeditor.pane.operationChecker"));
        // The checks apply only once this core has been initialised, because registration with the
        // parent happens here.
        getParent().addCommandPermitter(this);
    }
    
    /**
     * Returns whether the command is permitted or not.
     * @param command A command to be checked.
     * @return True if the specified command is permitted.
     * @throws UnpermittedCommandException the specified command is unpermitted.
     */
    @Override
    public boolean isPermitted(Command command) throws UnpermittedCommandException
    {
        //
        // Checks the sequence command content.
        //
        if (command instanceof SequenceCommand)
        {
            // Each sub-command is checked before the sequence itself, and the first refused one
            // stops the loop. A sequence that passes still goes through the checks below against
            // its own event type and class.
            SequenceCommand sequence = (SequenceCommand)command;
            int count = sequence.getCommandCount();
            for (int i = 0; i < count; ++i)
            {
                Command subCommand = sequence.getCommand(i);
                if (!isPermitted(subCommand))
                {
                    return false;
                }
            }
        }
        
        //
        // Checks the other operations.
        //
        if (isEventTypeSupported(command, LinkModificationModel.LINK_ADDED))
        {
            // The cast relies on every command reporting LINK_ADDED carrying a
            // LinkModificationModel.
            LinkModificationModel model = (LinkModificationModel)command.getModel();
            short linkbaseType = model.getLinkbaseType();
            
            ElementDecl elem = null;
            // For relation links the anchor checked is the one on the child link.
            if (model instanceof RelationLinkModificationModel)
            {
                RelationLinkModificationModel linkModel = (RelationLinkModificationModel)model;
                RelationLink link = linkModel.getChildLink();
                Anchor anchor = link.getAnchor();
                if (anchor instanceof ElementDecl)
                {
                    elem = (ElementDecl)anchor;
                }
            }
            else if (model instanceof ResourceLinkModificationModel)
            {
                ResourceLinkModificationModel linkModel = (ResourceLinkModificationModel)model;
                Anchor anchor = linkModel.getAnchor();
                if (anchor instanceof ElementDecl)
                {
                    elem = (ElementDecl)anchor;
                }
            }
            
            // Anchors that are not element declarations, and other model types, skip the element
            // checks entirely.
            if (elem != null)
            {
                checkElement(linkbaseType, elem, command);
            }
        }

        if (command instanceof ElementIdEditCommand)
        {
            ElementDeclModel model = (ElementDeclModel)command.getModel();
            ElementIdEditCommand elemIdEditCommand = (ElementIdEditCommand)command;
            String id = elemIdEditCommand.getNewId();
            // For example, an item that links refer to with a new id of "" is refused, while the
            // same edit passes on an element that is neither an item nor a tuple, or on an item
            // that no link refers to.
            if ((id == null || id.length() == 0) && 
                (model.getElementDecl().isItemDecl() || model.getElementDecl().isTupleDecl()) &&
                XWandUtils.getReferringLinks(model.getElementDecl()).length > 0)
            {
                throw new UnpermittedCommandException(command, this,
                    MessageCreator.createMessage("taxeditor.msg.canNotRemoveIdOfLinkedElement"));
            }
        }
        
        return true;
    }
    
    private void checkElement(short linkbaseType, ElementDecl elem, Command command)
        throws UnpermittedCommandException
    {
        checkElement_sub(linkbaseType, elem, command);
        // Linkbase type 2 adds one rule on top of the general checks: the element must be a
        // numeric item. A non-numeric item therefore passes checkElement_sub and is refused here.
        if (linkbaseType == 2 &&
            !elem.isNumericItemDecl())
        {
            throw new UnpermittedCommandException(command, this,
                MessageCreator.createMessage("taxeditor.msg.edMustBeNumericItem"));
        }
    }
    
    private void checkElement_sub(short linkbaseType, ElementDecl elem, Command command)
        throws UnpermittedCommandException
    {
        // Every linkbase type except 0 requires an item or tuple outside the XBRL instance schema.
        // Type 0 skips both of those checks but still needs an id.
        if (linkbaseType != 0)
        {
            if (!elem.isItemDecl() && !elem.isTupleDecl())
            {
                throw new UnpermittedCommandException(command, this,
                    MessageCreator.createMessage("taxeditor.msg.edMustBeItemOrTuple"));
            }
            XMLSchema schema = elem.getOwnerXMLSchema();
            String namespace = schema.getTargetNamespaceOfIncludingSchema();
            // Elements whose including schema targets the XBRL 2003 instance namespace are refused
            // with the same item-or-tuple message.
            if ("http://www.xbrl.org/2003/instance".equals(namespace))
            {
                throw new UnpermittedCommandException(command, this,
                    MessageCreator.createMessage("taxeditor.msg.edMustBeItemOrTuple"));
            }
        }
        // The id check applies to every linkbase type. For example, a type 0 link to an element
        // without an id throws with canNotAddNonIdElement.
        if (elem.getId() == null)
        {
            throw new UnpermittedCommandException(command, this,
                MessageCreator.createMessage("taxeditor.msg.canNotAddNonIdElement"));
        }
    }

    protected boolean isEventTypeSupported(Command command, ModelEventType eventType)
    {
        ModelEventType executeEventType = command.getExecuteEventType();
        // A command without an execute event type counts as supporting no event type, so it skips
        // the link-addition checks.
        return executeEventType != null && executeEventType.isEventTypeSupported(eventType);
    }

    /**
     * Get the GUI component of this pane.
     * @return null if the pane has no GUI component. 
     */
    @Override
    public Component getComponent()
    {
        // Returns null because this core works only through command permission and has no GUI.
        return null;
    }

}
