/*
 * Builds the rows of a diff table for the content model tree under one root object, one row per
 * node visited. The two-argument embedDiffInformation starts a depth-first walk from m_root at
 * level 0. The recursive overload adds a DiffType and a matching DiffNodeForContentModel for each
 * node, so the two lists stay index-aligned. For each node, findDiffInfo picks the diff bean class
 * from the node's kind and looks the bean up. adjustDiffType then turns the base type into the
 * shown one, forcing the root to identical and demoting 'modified' when none of the tracked
 * properties changed. A stack of the nodes on the current path keeps the walk from re-entering a
 * node it is already inside.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.List;
import java.util.Stack;

/**
 * 内容モデル構造差分DiffNodeリストを保持するテーブルモデルクラスです。
 */
public class DiffTableModelForContentModel extends DiffTableModel {

    /** 内容モデルData（根） */
    private Object m_root;

    /**
     * 内容モデルData（根）を取得します。
     * 
     * @return 内容モデルData（根）
     */
    public Object getRoot() {
        return m_root;
    }

    /**
     * 内容モデルData（根）を設定します。
     * 
     * @param root
     *            内容モデルData（根）
     */
    public void setRoot(Object root) {
        // The root has to be stored before init() runs, because both the walk and the root checks
        // in adjustDiffType read m_root.
        m_root = root;
        // 既存の差分情報を削除し、差分情報を埋め込む
        init();
    }

    /**
     * 差分情報を埋め込みます。
     * 
     * 差分Nodeリストと差分種別リストを引数で受け取り、それぞれリストへ要素を追加します。
     * 
     * @param diffTypes
     *            差分種別リスト
     * @param diffNodes
     *            差分Nodeリスト
     */
    @Override
    protected void embedDiffInformation(List diffTypes, List diffNodes) {
        // 内容モデルのツリーから差分情報を探して設定
        embedDiffInformation(m_root, diffTypes, diffNodes, 0, new Stack());
    }

