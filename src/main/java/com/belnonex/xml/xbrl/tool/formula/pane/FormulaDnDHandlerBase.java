package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.formula.command.BooleanFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.CommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.ConceptQNameFilterAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ExplicitDimensionFilterAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FactVariableAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaRelationLinkAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.SimpleCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.TupleAncestorFilterAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.TupleParentFilterAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorDefaults;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.ExplicitDimensionAxisSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.TupleFilterSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.TypedDimensionFilterPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaDnDHandler;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public abstract class FormulaDnDHandlerBase implements FormulaDnDHandler {

    static {
        // The resource bundle is registered once, when the class loads, so that the message keys
        // used below resolve.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, FormulaDnDHandlerBase.class.getClassLoader());
    }

    /**
     * Editor pane to display the drop target element
     */
    protected EditorPane editorPane;

    /**
     * Linkbase editability
     */
    protected FormulaLinkbaseEditability editability;

    /**
     * Formula editor view
     */
    protected FormulaEditorView formulaEditorView;


    /**
     * Construct object
     * @param editorPane Editor pane that handle drop
     */
    public FormulaDnDHandlerBase(EditorPane editorPane) {
        this.editorPane = editorPane;
    }


    /**
     * Get the linkbase editability
     * @return Editability
     */
    public FormulaLinkbaseEditability getEditability() {
        return editability;
    }

    /**
     * Set the linkbase editability
     * @param editability Editability
     */
    public void setEditability(FormulaLinkbaseEditability editability) {
        this.editability = editability;
    }


    /**
     * Get the Formula editor view
     * @return Formula editor view
     */
    public FormulaEditorView getFormulaEditorView() {
        return formulaEditorView;
    }

    /**
     * Set the Formula editor view
     * @param formulaEditorView Formula editor view
     */
    public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
        this.formulaEditorView = formulaEditorView;
    }


    /**
     * Handle the drop the element.
     * <ul>
     * <li>If this method return true, the DnD action is accepted.</li>
     * <li>If this method return false, the DnD action is rejected.</li>
     * </ul>
     * @param transferObj Content of drag source
     * @param dropTarget Drop target object
     * @param dnAction DnD action value
     * @return true: drop action is accepted, false: drop action is rejected
     */
    @Override
    public boolean handleDrop(FormulaTransferObject transferObj, Object dropTarget, int dnAction) {
        //
        // No acceptable linkbase
        //
        if (editability == null) {
            // Until setEditability has been called, every drop is refused.
            return false;
        }
        //
        // Different source editor pane
        //
        if ( transferObj.getSource() instanceof EditorPane &&
             ((EditorPane)transferObj.getSource()).getParent() != this.editorPane.getParent()) {
            return false;
        }
        //
        // Source formula link is specified and different from the editor formula link
        //
        if ( transferObj.getFormulaLink() != null &&
             this.editorPane instanceof FormulaResourceTreePane &&
             ((FormulaResourceTreePane)this.editorPane).getFormulaLink() != transferObj.getFormulaLink()) {

            return false;
        }

        FormulaCommandHolder holder = createCommand(transferObj, editability, dropTarget, dnAction);

        // A null holder and a holder without a command both mean that the subclass declined the
        // drop.
        if (holder == null || holder.getCommand() == null) {
            return false;
        }

        return FormulaEditorUtils.executeCommandHolder(this.editorPane, this, holder);
    }

    /**
     * Concrete implementation of this method overrides this
     * @param transferObj DnD transfer object
     * @param editability Editability of the editing Formula linkbase
     * @param dropTarget Drop target
     * @param dnAction DnD action
     */
    public abstract FormulaCommandHolder createCommand(FormulaTransferObject transferObj, FormulaLinkbaseEditability editability, Object dropTarget, int dnAction);

    /**
     * Convert from FormulaTransferObject into ElementDecl array
     * @param transferObj FormulaTransferObject
     * @return ElementDecl array
     */
    protected ElementDecl[] getElementDeclsFromTransferObj(FormulaTransferObject transferObj, boolean abstractElement, boolean itemElement, boolean tupleElement, boolean dimensionItem) {
        // Objects that yield no matching declaration are dropped, so the result may be shorter
        // than the transfer object or empty.
        List elementDecls = new ArrayList(transferObj.getFormulaObjectCount());
        int fcount = transferObj.getFormulaObjectCount();
        for (int i = 0; i < fcount; i++) {
            ElementDecl elementDecl = getElementDeclFromFormulaObject(transferObj.getFormulaObject(i), abstractElement, itemElement, tupleElement, dimensionItem);
            if (elementDecl != null) {
                elementDecls.add(elementDecl);
            }
        }

        return (ElementDecl[])elementDecls.toArray(new ElementDecl[elementDecls.size()]);
    }

    /**
     * Get ElementDecl from the formula object
     * @param formulaObject Formula object
     * @param abstractElement true: get abstract element, false: not get abstract element
     * @param itemElement true: get item element, false: not get item element
     * @param tupleElement true: get tuple element, false: not get tuple element
     * @param dimensionItem true: get dimension Element, false: not get dimension Element
     */
    protected ElementDecl getElementDeclFromFormulaObject(Object formulaObject, boolean abstractElement, boolean itemElement, boolean tupleElement, boolean dimensionItem) {
        ElementDecl elementDecl = null;

        if (formulaObject instanceof LinkModel) {
            LinkModel linkModel = (LinkModel)formulaObject;
            // Only relation links are examined. A link model whose anchor is of any other type
            // yields no declaration.
            if (linkModel.getLink() instanceof RelationLink) {
                Anchor anchor = ((RelationLink)linkModel.getLink()).getAnchor();
                // anchor is an element declaration
                if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                    elementDecl = (ElementDecl)anchor;
                }
            }
        } else if (formulaObject instanceof PrimaryItem) {
            // A primary item contributes its own element declaration.
            elementDecl = ((PrimaryItem)formulaObject).getElementDecl();
        } else if (formulaObject instanceof ElementDecl) {
            elementDecl = (ElementDecl)formulaObject;
        }

        if (elementDecl != null) {
            // When dimensionItem is set, a dimension item is accepted whatever the other flags
            // say. When it is not set, a dimension item is not excluded by itself and is judged by
            // the abstract, item and tuple flags like any other element.
            if ( dimensionItem &&
                 DimensionalTaxonomyUtils.isDimensionItem(elementDecl))
            {
                return elementDecl;
            }
            else if ( (abstractElement || !elementDecl.isAbstract())
                      &&
                      ( (itemElement && elementDecl.isItemDecl())
                        ||
                        (tupleElement && elementDecl.isTupleDecl())))
            {
                return elementDecl;
            }
        }

        return null;
    }



    /**
     * Convert from FormulaTransferObject into FLFilter array
     * @param transferObj FormulaTransferObject
     * @return FLFilter array
     */
    protected FLFilter[] getFiltersFromTransferObj(FormulaTransferObject transferObj) {
        List filters = new ArrayList(transferObj.getFormulaObjectCount());
        int fcount = transferObj.getFormulaObjectCount();
        for (int i = 0; i < fcount; i++) {
            Object formulaObject = transferObj.getFormulaObject(i);
            FLFilter filter = null;

            // A dragged relationship is replaced by its destination, so dropping an arc yields the
            // filter at its end.
            if (formulaObject instanceof GNLLinkModel) {
                formulaObject = ((GNLLinkModel)formulaObject).getDestinationLinkObject();
            }

            if (formulaObject instanceof FLFilter) {
                filter = (FLFilter)formulaObject;
            }

            // Non-filter objects are skipped, so the result can be empty.
            if (filter != null) {
                filters.add(filter);
            }
        }

        return (FLFilter[])filters.toArray(new FLFilter[filters.size()]);
    }

    /**
     * Optimize the FormulaCommandHolder. If the command is empty SequenceCommand, null is returned
     * @param holder FormulaCommandHolder to be optimized
     * @return Optimized holder (Return null if there is no command)
     */
    protected FormulaCommandHolder returnOptimizedFormulaCommandHolder(FormulaCommandHolder holder) {
        // holder must not be null. An empty sequence is turned into null so that handleDrop
        // refuses the drop instead of executing a no-op.
        if ( holder.getCommand() instanceof SequenceCommand &&
                ((SequenceCommand)holder.getCommand()).getCommandCount() == 0) {

            return null;
        }else {
            return holder;
        }
    }


    /**
     * Create command to add FactVariable
     * @param commands Sequential commands
     * @param factVariableSet fact variable set
     * @param factVariableSetProvider Provider of the fact variable set
     * @param editability Editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElement Abstract element
     * @param name variable name
     * @return If succeed, true will be returned
     */
    public boolean addFactVariableCommand(DefaultSequenceCommand commands, FLVariableSet factVariableSet, CommandArgumentProvider factVariableSetProvider, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement, QName name) {
        // This overload fills the four fact variable attributes from the editor defaults.
        FormulaEditorDefaults defaults = getDefaults();

        return addFactVariableCommand(commands, factVariableSet, factVariableSetProvider, editability, linkbase, arcrole, abstractElement, name, defaults.getFactVariableBindAsSequence(), defaults.getFactVariableNils(), defaults.getFactVariableMatches(), defaults.getFactVariableFallbackValue());
    }

    /**
     * Create command to add FactVariable
     * @param commands Sequential commands
     * @param factVariableSet fact variable set
     * @param factVariableSetProvider Provider of the fact variable set
     * @param editability Editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElement Abstract element
     * @param name variable name
     * @param bindAsSequence Bind as sequence attribute
     * @param nils Nils attribute
     * @param matches Matches attribute
     * @param fallbackValue Fallback value attribute
     * @return If succeed, true will be returned
     */
    public boolean addFactVariableCommand(DefaultSequenceCommand commands, FLVariableSet factVariableSet, CommandArgumentProvider factVariableSetProvider, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement, QName name, boolean bindAsSequence, boolean nils, boolean matches, String fallbackValue) {
        CommandArgumentProvider conceptNameFilterProvider = createCommandArgumentProviderForElementDecl(commands, editability, linkbase, arcrole, abstractElement);

        // The filter provider is created before anything else. If it fails, for example when the
        // tuple filter dialog is cancelled, this call returns false without adding any command to
        // the sequence.
        if (conceptNameFilterProvider == null) {
            return false;
        }

        // The variable schema is imported before the fact variable resource is created in this
        // linkbase.
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");

        // create FactVariable
        FactVariableAddCommand factVariableAddCmd = new FactVariableAddCommand(this.editorPane, linkbase, arcrole, null, bindAsSequence, nils, matches, fallbackValue, editability.getDocumentBuilder());
        // The fact variable command must be in the sequence before the arcs. Both arcs take their
        // variable end from factVariableAddCmd through FormulaResourceAddCommandArgumentProvider.
        commands.addCommand(factVariableAddCmd);

        VariableFilterArcAddCommand variableFilterArcAddCmd = new VariableFilterArcAddCommand
            (this.editorPane,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             conceptNameFilterProvider,
             true, false, linkbase, arcrole);
        commands.addCommand(variableFilterArcAddCmd);

        VariableSetArcAddCommand variableSetArcAddCmd = new VariableSetArcAddCommand
            (this.editorPane,
             factVariableSetProvider,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             name,
             linkbase, arcrole);
        commands.addCommand(variableSetArcAddCmd);

        return true;
    }


    /**
     * Create command to add FilterFilter
     * @param commands Sequential commands
     * @param factVariableSet fact variable set
     * @param factVariableSetProvider Provider of the fact variable set
     * @param editability Editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElements Abstract element
     */
    public void addGroupFilterCommand(DefaultSequenceCommand commands, FLVariableSet factVariableSet, CommandArgumentProvider factVariableSetProvider, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl[] abstractElements) {
        CommandArgumentProvider groupFilterProvider;
        // A single element goes through the path that can reuse an existing concept name filter.
        // Null, empty or several elements go through the multi-element path, which never reuses.
        // For null or empty input that path returns null, so nothing is added.
        if (abstractElements == null || abstractElements.length != 1) {
            groupFilterProvider = createCommandArgumentProviderForElementDecls(commands, editability, linkbase, arcrole, abstractElements);
        }else {
            groupFilterProvider = createCommandArgumentProviderForElementDecl(commands, editability, linkbase, arcrole, abstractElements[0]);
        }

        if (groupFilterProvider == null) {
            return;
        }

        // create VariableSetFilterArc
        VariableSetFilterArcAddCommand variableSetFilterArcAddCommand = new VariableSetFilterArcAddCommand(this.editorPane, factVariableSetProvider, groupFilterProvider, false, linkbase, arcrole);
        commands.addCommand(variableSetFilterArcAddCommand);
    }

    /**
     * Create command to ConceptNameFilter or tuple filter
     * (If the filter resource specified by the ElementDecl exists and isReuseFilter attribute is true, it will be reused)
     * @param commands DefaultSequenceCommand
     * @param editability editability of the linkbase
     * @param linkbase linkbase
     * @param arcrole description
     * @param abstractElement ElementDecl
     */
    private CommandArgumentProvider createCommandArgumentProviderForElementDecl(DefaultSequenceCommand commands, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement) {
        if (abstractElement.isItemDecl()) {
            // Reuse is tried only for items. Tuple filters are always newly created after asking
            // for the kind.
            FLFilter filter = isReuseFilters() ? getConceptNameFilter(editability.getFormulaLink(), abstractElement) : null;
            // FilterFilter already exists -> reuse it
            if (filter != null) {
                // A reused filter is referenced through its anchor, so no add command is queued
                // for it.
                return new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
            }

            Command addCommand = createConceptQNameFilterCommand(editability, linkbase, arcrole, abstractElement);
            commands.addCommand(addCommand);
            // The provider resolves to the filter created by addCommand, which is why addCommand
            // is queued first.
            return new FormulaResourceAddCommandArgumentProvider(addCommand);
        }else {
            // The tuple filter kind is chosen in a modal dialog. Cancelling returns null, which
            // aborts the whole drop.
            String kind = getTupleFilterKind();
            if (kind == null) {
                return null;
            }

            FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, abstractElement);

            Command addCommand = createTupleFilterCommand(editability, linkbase, arcrole, abstractElement, kind);
            commands.addCommand(addCommand);
            return new FormulaResourceAddCommandArgumentProvider(addCommand);
        }
    }

    /**
     * Create command to ConceptNameFilter
     * */
    private CommandArgumentProvider createCommandArgumentProviderForElementDecls(DefaultSequenceCommand commands, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl[] abstractElements) {
        if (abstractElements != null && abstractElements.length != 0) {
            ElementDecl firstAbstractElement = abstractElements[0];
            // The kind of filter is decided by the first element alone. For tuples only the first
            // element becomes a filter and the remaining ones are not used. If the first element
            // is neither an item nor a tuple, null is returned and nothing is added.
            if (firstAbstractElement.isItemDecl()) {
                //User can not reuse the ConceptName filter for multi-value specification
                Command addCommand = createConceptQNameFilterCommand(editability, linkbase, arcrole, abstractElements);
                commands.addCommand(addCommand);
                return new FormulaResourceAddCommandArgumentProvider(addCommand);
            }else if (firstAbstractElement.isTupleDecl()) {
                String kind = getTupleFilterKind();
                if (kind == null) {
                    return null;
                }

                FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, firstAbstractElement);

                Command addCommand = createTupleFilterCommand(editability, linkbase, arcrole, firstAbstractElement, kind);
                commands.addCommand(addCommand);
                return new FormulaResourceAddCommandArgumentProvider(addCommand);
            }
        }

        return null;
    }

    /**
     * Create command to add FactVariable
     * @param commands Sequential commands
     * @param factVariableSet fact variable set
     * @param factVariableSetProvider Provider of the fact variable set
     * @param editability Editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param dimension dimension
     * @param member domain-member
     * @param axisType axis type
     * @param name variable name
     * @return If succeed, true will be returned
     */
    protected boolean addFactVariableCommand(DefaultSequenceCommand commands, FLVariableSet factVariableSet, CommandArgumentProvider factVariableSetProvider, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member, String axisType, QName name) {
        // The fact variable is queued first here, and the filter only afterwards.
        FormulaEditorDefaults defaults = getDefaults();
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");

        // create FactVariable
        FactVariableAddCommand factVariableAddCmd = new FactVariableAddCommand(this.editorPane, linkbase, arcrole, null, defaults.getFactVariableBindAsSequence(), defaults.getFactVariableNils(), defaults.getFactVariableMatches(), defaults.getFactVariableFallbackValue(), editability.getDocumentBuilder());
        commands.addCommand(factVariableAddCmd);

        // Reuse compares dimension, member and axis, with a null axis counting as "self".
        FLFilter filter = isReuseFilters() ? getExplicitDimensionFilter(editability.getFormulaLink(), dimension, member, axisType) : null;

        CommandArgumentProvider filterProvider;
        // FilterFilter already exists -> reuse it
        if (filter != null) {
            filterProvider = new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
        }else {
            Command explicitDimensionFilterAddCommand = createDimensionFilterCommand(editability, linkbase, arcrole, dimension, member, axisType);
            if (explicitDimensionFilterAddCommand == null) {
                return false;
            }
            commands.addCommand(explicitDimensionFilterAddCommand);
            filterProvider = new FormulaResourceAddCommandArgumentProvider(explicitDimensionFilterAddCommand);
        }

        // create VariableFilterArc
        VariableFilterArcAddCommand variableFilterArcAddCommand = new VariableFilterArcAddCommand
            (this.editorPane,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             filterProvider,
              true, false, linkbase, arcrole);
        commands.addCommand(variableFilterArcAddCommand);

        // create VariableSetArc
        VariableSetArcAddCommand variableSetArcAddCommand = new VariableSetArcAddCommand
             (this.editorPane,
              factVariableSetProvider,
              new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
              name,
              linkbase, arcrole);
        commands.addCommand(variableSetArcAddCommand);

        return true;
    }


    /**
     * Create command to add FilterFilter
     * @param commands Sequential commands
     * @param factVariableSet fact variable set
     * @param factVariableSetProvider Provider of the fact variable set
     * @param editability Editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param dimension dimension
     * @param members domain members
     * @param axisTypes axis type
     */
    protected void addGroupFilterCommand(DefaultSequenceCommand commands, FLVariableSet factVariableSet, CommandArgumentProvider factVariableSetProvider, FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember[] members, String[] axisTypes) {
        FormulaEditorDefaults defaults = getDefaults();
        // Reuse is tried only when members is null or holds exactly one entry. An empty array or
        // several members always create a new filter. With members = {m} and axisTypes = null, the
        // lookup uses a null axis, which counts as "self".
        FLFilter filter = isReuseFilters() && (members == null || members.length == 1) ? getExplicitDimensionFilter(editability.getFormulaLink(), dimension, members == null ? null : members[0], axisTypes == null ? null : axisTypes[0]) : null;

        CommandArgumentProvider groupFilterProvider;
        // FilterFilter already exists -> reuse it
        if (filter != null) {
            groupFilterProvider = new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
        }else {
            Command explicitDimensionFilterAddCommand = createMultiMemberDimensionFilterCommand(editability, linkbase, arcrole, dimension, members, axisTypes);
            if (explicitDimensionFilterAddCommand == null) {
                return;
            }
            commands.addCommand(explicitDimensionFilterAddCommand);
            groupFilterProvider = new FormulaResourceAddCommandArgumentProvider(explicitDimensionFilterAddCommand);
        }

        // create VariableSetFilterArc
        VariableSetFilterArcAddCommand variableSetFilterArcAddCommand = new VariableSetFilterArcAddCommand(this.editorPane, factVariableSetProvider, groupFilterProvider, false, linkbase, arcrole);
        commands.addCommand(variableSetFilterArcAddCommand);
    }

    /**
     * Get the FactVariable resource which satisfies the following
     *     <ul>
     *     <li>VariableFilterRelationship from the FactVariable has just one relationship</li>
     *     <li>The VariableFilterRelationship has complement attribute which is false</li>
     *     <li>The VariableFilterRelationship has cover attribute which is true</li>
     *     <li>The target resource of the VariableFilterRelationship is ConceptNameFilter</li>
     *     <li>The ConceptName of the ConceptNameFilter is same as the ElementDecl</li>
     *     </ul>
     * @param formulaLink FLFormulaLink
     * @param abstractElement ElementDecl
     * @return FactVariable resource
     */
    private FLFactVariable getFactVariableWithConceptNameFilter(FLFormulaLink formulaLink, ElementDecl abstractElement) {
        GNLLinkObjectList factVariables = FormulaResourceUtils.getResources(formulaLink, FormulaResourceUtils.FACT_VARIABLE_FILTER, true, false);

        for (int i = 0, isize = factVariables.size(); i< isize; i++) {
            FLFactVariable factVariable = (FLFactVariable)factVariables.get(i);
            if (isFactVariableWithConceptNameFilter(factVariable, abstractElement)) {
                return factVariable;
            }
        }

        return null;
    }

    /**
     * Check if the FactVariable resource has a concept name filter specified by the abstractElement
     * @param factVariable FactVariable resource
     * @param abstractElement ElementDecl
     * @return If the FactVariable resource has a concept name filter specified by the abstractElement, true will be returned
     */
    public boolean isFactVariableWithConceptNameFilter(FLFactVariable factVariable, ElementDecl abstractElement) {
        GNLLinkModelList filterLinkModels = factVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        // Only a fact variable with exactly one filter relationship qualifies. Variables with
        // extra filters are not matched.
        if (filterLinkModels.size() != 1) {
            return false;
        }
        FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel)filterLinkModels.get(0);
        BooleanValue complement = filterLinkModel.getComplement();
        // A missing complement attribute is not treated as false. The relationship must state
        // complement explicitly as false.
        if (complement == null || complement.booleanValue()) {
            return false;
        }
        BooleanValue cover = filterLinkModel.getCover();
        // Likewise, cover must be present and true.
        if (cover == null || !cover.booleanValue()) {
            return false;
        }

        if (isConceptNameFilter((FLFilter)filterLinkModel.getDestinationLinkObject(), abstractElement)) {
            return true;
        }

        return false;
    }

    /**
     * Get the FactVariable resource which satisfies the following
     *     <ul>
     *     <li>VariableFilterRelationship from the FactVariable has just one relationship</li>
     *     <li>The VariableFilterRelationship has complement attribute which is false</li>
     *     <li>The VariableFilterRelationship has cover attribute which is true</li>
     *     <li>The target resource of the VariableFilterRelationship is ExplicitDimensionFilter</li>
     *     <li>The dimension and memberQName values of the ExplicitDimensionFilter are same as arguments</li>
     *     </ul>
     * @param formulaLink FLFormulaLink
     * @param dimension dimension
     * @param member member
     * @param axisType axisType (If null is specified, it is regarded as self)
     * @return FactVariable resource
     */
    private FLFactVariable getFactVariableWithExplicitDimensionFilter(FLFormulaLink formulaLink, DimensionItem dimension, DomainMember member, String axisType) {
        GNLLinkObjectList factVariables = FormulaResourceUtils.getResources(formulaLink, FormulaResourceUtils.FACT_VARIABLE_FILTER, true, false);

        for (int i = 0, isize = factVariables.size(); i< isize; i++) {
            FLFactVariable factVariable = (FLFactVariable)factVariables.get(i);
            if (isFactVariableWithExplicitDimensionFilter(factVariable, dimension, member, axisType)) {
                return factVariable;
            }
        }

        return null;
    }

    /**
     * Check if the FactVariable has explicit dimension filter
     * @param factVariable FactVariable resource
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     * @return If the FactVariable has the explicit dimension filter, true will be returned
     */
    private boolean isFactVariableWithExplicitDimensionFilter(FLFactVariable factVariable, DimensionItem dimension, DomainMember member, String axisType) {
        GNLLinkModelList filterLinkModels = factVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        // Same rules as the concept name variant: exactly one filter relationship, with explicit
        // complement false and cover true.
        if (filterLinkModels.size() != 1) {
            return false;
        }

        FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel)filterLinkModels.get(0);
        BooleanValue complement = filterLinkModel.getComplement();
        if (complement == null || complement.booleanValue()) {
            return false;
        }
        BooleanValue cover = filterLinkModel.getCover();
        if (cover == null || !cover.booleanValue()) {
            return false;
        }

        if (isExplicitDimensionFilter((FLFilter)filterLinkModel.getDestinationLinkObject(), dimension, member, axisType)) {
            return true;
        }
        return false;
    }

    /**
     * Get the FilterFilter resource which satisfies the following
     *     <ul>
     *     <li>The FilterFilter is ConceptNameFilter</li>
     *     <li>The ConceptName of the ConceptNameFilter is same as the ElementDecl</li>
     *     </ul>
     * @param formulaLink FLFormulaLink
     * @param abstractElement ElementDecl
     * @return Filter resource
     */
    private FLFilter getConceptNameFilter(FLFormulaLink formulaLink, ElementDecl abstractElement) {
        GNLLinkObjectList filters = FormulaResourceUtils.getResources(formulaLink, FormulaResourceUtils.FILTER_FILTER, true, true);

        for (int i = 0, isize = filters.size(); i< isize; i++) {
            FLFilter filter = (FLFilter)filters.get(i);
            if (isConceptNameFilter(filter, abstractElement)) {
                return filter;
            }
        }

        return null;
    }

    /**
     * Get the FilterFilter resource which satisfies the following
     *     <ul>
     *     <li>The FilterFilter is ExplicitDimensionFilter</li>
     *     <li>The dimension and memberQName values of the ExplicitDimensionFilter are same as arguments</li>
     *     </ul>
     * @param formulaLink FLFormulaLink
     * @param dimension dimension
     * @param member domain member
     * @param axisType axisType (If null is specified, it is regarded as self)
     * @return Filter resource
     */
    private FLFilter getExplicitDimensionFilter(FLFormulaLink formulaLink, DimensionItem dimension, DomainMember member, String axisType) {
        GNLLinkObjectList filters = FormulaResourceUtils.getResources(formulaLink, FormulaResourceUtils.FILTER_FILTER, true, true);

        for (int i = 0, isize = filters.size(); i< isize; i++) {
            FLFilter filter = (FLFilter)filters.get(i);
            if (isExplicitDimensionFilter(filter, dimension, member, axisType)) {
                return filter;
            }
        }

        return null;
    }

    /**
     * Check if re-using existing filters is allowed
     * @return If re-using filters is allowed, true will be returned
     */
    private boolean isReuseFilters() {
        // Without a formula editor view, existing filters are reused by default.
        FormulaEditorView view = getFormulaEditorView();
        if (view == null) {
            return true;
        }

        return view.getResourceReuseSetting().isReuseFilters();
    }

    /**
     * Check if the filter is a ConceptNameFilter which has just the concept of the abstractElement.
     * @return If the filter is a concept name filter specified by the abstractElement, true will be returned
     */
    private boolean isConceptNameFilter(FLFilter filter, ElementDecl abstractElement) {
        // concept filter
        if (filter.getFilterType() != FLFilter.FILTER_TYPE_CONCEPT_FILTER) {
            return false;
        }
        FLConceptFilter conceptFilter = (FLConceptFilter)filter;
        // concept name filter
        if (conceptFilter.getConceptFilterType() != FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER) {
            return false;
        }

        FLConceptNameFilter conceptNameFilter = (FLConceptNameFilter)conceptFilter;
        FLQNameModelList conceptModels = conceptNameFilter.getConcepts();
        // Only a filter naming exactly one concept qualifies. Multi-concept filters are never
        // reused for a single element.
        if (conceptModels.size() != 1) {
            return false;
        }
        FLQNameInfo qnameInfo = conceptModels.get(0).getQNameInfo();
        // Only the QName form of the concept is compared. Any other info type is not matched.
        if (qnameInfo == null || qnameInfo.getInfoType() != FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
            return false;
        }
        FLQNameType qName = (FLQNameType)qnameInfo;

        // Concepts are compared by namespace and local name, so a different prefix still matches.
        return new QName(
            abstractElement.getNamespace(),
            abstractElement.getName()).equals(qName.getQName());
    }


    /**
     * Check if the explicitDimensionFilter has the dimension, member and axisType.
     * @param filter FilterFilter resource
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     * @return If the filter resource has the dimension, member and axisType, true will be returned
     */
    private boolean isExplicitDimensionFilter(FLFilter filter, DimensionItem dimension, DomainMember member, String axisType) {
        // dimension filter
        if (filter.getFilterType() != FLFilter.FILTER_TYPE_DIMENSION_FILTER) {
            return false;
        }

        FLDimensionFilter dimensionFilter = (FLDimensionFilter)filter;
        // explicit dimension filter
        if (dimensionFilter.getDimensionFilterType() != FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER) {
            return false;
        }

        FLExplicitDimensionFilter explicitDimensionFilter = (FLExplicitDimensionFilter)dimensionFilter;
        FLDimensionModel dimensionModel = explicitDimensionFilter.getDimension();
        if (dimensionModel == null) {
            return false;
        }
        // getQName returns null for any info type other than the QName form, and such filters are
        // not matched.
        QName qName = getQName(dimensionModel.getQNameInfo());
        if (qName == null) {
            return false;
        }

        ElementDecl dimensionElement = dimension.getElementDecl();
        // The dimension is compared by namespace and local name of its element declaration.
        if (!new QName(dimensionElement.getNamespace(), dimensionElement.getName()).equals(qName)) {
            return false;
        }

        FLMemberModelList memberModels = explicitDimensionFilter.getMembers();
        if (member == null) {
            // A null member means a dimension-only filter. It matches only an explicit dimension
            // filter with no member entries; one with any members is never reused for it.
            return memberModels.size() == 0;
        }

        // Filters with two or more members are never matched, so multi-member filters are never
        // reused.
        if (memberModels.size() != 1) {
            return false;
        }
        FLMemberModel memberModel = memberModels.get(0);
        FLMemberInfo memberInfo = memberModel.getMemberInfo();
        // member given by QName
        if (memberInfo != null && memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE) {
            FLMemberQNameType memberQName = (FLMemberQNameType)memberInfo;
            ElementDecl memberElement = member.getElementDecl();
            if (!new QName(memberElement.getNamespace(), memberElement.getName()).equals(memberQName.getQName())) {
                return false;
            }
            // A null axisType is handled exactly like "self". Any other axis requires the member's
            // xlink role and the domain-member arcrole to match as well as the axis value.
            if (axisType == null || "self".equals(axisType)) {
                // An axis that is missing, has no value or is literally "self" all count as
                // "self". This matches what createMultiMemberDimensionFilterCommand writes when it
                // turns "self" into null. For the self axis, linkrole and arcrole are not compared
                // at all.
                return memberModel.getAxis() == null || memberModel.getAxis().getValue() == null || "self".equals(memberModel.getAxis().getValue());
            }
            // Non-self axes only match when the stored linkrole equals the dropped member's xlink
            // role. A missing linkrole never matches.
            FLLinkroleInfo linkroleInfo = memberModel.getLinkrole();
            if (linkroleInfo != null &&
                member.getXLinkRole().equals(linkroleInfo.getValue())) {

                FLArcroleInfo arcroleInfo = memberModel.getArcrole();
                // The arcrole must be the domain-member arcrole, which is the only arcrole
                // createMultiMemberDimensionFilterCommand ever writes.
                if (arcroleInfo != null &&
                    "http://xbrl.org/int/dim/arcrole/domain-member".equals(arcroleInfo.getValue()))
                {
                    if (memberModel.getAxis() == null) {
                        return false;
                    }
                    return axisType.equals(memberModel.getAxis().getValue());
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Get QName without prefix.
     * @param qnameInfo QNameInfo
     * @return QName (If the QNameInfo is invalid, null is returned)
     */
    private QName getQName(FLQNameInfo qnameInfo) {
        // Only this info type carries a QName; every other type, and null, yields null.
        if (qnameInfo != null && qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
            return ((FLQNameType)qnameInfo).getQName();
        }else {
             return null;
        }
    }


    /**
     * Create command to add relationship between FactVariable and Filter
     * @param factVariable FLFactVariable object
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param target Drop target
     * @param holder Formula command holder that may have objects for select
     * @return Instance of Command (If adding the relationship is not available, null will be returned)
     */
    protected Command createVariableFilterRelationshipCommand(FLFactVariable factVariable, Linkbase linkbase, String arcrole, Object target, FormulaCommandHolder holder) {
        // A dragged variable-set filter relationship is unwrapped to its filter, so it is handled
        // as if the filter itself had been dropped.
        if (target instanceof FLVariableSetFilterLinkModel) {
            target = ((FLVariableSetFilterLinkModel)target).getDestinationLinkObject();
        }

        // If the drop target is FLFilter, FLVariableFilterLinkModel is created
        if (target instanceof FLFilter) {
            FLFilter filter = (FLFilter)target;

            // Check if VariableFilterRelationship is already existing
            GNLLinkModel linkModel = getChildLinkModel(factVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

            // With no existing arc from this fact variable to the filter, a plain new arc is
            // created. Otherwise the drop falls through to the move branch below with the existing
            // relationship.
            if (linkModel == null) {
                VariableFilterArcAddCommand command = new VariableFilterArcAddCommand(this.editorPane, factVariable, filter, true, false, linkbase, arcrole);
                holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
                return command;
            }else {
                target = linkModel;
            }
        }

        if (target instanceof FLVariableFilterLinkModel) {
            // If the FLVariableFilterLinkModel is derived from non right parent, it is moved to the correct parent
            FLVariableFilterLinkModel variableFilterLinkModel = (FLVariableFilterLinkModel)target;
            FLFilter filter = (FLFilter)variableFilterLinkModel.getDestinationLinkObject();

            // Look for VariableFilterRelationship created by using the Filter object selected by tree at editor pane
            GNLLinkModel linkModel = getChildLinkModel(factVariable.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

            VariableFilterArcAddCommand variableFilterArcAddCmd = new VariableFilterArcAddCommand(this.editorPane, factVariable, variableFilterLinkModel, linkbase, arcrole);
            DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this.editorPane, variableFilterArcAddCmd.getDescription());

            // Only an arc whose source is this fact variable is removed before the new arc is
            // added. The remove must come first in the sequence.
            if (linkModel != null && linkModel.getSourceLinkObject() == factVariable) {
                FormulaArcRemoveCommand formulaArcRemoveCommand = new FormulaArcRemoveCommand(this.editorPane, linkModel);
                sequenceCommand.addCommand(formulaArcRemoveCommand);
            }

            sequenceCommand.addCommand(variableFilterArcAddCmd);

            holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableFilterArcAddCmd));
            return sequenceCommand;
        }

        // Anything else is tried as a concrete item or tuple declaration. Abstract elements are
        // refused, and dimension items get no special treatment here.
        ElementDecl abstractElement = getElementDeclFromFormulaObject(target, false, true, true, false);
        if (abstractElement != null) {
            // This uses the editability field, not a parameter, so setEditability must have been
            // called.
            return createRelationshipBetweenFactVariableAndConceptNameOrTupleFilterCommand(editability, factVariable, linkbase, arcrole, abstractElement);
        }

        return null;
    }


    /**
     * Create command to add relationship between FactVariable and dimension filter
     * @param factVariable FLFactVariable object
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param node DefaultMutableTreeNode
     * @param holder Formula command holder that may have objects for select
     * @return Instance of Command (If adding the relationship is not available, null will be returned)
     */
    protected Command createVariableFilterRelationshipCommandForNode(FLFactVariable factVariable, Linkbase linkbase, String arcrole, DefaultMutableTreeNode node, FormulaCommandHolder holder) {
        // Check if the drop target is DimensionItem resource
        DimensionItem dimension = getDimensionItem(node, false);
        if (dimension != null) {
            return createRelationshipBetweenFactVariableAndDimensionFilterCommand(editability, factVariable, linkbase, arcrole, dimension, null, null);
        }

        // Check if the drop target is DomainMember resource
        DomainMember member = getDomainMember(node);
        if (member == null) {
            return null;
        }

        // For a member, the dimension and hypercube relationship are searched upward from the
        // node. Both must exist, or nothing is created.
        dimension = getDimensionItem(node);
        HasHypercubeRelationship hasHypercube = getHasHypercubRelationship(node);
        if (dimension != null && hasHypercube != null) {
            // This asks for the axis in a modal dialog and needs the formulaEditorView field to be
            // set. Cancelling returns null.
            String axisType = getExplicitDimensionFilterAxis(formulaEditorView.getInputTaxonomyEditorView(), member);
            if (axisType == null) {
                return null;
            }

            return createRelationshipBetweenFactVariableAndDimensionFilterCommand(editability, factVariable, linkbase, arcrole, dimension, member, axisType);
        }

        return null;
    }


    /**
     * Create command to add relationship between Boolean filter and ExplicitDimensionFilter
     * @param boolFilter Boolean filter
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param node DefaultMutableTreeNode
     * @param holder Formula command holder
     * @return Instance of Command (If adding the relationship is not available, null will be returned)
     */
    protected Command createBooleanFilterRelationshipCommandForNode(FLBooleanFilter boolFilter, Linkbase linkbase, String arcrole, DefaultMutableTreeNode node, FormulaCommandHolder holder) {
        // Check if the drop target is DimensionItem resource
        DimensionItem dimension = getDimensionItem(node, false);
        if (dimension != null) {
            return createRelationshipBetweenBooleanFilterAndExplicitDimensionFilterCommand(holder, editability, boolFilter, linkbase, arcrole, dimension, null, null);
        }

        // Check if the drop target is DomainMember resource
        DomainMember member = getDomainMember(node);
        if (member == null) {
            return null;
        }

        dimension = getDimensionItem(node);
        HasHypercubeRelationship hasHypercube = getHasHypercubRelationship(node);
        if (dimension != null && hasHypercube != null) {
            String axisType = getExplicitDimensionFilterAxis(formulaEditorView.getInputTaxonomyEditorView(), member);
            if (axisType == null) {
                return null;
            }

            return createRelationshipBetweenBooleanFilterAndExplicitDimensionFilterCommand(holder, editability, boolFilter, linkbase, arcrole, dimension, member, axisType);
        }

        return null;
    }


    /**
     * Create command to add relationship between the variable set and the dropped object
     * @param variableSet Variable set resource
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param target Drop target
     * @param dnAction DnD action
     * @param reservedNames Reserved variable names
     * @param holder FormulaCommandHolder that have selected objects
     * @return Instance of Command (If adding the relationship is not available, null will be returned)
     */
    protected Command createVariableSetRelationshipCommand(FLVariableSet variableSet, Linkbase linkbase, String arcrole, Object target, int dnAction, Set reservedNames, FormulaCommandHolder holder) {
        // This sequence is returned only for the move paths. Paths that create a single new arc
        // return that arc command directly.
        DefaultSequenceCommand commands = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));
        EditorView inputTaxonomyView = getFormulaEditorView().getInputTaxonomyEditorView();
        DefaultVariableNameSetting variableNameSetting = getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();
        if (target instanceof FLVariable) {
            FLVariable variable = (FLVariable)target;
            // If this variable already hangs under the set, the drop is treated as a move of that
            // relationship, not as a second relationship.
            GNLLinkModel linkModel = getChildLinkModel(variableSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING, null), variable);

            // If the VariableSetRelationship between this VariableSet and this Variable exists, it is moved
            if (linkModel != null) {
                createVariableSetRelationshipCommandSub(variableSet, linkbase, arcrole, reservedNames, (FLVariableSetLinkModel)linkModel, commands, holder);
                return commands;
            }

            // No variableSetRelationship -> New VariableSetRelationship is created
            QName defaultVariableName = FormulaResourceUtils.getDefaultVariableNameFromVariable(variable, getEditability().getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet(), inputTaxonomyView, variableNameSetting, reservedNames);
            // reservedNames is the caller's set and is modified here. Later objects handled with
            // the same set will not receive this default name again.
            reservedNames.add(defaultVariableName);

            VariableSetArcAddCommand variableSetArcAddCommand = new VariableSetArcAddCommand(this.editorPane, variableSet, variable, defaultVariableName, linkbase, arcrole);
            holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableSetArcAddCommand));
            return variableSetArcAddCommand;
        }

        if (target instanceof FLParameter) {
            FLParameter parameter = (FLParameter)target;
            GNLLinkModel linkModel = getChildLinkModel(variableSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING, null), parameter);

            // If the VariableSetRelationship between this VariableSet and this Parameter exists, it is moved
            if (linkModel != null) {
                createVariableSetRelationshipCommandSub(variableSet, linkbase, arcrole, reservedNames, (FLVariableSetLinkModel)linkModel, commands, holder);
                return commands;
            }

            // No variableSetRelationship -> New VariableSetRelationship is created
            QName defaultVariableName = FormulaResourceUtils.getDefaultVariableName(new QName(null, variableNameSetting.getParameterName()), 1, reservedNames);
            // The name is recorded as used so that a later parameter or variable handled with the
            // same set gets a different default.
            reservedNames.add(defaultVariableName);

            VariableSetArcAddCommand variableSetArcAddCommand = new VariableSetArcAddCommand(this.editorPane, variableSet, parameter, defaultVariableName, linkbase, arcrole);
            holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableSetArcAddCommand));
            return variableSetArcAddCommand;
        }

        // Movement of variableSetRelationship
        if (target instanceof FLVariableSetLinkModel) {
            createVariableSetRelationshipCommandSub(variableSet, linkbase, arcrole, reservedNames, (FLVariableSetLinkModel)target, commands, holder);
            return commands;
        }

        // If the drop target is FLFilter, FLVariableSetFilterLinkModel is created
        if (target instanceof FLFilter) {
            FLFilter filter = (FLFilter)target;
            // If VariableSetRelationship is already existing, the VariableSetFilterRelationship is created
            GNLLinkModel linkModel = getChildLinkModel(variableSet.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

            // The filter relationship between this variable set and the filter exists
            if (linkModel != null) {
                createVariableSetFilterRelationshipCommandSub(variableSet, linkbase, arcrole, (FLVariableSetFilterLinkModel)linkModel, commands, holder);
                return commands;
            }else {
                VariableSetFilterArcAddCommand command = new VariableSetFilterArcAddCommand(this.editorPane, variableSet, filter, false, linkbase, arcrole);
                holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
                return command;
            }
        }

        // If the FLVariableFilterLinkModel is derived from non-right parent, it is moved to the correct parent
        if (target instanceof FLVariableFilterLinkModel) {
            FLVariableFilterLinkModel variableFilterLinkModel = (FLVariableFilterLinkModel)target;
            FLFilter filter = (FLFilter)variableFilterLinkModel.getDestinationLinkObject();


            // Look for VariableSetFilterRelationship created by using the filter object selected by tree at editor pane
            GNLLinkModel linkModel = getChildLinkModel(variableSet.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

            // The set already has an arc to the dragged filter. It is replaced by removing it and
            // adding a new arc to the same filter, with the complement from the dragged
            // relationship.
            if (linkModel != null) {

                // Delete previous linkModel
                FormulaArcRemoveCommand arcRemoveCommand = new FormulaArcRemoveCommand(this.editorPane, linkModel);
                commands.addCommand(arcRemoveCommand);

                // Add new linkModel
                boolean complement = variableFilterLinkModel.getComplement() != null ? variableFilterLinkModel.getComplement().booleanValue() : false;
                VariableSetFilterArcAddCommand variableSetFilterAddCommand = new VariableSetFilterArcAddCommand(this.editorPane, variableSet, (FLFilter)linkModel.getDestinationLinkObject(), complement, linkbase, arcrole);
                commands.addCommand(variableSetFilterAddCommand);


                holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableSetFilterAddCommand));

                return commands;
            }else {
                // With no existing arc, a variable-set filter arc is built from the dragged
                // variable-filter relationship itself.
                VariableSetFilterArcAddCommand setFilterAddCommand = new VariableSetFilterArcAddCommand(this.editorPane, variableSet, variableFilterLinkModel, linkbase, arcrole);
                holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(setFilterAddCommand));
                return setFilterAddCommand;
            }
        }

        // VariableSetFilter relationship movement
        if (target instanceof FLVariableSetFilterLinkModel) {
            createVariableSetFilterRelationshipCommandSub(variableSet, linkbase, arcrole, (FLVariableSetFilterLinkModel)target, commands, holder);
            return commands;
        }

        return null;
    }

    /**
     * Get the link model in the list whose destination is the given link object
     * @param linkModelList Link model list
     * @param parentLinkObject Destination object
     * @return Link model (If not found, null is returned)
     */
    protected GNLLinkModel getChildLinkModel(GNLLinkModelList linkModelList, GNLLinkObject parentLinkObject) {
        for (int i = 0, isize = linkModelList.size(); i< isize; i++) {
            GNLLinkModel linkModel = linkModelList.get(i);
            // Matching is by object identity, not equals, and the first match in list order wins.
            if (linkModel.getDestinationLinkObject() == parentLinkObject) {
                return linkModel;
            }
        }

        return null;
    }

    /**
     * Create the command to move the variableSetRelationship
     * @param variableSet FLVariableSet object
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param reservedNames Reserved variable names
     * @param variableSetLinkModel The moving FLVariableSetLinkModel
     * @param commands Sequential commands
     * @param holder Formula command holder
     */
    private void createVariableSetRelationshipCommandSub(FLVariableSet variableSet, Linkbase linkbase, String arcrole, Set reservedNames, FLVariableSetLinkModel variableSetLinkModel, DefaultSequenceCommand commands, FormulaCommandHolder holder) {
        FLResource resource = (FLResource)variableSetLinkModel.getDestinationLinkObject();
        // By default the moved relationship gets a name that avoids reservedNames. This is
        // overridden below when the arc is being replaced.
        QName name = FormulaResourceUtils.getDefaultVariableName(variableSetLinkModel.getName(), false, reservedNames);

        GNLLinkModel linkModel = getChildLinkModel(variableSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING, null), resource);
        // Only an arc whose source is this variable set is removed. A matching link model from
        // another source is left in place, and a new arc is added beside it.
        if (linkModel != null && linkModel.getSourceLinkObject() == variableSet) {
            FormulaArcRemoveCommand removeCommand = new FormulaArcRemoveCommand(this.editorPane, linkModel);
            commands.addCommand(removeCommand);
            // When the existing arc is replaced, its original name is kept instead of a fresh
            // default, so moving within the same set does not rename the variable.
            name = variableSetLinkModel.getName();
        }

        VariableSetArcAddCommand variableSetArcAddCmd = new VariableSetArcAddCommand(this.editorPane, variableSet, resource, name, linkbase, arcrole);
        commands.addCommand(variableSetArcAddCmd);

        holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableSetArcAddCmd));
    }


    /**
     * Create the command to move the VariableSetFilterRelationship
     * @param variableSet FLVariableSet object
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param variableSetFilterLinkModel The moving FLVariableSetFilterLinkModel
     * @param commands Sequential commands
     * @param holder Formula command holder
     */
    private void createVariableSetFilterRelationshipCommandSub(FLVariableSet variableSet, Linkbase linkbase, String arcrole, FLVariableSetFilterLinkModel variableSetFilterLinkModel, DefaultSequenceCommand commands, FormulaCommandHolder holder) {
        GNLLinkObject filter = variableSetFilterLinkModel.getDestinationLinkObject();
        GNLLinkModel linkModel = getChildLinkModel(variableSet.getFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

        // If the relationship already comes from this variable set, it is deleted before a new VariableSetFilterRelationship is created
        if (linkModel != null && linkModel.getSourceLinkObject() == variableSet) {
            FormulaArcRemoveCommand removeCommand = new FormulaArcRemoveCommand(this.editorPane, linkModel);
            commands.addCommand(removeCommand);
        }

        VariableSetFilterArcAddCommand variableSetFilterAddCommand = new VariableSetFilterArcAddCommand(this.editorPane, variableSet, variableSetFilterLinkModel, linkbase, arcrole);
        commands.addCommand(variableSetFilterAddCommand);

        holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(variableSetFilterAddCommand));
    }


    /**
     * Create the ConceptQNameFilter command
     * @param editability Linkbase editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElement Item ElementDecl
     * @return Command
     */
    protected Command createConceptQNameFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement) {
        return createConceptQNameFilterCommand(editability, linkbase, arcrole, new ElementDecl[]{abstractElement});
    }

    /**
     * Create the ConceptQNameFilter command
     * @param editability Linkbase editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElements Item ElementDecl array
     * @return Command (If there is no ElementDecl to be registered, null is returned)
     */
    protected Command createConceptQNameFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl[] abstractElements) {
        if (abstractElements == null || abstractElements.length == 0) {
            return null;
        }

        List qnames = new ArrayList(abstractElements.length);

        for (int i = 0; i < abstractElements.length; i++) {
            ElementDecl abstractElement = abstractElements[i];
            // Only concrete item declarations become concept names. Tuples and abstract items in
            // the array are silently skipped.
            if (!abstractElement.isItemDecl() || abstractElement.isAbstract()) {
                continue;
            }

            // register namespace prefix
            FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, abstractElement);

            // import the concept filter schema
            FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/filter/concept");
            QName qname = new QName(abstractElement.getNamespace(), abstractElement.getName());
            // Duplicates are removed by namespace and local name while keeping the first-seen
            // order. For example, [A, B, A] gives [A, B].
            if (!qnames.contains(qname)) {
                qnames.add(qname);
            }
        }

        // If every element was skipped, no filter command is created and null is returned.
        if (qnames.isEmpty()) {
            return null;
        }
        QName[] names = (QName[])qnames.toArray(new QName[qnames.size()]);

        return new ConceptQNameFilterAddCommand(this.editorPane, linkbase, arcrole, names, editability.getDocumentBuilder());
    }


    /**
     * Create the tuple filter command
     * @param editability Linkbase editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param abstractElement Tuple ElementDecl
     * @param tupleFilterKind Tuple filter kind (parentFilter or ancestorFilter)
     * @return Command
     */
    protected Command createTupleFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement, String tupleFilterKind) {
        // register namespace prefix
        FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, abstractElement);

        // Create tuple filter
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/filter/tuple");
        QName qname = new QName(abstractElement.getNamespace(), abstractElement.getName());

        // Only "parentFilter" and "ancestorFilter" are recognised. Any other kind returns null.
        if ("parentFilter".equals(tupleFilterKind)) {
            return new TupleParentFilterAddCommand(this.editorPane, linkbase, arcrole, qname, editability.getDocumentBuilder());
        }else if ("ancestorFilter".equals(tupleFilterKind)) {
            return new TupleAncestorFilterAddCommand(this.editorPane, linkbase, arcrole, qname, editability.getDocumentBuilder());
        }else {
            return null;
        }
    }

    /**
     * Create command for explicitDimensionFilter (By showing the dialogue to specify the axis-type)
     * @param editability Linkbase editability
     * @param inputTaxonomyEditView Input taxonomy editor view
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param member domain-member
     * @return If succeed to create command, the command is returned
     */
    protected Command createDomainMemberFilterCommandWithAskingAxis(FormulaLinkbaseEditability editability, EditorView inputTaxonomyEditView, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member) {
        // Cancelling the axis dialog returns null and no filter command is built.
        String axisType = getExplicitDimensionFilterAxis(inputTaxonomyEditView, member);
        if (axisType == null) {
            return null;
        }

        return createDimensionFilterCommand(editability, linkbase, arcrole, dimension, member, axisType);
    }

    /**
     * Create command for dimension filter
     * @param editability Linkbase editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     * @return If succeed to create command, the command is returned
     */
    protected Command createDimensionFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member, String axisType) {
        // A single member and axis are wrapped into one-element arrays. A null member stays null,
        // meaning a dimension-only filter with no members.
        return createMultiMemberDimensionFilterCommand(editability, linkbase, arcrole, dimension, (member == null ? null : new DomainMember[]{member}), (axisType == null ? null : new String[]{axisType}));
    }

    /**
     * Create command for dimension filter (typed dimension filter is created with a dialog)
     * @param editability Linkbase editability
     * @param linkbase Linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param members domain-members
     * @param axisTypes axis types
     * @return If succeed to create command, the command is returned
     */
    protected Command createMultiMemberDimensionFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember[] members, String[] axisTypes) {
        // Explicit dimensions are built directly from the arguments. Any other dimension type goes
        // through a modal dialog, and in that branch members and axisTypes are ignored.
        if (dimension.getType() == DimensionItemType.EXPLICIT) {
            FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, dimension.getElementDecl());

            // These three lists grow together, one entry per non-null member, and become the
            // parallel arrays passed to ExplicitDimensionFilterAddCommand.
            List memberQNames = new ArrayList();
            List memberLinkrole = new ArrayList();
            List memberAxis = new ArrayList();

            // members and axisTypes are parallel arrays indexed by the same i. A non-null
            // axisTypes must be at least as long as members. Null members are skipped, but their
            // slot in axisTypes is skipped with them, so the three lists below stay aligned entry
            // for entry.
            if (members != null && members.length > 0) {
                for (int i = 0; i < members.length; i++) {
                    DomainMember member = members[i];

                    if (member != null) {
                        FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, member.getElementDecl());
                        memberQNames.add(new QName(member.getElementDecl().getNamespace(), member.getElementDecl().getName()));
                        memberLinkrole.add(member.getXLinkRole());
                        String axisType = (axisTypes != null ? axisTypes[i] : null);
                        // A "self" axis is stored as null, so the filter gets no axis for that
                        // member. isExplicitDimensionFilter treats a missing axis as "self", so a
                        // later reuse lookup for the same member still finds this filter.
                        if ("self".equals(axisType)) {
                            axisType = null;
                        }
                        memberAxis.add(axisType);
                    }
                }
            }

            FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/filter/dimension");
            QName[] memberQNameArray = (QName[])memberQNames.toArray(new QName[memberQNames.size()]);
            String[] memberLinkroleArray = (String[])memberLinkrole.toArray(new String[memberLinkrole.size()]);
            String[] memberAxisArray = (String[])memberAxis.toArray(new String[memberAxis.size()]);

            // Every member is written with the same domain-member arcrole. Only the linkrole and
            // axis vary per member.
            return new ExplicitDimensionFilterAddCommand(this.editorPane, linkbase, arcrole, new QName(dimension.getElementDecl().getNamespace(), dimension.getElementDecl().getName()), memberQNameArray, memberLinkroleArray, "http://xbrl.org/int/dim/arcrole/domain-member", memberAxisArray, editability.getDocumentBuilder());
        }else {
            FormulaResourceUtils.registerNamespacePrefixWhenNeeded(linkbase, dimension.getElementDecl());

            FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/filter/dimension");
            TypedDimensionFilterPanel contents = new TypedDimensionFilterPanel();
            contents.setFormulaEditorView(getFormulaEditorView());
            contents.setFormulaLinkbaseEditability(editability);

            contents.setDimensionQName(new QName(dimension.getElementDecl().getNamespace(), dimension.getElementDecl().getName()));
            // A fresh id is generated for the new typed dimension filter resource within this
            // linkbase.
            contents.setIdAttribute(FormulaResourceUtils.createId(linkbase, "typedDimension"));
            contents.setLinkbase(linkbase);
            // The regular-expression search setting is copied from the find options only when that
            // option model exists. Otherwise the panel keeps its own default.
            FindOptionModel optModel = (FindOptionModel)this.editorPane.getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
            if (optModel != null) {
                contents.setUseRegexpForSearch(optModel.isUseRegexp());
            }

            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.editorPane.getComponent()), MessageCreator.createMessage("formulaEditor.labelCreateTypedDimensionFilter"), contents);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.setVisible(true);
            // Cancelling the typed-dimension dialog returns null, and callers treat that as
            // "nothing to add". createFactVariableWithDimensionFilterCommand and the dimension
            // overload of addFactVariableCommand check for this.
            if (!dialog.isAccepted()) {
                return null;
            }

            // The resource element is built by the panel from the dialog input, using the
            // linkbase's document builder, and is added as a generic formula resource.
            Element resourceElem = contents.getResourceElement(linkbase, editability.getDocumentBuilder());
            return new GeneralFormulaResourceAddCommand(editability, linkbase, arcrole, resourceElem, MessageCreator.createMessage("formulaEditor.labelCreateTypedDimensionFilter"));
        }
    }


    /**
     * Create command for relationship between the factVariable and the concept name or tuple filter
     * @param editability Editability
     * @param factVariable FLFactVariable object
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param abstractElement ElementDecl
     */
    protected Command createRelationshipBetweenFactVariableAndConceptNameOrTupleFilterCommand(FormulaLinkbaseEditability editability, FLFactVariable factVariable, Linkbase linkbase, String arcrole, ElementDecl abstractElement) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddFilter"));

        CommandArgumentProvider filterProvider = createCommandArgumentProviderForElementDecl(command, editability, linkbase, arcrole, abstractElement);
        if (filterProvider == null) {
            return null;
        }

        Command variableFilterArcAddCmd = new VariableFilterArcAddCommand(this.editorPane, factVariable, filterProvider, true, false, linkbase, arcrole);
        command.addCommand(variableFilterArcAddCmd);

        return command;
    }


    /**
     * Create command for relationship between the Boolean filter and the concept name or tuple filter
     * @param holder Selection target holder
     * @param editability Editability
     * @param booleanFilter Boolean filter
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param abstractElement ElementDecl
     */
    protected Command createRelationshipBetweenBooleanFilterAndConceptNameOrTupleFilterCommand(FormulaCommandHolder holder, FormulaLinkbaseEditability editability, FLBooleanFilter booleanFilter, Linkbase linkbase, String arcrole, ElementDecl abstractElement) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddFilter"));
        CommandArgumentProvider filterProvider = createCommandArgumentProviderForElementDecl(command, editability, linkbase, arcrole, abstractElement);
        if (filterProvider == null) {
            return null;
        }

        // holder is optional. When present, the new or reused filter becomes a selection target
        // after execution.
        if (holder != null) {
            holder.addSelectionTarget(filterProvider);
        }

        Command command2 = new BooleanFilterArcAddCommand(this.editorPane, booleanFilter, filterProvider, true, false, linkbase, arcrole);
        command.addCommand(command2);

        return command;
    }


    /**
     * Create command to add FactVariable with ConceptNameFilter or TupleFilter
     * @param editability Editability
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param abstractElement ElementDecl
     */
    protected Command createFactVariableWithConceptNameOrTupleFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, ElementDecl abstractElement) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddVariable"));

        CommandArgumentProvider filterProvider = createCommandArgumentProviderForElementDecl(command, editability, linkbase, arcrole, abstractElement);
        if (filterProvider == null) {
            return null;
        }

        FormulaEditorDefaults defaults = getDefaults();
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");
        FactVariableAddCommand factVariableAddCmd = new FactVariableAddCommand(this.editorPane, linkbase, arcrole, null, defaults.getFactVariableBindAsSequence(), defaults.getFactVariableNils(), defaults.getFactVariableMatches(), defaults.getFactVariableFallbackValue(), editability.getDocumentBuilder());
        command.addCommand(factVariableAddCmd);

        VariableFilterArcAddCommand variableFilterArcAddCmd = new VariableFilterArcAddCommand
            (this.editorPane,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             filterProvider,
             true, false, linkbase, arcrole);
        command.addCommand(variableFilterArcAddCmd);

        return command;
    }


    /**
     * Create command for relationship between the factVariable and the dimension filter
     * @param editability Editability
     * @param factVariable FLFactVariable object
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     */
    protected Command createRelationshipBetweenFactVariableAndDimensionFilterCommand(FormulaLinkbaseEditability editability, FLFactVariable factVariable, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member, String axisType) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddVariable"));

        // Filter with same dimension and member is already existing
        FLFilter filter = isReuseFilters() ? getExplicitDimensionFilter(editability.getFormulaLink(), dimension, member, axisType) : null;

        CommandArgumentProvider filterProvider;
        // A reused filter is referenced by its anchor, and only the new arc is added.
        if (filter != null) {
            filterProvider = new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
        }else {
            Command explicitDimensionFilterAddCommand = createDimensionFilterCommand(editability, linkbase, arcrole, dimension, member, axisType);
            if (explicitDimensionFilterAddCommand == null) {
                return null;
            }
            command.addCommand(explicitDimensionFilterAddCommand);
            filterProvider = new FormulaResourceAddCommandArgumentProvider(explicitDimensionFilterAddCommand);
        }

        // Create VariableFilterRelationship
        VariableFilterArcAddCommand variableFilterArcAddCommand = new VariableFilterArcAddCommand
            (this.editorPane,
             factVariable,
             filterProvider,
             true, false, linkbase, arcrole);
        command.addCommand(variableFilterArcAddCommand);

        return command;
    }

    /**
     * Create command for relationship between the Boolean filter and the ExplicitDimension filter
     * @param holder Selection target holder
     * @param editability Editability
     * @param booleanFilter Boolean filter
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     */
    protected Command createRelationshipBetweenBooleanFilterAndExplicitDimensionFilterCommand(FormulaCommandHolder holder, FormulaLinkbaseEditability editability, FLBooleanFilter booleanFilter, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member, String axisType) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddVariable"));

        // If the explicit dimension filter which has the same dimension and member is already created, it is used.
        FLFilter filter = isReuseFilters() ? getExplicitDimensionFilter(editability.getFormulaLink(), dimension, member, axisType) : null;

        CommandArgumentProvider filterProvider;
        // A reused filter is referenced by its anchor, and only the new arc is added.
        if (filter != null) {
            filterProvider = new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
        }else {
            Command explicitDimensionFilterAddCommand = createDimensionFilterCommand(editability, linkbase, arcrole, dimension, member, axisType);
            if (explicitDimensionFilterAddCommand == null) {
                return null;
            }
            command.addCommand(explicitDimensionFilterAddCommand);
            filterProvider = new FormulaResourceAddCommandArgumentProvider(explicitDimensionFilterAddCommand);
        }

        // holder is optional. When present, the new or reused filter becomes a selection target
        // after execution.
        if (holder != null) {
            holder.addSelectionTarget(filterProvider);
        }

        // Create BooleanFilterRelationship
        Command command2 = new BooleanFilterArcAddCommand(this.editorPane, booleanFilter, filterProvider, true, false, linkbase, arcrole);
        command.addCommand(command2);

        return command;
    }


    /**
     * Create command for the FactVariable with the dimension filter
     * @param editability Editability
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param dimension Dimension
     * @param member domain-member
     * @param axisType axis type
     */
    protected Command createFactVariableWithDimensionFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, DimensionItem dimension, DomainMember member, String axisType) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddVariable"));

        // If the explicit dimension filter which has the same dimension and member is already created, it is used.
        FLFilter filter = isReuseFilters() ? getExplicitDimensionFilter(editability.getFormulaLink(), dimension, member, axisType) : null;

        CommandArgumentProvider filterProvider;
        // A reused filter is referenced by its anchor, and only the new arc is added.
        if (filter != null) {
            filterProvider = new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter));
        }else {
            Command explicitDimensionFilterAddCommand = createDimensionFilterCommand(editability, linkbase, arcrole, dimension, member, axisType);
            // A null command here means the typed-dimension dialog was cancelled, so nothing at
            // all is returned.
            if (explicitDimensionFilterAddCommand == null) {
                return null;
            }
            command.addCommand(explicitDimensionFilterAddCommand);
            filterProvider = new FormulaResourceAddCommandArgumentProvider(explicitDimensionFilterAddCommand);
        }

        FormulaEditorDefaults defaults = getDefaults();
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");
        // The fact variable is queued after the filter, which the arc below refers to through
        // filterProvider.
        FactVariableAddCommand factVariableAddCmd = new FactVariableAddCommand(this.editorPane, linkbase, arcrole, null, defaults.getFactVariableBindAsSequence(), defaults.getFactVariableNils(), defaults.getFactVariableMatches(), defaults.getFactVariableFallbackValue(), editability.getDocumentBuilder());
        command.addCommand(factVariableAddCmd);

        VariableFilterArcAddCommand variableFilterArcAddCmd = new VariableFilterArcAddCommand
            (this.editorPane,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             filterProvider,
             true, false, linkbase, arcrole);

        command.addCommand(variableFilterArcAddCmd);

        return command;
    }


    /**
     * Create command for the FactVariable with the filter
     * @param editability Editability
     * @param linkbase Base linkbase
     * @param arcrole Arcrole
     * @param filter FLFilter object
     */
    protected Command createFactVariableWithFilterCommand(FormulaLinkbaseEditability editability, Linkbase linkbase, String arcrole, FLFilter filter) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(editorPane, MessageCreator.createMessage("formulaEditor.menuAddVariable"));

        FormulaEditorDefaults defaults = getDefaults();
        FormulaXMLUtils.importStandardSchemaWhenNeeded(editability, "http://xbrl.org/2008/variable");
        // The filter already exists, so only the fact variable and its arc are created.
        FactVariableAddCommand factVariableAddCmd = new FactVariableAddCommand(this.editorPane, linkbase, arcrole, null, defaults.getFactVariableBindAsSequence(), defaults.getFactVariableNils(), defaults.getFactVariableMatches(), defaults.getFactVariableFallbackValue(), editability.getDocumentBuilder());
        command.addCommand(factVariableAddCmd);

        VariableFilterArcAddCommand variableFilterArcAddCmd = new VariableFilterArcAddCommand
            (this.editorPane,
             new FormulaResourceAddCommandArgumentProvider(factVariableAddCmd),
             filter,
             true, false, linkbase, arcrole);

        command.addCommand(variableFilterArcAddCmd);

        return command;
    }


    /**
     * Get the axis type to create explicitDimensionFilter
     * @param inputTaxonomyEditorView Input taxonomy editor view
     * @param member domain-member
     * @return axis type
     */
    protected String getExplicitDimensionFilterAxis(EditorView inputTaxonomyEditorView, DomainMember member) {
        ExplicitDimensionAxisSelectionPanel contents = new ExplicitDimensionAxisSelectionPanel(member.getElementDecl(), inputTaxonomyEditorView);
        // The 10-pixel empty border pads the panel inside the dialog.
        contents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));


        OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this.editorPane.getComponent()), MessageCreator.createMessage("formulaEditor.labelCreateExplicitDimensionFilter"), contents);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // Cancelling returns null, and callers use null as the signal to abort the drop.
        if (!dialog.isAccepted()) {
            return null;
        }

        return contents.getAxisType();
    }


    /**
     * Select tuple filter kind (ParentFilter or AncestorFilter)
     * @return Tuple filter kind
     */
    protected String getTupleFilterKind() {
        TupleFilterSelectionPanel contents = new TupleFilterSelectionPanel();
        // The 10-pixel empty border pads the panel inside the dialog.
        contents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));


        OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this.editorPane.getComponent()), MessageCreator.createMessage("formulaEditor.labelCreateTupleFilter"), contents);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // Cancelling returns null, and the tuple filter is not created.
        if (!dialog.isAccepted()) {
            return null;
        }

        return contents.getTupleFilterKind();
    }

    /**
     * Get the DomainMember from the DefaultMutableTreeNode
     * @param selectedNode tree node
     * @return domain-member
     */
    protected DomainMember getDomainMember(DefaultMutableTreeNode selectedNode) {
        Object userObject = selectedNode.getUserObject();
        // A dimension-domain relationship node is unwrapped to its domain member.
        if (userObject instanceof DimensionDomainRelationship) {
            userObject = ((DimensionDomainRelationship)userObject).getDomainMember();
        }
        if (!(userObject instanceof DomainMember)) {
            return null;
        }

        return (DomainMember)userObject;
    }

    /**
     * Get the Dimension resource from the DefaultMutableTreeNode
     * @param selectedNode tree node
     * @return Dimension
     */
    protected DimensionItem getDimensionItem(DefaultMutableTreeNode selectedNode) {
        return getDimensionItem(selectedNode, true);
    }

    /**
     * Get the Dimension resource from the DefaultMutableTreeNode
     * @param selectedNode tree node
     * @param searchParent true: searching Parent node is enable, false: only this node is targeted.
     * @return Dimension
     */
    protected DimensionItem getDimensionItem(DefaultMutableTreeNode selectedNode, boolean searchParent) {
        // With searchParent false only selectedNode is examined. With true the walk goes up to the
        // root, and the nearest dimension wins.
        for (DefaultMutableTreeNode node = selectedNode; node != null; node = (DefaultMutableTreeNode)node.getParent()) {
            Object userObject = node.getUserObject();

            if (userObject instanceof DimensionItem) {
                return (DimensionItem)userObject;
            }

            if (!searchParent) {
                return null;
            }
        }

        return null;
    }

    /**
     * Get the HasHypercube relationship from the DefaultMutableTreeNode
     * @param selectedNode tree node
     * @return HasHypercube relationship
     */
    protected HasHypercubeRelationship getHasHypercubRelationship(DefaultMutableTreeNode selectedNode) {
        // The walk goes up to the root, and the nearest hypercube relationship wins.
        for (DefaultMutableTreeNode node = selectedNode; node != null; node = (DefaultMutableTreeNode)node.getParent()) {
            Object userObject = node.getUserObject();

            if (userObject instanceof HasHypercubeRelationship) {
                return (HasHypercubeRelationship)userObject;
            }
        }

        return null;
    }

    /**
     * Get the Formula editor defaults
     */
    protected FormulaEditorDefaults getDefaults() {
        // Defaults are read from the parent view's property rather than the formulaEditorView
        // field, so they are available even if setFormulaEditorView was never called. The property
        // is expected to be present.
        FormulaEditorViewModel frmViewProp = (FormulaEditorViewModel)this.editorPane.getParent().getProperty(FormulaEditorViewModel.TYPE);
        FormulaEditorView formulaEditorView = frmViewProp.getFormulaEditorView();

        return formulaEditorView.getDefaults();
    }
}
