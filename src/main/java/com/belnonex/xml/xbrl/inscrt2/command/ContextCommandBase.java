/*
 * Base for commands on one or more contexts. It keeps the source, the context array with its first
 * element, and a ContextModel over that array, which getModel returns.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテキストを操作するコマンドの基底クラスです。
 */
public abstract class ContextCommandBase implements Command {

    /** コマンドの発行元です。 */
    protected Object source;

    /** 操作対象のコンテキスト(複数の場合は先頭)です。 */
    protected Context context;

    /** 操作対象のコンテキストです。 */
    protected Context[] contexts;

    /** 変更を通知するモデルです。 */
    protected ContextModel model;

    public ContextCommandBase(Object source, Context context) {
        // A single context becomes a one-element array, so context and contexts[0] refer to the
        // same object.
        this(source, new Context[] {context});
    }

    public ContextCommandBase(Object source, Context[] contexts) {
        this.source = source;
        this.contexts = contexts;
        // A null or empty array leaves context null.
        this.context = (contexts != null && contexts.length > 0) ? contexts[0] : null;
        this.model = new ContextModel(contexts);
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }
}
