/*
 * Adds a variable-set filter arc from a variable set to a filter resource and writes only a
 * complement flag on it, with no cover attribute. Constructors take the ends directly, through
 * CommandArgumentProvider, or copy them from an existing variable-filter or variable-set-filter
 * link model. Each constructor passes source, destination, linkbase and link role to the base
 * arc-add command. execute lets the base add the arc and then writes complement, and the protected
 * getters give the arc's element name, namespace and arcrole.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class VariableSetFilterArcAddCommand extends FormulaArcAddCommandBase {
	/**
	 * Written as "true" or "false" to the arc's complement attribute. Both link-copying
	 * constructors fall back to false when the link has no value.
	 */
	protected boolean complement;

	/**
	 * 変数セットフィルタアークを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param source ソースリソース
	 * @param destination デスティネーションリソース。他のセットやフィルタリソース。
	 * @param complement サブクエリの有無を指定するフラグ。変数フィルタの場合、falseを指定する。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットフィルタを保持するlinkroleURI。
	 */
	public VariableSetFilterArcAddCommand(
			Object owner,
			FLVariableSet source, 
			FLFilter destination, 
			boolean complement, 
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, source, destination, linkbase, linkRole);
		
		this.complement = complement;
	}
    
	/**
	 * 変数セットフィルタアークを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param source ソースリソース
	 * @param destProvider デスティネーションフィルタリソースプロバイダ。
	 * @param complement サブクエリの有無を指定するフラグ。変数フィルタの場合、falseを指定する。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットフィルタを保持するlinkroleURI。
	 */
	public VariableSetFilterArcAddCommand(
			Object owner,
			FLVariableSet source, 
			CommandArgumentProvider destProvider, 
			boolean complement, 
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, source, destProvider, linkbase, linkRole);
		
		this.complement = complement;
	}

	/**
	 * 変数セットフィルタアークを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param srcProvider ソースリソースプロバイダ
	 * @param destProvider デスティネーションリソースプロバイダ。
	 * @param complement サブクエリの有無を指定するフラグ。変数フィルタの場合、falseを指定する。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットフィルタを保持するlinkroleURI。
	 */
	public VariableSetFilterArcAddCommand(
			Object owner,
			CommandArgumentProvider srcProvider, 
			CommandArgumentProvider destProvider, 
			boolean complement, 
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, srcProvider, destProvider, linkbase, linkRole);
		
		this.complement = complement;
	}

	/**
	 * Builds a variable-set filter arc from a variable filter link. Only the link's destination
	 * and complement carry over; its cover value is never read.
	 */
	public VariableSetFilterArcAddCommand(
	        Object owner, 
	        FLVariableSet varSet, 
	        FLVariableFilterLinkModel variableFilterLink,
	        Linkbase linkbase, 
	        String linkRole) {
	    
	    super(owner,
	            varSet, 
	            (FLResource)variableFilterLink.getDestinationLinkObject(), 
	            linkbase, 
	            linkRole);
	    
	    // For example, a link whose getComplement is null gives complement=false, and Boolean.TRUE
	    // gives true.
	    if(variableFilterLink.getComplement() != null) {
	        this.complement = variableFilterLink.getComplement().booleanValue();
	    } else {
	        this.complement = false;
	    }
	}
	
	/**
	 * Same copy for an existing variable-set filter link. The destination object must be an
	 * FLResource, or the cast throws ClassCastException.
	 */
	public VariableSetFilterArcAddCommand(
	        Object owner, 
	        FLVariableSet source, 
	        FLVariableSetFilterLinkModel variableSetFilterLink,
	        Linkbase linkbase, 
	        String linkRole) {
	    
	    super(owner,
	            source, 
	            (FLResource)variableSetFilterLink.getDestinationLinkObject(), 
	            linkbase, 
	            linkRole);
	    
	    if(variableSetFilterLink.getComplement() != null) {
	        this.complement = variableSetFilterLink.getComplement().booleanValue();
	    } else {
	        this.complement = false;
	    }
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The base add must come first, because the arc that receives the attribute is read from
		// addedLinkInformation right after.
		super.execute();

		UserAttrList ual
		    = addedLinkInformation.getArc().getUserAttrs();
		// The attribute gets a null namespace and is written in every case, so a false flag
		// appears as complement="false" instead of being left out.
		ual.setAttribute(null, "complement", String.valueOf(complement));
	}
    
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.comAddVariableSetFilterArc");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getModel()
	 */
	public Model getModel() {
		// Uses relationship code 4 here, against 5 for the fact-variable filter arc and 6 for the
		// variable arc.
		return new FormulaRelationLinkModelModel(
		        (RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
		        4);
	}
	 
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaArcAddCommandBase#getArcLocalName()
	 */
	protected String getArcLocalName() {
		// Together with the namespace and arcrole below, this identifies the arc as a
		// variableSetFilterArc under the variable-set-filter arcrole.
		return "variableSetFilterArc";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaArcAddCommandBase#getArcNamespaceURI()
	 */
	protected String getArcNamespaceURI() {
		return "http://xbrl.org/2008/variable";
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaArcAddCommandBase#getArcrole()
	 */
	protected String getArcrole() {
		return "http://xbrl.org/arcrole/2008/variable-set-filter";
	}

}
