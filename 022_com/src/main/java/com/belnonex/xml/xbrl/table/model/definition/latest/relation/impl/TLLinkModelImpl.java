/*
 * Holds the shared behavior of every table arc link model. It writes the common arc attributes
 * (role, order, priority, title, use) straight onto the wrapped XWand arc, not into fields. The
 * constructor first builds the generic link model, then calls the overridable loader. Subclasses
 * extend the loader by calling super first and then reading their own attributes.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** TableLinkModel既定のImpl */
public abstract class TLLinkModelImpl extends GNLLinkModelImpl implements TLLinkModel {


    /** コンストラクタ
     * @param xwandLinkModel XWand Arc対応のLinkModelインスタンス
     * @param ownerGnlGenericLink 自身が保持されるGNLGenericLinkImpl
     * @param attrIdx 自身のGenericLinkのxlink:type属性の位置(1,2,...)
     * @param docIdx 自身のXlinkDeclarationのxlink:href属性のlinkbaseDocument位置(1,2,...)
     * @param seqNum Linkbase要素の各ID用連番
     */
    public TLLinkModelImpl(RelationLinkModel xwandLinkModel,
                           GNLGenericLinkImpl ownerGnlGenericLink,
                           int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
        // The generic link model must exist before the loader runs, because the setters reach the
        // arc through getXWandArc.
        super(xwandLinkModel, ownerGnlGenericLink, attrIdx, docIdx, seqNum);

        // This call is overridable, so subclass loaders run before their own constructors' bodies.
        setLocalVariableFromAttribute(xwandLinkModel);
    }


    //=====<TableLinkModel（共通）>=====
    //----- Get/Set -----
    public void setArcOrder(double order) { this.getXWandArc().setOrder(order); }
    /**
     * These setters store nothing locally. Each one forwards to the XWand arc, so reads go through
     * that arc as well.
     */
    public void setArcPriority(int priority) { this.getXWandArc().setPriority(priority); }
    public void setArcRole(String arcRole) { this.getXWandArc().setArcrole(arcRole); }
    public void setArcTitle(String arcTitle) { this.getXWandArc().setTitle(arcTitle); }
    public void setArcUse(String arcUse) { this.getXWandArc().setUse(arcUse); }

    //----- 初回ロード時にその他属性値から適宜復元(派生できるものは実装しない) -----
    protected void setLocalVariableFromAttribute(RelationLinkModel xwandLinkModel) throws GNLDataModelException {

        //xlink:arc属性値(UserAttrList)
        UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
        // Attributes are matched by local name, and later duplicates overwrite earlier ones.
        for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
            String localName = attrs.getLocalName(idx);
            String value = attrs.getValue(idx);

            // Role, title and use are forwarded unchanged, including null.
            if(localName.equals("role")) {
                setArcRole(value);
            } else if(localName.equals("order")) {
                // Double.parseDouble throws NullPointerException on null, so a null order is
                // skipped and the arc's order is left as it was.
                if(value!=null){
                    //空文字列のときはデフォルト値(0)を設定
                    double d = 0;
                    // For example, "1.5" gives 1.5, while "" or "abc" throw NumberFormatException
                    // and give 0.
                    try { d = Double.parseDouble(value); } catch (NumberFormatException e) {} // 不正値はデフォルト値
                    setArcOrder(d);
                }
            } else if(localName.equals("priority")) {
                int i = 0;
                // Integer.parseInt(null) throws NumberFormatException, so null, "" and "x" all
                // give priority 0, and "3" gives 3.
                try { i = Integer.parseInt(value); } catch (NumberFormatException e) {} // 不正値はデフォルト値
                setArcPriority(i);
            } else if(localName.equals("title")) {
                setArcTitle(value);
            } else if(localName.equals("use")) {
                setArcUse(value);
            }
        }

    }

}
