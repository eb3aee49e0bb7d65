/*
 * Builds an in-memory table whose columns mirror the search condition fields, fills it from CSV,
 * and turns search condition sets into query strings that run through an SQLAccessor over that
 * table. setTaxonomySet must run before anything uses table or sqlAccessor. It builds the table
 * from the field list and wraps it in a table manager and an accessor, while the one-argument
 * constructor leaves both null. createDataFromCSV reads records through the nested LineIterator,
 * which keeps quoted line breaks inside one record, and maps header names to columns.
 * performSearch uses createQuery and createConditionString to select the visible fields plus
 * InstancePath, and wraps the rows in an XBRLResultSetSearchResult.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.util.QueryUtils;
import com.belnonex.xml.xbrl.repository.search.MetadataRepositoryBase;
import com.belnonex.xml.xbrl.repository.search.SearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.condition.BooleanSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.DateRangeSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.KeywordSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.ListSelectionSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.NumberSearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.LineTokenizer;
import com.belnonex.xml.xbrl.util.search.AndStringMatcher;
import com.belnonex.xml.xbrl.util.search.NotStringMatcher;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.StringMatcher;
import com.belnonex.xml.xbrl.util.search.TokenizeRegexpMatcher;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class MetadataListDataTableCreatorBase extends MetadataRepositoryBase
{

    /**
     * Kept so that setTaxonomySet can rebuild the table under the same name; writeTableDataAsCSV
     * also uses it in its select-all query.
     */
    private String tableName;

    /**
     * Replaced by each createTable call; it stays null until setTaxonomySet has run.
     */
    protected ListDataTable table;
    
    /**
     * Accessor over a table manager that holds only table; it is rebuilt together with the table
     * in setTaxonomySet and is what executeQuery runs against.
     */
    protected SQLAccessor sqlAccessor;
    
    
    protected MetadataListDataTableCreatorBase(String tableName)
    {
        this(null, tableName);
    }
    
    
    /**
     * A null taxonomy set skips setTaxonomySet, so no table or accessor exists until that method
     * is called later.
     */
    protected MetadataListDataTableCreatorBase(TaxonomySet taxonomySet,
            String tableName)
    {
        this.tableName = tableName;
        
        if (taxonomySet != null)
        {
            setTaxonomySet(taxonomySet);
        }
    }
    
    
    public abstract void createData(
            MetadataIndexProcessStatusHandler statusHandler);
    
    
    public abstract void updateData(
            MetadataIndexProcessStatusHandler statusHandler);
    
    
    public abstract boolean isUpdateDataAvailable();
    
    
    /**
     * Each call builds a new empty table and a new accessor, so rows loaded earlier can no longer
     * be reached through table or executeQuery. createTable runs after the superclass call and
     * reads the search condition fields at that point.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet)
    {
        super.setTaxonomySet(taxonomySet);
        
        createTable(tableName);
        
        DefaultSQLTableManager tableManager = new DefaultSQLTableManager();
        tableManager.addTable(table);
        
        sqlAccessor = new SQLAccessor(tableManager);
    }
    
    
    /**
     * Treats the first non-blank record as a header and each later non-blank record as one row.
     * Header names are lowercased and looked up with table.getColumn; a null or unknown name
     * leaves its position unmapped, so that CSV column is ignored. Values are converted by column
     * class: text as is, BigDecimal through its string constructor, Date with yyyy-MM-dd, and a
     * value that fails to parse leaves the cell null. Example: header Name,Amount then abc,12.5
     * gives name abc and amount 12.5 when the table has columns named name and amount.
     */
    public void createDataFromCSV(Reader reader)
    {
        char fieldSeparator = ',';
        
        // The tokenizer and LineIterator get the same separator; LineIterator needs it to know
        // where a field starts, which decides whether a quote opens a quoted field.
        LineTokenizer tokenizer = new LineTokenizer(fieldSeparator);
        
        BufferedReader bufferedReader = new BufferedReader(reader);
        LineIterator lineIterator = new LineIterator(bufferedReader,
                fieldSeparator);
        
        // Maps a CSV field position (as an Integer) to its table column; it is filled once from
        // the header record.
        Map columns = new HashMap();

        boolean needsHeaderLine = true;
        
        // This local shadows the field of the same name and refers to the same table.
        ListDataTable table = getTable();
        
        // A single array is reused for every row and cleared before each one, so table columns
        // that the CSV does not supply stay null.
        Object[] row = new Object[table.getColumnCount()];
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        
        try
        {
            String line;
            
            // At end of input nextLine returns the last partial record, which may be empty, and
            // returns null on the call after that; an empty final record is dropped by the
            // blank-line check.
            while ((line = lineIterator.nextLine()) != null)
            {
                if (line.trim().length() == 0)
                {
                    continue;
                }
                
                tokenizer.setLine(line);
                
                if (needsHeaderLine)
                {
                    int columnIndex = 0;
                    
                    while (tokenizer.hasMoreTokens())
                    {
                        String columnName = tokenizer.nextToken();
                        
                        // A null token still takes a position, so the index advances to keep the
                        // later names aligned with their CSV columns.
                        if (columnName == null)
                        {
                            columnIndex++;
                            continue;
                        }
                        
                        SQLTableColumn column = table.getColumn(
                                columnName.toLowerCase());
                        
                        if (column == null)
                        {
                            columnIndex++;
                            continue;
                        }
                        
                        columns.put(new Integer(columnIndex++), column);
                    }
                    
                    needsHeaderLine = false;
                    
                    continue;
                }
                
                Arrays.fill(row, null);
                
                int columnIndex = 0;
                
                while (tokenizer.hasMoreTokens())
                {
                    String token = tokenizer.nextToken();
                    
                    // Positions are counted for null tokens and unmapped columns as well, so each
                    // value lines up with the header name above it.
                    if (token == null)
                    {
                        columnIndex++;
                        continue;
                    }
                    
                    SQLTableColumn column = (SQLTableColumn)columns.get(
                            new Integer(columnIndex));
                    
                    if (column == null)
                    {
                        columnIndex++;
                        continue;
                    }
                    
                    Class columnClass = table.getColumnClass(column);
                    
                    // A column without a registered class gets no value in this row.
                    if (columnClass == null)
                    {
                        columnIndex++;
                        continue;
                    }
                    
                    // The row array is ordered by the table's columns, which can differ from the
                    // CSV order.
                    int index = table.getColumnIndex(column);
                    
                    // Only String, BigDecimal and Date columns receive values, and these are the
                    // only three types createTable creates.
                    if (columnClass == String.class)
                    {
                        row[index] = token;
                    }
                    else if (columnClass == BigDecimal.class)
                    {
                        try
                        {
                            row[index] = new BigDecimal(token);
                        }
                        catch (NumberFormatException e)
                        {
                            // ignore
                        }
                    }
                    else if (columnClass == Date.class)
                    {
                        try
                        {
                            row[index] = dateFormat.parse(token);
                        }
                        catch (ParseException e)
                        {
                            // ignore
                        }
                    }
                    
                    columnIndex++;
                }
                
                // The row is added even when every cell has ended up null.
                table.addData(row);
            }
        } catch (IOException e)
        {
            // A read failure prints the trace and ends loading; rows added before it stay in the
            // table.
            e.printStackTrace();
        }
    }
    
    
    public ListDataTable getTable()
    {
        return table;
    }

    /**
     * Dumps all rows through QueryUtils.writeCSV. Query failures are printed rather than thrown,
     * while an IOException from writing reaches the caller.
     */
    public void writeTableDataAsCSV(Writer writer) throws IOException
    {
        try
        {
            QueryUtils.writeCSV(executeQuery("select * from " + tableName), true, writer);

        } catch (QueryParseException e)
        {
            e.printStackTrace();
        } catch (QueryRuntimeException e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Builds one column per search condition field, in field order: numeric fields become
     * BigDecimal, date fields become Date, and all others become String. InstancePath is appended
     * as a String column unless a field already has exactly that name, so each row has a place for
     * its file path. Example: fields name (text) and amount (numeric) give name:String,
     * amount:BigDecimal and InstancePath:String.
     */
    protected void createTable(String tableName)
    {

        List columnNames = new ArrayList();
        List columnTypes = new ArrayList();

        int numFields = getSearchConditionFieldCount();

        for (int i = 0; i < numFields; i++)
        {
            SearchFieldInfo fieldInfo = getSearchConditionField(i);

            columnNames.add(fieldInfo.getFieldName());

            if (fieldInfo.isNumericField())
            {
                columnTypes.add(BigDecimal.class);
            }
            else if (fieldInfo.isDateField())
            {
                columnTypes.add(Date.class);
            }
            else
            {
                columnTypes.add(String.class);
            }
        }

        if (!columnNames.contains("InstancePath"))
        {
            columnNames.add("InstancePath");
            columnTypes.add(String.class);
        }

        table = new ListDataTable(tableName, (String[])columnNames.toArray(
                    new String[columnNames.size()]), (Class[])columnTypes.toArray(
                        new Class[columnTypes.size()]));
    }
    
    
    public String createQuery(SearchConditionSet conditionSet)
    {
        return createQuery(null, conditionSet);
    }

    /**
     * Produces select <fields> from <table>, followed by where c1 and c2 ... when there are
     * conditions. A null or empty field array selects *. createConditionString translates each
     * condition; null results are skipped and the rest are joined with and, so every remaining
     * condition must hold. Example: fields {a, b} with one keyword condition on a give select a, b
     * from T where a = /.../i. The table must already exist.
     */
    public String createQuery(String[] fieldNames,
            SearchConditionSet conditionSet)
    {
        StringBuffer query = new StringBuffer();

        query.append("select ");

        if (fieldNames == null || fieldNames.length == 0)
        {
            query.append("*");
        }
        else
        {
            int numFields = fieldNames.length;

            for (int i = 0; i < numFields; i++)
            {
                String fieldName = fieldNames[i];

                if (i > 0)
                {
                    query.append(", ");
                }

                query.append(fieldName);
            }
        }

        query.append(" from ");
        query.append(table.getName());

        StringBuffer conditionBuffer = new StringBuffer();

        for (Iterator i = conditionSet.getSearchConditions(); i.hasNext(); )
        {
            SearchCondition condition = (SearchCondition)i.next();

            String condString = createConditionString(condition);

            if (condString == null)
            {
                continue;
            }

            if (conditionBuffer.length() > 0)
            {
                conditionBuffer.append(" and ");
            }

            conditionBuffer.append(condString);
        }

        // When no condition yields a fragment, the query has no where clause and matches every
        // row.
        if (conditionBuffer.length() > 0)
        {
            query.append(" where ");
            query.append(conditionBuffer.toString());
        }

        return query.toString();
    }

    /**
     * Returns the query fragment for one condition, or null when the condition is empty or of an
     * unhandled type; createQuery then leaves it out.
     */
    protected String createConditionString(SearchCondition condition)
    {
        if (condition.isEmpty())
        {
            return null;
        }

        switch (condition.getType())
        {
            case SearchCondition.TYPE_KEYWORD :
            
                return keywordConditionString((KeywordSearchCondition)condition);
        
            case SearchCondition.TYPE_LIST :
            
                // A list selection becomes an anchored regular expression that matches any chosen
                // value exactly. Each value sits between \Q and \E so regex characters in it are
                // taken literally, and slashes are doubled because a slash delimits the pattern; a
                // null value becomes an empty alternative. Example: values a/b and c give field =
                // /^(\Qa//b\E|\Qc\E)$/.
                ListSelectionSearchCondition listSelectionCond =
                                (ListSelectionSearchCondition)condition;
                
                StringBuffer buffer = new StringBuffer();
                buffer.append(listSelectionCond.getFieldName()).append(" = ")
                                .append("/^(");
                
                String[] valueLists = listSelectionCond.getValueLists();
                
                for (int i = 0; i < valueLists.length; i++)
                {
                    String valueList = valueLists[i];
                    
                    if (valueList == null)
                    {
                        valueList = "";
                    }
                    
                    // escape "/" character
                    valueList = valueList.replaceAll("/", "//"); 
                    
                    if (i > 0)
                    {
                        buffer.append("|");
                    }
                    buffer.append("\\Q").append(valueList).append("\\E");
                }
                
                buffer.append(")$/");
                
                return buffer.toString();
        
            case SearchCondition.TYPE_BOOLEAN :
                
                // Booleans are compared as the quoted strings true or false; any condition type
                // other than CONDITION_TYPE_TRUE yields false.
                BooleanSearchCondition boolCond = (BooleanSearchCondition)condition;
                
                buffer = new StringBuffer();
                buffer.append(boolCond.getFieldName()).append(" = ").append("\"");
                if (boolCond.getConditionType() == BooleanSearchCondition.CONDITION_TYPE_TRUE)
                {
                    buffer.append("true");
                }
                else
                {
                    buffer.append("false");
                }
                buffer.append("\"");
                
                return buffer.toString();
                
            case SearchCondition.TYPE_DATE_RANGE :
                
                // Each bound is added only when it is set, as a quoted >= or <= comparison on the
                // value's string form. When both bounds exist they are joined with and, and the
                // whole is wrapped in parentheses.
                DateRangeSearchCondition drCond = (DateRangeSearchCondition)condition;
                
                buffer = new StringBuffer();
                buffer.append("(");
                
                if (drCond.getStartDate() != null)
                {
                    buffer.append(drCond.getFieldName()).append(" >= ")
                    .append('"').append(drCond.getStartDate()).append('"');
                }
                
                if (drCond.getEndDate() != null)
                {
                    if (drCond.getStartDate() != null)
                    {
                        buffer.append(" and ");
                    }
                    
                    buffer.append(drCond.getFieldName()).append(" <= ")
                    .append('"').append(drCond.getEndDate()).append('"');
                }
                buffer.append(")");
                
                return buffer.toString();
                
            case SearchCondition.TYPE_NUMBER :
                
                // Up to two comparisons. When both are present, isAnd chooses and or or between
                // them. Example: value1 10 with operator 2 and value2 20 with operator 4, with
                // isAnd true, give (f >= 10 and f <= 20); with only value1 set the result is f >=
                // 10 without parentheses.
                NumberSearchCondition numCond = (NumberSearchCondition)condition;
                
                buffer = new StringBuffer();

                String buff1 = formatNumberCondition(
                        numCond.getFieldName(),
                        numCond.getValue1(), numCond.getOperator1());
                if (buff1 != null)
                {
                    buffer.append(buff1);
                }
                
                String buff2 = formatNumberCondition(
                        numCond.getFieldName(),
                        numCond.getValue2(), numCond.getOperator2());
                
                if (buff2 != null)
                {
                    if (buff1 != null)
                    {
                        // The parentheses are added only when both parts exist, so an or stays
                        // grouped inside the and-joined where clause that createQuery builds.
                        buffer.insert(0, '(');
                        
                        if (numCond.isAnd())
                        {
                            buffer.append(" and ");
                        }
                        else
                        {
                            buffer.append(" or ");
                        }
                    }
                    
                    buffer.append(buff2);
                    
                    if (buff1 != null)
                    {
                        buffer.append(')');
                    }
                }
                
                return buffer.toString();
                    
            default :
                
                return null;        // not supported type
        }
    }

    /**
     * Returns column op value, or null when the value is null or the operator code is outside 0 to
     * 5. The codes map as 0 to =, 1 to !=, 2 to >=, 3 to >, 4 to <= and 5 to <. The number text
     * comes from BigDecimalFormat.convertBigDecimalToString.
     */
    private String formatNumberCondition(String columnName,
            BigDecimal value, int operator)
    {
        if (value != null)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(columnName);
            buffer.append(' ');

            switch (operator)
            {
                case 0 :
                    buffer.append("= ");
                    break;
                case 1 :
                    buffer.append("!= ");
                    break;
                case 3 :
                    buffer.append("> ");
                    break;
                case 2 :
                    buffer.append(">= ");
                    break;
                case 5 :
                    buffer.append("< ");
                    break;
                case 4 :
                    buffer.append("<= ");
                    break;
                default :
                    return null;
            }

            buffer.append(BigDecimalFormat.convertBigDecimalToString(value));

            return buffer.toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * TokenizeRegexpMatcher parses the keyword into a tree of matchers. It uses partial,
     * case-insensitive matching, with mode 2 when the condition asks for a regular expression and
     * 1 otherwise, and the tree is then translated into query syntax.
     */
    private String keywordConditionString(
            KeywordSearchCondition condition)
    {
        TokenizeRegexpMatcher matcher = new TokenizeRegexpMatcher();
        matcher.setPartialMatch(true);
        matcher.setMode(condition.isUseRegExp() ? 2 : 1);
        matcher.setCaseInsensitive(true);
        matcher.setWord(condition.getKeyword());

        return matcherConditionString(matcher.getStringMatcher(), condition.getFieldName(), true);
    }

    /**
     * Translates a matcher tree recursively. A NotStringMatcher flips matchTrue for its inner
     * matcher, and an AndStringMatcher produces ((first) and (second)), passing the same polarity
     * to both. A RegexpMatcher becomes column = /pattern/ or column != /pattern/, with an i suffix
     * when the pattern is case-insensitive; any other matcher type gives null. Example: Not around
     * a case-insensitive Regexp abc on column name yields name != /abc/i.
     */
    private String matcherConditionString(StringMatcher stringMatcher,
            String columnName, boolean matchTrue)
    {
        if (stringMatcher instanceof NotStringMatcher)
        {
            StringMatcher innerStringMatcher = ((NotStringMatcher)stringMatcher).getStringMatcher();

            return matcherConditionString(innerStringMatcher, columnName, ! matchTrue);
        }
        else if (stringMatcher instanceof AndStringMatcher)
        {
            AndStringMatcher andMatcher = (AndStringMatcher)stringMatcher;

            StringMatcher firstStringMatcher = andMatcher.getFirstStringMatcher();
            StringMatcher secondStringMatcher = andMatcher.getSecondStringMatcher();

            StringBuffer buffer = new StringBuffer();
            buffer.append("((").append(matcherConditionString(firstStringMatcher, columnName, matchTrue));
            buffer.append(") and (");
            buffer.append(matcherConditionString(secondStringMatcher, columnName, matchTrue));
            buffer.append("))");

            return buffer.toString();
        }
        else if (stringMatcher instanceof RegexpMatcher)
        {
            RegexpMatcher regexpMatcher = (RegexpMatcher)stringMatcher;

            Pattern pattern = regexpMatcher.getPattern();

            // The compiled pattern text is used as is, except that its slashes are doubled because
            // a slash closes the pattern literal in the query.
            String regexpString = pattern.pattern();
            // escape '/' character
            regexpString = regexpString.replaceAll("/", "//"); 
            
            StringBuffer buffer = new StringBuffer(columnName);

            if (matchTrue)
            {
                buffer.append(" = /");
            }
            else
            {
                buffer.append(" != /");
            }

            buffer.append(regexpString).append("/");

            if ((pattern.flags() & Pattern.CASE_INSENSITIVE) != 0)
            {
                buffer.append("i");
            }

            return buffer.toString();
        }

        return null;
    }
    
    
    /**
     * Runs against the accessor built in setTaxonomySet, so that method must have been called
     * first.
     */
    public XBRLResultSet executeQuery(String query)
        throws QueryParseException, QueryRuntimeException
    {
        return sqlAccessor.executeQuery(query, null);        
    }
    
    
    /**
     * Maps instance to the InstancePath column and returns null for every other name; the
     * comparison is case-sensitive.
     */
    public String getFieldNameWithValueType(String fieldName)
    {
        if ("instance".equals(fieldName))
        {
            return "InstancePath";
        }
        
        return null;
    }

    /**
     * Returns the distinct values of one column, sorted by that column and read as strings from
     * the first result column. A name that is not a table column, or a query that fails, gives an
     * empty array rather than null.
     */
    protected String[] getValueSet(String fieldName)
    {
        SQLTableColumn column = table.getColumn(fieldName);
        
        if (column == null)
        {
            return new String[0];
        }
        
        String query = new StringBuffer().append("select distinct ")
        .append(fieldName).append(" from ").append(table.getName())
        .append(" order by ").append(fieldName).toString();
        
        try
        {
            XBRLResultSet resultSet = executeQuery(query);
            
            List valueSet = new ArrayList();
            
            while (resultSet.next())
            {
                valueSet.add(resultSet.getString(0));
            }
            
            return (String[])valueSet.toArray(new String[valueSet.size()]);
            
        } catch (QueryParseException e)
        {
            e.printStackTrace();
        } catch (QueryRuntimeException e)
        {
            e.printStackTrace();
        }
        
        return new String[0];
    }
    
    
    /**
     * Returns true only when no distinct InstancePath value is null or empty; an empty table has
     * no values and so also gives true.
     */
    public boolean containsInstancePaths()
    {
        String[] paths = getValueSet("InstancePath");

        for (int i = 0; i < paths.length; i++)
        {
            String path = paths[i];

            if (path == null || path.length() == 0)
            {
                return false;
            }
        }
        
        return true;
    }
    
    
    /**
     * index must be valid for getSearchConditionField; the values come from getValueSet on that
     * field's column.
     */
    public String[] getSearchConditionFieldValues(int index)
    {
        SearchFieldInfo field = getSearchConditionField(index);
        return getValueSet(field.getFieldName());
    }
    
    
    /**
     * Selects each non-internal search field plus InstancePath, but collects labels only for the
     * non-internal fields. The label array is therefore one shorter than the selected columns, so
     * the result's field count leaves out the trailing InstancePath column. The query runs through
     * a new accessor over the current table rather than the sqlAccessor field; any failure is
     * printed and null is returned.
     */
    public synchronized SearchResult performSearch(
            SearchConditionSet conditionSet)
    {
        ListDataTable table = getTable();
        
        List fieldNameList = new ArrayList(getSearchConditionFieldCount());
        List fieldLabel = new ArrayList(getSearchConditionFieldCount());
        
        int fieldCount = getSearchConditionFieldCount();
        
        for (int i = 0; i < fieldCount; i++)
        {
            if (getSearchConditionField(i).isInternal())
            {
                continue;
            }
            
            fieldNameList.add(getSearchConditionField(i).getFieldName());
            fieldLabel.add(getSearchConditionField(i).getFieldLabel());
        }

        fieldNameList.add("InstancePath");
        
        String[] fieldNames = (String[])fieldNameList.toArray(
                new String[fieldNameList.size()]);
        
        String[] fieldLabels = (String[])fieldLabel.toArray(
            new String[fieldLabel.size()]);
        
        String query = createQuery(fieldNames, conditionSet);
        
        DefaultSQLTableManager tableManager = new DefaultSQLTableManager();
        tableManager.addTable(table);
        
        SQLAccessor sqlAccessor = new SQLAccessor(tableManager);

        try
        {
            XBRLResultSet resultSet = sqlAccessor.executeQuery(query, null);
            
            return new XBRLResultSetSearchResult(resultSet,
                    "InstancePath", fieldLabels,
                    fileSummaryFieldNames, fileDescriptionFieldNames);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    
    /**
     * Splits character input into CSV records and keeps separators and line breaks that fall
     * inside a double-quoted field as part of the record. skrachLine is set while inside a quoted
     * field, and only a quote at a field start (fieldHeadPos) sets it. Inside a quoted field, a
     * quote sets inQuotedString; a following quote forms an escaped pair, while any other
     * character clears skrachLine and so ends the quoted field. Example: the input "a, newline,
     * b",c and then a newline comes back as one record that contains the embedded line break.
     */
    private static final class LineIterator
    {
        Reader reader;
        
        /**
         * Records may span buffer refills because all parsing state lives in fields.
         */
        char[] buffer = new char[2048];
        
        char separator;
        
        /**
         * Count of valid characters in buffer, or -1 once the reader is exhausted; after that
         * every nextLine call returns null.
         */
        int bufferLen = 0;
        
        int bufferPos = 0;
        
        /**
         * Reused for each record and cleared at the start of nextLine.
         */
        StringBuffer line = new StringBuffer();
        
        boolean done = false;
        
        public LineIterator(Reader reader, char separator)
        {
            this.reader = reader;
            this.separator = separator;
        }
        
        /**
         * Returns the next record without its terminating newline, with quotes left in the text
         * for the tokenizer. At end of input it returns the remaining text even when that is
         * empty, and the call after that returns null.
         */
        public String nextLine() throws IOException
        {
            if (bufferLen == -1)
            {
                return null;
            }
            
            boolean skrachLine = false;
            boolean inQuotedString = false;
            boolean fieldHeadPos = true;
            
            line.delete(0, line.length());
            
            while (true)
            {
                if (bufferPos >= bufferLen)
                {
                    // When the reader is exhausted, the partial record is returned without
                    // trimming.
                    bufferLen = reader.read(buffer);
                    
                    if (bufferLen == -1)
                    {
                        return line.toString();
                    }
                    
                    bufferPos = 0;
                }
                
                char ch = buffer[bufferPos];
                
                if (ch == '"')
                {
                    if (inQuotedString)
                    {
                        inQuotedString = false;
                    }
                    else if (fieldHeadPos)
                    {
                        skrachLine = true;
                    }
                    else
                    {
                        inQuotedString = true;
                    }
                }
                else if (inQuotedString)
                {
                    inQuotedString = false;

                    if (skrachLine)
                    {
                        skrachLine = false;
                    }
                    else
                    {
                        skrachLine = true;
                    }
                }
                
                // A carriage return is appended without changing field state and is trimmed later,
                // so CRLF line endings give the same records as LF.
                if (ch != '\r')
                {
                    if (ch == '\n')
                    {
                        if (!skrachLine)
                        {
                            // The newline is consumed but not appended to the record.
                            bufferPos++;
                            break;
                        }
                        
                        fieldHeadPos = false;
                    }
                    else if (ch == separator)
                    {
                        if (!skrachLine)
                        {
                            fieldHeadPos = true;
                        }
                        else
                        {
                            fieldHeadPos = false;
                        }
                    }
                    else
                    {
                        fieldHeadPos = false;
                    }
                }
                
                line.append(ch);
                bufferPos++;
            }
            
            trimLineEnd(line);
            
            return line.toString();
        }
        
        /**
         * Drops only trailing CR and LF characters; line breaks inside quoted fields earlier in
         * the record stay.
         */
        private void trimLineEnd(StringBuffer line)
        {
            int len = line.length();
            
            while (len > 0)
            {
                char ch = line.charAt(len - 1);
                
                if (ch == '\r' || ch == '\n')
                {
                    len--;
                }
                else
                {
                    break;
                }
            }
            
            line.setLength(len);
        }
    }
}
