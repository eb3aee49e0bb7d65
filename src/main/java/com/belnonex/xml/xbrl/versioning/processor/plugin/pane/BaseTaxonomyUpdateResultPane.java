/*
 * Shows an extension taxonomy update log in an editor pane and lets the user jump from a logged
 * entry back to its element declaration. The constructor builds a log panel, places it in an outer
 * BorderLayout panel and attaches a double-click listener to the schema table and to each of the
 * five link tables. setExtensionTaxonomyUpdateMap then fills the log panel. A double-click
 * resolves the clicked row to an ElementDecl and fires a model selection change on the source
 * editor, with this pane as the event source. A static initializer registers the message bundle
 * when the class loads, before any instance reads its display name.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.PanelExtensionTaxonomyUpdateLog;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.TableUnmappedLink;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.TableUnmappedSchemaComponent;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * 
 * <p>拡張タクソノミの更新ログを表示するペインです。
 */
public class BaseTaxonomyUpdateResultPane extends AbstractEditorPane implements ModelEventListener {

    /**
     * ＩＤ定義
     */
    public static final String ID = "instanceupdator.pane.result";

    // エディタ本体への参照
    private Editor sourceEditor;

    /**
     * Outer container that the editor hosts; it holds only the log panel.
     */
    private JPanel panel;

    /**
     * Holds the tables whose rows the mouse listeners resolve.
     */
    private PanelExtensionTaxonomyUpdateLog logPanel;

    static {
        // 表示用のメッセージバンドルを追加
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME, DTSUpdaterResourceKeys.class
                .getClassLoader());
    }

    // コンストラクタ
    public BaseTaxonomyUpdateResultPane(Editor sourceEditor) {
        // Kept so that newInstance can build a sibling pane on the same editor and so the
        // listeners can reach its selection manager.
        this.sourceEditor = sourceEditor;

        panel = new JPanel(new BorderLayout());
        // Created with no log; its content arrives later through setExtensionTaxonomyUpdateMap.
        logPanel = new PanelExtensionTaxonomyUpdateLog(null);

        // Each listener keeps its own table, so a row index is always looked up in the table that
        // was clicked. The schema table gets a different listener because its rows yield schema
        // components rather than link models.
        logPanel.getSchemaTable().addMouseListener(new MyMouseListenerSchema(logPanel.getSchemaTable()));
        logPanel.getPreLinkTable().addMouseListener(new MyMouseListenerLink(logPanel.getPreLinkTable()));
        logPanel.getCalLinkTable().addMouseListener(new MyMouseListenerLink(logPanel.getCalLinkTable()));
        logPanel.getDefLinkTable().addMouseListener(new MyMouseListenerLink(logPanel.getDefLinkTable()));
        logPanel.getLabLinkTable().addMouseListener(new MyMouseListenerLink(logPanel.getLabLinkTable()));
        logPanel.getRefLinkTable().addMouseListener(new MyMouseListenerLink(logPanel.getRefLinkTable()));
        
        // Added with no constraint, so BorderLayout puts it in the center, where it fills the
        // whole pane.
        panel.add(logPanel);
        
    }

    /**
     * 結果を表示します。 
     *
     */
    public void setExtensionTaxonomyUpdateMap(ExtensionTaxonomyMapLog map) {
        // Passes the map straight to the log panel; this pane keeps no reference to it.
        logPanel.update(map);
    }

    /**
     * 初期化
     */
    public void init() {
        // 表示名はメッセージリソースから取得
        setDisplayName(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.extTaxUpdateLog"));
    }

    /**
     * ModelEventListener#eventOccurred を実装します。
     */
    public void eventOccurred(Object source, Model newModel, ModelEventType eventId) {

    }

    /**
     * AbstractEditorPane#getComponent を実装します。
     */
    public Component getComponent() {
        // The outer panel, not the log panel, is the component handed to the editor.
        return panel;
    }

    @Override
    public void repaint() {
        // The layout is revalidated before the repaint request so that any changed contents are
        // laid out first.
        panel.revalidate();
        panel.repaint();
    }

    /**
     * ペインのＩＤを返します。
     * 
     * @return ＩＤ
     */
    public String getId() {
        return ID;
    }

    /**
     * 同じエディタを参照する新しいペインを生成します。
     */
    public EditorCore newInstance() {
        // The new pane starts with an empty log panel; the map shown in this pane is not carried
        // over.
        return new BaseTaxonomyUpdateResultPane(sourceEditor);
    }

    /**
     * Handles double-clicks in any of the five link tables.
     */
    private class MyMouseListenerLink extends MouseAdapter {

        private TableUnmappedLink m_table;

        public MyMouseListenerLink(TableUnmappedLink table) {
            m_table = table;
        }

        @Override
        public void mousePressed(MouseEvent event) {

            // mousePressed runs on every press; only the second press of a double-click gets past
            // this check. A single press (count 1) and the third press of a triple-click (count 3)
            // both return here.
            if (event.getClickCount() != 2) {
                return;
            }

            int row = m_table.rowAtPoint(event.getPoint());
            // rowAtPoint gives -1 when the press lands below the last row, which includes every
            // press on an empty table.
            if (row == -1) {
                return;
            }

            Anchor anchor = null;
            // A relation link reaches the element through the anchor of its child relation link,
            // while a resource link carries its anchor directly. Any other link type leaves anchor
            // null, and the instanceof check below then skips it.
            LinkModel linkModel = m_table.getLinkModelAt(row);
            if (linkModel instanceof RelationLinkModel) {
                anchor = ((RelationLinkModel) linkModel).getChildRelationLink().getAnchor();
            } else if (linkModel instanceof ResourceLinkModel) {
                anchor = ((ResourceLinkModel) linkModel).getAnchor();
            }

            // Only element declarations can be selected; any other kind of anchor is ignored
            // without a message.
            if (anchor instanceof ElementDecl) {
                ElementDecl decl = (ElementDecl) anchor;
                ElementDeclModel declModel = new ElementDeclModel(decl);
                declModel.setForceSelectEnabled(true);
                // The pane itself is passed as the event source, so receivers can tell which view
                // started the selection.
                sourceEditor.getModelSelectionManager().fireModelSelectionChanged(BaseTaxonomyUpdateResultPane.this,
                        declModel);

            }

        }
    }
    
    /**
     * Works like the link listener, but the schema table returns the component itself, so there is
     * no anchor to unwrap.
     */
    private class MyMouseListenerSchema extends MouseAdapter {

        private TableUnmappedSchemaComponent m_table;

        public MyMouseListenerSchema(TableUnmappedSchemaComponent table) {
            m_table = table;
        }

        @Override
        public void mousePressed(MouseEvent event) {

            if (event.getClickCount() != 2) {
                return;
            }

            int row = m_table.rowAtPoint(event.getPoint());
            if (row == -1) {
                return;
            }

            // Rows that hold anything other than an ElementDecl, including null, are ignored.
            Object schemaComponent = m_table.getSchemaComponentAt(row);
            if (schemaComponent instanceof ElementDecl) {
                ElementDecl decl = (ElementDecl) schemaComponent;
                ElementDeclModel declModel = new ElementDeclModel(decl);
                declModel.setForceSelectEnabled(true);
                sourceEditor.getModelSelectionManager().fireModelSelectionChanged(BaseTaxonomyUpdateResultPane.this,
                        declModel);
            }

        }
    }

}
