/*
 * Adds a Tools menu action to a taxonomy editor that links each roleType in the loaded taxonomy
 * set under a relation link anchored on AbstractRoleType, and imports the Role GNL schema first
 * when the set lacks it. Model events keep the taxonomy set, editor view and editability current,
 * and the menu item becomes enabled only after a taxonomy is loaded. genRoleGNL calls
 * genRoleGNL_sub directly when the schema is already present. Otherwise importRoleGNLSchemas
 * imports it on a background thread and then runs genRoleGNL_sub on the Swing event thread.
 * genRoleGNL_sub gathers one operator command per unlinked roleType into a single sequence command
 * and executes that one command through the editor.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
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
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.GenerateRoleGNLMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.res.RoleGNLResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.util.RoleGNLConstants;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.net.Authenticator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This plugin implements "RoleGNL" feature.
 */
public final class RoleGNLPlugin
    implements Plugin, ModelEventListener, RoleGNLConstants
{
    /**
     * Namespace URIs of the schemas to import, paired by index with ROLE_GNL_SCHEMA_SYSTEM_IDS.
     * getSources reads the second array using the length of this one, so both arrays must keep the
     * same length and order.
     */
    private static final String[] ROLE_GNL_SCHEMA_NAMESPACE_URIS =
        { "http://xbrl.org/2008/detail-roles" };
    private static final String[] ROLE_GNL_SCHEMA_SYSTEM_IDS =
        { "http://www.xbrl.org/2008/detail-roles.xsd" };

    static {
        // Runs once, when the class loads, so that MessageCreator can resolve this plugin's
        // resource keys before any dialog or command name is built.
        MessageCreator.addResourceBundle(RoleGNLResourceKeys.RESOURCE_NAME,
                                         RoleGNLPlugin.class.getClassLoader());
    }

    /**
     * Package-private so the anonymous thread and Runnables can reach it. Set by initialize and
     * cleared by dispose, and also used as the lock that serializes the background import.
     */
    Editor m_editor;
    /**
     * Latest taxonomy set from a loaded or imported event. It stays null until the first load,
     * which is why genRoleGNL and hasRoleGNLSchemas check it.
     */
    TaxonomySet m_taxonomySet;
    /**
     * Used only to pick the prefix of the roleType element name. When null, the default "link"
     * prefix is used.
     */
    private EditorView m_editorView;
    /**
     * Passed to XWandUtils to choose the schema that receives the Role GNL import.
     */
    private TaxonomyEditability m_editability;
    /**
     * This single instance is registered as a function provider and is also used as the import
     * task's entity resolver and source lookup.
     */
    private RoleGNLResolver m_resolver = new RoleGNLResolver();
    /**
     * Stays null when the editor is not a TaxonomyEditor, hence the null check before it is
     * enabled.
     */
    private  DefaultMenuItemInfo m_genRoleGNLInfo;
    /**
     * Taken from the editor property keyed by LinkOperator.TYPE_UNSPECIFIED, and left null when
     * that property is absent.
     */
    private UserRelationLinkOperator m_operator;
    /**
     * Empty namespace-aware DOM document that owns the roleType elements built in genRoleGNL_sub.
     */
    private Document m_doc;

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public void initialize(EditorComponent editor)
    {
        // The cast runs before the instanceof check, so initialize expects an Editor. The menu,
        // operator and document are set up only for a TaxonomyEditor.
        m_editor = (Editor)editor;
        if (editor instanceof TaxonomyEditor) {
            DefaultMenuProvider provider = new DefaultMenuProvider();
            DefaultMenuInfo menu = new ToolMenuInfo();

            m_genRoleGNLInfo = new GenerateRoleGNLMenuInfo();
            menu.addChild(m_genRoleGNLInfo);
            m_genRoleGNLInfo.setMenuExecutor(new MenuExecutor() {
                    @Override
                    public void execute(MenuItemInfo info)
                    {
                        genRoleGNL();
                    }
                });
            // Kept disabled until eventOccurred receives TAXONOMY_LOADED, because generation needs
            // m_taxonomySet.
            m_genRoleGNLInfo.setEnabled(false);

            provider.addMenu(menu);
            m_editor.getMenuManager().addMenuProvider(provider);
    
            if (m_editor.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
                m_operator = (UserRelationLinkOperator)m_editor.getProperty(LinkOperator.TYPE_UNSPECIFIED);
            }

            try {
                // Namespace awareness matters because genRoleGNL_sub creates elements with
                // createElementNS in the linkbase namespace.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                m_doc = factory.newDocumentBuilder().newDocument();
            } catch(Exception e) {
            }
        }
        // These two registrations happen for every editor type, not only a TaxonomyEditor.
        m_editor.getModelEventManager().addModelEventListener(this);
        m_editor.getFunctionManager().addFunctionProvider(m_resolver);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
     */
    public void dispose()
    {
        // Drops every reference held by the plugin, including the shared resolver.
        m_editor = null;
        m_taxonomySet = null;
        m_resolver = null;

        m_editorView = null;
        m_editability = null;
        m_genRoleGNLInfo = null;
        m_operator = null;
        m_doc = null;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source,
                              Model model,
                              ModelEventType type)
    {
        // The branches are tested in order and the first supported type wins. Loaded and imported
        // events both replace m_taxonomySet, but only the loaded event enables the menu item.
        if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            TaxonomySetModel taxonomyModel = (TaxonomySetModel)model;

            m_taxonomySet = taxonomyModel.getTaxonomySet();

            if (m_genRoleGNLInfo != null) {
                m_genRoleGNLInfo.setEnabled(true);
            }
        } else if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            m_editorView = ((EditorViewModel)model).getEditorView();
        } else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            TaxonomySetModel taxonomyModel = (TaxonomySetModel)model;
            
            m_taxonomySet = taxonomyModel.getTaxonomySet();
        }
    }

    /**
     * Imports the Role GNL schemas.
     */
    protected synchronized void importRoleGNLSchemas()
    {
        // The method itself locks this plugin instance, while the worker thread below locks
        // m_editor instead.
        if (!(m_editor instanceof TaxonomyEditor)) {
            // "Generate Role GNL" is supported by TaxonomyEditor only
            return;
        }

        // The target is chosen from m_taxonomySet and m_editability. If either the set or the
        // target is null, the method returns without importing or generating anything.
        XMLSchema importTo = getFirstTargetSchema();

        if (m_taxonomySet == null || importTo == null) {
            return;
        }

        // Only schema sources are imported; the empty array means no linkbase sources are passed.
        final ImportTaxonomyTask task =
            new ImportTaxonomyTask(m_taxonomySet, importTo, getSources(), new Source[0]);

        // The import task uses the editor's schema-validation setting and resolves entities
        // through the plugin's resolver.
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        task.setEntityResolver(m_resolver);
        // Replaces the JVM-wide default Authenticator with one parented to the editor's root
        // window, so that a fetch needing credentials can prompt the user. The cast expects that
        // root window to be a JFrame.
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(m_editor.getComponent())));
        // The import runs off the Swing thread, and the m_editor lock keeps it from overlapping
        // other work that synchronizes on the editor.
        new Thread() {
            public void run()
            {
                synchronized (m_editor) {
                    try {
                        TEUtils.setHandlers(m_editor, task);
                        // Blocks this worker until the task ends; any failure goes to the catch
                        // below.
                        task.startAndWait();
                        // This runs on the event thread. The editor first takes in the updated
                        // set, and only then does genRoleGNL_sub read the Role GNL schema from it;
                        // reversing the order would leave the schema lookup against an editor that
                        // has not yet imported the set.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                    ((TaxonomyEditor)m_editor).importTaxonomy(m_taxonomySet);
                                    genRoleGNL_sub();
                                }
                            });
                    } catch (Exception e) {
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                    // A cancellation arrives as the exception's cause and is shown
                                    // as an information message. Any other failure produces two
                                    // error dialogs: the exception text, then a generic
                                    // load-failure message.
                                    if (e.getCause() instanceof TaskCanceledException) {
                                        showMessageDialog(e.getMessage());
                                    } else {
                                        showErrorDialog(e.getMessage());
                                        showErrorDialog(MessageCreator.createMessage("taxeditor.msg.failedToLoadTaxonomy"));
                                    }
                                }
                            });
                    }
                }
            }
        }.start();
    }

    /**
     * Generates Role GNL.
     */
    private void genRoleGNL()
    {
        // Called from the menu item, which stays disabled until a taxonomy is loaded; this check
        // still guards a null set.
        if (m_taxonomySet == null) {
            // Taxonomy is NOT loaded yet.
            return;
        }

        // On the first run the schema is usually missing, so generation happens asynchronously
        // after the import. Later runs find the schema and generate immediately on the calling
        // thread.
        if (hasRoleGNLSchemas()) {
            genRoleGNL_sub();
        } else {
            importRoleGNLSchemas();
        }
    }

    /**
     * @return true if the Role GNL schema was imported, otherwise false.
     */
    private boolean hasRoleGNLSchemas()
    {
        if (m_taxonomySet == null) {
            return false;
        }

        // The schema is detected by its namespace URI, which is the same value as
        // ROLE_GNL_SCHEMA_NAMESPACE_URIS[0].
        XMLSchema xsd = m_taxonomySet.getXMLSchema("http://xbrl.org/2008/detail-roles");

        if (xsd != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects the Role GNL schema to be present in m_taxonomySet, with m_operator and m_doc
     * already set. It is reached only after hasRoleGNLSchemas succeeds or the import completes.
     */
    final void genRoleGNL_sub()
    {
        // All link additions are gathered here so that they execute as one command under the
        // menu's message text.
        DefaultSequenceCommand diff =
            new DefaultSequenceCommand(this,
                                       MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role.genRoleGNL"));
        // One status object is shared by every addRelationLink call in this run.
        OperationStatus opeStatus = new OperationStatus(true, true);

        XMLSchema role = m_taxonomySet.getXMLSchema("http://xbrl.org/2008/detail-roles");
        ElementDecl abstractRoleType = role.getElementDeclByName("AbstractRoleType");
        RelationLink link = null;
        // Reuses an existing type-0 link anchored on AbstractRoleType. A new root is created and
        // added under the standard link role only when none exists, so repeated runs do not add a
        // second root.
        link = m_taxonomySet.getRelationLinkByAnchor((short) 0, abstractRoleType);
        if (link == null) {
            link = m_taxonomySet.createRelationLink((short) 0, abstractRoleType);
            Command cmd = m_operator.addRootRelationLink("http://www.xbrl.org/2003/role/link", link, null, null);
            if (cmd != null) {
                diff.addCommand(cmd);
            }
        }

        boolean added = false;       // added becomes true if at least one role-link is added

        List roleTypeList = getRoleTypes();
        int count = roleTypeList.size();
        for (int i=0; i<count; i++) {
            RoleType roleType = (RoleType)roleTypeList.get(i);
            String id = roleType.getId();
            String roleURI = roleType.getRoleURI();

            // A roleType without an id is skipped entirely, because the id names the user node and
            // is written as its id attribute.
            if (id != null) {
                RelationLink localLink = null;
                // A roleType that is already linked is skipped. A second run therefore adds only
                // the roleTypes defined since the previous run.
                localLink = LinkbaseUtils.getRelationLinkByRoleType(m_taxonomySet, roleType);
                if (localLink != null) {
                    // roletype has been linked already
                    continue;
                }
                // Create a roleType user node
                final XBRLDocument doc = roleType.getOwnerXMLSchema();
                // The editor view can map the linkbase namespace to its own prefix; otherwise
                // "link" is kept.
                String roleTypeQName = "link:roleType";
                if (m_editorView != null) {
                    roleTypeQName = m_editorView.getQName(new QName("http://www.xbrl.org/2003/linkbase", "roleType"));
                }
                Element element = m_doc.createElementNS("http://www.xbrl.org/2003/linkbase", roleTypeQName);
                // The roleURI attribute is written only when present, while id is always written.
                if (roleURI != null) {
                    element.setAttributeNS("", "roleURI", roleURI);
                }
                element.setAttributeNS("", "id", id);
                // The user node lives in the schema that defines the roleType, is keyed by the
                // roleType id, and wraps the element built above.
                UserNode userNode = doc.createUserNode(id);
                userNode.setNode(element);

                RelationLink destLink = m_taxonomySet.createRelationLink((short) 0, userNode);

                // Adds an arc from the AbstractRoleType root to the new node. A null command adds
                // nothing and does not set added.
                Command cmd = m_operator.addRelationLink("http://www.xbrl.org/2003/role/link",
                                                         link,
                                                         destLink,
                                                         null, null, opeStatus);
                if (cmd != null) {
                    diff.addCommand(cmd);
                    added = true;
                }
            }
        }   

        try {
            // The sequence is executed only when at least one roleType link was added. Execution
            // failures are shown as an error dialog rather than thrown.
            if (added) {
                executeCommand(diff);
            }
        } catch(Exception e) {
            showErrorDialog(e.getMessage());
        }
    }

    /**
     * Retrieves roleType definitions from all schemas of the taxonomy set.
     */
    private List getRoleTypes()
    {
        // Concatenates roleTypes in schema order, then in declaration order within each schema,
        // without removing duplicates. For example, schemas holding 2 and 1 roleTypes produce a
        // list of 3.
        List res = new ArrayList();
        XBRLDocumentList schemaList = m_taxonomySet.getAllSchemas();
        int count = schemaList.size();
        for (int i=0; i<count; i++) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            RoleTypeList roleTypeList = schema.getRoleTypes();
            int count2 = roleTypeList.size();
            for (int j=0; j<count2; j++) {
                res.add(roleTypeList.get(j));
            }
        }
        return res;
    }

    private XMLSchema getFirstTargetSchema()
    {
        return XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability);
    }

    /**
     * Retrieves sources of the Role GNL schemas.
     */
    private Source[] getSources()
    {
        // Each namespace is resolved through m_resolver first. When that returns null, a
        // StreamSource for the system ID is used instead, so the schema is loaded from that
        // location. Any exception is rethrown unchecked as a TERuntimeException.
        try {
            int count = ROLE_GNL_SCHEMA_NAMESPACE_URIS.length;
            Source[] sources = new Source[count];
            for (int i = 0; i < count; i++) {
                sources[i] = m_resolver.resolveInputEntity(ROLE_GNL_SCHEMA_NAMESPACE_URIS[i],
                                                           ROLE_GNL_SCHEMA_SYSTEM_IDS[i]);
                if (sources[i] == null) {
                    sources[i] = new StreamSource(ROLE_GNL_SCHEMA_SYSTEM_IDS[i]);
                }
            }
            return sources;
        }catch(Exception e){
            throw new TERuntimeException(e);
        }
    }

    /**
     * Returns true if XMLSchema validation is enabled, otherwise false.
     */
    private boolean isXMLSchemaValidationEnabled()
    {
        // Reads the editor's current setting on each call rather than caching it.
        return TEUtils.isXMLSchemaValidationEnabled(m_editor);
    }

    final void showMessageDialog(String message)
    {
        // Shows an information dialog over the editor component.
        MessageDialog.showMessageDialog(m_editor.getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
    }

    final void showErrorDialog(String message)
    {
        MessageDialog.showMessageDialog(m_editor.getComponent(), message, JOptionPane.ERROR_MESSAGE);
    }

    protected boolean executeCommand(Command command)
        throws CommandExecutionException, UnpermittedCommandException
    {
        // Exceptions from CommandUtils propagate to genRoleGNL_sub, which reports them in an error
        // dialog.
        return CommandUtils.executeCommand(m_editor, command);
    }
}
