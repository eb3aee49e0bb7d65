/*
 * Replaces a general formula resource with a caller-built element, which the base class applies on
 * execute.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

import org.w3c.dom.Element;

/** Changes content of General Formula Resource. */
public class GeneralFormulaResourceEditCommand extends GeneralFormulaResourceEditCommandBase {
	/** Constructor. */
	public GeneralFormulaResourceEditCommand(Object eventSource,
		ResourceAnchor resourceAnchor, Element newElement, String description) {
		super(eventSource, resourceAnchor, description);

		// Set after the base constructor has already taken the resource's current element as
		// oldElement, so undo restores the state from before construction.
		this.newElement = newElement;
	}
}
