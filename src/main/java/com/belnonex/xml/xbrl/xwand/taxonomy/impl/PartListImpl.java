/*
 * Keeps Part objects in insertion order in an ArrayList, with typed get, add, remove, contains and
 * indexOf methods that pass through to it, and toString taken from the list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * XBRL Extensible Cube Taxonomy ResourcePart Listの実装クラスです。
 * ({@link PartList PartList})
 */
public final class PartListImpl implements PartList, Serializable
{

/*****************************************************************************
 * Field list
 *****************************************************************************/

    /**
     * このクラスのinternal listです。
     */
    private ArrayList list;

    private static final long serialVersionUID = 7812105991524941423L;

/*****************************************************************************
 * Constructor
 *****************************************************************************/

    /**
     * コンストラクタです。
     */
    public PartListImpl()
    {
        // Starts with room for four parts and grows as needed.
        list = new ArrayList(4);
    }

/*****************************************************************************
 * Methods(PartList)
 *****************************************************************************/

    public Part get(int index)
    {
        // Throws IndexOutOfBoundsException for an index below zero or not below size().
        return (Part)list.get(index);
    }

    public int size()
    {
        return list.size();
    }

    public boolean contains(Part object)
    {
        // contains, remove and indexOf compare with equals. add accepts duplicates and null, and
        // remove drops only the first matching entry.
        return list.contains(object);
    }

    public boolean add(Part object)
    {
        return list.add(object);
    }

    public void add(int index, Part object)
    {
        // The index may run from zero to size() inclusive; elements at and after it shift up by
        // one.
        list.add(index, object);
    }

    public boolean remove(Part object)
    {
         return list.remove(object);
    }

    public int indexOf(Part object)
    {
        return list.indexOf(object);
    }

/*****************************************************************************
 * Utility Methods
 *****************************************************************************/

    /**
     * ({@link Object#toString Object.toString})
     *
     * @return 文字列表現
     */
    public String toString()
    {
        return list.toString();
    }
}
