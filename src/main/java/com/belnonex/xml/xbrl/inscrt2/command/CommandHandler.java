/*
 * Callback that receives a published command together with the object it came from.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;

public interface CommandHandler {

    void commandPublished(Object source, Command command);
}
