/*
 * Forwards formula evaluation events to a caller-supplied result handler: per-fact results,
 * assertion results, final results, and the start and end of formulas and assertions. The
 * constructor checks once which extended handler interfaces the handler implements and keeps typed
 * references to it. Each reporting method uses the richest interface available, and either falls
 * back to the basic callback or skips the event. Every callback runs while holding the handler's
 * monitor, so concurrent evaluations deliver their events one at a time. A RuntimeException thrown
 * by the handler is wrapped as evaluation error 1003 and passed to the error reporter's
 * fatalError.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx2;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerTuple;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/** FormulaLinkResultHandlerの代理
 *
 *
 */
public class EvaluateResultReporter {

    /**
     * Handler given by the caller and also the lock for every callback; when it is null, every
     * reporting method returns without doing anything.
     */
    private final FormulaLinkResultHandler resultHandler;

    /**
     * Receives the wrapped exception whenever a handler callback throws a RuntimeException.
     */
    private final ErrorReporter errorReporter;

    /**
     * The same object as resultHandler, set only when the handler implements the Ex interface;
     * formulaFinalResult and item results then pass the instance information to it.
     */
    private FormulaLinkResultHandlerEx resultHandlerEx = null;

    /**
     * Set only for handlers implementing Ex2; start/end formula and start/end assertion events go
     * only to such handlers.
     */
    private FormulaLinkResultHandlerEx2 resultHandlerEx2 = null;

    /**
     * Set only for handlers implementing the tuple interface; tuple results are dropped for any
     * other handler.
     */
    private FormulaLinkResultHandlerTuple resultHandlerTuple = null;

    public EvaluateResultReporter(final FormulaLinkResultHandler resultHandler,
            final ErrorReporter errorReporter) {
        this.resultHandler = resultHandler;
        this.errorReporter = errorReporter;

        // The three checks are independent, so a handler implementing several interfaces gets all
        // matching references set.
        if (resultHandler instanceof FormulaLinkResultHandlerEx) {
            resultHandlerEx = (FormulaLinkResultHandlerEx) resultHandler;
        }

        if (resultHandler instanceof FormulaLinkResultHandlerEx2) {
            resultHandlerEx2 = (FormulaLinkResultHandlerEx2) resultHandler;
        }

        if (resultHandler instanceof FormulaLinkResultHandlerTuple) {
            resultHandlerTuple = (FormulaLinkResultHandlerTuple) resultHandler;
        }

        return;
    }

    public FormulaLinkResultHandler getResultHandler() {
        return this.resultHandler;
    }

