/*
 * Shows the system ID of the document that owns the current extended link, unescaped with
 * URIUtils, in a SystemIdPanel. dispLink fills the panel and enables it only when that document is
 * editable; with no link, initLink clears the panel and makes it read-only. init builds the panels
 * before super.init, and getComponent returns the BorderLayout root.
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

/**
 * リンクベースシステムIDを編集するためのペインクラスです．
 * 
 */
public class LinkbaseSystemIdPane extends ALXEditorPaneBase {
    /** ペインのIDを表します． */
    public static final String ID = "pane.linkinfo.sysid";

    /**
     * Root component returned by getComponent; it holds systemIdPanel at the top.
     */
    private JPanel rootPanel;
    private SystemIdPanel systemIdPanel;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * このエディターペインのIDを取得します．
     * 
     * @return ID
     */
    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new LinkbaseSystemIdPane();
    }

    public void repaint() {
        // Only the system ID panel is repainted, so buildPanel must already have run.
        systemIdPanel.repaint();
    }

    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.panel.linkbaseSysId"));
        // create rootPanel
        buildPanel();
        // super.init runs last, after the panels exist; repaint and the link methods dereference
        // systemIdPanel.
        super.init();
    }

    /**
     * パネルを作成します．
     */
    private void buildPanel() {
        rootPanel = new JPanel(new BorderLayout());
        systemIdPanel = new SystemIdPanel();
        systemIdPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator
                .createMessage("taxeditor.panel.linkbaseSysId")));
        rootPanel.add(systemIdPanel, BorderLayout.NORTH);
        // Registering with the shared ToolTipManager enables tooltips on the panel.
        ToolTipManager.sharedInstance().registerComponent(systemIdPanel);
    }

    protected void initLink() {
        systemIdPanel.init();
        // The panel stays empty and read-only until a link is displayed.
        systemIdPanel.setSystemId(null);
        systemIdPanel.setEditable(false);
        repaint();
    }

    protected void dispLink() {
        XLinkDecl xLinkDecl = getXLinkDecl();
        // With no link selected, the panel is reset instead.
        if (xLinkDecl == null) {
            initLink();
            return;
        }
        XBRLDocument doc = xLinkDecl.getOwnerDocument();
        showDocumentSystemId(systemIdPanel, doc);
        updateEditability();
        repaint();
    }

    protected void updateRoleCandidates() {
    }

    protected void updateEditability() {
        XLinkDecl xLinkDecl = getXLinkDecl();
        if (xLinkDecl == null) {
            // Without a link there is nothing to update, and the panel keeps its current
            // editability.
            return;
        }
        XBRLDocument doc = xLinkDecl.getOwnerDocument();
        systemIdPanel.setEditable(m_editability.isEditable(doc));
    }

    protected void updateEditorView() {
    }

    protected void stopEditing() {
    }

    /**
     * ドキュメントのシステムIDを表示します．
     * 
     * @param sip SystemIdPanel
     * @param doc XBRLDocument
     */
    private void showDocumentSystemId(SystemIdPanel sip, XBRLDocument doc) {
        // The stored system ID is unescaped before display.
        sip.setSystemId(URIUtils.getUnescapedSystemId(doc.getSystemId()));
    }

    public Component getComponent() {
        return rootPanel;
    }
}
