/*
 * Single-choice list panel that shows candidate strings, with descriptions drawn by a custom
 * renderer, and reports whether an item is selected. Every selection change runs validation again,
 * so listeners learn at once when a choice appears or disappears. setItems selects the first entry
 * of a non-empty list, so a filled list starts out valid. Descriptions live in the renderer and
 * are set separately from the items.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.renderer.ItemSelectionListCellRenderer;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 項目選択パネル .<br>
 * 候補とその説明を一覧表示し、1件を選択させる。
 *
 */
public class ItemSelectionPanel extends FormValidationPanel {
    private static final long serialVersionUID = 7042867941068423436L;

    /**
     * リスト
     */
    private JList m_list;

    /**
     * リストセルレンダラ
     */
    private ItemSelectionListCellRenderer m_renderer;

    static {
        // Registers the resource bundle that holds the select-item message key used in
        // validateForms.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * 項目選択パネルを作成します。 .
     *
     */
    public ItemSelectionPanel() {
        super();
        m_list = new JList();
        // Single selection makes getSelectedItem and getSelectedIndex refer to one entry.
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                listSelectionChanged();
            }
        });
        // The renderer is kept in a field so that setDescriptions can reach it later.
        m_renderer = new ItemSelectionListCellRenderer();
        m_list.setCellRenderer(m_renderer);

        JScrollPane spane = new JScrollPane(m_list);
        setLayout(new BorderLayout());
        add(spane, BorderLayout.CENTER);

        // Runs at construction while the list is still empty, so the panel starts in the invalid
        // select-an-item state.
        validateForms();
    }

    /**
     * 項目の配列を設定します。 .
     *
     * @param types
     *            項目の配列
     */
    public void setItems(String[] types) {
        m_list.setListData(types);
        // An empty array leaves nothing selected, so the panel stays invalid.
        if (types.length > 0) {
            m_list.setSelectedIndex(0);
        }
    }

    /**
     * アイテムの説明配列を設定します。 .
     *
     * @param descriptions
     *            アイテムの説明配列
     */
    public void setDescriptions(String[] descriptions) {
        // Stored in the renderer, not in the list; callers match these to the items given to
        // setItems.
        m_renderer.setDescriptions(descriptions);
    }

    /**
     * 選択された項目を返します。 .
     *
     * @return 選択された項目
     */
    public String getSelectedItem() {
        // Null when nothing is selected; the cast assumes setItems supplied strings.
        return (String) m_list.getSelectedValue();
    }

    /**
     * 選択されたインデックスを返します。 .
     *
     * @return 選択されたインデックス
     */
    public int getSelectedIndex() {
        return m_list.getSelectedIndex();
    }

    /**
     * リストを返します。 .
     *
     * @return リスト
     */
    public JList getList() {
        return m_list;
    }

    /**
     * リスト選択変更時処理 .<br>
     * スコープがPrivate.
     *
     */
    private void listSelectionChanged() {
        validateForms();
    }

    /**
     * リストにフォーカスをリクエストします。 .
     *
     */
    public void requestFocusToList() {
        m_list.requestFocus();
    }

    /*
     * フォームの入力値を検証します。 .
     *
     * @see
     * com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // Invalid exactly when no entry is selected.
        if (getSelectedItem() == null) {
            notifyValidationResult(new FormValidationEvent(this,
                    0, 
                    MessageCreator.createMessage("xwexplorer.msg.selectItem")));
        } else {
            notifyValid();
        }
    }
}
