package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.dialog.LinkRoleEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/** Abstract model for the classes which handles operation to link structure. */
public abstract class LinkModifierBase implements LinkModifier {

	static {
		// The bundle is registered when the class loads, so the message keys used by this class
		// resolve before any instance exists.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** Editor for which the operation is executed. */
	protected Editor editor;

	/** Command listener. */
	private CommandListener commandListener;

	/** The object that requested an operation to link structure. */
	protected Object source;

	/** The object handles the link structure. */
	protected LinkOperator m_linkOperator;

	/** The panel to edit the xlink:role. */
	protected LinkRoleEditPanel m_roleEditPanel;

	/** The size of the dialog for editing xlink:role.
	 *  It is shared in an instance of this class. */
	private Dimension dialogSize;

	/** Whether the command is being executed. */
	private boolean commandExecuting = false;

	/** Cached class of the role type, loaded on first use. */
	static Class roleTypeClass;

	/**
	 * Construct an instance with specified source and operator.
	 *
	 * @param e The editor for this operation.
	 * @param s The source of the operation.
	 * @param o The operator handles the link structure.
	 *
	 * @throws NullPointerException if <code>e</code>, <code>s</code> or <code>o</code> is <code>null</code>.
	 */
	public LinkModifierBase(Editor e, Object s, LinkOperator o) {
		// All three arguments are required. No listener is set here, so commands always go to the
		// editor.
		if(e == null || s == null || o == null) throw new NullPointerException();
		this.editor = e;
		this.source = s;
		this.m_linkOperator = o;
		// The panel is created through an overridable hook, so subclasses can supply their own
		// panel; it is created before the subclass constructor body runs.
		m_roleEditPanel = createLinkRoleEditPanel(o);
	}

	/**
	 * Construct an instance with specified source and operator.
	 *
	 * @param e The editor for this operation.
	 * @param eventListener The listener for the command.
	 * @param s The source of the operation.
	 * @param o The operator handles the link structure.
	 *
	 * @throws NullPointerException if <code>e</code>, <code>eventListener</code>, <code>s</code>
	 *         or <code>o</code> is <code>null</code>.
	 */
	public LinkModifierBase(Editor e, CommandListener eventListener, Object s, LinkOperator o) {
		// All four arguments are required; commands go to the listener instead of the editor.
		if(e == null || eventListener == null || s == null || o == null) throw new NullPointerException();
		this.editor = e;
		this.commandListener = eventListener;
		this.source = s;
		this.m_linkOperator = o;
		m_roleEditPanel = createLinkRoleEditPanel(o);
	}

	/**
	 * Add new xlink:role.
	 *
	 * @return <code>true</code> if some roles are added; <code>false</code> otherwise.
	 */
	public boolean addXLinkRole() {
		m_roleEditPanel.setEditorView(getEditorView());
		m_roleEditPanel.setEditMode((short) 0);
		m_roleEditPanel.updateRoleCandidates();
		MyFormValidationOKCancelDialog dlg = new MyFormValidationOKCancelDialog
			(SwingUtils.getFrameAncestor(editor.getComponent()),
			 MessageCreator.createMessage("taxeditor.panel.newXLinkRole"), m_roleEditPanel);
		// The first time the dialog is shown it is 500 pixels wide at its packed height;
		// afterwards the last size the user left it at is reused by this instance. The packed size
		// becomes the floor for resizing.
		dlg.setResizable(true);
		dlg.pack();
		dlg.setMinimumWindowSize(dlg.getSize());
		if(dialogSize == null) {
			dlg.setSize(500, dlg.getHeight());
		} else {
			dlg.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dlg);
		dlg.show();
		// The size is remembered whether the dialog was accepted or cancelled.
		dialogSize = dlg.getSize();
		dlg.dispose();
		// The panel stays usable after dispose, so the entered role can still be read here.
		if(dlg.isAccepted() == false) return false;
		return executeCommand(buildAddXLinkRoleCommand(m_roleEditPanel.getXLinkRole()));
	}

	/**
	 * Add xlink:role with specified URI.
	 *
	 * @param xLinkRole URI of xlink:role.
	 *
	 * @return <code>true</code> if the operation requested is successful; <code>false</code> otherwise.
	 */
	public boolean addXLinkRole(String xLinkRole) {
		return executeCommand(buildAddXLinkRoleCommand(xLinkRole));
	}

	/**
	 * Add multiple xlink:role.
	 *
	 * @param roles URIs of the xlink:roles to be added.
	 *
	 * @return <code>true</code> if some roles are added; <code>false</code> otherwise.
	 */
	public boolean addXLinkRoles(String roles[]) {
		// Each role gets its own add sequence, and the outer sequence stops at the first role that
		// fails. An empty array yields an empty sequence, which executeCommand reports as false.
		DefaultSequenceCommand seqCommand = new DefaultSequenceCommand
			(getSource(), MessageCreator.createMessage("taxeditor.command.addXLinkRole"));
		seqCommand.setAbortWhenErrorOccurred(true);
		for(int i = 0; i < roles.length; i++) {
			seqCommand.addCommand(buildAddXLinkRoleCommand(roles[i]));
		}
		return executeCommand(seqCommand);
	}

	/**
	 * Build the command to add xlink:role using the specified URI.
	 *
	 * @param xLinkRole URI of the xlink:role to be added.
	 */
	private Command buildAddXLinkRoleCommand(String xLinkRole) {
		XMLSchema baseSchema = getFirstTargetSchema();
		XMLSchema roleTypeBase = getFirstTargetSchema
			((roleTypeClass == null ? (roleTypeClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType")) : roleTypeClass));
		// If the schema that holds role types is not the base target schema or one of its
		// descendants, the new roleType goes into the base schema instead. When there is no base
		// schema, the role-type schema found above is kept as is.
		if(baseSchema != null
		   && !baseSchema.getDescendantAndSelfSchemas().contains(roleTypeBase)) {
			roleTypeBase = baseSchema;
		}

		String substitutionGroup = getXLinkDeclName();
		DefaultSequenceCommand command = new DefaultSequenceCommand
			(getSource(), MessageCreator.createMessage("taxeditor.command.addXLinkRole"));

		command.setAbortWhenErrorOccurred(true);
		// A null result means no roleType definition needs to be added, so only the link role
		// change is queued. When one is added, it precedes the link role change, and
		// abort-on-error stops the link change if it fails.
		Command addRoleTypeCommand = TaxonomyUtils.getRoleTypeAddCommand
			(getSource(), roleTypeBase, xLinkRole, substitutionGroup, null, null, m_linkOperator.getTaxonomyEditability());
		if(addRoleTypeCommand != null) {
			command.addCommand(addRoleTypeCommand);
		}
		command.addCommand(m_linkOperator.addXLinkRole(xLinkRole));
		return command;
	}

	/** Returns the expanded xlink declaration name for the linkbase type of the operator. */
	protected String getXLinkDeclName() {
		return XWandUtils.getExpandedXLinkDeclName(m_linkOperator.getLinkbaseType());
	}

	/**
	 * Edit the xlink:role of specified node.
	 *
	 * @param node A treenode. If it is not an instance of
	 *        {@link LinkRoleTreeNode}, this method does nothing.
	 *
	 * @return <code>true</code> if the role is edited; <code>false</code> otherwise.
	 */
	public boolean editXLinkRole(TreeNode node) {
		// Any other node type, including null, is ignored and reported as false.
		if((node instanceof LinkRoleTreeNode) == false) return false;
		final LinkRoleTreeNode roleNode = (LinkRoleTreeNode)node;
		m_roleEditPanel.setEditorView(getEditorView());
		m_roleEditPanel.setEditMode((short) 1);
		m_roleEditPanel.updateRoleCandidates();
		m_roleEditPanel.setXLinkRole(roleNode.getXLinkRole());
		MyFormValidationOKCancelDialog dlg = new MyFormValidationOKCancelDialog
			(SwingUtils.getFrameAncestor(editor.getComponent()),
			 MessageCreator.createMessage("taxeditor.panel.editXLinkRole"), m_roleEditPanel);
		dlg.setResizable(true);
		dlg.pack();
		dlg.setMinimumWindowSize(dlg.getSize());
		if(dialogSize == null) {
			dlg.setSize(500, dlg.getHeight());
		} else {
			dlg.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dlg);
		dlg.show();
		dialogSize = dlg.getSize();
		dlg.dispose();
		if(dlg.isAccepted() == false) return false;
		return executeCommand(getEditXLinkRoleCommand(roleNode, m_roleEditPanel.getXLinkRole()));
	}

	/**
	 * Returns the command to edit the xlink:role of specified treeNode.
	 *
	 * @param roleNode The node to be edited.
	 * @param newRole The new role URI.
	 *
	 * @return The requested command.
	 */
	protected Command getEditXLinkRoleCommand(LinkRoleTreeNode roleNode, String newRole) {
		XMLSchema baseSchema = getFirstTargetSchema();
		XMLSchema roleTypeBase = getFirstTargetSchema
			((roleTypeClass == null ? (roleTypeClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType")) : roleTypeClass));
		if(baseSchema != null
		   && !baseSchema.getDescendantAndSelfSchemas().contains(roleTypeBase)) {
			roleTypeBase = baseSchema;
		}

		String substitutionGroup = getXLinkDeclName();
		DefaultSequenceCommand command = new DefaultSequenceCommand
			(getSource(), MessageCreator.createMessage("taxeditor.command.editXLinkRole"));

		command.setAbortWhenErrorOccurred(true);
		Command addRoleTypeCommand = TaxonomyUtils.getRoleTypeAddCommand
			(getSource(), roleTypeBase, newRole, substitutionGroup, null, null, m_linkOperator.getTaxonomyEditability());
		if(addRoleTypeCommand != null) {
			command.addCommand(addRoleTypeCommand);
		}
		// The old role comes from the node and the new one from the caller; a roleType for the new
		// URI is queued first when needed.
		command.addCommand(m_linkOperator.changeXLinkRole(roleNode.getXLinkRole(), newRole));
		return command;
	}

	/**
	 * Remove the xlink:role of specified node.
	 *
	 * @return <code>true</code> if the removal requested is successful; <code>false</code> otherwise.
	 */
	public boolean removeXLinkRole(TreeNode node) {
		// Nodes that are not link role nodes, including null, are ignored.
		if((node instanceof LinkRoleTreeNode) == false) return false;
		return executeCommand(getRemoveXLinkRoleCommand((LinkRoleTreeNode)node));
	}

	/**
	 * Returns the command to remove xlink:role using the specified node.
	 *
	 * @param roleNode The node in which the xlink:role is defined.
	 *
	 * @return The requested command.
	 */
	protected Command getRemoveXLinkRoleCommand(LinkRoleTreeNode roleNode) {
		return m_linkOperator.removeXLinkRole(roleNode.getXLinkRole());
	}

	/**
	 * Add new link.
	 *
	 * @param linkRoleNode The node representing the place where a new link will be added.
	 * @param targetElement Target element.
	 * @param linkParentNode The node corresponding the parent link. <code>null</code>
	 *        if a root link should be added.
	 *
	 * @return <code>true</code> if adding link is successful; <code>false</code> otherwise.
	 */
	public boolean addLink(TreeNode linkRoleNode, ElementDecl targetElement, TreeNode linkParentNode) {
		return executeCommand(getAddLinkCommand(linkRoleNode, targetElement, linkParentNode, new OperationStatus(true, true)));
	}

	/**
	 * Add multiple link.
	 *
	 * @param linkRoleNode The node to which the new links will be added.
	 * @param targetElements Target element declarations.
	 * @param linkParentNode The node corresponding the parent link. <code>null</code>
	 *        if a root link should be added.
	 *
	 * @return <code>true</code> if adding link is successful; <code>false</code> otherwise.
	 */
	public boolean addLinks(TreeNode linkRoleNode, ElementDecl[] targetElements, TreeNode linkParentNode) {
		DefaultSequenceCommand sCommand = new DefaultSequenceCommand
			(getSource(), MessageCreator.createMessage("taxeditor.command.addRelLinks"));
		// One status object is shared by every element, so the choices recorded while building one
		// command carry over to the rest.
		OperationStatus status = new OperationStatus(true, true);
		for(int i = 0; i < targetElements.length; i++) {
			Command command = getAddLinkCommand(linkRoleNode, targetElements[i], linkParentNode, status);
			if(command != null) sCommand.addCommand(command);
		}
		// A single command is executed unwrapped rather than inside a one-element sequence. With
		// no commands, the empty sequence makes this return false.
		if(sCommand.getCommandCount() == 1) return executeCommand(sCommand.getCommand(0));
		return executeCommand(sCommand);
	}

    /**
	 * Remove a link.
	 *
	 * @param relationNode The node to remove.
	 *
	 * @return <code>true</code> if removing operation is successful;
	 *         <code>false</code> otherwise.
	 */
	public boolean removeLink(TreeNode relationNode) {
		return executeCommand(getRemoveLinkCommand(relationNode, new OperationStatus(true, true)));
	}

	/**
	 * Remove multiple links.
	 *
	 * @param relationNodes An array of nodes to remove.
	 *
	 * @return <code>true</code> if removing operation is successful;
	 *         <code>false</code> otherwise.
	 */
	public boolean removeLinks(TreeNode relationNodes[]) {
		DefaultSequenceCommand removeCmds = new DefaultSequenceCommand
			(getSource(), MessageCreator.createMessage("taxeditor.command.removeLinks"));
		// As in addLinks, the shared status carries over across nodes, and null commands for nodes
		// that cannot be removed are skipped.
		OperationStatus status = new OperationStatus(true, true);
		for(int i = 0; i < relationNodes.length; i++) {
			Command cmd = getRemoveLinkCommand(relationNodes[i], status);
			if(cmd != null) {
				removeCmds.addCommand(cmd);
			}
		}
		// Exactly one command runs unwrapped; zero commands make the empty sequence return false.
		if(removeCmds.getCommandCount() == 1) {
			return executeCommand(removeCmds.getCommand(0));
		} else {
			return executeCommand(removeCmds);
		}
	}

	/**
	 * Move link. Not supported here; always returns <code>false</code>.
	 */
	public boolean dropLink(TreeNode targetNode, TreeNode dropSrc, TreeNode previousNode, short action) {
		return false;
	}

	/**
	 * Move multiple links. Not supported here; always returns <code>false</code>.
	 */
	public boolean dropLinks(TreeNode targetNode, TreeNode dropSrcs[], TreeNode previousNode, short action) {
		return false;
	}

	/** Get the source object which requested an operation to link structure. */
	public Object getSource() {
		return source;
	}

	/** Returns the first target {@link XMLSchema} of the taxonomy editability. */
	protected XMLSchema getFirstTargetSchema() {
		return m_linkOperator.getTaxonomyEditability().getFirstTargetSchema();
	}

	/** Returns the first target {@link XMLSchema} of the taxonomy editability for the given class. */
	protected XMLSchema getFirstTargetSchema(Class targetClass) {
		return m_linkOperator.getTaxonomyEditability().getFirstTargetSchema(targetClass);
	}

	/**
	 * Execute a command.
	 *
	 * @return <code>true</code> if the operation requested is successful; <code>false</code> otherwise.
	 */
	public boolean executeCommand(Command command) {
		// null comes from builders that produced nothing, and is reported as failure.
		if(command == null) return false;
		if(command instanceof SequenceCommand) {
			return executeSequenceCommand((SequenceCommand)command);
		} else if(command instanceof BindedCommand) {
			return executeBindedCommand((BindedCommand)command);
		} else {
			return doExecuteCommand(command);
		}
	}

	/** Execute the specified {@link SequenceCommand}. */
	private boolean executeSequenceCommand(SequenceCommand command) {
		// An empty sequence is treated as nothing to do and is never passed on to the editor or
		// listener.
		if(CommandUtils.isEmpty(command)) return false;
		return doExecuteCommand(command);
	}

	/** Execute the specified {@link BindedCommand}. */
	private boolean executeBindedCommand(BindedCommand command) {
		// A bound command holding no commands is likewise reported as false without dispatching.
		if(command.getCommandCount() == 0) return false;
		return doExecuteCommand(command);
	}

	/**
	 * Execute given command with dispatching to required listener.
	 *
	 * @param command The command to be executed.
	 *
	 * @return <code>true</code> if the execution is successful;
	 *         <code>false</code> otherwise.
	 */
	private synchronized boolean doExecuteCommand(Command command) {
		// A second request arriving while a command is still being dispatched (for instance from a
		// listener that calls back into this modifier) is refused with false rather than nested.
		// The flag is always cleared in the finally block, so a failed execution never leaves the
		// modifier blocked.
		if(command == null || commandExecuting) return false;
		try {
			commandExecuting = true;
			// When a listener is registered, the command is only handed to it, and true means
			// "requested", not "executed". The editor is used only when no listener was given,
			// which is always the case with the three-argument constructor.
			if(commandListener != null) {
				commandListener.executionRequested(new CommandEvent(getSource(), command));
				return true;
			} else if(editor != null) {
				editor.executeCommand(command);
				return true;
			} else {
				return false;
			}
		} catch(Exception ex) {
			showErrorDialog(ex);
		} finally {
			commandExecuting = false;
		}
		return false;
	}

	/** Show the error dialog for the given exception. */
	private void showErrorDialog(Throwable t) {
		MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(editor.getComponent()), t.getMessage(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns the {@link EditorView} of the editor.
	 */
	protected EditorView getEditorView() {
		return TEUtils.getEditorView(editor);
	}

	/** Create a {@link LinkRoleEditPanel}. */
	protected LinkRoleEditPanel createLinkRoleEditPanel(LinkOperator operator) {
		return new LinkRoleEditPanel(operator);
	}

	/**
	 * A subclass of {@link FormValidationOKCancelDialog} with
	 * minimum size requirement.
	 */
	private static final class MyFormValidationOKCancelDialog
		extends FormValidationOKCancelDialog {

		/** Minimum size of this dialog. */
		private Dimension minimumSize;

		/**
		 * Construct a dialog.
		 *
		 * @param owner The parent frame.
		 * @param title Dialog title.
		 * @param formValidationPanel The panel containing primary components of this dialog.
		 */
		public MyFormValidationOKCancelDialog(Frame owner, String title, FormValidationPanel formValidationPanel) {
			super(owner, title, formValidationPanel);
			addComponentListener(new ComponentAdapter() {
				// Grows the dialog back to the minimum in each dimension independently. For
				// example, with a minimum of 420x300, a resize to 350x400 becomes 420x400. Until a
				// minimum is set, resizing is not limited.
				public void componentResized(ComponentEvent ev) {
					if(minimumSize != null) {
						int cWidth = getWidth();
						int cHeight = getHeight();
						setSize((minimumSize.width > cWidth) ? minimumSize.width : cWidth,
								(minimumSize.height > cHeight) ? minimumSize.height : cHeight);
					}
				}
			});
		}

		/**
		 * Returns the minimum size of this dialog.
		 *
		 * @return An instance of {@link Dimension} representing the
		 *         minimum size.
		 */
		public Dimension getMinimumWindowSize() {
			return minimumSize;
		}

		/**
		 * Sets the minimum size of this dialog.
		 *
		 * @param minimumSize An instance of {@link Dimension} representing
		 *                    the minimum size.
		 */
		public void setMinimumWindowSize(Dimension minimumSize) {
			this.minimumSize = minimumSize;
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException ex) {
			// The checked exception is turned into an error so that callers need no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
