/*
 * Holds a regular expression literal with an optional ignore-case flag and renders it in
 * slash-delimited form.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * 正規表現リテラル式を表すクラスです。
 */
public class SQLRegexLiteral extends SQLExpr {

    /** 値 */
    private String value;

    /** ignoreCase */
    private boolean ignoreCase;

    /**
     * コンストラクタです。
     * @param value 値
     */
    public SQLRegexLiteral(String value) {
        // A pattern built with this constructor is case-sensitive.
        this(value, false);
    }

    /**
     * コンストラクタです。
     * @param value 値
     * @param ignoreCase ignoreCase
     */
    public SQLRegexLiteral(String value, boolean ignoreCase) {
        super(REGEX);
        this.value = value;
        this.ignoreCase = ignoreCase;
    }

    /**
     * 値を取得します。
     * @return 値
     */
    public String getValue() {
        return this.value;
    }

    /**
     * ignoreCaseを取得します。
     * @return ignoreCase
     */
    public boolean isIgnoreCase() {
        return this.ignoreCase;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        StringBuffer buf = new StringBuffer();
        buf.append('/');
        // Each slash in the pattern is doubled so it is not read as the closing delimiter. For
        // example, a/b with ignoreCase true renders as /a//b/i. A null value throws here.
        buf.append(value.replaceAll("/", "//"));
        buf.append('/');
        if (ignoreCase) {
            buf.append('i');
        }
        return buf.toString();
    }

}
