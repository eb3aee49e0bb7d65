package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import java.io.Serializable;

/**
 * 勘定科目の情報を保持するクラス。
 */
public class ConceptInfo implements Serializable{

    /** 勘定科目の深度 */
    private int depth;
    
    /** 親要素 */
    private ConceptInfo parent;
    
    /** 表示名称 */
    private String preferredLabel;
    
    /** 名前空間URI */
    private String namespaceURI;
    
    /** 要素名 */
    private String name;
    
    /** ISABSTRACT */
    private boolean isAbstract;
    
    /**
     * Constructor.
     * @param parent 親要素
     * @param namespaceURI 名前空間URI
     * @param name　要素名
     * @param preferredLabel 表示名
     * @param isAbstract ISABSTRACT
     */
    public ConceptInfo(ConceptInfo parent, String namespaceURI, String name, String preferredLabel, boolean isAbstract){
        // All fields are set once here and have no setters, so a node never changes after
        // construction.
        this.parent = parent;
        this.namespaceURI = namespaceURI;
        this.name = name;
        // Depth counts ancestors: a root is 0, its child 1 and a grandchild 2. It is taken from
        // the parent's stored depth.
        this.depth = parent == null ? 0 : parent.getDepth() + 1;
        this.preferredLabel = preferredLabel;
        this.isAbstract = isAbstract;
    }
    
    /**
     * 勘定科目の深度を取得する。
     * @return 勘定科目の深度
     */
    public int getDepth(){
        return depth;
    }
    
    /**
     * 親要素を取得する。
     * @return 親要素
     */
    public ConceptInfo getParent(){
        return parent;
    }
    
    /**
     * 勘定科目の表示名を取得する。
     * @return 表示名
     */
    public String getPreferredLabel(){
        return preferredLabel;
    }
    
    /**
     * 勘定科目の名前空間を取得する。
     * @return 名前空間
     */
    public String getConceptNamespaceURI(){
        return namespaceURI;
    }
    
    /**
     * 勘定科目の要素名を取得する。
     * @return 要素名
     */
    public String getConceptName(){
        return name;
    }
    
    /**
     * ISABSTRACT
     * @return ISABSTRACT
     */
    public boolean isAbstract(){
        return isAbstract;
    }
}
