/*
 * Detaches a tuple from its parent and puts it back in the same place on undo. The parent is
 * captured in the constructor, while the tuple is still attached. The following sibling is
 * recorded at execute time and later serves as the anchor for reinsertion. The model is bound to
 * the tuple so listeners get removed and added events for it.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * タプルを親要素から削除するコマンドです。
 */
public class RemoveTupleCommand implements Command {

    private Object source;
    private Tuple tuple;
    private InstanceElement parent;

    /** 削除前にタプルの次にあった要素です。末尾の場合はnullです。 */
    private InstanceElement next;

    private TupleModel model;

    public RemoveTupleCommand(Object source, Tuple tuple) {
        this.source = source;
        this.tuple = tuple;
        // The parent must be read now, because after execute the tuple is detached and undo still
        // needs to know where it belongs.
        this.parent = tuple.getParent();
        this.model = new TupleModel();
        this.model.setTuple(tuple);
    }

    public void execute() throws CommandExecutionException {
        InstanceElementList children = parent.getChildren();
        int i = XWandUtils.getIndexOfInstanceElement(tuple);
        // Example: children [A, T, B] give next = B; if T is the last child, next is null.
        next = (i + 1 < children.size()) ? children.get(i + 1) : null;
        // The sibling is recorded before the removal, because afterwards the tuple's index no
        // longer points into this list.
        parent.removeChild(tuple);
    }

    public void undo() throws CommandExecutionException {
        // Inserting before the recorded sibling restores [A, T, B]. A null sibling means the tuple
        // was last, so appending restores it.
        if (next != null) {
            parent.insertChild(tuple, next);
        } else {
            parent.addChild(tuple);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveTuple");
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    public ModelEventType getExecuteEventType() {
        return TupleModel.TUPLE_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return TupleModel.TUPLE_ADDED;
    }
}
