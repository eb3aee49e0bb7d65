/*
 * Offers a combo box of two tuple filter kinds with localized labels. The position of the chosen
 * label is mapped to the string "parentFilter" or "ancestorFilter".
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class TupleFilterSelectionPanel extends JPanel
{
    //  ラベルのテキストを作る前にメッセージリソースを登録する
    static {
        // Static initializers run in text order, so this block must stay above TEXTS, whose
        // messages are looked up while the class loads.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                TupleFilterSelectionPanel.class.getClassLoader());
    }
    
    /**
     * ラベルのテキスト。
     */
    private static final String[] TEXTS = {
            
        MessageCreator.createMessage(
            "formulaEditor.labelCreateParentFilter"),
            
        MessageCreator.createMessage(
            "formulaEditor.labelCreateAncestorFilter"),
        };
    
    /**
     * Tuple フィルタの値。
     */
    private static final String[] TUPLE_FILTER_VALUES = {
            
        "parentFilter",
        "ancestorFilter"
        
        };
    
    
    
    
    /**
     * Tuple フィルタを選択するコンボボックス。
     */
    private JComboBox comboBox;
    
    
    
    
    
    /**
     * コンストラクタ。
     */
    public TupleFilterSelectionPanel()
    {
        setLayout(new BorderLayout());
        
        Box box = Box.createVerticalBox();
        
        add(box, BorderLayout.CENTER);
        
        // The combo box is built from TEXTS, and its selected index looks up TUPLE_FILTER_VALUES,
        // so the two arrays must keep the same order and length.
        comboBox = new SizeAdjustComboBox(TEXTS);
        box.add(comboBox);
    }
    
    
    
    
    /**
     * 選択されている Tuple フィルタの種類を返す。
     * 
     * @return  選択された Tuple フィルタの種類 
     */
    public String getTupleFilterKind()
    {
        int index = comboBox.getSelectedIndex();
        // An index of -1 means no selection, which returns null instead of indexing out of bounds.
        if (index == -1) {
            return null;
        }
        
        // For example, index 1 (the ancestor label) yields "ancestorFilter".
        return TUPLE_FILTER_VALUES[index];
    }
}
