/*
 * Implements a three-way conditional whose every conversion method routes through selectArgument:
 * the first argument is evaluated as a boolean against the current target, then the requested
 * conversion is delegated to the second argument when true or the third when false. setArguments
 * enforces exactly three arguments, which is what keeps selectArgument's fixed indexes 0 to 2 in
 * range.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * XBRLQueryEngine if function class<br/>
 * <p>
 * XBRLQueryEngine if関数クラス<br/>
 * 
 */
public class IfFunctionColumn extends StringFunctionColumnBase {
    public IfFunctionColumn() {
        super();
    }

    public String getFunctionName() {
        return "if";
    }

    public String convertToString(XBRLQueryContext context, Object target) {
        String value = null;
        value = this.selectArgument(context, target).convertToString(context, target);
        return value;
    }

    public Object convertToObject(XBRLQueryContext context, Object target) {
        Object value = null;
        value = this.selectArgument(context, target).convertToObject(context, target);
        return value;
    }

    public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object target) {
        BigDecimal value = null;
        try {
            // Unlike the boolean, date and int variants, which pass a QueryConvertException from
            // the chosen branch on to the caller, this one swallows it and returns null.
            value = this.selectArgument(context, target).convertToBigDecimal(context, target);
        } catch (QueryConvertException ce) {
        }
        return value;
    }

    public boolean convertToBoolean(XBRLQueryContext context, Object target) throws QueryConvertException {
        boolean value = false;
        value = this.selectArgument(context, target).convertToBoolean(context, target);
        return value;
    }

    public Date convertToDate(XBRLQueryContext context, Object target) throws QueryConvertException {
        Date value = null;
        value = this.selectArgument(context, target).convertToDate(context, target);
        return value;
    }

    public int convertToInt(XBRLQueryContext context, Object target) throws QueryConvertException {
        int value = 0;
        value = this.selectArgument(context, target).convertToInt(context, target);
        return value;
    }

    public Object convertToCompareObject(XBRLQueryContext context, Object target) {
        Object value = null;
        value = this.selectArgument(context, target).convertToCompareObject(context, target);
        return value;
    }

    /** Picks the second argument if the condition holds, otherwise the third. */
    private SQLTableColumn selectArgument(XBRLQueryContext context, Object target) {
        SQLTableColumn[] args = this.getArguments();
        SQLTableColumn col = null;
        try {
            // The condition is re-evaluated on every call, e.g. if(x > 0, a, b) on a row where x
            // is 5 picks a, and asking that row for both a string and an object evaluates x > 0
            // twice.
            col = args[0].convertToBoolean(context, target) ? args[1] : args[2];
        } catch (QueryConvertException ce) {
            // A condition that cannot be converted to boolean is treated as false.
            col = args[2];
        }
        return col;
    }

    public void setArguments(SQLTableColumn[] arguments) throws ParseException {
        if (arguments.length != 3) {
            throw new ParseException(this.getFunctionName() + " function : " + "Invalid argument count : "
                    + arguments.length);
        }
        super.setArguments(arguments);
    }

    /**
     * Returns true for any class without consulting the three arguments.
     */
    public boolean isSupportedDataClass(Class clazz) {
        return true;
    }
}
