/*
 * Handles every instance-sheet value as a plain string and turns each edit into a command object
 * that changes the instance. setValue is the main entry point. It accepts null, an existing Item
 * or a String, and reduces an Item to its text or routes it to setValueToNil. It then chooses
 * among removing, editing, replacing or creating an item, depending on whether the cell already
 * holds an Item and whether that Item is nil. checkStringValue tests a text by assigning it to a
 * freshly built item, and sameValue stops edits that change nothing. Creators with input settings
 * add a unit and decimals to numeric items.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValuePrecisionDecimalCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.ReplaceValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.SetValueToNilCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreatorWithInputSettings;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ValueHandlerがデフォルトで使用する文字列として値を扱う基底クラス.
 * <p>
 * 独自にValueHandlerを作成する場合は、特別な理由がない限りこのクラスを継承する.
 * <p>
 * デフォルトの入力コンポーネントには、JTextFieldを使用する.
 * 入力された文字列の妥当性はチェックせず、設定された文字列を値として用いる.
 * 設定された文字列を数値や日付データなどの文字列以外のデータ型として解釈することもない.
 * <p>
 * 日付のデータ型を用いる場合などでより適切な表示を行う場合には、サブクラスにて表示用の文字列を
 * 返すように実装し、入力コンポーネントとして適切な入力方法を提供する
 * つまり、入力コンポーネントから得られた値を日付型オブジェクトなどの入力データ型とし、
 * 検証を行って文字列に変換して返すようにする).
 * サブクラスの入力コンポーネントから返された値を何らかのデータ型として解釈しなければならない.
 * 解釈したオブジェクトをitemに設定する.
 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator
 */
