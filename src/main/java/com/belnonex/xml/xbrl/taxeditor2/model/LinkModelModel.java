/*
 * Mutable holder that wraps an xwand.common LinkModel, which is distinct from this package's
 * LinkModel. It also holds a flag marking whether that model stands for a parent link. Both values
 * can be set through a constructor or a setter and read back, and nothing else here uses them. The
 * no-argument constructor leaves the model null and the flag false. isModelTypeSupported answers
 * through its own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * リンクモデルのモデルクラスです。
 * このモデルクラスは、リンクモデルを保持します。
 */
public class LinkModelModel implements Model {
    /** モデルタイプです。 */
    public static final ModelType TYPE = new ModelType();
    /** リンクモデル */
    private com.belnonex.xml.xbrl.xwand.common.LinkModel m_linkModel;
    /** 親リンクか否か */
    private boolean isParentLink;

    /**
     * リンクモデルモデルクラスを構築する際のコンストラクタです。
     */
    public LinkModelModel() {
    }

    /**
     * リンクモデルモデルクラスを構築する際のコンストラクタです。
     * @param linkModel リンクモデル
     */
    public LinkModelModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel) {
        // The parent flag keeps its default value, false.
        m_linkModel = linkModel;
    }

    /**
     * リンクモデルモデルクラスを構築する際のコンストラクタです。
     * @param linkModel リンクモデル
     * @param isParentLink 親リンクか否か
     */
    public LinkModelModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel, boolean isParentLink) {
        // Sets both values at once, with the same effect as the no-argument constructor followed
        // by both setters.
        m_linkModel = linkModel;
        this.isParentLink = isParentLink;
    }
    
    /**
     * リンクモデルを取得します。
     * @return リンクモデル
     */
    public com.belnonex.xml.xbrl.xwand.common.LinkModel getLinkModel() {
        return m_linkModel;
    }
    
    /**
     * リンクモデルを設定します。
     * @param linkModel リンクモデル
     */
    public void setLinkModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel) {
        m_linkModel = linkModel;
    }

    /**
     * 親リンクか否かを取得します。
     * @return 親リンクか否か
     */
    public boolean isParentLink() {
        return isParentLink;
    }

    /**
     * 親リンクか否かを設定します。
     * @param isParentLink 親リンクか否か
     */
    public void setParentLink(boolean isParentLink) {
        this.isParentLink = isParentLink;
    }

    // Modelクラスから実装を継承
    public boolean isModelTypeSupported(ModelType type) {return(TYPE.isModelTypeSupported(type));}

}
