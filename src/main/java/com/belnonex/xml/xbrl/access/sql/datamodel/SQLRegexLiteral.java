/*
 * Regular-expression literal with an optional ignore-case flag, rendered as /pattern/ with a
 * trailing i when case is ignored.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * 正規表現指定。
 */
public class SQLRegexLiteral extends SQLExpr {

    private String value;

    /**
     * True when matching should ignore letter case; set only through the constructor.
     */
    private boolean ignoreCase;

    /**
     * @param _value 指定正規表現値。
     */
    public SQLRegexLiteral(String _value) {
        // Defaults to case-sensitive matching.
        this(_value, false);
    }

    /**
     * @param _value 指定正規表現値。
     * @param _ignore 大文字小文字区別指定。
     */
    public SQLRegexLiteral(String _value, boolean _ignore) {
        super(SQLExpr.REGEX);
        this.value = _value;
        this.ignoreCase = _ignore;
    }

    /**
     * value。
     * 
     * @return value を返します。
     */
    public String getValue() {
        return this.value;
    }

    /**
     * ignoreCase。
     * 
     * @return ignoreCase を返します。
     */
    public boolean isIgnoreCase() {
        return this.ignoreCase;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        StringBuffer sb = new StringBuffer();
        sb.append('/');
        // Each slash in the pattern is doubled so it is not read as the closing delimiter; for
        // example a/b with ignoreCase set gives /a//b/i.
        sb.append(this.value.replaceAll("/", "//"));
        sb.append('/');
        if (this.ignoreCase)
            sb.append('i');
        return sb.toString();
    }

}
