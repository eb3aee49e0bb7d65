/*
 * Final model for an XLink declaration found in a link element, built on top of a link model and
 * its link information that go to the superclass. XLINK_DECL_CHANGED is a child of the
 * link-information change event, while the added and removed events are created with no parent.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public final class XLinkDeclModel extends LinkInformationModel {

    public static final ModelType TYPE = new ModelType(
            LinkInformationModel.TYPE);
    public static final ModelEventType XLINK_DECL_CHANGED = 
        new ModelEventType(
            LinkInformationModel.LINK_INFORMATION_CHANGED);
    public static final ModelEventType XLINK_DECL_ADDED = 
        new ModelEventType();
    public static final ModelEventType XLINK_DECL_REMOVED = 
        new ModelEventType();
    private XLinkDecl xlinkDecl;

    public XLinkDeclModel(LinkModel linkModel, LinkInformation linkInformation, XLinkDecl xlinkDecl) {
        super(linkModel, linkInformation);
        // Uses the public setter, so construction and later replacement store the declaration the
        // same way.
        setXLinkDecl(xlinkDecl);
    }


    /**
     * @return リンク要素に含まれるXLinkデータ
     */
    public XLinkDecl getXLinkDecl() {
        return xlinkDecl;
    }

    /**
     * @param xlinkDecl リンク要素に含まれるXLinkデータ
     */
    public void setXLinkDecl(XLinkDecl xlinkDecl) {
        // No check is made, so a null declaration is stored as given.
        this.xlinkDecl = xlinkDecl;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
