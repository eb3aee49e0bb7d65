/*
 * Shows the system identifier of the document that owns the current link, unescaped, in one titled
 * panel whose editability follows the shared editability rules. init builds the Swing components
 * before handing over to the base class init. After that, dispLink fills the panel from the link's
 * owner document. When there is no link, dispLink falls back to initLink, which clears the value
 * and makes the panel read-only.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.SystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class LinkbaseSystemIdPane extends ALXEditorPaneBase
{
    /**
     * Registers the editor's resource bundle once per class load so the message keys used for the
     * display name and the border title resolve.
     */
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Same value as the ID of LinkbaseSystemIdSelectPane, so both panes report the same identity.
     */
    public static final String ID = "pane.linkinfo.sysid";

    public LinkbaseSystemIdPane()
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
        // Returns an uninitialised pane. Its components exist only after init, so repaint and the
        // display methods need init to have run first.
        return new LinkbaseSystemIdPane();
    }

    @Override
    public void repaint()
    {
        m_sysIdPanel.repaint();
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
        m_sysIdPanel = new SystemIdPanel();
        m_sysIdPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("taxeditor.panel.linkbaseSysId")));
        m_panel.add(m_sysIdPanel, BorderLayout.NORTH);
        ToolTipManager.sharedInstance().registerComponent(m_sysIdPanel);
    }

    @Override
    protected void initLink()
    {
        m_sysIdPanel.init();
        // Clearing the value and locking the panel stops the system identifier of a previous link
        // from staying on screen once there is no link.
        m_sysIdPanel.setSystemId(null);
        m_sysIdPanel.setEditable(false);
        repaint();
    }

    @Override
    protected void dispLink()
    {
        XLinkDecl xlink = getXLinkDecl();
        if (xlink == null)
        {
            initLink();
            return;
        }

        XBRLDocument xbrlDoc = xlink.getOwnerDocument();
        setSystemId(m_sysIdPanel, xbrlDoc);

        // Editability is recomputed on every display because the owner document can differ from
        // one link to the next.
        updateEditability();
        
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
     * Updates the editability.
     */
    @Override
    protected void updateEditability()
    {
        //
        // Gets the link.
        //
        XLinkDecl xlink = getXLinkDecl();
        // With no link the panel keeps its current editability; dispLink has already made it
        // read-only through initLink in that case.
        if (xlink == null)
        {
            return;
        }
        
        XBRLDocument ownerDoc = xlink.getOwnerDocument();
        m_sysIdPanel.setEditable(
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

    private void setSystemId(final SystemIdPanel sysIdPanel, 
                             final XBRLDocument xbrlDoc)
    {
        String systemId = xbrlDoc.getSystemId();
        // The stored identifier goes through URIUtils.getUnescapedSystemId so the panel shows the
        // unescaped form rather than the raw one.
        systemId = URIUtils.getUnescapedSystemId(systemId);
        sysIdPanel.setSystemId(systemId);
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
     * Outer container returned by getComponent; the system-id panel sits at its top edge.
     */
    private JPanel            m_panel;
    private SystemIdPanel     m_sysIdPanel;
}
