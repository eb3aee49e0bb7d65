package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * ２つ以上の InternalCommand を1つの InternalCommand にバインドするクラス(internal用)<br>
 * <br>
 *
 * <font color="#FF0000"><B>作成規約：</B></font><br>
 * <font color="#FF0000">・必要に応じて、<code>execute()</code>, <code>undo()</code> を Override する</font><br>
 */
public class BindedInternalCommand extends InternalCommandBase {

    /**
     * バインドする InternalCommand のリスト<br>
     */
    private List commands;

    /**
     * コンストラクタ<br>
     */
    public BindedInternalCommand() {
        // Sized for the usual case of two bound commands.
        commands = new ArrayList(2);
    }

    /**
     * バインドする InternalCommand を追加する<br>
     *
     * @param command	バインドする InternalCommand
     */
    public void addCommand(InternalCommand command) {
        // A null command is ignored, so callers can pass an optional step without checking it.
        if (command == null) {

            return;
        }

        commands.add(command);
    }

    /**
     * バインドしている InternalCommand の個数を返す<br>
     *
     * @return	バインドしている InternalCommand の個数
     */
    public int getCommandCount() {

        return commands.size();
    }

    /**
     * 指定位置の InternalCommand を返す<br>
     *
     * @param index インデックス
     * @return 指定位置の InternalCommand
     */
    public InternalCommand getCommand(int index) {

        return (InternalCommand)commands.get(index);
    }

    /**
     * 先頭から順に InternalCommand を実行する<br>
     *
     */
    public void execute() throws CommandExecutionException {
        int size = commands.size();
        // Commands run in insertion order. A failure stops the loop, and earlier commands stay
        // executed.
        for (int i = 0; i < size; i++) {

            ((InternalCommand)commands.get(i)).execute();
        }
    }

    /**
     * 末尾から順に InternalCommand を undo する<br>
     *
     */
    public void undo() throws CommandExecutionException {
        // Undo runs in reverse order so each undo sees the state its own execute left; the index
        // is i - 1.
        for (int i = commands.size(); i > 0; i--) {

            ((InternalCommand)commands.get(i - 1)).undo();
        }
    }
}
