/*
 * Adds a Merge submenu to a taxonomy editor and also serves as the editor's element merge
 * function. Menu actions open an option dialog and then run one DTSMergeSupport task on a worker
 * thread while a progress window is up. When the task ends, the taxonomy is reloaded and the
 * components the task created are marked editable. The merge function links concepts to a root
 * element through merge arcs in a framework schema, creating that schema and its linkbase on first
 * use. Every path reads the taxonomySet that the TAXONOMY_LOADED listener stores, and all merge
 * options persist in one shared mergeOption.
 */
package com.belnonex.xml.xbrl.merge.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.merge.DTSMergeSupport;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportErrorMessageEventHandler;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportException;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogConstructMergeLinkOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogGLFileMergeOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogGeneralMergeOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogProcessMergeLinkOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogProgressWindow;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogSchemaMergeOption;
import com.belnonex.xml.xbrl.merge.plugin.swing.DialogSimpleDiffReport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementMergeFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Registered as a plugin through initialize. It also hands itself to the function manager, so the
 * editor can call merge and isMerged directly as well as through the menu.
 */
public class MergePlugin implements Plugin, ElementMergeFunction, FunctionProvider {

    // <editor-fold>
    // ------------------------- fields
    private DefaultMenuItemInfo generalSettingMenuItem;
    /**
     * Menu items are kept as fields so the model event listener can enable them later; each starts
     * disabled when it is built in initialize.
     */
    private DefaultMenuItemInfo createLinkMenuItem;
    private DefaultMenuItemInfo diffMenuItem;
    private DefaultMenuItemInfo processRelationsMenuItem;
    private DefaultMenuItemInfo processFilesMenuItem;
    private DefaultMenuItemInfo clearMenuItem;
    private DefaultMenuItemInfo glMenuItem;

    /**
     * Stays null until the first TAXONOMY_LOADED event, and each later load replaces it. merge and
     * every worker thread read it, so none of them should run before a taxonomy is loaded.
     */
    private TaxonomySet taxonomySet;
    /**
     * Set once in initialize; every dialog parent frame, model event and property lookup goes
     * through it.
     */
    private TaxonomyEditor editor;

    // merge options.
    DTSMergeSupportOption mergeOption = new DTSMergeSupportOption();
    // </editor-fold>

