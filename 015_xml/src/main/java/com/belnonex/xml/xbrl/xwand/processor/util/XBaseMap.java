package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Stack;

/**
 * An object that maps a ProcessInformationSax to an absolute URI to be handled as a xml:base.
 */
public final class XBaseMap {
	
	// A stack of ProcessInformationSax objects.
	private final Stack<ProcessInformationSax.CurrentInfo> infoStack = new Stack<ProcessInformationSax.CurrentInfo>();
	
	// A stack of URIs (X:base) corresponding each of the infoStack content. 
	private final Stack<String> baseStack = new Stack<String>();
	
	// A reference to the ProcessInformationSax object at the top of the infoStack.
	private ProcessInformationSax.CurrentInfo currentInfo = null;
	
	// An absolute URI that is a concatenation of the content of baseStack.
	private String currentBase = null;
	
	/**
	 * Constructor.
	 */
	public XBaseMap() {
	}
	
	// Public methods.
	
	/**
	 * Clears the object.
	 */
	public void clear() {
		infoStack.clear();
		baseStack.clear();
		currentInfo = null;
		currentBase = null;
	}
	
	/**
	 * Associates specified ProcessInformationSax object with specified absolute URI to be handled as a xml:base.
	 * @param info a ProcessInformationSax object.
	 * @param xBase an absolute URI.
	 */
	public void push(ProcessInformationSax.CurrentInfo info, String xBase) {
		// Adds these to the corresponding Stacks.
		infoStack.push(info);
		// Both stacks grow together, so a URI always sits at the same depth as its info.
		baseStack.push(xBase);
		
		// Sets the currentInfo to the specified info.
		currentInfo = info;
		
		// Recompute currentBase.
		recomputeBase();
	}
	
	/**
	 * Removes specified ProcessInformationSax object and its xml:base.
	 * @param infoToPop a ProcessInformationSax object.
	 */
	public void pop(ProcessInformationSax.CurrentInfo infoToPop) {
		// Only the info at the top can be popped. Any other info, or an empty stack, is ignored
		// silently.
		if ( currentInfo != infoToPop || infoStack.isEmpty() )
			return;
		
		// Removes specified ProcessInformationSax object and xml:base from the corresponding Stacks.
		infoStack.pop();
		baseStack.pop();
		
		// Sets the currentInfo to the info new top of the Stack.
		currentInfo = infoStack.isEmpty() ? null : infoStack.peek();
		
		// Recompute currentBase.
		recomputeBase();
	}
	
	/**
	 * Computes currentBase from the content of baseStack.
	 */
	private void recomputeBase() {
		String base = null;
		// The stack is walked from bottom to top. Each URI is combined with the result so far, so
		// inner entries are applied over outer ones.
		for ( String b : baseStack ) {
			if ( base == null )
				base = b;
			else
				base = Utils.toAbsoluteURIString(base, b);
		}
		currentBase = base;
	}
	
	/**
	 * Resolves (its base URI) xBase by the content of currentBase.
	 * @param xBase an absolute URI (may be null).
	 * @return absolute URI the resolved xBase. 
	 */
	public String resolveXBase(String xBase) {
		// With no base in effect, the argument is returned unchanged, even if it is null.
		if ( currentBase == null )
			return xBase;
		else if ( xBase == null )
			return currentBase;	// xBase is null: currentBase is the result.
		else
			return Utils.toAbsoluteURIString(currentBase, xBase);
	}
	
}
