/*
 * Renders measure aspects as text for a list, and exposes the same formatting as a static method
 * that other panels reuse for labels. A list cell is first styled by the default renderer and then
 * has its text replaced with the aspect string. The string is built from the aspect's measure
 * expression when one is set; otherwise it is built from its variable name. The formula set
 * through the setter, when non-null, is used to format that variable name.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaMeasureAspect;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * メジャーアスペクトリストをレンダリングするためのクラスです。
 */
public class FormulaMeasureAspectListCellRenderer extends DefaultListCellRenderer {

    /**
     * 表示対象のFormulaオブジェクト
     */
    private FLFormula formula;

    /**
     * 表示対象のFormulaオブジェクトを取得します。
     * @return formulaオブジェクト
     */
    public FLFormula getFormula() {
        return formula;
    }

    /**
     * 表示対象のFormulaオブジェクトを設定します。
     * @param formula この formula に設定します。
     */
    public void setFormula(FLFormula formula) {
        this.formula = formula;
    }

    /**
     * The superclass call runs first so selection colours, focus border and font are applied; only
     * the text is then overwritten. The value is cast without a check, so the list model must hold
     * only FormulaMeasureAspect elements.
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        setText(getMeasureAspectString(formula, (FormulaMeasureAspect)value));
        return this;
    }

    /**
     * 指定のメジャーアスペクトを表す文字列を取得します。
     * @param formula 対象のFormula
     * @param measureAspect 対象のメジャーアスペクト
     * @return FormulaMeasureAspectの表す文字列
     */
    public static final String getMeasureAspectString(FLFormula formula,
            FormulaMeasureAspect measureAspect) {
    
        // A non-null expression wins over the variable name, so an aspect carrying both is shown
        // as an expression.
        if (measureAspect.getMeasureExpression() != null) {
            return MessageCreator.createMessage("formulaEditor.labelExpression") + " : "
                    + measureAspect.getMeasureExpression();
        }
        
        StringBuffer sb = new StringBuffer(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
        QName variableName = measureAspect.getVariableName();
        // A variable label has three cases: a null name gives the "not specified" message, the
        // uncovered marker name gives the "uncovered aspects" message, and any other name is
        // prefixed with "$".
        if (variableName == null) {
            sb.append(MessageCreator.createMessage("formulaEditor.labelNotSpecified"));
        } else if (FormulaConstants.UNCOVERED_QNAME.equals(variableName)) {
            sb.append(MessageCreator.createMessage("formulaEditor.labelUncoveredAspects"));
        } else {
            sb.append("$");
            // With no formula, the name is shown through QName.toString instead of being resolved
            // against the formula's XBRL document.
            if (formula != null) {
                sb.append(FormulaResourceUtils.getQNameString(FormulaResourceUtils.getXBRLDocument(formula), variableName));
            } else {
                sb.append(variableName.toString());
            }
        }
        
        return sb.toString();
    }

}
