/*
 * Swaps one attribute setting in a list for a replacement as an undoable command. The base class
 * keeps the original as the only element of its array. execute finds the original's position, puts
 * the replacement there and points the base class's model at the replacement; undo finds the
 * replacement and puts the original back at that position. Both directions report the same edited
 * event, since the list keeps its length.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ItemAttributeSetting를 편집하는 커맨드 클래스
 */
public class EditItemAttributeSettingCommand extends ItemAttributeSettingCommandBase {
    
    /**
     * The setting that takes the original's place; undo searches the list for it, so it must still
     * be in the list when undo runs.
     */
    private ItemAttributeSetting replacement;

    /**
     * 컨스트럭터
     */
    public EditItemAttributeSettingCommand(
        Object source,
        Object target,
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting originalItemAttributeSetting,
        ItemAttributeSetting replacementItemAttributeSetting) {
        super(source, target, itemAttributeSettingList, originalItemAttributeSetting);
        replacement = replacementItemAttributeSetting;
    }

    /**
     * 커맨드를 실행한다.
     */
    public void execute() throws CommandExecutionException {
        
        int index = itemAttributeSettingList.indexOf(itemAttributeSettings[0]);
        itemAttributeSettingList.set(index, replacement);
        // Keeps the model in step with the list, so the model holds the setting now in place
        // rather than the original it was built with.
        model.setItemAttributeSetting(replacement);
    }

    /**
     * 커맨드를 설명하는 문자열을 반환한다.
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuEditFactAttributes");
    }

    /**
     * 커맨드 실행 시 발행하는 이벤트 타입을 반환한다.
     */
   public ModelEventType getExecuteEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_EDITED;
    }

    /**
     * 커맨드 취소 시 발행하는 이벤트 타입을 반환한다.
     */
    public ModelEventType getUndoEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_EDITED;
    }

    /**
     * 커맨드를 취소한다.
     */
    public void undo() throws CommandExecutionException {
        
        int index = itemAttributeSettingList.indexOf(replacement);
        itemAttributeSettingList.set(index, itemAttributeSettings[0]);
        // Restores the model to the original setting, matching the list again.
        model.setItemAttributeSetting(itemAttributeSettings[0]);
    }

}
