/*
 * Base for commands on one footnote. It keeps the source and the footnote, and builds a
 * FootnoteModel that getModel returns for change notification.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;

/**
 * Footnoteを操作するコマンドの基底クラスです。
 */
public abstract class FootnoteCommandBase implements Command {

    /** コマンドの発行元です。 */
    protected Object source;

    /** 操作対象です。 */
    protected Footnote footnote;

    /** 変更を通知するモデルです。 */
    protected FootnoteModel model;

    public FootnoteCommandBase(Object source, Footnote footnote) {
        this.source = source;
        this.footnote = footnote;
        // Each command gets its own model, and the footnote is set on it once here.
        this.model = new FootnoteModel();
        this.model.setFootnote(footnote);
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }
}
