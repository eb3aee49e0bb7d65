/*
 * Shows a combo box listing the units of an instance, with a read-only text area describing the
 * selected unit. setUnit stores the unit, fills the combo model from the unit's owner instance
 * when updateFlag allows, selects the unit and shows its converted text. updateFlag starts true
 * and updateComboBox(UnitList) sets it false. As a result, only the first setUnit with a non-null
 * unit rebuilds the list, until the no-argument updateComboBox is called with no unit set.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.component.UnitComboBox;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 *ユニット選択パネルです．
  *
 */
public class UnitSummaryPanel extends JPanel {

    /** スクロール可能なテキストエリア. */
    private JTextArea content;

   /** {@link Unit}のID選択用コンボボックス. */
    private JComboBox idComboBox;

    /** ユニット. */
    private Unit unit;

    /** コンバータ. */
   private UnitContentStringConverter converter;

    /** 詳細表示用かどうか. */
    private boolean showDetails;

    /** {@link Unit}選択用のコンボボックス用モデル. */
    private DefaultComboBoxModel unitModel;

    /** 空のコンボボックス用モデル. */
    private DefaultComboBoxModel emptyModel;

   /** コンボボックスの更新を行うかどうか. */
    private boolean updateFlag;

    /** 編集可能かどうか. */
    private boolean editable = true;

    /**
     * ユニット入力パネルのコンストラクタ(デフォルト)です．
     */
    public UnitSummaryPanel() {
        this.setLayout(new BorderLayout());
        //エンプティモデル
        this.emptyModel = new DefaultComboBoxModel();
        this.unitModel = new DefaultComboBoxModel();

        JLabel idLabel = new JLabel("ID : ");
        this.idComboBox = new UnitComboBox();
        this.idComboBox.setMinimumSize(new Dimension(120, 20));

        JPanel idPanel = new JPanel();
        this.add(this.idComboBox, BorderLayout.NORTH);

        this.content = new JTextArea(2, 20);
        // The text area borrows the label's font; this is the only use of idLabel.
        this.content.setFont(idLabel.getFont());
        this.content.setLineWrap(true);
        this.content.setEditable(false);
        JScrollPane scroller = new JScrollPane(this.content);
        scroller.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setPreferredSize(new Dimension(120, 30));
        this.add(scroller, BorderLayout.CENTER);
        this.converter = new UnitContentStringConverter();
        this.showDetails = true;
        this.updateFlag = true;
    }

    /**
     * ユニットを返します．
     *
     * @return 現在設定されている{@link Unit}
     */
    public Unit getUnit() {
        return this.unit;
    }

    /**
     * {@link Unit}をセットします．
     *
     * @param unit {@link Unit}
     */
    public void setUnit(Unit unit) {
        this.unit = unit;

        // Rebuilding here clears updateFlag, so later setUnit calls keep the existing entries;
        // call updateComboBox to refresh them.
        if (this.updateFlag && (this.unit != null)) {
            //UnitList取得
            UnitList unitList = this.unit.getOwnerInstance().getUnits();
            this.updateComboBox(unitList);
        }
        //ユニットをセット
        this.unitModel.setSelectedItem(this.unit);
        // Unlike in updateComboBox, this selection runs with the combo box's action listeners
        // still attached.
        this.idComboBox.setModel(this.unitModel);
        //選択されたユニットセット
        this.idComboBox.setSelectedItem(unit);

        this.content.setText(this.converter.convertToString(this.unit));

    }

    /**
     * 詳細表示するかどうかを返します．
     *
     * @return 詳細表示するかどうか
     */
    public boolean isShowDetails() {
        return this.showDetails;
    }

    /**
     * 詳細表示するかどうかをセットします．
     * @param showDetails 詳細表示するかどうか
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        this.content.setVisible(this.showDetails);
        // Layout is redone so the panel reflects the text area's new visibility.
        this.validate();
        this.revalidate();
    }

    /**
     * ID選択用コンボボックス {@link UnitComboBox}を返します．
     *
     * @return ID選択用コンボボックス
     */
    public JComboBox getIdComboBox() {
        return this.idComboBox;
    }

    /**
     * コンポーネントを更新します．
     */
    public void updateComboBox() {
        // With no unit nothing is rebuilt; instead the flag is set so that the next setUnit with a
        // non-null unit rebuilds from its instance.
        if (this.unit != null) {
            this.updateComboBox(this.unit.getOwnerInstance().getUnits());
        } else {
            this.updateFlag = true;
        }
    }

    /**
     * コンポーネントを指定した{@link UnitList}で更新します．
     *
     * @param unitList より新しい{@link UnitList}
     */
    public void updateComboBox(UnitList unitList) {

        //リスナを保存
        ActionListener[] listeners = SwingUtils.removeAllActionListens(
            this.idComboBox);
        // The listeners were detached just above, so clearing, refilling and reselecting the model
        // fires no action events; they are restored at the end.
        this.updateFlag = false;
        //コンボボックスをクリア
        this.unitModel.removeAllElements();

        //unitが空の場合
        if (this.unit == null) {
            // With no current unit a leading null entry is added so the model can show an empty
            // selection; a list of two units then gives null, u1, u2.
            unitModel.addElement(null);
        }

        int size = unitList.size();
        for (int i = 0; i < size; i++) {
            Unit unit = unitList.get(i);
            this.unitModel.addElement(unit);
        }

        this.unitModel.setSelectedItem(this.unit);
        SwingUtils.addAllActionListens(this.idComboBox, listeners);
    }

    /**
     * 編集可能かどうかを返します．
     *
     * @return 編集可能かどうか
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * 編集可能かどうかを設定します．
     *
     * @param editable 編集可能かどうか
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Only the combo box is disabled here; the text area is read-only in every case.
        this.idComboBox.setEnabled(this.editable);
    }
}
