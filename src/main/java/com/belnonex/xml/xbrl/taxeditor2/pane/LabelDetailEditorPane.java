/*
 * Shows and edits the text, language and role of the label reached through the current label link,
 * turning each edit into undoable commands. The panel's change events go to changed(), which
 * pushes the current element, label, editability and taxonomy set into a label link operator and
 * runs the command for the one field that changed. dispLink() and the model events fill the panel
 * back from the label and its locator. The link operator is stored as a property of the parent
 * editor, so panes under that editor reuse one instance. The role list is rebuilt only when the
 * locator's owning document changes.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.LabelDetailEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LabelDetailEditorPane extends ALXEditorPaneBase
{
    
    public static final String ID = "pane.linkinfo.labeldetail";
    
    static {
        
        // The static block registers the editor's message bundle and computes, once for the class,
        // the standard label-resource roles that every role list starts with.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        
        STD_URIS = XWandUtils.getAvailableStdRoles(
                "http://www.xbrl.org/2003/linkbase", "label");
    }
    
    public LabelDetailEditorPane()
    {
        // Calls the superclass method directly because this class overrides setReactLinkType as a
        // final no-op, so the link type can only be fixed here.
        super.setReactLinkType((short) 4);
    }
    
    public String getId()
    {
        return ID;
    }
    
    public EditorCore newInstance()
    {
        return new LabelDetailEditorPane();
    }
    
    public void repaint()
    {
        m_labelDetailPanel.repaint();
    }
    
    public void init()
    {
        // initComponents() runs before super.init(), so the link operator and the detail panel
        // already exist when the base initialisation continues.
        setDisplayName(MessageCreator
                .createMessage("taxeditor.pane.labelDetailEditorTitle"));
        
        initComponents();
        
        super.init();
    }
    
    private void initComponents()
    {
        Editor parent = getParent();
        // The operator is taken from the parent editor when present; otherwise one is created,
        // given the parent's auto-complete manager if it has one, and stored on the parent so
        // later panes reuse it.
        if (parent.getProperty(LinkOperator.TYPE_LABEL) != null) {
            m_labelLinkOperator = (LabelLinkOperator) parent
                    .getProperty(LinkOperator.TYPE_LABEL);
        } else {
            m_labelLinkOperator = (LabelLinkOperator) LinkOperatorImpl
                    .createLinkOperator(this, (short) 4);
            
            if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
                AutoCompleteManager autoCompleteManager = ((AutoCompleteManagerModel) parent
                        .getProperty(AutoCompleteManagerModel.TYPE))
                        .getAutoCompleteManager();
                
                m_labelLinkOperator.setAutoCompleteManager(autoCompleteManager);
            }
            
            parent.setProperty(LinkOperator.TYPE_LABEL, m_labelLinkOperator);
        }
        
        m_panel = new JPanel(new BorderLayout());
        
        // The detail panel is built with the operator's auto-complete manager, which may be the
        // one just taken from the parent.
        m_labelDetailPanel = new LabelDetailEditPanel(m_labelLinkOperator
                .getAutoCompleteManager());
        m_labelDetailPanel.setBorder(SwingUtils
                .createBoldTitledBorder(MessageCreator
                        .createMessage("taxeditor.pane.labelDetailEditorTitle")));
        // The listener only forwards to changed(), so every edit made in the panel goes through
        // the same guard and command path.
        m_labelDetailPanel.addLabelDetailListener(new LabelDetailListener() {
            public void changed(LabelDetailEvent event)
            {
                LabelDetailEditorPane.this.changed(event);
            }
        });
        m_panel.add(m_labelDetailPanel, BorderLayout.NORTH);
    }
    
    public void initRoleCandidates()
    {
        // Forgetting the last document makes the next updateRoleCandidates() rebuild the candidate
        // list even if the locator's document has not changed.
        m_prevXbrlDoc = null;
    }
    
    /**
     * Synchronized, and guarded by m_labelDetailChanged, because applying a change can make the
     * panel fire further change events. The operator is updated before that guard, so it holds the
     * current element and label even for ignored events.
     */
    private synchronized void changed(LabelDetailEvent event)
    {
        Label label = getLabel();
        LinkInformation linkInfo = getLinkInformation();
        if (label == null || linkInfo == null) {
            return;
        }
        
        ElementDecl elementDecl = getElementDecl();
        Locator locator = linkInfo.getDestLocator();
        String linkrole = locator.getOwnerXLinkDecl().getRole();
        LabelDetailEditPanel panel = m_labelDetailPanel;
        LocatorModel locModel = new LocatorModel(m_linkModel, linkInfo, locator);
        
        m_labelLinkOperator.setCurrentElementDecl(elementDecl);
        m_labelLinkOperator.setResource(label);
        m_labelLinkOperator.setTaxonomyEditability(m_editability);
        m_labelLinkOperator.setTaxonomySet(getTaxonomySet());
        
        // ignore change events raised while a previous change is being applied
        if (m_labelDetailChanged) {
            return;
        }
        
        try {
            m_labelDetailChanged = true;
            
            // Target 1 is the label text, 2 the language and 3 the locator role. A command is
            // executed only when the panel value differs from the model value according to
            // s_equals2, so re-sending an unchanged value does nothing.
            if (event.getTarget() == 1) {
                if (!XWandUtils.s_equals2(panel.getLabel(), label
                        .getLabelElementsAsString())) {
                    executeCommand(m_labelLinkOperator.editLabelText(linkrole,
                            elementDecl, label, panel.getLabel()));
                }
                
            } else if (event.getTarget() == 2) {
                if (!XWandUtils.s_equals2(panel.getLanguage(), label
                        .getLanguage())) {
                    executeCommand(m_labelLinkOperator.editResourceLanguage(
                            linkrole, elementDecl, label, panel.getLanguage()));
                }
                
            } else if (event.getTarget() == 3) {
                if (!XWandUtils
                        .s_equals2(panel.getRole(), locator.getRole())) {
                    // The role change is one sequence that aborts on the first error. It first
                    // adds a role type to the first target schema when TaxonomyUtils returns a
                    // command for that, then edits the locator role. It finally remakes the link
                    // information when the default-value option asks for resource roles to be
                    // synced.
                    XMLSchema schema = getFirstTargetSchema();
                    String newrole = panel.getRole();
                    String useQName = "{http://www.xbrl.org/2003/linkbase}label";
                    
                    DefaultSequenceCommand command = new DefaultSequenceCommand(
                            this, MessageCreator
                                    .createMessage("taxeditor.command.editLocRole"));
                    command.setAbortWhenErrorOccurred(true);
                    
                    Command roleTypeAddCommand = TaxonomyUtils
                            .getRoleTypeAddCommand(this, schema, newrole,
                                    useQName, null, null, m_editability);
                    if (roleTypeAddCommand != null) {
                        command.addCommand(roleTypeAddCommand);
                    }
                    
                    command
                            .addCommand(new LocatorRoleEditCommand(this,
                                    locModel, newrole));
                    
                    if (m_defaultValueOption != null
                            && m_defaultValueOption
                                    .isSyncResRoleToLinkInfoEnabled()) {
                        command.addCommand(new LinkInfoRemakeCommand(this,
                                locModel, newrole, m_editability,
                                m_defaultValueOption));
                    }
                    
                    executeCommand(command);
                    
                    // The panel is set to the new role again after the command has run, so the
                    // combo box shows the value that was applied.
                    panel.setRole(newrole);
                }
            }
            
            // History is updated only after a change was handled without an exception. If any step
            // throws, the error is shown and the panel is refilled from the label and locator,
            // dropping the rejected input.
            panel.updateHistory();
            
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(),
                    e.getMessage(), JOptionPane.ERROR_MESSAGE);
            setLabelDetailToPanel(label, locator);
        } finally {
            // The flag is always cleared, even after a failure, so later edits are not ignored.
            m_labelDetailChanged = false;
        }
    }
    
    protected void initLink()
    {
        // With no label link selected, the panel is reset and made read-only.
        m_labelDetailPanel.init();
        m_labelDetailPanel.setEditable(false);
        
        repaint();
    }
    
    protected void dispLink()
    {
        Label label = getLabel();
        LinkInformation linkInfo = getLinkInformation();
        if (label == null || linkInfo == null) {
            initLink();
            return;
        }
        
        Locator locator = linkInfo.getDestLocator();
        
        // Role candidates are refreshed before the fields are filled, so the combo box already
        // holds the list when setLabelDetailToPanel() sets the locator's role.
        updateRoleCandidates();
        
        setLabelDetailToPanel(label, locator);
        
        updateEditability();
        
        repaint();
    }
    
    protected void updateRoleCandidates()
    {
        LinkInformation linkInfo = getLinkInformation();
        if (linkInfo == null) {
            return;
        }
        Locator locator = linkInfo.getDestLocator();
        
        XBRLDocument doc = locator.getOwnerXLinkDecl().getOwnerDocument();
        // Compared by identity: the list is rebuilt only when the locator's owning document is a
        // different object from the last one. For a schema document only that schema is searched
        // for roles; otherwise the roles come from its parent schemas.
        if (doc != m_prevXbrlDoc) {
            m_prevXbrlDoc = doc;
            XBRLDocumentList docList;
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                docList = new SingleXBRLDocumentList(doc);
            } else {
                docList = XWandUtils.getParentSchemas(doc);
            }
            updateRoleCandidates(docList, locator);
        }
        // The selected role is refreshed on every call, even when the candidate list is kept.
        m_labelDetailPanel.setRole(locator.getRole());
    }
    
    private void updateRoleCandidates(XBRLDocumentList docList, Locator locator)
    {
        // The list starts with a null entry so that no role can be chosen, then the standard roles
        // in their fixed order, then the document-defined roles. Only the document-defined roles
        // are sorted.
        m_labelDetailPanel.removeAllRoleCandidates();
        
        m_labelDetailPanel.addRoleCandidate(null);
        for (int i = 0; i < STD_URIS.length; i++) {
            m_labelDetailPanel.addRoleCandidate(STD_URIS[i]);
        }
        
        String[] uris = XWandUtils.getAvailableRoles(docList,
                "http://www.xbrl.org/2003/linkbase", "label");
        
        uris = sortListItems(uris, m_labelDetailPanel.getRoleCmb());
        
        for (int i = 0; i < uris.length; i++) {
            m_labelDetailPanel.addRoleCandidate(uris[i]);
        }
    }
    
    /**
     * Sorts by the combo box's renderer, so the order follows what the user sees rather than the
     * raw URIs.
     */
    private String[] sortListItems(String[] items, JComboBox cb)
    {
        return (String[]) XWandSwingUtils.sortListItems(items,
                cb.getRenderer());
    }
    
    protected void updateEditability()
    {
        Label label = getLabel();
        LinkInformation linkInfo = getLinkInformation();
        if (label == null || linkInfo == null) {
            return;
        }
        
        // Text and language are editable only for the link information at index 0 that the
        // editability also allows. The role can be edited for any link information that is
        // editable.
        m_labelDetailPanel.setEditable(getLinkInformationIndex() == 0
                        			&& m_editability.isEditable(linkInfo));
        m_labelDetailPanel.setRoleEditable(m_editability.isEditable(linkInfo));
    }
    
    protected void updateEditorView()
    {
    }
    
    protected Label getLabel()
    {
        // Each getter casts the shared link model to LabelLinkModel and returns null when no model
        // is set, which the callers treat as having nothing to show.
        LabelLinkModel linkModel = (LabelLinkModel) m_linkModel;
        return (linkModel != null) ? linkModel.getLabel() : null;
    }
    
    protected ElementDecl getElementDecl()
    {
        LabelLinkModel linkModel = (LabelLinkModel) m_linkModel;
        return (linkModel != null) ? linkModel.getElementDecl() : null;
    }
    
    protected TaxonomySet getTaxonomySet()
    {
        LabelLinkModel linkModel = (LabelLinkModel) m_linkModel;
        return (linkModel != null) ? linkModel.getTaxonomySet() : null;
    }
    
    private void setLabelDetailToPanel(Label label, Locator locator)
    {
        String labelText = label.getLabelElementsAsString();
        String language = label.getLanguage();
        String role = locator.getRole();
        
        m_labelDetailPanel.setLabel(labelText);
        m_labelDetailPanel.setLanguage(language);
        m_labelDetailPanel.setRole(role);
    }
    
    /**
     * Refills only the three fields and leaves the role candidates untouched, for refreshes driven
     * by model events.
     */
    private void updateLabelDetail()
    {
        Label label = getLabel();
        LinkInformation linkInfo = getLinkInformation();
        if (label == null || linkInfo == null) {
            return;
        }
        
        Locator locator = linkInfo.getDestLocator();
        
        setLabelDetailToPanel(label, locator);
    }
    
    public Component getComponent()
    {
        return m_panel;
    }
    
    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        super.eventOccurred(source, model, eventType);
        
        // Events sent by this pane are skipped because changed() has already updated the panel. A
        // locator change matters only when that exact locator object is this link's source or
        // destination.
        if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && source != this) {
            Locator modelLocator = ((LocatorModel) model).getLocator();
            LinkInformation linkInfo = getLinkInformation();
            if (linkInfo == null) {
                return;
            }
            
            if (linkInfo.getSrcLocator() == modelLocator || linkInfo.getDestLocator() == modelLocator) {
                updateLabelDetail();
            }
            
        } else if (eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) && source != this) {
            Label label = ((LabelLinkModificationModel) model).getLabel();
            // A label edit is shown only when the edited label is the same object this pane
            // displays.
            if (label == getLabel()) {
                updateLabelDetail();
            }
        }
    }
    
    /**
     * Final and empty, so neither callers nor subclasses can change the link type set in the
     * constructor.
     */
    public final void setReactLinkType(short linkType)
    {
        // do nothing
    }
    
    protected void stopEditing()
    {
        m_labelDetailPanel.stopEditing();
    }
    
    /**
     * The owning document of the locator that the current role list was built for. It is null
     * until the first build and after initRoleCandidates().
     */
    private XBRLDocument m_prevXbrlDoc;
    
    /**
     * The operator shared through the parent editor's properties, which builds every edit command.
     */
    private LabelLinkOperator m_labelLinkOperator;
    
    private LabelDetailEditPanel m_labelDetailPanel;
    
    private JPanel m_panel;
    
    /**
     * True while changed() is applying an edit, so change events raised by that edit are ignored.
     */
    private boolean m_labelDetailChanged = false;
    
    /**
     * The standard label roles computed once in the static block and placed in every candidate
     * list after the null entry.
     */
    private static final String STD_URIS[];
}
