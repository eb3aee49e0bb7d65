package com.belnonex.xml.xbrl.validate;

/**
 * データの内容を判定するものです。<br/>
 * DataValidator内のロジックについてこのインターフェースは一切関与しません。<br/>
 * ロジックの開始のトリガーとなるメソッド{@link #validate(Object, DataValidationHandler)}
 * に対して検証対象のデータオブジェクトと検証結果を受けとるDataValidationHandler
 * を指定します。
 */

public interface DataValidator {
    
    /**
     * 渡されたデータの検証を行い、結果をDataValidationHandlerに対して通知する。
     * @param target 検証対象のデータ
     * @param handler 検証結果のハンドラ
     */
    void validate(Object target, DataValidationHandler handler);
    
    /**
     * このDataValidator を参照する一意の名前を返す。
     * @return このDataValidator を参照する一意の名前
     */
    String getName();
    
    /**
     * このDataValidator のバリデーション対象の仕様の記述（人間が読むことを前提）を返す
     * @return このDataValidatorのバリデーションの実行仕様を説明する文字列
     */
    String getDescription();
    
    /**
     * 親の{@link DataValidator}をたどることで木構造を形成する
     * ような使い方を想定しています。<br/>
     * この木の根{@link DataValidator}の深さは0 で深さを増すごとに1大きい値を返す
     * ものとします。
     */
    int getDepth();
    
    /**
     * parent を上方にたどり、depth で指定した深さのnameを返します。<br/>
     * depth が{@link #getDepth()}と等しければこのvalidator のnameを返します。<br/>
     * depth が{@link #getDepth()}より大きい場合はIndexOutofBounds のエラーが
     * スローされます。
     * @param depth 深さ
     * @return parent を上方にたどり、depth で指定した深さのname
     * @throws IndexOutOfBoundsException depth が{@link #getDepth()}より大きい場合
     */
    String getNameWithDepth(int depth);
    
}