    /**
     * Reports the overall outcome of an assertion evaluation through the basic handler interface.
     */
    public void assetFinalResult(final boolean satisfied)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {

                // formula-api: Concurrency
                synchronized (this.resultHandler) {
                    this.resultHandler.assertionFinalResult(satisfied);
                }

            }
        } catch (final RuntimeException e) {
            // Converting to FormulaLinkEvaluateException lets handler failures go through the same
            // fatal error path as evaluation errors.
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    public void formulaFinalResult(final Instance instance,
            final InstanceResourceInformation richInformation)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {

                // formula-api: Concurrency
                synchronized (this.resultHandler) {
                    // The Ex check comes first, so a handler implementing Ex never receives the
                    // plain formulaFinalResult call, even for the standard output instance.
                    if (this.resultHandlerEx != null) {
                        // 情報付きで通知
                        this.resultHandlerEx.formulaFinalResult(
                                instance, richInformation);
                    } else {
                        // richInformationがない場合か、標準出力ターゲットインスタンスのみを通知
                        if ((richInformation == null)
                                || ("http://xbrl.org/2010/variable/instance".equals(richInformation
                                        .getInstanceNamespaceURI()) && "standard-output-instance"
                                        .equals(richInformation
                                                .getInstanceLocalName()))) {

                            // 情報無しで通知
                            this.resultHandler.formulaFinalResult(instance);
                        }
                    }
                }

            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Reports one fact produced by a formula. A Tuple is routed to the tuple handler with no
     * instance information. Any other element is treated as an Item and filtered by target
     * instance exactly as in formulaFinalResult.
     */
    public void result(final UserElement userElement,
            final FormulaContext formulaContext,
            final InstanceResourceInformation richInformation)
            throws FormulaLinkEvaluateException {
        // A null element reports nothing and never touches the handler.
        if (userElement == null) {
            return;
        }
        Item item = null;
        Tuple tuple = null;
        // The cast happens before the try block, so a failed cast is not turned into a 1003 error.
        if (userElement instanceof Tuple) {
            tuple = (Tuple) userElement;
        } else {
            item = (Item) userElement;
        }

        try {
            if (this.resultHandler != null) {

                // formula-api: Concurrency
                synchronized (this.resultHandler) {
                    if (item != null) {
                        if (this.resultHandlerEx != null) {
                            // 情報付きで通知
                            this.resultHandlerEx.formulaResult(item,
                                    formulaContext, richInformation);
                        } else {
                            // richInformationがない場合か、標準出力ターゲットインスタンスのみを通知
                            if ((richInformation == null)
                                    || ("http://xbrl.org/2010/variable/instance".equals(richInformation
                                            .getInstanceNamespaceURI()) && "standard-output-instance"
                                            .equals(richInformation
                                                    .getInstanceLocalName()))) {

                                // 情報無しで通知
                                this.resultHandler.formulaResult(item,
                                        formulaContext);
                            }
                        }
                    } else {
                        // Tuples are reported only when the handler implements the tuple
                        // interface; richInformation plays no part here.
                        if (this.resultHandlerTuple != null) {
                            this.resultHandlerTuple.formulaResult(tuple,
                                    formulaContext);
                        }
                    }
                }
            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Reports the result of one assertion evaluation with its context; every non-null handler
     * receives it.
     */
    public void result(final boolean satisfied,
            final AssertionContext assertionContext)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {

                // formula-api: Concurrency
                synchronized (this.resultHandler) {
                    this.resultHandler.assertionResult(satisfied,
                            assertionContext);
                }

            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Builds error code 1003 with the thrown exception's class name as the single message argument
     * and keeps the exception as the cause.
     */
    private FormulaLinkEvaluateException createEvalExceptionForExceptionInResultHandler(
            final Throwable e) {
        return new FormulaLinkEvaluateException(
                1003,
                new Object[] { e.getClass().getName() }, null, e);
    }

    /**
     * Lifecycle events go only to Ex2 handlers. They lock the same object as the result callbacks,
     * so a start or end event never interleaves with a result event.
     */
    public void startFormula(final FormulaResourceInformation formulaInformation)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {
                if (this.resultHandlerEx2 != null) {

                    // formula-api: Concurrency
                    synchronized (this.resultHandler) {
                        this.resultHandlerEx2.startFormula(formulaInformation);
                    }

                }
            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Counterpart of startFormula; it is called for Ex2 handlers only and uses the same lock and
     * error handling.
     */
    public void endFormula(final FormulaResourceInformation formulaInformation)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {
                if (this.resultHandlerEx2 != null) {

                    // formula-api: Concurrency
                    synchronized (this.resultHandler) {
                        this.resultHandlerEx2.endFormula(formulaInformation);
                    }

                }
            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Signals that evaluation of one assertion in an assertion set is beginning; only Ex2 handlers
     * receive it.
     */
    public void startAssertion(
            final AssertionSetResourceInformation assertionSetInformation,
            final ResourceInformation assertionInformation)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {
                if (this.resultHandlerEx2 != null) {

                    // formula-api: Concurrency
                    synchronized (this.resultHandler) {
                        this.resultHandlerEx2.startAssertion(
                                assertionSetInformation, assertionInformation);
                    }

                }
            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }

    /**
     * Counterpart of startAssertion, with the same Ex2-only delivery and the same lock.
     */
    public void endAssertion(
            final AssertionSetResourceInformation assertionSetInformation,
            final ResourceInformation assertionInformation)
            throws FormulaLinkEvaluateException {
        try {
            if (this.resultHandler != null) {
                if (this.resultHandlerEx2 != null) {

                    // formula-api: Concurrency
                    synchronized (this.resultHandler) {
                        this.resultHandlerEx2.endAssertion(
                                assertionSetInformation, assertionInformation);
                    }

                }
            }
        } catch (final RuntimeException e) {
            final FormulaLinkEvaluateException evalException = createEvalExceptionForExceptionInResultHandler(e);
            errorReporter.fatalError(evalException);
        }
    }
}
