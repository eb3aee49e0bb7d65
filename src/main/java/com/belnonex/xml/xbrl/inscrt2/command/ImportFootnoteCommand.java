/*
 * Reads footnote rows from a sheet once and turns each usable row into a child command that either
 * creates or links a footnote. It then runs the collected children through the sequence base
 * class.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.dataimport.FootnoteImportOption;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashSet;
import java.util.Set;

/**
 * 脚注のシート (FootnoteExporter の形式) を読み、脚注を要素に結ぶコマンドです。
 * 同じ番号の脚注は最初の行で作成 ({@link NewFootnoteCommand}) し、以降の行では結合 ({@link LinkFootnoteCommand}) します。
 */
public class ImportFootnoteCommand extends DefaultSequenceCommand {

    private Instance instance;

    private LabeledColumnSheet sheet;

    private FootnoteImportOption option;

    /**
     * False until a full pass over the sheet succeeds, so later calls such as redo skip reading.
     */
    private boolean read;

    public ImportFootnoteCommand(Object source, Instance instance, LabeledColumnSheet sheet, FootnoteImportOption option) {
        super(source, MessageCreator.createMessage("inscrt.menuImport"));
        this.instance = instance;
        this.sheet = sheet;
        this.option = option;
    }

    /**
     * 最初の実行でシートを読んで子コマンドを作り、それを実行します (やり直しでは読み直しません)。
     */
    public void execute() throws CommandExecutionException {
        if (!read) {
            FootnoteImporter importer = new FootnoteImporter(instance, sheet);
            // Holds the footnotes that already have a create command, and add returns true only
            // for one not yet seen. For example, rows with f1, f1, f2 yield New f1, Link f1, New
            // f2.
            Set created = new HashSet();
            try {
                while (importer.hasNext()) {
                    FootnoteInfo info = importer.nextFootnoteInfo();
                    // Rows without info, an element or a footnote are skipped without any error.
                    if (info == null || info.getUserElement() == null || info.getFootnote() == null)
                        continue;
                    if (created.add(info.getFootnote())) {
                        addCommand(new NewFootnoteCommand(getSource(), info.getUserElement(), info.getFootnote(),
                                                          info.getXlinkRole(), info.getFootnoteRole()));
                    } else {
                        addCommand(new LinkFootnoteCommand(getSource(), info.getUserElement(), info.getFootnote()));
                    }
                }
            } catch (ImportException e) {
                // The import error is wrapped with this command, and read is not set because the
                // throw skips the assignment below.
                throw new CommandExecutionException(this, e);
            }
            read = true;
        }
        // Runs the children whether they were just built or were built on an earlier call.
        super.execute();
    }
}
