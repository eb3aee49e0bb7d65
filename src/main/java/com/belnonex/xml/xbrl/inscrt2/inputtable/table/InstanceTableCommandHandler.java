/*
 * Callback that receives the commands a table model publishes and the exceptions raised at a given
 * cell.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.framework.common.command.Command;

public interface InstanceTableCommandHandler {

    void commandPublished(InstanceTableModel model, Command command);

    void exceptionOccurred(Exception e, int row, int column);
}
