/*
 * Shows the tuples of a loaded instance as a tree, with two radio buttons for the tuple display
 * mode, and lets the user add, remove and move tuples through editor commands. Menu, popup,
 * drag-and-drop and radio-button actions run commands through the parent editor. After a command
 * succeeds the tree is patched in place, and the selection is published to other panes through the
 * shared TupleModel and ElementDeclModel. Events and selections from other panes come back through
 * eventOccurred and modelSelectionChanged. The selectedBySelf flag stops this pane from
 * re-broadcasting selections it made itself. The menu items, tuplePanel and displayModeModel are
 * created in init, so the methods that use them depend on init having run.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.NewTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.TupleMoveCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.AddTupleMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveTupleMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowGridViewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleDisplayModeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TupleCandidateSelectionPanel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.TupleTree;
import com.belnonex.xml.xbrl.swing.xwand.transfer.TupleTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor pane that listens to model events, model selections and its own tree selection, and
 * registers itself as a configurable component so the display mode is kept in the configuration
 * properties.
 */
public class TupleTreePane extends AbstractEditorPane implements
		ModelEventListener, ModelSelectionListener, TreeSelectionListener,
		ConfigurableComponent {

	/**
	 * Set only by setInstance when an instance is loaded; removeTuple uses it as the parent of
	 * top-level tuples, and MyTupleTree.drop uses it as the default move target.
	 */
	private Instance instance;

	/**
	 * Re-entrancy guard that is true while this pane changes the tree selection or the radio
	 * buttons itself. While it is set, valueChanged, modelSelectionChanged and updateRadioButton
	 * return at once, radioButtonChanged dispatches nothing, and tupleSelected fires no selection
	 * events.
	 */
	private boolean selectedBySelf;

	/**
	 * Returned by getId and used as the key when registering with the configurable component
	 * manager.
	 */
	public static final String ID = "inscrt.tupletree";

	/**
	 * Saved from displayModeModel's mode; on load, the int value 0 selects the integrated button
	 * and any other value selects the children button.
	 */
	private static final String PROP_TUPLE_DISPLAY_MODE = "tupleDisplayMode";

	private TupleTree tree;

	/**
	 * Holds the tuple currently reported as selected; tupleSelected compares against it to skip
	 * redundant events and fires it to other panes.
	 */
	private TupleModel tupleModel;

	/**
	 * Carries the element declaration of the selected tuple; tupleSelected fires it just before
	 * tupleModel.
	 */
	private ElementDeclModel declModel;

	private JPanel panel;

	/**
	 * Body of the add-tuple dialog; it also keeps the current instance, tuple and editor view, and
	 * its canAddTuple decides whether the add menu item is enabled.
	 */
	private TupleCandidateSelectionPanel tuplePanel;

	private DefaultMenuItemInfo addTupleMenu;

	private DefaultMenuItemInfo removeTupleMenu;

	/**
	 * Only visible when, at init time, the parent editor holds a pane whose id is
	 * "inscrt.gridtable".
	 */
	private DefaultMenuItemInfo gridMenu;

	private JRadioButton integratedRadioButton;

	private JRadioButton childrenRadioButton;

	/**
	 * Created in init; shared with other panes through MODE_CHANGED events and saved through
	 * saveProperties.
	 */
	private TupleDisplayModeModel displayModeModel;

	/**
	 * Controls the visibility of the add and remove menu items, whether the tree popup menu is
	 * shown at all, and whether drops are accepted.
	 */
	private boolean editable;

	/**
	 * newInstance uses this constructor, so panes it creates start out editable whatever this
	 * pane's flag is.
	 */
	public TupleTreePane() {
		this(true);
	}

	/**
	 * Builds only the Swing layout: the radio-button rows go north and the scrolled tree goes in
	 * the center. Menus and parent listeners wait for init because they need getParent, and the
	 * flag is only stored here because the menu items setEditable uses don't exist yet.
	 */
	public TupleTreePane(boolean editable) {
		this.editable = editable;
		JPanel rbPanel = new JPanel(new BorderLayout());
		JPanel rb1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		JPanel rb2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		// The integrated button starts selected; the ButtonGroup keeps the two buttons exclusive,
		// and both listeners go to radioButtonChanged, which reads which one is selected.
		integratedRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelDisplayTupleAccordingToTaxTree"), true);
		childrenRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelDisplayTupleChildren"));

		integratedRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}
		});
		childrenRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonChanged();
			}
		});
		ButtonGroup bg = new ButtonGroup();
		bg.add(integratedRadioButton);
		bg.add(childrenRadioButton);
		rb1.add(integratedRadioButton);
		rb2.add(childrenRadioButton);
		rbPanel.add(rb1, BorderLayout.NORTH);
		rbPanel.add(rb2, BorderLayout.CENTER);

		this.panel = new JPanel(new BorderLayout());
		// The tree gets this pane so its drop handling can run commands through executeCommand and
		// read instance and editable.
		this.tree = new MyTupleTree(this);
		this.tree.setDraggable(true);
		this.tree.addTreeSelectionListener(this);
		JScrollPane scrollPane = new JScrollPane(tree);
		this.panel.add(rbPanel, BorderLayout.NORTH);
		this.panel.add(scrollPane, BorderLayout.CENTER);
		this.tupleModel = new TupleModel();
		this.declModel = new ElementDeclModel();
	}

	/**
	 * 後始末
	 */
	public void clean() {
		// Drops the references the two shared models hold to the selected tuple and its
		// declaration.
		tupleModel.setTuple(null);
		declModel.setElementDecl(null);
	}

	public Component getComponent() {
		return this.panel;
	}

	public void repaint() {
		this.panel.repaint();
	}

	public String getId() {
		return ID;
	}

	/**
	 * Always returns an editable pane, whatever this pane's editable flag is.
	 */
	public EditorCore newInstance() {
		return new TupleTreePane();
	}

	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("inscrt.labelTupleTree"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipTupleTreePane"));
		this.tuplePanel = new TupleCandidateSelectionPanel();
		Editor parent = getParent();
		// Registers for model events and selection changes from the other panes before the menus
		// are built.
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);

		// ツリー用メニューの作成
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		DefaultMenuInfo menu = new EditMenuInfo();
		menuProvider.addMenu(menu);
		addTupleMenu = new AddTupleMenuItemInfo();
		menu.addChild(addTupleMenu);
		addTupleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				addTuple();
			}
		});
		removeTupleMenu = new RemoveTupleMenuItemInfo();
		menu.addChild(removeTupleMenu);
		removeTupleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				removeTuple();
			}
		});

		this.gridMenu = new ShowGridViewMenuItemInfo();
		gridMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				showGridView();
			}
		});
		gridMenu.setVisible(false);
		// Scans the parent's panes once; a grid table pane added later does not make the menu item
		// visible.
		int count = parent.getPaneCount();
		for (int i = 0; i < count; i++) {
			EditorCore core = parent.getPane(i);
			if ("inscrt.gridtable".equals(core.getId()))
				this.gridMenu.setVisible(true);
		}

		parent.getMenuManager().addMenuProvider(menuProvider);

		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator();
		creator.addMenuItem(this.addTupleMenu);
		creator.addMenuItem(this.removeTupleMenu);
		creator.addSeparator();
		creator.addMenuItem(this.gridMenu);
		JPopupMenu menuPopup = creator.createPopupMenu();
		// ツリーでのポップアップメニューのサポート
		new TuplePopupMenuSupport(this, this.tree, menuPopup);

		this.displayModeModel = new TupleDisplayModeModel();

		// When the pane loses selection, add and remove are disabled so the shared edit menu does
		// not act on this tree. When it regains selection, valueChanged(null) recomputes their
		// state from the current tree selection.
		addStateListener(new EditorStateListener() {
			public void stateChanged(EditorCore core) {
				if (!TupleTreePane.this.isSelected()) {
					TupleTreePane.this.addTupleMenu.setEnabled(false);
					TupleTreePane.this.removeTupleMenu.setEnabled(false);
				} else {
					TupleTreePane.this.valueChanged(null);
				}
			}
		});
		parent.getConfigurableComponentManager().addConfiguableComponent(
				getId(), this);
		// Applies the stored editable flag now that the menu items exist.
		setEditable(editable);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		addTupleMenu.setVisible(editable);
		removeTupleMenu.setVisible(editable);
	}

	/**
	 * Does nothing without a selected path. When the selected node holds a Tuple, the new tuple
	 * becomes its child and the dialog is seeded with it; otherwise the parent is the panel's
	 * instance and the dialog gets null. After OK, the tuple is created from the instance with the
	 * chosen declaration and NewTupleCommand is run. If the command fails, executeCommand shows
	 * the error and the tree is left unchanged.
	 */
	protected void addTuple() {
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		Object o = path.getLastPathComponent();
		if (!(o instanceof DefaultMutableTreeNode))
			return;

		Object o2 = ((DefaultMutableTreeNode) o).getUserObject();
		InstanceElement parent = null;
		Tuple setTuple = null;
		if (o2 instanceof Tuple) {
			parent = (Tuple) o2;
			setTuple = (Tuple) o2;
		} else {
			parent = tuplePanel.getInstance();
		}

		tuplePanel.setTuple(setTuple);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame)getRootWindow(), MessageCreator.createMessage("inscrt.comAddTuple"), this.tuplePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		if (dialog.isAccepted()) {
			ElementDecl selectedTupleDecl = this.tuplePanel
					.getSelectedTupleDecl();
			Tuple tuple = this.tuplePanel.getInstance().createTuple(
					selectedTupleDecl);
			if (!executeCommand(new NewTupleCommand(this, parent,
					tuple)))
				return;
			this.tree.tupleAdded(parent, tuple);
			// The new node is appended to the previously selected path and selected. Then
			// valueChanged(null, true) forces tupleSelected to publish it even if the tuple model
			// already held it.
			path = path.pathByAddingChild(tree.getNodeByUserObject(tuple));
			tree.setSelectionPath(path);
			valueChanged(null, true);
		}
	}

	/**
	 * Works in two passes over the reduced path set. First, one DefaultSequenceCommand gathers a
	 * RemoveTupleCommand per tuple so the removal runs as a single command, and the tree is
	 * touched only after it succeeds. Second, each node is removed from its parent and the parent
	 * is selected. The parent is the parent node's Tuple, or the instance when that node holds no
	 * tuple. Because the set is a HashSet, which path is handled last, and so which parent ends up
	 * selected, is not fixed.
	 */
	protected void removeTuple() {
		Set treePathSet = getTupleTreePathSet();
		if ((treePathSet == null) || (treePathSet.isEmpty()))
			return;
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comRemoveTuple"));
		Iterator it = treePathSet.iterator();
		TreePath parentPath = null;
		while (it.hasNext()) {
			TreePath path = (TreePath) it.next();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			Object o = node.getUserObject();
			if (!(o instanceof Tuple))
				continue;
			Tuple tuple = (Tuple) o;
			command.addCommand(new RemoveTupleCommand(this, tuple));
		}
		if (!executeCommand(command))
			return;
		it = treePathSet.iterator();
		while (it.hasNext()) {
			TreePath path = (TreePath) it.next();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			Object o = node.getUserObject();
			if (!(o instanceof Tuple))
				continue;
			Tuple tuple = (Tuple) o;
			parentPath = path.getParentPath();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath
					.getLastPathComponent();
			Object parentObject = parentNode.getUserObject();
			InstanceElement parent = null;
			if (parentObject instanceof Tuple) {
				parent = (Tuple) parentObject;
			} else {
				parent = instance;
			}
			tree.tupleRemoved(parent, tuple);
			if (parent instanceof Tuple) {
				tree.selectTuple((Tuple) parent);
			} else {
				tree.selectTuple(null);
			}
		}
		valueChanged(null, true);
	}

	/**
	 * Reduces the selection to tuple paths that have no selected tuple ancestor, so a removed
	 * parent's descendants are not removed separately. Each tuple path evicts kept paths below it
	 * and is skipped if a kept path lies above it. Selecting A, A/B and C gives {A, C} in either
	 * order: A first makes A/B be skipped, and A/B first gets evicted when A arrives. Returns null
	 * with no selection, and an empty set when no selected node holds a Tuple.
	 */
	private Set getTupleTreePathSet() {
		TreePath[] paths = this.tree.getSelectionPaths();
		if ((paths == null) || (paths.length == 0))
			return null;
		Set set = new HashSet();
		for (int i = 0; i < paths.length; i++) {
			boolean regist = true;

			TreePath path = paths[i];
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			if (!(node.getUserObject() instanceof Tuple))
				continue;
			Iterator it = set.iterator();
			while (it.hasNext()) {
				TreePath path2 = (TreePath) it.next();
				if ((path.isDescendant(path2))) {
					// Kept descendants are removed through the iterator, so iteration can go on
					// safely after the change.
					it.remove();
					regist = true;
					continue;
				}

				if (path2.isDescendant(path)) {
					regist = false;
					break;
				}
			}
			if (regist) {
				set.add(path);
			}
		}

		return set;
	}

	/**
	 * Needs a selected tuple; it then dispatches TUPLE_GRID_VIEW_CHANGED carrying the current
	 * tuple model to the other panes.
	 */
	protected void showGridView() {
		if (this.tupleModel.getTuple() == null)
			return;
		getParent().getModelEventManager().dispatchModelEvent(this, tupleModel,
				TupleModel.TUPLE_GRID_VIEW_CHANGED);
	}

	/**
	 * Both command failure types show their message in an error dialog and return false so callers
	 * leave the tree untouched; other exceptions propagate.
	 */
	private boolean executeCommand(Command command) {
		try {
			getParent().executeCommand(command);
			return true;
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
	 *      com.belnonex.xml.xbrl.framework.common.model.Model,
	 *      com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// INSTANCE_LOADED resets the tree and panel to the new instance. Only when the event is
		// not INSTANCE_LOADED is INSTANCE_LOAD_COMPLETED checked; it re-dispatches the current
		// radio-button mode to the other panes.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			setInstance(((InstanceModel) model).getInstance());
		} else if (type
				.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			radioButtonChanged();
		}
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			// エディタビューの変更の通知
			EditorView view = ((EditorViewModel) model).getEditorView();
			this.tree.setEditorView(view);
			this.tuplePanel.setEditorView(view);
		}
		// ユーザ要素の更新
		if (model.isModelTypeSupported(UserElementModel.TYPE)) {
			tree.updateUI();
		}
		// タプルの更新
		if (model.isModelTypeSupported(TupleModel.TYPE) && source != this) {
			TupleModel tupleModel = (TupleModel) model;
			Tuple tuple = tupleModel.getTuple();
			if (type.isEventTypeSupported(TupleModel.TUPLE_ADDED)) {
				UserElementModel mod = new UserElementModel();
				tree.tupleAdded(tuple.getParent(), tuple);
				tree.selectTuple(tuple);
				tupleSelected(tuple, false);
			} else if (type.isEventTypeSupported(TupleModel.TUPLE_REMOVED)) {
				DefaultMutableTreeNode node = tree.getNodeByUserObject(tuple);
				if (null != node) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
							.getParent();
					if (parentNode.isRoot()) {
						tree.tupleRemoved(tuplePanel.getInstance(), tuple);
						tree.selectTuple(null);
						tupleSelected(null, false);
					} else {
						InstanceElement parent = (InstanceElement) parentNode
								.getUserObject();
						tree.tupleRemoved(parent, tuple);
						tree.selectTuple((Tuple) parent);
						tupleSelected((Tuple) parent, false);
					}
				} else {
					tree.updateTree();
				}
			} else {
				// Any other tuple event rebuilds the tree and reselects the model's tuples from
				// last to first, so the final selectTuple call is for tuples[0]; with no tuples
				// the first row is selected.
				tree.updateTree();
				final Tuple[] tuples = tupleModel.getTuples();
				if (tuples != null && tuples.length != 0) {
					int len = tuples.length;
					for (int i = 0; i < len; i++) {
						Tuple selectTuple = tuples[tuples.length - i - 1];
						tree.selectTuple(selectTuple);
					}
				} else {
					tree.setSelectionRow(0);
				}
			}
			// Reached only for events whose model is also a tuple model; a link update then
			// repaints the tree's UI.
			if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
				if (((TaxonomyUpdateModel) model)
						.isLinkUpdated((short) 4)) {
					tree.updateUI();
				}
			}
			// Recomputes menu enablement and the published selection from whatever the tree now
			// has selected.
			valueChanged(null);
		}
		// ユーザ要素項目の更新
		if (type.isEventTypeSupported(UserElementModel.ITEM_UPDATED_ALL)
				&& source != this) {
			tree.updateTree();
		}

		// 表示形式の変更
		if (model.isModelTypeSupported(TupleDisplayModeModel.TYPE)
				&& source != this) {
			// Copies the mode from the other pane and updates the buttons with selectedBySelf
			// held, so radioButtonChanged, if reached, does not dispatch the mode back out.
			TupleDisplayModeModel m = (TupleDisplayModeModel) model;
			this.displayModeModel.setMode(m.getMode());
			updateRadioButton();
		}
		// タプル宣言の選択
		if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			// After a declaration selection the tree is rebuilt, and tupleSelected re-applies the
			// panel's current tuple to the menus and tuple model.
			this.tree.updateTree();
			this.tupleSelected(this.tuplePanel.getTuple(), false);
		}

		// タクソノミの変更
		if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
			// Re-applies the current editor view to the tree and the panel when isLinkUpdated
			// reports true for the given code.
			if (((TaxonomyUpdateModel) model)
					.isLinkUpdated((short) 4)) {
				tree.setEditorView(tree.getEditorView());
				tuplePanel.setEditorView(tuplePanel.getEditorView());
			}

		}
	}

	/**
	 * インスタンスの設定
	 * 
	 * @param instance
	 */
	private void setInstance(Instance instance) {
		// The tree gets the instance first and its first row is selected, then the panel gets it.
		// tupleSelected(null, false) resets the menus and, if a tuple was selected before, clears
		// and broadcasts the empty selection.
		this.instance = instance;
		this.tree.setInstance(instance);
		tree.setSelectionRow(0);
		this.tuplePanel.setInstance(instance);
		tupleSelected(null, false);
	}

	/**
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		valueChanged(e, false);
	}

	/**
	 * Only a single selected node changes the published tuple; a non-tuple node publishes null.
	 * With several nodes selected, add is disabled and the tuple model keeps its previous value.
	 * Remove is enabled exactly when getTupleTreePathSet finds at least one tuple path, overriding
	 * what tupleSelected set. With forceFire true, the events fire even for an unchanged tuple.
	 */
	public void valueChanged(TreeSelectionEvent e, boolean forceFire) {

		if (selectedBySelf)
			return;

		TreePath[] paths = tree.getSelectionPaths();
		if ((paths == null) || (paths.length == 0)) {
			addTupleMenu.setEnabled(false);
			removeTupleMenu.setEnabled(false);
			return;
		}
		if (paths.length == 1) {
			Object o = paths[0].getLastPathComponent();
			if (o instanceof DefaultMutableTreeNode) {
				Object o2 = ((DefaultMutableTreeNode) o).getUserObject();
				if (o2 instanceof Tuple) {
					tupleSelected((Tuple) o2, forceFire);
				} else {
					tupleSelected(null, forceFire);
				}
			}
		} else {
			addTupleMenu.setEnabled(false);
		}
		Set tupleTreePathSet = getTupleTreePathSet();
		if ((tupleTreePathSet == null) || (tupleTreePathSet.isEmpty()))
			this.removeTupleMenu.setEnabled(false);
		else {
			this.removeTupleMenu.setEnabled(true);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object,
	 *      com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	public void modelSelectionChanged(Object source, Model model) {
		if (selectedBySelf)
			return;
		if (model.isModelTypeSupported(TupleModel.TYPE) && source != this) {
			Tuple tuple = ((TupleModel) model).getTuple();
			selectedBySelf = true;
			tree.selectTuple(tuple);
			selectedBySelf = false;
		}
		if (model.isModelTypeSupported(UserElementModel.TYPE) && source != this) {
			UserElementModel userElementModel = (UserElementModel) model;
			// For a user element selection, the element itself is selected if it is a tuple,
			// otherwise its parent if that is a tuple, otherwise selectTuple(null) is called.
			// Nothing happens when there is no parent.
			InstanceElement parent = userElementModel.getUserElementParent();
			if (parent != null) {
				UserElement element = userElementModel.getUserElement();
				Tuple select = null;
				if (element != null
						&& element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
					select = (Tuple) element;
				} else if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
					select = (Tuple) parent;
				}
				selectedBySelf = true;
				tree.selectTuple(select);
				selectedBySelf = false;
			}
		}
	}

	/**
	 * The panel and menu states are updated on every call. The models change and fire only if
	 * forceFire is set or the tuple differs from the model's. The declaration fires before the
	 * tuple, and only for a non-null tuple; both are suppressed while selectedBySelf is set.
	 */
	private void tupleSelected(Tuple t, boolean forceFire) {
		this.tuplePanel.setTuple(t);
		this.addTupleMenu.setEnabled(this.tuplePanel.canAddTuple());
		this.removeTupleMenu.setEnabled(t != null);
		gridMenu.setEnabled(t != null);
		if (!forceFire && tupleModel.getTuple() == t)
			return;
		tupleModel.setTuple(t);

		if (!selectedBySelf) {
			if (t != null) {
				declModel.setElementDecl(t.getElementDecl());
				getParent().getModelSelectionManager()
						.fireModelSelectionChanged(this, declModel);
			}
			getParent().getModelSelectionManager().fireModelSelectionChanged(
					this, tupleModel);
		}
	}

	/**
	 * Sets the button matching displayModeModel. Any mode other than MODE_INTEGRATED selects the
	 * children button.
	 */
	private void updateRadioButton() {
		if (selectedBySelf)
			return;
		selectedBySelf = true;
		if (displayModeModel.getMode() == TupleDisplayModeModel.MODE_INTEGRATED) {
			integratedRadioButton.setSelected(true);
		} else {
			childrenRadioButton.setSelected(true);
		}
		selectedBySelf = false;
	}

	/**
	 * Copies the selected button into displayModeModel and dispatches MODE_CHANGED, then re-fires
	 * the current tupleModel as a selection change.
	 */
	private void radioButtonChanged() {
		if (!selectedBySelf) {
			if (integratedRadioButton.isSelected()) {
				displayModeModel
						.setMode(TupleDisplayModeModel.MODE_INTEGRATED);
			} else {
				displayModeModel
						.setMode(TupleDisplayModeModel.MODE_CHILDREN);
			}
			getParent().getModelEventManager().dispatchModelEvent(this,
					displayModeModel, TupleDisplayModeModel.MODE_CHANGED);

			getParent().getModelSelectionManager().fireModelSelectionChanged(
					this, tupleModel);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int,
	 *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(int propScope, ConfigProperties props) {
		try {
			if (propScope == 0) {
				if (props.getPropertyAsInt(PROP_TUPLE_DISPLAY_MODE) == 0) {
					integratedRadioButton.setSelected(true);
				} else {
					childrenRadioButton.setSelected(true);
				}
				radioButtonChanged();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int,
	 *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(int propScope, ConfigProperties props) {
		// Acts only for scope 0 and writes the mode held by displayModeModel.
		if (propScope == 0) {
			props.setProperty(PROP_TUPLE_DISPLAY_MODE, this.displayModeModel
					.getMode());
		}
	}

	/**
	 * Adds drag-and-drop moving of tuples. A drop stores the target and the dragged tuples in
	 * fields. On a tuple node, a popup then offers before, after or into, and the chosen item
	 * reads those fields; on any other node the move into the instance happens at once.
	 */
	static class MyTupleTree extends TupleTree {

		private JPopupMenu moveTuplePopupMenu;

		private JMenuItem moveIntoMenu;

		private JMenuItem moveBeforeMenu;

		private JMenuItem moveAfterMenu;

		/**
		 * targetParent, targetTuple and moveTuples are written by drop and read later by the popup
		 * actions.
		 */
		private InstanceElement targetParent;

		private InstanceElement targetTuple;

		private Tuple[] moveTuples;

		private final TupleTreePane pane;

		public MyTupleTree(TupleTreePane pane) {
			super();
			this.pane = pane;

			this.moveIntoMenu = new JMenuItem(MessageCreator.createMessage("inscrt.menuMoveIntoThisTuple"));
			moveIntoMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveIntoTuple();
				}
			});
			this.moveBeforeMenu = new JMenuItem(MessageCreator.createMessage("inscrt.menuMoveBeforeThisTuple"));
			moveBeforeMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveBeforeTuple();
				}
			});
			this.moveAfterMenu = new JMenuItem(MessageCreator.createMessage("inscrt.menuMoveAfterThisTuple"));
			moveAfterMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveAfterTuple();
				}
			});
			this.moveTuplePopupMenu = new JPopupMenu();
			moveTuplePopupMenu.add(moveBeforeMenu);
			moveTuplePopupMenu.add(moveAfterMenu);
			moveTuplePopupMenu.add(moveIntoMenu);
		}

		protected void moveAfterTuple() {
			move(this.targetParent, this.targetTuple,
					this.moveTuples, false);
		}

		protected void moveBeforeTuple() {
			move(this.targetParent, this.targetTuple,
					this.moveTuples, true);
		}

		protected void moveIntoTuple() {
			// The target tuple becomes the new parent with no sibling reference, so the tuples are
			// placed according to TupleMoveCommand with before true.
			move(this.targetTuple, null,
					this.moveTuples, true);
		}

		/**
		 * relative is the sibling the tuples are placed before or after, or null. On success the
		 * tree is rebuilt and the first moved tuple is selected; on failure executeCommand has
		 * already shown the error.
		 */
		protected void move(InstanceElement target,
				InstanceElement relative, Tuple[] tuples, boolean before) {
			Command command = new TupleMoveCommand(this.pane, target,
					relative, tuples, before);
			if (this.pane.executeCommand(command)) {
				this.updateTree();
				this.selectTuple(tuples[0]);
			} 
		}

		@Override
		protected boolean canDrop(TreePath path, DropTargetDragEvent e) {
			// Drops are accepted only when the pane is editable, the constant flag is true, a node
			// is under the pointer and the data offers the tuple flavor.
			if (!this.pane.isEditable() || !CommonConstants.CONSORTIUM_FUNCTION_ENABLED) return false;
			if (path == null)
				return false;
			return e.isDataFlavorSupported(TupleTransferable.FLAVOR);
		}

		@Override
		protected void dragDropCompleted(DragSourceDropEvent evt) {
		}

		@Override
		protected boolean drop(TreePath path, DropTargetDropEvent evt) {
			if (path == null) {
				evt.dropComplete(false);
				return false;
			}
			DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			// Dropping on a tuple T gives targetTuple T and targetParent T's parent; any other
			// node keeps the instance as parent and null as the target tuple.
			this.targetParent = pane.instance;
			this.targetTuple = null;
			if (targetNode.getUserObject() instanceof Tuple) {
				this.targetTuple = (InstanceElement) targetNode.getUserObject();
				this.targetParent = targetTuple.getParent();
			}

			Transferable t = evt.getTransferable();
			try {
				this.moveTuples = (Tuple[]) t
						.getTransferData(TupleTransferable.FLAVOR);
				// 移動先が自身の子孫である場合は移動させない
				if (this.targetTuple != null) {
					// Rejects the drop if the target lies inside any dragged tuple, for example
					// dropping A onto A's own child.
					int size = moveTuples.length;
					for (int i = 0; i < size; i++) {
						if (moveTuples[i].getDescendantsAndSelf((short) 4)
								.contains(this.targetTuple)) {
							evt.dropComplete(false);
							return false;
						}
					}
					Point loc = evt.getLocation();
					// The drop is reported complete now, while the move itself happens later, only
					// if the user picks a popup item.
					moveTuplePopupMenu.show(this, loc.x, loc.y);
				} else {
					// A non-tuple node such as the root moves the tuples into the instance with no
					// sibling reference.
					move(this.targetParent, null, this.moveTuples, true);
				}
				evt.dropComplete(true);
				return true;
			} catch (Exception e) {
			}
			// Reached when reading the transfer data or moving throws; the drop is reported as
			// failed.
			evt.dropComplete(false);
			return false;
		}

	}

	/**
	 * Right-clicking selects the node under the pointer before the menu opens, so the menu items
	 * act on it; clicking empty space shows no menu.
	 */
	private static class TuplePopupMenuSupport extends PopupMenuSupport {

		private final TupleTreePane pane;

		public TuplePopupMenuSupport(TupleTreePane pane, Component component,
				JPopupMenu popupMenu) {
			super(component, popupMenu);
			this.pane = pane;
		}

		protected boolean popupMenuShowing(MouseEvent e) {
			if (getComponent() == pane.tree) {
				TreePath path = pane.tree.getPathForLocation(e.getX(), e.getY());
				if (path == null) {
					return false;
				} else {
					pane.tree.setSelectionPath(path);
				}
			}
			return true;
		}
		
		protected void showPopupMenu(MouseEvent e) {
			// In a read-only pane no popup appears at all, so the grid view item is also
			// unreachable from the tree.
			if (pane.editable) {
				super.showPopupMenu(e);
			}
		}

	}

}
