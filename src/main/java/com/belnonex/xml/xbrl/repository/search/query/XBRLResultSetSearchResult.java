/*
 * Presents the rows of an XBRLResultSet through the SearchResult interface, using caller-supplied
 * field names and a named column that holds each row's file path. Each row accessor first moves
 * the shared result set cursor to the requested row and then reads from it, so each call leaves
 * the cursor on that row.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.access.sql.column.BigDecimalColumnBase;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class XBRLResultSetSearchResult implements SearchResult
{
    private XBRLResultSet resultSet;
    
    private String fileColumn;
    
    private String[] fieldNames;
    private String[] summaryFieldNames;
    private String[] descriptionFieldNames;
    
    /**
     * Holds one class per result set column: BigDecimal for BigDecimalColumnBase columns and
     * String for all others, including null columns.
     */
    private List fieldClasses = new ArrayList();
    
    /**
     * fieldNames must be non-null. The summary and description lists may be null, in which case
     * the matching accessors return null.
     */
    public XBRLResultSetSearchResult(XBRLResultSet resultSet,
                    String columnName, String fieldNames[], String summaryFieldNames[],
                    String descriptionFieldNames[])
    {
        this.resultSet = resultSet;
        this.fileColumn = columnName;
        this.fieldNames = fieldNames.clone();
        int columnCount = resultSet.getColumnCount();
        
        for (int i = 0; i < columnCount; i++)
        {
            XBRLResultSetColumn column = this.resultSet.getColumn(i);

            if (column != null && column instanceof BigDecimalColumnBase)
            {
                fieldClasses.add(BigDecimal.class);
            }
            else
            {
                fieldClasses.add(String.class);
            }
        }
        
        if (summaryFieldNames != null)
            this.summaryFieldNames = summaryFieldNames.clone();
        
        if (descriptionFieldNames != null)
            this.descriptionFieldNames = descriptionFieldNames.clone();
    }
    
    
    
    public int getResultCount()
    {
        return resultSet.getRowCount();
    }
    
    
    
    public Class getResultFieldClass(int fieldIndex)
    {
        return (Class)fieldClasses.get(fieldIndex);
    }
    
    
    
    /**
     * Counts the supplied names rather than the result set's columns, so trailing columns such as
     * the file column can be left out of the visible fields.
     */
    public int getResultFieldCount()
    {
        return fieldNames.length;
    }
    
    
    
    public String getResultFieldName(int fieldIndex)
    {
        return fieldNames[fieldIndex];
    }

    
    
    /**
     * fieldIndex indexes result set columns directly, so the names are assumed to follow the
     * query's column order.
     */
    public Object getResultFieldValue(int resultIndex, int fieldIndex)
    {
        resultSet.move(resultIndex);

        if (getResultFieldClass(fieldIndex).equals(String.class))
        {
            return resultSet.getString(fieldIndex); 
        }
        else
        {
            return resultSet.getObject(fieldIndex);
        }        
    }

    
    
    public String getResultFile(int resultIndex)
    {
        resultSet.move(resultIndex);
        return resultSet.getString(fileColumn);
    }
    
    
    
    public String getResultFileDescription(int resultIndex)
    {
        resultSet.move(resultIndex);
        return joinColumns(resultSet, descriptionFieldNames);
    }
    
    
    
    public String getResultFileSummary(int resultIndex)
    {
        resultSet.move(resultIndex);
        return joinColumns(resultSet, summaryFieldNames);
    }
    
    
    
    /**
     * Joins non-empty values with a comma and a space. It returns null for a null or empty field
     * list and an empty string when every value is null or empty.
     */
    private String joinColumns(XBRLResultSet resultSet, String[] fields)
    {
        if (fields == null || fields.length == 0)
        {
            return null;
        }
        
        StringBuffer buffer = new StringBuffer();
        
        for (int i = 0; i < fields.length; i++)
        {
            String value = resultSet.getString(fields[i]);
            
            if (value != null && value.length() > 0)
            {
                if (buffer.length() > 0)
                {
                    buffer.append(", ");
                }
                
                buffer.append(value);
            }
        }
        
        return buffer.toString();
    }
    
}
