/*
 * Declares only indexed reads, size and a membership test for annotations.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * AnnotationListインターフェース
 */
public interface AnnotationList {
	public Annotation get(int idx);
	
	public int size();

	public boolean contains(Annotation annotation);
}
