/*
 * Adds an extended link role. It shows a LinkRoleEditPanel in an OK/Cancel dialog and, on OK,
 * builds a RoleTypeAddCommand for the first primary schema of the formula taxonomy set. The static
 * block registers the taxonomy editor resource bundle before any instance asks for the label key
 * used in the constructor. updateStatus enables the item unless some selected node is not an
 * XLinkRole.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.RoleTypeAddCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.LinkRoleEditPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Linkrole(roleType)$B$N=>B3(Bmenu
 *
 */
public class AddXLinkRoleMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {

    public final static String ID = "menu.edit.addxlinkrole";
    
    //  Editor $BF0:n$KI,MW$J%j%=!<%9$NFI$_9~$_(B
    static {
        MessageCreator
                .addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    
    /**
     * $B%3%s%9%H%i%/%?(B
     */
    public AddXLinkRoleMenuItemInfo() {
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addxlinkrole"));
    }
    
    @Override
    public FormulaCommandHolder createCommand(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        TaxonomySet taxonomySet = editability.getFormulaTaxonomySet();
        // primarySchema $B$KBP$7$FA^F~(B
        if (taxonomySet.getPrimarySchemas().size() == 0) {
            // Without a primary schema there is nowhere to declare the roleType, so null is
            // returned before any dialog opens.
            return null;
        }
        // When several primary schemas exist, only the first is used. The cast throws
        // ClassCastException if that entry is not an XMLSchema.
        XMLSchema primarySchema = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
        
        // dialog $B$NI=<((B
        LinkRoleEditPanel linkRoleEditPanel =
            new LinkRoleEditPanel(taxonomySet,(short)0);
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(activePane.getComponent()),
                        getMenuString(),linkRoleEditPanel);
        dialog.setResizable(true);
        dialog.pack();
        // pack fixes the preferred height, and the width is then forced to 400 pixels while that
        // height is kept.
        dialog.setSize(400,dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // isAccepted is read after dispose, so the result depends on the dialog keeping its
        // accepted flag past disposal.
        dialog.dispose();
            
        if (dialog.isAccepted()) {
            // roleType $B$N@8@.(B
            String roleID                   = linkRoleEditPanel.getRoleId();
            String roleURI              = linkRoleEditPanel.getXLinkRole();
            String roleDefinition   = linkRoleEditPanel.getRoleDefinition();
            
            // reuse the existing roleType for this URI, otherwise create a new one
            RoleType roleType = primarySchema.getRoleTypeByRoleURI(roleURI);
            // An existing roleType with the same URI in the primary schema is reused; otherwise a
            // new one is created from that schema. Both cases go through the same command with the
            // id, URI and definition from the panel.
            if (roleType == null) {
                roleType = primarySchema.createRoleType();
            }
            RoleTypeAddCommand roleTypeAddCommand = 
                new RoleTypeAddCommand(activePane,primarySchema,roleType,
                                                roleID,roleURI,roleDefinition);
            return new FormulaCommandHolder(roleTypeAddCommand);
        }
        // Cancelling the dialog returns null, so no command is produced.
        return null;
    }

    @Override
    public void updateStatus(EditorPane activePane,
            FormulaLinkbaseEditability editability,
            DefaultMutableTreeNode[] selectedNode) {
        // Enabled is reset to true on every call, so an earlier disable does not persist, and with
        // no selection the item stays enabled.
        this.setEnabled(true);
        if (selectedNode.length > 0) {
            for (int i = 0; i < selectedNode.length;i++) {
                // The first node whose user object is not an XLinkRole disables the item and ends
                // the scan. For example, a role node followed by a resource node leaves it
                // disabled.
                if (!(selectedNode[i].getUserObject() instanceof XLinkRole)) {
                    this.setEnabled(false);
                    return;
                }
            }
        }
    }
}
