/*
 * Offers the six comparison operators =, !=, <, <=, >, >= as combo box choices, each paired with
 * English and Japanese assertion messages read once from resource bundles. A static initialiser
 * builds one shared array of candidates, and each new instance loads that array and selects its
 * first entry, "=". A candidate gives an assertion message only for the unsatisfied-message
 * arcrole, and it picks the Japanese or English text by language code.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ResourceBundle;

/**
 *
 * 比較演算子に対するエディット・コンポーネント
 *
 */
public class ComparisonOperatorExpressionEditComponent extends ChoiceExpressionEditComponent
{
    /**
     * Static initialisers run in textual order, so this block registers the bundle name with this
     * class's loader before the block below reads any messages.
     */
    static
    {
        MessageCreator.addResourceBundle(
            FormulaEditorResourceKeys.RESOURCE_NAME, 
            ComparisonOperatorExpressionEditComponent.class.getClassLoader());
    }

    /**
     * The display and expression arrays are index-aligned with each other and with both message
     * arrays; index 0 is "=" and index 5 is ">=".
     */
    private static final String[] OPERATORS_DISP = {"=", "!=", "<", "<=", ">", ">="};
    private static final String[] OPERATORS_EXPR = {"=", "!=", "<", "<=", ">", ">="};


    private static final String[] OPERATORS_EN_MESSAGES;
    private static final String[] OPERATORS_JA_MESSAGES;

    private static final ExpressionCandidate[] CANDIDATES;

    static
    {
        int count = OPERATORS_DISP.length;

        // 英語版メッセージを取得
        ResourceBundle bundle = FormulaEditorResourceKeys.getBundleForEnglish();

        OPERATORS_EN_MESSAGES = new String[count];
        // The six keys must follow the operator order above, because index i of each message array
        // is paired with operator i.
        OPERATORS_EN_MESSAGES[0] = bundle.getString("formulaEditor.mesEqual");
        OPERATORS_EN_MESSAGES[1] = bundle.getString("formulaEditor.mesNotEqual");
        OPERATORS_EN_MESSAGES[2] = bundle.getString("formulaEditor.mesLesserThan");
        OPERATORS_EN_MESSAGES[3] = bundle.getString("formulaEditor.mesLesserEqual");
        OPERATORS_EN_MESSAGES[4] = bundle.getString("formulaEditor.mesGreaterThan");
        OPERATORS_EN_MESSAGES[5] = bundle.getString("formulaEditor.mesGreaterEqual");

        // 日本語版メッセージを取得
        bundle = FormulaEditorResourceKeys.getBundleForJapanese();

        OPERATORS_JA_MESSAGES = new String[count];
        OPERATORS_JA_MESSAGES[0] = bundle.getString("formulaEditor.mesEqual");
        OPERATORS_JA_MESSAGES[1] = bundle.getString("formulaEditor.mesNotEqual");
        OPERATORS_JA_MESSAGES[2] = bundle.getString("formulaEditor.mesLesserThan");
        OPERATORS_JA_MESSAGES[3] = bundle.getString("formulaEditor.mesLesserEqual");
        OPERATORS_JA_MESSAGES[4] = bundle.getString("formulaEditor.mesGreaterThan");
        OPERATORS_JA_MESSAGES[5] = bundle.getString("formulaEditor.mesGreaterEqual");

        CANDIDATES = new ExpressionCandidate[OPERATORS_DISP.length];
        
        for(int i = 0; i < OPERATORS_DISP.length; i++){
            // Each candidate pairs operator i with message i in both languages, and the same
            // candidate objects are shared by every instance.
            CANDIDATES[i] = 
                new ComparisonOperatorExpressionCandidate(
                    OPERATORS_DISP[i],
                    OPERATORS_EXPR[i],
                    OPERATORS_EN_MESSAGES[i],
                    OPERATORS_JA_MESSAGES[i]);
        }
    }

    public ComparisonOperatorExpressionEditComponent()
    {
        super();

        // setExpressionCandidates also selects the first candidate, so a new instance starts at
        // "=".
        setExpressionCandidates(CANDIDATES);
    }

    private static class ComparisonOperatorExpressionCandidate extends DefaultExpressionCandidate
    {
        private String enMessage;
        private String jaMessage;

        public ComparisonOperatorExpressionCandidate(
            String displayString,
            String expression, 
            String enMessage, 
            String jaMessage)
        {
            super(displayString, expression);
            this.enMessage = enMessage;
            this.jaMessage = jaMessage;
        }

        public String getAssertionMessage(String arcrole, String lang)
        {
            // Any other arcrole yields null, and ExistenceCheckSingleExpressionEditComponent
            // passes that null on as "no message".
            if(!AssertionMessageTypeManagerFactory.isUnsatisfiedMessageArcrole(arcrole)){
                return null;
            }

            // Japanese is used only for exactly "ja" when a Japanese message exists; any other
            // code, for example "fr" or "ja-JP", gets English.
            return ("ja".equals(lang) && jaMessage != null)
                    ? jaMessage
                    : enMessage;
        }
    }

}
