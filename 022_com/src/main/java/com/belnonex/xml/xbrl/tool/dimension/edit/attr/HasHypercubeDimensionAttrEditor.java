/*
 * Edits the targetRole, contextElement and closed attributes of one all or notAll arc through a
 * settings panel and builds an undoable command from the user's choices. initializeComponent fills
 * the panel and stores the arc's relation link model; createCommand then compares each panel value
 * with the stored attribute and adds a sub-command for each one that differs. The
 * contextElementAttrRequired flag decides whether the panel may offer an empty context element
 * choice. Because relationLinkModel is set only in initializeComponent, createCommand must not be
 * called before it.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.HasHypercubeAttrSettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * Attribute editor for all/notAll arcs (targetRole, contextElement and closed).
 */
public class HasHypercubeDimensionAttrEditor extends
        DimensionAttrEditorBase {

    /**
     * Acts as edit component and form validator at once, and keeps the user's choices until
     * createCommand reads them.
     */
    private HasHypercubeAttrSettingPanel hasHypercubeAttrSettingPanel;
    
    /**
     * Creates the editor and its setting panel.
     */
    public HasHypercubeDimensionAttrEditor() {
        hasHypercubeAttrSettingPanel = new HasHypercubeAttrSettingPanel();
    }

    /** relation link model of the edited arc */
    private RelationLinkModel relationLinkModel;
    
    
    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getEditComponent()
     */
    public JComponent getEditComponent() {
        return hasHypercubeAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return hasHypercubeAttrSettingPanel;
    }

    /*
     *  (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#initializeComponent(com.belnonex.xml.xbrl.xwand.common.UserAttrList, com.belnonex.xml.xbrl.xwand.common.RelationLinkModel, boolean, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.swing.xwand.EditorView)
     */
    public void initializeComponent(UserAttrList userAttrs,
            RelationLinkModel parentModel, boolean contextElementAttrRequired,
            TaxonomySet taxonomySet, EditorView editorView) {
        
        // Target role candidates come from links holding hypercube-dimension arcs under this arc's
        // target, sorted, without duplicates and without the role of this arc's own link.
        String[] targetRoleCandidates = 
            getTargetRolesContainsArc(
                    parentModel, 
                    "http://xbrl.org/int/dim/arcrole/hypercube-dimension");

        this.relationLinkModel = parentModel;
        this.hasHypercubeAttrSettingPanel.setTaxonomySet(taxonomySet);
        this.hasHypercubeAttrSettingPanel.setEditorView(editorView);

        this.hasHypercubeAttrSettingPanel.setTargetRoleCandidates(
                targetRoleCandidates);
        // targetRole
        this.hasHypercubeAttrSettingPanel.setTargetRole(
                DimensionalTaxonomyUtils.getTargetRoleAttribute(userAttrs));
        // contextElement
        String contextElementAttrValue = 
            DimensionalTaxonomyUtils.getContextElementAttribute(userAttrs); 
        // When the attribute is required, the empty choice is hidden, and an arc with no value
        // shows "segment", so saving unchanged adds contextElement="segment".
        if (contextElementAttrRequired) {
            // required: no empty choice, default to "segment"
            this.hasHypercubeAttrSettingPanel.setShowEmptyContextElement(false);
            // A stored value such as "scenario" is shown as is; only a missing value is replaced
            // by the default.
            if (contextElementAttrValue == null) {
                this.hasHypercubeAttrSettingPanel.setContextElementAttrValue(
                        "segment");
            } else {
                this.hasHypercubeAttrSettingPanel.setContextElementAttrValue(
                        contextElementAttrValue);
            }
        } else {
            // optional: offer the empty choice when the attribute is not set
            this.hasHypercubeAttrSettingPanel.setShowEmptyContextElement(
                    contextElementAttrValue == null);
            // When optional, the empty choice appears only if the attribute is absent, and a null
            // value is passed to the panel.
            this.hasHypercubeAttrSettingPanel.setContextElementAttrValue(
                    contextElementAttrValue);
        }
        // closed
        String closedValue = 
            DimensionalTaxonomyUtils.getClosedAttribute(userAttrs);
        // A missing closed attribute shows default mode with false, so saving unchanged creates no
        // command for it.
        if (closedValue == null) {
            this.hasHypercubeAttrSettingPanel.setUseDefaultValue(true);
            this.hasHypercubeAttrSettingPanel.setClosedAttrValue(false);
        } else {
            this.hasHypercubeAttrSettingPanel.setUseDefaultValue(false);
            // Only "true", in any letter case, reads as true; any other stored text shows as
            // false.
            this.hasHypercubeAttrSettingPanel.setClosedAttrValue(Boolean.valueOf(closedValue));
        }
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
        String targetRole = this.hasHypercubeAttrSettingPanel.getTargetRole();
        // The helper returns null for an unchanged role, so the sequence holds only real edits.
        Command targetRoleCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "targetRole", 
                    targetRole);
        if (targetRoleCmd != null) {
            cmd.addCommand(targetRoleCmd);
        }
        
        // contextElement
        String contextElement = 
            this.hasHypercubeAttrSettingPanel.getContextElementAttrValue();
        // The panel value is passed through as is; a null from the panel removes a stored
        // contextElement or does nothing when none is stored.
        Command contextElementCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "contextElement", 
                    contextElement);
        if (contextElementCmd != null) {
            cmd.addCommand(contextElementCmd);
        }
        
        // closed
        String closedValue = 
            this.hasHypercubeAttrSettingPanel.isUseDefaultValue() 
                    ? null 
                    : Boolean.valueOf(
                        this.hasHypercubeAttrSettingPanel
                        .getClosedAttrValue()).toString();
        // Default mode maps to null, which removes a stored closed attribute; for example, a
        // stored "true" with default chosen becomes a remove command, while an explicit false on
        // an arc without the attribute becomes an add of "false".
        Command closedCmd = 
            createArcUserAttrEditCommand(source, this.relationLinkModel, 
                    userAttrs, "http://xbrl.org/2005/xbrldt",
                    "closed", 
                    closedValue);
        if (closedCmd != null) {
            cmd.addCommand(closedCmd);
        }
        
        // With all three sub-commands null, null is returned so the caller can skip recording an
        // empty edit.
        if (cmd.getCommandCount() > 0) {
            return cmd;
        } 
        return null;
    }

}