public abstract class ValueHandlerBase implements ValueHandler {
    /** 編集処理の委譲先. */
    protected EditComponentDelegate delegate = new TextFieldDelegate(this);
    //  以下のメソッドは適宜サブクラスで拡張する
    /** インスタンス作成モジュール. */
    protected InstanceItemCreator creator;
    /**
     * 入力されたテキストデータが正しいかどうかを無条件にチェックする.
     * 文字列が正しくない場合はExceptionを発生させる.
     * 数値のようにテキストデータの設定と取得のときで値が変わるようなデータ形式の場合は、
     * サブクラスにおいてこのメソッドのオーバライドを不要で行ってもよい.
     * @param value 対象要素
     * @param text チェックする文字列
     * @throws Exception テキストが正しくない場合
     */
    public void checkStringValue(InstanceSheetValue value,String text)
    {
		// The text is checked by building a new numeric or non-numeric item that matches the
		// declaration and assigning the text to it. Any exception from setSpecifiedValue counts as
		// rejection, and setValue turns that rejection into removal of the existing item.
		ElementDecl elem = value.getElementDecl();
    	Item item;
    	if ( elem.isNumericItemDecl() ) {
    		item = value.getInstance().createNumericItem(elem);
    	}
    	else {
    		item = value.getInstance().createNonNumericItem(elem);
    	}
    	item.setSpecifiedValue(text);
    }
    /**
     * 入力コンポーネントの編集処理委譲先オブジェクトを取得する.
     * @return EditComponentDelegate
     */
    public EditComponentDelegate getEditComponentDelegate()
    {
        return delegate;
    }
    /**
     * 入力コンポーネントで編集する際の文字列データを取得する.
     * @param value 対象要素
     * @return String
     */
    public String getEditStringValue(InstanceSheetValue value)
    {
        UserElement userElem = value.getUserElement();
        ElementDecl decl = value.getElementDecl();
        String ret = "";
        // An empty cell, or an element that is not an Item, gives "". A nil Item also gives "", so
        // the editor starts blank instead of showing stored text.
        if ( userElem instanceof Item ) {
            Item item = (Item)userElem;
            if ( item.isNil() ) {
                ret = "";
            }
            else {
                ret = item.getSpecifiedValue();
            }
        }
        return ret;
    }
    /**
     * 表示用の文字列データを取得する.
     * @param value 対象要素.
     * @return String
     */
    public String getViewStringValue(InstanceSheetValue value)
    {
        // デフォルトでは値も単位部の文字列もともに編集時のデータと同じ
        return this.getEditStringValue(value);
    }
    /**
     * 文字列データをインスタンス文書の既存データに設定したデータから、コマンドオブジェクトを作成する.
     * @param creator InstanceItemCreator
     * @param value InstanceSheetValue
     * @param storedValue Object 文字列のデータまたは既存のItemオブジェクト. nullの場合は既存の要素を削除する.
     * @return Command コマンド作成できない場合はnullを返す
     */
    public Command setValue(
            InstanceItemCreator creator,
            InstanceSheetValue value,
            Object storedValue)
    {
        // Null means "clear". An existing Item gets a RemoveValueCommand. An empty cell, or a cell
        // holding a non-Item element, gets no command.
        if ( storedValue == null ) {
            if ( value.isEmpty() == false ) {
                if ( value.getUserElement() instanceof Item==false ) {
                    return null;
                }
                Item item = (Item)value.getUserElement();
                return new RemoveValueCommand(this,item);
            }
            else {
                return null;
            }
        }
        // An Item argument is reduced to its text so that the String branch below handles it. A
        // nil Item goes to setValueToNil only when the declaration is nillable; otherwise no
        // command is made.
        if ( storedValue instanceof Item ) {
            Item storedItem = (Item)storedValue;
            ElementDecl decl = storedItem.getElementDecl();
            if ( storedItem.isNil() ) {
                if ( decl.isNillable() ) {
                    return setValueToNil(creator,value);
                }
                else {
                    return null;
                }
            }
            // Fraction items carry a numerator and denominator rather than text, so the quotient
            // is rendered. For 6/3 the quotient is 2.0, which equals its int cast 2, giving "2".
            // For 1/4 the quotient 0.25 differs from 0, giving "0.25". The cast to NumericItem
            // assumes fraction declarations yield NumericItem instances.
            if ( decl.isFractionItemDecl() ) {
                NumericItem numItem = (NumericItem)storedItem;
                double dobVal = (numItem.getNumerator().doubleValue() / numItem.getDenominator().doubleValue());
                int intVal = (int)dobVal;
                if ( intVal == dobVal ) {
                    storedValue = String.valueOf(intVal);
                }
                else {
                    storedValue = String.valueOf(dobVal);
                }
            }
            else {
                storedValue = storedItem.getSpecifiedValue();
            }
        }
        if ( storedValue instanceof String ) {
            String text = (String)storedValue;
            // Only an empty text aimed at an existing Item is checked here. If the element rejects
            // "" (for example because it is numeric), the edit becomes a removal of that item.
            if ( text.length() == 0 && value.isEmpty()==false && value.getUserElement() instanceof Item ) {
                // 空文字列の場合、要素の値をチェックする
                try {
                    this.checkStringValue(value,text);
                }
                catch(Exception e) {
                    // 数値形式不正などの場合、要素を削除させるコマンドとする
                    return new RemoveValueCommand(this,(Item)value.getUserElement());
                }
            }
            ElementDecl decl = value.getElementDecl();
            if ( value.isEmpty()==false ) {
                if ( value.getUserElement() instanceof Item == false ) {
                    return null;
                }
                Item item = (Item)value.getUserElement();
                // A non-nil existing item is edited in place.
                if ( item.isNil() == false ) {
                    //  値が変更された場合のみコマンドを返す
                    String val = item.getSpecifiedValue();
                    // For numeric items with an input-settings creator, a command is always
                    // returned. It bundles the value edit with a unit change, made only when that
                    // unit is already among the instance's units, and a decimals change. This path
                    // skips the sameValue test, so unchanged text still yields a command.
                    if ( item.getElementDecl().isNumericItemDecl() == true && creator instanceof InstanceItemCreatorWithInputSettings ) {
                        DefaultSequenceCommand compositeCmd = new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comEditValue"));
                        compositeCmd.addCommand(new EditValueCommand(this,(Item)value.getUserElement(),text));
                        InstanceItemCreatorWithInputSettings instanceCreator = (InstanceItemCreatorWithInputSettings)creator;
                        Unit unit = instanceCreator.getUnit();
                        if ( unit != null && value.getInstance().getUnits().contains(unit) == true ) {
                            compositeCmd.addCommand(new EditValueUnitCommand(this,item,unit));
                        }
                        if ( instanceCreator.getDecimals() != null ) {
                            compositeCmd.addCommand(new EditValuePrecisionDecimalCommand(this,(NumericItem)item,null,instanceCreator.getDecimals()));
                        }
                        return compositeCmd;
                    }
                    // Identical text returns null, so an edit that changes nothing produces no
                    // command.
                    if ( this.sameValue(text, val) == false ) {
                        return new EditValueCommand(this,(Item)value.getUserElement(),text);
                    }
                    return null;
                }
                // A nil item cannot be edited in place. A new item is built by the creator and
                // swapped in, keeping the old context, unit and language. Without a creator,
                // control falls to the creation branch below, which also needs one, and ends with
                // null.
                if ( creator != null ) {
                    //  インスタンス作成実装の ValuHandler に関しては createDefaultItem()で既存の属性値を参照し属性値を設定した上で、ReplaceValueCommandを作成する
                    Item newItem = creator.createDefaultItem(
                        value.getParent(),
                        value.getElementDecl(),
                        value.getContextFilter(),
                        value.getContextCondition(),
                        text);
                    // The creator may decline to build an item; no command is made then.
                    if ( newItem == null ) {
                        return null;
                    }
                    // The text is set explicitly on the new item, however the creator used it.
                    newItem.setSpecifiedValue(text);
                    // Reusing the old context keeps the replacement in the same context as the
                    // item it replaces.
                    if ( item.getContext() != null ) {
                        newItem.setContext(item.getContext());
                    }
                    if ( item instanceof NumericItem ) {
                        NumericItem srcItem = (NumericItem)item;
                        NumericItem destItem = (NumericItem)newItem;
                        // The old unit is copied first. A configured unit that is registered in
                        // the instance then overrides it. Configured decimals clear precision, so
                        // only decimals is set.
                        if ( srcItem.getUnit() != null ) {
                            destItem.setUnit(srcItem.getUnit());
                        }
                        if ( creator instanceof InstanceItemCreatorWithInputSettings ) {
                            InstanceItemCreatorWithInputSettings instanceCreator = (InstanceItemCreatorWithInputSettings)creator;
                            Unit unit = instanceCreator.getUnit();
                            if ( unit != null && value.getInstance().getUnits().contains(unit) == true ) {
                                destItem.setUnit(unit);
                            }
                            if ( instanceCreator.getDecimals() != null ) {
                                destItem.setPrecision(null);
                                destItem.setDecimals(instanceCreator.getDecimals());
                            }
                        }
                    }
                    else if ( item instanceof NonNumericItem ) {
                        NonNumericItem srcItem = (NonNumericItem)item;
                        NonNumericItem destItem = (NonNumericItem)newItem;
                        // The language of non-numeric items is carried over unchanged.
                        destItem.setLanguage(srcItem.getLanguage());
                    }
                    return new ReplaceValueCommand(this,item,newItem);
                }
            }
            // creatorが指定されていない場合はコマンドを作成しない
            if ( creator != null ) {
                Item newItem = creator.createDefaultItem(
                    value.getParent(),
                    value.getElementDecl(),
                    value.getContextFilter(),
                    value.getContextCondition(),
                    text);
                if ( newItem != null ) {
                    newItem.setSpecifiedValue(text);
                    return new NewValueCommand(this,newItem,value.getParent());
                }
                return null;
            }
        }
        // A storedValue that is neither null, an Item nor a String, and any case not handled
        // above, ends here with no command.
        return null;
    }
    /**
     * 空値に対して値を nil に設定するコマンドを設定する.
     * @param creator インスタンス作成モジュール
     * @param value インスタンスシート上のデータ
     * @return 値未設定の場合は新規要素作成コマンド/値設定済みの場合は nil セットコマンド/それ以外の場合は null.
     */
    public Command setValueToNil(InstanceItemCreator creator,InstanceSheetValue value)
    {
        ElementDecl decl = value.getElementDecl();
        // An existing Item is marked nil by command. A cell holding a non-Item element gets no
        // command.
        if ( value.isEmpty() == false ) {
            if ( value.getUserElement() instanceof Item == false ) {
                return null;
            }
            Item item = (Item)value.getUserElement();
            return new SetValueToNilCommand(this,item);
        }
        // An empty cell gets a new item built with null text. For numeric items, precision and
        // decimals are both cleared before the item is flagged nil. Without a creator, no command
        // is made.
        if ( creator != null ) {
            Item newItem = creator.createDefaultItem(
                value.getParent(),
                value.getElementDecl(),
                value.getContextFilter(),
                value.getContextCondition(),
                null);
            if ( newItem == null ) {
                return null;
            }
            if ( newItem instanceof NumericItem ) {
                NumericItem destItem = (NumericItem)newItem;
                destItem.setPrecision(null);
                destItem.setDecimals(null);
            }
            newItem.setNil(true);
            return new NewValueCommand(this,newItem,value.getParent());
        }
        return null;
    }
    /**
     * 文字列の内容が等しいかどうかを検査する.
     * nullを許容する点以外は、String#equals()と同じである.
     * @param t1 文字列その1. null許容.
     * @param t2 文字列その2.
     * @return boolean trueの場合は等しい
     */
    private boolean sameValue(String t1,String t2) {
        // Null matches only null. Otherwise String.equals decides, so a null second argument gives
        // false.
        if ( t1==null ) {
            return (t2==null);
        }
        return t1.equals(t2);
    }
    /**
     * Itemにコマンドで操作した値を設定する.
     * <p/>
     * デフォルトでは単に {@link Item#setSpecifiedValue(java.lang.String) } を呼び出す.
     * @param item Item
     * @param value String
     */
    public void setItemValue(Item item, String value) {
        // Subclasses that interpret the text as another data type can override this method to
        // store the interpreted value. The base class stores the string unchanged.
        item.setSpecifiedValue(value);
    }

    /** {@inheritDoc} */
    public String getName() {
        // "Default" is the name reported for this string-based handler.
        return "Default";
    }
}
