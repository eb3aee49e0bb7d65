/*
 * Inserts a tuple under a parent element and removes it again on undo. With a non-negative index,
 * execute counts the parent's children that share the tuple's element declaration. It places the
 * tuple before the child at that count, or just after the last such child when there are too few.
 * With a negative index, or when no such child exists, it appends under a root parent or asks
 * XWandUtils.addUserElementToCorrectPosition to place it inside a tuple parent. The model is bound
 * to the tuple once, in the constructor.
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
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 親要素にタプルを追加するコマンドです。
 */
public class NewTupleCommand implements Command {

    private Object source;
    private InstanceElement parent;
    private Tuple tuple;

    /** 同じ宣言のタプルの中での挿入位置です。負の場合は既定の位置に追加します。 */
    private int index;

    private TupleModel model;

    public NewTupleCommand(Object source, InstanceElement parent, Tuple tuple) {
        // -1 makes execute skip the counting step and use the default placement.
        this(source, parent, tuple, -1);
    }

    public NewTupleCommand(Object source, InstanceElement parent, Tuple tuple, int index) {
        this.source = source;
        this.parent = parent;
        this.tuple = tuple;
        this.index = index;
        // The model is tied to this tuple for both the added and the removed events.
        this.model = new TupleModel();
        this.model.setTuple(tuple);
    }

    public void execute() throws CommandExecutionException {
        // Example: children [A(X), B(Y), C(X), D(X)], tuple declared X, index 1. A is counted as
        // 0, B is skipped, and C matches count 1, so the tuple goes before C.
        if (index >= 0) {
            // index番目の同じ宣言のタプルの前に挿入します。なければ最後の同じ宣言のタプルの後ろに置きます。
            InstanceElementList children = parent.getChildren();
            int count = 0;
            InstanceElement last = null;
            for (int i = 0; i < children.size(); i++) {
                InstanceElement child = children.get(i);
                // Children that are not user elements, or that have a different declaration, are
                // skipped without being counted.
                if (!(child instanceof UserElement)
                        || !((UserElement) child).getElementDecl().equals(tuple.getElementDecl())) {
                    continue;
                }
                if (count == index) {
                    parent.insertChild(tuple, child);
                    return;
                }
                count++;
                last = child;
            }
            // Reached only when index is at least the number of matching children. With index 5 in
            // the example above, last is D.
            if (last != null) {
                // next is the position just after the last matching child. When that position is
                // past the end, the tuple is appended, because there is no child to insert before.
                int next = XWandUtils.getIndexOfInstanceElement(last) + 1;
                if (next < children.size()) {
                    parent.insertChild(tuple, children.get(next));
                } else {
                    parent.addChild(tuple);
                }
                return;
            }
        }
        // Outside the root, the parent must be a Tuple because it is cast for the helper. A false
        // result from the helper is reported as a command failure.
        if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
            parent.addChild(tuple);
        } else if (!XWandUtils.addUserElementToCorrectPosition((Tuple) parent, tuple)) {
            throw new CommandExecutionException(this, MessageCreator.createMessage("inscrt.comAddTuple"));
        }
    }

    public void undo() throws CommandExecutionException {
        // Undo removes the tuple wherever execute put it, so no position has to be recorded.
        parent.removeChild(tuple);
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comAddTuple");
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    public ModelEventType getExecuteEventType() {
        return TupleModel.TUPLE_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return TupleModel.TUPLE_REMOVED;
    }
}
