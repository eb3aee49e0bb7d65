/*
 * Evaluation context for one value assertion. It extends the generic assertion context with the
 * variable set context of the current evaluation, so that bound variables and uncovered aspects
 * can be queried.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;

/**
 * 
 *         バリューアサーションコンテキスト実装
 * 
 */
public class ValueAssertionContextImpl extends AssertionContextImpl implements
    ValueAssertionContext {

    /**
     * Null until setEvaluationContext is called. getBoundVariables needs it to be set, while
     * getUncoveredAspectValues returns an empty array without it.
     */
    private VariableSetContext variableSetContext;

    /**
     * コンストラクタ
     * @param resource バリューアサーション情報
     */
    public ValueAssertionContextImpl(
        ValueAssertionResourceInformationImpl resource) {
        super(resource);
    }

    /**
     * 評価コンテキストを設定
     * @param variableSetContext 変数セットコンテキスト
     * @param vmap 変数マップ
     */
    public void setEvaluationContext(VariableSetContext variableSetContext,
        VariableMap vmap) {
        // Stores the variable set context and passes the variable map on to the inherited setter.
        this.variableSetContext = variableSetContext;
        setEvaluateionContext(vmap);
    }

    /**
     * 束縛変数一覧を取得する
     * @return 束縛変数一覧
     */
    public BoundVariable[] getBoundVariables() {
        // Builds the bound variables from the variable set's map, using the inherited evaluation
        // context fec for the aspect information.
        BoundVariable[] ret =
            FormulaUtils.makeBoundVariablesWithAspectInfos(
                variableSetContext.getVariableMap(),
                fec);
        return ret;
    }

    /**
     * 未被覆アスペクト値一覧を取得する
     * @return 未被覆アスペクト値一覧
     */
    public AspectValue[] getUncoveredAspectValues() {
        if (variableSetContext == null) {
            return new AspectValue[0];

        }
        AspectValue[] ret = variableSetContext.getUncoveredAspectValues(fec);
        return ret;
    }
}
