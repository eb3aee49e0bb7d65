/*
 * Implements the formula editor's edit-content action. It decides whether the action is enabled
 * for the current tree selection and, when invoked, opens an edit dialog suited to the selected
 * formula resource, turning an accepted edit into a Command. Tree nodes may hold GNLLinkModel
 * objects, which are resolved to their destination object before any type test.
 * createCommandInternal dispatches by type to one private edit method; several fact variables may
 * be edited together, and filters without a dedicated panel fall back to the generic resource
 * editor. Each edit method reads shared models from the editor pane's parent, shows a
 * FormValidationOKCancelDialog and returns null when the dialog is not accepted or yields no
 * element.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodDateTimeFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceEditCommand;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.AspectCoverFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ConceptRelationFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ConsistencyAssertionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.FactVariableEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralResourceEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.GeneralVariableEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.IdOnlyResourcePanel;
import com.belnonex.xml.xbrl.tool.formula.panel.InstantDurationFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.MatchFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.PeriodDateTimeFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.PeriodFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.RelativeFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.ResourceEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.panel.ScenarioFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.SegmentFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.TypedDimensionFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.VariableEditPanelBase;
import com.belnonex.xml.xbrl.tool.formula.panel.VariableSetEditPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * メニュー「内容の編集」に関連する動作実装クラス
 *
 */
public class EditContentMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {
    
    /** 本クラスのIDを示す定数です */
    public static final String ID = "menu.formula.edit.editContent";
    
    /**
     * コンストラクタ
     */
    public EditContentMenuItemInfo() {
        // The ID is passed to the superclass, which registers this action under the
        // menu.formula.edit.editContent key.
        super(ID);
        setMenuString(MessageCreator.createMessage("formulaEditor.menuEdit"));
        // Marks the item as one that opens a dialog; every branch of createCommandInternal that
        // produces a command first shows one.
        setMenuWithDialog(true);
    }
    
    /**
     * FormulaEditorViewModelを元にして、コンポーネントのステータスを設定します。
     * @param editorPane エディタペイン
     * @param editability 編集可能不可能モデル
     * @param selectedNodes 選択されているノード
     */    
    public void updateStatus(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selectedNodes) {
        // A single selection is enabled only for a formula resource whose owning document is
        // editable. A multi-selection is enabled only when every node resolves to a fact variable.
        // An empty selection is disabled.
        if (selectedNodes.length == 1) {
            Object obj = selectedNodes[0].getUserObject();
            if (obj instanceof GNLLinkModel) {
                // A link model node stands for an arc, so the resource it points to is what gets
                // checked and edited.
                obj = ((GNLLinkModel)obj).getDestinationLinkObject();
            }
            if (obj instanceof FLResource) {
                // The resource's XBRL document is cast to Linkbase, because editability is decided
                // per linkbase.
                setEnabled(editability.isEditable((Linkbase)FormulaResourceUtils.getXBRLDocument((FLResource)obj)));
            }else{
                setEnabled(false);
            }
        }else if (selectedNodes.length > 1) {
            // The first node that is not a fact variable disables the item and returns at once, so
            // the loop needs no flag.
            for(int i = 0; i < selectedNodes.length; i++) {
                Object obj = selectedNodes[i].getUserObject();
                if (obj instanceof GNLLinkModel) {
                    obj = ((GNLLinkModel)obj).getDestinationLinkObject();
                }
                if (!(obj instanceof FLFactVariable)) {
                    setEnabled(false);
                    return;
                }
            }
            setEnabled(true);
        }else{
            setEnabled(false);
        }
    }
    
    /**
     * Wraps the command for the menu framework. Null is passed through when nothing was edited, so
     * callers must handle a null holder.
     */
    public FormulaCommandHolder createCommand(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes) {
        Command command = createCommandInternal(editorPane, editability, nodes);
        if (command != null) {
            return new FormulaCommandHolder(command);
        }
        return null;
    }
    
