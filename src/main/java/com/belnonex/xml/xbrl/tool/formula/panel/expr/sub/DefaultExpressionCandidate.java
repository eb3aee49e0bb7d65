/*
 * Holds a display label and an expression string as a plain, mutable ExpressionCandidate.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

/**
 *
 * 練込み条件のデフォルト実装クラス。
 *
 */
public class DefaultExpressionCandidate 
  implements ExpressionCandidate
{
    private String displayString;
    private String expression;

    public DefaultExpressionCandidate(String displayString, String expression)
    {
        this.displayString = displayString;
        this.expression = expression;
    }

    public String getDisplayString(){
        return displayString;
    }

    public String getExpression(){
        return expression;
    }

    public void setDisplayString(String displayString){
        this.displayString = displayString;
    }

    public void setExpression(String expression){
        this.expression = expression;
    }

    /**
     * Ignores arcrole and language and returns the raw expression, for example ">" for a candidate
     * built with that expression; subclasses override this to give localized text.
     */
    public String getAssertionMessage(String arcrole, String lang){
        return expression;
    }
}
