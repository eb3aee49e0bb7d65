/*
 * Sets the unqualified "name" attribute of an instance resource, reporting resource type 11 for
 * the model event.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

/** Changes name of instance. */
public class InstanceNameEditCommand extends ResourceUserAttrEditCommand {
	/** Constructor. */
	public InstanceNameEditCommand(Object eventSource, FLInstance instance,
		String name) {
		super(eventSource, instance, null, "name", name);
	}
	/**
	 * Overrides the type reported in the model, giving 11 for instance name edits.
	 */
	protected int getResourceType(){
		return 11;
	}
}
