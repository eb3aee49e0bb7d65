/*
 * One existence-check row built from three parts: a fixed subject (the count of values, expression
 * "."), a comparison operator that starts at ">", and a number field that starts at "0". The three
 * parts are passed to the inherited flow-sequence container in that order. The assertion message
 * is the subject text followed by the operator's localized message, with the entered number filled
 * into that message's {0} slot.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr.sub;

import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 *
 * 存在性チェックのコンポーネント
 *
 */
public class ExistenceCheckSingleExpressionEditComponent extends FlowSequenceExpressionEditComponent
{
    static
    {
        MessageCreator.addResourceBundle(
            FormulaEditorResourceKeys.RESOURCE_NAME, 
            ExistenceCheckSingleExpressionEditComponent.class.getClassLoader());
    }

    /**
     * The choice box gets a single candidate, so it always shows the value-count subject.
     */
    private ChoiceExpressionEditComponent choiceComp = new ChoiceExpressionEditComponent();

    private ExpressionCandidate valueCount;
    private ComparisonOperatorExpressionEditComponent opComp;
    private TextFieldExpressionEditComponent valueComp;

    public ExistenceCheckSingleExpressionEditComponent()
    {
        valueCount = new ValueCountExpressionCandidate(
            MessageCreator.createMessage("formulaEditor.labelValueCount"),
            ".");

        choiceComp.setExpressionCandidates(new ExpressionCandidate[] {valueCount});

        opComp = new ComparisonOperatorExpressionEditComponent();
        opComp.setSelectedExpressionCandidate(">");

        // The number field is built in a local variable and then stored in the field, which later
        // supplies the number for the message.
        TextFieldExpressionEditComponent valueComp = new NumberFieldExpressionEditComponent();
        valueComp.getTextField().setColumns(10);
        valueComp.getTextField().setText("0");

        this.valueComp = valueComp;

        setExpressionComponents(new ExpressionEditComponent[] {choiceComp, opComp, valueComp});
    }

    public String getAssertionMessage(String arcrole, String lang)
    {
        StringBuffer message = new StringBuffer();

        String tmp = choiceComp.getAssertionMessage(arcrole, lang);

        if(tmp == null) {
            return null;
        }

        message.append(tmp);

        // Japanese inserts the topic particle between subject and predicate; English adds nothing
        // between them.
        if("ja".equals(lang)){
            message.append("は");
        }

        tmp = getAssertionMessageWithoutSubject(arcrole, lang);

        if(tmp == null){
            return null;
        }

        message.append(tmp);

        return message.toString();
    }

    public String getAssertionMessageWithoutSubject(String arcrole, String lang)
    {
        // Returns no message unless the arcrole is the unsatisfied-message one, the same test
        // ComparisonOperatorExpressionEditComponent applies.
        if(! AssertionMessageTypeManagerFactory.isUnsatisfiedMessageArcrole(arcrole)){
            return null;
        }

        String operator = opComp.getAssertionMessage(arcrole, lang);
        if(operator == null) return null;

        String value = valueComp.getAssertionMessage(arcrole, lang);

        // The operator message is used as a MessageFormat pattern with the field's message as
        // argument 0, so a {0} in the operator text receives the number, "0" by default.
        return MessageFormat.format(operator, new String[] {value});
    }


    private class ValueCountExpressionCandidate extends DefaultExpressionCandidate
    {
        public ValueCountExpressionCandidate(String displayString, String expression)
        {
            super(displayString, expression);
        }

        /**
         * Ignores arcrole, so the subject is produced for any arcrole; "%label%" is passed in as
         * the argument and so appears as literal text in the result.
         */
        public String getAssertionMessage(String arcrole, String lang)
        {
            ResourceBundle bundle = FormulaEditorResourceKeys.getBundle(lang);

            String format = bundle.getString("formulaEditor.mesCountOfValue");

            return MessageFormat.format(format, new String[] {"%label%"});
        }
    }
}
