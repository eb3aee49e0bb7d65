package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaModelEx;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerResultPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel class of XWand Explorer Reference.
 */
public class XWandExplorerReferencePane extends XWandExplorerResultPaneBase {

    static {
        // Registers the explorer bundle when the class loads, so the "xwexplorer." message keys
        // used by this pane resolve.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    public static final String ID = "xwexplorer.pane.xwandexplorerreference";

    private JLabel m_msgLabel1 = new JLabel();
    private JLabel m_msgLabel2 = new JLabel();

    private String m_sysId;

    /**
     * Stays false until an explorer option event arrives. Until then, updatePanel leaves the
     * message labels unchanged.
     */
    private boolean m_procLocRef = false;

    /**
     * Creates a new instance of XWandExplorerReferencePane.
     */
    public XWandExplorerReferencePane() {
    }

    /**
     * Initialize.
     */
    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.referenceTitle"));
        setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.reference"));
    }

    /**
     * Creates a panel.
     */
    protected XWandExplorerPanelBase createPanel() {
        XWandExplorerPanelBase explorerPanel = new XWandExplorerResultPanel();

        // Create message panel.
        setMessage(null, null);
        // Only the first row is red, because it holds the warning that only part of the references
        // is shown.
        m_msgLabel1.setForeground(Color.RED);
        JPanel msgPanel = new JPanel(new GridLayout(2, 1));
        msgPanel.setBorder(BorderFactory.createEtchedBorder());
        msgPanel.add(m_msgLabel1);
        msgPanel.add(m_msgLabel2);

        explorerPanel.add(msgPanel, BorderLayout.NORTH);

        return explorerPanel;
    }

    /**
     * Returns an array of popup menu item object for a root tree node.
     *
     * @return An array of popup menu item object for a root tree node to create.
     */
    protected MenuItemInfo[] getPopupMenuItemsOfTop() {
        MenuItemInfo[] menuItems = super.getPopupMenuItemsOfTop();

        // A null array from super counts as empty. For example, 3 items give a 4-slot array with
        // the select-document item at index 3.
        int menuLength = menuItems != null ? menuItems.length : 0;

        MenuItemInfo[] newMenuItems = new MenuItemInfo[menuLength + 1];

        if (menuItems != null) {
            for (int i = 0; i < menuLength; i++) {
                newMenuItems[i] = menuItems[i];
            }
        }

        newMenuItems[menuLength] = m_selectDocumentMenu;

        return newMenuItems;
    }

    /**
     * Returns the ID.
     *
     * @return Returns the ID.
     */
    public String getId() {
        return ID;
    }

    /**
     * Returns a new instance of XWandExplorerReferencePane.
     *
     * @return A new instance of XWandExplorerReferencePane.
     */
    public EditorCore newInstance() {
        return new XWandExplorerReferencePane();
    }

    /**
     * Handles the model's selection change event.
     *
     * @param source The source of the event.
     * @param model The new selected model.
     */
    public void modelSelectionChanged(final Object source, final Model model) {
        // Events raised by this pane are ignored. The tree is rebuilt only when the selected
        // document's URL differs from m_sysId. super is always called.
        if (source != this && model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            String sysId = getSystemId((XBRLDocumentModel) model);

            if (!URIUtils.isSameURL(sysId, m_sysId)) {
                // The listener is detached while the tree is rebuilt, so programmatic selection
                // changes are not taken as user selections. treeSelectionChanged(false) then runs
                // once afterwards.
                removeTreeSelectionListener();
                updatePanel(model);
                addTreeSelectionListener();
                treeSelectionChanged(false);
            }
        }

        super.modelSelectionChanged(source, model);
    }

    /**
     * Handles the event.
     *
     * @param source The source of the event.
     * @param model The model of the event.
     * @param eventType The event.
     */
    public void eventOccurred(final Object source, final Model model, final ModelEventType eventType) {
        super.eventOccurred(source, model, eventType);

        // An option change rewrites both labels: the current document when locator references are
        // processed, and the warning text otherwise.
        if (source != this && eventType.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
            // Gets process locator info.
            m_procLocRef = ((ExplorerOptionModel) model).isProcessLocatorReferencesEnabled();

            if (m_procLocRef) {
                setMessage(null, URIUtils.getUnescapedSystemId(m_sysId));
            } else {
                setMessage(
                    MessageCreator.createMessage("xwexplorer.msg.onlyPartOfReferencesDisplayed"),
                    XWandExplorerUtils.getEnableProcessLocatorOptionMessage()
                );
            }
        }
    }

