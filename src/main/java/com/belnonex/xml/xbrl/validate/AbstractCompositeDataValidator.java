package com.belnonex.xml.xbrl.validate;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のDataValidator を実行する{@link DataValidator}の実装
 * のための簡易実装クラスです。<br/>
 * 格納された各DataValidator には、{@link #validate(java.lang.Object, com.belnonex.xml.xbrl.validate.DataValidationHandler)}
 * に渡された値がそのまま渡されます。各DataValidator 内で適切なObject型に
 * キャストする必要があります。<br/>
 * サブクラス{@link #getName()} ,　{@link #getDescription()} を実装する必要が
 * あります。ただ{@link #validate(java.lang.Object, com.belnonex.xml.xbrl.validate.DataValidationHandler)}
 * はサブクラスでオーバーライドする必要はありません。
 */

public abstract class AbstractCompositeDataValidator extends AbstractDataValidator {
    
    /**
     * Created on the first add, so null means nothing is registered; every method below treats
     * null as an empty list.
     */
    private List validators;
    
    /**
     * コンストラクター。
     */
    public AbstractCompositeDataValidator() {
    }
    
    /**
     * コンストラクター。
     * @param parent 親{@link DataValidator}
     */
    public AbstractCompositeDataValidator(DataValidator parent) {
        super(parent);
    }
    
    /**
     * target で指定したオブジェクトを格納しているDataValidatorでvalidateして、
     * 結果をhandlerに対して通知します。<br/>
     * targetにはDataValidator に指定したオブジェクトが渡されるので適宜ダウンキャス
     * トして利用して下さい。
     */
    public void validate(Object target, DataValidationHandler handler) {
        // With no validators registered, the handler receives no result at all.
        if (this.validators == null) return;
        int size = this.validators.size();
        // Validators run in registration order, and each gets the same target and handler.
        for (int i = 0; i < size; i++) {
            DataValidator validator = (DataValidator)this.validators.get(i);
            validator.validate(target, handler);
        }
    }
    
    /**
     * このCompositeDataValidator 内に新しいvalidator を登録します。
     * @param validator 登録するvalidator
     */
    public void add(DataValidator validator) {
        if (this.validators == null) {
            this.validators = new ArrayList(5);
        }
        this.validators.add(validator);
    }

    /**
     * validator を削除します。
     * @param validator 削除するオブジェクト
     */
    public void remove(DataValidator validator) {
        if (this.validators == null) return;
        // Removes only the first equal entry, so a validator added twice stays registered once.
        this.validators.remove(validator);
    }

    /**
     * 登録されたvalidatorの数を返します。
     * @return 登録されたvalidatorの数
     */
    public int size() {
        return (this.validators != null) ? this.validators.size() : 0;
    }
    
    /**
     * index で指定したvalidator を取得します。
     * @param idx 取得するvalidator のインデックス
     * @exception IndexOutOfBoundsException 存在しないインデックスの場合スローされます。
     * @return index で指定したvalidator
     */
    public DataValidator get(int idx) {
        // Throws the same exception type as an index past the end of the list, even before any
        // add.
        if (this.validators == null) {
            throw new IndexOutOfBoundsException("index : " + idx);
        }
        return (DataValidator)this.validators.get(idx);
    }
    
}
