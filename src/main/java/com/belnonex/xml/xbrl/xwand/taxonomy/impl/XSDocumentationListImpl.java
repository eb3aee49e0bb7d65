/*
 * A read-only view that picks documentation entries out of an annotation list. It recounts on each
 * call instead of keeping a copy.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.io.Serializable;

/**
 * <code>XSDocumentationList</code> の実装クラスです。
 */
public final class XSDocumentationListImpl implements XSDocumentationList,Serializable {
	private static final long serialVersionUID = 8794460939686848710L;

	private AnnotationList m_annotationList;

	public XSDocumentationListImpl(AnnotationList owner) {
		m_annotationList = owner;
	}
	/**
	 * The index counts only documentation entries. With [appinfo, doc, appinfo, doc], get(1)
	 * returns the fourth entry. An index past the last documentation entry, or a negative one,
	 * throws IndexOutOfBoundsException.
	 */
	public XSDocumentation get(int index) {
		int n = 0;
		for (int i = 0, len = m_annotationList.size(); i < len; i++) {
			Annotation annotation = m_annotationList.get(i);
			if (annotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION)
				if (n++ == index)
					return (XSDocumentation) annotation;
		}
		throw new IndexOutOfBoundsException();
	}
	public int size() {
		int ret = 0;
		for (int i = 0, len = m_annotationList.size(); i < len; i++) {
			if (m_annotationList.get(i).getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION)
				ret++;
		}
		return ret;
	}
	/**
	 * Searches the underlying annotation list directly instead of filtering by annotation type.
	 */
	public boolean contains(XSDocumentation documentation) {
		return m_annotationList.contains(documentation);
	}
}
