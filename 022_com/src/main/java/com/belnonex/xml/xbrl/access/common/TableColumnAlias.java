package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBaseBase;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implements a table column that changes the preferred alias for the inner table column.  This is used to add alias
 * information to columns in a table.
 */
public class TableColumnAlias extends SQLTableColumnBaseBase
{
    /**
     * The alias name for the column.
     */
    private String alias;

    /**
     * The column to use.
     */
    private SQLTableColumn column;


    /**
     * Constructs a new table column alias.
     * 
     * @param alias The re-assigned alias.
     * @param column the column to alias.
     */
    public TableColumnAlias(String alias, SQLTableColumn column)
    {
        super();
        this.alias = alias;
        // Neither argument is checked. A null column fails on the first forwarded call.
        this.column = column;
    }


    /**
     * Returns the name of the column.
     * 
     * @return the name of the column.
     */
    public String getName()
    {
        // Only the name differs from the wrapped column. SingleObjectXBRLResultSetBase keys its
        // name lookups on getName(), so result sets find this column by the alias, not the
        // original name.
        return alias;
    }


    /**
     * Returns the name of the table where this column is located.
     * 
     * @return the name of the table where this column is located.
     */
    public String getTableName()
    {
        // Always null, even when the wrapped column belongs to a table, because the table name is
        // not forwarded.
        return null;
    }


    /**
     * Compare two objects.
     * 
     * @param context the context to use for comparisons.
     * @param objA object A.
     * @param objB object B.
     * @return 0 if objA is equivalent to objB, a negative number if objA is less than objB, or a positive number if
     *         objB is less than objA.
     */
    public int compare(XBRLQueryContext context, Object objA, Object objB)
    {
        // Ordering follows the wrapped column's rules, so the alias sorts exactly like the
        // original column.
        return column.compare(context, objA, objB);
    }


    /**
     * Converts the object to a BigDecimal value.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as a BigDecimal value.
     * @exception QueryConvertException conversion failed.
     */
    public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object object) throws QueryConvertException
    {
        // Conversion exceptions from the wrapped column pass through unchanged, and the other
        // conversion methods forward the same way.
        return column.convertToBigDecimal(context, object);
    }


    /**
     * Converts the object to a boolean value.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as a boolean value.
     * @exception QueryConvertException conversion failed.
     */
    public boolean convertToBoolean(XBRLQueryContext context, Object object) throws QueryConvertException
    {
        return column.convertToBoolean(context, object);
    }


    /**
     * Converts the object to a java.util.Date value.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as a java.util.Date value.
     * @exception QueryConvertException conversion failed.
     */
    public Date convertToDate(XBRLQueryContext context, Object object) throws QueryConvertException
    {
        return column.convertToDate(context, object);
    }


    /**
     * Converts the object to an int value.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as an int value.
     * @exception QueryConvertException conversion failed.
     */
    public int convertToInt(XBRLQueryContext context, Object object) throws QueryConvertException
    {
        return column.convertToInt(context, object);
    }


    /**
     * Converts the object to a natural object.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object in its natural state.
     */
    public Object convertToObject(XBRLQueryContext context, Object object)
    {
        return column.convertToObject(context, object);
    }


    /**
     * Converts the object directly to a String.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as a String.
     */
    public String convertToString(XBRLQueryContext context, Object object)
    {
        return column.convertToString(context, object);
    }


    /**
     * Converts the object to a comparison object.
     * 
     * @param context the context to use for comparisons.
     * @param object the object to convert.
     * @return the object as a comparison object.
     */
    public Object convertToCompareObject(XBRLQueryContext context, Object object)
    {
        return column.convertToCompareObject(context, object);
    }


    /**
     * Returns a description of this column.
     * 
     * @return a description of this column.
     */
    public String getDescription()
    {
        // The description comes from the wrapped column, so it describes the original column, not
        // the alias.
        return column.getDescription();
    }


    /**
     * Checks whether the specified class type is supported by this column.
     * 
     * @param dataClass the data class (e.g: String.class) to check.
     * @return True if the data class is supported, otherwise, False.
     */
    public boolean isSupportedDataClass(Class dataClass)
    {
        return column.isSupportedDataClass(dataClass);
    }


    /**
     * Returns a value indicating if the column is used in the context of grouping or not.  For example, if the column
     * is used in the context of "select", this method returns False.  If the column is used in the context of "group
     * by", this method returns True.
     * 
     * @return True if the column will be used in the context of "group by" the group, otherwise, False.
     */
    public boolean isGroupColumn()
    {
        // Grouping status follows the wrapped column, so an aliased group-by column stays a group
        // column.
        return column.isGroupColumn();
    }


    /**
     * Returns a value indicating if the specified class matches the class of the inner result objects or not.
     * 
     * @param objectClass a class type to match.
     * @return True if this class type matches the result class, otherwise, False.
     */
    public boolean matchesResultObjectClass(Class objectClass)
    {
        return column.matchesResultObjectClass(objectClass);
    }
}
