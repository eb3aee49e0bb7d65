/*
 * Adds a generic-link arc whose arcrole links a custom function to its implementation. The
 * constructors take the function and the implementation either directly or through
 * CommandArgumentProvider objects, and pass them to FormulaArcAddCommandBase in that order,
 * function first. The three getArc methods fix the arc's element name, namespace and arcrole for
 * the base class.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/** Adds function implementation arc. */
public class FunctionImplementationArcAddCommand extends FormulaArcAddCommandBase {
    public FunctionImplementationArcAddCommand(Object eventSource, FLFunction function, FLCustomFunctionImplementation implementation, Linkbase linkbase, String description) {
        super(eventSource, function, implementation, linkbase, description);
    }

    public FunctionImplementationArcAddCommand(Object eventSource, FLFunction function, CommandArgumentProvider ap1, Linkbase linkbase, String description) {
        super(eventSource, function, ap1, linkbase, description);
    }
    public FunctionImplementationArcAddCommand(Object eventSource, CommandArgumentProvider ap1, CommandArgumentProvider ap2, Linkbase linkbase,String description) {
        super(eventSource, ap1, ap2, linkbase, description);
	}

	/**
	 * Only delegates to the base class, so the arc added on execute is built from the three getArc
	 * values below.
	 */
	public void execute() throws CommandExecutionException {
		super.execute();
	}

	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.comAddCustomFunction");
	}
	
	public Model getModel() {
		// Reads the inherited addedLinkInformation field, so that field must be non-null here or
		// the call throws NullPointerException. The integer 10 is the resource type passed to the
		// model.
		return new FormulaRelationLinkModelModel(
			(RelationLinkModel) addedLinkInformation.getOwnerLinkModel(),
			10);
	}
	
	
	/**
	 * Together with the two methods below, this gives the base class the element name "arc", the
	 * generic-link namespace and the function-implementation arcrole.
	 */
	protected String getArcLocalName(){
		return "arc";
	}
	protected String getArcNamespaceURI(){
		return "http://xbrl.org/2008/generic";
	}	
	protected String getArcrole(){
		return "http://xbrl.org/arcrole/2010/function-implementation";
	}	
}
