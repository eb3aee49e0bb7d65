/*
 * Builds the formula editor's main pane: three resource trees (assertions, variables, filters)
 * stacked in a collapsible area, a search bar with a filter toggle, and tabs for the trees, custom
 * functions and an optional DTS tree. init must run first, since it creates every component and
 * registers this pane for model events. eventOccurred then routes model events to the three finder
 * components and to the DTS tree. Searches go through getVisitor, which builds a traversal over
 * the open trees starting next to the current selection, and findResult, which selects the node
 * found. The last focused tree is kept in focusedTree.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.layout.CollapsiblePane;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptFindModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceFindModel;
import com.belnonex.xml.xbrl.tool.formula.panel.search.ConceptFormulaFinderComponent;
import com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaFinderComponent;
import com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaFinderPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaResourceVisitor;
import com.belnonex.xml.xbrl.tool.formula.panel.search.FormulaResourceVisitorProvider;
import com.belnonex.xml.xbrl.tool.formula.panel.search.ResourceFormulaFinderComponent;
import com.belnonex.xml.xbrl.tool.formula.panel.search.TextFormulaFinderComponent;
import com.belnonex.xml.xbrl.tool.formula.panel.search.TreeNodeFormulaResourceVisitor;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaObjectTreeBase;
import com.belnonex.xml.xbrl.tool.formula.tree.view.DefaultFormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Formula リンク編集モデル群を表示するためのペイン
 */
