/*
 * Shows the input taxonomy as trees in the formula editor, with a right-click menu that sets or
 * removes mapping skip marks on concepts and starts a resource search for one concept. init builds
 * the three menu items and attaches a popup to each tree of the panel. It records each popup in
 * treePopupMenuMap so that menus from extensions registered later through the extension point are
 * appended to the same popups. Before a popup shows, popupMenuShowing aligns the selection with
 * the clicked node and enables items from the selected declarations and their skip status. The set
 * and remove actions gather one command per qualifying node into a single sequence command run by
 * the parent. Selection events from other panes decide which concepts are selected or expanded
 * here.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.PopupMenuAcceleratorListener;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.tree.DnDTree;
import com.belnonex.xml.xbrl.swing.tree.TreeExpandSupport;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.MappingElementAddCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.FindResourceByConceptMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.RemoveMappingSkipMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.SetMappingSkipMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptFindModel;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaTaxonomyPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.tool.formula.util.MappingResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class InputTaxonomyPane extends TaxonomyTreePaneBase
		implements ModelEventListener, ModelSelectionListener {

	/**
	 * getId returns this same string as a literal, so the two must be kept in step.
	 */
	public static final String ID = "formula.pane.inputtaxonomy";
	public static final String EXTENSION_POINT_ID = "formula.pane.inputtaxonomy.popupmenu";

	/**
	 * Created in init; setFormulaLinkModel sets their visibility from the edit mode, and
	 * popupMenuShowing sets their enabled state each time a popup shows.
	 */
	DefaultMenuItemInfo setMarkMenuItem;
	DefaultMenuItemInfo removeMarkMenuItem;

	DefaultMenuItemInfo findResourceByConceptMenuItem;

	/** 選択リソース */
	private FLResource formulaAssertionResource = null;

	protected MyPopupMenuExtensionPoint extensionPoint;

	/**
	 * Tree to popup menu, filled by createPopupMenu and read by addExtension to append extension
	 * menus to the existing popups.
	 */
	Map treePopupMenuMap = new HashMap();

	static {
		// Runs once on class load, so the createMessage calls in init can resolve the formula
		// editor keys.
		MessageCreator.addResourceBundle(
				FormulaEditorResourceKeys.RESOURCE_NAME,
				InputTaxonomyPane.class.getClassLoader());
	}

	public void clean() {
	}


	/**
	 * Order matters: the menu items must exist before createPopupMenu adds them, and the extension
	 * point is registered last so addExtension finds every popup in treePopupMenuMap.
	 */
	public void init() {
		super.init();


		setDescription(MessageCreator.createMessage(
				"formulaEditor.descInputTaxonomyPane"));

		setMarkMenuItem = new SetMappingSkipMarkMenuItemInfo();
		setMarkMenuItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo){
				setMappingSkipMark();
			}
		});

		removeMarkMenuItem = new RemoveMappingSkipMarkMenuItemInfo();
		removeMarkMenuItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo){
				removeMappingSkipMark();
			}
		});

		findResourceByConceptMenuItem = new FindResourceByConceptMarkMenuItemInfo();
		findResourceByConceptMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo){
				findResourceByConcept();
			}
		});

		JTree[] trees = treePanel.getAllTrees();
		for(int i=0; i<trees.length; i++){
			createPopupMenu((DnDTree)trees[i]);
		}

		setDisplayName(MessageCreator.createMessage(
				"formulaEditor.labelInputTaxonomy"));

		extensionPoint = new MyPopupMenuExtensionPoint();
		getParent().addExtensionPoint(extensionPoint);

	}

	public String getId(){
		return "formula.pane.inputtaxonomy";
	}

	public EditorCore newInstance(){
		return new InputTaxonomyPane();
	}


	protected void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {

		// Only edit mode 1 counts as editable; in any other mode the set and remove items are
		// hidden, while the find item stays.
		boolean editable = formulaLinkModel.getEditMode() == 1;

		setMarkMenuItem.setVisible(editable);
		removeMarkMenuItem.setVisible(editable);

		dimensionalTaxonomy = formulaLinkModel.getInputTaxonomySet();
		treePanel.setDimensionalTaxonomy(dimensionalTaxonomy);
		xbrlTree.loadTaxonomySet(
				dimensionalTaxonomy.getTaxonomySet());

		// Every node is expanded after each load, so the whole input taxonomy is visible at once.
		JTreeUtils.expandAllTreeNode(xbrlTree);
	}


	/**
	 * Hands the input-taxonomy editor view to the tree panel, summary panel and tree, and keeps
	 * formulaEditorView for the concept status manager used by selection and popup handling.
	 */
	protected void formulaEditorViewChanged(
			FormulaEditorView formulaEditorView) {

		treePanel.setConceptStatusManager(
				formulaEditorView.getConceptStatusManager());

		treePanel.setEditorView(
				formulaEditorView.getInputTaxonomyEditorView());
		summaryPanel.setEditorView(
				formulaEditorView.getInputTaxonomyEditorView());

		this.formulaEditorView = formulaEditorView;
		this.editorView = formulaEditorView.getInputTaxonomyEditorView();

		xbrlTree.setEditorView(this.editorView);
	}

	protected FormulaTaxonomyPanel createFormulaTaxonomyPanel(){
		return new FormulaTaxonomyPanel(true, this);
	}

	/*************************************************************
	 * Mapping関連メソッド
	 *************************************************************/
	protected void setMappingSkipMark(){

		TreePath[] paths = treePanel.getCurrentTree().getSelectionPaths();
		// No selection: nothing to do.
		if( paths==null)
			return;

		DefaultSequenceCommand dsc = new DefaultSequenceCommand(this,
				setMarkMenuItem.getMenuString());
		for( int i=0; i<paths.length; i++){
			DefaultMutableTreeNode node =
					(DefaultMutableTreeNode)paths[i].getLastPathComponent();

			Object userObject = node.getUserObject();
			ElementDecl ed = getElementDecl(userObject);
			// The final check stops a second skipElement entry for a concept that already has one.
			if( ed!=null &&
					!ed.isAbstract() &&
					ed.isItemDecl() &&
					MappingResourceUtils.getSkipElementIsolatedLinkInformation(
						editability.getFormulaTaxonomySet(), ed)==null){

				MappingElementAddCommand mecmd = new MappingElementAddCommand(
					this,
					editability.getFirstEditableMappingLinkbase(),
					"http://www.xbrl.org/2008/role/link",
					ed,
					"skipElement",
					setMarkMenuItem.getMenuString(),
					editability.getDocumentBuilder());

				dsc.addCommand(mecmd);
			}
		}

		// An empty sequence is not run; when running fails, the exception message is shown in an
		// error dialog and nothing else changes here.
		if( dsc.getCommandCount() >0){
			try{
				getParent().executeCommand(dsc);
			} catch( Exception e){
				MessageDialog.showMessageDialog(
					getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * For each selected declaration that already has a skipElement entry, queues removal of that
	 * entry's locator; nodes without an entry are passed over, and abstractness is not checked
	 * here.
	 */
	protected void removeMappingSkipMark(){

		TreePath[] paths = treePanel.getCurrentTree().getSelectionPaths();
		if( paths==null)
			return;

		DefaultSequenceCommand dsc = new DefaultSequenceCommand(this,
				removeMarkMenuItem.getMenuString());

		for( int i=0; i<paths.length; i++){
			DefaultMutableTreeNode node =
					(DefaultMutableTreeNode)paths[i].getLastPathComponent();
			Object userObject = node.getUserObject();
			ElementDecl ed = getElementDecl(userObject);
			if( ed==null)
				continue;

			IsolatedLinkInformation ili =
				MappingResourceUtils.getSkipElementIsolatedLinkInformation(
				editability.getFormulaTaxonomySet(), ed);
			if( ili!=null){
				FormulaResourceRemoveCommand frrcmd =
					new FormulaResourceRemoveCommand(this,
						(UserLocator)ili.getLocator(),
						removeMarkMenuItem.getMenuString());

				dsc.addCommand( frrcmd);
			}
		}

		if( dsc.getCommandCount() >0){
			try{
				getParent().executeCommand(dsc);
			} catch( Exception e){
				MessageDialog.showMessageDialog(
					getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * Works only for exactly one selected node; popupMenuShowing enables this item only when that
	 * node carries an element declaration. Builds a concept name from its namespace and local name
	 * and dispatches START_FIND through the model event manager.
	 */
	private void findResourceByConcept(){
		TreePath[] paths = treePanel.getCurrentTree().getSelectionPaths();

		if( paths==null || paths.length!=1)
			return;

		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)paths[0].getLastPathComponent();
		Object userObject = node.getUserObject();
		ElementDecl ed = getElementDecl(userObject);

		ConceptFindModel model = new ConceptFindModel(
			new QName(ed.getNamespace(), ed.getName()), true);

		getParent().getModelEventManager().
			dispatchModelEvent(this, model, ConceptFindModel.START_FIND);
	}

	/**
	 * Starts from the expand/collapse popup of TreeExpandSupport and disables the tree's own popup
	 * so only TreePopupMenuSupport opens it, then adds set, remove, a separator and find.
	 */
	private void createPopupMenu(DnDTree tree){

		JPopupMenu popupMenu = new TreeExpandSupport(tree).getPopupMenu();
		tree.setPopupMenuEnabled(false);

		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(tree);

		creator.addMenuItem( setMarkMenuItem);
		creator.addMenuItem( removeMarkMenuItem);

		creator.addSeparator();
		creator.addMenuItem( findResourceByConceptMenuItem);

		JPopupMenu popup = creator.addToPopupMenu(popupMenu);
		new TreePopupMenuSupport(tree, popup);
		treePopupMenuMap.put(tree, popup);
	}

	/**
	 * Reacts to two event types: resource selections, which may select or expand related input
	 * concepts, and concept events, which select a single concept.
	 */
	public void modelSelectionChanged(Object src, Model model){
		if(model.isModelTypeSupported(
				FormulaResourceSelectionModel.TYPE)){
			treePanel.revalidate();
			treePanel.repaint();

			FormulaResourceSelectionModel selectionModel =
				(FormulaResourceSelectionModel)model;
			// Runs only for a non-null resource different from the last one, and only when the
			// event asks for related elements to be selected.
			if( selectionModel.getFormulaAssertionResource()!=null &&
					selectionModel.getFormulaAssertionResource()!=formulaAssertionResource &&
					selectionModel.isSelectRelatedElements()){

				ConceptStatusManager manager =
					formulaEditorView.getConceptStatusManager();
				QName[] qnames = manager.getSelectedQNameForInput();

				if( qnames.length==1){
					QName qname = qnames[0];
					// A name without a namespace is ignored, as is one the taxonomy set does not
					// declare.
					if( qname.getNamespaceURI()!=null){
						ElementDecl ed =
							dimensionalTaxonomy.getTaxonomySet().
								getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
						if(ed!=null)
							treePanel.selectElementDecl(ed);

					}

				} else if( qnames.length>1){

					JTree tree = treePanel.getCurrentTree();
					DefaultMutableTreeNode root =
						(DefaultMutableTreeNode)tree.getModel().getRoot();

					// expand every matching concept, scroll only to the first one
					boolean pathSelected = false;
					// Preorder visits nodes in top-to-bottom display order, so the first match
					// scrolled to is the topmost one.
					for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements();){
						DefaultMutableTreeNode node =
							(DefaultMutableTreeNode)e.nextElement();
						ElementDecl ed =
							getElementDecl(node.getUserObject());
						if( ed !=null &&
								manager.isSelectedElementDeclForInput(ed)){
							// Expanding the parent's path makes the matching node itself visible
							// without expanding the node.
							tree.expandPath(
									new TreePath(
											((DefaultMutableTreeNode)node.getParent()).getPath()));
							if( !pathSelected){
								pathSelected = true;
								TreePath currentTreePath =
									new TreePath(node.getPath());
								tree.scrollPathToVisible(currentTreePath);
							}
						}
					}
				}
			}
			// Recorded for every resource selection event, including a null resource, so selecting
			// a resource again after a cleared selection is handled anew.
			this.formulaAssertionResource =
					selectionModel.getFormulaAssertionResource();
		}

		if( model.isModelTypeSupported(
				ConceptModel.TYPE)){

			ConceptModel cm = (ConceptModel)model;
			// Only concept events aimed at the input taxonomy and carrying a name change the
			// selection here.
			if( !cm.isInputTaxonomy() || cm.getConceptQName()==null)
				return;
			QName qname = cm.getConceptQName();
			if( qname.getNamespaceURI()!=null){
				ElementDecl ed =
					dimensionalTaxonomy.getTaxonomySet().
						getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
				if(ed!=null)
					treePanel.selectElementDecl(ed);
			}
		}
	}


	/**
	 * Prepares the menu before it shows. A right-click on an unselected node replaces the
	 * selection with that node. The event is null when called from the accelerator listener, and
	 * the selection is then kept. Returning true lets the popup show.
	 */
	protected boolean popupMenuShowing(JTree tree, MouseEvent e){

		TreePath path = e!=null ? tree.getPathForLocation(e.getX(), e.getY()) : null;
		if( path!=null && !tree.isPathSelected(path)){
			tree.clearSelection();
			tree.setSelectionPath(path);
		}

		TreePath[] paths = tree.getSelectionPaths();
		if(paths==null)
			paths = new TreePath[0];

		findResourceByConceptMenuItem.setEnabled( false);
		// Find is enabled only for a single node with a declaration; a multiple or empty selection
		// leaves it disabled.
		if( paths.length==1){
			ElementDecl ed = getElementDecl(
				((DefaultMutableTreeNode)paths[0].getLastPathComponent()).getUserObject());
			findResourceByConceptMenuItem.setEnabled( ed!=null);
		}

		boolean enable = true;

		boolean unskipped = false;
		boolean skipped = false;
		ConceptStatusManager manager =
			(formulaEditorView!=null ?
				formulaEditorView.getConceptStatusManager() :
				null);

		// Set and remove need an editable mapping linkbase and at least one non-abstract item. Set
		// is enabled if any such item is unskipped, remove if any is skipped. For example, two
		// items with one skipped enable both.
		if( ( editability!=null && editability.getFirstEditableMappingLinkbase()!=null) &&
				paths!=null){

			List decls = new ArrayList(paths.length);

			for( int i=0; i<paths.length; i++){
				DefaultMutableTreeNode node =
						(DefaultMutableTreeNode)paths[i].getLastPathComponent();

				Object userObject = node.getUserObject();
				ElementDecl ed = getElementDecl(userObject);
				if( ed!=null &&
						!ed.isAbstract() &&
						ed.isItemDecl()){
					decls.add(ed);

					// Without a concept status manager both flags stay false, so set and remove
					// stay disabled.
					if( manager!=null){
						if( manager.isMappingSkipElementDecl(ed)){
							skipped = true;
						} else{
							unskipped = true;
						}
					}

				}
			}

			enable = enable && decls.size()>0;

			setMarkMenuItem.setEnabled( enable && unskipped);
			removeMarkMenuItem.setEnabled( enable && skipped);

		} else{
			setMarkMenuItem.setEnabled(false);
			removeMarkMenuItem.setEnabled(false);
		}

		// Extensions update their own items after the built-in items are settled.
		Object[] extensions = extensionPoint.getExtensions();
		if( extensions.length>0){
			for( int i=0; i<extensions.length; i++){
				PopupMenuExtension extension =
					(PopupMenuExtension)extensions[i];
				extension.updateMenus(this, tree);
			}
		}

		return true;
	}


	/**
	 * Routes the pre-show hook to the outer popupMenuShowing, passing the tree this support is
	 * attached to.
	 */
	private class TreePopupMenuSupport extends PopupMenuSupport {
		public TreePopupMenuSupport(Component component, JPopupMenu popupMenu){
			super(component, popupMenu);
		}

		protected boolean popupMenuShowing(MouseEvent e){
			JTree tree = (JTree)getComponent();
			return InputTaxonomyPane.this.popupMenuShowing(tree, e);
		}
	}

	/**
	 * Holds registered extensions in a list and keeps an array copy rebuilt on each add; the array
	 * starts empty, never null.
	 */
	private class MyPopupMenuExtensionPoint
			extends AbstractPopupMenuExtensionPoint {

		List extensionList;
		PopupMenuExtension[] extensions = new PopupMenuExtension[0];

		public String getId(){
			return EXTENSION_POINT_ID;
		}

		/**
		 * Initialises the extension with this pane, then appends a separator and its menus to each
		 * tree's popup. The accelerator listener re-runs popupMenuShowing on the current tree with
		 * no event, so enabled states are refreshed when a shortcut is used without opening the
		 * menu.
		 */
		public void addExtension(PopupMenuExtension extension){
			extension.init(InputTaxonomyPane.this);

			if( extensionList==null)
				extensionList = new ArrayList(2);
			extensionList.add(extension);
			extensions = (PopupMenuExtension[])extensionList.toArray(
							new PopupMenuExtension[extensionList.size()]);
			JTree[] trees = treePanel.getAllTrees();
			for(int i=0; i<trees.length; i++){
				JTree tree = trees[i];
				JPopupMenu popupMenu = (JPopupMenu)treePopupMenuMap.get(tree);
				DefaultPopupMenuCreator creator =
					new DefaultPopupMenuCreator(tree,
						new PopupMenuAcceleratorListener(){
							public void menuAccelerated(MenuItemInfo menuItemInfo){
							InputTaxonomyPane.this.popupMenuShowing(treePanel.getCurrentTree(), null);
						}
					});

				creator.addSeparator();

				MenuItemInfo[] menus = extension.getMenus();
				for( int j=0; j<menus.length; j++){
					creator.addMenuItem(menus[j]);
				}

				popupMenu = creator.addToPopupMenu(popupMenu);
			}
		}


		public void removeExtension(Object extension){
		}

		public PopupMenuExtension[] getPopupMenuExtensions(){
			return extensions;
		}

		/**
		 * Returns the same array as getPopupMenuExtensions.
		 */
		public Object[] getExtensions(){
			return extensions;
		}

	}
}
