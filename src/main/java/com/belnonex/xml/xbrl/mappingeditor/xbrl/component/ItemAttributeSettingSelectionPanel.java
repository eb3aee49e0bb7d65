/*
 * Lets the user pick one item attribute setting from a list with a combo box. The combo box holds
 * a leading null entry for "no setting", then the list's entries, and optionally the "(Mixed)"
 * marker when several edited objects disagree. Each action event from the combo box is passed on
 * as a component change. The mixed state is read from the combo box's current selection, so
 * getSelectedItemAttributeSetting returns null while the marker is selected.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * XBRL事実属性設定リストのうちのひとつを選択するためのパネルです。
 *
 */
public class ItemAttributeSettingSelectionPanel extends ChangeEventPanel {

    //mixed値
    private static final String MIXED = "(Mixed)";

    private JComboBox attrSettingComboBox;
    private DefaultComboBoxModel attrSettingComboBoxModel;
    /**
     * Initialised to an empty list so the getter has a list to return before a list has been set.
     */
    private List attrSettingList = new ArrayList();
    private boolean mixed;
    private ItemAttributeSettingListCellRenderer cellRenderer;

    /**
     * ItemAttributeSettingSelectionPanelのインスタンスを構築します。
     */
    public ItemAttributeSettingSelectionPanel() {
        setLayout(new BorderLayout(5, 5));

        attrSettingComboBoxModel = new DefaultComboBoxModel();
        attrSettingComboBox = new JComboBox(attrSettingComboBoxModel);
        cellRenderer = new ItemAttributeSettingListCellRenderer();
        attrSettingComboBox.setRenderer(cellRenderer);
        // Each selection action is reported to listeners as a component change.
        attrSettingComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireComponentChanged();
            }
        });

        add(attrSettingComboBox, BorderLayout.CENTER);
    }

    /**
     * このコンポーネントが現在保持しているXBRL事実属性設定リストを返します。
     *
     * @return XBRL事実属性設定リスト
     */
    public List getItemAttributeSettingList() {
        return attrSettingList;
    }

    /**
     * このコンポーネントにXBRL事実属性設定リストを設定します。
     *
     * @param attrSettingList XBRL事実属性設定リスト
     */
    public void setItemAttributeSettingList(List attrSettingList) {
        this.attrSettingList = attrSettingList;

        // Clears every entry, the mixed marker included, before the model is rebuilt.
        attrSettingComboBoxModel.removeAllElements();

        // The leading null entry stands for "no setting" and lets the user clear the choice.
        attrSettingComboBoxModel.addElement(null);
        for (int i=0; i<attrSettingList.size(); i++) {
            Object val = attrSettingList.get(i);
            attrSettingComboBoxModel.addElement(val);
        }
        if (attrSettingList.size() > 0) {
            // Index 0 is the null entry, so after a non-empty list is set the combo box shows no
            // setting as chosen.
            attrSettingComboBox.setSelectedIndex(0);
        }

        this.mixed = false;
    }

    /**
     * このコンポーネントにXBRLマッピング事実属性設定リストのうちの選択中のものを返します。
     *
     * @return XBRLマッピング事実属性設定リストのうちの選択中のもの
     */
    public ItemAttributeSetting getSelectedItemAttributeSetting() {
        if (isMixed()) {
            return null;
        }
        // May return null when the leading null entry is selected.
        return (ItemAttributeSetting) attrSettingComboBox.getSelectedItem();
    }

    /**
     * このコンポーネントにXBRL事実属性設定リストのうちのひとつを選択状態とします。
     *
     * @param itemAttributeSetting アイテムのXBRL事実属性設定
     */
    public void setSelectedItemAttributeSetting(ItemAttributeSetting itemAttributeSetting) {
        // Passing null selects the leading blank entry.
        attrSettingComboBox.setSelectedItem(itemAttributeSetting);
    }

    /**
     * mixed状態(複数のオブジェクトのうち、選択状態に異なるものが混ざっている)かどうかを返します。
     *
     * @return mixed状態の場合はtrue
     */
    public boolean isMixed() {
        // Compares by reference, which matches because the only marker ever added is this same
        // constant.
        return MIXED == attrSettingComboBox.getSelectedItem();
    }

    /**
     * mixed状態を設定します。
     *
     * @param mixed mixed状態にする場合はtrue
     */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
        if (mixed) {
            // Adds the marker only once, however many times mixed is set to true.
            if (attrSettingComboBoxModel.getIndexOf(MIXED) == -1) {
                attrSettingComboBoxModel.addElement(MIXED);
            }
            attrSettingComboBox.setSelectedItem(MIXED);
        } else {
            // Turning mixed off removes the marker so it cannot be chosen.
            if (attrSettingComboBoxModel.getIndexOf(MIXED) != -1) {
                attrSettingComboBoxModel.removeElement(MIXED);
            }
        }
    }
    
    public void setURIPrefixMap(Map uriPrefixMap) {
        cellRenderer.setURIPrefixMap(uriPrefixMap);
    }
}