    /**
     * Nodesの配下ノードを順次走査しながら差分情報を設定します。 再帰処理によって各ノードを走査します。
     * 
     * @param node
     *            内容モデルData（根）ノード
     * @param diffTypes
     *            差分種別リスト
     * @param diffNodes
     *            差分Nodeリスト
     * @param level
     *            ツリーの深さ
     * @param stack
     *            スタック(循環参照用）
     */
    protected void embedDiffInformation(Object node, List diffTypes,
            List diffNodes, int level, Stack stack) {
        // ノードが無い場合、または循環参照の場合は処理しない（ノードはスタックで保持する）
        if (node == null || stack.contains(node)) {
            // Stack.contains uses equals and checks only the nodes on the current path from the
            // root. A node shared by two sibling branches is still visited, and gets a row, once
            // per branch; only re-entry into an ancestor is cut off. A null child adds no row.
            return;
        }
        // The node is pushed before any child recursion and popped in the finally block, so the
        // stack matches the current path even when a nested call throws.
        stack.push(node);
        try {
            // 全部無いか、任意の場合はNULLが返る可能性がある
            DiffInfo diffInfo = findDiffInfo(node);

            // The row is recorded before any children, so the lists come out in pre-order: a
            // parent row is followed by every row of its subtree, each one level deeper.
            DiffType diffType = adjustDiffType(node, diffInfo);

            // 差分種別情報を設定
            diffTypes.add(diffType);

            // 差分項目情報を設定
            DiffNodeForContentModel diffNode = new DiffNodeForContentModel(
                    getTaxonomySetDiffInfo(), diffInfo, node, diffType,
                    isFirst(), level);
            // Each visited node adds one entry to diffTypes and one to diffNodes, which keeps the
            // two lists index-aligned. level is the depth, with the root at 0.
            diffNodes.add(diffNode);

            // ElementDecl
            if (node instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl) node;
                SimpleType simpleType = elementDecl.getSimpleType();
                ContentType contentType = elementDecl.getContentType();
                // The simple type takes precedence: the content type is walked only when
                // getSimpleType() returns null, so an element never contributes both subtrees.
                if (simpleType != null) {
                    embedDiffInformation(simpleType, diffTypes, diffNodes,
                            level + 1, stack);
                } else if (contentType != null) {
                    embedDiffInformation(contentType, diffTypes, diffNodes,
                            level + 1, stack);
                }
            }
            // GroupDecl
            else if (node instanceof GroupDecl) {
                GroupDecl groupDecl = (GroupDecl) node;
                ModelGroup modelGroup = groupDecl.getModelGroup();
                if (modelGroup != null) {
                    embedDiffInformation(modelGroup, diffTypes, diffNodes,
                            level + 1, stack);
                }
            }
            // AttrDecl
            else if (node instanceof AttrDecl) {
                AttrDecl attrDecl = (AttrDecl) node;
                SimpleType simpleType = attrDecl.getSimpleType();
                if (simpleType != null) {
                    embedDiffInformation(simpleType, diffTypes, diffNodes,
                            level + 1, stack);
                }
            }
            // AttrGroupDecl
            else if (node instanceof AttrGroupDecl) {
                AttrGroupDecl attrGroupDecl = (AttrGroupDecl) node;
                AnyAttr anyAttr = attrGroupDecl.getAnyAttr();
                AttrDeclList attrDeclList = attrGroupDecl.getAttrDecls();
                AttrGroupRefList attrGroupRefList = attrGroupDecl
                        .getAttrGroupRefs();
                // Children appear in this order: the any-attribute wildcard, then the attribute
                // declarations, then the attribute group references, each list in index order.
                if (anyAttr != null) {
                    embedDiffInformation(anyAttr, diffTypes, diffNodes,
                            level + 1, stack);
                }
                int size = attrDeclList.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(attrDeclList.get(i), diffTypes,
                            diffNodes, level + 1, stack);
                }
                size = attrGroupRefList.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(attrGroupRefList.get(i), diffTypes,
                            diffNodes, level + 1, stack);
                }

            }
            // SimpleType
            else if (node instanceof SimpleType) {
                SimpleType simpleType = (SimpleType) node;
                FacetList facetList = simpleType.getFacets();
                int size = facetList.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(facetList.get(i), diffTypes, diffNodes,
                            level + 1, stack);
                }
            }
            // ContentType
            else if (node instanceof ContentType) {
                // The SimpleContent/ComplexContent split only decides which children come first.
                // The attribute children further down are walked for every ContentType, after the
                // facets or after the model group and group reference.
                if (node instanceof SimpleContent) {
                    SimpleContent simpleContent = (SimpleContent) node;
                    FacetList facetList = simpleContent.getFacets();
                    int size = facetList.size();
                    for (int i = 0; i < size; i++) {
                        embedDiffInformation(facetList.get(i), diffTypes,
                                diffNodes, level + 1, stack);
                    }
                } else if (node instanceof ComplexContent) {
                    ComplexContent complexContent = (ComplexContent) node;
                    ModelGroup modelGroup = complexContent.getModelGroup();
                    GroupRef groupRef = complexContent.getGroupRef();
                    if (modelGroup != null) {
                        embedDiffInformation(modelGroup, diffTypes, diffNodes,
                                level + 1, stack);
                    }
                    // This is not an else: a complex content that has both a model group and a
                    // group reference yields rows for both, model group first.
                    if (groupRef != null) {
                        embedDiffInformation(groupRef, diffTypes, diffNodes,
                                level + 1, stack);
                    }
                }

                ContentType contentType = (ContentType) node;
                AnyAttr anyAttr = contentType.getAnyAttr();
                AttrDeclList attrDeclList = contentType.getAttrDecls();
                AttrGroupRefList attrGroupRefList = contentType
                        .getAttrGroupRefs();
                if (anyAttr != null) {
                    embedDiffInformation(anyAttr, diffTypes, diffNodes,
                            level + 1, stack);
                }
                int size = attrDeclList.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(attrDeclList.get(i), diffTypes,
                            diffNodes, level + 1, stack);
                }
                size = attrGroupRefList.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(attrGroupRefList.get(i), diffTypes,
                            diffNodes, level + 1, stack);
                }
            }
            // ModelGroup
            else if (node instanceof ModelGroup) {
                ModelGroup modelGroup = (ModelGroup) node;
                // Particles are visited in list order, and each one is dispatched again by its own
                // kind. Nested model groups recurse further, while a particle that matches none of
                // the branches here gets a row but no children.
                ParticleList list = modelGroup.getParticlesEx();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    embedDiffInformation(list.get(i), diffTypes, diffNodes,
                            level + 1, stack);
                }
            }
        } finally {
            // 戻る前にスタックをpop
            stack.pop();
        }
    }
    
    /**
     * 引数のノードに対応する差分JavaBeanを取得します。
     * 
     * @param node
     *            ノード
     * @return 差分JavaBean
     */
    private DiffInfo findDiffInfo(Object node) {

        DiffInfo diffInfo = null;
        Class targetClass = null;

        // The first matching instanceof wins, so a node that passes more than one check is looked
        // up under the earlier class. A node of none of these kinds keeps targetClass null and
        // gets a null DiffInfo without any lookup.
        if (node instanceof ElementDecl) targetClass = ElementDeclDiffInfo.class;
        else if (node instanceof ElementRef) targetClass = ElementRefDiffInfo.class;
        else if (node instanceof Any) targetClass = AnyDiffInfo.class;
        else if (node instanceof GroupDecl) targetClass = GroupDeclDiffInfo.class;
        else if (node instanceof GroupRef) targetClass = GroupRefDiffInfo.class;
        else if (node instanceof AttrDecl) targetClass = AttrDeclDiffInfo.class;
        else if (node instanceof AnyAttr) targetClass = AnyAttrDiffInfo.class;
        else if (node instanceof AttrGroupDecl) targetClass = AttrGroupDeclDiffInfo.class;
        else if (node instanceof AttrGroupRef) targetClass = AttrGroupRefDiffInfo.class;
        else if (node instanceof DerivedType) targetClass = DerivedTypeDiffInfo.class;
        else if (node instanceof ModelGroup) targetClass = ModelGroupDiffInfo.class;
        else if (node instanceof Facet) targetClass = FacetDiffInfo.class;
        
        if (targetClass != null){
            diffInfo = getDiffInfo(node, targetClass);
        }
        
        // The result may be null either way, and adjustDiffType and the DiffNodeForContentModel
        // constructor receive it unchanged.
        return diffInfo;
    }
    
    /**
     * 引数のノードに対する差分種類を取得します。
     * 
     * @param node
     *            ノード
     * @param diffInfo
     *            差分JavaBean
     * @return 差分種別
     */
    private DiffType adjustDiffType(Object node, DiffInfo diffInfo) {

        // The method starts from the base type for the bean. The steps below only ever replace it
        // with TYPE_IDENTICAL, never with any other kind.
        DiffType diffType = getDiffType(diffInfo);

        if (diffType.getType() == DiffType.TYPE_MODIFIED) {
            // A modified ElementDecl that is the root, compared by identity rather than equals, is
            // shown as identical whichever properties changed.
            if (node instanceof ElementDecl && node == m_root) {
                // 内容モデルグラフの根についてはModify→Noneにする
                diffType = new DiffType(DiffType.TYPE_IDENTICAL);
            } else if (diffInfo instanceof ElementDeclDiffInfo) {
                ElementDeclDiffInfo elementDeclDiffInfo = (ElementDeclDiffInfo) diffInfo;

                // A modified element stays modified only if at least one of these flags is set or
                // it has documentation differences. For example, a bean marked modified with every
                // flag false and an empty documentation list becomes TYPE_IDENTICAL.
                if (!elementDeclDiffInfo.isAbstractModified()
                    && !elementDeclDiffInfo.isBalanceModified()
                    && !elementDeclDiffInfo.isBlockModified()
                    && !elementDeclDiffInfo.isDefaultModified()
                    && !elementDeclDiffInfo.isFinalModified()
                    && !elementDeclDiffInfo.isFixedModified()
                    && !elementDeclDiffInfo.isFormModified()
                    && !elementDeclDiffInfo.isIdModified()
                    && !elementDeclDiffInfo.isMaxOccursModified()
                    && !elementDeclDiffInfo.isMinOccursModified()
                    && !elementDeclDiffInfo.isNameModified()
                    && !elementDeclDiffInfo.isNillableModified()
                    && !elementDeclDiffInfo.isParticleTypeModified()
                    && !elementDeclDiffInfo.isPeriodTypeModified()
                    && !elementDeclDiffInfo.isSubstitutionGroupModified()
                    && !elementDeclDiffInfo.isTypeModified()
                    && elementDeclDiffInfo.getDocumentationDiffInfoList().size() <= 0
                   ) {
                    diffType = new DiffType(DiffType.TYPE_IDENTICAL);
                } 
            } else if (diffInfo instanceof AttrDeclDiffInfo) {
                AttrDeclDiffInfo attrDeclDiffInfo = (AttrDeclDiffInfo) diffInfo;

                // Attribute declarations follow the same rule over their eight tracked properties;
                // documentation differences are not consulted here.
                if (!attrDeclDiffInfo.isDefaultModified()
                        && !attrDeclDiffInfo.isFixedModified()
                        && !attrDeclDiffInfo.isFormModified()
                        && !attrDeclDiffInfo.isIdModified()
                        && !attrDeclDiffInfo.isNameModified()
                        && !attrDeclDiffInfo.isRefModified()
                        && !attrDeclDiffInfo.isTypeModified()
                        && !attrDeclDiffInfo.isUseModified()) {
                    diffType = new DiffType(DiffType.TYPE_IDENTICAL);
                }
            } else if (diffInfo instanceof SimpleTypeDiffInfo) {
                SimpleTypeDiffInfo simpleTypeDiffInfo = (SimpleTypeDiffInfo) diffInfo;

                // This branch and the next apply when the bean returned for a DerivedType is of
                // that class. For a simple type only the base and the name count; any other
                // difference in the bean does not keep the row modified.
                if (!simpleTypeDiffInfo.isBaseModified()
                        && !simpleTypeDiffInfo.isNameModified()) {
                    diffType = new DiffType(DiffType.TYPE_IDENTICAL);
                }
            } else if (diffInfo instanceof ContentTypeDiffInfo) {
                ContentTypeDiffInfo contentTypeDiffInfo = (ContentTypeDiffInfo) diffInfo;

                // For a content type, only changes to the base, the extension or the name keep it
                // modified.
                if (!contentTypeDiffInfo.isBaseModified()
                    && !contentTypeDiffInfo.isExtensionModified()
                    && !contentTypeDiffInfo.isNameModified()) {
                    diffType = new DiffType(DiffType.TYPE_IDENTICAL);
                }
            } else if (diffInfo instanceof ModelGroupDiffInfo) {
                ModelGroupDiffInfo modelGroupDiffInfo = (ModelGroupDiffInfo) diffInfo;

                // For a model group, only the occurrence bounds and the particle type keep it
                // modified.
                if (!modelGroupDiffInfo.isMaxOccursModified()
                    && !modelGroupDiffInfo.isMinOccursModified()
                    && !modelGroupDiffInfo.isParticleTypeModified()) {
                    diffType = new DiffType(DiffType.TYPE_IDENTICAL);
                }
            }
        } else if (diffType.getType() != DiffType.TYPE_IDENTICAL && node != null) {
            // Noneでない場合は、内容モデルグラフの根についてはNoneとする
            if (node == m_root) {
                // Added, deleted or any other non-identical type on the root is forced to
                // identical here. Together with the branch above, an ElementDecl root never shows
                // as changed. A root of another kind that is modified goes through the property
                // checks above instead and can stay modified.
                diffType = new DiffType(DiffType.TYPE_IDENTICAL);
            }
        }
        return diffType;
    }

    /**
     * カラム名を取得します。
     * 
     * @param column
     *            カラム番号
     * @return カラム名
     */
    @Override
    public String getColumnName(int column) {

        // Only column 1 gets its own header; every other column index keeps the superclass header.
        if (column == 1) {
            return "Content Model";
        } else {
            return super.getColumnName(column);
        }
    }
}
