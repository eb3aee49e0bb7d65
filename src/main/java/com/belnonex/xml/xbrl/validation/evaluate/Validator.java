/*
 * Evaluates one assertion of an assertion set against an instance and reduces the outcome to one
 * of three status codes. Existence, value and consistency assertions are each sent to their own
 * evaluator, and any other resource type counts as not evaluated. Each evaluation is wrapped in a
 * start and end pair of calls to the result reporter. An evaluation error is sent to the error
 * reporter instead of being thrown. A separate method records validation targets, and only for
 * consistency assertions.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterReader;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterRecorder;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class Validator
{
    /**
     * Status codes returned by validate; evaluator flags 0 and 1 map to the first two, and 2 or
     * any other value maps to ASSERTION_NOT_SATISFIED.
     */
    public static final int ASSERTION_NOT_EVALUATED = 0;
    public static final int ASSERTION_SATISFIED = 1;
    public static final int ASSERTION_NOT_SATISFIED = 2;


    /**
     * Only consistency assertions use the instance and the filter reader; the other kinds receive
     * just the set, the assertion and the context.
     */
    public static int validate(FLAssertionSet flAS, FLResource flAssertion, Instance instance, FormulaEvalContext context
                                , ValidationFilterReader reader) throws  FormulaLinkEvaluateException
    {
        int result;
        AssertionSetResourceInformation ri = context.getStaticContext().getAssertionSetResourceInformation(flAS);
        ResourceInformationImpl cri = context.getStaticContext().makeAssertionResourceInfo(flAssertion);
        // Paired with endAssertion in the finally block, so the reporter sees the end of the
        // assertion on every path, including early returns and errors.
        context.getResultReporter().startAssertion(ri, cri);
        try {
            if (flAssertion instanceof FLExistenceAssertion) {
                int flag = EVFLExistenceAssertion.evaluate(flAS, (FLExistenceAssertion)flAssertion, context);
                switch (flag) {
                    case 0:
                        result = Validator.ASSERTION_NOT_EVALUATED;
                        break;
                    case 1:
                        result = Validator.ASSERTION_SATISFIED;
                        break;
                    case 2:
                    // An unknown flag value counts as not satisfied rather than not evaluated.
                    default:
                        result = Validator.ASSERTION_NOT_SATISFIED;
                        break;
                }
                return result;
            }

            if (flAssertion instanceof FLValueAssertion) {
                int flag = EVFLValueAssertion.evaluate(flAS, (FLValueAssertion)flAssertion, context);
                switch (flag) {
                    case 0:
                        result = Validator.ASSERTION_NOT_EVALUATED;
                        break;
                    case 1:
                        result = Validator.ASSERTION_SATISFIED;
                        break;
                    case 2:
                    default:
                        result = Validator.ASSERTION_NOT_SATISFIED;
                        break;
                }
                return result;
            }
            if (flAssertion instanceof FLConsistencyAssertion) {
                int flag = EVFLConsistencyAssertion.evaluate(flAS, (FLConsistencyAssertion)flAssertion, instance, context, reader);
                switch (flag) {
                    case 0:
                        result = Validator.ASSERTION_NOT_EVALUATED;
                        break;
                    case 1:
                        result = Validator.ASSERTION_SATISFIED;
                        break;
                    case 2:
                    default:
                        result = Validator.ASSERTION_NOT_SATISFIED;
                        break;
                }
            } else {
                // A resource that is none of the three assertion kinds is reported as started and
                // ended, but returns ASSERTION_NOT_EVALUATED.
                result = Validator.ASSERTION_NOT_EVALUATED;
            }
            return result;
        } catch (FormulaLinkEvaluateException flee) {
            // Evaluation errors are reported and turned into ASSERTION_NOT_EVALUATED, so a failure
            // in one assertion does not propagate to the caller; errors thrown while fetching
            // resource information before the try block do propagate.
            context.getErrorReporter().error(flee);
            result = Validator.ASSERTION_NOT_EVALUATED;
        } finally {
            context.getResultReporter().endAssertion(ri, cri);
        }

        return result;
    }

    /**
     * Records the target formulae of consistency assertions into the recorder; for any other
     * assertion type the call has no effect.
     */
    public static void checkValidateTargetFormula(FLAssertionSet flAS, FLResource flAssertion, FormulaEvalContext context
                               , ValidationFilterRecorder recorder) throws FormulaLinkEvaluateException
    {
        if (flAssertion instanceof FLConsistencyAssertion) {
            EVFLConsistencyAssertion.checkValidationTargetFormulae(flAS, (FLConsistencyAssertion)flAssertion, recorder, context);
            return;
        }
    }
}
