/*
 * Holds the state shared by the attribute-setting commands: the source and target objects, the
 * list being changed, the settings acted on, and a model built from the target and those settings.
 * Subclasses supply execute, undo, the description and the event types, and they read these
 * protected fields directly.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;

/**
 * ItemAttributeSetting를 추가,삭제하는 커맨드 클래스의 스퍼 클래스
 */
public abstract class ItemAttributeSettingCommandBase implements Command {
    
    protected Object source;
    protected Object target;
    protected ItemAttributeSettingList itemAttributeSettingList;
    /**
     * Single-setting constructors store a one-element array here, so subclasses can index element
     * 0 or loop over it in the same way.
     */
    protected ItemAttributeSetting[] itemAttributeSettings;
    protected ItemAttributeSettingModel model;

    /**
     * 컨스트럭터
     */
    public ItemAttributeSettingCommandBase(
        Object source, 
        Object target, 
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting itemAttributeSetting) {
        this(source, target, itemAttributeSettingList, new ItemAttributeSetting[] { itemAttributeSetting});
    }

    /**
     * 컨스트럭터
     */
    public ItemAttributeSettingCommandBase(
        Object source, 
        Object target, 
        ItemAttributeSettingList itemAttributeSettingList,
        ItemAttributeSetting[] itemAttributeSettings) {
        this.source = source;
        this.target = target;
        this.itemAttributeSettingList = itemAttributeSettingList;
        this.itemAttributeSettings = itemAttributeSettings;
        // The model is created once here from the target and the same array, and getModel returns
        // it for the whole life of the command.
        model = new ItemAttributeSettingModel(target, itemAttributeSettings);
    }

    /**
     * 모델 오브젝트를 반환한다.
     */
    public Model getModel() {
        return model;
    }

    /**
     * 커맨드의 소스 오브젝트를 반환한다.
     */
    public Object getSource() {
        return source;
    }

}
