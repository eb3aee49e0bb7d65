/*
 * Immutable carrier for an XLink role change inside a linkbase: the linkbase type, the current
 * role and, optionally, the role it replaced. The fields are set only by the constructors, and the
 * three event types have no parent type.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public final class XLinkRoleModificationModel implements Model {

    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType LINKBASE_ROLE_ADDED = 
        new ModelEventType();
    public static final ModelEventType LINKBASE_ROLE_EDITED = 
        new ModelEventType();
    public static final ModelEventType LINKBASE_ROLE_REMOVED =
        new ModelEventType();
    private String xLinkRole;
    private String oldXLinkRole;
    private short linkbaseType;


    /**
     * This form leaves oldXLinkRole null, so getOldXLinkRole returns null for models built this
     * way.
     */
    public XLinkRoleModificationModel(short linkbaseType, String xLinkRole) {
        this.linkbaseType = linkbaseType;
        this.xLinkRole = xLinkRole;
    }

    /**
     * Used when a previous role is known; all three values are stored as given, without checks.
     */
    public XLinkRoleModificationModel(short linkbaseType, String xLinkRole,
            String oldXLinkRole) {
        this.linkbaseType = linkbaseType;
        this.xLinkRole = xLinkRole;
        this.oldXLinkRole = oldXLinkRole;
    }

    /**
     * @return XLinkロール
     */
    public String getXLinkRole() {
        return this.xLinkRole;
    }

    /**
     * @return 変更前のXLinkロール
     */
    public String getOldXLinkRole() {
        return this.oldXLinkRole;
    }

    /**
     * @return linkbaseのタイプ
     */
    public short getLinkbaseType() {
        return linkbaseType;
    }
    /**
     * Matches only through this class's own TYPE, which has no parent type.
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
