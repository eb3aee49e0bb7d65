/*
 * Supplies link models with the shared logic for overriding and prohibiting a link from another
 * document. The equivalent-list lookup and the XLinkDecl form of overrideLink are left to
 * subclasses; here both throw UnsupportedOperationException. A document target is first resolved
 * to an XLinkDecl by getXLinkDecl, which checks the document and then reuses or creates an
 * XLinkDecl with the original role. The highest-priority entry among the equivalent link
 * information decides which relationship wins, and an overriding copy is given a priority one
 * above it.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;

import java.io.Serializable;

/**
 * An implementation to be incompletely inherited of protocol class
 * {@link LinkModel}.
 */
public abstract class LinkModelImpl implements LinkModel, Serializable {

    private static final long serialVersionUID = -8035330714060776766L;


    // from LinkModel

    /**
     * {@inheritDoc}
     */
    public final LinkModel prohibitLink(XLinkDecl targetXlinkDecl) {
        // Prohibiting is an override whose arc use is then set to prohibited, so it needs a
        // subclass to implement overrideLink(XLinkDecl).
        LinkModel prohibitedLinkModel = overrideLink(targetXlinkDecl);
        prohibitedLinkModel.getLinkInformation().getArc().setUse(
                                                    "prohibited");
        return prohibitedLinkModel;
    }


     /**
      * {@inheritDoc}
     */
	public final LinkModel prohibitLink(XBRLDocument targetDoc) {
        if (targetDoc == null) {
            throw new NullPointerException();
        }
        return prohibitLink(getXLinkDecl(targetDoc));
    }

     /**
      * {@inheritDoc}
      */
	public final LinkInformation getHighestPriorityLinkInformation() {
        LinkInformationList linkInfoList =
            getEquivalentAndSelfLinkInformationList();
        // The first entry starts as the winner. On an empty list it stays null, the loop does not
        // run, and the model's own link information is returned.
        LinkInformation highestPriorityLinkInfo =
            (linkInfoList.size() > 0)? linkInfoList.get(0): null;
        for (int i = 1, num = linkInfoList.size(); i < num; i++) {
            LinkInformation comparable = linkInfoList.get(i);
            Arc comparedArc = comparable.getArc();
            Arc highestPriorityArc = highestPriorityLinkInfo.getArc();
            int comparedPriority = comparedArc.getPriority();
            int highestPriority =  highestPriorityArc.getPriority();
            if (comparedPriority < highestPriority) {
                continue;
            }
        	// when comparedPriority >= highestPriority
            if (comparedPriority != highestPriority
            	|| !"prohibited".equals(highestPriorityArc.getUse())
            	|| !"optional".equals(comparedArc.getUse())) {
                // A higher priority always wins. At equal priority the later entry wins unless the
                // current winner is prohibited and the later one is optional. For example, 1
                // prohibited followed by 1 optional keeps the prohibited entry, while 1 optional
                // followed by 1 prohibited switches to the prohibited one.
                highestPriorityLinkInfo = comparable;
            }
        }
        if (highestPriorityLinkInfo == null) {
            highestPriorityLinkInfo = getLinkInformation();
        }
        return highestPriorityLinkInfo;
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformationList getEquivalentAndSelfLinkInformationList() {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
 	public LinkModel overrideLink(XLinkDecl targetXlinkDecl) {
        throw new UnsupportedOperationException();
    }


      /**
       * {@inheritDoc}
      */
 	public final LinkModel overrideLink(XBRLDocument targetDoc) {
        if (targetDoc == null) {
            throw new NullPointerException();
        }
        return overrideLink(getXLinkDecl(targetDoc));
    }

    // others

    protected final LinkInformation
            getOverridingLinkInformation(XLinkDecl targetXLinkDecl,
                                         Anchor safeAnchor) {
        LinkInformation currentLinkInfo = getLinkInformation();
        int highestPriority = getHighestPriorityLinkInformation().getArc()
                                                                 .getPriority();
        // get link info to be replaced
        LinkInformation targetLinkInfo =
            currentLinkInfo.clone(targetXLinkDecl);
        // Setting the priority one above the current highest makes the copy outrank every
        // equivalent relationship; for example, a highest of 2 gives the clone priority 3.
        targetLinkInfo.getArc().setPriority(highestPriority + 1);
        return LinkbaseUtils.changeLinkInformation(targetLinkInfo, safeAnchor);
    }

    private XLinkDecl getXLinkDecl(XBRLDocument targetDoc) {
        // check whether target document's link type is same or not.
        LinkbaseUtils.checkLinkType(targetDoc, this.getLink().getLinkType());
        // check the document owns target link element or not
        if (targetDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE
            && targetDoc != this.getLinkInformation().getOwnerDocument()) {
            // Only for instance documents must the target be the document that owns this link
            // information; other document types may receive the override.
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL, null, null);
        }

        XLinkDecl selectedXLinkDecl = null;
        XLinkDecl originalXLinkDecl = getLinkInformation().getOwnerXLinkDecl();
        XLinkDeclList xlinkDeclList = targetDoc
            .getXLinkDeclsByRole(originalXLinkDecl.getRole());
        for (int i = 0, num = xlinkDeclList.size(); i < num; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            // Because && binds before ||, an XLinkDecl is chosen when it holds no link information
            // of either kind, or when its link type equals this link's. The first such XLinkDecl
            // with the original role is used.
            if (xlinkDecl.getLinkInformationList().size() == 0
                && xlinkDecl.getIsolatedLinkInformationList().size() == 0
                || LinkbaseUtils.getLinkType(xlinkDecl)
                    == this.getLink().getLinkType()) {
                selectedXLinkDecl = xlinkDecl;
                break;
            }
        }
        if (selectedXLinkDecl == null) {
            // With no suitable XLinkDecl, a new one is created, given the original role and added
            // to the document, so a later call can find and reuse it.
            selectedXLinkDecl = targetDoc.createXLinkDecl();
            selectedXLinkDecl.setRole(originalXLinkDecl.getRole());
            targetDoc.addXLinkDecl(selectedXLinkDecl);
        }
        return selectedXLinkDecl;
    }
}
