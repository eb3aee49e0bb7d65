/*
 * Removes a linkbase only when it holds no links, reusing the parent removal command. It remembers
 * whether it removed anything, so undo restores a linkbase only when execute actually took it out.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

/**
 * 空のLinkbase削除コマンド.
 *
 */
public class LinkbaseRemoveIfEmptyCommand extends LinkbaseRemoveCommand
{
	/** 実行時に削除を行ったかどうか */
    private boolean executed;
    
	/**
	 * コンストラクタ.
	 * @param src コマンドの実施元
	 * @param schemaModel スキーマモデル
	 * @param linkType リンクタイプ
	 * @param modelBase リンクベースモデル
	 * @param taxonomyEditability Editability
	 */	
    public LinkbaseRemoveIfEmptyCommand( Object src, XMLSchemaModel schemaModel, short linkType, LinkbaseModel modelBase, TaxonomyEditability taxonomyEditability)
    {
        super( src, schemaModel, linkType, modelBase, taxonomyEditability );
        // Starts as not executed, so calling undo before execute does nothing.
        executed = false;
    }
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
    public void execute() throws CommandExecutionException
    {
        // 中身が無い場合のみ削除を実行
        if( !XWandUtils.hasLinks( m_model.getLinkbase()) )
        {
        	super.execute();
            executed = true;
        }
        else
        {
        	// Set on every run so that a later execute on a linkbase that still has links cannot
        	// keep a true value left from an earlier run.
        	executed = false;
        }
    }
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
    public void undo() throws CommandExecutionException
    {
        // Without this guard, undo would insert a linkbase that was never removed.
        if( executed )
        {	
            super.undo(); 
        }
    }
}
