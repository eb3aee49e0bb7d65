/*
 * Abstract Swing panel that forwards command requests to a single registered listener. A subclass
 * calls fireExecutionRequested with a source and a Command, which is wrapped in a CommandEvent and
 * handed to the listener's executionRequested. The listener lives in one field, so
 * setCommandListener replaces any earlier listener rather than adding another.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;

import javax.swing.JPanel;

public abstract class CommandPanel 
	extends JPanel
{
	//========================================================================================
	// CLASS VARIABLES
	//========================================================================================
	private CommandListener m_comListener;

	//========================================================================================
	// ACCESSORS
	//========================================================================================
	public CommandListener getCommandListener()
	{
		return m_comListener;
	}

	public void setCommandListener( CommandListener listener )
	{
		m_comListener = listener;
	}

	//========================================================================================
	// EVENT HANDLER
	//========================================================================================
	protected void fireExecutionRequested( Object src, Command command )
	{
		// With no listener set, the request is dropped silently and no event object is built.
		if( m_comListener == null )
			return;
		CommandEvent event = new CommandEvent( src, command );
		m_comListener.executionRequested( event );
	}

}
