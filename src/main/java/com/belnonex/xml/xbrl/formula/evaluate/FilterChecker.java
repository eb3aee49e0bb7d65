package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;

/**
 * フィルタをスレッドセーフにチェックするクラス． <br>
 */
public class FilterChecker {

    /**
     * May be null; every accept method then returns true without calling anything.
     */
    private final FormulaLinkFilter filter;

    private final ErrorReporter errorReporter;

    /**
     * 引数のフィルタとエラーレポーターを保持する． <br>
     * @param filter <code>FormulaLinkFilter</code>
     * @param errorReporter <code>ErrorReporter</code>
     */
    public FilterChecker(FormulaLinkFilter filter, ErrorReporter errorReporter) {
        this.filter = filter;
        this.errorReporter = errorReporter;
    }

    /**
     * フィルタを返す． <br>
     * @return <code>FormulaLinkFilter</code>
     */
    public FormulaLinkFilter getFilter() {
        return this.filter;
    }

    /**
     * エラーレポーターを返す． <br>
     * @return <code>ErrorReporter</code>
     */
    public ErrorReporter getErrorReporter() {
        return this.errorReporter;
    }

    /**
     * フィルタにある formula の資源をチェックする． <br>
     * フィルタが null であるか， フィルタから例外が出ていなければ<code>true</code>， <br>
     * フィルタから <code>RuntimeException</code> が出ているばあいは， <br>
     * エラーレポーターに <code>FormulaLinkEvaluateException</code>を報告し， <br>
     * <code>true</code>を返す． <br>
     * @param assertionSetInfo AssertionSetResourceInformation
     * @param consistencyAssertionInfo ConsistencyAssertionResourceInformation
     * @param formulaInfo FormulaResourceInformation
     * @return boolean
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     */
    public boolean acceptFormula(AssertionSetResourceInformation assertionSetInfo,
                                 ConsistencyAssertionResourceInformation consistencyAssertionInfo,
                                 FormulaResourceInformation formulaInfo) throws
            FormulaLinkEvaluateException {
        try {
            if (this.filter == null) {
                return true;
            }

            // Calls into the filter are serialized by locking the filter object itself. A filter
            // shared by several FilterChecker instances or evaluation threads is therefore never
            // entered concurrently through this class.
            synchronized (filter) {
                return this.filter.acceptFormula(assertionSetInfo, consistencyAssertionInfo, formulaInfo);
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. The failure is reported as fatal but still counts
            // as acceptance, so the formula is evaluated anyway rather than silently dropped.
            FormulaLinkEvaluateException e2 = createEvalExceptionForExceptionInFilter(e);
            this.errorReporter.fatalError(e2);
            return true;
        }
    }

    /**
     * フィルタにある xlink:role の資源をチェックする． <br>
     * フィルタが null であるか， フィルタから例外が出ていなければ<code>true</code>， <br>
     * フィルタから <code>RuntimeException</code> が出ているばあいは， <br>
     * エラーレポーターに <code>FormulaLinkEvaluateException</code>を報告し， <br>
     * <code>true</code>を返す． <br>
     * @param roleUri String
     * @return boolean
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     */
    public boolean acceptXLinkRole(String roleUri) throws FormulaLinkEvaluateException {
        // Same contract as acceptFormula: a null filter or a filter that throws RuntimeException
        // both yield true.
        try {
            if (this.filter == null) {
                return true;
            }
            synchronized (filter) {
                return this.filter.acceptXLinkRole(roleUri);
            }
        } catch (RuntimeException e) {
            FormulaLinkEvaluateException e2 = createEvalExceptionForExceptionInFilter(e);
            this.errorReporter.fatalError(e2);
            return true;
        }
    }

    /**
     * フィルタにある assertion の資源をチェックする． <br>
     * フィルタが null であるか， フィルタから例外が出ていなければ<code>true</code>， <br>
     * フィルタから <code>RuntimeException</code> が出ているばあいは， <br>
     * エラーレポーターに <code>FormulaLinkEvaluateException</code>を報告し， <br>
     * <code>true</code>を返す． <br>
     * @param assertionSetInfo AssertionSetResourceInformation
     * @param resourceInfo ResourceInformation
     * @return boolean
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     */
    public boolean acceptAssertion(AssertionSetResourceInformation assertionSetInfo,
                                   ResourceInformation resourceInfo) throws
            FormulaLinkEvaluateException {
        try {
            if (this.filter == null) {
                return true;
            }

            // Same lock as the other accept methods, because this.filter and filter name the same
            // final field.
            synchronized (this.filter) {
                return this.filter.acceptAssertion(assertionSetInfo, resourceInfo);
            }
        } catch (RuntimeException e) {
            FormulaLinkEvaluateException e2 = createEvalExceptionForExceptionInFilter(e);
            this.errorReporter.fatalError(e2);
            return true;
        }
    }

    /**
     * フィルタにある assertionSet の資源をチェックする． <br>
     * フィルタが null であるか， フィルタから例外が出ていなければ<code>true</code>， <br>
     * フィルタから <code>RuntimeException</code> が出ているばあいは， <br>
     * エラーレポーターに <code>FormulaLinkEvaluateException</code>を報告し， <br>
     * <code>true</code>を返す． <br>
     * @param assertionSetInfo AssertionSetResourceInformation
     * @return boolean
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     */
    public boolean acceptAssertionSet(
            AssertionSetResourceInformation assertionSetInfo) throws
            FormulaLinkEvaluateException {
        // Same contract as acceptFormula, applied to a whole assertion set.
        try {
            if (this.filter == null) {
                return true;
            }

            synchronized (this.filter) {
                return this.filter.acceptAssertionSet(assertionSetInfo);
            }
        } catch (RuntimeException e) {
            FormulaLinkEvaluateException e2 = createEvalExceptionForExceptionInFilter(e);
            this.errorReporter.fatalError(e2);
            return true;
        }
    }

    /**
     * <code>FormulaLinkFilter</code>内で発生した<code>RuntimeException</code>に対応する <br>
     * <code>FormulaLinkEvaluateException</code>を作成する． <br>
     * @param e Throwable
     * @return FormulaLinkEvaluateException
     */
    private FormulaLinkEvaluateException createEvalExceptionForExceptionInFilter(
            Throwable e) {
        // The only message argument is the class name of the filter's exception. The original
        // exception is kept as the cause, so its stack trace survives in the report.
        FormulaLinkEvaluateException e2 = new
                FormulaLinkEvaluateException(
                1010,
                new Object[] {
                e.getClass().getName()}, null, e);
        return e2;
    }

}
