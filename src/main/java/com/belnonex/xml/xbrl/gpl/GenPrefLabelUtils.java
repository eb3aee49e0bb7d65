/*
 * Provides two stateless checks for Generic Preferred Label validation: whether an XBRL document
 * uses the gpl namespace, and whether a link model's child points to a generic label resource. The
 * two checks share no state and can be called in any order.
 */
package com.belnonex.xml.xbrl.gpl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.Enumeration;

/**
 * Generic Preferred Label の検証で使うユーティリティ.
 */
public class GenPrefLabelUtils {

    /** gpl:preferredLabel 属性の名前空間 */
    public static final String GPL_NS_URI = "http://xbrl.org/2013/preferred-label";

    /** 汎用ラベル (label:label) の名前空間 */
    public static final String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";

    /**
     * 文書が gpl 名前空間を使っているかを返します。
     *
     * @param doc XBRL 文書
     * @return gpl 名前空間が宣言されていれば true
     */
    public static boolean hasGenPrefLabel(XBRLDocument doc) {
        Enumeration e = doc.getNamespaceURIs();
        // A null enumeration counts as no namespaces, so the result is false rather than an
        // exception. The scan stops at the first match.
        while (e != null && e.hasMoreElements()) {
            if (GPL_NS_URI.equals(e.nextElement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * リンクモデルの子が汎用ラベル (label:label) のリソースかを返します。
     *
     * @param model リンクモデル
     * @return 子が汎用ラベルであれば true
     */
    public static boolean isGenericLabel(RelationLinkModel model) {
        RelationLink child = model.getChildRelationLink();
        Anchor anchor = (child != null) ? child.getAnchor() : null;
        // A missing child relation link also ends here, because a null anchor fails the instanceof
        // test, so the result is false.
        if (!(anchor instanceof ResourceAnchor)) {
            return false;
        }
        Resource r = ((ResourceAnchor) anchor).getResource();
        if (!(r instanceof UserResource)) {
            return false;
        }
        UserResource ur = (UserResource) r;
        // The namespace and the local name must both match. A resource named "label" in any other
        // namespace gives false.
        return GENERIC_LABEL_NS_URI.equals(ur.getNamespaceURI())
            && "label".equals(ur.getLocalName());
    }
}
