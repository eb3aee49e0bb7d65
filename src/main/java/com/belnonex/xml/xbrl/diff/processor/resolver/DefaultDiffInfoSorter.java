/*
 * Orders DiffInfo entries by their identifier, with the ordering for each target class name taken
 * from a table of name to sort type. The table is filled by setSortTypes, or by loadSortTypes from
 * text. acceptClass reports whether a class has any ordering at all. start copies that class's
 * type into the shared sortType field, compare reads it, and end resets it to none. Calls to
 * compare therefore belong between start and end for one class; outside that window every pair
 * compares as equal.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.processor.DiffInfoSorter;
import com.belnonex.xml.xbrl.diff.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultDiffInfoSorter
implements DiffInfoSorter
{
    public static final short SORT_TYPE_NONE = 0;
    public static final short SORT_TYPE_NAME = 1;
    public static final short SORT_TYPE_RAW_NAME = 2;

    /**
     * Shared boxed values stored in the table, so boxSortType and parseSortType hand out one
     * instance per sort type.
     */
    private static Short noneSortType = new Short(SORT_TYPE_NONE);
    private static Short nameSortType = new Short(SORT_TYPE_NAME);
    private static Short rawNameSortType = new Short(SORT_TYPE_RAW_NAME);

    /**
     * Maps class name to boxed sort type and keeps insertion order, so getNames returns names in
     * the order given; a repeated name keeps its first position but takes the last type.
     */
    private final Map sortTypes = new LinkedHashMap();

    /**
     * Sort type of the class between start and end; SORT_TYPE_NONE at all other times.
     */
    private short sortType;

    public DefaultDiffInfoSorter()
    {
        this.sortType = SORT_TYPE_NONE;
    }

    public DefaultDiffInfoSorter(String[] names, short[] sortTypes)
    {
        setSortTypes(names, sortTypes);
    }

    public boolean acceptClass(String name)
    {
        return (getSortType(name) != SORT_TYPE_NONE);
    }

    public void start(String targetClassName)
    {
        this.sortType = getSortType(targetClassName);
    }

    public void end(String targetClassName)
    {
        this.sortType = SORT_TYPE_NONE;
    }

    /**
     * Returns zero unless both entries have identifiers, the current type is NAME or RAW_NAME, and
     * both chosen keys are non-null; otherwise the keys are compared as strings, e.g. values "B"
     * and "A" give a positive result, so "A" sorts first.
     */
    public int compare(DiffInfo diffInfo1, DiffInfo diffInfo2)
    {
        String key1 = null;
        String key2 = null;

        IdentifierInfo identifierInfo1 = diffInfo1.getIdentifierInfo();
        IdentifierInfo identifierInfo2 = diffInfo2.getIdentifierInfo();

        if ((identifierInfo1 != null) && (identifierInfo2 != null))
        {
            if (this.sortType == SORT_TYPE_NAME)
            {
                key1 = identifierInfo1.getValue();
                key2 = identifierInfo2.getValue();
            }
            else if (this.sortType == SORT_TYPE_RAW_NAME)
            {
                key1 = identifierInfo1.getRawValue();
                key2 = identifierInfo2.getRawValue();
            }
        }

        int res = 0;

        if ((key1 != null) && (key2 != null))
        {
            res = key1.compareTo(key2);
        }

        return res;
    }

    public String[] getNames()
    {
        return StringUtils.toArray(sortTypes.keySet());
    }

    public short getSortType(String name)
    {
        Short type = (Short)sortTypes.get(name);

        // Names absent from the table count as SORT_TYPE_NONE, which makes acceptClass false for
        // them.
        return (type != null) ? type.shortValue(): SORT_TYPE_NONE;
    }

    public void setSortTypes(String[] names, short[] sortTypes)
    {
        // Both arrays are required and must pair one type with each name; the old table is cleared
        // only after these checks pass.
        if ((names == null) || (sortTypes == null))
        {
            throw new NullPointerException();
        }

        if (names.length != sortTypes.length)
        {
            throw new IllegalArgumentException();
        }

        this.sortTypes.clear();

        for (int i = 0, size = names.length; i < size; i++)
        {
            // Any value other than NAME or RAW_NAME is stored as NONE.
            this.sortTypes.put(names[i], boxSortType(sortTypes[i]));
        }
    }

    /**
     * Reads one entry per line: a name, optionally followed by NAME or RAW_NAME, split on spaces,
     * tabs, line breaks, form feeds and commas. For example, "Fact,RAW_NAME" maps Fact to raw-name
     * ordering. Lines with no tokens, or whose first token starts with #, are skipped.
     */
    public void loadSortTypes(Reader reader)
    throws IOException
    {
        List nameList = new ArrayList();
        List sortTypeList = new ArrayList();

        BufferedReader bufReader = new BufferedReader(reader);

        String line = null;

        while ((line = bufReader.readLine()) != null)
        {
            String[] values = StringUtils.split(line, " \t\n\r\f,");

            if ((values.length > 0) && !values[0].startsWith("#"))
            {
                if (values.length == 1)
                {
                    // Assume that the type of the specified name is SORT_TYPE_NAME
                    nameList.add(values[0]);
                    sortTypeList.add(nameSortType);
                }
                else if (values.length >= 2)
                {
                    nameList.add(values[0]);
                    // A second token other than NAME or RAW_NAME, such as "name" in lower case,
                    // yields NONE, so acceptClass is false for that name.
                    sortTypeList.add(parseSortType(values[1]));
                }
            }
        }

        bufReader.close();

        String[] names = StringUtils.toArray(nameList);
        short[] sortTypes = new short[sortTypeList.size()];

        for (int i = 0, size = sortTypeList.size(); i < size; i++)
        {
            sortTypes[i] = ((Short)sortTypeList.get(i)).shortValue();
        }

        // The whole table is replaced, so entries set earlier are lost.
        setSortTypes(names, sortTypes);
    }

    private Short parseSortType(String stringValue)
    {
        if ("NAME".equals(stringValue))
        {
            return nameSortType;
        }
        else if ("RAW_NAME".equals(stringValue))
        {
            return rawNameSortType;
        }
        else
        {
            return noneSortType;
        }
    }

    private Short boxSortType(short value)
    {
        if (value == SORT_TYPE_NAME)
        {
            return nameSortType;
        }
        else if (value == SORT_TYPE_RAW_NAME)
        {
            return rawNameSortType;
        }
        else
        {
            return noneSortType;
        }
    }
}
