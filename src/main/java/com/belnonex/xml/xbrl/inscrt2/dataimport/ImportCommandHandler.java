/*
 * Extends the command handler with callbacks that report errors and warnings along with the row
 * and column where they arose. It also gives access to the collected sequence command and to
 * whether any error was reported.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport;

import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;

/**
 * 取り込みで作られたコマンドと、行・列の位置つきのエラーや警告を受け取るハンドラです。
 */
public interface ImportCommandHandler extends CommandHandler {

    void exceptionOccurred(Exception ex, int lineNumber, int columnNumber);

    void warningOccurred(Exception ex, int lineNumber, int columnNumber);

    SequenceCommand getSequenceCommand();

    boolean isErrorOccurred();
}
