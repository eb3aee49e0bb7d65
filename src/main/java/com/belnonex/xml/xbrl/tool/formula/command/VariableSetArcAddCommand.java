/*
 * Adds a variable arc from a variable set to a variable or parameter and writes a QName into the
 * arc's name attribute. Constructors take the ends directly, through CommandArgumentProvider, or
 * from an existing FLVariableSetLinkModel. All of them pass source, destination, linkbase and link
 * role to the base arc-add command. execute lets the base add the arc and then sets the name.
 * getModel wraps the new arc's owner link model, and three getters give the arc's element name,
 * namespace and arcrole.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class VariableSetArcAddCommand extends FormulaArcAddCommandBase {
	/**
	 * QName written to the arc's name attribute in execute. It is turned into a string against the
	 * target linkbase at that point, not at construction.
	 */
	protected QName variableName;

	/**
	 * 変数セットと変数(orパラメータ)間にアークを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param source ソースリソース
	 * @param destination デスティネーション変数(orパラメータ)リソース。
	 * @param variableName アークのname属性に設定する変数名。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットアークを保持するlinkroleURI。
	 */
	public VariableSetArcAddCommand(
			Object owner,
			FLVariableSet source, 
			FLResource destination, 
			QName variableName,
			Linkbase linkbase, 
			String linkRole) {
		
		// Only this constructor checks the destination type. The provider and link-copy
		// constructors pass their destination on without a check.
		super(owner, source, destination, linkbase, linkRole);
		
		// 4: 変数, 1: パラメータ
		if((destination.getFormulaResourceType() != FLResource.FORMULA_RESOURCE_TYPE_PARAMETER) && 
            (destination.getFormulaResourceType() != FLResource.FORMULA_RESOURCE_TYPE_VARIABLE)) {
				// A filter given as the destination, for example, is rejected here with
				// IllegalArgumentException, whose message includes the resource's string form.
				throw new IllegalArgumentException("Illegal resource specified. var must be FLVariable or FLParamter : " + destination);
		}
		
		this.variableName = variableName;
	}

	/**
	 * 変数セットと変数(orパラメータ)間にアークを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param source ソースリソース
	 * @param destParamProvider デスティネーション変数(orパラメータ)リソースプロバイダ。
	 * @param variableName アークのname属性に設定する変数名。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットアークを保持するlinkroleURI。
	 */
	public VariableSetArcAddCommand(
			Object owner,
			FLVariableSet source, 
			CommandArgumentProvider destParamProvider, 
			QName variableName,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, source, destParamProvider, linkbase, linkRole);
		
		this.variableName = variableName;
	}

	/**
	 * 変数セットと変数(orパラメータ)間にarcを追加します。
	 * 
	 * @param owner 本コマンドのownerであるオブジェクト
	 * @param srcParamProvider ソースリソースプロバイダ
	 * @param destParamProvider デスティネーション変数(orパラメータ)リソースプロバイダ。
	 * @param variableName アークのname属性に設定する変数名。
	 * @param linkbase このコマンドの処理対象linkbase。
	 * @param linkRole 変数セットアークを保持するlinkroleURI。
	 */
	public VariableSetArcAddCommand(
			Object owner, 
			CommandArgumentProvider srcParamProvider, 
			CommandArgumentProvider destParamProvider, 
			QName variableName,
			Linkbase linkbase, 
			String linkRole) {
		
		super(owner, srcParamProvider, destParamProvider, linkbase, linkRole);
		
		this.variableName = variableName;
	}
	
	/**
	 * Copies an existing variable-set link. The destination is cast to FLResource, and the link's
	 * name is reused as the arc name.
	 */
	public VariableSetArcAddCommand(
	        Object owner, 
	        FLVariableSet variableSet, 
	        FLVariableSetLinkModel variableSetLink, 
	        Linkbase linkbase, 
	        String linkRole) {
	    
	    super(owner, 
	            variableSet, 
	            (FLResource)variableSetLink.getDestinationLinkObject(),
	            linkbase, 
	            linkRole);
	    
	    this.variableName = variableSetLink.getName();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The base add runs first, since the arc that receives the name is read from
		// addedLinkInformation afterwards.
		super.execute();

		UserAttrList ual
		    = addedLinkInformation.getArc().getUserAttrs();
		
		// The name attribute gets a null namespace. Its text comes from
		// FormulaResourceUtils.getQNameString for variableName in the context of this linkbase.
		ual.setAttribute(null, "name",
		        FormulaResourceUtils.getQNameString(linkbase, variableName));
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.comAddVariableSetArc");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.CommandBase#getModel()
	 */
	public Model getModel() {
		// Relationship code 6 is the same value VariableNameEditCommand returns as the
		// relationship type of variable-set links.
		return new FormulaRelationLinkModelModel(
		        (RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
		        6);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaArcAddCommandBase#getArcLocalName()
	 */
	protected String getArcLocalName() {
		// Together with the namespace and arcrole getters below, this makes the arc a variableArc
		// in the 2008 variable namespace with the variable-set arcrole.
		return "variableArc";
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
		return "http://xbrl.org/arcrole/2008/variable-set";
	}

}
