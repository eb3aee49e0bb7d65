/*
 * Renders each row of a dimension tree whose nodes are DefaultMutableTreeNode objects, choosing
 * icon, label and colors from the node's user object: segment or scenario markers, dimensions,
 * hypercube relationships, hypercubes, primary items, dimension-domain relationships and domain
 * members. Labels come from the EditorView once one is set, and from the declaration's toString
 * before that. Domain members are drawn in the abstract foreground color when not usable, and get
 * a tinted background when they are the default member of the nearest explicit dimension found by
 * walking up the tree. Any other user object is passed to a DocumentFragmentTreeCellRenderer, and
 * that renderer's component is returned instead of this one.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTreeCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DefaultMutableCheckBoxTreeNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TreeのCellRenderer
 */
public class DimensionTreeCellRenderer extends DefaultTreeCellRenderer {

    /** XWand EditorView */
    private EditorView editorView = null;

    /**
     * Delegate for rows whose user object matches none of the branches in
     * getTreeCellRendererComponent.
     */
    private DocumentFragmentTreeCellRenderer dfRenderer = new DocumentFragmentTreeCellRenderer();

    /**
     * editorView starts as null, so until setEditorView is called every label falls back to the
     * declaration's toString.
     */
    public DimensionTreeCellRenderer() {
    }

