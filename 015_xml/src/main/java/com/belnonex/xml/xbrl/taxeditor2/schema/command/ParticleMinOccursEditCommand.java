/*
 * Sets the minimum occurrence count of one particle model and restores the former count on undo.
 * Execute saves the current value before writing the new one, so undo must follow execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 【スキーマビューアコマンド】<br>
 * 断片の最小出現回数を編集するするコマンドのクラス<br>
 * 
 */
public class ParticleMinOccursEditCommand extends ParticleEditCommandBase  {

    /**
     * 編集前最小出現回数
     * execute されたときに退避する
     */
    private Integer previousMinOccurs;
    
    /**
     * 編集後最小出現回数
     * コンストラクタの引数により与えられる
     */
    private Integer newMinOccurs;
    
    static {
        // Registers the shared resource bundle when the class loads, so getDescription can resolve
        // its message key.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     * 
     * @param rootSchemaModel スキーマビューアのルートノード
     * @param model 断片モデルノード
     * @param minOccurs 最小出現回数
     */
    public ParticleMinOccursEditCommand(Object rootSchemaModel, ParticleModel model, Integer minOccurs) {
        super(rootSchemaModel, model);
        // The Integer is stored as given, including null; no range check is made here or in
        // execute.
        this.newMinOccurs = minOccurs;
    }

    @Override
    public void execute() throws CommandExecutionException {
        
        // The old value is read again on each execute, so a redo after undo captures the value
        // that undo restored.
        this.previousMinOccurs = m_model.getMinOccurs();
        m_model.setMinOccurs(this.newMinOccurs);
    }

    @Override
    public void undo() throws CommandExecutionException {
        m_model.setMinOccurs(this.previousMinOccurs);
    }

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editParticleMinOc");
    }

}
