/*
 * Shows a formula linkbase's assertions as a Swing tree inside a scroll panel and connects that
 * tree to the editor's model event and selection managers. Editor events (link loaded or changed,
 * view changed, editability changed, role types changed) rebuild or reconfigure the tree.
 * Selecting a node resolves its nearest assertion or variable set, refreshes the concept status
 * manager's selected QNames and fires a FormulaResourceSelectionModel. Incoming
 * FormulaObjectSelectionModel selections aimed at this pane, or at no pane, select the matching
 * nodes. The constructor builds the tree and drop target, but init must run after the parent
 * editor is set, since it registers listeners, menus and configuration through getParent().
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.menu.SelectRelatedElementMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.transfer.DropTargetListenerImpl;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAssertionTree;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FormulaAssertionPane extends AbstractEditorPane implements ModelEventListener,  
                                                                        ModelSelectionListener,
                                                                        TreeSelectionListener,
                                                                        FormulaResourceTreePane {
    public static final String ID = "formula.pane.formulaassertion";

    private FormulaAssertionTree tree;
    private JPanel panel;
    private boolean editable;
    private MyFormulaTreeNodeCreator treeNodeCreator;

    private FormulaLinkbaseEditability editability;
    private FormulaEditPopupMenuSupport popupMenuSupport;

    private FormulaDnDHandlerBase dndHandler;
    private DropTargetListenerImpl dropTargetListener;

    /**
     * Last node for which a selection was fired; valueChanged returns early when the same node is
     * reselected, and it is reset to null on tree rebuild, on the related-element menu and on
     * empty or multiple selection so the next selection fires again.
     */
    private DefaultMutableTreeNode selectedNode;
    private SelectRelatedElementMenuItemInfo selectRelatedElementMenu;
    
    /**
     * Set only through setFocus; when false, setFormulaLinkModel detaches this pane as selection
     * listener while the tree is rebuilt, so replacing the tree contents fires no selection events
     * here.
     */
    private boolean hasFocus;

    // Registers the formula editor message bundle with this class's loader
    static {
    	// This pane's loader is the one that serves the formula editor message bundle.
    	MessageCreator.addResourceBundle(
    			FormulaEditorResourceKeys.RESOURCE_NAME,
    			FormulaAssertionPane.class
    					.getClassLoader());

    }

    
    public FormulaAssertionPane() {
		this(true);
	}


    /**
     * Only builds the Swing parts; nothing here touches getParent(), which may still be unset
     * until init.
     */
    public FormulaAssertionPane(boolean editable) {
	this.editable = editable;
	panel = new JPanel(new BorderLayout());

	treeNodeCreator = new MyFormulaTreeNodeCreator();

	tree = new FormulaAssertionTree(treeNodeCreator);

	tree.addTreeSelectionListener(this);

	tree.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent ev) {
		TreePath treePath = tree.getPathForLocation(ev.getX(), ev.getY());
		if (treePath == null) {
		    return;
		}
		// Clicks on empty space are ignored; a click on a node reruns selection handling even if
		// the Swing selection did not change, which fires again only when selectedNode no longer
		// matches, for example after the related-element menu cleared it.
		FormulaAssertionPane.this.valueChanged(null);
	    }
	});

	tree.setSource(this);
	
	
	JScrollPane scrollPane = new JScrollPane(tree);
	
	panel.add(scrollPane, java.awt.BorderLayout.CENTER);

	dndHandler = new FormulaAssertionPaneDnDHandlerImpl(this);
	dropTargetListener = new DropTargetListenerImpl(dndHandler);
	// The DropTarget constructor attaches itself to the tree, so the instance need not be kept.
	new DropTarget(tree,dropTargetListener);
    }

    public void clean() {
    }
    
    public Component getComponent() {
	return panel;
    }

    public void repaint() {
		panel.revalidate();
		panel.repaint();
    }

    public String getId() {
	return ID;
    }

    /**
     * Returns a fresh editable pane; no state of this pane is carried over.
     */
    public EditorCore newInstance() {
	return new FormulaAssertionPane();
    }

    /**
     * Requires getParent() to be non-null, since listeners, the menu provider and the configurable
     * component are all registered on the parent editor.
     */
    public void init() {

	super.init();

	setDisplayName(MessageCreator.createMessage("formulaEditor.labelFormulaAssertionPane"));

	Editor editor = getParent();
	editor.getModelEventManager().addModelEventListener(this);
	editor.getModelSelectionManager().addModelSelectionListener(this);

	DefaultMenuProvider menuProvider = new DefaultMenuProvider();
	ViewMenuInfo viewMenu = new ViewMenuInfo();
	menuProvider.addMenu(viewMenu);
	selectRelatedElementMenu = new SelectRelatedElementMenuItemInfo();
	selectRelatedElementMenu.setMenuExecutor(new MenuExecutor() {
	    public void execute(MenuItemInfo menuItemInfo) {
		// Clearing selectedNode lets the next click on the current node fire again, now with the
		// new menu state.
		selectedNode = null;
		// Null originating and target resources carry only the toggled menu state to selection
		// listeners.
		FormulaResourceSelectionModel model  = new FormulaResourceSelectionModel(
			    null,
			    null,
			    selectRelatedElementMenu.getState());
		    getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
	    }
	});
	viewMenu.addChild(selectRelatedElementMenu);

	editor.getMenuManager().addMenuProvider(menuProvider);

	// Only stores the flag; editing rules in the tree come from the editability model events.
	setEditable(editable);

	popupMenuSupport = new FormulaEditPopupMenuSupport(this, tree);
	getParent().getConfigurableComponentManager().addConfiguableComponent(ID, new ConfigurableComponentImpl());
    }

    public boolean isEditable() {
	return editable;
    }
    
    public void setEditable(boolean editable) {
	this.editable = editable;
	
    }
    
    /**
     * Branches are checked in order, so an event type matching several constants takes only the
     * first; the role type branch reloads only when a link model is already shown, rebuilding the
     * tree from that same model.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) 
                || type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED)) {
	    setFormulaLinkModel((FormulaLinkModel)model);
	}
	else if (type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)) {
	    FormulaEditorView formulaEditorView = ((FormulaEditorViewModel)model).getFormulaEditorView();
	    tree.setFormulaEditorView(formulaEditorView);
	    dndHandler.setFormulaEditorView(formulaEditorView);
	    this.repaint();
	}
	else if (type.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
	    editability = ((FormulaLinkbaseEditabilityModel)model).getFormulaLinkbaseEditability();
	    popupMenuSupport.setEditability(editability);
	    dndHandler.setEditability(editability);
	    tree.setFormulaLinkbaseEditability(editability);
	    JTreeUtils.repaint(tree);
	}
        else if (model.isModelTypeSupported(RoleTypeModel.TYPE) && tree.getFormulaLinkModel() != null) {
            setFormulaLinkModel(tree.getFormulaLinkModel());
        }
    }    
    
    /**
     * Requires a non-null model, since its formula link is read immediately to pick the message
     * type manager.
     */
    void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
	selectedNode = null;

	if (!hasFocus) {
	    tree.removeTreeSelectionListener(this);
	}
	
	// Set before the tree gets the model, so the node creator handed to the tree already holds the
	// manager for this link's taxonomy set when nodes are built.
	treeNodeCreator.setAssertionMessageTypeManager(
			AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(
					FormulaResourceUtils.getTaxonomySet(formulaLinkModel.getFormulaLink())));
	tree.setFormulaLinkModel(formulaLinkModel);

	DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
	int count = root.getChildCount();
	// Expands each top-level child of the new root so the assertions are visible after every
	// reload.
	for (int i = 0; i < count; i++) {
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
	    JTreeUtils.expandTreeNode(tree, node, false);
	}

	panel.revalidate();
	panel.repaint();

	if (!hasFocus) {
	    tree.addTreeSelectionListener(this);
	}
    }
    
    /**
     * The event argument is never read; the mouse listener and nodeSelectionChanged call this with
     * null.
     */
    public void valueChanged(TreeSelectionEvent ev) {

	if (getParent() == null) {
	    return;
	}

	// Selection changes while dragging over the tree are not forwarded, so a drag does not fire
	// selection events.
	if (dropTargetListener.isDragging()) {
	    return;
	}
	
	// A pane with zero visible height is treated as hidden and fires nothing.
	if ((panel != null) && (panel.getVisibleRect().height == 0)) {
	    return;
	}
	
	FormulaEditorView formulaEditorView = tree.getFormulaEditorView();
	if (formulaEditorView != null) {
	    FLResource target = null;
	    FLResource originatingObject = null;
		ConceptStatusManager conceptStatusManager = formulaEditorView.getConceptStatusManager();
	    // Only a single selected node is forwarded; no selection or several selected nodes take
	    // the else branch, which clears the QNames and fires an empty selection.
	    if (tree.getSelectionCount() == 1) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
		if (node == selectedNode) {
		    return;
		}
		Object object = node.getUserObject();
		if (object instanceof GNLLinkModel) {
		    object = ((GNLLinkModel)object).getDestinationLinkObject();
		}
		if (object instanceof FLResource) {
		    originatingObject = (FLResource)object;
		}
		target = getTargetResource(node);
		if (target != null) {
			// QNames are refreshed only when the target changes; moving between two child nodes of
			// the same assertion keeps the current highlighting.
			if (selectedNode == null || target != getTargetResource(selectedNode)) {
				conceptStatusManager.clearSelectedQNames();
				conceptStatusManager.updateSelectedQNames(target);
			}
		}
		else {
		    conceptStatusManager.clearSelectedQNames();
		}
		selectedNode = node;
		FormulaResourceSelectionModel model  = new FormulaResourceSelectionModel(
		    originatingObject,
		    target,
		    selectRelatedElementMenu.getState());
	    getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);

	}
	else {
		conceptStatusManager.clearSelectedQNames();
		FormulaResourceSelectionModel model  = new FormulaResourceSelectionModel( null,
																				 null,
																				 false);
		getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
		selectedNode = null;
	}

    }
    }

	/**
	 * Walks up from the node until a user object, or the destination of a GNLLinkModel user
	 * object, is an FLAssertion or FLVariableSet. For a node two levels below an assertion it
	 * recurses twice and returns that assertion; passing the root with no match returns null.
	 */
	public FLResource getTargetResource(DefaultMutableTreeNode node) {
		Object object = node.getUserObject();
		if (object instanceof GNLLinkModel) {
		    object = ((GNLLinkModel)object).getDestinationLinkObject();
		}
		if (object instanceof FLAssertion || object instanceof FLVariableSet) {
			return (FLResource)object;
		}
		else {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
			if (parentNode == null) {
				return null;
			}
			else {
				return getTargetResource(parentNode);
			}
		}
	}
    
    /**
     * Only FormulaObjectSelectionModel selections are handled, and only when they name this pane
     * or no target, so selections aimed at other panes leave this tree unchanged.
     */
    public void modelSelectionChanged(Object source, Model model) {
	if (model.isModelTypeSupported(FormulaObjectSelectionModel.TYPE)) {
	    FormulaObjectSelectionModel objectSelectionModel = (FormulaObjectSelectionModel)model;
	    if (objectSelectionModel.getTarget() == null ||
	    	objectSelectionModel.getTarget() == this) {
			tree.selectNodesByObjects(objectSelectionModel.getObjects(),
										objectSelectionModel.isExpandTreePath());
	    }
	}
    }
    
    
	public JTree getTree() {
		return tree;
	}


	/**
	 * Reruns the same handling as a mouse click, so repeated calls fire only when the selected
	 * node differs from selectedNode.
	 */
	public void nodeSelectionChanged() {
		valueChanged(null);
	}


	/**
	 * Persists the select-related-elements menu state under one property through the parent's
	 * configurable component manager.
	 */
	private class ConfigurableComponentImpl
	implements ConfigurableComponent {
	private static final String PROP_SELECT_RELATED_ELEMENTS = "selectRelatedElements";
	
	public void loadProperties(int groupId, ConfigProperties config) {
		String value = config.getProperty(PROP_SELECT_RELATED_ELEMENTS);
		// Only the literal "false" turns the option off; a missing or any other value turns it on,
		// so it defaults to on.
		selectRelatedElementMenu.setState(!("false".equals(value)));
	}
	
	public void saveProperties(int groupId, ConfigProperties config) {
		config.setProperty(PROP_SELECT_RELATED_ELEMENTS, selectRelatedElementMenu.getState());
	}

}

	
    /**
     * Returns null until a formula link model has been loaded into the tree.
     */
    public FLFormulaLink getFormulaLink() {
        FormulaLinkModel formulaLinkModel = tree.getFormulaLinkModel();
        return (formulaLinkModel != null) ? formulaLinkModel.getFormulaLink() : null;
    }


	public void setFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
	}

	
	/**
	 * Ignores the resource passed to it and returns the one manager chosen for the currently
	 * loaded link, which setFormulaLinkModel replaces on each load.
	 */
	private static class MyFormulaTreeNodeCreator extends FormulaTreeNodeCreator {
		
		private AssertionMessageTypeManager manager;

		public AssertionMessageTypeManager getAssertionMessageTypeManager() {
			return manager;
		}

		public void setAssertionMessageTypeManager(AssertionMessageTypeManager manager) {
			this.manager = manager;
		}


		protected AssertionMessageTypeManager getAssertionMessageTypeManager(GNLResource gnlResource) {
			return manager;
		}
		
	}


	/**
	 * Delegates to the tree, so the roles reflect the currently loaded link model.
	 */
	public String[] getAvailableXLinkRoles() {
		return tree.getAvailableXLinkRoles();
	}
}
