/*
 * Splits an ObjectGroup into new groups whose members share the same value in one column. Each
 * member is paired with its comparison key in a ValueAndObject, and the pairs are sorted. Each run
 * of equal keys then becomes one ObjectGroup, and the groups come out in sorted key order.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupByObjectGroupCreator implements SQLObjectGroupCreator {
    /**
     * The column whose value decides which group a member joins.
     */
    private SQLTableColumn column;

    public GroupByObjectGroupCreator(SQLTableColumn column) {
	this.column = column;
    }

    public ObjectGroup[] createObjectGroup(ObjectGroup set, XBRLQueryContext context) {
	List tempList = new ArrayList();
	Class compareClass = null;
	// Set when the non-null keys are not all of one class; every key is then rebuilt as a string
	// so the sort compares like with like.
	boolean forceConvertToString = false;

	/* First, make a sortable list. */
	for (int i = 0, size = set.size(); i < size; i++) {
	    Object data = set.get(i);
	    Object compData = column.convertToCompareObject(context, data);
	    if (compData != null) {
		// Example: key Integer 1 and then key String "x" differ in class, so the loop stops early
		// and the keys are rebuilt as strings. Null keys skip this check, so nulls mixed with keys
		// of a single class keep their typed keys.
		if (compareClass != null && compareClass != compData.getClass()) {
		    forceConvertToString = true;
		    break;
		}
		compareClass = compData.getClass();
	    }
	    tempList.add(new ValueAndObject(compData, data));
	}
	if (forceConvertToString) {
	    // After an early break tempList holds only part of the members, so it is rebuilt from the
	    // start.
	    tempList.clear();
	    for (int i = 0, size = set.size(); i < size; i++) {
		Object data = set.get(i);
		String compData = column.convertToString(context, data);
		tempList.add(new ValueAndObject(compData, data));
	    }
	}
	Collections.sort(tempList);

	ValueAndObject prevEntry = null;
	List partitionList = new ArrayList();
	List groupElementList = new ArrayList();
	for (int i = 0, size = tempList.size(); i < size; ++i) {
	    ValueAndObject valueAndData = (ValueAndObject) tempList.get(i);
	    // After the sort, equal values are adjacent, so one pass suffices. Two nulls also count as
	    // the same value, and so do keys that compare equal, such as the numbers 1 and 1.0.
	    if (prevEntry != null && prevEntry.compareTo(valueAndData) == 0) {
	// Same.
		groupElementList.add(valueAndData.data);
	    } else {
	// Different.
		if (groupElementList.size() > 0) {
		    // groupElementList is reused for every group, which works because ObjectGroup copies
		    // the list before it is cleared.
		    partitionList.add(new ObjectGroup(groupElementList));
		}
		prevEntry = valueAndData;
		groupElementList.clear();
		groupElementList.add(valueAndData.data);
	    }
	}
	if (groupElementList.size() > 0) {
	    // The loop never closes the last run, so it is added here. Empty input yields a
	    // zero-length array.
	    partitionList.add(new ObjectGroup(groupElementList));
	}
	return (ObjectGroup[]) partitionList.toArray(new ObjectGroup[partitionList.size()]);
    }

    private static class ValueAndObject implements Comparable {
	private Object value;
	private Object data;

	ValueAndObject(Object value, Object data) {
	    this.value = value;
	    this.data = data;
	}

	/**
	 * A null key sorts after every non-null key. The identity test makes two nulls, or the same
	 * key instance, compare as 0.
	 */
	public int compareTo(Object obj) {
	    ValueAndObject target = (ValueAndObject) obj;
	    if (this.value == target.value) { 
		return 0;
	    } 
	    if (this.value == null) {
		return 1;
	    }
	    if (target.value == null) {
		return -1;
	    }
	    if (this.value.getClass() != target.value.getClass()) {
		// Mixed classes where one side is a string compare as text: 10 against "9" compares "10"
		// with "9", which is negative.
		if ((this.value instanceof String) || (target.value instanceof String)) {
		    return this.value.toString().compareTo(target.value.toString());
		}
	    }
	    if (this.value instanceof Comparable && target.value instanceof Comparable) {
		return ((Comparable)this.value).compareTo(target.value);
	    } else {
	    	// Keys that are not Comparable are ordered by identity hash, so in effect only the
	    	// very same instance compares as equal.
	    	return System.identityHashCode(this.value) - System.identityHashCode(target.value);
	    }
	}

	public boolean equals(Object target) {
	    if (!(target instanceof ValueAndObject)) {
		return false;
	    }
	    return this.compareTo(target) == 0;
	}

	public int hashCode() {
	    return (this.value != null ? this.value.hashCode() : 0)
		+ (this.data != null ? this.data.hashCode() : 0);
	}
    }
}
