/*
 * Declares adding, removing and inserting annotations before a given one, with the current
 * annotations read through an AnnotationList.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * AnnotationHolderインターフェース
 */
public interface AnnotationHolder {
	public AnnotationList getAnnotations();
	
	public void addAnnotation(Annotation annotation);
	
	public void insertAnnotation(Annotation annotation, Annotation insertBefore);
	
	public boolean removeAnnotation(Annotation annotation);
}
