/*
 * Provides the menu item that edits the XLink role type selected in the formula editor tree.
 * updateStatus enables it only for a single selected XLinkRole whose role type, if one is found,
 * is owned by the first primary schema, and only when every linkbase that declares the role is
 * editable. createCommand asks for new values in a dialog and collects the editable linkbases that
 * declare the old role URI. It then returns either an in-place edit command or a sequence that
 * moves the declarations to another role type. Cancelling, or having no primary schema or role
 * type, yields null.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.RoleChangeCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RoleTypeAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RoleTypeEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RoleTypeRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.LinkRoleEditPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class EditXLinkRoleMenuItemInfo  extends DefaultFormulaEditorMenuItemInfo {

	/**
	 * Menu id passed to the superclass.
	 */
	public static final String ID = "menu.edit.editxlinkrole";
	
	static {
        // Registers the tax editor resource bundle once per class load, before any instance asks
        // MessageCreator for the menu text key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


	public EditXLinkRoleMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editxlinkrole"));
	}


	public void updateStatus(EditorPane pane, FormulaLinkbaseEditability linkbaseEditability, DefaultMutableTreeNode[] selectedNode)
	{
		// Starts disabled, so every early return below leaves the item unavailable.
		setEnabled(false);
		if ( selectedNode.length != 1 ) {
			return;
		}
		// Runs at most once, because the length check above allows only a single node.
		for ( int index = 0; index < selectedNode.length; index++ ) {
			Object userObject = selectedNode[index].getUserObject();
			if ( userObject instanceof XLinkRole) {
				XLinkRole xlinkrole = (XLinkRole)userObject;
				// Looks the role URI up across the whole formula taxonomy set; a role with no role
				// type there skips the ownership test.
				RoleType roletype = XWandUtils.getRoleTypeByRoleURI(linkbaseEditability.getFormulaTaxonomySet(), xlinkrole.getXLinkRole());
				if ( roletype != null ) {
					// Identity comparison: a role type owned by any schema other than the first
					// primary schema cannot be edited here.
					if ( linkbaseEditability.getFormulaTaxonomySet().getPrimarySchemas().get(0) != roletype.getOwnerXMLSchema() ) {
						return;
					}
				}
				// Each linkbase that declares this role must be editable, or the item stays
				// disabled.
				GNLLinkbaseList linkbases = linkbaseEditability.getFormulaLink().getAllLinkbases(); 
				int linkbaseCount = linkbases.size();
				for ( int index1 = 0; index1 < linkbaseCount; index1++ ) {
					GNLLinkbase linkbase = linkbases.get(index1);
					GNLLinkDeclList linkdecls = linkbase.getLinkDecls();
					boolean has_declare = false;
					int linkdeclcount = linkdecls.size();
					for ( int index2 = 0; index2 < linkdeclcount; index2++ ){
						GNLLinkDecl linkdecl = linkdecls.get(index2);
						if ( xlinkrole.getXLinkRole().equals(linkdecl.getRole())) {
							has_declare = true;
							break;
						}
					}
					if ( has_declare ) {
						// The cast reaches the underlying XWand linkbase, which is what the
						// editability check takes.
						GNLLinkbaseImpl linkbaseimpl = (GNLLinkbaseImpl)linkbase;
						if ( !linkbaseEditability.isEditable(linkbaseimpl.getXWandLinkbase())) {
							return;
						}
					}
				}
				setEnabled(true);
			}
		}
	}


	/**
	 * Builds the command after the user confirms the dialog, or returns null.
	 */
	public FormulaCommandHolder createCommand(EditorPane pane, FormulaLinkbaseEditability linkbaseEditability, DefaultMutableTreeNode[] selectedNode) {
		
		TaxonomySet tset = linkbaseEditability.getFormulaTaxonomySet();
		if ( tset.getPrimarySchemas().size() == 0 ) {
			return null;
		}
		XMLSchema schema = (XMLSchema)tset.getPrimarySchemas().get(0);
		XLinkRole xlinkrole = (XLinkRole)selectedNode[0].getUserObject();
		// Only the first primary schema is searched, which matches the ownership rule updateStatus
		// enforces.
		RoleType roletype = schema.getRoleTypeByRoleURI(xlinkrole.getXLinkRole());
		if ( roletype == null ) {
			return null;
		}
		// edit mode
		LinkRoleEditPanel panel = new LinkRoleEditPanel( tset, (short) 1 );
		// Pre-fills the panel with the current id, URI and definition of the role type.
		panel.setRoleType(roletype);
        FormValidationOKCancelDialog dialog =
        	new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(pane.getComponent()), getMenuString(), panel);
        dialog.setResizable(true);
        dialog.pack();
        // Keeps the packed height but fixes the width at 400 pixels.
        dialog.setSize(400, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		// The panel values are read only after the dialog has closed and only when it was
		// accepted.
		if ( dialog.isAccepted() ) {
			String roleId = panel.getRoleId();
			String roleURI = panel.getXLinkRole();
			String roleDefinition = panel.getRoleDefinition();
			// Collects the XWand linkbases that are editable and declare the old role URI; the
			// inner break adds each linkbase at most once.
			List targetlinkbases = new ArrayList();
			GNLLinkbaseList linkbases = linkbaseEditability.getFormulaLink().getAllLinkbases(); 
			int linkbaseCount = linkbases.size();
			for ( int index1 = 0; index1 < linkbaseCount; index1++ ) {
				GNLLinkbase linkbase = linkbases.get(index1);
				GNLLinkbaseImpl linkbaseimpl = (GNLLinkbaseImpl)linkbase;
				Linkbase xwandlinkbase = linkbaseimpl.getXWandLinkbase();
				if ( linkbaseEditability.isEditable(xwandlinkbase)) {
					GNLLinkDeclList linkdecls = linkbase.getLinkDecls();				
					int linkdeclcount = linkdecls.size();
					for ( int index2 = 0; index2 < linkdeclcount; index2++ ){
						GNLLinkDecl linkdecl = linkdecls.get(index2);
						if ( xlinkrole.getXLinkRole().equals(linkdecl.getRole())) {
							targetlinkbases.add(xwandlinkbase);
							break;
						}
					}
				}
			}
			Linkbase[] targetlinkbasearray = (Linkbase[])targetlinkbases.toArray(new Linkbase[targetlinkbases.size()]);
			
			// Checks whether the new URI already belongs to a role type anywhere in the taxonomy
			// set.
			RoleType owntype = XWandUtils.getRoleTypeByRoleURI(
					linkbaseEditability.getFormulaTaxonomySet(), 
					roleURI);
			// A URI that is unused, or unchanged and mapping back to the selected role type,
			// allows a single in-place edit.
			if ( owntype == null || owntype == roletype ) {
				RoleTypeEditCommand command = new RoleTypeEditCommand(pane, roletype, roleId, roleURI, roleDefinition, targetlinkbasearray);
				return new FormulaCommandHolder(command);
			} 
			else {
				// The new URI belongs to a different role type, so three steps run in order: add
				// the role type to the schema, repoint the declarations in the target linkbases to
				// the new URI, then remove the old role type.
				DefaultSequenceCommand command = new DefaultSequenceCommand(pane, MessageCreator.createMessage("taxeditor.command.editRoleTypeRoleURI"));
				command.addCommand(new RoleTypeAddCommand(pane, schema, owntype, roleId, roleURI, roleDefinition));
				command.addCommand(new RoleChangeCommand(pane, roletype, roleURI, targetlinkbasearray));
				command.addCommand(new RoleTypeRemoveCommand(pane, roletype));
				return new FormulaCommandHolder(command);
			}
			 
		}

		// Reached when the dialog was cancelled.
		return null;
	}


}
