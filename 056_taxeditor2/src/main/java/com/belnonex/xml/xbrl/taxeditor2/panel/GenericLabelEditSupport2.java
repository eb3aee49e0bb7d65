/*
 * Turns edits made in the generic label table into undoable command sequences that act on a
 * taxonomy. getChanged, getAdded and getRemoved each read the row indexes carried by the event.
 * They take row values from the panel given at construction, or row models from the items list.
 * For each row they append sub-commands to one DefaultSequenceCommand, set to abort when an error
 * occurs. All three return null until setOperator supplies an operator whose taxonomy set is
 * non-null, so the operator must be set before any event is handled.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.GenericLabelEvent;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModelDelayed;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.List;

public class GenericLabelEditSupport2 implements EditorViewHolder {

	static {
		// Registering the bundle once per class load lets the createMessage calls below resolve
		// the command title keys.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private GenericLabelListEditPanel2 panel;
	private UserRelationLinkOperator operator;

	private EditorView editorView;

	/**
	 * A null panel is rejected at once, because every row value read later goes through it.
	 */
	public GenericLabelEditSupport2(GenericLabelListEditPanel2 panel) {
		if (panel == null) {
			throw new NullPointerException();
		}
		this.panel = panel;
	}

	/**
	 * For each row, compares the panel's value for the field chosen by the event target with the
	 * value held in the taxonomy. It adds a command only when the two differ. Rows with no
	 * resource (for language and text) or no locator (for role) add nothing. An empty rows array
	 * yields an empty sequence, not null.
	 */
	public Command getChanged(Object source, GenericLabelEvent event,
			ResourceAnchor[] resourceAnchors, List items) {
		if (!isAvailable()) {
			return null;
		}

		DefaultSequenceCommand command = new DefaultSequenceCommand(source,
				MessageCreator.createMessage("taxeditor.command.editGnl"));
		command.setAbortWhenErrorOccurred(true);

		int[] rows = event.getRows();
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			RelationLinkModel relModel = (RelationLinkModel) items.get(row);
			ResourceAnchor anchor = LinkbaseUtils.getResourceAnchor(relModel
					.getChildRelationLink().getAnchor());
			UserResource res = LinkbaseUtils.getUserResource(anchor);
			// The locator is null when the anchor is null, so the role branch skips that row.
			Locator loc = anchor != null ? anchor.getDefinitionLocator() : null;
			// target 1: language, 2: role, 3: label text
			if (event.getTarget() == 1) {
				String lastLanguage = panel.getLanguage(row);
				if (res != null
						&& !XWandUtils.s_equals2(lastLanguage, res
								.getLanguage())) {
					command.addCommand(new UserResourceLangEditCommand(this,
							anchor, lastLanguage));
				}
			} else if (event.getTarget() == 2) {
				String lastRole = panel.getRole(row);
				if (loc != null && !XWandUtils.s_equals2(lastRole, loc.getRole())) {
					// The schema that receives a role type definition is the editability's first
					// target schema. If there is none, it is the first primary schema. If there
					// are no primary schemas, it stays null.
					TaxonomySet taxonomy = operator.getTaxonomySet();
					TaxonomyEditability editability = operator.getTaxonomyEditability();
					XMLSchema schema = null;
					if (editability != null) {
						schema = editability.getFirstTargetSchema();
					}
					if (schema == null && taxonomy.getPrimarySchemas().size() > 0) {
						schema = (XMLSchema) operator.getTaxonomySet()
								.getPrimarySchemas().get(0);
					}
					// A null result means no role type command is queued. When one is returned, it
					// is queued before the locator edit, so the role is defined before the locator
					// uses it.
					Command lastCommand = TaxonomyUtils.getRoleTypeAddCommand(this, schema, lastRole, 
							"{http://xbrl.org/2008/label}label", null, null, editability); 
					if (lastCommand != null) {
						command.addCommand(lastCommand);
					}
					command.addCommand(new LocatorRoleEditCommand(this,
							new LocatorModel(LinkModel
									.createLinkModel(relModel), relModel
									.getLinkInformation(), loc), lastRole));
				}
			} else if (event.getTarget() == 3) {
				String lastLabel = (String) panel.getText(row);
				if (res != null && !XWandUtils.s_equals2(lastLabel, res.getChildNodesAsString())) {
					command.addCommand(new UserResourceChildNodesEditCommand(
							this, anchor, lastLabel));
				}
			}
		}
		return command;
	}

	/**
	 * Creates one new label resource per row from the panel's language and text, and links it
	 * under a single parent. If no parent is found, the whole call returns null and drops any
	 * commands already queued for earlier rows.
	 */
	public Command getAdded(Object source, GenericLabelEvent event,
			ResourceAnchor[] resourceAnchors, List items) {
		if (!isAvailable()) {
			return null;
		}

		TaxonomySet taxonomy = operator.getTaxonomySet();
		DefaultSequenceCommand command = new DefaultSequenceCommand(source,
				MessageCreator.createMessage("taxeditor.command.addGnl"));
		command.setAbortWhenErrorOccurred(true);
		OperationStatus status = new OperationStatus(true, true);

		// The link role is resolved once and used for every row's role check and relation link.
		String linkRole = operator.getXLinkDeclRoleForGNLLabel(null);

		int[] rows = event.getRows();
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			String lastLanguage = panel.getLanguage(row);
			String lastRole = panel.getRole(row);
			String lastLabel = panel.getText(row);

			if (!operator.containsXLinkRole(linkRole)) {
				command.addCommand(operator.addXLinkRole(linkRole));
			}

			// The parent is looked up from the first resource anchor only, or from a null anchor
			// when the array is empty, so every row is attached to the same parent.
			RelationLink parent = taxonomy.getRelationLinkByAnchor(
				(short) 0, 
				resourceAnchors.length > 0 ? resourceAnchors[0] : null);
			if (parent == null) {
				return null;
			}

			UserResource res = taxonomy.createUserResource(
					"http://xbrl.org/2008/label",
					"label");
			res.setLanguage(lastLanguage);
			res.setChildNodesAsString(lastLabel);

			Command lastCommand = operator.addRelationLink(linkRole, parent, 
					res, null, status);
			if (lastCommand != null) {
				command.addCommand(lastCommand);
			}

			// The role can only be set on the child link that addRelationLink builds. That link is
			// found by searching the returned command for a RelationLinkModificationModel. When no
			// such model or child link turns up, the row's role is not applied.
			RelationLinkModificationModel lastModel = lastCommand != null
					? findRelationLinkModificationModel(lastCommand) : null;
			if (lastModel != null && lastModel.getChildLink() != null) {
				TaxonomyEditability editability = operator.getTaxonomyEditability();
				XMLSchema schema = null;
				if (editability != null) {
					schema = editability.getFirstTargetSchema();
				}
				if (schema == null && taxonomy.getPrimarySchemas().size() > 0) {
					schema = (XMLSchema) operator.getTaxonomySet()
							.getPrimarySchemas().get(0);
				}
				Command lastCommand2 = TaxonomyUtils.getRoleTypeAddCommand(this, schema, lastRole, 
						"{http://xbrl.org/2008/label}label", null, null, editability);
				if (lastCommand2 != null) {
					command.addCommand(lastCommand2);
				}
				RelationLink link = lastModel.getChildLink();
				command.addCommand(new LocatorRoleEditCommand(this,
						new LocatorModelDelayed(parent, link, true), lastRole, false));
			}
		}
		return command;
	}

	/**
	 * Removes the link for each row. A parent with no parents and exactly one child means the
	 * row's link is that root's only child, so the root and its descendants are removed together.
	 * Otherwise only this parent-child link is removed.
	 */
	public Command getRemoved(Object source, GenericLabelEvent event,
			ResourceAnchor[] resourceAnchors, List items) {
		if (!isAvailable()) {
			return null;
		}

		DefaultSequenceCommand command = new DefaultSequenceCommand(source,
				MessageCreator.createMessage("taxeditor.command.removeGnl"));
		command.setAbortWhenErrorOccurred(true);
		OperationStatus status = new OperationStatus(true, true);

		int[] rows = event.getRows();
		for (int i = 0; i < rows.length; i++) {
			RelationLinkModel model = (RelationLinkModel) items.get(rows[i]);
			RelationLink parent = model.getParentRelationLink();
			RelationLink child = model.getChildRelationLink();
			LinkInformation info = model.getLinkInformation();
			String linkRole = info.getOwnerXLinkDecl().getRole();

			Command lastCommand = null;
			if (parent.getParents().size() == 0
					&& parent.getChildren().size() == 1) {
				lastCommand = operator.removeRootAndDescendantsRelationLink(
						linkRole, parent, status, false);
			} else {
				lastCommand = operator.removeRelationLink(linkRole, parent,
						child, info, status, false);
			}
			if (lastCommand != null) {
				command.addCommand(lastCommand);
			}
		}
		return command;
	}

	/**
	 * All three builders depend on this check, because they dereference the operator's taxonomy
	 * set.
	 */
	public boolean isAvailable() {
		return operator != null && operator.getTaxonomySet() != null;
	}

	public UserRelationLinkOperator getOperator() {
		return operator;
	}

	public void setOperator(UserRelationLinkOperator operator) {
		this.operator = operator;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	/**
	 * Depth-first search. It checks the command's own model first, then each sub-command of a
	 * SequenceCommand in order, and returns the first match. A non-sequence command without a
	 * matching model gives null.
	 */
	private RelationLinkModificationModel findRelationLinkModificationModel(
			Command command) {
		Model model = command.getModel();
		if (model instanceof RelationLinkModificationModel) {
			return (RelationLinkModificationModel) model;
		} else {
			if (command instanceof SequenceCommand) {
				SequenceCommand seqCom = (SequenceCommand) command;
				for (int i = 0; i < seqCom.getCommandCount(); i++) {
					RelationLinkModificationModel lastModel = findRelationLinkModificationModel(seqCom
							.getCommand(i));
					if (lastModel != null) {
						return lastModel;
					}
				}
				return null;
			} else {
				return null;
			}
		}
	}

}
