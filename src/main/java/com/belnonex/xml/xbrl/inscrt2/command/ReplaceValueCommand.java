/*
 * Replaces an item's value with the data carried by a second item, with undo. The constructor
 * copies the current item into a fresh item of the same declaration, created by the owner
 * instance. execute first completes the new item's context and unit through updateItem, using the
 * given IDs or defaults, and then copies the new item over the target. undo copies the saved
 * snapshot back. Failures are wrapped as ImportException carrying the line number set through
 * setLineNumber. A unit that does not suit the declaration but has a substitute is held as a
 * pending error and thrown only after the copy.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * 値を変更するコマンドクラスです。
 */
public class ReplaceValueCommand extends ValueCommandBase {

    /**
     * 変更後の値です。
     */
    private Item newItem;
    /**
     * 変更前の値のコピーです。
     */
    private Item oldItemCopy;
    /**
     * 変更される値に適用するコンテキストのIDです。
     */
    private String contextId;
    /**
     * 変更される値に適用するユニットのIDです。
     */
    private String unitId;
    /**
     * 値を更新するにあたって発生した保留の例外を保持する変数です。
     */
    private CommandExecutionException pendingException;
    /**
     * ユーザデータの行番号です。
     */
    private int lineNumber = -1;

    /**
     * 値を変更するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param item 変更する値を格納したアイテム
     * @param newItem 変更後の新しい値を格納したアイテムデータ
     */
    public ReplaceValueCommand(Object src, Item item, Item newItem) {
        super(src, item);
        this.newItem = newItem;

        // 変更前の値を保存します。
        // 値は変更する前の状態を保持するため、現段階で値を退避します。
        if (item.getElementDecl().isNumericItemDecl()) {
            // The snapshot has to be taken here, before execute touches the item. A numeric or
            // non-numeric item is created to match the declaration, so the copy is of the same
            // kind as the original.
            oldItemCopy = item.getOwnerInstance().createNumericItem(item.getElementDecl());
        } else {
            oldItemCopy = item.getOwnerInstance().createNonNumericItem(item.getElementDecl());
        }
        XWandUtils.copyItem(item, oldItemCopy);
    }

    /**
     * 値を入力するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param item 変更する値を格納したアイテム
     * @param newItem 変更後の新しい値を格納したアイテムデータ
     * @param contextId 値に適用するコンテキストのID
     */
    public ReplaceValueCommand(Object src, Item item, Item newItem, String contextId) {
        // This context ID is used only when the new item has no context of its own when execute
        // runs.
        this(src, item, newItem);
        this.contextId = contextId;
    }

    /**
     * 値を入力するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param item 変更する値を格納したアイテム
     * @param newItem 変更後の新しい値を格納したアイテムデータ
     * @param contextId 値に適用するコンテキストのID
     * @param unitId 値に適用するユニットのID
     */
    public ReplaceValueCommand(Object src, Item item, Item newItem, String contextId, String unitId) {
        // Supplying a unit ID makes updateItem treat the new item as a NumericItem.
        this(src, item, newItem);
        this.contextId = contextId;
        this.unitId = unitId;
    }