    // ----------------------------------------------------------------
    // Plugin Implementations
    // ----------------------------------------------------------------
    public void initialize(EditorComponent param0) {
        // The cast means this plugin works only when hosted by a TaxonomyEditor; any other
        // EditorComponent throws ClassCastException here.
        this.editor = (TaxonomyEditor) param0;

        // All menus built below go under one Tool menu, which is handed to the editor's menu
        // manager after the last item is added.
        final DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        final ToolMenuInfo toolMenuInfo = new ToolMenuInfo();

        //set message reporter
        this.messageReporter = new MessageReporter(this.editor);

        // Merge Menu
        // ----------------------------------------------------------------------
        final DefaultMenuInfo menu = new DefaultMenuInfo(
                "menu.plugin.taxeditor.tool.merge");
        // The submenu itself is enabled at once, but each item inside it stays disabled until a
        // taxonomy is loaded.
        menu.setEnabled(true);
        menu.setMenuString("Merge");
        toolMenuInfo.addChild(menu);

        // General setting menu.
        // ----------------------------------------------------------------------
        this.generalSettingMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.genralSetting");
        this.generalSettingMenuItem.setMenuString(
                "General setting for merge functions");
        // Disabled until the load listener runs, because the action reads taxonomySet, which is
        // null before then.
        this.generalSettingMenuItem.setEnabled(false);
        // Each executor only forwards to a package-private method of the outer instance, so menu
        // wiring and the flow code stay separate.
        this.generalSettingMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                MergePlugin.this.showGeneralSettingsDialog();
            }
        });
        menu.addChild(this.generalSettingMenuItem);

        // Create Merge Link menu.
        // ----------------------------------------------------------------------
        this.createLinkMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.createlink");
        this.createLinkMenuItem.setMenuString(
                "Build merge relationships");
        this.createLinkMenuItem.setEnabled(false);
        this.createLinkMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                MergePlugin.this.buildMergeRelationships();
            }
        });
        menu.addChild(this.createLinkMenuItem);

        // Diff concepts in merge relationships.
        // ----------------------------------------------------------------------
        this.diffMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.diff");
        this.diffMenuItem.setMenuString(
                "Diff concepts in merge relationships");
        this.diffMenuItem.setEnabled(false);
        this.diffMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                MergePlugin.this.showDiffReport();
            }
        });
        menu.addChild(this.diffMenuItem);

        // Process Merge Relationship menu.
        // (merging/aliasing concepts)
        // ----------------------------------------------------------------------
        this.processRelationsMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.rel.perform");
        this.processRelationsMenuItem.setMenuString(
                "Process merge relationships");
        this.processRelationsMenuItem.setEnabled(false);
        this.processRelationsMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                MergePlugin.this.processMergeRelationships();
            }
        });
        menu.addChild(this.processRelationsMenuItem);

        // Process Merge File
        // ----------------------------------------------------------------------
        this.processFilesMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.file.perform");
        this.processFilesMenuItem.setMenuString(
                "Process merge files");
        this.processFilesMenuItem.setEnabled(false);
        this.processFilesMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo paramMenuItemInfo) {
                MergePlugin.this.processMergeFiles();
            }
        });
        menu.addChild(this.processFilesMenuItem);

        // Clear
        // ----------------------------------------------------------------------
        this.clearMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.clear");
        this.clearMenuItem.setMenuString(
                "Clear merge relationship/status information");
        this.clearMenuItem.setEnabled(false);
        this.clearMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo paramMenuItemInfo) {
                MergePlugin.this.clearMergeInformation();
            }
        });
        menu.addChild(this.clearMenuItem);

        // GLTaxonomy
        // ----------------------------------------------------------------------
        this.glMenuItem = new DefaultMenuItemInfo(
                "menu.plugin.taxeditor.merge.gl.perform");
        this.glMenuItem.setMenuString(
                "Create monolithic GL taxonomy");
        this.glMenuItem.setEnabled(false);
        // Unlike the other items, this one is also hidden; the load listener shows it only for one
        // particular kind of primary schema.
        this.glMenuItem.setVisible(false);
        this.glMenuItem.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo paramMenuItemInfo) {
                MergePlugin.this.createGlMonolithicTaxonomy();
            }
        });
        menu.addChild(this.glMenuItem);

        // add menus.
        menuProvider.addMenu(toolMenuInfo);
        // The provider is registered only after every item has been added to the Merge menu, so
        // the whole tree is in place when the manager receives it.
        this.editor.getMenuManager().addMenuProvider(menuProvider);

        // add model event listener for state change.
        // ----------------------------------------------------------------------
        this.editor.getModelEventManager().addModelEventListener(new ModelEventListener() {

            public void eventOccurred(Object source, Model model, ModelEventType type) {
                // Only load events matter here; any other event type falls through and changes
                // nothing.
                if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                    final TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
                    // The new set is stored before the items are enabled, so an action chosen
                    // right after enabling never sees the old or a null set.
                    MergePlugin.this.taxonomySet = taxonomySetModel.getTaxonomySet();

                    MergePlugin.this.generalSettingMenuItem.setEnabled(true);
                    MergePlugin.this.createLinkMenuItem.setEnabled(true);
                    MergePlugin.this.diffMenuItem.setEnabled(true);
                    MergePlugin.this.clearMenuItem.setEnabled(true);
                    MergePlugin.this.processRelationsMenuItem.setEnabled(true);
                    MergePlugin.this.processFilesMenuItem.setEnabled(true);

                    // The GL item becomes usable only when there is exactly one primary schema and
                    // its target namespace equals the literal below. Two primary schemas, or one
                    // with another namespace, leave it hidden. Once shown it is never hidden again
                    // by this listener.
                    final XBRLDocumentList targetNs =
                            MergePlugin.this.taxonomySet.getPrimarySchemas();
                    if (targetNs.size() == 1
                            && "http://www.xbrl.org/int/gl/plt/2006-10-25".equals(
                            ((XMLSchema) targetNs.get(0)).getTargetNamespace())) {
                        MergePlugin.this.glMenuItem.setEnabled(true);
                        MergePlugin.this.glMenuItem.setVisible(true);
                    }
                }
            }
        });

        // set element merge function.
        // ----------------------------------------------------------------------
        this.editor.getFunctionManager().addFunctionProvider(this);
    }

    /**
     * Nothing that initialize registered is removed here; the menus, listener and function
     * provider stay with the editor.
     */
    public void dispose() {
    }

    // ----------------------------------------------------------------
    // function provider implementation.
    // ----------------------------------------------------------------
    public Object getFunction(FunctionType type) {
        // Compares by identity, so only the exact ElementMergeFunction.TYPE instance gets this
        // plugin back; every other type yields null.
        return (type == ElementMergeFunction.TYPE) ? this : null;
    }

    /**
     * Defined through getFunction, so the two methods always agree on which types are supported.
     */
    public boolean isFunctionTypeSupported(FunctionType type) {
        return getFunction(type) != null;
    }

    // ----------------------------------------------------------------
    // element merge function implementation.
    // ----------------------------------------------------------------
    /**
     * Merge(alias) linkbase elements to single element.
     */
    public boolean merge(ElementDecl parent, ElementDecl children[]) {
        // An empty child array or a null parent ends the call with false before anything changes.
        // A null array is not checked and would throw on the length read.
        if (parent == null || children.length == 0) {
            return false;
        }

        // Get current target schema from taxonomy editability.
        // -----------------------------------------------------
        final TaxonomyEditability taxonomyEditability = this.currentEditability();
        // The target schema decides where a new framework schema file is placed. The first
        // editable target schema is preferred.
        XMLSchema targetSchema = (taxonomyEditability != null) ?
            taxonomyEditability.getFirstTargetSchema() : null;

        // Falls back to the first primary schema. With no primary schemas at all the target stays
        // null and the framework schema gets the bare relative name below.
        if (targetSchema == null) {
            // If there is no targetSchema, use first primary schema.
            // -----------------------------------------------------
            if (this.taxonomySet.getPrimarySchemas().size() > 0) {
                targetSchema = (XMLSchema) this.taxonomySet.getPrimarySchemas().get(0);
            }
        }

        // Get Framework Role Type Schema.
        // ---------------------------------------------------------
        final String ROLE_URI_DEVELOPMENT =
            "http://www.xbrl.org/roles/2007/development";
        // Set by each step that adds something to the taxonomy; if any of them fired, the editor
        // re-imports the set once near the end.
        boolean taxonomiesAdded = false;
        // The framework schema is found by its namespace, so a second call reuses the schema made
        // by the first rather than creating another one.
        XMLSchema defaultFrameworkSchema =
            this.taxonomySet.getXMLSchema(ROLE_URI_DEVELOPMENT);
        // On first use a schema named framework-roles.xsd is created next to the target schema,
        // with the merge role and arcrole defined in it, and it is added as a primary schema.
        if (defaultFrameworkSchema == null) {
            String frameworkSchemaURI = "framework-roles.xsd";
            if (targetSchema != null) {
                frameworkSchemaURI = URIUtils.toAbsoluteURIString(
                    targetSchema.getSystemId(), frameworkSchemaURI);
            }
            defaultFrameworkSchema = this.taxonomySet.createXMLSchema(
                frameworkSchemaURI, ROLE_URI_DEVELOPMENT);
            defaultFrameworkSchema.putNamespacePrefix(
                ROLE_URI_DEVELOPMENT, "roles");
            defaultFrameworkSchema.setElementFormDefault("qualified");
            // add merge role and arcrole definition.
            final RoleType mergeRole = defaultFrameworkSchema.createRoleType(
                    "http://www.xbrl.org/role/2007/merge",
                    "{http://www.xbrl.org/2003/linkbase}definitionLink");
            // The role and arcrole get fixed ids. Any schema created by this code carries the same
            // ids for them.
            mergeRole.setId("Merge_Extended_Role");
            final ArcroleType mergeArcrole =
                defaultFrameworkSchema.createArcroleType(
                "http://www.xbrl.org/arcrole/2007/merge/target-item",
                "{http://www.xbrl.org/2003/linkbase}definitionArc",
                "none");
            mergeArcrole.setId("mergingArcrole");
            // The types must be added to the schema before the linkbase lookups below, since the
            // role and arcrole references are fetched back from the schema by URI.
            defaultFrameworkSchema.addRoleType(mergeRole);
            defaultFrameworkSchema.addArcroleType(mergeArcrole);

            // Adding it as a primary schema puts it into the taxonomy set, so the namespace lookup
            // above finds it on later calls.
            this.taxonomySet.addPrimarySchema(defaultFrameworkSchema);

            taxonomiesAdded = true;
        }

        // Get the merge extended linkbase
        // ----------------------------------------------------------------------------------------
        Linkbase mergeLinkbase = null;
        // Uses the first linkbase of kind 3 in the framework schema. Any more linkbases of that
        // kind are ignored.
        final XBRLDocumentList mergeLinkbases =
                defaultFrameworkSchema.getLinkbases((short) 3);
        mergeLinkbase = (mergeLinkbases.size() > 0) ? (Linkbase) mergeLinkbases.get(0) : null;

        // With no such linkbase, one is created and attached to the framework schema, and it
        // becomes the home of every merge arc.
        if (mergeLinkbase == null) {
            mergeLinkbase = LinkbaseUtils.createLinkbase(
                    defaultFrameworkSchema, (short) 3, null);
            defaultFrameworkSchema.addLinkbase(
                    (short) 3, mergeLinkbase);

            taxonomiesAdded = true;
        }

        // Role referencing on linkbase.
        // ----------------------------------------------------------------------------------------
        {
            // The linkbase must reference the merge role type before an extended link with that
            // role is used. The contains check keeps the reference from being added twice on
            // repeated calls.
            final RoleType mergeRoleType =
                defaultFrameworkSchema.getRoleTypeByRoleURI("http://www.xbrl.org/role/2007/merge");
            if (!mergeLinkbase.getReferencedRoleTypes().contains(mergeRoleType)) {
                mergeLinkbase.addReferencedRoleType(mergeRoleType);

                taxonomiesAdded = true;
            }

        }

        // Arcrole referencing on linkbase.
        // ----------------------------------------------------------------------------------------
        {
            // Same rule for the merge arcrole: it is referenced once, and the flag is raised only
            // when a reference is actually added.
            final ArcroleType mergeArcRoleType =
                defaultFrameworkSchema.getArcroleTypeByArcroleURI(
                "http://www.xbrl.org/arcrole/2007/merge/target-item");
            if (!mergeLinkbase.getReferencedArcroleTypes().contains(mergeArcRoleType)) {
                mergeLinkbase.addReferencedArcroleType(mergeArcRoleType);

                taxonomiesAdded = true;
            }
        }

        // All merge arcs go into the first extended link that carries the merge role; one is
        // created when none exists.
        XLinkDecl defaultXLink = null;
        {
            final String mergeRole = "http://www.xbrl.org/role/2007/merge";
            final XLinkDeclList xlinks = mergeLinkbase.getXLinkDeclsByRole(mergeRole);
            defaultXLink = (xlinks.size() > 0) ? xlinks.get(0) : null;

            if (defaultXLink == null) {
                defaultXLink = mergeLinkbase.createXLinkDecl();
                defaultXLink.setRole(mergeRole);
                mergeLinkbase.addXLinkDecl(defaultXLink);

                taxonomiesAdded = true;
            }
        }

        // Mark the editable of the merge-related taxonomy components.
        // ----------------------------------------------------------------------------------------
        if (taxonomyEditability != null
                && (!taxonomyEditability.isEditable(defaultFrameworkSchema)
                || !taxonomyEditability.isEditable(mergeLinkbase))) {

            // Only the parts that are still read-only are added, and one editability event is
            // dispatched afterwards, so views redraw once for both.
            if (!taxonomyEditability.isEditable(defaultFrameworkSchema)) {
                taxonomyEditability.addEditableSchema(defaultFrameworkSchema);
            }
            if (!taxonomyEditability.isEditable(mergeLinkbase)) {
                taxonomyEditability.addEditableLinkbase(mergeLinkbase);
            }

            // notify the new editability of model event.
            // ----------------------------------------------------------------------------------------
            this.editor.getModelEventManager().dispatchModelEvent(this,
                    new TaxonomyEditabilityModel(taxonomyEditability),
                    TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
        }

        // If taxonomy is modified, notify the reload of taxonomy.
        // ------------------------------------------------------------------
        if (taxonomiesAdded) {
            // Re-imports the whole set only when something new was added above; a call on a set
            // that already holds every part skips this.
            this.editor.importTaxonomy(this.taxonomySet);
        }

        // Arcs are hung on the top of the parent's merge chain, not on the parent itself, so merge
        // groups stay one level deep.
        final ElementDecl grandParent = this.findRootDecl(parent);

        // The children and everything already merged under them are gathered into one flat list,
        // each element once.
        final ElementDecl[] mergedElements = this.collectMergedDecls(children);
        // For example, with root R where R to P already exists, merge(P, [C]) while C to D exists
        // collects C and D. R to C and R to D are added and C to D is removed, leaving R with the
        // direct targets P, C and D.
        for (final ElementDecl merged : mergedElements) {
            // An existing direct arc from the root is not duplicated, and the root is never linked
            // to itself.
            if (!this.hasMergeLink(grandParent, merged)) {
                final RelationLinkModel relationLinkModel =
                    grandParent.addChild((short) 3,
                        merged, defaultXLink, "http://www.xbrl.org/arcrole/2007/merge/target-item");
                // Each added arc is announced with the extended link's role, so views showing that
                // role can insert the new relationship.
                final RelationLinkModificationModel model =
                    new RelationLinkModificationModel(defaultXLink.getRole(),
                        null,
                        null,
                        relationLinkModel.getChildRelationLink());
                this.editor.getModelEventManager().dispatchModelEvent(
                        this,
                        model,
                        RelationLinkModificationModel.RELATION_LINK_ADDED);
            }

            // Remove the merged element's own merge relationships.
            // ----------------------------------------------------------------------------------------
            final LinkModelList mergedRelationships = merged.getChildRelationLinkModels(
                    (short) 3,
                    RelationLink.FILTER_RESOLVING,
                    "http://www.xbrl.org/role/2007/merge",
                    "http://www.xbrl.org/arcrole/2007/merge/target-item");
            // Removes every outgoing merge arc of the merged element, which flattens its former
            // subtree under the root.
            final int mergedRelSize = mergedRelationships.size();
            for (int index = 0; index < mergedRelSize; index++) {
                final RelationLinkModel target =
                        (RelationLinkModel) mergedRelationships.get(index);
                final RelationLink parentRelationLink = target.getParentRelationLink();
                final RelationLink childRelationLink = target.getChildRelationLink();
                final LinkInformation linkInfo = target.getLinkInformation();

                // The arc is removed both from the relationship and from the extended link that
                // owns it, so the link document no longer holds it.
                parentRelationLink.removeLinkInformation(
                    childRelationLink, linkInfo);
                linkInfo.getOwnerXLinkDecl().removeLinkInformation(linkInfo);
                // If the link info is empty, remove relationLink.
                if (parentRelationLink.getLinkInformationList(
                    childRelationLink).size() == 0) {
                    // The parent and child relationship is dropped only when no other link
                    // information still ties the two, so arcs in other extended links survive.
                    parentRelationLink.removeChild(childRelationLink);
                }

                // The removal event reads the role from the extended link the arc came from, which
                // may differ from the default merge link.
                final RelationLinkModificationModel model =
                    new RelationLinkModificationModel(
                    linkInfo.getOwnerXLinkDecl().getRole(),
                    null,
                    null,
                    target.getChildRelationLink());
                this.editor.
                        getModelEventManager().
                        dispatchModelEvent(this,
                        model,
                        RelationLinkModificationModel.RELATION_LINK_REMOVED);
            }
        }

        // Reaching this point always reports success, even when every child was already linked and
        // nothing changed.
        return true;
    }

    /**
     * Get current editability from taxonomy editor.
     * 
     * @return taxonomyEditability
     */
    private TaxonomyEditability currentEditability() {
        // Reads the editability held as an editor property; it is null when the editor has no such
        // property set.
        final TaxonomyEditabilityModel taxonomyEditabilityModel =
                (TaxonomyEditabilityModel) this.editor.getProperty(
                TaxonomyEditabilityModel.TYPE);
        return (taxonomyEditabilityModel != null)
                ? taxonomyEditabilityModel.getTaxonomyEditability() : null;
    }

    public boolean isMerged(ElementDecl element) {
        // True when at least one resolving merge arc points at the element, that is, when it is a
        // merge target of some other element.
        final LinkModelList parentRelationships =
                element.getParentRelationLinkModels(
                (short) 3,
                RelationLink.FILTER_RESOLVING,
                "http://www.xbrl.org/role/2007/merge",
                "http://www.xbrl.org/arcrole/2007/merge/target-item");
        return parentRelationships.size() > 0;
    }

    private ElementDecl findRootDecl(ElementDecl anchor) {
        // Each outside call starts with an empty visited set, so a cycle is detected only within
        // that single walk.
        return this.findRootDecl(anchor, new HashSet());
    }

    /**
     * Walks merge arcs upward through single parents until an element with no parent is reached.
     * On a cycle the first element seen twice is returned as the root.
     */
    private ElementDecl findRootDecl(ElementDecl decl, Set visited) {
        // If a visited element is found, stop following parents.
        if (visited.contains(decl)) {
            return decl;
        }
        visited.add(decl);

        final LinkModelList parentRelationships = decl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING, "http://www.xbrl.org/role/2007/merge", "http://www.xbrl.org/arcrole/2007/merge/target-item");
        final int parentRelSize = parentRelationships.size();

        // A merge target may have only one merge parent; two or more make the root ambiguous, so
        // the walk stops with a RuntimeException and merge stops with it, after any framework
        // setup it has already done.
        if (parentRelSize > 1) {
            final StringBuffer sb = new StringBuffer();
            sb.append("The link '{").append(decl.getNamespace()).append("}").append(decl.getName()).append("' has two or more parents.");
            throw new RuntimeException(sb.toString());
        }

        // If this decl has parent, do trace the parent.
        if (parentRelSize == 1) {
            // Exactly one parent arc here, so its anchor is the next element up the chain.
            final RelationLinkModel parent =
                    (RelationLinkModel) parentRelationships.get(0);
            final ElementDecl parentDecl =
                    (ElementDecl) parent.getParentRelationLink().getAnchor();
            return this.findRootDecl(parentDecl, visited);
        } else {
            return decl;
        }
    }

    /**
     * A single visited set is shared across all children, so a descendant reachable from two
     * children, or a child listed twice, lands in the result only once.
     */
    private ElementDecl[] collectMergedDecls(ElementDecl[] children) {
        final List accumulator = new ArrayList();
        final HashSet visited = new HashSet();
        for (final ElementDecl child : children) {
            this.collectDescendants(child, accumulator, visited);
        }

        final ElementDecl[] allDecls = new ElementDecl[accumulator.size()];
        accumulator.toArray(allDecls);
        return allDecls;
    }

    /**
     * Depth first walk down the merge arcs. The visited check also ends cycles, since an element
     * met again is neither added nor followed.
     */
    private void collectDescendants(ElementDecl base,
            List accumulator,
            Set visited) {
        // If a visited child is found, stop following children.
        if (visited.contains(base)) {
            return;
        }
        visited.add(base);

        // Added before its children are walked, so each element comes before its descendants in
        // the result order.
        accumulator.add(base);

        final LinkModelList childrenRelationships = base.getChildRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING, "http://www.xbrl.org/role/2007/merge", "http://www.xbrl.org/arcrole/2007/merge/target-item");

        final int childRelSize = childrenRelationships.size();
        for (int index = 0; index < childRelSize; index++) {
            final RelationLinkModel child = (RelationLinkModel) childrenRelationships.get(index);
            final ElementDecl childDecl = (ElementDecl) child.getChildRelationLink().getAnchor();
            this.collectDescendants(childDecl, accumulator, visited);
        }
    }

    /**
     * Whether root already has a direct merge link to child.
     */
    private boolean hasMergeLink(ElementDecl root, ElementDecl child) {
        // An element counts as linked to itself.
        if (root == child) {
            return true;
        }
        
        // Only direct arcs from root are checked; an element reached through an intermediate merge
        // target counts as unlinked here.
        final LinkModelList childRelationships =
                root.getChildRelationLinkModels((short) 3,
                RelationLink.FILTER_RESOLVING,
                "http://www.xbrl.org/role/2007/merge",
                "http://www.xbrl.org/arcrole/2007/merge/target-item");
        final int childRelSize = childRelationships.size();

        for (int index = 0; index < childRelSize; index++) {
            final RelationLinkModel link =
                    (RelationLinkModel) childRelationships.get(index);
            final ElementDecl decl =
                    (ElementDecl) link.getChildRelationLink().getAnchor();
            if (decl == child) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created in initialize, after the editor is known, and passed to every DTSMergeSupport so
     * that task messages reach the console pane.
     */
    MessageReporter messageReporter = null;

    // ----------------------------------------------------------------
    // edit flow control between tasks.
    // ----------------------------------------------------------------
    /**
     * Show general merge option settings dialog.
     */
    void showGeneralSettingsDialog() {
        // get parent frame
        final Frame parentFrame = SwingUtils.getFrameAncestor(this.editor.getComponent());

        // show merge option dialog.
        // ------------------------------------------------------------------
        final DialogGeneralMergeOption optionDialog =
                new DialogGeneralMergeOption(
                this.mergeOption.getFrameworkProperties(),
                this.mergeOption.getMergeConceptOption(),
                this.mergeOption.getMergeFileOption(),
                this.taxonomySet,
                parentFrame);
        // Sized and centered before it is shown, since the centering reads the packed size. The
        // dialog gets the option objects held in mergeOption.
        optionDialog.pack();
        this.centerDialog(optionDialog);
        optionDialog.setVisible(true);
    }

    /**
     * Construct merge relationship.
     */
    void buildMergeRelationships() {
        // get parent frame
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());

        // confirm parameter.
        // ------------------------------------------------------------------
        final DialogConstructMergeLinkOption optionDialog =
                new DialogConstructMergeLinkOption(parentFrame);
        optionDialog.setOption(this.mergeOption.getMergeConceptOption());
        optionDialog.setTaxonomySet(this.taxonomySet);
        optionDialog.setTitle("Merge Relationship Construction Rule");
        optionDialog.pack();
        this.centerDialog(optionDialog);
        optionDialog.setVisible(true);
        // Cancelling the option dialog ends the action before any merge support is created or any
        // task starts.
        if (!optionDialog.isOK()) {
            return;
        }

        // create merge support.
        final DTSMergeSupport support = new DTSMergeSupport();

        // do merge process
        try {
            // Building the progress window and wiring the support run on the calling thread, so a
            // failure here lands in the catch below instead of in the worker.
            final DialogProgressWindow dlgProgress = new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);

            // The long task runs off the event thread, and the progress window is given to the
            // support as its progress handler.
            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        // Any exception from the task is only printed. The code after the progress
                        // window then still marks components editable and opens the diff report.
                        support.constructMergeRelationship(
                            MergePlugin.this.taxonomySet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The progress window is disposed from the worker once the task finishes,
                    // whether it succeeded or not.
                    disposeLater(dlgProgress);
                }
            };

            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            // Only failures while setting up the progress window or thread reach this dialog. The
            // editability marking and the diff report below still run afterwards.
            JOptionPane.showMessageDialog(null,
                    "Merge Process Is Terminated.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        // apply editability to coponent editor.
        this.markEditable(
                support.getMergeProcessCreatedTaxonomyComponents());

        // execute diff report dialog automatically.
        this.showDiffReport();
    }

    /**
     * Shows diff-report dialog.
     */
    void showDiffReport() {
        // get parent frame
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());

        // do merge process
        try {
            // Needs no option dialog and runs whenever chosen. It analyses the current set with
            // the options in mergeOption.
            final DialogProgressWindow dlgProgress =
                    new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            final DTSMergeSupport support = new DTSMergeSupport();
            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);

            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        // The report dialog is built and shown from the worker while the progress
                        // window is still open; the progress window is disposed only after that
                        // show call returns.
                        final ArrayList[] result =
                                support.analyzeConceptsInMergeRelationship(
                                MergePlugin.this.taxonomySet);

                        // show result dialog.
                        // ------------------------------------------------------------------
                        final DialogSimpleDiffReport reportDialog =
                                new DialogSimpleDiffReport(result,
                                parentFrame);
                        reportDialog.setTitle(
                                "Merge Relationship Diff Report.");
                        reportDialog.pack();
                        MergePlugin.this.centerDialog(reportDialog);
                        reportDialog.setVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    disposeLater(dlgProgress);
                }
            };

            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Merge Process Is Terminated.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Process merge relationship.
     */
    void processMergeRelationships() {
        // Only the merge concept option is offered for editing before the concepts are merged
        // along the existing merge relationships.
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());

        // confirm parameter.
        // ------------------------------------------------------------------
        final DialogProcessMergeLinkOption optionDialog =
                new DialogProcessMergeLinkOption(
                this.mergeOption.getMergeConceptOption(),
                parentFrame);

        optionDialog.setTitle(
                "Process Merge Relationship Processing Rule.");
        optionDialog.pack();
        this.centerDialog(optionDialog);
        optionDialog.setVisible(true);
        if (!optionDialog.isOK()) {
            return;
        }

        // create merge support.
        final DTSMergeSupport support = new DTSMergeSupport();

        // do merge process
        try {
            final DialogProgressWindow dlgProgress =
                    new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);
            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        // Exceptions are printed only. The editability marking below still runs
                        // with whatever components the support recorded.
                        support.mergeConceptsByMergeRelationship(
                            MergePlugin.this.taxonomySet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    disposeLater(dlgProgress);
                }
            };
            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Merge Concepts Process Is Terminated.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        // apply editability to component editor.
        this.markEditable(
                support.getMergeProcessCreatedTaxonomyComponents());
    }

    /**
     * Process merge file
     */
    void processMergeFiles() {
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());
        // One element arrays let the anonymous worker hand its result back, since captured locals
        // must be final. The exclude list is copied first so it can be refilled once the merge has
        // run.
        final XMLSchema[] resultSchema = new XMLSchema[1];

        // backup exclude XMLSchema namespace list as proposed namespace list.
        final ArrayList oldNamespaces =
                new ArrayList(
                this.mergeOption.getMergeFileOption().getMergeXMLSchemaExcludeList());

        // confirm parameter.
        // ------------------------------------------------------------------
        final DialogSchemaMergeOption optionDialog =
                new DialogSchemaMergeOption(this.taxonomySet,
                this.mergeOption.getMergeFileOption(),
                parentFrame);
        optionDialog.pack();
        this.centerDialog(optionDialog);
        optionDialog.setVisible(true);
        if (!optionDialog.isOK()) {
            return;
        }

        // create merge support.
        final DTSMergeSupport support = new DTSMergeSupport();

        // Errors from the worker and from setup are both collected here, so one check after the
        // progress window covers both threads.
        final List mayErrors = new ArrayList();
        // do merge process
        try {
            final DialogProgressWindow dlgProgress =
                    new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);
            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        resultSchema[0] =
                                support.mergeTaxonomyStructure(
                                MergePlugin.this.taxonomySet);
                    } catch (Exception e) {
                        // The exception is kept instead of printed, so its message can be shown to
                        // the user below.
                        mayErrors.add(e);
                    }

                    disposeLater(dlgProgress);
                }
            };
            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            mayErrors.add(e);
        }

        // Only the first error is shown. The return skips the editability marking and also the
        // exclude list restore at the end.
        if (mayErrors.size() > 0) {
            final Exception error = (Exception) mayErrors.get(0);
            JOptionPane.showMessageDialog(parentFrame,
                    "Merge Files Process Is Terminated: " + error.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // apply editability to component editor.
        final ArrayList dependentTaxonomyComponents =
                support.getMergeProcessCreatedTaxonomyComponents();
        // The schema returned by the merge is made editable as a whole, together with the other
        // components the support created.
        this.markSchemaEditable(resultSchema[0], dependentTaxonomyComponents);

        // reupdate exclude namespace list.
        this.mergeOption.getMergeFileOption().
                getMergeXMLSchemaExcludeList().clear();
        // Refills the exclude list from the copy taken before the option dialog, leaving it as it
        // was before this action.
        this.mergeOption.getMergeFileOption().
                getMergeXMLSchemaExcludeList().addAll(oldNamespaces);
    }

    /**
     * Create GL Taxonomy
     */
    void createGlMonolithicTaxonomy() {
        // Follows the same flow as processMergeFiles with a GL option dialog and the same
        // mergeTaxonomyStructure call, but with no exclude list backup and restore.
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());
        final XMLSchema[] resultSchema = new XMLSchema[1];

        // confirm parameter.
        // ------------------------------------------------------------------
        final List mayErrors = new ArrayList();
        final DialogGLFileMergeOption optionDialog =
                new DialogGLFileMergeOption(this.taxonomySet,
                this.mergeOption.getMergeFileOption(),
                parentFrame);
        optionDialog.pack();
        this.centerDialog(optionDialog);
        optionDialog.setVisible(true);

        if (!optionDialog.isOK()) {
            return;
        }

        // create merge support.
        final DTSMergeSupport support = new DTSMergeSupport();

        // do merge process
        try {
            final DialogProgressWindow dlgProgress =
                    new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);
            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        // The result schema is read only after the progress window closes, and
                        // only if no error was collected.
                        resultSchema[0] =
                                support.mergeTaxonomyStructure(
                                MergePlugin.this.taxonomySet);
                    } catch (Exception e) {
                        mayErrors.add(e);
                    }

                    disposeLater(dlgProgress);
                }
            };
            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Creating GL Monolithic Taxonomy Process Is Terminated.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        // Only worker errors land in mayErrors here; a setup failure is shown by the catch above
        // instead.
        if (mayErrors.size() > 0) {
            final Exception error = (Exception) mayErrors.get(0);
            JOptionPane.showMessageDialog(parentFrame,
                    "Creating GL Monolithic Taxonomy Process Is Terminated: " + error.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // apply editability to component editor.
        final ArrayList dependentTaxonomyComponents =
                support.getMergeProcessCreatedTaxonomyComponents();
        this.markSchemaEditable(resultSchema[0], dependentTaxonomyComponents);
    }

    /**
     * Clear merge relationship information.
     */
    void clearMergeInformation() {
        // Runs at once with no option dialog and no confirmation, and clears merge data across the
        // whole loaded set.
        final Frame parentFrame =
                SwingUtils.getFrameAncestor(this.editor.getComponent());
        final XMLSchema[] resultSchema = new XMLSchema[1];

        // create merge support.
        final DTSMergeSupport support = new DTSMergeSupport();

        // do merge process
        try {
            final DialogProgressWindow dlgProgress =
                    new DialogProgressWindow(parentFrame);
            this.centerDialog(dlgProgress);

            support.setOption(this.mergeOption);
            support.setErrorMessageEventHandler(this.messageReporter);
            support.setProgressEventHanlder(dlgProgress);

            final Thread thread = new Thread() {

                // worker thread.
                @Override
                public void run() {
                    try {
                        // Exceptions are printed only, and the components the support recorded are
                        // still marked editable afterwards.
                        support.clearMergeInformation(
                            MergePlugin.this.taxonomySet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    disposeLater(dlgProgress);
                }
            };

            // start process
            thread.start();
            // and stop here.
            dlgProgress.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Clear Merge Information Process Is Terminated.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        // apply editability to component editor.
        this.markEditable(
                support.getMergeProcessCreatedTaxonomyComponents());
    }

    /**
     * Reloads the editor from the current set, then switches the file option to edit all files and
     * announces it, when that option model exists.
     */
    private void reloadTaxonomy() {
        // ------------------------------------------
        // Reload taxonomy node here.
        // ------------------------------------------
        this.editor.loadTaxonomy(this.taxonomySet, true);
        // force the file option model to edit all files.
        final FileOptionModel fileOptionModel =
                (FileOptionModel) this.editor.getOptionManager().
                getOptionModel(FileOptionModel.TYPE);
        if (fileOptionModel != null) {
            // The change is sent as an event so components that listen for file options pick up
            // the edit all setting.
            fileOptionModel.setEditAll(true);
            this.editor.getModelEventManager().dispatchModelEvent(
                    this,
                    fileOptionModel,
                    FileOptionModel.OPTION_FILE_CHANGED);
        }
    }

    /**
     * Reloads first and then looks up the editability model, so the marks are applied to the model
     * the editor holds after the reload.
     */
    private void markSchemaEditable(XMLSchema targetSchema,
            ArrayList components) {
        // reload taxonomy before.
        this.reloadTaxonomy();

        // do processing.
        final TaxonomyEditabilityModel taxonomyEditabilityModel =
                (TaxonomyEditabilityModel) this.editor.getProperty(
                TaxonomyEditabilityModel.TYPE);
        if (taxonomyEditabilityModel != null) {
            final TaxonomyEditability taxonomyEditability =
                    taxonomyEditabilityModel.getTaxonomyEditability();

            // The result schema is added as a whole taxonomy, unlike the components below, which
            // are added one linkbase or schema at a time.
            taxonomyEditability.addEditableTaxonomy(targetSchema);
            // Only Linkbase and XMLSchema entries are used; any other object in the list is
            // skipped.
            for (int index = 0; index < components.size(); index++) {
                final Object component = components.get(index);
                if (component instanceof Linkbase) {
                    final Linkbase linkbase = (Linkbase) component;
                    taxonomyEditability.addEditableLinkbase(linkbase);
                } else if (component instanceof XMLSchema) {
                    final XMLSchema schema = (XMLSchema) component;
                    taxonomyEditability.addEditableSchema(schema);
                }
            }

            // notify the new editability of model event.
            // ----------------------------------------------------------------------------------------
            this.editor.getModelEventManager().dispatchModelEvent(this,
                    taxonomyEditabilityModel,
                    TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
        }
    }

    /**
     * Same as markSchemaEditable without a result schema. With no editability property nothing is
     * marked and no event is sent, though the reload still happens.
     */
    private void markEditable(ArrayList components) {
        // reload taxonomy before.
        this.reloadTaxonomy();

        // do processing.
        final TaxonomyEditabilityModel taxonomyEditabilityModel =
                (TaxonomyEditabilityModel) this.editor.getProperty(
                TaxonomyEditabilityModel.TYPE);
        if (taxonomyEditabilityModel != null) {
            final TaxonomyEditability taxonomyEditability =
                    taxonomyEditabilityModel.getTaxonomyEditability();

            // Each entry is tested for Linkbase before XMLSchema; entries of neither type are
            // skipped.
            for (int index = 0; index < components.size(); index++) {
                final Object component = components.get(index);
                if (component instanceof Linkbase) {
                    final Linkbase linkbase = (Linkbase) component;
                    taxonomyEditability.addEditableLinkbase(linkbase);
                } else if (component instanceof XMLSchema) {
                    final XMLSchema schema = (XMLSchema) component;
                    taxonomyEditability.addEditableSchema(schema);
                }
            }

            // notify the new editability of model event.
            // ----------------------------------------------------------------------------------------
            this.editor.getModelEventManager().dispatchModelEvent(this,
                    taxonomyEditabilityModel,
                    TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
        }
    }

    /**
     * Disposes the progress dialog on the event dispatch thread, so a worker that ends before the
     * modal dialog is shown does not leave it open.
     */
    private static void disposeLater(final JDialog dlg) {
        // Queued on the event dispatch thread, so the dispose runs after the event that shows the
        // progress window rather than racing it from the worker.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                dlg.dispose();
            }
        });
    }

    /**
     * Centers the dialog on the screen.
     */
    private void centerDialog(JDialog dlg) {
        // Centers on the whole screen, not on the editor frame. For example, a 600 by 400 dialog
        // on a 1920 by 1080 screen goes to 660, 340.
        final Dimension parentSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension size = parentSize;
        // getSize returns a new Dimension, so the clamping below changes only the numbers used for
        // placement and never the dialog's size.
        final Dimension childSize = dlg.getSize();
        if (childSize.height > parentSize.height) {
            childSize.height = parentSize.height;
        }
        if (childSize.width > parentSize.width) {
            childSize.width = parentSize.width;
        }
        // A dialog wider than the screen is treated as screen wide, so it lands at x 0 instead of
        // a negative position.
        dlg.setLocation((size.width - childSize.width) / 2, (size.height - childSize.height) / 2);
    }

    // <editor-fold>
    private class MessageReporter
            implements DTSMergeSupportErrorMessageEventHandler {

        /**
         * Stays null when the editor has no pane with this id, and every message is then dropped
         * without error.
         */
        ConsoleEditorPane consolePane = null;

        /**
         * The pane is looked up once, when the reporter is built in initialize; a console pane
         * added later is not picked up.
         */
        MessageReporter(TaxonomyEditor editor) {
            this.consolePane =
                    (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor,
                    "pane.console");
        }

        /**
         * Severity maps to a log level: fatal errors use 3, errors 2, warnings 1 and information
         * 0. Only the exception message is logged, not its stack.
         */
        public void fatalError(DTSMergeSupportException exception) {
            if (this.consolePane != null) {
                this.consolePane.log(
                        3,
                        exception.getMessage());
            }
        }

        public void error(DTSMergeSupportException exception) {
            if (this.consolePane != null) {
                this.consolePane.log(
                        2,
                        exception.getMessage());
            }
        }

        public void warning(DTSMergeSupportException exception) {
            if (this.consolePane != null) {
                this.consolePane.log(
                        1,
                        exception.getMessage());
            }
        }

        public void information(DTSMergeSupportException exception) {
            if (this.consolePane != null) {
                this.consolePane.log(
                        0,
                        exception.getMessage());
            }
        }
    }

    // </editor-fold>
}
