/*
 * Lets the user set only the targetRole attribute of one hypercube-dimension arc and turns that
 * choice into a command. initializeComponent loads the candidate roles and the current value into
 * the panel and keeps the arc's relation link model for later; createCommand compares the panel's
 * role with the stored one. The call order matters because createCommand relies on the model
 * stored during initialization.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.TargetRoleAttrSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * Attribute editor for hypercube-dimension arcs (targetRole).
 */
public class HypercubeDimensionDimensionAttrEditor extends
        DimensionAttrEditorBase {

    /**
     * Single instance used both as the visible editor and as the form validator.
     */
    private TargetRoleAttrSettingPanel targetRoleAttrSettingPanel = 
        new TargetRoleAttrSettingPanel();
    
    /** relation link model of the edited arc */
    private RelationLinkModel relationLinkModel;
    
    
    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getEditComponent()
     */
    public JComponent getEditComponent() {
        return targetRoleAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return targetRoleAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#initializeComponent(com.belnonex.xml.xbrl.xwand.common.UserAttrList, com.belnonex.xml.xbrl.xwand.common.RelationLinkModel, boolean, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.swing.xwand.EditorView)
     */
    public void initializeComponent(UserAttrList userAttrs,
            RelationLinkModel parentModel, boolean contextElementAttrRequired,
            TaxonomySet taxonomySet, EditorView editorView) {
        
        // Stored so that createCommand can build the attribute edit on the same arc's link
        // information.
        this.relationLinkModel = parentModel;

        // Lists the distinct roles of links holding dimension-domain arcs below this arc's target,
        // sorted, minus this arc's own link role; for example, links in roles B, A, B plus the own
        // role A give just B.
        String[] targetRoleCandidates = 
            getTargetRolesContainsArc(parentModel, 
                    "http://xbrl.org/int/dim/arcrole/dimension-domain");
        
        this.targetRoleAttrSettingPanel.setTaxonomySet(taxonomySet);
        this.targetRoleAttrSettingPanel.setEditorView(editorView);
        this.targetRoleAttrSettingPanel.setTargetRoleCandidates(
                targetRoleCandidates);
        this.targetRoleAttrSettingPanel.setTargetRole(
                DimensionalTaxonomyUtils.getTargetRoleAttribute(userAttrs));
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#createCommand(java.lang.Object, com.belnonex.xml.xbrl.xwand.common.UserAttrList)
     */
    public Command createCommand(Object source, 
            UserAttrList userAttrs) {
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(source, 
                MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
        // targetRole
        String targetRole = this.targetRoleAttrSettingPanel.getTargetRole();
        // Result depends on old and new values: equal or both null gives null, a new null removes
        // the attribute, a new value on an arc without it adds it, and a different value edits it.
        Command targetRoleCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "targetRole", 
                    targetRole);
        if (targetRoleCmd != null) {
            cmd.addCommand(targetRoleCmd);
        }
        
        // At most one sub-command can exist, so a non-null result always holds exactly the
        // targetRole edit.
        if (cmd.getCommandCount() > 0) {
            return cmd;
        } 
        return null;
    }

}
