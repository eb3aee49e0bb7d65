/*
 * Adds acceptance of individual methods, by class and method name.
 */
package com.belnonex.xml.xbrl.diff.processor;

public interface TargetClassResolverEx extends TargetClassResolver {

	public boolean acceptMethod(String className, String methodName);

}
