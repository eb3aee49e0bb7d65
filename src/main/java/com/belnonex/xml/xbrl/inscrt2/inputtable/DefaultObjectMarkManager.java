package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ObjectMarkの管理クラス.
 */
public class DefaultObjectMarkManager implements ObjectMarkManager {
	private Object source;
	private String markTypeId;
	/**
	 * Marks are keyed by each mark's getObject() through equals/hashCode. There is at most one
	 * mark per object, and adding another mark for the same object replaces the old one.
	 */
	private Map marks;
	
	/**
	 * コンストラクタ
	 */
	public DefaultObjectMarkManager(Object source) {
		// source must not be null. Its class name becomes the mark type id; for example, a String
		// source gives "java.lang.String".
		this(source, source.getClass().getName());
	}
	
	/**
	 * コンストラクタ
	 */
	public DefaultObjectMarkManager(Object source, String markTypeId) {
		this.source = source;
		this.markTypeId = markTypeId;
		marks = new HashMap();
	}

	/* （非 Javadoc）
	 * @see ObjectMarkManager#getSource()
	 */
	public Object getSource() {
		return source;
	}
	
	/* （非 Javadoc）
	 * @see ObjectMarkManager#getMarkTypeId()
	 */
	public String getMarkTypeId() {
		return markTypeId;
	}

	/* （非 Javadoc）
	 * @see ObjectMarkManager#getObjectMark(java.lang.Object)
	 */
	public ObjectMark getObjectMark(Object object) {
		return (ObjectMark)marks.get(object);
	}
	
	/* （非 Javadoc）
	 * @see ObjectMarkManager#getObjectMarks()
	 */
	public Iterator getObjectMarks() {
		// HashMap gives no order. The iterator is a live view and fails fast if marks are added or
		// removed while it is in use.
		return marks.values().iterator();
	}

	/* （非 Javadoc）
	 * @see ObjectMarkManager#isEmpty()
	 */
	public boolean isEmpty() {
		return marks.isEmpty();
	}

	/* （非 Javadoc）
	 * @see ObjectMarkManager#addObjectMark(ObjectMark)
	 */
	public void addObjectMark(ObjectMark objectMark) {
		marks.put(objectMark.getObject(), objectMark);
	}
	
	/* （非 Javadoc）
	 * @see ObjectMarkManager#removeObjectMark(ObjectMark)
	 */
	public void removeObjectMark(ObjectMark objectMark) {
		// This removes whatever mark is stored for the same object, even if it is a different mark
		// instance.
		marks.remove(objectMark.getObject());
	}
	
	/* （非 Javadoc）
	 * @see ObjectMarkManager#removeObjectMarkByObject(java.lang.Object)
	 */
	public void removeObjectMarkByObject(Object object) {
		marks.remove(object);
	}

	/* （非 Javadoc）
	 * @see ObjectMarkManager#clear()
	 */
	public void clear() {
		marks.clear();
	}
}
