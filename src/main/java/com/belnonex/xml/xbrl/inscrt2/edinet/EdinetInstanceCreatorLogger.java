/*
 * Forwards report definition and instance report callbacks to the logger registered with an
 * editor, mapping each severity to the matching framework log level. Each callback logs only the
 * exception's message, and if the editor has no logger function the entry is dropped without
 * error.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.log.FrameworkLogLevel;
import com.belnonex.xml.xbrl.framework.common.log.LoggerFunction;

import java.util.logging.Level;

public class EdinetInstanceCreatorLogger implements ReportDefinitionErrorHandler, InstanceReportErrorHandler {
    private Editor editor;

    public EdinetInstanceCreatorLogger(Editor editor) {
        // A null editor is rejected here, so log never dereferences null.
        if (editor == null) {
            throw new NullPointerException();
        } else {
            this.editor = editor;
        }
    }

    private void log(Level level, String message) {
        // The logger function is looked up on every call, so a function registered after
        // construction is still used.
        LoggerFunction function = (LoggerFunction)this.editor.getFunctionManager().findFunction(LoggerFunction.TYPE);
        if (function != null) {
            function.getLogger().log(level, message);
        }

    }

    /**
     * Plain messages are logged at the MESSAGE level rather than as a warning or error.
     */
    public void message(String message) {
        this.log(FrameworkLogLevel.MESSAGE, message);
    }

    public void warning(ReportDefinitionException e) {
        this.log(FrameworkLogLevel.WARNING, e.getMessage());
    }

    public void error(ReportDefinitionException e) {
        this.log(FrameworkLogLevel.ERROR, e.getMessage());
    }

    public void fatalError(ReportDefinitionException e) {
        this.log(FrameworkLogLevel.FATAL_ERROR, e.getMessage());
    }

    public void error(InstanceReportProcessException e) {
        this.log(FrameworkLogLevel.ERROR, e.getMessage());
    }

    public void fatalError(InstanceReportProcessException e) {
        this.log(FrameworkLogLevel.FATAL_ERROR, e.getMessage());
    }

    public void warning(InstanceReportProcessException e) {
        this.log(FrameworkLogLevel.WARNING, e.getMessage());
    }
}
