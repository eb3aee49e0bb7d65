/*
 * Collects schema compiler problems in three lists instead of stopping compilation, then replays
 * them to an ErrorReporter as formula errors tied to a given resource. The compiler calls warning,
 * error and fatalError as it works. Afterwards reportSchemaCompilerErrors reports warnings first,
 * then errors, then fatal errors. Reporting does not empty the lists, so
 * clearDocCompilerExceptions must be called before the handler is reused, or earlier problems are
 * reported again.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xsc.SchemaCompilerErrorHandler;
import com.belnonex.xml.xsc.SchemaCompilerException;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;

/**
 *         SchemaComipler用のエラー処理<BR/>
 */
public class SchemaCompilerErrorHandlerImpl implements
    SchemaCompilerErrorHandler {
    /** エラーリスト */
    private List errors;
    /** 警告リスト */
    private List warnings;
    /**　致命的エラーリスト. */
    private List fatalErrors;

    /**
     * <BR/>
     *         コンストラクタ<BR/>
     */
    public SchemaCompilerErrorHandlerImpl() {
        errors = new ArrayList();
        warnings = new ArrayList();
        fatalErrors = new ArrayList();
    }

    public void warning(SchemaCompilerException ex)
        throws SchemaCompilerException {
        // Only records the exception; none of the three callbacks rethrows, so compilation goes on
        // after any problem.
        warnings.add(ex);
    }

    public void error(SchemaCompilerException ex) throws SchemaCompilerException {
        errors.add(ex);

    }

    public void fatalError(SchemaCompilerException ex)
        throws SchemaCompilerException {
        fatalErrors.add(ex);

    }

    /**
     * SchemaCompilerErrorHandlerのメンバーをクリア
     */
    public void clearDocCompilerExceptions() {
        errors.clear();
        warnings.clear();
        fatalErrors.clear();
    }

    /**
     * <BR/>
     *         Schemaコンパイルエラーをレポート<BR/>
     * @param resource
     *                 リソース
     * @param reporter
     *                 エラーレポート
     * @throws FormulaLinkEvaluateException
     *                 処理中に、エラーが発生
     */
    public void reportSchemaCompilerErrors(GNLResource resource,
        ErrorReporter reporter) throws FormulaLinkEvaluateException {
        // The number passed as type selects the reporter call: 0 for warnings, 1 for errors and 2
        // for fatal errors.
        int cnt = warnings.size();
        for (int i = 0; i < cnt; i++) {
            reportCompilerException(
                resource,
                (SchemaCompilerException) warnings.get(i),
                0,
                reporter);
        }
        cnt = errors.size();
        for (int i = 0; i < cnt; i++) {
            reportCompilerException(
                resource,
                (SchemaCompilerException) errors.get(i),
                1,
                reporter);
        }
        cnt = fatalErrors.size();
        for (int i = 0; i < cnt; i++) {

            reportCompilerException(
                resource,
                (SchemaCompilerException) fatalErrors.get(i),
                2,
                reporter);
        }
    }

    /**
     * <BR/>
     *         コンパイルしたエラーをレポート<BR/>
     * @param resource リソース
     * @param exception コンパイルエラー
     * @param type 0:警告、1:エラー、2:致命的エラー
     * @param reporter エラーレポート
     * @throws FormulaLinkEvaluateException
     */
    private void reportCompilerException(GNLResource resource,
        SchemaCompilerException exception, int type, ErrorReporter reporter)
        throws FormulaLinkEvaluateException {
        // Without a locator, the ids stay null and line and column fall back to -1.
        Locator locator = exception.getLocator();
        String publicId = null;
        String systemId = null;
        Integer lineNumber = new Integer(-1);
        Integer columnNumber = new Integer(-1);
        if (locator != null) {
            publicId = locator.getPublicId();
            systemId = locator.getSystemId();
            lineNumber = locator.getLineNumber();
            columnNumber = locator.getColumnNumber();
        }
        // The compiler message gets the resource's location label appended, in the form "<compiler
        // message>,<location label>", so the report names the formula resource.
        String msg =
            exception.getMessage()
                + ","
                + FormulaUtils.getResourceLocLabel(resource);
        // The compiler problem is wrapped twice. The inner InvalidFormulaException (code 1102)
        // carries the source position, the resource id and its linkbase. The outer
        // FormulaLinkEvaluateException (code 1005) uses the inner description as its message.
        InvalidFormulaException linkObj =
            new InvalidFormulaException(
                1102,
                new Object[] { msg },
                new Object[] {
                    publicId,
                    systemId,
                    lineNumber,
                    columnNumber,
                    resource.getDefinitionLocatorId(),
                    resource.getOwnerLinkbase().getSystemId(), });
        FormulaLinkEvaluateException exception2 =
            new FormulaLinkEvaluateException(
                1005,
                new Object[] { linkObj.getDescription() },
                new Object[] { linkObj });
        // Only warnings go to reporter.warning; errors and fatal errors both go to reporter.error,
        // and nothing is thrown here.
        if (type == 0) {
            reporter.warning(exception2);
        }
        else if (type == 1) {
            reporter.error(exception2);
        }
        else {
            reporter.error(exception2);
        }
    }
}
