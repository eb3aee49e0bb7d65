/*
 * A taxonomy-editor plugin that adds a Tools menu item to build role relation links. Each roleType
 * in the loaded taxonomy set that has an id and no relation link gets a link:roleType element
 * node, attached under a root link anchored on the AbstractRoleType element of the detail-roles
 * schema. Model events fill the shared state: loading a taxonomy stores the set and enables the
 * menu item, and the editor view and editability are cached when they change. If the detail-roles
 * schema is missing when the menu runs, it is imported on a background thread first and generation
 * follows. All additions go into one sequence command, which is executed once.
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
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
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
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RoleGNLPlugin implements Plugin, ModelEventListener, RoleGNLConstants {

    /**
     * The menu, link operator and DOM document are set up only for a TaxonomyEditor, but the event
     * listener and function provider are registered for any editor.
     */
    public void initialize(final EditorComponent editor) {
        m_editor = (Editor)editor;

        if(editor instanceof TaxonomyEditor) {
            final DefaultMenuProvider menuProvider = new DefaultMenuProvider();

            final DefaultMenuInfo toolMenuInfo = new ToolMenuInfo();
            m_genRoleGNLInfo = new GenerateRoleGNLMenuInfo();
            toolMenuInfo.addChild(m_genRoleGNLInfo);

            m_genRoleGNLInfo.setMenuExecutor(new MenuExecutor() {
                public void execute(final MenuItemInfo iMenuInfo) {
                    genRoleGNL();
                }
            });
            // Stays disabled until a TAXONOMY_LOADED event supplies a taxonomy set to work on.
            m_genRoleGNLInfo.setEnabled(false);

            menuProvider.addMenu(toolMenuInfo);
            m_editor.getMenuManager().addMenuProvider(menuProvider);

            // The link operator comes from an editor property; if that property is unset,
            // m_operator stays null.
            if(m_editor.getProperty(LinkOperator.TYPE_UNSPECIFIED) != null) {
                m_operator = (UserRelationLinkOperator)m_editor.getProperty(LinkOperator.TYPE_UNSPECIFIED);
            }

            // The document is only a factory for the link:roleType elements built in
            // genRoleGNL_sub; if creation throws, m_doc stays null.
            try {
                m_doc = XMLUtils.createDocumentBuilder().newDocument();
            }
            catch(Exception e) {
                //ignore
            }
        }
        m_editor.getModelEventManager().addModelEventListener(this);
        m_editor.getFunctionManager().addFunctionProvider(m_resolver);
    }

    /**
     * Only drops references; nothing here removes the listener or function provider registered in
     * initialize.
     */
    public void dispose() {
        m_editor = null;
        m_taxonomySet = null;
        m_resolver = null;
        m_editorView = null;
        m_editability = null;
        m_genRoleGNLInfo = null;
        m_operator = null;
        m_doc = null;
    }

    /**
     * The branches are checked in order, and only the first event type that matches is handled.
     */
    public void eventOccurred(final Object obj, final Model m, final ModelEventType type) {
        if(type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            m_taxonomySet = ((TaxonomySetModel)m).getTaxonomySet();
            // The menu info is null when the editor was not a TaxonomyEditor, hence the guard.
            if(m_genRoleGNLInfo != null) m_genRoleGNLInfo.setEnabled(true);
        }
        else if(type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            final EditorViewModel eModel = (EditorViewModel)m;
            final EditorView eView = eModel.getEditorView();
            m_editorView = eView;
        }
        else if(type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            final TaxonomyEditabilityModel tModel = (TaxonomyEditabilityModel)m;
            m_editability = tModel.getTaxonomyEditability();
        }
        else if(type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            // After an import the set reference is refreshed, but the menu's enabled state is left
            // unchanged.
            m_taxonomySet = ((TaxonomySetModel)m).getTaxonomySet();
        }
    }

    /** import role-GNL namespace schemas */
    protected synchronized void importRoleGNLSchemas() {
        if(!(m_editor instanceof TaxonomyEditor)) return;
        final XMLSchema schema = getFirstTargetSchema();
        // Without both a taxonomy set and a target schema from the editability, the method returns
        // silently and nothing is generated.
        if(m_taxonomySet == null || schema == null) return;

        // Imports the detail-roles sources into the target schema, with an empty array as the
        // second source list.
        final ImportTaxonomyTask task = new ImportTaxonomyTask(
            m_taxonomySet, schema, getSources(), new Source[0]);
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        task.setEntityResolver(m_resolver);

        // Sets the JVM-wide default authenticator so that remote schema fetches can prompt over
        // the editor's window; the cast expects the root component to be a JFrame.
        Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(m_editor.getComponent())));
        // runs the import in the background, then generates the role-GNL links
        final Thread importThread = new Thread() {
            public void run() {
                try {
                    // Generation runs on this background thread and only after the import returns
                    // without throwing; any exception from either step ends in an error dialog.
                    task.run();
                    genRoleGNL_sub();
                }
                catch(Exception e) {
                    showErrorDialog(e.getMessage());
                }
            }
        };
        importThread.start();
    }

    /**
     * if taxonomy set has required role-GNL schemas
     * 
     * @return  true : has the schemas
     */
    private boolean hasRoleGNLSchemas() {
        // Only the first namespace URI is checked, so the set counts as ready once that single
        // schema is present.
        return (m_taxonomySet != null) ?
            m_taxonomySet.getXMLSchema(
                ROLE_GNL_SCHEMA_NAMESPACE_URIS[0]) != null : false;
    }

    /**
     * Does nothing without a taxonomy set; otherwise it generates directly or imports first, and
     * the import thread then generates.
     */
    private void genRoleGNL() {
        if(m_taxonomySet != null) {
            if(hasRoleGNLSchemas()) {
                genRoleGNL_sub();
            }
            else {
                importRoleGNLSchemas();
            }
        }
    }

    /* 
     * generate roleType relation links under AbstractRoleType
     */
    final void genRoleGNL_sub() {
        // Collects every addition so that all of them run as one command through executeCommand.
        final DefaultSequenceCommand com = 
            new DefaultSequenceCommand(this, MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role.genRoleGNL"));
        // The same status object is passed to every addRelationLink call in the loop below.
        final OperationStatus status = new OperationStatus(true, true);
        final XMLSchema schema = 
            m_taxonomySet.getXMLSchema(ROLE_GNL_SCHEMA_NAMESPACE_URIS[0]);
        // This requires the detail-roles schema to be in the set, which genRoleGNL checks first or
        // the preceding import provides.
        final ElementDecl ed = schema.getElementDeclByName("AbstractRoleType");
        // An existing root link anchored on AbstractRoleType is reused; only when none exists is
        // one created and its root addition queued.
        RelationLink link = m_taxonomySet.getRelationLinkByAnchor((short) 0, ed);
        if(link == null) {
            link = m_taxonomySet.createRelationLink((short) 0, ed);
            final Command addCon = m_operator.addRootRelationLink("http://www.xbrl.org/2003/role/link", link, null, null);
            if(addCon != null) com.addCommand(addCon);
        }
        // Tracks whether any child link was queued; the root addition alone does not set it.
        boolean addCheck = false;
        List roles = getRoleTypes();
        final int numRoles = roles.size();
        for(int i = 0; i < numRoles; i++) {
            RoleType role = (RoleType)roles.get(i);
            String id = role.getId();
            String rValue = role.getRoleURI();
            // A role without an id is skipped, because the id names both the user node and the
            // element's id attribute.
            if(id == null) continue;
            // Roles that already have a relation link are skipped, so running the command again
            // adds only the missing ones.
            RelationLink lab = LinkbaseUtils.getRelationLinkByRoleType(m_taxonomySet, role);
            if(lab == null) {
                final XBRLDocument doc = role.getOwnerXMLSchema();
                // The default prefixed name is replaced by the editor view's prefix for the
                // linkbase namespace when a view is known.
                String qName = "link:roleType";
                if(m_editorView != null) {
                    QName qualifiedName = new QName("http://www.xbrl.org/2003/linkbase", "roleType");
                    qName = m_editorView.getQName(qualifiedName);
                }
                final Element enode = m_doc.createElementNS("http://www.xbrl.org/2003/linkbase", qName);
                // The roleURI attribute is written only when the role has one, while id is always
                // written.
                if(rValue != null) enode.setAttributeNS("", "roleURI", rValue);
                enode.setAttributeNS("", "id", id);
                // The user node lives in the role's own schema and wraps the DOM element, so the
                // new relation link points to that node.
                UserNode uNode = doc.createUserNode(id);
                uNode.setNode(enode);
                RelationLink rNode = m_taxonomySet.createRelationLink((short) 0, uNode);
                final Command addCon = m_operator.addRelationLink(
                    "http://www.xbrl.org/2003/role/link", link, rNode, null, null, status);
                if(addCon != null) {
                    com.addCommand(addCon);
                    addCheck = true;
                }
            }
        }
        try {
            // Example: with three roles, two lacking an id and one already linked, addCheck stays
            // false and nothing runs, even if a root link was queued.
            if(addCheck) executeCommand(com);
        }
        catch(Exception e) {
            showErrorDialog(e.getMessage());
        }
    }

    /** get all role types */
    private List getRoleTypes() {
        // Flattens role types in the order getAllSchemas returns the schemas, and within each
        // schema in its role list order.
        final List roles = new ArrayList();
        XBRLDocumentList list = m_taxonomySet.getAllSchemas();
        int size = list.size();
        for(int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema)list.get(i);
            final RoleTypeList roleList = s.getRoleTypes();
            final int numRoles = roleList.size();
            for(int j = 0; j < numRoles; j++) {
                RoleType r = (RoleType)roleList.get(j);
                roles.add(r);
            }
        }
        return roles;
    }

    /** get target schema if given */
    private XMLSchema getFirstTargetSchema() {
        return XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability);
    }

    /**
     * get source of required role-GNL Schemas
     *
     * @return  sources of role-GNL schemas
     */
    private Source[] getSources() {
        // For each namespace and system id pair, the resolver is tried first; if it returns null,
        // a stream source opened from the system id is used.
        try {
            final int numURIs = ROLE_GNL_SCHEMA_NAMESPACE_URIS.length;
            Source[] sources = new Source[numURIs];
            for(int i = 0; i < numURIs; i++) {
                sources[i] = m_resolver.resolveInputEntity(
                    ROLE_GNL_SCHEMA_NAMESPACE_URIS[i], ROLE_GNL_SCHEMA_SYSTEM_IDS[i]);
                if(sources[i] == null) {
                    sources[i] = new StreamSource(ROLE_GNL_SCHEMA_SYSTEM_IDS[i]);
                }
            }
            return sources;
        }
        catch(Exception e) {
            // Checked failures from resolving are rethrown unchecked, so the caller does no
            // exception handling of its own.
            throw new TERuntimeException(e);
        }
    }

    /**
     * if XMLSchema validation on
     *
     * @return  true : validation on
     */
    private boolean isXMLSchemaValidationEnabled() {
        return TEUtils.isXMLSchemaValidationEnabled(m_editor);
    }


    /** show message dialog */
    final void showMessageDialog(final String message) {
        MessageDialog.showMessageDialog(
            m_editor.getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
    }

    /** show error dialog */
    final void showErrorDialog(final String message) {
        MessageDialog.showMessageDialog(
            m_editor.getComponent(), message, JOptionPane.ERROR_MESSAGE);
    }

    /* execute command */
    protected boolean executeCommand(Command com) 
        throws CommandExecutionException, UnpermittedCommandException {
        // Execution goes through the editor's command handling and may throw if the command fails
        // or is not permitted.
        return CommandUtils.executeCommand(m_editor, com);
    }

    /**
     * These two arrays are parallel: index i of the namespace URIs pairs with index i of the
     * system ids in getSources.
     */
    private static final String[] ROLE_GNL_SCHEMA_NAMESPACE_URIS =
    { "http://xbrl.org/2008/detail-roles" };
    private static final String[] ROLE_GNL_SCHEMA_SYSTEM_IDS =
    { "http://www.xbrl.org/2008/detail-roles.xsd" };

    Editor m_editor;
    TaxonomySet m_taxonomySet;
    /**
     * The same resolver serves as the entity resolver for the import task and as the function
     * provider registered with the editor.
     */
    private RoleGNLResolver m_resolver = new RoleGNLResolver();
    private EditorView m_editorView;
    private TaxonomyEditability m_editability;
    private DefaultMenuItemInfo m_genRoleGNLInfo;
    private UserRelationLinkOperator m_operator;
    private Document m_doc;

    static {
        // Registers the plugin's resource bundle when the class loads, before any message such as
        // the command label is created.
        MessageCreator.addResourceBundle(
            RoleGNLResourceKeys.RESOURCE_NAME,
            RoleGNLPlugin.class.getClassLoader());
    }
}
