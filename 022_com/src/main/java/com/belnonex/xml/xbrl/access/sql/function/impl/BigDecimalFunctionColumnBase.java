package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * XBRLQueryEngine BigDecimal function base class<br/>
 * <p>
 * XBRLQueryEngine BigDecimal型function基底クラス<br/>
 * 
 * @see SQLFunctionTableColumn
 */
public abstract class BigDecimalFunctionColumnBase extends SQLTableColumnBase implements SQLFunctionTableColumn {
    private String columnName;
    private SQLTableColumn[] arguments;
    /**
     * The wrapped DecimalFormat is not thread-safe, so convertToString formats while holding a
     * lock on this object.
     */
    private BigDecimalFormat formatter;

    /**
     * Default Constructor
     * <p>
     * デフォルトコンストラクタ
     */
    public BigDecimalFunctionColumnBase() {
        // Starts with no arguments, so the argument loops work before setArguments is called.
        this.arguments = new SQLTableColumn[0];
        // Pattern "#" prints no grouping separators and drops trailing fraction zeros, e.g. 1.50
        // prints as 1.5. Allowing up to 340 fraction digits keeps small values such as 0.000123
        // from being rounded.
        DecimalFormat df = new DecimalFormat("#");
        df.setMaximumFractionDigits(340);
        this.formatter = new BigDecimalFormat(df);
    }

    /**
     * Column name setter
     * <p>
     * 列名セッター<br/>
     * 
     * @param columnName
     *            Column name
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Convert specified object to Object
     * <p>
     * 指定されたオブジェクトをObjectに変換
     * <p>
     * General-purpose type return function is implemented by convert XBRLQueryContext instance, result object.<br/>
     * see to convertTo~ methods.
     * <p>
     * 汎用タイプ戻り値関数の処理は、引数にXBRLQueryContextインスタンスと、目指すオブジェクトをとり、それらを元に処理されます<br/>
     * convertTo～メソッド群を見てください。
     * 
     * @param context
     *            XBRLQueryContext instance<br/>
     *            XBRLQueryContextインスタンス
     * @param target
     *            Object to be converted<br/>
     *            取得先のオブジェクト
     * @return converted object<br/>
     *         変換されたオブジェクト
     */
    public Object convertToObject(XBRLQueryContext context, Object target) {
        // A conversion failure is swallowed and returned as null, so callers cannot tell a failure
        // from a null value.
        Object value = null;
        try {
            value = this.convertToBigDecimal(context, target);
        } catch (QueryConvertException ce) {
        }
        return value;
    }

    /**
     * Compare two specified objects
     * <p>
     * 指定された2つのオブジェクトを比較
     * <p>
     * This method compares target objects. Return -1 and 1 if target1 is smaller. bigger. If equal return 0.<br/>
     * This method is used by following memebers：<br/>
     * - MAX/MIN : To compare object bigger, smaller.<br/>
     * - ORDER BY clause : To order.<br/>
     * - Comparison operator : <, <=, = ,>, >=, <>, !=
     * <p>
     * このメソッドは指定された2つのオブジェクトを比較します。1番目が小さい場合は-1、等しい場合は0、大きい場合は1を戻り値とします。<br/>
     * このメソッドは以下メンバーで使用されています<br/>
     * - MAX/MIN : 大きい小さいを比較します<br/>
     * - ORDER BY句 : 並び替えのために比較をします<br/>
     * - 比較演算子 : <, <=, = ,>, >=, <>, !=
     * 
     * @param context
     *            XBRLQueryContext instance<br/>
     *            XBRLQueryContextインスタンス
     * @param target1
     *            Object to be compared<br/>
     *            比較先オブジェクト
     * @param target2
     *            Object to be compared<br/>
     *            比較先オブジェクト
     * @return
     *         result of compare<br/>
     *         -1:less than, 0: same, 1:bigger than<br/>
     *         比較結果<br/>
     *         -1：小さい, 0：等しい, 1：大きい
     */
    public int compare(XBRLQueryContext context, Object target1, Object target2) {
        // If either side is null or fails to convert, the pair counts as equal (0).
        // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 also compare equal.
        int value = 0;
        try {
            BigDecimal dim = this.convertToBigDecimal(context, target1);
            BigDecimal dim2 = this.convertToBigDecimal(context, target2);
            if (dim == null || dim2 == null) {
                value = 0;
            } else {
                value = dim.compareTo(dim2);
            }
        } catch (QueryConvertException ce) {
        }
        return value;
    }

