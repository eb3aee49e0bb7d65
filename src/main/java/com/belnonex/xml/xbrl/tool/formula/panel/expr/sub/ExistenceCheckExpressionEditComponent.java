/*
 * Builds an existence-check condition from one or more rows, each an
 * ExistenceCheckSingleExpressionEditComponent, and composes a localized assertion message from
 * them. It starts with one row, and the add buttons inherited from the composite base create more
 * rows through createExpressionComponent. The message takes the first row's full sentence, then
 * only the predicate of each later row, joined by the localized "and" or "or". If any row gives no
 * message, the whole result is null.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;

import java.text.MessageFormat;

/**
 *
 * 存在性チェックに使用するエディット・コンポーネント。
 *
 */
public class ExistenceCheckExpressionEditComponent 
  extends CompositeExpressionEditComponent
{
    public ExistenceCheckExpressionEditComponent()
    {
        super();

        // Starts with a single row.
        super.setExpressionComponents(new ExpressionEditComponent[] {createExpressionComponent()});
    }

    protected ExpressionEditComponent createExpressionComponent(){
        return new ExistenceCheckSingleExpressionEditComponent();
    }

    public String getAssertionMessage(String arcrole, String lang)
    {
        StringBuffer message = new StringBuffer();

        ExpressionEditComponent[] expressionComponents = getExpressionComponents();

        // An empty single condition, or one of the form ". > 0" or ". >= 1", gives the "value not
        // found" message, with %label% left in as a placeholder, or null where the row gives none.
        if(expressionComponents.length == 1){
            String expression = expressionComponents[0].getExpression();
            if(expression.length() == 0 || expression.matches("\\.\\s*(>\\s*0|>=\\s*1)\\s*$")){
                if(expressionComponents[0] instanceof ExistenceCheckSingleExpressionEditComponent
                    && ((ExistenceCheckSingleExpressionEditComponent)expressionComponents[0])
                        .getAssertionMessage(arcrole, lang) == null){
                    return null;
                }
                return MessageFormat.format(
                    FormulaEditorResourceKeys.getBundle(lang).getString(
                        "formulaEditor.mesValueNotFound"),
                    new String[] {"%label%"});
            }
        }

        // Only rows of the single existence-check type add text. In English the joins follow list
        // style: with W as the localized joining word, three rows give "A, B, W C." and two rows
        // give "A W B.". In Japanese, "。", the joining word and "、" go before each later row.
        for(int i = 0, expressionLength = expressionComponents.length; i < expressionLength; i++){
            ExpressionEditComponent expressionComponent = expressionComponents[i];
            if(expressionComponent instanceof ExistenceCheckSingleExpressionEditComponent){
                ExistenceCheckSingleExpressionEditComponent component =
                    (ExistenceCheckSingleExpressionEditComponent)expressionComponent;

                if(i > 0){
                    String tmp = component.getAssertionMessageWithoutSubject(arcrole, lang);
                    if(tmp == null) return null;

                    String str = getMessageStringForCondition(lang);

                    if("ja".equals(lang)){
                        message.append("。");
                        message.append(str);
                        message.append("、");
                    } else {
                        if(i < expressionLength - 1){
                            message.append(", ");
                        } else {
                            if(i > 1){
                                message.append(",");
                            }
                            message.append(" ");
                            message.append(str);
                            message.append(" ");
                        }
                    }

                    message.append(tmp);
                } else {
                    String tmp = component.getAssertionMessage(arcrole, lang);
                    if(tmp == null) return null;

                    if("ja".equals(lang)){
                        message.append(tmp);
                    } else {
                        // The first letter is upper-cased so the English sentence starts with a
                        // capital; Japanese text is left as it is.
                        message.append(Character
                            .toUpperCase(tmp.charAt(0)));
                        message.append(tmp.substring(1));
                    }
                }

                // Closing punctuation is added after the last row.
                if(i == expressionLength - 1){
                    if("ja".equals(lang)){
                        message.append("。");
                    } else {
                        message.append(".");
                    }
                }
            }
        }

        return message.toString();
    }
}
