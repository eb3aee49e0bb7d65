package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * XBRLQueryEngine count function class<br/>
 * <p>
 * XBRLQueryEngine count関数クラス<br/>
 * 
 */
public class CountFunctionColumn extends BigDecimalFunctionColumnBase {
    public static final String NAME = "count";
    /**
     * When true, equal non-null argument values count once.
     */
    private boolean distinct;

    /**
     * Constructor
     * <p>
     * コンストラクタ<br/>
     */
    public CountFunctionColumn() {
        super();
    }
    
    /**
     * Whether Distinct parameter has specified or not 
     * <p>
     * Distinct指定されているかどうか 
     * @return  <span class="en">true if specified, otherwise false</span><span class="ja">指定されていればtrue、なければfalse</span>
     */
    public boolean isDistinct() {
        return this.distinct;
    }
    
    /**
     * Distinct parameter setter
     * <p>
     * Distinctパラメータセッター 
     * @param isDistinct  <span class="en">true if specified, otherwise false</span><span class="ja">指定されていればtrue、なければfalse</span>
     */
    public void setDistinct(boolean isDistinct) {
        this.distinct = isDistinct;
    }
    
    /**
     * Getting function name
     * <p>
     * function名取得
     * @return              <span class="en">function name</span><span class="ja">実行するfunction名</span>
     */
    public String getFunctionName() {
        return NAME;
    }
    
    /**
     * General-purpose type execute function
     * <p>
     * 汎用タイプ関数実行
     * <p>
     * Counts the non-null argument values in a group, or the group size when no argument is given.
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object target) {
        BigDecimal value = null;
        SQLTableColumn[] args = this.getArguments();
        // At most one argument is kept by setArguments, so only args[0] matters. No argument means
        // count every row.
        SQLTableColumn arg = (args != null && args.length > 0) ? args[0] : null;
        // Inside a group, rows count when the argument's compare value is not null. For example,
        // values 1, null, 1, 2 give 3, or 2 with distinct.
        if (target instanceof ObjectGroup) {
            ObjectGroup group= (ObjectGroup)target;
            if (arg == null) {
                value = new BigDecimal(group.size());
            }
            else {
                int count = 0;
                // Distinct relies on the equals and hashCode of the compare objects, so the
                // compare form decides which values are treated as the same.
                Set distinctValueSet = new HashSet();
                Object source = null;
                Object result = null;
                int size = group.size();
                for (int i = 0; i < size; i++){
                    source = group.get(i);
                    result = arg.convertToCompareObject(context, source);
                    if( result != null ){
                        count++;
                        if (this.distinct) {
                            distinctValueSet.add(result);
                        }
                    }
                }
                if (this.distinct) {
                    value = new BigDecimal(distinctValueSet.size());
                }
                else {
                    value = new BigDecimal(count);
                }
            }
        }
        else {
            // Outside a group a single row counts as 1, or 0 when the argument is null. This test
            // uses convertToObject, while the group branch uses convertToCompareObject.
            if (arg == null) {
                value = new BigDecimal(1);
            }
            else {
                value = new BigDecimal((arg.convertToObject(context, target) == null) ? 0 : 1);
            }
        }
        return value;
    }
    
    /**
     * Parameters setter
     * <p>
     * パラメータセッター 
     * @param arguments     <span class="en">at most one argument</span><span class="ja">引数は最大1個</span>
     */
    public void setArguments(SQLTableColumn[] arguments) throws ParseException {
        // Zero arguments is allowed and means count all rows.
        if (arguments.length > 1) {
            throw new ParseException(this.getFunctionName() + " function : " +
                    "Invalid argument count : " + arguments.length);
        }
        super.setArguments(arguments);
    }
    
    /**
     * Always a group column, whatever its argument.
     */
    public boolean isGroupColumn() {
        return true;
    }
}