    /**
     * ツリーの各行を生成します。
     * TreeCellRenderer<br><br>
     *
     * @param tree  JTree
     * @param value Object
     * @param isSelected boolean
     * @param isExpanded boolean
     * @param isLeaf boolean
     * @param row int
     * @param hasFocus boolean
     * @return Component 生成したコンポーネント
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
                                                  boolean isLeaf, int row, boolean hasFocus) {
        // The superclass first sets default text, icon and selection colors; the branches below
        // then override only what they need, so anything a branch leaves alone keeps the
        // superclass value.
        super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
        // One renderer component is reused for every row, so the default-member tint set further
        // down would carry over to later rows unless it is reset to white on each call.
        setBackgroundNonSelectionColor(Color.WHITE);
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object userObject = node.getUserObject();
            if (userObject instanceof ContextElementType) {
                ContextElementType contextElementType = (ContextElementType) userObject;
                // Only SEGMENT and SCENARIO get a message text; any other ContextElementType keeps
                // the text the superclass set, but still gets TOP_ICON.
                if (contextElementType == ContextElementType.SEGMENT) {
                    setText(MessageCreator.createMessage("inscrt.labelSegment"));
                } else if (contextElementType == ContextElementType.SCENARIO) {
                    setText(MessageCreator.createMessage("inscrt.labelScenario"));
                }
                setIcon(Icons.TOP_ICON);
            } else if (userObject instanceof DimensionItem) {
                DimensionItem dimItem = (DimensionItem) userObject;
                // Only TYPED dimensions get the typed icon; every other DimensionItemType is shown
                // as explicit.
                if (dimItem.getType() == DimensionItemType.TYPED) {
                    setIcon(XBRLDimensionIcons.TYPED_DIMENSION_ICON);
                } else {
                    setIcon(XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON);
                }
                ElementDecl eltDecl = dimItem.getElementDecl();
                if (editorView != null) {
                    setText(editorView.getLabelString(eltDecl));
                } else {
                    setText(eltDecl.toString());
                }
            } else if (userObject instanceof HasHypercubeRelationship) {
                HasHypercubeRelationship relation =
                        (HasHypercubeRelationship) userObject;
                // NOT_ALL relationships get the negated icon; every other relationship type gets
                // the normal hypercube icon.
                if (relation.getType() == HasHypercubeRelationshipType.NOT_ALL) {
                    setIcon(XBRLDimensionIcons.NEGATED_HYPERCUBE_ICON);
                } else {
                    setIcon(XBRLDimensionIcons.HYPERCUBE_ICON);
                }
                ElementDecl eltDecl =
                        relation.getHypercube().getElementDecl();
                if (editorView != null) {
                    setText(editorView.getLabelString(eltDecl));
                } else {
                    setText(eltDecl.toString());
                }
            } else if (userObject instanceof Hypercube) {
                Hypercube hypercube = (Hypercube) userObject;
                setIcon(XBRLDimensionIcons.HYPERCUBE_ICON);
                ElementDecl eltDecl = hypercube.getElementDecl();
                if (editorView != null) {
                    setText(editorView.getLabelString(eltDecl));
                } else {
                    setText(eltDecl.toString());
                }
            } else if (userObject instanceof PrimaryItem) {
                PrimaryItem primaryItem = (PrimaryItem) userObject;
                ElementDecl primaryItemDecl = primaryItem.getElementDecl();
                // displayElementDecl sets icon, label and the abstract or normal foreground in one
                // step.
                displayElementDecl(primaryItemDecl, isSelected);
            } else if (userObject instanceof DimensionDomainRelationship) {
                DimensionDomainRelationship dimensionDomainRelation =
                        (DimensionDomainRelationship) userObject;
                DomainMember domainMember =
                        dimensionDomainRelation.getDomainMember();
                ElementDecl domainMemberDecl =
                        domainMember.getElementDecl();
                // This call must come first: the setIcon and setForeground calls after it replace
                // its icon, and replace its abstract-based color with one based on the
                // relationship's usability.
                displayElementDecl(domainMemberDecl, isSelected);
                // ドメインメンバがデフォルトドメインメンバの場合
                boolean defaultDomainMemberFlag =
                        isDefaultMember(node, domainMemberDecl);
                setIcon(getDomainMemberIcon(domainMember,
                        dimensionDomainRelation.isUsable(), defaultDomainMemberFlag));
                // A selected row keeps the selection foreground and background chosen by the
                // superclass.
                if (!isSelected) {
                    if (!dimensionDomainRelation.isUsable()) {
                        setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
                    } else {
                        setForeground(Color.black);
                    }

                    // デフォルトドメインメンバの場合には背景色を変える
                    if (defaultDomainMemberFlag) {
                        setBackgroundNonSelectionColor(new Color(255, 255, 210));
                    }
                }
            } else if (userObject instanceof DomainMember) {
                DomainMember domainMember = (DomainMember)userObject;
                boolean usable = domainMember.isUsable();
                // On a checkbox node, the node's enabled state replaces the member's own usable
                // flag, for the icon and the foreground color alike.
                if (value instanceof DefaultMutableCheckBoxTreeNode) {
                    usable = ((DefaultMutableCheckBoxTreeNode)value).isEnabled();
                }
                ElementDecl domainMemberDecl =
                        domainMember.getElementDecl();
                // As in the relationship branch, the icon and foreground set here are replaced
                // just below, based on usable instead of on whether the element is abstract.
                displayElementDecl(domainMemberDecl, isSelected);

                {
                    boolean defaultDomainMemberFlag =
                            isDefaultMember(node, domainMemberDecl);
                    // アイコンをセットする
                    setIcon(getDomainMemberIcon(domainMember, usable, defaultDomainMemberFlag));
                    if (!isSelected) {
                        if (!usable) {
                            setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
                        } else {
                            setForeground(Color.black);
                        }
                        // デフォルトドメインメンバの場合には背景色を変える
                        if (defaultDomainMemberFlag) {
                            setBackgroundNonSelectionColor(new Color(255, 255, 210));
                        }
                    }
                }
            } else {
                // The delegate's component is returned, so none of the settings made on this
                // renderer above apply to that row.
                return dfRenderer.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);
            }
        }
        // Values that are not DefaultMutableTreeNode objects reach here with only the superclass
        // rendering and the white background.
        return this;
    }

    /**
     * ドメインメンバがデフォルトドメインメンバかどうかを判定する。
     * @param node DefaultMutableTreeNode
     * @param domainMemberDecl ElementDecl
     * @return boolean ドメインメンバがデフォルトドメインメンバの場合はtrue,それ以外はfalse
     */
    private boolean isDefaultMember(DefaultMutableTreeNode node, ElementDecl domainMemberDecl) {
        // 親ツリーをさかのぼり、親ノードがExplicitDimensionItemノードかをみる。
        DefaultMutableTreeNode currentNode = node;
        // Stays null when no node from this one up to the root holds an ExplicitDimensionItem.
        ExplicitDimensionItem dimensionItem = null;
        // The search starts at the node itself, then climbs; the cast below requires every
        // ancestor to be a DefaultMutableTreeNode.
        while (currentNode != null) {
            Object currentObj = currentNode.getUserObject();
            if (currentObj instanceof ExplicitDimensionItem) {
                dimensionItem = (ExplicitDimensionItem)currentObj;
                // Only the nearest explicit dimension counts, even when another one sits higher
                // up.
                break;
            }
            // 親をさかのぼる
            currentNode = (DefaultMutableTreeNode)currentNode.getParent();
        }
        // 親ノードがないか、ディメンション情報がない場合
        if (dimensionItem == null || dimensionItem.getDefaultDomainMemberDecl() == null) {
            // With no enclosing explicit dimension, or one that has no default member, no member
            // is treated as default.
            return false;
        } else {
            // ドメインメンバがデフォルトドメインメンバの場合
            return dimensionItem.getDefaultDomainMemberDecl() ==
                    domainMemberDecl;
        }
    }

