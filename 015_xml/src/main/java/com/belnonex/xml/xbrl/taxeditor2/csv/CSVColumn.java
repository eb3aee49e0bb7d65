/*
 * Describes one CSV column by its name, short description and required flag. Two columns count as
 * equal when their names match after trimming and ignoring case, and hashCode uses the same
 * normalized form, so equal columns hash alike.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

/**
 * CSVカラム情報
 */
public class CSVColumn {
    /** カラム名称 */
    private String name;
    /** 簡単な説明 */
    private String shortDescription;
    /** 必須か否か */
    private boolean required;

    public CSVColumn(String name, String shortDescription, boolean required) {
        this.name = name;
        this.shortDescription = shortDescription;
        this.required = required;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * @return the required
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * @param required the required to set
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * For example, a column named " Amount" matches "amount ". Two null names match, while a null
     * and a non-null never do.
     */
    public boolean isSameName(String columnName) {
        return equalsIgnoreCaseTrimmed(this.name, columnName);
    }

    public boolean isSameName(CSVColumn col) {
        // A null column never matches, even when this column's own name is null.
        if (col != null)
            return isSameName(col.name);
        else
            return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name is compared, so the description and the required flag don't affect
        // equality.
        if (o != null && o instanceof CSVColumn) {
            return this.isSameName((CSVColumn) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with two null names comparing equal. Since the name
        // has no setter, the hash stays stable while a column is in a set.
        return (name == null) ? 0 : name.trim().toLowerCase().hashCode();
    }

    /**
     * String.equalsIgnoreCase(String)と異なり, trimする点が異なる
     *
     * @param str1
     * @param str2
     * @return 同一とみなせる場合true
     */
    private boolean equalsIgnoreCaseTrimmed(String str1, String str2) {
        if (null == str1) {
            return (null == str2) ? true : false;
        } else if (null == str2) {
            return false;
        }
        // Trimming happens before lowercasing, the same order hashCode uses, so the two stay in
        // agreement.
        str1 = str1.trim();
        str2 = str2.trim();
        if ((str1.toLowerCase().equals(str2.toLowerCase()))) {
            return true;
        } else {
            return false;
        }
    }
}
