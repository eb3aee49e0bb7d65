/*
 * Specialises ResourceAnchorModel for anchors whose resource is a UserResource, keeping that
 * resource typed for direct access. Its child-node and language events are built from
 * USER_RESOURCE_CHANGED, which is itself built from the anchor's change event.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class UserResourceModel extends ResourceAnchorModel {
    public static final ModelType TYPE = new ModelType(ResourceAnchorModel.TYPE);

    public static final ModelEventType USER_RESOURCE_CHANGED = new ModelEventType(ResourceAnchorModel.RESOURCE_ANCHOR_CHANGED);
    public static final ModelEventType USER_RESOURCE_CHILD_NODES_CHANGED = new ModelEventType(USER_RESOURCE_CHANGED);
    public static final ModelEventType USER_RESOURCE_LANG_CHANGED = new ModelEventType(USER_RESOURCE_CHANGED);

    private UserResource m_userResource;

    /**
     * @param aAnchorResource anchor whose resource must be a UserResource
     */
    public UserResourceModel(ResourceAnchor aAnchorResource) {
        super(aAnchorResource);
        // The check runs after the superclass constructor, because Java requires that call first.
        // A resource of any other type throws IllegalArgumentException.
        if (!(aAnchorResource.getResource() instanceof UserResource)) throw new IllegalArgumentException("not UserResource");
        // The resource is read once here, so a later change to the anchor's resource is not
        // reflected.
        m_userResource = (UserResource)aAnchorResource.getResource();
    }

    public UserResource getUserResource() {
        return m_userResource;
    }

    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

}
