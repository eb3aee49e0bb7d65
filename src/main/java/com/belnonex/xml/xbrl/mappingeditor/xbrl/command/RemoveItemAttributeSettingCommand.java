/*
 * Removes one or more attribute settings from a list as an undoable command. For each setting in
 * array order, execute records the setting's index in the list just before it is taken out, then
 * removes it. undo walks the array backwards and puts each setting back at its recorded index. The
 * event types mirror the add command: removed on execute, added on undo.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ItemAttributeSetting을 제거하는 커맨드 클래스
 */
public class RemoveItemAttributeSettingCommand extends ItemAttributeSettingCommandBase {
    
    /**
     * Filled by execute with one index per setting and read by undo, so undo must follow an
     * execute.
     */
    private int[] removedIndices;

    /**
     * 컨스트럭터
     */
    public RemoveItemAttributeSettingCommand(
        Object source,
        Object target,
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting itemAttributeSetting) {
        super(source, target, itemAttributeSettingList, itemAttributeSetting);
    }
    
    /**
     * 컨스트럭터
     */
    public RemoveItemAttributeSettingCommand(
        Object source,
        Object target,
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting[] itemAttributeSettings) {
        super(source, target, itemAttributeSettingList, itemAttributeSettings);
    }

    /**
     * 커맨드를 실행한다.
     */
    public void execute() throws CommandExecutionException {
        
        removedIndices = new int[itemAttributeSettings.length];
        for (int i = 0; i < itemAttributeSettings.length; i++) {
            // The index is taken after the earlier settings in this loop have already been
            // removed, so it refers to the partly shrunk list.
            int index = itemAttributeSettingList.indexOf(itemAttributeSettings[i]);
            removedIndices[i] = index;
            itemAttributeSettingList.remove(itemAttributeSettings[i]);
        }
    }

    /**
     * 커맨드를 설명하는 문자열을 반환한다.
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuRemoveFactAttributes");
    }

    /**
     * 커맨드 실행 시 발행하는 이벤트 타입을 반환한다.
     */
    public ModelEventType getExecuteEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_REMOVED;
    }

    /**
     * 커맨드 취소 시 발행하는 이벤트 타입을 반환한다.
     */
    public ModelEventType getUndoEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_ADDED;
    }

    /**
     * 커맨드를 취소한다.
     */
    public void undo() throws CommandExecutionException {
        
        // Reverse order undoes the shrinking step by step. For list [A, B, C], removing A then C
        // records 0 and 1 and leaves [B]. Re-adding C at 1 gives [B, C], then A at 0 gives [A, B,
        // C].
        for (int i = itemAttributeSettings.length - 1; i >= 0; i--) {
        	ItemAttributeSetting itemAttributeSetting = itemAttributeSettings[i];
        	int index = removedIndices[i];
        	itemAttributeSettingList.add(index, itemAttributeSetting);
        }

    }

}
