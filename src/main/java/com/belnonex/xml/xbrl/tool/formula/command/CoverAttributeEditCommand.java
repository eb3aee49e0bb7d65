/*
 * Edit command for the cover attribute on an arc, built on ArcUserAttrEditCommand. At construction
 * it inspects the arc's source object and records a relationship type code, which it exposes
 * through a protected getter.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;

/********************************************************
* Cover属性編集コマンド
********************************************************/
public class CoverAttributeEditCommand extends ArcUserAttrEditCommand
{
    /**
     * Stays 0 when the source is neither an FLFactVariable nor an FLBooleanFilter, since nothing
     * assigns it in that case.
     */
    private int relationshipType;
    
	/********************************************************
	* コンストラクタ
	* @param context コンテキスト
	* @param arcModel arcモデル
	* @param value 編集後の値
	********************************************************/
	public CoverAttributeEditCommand(Object context, GNLLinkModel arcModel, String value)
	{
		// Attribute name cover with a null third argument; the type code is worked out after the
		// base constructor returns.
		super(context, arcModel, null, "cover", value);
        
        GNLLinkObject source = arcModel.getSourceLinkObject();
        
        // The instanceof checks run in this order, so the first match wins: a fact variable source
        // gives 5, a boolean filter source gives 2.
        if(source instanceof FLFactVariable)
        {
            relationshipType = 5;
        }
        else if(source instanceof FLBooleanFilter)
        {
            relationshipType = 2;
        }
        
	}
	
    /********************************************************
    * relationshipTypeを取得します。
    * @return relationshipType
    ********************************************************/
    protected int getRelationshipType()
    {
        // Value fixed at construction; it does not follow later changes to the arc's source.
        return this.relationshipType;
    }
    
	/********************************************************
	* 説明文字列を返します。
	* @return 説明文字列
	********************************************************/
	public String getDescription()
	{
		return MessageCreator.createMessage("formulaEditor.menuEditCoverAttribute");
	}
}