    /**
     *  Convert specified object to boolean 
     *  <p>
     *  指定されたオブジェクトをbooleanに変換
     *  <p>
     *  convertTo～ methods are used general-purpose type return value. This method is used by necessary situation.<br/>
     *  Convertion process is written by each class.<br/>
     *  <br/>
     *  convertTo～群は汎用タイプ戻り値のうち、必要な際に使用されます。<br/>
     *  この変換処理は各クラス内に記述されています。
     *  
     *  @param context        XBRLQueryContext Instance<br/>
     *         XBRLQueryContextインスタンス
     *  @param target        Object to be converted<br/>
     *         取得先のオブジェクト
     *  @return  converted object<br/>
     *         変換されたオブジェクト
     *  @exception QueryConvertException   if getting failed<br/>
     *         取得に失敗した場合  
     */
    public boolean convertToBoolean(XBRLQueryContext context, Object target) throws QueryConvertException {
        // Numeric functions always report false here.
        return false;
    }

    /**
     * Convert specified object to Date 
     * <p>
     * 指定されたオブジェクトをDateに変換
     * <p>
     * convertTo～ methods are used general-purpose type return value. This method is used by necessary situation.<br/>
     * Convertion process is written by each class.<br/>
     * <br/>
     * convertTo～群は汎用タイプ戻り値のうち、必要な際に使用されます。<br/>
     * この変換処理は各クラス内に記述されています。
     * 
     * @param context        XBRLQueryContext Instance<br/>
     *         XBRLQueryContextインスタンス
     * @param target        Object to be converted<br/>
     *         取得先のオブジェクト
     * @return  converted object<br/>
     *      変換されたオブジェクト
     */
    public Date convertToDate(XBRLQueryContext context, Object target) {
        // Numeric functions have no date value, so this always returns null.
        return null;
    }
    
    /**
     * Convert specified object to int 
     * <p>
     * 指定されたオブジェクトをintに変換
     * <p>
     * convertTo～ methods are used general-purpose type return value. This method is used by necessary situation.<br/>
     * Convertion process is written by each class.<br/>
     * <br/>
     * convertTo～群は汎用タイプ戻り値のうち、必要な際に使用されます。<br/>
     * この変換処理は各クラス内に記述されています。
     * 
     * @param context        XBRLQueryContext Instance<br/>
     *         XBRLQueryContextインスタンス
     * @param target        Object to be converted<br/>
     *         取得先のオブジェクト
     * @return  converted object<br/>
     *         変換されたオブジェクト
     */
    public int convertToInt(XBRLQueryContext context, Object target) {
        // A null value and a failed conversion both give 0. intValue drops the fraction and keeps
        // only the low 32 bits, e.g. 2.9 gives 2.
        int value = 0;
        try {
            BigDecimal dim = this.convertToBigDecimal(context, target);
            if (dim == null) {
                value = 0;
            } else {
                value = dim.intValue();
            }
        } catch (QueryConvertException ce) {
        }
        return value;
    }

