/*
 * Creates definition node subtree relationship models from relation link models and keeps them in
 * a private list. getLinkModelList returns that list rather than the parent's. The from and to
 * references and the order value pass unchanged into each model.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLDefinitionNodeSubtreeLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * ノードサブツリーリンクモデルファクトリクラス
 */
public class DefinitionNodeSubtreeLinkModelFactory extends TLLinkModelFactory {
    /**
     * ノードサブツリーリンクモデルリスト
     */
    private GNLLinkModelListImpl definitionNodeSubtreeLinkModelList;

    /**
     * デフォルトコンストラクタ。
     */
    public DefinitionNodeSubtreeLinkModelFactory() {
        // A single list per factory; createGNLLinkModel fills it and getLinkModelList returns this
        // same reference.
        definitionNodeSubtreeLinkModelList = new GNLLinkModelListImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected GNLLinkModel createGNLLinkModel(RelationLinkModel linkModel, GNLGenericLinkImpl genericLink, int fromRef,
            int toRef, int order) throws GNLDataModelException {
        TLDefinitionNodeSubtreeLinkModelImpl linkModelImpl = new TLDefinitionNodeSubtreeLinkModelImpl(linkModel, genericLink,
                fromRef, toRef, order);
        // Models from a null link model are returned but not listed, so getLinkModelList holds
        // only models with a real source.
        if (linkModel != null) definitionNodeSubtreeLinkModelList.add(linkModelImpl);
        return linkModelImpl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GNLLinkModelListImpl getLinkModelList() {
        return definitionNodeSubtreeLinkModelList;
    }
}
