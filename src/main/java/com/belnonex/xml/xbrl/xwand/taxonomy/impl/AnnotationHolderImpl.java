/*
 * Keeps an ordered list of annotations that is created on first use. It supports appending,
 * inserting before a reference annotation, moving an annotation already in the list, and removing
 * one.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;

import java.io.Serializable;

public final class AnnotationHolderImpl implements AnnotationHolder, Serializable {
	private static final long serialVersionUID = -1786282658204320241L;

	//---------------------------------------------------------------------------------------------
	// instance fields
	//
	private AnnotationListImpl m_annotationList;
	//---------------------------------------------------------------------------------------------

	public synchronized AnnotationList getAnnotations() {
		// Creates the empty list on first call, so callers always receive a non-null list.
		if (m_annotationList == null) {
			m_annotationList = new AnnotationListImpl();
		}
		return m_annotationList;
	}

	public void addAnnotation(Annotation annotation) {
		insertAnnotation(annotation, null);
	}

	/**
	 * A null annotation throws NullPointerException, and a non-null reference that is absent
	 * throws XBRLDataException. An annotation already present is moved rather than duplicated. For
	 * example, with [A,B,C], inserting C before A removes C to give [A,B], finds A at 0, and
	 * yields [C,A,B].
	 */
	public void insertAnnotation(Annotation annotation, Annotation refAnnotation) {
		if (annotation == null) throw new NullPointerException();
		if (m_annotationList == null) {
			m_annotationList = new AnnotationListImpl();
		}
		if (refAnnotation != null && !m_annotationList.contains(refAnnotation)) {
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
		}
		if (m_annotationList.contains(annotation)) {
			// Inserting an annotation before itself leaves the list unchanged.
			if (annotation == refAnnotation) return;
			m_annotationList.remove(annotation);
		}

		// The index is taken after the removal, so the reference's position reflects the shortened
		// list. A null reference appends at the end.
		int index = (refAnnotation == null) ? m_annotationList.size() : m_annotationList.indexOf(refAnnotation);
		m_annotationList.add(index, annotation);
	}

	public boolean removeAnnotation(Annotation annotation) {
		// Returns false without allocating a list when the argument is null or nothing has been
		// added yet.
		if (annotation == null) return false;
		if (m_annotationList == null) return false;
		return m_annotationList.remove(annotation);
	}
}

// end of AnnotationHolderImpl.java