    /**
     * Returns null for an empty selection, a mixed multi-selection, a cancelled dialog or an
     * unrecognised object.
     */
    public Command createCommandInternal(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] nodes) {
        if (nodes.length == 0) {
            return null;
        }
        Object selectedObj = nodes[0].getUserObject();
        if (selectedObj instanceof GNLLinkModel) {
            selectedObj = ((GNLLinkModel)selectedObj).getDestinationLinkObject();
        }
        // Multiple selection is accepted only for fact variables. They are collected here and
        // opened in one shared FactVariableEditPanel.
        if (nodes.length > 1) {
            if (!(selectedObj instanceof FLFactVariable)) {
                //FactVariable以外は複数同時に編集を開くことが出来ない
                return null;
            }
            // Several nodes can resolve to the same variable, for example two arcs pointing at it,
            // so duplicates are skipped. Three nodes where two are arcs to one variable yield an
            // array of two.
            List selectedVariables = new ArrayList(nodes.length);
            for(int i = 0; i < nodes.length; i++) {
                Object obj = nodes[i].getUserObject();
                if (obj instanceof GNLLinkModel) {
                    obj = ((GNLLinkModel)obj).getDestinationLinkObject();
                }
                if (!(obj instanceof FLFactVariable)) {
                    //FactVariable以外は複数同時に編集を開くことが出来ない
                    return null;
                }
                if (!selectedVariables.contains(obj)) {
                    selectedVariables.add(obj);
                }
            }
            // The original nodes are passed along as well, although the fact-variable path of
            // editVariable only uses the variable array.
            return editVariable(editorPane, editability, nodes, (FLVariable[])selectedVariables.toArray(new FLVariable[selectedVariables.size()]));
        }
        
        // The generic FLResource branch is tested last, so any object that matches an earlier type
        // gets its dedicated panel rather than the plain resource editor.
        if (selectedObj instanceof FLVariableSet) {
            return editVariableSet(editorPane, editability, (FLVariableSet)selectedObj);
        }else if (selectedObj instanceof FLConsistencyAssertion) {
            return editConsistencyAssertion(editorPane, editability, (FLConsistencyAssertion)selectedObj);
        }else if (selectedObj instanceof FLAssertionSet) {
            return editAssertionSet(editorPane, editability, (FLAssertionSet)selectedObj);
        }else if (selectedObj instanceof FLVariable) {//FactVariableの場合もGeneralVariableの場合もある
            return editVariable(editorPane, editability, nodes, new FLVariable[]{(FLVariable)selectedObj});
        }else if (selectedObj instanceof FLFilter) {
            return editFilter(editorPane, editability, (FLFilter)selectedObj);
        }else if (selectedObj instanceof FLResource) {
            return editOtherResource(editorPane, editability, (FLResource)selectedObj);
        }
        return null;
    }
    
    /**
     * Shared models are looked up by TYPE key on the editor pane's parent. The prefix edit
     * function lets the panel edit namespace prefixes.
     */
    private Command editVariableSet(EditorPane editorPane, FormulaLinkbaseEditability editability, FLVariableSet vs) {
        FormulaLinkModel formulaLinkModel = (FormulaLinkModel)editorPane.getParent().getProperty(FormulaLinkModel.TYPE);
        FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        PrefixEditFunction prefixEditFunction = (PrefixEditFunction)editorPane.getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
        final VariableSetEditPanel setEditPanel = new VariableSetEditPanel(new FormulaTreeNodeCreator(), editability.getDocumentBuilder(), prefixEditFunction);
        setEditPanel.setFormulaLinkModel(formulaLinkModel);
        setEditPanel.setFormulaLinkbaseEditability(editability);
        setEditPanel.setFormulaEditorView(viewModel.getFormulaEditorView());
        setEditPanel.setVariableSet(vs);
        // Without a FindOptionModel the panel keeps its own default for regular-expression search.
        FindOptionModel optionModel = (FindOptionModel)editorPane.getParent().getProperty(FindOptionModel.TYPE);
        if (optionModel != null) {
            setEditPanel.setUseRegexpForSearch(optionModel.isUseRegexp());
        }
        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), setEditPanel);
        dlg.setResizable(true);
        // The size is fixed at 600 by 700 before the split divider is placed at 200 pixels.
        dlg.setSize(600, 700);
        setEditPanel.setDividerLocation(200);
        SwingUtils.centeringComponent(dlg);
        // The result is read right after setVisible returns and the dialog is disposed, which
        // relies on the dialog blocking until the user closes it.
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            // The panel is still usable after dispose. It builds the command from the values the
            // user entered.
            return setEditPanel.createCommand(editorPane);
        }
        return null;
    }

    /**
     * Follows the same sequence as editVariableSet: wire the shared models into the panel, show
     * the dialog at 500 by 500, then let the panel build the command on acceptance.
     */
    private Command editConsistencyAssertion(EditorPane editorPane, FormulaLinkbaseEditability editability, FLConsistencyAssertion a) {
        FormulaLinkModel formulaLinkModel = (FormulaLinkModel)editorPane.getParent().getProperty(FormulaLinkModel.TYPE);
        FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        final ConsistencyAssertionEditPanel editPanel = new ConsistencyAssertionEditPanel(new FormulaTreeNodeCreator());
        editPanel.setFormulaLinkModel(formulaLinkModel);
        editPanel.setFormulaLinkbaseEditability(editability);
        editPanel.setFormulaEditorView(viewModel.getFormulaEditorView());
        editPanel.setConsistencyAssertion(a);
        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), editPanel);
        dlg.setResizable(true);
        dlg.setSize(500, 500);
        editPanel.setDividerLocation(200);
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            return editPanel.createCommand(editorPane);
        }
        return null;
    }
    
    private Command editAssertionSet(EditorPane editorPane, FormulaLinkbaseEditability editability, FLAssertionSet as) {
        // The panel is told the element's namespace and local name. It edits only the resource's
        // id, which is all an assertion set carries here.
        IdOnlyResourcePanel editPanel = new IdOnlyResourcePanel("http://xbrl.org/2008/validation", "assertionSet");
        editPanel.setResource(as);
        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), editPanel);
        dlg.setResizable(true);
        // pack computes the preferred height. The width is then forced to 500 while that packed
        // height is kept.
        dlg.pack();
        dlg.setSize(500, dlg.getHeight());
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            // The replacement element is built against the linkbase that owns the resource's
            // extended link. A null result means nothing can be written, so no command is created.
            Element resourceElem = editPanel.getResourceElement((Linkbase)FormulaResourceUtils.getXLinkDecl(as).getOwnerDocument(), editability.getDocumentBuilder());
            if (resourceElem == null) {
                return null;
            }
            // The anchor identifies the existing resource that GeneralFormulaResourceEditCommand
            // replaces with the new element.
            ResourceAnchor anchor = FormulaResourceUtils.getAnchor(as);
            return new GeneralFormulaResourceEditCommand(editorPane, anchor, resourceElem, getMenuString());
        }
        return null;
    }
    
    private Command editVariable(EditorPane editorPane, FormulaLinkbaseEditability editability, DefaultMutableTreeNode[] selectedNodes, FLVariable[] variable) {
        FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        VariableEditPanelBase editPanel;
        // The first variable decides the panel. In a multi-selection createCommandInternal has
        // already ensured they are all fact variables.
        if (variable[0].getVariableType() == FLVariable.VARIABLE_TYPE_FACT_VARIABLE) {
            //fact variable
            editPanel = new FactVariableEditPanel();
            // The fact-variable panel receives the whole array, so every selected variable is
            // initialised into one dialog.
            editPanel.setFormulaLinkbaseEditability(editability);
            ((FactVariableEditPanel)editPanel).setFormulaEditorView(viewModel.getFormulaEditorView());
            
            ((FactVariableEditPanel)editPanel).initialize(variable);
        }else{
            //general variable
            FLVariableSet parentVariableSet = null;
            // A general variable is initialised with its enclosing variable set, taken from the
            // tree parent. It stays null when the parent node is missing or does not resolve to an
            // FLVariableSet.
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNodes[0].getParent();
            if (parentNode != null) {
                Object parentObj = parentNode.getUserObject();
                if (parentObj instanceof GNLLinkModel) {
                    parentObj = ((GNLLinkModel)parentObj).getDestinationLinkObject();
                }
                if (parentObj instanceof FLVariableSet) {
                    parentVariableSet = (FLVariableSet)parentObj;
                }
            }
            // Only variable[0] is edited here, because general variables never reach this method
            // as a multi-selection.
            editPanel = new GeneralVariableEditPanel();
            ((GeneralVariableEditPanel)editPanel).setFormulaEditorView(viewModel.getFormulaEditorView());
            editPanel.setFormulaLinkbaseEditability(editability);
            ((GeneralVariableEditPanel)editPanel).initialize(variable[0], parentVariableSet);
            editPanel.setFormulaLinkbaseEditability(editability);
        }
        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), editPanel);
        dlg.setResizable(true);
        dlg.setSize(500, 500);
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            // Before the command is built, the fact-variable panel writes its values back into the
            // view's shared defaults, so later edits start from them.
            if (editPanel instanceof FactVariableEditPanel) {
                ((FactVariableEditPanel)editPanel).updateDefaults(viewModel.getFormulaEditorView().getDefaults());
            }
            return editPanel.createCommand(editorPane);
        }
        return null;
    }
    
    /**
     * Generic editor for any formula resource without a dedicated panel, labelled with the
     * resource's display name.
     */
    private Command editOtherResource(EditorPane editorPane, FormulaLinkbaseEditability editability, FLResource resource) {
        PrefixEditFunction prefixEditFunction = (PrefixEditFunction)editorPane.getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
        final GeneralResourceEditPanel editPanel = new GeneralResourceEditPanel(FormulaResourceUtils.getFormulaResourceDisplayName(resource), editability.getDocumentBuilder(), prefixEditFunction);
        // The owning linkbase comes from the extended link's owner document. The anchor locates
        // the resource, and the DocumentFragment built from it is what the panel shows for
        // editing.
        Linkbase linkbase = (Linkbase)FormulaResourceUtils.getXLinkDecl(resource).getOwnerDocument();
        ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
        DocumentFragment df = TaxonomyUtils.toDocumentFragment(anchor);
        FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        editPanel.initialize(linkbase, anchor, df, viewModel.getFormulaEditorView().getFormulaResourceEditorView());
        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), editPanel);
        dlg.setResizable(true);
        dlg.pack();
        dlg.setSize(500, dlg.getHeight());
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            // A null element means the panel produced nothing to write, so no command is issued.
            Element resourceElem = editPanel.getElement();
            if (resourceElem == null) {
                return null;
            }
            return new GeneralFormulaResourceEditCommand(editorPane, anchor, resourceElem, getMenuString());
        }
        
        return null;
    }
    
    /**
     * Filters get a type-specific panel when getFilterEditPanel knows one. Otherwise they are
     * edited as plain XML through editOtherResource.
     */
    private Command editFilter(EditorPane editorPane, FormulaLinkbaseEditability editability, FLFilter filter) {
        ResourceEditPanelBase filterEditPanel = getFilterEditPanel(editorPane, editability, filter);
        if (filterEditPanel == null) {
            //filterのGUIがサポートされていない場合は、通常のリソース編集のGUIで編集を行う
            return editOtherResource(editorPane, editability, filter);
        }
        // Linkbase and anchor are captured before the dialog opens. The linkbase later builds the
        // replacement element, and the anchor identifies the resource to replace.
        Linkbase linkbase = (Linkbase)FormulaResourceUtils.getXLinkDecl(filter).getOwnerDocument();
        ResourceAnchor anchor = FormulaResourceUtils.getAnchor(filter);
        FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        filterEditPanel.setFormulaEditorView(viewModel.getFormulaEditorView());
        filterEditPanel.setFormulaLinkbaseEditability(editability);
        filterEditPanel.setLinkbase(linkbase);
        filterEditPanel.setResource(filter);
        // The find option is taken from the parent's option manager here, rather than from its
        // properties as in editVariableSet. A null model leaves the panel's default in place.
        FindOptionModel optionModel = (FindOptionModel)editorPane.getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
        if (optionModel != null) {
            filterEditPanel.setUseRegexpForSearch(optionModel.isUseRegexp());
        }

        final FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editorPane.getComponent()), getMenuString(), filterEditPanel);
        dlg.setResizable(true);
        dlg.pack();
        dlg.setSize(500, dlg.getHeight());
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
        if (dlg.isAccepted()) {
            // The panel serialises its fields into a new element for the linkbase. A null result
            // means no command is created.
            Element resourceElem = filterEditPanel.getResourceElement(linkbase, editability.getDocumentBuilder());
            if (resourceElem == null) {
                return null;
            }
            return new GeneralFormulaResourceEditCommand(editorPane, anchor, resourceElem, getMenuString());
        }
        return null;
    }
    
    /**
     * Returns a new panel for each call, chosen by the filter's runtime type. It returns null for
     * any filter type not listed, which triggers the generic fallback in editFilter.
     */
    private ResourceEditPanelBase getFilterEditPanel(EditorPane editorPane, FormulaLinkbaseEditability editability, FLFilter filter) {
        if (filter instanceof FLGeneralFilter) {
            return new GeneralFilterPanel();
        }else if (filter instanceof FLPeriodFlexibleFilter) {
            return new PeriodFilterPanel();
        }else if (filter instanceof FLSegmentFilter) {
            return new SegmentFilterPanel();
        }else if (filter instanceof FLScenarioFilter) {
            return new ScenarioFilterPanel();
        }else if (filter instanceof FLAndFilter) {
            // The and, or and nil filters have no editable content beyond their id, so an
            // IdOnlyResourcePanel is given each element's namespace and local name.
            IdOnlyResourcePanel panel = new IdOnlyResourcePanel("http://xbrl.org/2008/filter/boolean", "andFilter");
            return panel;
        }else if (filter instanceof FLOrFilter) {
            return new IdOnlyResourcePanel("http://xbrl.org/2008/filter/boolean", "orFilter");
        }else if (filter instanceof FLValueNilFilter) {
            return new IdOnlyResourcePanel("http://xbrl.org/2008/filter/value", "nil");
        }else if (filter instanceof FLPeriodInstantDurationFilter) {
            return new InstantDurationFilterPanel();
        }else if (filter instanceof FLRelativeFilter) {
            return new RelativeFilterPanel();
        }else if (filter instanceof FLMatchFilter) {
            // Match filters are told apart by element name, so the panel is built from the
            // resource element's own namespace and local name. One panel class therefore covers
            // every match variant.
            Element fr = FormulaResourceUtils.getAnchor(filter).getResourceAsElement();
            MatchFilterPanel panel = new MatchFilterPanel(fr.getNamespaceURI(), fr.getLocalName());
            FormulaLinkModel linkModel = editability.getFormulaLinkModel();
            FormulaEditorViewModel viewModel = (FormulaEditorViewModel)editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
            // The element declaration picker is filled from the input taxonomy set of the
            // editability's formula link model, together with its view.
            panel.initializeElementDeclPanel(linkModel.getInputTaxonomySet(), viewModel.getFormulaEditorView().getInputTaxonomyEditorView());
            return panel;
        }else if (filter instanceof FLAspectCoverFilter) {
            return new AspectCoverFilterPanel();
        }else if (filter instanceof FLConceptRelationFilter) {
            return new ConceptRelationFilterPanel();
        }else if (filter instanceof FLTypedDimensionFilter) {
            return new TypedDimensionFilterPanel();
        }else if (filter instanceof FLPeriodDateTimeFilter) {
            // The element's local name is passed in, so the date-time filter panel can tell which
            // variant it edits.
            String localName = FormulaResourceUtils.getAnchor(filter).getResourceAsElement().getLocalName();
            return new PeriodDateTimeFilterPanel(localName);
        }
        return null;
    }
}
