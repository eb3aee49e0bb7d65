/*
 * Only gives the sequence its own type, and the constructor passes source and description
 * unchanged to DefaultSequenceCommand.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;

/**
 * 取り込みや貼り付けでまとめて実行するコマンドの列です。失敗したコマンドがあっても残りを実行します。
 */
public class ImportSequenceCommand extends DefaultSequenceCommand {

    public ImportSequenceCommand(Object source, String description) {
        super(source, description);
    }
}
