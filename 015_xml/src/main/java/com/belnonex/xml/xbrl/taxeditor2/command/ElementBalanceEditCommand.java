/*
 * Sets the balance attribute of an element declaration, and undo restores the value held before
 * execute. Runtime failures from the declaration are wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素のbalance属性編集に関するコマンド<p>
 * balance属性の設定を行う。<br>
 * 
 */
public class ElementBalanceEditCommand extends ElementEditCommandBase
{
    private String previousBalance;
    private String newBalance;
    
    // Loads message resources
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	/**
	 * 要素のbalance属性編集に関するコマンドの初期化を行います。
	 * @param source			変更要求発行元
	 * @param model			変更対象となる要素のモデル
	 * @param balance		設定するbalance属性値(空文字列はnullとして扱う)
	 */
    public ElementBalanceEditCommand(Object source, ElementDeclModel model, String balance)
    {
        super(source, model);
        // Empty text is stored as null; for example "" becomes null, "credit" stays "credit", and
        // null stays null.
        this.newBalance = (((balance != null) && (balance.length() <= 0)) ? null : balance);
    }

	/**
	 * 変更前のbalance属性値を保存し、新しい値を設定します。<p>
	 * @throws CommandExecutionException
	 */
    public void execute() throws CommandExecutionException
    {
        ElementDecl decl = m_model.getElementDecl();
        // Read before the try, so previousBalance holds the old value even when setBalance throws.
        previousBalance = decl.getBalance();

        try
        {
            decl.setBalance(this.newBalance);
        }
        catch(RuntimeException e)
        {
            throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * balance属性値を変更前の値に戻します。<p>
	 * @throws CommandExecutionException
	 */
    public void undo() throws CommandExecutionException
    {
        ElementDecl decl = m_model.getElementDecl();
        try
        {
            // Writes back whatever execute read, which may be null.
            decl.setBalance(this.previousBalance);
        }
        catch (RuntimeException e)
        {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
	 * 変更型の名前を返します。
	 * @return	i18n処理された型の名前
	 */
    public String getDescription()
    {
        return 
            MessageCreator.createMessage("taxeditor.command.editElementBalance");
    }
}
