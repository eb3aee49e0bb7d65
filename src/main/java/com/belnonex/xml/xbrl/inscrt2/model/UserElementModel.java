/*
 * Extends InstanceModel to track one UserElement together with a parent element. Setting the user
 * element also sets the inherited instance from the element's owner instance and records the
 * element's parent. setUserElementParent can later replace the parent on its own. The type token
 * is built from InstanceModel.TYPE, and the four event types are not fired here.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class UserElementModel extends InstanceModel {
    public static final ModelType TYPE = new ModelType(InstanceModel.TYPE);

    public static final ModelEventType ITEM_ADDED = new ModelEventType();
    public static final ModelEventType ITEM_REMOVED = new ModelEventType();
    public static final ModelEventType ITEM_EDITED = new ModelEventType();

    public static final ModelEventType ITEM_UPDATED_ALL = new ModelEventType();

    private UserElement userElement;
    private InstanceElement parent;

    public UserElementModel() {
    }

    public UserElement getUserElement() {
        return userElement;
    }

    /**
     * Passing null clears both the inherited instance and the parent. The parent is read only at
     * this call, so if the element is later moved, the stored parent stays stale until this setter
     * or setUserElementParent runs again.
     */
    public void setUserElement(UserElement userElement) {
        this.userElement = userElement;
        if (this.userElement != null) {
            setInstance(this.userElement.getOwnerInstance());
            this.parent = userElement.getParent();
        } else {
            setInstance(null);
            this.parent = null;
        }
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public InstanceElement getUserElementParent() {
        return parent;
    }

    public void setUserElementParent(InstanceElement parent) {
        this.parent = parent;
    }
}
