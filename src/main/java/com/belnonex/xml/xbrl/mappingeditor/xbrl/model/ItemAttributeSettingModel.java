/*
 * Holds an array of item attribute settings and the object they belong to, for publishing through
 * model events. It follows the same pattern as the filter model: a static TYPE answers type
 * checks, and three event types are constructed with ITEM_ATTRIBUTE_SETTING_CHANGED as their
 * argument. Settings are replaced as a whole array, or through the single-setting setter as a
 * one-element array.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;

public class ItemAttributeSettingModel implements Model
{
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType ITEM_ATTRIBUTE_SETTING_CHANGED
                                = new ModelEventType();
    public static final ModelEventType ITEM_ATTRIBUTE_SETTING_ADDED
                                = new ModelEventType(ITEM_ATTRIBUTE_SETTING_CHANGED);
    public static final ModelEventType ITEM_ATTRIBUTE_SETTING_REMOVED
                                = new ModelEventType(ITEM_ATTRIBUTE_SETTING_CHANGED);
    public static final ModelEventType ITEM_ATTRIBUTE_SETTING_EDITED
                                = new ModelEventType(ITEM_ATTRIBUTE_SETTING_CHANGED);

    private Object target;
    /**
     * Stored as given; the getter returns this same array reference, so callers and the model
     * share one array.
     */
    private ItemAttributeSetting[] itemAttributeSettings;

    public ItemAttributeSettingModel()
    {
    }

    public ItemAttributeSettingModel(Object target,
                    ItemAttributeSetting[] itemAttributeSettings)
    {
        this.target = target;
        this.itemAttributeSettings = itemAttributeSettings;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(ModelType type)
    {
        return TYPE.isModelTypeSupported(type);
    }

    public Object getTarget()
    {
        return target;
    }

    public void setTarget(Object target)
    {
        this.target = target;
    }

    public ItemAttributeSetting[] getItemAttributeSettings()
    {
        return itemAttributeSettings;
    }

    public void setItemAttributeSettings(ItemAttributeSetting[] itemAttributeSettings)
    {
        this.itemAttributeSettings = itemAttributeSettings;
    }

    public void setItemAttributeSetting(ItemAttributeSetting setting)
    {
        // Replaces any earlier settings rather than appending: a call with setting s leaves an
        // array of length one holding s, even when s is null.
        setItemAttributeSettings(new ItemAttributeSetting[] {setting});
    }
}
