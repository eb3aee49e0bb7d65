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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.tree.TreeNode;

public abstract class LinkModifierBase implements LinkModifier {
	
	static {
		MessageCreator.addResourceBundle (TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	//Editor reference
	protected Editor editor;
	//CommandListener reference
	private CommandListener m_comListener;
	//role-edit dialog window size reference
	private Dimension windowSize;
	//source object associated with this modifier
	protected Object source;
	
	//LinkOperator object
	protected LinkOperator m_linkOperator;
	//LinkRoleEditPanel object
	protected LinkRoleEditPanel m_roleEditPanel;
	
	private boolean m_commandExecuting = false;
	
	/**
	 * Creates a new modifier.
	 * @param editor The editor.
	 * @param source The source object to associate with this modifier.
	 * @param operator The link-operator object.
	 */
	public LinkModifierBase (Editor editor, Object source, LinkOperator operator) {
		// Every argument is required. With this constructor there is no listener, so commands
		// always go straight to the editor.
		if (editor == null || source == null || operator == null)
			throw new NullPointerException ();
		
		this.editor = editor;
		this.source = source;
		m_linkOperator = operator;
		
		//creates the role-edit panel
		m_roleEditPanel = createLinkRoleEditPanel (operator);
	}
	
	/**
	 * Creates a new modifier.
	 * @param editor The editor.
	 * @param listener The command listener to notify when a command execution is requested.
	 * @param source The source object to associate with this modifier.
	 * @param operator The link-operator object.
	 */
	public LinkModifierBase (Editor editor, CommandListener listener, Object source, LinkOperator operator) {
		// Every argument is required. With a listener present, commands are handed to it instead
		// of to the editor.
		if (editor == null || listener == null || source == null || operator == null)
			throw new NullPointerException ();
		
		this.editor = editor;
		m_comListener = listener;
		this.source = source;
		m_linkOperator = operator;
		
		//creates the role-edit panel
		m_roleEditPanel = createLinkRoleEditPanel (operator);
	}
	
	// interface methods
	
	/**
	 * Adds a new xlink:role element. The element is registered in first schema in target taxonomy to which the current linkbase file is associated.<BR>
	 * It shows a panel to the user for confirmation of the new xlink:role URI.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 */
	public boolean addXLinkRole () {
		//show the dialog
		m_roleEditPanel.setEditorView (getEditorView ());
		// Mode 0 is used for adding and mode 1 for editing. The same panel instance is reused by
		// both.
		m_roleEditPanel.setEditMode ((short) 0);
		m_roleEditPanel.updateRoleCandidates ();
		
		MyFormValidationOKCancelDialog dialog =
			new MyFormValidationOKCancelDialog (SwingUtils.getFrameAncestor (editor.getComponent ()),
			MessageCreator.createMessage ("taxeditor.panel.newXLinkRole"),
			m_roleEditPanel);
		dialog.setResizable (true);
		dialog.pack ();
		// The packed size becomes the floor the resize listener enforces, so the user cannot
		// shrink the dialog below its laid-out size.
		dialog.setMinimumWindowSize (dialog.getSize ());
		// On first use the width is 500 and the packed height is kept. Later dialogs reuse the
		// size the user left the last one at.
		if (windowSize == null)
			dialog.setSize (500, dialog.getHeight ());
		else
			dialog.setSize (windowSize);
		SwingUtils.centeringComponent (dialog);
		dialog.show ();
		
		// The size is stored whether the dialog was accepted or cancelled.
		windowSize = dialog.getSize ();
		dialog.dispose ();
		
		// Cancelling builds no command and returns false.
		if (!dialog.isAccepted ())
			return false;
		
		return executeCommand (getAddXLinkRoleCommand (m_roleEditPanel.getXLinkRole ()));
	}
	/**
	 * The overloaded method of <code>addXLinkRole()</code>, without the user's confirmation of the xlink:role URI.
	 * Same as <code>addXLinkRole()</code>, the xlink:role element is registered in first schema in target taxonomy to which
	 * the current linkbase file is associated.
	 * @param xlinkRole The URI of xlink:role.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 */
	public boolean addXLinkRole (String xlinkRole) {
		return executeCommand (getAddXLinkRoleCommand (xlinkRole));
	}
	
	/**
	 * The overloaded method of <code>addXLinkRole(String)</code>, accepting a list of new xlink:role URIs to add them altogether.
	 * @param xlinkRoles The array of xlink:role URIs.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 * @see #addXLinkRole(String)
	 */
	public boolean addXLinkRoles (String[] xlinkRoles) {
		DefaultSequenceCommand cmd = new DefaultSequenceCommand (
				getSource (), MessageCreator.createMessage ("taxeditor.command.addXLinkRole"));
		// Each role's declaration-plus-link command is one step here, and the first failure stops
		// the rest. A null array throws NullPointerException. An empty array gives an empty
		// sequence, which executeCommand rejects.
		cmd.setAbortWhenErrorOccurred (true);
		for (int i = 0;i < xlinkRoles.length;i++)
			cmd.addCommand (getAddXLinkRoleCommand (xlinkRoles[i]));
		
		return executeCommand (cmd);
	}
	
	/**
	 * Gives the command to add xlink:role element.
	 * @param xlinkRole The URI of xlink:role.
	 * @return A command.
	 * @see #addXLinkRole()
	 * @see #addXLinkRole(String)
	 */
	private Command getAddXLinkRoleCommand (String xlinkRole) {
		XMLSchema topSchema = getFirstTargetSchema ();
		XMLSchema roleTypeSchema = getFirstTargetSchema (RoleType.class);
		// The role type declaration goes in the schema that holds RoleType only if that schema is
		// the first target schema or one of its descendants. Otherwise it falls back to the first
		// target schema itself.
		if (topSchema != null && !topSchema.getDescendantAndSelfSchemas ().contains (roleTypeSchema))
			roleTypeSchema = topSchema;
		
		String type = getXLinkDeclName ();
		
		DefaultSequenceCommand cmd = new DefaultSequenceCommand (getSource (), MessageCreator.createMessage ("taxeditor.command.addXLinkRole"));
		// Aborting on error keeps the xlink:role from being added to the linkbase when registering
		// its declaration fails.
		cmd.setAbortWhenErrorOccurred (true);
		//register role-declaration element
		Command sub = TaxonomyUtils.getRoleTypeAddCommand (getSource (), roleTypeSchema, xlinkRole, type,
				null, null, m_linkOperator.getTaxonomyEditability ());
		
		// A null declaration command adds nothing, but the linkbase step is still added after it.
		// The declaration always comes first.
		if (sub != null)
			cmd.addCommand (sub);
		//add xlink:role element in linkbase
		cmd.addCommand (m_linkOperator.addXLinkRole (xlinkRole));
		
		return cmd;
	}
	/**
	 * Returns the name of xlink declaration element as a string.
	 * @return The name of xlink declaration element.
	 */
	protected String getXLinkDeclName () {
		return XWandUtils.getExpandedXLinkDeclName (m_linkOperator.getLinkbaseType ());
	}
	
	/**
	 * Removes the xlink:role of the specified tree node.
	 * This method does nothing but just returns false for other tree nodes than link-role tree nodes.
	 * @param treeNode The tree node of the xlink:role to remove.
	 * @return Judgment result.
	 */
	public boolean removeXLinkRole (javax.swing.tree.TreeNode treeNode) {
		// Any node other than a link-role node, including null, returns false with no command.
		if (!(treeNode instanceof LinkRoleTreeNode))
			return false;
		
		return executeCommand (getRemoveXLinkRoleCommand ((LinkRoleTreeNode)treeNode));
	}
	/**
	 * Gives the command to remove the xlink:role of the specified tree node.
	 * @param treeNode The tree node representing the xlink:role element to remove.
	 * @return A command.
	 */
	protected Command getRemoveXLinkRoleCommand (LinkRoleTreeNode treeNode) {
		return m_linkOperator.removeXLinkRole (treeNode.getXLinkRole ());
	}
	
	/**
	 * Edits the URI of the xlink:role of the specified tree node.
	 * It shows a panel to the user for confirmation of the new xlink:role URI.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method, or false when the tree node is not a link-role tree node.
	 */
	public boolean editXLinkRole (javax.swing.tree.TreeNode treeNode) {
		// Any node other than a link-role node, including null, returns false before the dialog is
		// shown.
		if (!(treeNode instanceof LinkRoleTreeNode))
			return false;
		
		LinkRoleTreeNode linkRoleTreeNode = (LinkRoleTreeNode)treeNode;
		
		//show the dialog
		m_roleEditPanel.setEditorView (getEditorView ());
		m_roleEditPanel.setEditMode ((short) 1);
		m_roleEditPanel.updateRoleCandidates ();
		// Preloads the node's current URI so the edit dialog opens on it.
		m_roleEditPanel.setXLinkRole (linkRoleTreeNode.getXLinkRole ());
		
		MyFormValidationOKCancelDialog dialog =
			new MyFormValidationOKCancelDialog (SwingUtils.getFrameAncestor (editor.getComponent ()),
			MessageCreator.createMessage ("taxeditor.panel.editXLinkRole"),
			m_roleEditPanel);
		dialog.setResizable (true);
		dialog.pack ();
		dialog.setMinimumWindowSize (dialog.getSize ());
		if (windowSize == null)
			dialog.setSize (500, dialog.getHeight ());
		else
			dialog.setSize (windowSize);
		SwingUtils.centeringComponent (dialog);
		dialog.show ();
		
		// The size is stored whether the dialog was accepted or cancelled.
		windowSize = dialog.getSize ();
		dialog.dispose ();
		
		if (!dialog.isAccepted ())
			return false;
		
		//execute the modification
		return executeCommand (getEditXLinkRoleCommand (linkRoleTreeNode, m_roleEditPanel.getXLinkRole ()));
	}
	
	/**
	 * Gives the command to edit xlink:role.
	 * @param treeNode The tree node associated to the target xlink:role.
	 * @param newXLinkRole The new xlink:role.
	 * @return A command.
	 */
	protected Command getEditXLinkRoleCommand (LinkRoleTreeNode treeNode, String newXLinkRole) {
		XMLSchema topSchema = getFirstTargetSchema ();
		XMLSchema roleTypeSchema = getFirstTargetSchema (RoleType.class);
		// Same fallback as when adding: the new declaration goes in the first target schema unless
		// the RoleType schema lies within it.
		if (topSchema != null && !topSchema.getDescendantAndSelfSchemas ().contains (roleTypeSchema))
			roleTypeSchema = topSchema;
		
		String type = getXLinkDeclName ();
		
		DefaultSequenceCommand cmd = new DefaultSequenceCommand (getSource (), MessageCreator.createMessage ("taxeditor.command.editXLinkRole"));
		cmd.setAbortWhenErrorOccurred (true);
		// register the new definition
		Command sub = TaxonomyUtils.getRoleTypeAddCommand (
			getSource (),
			roleTypeSchema, newXLinkRole, type, null, null,
			m_linkOperator.getTaxonomyEditability ());
		if (sub != null)
			cmd.addCommand (sub);
		// replace old URI with new URI
		cmd.addCommand (m_linkOperator.changeXLinkRole (treeNode.getXLinkRole (), newXLinkRole));
		
		return cmd;
	}
	
	// Link-level
	
	/**
	 * Adds a new Link (a pair of parent/child relation) to the linkbase.
	 * The command is built by <code>getAddLinkCommand</code> and executed by the "executeCommand (Command)" method.
	 * @param parent Link parent.
	 * @param declElement The element declaration as the arc of the link to add.
	 * @param child Link child.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 * @see #executeCommand(Command)
	 */
	public boolean addLink (javax.swing.tree.TreeNode parent, ElementDecl declElement, javax.swing.tree.TreeNode child) {
		return executeCommand (getAddLinkCommand (parent, declElement, child, new OperationStatus (true, true)));
	}
	/**
	 * The overloaded method of <code>addLink(TreeNode, ElementDecl, TreeNode)</code>, accepting a list of link arc element declarations to
	 * register them in a single command.
	 * @param parent Link parent.
	 * @param declElements The element declarations as the arcs of the link to add.
	 * @param child Link child.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 * @see #addLink(TreeNode, ElementDecl, TreeNode)
	 */
	public boolean addLinks (javax.swing.tree.TreeNode parent, ElementDecl[] declElements, javax.swing.tree.TreeNode child) {
		DefaultSequenceCommand cmd = new DefaultSequenceCommand (
			getSource (),
			MessageCreator.createMessage ("taxeditor.command.addRelLinks"));
		// One status object is shared by every getAddLinkCommand call, so whatever one call
		// records is seen by the next. Unlike addXLinkRoles, this sequence does not abort on
		// error.
		OperationStatus status = new OperationStatus (true, true);
		for (int i = 0;i < declElements.length;i++) {
			Command cmd2 = getAddLinkCommand (parent, declElements[i], child, status);
			if (cmd2 != null) cmd.addCommand (cmd2);
		}
		
		// A single built command is run directly rather than inside a one-item sequence. When
		// every build returns null, the empty sequence is rejected and the result is false.
		if (cmd.getCommandCount () == 1)
			return executeCommand (cmd.getCommand (0));
		return executeCommand (cmd);
	}
	
	/**
	 * Removes a link associated to a specified node.
	 * The command is built by <code>getRemoveLinkCommand</code> and executed by the "executeCommand (Command)" method.
	 * @param node The target tree node.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 * @see #executeCommand(Command)
	 */
	public boolean removeLink (javax.swing.tree.TreeNode node) {
		return executeCommand (getRemoveLinkCommand (node, new OperationStatus (true, true)));
	}
	/**
	 * The overloaded method of <code>removeLink(TreeNode)</code>, accepting a list of nodes each of which is associated to a link to remove.
	 * @param nodes The array of associated tree nodes.
	 * @return The commanding judgment as returned by <code>executeCommand</code> method.
	 * @see #removeLink(TreeNode)
	 */
	public boolean removeLinks (javax.swing.tree.TreeNode[] nodes) {
		DefaultSequenceCommand cmd = new DefaultSequenceCommand (
			getSource (),
			MessageCreator.createMessage ("taxeditor.command.removeLinks"));
		// One status object is shared by every getRemoveLinkCommand call, so whatever one call
		// records is seen by the next.
		OperationStatus status = new OperationStatus (true, true);
		for (int i = 0;i < nodes.length;i++) {
			Command cmd2 = getRemoveLinkCommand (nodes[i], status);
			if (cmd2 != null)
				cmd.addCommand (cmd2);
		}
		
		if (cmd.getCommandCount () == 1)
			return executeCommand (cmd.getCommand (0));
		return executeCommand (cmd);
	}
	
	/**
	 * Drops the given tree node to the destination position. Does nothing here and returns false.
	 * @param droppedNode The dropped tree node.
	 * @param dropDestParent The destination item's parent tree node.
	 * @param dropDestChild The destination item tree node.
	 * @param dragTargetNodeType The constant representing the source tree-node's type.
	 * @return The judgment flag.
	 */
	public boolean dropLink (javax.swing.tree.TreeNode droppedNode, javax.swing.tree.TreeNode dropDestParent, TreeNode dropDestChild, short dragTargetNodeType) {
		return false;
	}
	
	/**
	 * Drops the given tree nodes to the destination position. Does nothing here and returns false.
	 * @param dropDestParent The destination item's parent tree node.
	 * @param draggedNodes The dropped tree nodes.
	 * @param dropDestChild The destination item tree node.
	 * @param dragTargetNodeType The constant representing the source tree-node's type.
	 * @return The judgment flag.
	 */
	public boolean dropLinks (javax.swing.tree.TreeNode dropDestParent, javax.swing.tree.TreeNode[] draggedNodes, TreeNode dropDestChild, short dragTargetNodeType) {
		return false;
	}
	
	/**
	 * Retrieves the source object associated with this modifier.
	 * @return The source object associated with this modifier.
	 */
	public Object getSource () {
		return source;
	}
	
	/**
	 * Retrieves the first schema in the target taxonomy to which the current linkbase is associated.
	 */
	protected XMLSchema getFirstTargetSchema () {
		return m_linkOperator.getTaxonomyEditability ().getFirstTargetSchema ();
	}
	
	/**
	 * Retrieves the first schema in the target taxonomy to which the current linkbase is associated, Class type oriented method.
	 */
	protected XMLSchema getFirstTargetSchema (Class schemaType) {
		return m_linkOperator.getTaxonomyEditability ().getFirstTargetSchema (schemaType);
	}
	
	
	/**
	 * Executes a given command.
	 * If the current modifier has a command-listener, the execution of the specified Command is controlled by that listener.
	 * Otherwise, the Command is directly executed on the Editor associated to this modifier.
	 * While a previously executed command is still running, any calls of this method are ignored.
	 * @param cmd A <code>Command</code> to execute.
	 * @return Returns <code>true</code> when it confirmed the Command has started execution, <code>false</code> if cmd is null or empty or any errors have performed.
	 * @see CommandListener#executionRequested
	 */
	public boolean executeCommand (Command cmd) {
		// A null command is refused here. Empty sequences and empty bound commands are refused by
		// the helpers below, so nothing with no steps reaches the editor or listener.
		if (cmd == null)
			return false;
		if (cmd instanceof SequenceCommand) {
			return executeSequenceCommand ((SequenceCommand)cmd);
		}
		else if (cmd instanceof BindedCommand) {
			return executeBindedLinkbaseCommand ((BindedCommand)cmd);
		}
		
		return executeCommand_sub (cmd);
	}
	
	private boolean executeSequenceCommand (SequenceCommand cmd) {
		if (CommandUtils.isEmpty (cmd))
			return false;
		
		return executeCommand_sub (cmd);
	}
	private boolean executeBindedLinkbaseCommand (BindedCommand cmd) {
		if (cmd.getCommandCount () == 0)
			return false;
		
		return executeCommand_sub (cmd);
	}
	
	/**
	 * Holds the lock and sets m_commandExecuting so that a call coming back in while a command is
	 * being handed off, from the same thread through the listener or the editor, returns false
	 * instead of starting a second command. Java locks are reentrant, so the flag is what blocks
	 * that nested call. The flag is cleared in finally, so a thrown exception cannot block later
	 * commands. A true result means the command was passed on, not that it succeeded.
	 */
	private synchronized boolean executeCommand_sub (Command cmd) {
		if (cmd == null || m_commandExecuting)
			return false;
		
		boolean result = false;
		try {
			//set the command executing flag
			m_commandExecuting = true;
			
			// With a listener, the command is handed to it as an event and this modifier does not
			// run it itself.
			if (m_comListener != null) {	//executes through CommandListener
				m_comListener.executionRequested (new CommandEvent (getSource (), cmd));
				result = true;
			}
			else if (editor != null) {	//executes through Editor
				editor.executeCommand (cmd);
				result = true;
			}
		} catch (Exception ex) {
			reportError (ex);
		} finally {
			m_commandExecuting = false;
		}
		
		return result;
	}
	/**
	 * Reports the occurred error via the Message Dialog.
	 * @param e The reported throwable.
	 */
	private void reportError (Throwable e) {
		// The message comes from the exception, so an exception without a message shows a dialog
		// with none.
		MessageDialog.showMessageDialog (SwingUtils.getFrameAncestor (editor.getComponent ()), e.getMessage (), 0);
	}
	
	/**
	 * Retrieves the <code>EditorView</code> object associated with the <code>Editor</code> instance bound to this <code>LinkModifierBase</code> instance. 
	 * @return <code>EditorView</code> object.
	 */
	protected EditorView getEditorView () {
		return TEUtils.getEditorView (editor);
	}
	
	/**
	 * Creates an instance of LinkRoleEditPanel associated with a LinkOperator. 
	 * @param operator The target LinkOperator.
	 * @return The target LinkRoleEditPanel instance.
	 */
	protected LinkRoleEditPanel createLinkRoleEditPanel (LinkOperator operator) {
		return new LinkRoleEditPanel (operator);
	}
	
	/**
	 * The extended internal class for variable size dialog window.
	 */
	private final static class MyFormValidationOKCancelDialog extends FormValidationOKCancelDialog {
		Dimension minimumSize;
		
		public MyFormValidationOKCancelDialog (Frame owner, String title, FormValidationPanel panel) {
			super (owner, title, panel);
			
			//keeps the dialog from shrinking below its minimum size
			addComponentListener (new ComponentAdapter () {
				public void componentResized (ComponentEvent e) {
					// Each side is clamped on its own. For example, with a minimum of 400x300, a
					// resize to 350x500 becomes 400x500.
					if (minimumSize != null) {
						int w = getWidth ();
						int h = getHeight ();
						setSize (minimumSize.width > w ? minimumSize.width : w, minimumSize.height > h ? minimumSize.height : h);
					}
				}
			});
		}
		
		public Dimension getMinimumWindowSize () {
			return minimumSize;
		}
		public void setMinimumWindowSize (Dimension minimum) {
			minimumSize = minimum;
		}
	}
}
