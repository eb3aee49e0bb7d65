/*
 * Adds attribute settings to a shared setting list as an undoable command, and reports the menu
 * text and model events that go with it. execute appends every setting held by the base class in
 * array order, and undo removes each of those same objects again, so undo expects execute to have
 * run on the same list first. The event types mirror the remove command: added on execute, removed
 * on undo.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ItemAttributeSetting를 추가하는 커맨드 클래스
 */
public class AddItemAttributeSettingCommand extends ItemAttributeSettingCommandBase {

    /**
     * 컨스트럭터
     */
    public AddItemAttributeSettingCommand(
        Object source,
        Object target,
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting itemAttributeSetting) {
        // The base class wraps the single setting in a one-element array, so execute and undo each
        // loop over exactly one item.
        super(source, target, itemAttributeSettingList, itemAttributeSetting);
    }

    /**
     * 커맨드를 실행한다.
     */
    public void execute() throws CommandExecutionException {
        for (int i = 0; i < itemAttributeSettings.length; i++) {
            ItemAttributeSetting itemAttributeSetting = itemAttributeSettings[i];
            itemAttributeSettingList.add(itemAttributeSetting);
        }
    }

    /**
     * 커맨드를 설명하는 문자열을 반환한다.
     */
    public String getDescription() {
        return MessageCreator.createMessage("mappingeditor.menuAddFactAttributes");
    }

    /**
     * 커맨드 실행 시 발행하는 이벤트 타입을 반환한다.
     */
   public ModelEventType getExecuteEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_ADDED;
    }

    /**
     * 커맨드 취소 시 발행하는 이벤트 타입을 반환한다.
     */
    public ModelEventType getUndoEventType() {
        return ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_REMOVED;
    }

    /**
     * 커맨드를 취소한다.
     */
    public void undo() throws CommandExecutionException {
        for (int i = 0; i < itemAttributeSettings.length; i++) {
            // Undo removes by object, not by the position that execute appended at.
            itemAttributeSettingList.remove(itemAttributeSettings[i]);
        }
    }

}