    /**
     * ElementDeclを表示する。
     * @param eltDecl ElementDecl
     * @param isSelected boolean
     */
    private void displayElementDecl(ElementDecl eltDecl, boolean isSelected) {
        // Callers that need a different icon overwrite this one after the call.
        setIcon(XWandSwingUtils.getIcon(eltDecl, true, false));
        if (editorView != null) {
            setText(editorView.getLabelString(eltDecl));
        } else {
            setText(eltDecl.toString());
        }
        // When the row is selected, the superclass's selection foreground is left in place.
        if (!isSelected) {
            if (eltDecl.isAbstract()) {
                setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
            } else {
                setForeground(Color.black);
            }
        }
    }

    /**
     * ドメインメンバのアイコンを取得する。
     * @param domainMember DomainMember
     * @param usable boolean
     * @param isDefaultDomainMember boolean
     * @return アイコン
     */
    private Icon getDomainMemberIcon(DomainMember domainMember,
                                         boolean usable,
                                         boolean isDefaultDomainMember) {
        // デフォルトドメインメンバ用のアイコンは使用しない
        boolean useDefaultIcon = false;
        // useDefaultIcon is false here, so the result depends only on usable: DOMAIN_MEMBER_ICON
        // when true, DOMAIN_MEMBER_ABST_ICON when false.
        ElementDecl eltDecl = domainMember.getElementDecl();
        if (usable) {
            if (useDefaultIcon) {
                return XBRLDimensionIcons.DEFAULT_DOMAIN_MEMBER_ICON;
            } else {
                return XBRLDimensionIcons.DOMAIN_MEMBER_ICON;
            }
        } else {
            if (useDefaultIcon) {
                return XBRLDimensionIcons.DEFAULT_DOMAIN_MEMBER_ABST_ICON;
            } else {
                return XBRLDimensionIcons.DOMAIN_MEMBER_ABST_ICON;
            }
        }
    }

    /**
     * XWand EditorViewを取得します。
     * @return XWand EditorView
     */
    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * XWand EditorViewを設定します。
     * @param editorView XWand EditorView
     */
    public void setEditorView(EditorView editorView) {
        // The new view applies from the next time a row is rendered; this method does not repaint
        // the tree.
        this.editorView = editorView;
    }
}
