/*
 * Lets the user move the current link into a different linkbase by picking one from a list of
 * linkbase documents. dispLink rebuilds the list from every schema in the taxonomy set related to
 * the link's owner document. It keeps the linkbases of the pane's link type that are editable,
 * plus the current owner, and then selects the owner. The listed document, linkbase and schema
 * model events trigger the same rebuild, and so does updateEditability. When another linkbase is
 * selected, itemStateChanged builds an OwnerLinkbaseChangeCommand for a relation or resource link
 * model and runs it through CommandUtils with the parent editor. Any failure is shown in an error
 * dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.XBRLDocumentSelectPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class LinkbaseSystemIdSelectPane extends ALXEditorPaneBase
    implements ItemListener
{
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Same value as the ID of LinkbaseSystemIdPane, so both panes report the same identity.
     */
    public static final String ID = "pane.linkinfo.sysid";

    public LinkbaseSystemIdSelectPane()
    {
    }

    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public EditorCore newInstance()
    {
        return new LinkbaseSystemIdSelectPane();
    }

    @Override
    public void repaint()
    {
        m_xbrlDocSelPanel.repaint();
    }

    @Override
    public void init()
    {
        setDisplayName(MessageCreator.createMessage(
            "taxeditor.panel.linkbaseSysId"));
        initComponents();
        super.init();
    }

    private void initComponents() 
    {
        m_panel = new JPanel(new BorderLayout());
        //
        // Creates panel.
        //
        m_xbrlDocSelPanel = new XBRLDocumentSelectPanel();
        m_xbrlDocSelPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("taxeditor.panel.linkbaseSysId")));
        // The pane listens to its own selector, so selection changes on it are routed to
        // itemStateChanged.
        m_xbrlDocSelPanel.addItemListener(this);
        m_panel.add(m_xbrlDocSelPanel, BorderLayout.NORTH);

        ToolTipManager.sharedInstance().registerComponent(m_xbrlDocSelPanel);
    }

    @Override
    protected void initLink()
    {
        m_xbrlDocSelPanel.init();
        // Clearing the selection and locking the selector leaves no linkbase chosen while there is
        // no link to move.
        m_xbrlDocSelPanel.setSelectedDocument(null);
        m_xbrlDocSelPanel.setEditable(false);
        repaint();
    }

    @Override
    protected void dispLink()
    {
        //
        // Gets the link.
        //
        XLinkDecl xlink = getXLinkDecl();
        if (xlink == null)
        {
            initLink();
            return;
        }

        XBRLDocument xbrlDoc = xlink.getOwnerDocument();

        // Sets data.
        setDocument(m_xbrlDocSelPanel, xbrlDoc);

        // updateEditability_sub is used here instead of updateEditability because
        // updateEditability calls dispLink, so calling it from dispLink would recurse without end.
        updateEditability_sub();
        repaint();
    }
    
  /**
   * Updates the role candidates.
   */
    @Override
    protected void updateRoleCandidates()
    {
        // Does nothing.
    }

    /**
     * Updates the editability by redisplaying the link.
     */
    @Override
    protected void updateEditability()
    {
        // Editability here depends on which linkbases are editable, so the whole candidate list is
        // rebuilt rather than only toggling the selector.
        dispLink();
    }
    
    /**
     * Updates the editability.
     */
    private void updateEditability_sub()
    {
        //
        // Gets the link.
        //
        XLinkDecl xlink = getXLinkDecl();
        if (xlink == null)
        {
            return;
        }
        
        XBRLDocument ownerDoc = xlink.getOwnerDocument();
        m_xbrlDocSelPanel.setEditable(
            m_editability.isEditable(ownerDoc));
    }
    
    /**
     * Updates the view.
     */
    @Override
    protected void updateEditorView()
    {
        // Does nothing.
    }

    private void setDocument(final XBRLDocumentSelectPanel xbrlDocSelPanel, 
                             final XBRLDocument linkbaseToBeSelected)
    {
        //
        // Removes all document candidates.
        //
        xbrlDocSelPanel.removeAllDocumentCandidates();
        
        //
        // Gets the related taxonomy set.
        //
        TaxonomySetImpl taxonomySet = 
            XWandUtils.getRelatedTaxonomySet(linkbaseToBeSelected);
        // Without a related taxonomy set the list stays empty and no selection is made.
        if (taxonomySet == null)
        {
            return;
        }

        //
        // Adds linkbases.
        //
        XBRLDocumentList xmlSchemas = XWandUtils.getAllSchemas(taxonomySet);
        int count = xmlSchemas.size();
        for (int i = 0; i < count; ++i)
        {
            XMLSchema schema = (XMLSchema)xmlSchemas.get(i);
            addLinkbasesIfEditable(xbrlDocSelPanel, schema, linkbaseToBeSelected,
                getReactLinkType());
        }
        
        //
        // Selects the linkbase.
        //
        xbrlDocSelPanel.setSelectedDocument(linkbaseToBeSelected);
    }

    private void addLinkbasesIfEditable(
        final XBRLDocumentSelectPanel xbrlDocSelPanel, 
        final XMLSchema schema, 
        final XBRLDocument linkbaseToBeSelected,
        final short reactLinkType)
    {
        // A link type of 6 contributes no candidates from any schema, leaving the list empty.
        if (reactLinkType == 6)
        {
            return;
        }
        
        XBRLDocumentList linkbases = schema.getLinkbases(
            reactLinkType);
        int count = linkbases.size();
        for (int j = 0; j < count; ++j)
        {
            Linkbase linkbase = (Linkbase)linkbases.get(j);
            // The current owner is kept regardless of editability so the selector can still show
            // it as selected. Other read-only linkbases are left out, so the link cannot be moved
            // into them from this list.
            if (m_editability.isEditable(linkbase) ||
                linkbase == linkbaseToBeSelected)
            {
                xbrlDocSelPanel.addDocumentCandidate(linkbase);
            }
        }
    }
    
    /**
     * Is called when a model is changed.
     * @param source The source of changes.
     * @param model A model.
     * @param eventType An event type.
     */
    @Override
    public void eventOccurred(
        Object source, 
        Model model, 
        ModelEventType eventType)
    {
        // The base class handling runs first. Then any of the six document, linkbase or schema
        // change events below causes a full redisplay, since the candidate list is built from
        // those documents.
        super.eventOccurred(source, model, eventType);

        if (eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
            eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_CHANGED) ||
            eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED) ||
            eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_INFORMATION_CHANGED) ||
            eventType.isEventTypeSupported(LinkbaseModel.LINKBASE_INFORMATION_CHANGED) ||
            eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_INFORMATION_CHANGED))
        {
            dispLink();
            return;
        }
    }

    /**
     * Returns the GUI component of this pane.
     * @return The GUI component of this editor pane.
     */
    @Override
    public Component getComponent()
    {
        return m_panel;
    }

    @Override
    protected void stopEditing()
    {
        // Does nothing.
    }

    /**
     * Is called when the state of item is changed.
     * @param e An item event.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED changes go on; the matching deselection notification is ignored, so one
        // choice leads to at most one command.
        if (e.getStateChange() != ItemEvent.SELECTED)
        {
            return;
        }
        
        //
        // Needs the link information.
        //
        LinkInformation linkInfo = getLinkInformation();
        // Without link information there is no arc whose owner could be compared, so nothing is
        // done.
        if (linkInfo == null)
        {
            return;
        }

        // The current owner is reached through the arc's owning link and that link's document.
        XBRLDocument currentLinkbase = 
            linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument ();
        XBRLDocument specifiedLinkbase = m_xbrlDocSelPanel.getSelectedDocument();
        // Nothing happens when no document is selected or when the selected one already owns the
        // link, so reselecting the current owner never issues a command.
        if (specifiedLinkbase == null || 
            specifiedLinkbase == currentLinkbase)
        {
            return;
        }

        try
        {
            OwnerLinkbaseChangeCommand command = null;
            
            // For a relation link model the command moves both the parent and the child relation
            // link.
            if (m_linkModel instanceof RelationLinkModel)
            {
                RelationLinkModel linkModel = 
                    (RelationLinkModel)m_linkModel;
                RelationLink parentLink = linkModel.getParentRelationLink();
                RelationLink childLink = linkModel.getChildRelationLink();
                LinkInformationModel infoModel = 
                    new LinkInformationModel(m_linkModel, linkInfo);
            
                command = new OwnerLinkbaseChangeCommand(
                    this, infoModel, parentLink, childLink, specifiedLinkbase);
            }
            else if (m_linkModel instanceof ResourceLinkModel)
            {   
                // For a resource link model the command moves the resource link together with its
                // anchor and resource.
                ResourceLinkModel linkModel = 
                    (ResourceLinkModel)m_linkModel;
                ResourceLink link = linkModel.getResourceLink();
                Anchor anchor = linkModel.getAnchor();
                Resource resource = linkModel.getResource();
                LinkInformationModel infoModel = 
                    new LinkInformationModel(m_linkModel, linkInfo);
                command = new OwnerLinkbaseChangeCommand(
                    this, infoModel, link, anchor, resource, specifiedLinkbase);
            }
            
            // Any other model type leaves command null, so the selection is ignored.
            if (command != null)
            {
                CommandUtils.executeCommand(getParent(), command);
            }
        }
        catch (Exception ex)
        {
            // Any exception from building or executing the command is reported by its message in
            // an error dialog over this pane; the selector is not reset here.
            final String msg = ex.getMessage();
            MessageDialog.showMessageDialog(getComponent(), msg, JOptionPane.ERROR_MESSAGE);
        }
    }

    private JPanel                m_panel;
    /**
     * Selector whose candidates and selection are rebuilt by setDocument on every display.
     */
    private XBRLDocumentSelectPanel m_xbrlDocSelPanel;
}
