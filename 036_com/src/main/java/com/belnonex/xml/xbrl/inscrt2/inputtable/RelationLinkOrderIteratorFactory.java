/*
 * Turns the relation-link tree produced by the tree creator into a flat, depth-annotated list of
 * sheet headers in tree-walk order, which iterators and the header list then expose. The
 * constructor and every update() clear the cache, let the inner handler receive each node through
 * addChild during createTreeNode, and then, for presentation links only, may restructure parent
 * rows according to the parent display type. The handler's depth map ties each tree node to its
 * header so children can inherit depth and role. Set the display type before calling update(),
 * since sorting happens only there.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**リンク情報のイテレータファクトリ
 */
public class RelationLinkOrderIteratorFactory
    implements RelationLinkIteratorFactory{
    /**
     * Supplies the tree walk, the link type and the link role; each build reads them from it.
     */
    private RelationLinkInformationTreeCreator treeCreator;

    //ツリーから作成したヘッダのキャッシュ
    private List elementCache;

    //親の表示タイプ
    private int parentOrderType = 1;

    /**
     * Receives tree nodes in parent-before-child order and appends one header per LinkModel child
     * to elementCache.
     */
    private class TreeCreateHandlerImpl implements TreeCreateHandler{
        boolean isRoot;
        /**
         * Maps each tree node already seen to its header, so a later child can find its parent's
         * depth and role.
         */
        Map depthMap = new HashMap();

        public void clear(){
            isRoot = true;
            depthMap.clear();
        }

        public void addChild(Object parent, Object child){
            if(child instanceof LinkModel){
                LinkModel model = (LinkModel)child;
                RelationLink link = (RelationLink)model.getLink();
                // A parent with no recorded header makes this a top-level row, built with the
                // creator's link role.
                ElementDeclSheetHeader parentHeader = (ElementDeclSheetHeader)depthMap.get(parent);
                DefaultElementDeclSheetHeader header = null;
                if(parentHeader == null)
                    header = new DefaultElementDeclSheetHeader((ElementDecl)link.getAnchor(),
                        treeCreator.getLinkRole());
                else{
                    // A nested row copies the parent's role and sits one level deeper, so a child
                    // of a depth-0 row gets depth 1.
                    header = new DefaultElementDeclSheetHeader((ElementDecl)link.getAnchor(), parentHeader,
                        parentHeader.getXLinkRole(), parentHeader.getDepth() + 1);

                    // Only the nested rows take arc data: the preferred label from a presentation
                    // arc, or the weight from a calculation arc.
                    if (link instanceof PresentationLink){
                        //プリファードラベルのためのアーク情報を確保
                        LinkInformation linkInformation = model.getLinkInformation();
                        if (linkInformation != null){
                            PresentationArc presentationArc = (PresentationArc)linkInformation.getArc();
                            if (presentationArc != null){
                                header.setPreferredLabel(presentationArc.getPreferredLabel());
                            }
                        }
                    } else if (link instanceof CalculationLink){
                        LinkInformation linkInformation = model.getLinkInformation();
                        if (linkInformation != null){
                            CalculationArc calcArc = (CalculationArc)linkInformation.getArc();
                            if (calcArc != null){
                                header.setWeight(calcArc.getWeight());
                            }
                        }
                    }
                }
                // Append order is the walk order; sortByOrderType relies on every row's
                // descendants directly following it.
                elementCache.add(header);
                depthMap.put(child, header);
            }
        }

        public Object createNode(Object parent){
            return parent;
        }

        /**
         * Returns false for every node, so this handler marks no node as a leaf.
         */
        public boolean isLeaf(Object parent){
            return false;
        }
    }

    private TreeCreateHandlerImpl handler;

    /**コンストラクタ
     */
    public RelationLinkOrderIteratorFactory(RelationLinkInformationTreeCreator treeCreator){
        this.treeCreator = treeCreator;
        this.handler = new TreeCreateHandlerImpl();

        elementCache = new ArrayList();
        // Builds the header list at once, so the factory is usable right after construction.
        update();
    }

    public short getLinkType(){
        return treeCreator.getLinkType();
    }

    public String getXLinkRole(){
        return treeCreator.getLinkRole();
    }

    public void update(){

        elementCache.clear();

        // Clearing before the walk resets the root flag and node map; clearing after it releases
        // the node references held during the build.
        handler.clear();
        treeCreator.createTreeNode(handler);
        handler.clear();

        //プレゼンテーションリンクのみ第3表示パターンを変更するので表示パターンの設定を取得
        if(treeCreator.getLinkType() != 1)
            return;

        // Type 1 keeps the plain tree order, so nothing is rearranged.
        if(this.parentOrderType != 1)
            sortByOrderType();
    }

    /**
     * Finds each non-abstract item row whose next row is deeper, marks the end of its descendants,
     * then relabels it, moves it below them or adds a total row, depending on the display type.
     */
    private void sortByOrderType(){		//ソート状態の変更
        ElementDeclSheetHeader h1 = null,h2 = null;
        for(int i=0;i<elementCache.size()-1;i++){
            // After the first pass h2 is always set, so the previous h2 becomes h1; in case 3 the
            // removal shifts it to index i.
            if(h2 != null)
                h1 = h2;
            else
                h1 = (ElementDeclSheetHeader)elementCache.get(i);

            h2 = (ElementDeclSheetHeader)elementCache.get(i+1);

            int h1Depth = h1.getDepth();

            ElementDecl e1 = h1.getElmentDecl();

            //条件は「h1がitemで抽象ではない、h1が親ノードである（h2の方が階層が深い）。」
            if(e1.isItemDecl() && (!e1.isAbstract()) && h1.getDepth() < h2.getDepth()){
                // Defaults to the list end when the descendants run to the last row.
                int insertPos = elementCache.size();

                int size = elementCache.size();
                for(int j = i+2;j < size;j++){		//h2以降を検索し違う階層に入るまでのノードを求める
                    ElementDeclSheetHeader h3 = (ElementDeclSheetHeader)elementCache.get(j);
                    // The first row at h1's depth or shallower ends the descendants; for depths
                    // [A0,B1,C1,D0] with i=0 that gives 3.
                    if(h1Depth >= h3.getDepth()){
                        insertPos = j;
                        break;
                    }
                }

                switch(this.parentOrderType){
                    case 2 :
                        //親の表示ラベルを変更
                        h1.setLabelType(1);

                    break;

                    case 3 : {
                        //親を子の末尾へ移動して子を一段上げる

                            //子の深さを変更
                            for(int j = i+1;j < insertPos;j++){
                                ElementDeclSheetHeader child = (ElementDeclSheetHeader)elementCache.get(j);
                                child.setDepth(child.getDepth() - 1);
                            }

                            DefaultTotalElementDeclSheetHeader p = new DefaultTotalElementDeclSheetHeader(h1.getElmentDecl(),
                                h1.getParent(), h1.getXLinkRole(), h1.getDepth(), (ElementDeclSheetHeader)elementCache.get(i+1));
                            // Removing h1 shifts later rows left by one, so insertPos-1 puts the
                            // total row right after the last child: [A,B,C,D] becomes [B,C,P,D].
                            elementCache.remove(h1);
                            elementCache.add(insertPos-1,p);
                            // Recheck index i, which now holds the first moved child.
                            i--;
                    break;
                    }

                    case 4 : {
                        //子の末尾に1段下げた表示ラベルノードを作成
                        h1.setValueVisible(false); //親は値を表示しない
                        DefaultTotalElementDeclSheetHeader p = new DefaultTotalElementDeclSheetHeader(h1.getElmentDecl(),
                            h1.getParent(), h1.getXLinkRole(), h1Depth + 1,(ElementDeclSheetHeader)elementCache.get(i+1));
                        p.setLabelType(1);
                        // Placed after the last descendant at one level deeper than the parent,
                        // while the parent row keeps its place without a value.
                        elementCache.add(insertPos,p);

                    break;
                    }

                    default :
                        break;

                }//end switch

            }
        }

    }


    public Iterator getIterator(){
        return elementCache.iterator();
    }

    public List getHeaders(){
        // Returns the cache itself, so the next update() changes what callers hold.
        return elementCache;
    }

    /**
     * Shows the part after the last '/', so "a/b/Role" becomes "Role"; with no role it shows the
     * message for all roles.
     */
    public String getName(){
        String retRole = treeCreator.getLinkRole();
        if(retRole == null)
            return MessageCreator.createMessage("inscrt.labelAllRoles");

        int offset = retRole.lastIndexOf('/');
        if(offset != -1)
            retRole = retRole.substring(offset + 1);
        return retRole;
    }

    /**プレゼンテーションビューにおける親の表示タイプを取得します。
     * @return 表示タイプ
     */
    public int getPresentationParentViewType(){
        return this.parentOrderType;
    }

    /**プレゼンテーションビューにおける親の表示タイプを設定します。
     * @param type 表示タイプ
     */
    public void setPresentationParentViewType(int type){
        this.parentOrderType = type;
    }

    public boolean isPreferredLabelEnabled(){
        // Preferred labels come only from presentation arcs, which are link type 1.
        return treeCreator.getLinkType() == 1;
    }

}
