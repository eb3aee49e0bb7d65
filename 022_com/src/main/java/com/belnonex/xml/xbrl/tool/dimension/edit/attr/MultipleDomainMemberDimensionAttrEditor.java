/*
 * Sets the usable attribute of domain-member arcs, applying one panel choice to one or several
 * attribute lists in a single undoable command. initializeComponent reads usable from the single
 * given list only, and stores the relation link model that every later edit is built on. The array
 * form of createCommand compares the chosen value with each list on its own, so the lists may
 * start with different values and still get only the edits they need. The single-list form
 * delegates to the array form.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.link.UsableAttrOnlySettingPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JComponent;

/**
 * Attribute editor for the usable attribute of domain-member arcs that can
 * apply the setting to several attribute lists at once.
 */
public class MultipleDomainMemberDimensionAttrEditor extends
        DimensionAttrEditorBase {

    /**
     * One panel serves as editor and validator, and its state is shared by every list edited in
     * one call.
     */
    private UsableAttrOnlySettingPanel usableAttrOnlySettingPanel = 
        new UsableAttrOnlySettingPanel();

    /** relation link model of the edited arc */
    private RelationLinkModel relationLinkModel;
    

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getEditComponent()
     */
    public JComponent getEditComponent() {
        return usableAttrOnlySettingPanel;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return usableAttrOnlySettingPanel;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#initializeComponent(com.belnonex.xml.xbrl.xwand.common.UserAttrList, com.belnonex.xml.xbrl.xwand.common.RelationLinkModel, boolean, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.swing.xwand.EditorView)
     */
    public void initializeComponent(UserAttrList userAttrs,
            RelationLinkModel parentModel, boolean contextElementAttrRequired,
            TaxonomySet taxonomySet, EditorView editorView) {

        // The same model is later used for every attribute list, whichever list it is.
        this.relationLinkModel = parentModel;
        
        
        String usableValue = 
            DimensionalTaxonomyUtils.getUsableAttribute(userAttrs);
        
        // Absence means default mode with true shown; only "true" in any letter case reads as true
        // when a value is stored.
        if (usableValue == null) {
            this.usableAttrOnlySettingPanel.setUseDefaultValue(true);
            this.usableAttrOnlySettingPanel.setUsableAttrValue(true);
        } else {
            this.usableAttrOnlySettingPanel.setUseDefaultValue(false);
            this.usableAttrOnlySettingPanel.setUsableAttrValue(Boolean.valueOf(usableValue));
        }
        
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor#createCommand(java.lang.Object, com.belnonex.xml.xbrl.xwand.common.UserAttrList)
     */
    public Command createCommand(Object source, 
            UserAttrList userAttrs) {
        // Wrapping the list in a one-element array keeps a single code path for one or many lists.
        return createCommand(source, new UserAttrList[] { userAttrs });
    }

    
    /**
     * Creates a command that applies the usable setting to every given
     * attribute list.
     * 
     * @param source command source
     * @param userAttrsArray attribute lists to edit
     * @return edit command, or null when nothing changes
     */
    public Command createCommand(Object source, UserAttrList[] userAttrsArray) {
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(source, 
                MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
        
        // usable
        String usableValue = this.usableAttrOnlySettingPanel.isUseDefaultValue() 
                    ? null 
                    : Boolean.valueOf(
                        this.usableAttrOnlySettingPanel
                        .getUsableAttrValue()).toString();
        
        // Each list is compared separately, so results differ; for example, with an explicit false
        // chosen and lists holding "true", nothing and "false", the first gets a value edit, the
        // second an add and the third no command.
        for (int i = 0; i < userAttrsArray.length; i ++) {
            UserAttrList userAttrs = userAttrsArray[i];
            Command usableCmd = 
                createArcUserAttrEditCommand(
                        source, this.relationLinkModel, 
                        userAttrs, "http://xbrl.org/2005/xbrldt", 
                        "usable", 
                        usableValue);
            if (usableCmd != null) {
                cmd.addCommand(usableCmd);
            }
        }
        
        // An empty array, or lists that already match the choice, leave the sequence empty, and
        // null is returned.
        if (cmd.getCommandCount() > 0) {
            return cmd;
        } 
        return null;
    }

}
