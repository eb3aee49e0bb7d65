/*
 * Typed wrapper over a raw ArrayList of Sequence objects kept in insertion order. add accepts
 * duplicates, contains matches by equals, and get casts each element back, throwing
 * IndexOutOfBoundsException outside 0..size()-1.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.SequenceList;

import java.util.ArrayList;

public class SequenceListImpl implements SequenceList
{
    ArrayList data = new ArrayList();

    public boolean contains( Sequence member )
    {
	return data.contains( member );
    }

    public Sequence get( int i )
    {
	return (Sequence) data.get(i);
    }

    public int size()
    {
	return data.size();
    }

    public void add( Sequence member )
    {
	data.add( member );
    }
}
