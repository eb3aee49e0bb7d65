/*
 * Runs formula evaluation, or validation, of an instance through a given FormulaLinkProcessor as a
 * non-cancelable Task. performTask wraps the processor's current result handler in
 * MyResultHandler, which forwards every callback and keeps the final result instance. It also
 * installs MyHandler, which sends processor messages to the task's log handler by severity. With
 * evaluate true, a filter lets formulas through and drops every assertion set and assertion;
 * otherwise validate runs. The previous result handler is put back in a finally block, and
 * getResultInstance reads what was kept.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Apply Formula Evaluation task.
 */
public class ApplyFormulaTask extends Task {
    private Instance instance = null;
    private FormulaLinkProcessor formulaProc;
    /**
     * Stays null until the processor calls formulaFinalResult on the wrapping handler, so read it
     * only after the task has finished.
     */
    private Instance resultInstance = null;
    private TaxonomySet outputTaxonomy = null;
    private FormulaLinkParameterList parameters;
    private boolean evaluate = true;

    public Instance getResultInstance()
    {
        return resultInstance;
    }

    /**
     * Evaluates formulas with no output taxonomy and no parameters.
     */
    public ApplyFormulaTask(Instance instance,FormulaLinkProcessor proc)
    {
        this(instance,proc,true,null,null);
    }

    public ApplyFormulaTask(Instance instance,FormulaLinkProcessor proc,boolean evaluate,TaxonomySet outTax)
    {
        this(instance,proc,evaluate,outTax,null);
    }

    public ApplyFormulaTask(Instance instance,FormulaLinkProcessor proc,boolean evaluate,TaxonomySet outTax,FormulaLinkParameterList params)
    {
        this.instance = instance;
        this.formulaProc = proc;
        this.outputTaxonomy = outTax;
        this.evaluate = evaluate;
        this.parameters = params;
        // The task is marked as not cancelable, so it always runs evaluate or validate to the end
        // once started.
        setCancelable(false);
    }


    /**
     * The result handler is swapped only for the length of this call, so any handler the caller
     * set still gets every callback, through the wrapper.
     */
    protected void performTask() throws TaskCanceledException,Exception {
        if( getStatusHandler() != null )
        {
            // No progress is reported during the run, so any status display is switched to
            // indeterminate.
            getStatusHandler().setIndeterminate(true);
        }
        // Kept so that the finally block can restore it, and so that MyResultHandler can forward
        // to it.
        FormulaLinkResultHandler oldHandler = formulaProc.getResultHandler();
        try
        {
            formulaProc.setResultHandler(new MyResultHandler(oldHandler));
            formulaProc.setErrorHandler(new MyHandler());
            // Only the evaluate or validate call is timed, in wall-clock milliseconds.
            long start = System.currentTimeMillis();
            if( evaluate )
            {
                // Evaluate formulas only, skipping assertions
                FormulaLinkFilter filter = new FormulaLinkFilter(){
                    public boolean acceptXLinkRole(String xlinkRole)
                    {
                        return true;
                    }
                    public boolean acceptAssertionSet(AssertionSetResourceInformation asInfo)
                    {
                        return false;
                    }
                    public boolean acceptAssertion(
                            AssertionSetResourceInformation asInfo,
                            ResourceInformation csInfo)
                    {
                        return false;
                    }

                    public boolean acceptFormula(
                            AssertionSetResourceInformation asInfo,
                            ConsistencyAssertionResourceInformation cInfo,
                            FormulaResourceInformation fInfo)
                    {
                        return true;
                    }
                };
                // Assertions are filtered out here, but every formula in every role is evaluated
                // against the instance.
                formulaProc.evaluate(instance,filter,parameters,outputTaxonomy);
            }
            else
            {
                // Validation gets no filter, only the instance and the parameters.
                formulaProc.validate(instance,null,parameters);
            }
            long end = System.currentTimeMillis();
            if( getLogHandler() != null )
            {
                // Logged at level 0, the same level MyHandler uses for plain messages.
                getLogHandler().log(0,"Formula evaluation completed (" + (end-start) + "ms)");
            }
        }
        finally
        {
            // Runs even when evaluate or validate throws, so the processor is never left holding
            // this task's wrapper.
            formulaProc.setResultHandler(oldHandler);
        }
    }
    /**
     * Forwards each callback to the delegate when there is one, so a null delegate turns it into a
     * pure result catcher.
     */
    private class MyResultHandler implements FormulaLinkResultHandler
    {
        FormulaLinkResultHandler delegate;
        MyResultHandler(FormulaLinkResultHandler delegate)
        {
            this.delegate = delegate;
        }
        public void formulaResult(Item item,FormulaContext ctx)
        {
            if( delegate != null )
            {
                delegate.formulaResult(item,ctx);
            }
        }
        /**
         * The delegate sees the instance first; the task field is then overwritten, so with
         * several calls the last instance wins.
         */
        public void formulaFinalResult(Instance inst)
        {
            if( delegate != null )
            {
                delegate.formulaFinalResult(inst);
            }
            resultInstance = inst;
        }

        public void assertionResult(boolean result,AssertionContext ctx)
        {
            if( delegate != null )
            {
                delegate.assertionResult(result,ctx);
            }
        }
        public void assertionFinalResult(boolean result)
        {
            if( delegate != null )
            {
                delegate.assertionFinalResult(result);
            }
        }
    }

    /**
     * Sends processor messages to the task's log handler with levels 0 for message, 1 for warning,
     * 2 for error and 3 for fatal error. Nothing is logged when no log handler is set.
     */
    private class MyHandler implements FormulaLinkErrorHandler {
        public void warning(FormulaLinkException e)
        {
            if( getLogHandler() != null )
            {
                getLogHandler().log(1,e.getMessage());
            }
        }

        public void fatalError(FormulaLinkException e)
        {
            // Only internal-error codes also print a stack trace to standard error, in addition to
            // the logged message.
            if( e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR )
            {
                e.printStackTrace();
            }
            if( getLogHandler() != null )
            {
                getLogHandler().log(3,e.getMessage());
            }
        }

        public void error(FormulaLinkException e)
        {
            if( e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR )
            {
                e.printStackTrace();
            }
            if( getLogHandler() != null )
            {
                getLogHandler().log(2,e.getMessage());
            }
        }

        public void message(String msg)
        {
            if( getLogHandler() != null )
            {
                getLogHandler().log(0,msg);
            }
        }
    }
}
