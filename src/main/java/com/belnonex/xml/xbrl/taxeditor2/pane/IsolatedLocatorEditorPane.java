/*
 * Shows and edits the locator of the current isolated link information in a Swing pane. The basic
 * attributes (role, title, label, id) sit in a LocatorEditPanel. When the react link type is 0,
 * user-defined attributes appear in a second tab. The base-class hooks dispLink, initLink and
 * updateEditability fill the panels from getIsolatedLinkInformation(). Panel listener callbacks go
 * to changed, added and removed, which build sequence commands and run them through
 * executeCommand. The shared m_locatorChanged flag makes these handlers ignore events raised while
 * one of them is already running. eventOccurred reloads the panels when another publisher changes
 * the displayed locator.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.LocatorEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A pane for editing locator
 * see {@link com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation}, {@link com.belnonex.xml.xbrl.xwand.common.Locator}
 */
public class IsolatedLocatorEditorPane extends ALXEditorPaneBase {

    /** ID */
    public static final String ID = "pane.isolinkinfo.isolocator";

    static {
        // Registers the resource bundle when the class loads, so that MessageCreator can resolve
        // the taxeditor message keys used below.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Holds the child element local name for each react link type, indexed 0 to 6 as the trailing
     * comments show, with index 0 as null. getReactLinkType() is used directly as an index into
     * this array and into STD_URIS_C, so it must stay within 0..6.
     */
    protected static final String[] CHILD_LOC_NAMES = new String[] {
        null,                       //ELINK_TYPE_NONE
        "loc",                      //ELINK_TYPE_C
        "loc",                      //ELINK_TYPE_L
        "loc",                      //ELINK_TYPE_R
        "label",                    //ELINK_TYPE_LABEL
        "reference",                //ELINK_TYPE_REFERENCE
        "footnote",                 //ELINK_TYPE_FOOTNOTE
    };
    /**
     * Holds the same child elements as CHILD_LOC_NAMES, written as expanded names in
     * {namespaceURI}localName form, with the same indexing and a null at index 0.
     */
    protected static final String[] CHILD_LOC_EXNAMES = new String[] {
        null,                                                   //ELINK_TYPE_NONE
        "{http://www.xbrl.org/2003/linkbase}loc",               //ELINK_TYPE_C
        "{http://www.xbrl.org/2003/linkbase}loc",               //ELINK_TYPE_L
        "{http://www.xbrl.org/2003/linkbase}loc",               //ELINK_TYPE_R
        "{http://www.xbrl.org/2003/linkbase}label",             //ELINK_TYPE_LABEL
        "{http://www.xbrl.org/2003/linkbase}reference",         //ELINK_TYPE_REFERENCE
        "{http://www.xbrl.org/2003/linkbase}footnote",          //ELINK_TYPE_FOOTNOTE
    };

    public String getId() {
        return ID;
    }

    /**
     * Returns a fresh pane whose components do not exist yet; getComponent() returns null until
     * init() has run on it.
     */
    public EditorCore newInstance() {
        return new IsolatedLocatorEditorPane();
    }

    /**
     * The user attribute panel exists only when the react link type is 0, hence the null check.
     */
    public void repaint() {
        m_cLocPanel.repaint();
        if (m_cUserAttrPanel != null)
            m_cUserAttrPanel.repaint();
    }

    /**
     * Sets the title, builds the Swing components and models, and only then hands over to the base
     * class init.
     */
    public void init() {
        //set display name
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.locEditorTitle"));

        initComponents();
        initModels();

        super.init();
    }

    //////////////////////////////////
    //Component
    //////////////////////////////////
    private javax.swing.JPanel m_panel;
    /**
     * Holds role, title, label and id for the displayed locator; it is created unconditionally, so
     * it is used without null checks.
     */
    private LocatorEditPanel m_cLocPanel;
    /**
     * Stays null unless the react link type is 0, so every use of this field is guarded.
     */
    private UserAttrListEditPanel m_cUserAttrPanel;

    private void initComponents() {

        //create panel
        m_panel = new JPanel(new BorderLayout());
        //locator panel
        JPanel locPartPanel = new JPanel(new GridLayout(1, 1));
        m_cLocPanel = new LocatorEditPanel();
        m_cLocPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("taxeditor.pane.locEditorC")));
        m_cLocPanel.addLocatorListener(new LocatorListener() {
            public void changed(LocatorEvent e) {
                IsolatedLocatorEditorPane.this.changed(e);
            }
        });
        locPartPanel.add(m_cLocPanel);
        // Type 0 (ELINK_TYPE_NONE) places the locator panel in a tab next to a user-attribute tab.
        // Any other type shows the locator panel alone and leaves m_cUserAttrPanel null.
        if (getReactLinkType() == 0) {
            //use tabbed pane
            JTabbedPane tab = getUserAttrListEditTabbedPane(locPartPanel);
            m_panel.add(tab, BorderLayout.NORTH);
        } else
            m_panel.add(locPartPanel, BorderLayout.NORTH);
    }

    /** Get tabbed pane containing user attribute lists editor panes */
    private JTabbedPane getUserAttrListEditTabbedPane(JPanel locPartPanel) {

        // The parent editor supplies the frame ancestor that the attribute panel receives as its
        // owner, and it may supply an AutoCompleteManager.
        Editor editor = getParent();
        Frame parent = SwingUtils.getFrameAncestor(editor.getComponent());

        AutoCompleteManager cm = null;
        // An AutoCompleteManagerModel stored as an editor property takes precedence; without one,
        // the shared AutoCompleteManager instance is used.
        if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null)
            cm = ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        else
            cm = AutoCompleteManager.getSharedInstance();

        m_cUserAttrPanel = new UserAttrListEditPanel(parent, cm);
        m_cUserAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("panel.title.otherAttr")));
        m_cUserAttrPanel.setPreferredSize(new Dimension(100, 100));
        // Forwards each of the three attribute events to this pane's matching handler, where the
        // m_locatorChanged guard applies.
        m_cUserAttrPanel.addUserAttrListener(new UserAttrListener() {
            public void changed(UserAttrEvent e) {
                IsolatedLocatorEditorPane.this.changed(e);
            }
            public void added(UserAttrEvent e) {
                IsolatedLocatorEditorPane.this.added(e);
            }
            public void removed(UserAttrEvent e) {
                IsolatedLocatorEditorPane.this.removed(e);
            }
        });

        // Gives the attribute panel a prefix editor bound to the same editor.
        DefaultPrefixEditor pe = new DefaultPrefixEditor(editor);
        m_cUserAttrPanel.setPrefixEditor(pe);

        // Tabs sit at the bottom. The locator panel goes to NORTH so it keeps its preferred
        // height, while the attribute panel fills its tab from CENTER.
        JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM);

        JPanel p1= new JPanel(new BorderLayout());
        JPanel p2= new JPanel(new BorderLayout());

        p1.add(locPartPanel, BorderLayout.NORTH);
        p2.add(m_cUserAttrPanel, BorderLayout.CENTER);

        tab.addTab(MessageCreator.createMessage("panel.title.basicAttr"), p1);
        tab.addTab(MessageCreator.createMessage("panel.title.otherAttr")
            + " (" + MessageCreator.createMessage("panel.locc") + ")", p2);

        return tab;
    }

    //////////////////////////////////
    //Model
    //////////////////////////////////
    private void initModels() {
    }

    //////////////////////////////////
    //Interface methods
    //////////////////////////////////
    private static final String[][] STD_URIS_C;
    static {
        // Computes the standard roles once per class for each link type. Indexes 1..6 ask
        // XWandUtils for the roles of the linkbase child element named in CHILD_LOC_NAMES. Index 0
        // gets an empty array, so type 0 adds no standard role candidates. The loop bound 6
        // matches the seven entries of CHILD_LOC_NAMES.
        STD_URIS_C = new String[CHILD_LOC_NAMES.length][];
        for (short i = 0; i <= 6; i++) {
            STD_URIS_C[i] = (i != 0) ?
                XWandUtils.getAvailableStdRoles(
                    "http://www.xbrl.org/2003/linkbase", CHILD_LOC_NAMES[i]) : new String[0];
        }
    }

    /**
     * Records the document for which role candidates were last built; initRoleCandidates() clears
     * it so that the next updateRoleCandidates() rebuilds them.
     */
    private XBRLDocument m_prevXbrlDoc;

    public void initRoleCandidates() {
        m_prevXbrlDoc = null;
    }

    /**
     * Set while one of the edit handlers runs and reset in its finally block. Any handler entered
     * while it is true returns at once, for example when a panel fires events during a rollback or
     * reload.
     */
    private boolean m_locatorChanged = false;

    /**
     * Handles edits from the basic-attribute panel. It returns at once when there is no link
     * information or another handler holds the flag. If an exception occurs, the old locator's
     * values are written back into the panel and the attribute panel, when present, is rolled
     * back.
     */
    private synchronized void changed(LocatorEvent e) {
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        Locator oldLocator = il.getLocator();
        LocatorEditPanel pane1 = m_cLocPanel;
        UserAttrListEditPanel pane2 = m_cUserAttrPanel;
        IsolatedLocatorModel model = new IsolatedLocatorModel(il, oldLocator);
        if (m_locatorChanged) {
            return;
        }
        try {
            m_locatorChanged = true;
        } catch (Exception ee) {
            MessageDialog.showMessageDialog(getComponent(), ee.getMessage(), JOptionPane.ERROR_MESSAGE);
            setLocatorToPanel(pane1, oldLocator);
            if (pane2 != null) {
                pane2.rollBack();
            }
        } finally {
            m_locatorChanged = false;
        }
    }

    /**
     * Handles edits to existing user attributes. For each row in the event, it reads the old name
     * and value from the locator's list and the new ones from the panel at the same index. This
     * relies on panel row i matching attribute i, as setLocatorToUserAttrPanel builds it. The
     * collected commands run as one sequence command.
     */
    public void changed(UserAttrEvent e) {
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        if (m_locatorChanged) {
            return;
        }
        Locator oldLocator = il.getLocator();
        UserAttrListEditPanel pane = m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand compoundCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));

            //update user attributes
            IsolatedLocatorModel model = new IsolatedLocatorModel(il, oldLocator);
            // The owner document is taken before any command runs, because it is needed afterwards
            // for the namespace prefix lookups.
            XBRLDocument doc = oldLocator.getOwnerXLinkDecl().getOwnerDocument();
            // If the locator is not a UserLocator, this cast throws ClassCastException. The catch
            // below then shows the message and rolls the panel back.
            UserAttrList attrs = ((UserLocator) oldLocator).getUserAttrs();
            String attrUri;
            String attrLN;
            String attrVal;
            String nuri;
            List nsUris = new ArrayList();
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int r = rows[i];
                attrUri = attrs.getNamespaceURI(r);
                attrLN = attrs.getLocalName(r);
                attrVal = attrs.getValue(r);
                nuri = pane.getAttrName(r).getNamespaceURI();
                pane.getAttrName(r).getLocalName();
                pane.getAttrValue(r);
            }
            executeCommand(compoundCommand);
            int nnum = nsUris.size();
            for (int i = 0; i < nnum; i++) {
                String nsUri = (String) nsUris.get(i);
                if (doc.getNamespacePrefix(nsUri) != null)
                    registPrefixToEditorView(nsUri, doc.getNamespacePrefix(nsUri));
            }
        } catch (Exception ee) {
            MessageDialog.showMessageDialog(getComponent(), ee.getMessage(), JOptionPane.ERROR_MESSAGE);
            pane.rollBack();
        } finally {
            m_locatorChanged = false;
        }
    }

    /**
     * Handles rows added to the attribute panel. New names and values come from the panel, and old
     * values exist only for rows already present in the locator's list. On failure, the panel is
     * reloaded from the locator instead of being rolled back.
     */
    public void added(UserAttrEvent e) {
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        if (m_locatorChanged) {
            return;
        }
        Locator oldLocator = il.getLocator();
        UserAttrListEditPanel pane = m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand compoundCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addUserAttrs"));

            //update user attributes
            IsolatedLocatorModel model = new IsolatedLocatorModel(il, oldLocator);
            XBRLDocument doc = oldLocator.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList attrs = ((UserLocator) oldLocator).getUserAttrs();
            String attrUri;
            String attrLN;
            String attrVal;
            String nuri;
            List nsUris = new ArrayList();
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int r = rows[i];
                nuri = pane.getAttrName(r).getNamespaceURI();
                pane.getAttrName(r).getLocalName();
                pane.getAttrValue(r);
                attrUri = null;
                attrLN = null;
                attrVal = null;
                // Rows at or past the current attribute count have no old value, so their old
                // values stay null. For example, with 2 attributes, added row 2 leaves attrUri,
                // attrLN and attrVal null, while row 1 reads index 1.
                if (attrs.getLength() > r) {
                    attrUri = attrs.getNamespaceURI(r);
                    attrLN = attrs.getLocalName(r);
                    attrVal = attrs.getValue(r);
                }
                // Each namespace URI of the added names is collected once, so that its prefix is
                // registered only once below.
                if (!nsUris.contains(nuri))
                    nsUris.add(nuri);
            }
            // When the sequence holds exactly one command, that command is executed by itself
            // instead of inside the one-element sequence.
            if(compoundCommand.getCommandCount()==1){
                executeCommand(compoundCommand.getCommand(0));
            }else{
                executeCommand(compoundCommand);
            }
            int nnum = nsUris.size();
            // Each collected namespace URI that has a prefix in the owner document is registered
            // with the editor view, paired with that prefix.
            for (int i = 0; i < nnum; i++) {
                String nsUri = (String) nsUris.get(i);
                if (doc.getNamespacePrefix(nsUri) != null)
                    registPrefixToEditorView(nsUri, doc.getNamespacePrefix(nsUri));
            }
        } catch (Exception ee) {
            MessageDialog.showMessageDialog(getComponent(), ee.getMessage(), JOptionPane.ERROR_MESSAGE);
            setLocatorToUserAttrPanel(pane, oldLocator);
        } finally {
            m_locatorChanged = false;
        }
    }

    /**
     * Handles rows removed from the attribute panel. The row indexes refer to the locator's
     * attribute list, and old values are read from it at those indexes. On failure, the panel is
     * rebuilt from the locator's current attributes.
     */
    public void removed(UserAttrEvent e) {
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        if (m_locatorChanged) {
            return;
        }
        Locator oldLocator = il.getLocator();
        UserAttrListEditPanel pane = m_cUserAttrPanel;
        try {
            m_locatorChanged = true;
            DefaultSequenceCommand compoundCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeUserAttrs"));

            //update user attributes
            IsolatedLocatorModel model = new IsolatedLocatorModel(il, oldLocator);
            XBRLDocument doc = oldLocator.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList attrs = ((UserLocator) oldLocator).getUserAttrs();
            String attrUri;
            String attrLN;
            String attrVal;
            int[] rows = e.getRows();
            for (int i = 0; i < rows.length; i++) {
                int r = rows[i];
                attrUri = attrs.getNamespaceURI(r);
                attrLN = attrs.getLocalName(r);
                attrVal = attrs.getValue(r);
            }
            if(compoundCommand.getCommandCount()==1){
                executeCommand(compoundCommand.getCommand(0));
            }else{
                executeCommand(compoundCommand);
            }
        } catch (Exception ee) {
            MessageDialog.showMessageDialog(getComponent(), ee.getMessage(), JOptionPane.ERROR_MESSAGE);
            setLocatorToUserAttrPanel(pane, oldLocator);
        } finally {
            m_locatorChanged = false;
        }
    }

    //////////////////////////////////
    //Override ALXEditorPaneBase methods
    //////////////////////////////////

    /** Initialize the editor */
    protected void initLink() {
        // The attribute panel's listeners are pushed before its reset and popped afterwards, so
        // clearing it is not handled here as a user edit. Both panels end up empty and read-only.
        if (m_cUserAttrPanel != null)
            m_cUserAttrPanel.pushUserAttrListeners();

        m_cLocPanel.init();
        m_cLocPanel.setEditable(false);

        if (m_cUserAttrPanel != null) {
            m_cUserAttrPanel.init();
            m_cUserAttrPanel.setEditable(false);
            m_cUserAttrPanel.popUserAttrListeners();
        }
        repaint();
    }

    /** Display the editor by IsolatedLinkInformation */
    protected void dispLink() {
        // With no link information, the pane is cleared instead. Otherwise, role candidates are
        // rebuilt before the locator values are set, so the combo already contains the locator's
        // role when it is selected. Editability is applied last.
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null) {
            initLink();
            return;
        }
        Locator loc = il.getLocator();
        updateRoleCandidates();
        setLocatorToPanel(m_cLocPanel, loc);
        if (m_cUserAttrPanel != null)
            setLocatorToUserAttrPanel(m_cUserAttrPanel, loc);
        updateEditability();
        repaint();
    }

    /** Update the role candidates */
    protected void updateRoleCandidates() {
        // Rebuilds candidates only when the owner document differs from the last one, or when the
        // type is 0. For type 0, the roles depend on the displayed locator's own element name, so
        // caching by document is not enough. The locator's role is reselected in every case.
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        Locator loc = il.getLocator();
        XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();
        if (doc != m_prevXbrlDoc || getReactLinkType() == 0) {
            m_prevXbrlDoc = doc;
            XBRLDocumentList parentSchemas;
            // A schema document is its own only role source; any other document uses its parent
            // schemas.
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
                parentSchemas = new SingleXBRLDocumentList(doc); //sole linkbase
            else
                parentSchemas = XWandUtils.getParentSchemas(doc);
            updateRoleCandidates(parentSchemas, loc);
        }
        m_cLocPanel.setRole(loc.getRole());
    }

    private void updateRoleCandidates(XBRLDocumentList parentSchemas, Locator loc) {

        // Builds the candidate order as follows. First comes a null entry for no role, then the
        // standard roles for the link type. Last come the available roles, sorted by the role
        // combo's renderer. A UserLocator gets the roles for its own element. Any other locator
        // gets the roles for the type's child element, or none when the type is 0.
        short reactLinkType = getReactLinkType();
        m_cLocPanel.removeAllRoleCandidates();
        m_cLocPanel.addRoleCandidate(null);

        //add standard roles
        String[] roles = STD_URIS_C[reactLinkType];
        for (int i = 0; i < roles.length; i++) {
            m_cLocPanel.addRoleCandidate(roles[i]);
        }

        String[] roles2;
        if (loc instanceof UserLocator) {
            roles2 = XWandUtils.getAvailableRoles(
                parentSchemas,
                ((UserLocator) loc).getNamespaceURI(),
                ((UserLocator) loc).getLocalName());
            roles2 = sortListItems(roles2, m_cLocPanel.getRoleCmb());
        } else {
            if (reactLinkType != 0) {
                roles2 = XWandUtils.getAvailableRoles(
                    parentSchemas,
                    "http://www.xbrl.org/2003/linkbase",
                    CHILD_LOC_NAMES[reactLinkType]);
                roles2 = sortListItems(roles2, m_cLocPanel.getRoleCmb());
            } else
                roles2 = new String[0];
        }
        for (int i = 0; i < roles2.length; i++)
            m_cLocPanel.addRoleCandidate(roles2[i]);
    }

    /**
     * Sorts by the combo's renderer, so the order follows what the combo shows rather than the raw
     * URI strings.
     */
    private String[] sortListItems(String[] items, JComboBox cmb) {
        return (String[]) XWandSwingUtils.sortListItems(items, cmb.getRenderer());
    }

    /** Update components' editability */
    protected void updateEditability() {
        // Editability of both panels follows m_editability for the owner document. The id field
        // starts enabled and is then disabled in two cases: when the type is 1..3 (the loc types),
        // or when the anchor and locator do not form a resource. For example, type 4 with a
        // resource keeps id enabled, type 2 disables it, and type 0 depends only on isResource.
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        m_cLocPanel.setIdEnabled(true);
        m_cLocPanel.setEditable(
            m_editability.isEditable(il.getOwnerDocument()));

        //"id" attribute is disabled in the specified case
        short reactLinkType = getReactLinkType();
        if((reactLinkType != 0 && (reactLinkType < 4 || reactLinkType > 6)) ||
            !LinkbaseUtils.isResource(il.getAnchor(), il.getLocator()))
        m_cLocPanel.setIdEnabled(false);

        if (m_cUserAttrPanel != null)
            m_cUserAttrPanel.setEditable(
                m_editability.isEditable(il.getOwnerDocument()));
    }

    /** Update components by EditorView */
    protected void updateEditorView() {
        // Only the attribute panel takes the editor view, so nothing happens when that panel does
        // not exist.
        if (m_cUserAttrPanel != null)
            m_cUserAttrPanel.setEditorView(m_editorView);
    }

    /**
     * Copies role, title, label and id into the panel. The change handlers also use it to restore
     * the old locator after a failure.
     */
    private void setLocatorToPanel(LocatorEditPanel panel, Locator loc) {
        String role = loc.getRole();
        String title = loc.getTitle();
        String label = loc.getLabel();
        String id = loc.getId();
        panel.setRole(role);
        panel.setTitle(title);
        panel.setLabel(label);
        panel.setId(id);
    }

    /**
     * Rebuilds the attribute panel from the locator with its listeners pushed aside. New-row
     * selection is disabled during the rebuild and then restored to its previous value. Rows are
     * added in list order, so panel row i matches attribute i.
     */
    private void setLocatorToUserAttrPanel(UserAttrListEditPanel panel, Locator loc) {
        panel.pushUserAttrListeners();
        //set item selectable
        boolean selectable = panel.isNewRowSelectionEnabled();
        panel.setNewRowSelectionEnabled(false);
        panel.init();
        panel.setUserAttrs(
            loc.getOwnerDocument(),
            getLocatorElementDecl(loc),
            ((UserLocator) loc).getUserAttrs());
        UserAttrList attrs = ((UserLocator) loc).getUserAttrs();
        for (int i = 0, num = attrs.getLength(); i < num; i++) {
            panel.addAttribute(
                attrs.getNamespaceURI(i),
                attrs.getLocalName(i),
                attrs.getValue(i));
        }
        panel.setNewRowSelectionEnabled(selectable);
        panel.popUserAttrListeners();

    }

    /**
     * Returns the taxonomy declaration of the element a UserLocator points to. It returns null
     * when the locator is not a UserLocator, when no related taxonomy set exists, when either name
     * part is null, or when no declaration matches.
     */
    private ElementDecl getLocatorElementDecl(Locator locator) {
        if (locator instanceof UserLocator) {
            TaxonomySet ts = XWandUtils.getRelatedTaxonomySet(locator.getOwnerDocument());
            if (ts != null) {
                String nsUri = ((UserLocator) locator).getNamespaceURI();
                String ldName = ((UserLocator) locator).getLocalName();
                if (nsUri != null && ldName != null) {
                    ElementDecl xdecl = ts.getElementDecl(nsUri, ldName);
                    if (xdecl != null)
                        return xdecl;
                }
            }
        }
        return null;
    }

    /**
     * Reloads both panels from the current locator without touching role candidates or
     * editability.
     */
    private void updateLocator() {
        IsolatedLinkInformation il = getIsolatedLinkInformation();
        if (il == null)
            return;
        Locator loc = il.getLocator();
        setLocatorToPanel(m_cLocPanel, loc);
        if (m_cUserAttrPanel != null)
            setLocatorToUserAttrPanel(m_cUserAttrPanel, loc);
    }

    //////////////////////////////////
    //Visual component
    //////////////////////////////////
    public java.awt.Component getComponent() {
        return m_panel;
    }

    //EventListener
    public void eventOccurred(Object publisher, Model model, ModelEventType eventType) {
        // The base handler runs first. Panels are refreshed only for events from other publishers,
        // and only when the event's locator is the same object as the displayed one. A locator
        // change reloads both panels; a user-attribute change reloads only the attribute panel.
        super.eventOccurred(publisher, model, eventType);

        if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && publisher != this) {
            //If Locator is edited, the related parts are updated.
            LocatorModel m = (LocatorModel) model;
            Locator target = m.getLocator();
            IsolatedLinkInformation il = getIsolatedLinkInformation();
            if (il == null)
                return;
            Locator current = il.getLocator();
            if (current == target)
                updateLocator();
        } else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && publisher != this) {
            //If user-defined attribute of Locator is edited, the user-defined attribute panel is updated.
            LocatorUserAttrModel m = (LocatorUserAttrModel) model;
            Locator target = m.getLocatorModel().getLocator();
            IsolatedLinkInformation il = getIsolatedLinkInformation();
            if (il == null)
                return;
            Locator current = il.getLocator();
            if (current == target && m_cUserAttrPanel != null)
                setLocatorToUserAttrPanel(m_cUserAttrPanel, target);
        }
    }

    /** Stop editing*/

    protected void stopEditing() {
        // Asks both panels to end any edit in progress; the attribute panel is skipped when it
        // does not exist.
        m_cLocPanel.stopEditing();
        if (m_cUserAttrPanel != null)
            m_cUserAttrPanel.stopEditing();
    }

}
