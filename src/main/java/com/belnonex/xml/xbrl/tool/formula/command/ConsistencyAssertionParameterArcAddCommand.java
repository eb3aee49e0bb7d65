/*
 * Command that adds a variableArc from a consistency assertion to a parameter and names the
 * binding with a variable QName. The parameter may be given directly, supplied by a
 * CommandArgumentProvider, or taken from an existing variable-set arc model, in which case the
 * name is copied from that model. execute first lets FormulaArcAddCommandBase run, then writes the
 * name attribute onto the arc as a string built from the QName for the target linkbase. getModel
 * wraps the owning link model for the editor.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/********************************************************
* 一貫性アサーションとパラメータ間のarc要素追加コマンド
********************************************************/
public class ConsistencyAssertionParameterArcAddCommand extends FormulaArcAddCommandBase
{
    /**
     * QName written as the arc's name attribute in execute; it is protected, so subclasses can
     * read or replace it.
     */
    protected QName variableName;
    
    /********************************************************
    * コンストラクタ
    ********************************************************/
    public ConsistencyAssertionParameterArcAddCommand(Object context, FLConsistencyAssertion consistencyAssertion, 
                                               FLParameter parameter, QName variableName, 
                                               Linkbase linkbase, String idPrefix)
    {
        // Direct form: the parameter model and the variable name are both given by the caller.
        super(context, consistencyAssertion, parameter, linkbase, idPrefix);
        this.variableName = variableName;
    }
    
    /********************************************************
    * コンストラクタ
    ********************************************************/
    public ConsistencyAssertionParameterArcAddCommand(Object context, 
                                               FLConsistencyAssertion consistencyAssertion, 
                                               CommandArgumentProvider parameterAddCommand,
                                               QName variableName, 
                                               Linkbase linkbase, String idPrefix)
    {
        // Deferred form: the parameter comes from the provider, while the name is fixed here.
        super(context, consistencyAssertion, parameterAddCommand, linkbase, idPrefix);
        this.variableName = variableName;
    }
    
    /********************************************************
    * コンストラクタ
    ********************************************************/
    public ConsistencyAssertionParameterArcAddCommand(Object context, 
                                               FLConsistencyAssertion consistencyAssertion, 
                                               FLVariableSetLinkModel parameterArcModel,
                                               Linkbase linkbase, String idPrefix)
    {
        // Copy form: the destination of an existing arc model is reused as the target. The cast to
        // FLResource happens inside the super call, so a destination that is not an FLResource
        // fails with ClassCastException before the FLParameter check below runs.
        super(context, consistencyAssertion, (FLResource)parameterArcModel.getDestinationLinkObject(), 
              linkbase, idPrefix);
        
        // A destination that is an FLResource but not an FLParameter is rejected here with
        // IllegalArgumentException, after the base constructor has already run.
        if(!(parameterArcModel.getDestinationLinkObject() instanceof FLParameter))
            throw new IllegalArgumentException(
                "Illegal destination link object specified. must be FLParamter : "
                + parameterArcModel.getDestinationLinkObject());
        
        // The variable name comes from the existing arc model, so the new arc repeats that arc's
        // name.
        this.variableName = parameterArcModel.getName();
    }
    
    /********************************************************
    * コマンド実行処理を行う
    ********************************************************/
    public void execute() throws CommandExecutionException
    {
        // Runs the base execute first and only then sets the name on the arc reached through
        // addedLinkInformation.
        super.execute();
        
        // Null namespace makes name an unqualified attribute; its value is the string
        // FormulaResourceUtils produces for variableName in this linkbase.
        addedLinkInformation.getArc().getUserAttrs().setAttribute(null, "name",
            FormulaResourceUtils.getQNameString(linkbase, variableName));
    }
    
    /********************************************************
    * 説明文字列を返します。
    * @return 説明文字列
    ********************************************************/
    public String getDescription()
    {
        return MessageCreator.createMessage(
            "formulaEditor.comAddConsistencyAssertionParameterArc");
    }
    
    /********************************************************
    * 編集後のモデルを返します。
    * @return 編集後のモデル
    ********************************************************/
    public Model getModel()
    {
        // Same wrapping as the formula arc command but with the fixed value 4; the cast to
        // RelationLinkModel fails if the owner link model is another type.
        return new FormulaRelationLinkModelModel(
            (RelationLinkModel)addedLinkInformation.getOwnerLinkModel(), 
            4);
    }
    
    /********************************************************
    * arc要素のローカル名を返します。
    ********************************************************/
    protected String getArcLocalName()
    {
        // variableArc in the variable namespace, unlike the generic arc used for the
        // assertion-to-formula link.
        return "variableArc";
    }
    
    /********************************************************
    * arc要素のネームスペースURIを返します。
    ********************************************************/
    protected String getArcNamespaceURI()
    {
        return "http://xbrl.org/2008/variable";
    }
    
    /********************************************************
    * arcroleを返します。
    ********************************************************/
    protected String getArcrole()
    {
        return "http://xbrl.org/arcrole/2008/consistency-assertion-parameter";
    }
}
