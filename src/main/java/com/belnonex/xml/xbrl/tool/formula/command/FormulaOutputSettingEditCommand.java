/*
 * Undoable edit of a resource's content and of the "source" attribute on its defining locator. The
 * constructor snapshots the resource's current child nodes and source value, and turns the new
 * QName into a string against the owning document. execute and undo both call
 * updateResourceAnchor, execute with the new pair and undo with the snapshot. Both directions
 * report the resource-edited event, and getModel wraps the locator with a code chosen from its
 * local name.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.DocumentFragment;

public class FormulaOutputSettingEditCommand extends FormulaCommandBase
{
    /**
     * The casts throughout this class assume that the anchor's resource is a UserResource and its
     * defining locator is a UserLocator.
     */
    private ResourceAnchor anchor;
    /**
     * Null when no QName was given, which makes execute remove the attribute.
     */
    private String newSource;
    private String oldSource;
    private DocumentFragment newDocFrag;
    private DocumentFragment oldDocFrag;


    public FormulaOutputSettingEditCommand
        (Object source, ResourceAnchor targetAnchor, QName qname, DocumentFragment newDocFrag)
    {
        super(source);

        anchor = targetAnchor;
        this.newDocFrag = newDocFrag;
        // The old state is captured here, before any execute, so undo restores what was there when
        // the command was built.
        oldDocFrag = ((UserResource)anchor.getResource()).getChildNodes();

        XBRLDocument linkbase = targetAnchor.getOwnerDocument();

        if (qname != null)
        {
            // The QName is converted against the document that owns the target anchor.
            newSource = FormulaResourceUtils.getQNameString(linkbase, qname);
        }

        // A null namespace selects the unqualified "source" attribute.
        oldSource = ((UserLocator)targetAnchor.getDefinitionLocator()).getUserAttrs()
                                        .getValue(null,  "source");
    }

    public String getDescription()
    {
        return MessageCreator.createMessage(
                "formulaEditor.comEditFormulaOutputSetting");
    }

    public void execute() throws CommandExecutionException
    {
        updateResourceAnchor(newSource, newDocFrag);
    }

    public void undo() throws CommandExecutionException
    {
        updateResourceAnchor(oldSource, oldDocFrag);
    }

    public ModelEventType getExecuteEventType()
    {
        return FormulaResourceModel.RESOURCE_EDITED;
    }

    public Model getModel()
    {
        return new FormulaResourceModel((UserLocator)anchor.getDefinitionLocator(),
                                        getResourceType());
     }

    public ModelEventType getUndoEventType()
    {
        return FormulaResourceModel.RESOURCE_EDITED;
    }


    /**
     * Uses the same matching as FormulaCommandBase.getResourceType, but on the locator's own local
     * name. It adds "parameter" as 8 and falls back to 9 instead of -1, so "label" gives 9 here.
     */
    protected int getResourceType()
    {
        String name = ((UserLocator)anchor.getDefinitionLocator()).getLocalName();

        if ("formula".equals(name))
            return 2;
        else if ("existenceAssertion".equals(name))
            return 4;
        else if ("valueAssertion".equals(name))
            return 5;
        else if ("factVariable".equals(name))
            return 6;
        else if ("generalVariable".equals(name))
            return 7;
        else if ("parameter".equals(name))
            return 8;

        return 9;
    }

    /**
     * Children are set first, then the attribute. A null value removes "source" rather than
     * writing one, which is how undo takes the attribute away again when the snapshot was null.
     */
    protected void updateResourceAnchor(String newSource, DocumentFragment newDocFrag)
                                                            throws CommandExecutionException
    {
        try
        {
            ((UserResource)anchor.getResource()).setChildNodes(newDocFrag);

            UserAttrList userAttrList = ((UserLocator)anchor.getDefinitionLocator())
                                                            .getUserAttrs();
            if (newSource == null)
            {
                userAttrList.removeAttribute(null,
                                         "source");
            }
            else
            {
                userAttrList.setAttribute(null, "source", newSource);
            }
        }
        catch(XBRLDataException e)
        {
            // Data errors are rethrown as the command framework's exception, with this command as
            // their source.
            throw new CommandExecutionException(this, e);
        }
    }
}
