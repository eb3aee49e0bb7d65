/*
 * Wraps a resource anchor whose resource must be a UserResource and keeps that resource already
 * cast for callers. The change events form a tree: child-node and language changes are children of
 * USER_RESOURCE_CHANGED, which is itself a child of the anchor-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Model of a resource anchor whose resource is a user resource.
 * 
 */
public class UserResourceModel extends ResourceAnchorModel {

    public static final ModelType TYPE = 
        new ModelType(ResourceAnchorModel.TYPE);
    public static final ModelEventType USER_RESOURCE_CHANGED = 
        new ModelEventType(ResourceAnchorModel.RESOURCE_ANCHOR_CHANGED);
    public static final ModelEventType USER_RESOURCE_CHILD_NODES_CHANGED = 
        new ModelEventType(UserResourceModel.USER_RESOURCE_CHANGED);
    public static final ModelEventType USER_RESOURCE_LANG_CHANGED = 
        new ModelEventType(UserResourceModel.USER_RESOURCE_CHANGED);
    private UserResource userResource;

    public UserResourceModel(ResourceAnchor resourceAnchor) {
        super(resourceAnchor);
        // A null resource also fails instanceof and is rejected with IllegalArgumentException; a
        // null anchor would throw NullPointerException here unless the superclass constructor
        // throws first.
        if (!(resourceAnchor.getResource() instanceof UserResource)) {
            throw new IllegalArgumentException("not UserResource");
        }
        // Safe to cast only because of the check above; the resource is fetched again rather than
        // kept from the check.
        this.userResource = (UserResource) resourceAnchor.getResource();
    }

    /**
     * @return アンカーが指すユーザーリソース
     */
    public UserResource getUserResource() {
        return userResource;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
