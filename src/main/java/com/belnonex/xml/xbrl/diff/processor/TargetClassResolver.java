/*
 * Decides, by class name, whether a class is accepted as a target.
 */
package com.belnonex.xml.xbrl.diff.processor;

public interface TargetClassResolver {

	public boolean acceptClass(String className);

}