public class FormulaMainPane extends AbstractEditorPane implements FormulaResourceVisitorProvider,
                                                                  ModelEventListener {
  /** ペインIDを表す名前 */
  public static final String ID = "formula.main";
  
  /** メインペイン */
  private JPanel panel;
  
  /** ルートペイン */
  private JPanel rootPanel = new JPanel(new BorderLayout());

  /** 検索パネル */
  private FormulaFinderPanel finderPanel;
  
  /** リソースツリーペイン */
  private FormulaResourceTreePane[] treePanes;
  
  /** コンテンツ表示領域 */
  private CollapsiblePane collapsiblePane;
  
  /**
   * Text, concept and resource finders, created in init; eventOccurred and the setters below pass
   * the loaded link, view and editability models to them.
   */
  private TextFormulaFinderComponent textFinder;
  private ConceptFormulaFinderComponent conceptFinder;
  private ResourceFormulaFinderComponent resourceFinder;
  
  /** 最後にフォーカスを持っていたツリー */
  private JTree focusedTree;
  
  /** XBRL ツリー用スクロールペイン */
  private JScrollPane xbrlTreeScPane;
  
  /** XBRL ツリーペイン */
  private XBRLTree xbrlTree;
  
  /** フィルタボタン */
  private JToggleButton toggleButton;
  
  /**
   * Tab 0 is formula resources and tab 1 is custom functions; index 2 holds the DTS tab only while
   * the formula taxonomy set differs from the input set.
   */
  private JTabbedPane tabbedPane;
  
  /**
   * Only the inner panel is created here; its contents are cleared and rebuilt by init.
   */
  public FormulaMainPane() {
    panel = new JPanel(new BorderLayout());
  }

  /**
   * Returns the root panel, which holds the tabbed pane, not the inner resource panel.
   */
  public Component getComponent() {
    return rootPanel;
  }
  
  public void repaint() {
    rootPanel.revalidate();
    rootPanel.repaint();
  }
  
  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new FormulaMainPane();
  }

  /**
   * The four panes are created and registered with the parent editor before they are laid out, so
   * the editor manages them.
   */
  public void init() {
    super.init();
    setDisplayName(MessageCreator.createMessage("formulaEditor.labelFormulaDefinition"));
    setDescription(MessageCreator.createMessage("formulaEditor.descFormulaDefinitionPane"));
    
    Editor editor = getParent();
    panel.removeAll();
    
    FormulaResourceTreePane assertionPane = new FormulaAssertionPane();
    editor.addPane(assertionPane);
    FormulaResourceTreePane variablePane = new VariablePane();
    editor.addPane(variablePane);
    FormulaResourceTreePane filterPane = new FilterPane();
    editor.addPane(filterPane);
    CustomFunctionPane customFunctionPane = new CustomFunctionPane();
    editor.addPane(customFunctionPane);
    
    // ペインを設置

    tabbedPane = new JTabbedPane();

    // formula assertion、variable、filter のコンポーネント
    collapsiblePane = new CollapsiblePane(true);
    // Weights 0.5/0.25/0.25 split the height between the assertion, variable and filter trees.
    collapsiblePane.addPane(assertionPane.getDisplayName(),
        assertionPane.getComponent(), 0.5f, false);
    collapsiblePane.addPane(variablePane.getDisplayName(),
        variablePane.getComponent(), 0.25f, true);
    collapsiblePane.addPane(filterPane.getDisplayName(),
        filterPane.getComponent(), 0.25f, true);

    // The array order must match the order of the collapsible panes, because getVisitor reads
    // collapsiblePane.getPaneAt(i) for treePanes[i].
    this.treePanes = new FormulaResourceTreePane[] {
        assertionPane, variablePane, filterPane };
    int length = treePanes.length;
    for (int i = 0; i < length; i++) {
      final FormulaResourceTreePane treePane = treePanes[i];
      // On focus the tree is recorded as focusedTree, and only the pane that owns it is told it
      // has focus; the others are set to false.
      treePane.getTree().addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
          focusedTree = (JTree) e.getComponent();
          int len = treePanes.length;
          for (int i = 0; i < len; i++) {
            FormulaResourceTreePane pane = treePanes[i];
            pane.setFocus(treePane == pane);
          }
        }
        public void focusLost(FocusEvent e) {
        }
      });
    }
    
    
    // 検索パネル生成
    DefaultFormulaObjectViewManager manager = new DefaultFormulaObjectViewManager();
    // The text and resource finders share one view manager.
    textFinder = new TextFormulaFinderComponent(manager);
    conceptFinder = new ConceptFormulaFinderComponent();
    resourceFinder = new ResourceFormulaFinderComponent(manager);

    FormulaFinderComponent[] components = new FormulaFinderComponent[]{textFinder, conceptFinder, resourceFinder};
    finderPanel = new FormulaFinderPanel(components, this);
    // The text finder gets the finder panel as its controller, so it can drive searches.
    textFinder.setFinderController(finderPanel);

    // フィルター表示ボタン
    toggleButton = new MyToggleButton(FormulaIcons.RESOURCE_FILTER_UNSELECTED_ICON, false);
    toggleButton.setSelectedIcon(FormulaIcons.RESOURCE_FILTER_SELECTED_ICON);
    toggleButton.setToolTipText(MessageCreator.createMessage("formulaEditor.labelFilterPane"));
    // Pressing the filter button re-applies the selected finder as a tree filter, or removes it.
    toggleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toggleButtonChanged();
      }
    });

    // パネル配置
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.add(finderPanel, BorderLayout.CENTER);
    northPanel.add(toggleButton, BorderLayout.EAST);
    panel.add(northPanel, BorderLayout.NORTH);
    panel.add(collapsiblePane);
    panel.setPreferredSize(new Dimension(400, 400));
    
    // XBRLツリー生成
    xbrlTree = new XBRLTree();
    xbrlTreeScPane = new JScrollPane(xbrlTree);

    // The tabbed pane sits in the BorderLayout center of the root panel.
    rootPanel.add(tabbedPane);
    
    tabbedPane.addTab(MessageCreator.createMessage("formulaEditor.labelFormulaResource"), panel);
    tabbedPane.addTab(MessageCreator.createMessage("formulaEditor.labelCustomFunction"), customFunctionPane.getComponent());

    // 検索パネルのリスナ設定
    finderPanel.setChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        toggleButtonChanged();
      }
    });
    
    // The regex setting is read once here; later changes arrive as FIND_OPTION_CHANGED events. If
    // there is no option model, the finder keeps its default.
    FindOptionModel model = (FindOptionModel) getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
    if (model != null){
    	textFinder.setUseRegexp(model.isUseRegexp());
    }

    // Registered last, so no event reaches this pane before its components exist.
    getParent().getModelEventManager().addModelEventListener(this);
  }

  /**
   * 検索結果を選択する
   * @param result 結果が存在するときには true
   * @param visitor リソース用ビジター
   */
  public void findResult(boolean result, FormulaResourceVisitor visitor) {
    // If result is false, or the visitor has no current target, the selection is left alone.
    if (result) {
      DefaultMutableTreeNode target = (DefaultMutableTreeNode) visitor.currentTargetWrapper();
      if (target != null) {
        // The target's root is matched by identity against each tree's model root to find which
        // tree holds it.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) target.getRoot();
        FormulaResourceTreePane targetTreePane = null;
        int length = treePanes.length;
        for (int i = 0; i < length; i++) {
          FormulaResourceTreePane pane = treePanes[i];
          JTree tree = pane.getTree();
          // Every tree's selection is cleared, so only the found node stays selected.
          tree.clearSelection();
          if (tree.getModel().getRoot() == root) {
            TreePath path = new TreePath(target.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            focusedTree = tree;
            targetTreePane = pane;
          }
        }
        // Only the pane that got the new selection is notified.
        if (targetTreePane != null) {
        	targetTreePane.nodeSelectionChanged();
        }
      }
    }
  }

  /**
   * リソース用ビジターを取得する。
   * @param forward 進行方向
   * @return ビジター。見つからないときは null
   */
  public FormulaResourceVisitor getVisitor(boolean forward) {
    // Only expanded panes add their roots. For example, with the variable pane collapsed, roots
    // holds the assertion and filter roots, in that order.
    List roots = new ArrayList(treePanes.length); 
    JTree preferTree = null;
    int length = treePanes.length;
    for (int i = 0; i < length; i++) {
      JTree tree = treePanes[i].getTree();
      CollapsiblePane.Pane pane = collapsiblePane.getPaneAt(i);
      // A collapsed tree cannot be the starting point, so focusedTree is dropped if it points to
      // one.
      if (pane.isCollapsed()) {
        // 最後にフォーカスを持っていたツリーがひらかれていなければ nullを代入
        if (tree == focusedTree) {
          focusedTree = null;
        }
      } else {
        if (preferTree == null) {
          preferTree = tree;
        }
        roots.add(tree.getModel().getRoot());
      }
    }
    // The last focused open tree wins; otherwise the first open tree is used. If every pane is
    // collapsed, there is no tree to search.
    preferTree = focusedTree != null ? focusedTree : preferTree;
    if (preferTree == null) {
      return null;
    }
    DefaultMutableTreeNode[] treeRoots = (DefaultMutableTreeNode[]) roots.toArray(new DefaultMutableTreeNode[roots.size()]);
    // With no selection, start stays null and the visitor gets no starting node.
    TreePath path = preferTree.getSelectionPath();
    DefaultMutableTreeNode start = null;
    if (path != null) {
      DefaultMutableTreeNode tempStart = (DefaultMutableTreeNode) path.getPathComponent(0);
      DefaultMutableTreeNode last = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (forward) {
        // Forward search starts at the next node after the selected one in preorder. At the end of
        // a tree it moves to the root of the next open tree, and after the last tree start stays
        // null.
        start = last.getNextNode();
        if (start == null) {
          // getRootNodeIndex returns -1 if this root is not among the open roots; forward then
          // gives index 0, the first root.
          int index = getRootNodeIndex(treeRoots, tempStart);
          if (++index < treeRoots.length) {
            start = treeRoots[index];
          }
        }
      } else {
        // Backward search mirrors this: the previous preorder node, else the root of the preceding
        // open tree. From index 0 it gives -1, and from -1 it gives -2, both leaving start null.
        start = last.getPreviousNode();
        if (start == null) {
          int index = getRootNodeIndex(treeRoots, tempStart);
          if (--index >= 0) {
            start = treeRoots[index];
          }
        }
      }
    }
    return new TreeNodeFormulaResourceVisitor(treeRoots, start, forward);
  }
  
  /**
   * Linear search by reference identity; returns -1 if the node is absent.
   */
  private int getRootNodeIndex(DefaultMutableTreeNode[] roots, DefaultMutableTreeNode root) {
    int length = roots.length;
    for (int i = 0; i < length; i++) {
      if (roots[i] == root) {
        return i;
      }
    }
    return -1;
  }
  
  /** 検索パネルの表示状態を変更するボタンの状態が変化したときにコールされる */
  protected void toggleButtonChanged() {
    // 表示設定
    int length = treePanes.length;
    // Only trees that are FormulaObjectTreeBase take a finder; other trees are skipped.
    for (int i = 0; i < length; i++) {
      JTree tree = treePanes[i].getTree();
      if (tree instanceof FormulaObjectTreeBase) {
        FormulaObjectTreeBase formulaTree = (FormulaObjectTreeBase) tree;
        // With the toggle on, the finder selected in the search panel becomes the tree's filter;
        // with it off, the filter is set to null.
        if (toggleButton.isSelected()) {
          formulaTree.setFinder(finderPanel.getSelectedFinderComponent());
        } else {
          formulaTree.setFinder(null);
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        int count = root.getChildCount();
        // After the filter changes, JTreeUtils.expandTreeNode is called with false on each direct
        // child of the root.
        for (int j = 0; j < count; j++) {
          DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(j);
          JTreeUtils.expandTreeNode(tree, child, false);
        }
      }
    }
  }
  
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // The branches are tested in order and at most one runs. The three link events share one
    // handler, which tells them apart by type.
    if (type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) ||
        type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED) ||
        type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_DTS_CHANGED)) {
      // The cast assumes link events always come with a FormulaLinkModel.
      setFormulaLinkModel((FormulaLinkModel) model, type);
    } else if (type.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)) {
      FormulaEditorViewModel viewModel = (FormulaEditorViewModel) model;
      setFormulaEditorView(viewModel.getFormulaEditorView());
      repaint();
    } else if (type.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
      FormulaLinkbaseEditabilityModel editabilityModel = (FormulaLinkbaseEditabilityModel)model;
      setFormulaLinkbaseEditability(editabilityModel.getFormulaLinkbaseEditability());
    } else if (type.isEventTypeSupported(ConceptFindModel.START_FIND)) {
      ConceptFindModel findModel = (ConceptFindModel) model;
      conceptFinder.setConceptQName(findModel.getConceptQName());
      conceptFinder.setInputConcept(findModel.isInputTaxonomy());
      finderPanel.setSelectedFinderComponent(conceptFinder);
      finderPanel.find(true);
    } else if (type.isEventTypeSupported(FormulaResourceFindModel.START_FIND)) {
      FormulaResourceFindModel resourceFindModel = (FormulaResourceFindModel) model;
      // A resource search works the same way, but through the resource finder.
      resourceFinder.setResource(resourceFindModel.getResource());
      finderPanel.setSelectedFinderComponent(resourceFinder);
      finderPanel.find(true);
    }else if (type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)){
    	FindOptionModel findOption = (FindOptionModel) model;
    	textFinder.setUseRegexp(findOption.isUseRegexp());
    }
  }
  
  /**
   * All three finders receive the link model on every link event. Only the load and DTS-change
   * events rebuild the DTS tree.
   */
  private void setFormulaLinkModel(FormulaLinkModel model, ModelEventType type) {
    textFinder.setFormulaLinkModel(model);
    resourceFinder.setFormulaLinkModel(model);
    conceptFinder.setFormulaLinkModel(model);
    
    // 以下、DTS ツリーの設定
    if (type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED)) {
      xbrlTree.clear();
      TaxonomySet formulaSet = FormulaResourceUtils.getTaxonomySet(model.getFormulaLink());
      TaxonomySet inputSet = model.getInputTaxonomySet().getTaxonomySet();
      // Identity comparison: if the formula link uses the same TaxonomySet object as the input
      // taxonomy, no separate DTS tab is shown.
      if (formulaSet == inputSet) {
        if (tabbedPane.getTabCount() > 2) {
          tabbedPane.removeTabAt(2);
        }
      } else {
        // Any old DTS tab is removed before a new one is added, so there is never more than one
        // tab at index 2.
        if (tabbedPane.getTabCount() > 2) {
          tabbedPane.removeTabAt(2);
        }
        tabbedPane.addTab(MessageCreator.createMessage("formulaEditor.labelDTS"),
            xbrlTreeScPane);
        // The tabbed pane is re-added to the root panel, and tab 0 is selected so the new DTS tab
        // does not take over the view.
        rootPanel.add(tabbedPane);
        tabbedPane.setSelectedIndex(0);

        xbrlTree.loadTaxonomySet(formulaSet);
        JTreeUtils.expandAllTreeNode(xbrlTree);
      }
    } else if (type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_DTS_CHANGED)) {
      // A DTS change reloads the tree but does not add or remove the tab.
      xbrlTree.clear();
      TaxonomySet formulaSet = FormulaResourceUtils.getTaxonomySet(model.getFormulaLink());
      xbrlTree.loadTaxonomySet(formulaSet);
      JTreeUtils.expandAllTreeNode(xbrlTree);
    }
    // The forced layout pass calls rootPanel.getParent(), so the root panel must already be inside
    // a container when a link event arrives.
    rootPanel.invalidate();
    rootPanel.validate();
    rootPanel.getParent().validate();
    rootPanel.revalidate();
    rootPanel.repaint();
  }
  
  /**
   * The view must be non-null; its resource editor view is also passed to the DTS tree.
   */
  private void setFormulaEditorView(FormulaEditorView view) {
    textFinder.setFormulaEditorView(view);
    resourceFinder.setFormulaEditorView(view);
    conceptFinder.setFormulaEditorView(view);
    xbrlTree.setEditorView(view.getFormulaResourceEditorView());
  }
  
  /**
   * Only the text and resource finders receive the editability.
   */
  private void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
    textFinder.setEditability(editability);
    resourceFinder.setEditability(editability);
  }
  
  /** 見た目の変化の無いトグルボタン */
  private static final class MyToggleButton extends JToggleButton {
    /**
     * The margin and border are 1 pixel each, no content area or focus ring is painted, and the
     * button takes no focus on click, so only the icon shows and focus stays where it was.
     */
    public MyToggleButton(Icon icon, boolean selected) {
      super(icon, selected);
      setMargin(new Insets(1,1,1,1));
      setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
      setFocusPainted(false);
      setContentAreaFilled(false);
      setVerticalTextPosition(JToggleButton.CENTER);
      setHorizontalTextPosition(JToggleButton.RIGHT);
      setFocusTraversalKeysEnabled(false);
      setRequestFocusEnabled(false);
    }
  }
}
