/*
 * Single-selection list of strings shown with a renderer that can also be given descriptions. Each
 * selection change reruns validateForms, which reports an error message while nothing is selected
 * and reports valid otherwise. setItems selects the first item of a non-empty array, so a filled
 * list becomes valid immediately through the selection listener.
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
 * アイテムを選択するためのパネルです。
 */

public class ItemSelectionPanel extends FormValidationPanel {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 7042867941068423436L;

    static {
        // Registers the resource bundle that holds the message key used in validateForms.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    private JList m_list = new JList();
    private ItemSelectionListCellRenderer m_renderer;

    /**
     * コンストラクタ
     */
    public ItemSelectionPanel() {
        // Single selection guarantees that getSelectedItem and getSelectedIndex refer to one item.
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                validateSelection();
            }
        });
        // The renderer is kept in a field so that setDescriptions can pass descriptions to it
        // later.
        m_renderer = new ItemSelectionListCellRenderer();
        m_list.setCellRenderer(m_renderer);
        // スクロールに表示するウィンドウを作成する
        JScrollPane scrollPane = new JScrollPane(m_list);
        // 配置する
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Runs once at construction; the list is still empty, so the form starts in the error
        // state.
        validateForms();
    }

    /**
     * 表示するアイテムを設定します。
     * 
     * @param items アイテムの配列です
     */
    public void setItems(String[] items) {
        m_list.setListData(items);
        // アイテムがある場合、先頭のアイテムを選択する
        if (items.length > 0) {
            // Selecting index 0 fires the selection listener, which revalidates the form.
            m_list.setSelectedIndex(0);
        }
    }

    /**
     * アイテムに対応する説明を設定します。
     * 
     * @param descriptions 説明を表す配列です
     */
    public void setDescriptions(String[] descriptions) {
        // The renderer handles matching descriptions to items.
        m_renderer.setDescriptions(descriptions);
    }

    /**
     * 選択されたアイテムを返します。
     * 
     * @return 選択されたアイテムです
     */
    public String getSelectedItem() {
        // Returns null when nothing is selected, which validateForms treats as the error case.
        return (String) m_list.getSelectedValue();
    }

    /**
     * 選択されたアイテムのインデックスを返します。
     * 
     * @return 選択されたアイテムのインデックスです
     */
    public int getSelectedIndex() {
        // Returns -1 when nothing is selected.
        return m_list.getSelectedIndex();
    }

    /**
     * JList を返します。
     * 
     * @return JList です
     */
    public JList getList() {
        return m_list;
    }


    /**
     * アイテムが選択された場合のバリデーションです。
     */
    private void validateSelection() {
        validateForms();
    }

    /**
     * JList にフォーカスします。
     */
    public void requestFocusToList() {
        m_list.requestFocus();
    }


    /**
     * フォームの入力内容を検証します。
     */
    public void validateForms() {
        String item = getSelectedItem();

        // Only a missing selection is an error; the content of the chosen item is not checked.
        if (item == null) {
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("xwexplorer.msg.selectItem")));
        } else {
            notifyValid();
        }
    }

}
