/*
 * Command that adds a generic arc linking an element resource to a label, with the arcrole chosen
 * by the caller. Either end can be a model object or a CommandArgumentProvider, giving three
 * constructor forms: both ends direct, label deferred, or both deferred. FormulaArcAddCommandBase
 * is handed the ends; this class supplies the arc name, namespace, stored arcrole, a description
 * and the model wrapper returned after the edit.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/********************************************************
 * Element,Label間のarc要素追加コマンド
 ********************************************************/
public class ElementLabelArcAddCommand extends FormulaArcAddCommandBase
{
    /**
     * Caller-supplied arcrole URI returned unchanged by getArcrole; unlike the
     * consistency-assertion arc commands it is not fixed, and null is not checked here.
     */
    private String arcrole;
    
	/********************************************************
	 * コンストラクタ
	 ********************************************************/
	public ElementLabelArcAddCommand(Object context, GNLResource element,
        GNLLabel label, Linkbase linkbase, String idPrefix, String arcrole)
	{
		// Element and label models passed straight to the base class.
		super(context, element, label, linkbase, idPrefix);
        this.arcrole = arcrole;
	}
	
	/********************************************************
	 * コンストラクタ
	 ********************************************************/
	public ElementLabelArcAddCommand(Object context, GNLResource element, 
        CommandArgumentProvider labelAddCommand, Linkbase linkbase, String idPrefix,
        String arcrole)
	{
		// Label supplied later by the provider, element fixed now.
		super(context, element, labelAddCommand, linkbase, idPrefix);
        this.arcrole = arcrole;
	}
    
    /********************************************************
    * コンストラクタ
    ********************************************************/
    public ElementLabelArcAddCommand(Object context, 
                              CommandArgumentProvider elementAddCommand, 
                              CommandArgumentProvider labelAddCommand,
                              Linkbase linkbase, String idPrefix,
                              String arcrole)
    {
        // Both ends supplied by providers, so neither model needs to exist when the command is
        // built.
        super(context, elementAddCommand, labelAddCommand, linkbase, idPrefix);
        this.arcrole = arcrole;
    }
	
	/********************************************************
	 * コマンド実行処理を行う
	 ********************************************************/
	public void execute() throws CommandExecutionException
	{
		// Pure delegation; no attribute is added to the arc afterwards.
		super.execute();
	}
	
	/********************************************************
	 * 説明文字列を返します。
	 * @return 説明文字列
	 ********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage(
			"formulaEditor.comAddLabel");
	}
	
	/********************************************************
	 * 編集後のモデルを返します。
	 * @return 編集後のモデル
	 ********************************************************/
	public Model getModel()
	{
		// Owner link model cast to RelationLinkModel and wrapped with the fixed value 9, distinct
		// from the 3 and 4 used by the consistency assertion arc commands.
		return new FormulaRelationLinkModelModel(
			(RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
			9);
	}
	
	/********************************************************
	 * arc要素のローカル名を返します。
	 ********************************************************/
	protected String getArcLocalName()
	{
		return "arc";
	}
	
	/********************************************************
	 * arc要素のネームスペースURIを返します。
	 ********************************************************/
	protected String getArcNamespaceURI()
	{
		return "http://xbrl.org/2008/generic";
	}
	
	/********************************************************
	 * arcroleを返します。
	 ********************************************************/
	protected String getArcrole()
	{
		// Returns whatever was passed to the constructor, so one class serves any element-to-label
		// arcrole.
		return arcrole;
	}
}
