/*
 * Shows an instance update log in an editor pane and lets the user jump from a logged fact back to
 * that fact in the source editor. The constructor builds a log panel, places it in an outer
 * BorderLayout panel and attaches a double-click listener to its fact table. setInstanceUpdateMap
 * then fills the log panel. A double-click wraps the row's UserElement in a UserElementModel and
 * fires a model selection change on the source editor, with this pane as the event source.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.PanelInstanceUpdateLog;
import com.belnonex.xml.xbrl.versioning.processor.plugin.swing.TableUnmappedFacts;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * 
 * <p>インスタンスの更新ログを表示するペインです。
 */
public class InstanceUpdateResultPane extends AbstractEditorPane implements ModelEventListener {

    /**
     * ＩＤ定義
     */
    public static final String ID = "instanceupdator.pane.result";

    // エディタ本体への参照
    private Editor sourceEditor;

    private JPanel panel;

    private PanelInstanceUpdateLog logPanel;

    static {
        // 表示用のメッセージバンドルを追加
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME, DTSUpdaterResourceKeys.class
                .getClassLoader());
    }

    // コンストラクタ
    public InstanceUpdateResultPane(Editor sourceEditor) {
        // Kept for newInstance and for the fact listener, which reaches the editor's selection
        // manager through it.
        this.sourceEditor = sourceEditor;

        panel = new JPanel(new BorderLayout());
        // Created with no log; setInstanceUpdateMap supplies the content later.
        logPanel = new PanelInstanceUpdateLog(null);

        // The listener keeps the same table object it is attached to, so row indexes match the
        // clicked table.
        logPanel.getFactTable().addMouseListener(new MyMouseListenerFact(logPanel.getFactTable()));
        
        // With no constraint, BorderLayout puts the log panel in the center, where it fills the
        // pane.
        panel.add(logPanel);
        
    }

    /**
     * 結果を表示します。 
     *
     */
    public void setInstanceUpdateMap(InstanceMapLog map) {
        // Passes the map straight to the log panel; this pane keeps no reference to it.
        logPanel.update(map);
    }

    /**
     * 初期化
     */
    public void init() {
        // 表示名はメッセージリソースから取得
        setDisplayName(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.insUpdateLog"));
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
        return panel;
    }

    @Override
    public void repaint() {
        // The layout is revalidated before the repaint request so that changed contents are laid
        // out first.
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
        // The new pane starts with an empty log; the map shown in this pane is not copied.
        return new InstanceUpdateResultPane(sourceEditor);
    }


    /**
     * Turns a double-click on a fact row into a selection in the source editor.
     */
    private class MyMouseListenerFact extends MouseAdapter {

        private TableUnmappedFacts m_table;

        public MyMouseListenerFact(TableUnmappedFacts table) {
            m_table = table;
        }

        @Override
        public void mousePressed(MouseEvent event) {

            // Only the second press of a double-click passes; for example, the third press of a
            // triple-click has count 3 and returns.
            if (event.getClickCount() != 2) {
                return;
            }

            int row = m_table.rowAtPoint(event.getPoint());
            // -1 means the press hit no row, such as below the last row or on an empty table.
            if (row == -1) {
                return;
            }

            // Entries that are not UserElement instances, including null, are skipped without any
            // feedback.
            InstanceElement instanceElement = m_table.getInstanceElementAt(row);
            if (instanceElement instanceof UserElement) {
                UserElement userElement = (UserElement) instanceElement;
                // The model is filled through its setter rather than a constructor argument, and
                // it must hold the element before it is fired.
                UserElementModel model = new UserElementModel();
                model.setUserElement(userElement);
                sourceEditor.getModelSelectionManager().fireModelSelectionChanged(InstanceUpdateResultPane.this, model);
            }

        }
    }

}
