/*
 * Forms the abstract base for formula editor panes that show a taxonomy tree with a collapsible
 * element-declaration summary, plus a second tab holding an XBRLTree. The constructor builds this
 * layout around a tree panel supplied by the subclass through createFormulaTaxonomyPanel. init
 * subscribes to the parent editor's model event and selection managers and applies the regex find
 * option. eventOccurred routes a loaded link model to setFormulaLinkModel, view changes to
 * formulaEditorViewChanged, stores editability, applies find-option changes and refreshes the
 * tree. The tree listener callbacks keep the summary in step with the selected declaration and
 * clear it when nothing usable is selected.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.layout.CollapsiblePane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclSummaryPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaTaxonomyPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class TaxonomyTreePaneBase extends AbstractEditorPane
  implements ModelEventListener, ModelSelectionListener, TaxonomyTreeListener
{
  protected JPanel mainPanel;
  protected FormulaTaxonomyPanel treePanel;
  protected XBRLTree xbrlTree;
  protected ElementDeclSummaryPanel summaryPanel;
  protected FormulaEditorView formulaEditorView;
  protected EditorView editorView;
  protected FormulaLinkbaseEditability editability;
  protected DimensionalTaxonomy dimensionalTaxonomy;
  /**
   * Set by the constructor or setEditable and only read back through isEditable within this class.
   */
  protected boolean editable;

  protected TaxonomyTreePaneBase()
  {
    this(true);
  }

  /**
   * createFormulaTaxonomyPanel is called during construction, before subclass field initializers
   * have run, so implementations must not depend on subclass instance fields and must not return
   * null, because treePanel is used at once.
   */
  protected TaxonomyTreePaneBase(boolean editable) {
    this.editable = editable;
    this.treePanel = createFormulaTaxonomyPanel();

    this.editorView = new EditorView();
    this.treePanel.setEditorView(this.editorView);
    this.treePanel.setDraggable(true);

    this.treePanel.addTaxonomyTreeListener(this);

    this.mainPanel = new JPanel(new BorderLayout(5, 5));

    JPanel treePaneForCollapsiblePane = new JPanel(new BorderLayout(5, 5));
    treePaneForCollapsiblePane.add(this.treePanel, BorderLayout.CENTER);
    this.summaryPanel = new ElementDeclSummaryPanel();
    this.summaryPanel.setPreferredSize(new Dimension(100, 150));
    CollapsiblePane collapsiblePane = new CollapsiblePane(false);
    // The tree takes 0.7 of the collapsible pane and the summary 0.3, with the summary's preferred
    // height set to 150 pixels above.
    collapsiblePane.addPane(null, treePaneForCollapsiblePane, 0.7F, false);
    collapsiblePane.addPane(
      MessageCreator.createMessage("taxeditor.pane.edsumEditorTitle"), this.summaryPanel, 0.3F, true);

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(MessageCreator.createMessage("formulaEditor.labelTaxonomyTree"), collapsiblePane);

    this.xbrlTree = new XBRLTree();
    JScrollPane scrollPane = new JScrollPane(this.xbrlTree);
    tabbedPane.addTab(MessageCreator.createMessage("formulaEditor.labelDTS"), scrollPane);

    // Makes the taxonomy tree tab, not the DTS tab, the one shown first.
    tabbedPane.setSelectedIndex(0);

    this.mainPanel.add(tabbedPane, BorderLayout.CENTER);
  }

  public void clean()
  {
  }

  public Component getComponent()
  {
    return this.mainPanel;
  }

  public void repaint()
  {
    this.treePanel.repaint();
  }

  public void init()
  {
    super.init();
    setDisplayName(MessageCreator.createMessage("inscrt.labelTaxonomyTree"));

    Editor editor = getParent();
    editor.getModelEventManager().addModelEventListener(this);
    editor.getModelSelectionManager().addModelSelectionListener(this);

    // The find option model may be absent, in which case the tree panel keeps its own default
    // search mode.
    FindOptionModel model = (FindOptionModel)
      getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);

    if (model != null)
      this.treePanel.setUseRegexpForSearch(model.isUseRegexp());
  }

  /**
   * The checks are not exclusive, so one event can hit several branches. Each cast assumes that
   * the model is the kind that sends that event type. The last check tests the model type rather
   * than the event, so any event from the relation-link or isolated-link models refreshes the
   * tree.
   */
  public void eventOccurred(Object source, Model model, ModelEventType event)
  {
    if (event.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED))
    {
      FormulaLinkModel linkModel = (FormulaLinkModel)model;
      setFormulaLinkModel(linkModel);
    }
    else if (event.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED)) {
      this.treePanel.updateView();
    }

    if (event.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED))
    {
      FormulaEditorViewModel viewModel = (FormulaEditorViewModel)model;
      FormulaEditorView formulaEditorView = viewModel.getFormulaEditorView();
      formulaEditorViewChanged(formulaEditorView);
    }

    if (event.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
      this.editability = ((FormulaLinkbaseEditabilityModel)model).getFormulaLinkbaseEditability();
    }
    if (event.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
      FindOptionModel findModel = (FindOptionModel)model;
      this.treePanel.setUseRegexpForSearch(findModel.isUseRegexp());
    }

    if ((model.isModelTypeSupported(FormulaRelationLinkModelModel.TYPE)) || (model.isModelTypeSupported(FormulaIsolatedLinkInformationModel.TYPE)))
    {
      this.treePanel.updateView();
    }
  }

  protected abstract FormulaTaxonomyPanel createFormulaTaxonomyPanel();

  protected abstract void setFormulaLinkModel(FormulaLinkModel paramFormulaLinkModel);

  protected abstract void formulaEditorViewChanged(FormulaEditorView paramFormulaEditorView);

  /**
   * A change of tree type or link role can replace the visible nodes, so the summary is rebuilt
   * from whatever is now selected.
   */
  public void treeTypeChanged(Object source, int treeType)
  {
    treeStructureChanged();
  }

  private void treeStructureChanged()
  {
    // The last node's user object is turned into an ElementDecl by FormulaEditorUtils; a null
    // result clears the summary through dispElementDeclSummary.
    TreePath path = this.treePanel.getCurrentTree().getSelectionPath();
    if (path != null) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
      Object object = node.getUserObject();
      ElementDecl decl = FormulaEditorUtils.getElementDeclFromTreeNodeObject(object);
      dispElementDeclSummary(decl);
    } else {
      initElementDeclSummary();
    }
  }

  public void linkRoleChanged(Object source, String linkRole)
  {
    treeStructureChanged();
  }

  /**
   * Only the first declaration of a multiple selection is shown; a null or empty array clears the
   * summary.
   */
  public void elementDeclSelectionChanged(Object source, ElementDecl[] decls)
  {
    if ((decls == null) || (decls.length == 0))
      initElementDeclSummary();
    else
      dispElementDeclSummary(decls[0]);
  }

  public void elementDeclPathChanged(Object source, String linkRole, String arcRole, ElementDecl[] elementDecls)  { } 
  public boolean isEditable() {
    return this.editable;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  /**
   * A LinkModel yields its RelationLink's anchor, cast to ElementDecl, or null for any other link
   * type. A PrimaryItem yields its declaration, an ElementDecl yields itself, and anything else
   * yields null.
   */
  public ElementDecl getElementDecl(Object o) {
    if ((o instanceof LinkModel)) {
      Link link = ((LinkModel)o).getLink();
      if ((link instanceof RelationLink)) {
        return (ElementDecl)((RelationLink)link).getAnchor();
      }
    } else {
      if ((o instanceof PrimaryItem)) {
        return ((PrimaryItem)o).getElementDecl();
      }if ((o instanceof ElementDecl)) {
        return (ElementDecl)o;
      }
    }

    return null;
  }

  /**
   * Resets every summary field to empty or false and makes the panel read-only; setType takes the
   * type's namespace and local name.
   */
  private void initElementDeclSummary() {
    this.summaryPanel.init();
    this.summaryPanel.setEditable(false);
    this.summaryPanel.setName("");
    this.summaryPanel.setId("");
    this.summaryPanel.setType("", "");
    this.summaryPanel.setPeriodType("");
    this.summaryPanel.setBalance("");
    this.summaryPanel.setAbstract(false);
    this.summaryPanel.setNillable(false);
    repaint();
  }

  /**
   * revalidate comes before repaint because the new text lengths can change the panel's layout.
   */
  private void dispElementDeclSummary(ElementDecl decl) {
    if (decl == null)
      initElementDeclSummary();
    else {
      String elementName = decl.getName();
      String id = decl.getId();
      String typeNamespace = decl.getTypeNamespaceURI();
      String type = decl.getTypeLocalName();
      String periodType = decl.getPeriodType();
      String balance = decl.getBalance();
      boolean isAbstract = decl.isAbstract();
      boolean isNillable = decl.isNillable();
      this.summaryPanel.setName(elementName);
      this.summaryPanel.setId(id);
      this.summaryPanel.setType(typeNamespace, type);
      this.summaryPanel.setPeriodType(periodType);
      this.summaryPanel.setBalance(balance);
      this.summaryPanel.setAbstract(isAbstract);
      this.summaryPanel.setNillable(isNillable);
      this.summaryPanel.revalidate();
      this.summaryPanel.repaint();
      repaint();
    }
  }

  /**
   * This block runs when the class is initialized, before any constructor, so the message keys
   * used while building the layout and in init are already resolvable; two bundles load through
   * this class's class loader.
   */
  static
  {
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME, TaxonomyTreePaneBase.class.getClassLoader());
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, TaxonomyTreePaneBase.class.getClassLoader());
  }
}
