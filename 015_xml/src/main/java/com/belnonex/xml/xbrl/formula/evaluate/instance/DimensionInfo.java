package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This class holds the information of the Axis related about Dimension.
 *
 */
public class DimensionInfo {

    private static final DimensionLinkroleInfo[] EMPTY_LINKROLE_INFOS = new DimensionLinkroleInfo[0];
    /**
     * This is the collection of roles, which include Dimension and Axis information.<br>
     * 这是一个roles的集合，包含维度和轴信息。
     */
    private final DimensionLinkroleInfo[] linkroleInfos;
    private final boolean openHypercube;
    /**
     * This is is the ElementDecl declared by the variable.<br>
     * 这是由变量声明的ElementDecl声明。
     */
    private final ElementDecl conceptName;

    /**
     *
     * This is the constructor.<br>
     * 这是一个构造函数。
     *
     * @param conceptName
     * @param linkroleInfos
     */
    public DimensionInfo(ElementDecl conceptName, DimensionLinkroleInfo[] linkroleInfos) {
        // A null array becomes the shared empty one, so hasDimension returns false and the loops
        // need no null check.
        this.linkroleInfos = (linkroleInfos == null) ? EMPTY_LINKROLE_INFOS : linkroleInfos;
        this.conceptName = conceptName;
        // Computed once; later changes to the arrays' contents are not reflected.
        this.openHypercube = hasAnyOpenHypercube(this.linkroleInfos);
    }

    public boolean hasDimension() {
        return linkroleInfos.length != 0;
    }

    /**
     * Whether it has open dimension <br>
     *
     * @return
     */
    public boolean hasOpenHypercube() {
        return openHypercube;
    }

    /**
     * This is is the ElementDecl declared by the variable.<br>
     * 这是由变量声明的ElementDecl声明。
     *
     * @return the conceptName
     */
    public ElementDecl getConceptName() {
        return conceptName;
    }

    /**
     *
     * This collection consist of roles, which include the information of Dimension and Axis.<br>
     * 这个集合由角色组成，其中包括维度和轴的信息。
     *
     * @return
     */
    public DimensionLinkroleInfo[] getDimensionLinkroleInfos() {
        return linkroleInfos;
    }

    /**
     * Whether it has any open hypercube dimension.<br>
     * 是否它有任何开放的超立方体dimension。
     *
     * @param linkroleInfos
     * @return
     */
    private static boolean hasAnyOpenHypercube(DimensionLinkroleInfo[] linkroleInfos) {
        boolean hasAnyOpenHypercube = false;
        DimensionLinkroleInfo linkroleInfo;
        DimensionHypercubeInfo[] hypercubes;
        // Each linkrole info must hold a non-null hypercube array. Stops at the first hypercube
        // that is not closed.
        for (int x1 = 0, len1 = linkroleInfos.length; x1 < len1; x1++) {
            linkroleInfo = linkroleInfos[x1];
            hypercubes = linkroleInfo.getDimensionItemInfo();

            for (int x2 = 0, len2 = hypercubes.length; x2 < len2; x2++) {
                DimensionHypercubeInfo hypercubeInfo = hypercubes[x2];
                if (!hypercubeInfo.isClosed()) {
                    return true;
                }
            }

        }
        return hasAnyOpenHypercube;
    }

    /**
     * Get HypercubeInfo including the specified dimensions.<br>
     * 获取包含指定dimensions的HypercubeInfo。
     *
     * @param dimensionName
     * @return
     */
    public DimensionHypercubeInfo getHypercubeWithSpecifiedDimension(QName dimensionName) {
        ElementDecl dimDecl = null;
        // A name without a namespace URI gives null. The lookup goes through the taxonomy set
        // owning the concept, so dimensionName and conceptName must be non-null.
        if (null != dimensionName.getNamespaceURI()) {
            dimDecl = this.conceptName.getOwnerXMLSchema().getOwnerTaxonomySet()
                    .getElementDecl(dimensionName.getNamespaceURI(), dimensionName.getLocalName());
        }
        if (dimDecl == null) {
            return null;
        }
        DimensionLinkroleInfo[] linkroleInfos2 = this.linkroleInfos;
        for (int x1 = 0, len1 = linkroleInfos2.length; x1 < len1; x1++) {
            DimensionLinkroleInfo linkroleInfo = linkroleInfos2[x1];

            DimensionHypercubeInfo[] hypercubeInfos = linkroleInfo.getDimensionItemInfo();
            for (int x2 = 0, len2 = hypercubeInfos.length; x2 < len2; x2++) {
                DimensionHypercubeInfo info = hypercubeInfos[x2];
                DimensionItem[] dimensionItems = info.getDimItems();
                for (int x3 = 0, len3 = dimensionItems.length; x3 < len3; x3++) {
                    DimensionItem itm = dimensionItems[x3];
                    // Declarations are compared by identity; the first match in linkrole, then
                    // hypercube, order is returned.
                    if (dimDecl == itm.getElementDecl()) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false if no hypercube has the specified dimension while every hypercube is closed,
     * otherwise true.<br>
     * 如果没有超立方体包含指定的dimension且所有超立方体都是封闭的，返回false，否则返回true。
     *
     * @param dimensionName
     * @return
     */
    public boolean canHaveSpecifiedDimension(QName dimensionName) {
        DimensionHypercubeInfo info = getHypercubeWithSpecifiedDimension(dimensionName);

        // E.g. no linkroles gives a null info and no hypercube, so true; a dimension in no
        // hypercube while every hypercube is closed gives false.
        if (info == null && !hasOpenHypercube() && hasDimension()) {
            return false;
        }
        return true;
    }
}
