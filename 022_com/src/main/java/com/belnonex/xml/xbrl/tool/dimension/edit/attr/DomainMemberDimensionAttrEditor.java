/*
 * Loads the targetRole and usable attributes of one domain-member arc into a settings panel and
 * turns the panel's state back into an undoable command. initializeComponent must run before
 * createCommand, because it stores the arc's relation link model, which createCommand passes to
 * every attribute edit. Each attribute yields at most one sub-command from the base class helper,
 * and the sub-commands are grouped in a single sequence. The same panel object serves as both the
 * edit component and the form validator, so the form checks exactly the fields the user edits.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.UsableAttrSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * Attribute editor for domain-member arcs (targetRole and usable).
 */
public class DomainMemberDimensionAttrEditor extends
        DimensionAttrEditorBase {

    /**
     * Holds all editor state between initializeComponent and createCommand; the getters below hand
     * out this one instance.
     */
    private UsableAttrSettingPanel usableAttrSettingPanel = 
        new UsableAttrSettingPanel();

    /** relation link model of the edited arc */
    private RelationLinkModel relationLinkModel;
    
    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getEditComponent()
     */
    public JComponent getEditComponent() {
        return usableAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return usableAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#initializeComponent(com.belnonex.xml.xbrl.xwand.common.UserAttrList, com.belnonex.xml.xbrl.xwand.common.RelationLinkModel, boolean, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.swing.xwand.EditorView)
     */
    public void initializeComponent(UserAttrList userAttrs,
            RelationLinkModel parentModel, boolean contextElementAttrRequired,
            TaxonomySet taxonomySet, EditorView editorView) {

        // Kept for createCommand, which builds each attribute edit on this arc's link information.
        this.relationLinkModel = parentModel;
        
        this.usableAttrSettingPanel.setTaxonomySet(taxonomySet);
        this.usableAttrSettingPanel.setEditorView(editorView);
        
        // Candidates are the sorted, distinct roles of links that hold domain-member arcs below
        // this arc's target, minus the role of this arc's own link; an empty array means no
        // candidates.
        String[] targetRoleCandidates = 
            getTargetRolesContainsArc(parentModel, 
                    "http://xbrl.org/int/dim/arcrole/domain-member");
        this.usableAttrSettingPanel.setTargetRoleCandidates(
                targetRoleCandidates);
        String targetRole = 
            DimensionalTaxonomyUtils.getTargetRoleAttribute(userAttrs);
        this.usableAttrSettingPanel.setTargetRole(targetRole);
        String usableValue = 
            DimensionalTaxonomyUtils.getUsableAttribute(userAttrs);
        // An absent usable attribute puts the panel in default mode with true shown, so saving
        // without changes again gives null and adds nothing.
        if (usableValue == null) {
            this.usableAttrSettingPanel.setUseDefaultValue(true);
            this.usableAttrSettingPanel.setUsableAttrValue(true);
        } else {
            this.usableAttrSettingPanel.setUseDefaultValue(false);
            // Boolean.valueOf accepts only "true" in any letter case, so "TRUE" shows as checked
            // and "1" or "yes" show as unchecked.
            this.usableAttrSettingPanel.setUsableAttrValue(Boolean.valueOf(usableValue));
        }
        
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#createCommand(java.lang.Object, com.belnonex.xml.xbrl.xwand.common.UserAttrList)
     */
    public Command createCommand(Object source, 
            UserAttrList userAttrs) {
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                source, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
        // targetRole
        String targetRole = this.usableAttrSettingPanel.getTargetRole();
        // Yields null when the role is unchanged or absent on both sides, a remove command when
        // the panel role is null but the arc has one, and an add or value edit otherwise.
        Command targetRoleCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "targetRole", 
                    targetRole);
        if (targetRoleCmd != null) {
            cmd.addCommand(targetRoleCmd);
        }
        
        // usable
        String usableValue = this.usableAttrSettingPanel.isUseDefaultValue() 
                    ? null 
                    : Boolean.valueOf(
                        this.usableAttrSettingPanel.getUsableAttrValue()).toString();
        // Default mode sends null, which removes a stored usable attribute or does nothing if none
        // exists; for example, a stored "false" with default mode chosen becomes a remove command.
        Command usableCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "usable", 
                    usableValue);
        if (usableCmd != null) {
            cmd.addCommand(usableCmd);
        }
        
        // Returning null instead of an empty sequence tells the caller that nothing changed.
        if (cmd.getCommandCount() > 0) {
            return cmd;
        } 
        return null;
    }
}
