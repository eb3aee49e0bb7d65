/*
 * Callback interface for a command sequence starting, a sequence ending, and a request to execute
 * a command.
 */
package com.belnonex.xml.xbrl.taxeditor2.event;

/**
 * <p>Title: コマンドリスナー<br>
 * Description: コマンドリスナークラス<br>
 * </p>
 */
public interface CommandListener
{
	public void sequenceStarted(CommandEvent cmdEvent);

	public void sequenceEnded(CommandEvent cmdEvent);

	public void executionRequested(CommandEvent cmdEvent);
}
