/*
 * Result pane listing the documents that refer to the currently selected document. When another
 * pane selects a document model, the document's system ID is worked out according to the model
 * kind. The resolver's source system IDs for that ID are loaded into the result panel, and the
 * previous selection is re-applied where possible. Two labels above the panel show either the
 * current system ID or a notice that only part of the references are shown; the option event and
 * updatePanel both write them. currentSystemId is shared state: updatePanel sets it for document
 * models and reuses it when explorer data reloads.
 */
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
 * ファイル：XWandExplorerReferencePane.java<br>
 *
 */
public class XWandExplorerReferencePane extends XWandExplorerResultPaneBase {

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "xwexplorer.pane.xwandexplorerreference";

    static {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** 1行目を表示するラベル */
    private JLabel messageLabel = new JLabel();

    /** 2行目を表示するラベル */
    private JLabel secondaryMessageLabel = new JLabel();

    /** 現在選択されているSystemId */
    private String currentSystemId;

    /**
     * Stays false until an OPTION_EXPLORER_CHANGED event arrives. While it is false, updatePanel
     * leaves the labels untouched.
     */
    private boolean processLocatorReferencesEnabled = false;
    
    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
     */
    public void init() {
        super.init();

        setDisplayName(MessageCreator.createMessage("xwexplorer.pane.referenceTitle"));
        setDescription(MessageCreator.createMessage("xwexplorer.panel.desc.reference"));
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#createPanel()
     */
    protected XWandExplorerPanelBase createPanel() {
        XWandExplorerPanelBase panel = new XWandExplorerResultPanel();
        // Both labels start with a single space, through setMessages(null, null).
        setMessages((String) null, (String) null);
        messageLabel.setForeground(Color.RED);
        // Two rows and one column: the red message sits above the secondary message.
        JPanel p = new JPanel(new GridLayout(2, 1));
        p.setBorder(BorderFactory.createEtchedBorder());
        p.add(messageLabel);
        p.add(secondaryMessageLabel);
        panel.add(p, BorderLayout.NORTH);
        return panel;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getPopupMenuItemsOfTop()
     */
    protected MenuItemInfo[] getPopupMenuItemsOfTop() {
        MenuItemInfo[] menu = super.getPopupMenuItemsOfTop();
        // When the base returns null, the result is a one-element array holding only the
        // select-document item. Otherwise the base items are copied in order, and that item is
        // appended last.
        int menuLen = menu == null ? 0 : menu.length;
        MenuItemInfo[] newMenu = new MenuItemInfo[menuLen + 1];
        if (menu != null) {
            for (int i = 0; i < menuLen; ++i) {
                newMenu[i] = menu[i];
            }
        }

        newMenu[menuLen] = m_selectDocumentMenu;

        return newMenu;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
    public String getId() {
        return ID;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        return new XWandExplorerReferencePane();
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#modelSelectionChanged(java.lang.Object,
     *      com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object pane, Model xwandModel) {

        // Only document models selected by other panes are handled here.
        if (pane != this && xwandModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            String sysId = getSystemIdOf((XBRLDocumentModel) xwandModel);
            // The panel is rebuilt only when the system ID differs by URIUtils.isSameURL. The tree
            // listener is detached while the panel is updated, and treeSelectionChanged(false) is
            // then called once explicitly.
            if (!URIUtils.isSameURL(sysId, currentSystemId)) {
                removeTreeSelectionListener();
                updatePanel(xwandModel);
                addTreeSelectionListener();
                treeSelectionChanged(false);
            }
        }
        // Unlike eventOccurred, the base runs after this pane's own handling.
        super.modelSelectionChanged(pane, xwandModel);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType evType) {
        super.eventOccurred(source, model, evType);

        // Events this pane published reach only the base handler.
        if (source == this) {
            return;
        }

        if (evType.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
            // オプション変更イベント
            ExplorerOptionModel optModel = (ExplorerOptionModel) model;
            processLocatorReferencesEnabled = optModel.isProcessLocatorReferencesEnabled();
            // Enabled shows the current system ID in the second row and clears the first. Disabled
            // shows the partial-results notice and the option hint instead.
            if (processLocatorReferencesEnabled) {
                // ロケータリンクによる参照を処理する
                setMessages(null, URIUtils.getUnescapedSystemId(currentSystemId));
            } else {
                // ロケータリンクによる参照を処理しない
                setMessages(MessageCreator.createMessage("xwexplorer.msg.onlyPartOfReferencesDisplayed"),
                        XWandExplorerUtils.getEnableProcessLocatorOptionMessage());
            }
        }
        
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerResultPaneBase#updatePanel(com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    protected void updatePanel(Model model) {
        
        XWandExplorerResultPanel panel = (XWandExplorerResultPanel) m_explorerPanel;

        String[] selectedSystemIds = null;

        OtherSystemIdResolver resolver = getOtherSystemIdResolver();
        
        
        // For a document model, currentSystemId is reset and recomputed only when both the panel
        // and the resolver exist. Otherwise it stays null, and the labels later show nothing.
        if (model instanceof XBRLDocumentModel) {
            XBRLDocumentModel dmodel = (XBRLDocumentModel) model;
            currentSystemId = null;
            if (panel != null && resolver != null) {
                currentSystemId = getSystemIdOf(dmodel);
                // A null system ID yields an empty array, so the panel is cleared rather than left
                // with the old documents.
                selectedSystemIds = (currentSystemId != null) ? resolver
                        .getSourceSystemIds(currentSystemId) : new String[0];
            }
        } else if (model instanceof ExplorerDataModel) {
            // After explorer data reloads, the kept currentSystemId is resolved again against the
            // new data.
            if (panel != null && resolver != null) {
                selectedSystemIds = (currentSystemId != null) ? resolver
                        .getSourceSystemIds(currentSystemId) : new String[0];
            }
        }

        // Any other model type leaves selectedSystemIds null, so the panel is not touched.
        if (panel != null && selectedSystemIds != null) {

            // The selection is captured before setXBRLDocuments replaces the panel content, and
            // re-applied after createMaps.
            String[] prevSystemIds = getSelectedTreeNodes();
            panel.setXBRLDocuments(selectedSystemIds);

            clearRemoveViewList();

            createMaps();
            selectTreeNodes(prevSystemIds);
            panel.updateTable();

            // ツリーの最初の要素を選択状態にする．
            XWandExplorerUtils.selectFirstDocumentNode(panel.getTree());
        }

        // When the option is off, the notice written by the option event is left in place.
        if (processLocatorReferencesEnabled) {
            // ロケータリンクによる参照を処理する
            setMessages(null, URIUtils.getUnescapedSystemId(currentSystemId));
        }

    }

    /**
     * 指定された XBRLDocument モデルのシステムIDを取得する。<br>
     * 
     * @param xwandModel XBRLDocument のモデル
     * @return システムID
     */
    private String getSystemIdOf(XBRLDocumentModel xwandModel) {
        String systemId;
        // The cast to Object lets this instanceof test compile whatever the static relation
        // between the two types.
        if ((Object) xwandModel instanceof XMLSchemaModelEx) {
            XBRLDocumentNode node = ((XMLSchemaModelEx) (Object) xwandModel).getXMLSchemaNode();
            // A schema model without a node gives a null system ID.
            systemId = (node != null) ? XWandExplorerUtils.toEscapedAbsoluteURIString(node
                    .getAbsoluteSysid()) : null;
        } else if (xwandModel instanceof UnknownDocumentModel) {
            systemId = XWandExplorerUtils
                    .toEscapedAbsoluteURIString(((UnknownDocumentModel) xwandModel)
                            .getSystemId());
        } else {
            XBRLDocument document = xwandModel.getDocument();
            // For other models the document's own system ID is used without conversion, or null
            // when there is no document.
            systemId = document != null ? document.getSystemId() : null;
        }
        return systemId;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerLeftPaneBase#treeSelectionChanged()
     */
    protected void treeSelectionChanged() {
        // The no-argument form always forwards false to the base.
        super.treeSelectionChanged(false);
    }

    /**
     * メッセージを設定する。<br>
     * 引数 null はメッセージの削除を表す。
     * 
     * @param message メッセージ
     * @param secondaryMessage 関連メッセージ
     */
    private void setMessages(String message, String secondaryMessage) {
        // A null argument becomes a single space rather than empty text in the label.
        if (message != null) {
            messageLabel.setText(message);
        } else {
            messageLabel.setText(" ");
        }
        if (secondaryMessage != null) {
            secondaryMessageLabel.setText(secondaryMessage);
        } else {
            secondaryMessageLabel.setText(" ");
        }
        // The tooltips are derived from the raw arguments, not from the label texts set above.
        messageLabel.setToolTipText(StringUtils.getNonEmptyString(message));
        secondaryMessageLabel.setToolTipText(StringUtils.getNonEmptyString(secondaryMessage));
    }

}
