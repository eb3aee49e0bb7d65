/*
 * Gives Japanese texts for the xbrldimension progress and editing messages, which
 * ResourceBundle.getBundle picks when the default locale's language is Japanese.
 */
package com.belnonex.xml.xbrl.dimension.res;

import java.util.ListResourceBundle;

/**
 * Its name is the base bundle's name plus _ja, which is how getBundle finds it, and the base
 * bundle becomes its parent.
 */
public class XBRLDimensionResource_ja extends ListResourceBundle {
    /**
     * Holds only the first group of base keys, none of them with placeholders; every other key
     * resolves through the parent and stays English. getKeys on this bundle also lists the
     * parent's keys without repeats, so the message creator maps all keys to this bundle and no
     * duplicate-key error arises.
     */
    static final Object[][] contents = {
        {"xbrldimension.msgProcessingDomainMembers", "Domain memberの処理を行っています。"},
        {"xbrldimension.msgProcessingDimensions", "Dimensionの処理を行っています。"},
        {"xbrldimension.msgProcessingHypercubes", "Hypercubeの処理を行っています。"},
        {"xbrldimension.msgProcessingPrimaryItems", "Primary itemの処理を行っています。"},
        {"xbrldimension.msgProcessingInstance", "インスタンス文書の処理を行っています。"},
        {"xbrldimension.LinkNotEditable", "リンクが編集不可です"},
        {"xbrldimension.DuplicateDimensionItem", "重複する Dimension Itemが指定されました"},
        {"xbrldimension.DimensionItemReferedByHypercube", "Dimension Item が Hypercube から参照されています"},
        {"xbrldimension.ExplicitDimensionItemUnmatched", "Explicit Dimension Item が一致しません"},
        {"xbrldimension.HypercubeUnmatched", "Hypercube が一致しません"},
        {"xbrldimension.DuplicateHypercube", "重複するHypercubeが指定されました"},
        {"xbrldimension.HypercubeReferedByPrimaryItem", "Hypercube が Primary Item から参照されています"},
        {"xbrldimension.DomainMemberAlreadyRegistered", "登録済みの Domain Member です"},
        {"xbrldimension.DomainMemberReferedByDimensionItem", "Domain Member が Dimension Itemから参照されています"},
        {"xbrldimension.PrimaryItemAlreadyRegistered", "登録済みの Primary Item です"},
        {"xbrldimension.PrimaryItemUnmatched", "Primary Item が一致しません"},
        {"xbrldimension.InvalidElement", "不当な要素です"},
        {"xbrldimension.NotExplicitDimensionItem", "Explicit Dimension Item ではありません"},
        {"xbrldimension.NotDomainMember", "Domain Member ではありません"},
        {"xbrldimension.NotTypedDimensionItem", "Typed Dimension Item ではありません"},
        {"xbrldimension.NotTypedMemberElement", "Typed Member の要素ではありません"},
        {"xbrldimension.OwnerInstancesAreNotIdentical", "所属するインスタンスが異なります"},
        {"xbrldimension.SameIdAlreadyUsed", "同じIDが使用されています"},
        {"xbrldimension.ReferedInformationNotFound", "参照情報が見つかりません"},
        {"xbrldimension.ContextReferedByItem", "コンテキストが項目から参照されています"},
        {"xbrldimension.InvalidString", "不当な文字列です"}
        
    };

    @Override
	protected Object[][] getContents() {
        return contents;
    }
}
