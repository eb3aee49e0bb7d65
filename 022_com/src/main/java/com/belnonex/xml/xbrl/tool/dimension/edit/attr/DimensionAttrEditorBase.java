package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefinitionLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for DimensionAttrEditor implementations.
 */
public abstract class DimensionAttrEditorBase implements DimensionAttrEditor {
    /**
     * Collects the roles of the links that contain child arcs with the given
     * arcrole.
     * 
     * @param parentModel relation link model whose child arcs are examined
     * @param arcrole arcrole of the child arcs
     * @return sorted distinct roles, without the role of the parent model's own link
     */
    protected String[] getTargetRolesContainsArc(
            RelationLinkModel parentModel, String arcrole) {
        // Only resolving child links with the given arcrole are read; the arc role of each one
        // comes from the link element that declares it.
        LinkModelList children = parentModel.getChildRelationLink()
                .getChildModels(RelationLink.FILTER_RESOLVING, null, arcrole);
        List targetRoleList = new ArrayList();
        for (int i = 0; i < children.size(); i ++) {
            String role = children.get(i).getLinkInformation().getArc()
                    .getOwnerXLinkDecl().getRole();
            // Each role is kept once, and links whose declaration has no role add nothing.
            if (role != null && !targetRoleList.contains(role)) {
                targetRoleList.add(role);
            }
        }
        
        // exclude the role of the link that holds the parent arc
        LinkInformation linkInformation = parentModel.getLinkInformation();
        // A model without link information has no own link to exclude, so every collected role
        // stays a candidate.
        if (linkInformation != null) {
            // The list holds each role at most once, so removing this one occurrence takes the own
            // role out completely.
            targetRoleList.remove(linkInformation
                    .getOwnerXLinkDecl().getRole());
        }
        
        // Natural String order; an empty list gives an empty array, not null.
        Collections.sort(targetRoleList);
        return (String[]) targetRoleList.toArray(
                new String[targetRoleList.size()]);
    }

    /**
     * Creates a command that sets an attribute of the arc to a new value.
     * 
     * @param source command source
     * @param parentModel relation link model of the arc
     * @param userAttrs user attributes of the arc
     * @param namespace namespace of the attribute
     * @param localName local name of the attribute
     * @param value new value; null removes the attribute
     * @return edit command, or null when nothing changes
     */
    protected static Command createArcUserAttrEditCommand(Object source,
            RelationLinkModel parentModel, UserAttrList userAttrs,
            String namespace, String localName, String value) {
        // Unlike getTargetRolesContainsArc, this needs parentModel to carry link information.
        LinkInformation linkInformation = parentModel.getLinkInformation();
        Arc arc = linkInformation.getArc();
        DefinitionLinkModel defLinkModel = new DefinitionLinkModel(
                (DefinitionLink) parentModel.getParentRelationLink(),
                (DefinitionLink) parentModel.getChildRelationLink(),
                linkInformation.getOwnerXLinkDecl().getRole(), 
                arc.getArcrole(), linkInformation);
        ArcModel arcModel = new ArcModel(defLinkModel, linkInformation, arc);
        String oldValue = userAttrs.getValue(namespace, localName);
        // The model names the attribute as it stands now, or as it will be once added.
        String modelValue = oldValue != null ? oldValue : value;
        ArcUserAttrModel userAttrModel = new ArcUserAttrModel(
                arc.getOwnerXLinkDecl().getOwnerDocument(), arcModel, 
                userAttrs, namespace, localName, modelValue);
        
        // Outcomes: set and new null gives remove; set and equal gives null; set and different
        // gives edit; unset and new null gives null; unset and new value gives add. Equality is
        // exact, so "True" replacing "true" counts as a change.
        if (oldValue != null) {
            if (value == null) {
                return new UserAttrRemoveCommand(source, userAttrModel);
            } else {
                if (value.equals(oldValue)) {
                    return null;
                } else {
                    return new UserAttrValueEditCommand(source, userAttrModel, 
                            value);
                }
            }
        } else {
            if (value == null) {
                return null;
            } else {
                // the attribute is not set yet, so add it
                ArcUserAttrModel parentAttr = 
                    new ArcUserAttrModel(
                            arc.getOwnerXLinkDecl().getOwnerDocument(), 
                            arcModel, userAttrs, null, null, null);
                return new UserAttrAddCommand(source, userAttrModel, 
                        parentAttr);
            }
        }
    }
}
