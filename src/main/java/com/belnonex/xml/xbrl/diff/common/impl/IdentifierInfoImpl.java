package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * `IdentifierInfoImpl`クラスは
 * 識別子型の差分情報を管理する
 * IdentifierInfoインタフェース実装クラスです。
 * 
 */
public final class IdentifierInfoImpl implements IdentifierInfo {
    
    private String label;
    private String rawLabel;
    private String value;
    private String rawValue;
    /**
     * Stays null until the first addChild. Until then getChildCount returns 0 and getChild throws
     * IndexOutOfBoundsException, as an empty list would.
     */
    private List children;
    
    /**
     * コンストラクタです（パラメータなし）。
     *
     */
    public IdentifierInfoImpl() {
        super();
    }

    /**
     * コンストラクタです。
     *
     * @param label ラベル文字列です。
     * @param rawLabel 自然キーを構成するラベル文字列です。
     * @param value 値文字列です。
     * @param rawValue 自然キーを構成する値文字列です。
     */
    public IdentifierInfoImpl(String label, String rawLabel,
                              String value, String rawValue) {
        // The raw strings make up the natural key, while label and value may be null when no text
        // was obtained.
        this();
        this.label = label;
        this.rawLabel = rawLabel;
        this.value = value;
        this.rawValue = rawValue;
    }

    /**
     * ラベル文字列を取得します。<br>
     * なお、文字列が取得できない場合はnullが返されることがあります。
     *
     * @return ラベル文字列です。
     */
    public String getLabel() {
        return label;
    }

    /**
     * ラベル文字列を設定します。
     *
     * @param label ラベル文字列です。
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /** 
     * 自然キーを構成するラベル文字列を取得します。
     *
     * @return 自然キーを構成するラベル文字列です。
     */
    public String getRawLabel() {
        return rawLabel;
    }

    /**
     * 自然キーを構成するラベル文字列を設定します。
     */
    public void setRawLabel(String rawLabel) {
        this.rawLabel = rawLabel;
    }

    /**
     * 値文字列を取得します。<br>
     * なお、文字列が取得できない場合はnullが返されることがあります。
     *
     * @return 値文字列です。
     */
    public String getValue() {
        return value;
    }

    /**
     * 値文字列を設定します。
     *
     * @param value 値文字列です。
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 自然キーを構成する値文字列を取得します。
     *
     * @return 自然キーを構成する値文字列です。
     */
    public String getRawValue() {
        return rawValue;
    }

    /**
     * 自然キーを構成する値文字列を設定します。
     *
     * @param rawValue 自然キーを構成する値文字列です。
     */
    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * ラベル文字列，値文字列の子供たちの数を取得します。
     *
     * @return ラベル文字列，値文字列の子供たちの数です。
     */
    public int getChildCount() {
        if(children == null) return 0;
        return children.size();
    }

    /**
     * ラベル文字列，値文字列の子供のIdentifierInfoオブジェクトを
     * 取得します。
     *
     * @param index 取得したい子供の順番です。0始まりで指定します。
     *
     */
    public IdentifierInfo getChild(int index) {
        if(children == null) {
            throw new IndexOutOfBoundsException();
        }
        // A negative or too large index throws IndexOutOfBoundsException from the list.
        return (IdentifierInfo)children.get(index);
    }

    /**
     * ラベル文字列，値文字列の子供として
     * IdentifierInfoオブジェクトを追加します。
     *
     * @param child 子供のIdentifierInfoオブジェクトです。
     */
    public void addChild(IdentifierInfo child) {
        if(children == null) {
            children = new ArrayList();
        }
        // Null and duplicate children are accepted and kept in insertion order.
        children.add(child);
    }


}
