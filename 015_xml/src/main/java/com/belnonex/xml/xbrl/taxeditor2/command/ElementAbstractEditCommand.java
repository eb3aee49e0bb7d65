/*
 * Sets the abstract attribute of an element declaration, and undo restores the earlier value. The
 * new value comes either as a boolean or as text. Text is converted in execute by
 * getValueAsBoolean, which is inherited from the base class, and takes the place of the boolean.
 * execute records the old value before writing, so undo must follow execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素の抽象属性編集に関するコマンド<p>
 * 要素の補助属性のうち抽象属性の設定を行う。<br>
 * 
 */
public class ElementAbstractEditCommand extends ElementEditCommandBase
{
    private boolean previousAbstract;
    private boolean newAbstract;

    /**
     * Null when the boolean constructor is used, which keeps newAbstract as passed in.
     */
    private String abstractText;

    // Loads message resources
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	/**
	 * 要素の抽象属性編集に関するコマンドの初期化を行います。
	 * @param source			変更要求発行元
	 * @param model			変更対象となる要素のモデル
	 * @param newAbstract	抽象属性値
	 */
    public ElementAbstractEditCommand(Object source, ElementDeclModel model, boolean newAbstract)
    {
        super(source, model);
        
        this.newAbstract = newAbstract;
    }

	/**
	 * 要素の抽象属性編集に関するコマンドの初期化を行います。
	 * @param source				変更要求発行元
	 * @param model				変更対象となる要素のモデル
	 * @param abstractText		抽象属性値(文字列)<br>
	 *							true,falseなどの値をそのまま指定します。
	 */
    public ElementAbstractEditCommand(Object source, ElementDeclModel model, String abstractText)
    {
        super(source, model);
        
        this.abstractText = abstractText;
    }

	/**
	 * 変更前の抽象属性値を保存し、新しい抽象属性値を設定します。<p>
	 * 文字列で指定された場合は、実行時にboolean値に変換します。<br>
	 */
    public void execute() throws CommandExecutionException
    {
        if (abstractText != null)
        {
            // The text is converted at execution time, not in the constructor, and each execute
            // replaces newAbstract with the result.
            newAbstract = getValueAsBoolean(abstractText);
        }
        
        ElementDecl decl = m_model.getElementDecl();
        // Read before the write so undo can restore it; previousAbstract stays false until execute
        // runs.
        previousAbstract = decl.isAbstract();
        decl.setAbstract(newAbstract);
    }

	/**
	 * 抽象属性値を変更前の値に戻します。
	 */
    public void undo() throws CommandExecutionException
    {
        ElementDecl decl = m_model.getElementDecl();
        decl.setAbstract(previousAbstract);
    }

	/**
	 * 変更型の名前を返します。
	 * @return	i18n処理された型の名前
	 */
    public String getDescription() 
    {
        return 
            MessageCreator.createMessage("taxeditor.command.editElementAbst"
            );
    }
}