    /**
     * 引数のアイテムに設定されている値を変更します。
     *
     * @throws CommandExecutionException 値の変更に失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        // The pending error is reset on each run, so a warning from an earlier execute is not
        // thrown again.
        pendingException = null;
        try {
            // updateItem runs before the copy so the context and unit are attached to the new item
            // first. If it throws, the target item is left as it was.
            updateItem();
            XWandUtils.copyItem(newItem, item);

            if (pendingException != null) {
                // The pending error is thrown after the copy, so when the caller sees it, the
                // value has already been replaced using the substitute unit.
                throw pendingException;
            }
        } catch (XBRLDataException e) {
            // lineNumber is -1 unless setLineNumber was called before execute.
            throw new CommandExecutionException(this, new ImportException(e, lineNumber, -1));
        }
    }

    /**
     * 値を変更前の状態に戻します。退避していた値のコピーに値を戻します。
     *
     * @throws CommandExecutionException 値の復旧に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // 値を変更前の状態に戻します。
            XWandUtils.copyItem(oldItemCopy, item);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * このコマンドの簡略な説明を取得します。
     *
     * @return コマンドの説明文字列を返します。
     */
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comEditValue");
    }

    /**
     * このコマンドが<code>execute</code>されたときに発生するモデルイベントのタイプを取得します。
     * <p>このコマンドが<code>execute</code>されたときに発生するモデルイベントタイプは、<code>UserElementModel</code>の
     * <code>ITEM_EDITED</code>です。
     *
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    /**
     * このコマンドが<code>undo</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>undo</code>されたときに発生するモデルイベントタイプは、<code>UserElementModel</code>の
     * <code>ITEM_EDITED</code>です。
     *
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    // 引数のアイテムデータをアイテムに対して設定します。
    public void updateItem() throws CommandExecutionException {
        // インスタンスを取得します。
        Instance inst = item.getOwnerInstance();

        // コンテキストを設定します。
        if (newItem.getContext() == null) {
            // Reached only when the new item lacks a context. An ID that resolves to no context in
            // the instance aborts with errContextNotFound before anything is set.
            Context newContext = XWandUtils.getContextById(inst, contextId);
            if (newContext == null) {
                throw new CommandExecutionException(this,
                                new ImportException(MessageCreator.createMessage(
                                                                "inscrt.errContextNotFound", new String[]{ contextId }),
                                                    lineNumber, -1));
            }
            // The new item's declaration is checked against the found context's period, and a
            // mismatch aborts with errPeriodTypeUnmatched.
            if (!XWandUtils.isPeriodTypeMatched(newItem.getElementDecl(), newContext)) {
                throw new CommandExecutionException(this,
                                new ImportException(MessageCreator.createMessage(
                                                                "inscrt.errPeriodTypeUnmatched"), lineNumber, -1));
            }
            newItem.setContext(newContext);
        }

        // With a unit ID, a unit already set on the new item is kept. Only when it has none is the
        // ID resolved, and an unknown ID aborts with errUnitNotFound.
        if (unitId != null) {
            // ユニットを設定します。
            if (((NumericItem)newItem).getUnit() == null) {
                Unit newUnit = XWandUtils.getUnitById(inst, unitId);
                if (newUnit == null) {
                    throw new CommandExecutionException(this,
                                    new ImportException(MessageCreator.createMessage(
                                                                    "inscrt.errUnitNotFound", new String[]{ unitId }),
                                                        lineNumber, -1));
                }
                try {
                    // When the found unit does not suit the item's declaration, the instance's
                    // unit for that declaration is taken instead. The update continues with that
                    // unit and records a pending errUnitNotSpecified naming the requested ID, the
                    // element name and the substitute's ID.
                    XWandUtils.checkAvailableUnit(item.getElementDecl(), newUnit);
                } catch (XBRLProcessorException e) {
                    newUnit = XWandUtils.getUnit(inst, item.getElementDecl());
                    // The original processor error aborts the update only when no substitute unit
                    // exists.
                    if (newUnit == null) {
                        throw new CommandExecutionException(this,
                                                            new ImportException(e, lineNumber, -1));
                    }
                    // 宣言と合わないユニットが割り当てられていました。
                    pendingException = new CommandExecutionException(this,
                                                                     new ImportException(MessageCreator.createMessage(
                                                                                                     "inscrt.errUnitNotSpecified",
                                                                                                     new String[]{ unitId,
                                                                                                                   item.getElementDecl().getName(),
                                                                                                                   newUnit.getId() }),
                                                                                         lineNumber, -1),
                                                                     2);
                }
                ((NumericItem)newItem).setUnit(newUnit);
            }
        } else if (item.getElementDecl().isNumericItemDecl()) {
            // ユニットIDが省略された場合の処理
            NumericItem numItem = (NumericItem)newItem;
            // With no unit ID and a numeric declaration, a unit already on the new item is kept;
            // otherwise the default provider picks one. A null result aborts with
            // errUnitNotDefined.
            if (numItem.getUnit() == null) {
                Unit defUnit = DefaultItemAttributeProvider.INSTANCE.getUnit(inst, item.getElementDecl());
                if (defUnit == null) {
                    // インスタンスにユニットが1つも定義されていない
                    throw new CommandExecutionException(this,
                                                        new ImportException(MessageCreator.createMessage(
                                                                                        "inscrt.errUnitNotDefined"),
                                                                            lineNumber, -1));
                }
                numItem.setUnit(defUnit);
            }
        }
    }

    /**
     * ユーザデータの行番号を取得します。
     *
     * @return ユーザデータの行番号
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * ユーザデータの行番号を設定します。
     *
     * @param lineNum ユーザデータの行番号
     */
    public void setLineNumber(int lineNum) {
        // Set this before execute so that any ImportException it raises reports the caller's data
        // line instead of -1.
        lineNumber = lineNum;
    }

}
