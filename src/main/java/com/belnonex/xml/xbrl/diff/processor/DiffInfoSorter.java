/*
 * Compares pairs of DiffInfo for sorting, with acceptClass, start and end each taking a class
 * name.
 */
package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;

public interface DiffInfoSorter {

	public boolean acceptClass(String className);
	
	public void start(String className);
	public void end(String className);
	
	public int compare(DiffInfo diffInfo1, DiffInfo diffInfo2);

}
