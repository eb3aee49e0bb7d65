/*
 * Sets an item to nil and restores its former value on undo. Before any change, the constructor
 * records the numerator and denominator of a fraction item, or else the specified value plus, for
 * numeric items, precision and decimals. execute clears those fields and sets nil. undo clears nil
 * and its specified flag and writes the saved fields back. Both directions report ITEM_EDITED.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/**
 * アイテムの値をNILに設定するコマンドクラスです。
 */
public class SetValueToNilCommand extends ValueCommandBase {

    /** アイテムに設定されていた値です。 */
    private String specifiedValue;
    /** アイテムの精度です。 */
    private String precision;
    /** アイテムの桁数です。 */
    private String decimals;
    /** 分数アイテムの分子です。 */
    private BigDecimal numerator;
    /** 分数アイテムの分母です。 */
    private BigDecimal denominator;
    /** 分数アイテムであるかどうかを示すフラグです。 */
    private boolean isFraction;

    /**
     * アイテムの値をNILに設定するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param item 値をNILに設定するアイテム
     */
    public SetValueToNilCommand(Object src, Item item) {
        super(src, item);

        ElementDecl elem = item.getElementDecl();
        // The fraction case is tested first. For it, only the numerator and denominator are saved,
        // read through NumericItem, and the specified value, precision and decimals stay null.
        if (elem.isFractionItemDecl()) {
            isFraction = true;
            NumericItem nItem = (NumericItem)item;
            numerator = nItem.getNumerator();
            denominator = nItem.getDenominator();
        } else {
            specifiedValue = item.getSpecifiedValue();
            // Precision and decimals are saved only for numeric declarations and stay null for all
            // others.
            if (elem.isNumericItemDecl()) {
                NumericItem nItem = (NumericItem)item;
                precision = nItem.getPrecision();
                decimals = nItem.getDecimals();
            }
        }
    }

    /**
     * 値を持たない状態に設定します。
     *
     * @exception CommandExecutionException アイテムの値のクリアに失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        try {
            if (isFraction) {
                NumericItem nItem = (NumericItem)item;
                nItem.setNumerator(null);
                nItem.setDenominator(null);
            } else {
                item.setSpecifiedValue(null);
                // This branch tests the item's runtime type rather than the declaration, so
                // precision and decimals are cleared for any NumericItem that is not handled as a
                // fraction.
                if (item instanceof NumericItem) {
                    NumericItem nItem = (NumericItem)item;
                    nItem.setPrecision(null);
                    nItem.setDecimals(null);
                }
            }

            // NILに設定します。
            item.setNil(true);
        } catch (XBRLDataException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * アイテムの値を復旧します。
     *
     * @exception CommandExecutionException アイテムの値の復旧に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        try {
            // Both nil and its specified flag are turned off before the saved value is written
            // back.
            item.setNil(false);
            item.setNilSpecified(false);

            if (isFraction) {
                NumericItem nItem = (NumericItem)item;
                nItem.setNumerator(numerator);
                nItem.setDenominator(denominator);
            } else {
                item.setSpecifiedValue(specifiedValue);
                if (item instanceof NumericItem) {
                    NumericItem nItem = (NumericItem)item;
                    // Both attributes are cleared, then at most one is restored, with precision
                    // taking priority. For example, an item saved with precision "4" and decimals
                    // "2" comes back with precision "4" and no decimals.
                    nItem.setPrecision(null);
                    nItem.setDecimals(null);
                    if (precision != null) {
                        nItem.setPrecision(precision);
                    } else if (decimals != null) {
                        nItem.setDecimals(decimals);
                    }
                }
            }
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
        return MessageCreator.createMessage("inscrt.comSetNil");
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
     * <p>このコマンドが<code>undo</code>されたときに発生するモデルイベントタイプは、<code>UserElementModel</code>の
     * <code>ITEM_EDITED</code>です。
     *
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }

}
