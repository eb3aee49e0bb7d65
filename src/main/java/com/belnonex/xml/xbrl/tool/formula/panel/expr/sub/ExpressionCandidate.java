/*
 * Contract for one selectable condition: its label, its expression text, and its assertion message
 * for a given arcrole and language.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

/**
 *
 * 練込み条件候補を表すインターフェース
 *
 */
public interface ExpressionCandidate
{
    public String getDisplayString();

    public String getExpression();

    public String getAssertionMessage(String arcrole, String lang);
}
