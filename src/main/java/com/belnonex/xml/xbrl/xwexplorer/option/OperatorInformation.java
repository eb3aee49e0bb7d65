/*
 * Holds the properties of one file-operation tool: class name, id, short and full function names,
 * description, and whether it appears as an option. Instances are filled either through the
 * no-argument constructor and the setters or by copying from a FileOperateFunction. Equality and
 * hash code rest on the id alone, which lets the contains, remove and equals checks in the option
 * panel match the full tool list against the enabled list by id.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;

/**
 * ツール情報を表すクラスです。
 */
public class OperatorInformation {

    //******************************************************************************
    // Instance fields
    //******************************************************************************

    /**
     * 実行するツールのクラス名
     */
    private String m_className;
    /**
     * ツールのID
     */
    private String m_id;
    /**
     * ツールの短縮名
     */
    private String m_shortName;
    /**
     * ツールの名前
     */
    private String m_name;
    /**
     * ツールの詳細
     */
    private String m_desc;
    /**
     * ツールをオプション項目として表示するかを表すフラグ
     */
    private boolean m_optionItem;

    //******************************************************************************
    // Constructors
    //******************************************************************************

    /**
     * コンストラクタ
     */
    public OperatorInformation() {}

    /**
     * コンストラクタ
     * @param functionOperator
     */
    public OperatorInformation(FileOperateFunction functionOperator) {
        // Records the runtime class name of the given function, so a subclass instance stores the
        // subclass name. The other values are read once here, and the fields do not follow later
        // changes in the function.
        setClassName(functionOperator.getClass().getName());
        setId(functionOperator.getId());
        setShortFunctionName(functionOperator.getShortFunctionName());
        setFunctionName(functionOperator.getFunctionName());
        setFunctionDescription(functionOperator.getFunctionDescription());
        setOptionItem(functionOperator.isOptionItem());
    }

    //******************************************************************************
    // Public methods
    //******************************************************************************

    /**
     * 実行するツールのクラス名を取得します。
     * @return 実行するツールのクラス名
     */
    public String getClassName() {
        return m_className;
    }

    /**
     * 実行するツールのクラス名を設定します。
     * @param className 実行するツールのクラス名
     */
    public void setClassName(String className) {
        m_className = className;
    }

    /**
     * ツールのIDを取得します。
     * @return ツールのID
     */
    public String getId() {
        return m_id;
    }

    /**
     * ツールのIDを設定します。
     * @param id ツールのID
     */
    public void setId(String id) {
        m_id = id;
    }

    /**
     * ツールの短縮名を取得します。
     * @return ツールの短縮名
     */
    public String getShortFunctionName() {
        return m_shortName;
    }

    /**
     * ツールの短縮名を設定します。
     * @param name ツールの短縮名
     */
    public void setShortFunctionName(String name) {
        m_shortName = name;
    }

    /**
     * ツールの名前を取得します。
     * @return ツールの名前
     */
    public String getFunctionName() {
        return m_name;
    }

    /**
     * ツールの名前を設定します。
     * @param name ツールの名前
     */
    public void setFunctionName(String name) {
        m_name = name;
    }

    /**
     * ツールの詳細を取得します。
     * @return ツールの詳細
     */
    public String getFunctionDescription() {
        return m_desc;
    }

    /**
     * ツールの詳細を設定します。
     * @param desc ツールの詳細
     */
    public void setFunctionDescription(String desc) {
        m_desc = desc;
    }

    /**
     * ツールをオプション項目として表示するかを表すフラグを取得します。
     * @return オプション項目として表示する場合はtrue
     */
    public boolean isOptionItem() {
        return m_optionItem;
    }

    /**
     * ツールをオプション項目として表示するかを表すフラグを設定します。
     * @param optionItem オプション項目として表示するかを表すフラグ
     */
    public void setOptionItem(boolean optionItem) {
        m_optionItem = optionItem;
    }

    /* (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Two instances are equal when they are the same object, or when the argument has a
        // non-null id equal to this one's id. Names, description, class name and the option flag
        // are ignored. Two distinct instances with null ids are never equal, and null or any
        // non-OperatorInformation argument gives false.
        if (obj instanceof OperatorInformation) {
            OperatorInformation opinfo = (OperatorInformation)obj;
            if (opinfo == this
            || (opinfo.getId() != null && opinfo.getId().equals(getId()))) {
                return true;
            }
        }
        return false;
    }

    /* (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Uses the id's hash when an id is present, matching equals. Without an id it falls back
        // to Object's identity hash, consistent with a null-id instance being equal only to
        // itself.
        String id = getId();
        return (id != null) ? id.hashCode() : super.hashCode();
    }
}
