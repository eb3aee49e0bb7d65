/*
 * Shows a list of ExpressionCandidate objects in a combo box and turns the chosen one into an
 * expression and an assertion message. setExpressionCandidates loads the candidates and selects
 * the first one. getExpression and getAssertionMessage then delegate to the selected candidate, so
 * a candidate must be selected before they are called. Entries are drawn by their display string,
 * but setSelectedExpressionCandidate finds an entry by its expression text.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 *
 * 選択形式のエディット・コンポーネント
 *
 */
public class ChoiceExpressionEditComponent extends FormValidationPanel
  implements ExpressionEditComponent
{
    /**
     * The model must stay a DefaultComboBoxModel, since the getters and setters below cast to it.
     */
    private JComboBox comboBox = new SizeAdjustComboBox(new DefaultComboBoxModel());

    public ChoiceExpressionEditComponent()
    {
        comboBox.setRenderer(new ComboBoxCellRendererImpl());
        setLayout(new FlowLayout());
        add(comboBox);
    }

    public ExpressionCandidate[] getExpressionCandidates()
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
        ExpressionCandidate[] list = new ExpressionCandidate[model.getSize()];

        for(int i = 0; i < list.length; i++){
            list[i] = (ExpressionCandidate)model.getElementAt(i);
        }

        return list;
    }

    public void setExpressionCandidates(ExpressionCandidate[] candidates)
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
        // Old entries are dropped first, so each call replaces the list rather than appending to
        // it; with an empty array the box ends up with no selection.
        model.removeAllElements();

        for(int i = 0; i < candidates.length; i++){
            model.addElement(candidates[i]);
        }

        if(model.getSize() > 0){
            comboBox.setSelectedIndex(0);
        }
    }

    public ExpressionCandidate getSelectedExpressionCandidate()
    {
        return (ExpressionCandidate)comboBox.getSelectedItem();
    }

    /**
     * Selects the first candidate whose expression equals the argument; if none matches, the
     * selection stays as it was. For example, ">" among the six comparison operators selects index
     * 4.
     */
    public void setSelectedExpressionCandidate(String expression)
    {
        ExpressionCandidate[] candidates = getExpressionCandidates();
        for(int i = 0; i < candidates.length; i++){
            if(candidates[i].getExpression().equals(expression)){
                comboBox.setSelectedIndex(i);
                break;
            }
        }
    }

    public FormValidationPanel getEditComponent(){
        return this;
    }

    public String getExpression()
    {
        return getSelectedExpressionCandidate().getExpression();
    }

    public String getAssertionMessage(String arcrole, String lang)
    {
        return getSelectedExpressionCandidate().getAssertionMessage(arcrole, lang);
    }

    public void validateForms()
    {
        // A choice from the list is reported valid without any check.
        notifyValid();
    }


    private static final class ComboBoxCellRendererImpl extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            this.setHorizontalAlignment(SwingConstants.CENTER);
            // A null value, as drawn when nothing is selected, shows as empty text instead of
            // reaching the cast.
            this.setText(value == null ? "" : ((ExpressionCandidate)value).getDisplayString());

            return this;
        }
    }

}
