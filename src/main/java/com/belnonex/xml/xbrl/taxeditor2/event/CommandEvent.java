/*
 * Event object that carries one Command together with its source, for delivery to the
 * CommandListener methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.event;

import com.belnonex.xml.xbrl.framework.common.command.Command;

import java.util.EventObject;

/**
 * <p>Title: コマンドイベント<br>
 * Description: コマンドイベントクラス
 * </p>
 */
public class CommandEvent extends EventObject
{
	private Command m_command;

	public CommandEvent(Object source, Command command)
	{
		super(source);
		m_command = command;
	}

	/**
	 * コマンドを返す。
	 * @return コマンド
	 */
	public Command getCommand()
	{
		return m_command;
	}
}
