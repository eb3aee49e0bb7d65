/*
 * Adds an arc from a fact variable to a filter and records the arc's cover and complement flags on
 * it. The constructors differ in whether source and destination are passed directly, through a
 * CommandArgumentProvider, or copied from an existing FLVariableFilterLinkModel. Each constructor
 * hands source, destination, linkbase and link role to the base arc-add command. execute lets the
 * base add the arc first and then writes both flags as user attributes, while the three protected
 * getters supply the arc element name, namespace and arcrole.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class VariableFilterArcAddCommand extends FormulaArcAddCommandBase{
	/**
	 * Values for the arc's "cover" and "complement" attributes, which execute writes as the text
	 * "true" or "false".
	 */
	protected boolean cover;
	protected boolean complement;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param source ソースリソース
	 * @param destination デスティネーションフィルタリソース。
	 * @param cover coverフラグ。
	 * @param complement complementフラグ。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole フィルタアークを保持するlinkroleURI。
	 */
	public VariableFilterArcAddCommand(
			Object owner,
			FLFactVariable source, 
			FLFilter destination, 
			boolean cover, 
			boolean complement,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, source, destination, linkbase, linkRole);
		
		this.cover = cover;
		this.complement = complement;
	}

	public VariableFilterArcAddCommand(
			Object owner,
			FLFactVariable source, 
			CommandArgumentProvider destParamProvider, 
			boolean cover, 
			boolean complement,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, source, destParamProvider, linkbase, linkRole);
		
		this.cover = cover;
		this.complement = complement;
	}

	public VariableFilterArcAddCommand(
			Object owner, 
			CommandArgumentProvider srcParamProvider, 
			CommandArgumentProvider destParamProvider, 
			boolean cover, 
			boolean complement,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, srcParamProvider, destParamProvider, linkbase, linkRole);
		
		this.cover = cover;
		this.complement = complement;
	}

	public VariableFilterArcAddCommand(
			Object owner, 
			CommandArgumentProvider srcParamProvider, 
			FLFilter destination, 
			boolean cover, 
			boolean complement,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, srcParamProvider, destination, linkbase, linkRole);
		
		this.cover = cover;
		this.complement = complement;
	}
	
	/**
	 * Copies an existing filter link into this linkbase and link role. The destination is the
	 * link's destination object cast to FLResource, so any other type fails with
	 * ClassCastException, and the flags come from the link.
	 */
	public VariableFilterArcAddCommand(
            Object owner,
            FLFactVariable variable,
            FLVariableFilterLinkModel filterLink,
            Linkbase linkbase,
            String linkRole)
    {
        super(owner, 
                variable,
                (FLResource)filterLink.getDestinationLinkObject(),
                linkbase,
                linkRole);
        // A link without a cover value is treated as cover true. For example, cover null and
        // complement TRUE give cover=true and complement=true.
        if(filterLink.getCover() != null) {
            cover = filterLink.getCover().booleanValue();
        } else {
            cover = true;
        }
        
        // A missing complement value is treated as false.
        if(filterLink.getComplement() != null) {
            complement = filterLink.getComplement().booleanValue();
        } else {
            complement = false;
        }
    }


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The base add runs before the attributes are set, because the next line reads the arc
		// from addedLinkInformation.
		super.execute();
		UserAttrList ual
		    = addedLinkInformation.getArc().getUserAttrs();
		// Both attributes get a null namespace. String.valueOf turns each flag into "true" or
		// "false", so both are written even when they hold their default values.
		ual.setAttribute(null, "cover", String.valueOf(cover));
		ual.setAttribute(null, "complement", String.valueOf(complement));
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.comAddVariableFilterArc");
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getModel()
	 */
	public Model getModel() {
		// Wraps the owner link model of the added arc with relationship code 5. This differs from
		// the 6 and 4 used by the variable-set arc and variable-set filter arc commands.
		return new FormulaRelationLinkModelModel(
		        (RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
		        5);
	}
	/**
	 * The arc element's local name, namespace and arcrole are given to the base class by these
	 * three getters.
	 */
	protected String getArcLocalName() {
		return "variableFilterArc";
	}
	protected String getArcNamespaceURI() {
		return "http://xbrl.org/2008/variable";
	}
	protected String getArcrole() {
		return "http://xbrl.org/arcrole/2008/variable-filter";
	}

}
