/*
 * Collects commands instead of running them. executeCommand appends each command to a sequence
 * command that the subclass's createSequenceCommand builds on first use. getSequenceCommand hands
 * that sequence out only once it holds at least one command, and clear drops it so the next
 * command starts a new sequence. Open history is neither saved nor restored.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

/**
 * Delegate editor in a pane
 */
public abstract class EditorDelegate extends AbstractEditor {
    public static final String ID = "editor.delegate";

    private DefaultSequenceCommand seqCommand;

    public OpenHistory saveOpenHistory() { return null; }
    public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {}

    public String getId() { return ID; }

    /**
     * Nothing runs here: commands are queued in call order for whoever takes the sequence from
     * getSequenceCommand.
     */
    public void executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {
        if (seqCommand == null) {
            seqCommand = createSequenceCommand();
        }

        seqCommand.addCommand(command);
    }

    protected abstract DefaultSequenceCommand createSequenceCommand();

    /**
     * Drops the reference only, so a sequence already handed out keeps its commands, and the next
     * executeCommand creates a new one.
     */
    public void clear() { seqCommand = null; }

    /**
     * Returns sequence command or null.
     */
    public DefaultSequenceCommand getSequenceCommand() {
        // An empty or never-created sequence yields null, so a caller can treat null as nothing to
        // execute.
        if ((seqCommand == null) || (seqCommand.getCommandCount() == 0)) {
            return null;
        }

        return seqCommand;
    }
}
