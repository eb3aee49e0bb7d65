package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * FootnoteLinkModel.java
 * <br>
 * [Summary / Notice]<br>
 * Link model of a footnote link between a user element and a footnote.
 *
 */
public class FootnoteLinkModel extends LinkModel {
    /**
     * Based on LinkModel.TYPE, so code that accepts link models also accepts this one.
     */
    public final static ModelType TYPE = new ModelType(LinkModel.TYPE);

    /**
     * Based on LinkModel.LINK_CHANGED, so listeners for generic link changes also receive it.
     */
    public final static ModelEventType FOOTNOTE_LINK_CHANGED = new ModelEventType(LinkModel.LINK_CHANGED);

    private FootnoteLink footnoteLink;

    private UserElement userElement;

    private Footnote footnote;

    public FootnoteLinkModel(FootnoteLink footnoteLink, UserElement userElement, Footnote footnote) {
        // The link goes to the superclass and is also kept here with its FootnoteLink type for the
        // footnote-specific lookups.
        super(footnoteLink);
        this.footnoteLink = footnoteLink;
        this.userElement = userElement;
        this.footnote = footnote;
    }

    /**
     * Returns the same fixed type code for every instance of this class.
     */
    @Override
    public short getLinkType() {
        return 6;
    }

    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    /**
     * Returns extended link information list.
     *
     *
     * @return linkInformationList link informations
     */
    public LinkInformationList getLinkInformationList() {
        // get role and arcrole
        String xLinkRole = getXLinkRole();
        // Role and arcrole are read on each call, so changing them on the model changes which
        // links are found.
        String arcrole = getArcrole();

        // get link information list
        return footnoteLink.getLinkInformationList(userElement, footnote, xLinkRole, arcrole);
    }

    /**
     * Returns resolved link information.
     *
     *
     * @return linkInformation resolved link information
     */
    public LinkInformation getResolvedLinkInformation() {
        // get role and arcrole
        String xLinkRole = getXLinkRole();
        // Uses the same role and arcrole filter as getLinkInformationList, but asks the link for
        // the resolved form.
        String arcrole = getArcrole();

        // get resolved link information
        return footnoteLink.getResolvedLinkInformation(userElement, footnote, xLinkRole, arcrole);
    }

    public Footnote getFootnote() {
        return footnote;
    }

    public FootnoteLink getFootnoteLink() {
        return footnoteLink;
    }

    public UserElement getUserElement() {
        return userElement;
    }

}