    /**
     * Updates the panel.
     *
     * @param model A selected model to update the panel for. So this pane will change the content of the view according to this model.
     */
    protected void updatePanel(final Model model) {
        XWandExplorerResultPanel explorerPanel = (XWandExplorerResultPanel) m_explorerPanel;
        OtherSystemIdResolver resolver = getOtherSystemIdResolver();
        String[] referenceSystemIds = null;

        if (model instanceof XBRLDocumentModel) {
            // m_sysId is cleared first. It stays null if the panel or the resolver is missing.
            m_sysId = null;

            if (explorerPanel != null && resolver != null) {
                m_sysId = getSystemId((XBRLDocumentModel) model);
                // A null system ID yields an empty array, so the panel is emptied rather than left
                // showing the previous document.
                referenceSystemIds = m_sysId != null ? resolver.getSourceSystemIds(m_sysId) : new String[0];
            }
        } else if (model instanceof ExplorerDataModel) {
            // A data change refreshes the references of the document already held in m_sysId.
            if (explorerPanel != null && resolver != null) {
                // The 'model' is instance of ExplorerDataModel.

                referenceSystemIds = m_sysId != null ? resolver.getSourceSystemIds(m_sysId) : new String[0];
            }
        }

        // Nothing is rebuilt for other model types, or when the panel or the resolver is missing.
        if (explorerPanel != null && referenceSystemIds != null) {
            // The selected system IDs are captured before setXBRLDocuments replaces the tree, then
            // reselected by ID once the maps are rebuilt.
            String[] selectedIds = getSelectedTreeNodes();

            explorerPanel.setXBRLDocuments(referenceSystemIds);

            clearRemoveViewList();

            createMaps();

            selectTreeNodes(selectedIds);

            explorerPanel.updateTable();

            XWandExplorerUtils.selectFirstDocumentNode(explorerPanel.getTree());
        }

        // When locator references are on, the second label shows the current document unescaped.
        // Otherwise the warning set by eventOccurred stays.
        if (m_procLocRef) {
            setMessage(null, URIUtils.getUnescapedSystemId(m_sysId));
        }
    }

    /**
     * Returns the system ID of the document the specified model represents, or <code>null</code>.
     */
    private String getSystemId(final XBRLDocumentModel documentModel) {
        String systemId;
        if (documentModel instanceof XMLSchemaModelEx) {
            XBRLDocumentNode schemaNode = ((XMLSchemaModelEx) documentModel).getXMLSchemaNode();

            // A schema node with no node gives null, which makes updatePanel show an empty
            // reference list.
            systemId = schemaNode != null
                ? XWandExplorerUtils.toEscapedAbsoluteURIString(schemaNode.getAbsoluteSysid())
                : null;

        } else if (documentModel instanceof UnknownDocumentModel) {
            systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(((UnknownDocumentModel) documentModel).getSystemId());

        } else {
            // Only this branch returns the document's system ID without passing it through
            // toEscapedAbsoluteURIString.
            XBRLDocument document = documentModel.getDocument();

            systemId = document != null ? document.getSystemId() : null;
        }

        return systemId;
    }

    /**
     * Handles the change of the selected tree node.
     */
    protected void treeSelectionChanged() {
        // The no-argument form always delegates with false.
        super.treeSelectionChanged(false);
    }

    /**
     * Sets message.
     *
     * @param message1 A message1.
     * @param message2 A message2.
     */
    private void setMessage(final String message1, final String message2) {
        // A null message becomes a single space rather than empty text, so each label keeps its
        // row height in the two-row panel.
        if (message1 != null) {
            m_msgLabel1.setText(message1);
        } else {
            m_msgLabel1.setText(" ");
        }

        if (message2 != null) {
            m_msgLabel2.setText(message2);
        } else {
            m_msgLabel2.setText(" ");
        }

        m_msgLabel1.setToolTipText(StringUtils.getNonEmptyString(message1));
        m_msgLabel2.setToolTipText(StringUtils.getNonEmptyString(message2));
    }
}
