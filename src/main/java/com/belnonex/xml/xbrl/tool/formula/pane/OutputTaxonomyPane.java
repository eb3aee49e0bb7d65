/*
 * Shows the output taxonomy of the formula editor as a tree, and lets the user add or remove
 * "requiredElement" mapping resources on item concepts and ask other panes to find resources for a
 * concept. init builds the drag-and-drop handler, the three shared menu items and one popup per
 * tree. setFormulaLinkModel then loads the taxonomy, and formulaEditorViewChanged wires the output
 * editor view into the panels. Model events keep the drop handler's editability and view current.
 * Selection events move the tree selection to the concepts tied to the chosen assertion resource
 * or concept. The popup recomputes which items are enabled from the current selection each time it
 * opens.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.tree.DnDTree;
import com.belnonex.xml.xbrl.swing.tree.TreeExpandSupport;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.MappingElementAddCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.FindResourceByConceptMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.RemoveOutputRequiredMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.SetOutputRequiredMarkMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptFindModel;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaTaxonomyPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.transfer.DropTargetListenerImpl;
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
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 計算フォーミュラ出力関連のタクソノミを表示・編集するペインです．
 * 
 * 
 */
public class OutputTaxonomyPane extends TaxonomyTreePaneBase implements ModelEventListener, ModelSelectionListener {

	/* ペインの識別子 */
	public static final String ID = "formula.pane.outputtaxonomy";

	/* メニュー */
	DefaultMenuItemInfo setMarkMenuItem;

	/**
	 * Shown only when the link model's edit mode is 1. The popup enables it only when every
	 * selected node is a non-abstract item and at least one of them is marked as mapping-required.
	 */
	DefaultMenuItemInfo removeMarkMenuItem;

	/**
	 * Always visible. Enabled only when exactly one node is selected and that node carries an
	 * ElementDecl.
	 */
	DefaultMenuItemInfo findResourceByConceptMenuItem;

	/* 設定されたFormulaResource */
	private FLResource formulaAssertionResource = null;

	/* DnDのハンドラ */
	private FormulaDnDHandlerBase dndHandler;

	/* リソースバンドルの登録 */
	static {
		// Registers the bundle once at class load, so every createMessage call in init can resolve
		// its keys.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, OutputTaxonomyPane.class.getClassLoader());
	}

