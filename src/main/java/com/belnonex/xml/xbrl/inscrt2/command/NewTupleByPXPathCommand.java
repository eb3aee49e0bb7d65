/*
 * Creates the tuples named by a pseudo XPath string, walking from the instance root one location
 * step at a time and finding or creating the tuple at each level, so only the missing parts of the
 * path are added. resolveElement parses the path and feeds each step to findOrCreateTuple, which
 * records every tuple it creates with its parent. undo uses those records to remove the tuples in
 * reverse creation order. The event type methods report a change only when tuples were created or
 * removed.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportUtils;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指定した階層・位置の場所にTupleを新規作成するクラス
 * <p>
 */
public class NewTupleByPXPathCommand implements Command {

    /**
     * モデルイベントタイプ: モデルに変更がなかった場合
     */
    private final static ModelEventType noChangeEventType = new ModelEventType();

    /**
     * コマンドのソース
     */
    private Object source;
    /**
     * 作成対象のTupleのモデル
     */
    private TupleModel model;
    /**
     * 作成対象のTupleが属するインスタンス文書
     */
    private Instance instance;
    /**
     * Maps each created tuple to the element it was added to, so undo removes it from the right
     * parent.
     */
    private Map parentByTuple;
    /**
     * Tuples created by the last execute, in creation order.
     */
    private List createdTuples;
    /**
     * Whether the last undo removed any tuples; read by getUndoEventType after the list is cleared.
     */
    private boolean removedOnUndo;

    private String path;
    private boolean strict;

    /**
     * Line reported in ImportException when a step fails, with -1 as the column; it is -1 until
     * setLineNumber is called.
     */
    private int lineNumber;

    public NewTupleByPXPathCommand(Object source, Instance instance, String path, boolean strict) {
        this.lineNumber = -1;
        this.source     = source;
        this.model      = new TupleModel();
        this.instance   = instance;
        this.path       = path;
        this.strict     = strict;

        this.parentByTuple = new HashMap();
        this.createdTuples = new ArrayList(2);
    }

    /**
     * Every failure, parse errors and XBRLDataException included, reaches the caller as
     * CommandExecutionException; ones already of that type pass through unchanged.
     */
    public void execute() throws CommandExecutionException {
        try {
            Tuple createdTuple = (Tuple) resolveElement();
            model.setTuple(createdTuple);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this,
                new ImportException(e, lineNumber, -1));
        } catch (CommandExecutionException e) {
            throw e;
        } catch (Exception e) {
            throw new CommandExecutionException(this,
                new ImportException(e, lineNumber, -1));
        }
    }

    private InstanceElement resolveElement()
        throws CommandExecutionException
    {
        LocationPath path;
        try {
            path = PseudoXPathUtils.process(this.path);
        } catch (PseudoXPathException e) {
            throw new CommandExecutionException(
                this, new ImportException(e, lineNumber, -1)
            );
        }

        // The walk starts at the instance itself, and each step's result becomes the parent
        // searched by the next step.
        InstanceElement element = instance;

        for (int i = 0, length = path.getLength(); i < length; ++i) {
            element = findOrCreateTuple(element, path.item(i));
        }

        return element;
    }

    /**
     * Returns the step.getPosition()-th tuple, counting from 1, among the direct tuple children of
     * element that match the step's name. When there are fewer, it creates that tuple and any
     * missing ones before it.
     */
    private InstanceElement findOrCreateTuple(InstanceElement element, LocationStep step)
        throws CommandExecutionException
    {
        // 同名のTupleの出現順の番号
        int targetIndex = 1;

        InstanceElementList children = element.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            InstanceElement child = children.get(i);

            if (!(child instanceof Tuple)) {
                continue;
            }

            Tuple tuple = (Tuple) child;
            ElementDecl decl = tuple.getElementDecl();

            // A tuple matches when its local name equals the step's and the step's namespace
            // equals the target namespace of the schema that includes its declaration.
            if (step.getNamespaceURI()
                    .equals(decl.getOwnerXMLSchema()
                        .getTargetNamespaceOfIncludingSchema())
                    && step.getLocalName().equals(decl.getName())) {
                if (targetIndex == step.getPosition()) {
                    // 同名のTupleの中から位置の一致したTupleを見つけた
                    return tuple;
                }
                targetIndex++;
            }
        }

        // 指定の位置のTupleが見つからなかったので、
        // 指定の位置までの不足分のTupleを生成する
        Tuple targetElem = null;

        ElementDecl targetDecl =
            ImportUtils.getElementDecl(
                instance.getTaxonomySet(),
                step.getNamespaceURI(),
                step.getLocalName()
            );

        // The count fills the gap up to the requested position: with position 3 and two matching
        // tuples, targetIndex ends at 3 and one tuple is created; with none it stays 1 and three
        // are created. The last one created is returned.
        for (int i = 0, count = step.getPosition() - targetIndex + 1;
                i < count; i++) {
            targetElem = instance.createTuple(targetDecl);

            // Each tuple is recorded before it is inserted, together with its parent, for undo.
            createdTuples.add(targetElem);
            parentByTuple.put(targetElem, element);

            // Children of the root are appended directly. Inside a tuple the helper picks the
            // position and returns false when the tuple cannot be placed, which becomes an error
            // naming both qualified names.
            if (element.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                instance.addChild(targetElem);
            } else {
                boolean added = XWandUtils.addUserElementToCorrectPosition(
                    (Tuple) element, targetElem);
                if (! added) {
                    String elemQName = XWandUtils.getQName(
                        element.getOwnerInstance(), targetElem.getElementDecl()
                    );
                    String containerQName = XWandUtils.getQName(
                        element.getOwnerInstance(), ((Tuple) element).getElementDecl()
                    );
                    String errMsg = MessageCreator.createMessage(
                        "inscrt.errAddTuple",
                        new String[] { elemQName, containerQName }
                    );
                    throw new CommandExecutionException(this, new ImportException(errMsg, lineNumber, -1));
                }
            }
        }

        return targetElem;
    }

    public void undo() throws CommandExecutionException {
        try {
            for (int i = 0, size = createdTuples.size(); i < size; ++i) {
                // Walks the list from the end, so tuples created later, such as children of
                // earlier ones, are removed first.
                Tuple createdTuple = (Tuple)createdTuples.get(size - i - 1);
                InstanceElement base = (InstanceElement) parentByTuple.get(createdTuple);
                base.removeChild(createdTuple);
            }
            // Captured before clearing, because getUndoEventType is read after the lists are
            // empty.
            removedOnUndo = !createdTuples.isEmpty();
            createdTuples.clear();
            parentByTuple.clear();
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comAddTuple");
    }

    public ModelEventType getExecuteEventType() {
        // The list is non-empty only after an execute that created something; a path whose tuples
        // all existed yields the no-change event.
        if (createdTuples == null || createdTuples.isEmpty()) {
            return noChangeEventType;
        }
        return TupleModel.TUPLE_STRUCTURE_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        if ((createdTuples == null || createdTuples.isEmpty()) && !removedOnUndo) {
            return noChangeEventType;
        }
        return TupleModel.TUPLE_STRUCTURE_CHANGED;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int aLineNumber) {
        lineNumber = aLineNumber;
    }

    public Model getModel() {
        return model;
    }

    public Object getSource() {
        return source;
    }
}
