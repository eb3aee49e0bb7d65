/*
 * Shows an instance's footnotes in a single-selection table, with a button row beneath it. The
 * lower half of a vertical split holds a table of the elements for the selected footnote. Each
 * selection change in the footnote table hands the selected footnote to the element table. The
 * buttons get no listeners here; callers fetch them through the getters to wire actions, and
 * setEditable hides or shows the whole button row. Both tables receive the same instance and are
 * refreshed together by update.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.table.FootnoteElementTable;
import com.belnonex.xml.xbrl.inscrt2.table.FootnoteListTable2;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FootnoteListPanel extends JPanel {
    // コンポーネント
    FootnoteListTable2 footnoteListTable;
    FootnoteElementTable footnoteElementTable;

    JButton linkButton;
    JButton editButton;
    JButton newButton;
    JButton deleteButton;
    JButton editLinkButton;

    /**
     * Share of the split pane's height given to the upper pane; it is reapplied on every resize.
     */
    double dividerRatio = 0.6;
    int prevHeight;
    private boolean editable;
    private JPanel buttonPanel;

    public FootnoteListPanel() {
        // コンポーネントの設定
        setLayout(new BorderLayout());

        // テーブルの設定
        footnoteListTable = new FootnoteListTable2();
        footnoteElementTable = new FootnoteElementTable();

        // テーブルスクロールペインの設定
        JScrollPane fnTableScrollPane = new JScrollPane(footnoteListTable);
        // A preferred height of 120 here against 50 for the element table gives the footnote table
        // the larger starting share.
        fnTableScrollPane.setPreferredSize(new Dimension(400, 120));

        // テーブルのリスナーの設定
        ListSelectionModel fnTableSelectModel = footnoteListTable.getSelectionModel();
        // Single selection keeps getSelectedFootnote and the element table tied to exactly one
        // footnote.
        fnTableSelectModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fnTableSelectModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                fnTableSelectValueChanged(e);
            }
        });

        footnoteElementTable.setRowSelectionAllowed(true);

        ListSelectionModel elemTableSelectModel = footnoteElementTable.getSelectionModel();
        elemTableSelectModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        elemTableSelectModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                elemTableSelectValueChanged(e);
            }
        });

        // テーブルのスクロールペインの設定
        JScrollPane elemTableScrollPane = new JScrollPane(footnoteElementTable);
        elemTableScrollPane.setPreferredSize(new Dimension(400, 50));

        // ボタンの設定
        editButton = new JButton();
        // Edit, delete, link and add start disabled, and this class never enables them after
        // construction, so they change only through the getters; the edit-link button starts
        // enabled.
        editButton.setEnabled(false);
        editButton.setText(MessageCreator.createMessage("common.buttonEdit"));

        deleteButton = new JButton();
        deleteButton.setEnabled(false);
        deleteButton.setText(MessageCreator.createMessage("common.buttonDelete"));

        linkButton = new JButton();
        linkButton.setEnabled(false);
        linkButton.setText(MessageCreator.createMessage("inscrt.labelLink"));

        newButton = new JButton();
        newButton.setText(MessageCreator.createMessage("common.buttonAdd"));
        newButton.setEnabled(false);

        editLinkButton = new JButton(MessageCreator.createMessage("inscrt.labelEditLink"));

        // ボタンパネルの設定
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(newButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(linkButton);
        // The extra 10-pixel left margin sets the edit-link button apart from the other four
        // buttons.
        JPanel ppp = new JPanel();
        ppp.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        ppp.add(editLinkButton);
        buttonPanel.add(ppp);

        // ふたつのコンポネントをレイアウト
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(BorderLayout.CENTER, fnTableScrollPane);
        panel.add(BorderLayout.SOUTH, buttonPanel);

        JSplitPane anchor = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, elemTableScrollPane);

        add(BorderLayout.CENTER, anchor);

        // Splitpaneの伸縮サポート
        anchor.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                // A zero-height split pane has nothing to divide, so the proportional location is
                // skipped until it has a size. Otherwise, with a height of 500 and a ratio of 0.6,
                // the divider lands roughly 300 pixels down.
                if (anchor.getHeight() == 0)
                    return;
                anchor.setDividerLocation(dividerRatio);
            }
        });
    }

    /**
     * EditorViewをセットする。
     * 
     * @param view
     *            EditorView
     */
    public void setEditorView(EditorView view) {
        footnoteElementTable.setEditorView(view);
    }

    /**
     * instanceをセットする。
     * 
     * @param instance
     *            インスタンス
     */
    public void setInstance(Instance instance) {
        // Both tables are given the same instance, so the footnote list and the element table read
        // from one model.
        footnoteListTable.setInstance(instance);
        footnoteElementTable.setInstance(instance);
    }

    /**
     * 選択されたFootnoteを返す。
     * 
     * @return 選択されたFootnote.選択されていない場合はnull.
     */
    public Footnote getSelectedFootnote() {
        int selrow = footnoteListTable.getSelectedRow();
        // Row -1 means nothing is selected; any other row index is passed straight to the table,
        // which maps it to a footnote.
        if (selrow == -1)
            return null;

        return footnoteListTable.getFootnote(selrow);
    }

    public void selectFootnote(Footnote fn) {
        footnoteListTable.selectFootnote(fn);
    }

    /**
     * 選択されたUserElement を返す。
     * 
     * @return 選択されたUserElement . 選択されていない場合はnull.
     */
    public UserElement getSelectedUserElement() {
        int selrow = footnoteElementTable.getSelectedRow();
        if (selrow == -1)
            return null;

        return footnoteElementTable.getUserElement(selrow);
    }

    /**
     * fnTableにおける選択の変更を反映する。
     * 
     * @param evt
     *            ListSelectionEvent
     */
    private void fnTableSelectValueChanged(ListSelectionEvent evt) {
        Footnote fn = getSelectedFootnote();
        // Also runs when the selection is cleared, in which case null is passed to the element
        // table.
        footnoteElementTable.setFootnote(fn);
    }

    private void elemTableSelectValueChanged(ListSelectionEvent evt) {
    }

    /**
     * 新規作成ボタンを返す。
     * 
     * @return 新規作成ボタン
     */
    public JButton getNewButton() {
        return newButton;
    }

    /**
     * 「編集」ボタンを返す。
     * 
     * @return 「編集」ボタン
     */
    public JButton getEditButton() {
        return editButton;
    }

    /**
     * 「削除」ボタンを返す。
     * 
     * @return 「削除」ボタン
     */
    public JButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * リンクボタンを返す。
     * 
     * @return リンクボタン
     */
    public JButton getLinkButton() {
        return linkButton;
    }

    /**
     * テーブルを更新する。
     */
    public void update() {
        footnoteListTable.updateTable();

        footnoteElementTable.updateTable();
    }

    public FootnoteElementTable getFootnoteElementTable() {
        return footnoteElementTable;
    }

    /**
     * Get FootnoteListTable
     */
    public FootnoteListTable2 getFootnoteListTable() {
        return footnoteListTable;
    }

    /**
     * 'リンク編集.'ボタンを返す。
     * 
     */
    public JButton getEditLinkButton() {
        return editLinkButton;
    }
    
    
    public boolean isEditable() {
        return editable;
    }

    
    public void setEditable(boolean b) {
        // Hides or shows the whole button row, including the edit-link button; both tables stay
        // visible either way.
        editable = b;
        buttonPanel.setVisible(editable);
    }
}
