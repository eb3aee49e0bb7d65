/*
 * Runs value assertions at the same time on a fixed thread pool and merges their outcomes into one
 * pass/fail result. validate wraps each assertion in a ValueAssertionRequest, submits them all and
 * waits for the pool to finish. Each assertion is either standalone or paired with its assertion
 * set. Each request borrows an evaluation context from a shared EvalContextPool and gives it back
 * in a finally block. The pool also stores a reported exception, so requests that have not started
 * yet skip their work. Afterwards any failure clears finalResult, any evaluation sets the
 * evaluated flag, and a stored exception is rethrown.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.validation.evaluate.Validator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;

import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ValueAssertionMultiRunner {

    private boolean finalResult = true;

    private boolean assetionEvaluated = false;

    private ExecutorService exec;

    private final EvalContextPool contextPool;

    /**
     * Used for every pooled slot except the first. It duplicates the source context on its first
     * use and then reuses that copy, so threads running at the same time do not share one context.
     */
    public static class ThreadContextWithCopyFEC extends EvalContext {

        private FormulaEvalContext fec = null;

        public ThreadContextWithCopyFEC(FormulaEvalContext fec) {
            super(fec);
        }

        @Override
        public FormulaEvalContext getFormulaEvalContext() throws FormulaLinkEvaluateException {
            if (fec == null) {
                fec = sourceFec.duplicate();
            }
            return fec;
        }
    }

    public static class EvalContext {

        protected final FormulaEvalContext sourceFec;

        public EvalContext(FormulaEvalContext fec) {
            sourceFec = fec;
        }

        public FormulaEvalContext getFormulaEvalContext() throws FormulaLinkEvaluateException {
            return sourceFec;
        }
    }

    /**
     * Holds the contexts shared by all requests of one runner, plus the exception that stops
     * further work. Its methods are synchronized because worker threads borrow and return contexts
     * at the same time.
     */
    public static class EvalContextPool {

        private Stack contextStack = new Stack();

        private final EvalContext[] evalContext;

        private FormulaLinkEvaluateException flee = null;

        public EvalContextPool(int n, FormulaEvalContext fec) {
            evalContext = new EvalContext[n];

            if (n > 0) {
                evalContext[0] = new EvalContext(fec);

                for (int ii = 1, ll = evalContext.length; ii < ll; ii++) {
                    evalContext[ii] = new ThreadContextWithCopyFEC(fec);
                }
            }

            // Pushing in reverse puts index 0, the non-copying context, on top. The first borrower
            // therefore uses the source context, and copies are made only when more than one
            // request runs at once.
            for (int ii = evalContext.length - 1; ii >= 0; ii--) {
                contextStack.push(evalContext[ii]);
            }
        }

        public synchronized void backEvalContext(EvalContext c) {
            contextStack.push(c);
        }

        /**
         * Pops without waiting. The pool has n contexts, the executor has n threads, and each
         * request returns its context in finally, so the stack is not empty when a request pops.
         */
        public synchronized EvalContext getEvalContext() {
            return (EvalContext) contextStack.pop();
        }

        public synchronized boolean canContinue() {
            return flee == null;
        }

        public synchronized void setFormulaLinkEvaluateException(FormulaLinkEvaluateException flee) {
            this.flee = flee;
        }

    }

    public boolean finalResult() {
        return finalResult;
    }

    public boolean evaluated() {
        return assetionEvaluated;
    }

    public static class ValueAssertionRequest implements Runnable {

        private final EvalContextPool cp;

        public FLAssertionSet flAssertionSet = null;

        public FLResource flAssertion;

        private FormulaLinkEvaluateException flee = null;

        private boolean finalResult = true;

        private boolean assetionEvaluated = false;

        private boolean end = false;

        public ValueAssertionRequest(FLResource ass, EvalContextPool cp) {
            this.cp = cp;
            flAssertion = ass;
        }

        public ValueAssertionRequest(FLAssertionSet ass, FLResource resource,
                EvalContextPool cp) {
            this(resource, cp);
            flAssertionSet = ass;
        }

        public FormulaLinkEvaluateException getFormulaLinkEvaluateException() {
            return flee;
        }

        public void run() {
            if (!cp.canContinue()) {
                return;
            }

            EvalContext tctx = cp.getEvalContext();

            try {
                FormulaEvalContext ctx = tctx.getFormulaEvalContext();
                FormulaStaticContext staticCtx = ctx.getStaticContext();
                FilterChecker filter = ctx.getFormulaLinkFilterChecker();

                Set skipped = ctx.getSkippedLinkroles();

                // An assertion whose owning link role is in the skipped set is not evaluated, but
                // the finally block still returns the context.
                String linkrole = flAssertion.getDefinitionLocatorOwnerLinkDecl().getRole();
                if (skipped != null && skipped.contains(linkrole)) {
                    return;
                }
                AssertionSetResourceInformation asi = null;
                if (flAssertionSet != null) {
                    asi = staticCtx.getAssertionSetResourceInformation(flAssertionSet);
                }
                if (!filter.acceptAssertion(asi, staticCtx.makeAssertionResourceInfo(flAssertion))) {
                    return;
                }
                int val = Validator.validate(flAssertionSet, flAssertion, null, ctx, null);
                // 0 means the assertion was not evaluated
                if (0 != val) {
                    assetionEvaluated = true;
                    // Only 2 clears the result; any other non-zero value counts as evaluated and
                    // passing.
                    if (2 == val) {
                        finalResult = false;
                    }
                } else {
                    String message = MessageCreator.getMessage("assertionNotEvaluated",
                            new Object[] { FormulaUtils.getResourceLocLabel(flAssertion) });
                    ctx.getErrorReporter().message(message);
                }
            } catch (FormulaLinkEvaluateException flee) {
                // The exception is kept here so validate can rethrow it, and in the pool so
                // requests still queued stop early.
                this.flee = flee;
                cp.setFormulaLinkEvaluateException(flee);
                return;
            } finally {
                end = true;
                cp.backEvalContext(tctx);
            }

        }

        public boolean isEnd() {
            return end;
        }

        public boolean finalResult() {
            return finalResult;
        }

        public boolean evaluated() {
            return assetionEvaluated;
        }
    }

    /**
     * n sets both the number of contexts and the number of threads. A negative n fails when the
     * context array is built, and Executors.newFixedThreadPool rejects zero.
     */
    public ValueAssertionMultiRunner(int n, FormulaEvalContext fec) {
        contextPool = new EvalContextPool(n, fec);
        exec = Executors.newFixedThreadPool(n);
    }

    public void validate(List<FLAssertionSet> flAssertionSetList, GNLLinkObjectList pbList,
            GNLLinkObjectList vaList) throws FormulaLinkEvaluateException {
        // Plain value assertions come first, then the pbList entries. pbList entry i is paired
        // with flAssertionSetList entry i, so that list needs at least pbList.size() entries.
        // Example: 3 in vaList and 2 in pbList fill slots 0-2 and 3-4.
        ValueAssertionRequest[] vas = new ValueAssertionRequest[vaList.size() + pbList.size()];
        int aux = vaList.size();
        for (int ii = 0; ii < aux; ii++) {
            vas[ii] = new ValueAssertionRequest((FLResource)vaList.get(ii), contextPool);
        }
        for (int jj = vaList.size(), ii = 0, ll = pbList.size(); ii < ll; jj++, ii++) {
            vas[jj] = new ValueAssertionRequest(flAssertionSetList.get(ii), (FLResource)pbList.get(ii),
                    contextPool);
        }

        for (int ii = 0, ll = vas.length; ii < ll; ii++) {
            exec.execute(vas[ii]);
        }
        try {
            // After shutdown the executor accepts no new tasks, so a second validate on the same
            // runner has its tasks rejected. If the thread is interrupted, shutdownNow cancels
            // queued requests and merging goes ahead.
            exec.shutdown();
            if (!exec.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                exec.shutdownNow();
            }
        } catch (InterruptedException e) {
            exec.shutdownNow();
        }

        // Requests are checked in array order, so the exception thrown is the first one in that
        // order, not necessarily the first to happen. Results of the requests before it are
        // already merged.
        for (ValueAssertionRequest va : vas) {
            final FormulaLinkEvaluateException e = va.getFormulaLinkEvaluateException();
            if (e != null) {
                throw e;
            }

            if (!va.finalResult()) {
                finalResult = false;
            }
            if (va.evaluated()) {
                assetionEvaluated = true;
            }
        }
    }
}
