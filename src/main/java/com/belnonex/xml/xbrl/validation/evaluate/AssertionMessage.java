/*
 * Collects the message resources attached to an assertion resource and turns them into parsed
 * ExpressionLabel arrays, kept apart for the satisfied and unsatisfied outcomes. create builds an
 * instance and gives null when neither outcome has a resource. parseExpr must then run once before
 * the label getters or any staticCheck method are used, because those arrays stay null until it
 * does. The static checks walk both label arrays and hand each label to ExpressionLabel or
 * FormulaUtils, while AssertionMessageContext reads the parsed arrays to evaluate messages.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AssertionMessage {

    /**
     * The first two arcroles, paired with ROLE_EXPRESSION, are used only by the constructor's
     * fallback lookup; the two arcroles declared last are tried first.
     */
    public static final String ARCROLE_ASSERTION_SATISFIED_MESSAGE =
         "http://xbrl.org/arcrole/2008/assertion-satisfied-message";

    public static final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE =
         "http://xbrl.org/arcrole/2008/assertion-unsatisfied-message";

    public static final String ROLE_EXPRESSION
         = "http://www.xbrl.org/2008/role/expression";

    public static final String ARCROLE_ASSERTION_SATISFIED_MESSAGE_2010 =
               "http://xbrl.org/arcrole/2010/assertion-satisfied-message";

    public static final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE_2010 =
               "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

    /**
     * Raw message resources found by the constructor; parseExpr turns them into ExpressionLabel
     * arrays, and hasMessages inspects them directly.
     */
    private GNLResource[] satisfiedValidationMessages = null;
    private GNLResource[] unsatisfiedValidationMessages = null;

    /*
     * Parsed message expressions, set by parseExpr.
     */
    private ExpressionLabel[] satisfiedExpressionLabels = null;
    private ExpressionLabel[] unsatisfiedExpressionLabels = null;

    /**
     * Tries getGNLMessages with the two arcroles declared last; only when both results are empty
     * are both replaced by getGNLLabels results for the other two arcroles under ROLE_EXPRESSION,
     * so an assertion with even one satisfied message never falls back for its unsatisfied side.
     */
    private AssertionMessage(GNLResource assertDefResource) {
        satisfiedValidationMessages =
             FormulaUtils.getGNLMessages(assertDefResource, null,
               ARCROLE_ASSERTION_SATISFIED_MESSAGE_2010, null, null);
        unsatisfiedValidationMessages =
             FormulaUtils.getGNLMessages(assertDefResource, null,
               ARCROLE_ASSERTION_UNSATISFIED_MESSAGE_2010, null, null);
        //No messages found: fall back to expression labels
        if(satisfiedValidationMessages.length <= 0
            && unsatisfiedValidationMessages.length <= 0){

            satisfiedValidationMessages =
                 FormulaUtils.getGNLLabels(assertDefResource, null,
                 ARCROLE_ASSERTION_SATISFIED_MESSAGE, ROLE_EXPRESSION, null);
            unsatisfiedValidationMessages =
                 FormulaUtils.getGNLLabels(assertDefResource, null,
                 ARCROLE_ASSERTION_UNSATISFIED_MESSAGE, ROLE_EXPRESSION, null);
        }

    }

    /**
     * Tests only the satisfied array; parseExpr assigns both in one call and parse returns an
     * array even when it is empty, so after a completed parse this is true even with no labels.
     */
    public boolean isParsedExpr(){
        return satisfiedExpressionLabels != null;
    }

    public void parseExpr(FormulaStaticContext ctx)
                          throws FormulaLinkEvaluateException{
        // A second call does nothing, so the labels are parsed once per instance however many
        // callers request it.
        if(isParsedExpr()){
            return;
        }else{
            //create link cache map
            HashMap labelLinkPsviInfoMap = new HashMap();

            // The same map goes to both parse calls, so satisfied and unsatisfied labels share
            // whatever ExpressionLabel.create keeps in it.
            satisfiedExpressionLabels = parse(satisfiedValidationMessages, ctx, labelLinkPsviInfoMap);
            unsatisfiedExpressionLabels = parse(unsatisfiedValidationMessages, ctx, labelLinkPsviInfoMap);
        }
    }

    /**
     * Returns null instead of an empty instance when the constructor found no resource for either
     * outcome, so callers can treat null as an assertion without messages.
     */
    public static AssertionMessage create(GNLResource gnlResource
         ) throws FormulaLinkEvaluateException{

        AssertionMessage retValue = new AssertionMessage(gnlResource);

        //Check if AssertionMessage has any message.
        if(retValue.hasMessages()){
            return retValue;
        }else{
            return null;
        }
    }

    /**
     * Looks at raw resources rather than parsed labels, so it gives a meaningful answer before
     * parseExpr has run.
     */
    public boolean hasMessages(){
        return ((satisfiedValidationMessages != null) && (satisfiedValidationMessages.length > 0))
                || ((unsatisfiedValidationMessages != null) && (unsatisfiedValidationMessages.length > 0));
    }

    public ExpressionLabel[] getSatisfiedExpressionLabels(){
        return satisfiedExpressionLabels;
    }

    public ExpressionLabel[] getUnsatisfiedExpressionLabels(){
        return unsatisfiedExpressionLabels;
    }

    /**
     * 1.Preprocessing the linkModel.
     * 2.Parsing the message-expression.
     * @return
     *  Expression information(variable reference, function reference etc.)
     */
    private ExpressionLabel[] parse(GNLResource[] gnlResources,
                                    FormulaStaticContext ctx, HashMap labelLinkPSVIInfoMap)
                                    throws FormulaLinkEvaluateException{

        ArrayList<ExpressionLabel> retList = new ArrayList<ExpressionLabel>();

        for(int index = 0; index < gnlResources.length; index++){
            //parsing message expression
            ExpressionLabel exprLabel = ExpressionLabel.create(
                       gnlResources[index], ctx, labelLinkPSVIInfoMap);

            // ExpressionLabel.create may return null and such resources are dropped, so three
            // resources of which one yields null give two labels, kept in input order.
            if(exprLabel != null){
                retList.add(exprLabel);
            }
        }
        return retList.toArray(new ExpressionLabel[0]);
    }

    /**
     * Check if variables which appear in message expr are properly defined.
     */
    public void staticCheckUnresolvedVariable(EVVariableResource[] varArcResources,
             Set<QName> globalParamNames, VariablesScopeNameSet parameters,
             FormulaStaticContext context)
             throws FormulaLinkEvaluateException{

        // Requires parseExpr to have run first; before that the label arrays are null and this
        // loop throws NullPointerException.
        for(int index = 0, length = satisfiedExpressionLabels.length;
                    index < length; index++){

            satisfiedExpressionLabels[index].checkUnresolvedVariable(
                     varArcResources, globalParamNames, parameters, context);
        }

        for(int index = 0, length = unsatisfiedExpressionLabels.length;
                    index < length; index++){

            unsatisfiedExpressionLabels[index].checkUnresolvedVariable(
                      varArcResources, globalParamNames, parameters, context);
        }

    }

    /**
     * Check if functions which appear in expr are implemented.
     */
    public void staticCheckUnknownFuncs(FormulaStaticContext context)
                throws FormulaLinkEvaluateException{

        // Satisfied labels are checked before unsatisfied ones, and the first exception a label
        // throws ends the check, leaving any later labels unchecked.
        for(int index = 0, length = satisfiedExpressionLabels.length;
            index < length; index++){

            satisfiedExpressionLabels[index].checkUnknownFuncs(context);
        }

        for(int index = 0, length = unsatisfiedExpressionLabels.length;
            index < length; index++){

            unsatisfiedExpressionLabels[index].checkUnknownFuncs(context);
        }
    }

    public void staticCheckNonParaVariable(EVVariableResource[] varArcs,
        FormulaStaticContext context)
        throws FormulaLinkEvaluateException{

    // Follows the same pattern and parseExpr precondition as the other static checks, calling
    // checkNonParaVariables on each label with the given variable arcs and context.
    for(int index = 0, length = satisfiedExpressionLabels.length;
        index < length; index++){

        satisfiedExpressionLabels[index].checkNonParaVariables(
             varArcs, context);
    }

    for(int index = 0, length = unsatisfiedExpressionLabels.length;
        index < length; index++){

        unsatisfiedExpressionLabels[index].checkNonParaVariables(
             varArcs, context);
    }
}

    public void staticCheckRefGlobalParaFromCFI(Set<QName> globalParamNames,
                      FormulaStaticContext staticContxt)
                      throws FormulaLinkEvaluateException{

        // Passes each label's message resource, not the label itself, to
        // FormulaUtils.setGlobalParamNameFromCFI, with the same caller-supplied Set object on
        // every call.
        for(int index = 0, length = satisfiedExpressionLabels.length;
            index < length; index++){

            FormulaUtils.setGlobalParamNameFromCFI(
                     satisfiedExpressionLabels[index].getGNLMessageResource(),
                     globalParamNames, staticContxt);
        }

        for(int index = 0, length = unsatisfiedExpressionLabels.length;
            index < length; index++){

            FormulaUtils.setGlobalParamNameFromCFI(
                 unsatisfiedExpressionLabels[index].getGNLMessageResource(),
                 globalParamNames, staticContxt);
        }
    }
}
