/*
 * Adds a generic-link arc with the instance-variable arcrole between an instance and a fact
 * variable. Four constructors cover each mix of direct objects and CommandArgumentProvider objects
 * for the two endpoints. Each passes the instance side first and the variable side second to
 * FormulaArcAddCommandBase. The description comes from a fixed message key, and the model uses
 * resource type 11.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/** Adds instance variable arc. */
public class InstanceVariableArcAddCommand extends FormulaArcAddCommandBase {
    /**
     * The instance is always passed first and the fact variable second, whichever constructor is
     * used.
     */
    public InstanceVariableArcAddCommand(Object eventSource, FLInstance instance, FLFactVariable variable, Linkbase linkbase, String description) {
        super(eventSource, instance, variable, linkbase, description);
    }

    public InstanceVariableArcAddCommand(Object eventSource, FLInstance instance, CommandArgumentProvider ap1, Linkbase linkbase, String description) {
        super(eventSource, instance, ap1, linkbase, description);
    }
    public InstanceVariableArcAddCommand(Object eventSource, CommandArgumentProvider ap1, FLFactVariable variable, Linkbase linkbase, String description) {
        super(eventSource, ap1, variable, linkbase, description);
    }
    public InstanceVariableArcAddCommand(Object eventSource, CommandArgumentProvider ap1, CommandArgumentProvider ap2, Linkbase linkbase,String description) {
        super(eventSource, ap1, ap2, linkbase, description);
	}

	public void execute() throws CommandExecutionException {
		super.execute();
	}

	public String getDescription() {
		// The same message key is returned whatever the description argument was.
		return MessageCreator.createMessage("formulaEditor.menuEdit");
	}
	
	public Model getModel() {
		// Needs the inherited addedLinkInformation to be non-null, or NullPointerException is
		// thrown. Here 11 is the type, where the function-implementation arc uses 10.
		return new FormulaRelationLinkModelModel(
			(RelationLinkModel) addedLinkInformation.getOwnerLinkModel(),
			11);
	}
	
	
	/**
	 * The three methods give the base class the element name "arc", the generic-link namespace and
	 * the instance-variable arcrole.
	 */
	protected String getArcLocalName(){
		return "arc";
	}
	protected String getArcNamespaceURI(){
		return "http://xbrl.org/2008/generic";
	}	
	protected String getArcrole(){
		return "http://xbrl.org/arcrole/2010/instance-variable";
	}	
}