    /**
     * Convert specified object to String 
     * <p>
     *  指定されたオブジェクトをStringに変換
     * <p>
     * convertTo～ methods are used general-purpose type return value. This method is used by necessary situation.<br/>
     * Convertion process is written by each class.<br/>
     * <br/>
     * convertTo～群は汎用タイプ戻り値のうち、必要な際に使用されます。<br/>
     * この変換処理は各クラス内に記述されています。
     * 
     * @param context        XBRLQueryContext Instance<br/>
     *         XBRLQueryContextインスタンス
     * @param target        Object to be converted<br/>
     *         取得先のオブジェクト
     * @return  converted object<br/>
     *         変換されたオブジェクト
     */
    public String convertToString(XBRLQueryContext context, Object target) {
        String result = null;
        // Conversion also runs inside the lock, so all of this instance's string conversions run
        // one at a time, not just the formatting.
        synchronized (this.formatter) {
            try {
                BigDecimal dim = this.convertToBigDecimal(context, target);
                if (dim == null) {
                    result = null;
                } else {
                    result = this.formatter.format(dim);
                }
            } catch (QueryConvertException ce) {
            }
        }
        return result;
    }
    
    /** 
     * Whether the specified Class is supported or not
     * <p>
     * 指定したClassがサポートされているかどうか
     * @param clazz        <span class="en">the Class to be checked</span><span class="ja">チェック対象のClass</span>
     * @return             <span class="en">whether specified class is supported or not.
     *                     true if supported, otherwise false.</span><span class="ja">指定されたClassがサポートされているかどうかを判定して結果を返す。
     *                     サポートされていればtrue、いなければfalse。</span>
     */
    public boolean isSupportedDataClass(Class clazz) {
        // Supported only if every argument supports the class. With no arguments the answer is
        // true.
        boolean supported = true;
        for (int i = 0; i < this.arguments.length; i++) {
            if (!this.arguments[i].isSupportedDataClass(clazz)) {
                supported = false;
                break;
            }
        }
        return supported;
    }

    /**
     * Returns column name
     * <p>
     * 列名を返す<br/>
     * 
     * @return column name<br/>
     *         列名
     */
    public String getName() {
        // Falls back to the function name when no column name has been set.
        if (this.columnName == null) {
            return this.getFunctionName();
        } else {
            return this.columnName;
        }
    }

    /**
     * Arguments setter
     * <p>
     * 引数格納メソッド<br/>
     * 
     * @param arguments
     *            SQLTableColumn array
     * @throws ParseException
     */
    public void setArguments(SQLTableColumn[] arguments) throws ParseException {
        // Stores the array as given without checks. Subclasses such as CountFunctionColumn check
        // the count before calling this.
        this.arguments = arguments;
    }

    /**
     * Arguments getter
     * <p>
     * 引数取得メソッド<br/>
     * 
     * @return SQLTableColumn array
     */
    protected SQLTableColumn[] getArguments() {
        return this.arguments;
    }

    /**
     * Failures give null. The result is a BigDecimal, and BigDecimal.equals counts scale, so
     * hash-based uses such as distinct counting treat 2.0 and 2.00 as different values.
     */
    public Object convertToCompareObject(XBRLQueryContext context, Object target) {
        Object result = null;
        try {
            result = this.convertToBigDecimal(context, target);
        } catch (QueryConvertException ce) {
        }
        return result;
    }

    /**
     * The function counts as a group column if any argument is one. Null or empty arguments give
     * false.
     */
    public boolean isGroupColumn() {
        boolean isGroup = false;
        SQLTableColumn[] args = this.getArguments();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i].isGroupColumn()) {
                    isGroup = true;
                    break;
                }
            }
        }
        return isGroup;
    }

    /**
     * Is bind result object available?
     * 
     * @param clazz return class 
     * @return <span class="en">true if bind result object is available, otherwise false</span><span class="ja">bind対象の結果Objectが有効であればtrue、なければfalse</span>
     */
    public boolean matchesResultObjectClass(Class clazz) {
        // Always false for numeric functions.
        return false;
    }

    /** Return boolean type is correct or not */
    public boolean isBooleanFunction() {
        // Numeric functions are not boolean; BooleanFunctionColumnBase returns true.
        return false;
    }

}
