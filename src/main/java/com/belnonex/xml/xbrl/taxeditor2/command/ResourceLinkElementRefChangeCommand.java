package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * Command class for renewing the relation.
 */
public class ResourceLinkElementRefChangeCommand implements Command {
    /** source object. */
    private Object m_src;
    /** The model from which obtaining the resource link. */
    private ResourceLinkModel m_model;
    /** Old element declaration. */
    private Anchor m_oldElemDecl;
    /** New element declaration. */
    private Anchor m_newElemDecl;

    /**
     * Constructor.
     * @param src  source object
     * @param model resource link model whose value is changed
     * @param oldElemDecl element declaration before executing this command
     * @param newElemDecl element declaration after executing this command
     */
    public ResourceLinkElementRefChangeCommand(Object src, ResourceLinkModel model,
                                               ElementDecl oldElemDecl, ElementDecl newElemDecl) {
        // The declarations are kept as anchors, because change works on anchors only.
        this.m_src = src;
        this.m_model = model;
        this.m_oldElemDecl = oldElemDecl;
        this.m_newElemDecl = newElemDecl;
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // Undo calls the same routine with the anchors swapped, so execute and undo are exact
        // mirrors.
        change(m_model.getResourceLink(), m_oldElemDecl, m_newElemDecl);

    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        change(m_model.getResourceLink(), m_newElemDecl, m_oldElemDecl);
    }

    /**
     * Moves the resource link destination anchor.
     * @param link  link to be moved
     * @param from anchor of the origin
     * @param to anchor of the destination
     */
    private void change(ResourceLink link, Anchor from, Anchor to) {
        // Add a new node.
        ResourceList resList = link.getResources(from);
        int len = resList.size();
        // Each resource is added under the target anchor first, so it exists there before its link
        // information is moved across.
        for (int i = 0; i < len; i++) {
            Resource res = resList.get(i);
            link.addResource(to, res);

            // Add the link information. (Cannot use the indexes when adding/deleting in the loops. Use List<LinkInformation>.)
            LinkInformationList infoList = link.getLinkInformationList(from, res);
            // The snapshot is taken so that the removals below cannot shift entries still to be
            // visited. For example, with two entries, removing index 0 would move the second entry
            // to index 0, and j = 1 would miss it.
            List<LinkInformation> list = new ArrayList<LinkInformation>();
            int len2 = infoList.size();
            for (int j = 0; j < len2; j++) {
                list.add(infoList.get(j));
            }
            len2 = list.size();
            for (int j = 0; j < len2; j++) {
                LinkInformation info = list.get(j);
                link.removeLinkInformation(from, res, info);
                link.addLinkInformation(to, res, info);
            }
        }

        // Delete the old nodes.
        for (int i = resList.size() - 1; i >= 0; i--) {
            link.removeResource(from, resList.get(i));

        }
    }

    /** Returns description of this command. */
    public String getDescription() {
        return "DUMMY";
    }

    @Override
    public Object getSource() {
        return m_src;
    }

    /** Returns the event type when an execution of this command is notified. */
    public ModelEventType getExecuteEventType() {
        // Execute and undo report the same event type in both directions.
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /** Returns the event type when undoing the execution of this command is notified. */
    public ModelEventType getUndoEventType() {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /** Returns the model. */
    public Model getModel() {
        return m_model;
    }
}
