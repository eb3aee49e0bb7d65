/*
 * Lists the fact variables of a variable set as link models, and can also hold free-text variable
 * names. setResource rebuilds the list from the set's resolved and ordered link models, keeping
 * only those whose destination is an FLFactVariable and not in the except array. addVariableName
 * appends plain strings to the same model, so the list can hold both kinds of item. The renderer
 * and getSelectedVariableString turn link models into their QName string, while strings pass
 * through unchanged. setSelectedVariableQName selects a link-model item by its QName.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * バリエーションを選択するコンボボックス。
 */
public class VariableSelectionComboBox
    extends SizeAdjustComboBox
{
    /**
     * コンストラクタ。
     */
    public VariableSelectionComboBox()
    {
        super();

        // setResource and addVariableName cast getModel() to DefaultComboBoxModel, so replacing
        // the model with another type would make them throw ClassCastException.
        setModel(new DefaultComboBoxModel());
        // Without this renderer, link-model items would be drawn with their toString text instead
        // of their QName string.
        setRenderer(new MyRenderer());
    }

    /**
     * リソースを設定する。
     *
     * @param resource 設定するリソース。
     */
    public void setResource(FLVariableSet resource)
    {
        // A null except array means nothing is excluded.
        setResource(resource, null);
    }

    /**
     * リソースを設定する。除外するバリエーションの配列を指定することもできる。
     *
     * @param resource 設定するリソース。
     * @param except 除外するバリエーションの配列。
     */
    public void setResource(FLVariableSet resource,
                            FLVariable[] except)
    {
        // Exclusion is decided by HashSet membership, so it relies on the variables' equals and
        // hashCode, and duplicate entries in except are harmless.
        Set exceptSet = new HashSet();
        if (except != null) {
            for (int i = 0; i < except.length; i++) {
                exceptSet.add(except[i]);
            }
        }

        DefaultComboBoxModel combModel = (DefaultComboBoxModel)getModel();
        // Clearing also drops any strings added earlier through addVariableName.
        combModel.removeAllElements();

        // ファクト変数を選択できるようにする。
        GNLLinkModelList linkModelList = resource.getVariableLinkModels(
            GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        // Items are added in the list's order, so the combo shows variables in the order the
        // filter produced.
        int size = linkModelList.size();
        for (int i = 0; i < size; i++) {
            FLVariableSetLinkModel linkModel =
                (FLVariableSetLinkModel)linkModelList.get(i);
            // The exclusion check compares the destination variable, not the link model, so except
            // holds FLVariable objects.
            if (!exceptSet.contains(linkModel.getDestinationLinkObject())) {
                // Variables of any other type are skipped even when they are not excluded.
                if (linkModel.getDestinationLinkObject() instanceof
                    FLFactVariable)
                {
                    combModel.addElement(linkModel);
                }
            }
        }
    }

    /**
     * 選択しているバリエーションの文字列の値を取得する。
     *
     * @return バリエーションの値。<code>null</code>の場合は未選択を表す。
     */
    public String getSelectedVariableString()
    {
        Object selected = getSelectedItem();
        if (selected == null) {
            return null;
        }
        // Strings can only come from addVariableName and are returned as entered.
        if (selected instanceof String) {
            return selected.toString();
        }

        // Any item that is neither null nor a String is cast here, so it must be a link model.
        FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)
            getSelectedItem();
        return FormulaResourceUtils.getQNameString(linkModel,
                                                   linkModel.getName());
    }

    /**
     * 文字列のバリエーションを追加する。
     *
     * @param name 追加するバリエーションの名前。
     */
    public void addVariableName(String name)
    {
        ((DefaultComboBoxModel)getModel()).addElement(name);
        // Duplicates are not checked, so adding an existing name adds a second entry.
        setSelectedItem(name);
    }

    /**
     * バリエーションを選択する。
     *
     * @param name 選択するバリエーションのQName。
     * @return 選択に成功した場合は<code>true</code>。
     */
    public boolean setSelectedVariableQName(QName name)
    {
        // name must not be null because name.equals is called on it; the first matching item wins.
        int size = getModel().getSize();
        for (int i = 0; i < size; i++) {
            Object item = getModel().getElementAt(i);
            // String items never match, even when their text equals the QName string.
            if (item instanceof FLVariableSetLinkModel) {
                FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)
                    item;
                if (name.equals(linkModel.getName())) {
                    setSelectedIndex(i);
                    return true;
                }
            }
        }
        return false;
    }

//////////////////////////////////////////////////////////////////////////////
// inner class

    /**
     * コンボボックスのレンダラ。
     */
    private static final class MyRenderer
        extends DefaultListCellRenderer
    {
        /**
         * Returns the component used for drawing the specified item.
         * Link models are shown by their QName string.
         *
         * @param list the <code>JList</code>
         * @param value the value returned by
         *          <code>ListModel.getElmentAt</code>
         * @param index the cell's index
         * @param isSelected <code>true</code> is the specifed cell is selected
         * @param cellHasFocus <code>true</code> if the specified cell
         *          has the focus
         */
        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
        {
            // The super call sets colours, border and default toString text; only link models get
            // their text replaced below.
            super.getListCellRendererComponent(list, value, index, isSelected,
                                               cellHasFocus);
            if (value instanceof FLVariableSetLinkModel) {
                FLVariableSetLinkModel linkModel =
                    (FLVariableSetLinkModel)value;
                setText(FormulaResourceUtils.getQNameString(
                    linkModel, linkModel.getName()));
            }
            return this;
        }
    }
}
