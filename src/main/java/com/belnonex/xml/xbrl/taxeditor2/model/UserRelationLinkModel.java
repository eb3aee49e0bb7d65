/*
 * Narrows RelationLinkModel to UserRelationLink parent and child links. The links are stored in
 * the superclass and cast back on the way out. Its TYPE and change event are built from the
 * superclass ones.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

public final class UserRelationLinkModel extends RelationLinkModel {
    public static final ModelType TYPE = new ModelType(RelationLinkModel.TYPE);

    public static final ModelEventType USER_RELATION_LINK_CHANGED = new ModelEventType(RelationLinkModel.RELATION_LINK_CHANGED);

    public UserRelationLinkModel(
            UserRelationLink parentRelationLink,
            UserRelationLink childRelationLink,
            String parentPath, String childPath, LinkInformation l)
    {
        super(parentRelationLink, childRelationLink, parentPath, childPath, l);
    }

    public UserRelationLink getParentUserRelationLink() {
        // The cast throws ClassCastException if the stored link is not a UserRelationLink.
        return (UserRelationLink)super.getParentRelationLink();
    }

    public void setParentUserRelationLink(UserRelationLink parentUserRelationLink) {
        super.setParentRelationLink(parentUserRelationLink);
    }

    public UserRelationLink getChildUserRelationLink() {
        return (UserRelationLink)super.getChildRelationLink();
    }

    public void setChildUserRelationLink(UserRelationLink childUserRelationLink) {
        super.setChildRelationLink(childUserRelationLink);
    }
    
    @Override
    public short getLinkType() {
        return 0;
    }
    
    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        // Checks against this class's TYPE, which is built from RelationLinkModel.TYPE.
        return TYPE.isModelTypeSupported(modelType);
    }

}