	/**
	 * Creates the menu items that setFormulaLinkModel and the popup dereference, so it must run
	 * before either of them is used.
	 */
	public void init() {
		super.init();
		this.setDescription(MessageCreator.createMessage("formulaEditor.descOutputTaxonomyPane"));

		/* DnDのハンドラの設定 */
		dndHandler = new OutputTaxonomyDndHandlerImpl(this);
		// Drops are delegated to dndHandler, whose editability and editor view are kept current by
		// eventOccurred.
		treePanel.setDropTargetListener(new DropTargetListenerImpl(dndHandler));

		/* メニューの作成 */
		setMarkMenuItem = new SetOutputRequiredMarkMenuItemInfo();
		setMarkMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				setMappingSkipMark();
			}
		});
		removeMarkMenuItem = new RemoveOutputRequiredMarkMenuItemInfo();
		removeMarkMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeMappingSkipMark();
			}
		});
		findResourceByConceptMenuItem = new FindResourceByConceptMarkMenuItemInfo();
		findResourceByConceptMenuItem.setMenuExecutor(new MenuExecutor() {

			/*
			 * (非 Javadoc)
			 * 
			 * @see com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor#execute(com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo)
			 */
			public void execute(MenuItemInfo menuItem) {
				findResourceByConcept();
			}
		});
		/* ポップアップメニューの作成 */
		JTree[] trees = treePanel.getAllTrees();
		// Each tree gets its own popup, but all popups share the same three menu item objects, so
		// enabling or hiding an item affects every tree.
		for (int i = 0; i < trees.length; i++) {
			createPopupMenu((DnDTree) trees[i]);
		}

		this.setDisplayName(MessageCreator.createMessage("formulaEditor.labelOutputTaxonomy"));
	}

	public void clean() {
	}

	public String getId() {
		return ID;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		// The returned pane has no menus or drop handler until init is called on it.
		return new OutputTaxonomyPane();
	}

	protected void setFormulaLinkModel(FormulaLinkModel flModel) {
		// Only edit mode 1 shows the set and remove items; in every other mode both are hidden.
		// The find item is not affected.
		boolean b = (flModel.getEditMode() == 1);
		setMarkMenuItem.setVisible(b);
		removeMarkMenuItem.setVisible(b);
		this.dimensionalTaxonomy = flModel.getOutputTaxonomySet();
		treePanel.setDimensionalTaxonomy(this.dimensionalTaxonomy);
		xbrlTree.loadTaxonomySet(this.dimensionalTaxonomy.getTaxonomySet());
		JTreeUtils.expandAllTreeNode(xbrlTree);
	}

	protected void formulaEditorViewChanged(FormulaEditorView formulaEditorView) {
		treePanel.setConceptStatusManager(formulaEditorView.getConceptStatusManager());
		this.treePanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
		this.summaryPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
		this.formulaEditorView = formulaEditorView;
		// The same output taxonomy view is handed to the tree panel, the summary panel and
		// xbrlTree, so all three render the same concept state.
		this.editorView = formulaEditorView.getOutputTaxonomyEditorView();
		xbrlTree.setEditorView(this.editorView);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model,
	 * com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object src, Model model, ModelEventType eventType) {
		// The base class handles the common events first. The branches are exclusive, so an event
		// type that supports both kinds only updates editability.
		super.eventOccurred(src, model, eventType);
		/* 編集可否が変わったときの処理 */
		if (eventType.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
			FormulaLinkbaseEditabilityModel editabilityModel = (FormulaLinkbaseEditabilityModel) model;
			dndHandler.setEditability(editabilityModel.getFormulaLinkbaseEditability());
		} else if (eventType.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)) {
			FormulaEditorView formulaEditorView = ((FormulaEditorViewModel) model).getFormulaEditorView();
			dndHandler.setFormulaEditorView(formulaEditorView);
		}
	}

	protected FormulaTaxonomyPanel createFormulaTaxonomyPanel() {
		return new FormulaTaxonomyPanel(false, this);
	}

	/**
	 * 選択されている要素に対して、マッピング省略マークを付加します。
	 */
	protected void setMappingSkipMark() {
		/* 選択されているノード情報の取り出し */
		JTree tree = this.treePanel.getCurrentTree();
		// getSelectionPaths returns null when nothing is selected, so the method then does
		// nothing.
		TreePath[] treePaths = tree.getSelectionPaths();
		if (treePaths == null)
			return;
		// All additions are collected into one sequence command named after the menu item and
		// executed in a single executeCommand call.
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(this, setMarkMenuItem.getMenuString());
		for (int i = 0; i < treePaths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePaths[i].getLastPathComponent();
			Object userObject = node.getUserObject();
			ElementDecl elementDecl = getElementDecl(userObject);
			/* MappingSkip複数設定は不可 */
			if (elementDecl.isAbstract() || (elementDecl.isItemDecl() == false))
				continue;
			// Concepts that already have a required-element link are skipped, which stops
			// duplicates. For example, selecting three items where one is abstract and one is
			// already marked yields one add command.
			IsolatedLinkInformation linkInfo = MappingResourceUtils.getRequiredElementIsolatedLinkInformation(editability.getFormulaTaxonomySet(),
					elementDecl);
			if (linkInfo != null)
				continue;
			/* 追加コマンドの生成 */
			MappingElementAddCommand addCommand = new MappingElementAddCommand(this, editability.getFirstEditableMappingLinkbase(),
					"http://www.xbrl.org/2008/role/link", elementDecl, "requiredElement", setMarkMenuItem
							.getMenuString(), this.editability.getDocumentBuilder());
			// Each add command targets the first editable mapping linkbase, uses the link role URI
			// and the "requiredElement" name, and builds its nodes with the editability's document
			// builder.
			cmd.addCommand(addCommand);
		}
		// An empty sequence is never executed. A failure is not rethrown; its message is shown in
		// an error dialog over the parent component.
		if (cmd.getCommandCount() > 0) {
			try {
				this.getParent().executeCommand(cmd);

			} catch (Exception e) {
				MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	/**
	 * 選択されている要素に対して、マッピング省略マークを除去します。
	 */
	protected void removeMappingSkipMark() {
		/* 選択されているノード情報の取り出し */
		JTree tree = this.treePanel.getCurrentTree();
		TreePath[] treePaths = tree.getSelectionPaths();
		if (treePaths == null)
			return;
		DefaultSequenceCommand cmd = new DefaultSequenceCommand(this, removeMarkMenuItem.getMenuString());
		for (int i = 0; i < treePaths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePaths[i].getLastPathComponent();
			Object userObject = node.getUserObject();
			// Unlike the set operation, there is no abstract or item filter here; any selected
			// concept that has a required-element link is handled.
			ElementDecl elementDecl = getElementDecl(userObject);
			/* 対応するFormulaResourceを調べる */
			IsolatedLinkInformation linkInfo = MappingResourceUtils.getRequiredElementIsolatedLinkInformation(editability.getFormulaTaxonomySet(),
					elementDecl);
			if (linkInfo != null) {
				// The locator of the found link is the resource the remove command deletes.
				UserLocator locator = (UserLocator) linkInfo.getLocator();
				/* 削除コマンドの生成 */
				FormulaResourceRemoveCommand removeCommand = new FormulaResourceRemoveCommand(this, locator, removeMarkMenuItem.getMenuString());
				// One remove command is added per marked concept, so a mixed selection removes
				// only the marks that exist.
				cmd.addCommand(removeCommand);
			}
		}
		if (cmd.getCommandCount() > 0) {
			try {
				this.getParent().executeCommand(cmd);

			} catch (Exception e) {
				MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * {@link ConceptFindModel} に対して、出力リンクベースのリソースを探すようにメッセージを送出します。
	 */
	private void findResourceByConcept() {
		JTree tree = this.treePanel.getCurrentTree();
		TreePath[] treePaths = tree.getSelectionPaths();
		// Works only when exactly one node is selected; an empty or multiple selection returns
		// silently.
		if (treePaths == null || treePaths.length != 1)
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePaths[0].getLastPathComponent();
		Object userObject = node.getUserObject();
		ElementDecl elementDecl = getElementDecl(userObject);
		// The request carries the concept's namespace and local name. Listeners receive it as a
		// START_FIND event through the parent's model event manager.
		ConceptFindModel findModel = new ConceptFindModel(new QName(elementDecl.getNamespace(), elementDecl.getName()), false);
		this.getParent().getModelEventManager().dispatchModelEvent(this, findModel, ConceptFindModel.START_FIND);
	}

	/**
	 * DnDTree用のポップアップメニューを作成します。<br>
	 * 
	 * @param tree
	 *            DnDTree
	 */
	private void createPopupMenu(DnDTree tree) {
		// Builds on the tree's expand/collapse popup. The tree's own popup is disabled, so only
		// TreePopupMenuSupport shows the combined menu.
		JPopupMenu treePopup = new TreeExpandSupport(tree).getPopupMenu();
		tree.setPopupMenuEnabled(false);
		DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(tree);
		menuCreator.addMenuItem(this.setMarkMenuItem);
		menuCreator.addMenuItem(this.removeMarkMenuItem);
		menuCreator.addSeparator();
		menuCreator.addMenuItem(this.findResourceByConceptMenuItem);
		// The resulting order is set, remove, a separator, then find.
		JPopupMenu popup = menuCreator.addToPopupMenu(treePopup);
		new TreePopupMenuSupport(tree, popup);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object,
	 * com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	public void modelSelectionChanged(Object src, Model model) {
		// The tree is repainted on every resource selection change so marks redraw. Moving the
		// selection happens only when the assertion resource object differs from the one
		// remembered last time.
		if (model.isModelTypeSupported(FormulaResourceSelectionModel.TYPE)) {
			/* ツリーパネルを再描画 */
			treePanel.revalidate();
			treePanel.repaint();

			FormulaResourceSelectionModel selectionModel = (FormulaResourceSelectionModel) model;
			if (selectionModel.getFormulaAssertionResource() != this.formulaAssertionResource) {
				if (selectionModel.isSelectRelatedElements()) {
					ConceptStatusManager statusManager = this.formulaEditorView.getConceptStatusManager();
					/* 属性、要素を選択状態にする */
					QName[] qnames = statusManager.getSelectedQNameForOutput();
					// A single QName selects its declaration directly. A QName without a
					// namespace, or one not found in the output taxonomy set, leaves the selection
					// unchanged.
					if (qnames.length == 1) {
						QName qname = qnames[0];
						if (qname.getNamespaceURI() != null) {
							ElementDecl elementDecl = this.dimensionalTaxonomy.getTaxonomySet().getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
							if (elementDecl != null) {
								this.treePanel.selectElementDecl(elementDecl);
							}
						}
					} else if (qnames.length > 1) {
						boolean expanded = false;
						// With several QNames, every node is walked in preorder. The parent of
						// each matching node is expanded, and the view scrolls only to the first
						// match. For example, three matches expand three parents and scroll to the
						// first one in preorder.
						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.treePanel.getCurrentTree().getModel().getRoot();
						Enumeration enumeration = rootNode.preorderEnumeration();
						while (enumeration.hasMoreElements()) {
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
							Object userObject = node.getUserObject();
							ElementDecl elementDecl = getElementDecl(userObject);
							if ((elementDecl != null) && statusManager.isSelectedElementDeclForOutput(elementDecl)) {
								/* 選択された要素については親ノードを開状態にする */
								this.treePanel.getCurrentTree().expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
								/* 最初に登場する選択ノードにスクロールする */
								if (!expanded) {
									expanded = true;
									TreePath treePath = new TreePath(node.getPath());
									this.treePanel.getCurrentTree().scrollPathToVisible(treePath);
								}
							}
						}
					}
				}
				// The resource is remembered even when related elements are not selected, so
				// reselecting the same resource object does not move the tree again.
				formulaAssertionResource = selectionModel.getFormulaAssertionResource();
			}
		}

		// This is a separate check rather than an else, so a model supporting both types is
		// handled twice. Only concept models with isInputTaxonomy false act on this pane.
		if (model.isModelTypeSupported(ConceptModel.TYPE)) {
			ConceptModel conceptModel = (ConceptModel) model;
			if (conceptModel.isInputTaxonomy() == false) {
				if (conceptModel.getConceptQName() != null) {
					/* 属性、要素を選択状態にする */
					QName qname = conceptModel.getConceptQName();
					if (qname.getNamespaceURI() != null) {
						ElementDecl elementDecl = this.dimensionalTaxonomy.getTaxonomySet().getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
						if (elementDecl != null) {
							this.treePanel.selectElementDecl(elementDecl);
						}
					}
				}
			}
		}
	}

	/**
	 * ポップアップメニューを表示するためのクラスです．
	 * 
	 * 
	 */
	private class TreePopupMenuSupport extends PopupMenuSupport {

		public TreePopupMenuSupport(Component comp, JPopupMenu popupMenu) {
			super(comp, popupMenu);
		}

		/**
		 * ポップアップメニューを表示します。
		 * 
		 * @param e
		 *            マウスイベント
		 */
		protected boolean popupMenuShowing(MouseEvent e) {
			// A right-click on an unselected row replaces the selection with that row. A
			// right-click on a selected row keeps a multi-selection, and a click outside any row
			// keeps the current selection.
			JTree tree = (JTree) getComponent();
			TreePath p = tree.getPathForLocation(e.getX(), e.getY());
			if (p != null) {
				if (tree.isPathSelected(p) == false) {

					tree.clearSelection();
					tree.setSelectionPath(p);
				}
			}

			TreePath[] treePaths = tree.getSelectionPaths();
			if (treePaths == null)
				treePaths = new TreePath[0];

			/* ConceptFind */
			OutputTaxonomyPane.this.findResourceByConceptMenuItem.setEnabled(false);
			// The find item is first disabled, then re-enabled only for a single selected node
			// whose user object yields an ElementDecl.
			if (treePaths.length == 1) {
				Object userObject;
				userObject = ((DefaultMutableTreeNode) treePaths[0].getLastPathComponent()).getUserObject();
				ElementDecl elementDecl = getElementDecl(userObject);
				OutputTaxonomyPane.this.findResourceByConceptMenuItem.setEnabled(elementDecl != null);
			}

			// isItemElement starts true and turns false at the first node that is missing,
			// abstract or not an item. The two mark flags record whether marked or unmarked items
			// occur in the selection.
			boolean isItemElement = true;
			boolean hasMappingSkipMark = false;
			boolean hasNoMappingSkipMark = false;
			ConceptStatusManager statusManager = OutputTaxonomyPane.this.formulaEditorView != null ? OutputTaxonomyPane.this.formulaEditorView
					.getConceptStatusManager() : null;

			// Without editability or an editable mapping linkbase, both mark items are disabled
			// whatever is selected.
			if (OutputTaxonomyPane.this.editability == null || OutputTaxonomyPane.this.editability.getFirstEditableMappingLinkbase() == null
					|| treePaths == null) {
				OutputTaxonomyPane.this.setMarkMenuItem.setEnabled(false);
				OutputTaxonomyPane.this.removeMarkMenuItem.setEnabled(false);
			} else {
				/* Mappingは、ItemElementのみ可能 */
				List list = new ArrayList(treePaths.length);
				for (int i = 0; i < treePaths.length; i++) {
					Object userObject;
					userObject = ((DefaultMutableTreeNode) treePaths[i].getLastPathComponent()).getUserObject();
					ElementDecl elementDecl = getElementDecl(userObject);
					// A single non-item node in a mixed selection disables both mark items, even
					// if the other nodes qualify.
					if (elementDecl == null || elementDecl.isAbstract() || elementDecl.isItemDecl() == false) {
						isItemElement = false;
					} else {
						list.add(elementDecl);
						// When no editor view has been set, statusManager is null, both mark flags
						// stay false, and so both items end up disabled.
						if (statusManager != null) {
							if (statusManager.isMappingRequiredElementDecl(elementDecl))
								hasMappingSkipMark = true;
							else
								hasNoMappingSkipMark = true;
						}
					}
				}
				// An empty selection leaves the list empty and disables both items. For example,
				// two items, one marked and one unmarked, enable both set and remove.
				isItemElement = (isItemElement != false && list.size() > 0);
				OutputTaxonomyPane.this.setMarkMenuItem.setEnabled(isItemElement && hasNoMappingSkipMark);
				OutputTaxonomyPane.this.removeMarkMenuItem.setEnabled(isItemElement && hasMappingSkipMark);
			}

			// Always returns true, whatever the selection; only the enabled states differ.
			return true;
		}
	}

}
