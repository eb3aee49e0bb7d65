/*
 * Presents a wrapped root element with a reworked fact tree, while contexts, units, taxonomy,
 * instances, edits and descendant searches go straight to the wrapped root. Until
 * setDimensionComponentCategories runs, getChildren returns the wrapped root's child list taken at
 * construction. That call first maps each context to the filter set of the first header component
 * that accepts it, then rebuilds the children. The rebuild gathers all sibling tuples sharing one
 * element declaration and packs them into CompositeTuple groups, either one tuple per filter set
 * or one tuple per original parent, and repeats this inside each group.
 */
package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RootInstanceElement を、正規化したインスタンスとみなす、この Wrapper はWrapperするRootInstanceElementに対して、
 * Fact階層に対して次の二点で変更を加える。
 * <OL>
 * <LI>全く同じ名前の Tuple の重複をさける</LI>
 * <LI>各配期軸以外の配点軸に囲まれたスライスに対する Tuple を一つ持つ</LI>
 * </OL>
 *
 */

public class NormalizedRootInstanceElement implements RootInstanceElement
{
    private RootInstanceElement root;
    /**
     * List served by getChildren; it is replaced on each setDimensionComponentCategories call and
     * is not refreshed by addChild, insertChild or removeChild, which change only the wrapped
     * root.
     */
    private InstanceElementList children;
    public NormalizedRootInstanceElement(RootInstanceElement root)
    {
        this.root=root;
        children = root.getChildren();
    }
   
    public Instance getInstance(int i) {
        return root.getInstance(i);
    }

    public int getInstanceCount() {
        return root.getInstanceCount();
    }

    public ContextList getContexts()
    {
        return root.getContexts();
    }

    public UnitList getUnits()
    {
        return root.getUnits();
    }

    public TaxonomySet getTaxonomySet() {
        return root.getTaxonomySet();
    }

    public String getSystemId() {
        return root.getSystemId();
    }

    public String getNamespacePrefix(String nsuri) {
        return root.getNamespacePrefix(nsuri);
    }

    /**
     * Always null: this wrapper acts as a tree root, whatever the wrapped root reports.
     */
    public InstanceElement getParent() {
        return null;
    }

    public InstanceElementList getChildren() {
        return children;
    }

    public void addChild(InstanceElement elm) {
        root.addChild(elm);
    }

    public void insertChild(InstanceElement elm, InstanceElement before) {
        root.insertChild(elm,before);
    }

    public boolean removeChild(InstanceElement elm) {
        return root.removeChild(elm);
    }

    /**
     * Descendant searches run on the wrapped root, so they see the original tuples, not the
     * composite ones held in children.
     */
    public InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {
        return root.getDescendantsAndSelf(filter);
    }

    public InstanceElementList getDescendantsAndSelf(String nsuri, String name) {
        return root.getDescendantsAndSelf(nsuri,name);
    }

    public Instance getOwnerInstance()
    {
        return root.getOwnerInstance();
    }

    public short getElementType() {
        return root.getElementType();
    }

    public InstanceElementList getDescendantsAndSelf(ElementDecl ed) {
        return root.getDescendantsAndSelf(ed);
    }

    public InstanceElementList getDescendantsAndSelf(short elementType) {
        return root.getDescendantsAndSelf(elementType);
    }

    public void setDimensionComponentCategories(DimensionComponentCategory[] dcca)
    {
        // The iterator's order of header components decides which filter set a context gets when
        // several accept it.
        DimensionComponentIterator dcitr  = DimensionToolUtils.createIterator(dcca);
        
        //XXX 実行時の型がコンテクストフィルターのみを提供するように変更する？
        DefaultTargetItemInfo di= new DefaultTargetItemInfo();
        //各コンテクストに対して、マッチするフィルターセットを得るためのMap
        Map context2fs = new HashMap();
        ContextList cl = root.getContexts();
        // Working copy of the contexts, so matched ones can be dropped without touching the root's
        // ContextList.
        List contextList = new ArrayList(cl.size());
        for( int i=0;i<cl.size();i++)
        {
            contextList.add(cl.get(i));
        }
        while(dcitr.hasNext())
        {
            HeaderDimensionComponent hdc = dcitr.next();
            // A fresh empty filter set each round, so one component's conditions do not carry into
            // the next.
            di.setContextFilter( new NamedFilterSet());

            hdc.updateTargetItemInfo(di);
            NamedFilterSet fs = di.getContextFilter();
            
            
            //マッチするコンテクストを収集
            for( Iterator itr =contextList.iterator();itr.hasNext();)
            {
                Context context = (Context)itr.next();
                // A context accepted by several filter sets keeps the first one, because removing
                // it below keeps later sets from overwriting the entry; contexts no set accepts
                // get no entry, so lookups for them yield null.
                if( fs.accept(context,"normal") )
                {
                    context2fs.put(context,fs);
                    //フィルターセットが決まったコンテクストをリストから除去
                    itr.remove();
                }
            }
        }
        // Built from the wrapped root rather than from the current children, so a second call with
        // other categories starts again from the original tree.
        children = getNormalizedChildren(root,context2fs);
    }

    /**
     * 指定された親要素から正規化された子要素のリストを作成する。<br>
     * @param parent 子要素を取得する親要素
     * @param context2fs  コンテクスト要素が与えられた時に、対応する NamedFilterSet を返すMap
     * @return 正規化された子要素のリスト
     */
    private InstanceElementList getNormalizedChildren(InstanceElement parent,Map context2fs)
    {
        // children1 ends up holding the non-tuple children in their original order followed by the
        // composite tuples; children2 collects the composites until their own children are
        // normalized.
        List children1 = new ArrayList(5);
        List children2 = new ArrayList(5);

        InstanceElementList chs =parent.getChildren(); 
        
        for( int i=0;i<chs.size();i++)
        {
            InstanceElement ie = chs.get(i);
            children1.add(ie);
        }
        
        //既にタプルを追加済みのタプル定義
        Set tupleDeclSet = new HashSet(5);
        
        //各親要素に対するタプルリスト
        Set parentSet = new HashSet(5);
        List tuples = new ArrayList(5);
        List tupplesAll = new ArrayList(5);
        
        for( int i=0;i<children1.size();i++)
        {
            InstanceElement ie = (InstanceElement)children1.get(i);
            // 要素種別 4 はタプル
            if( ie.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)
            {
                Tuple child =(Tuple)ie;
                if( tupleDeclSet.contains(child.getElementDecl()))
                    continue;
                tupleDeclSet.add(child.getElementDecl());
                
                tupplesAll.clear();
                parentSet.clear();
                
                // Stays true only while every gathered tuple has all of its items under a single
                // filter set.
                boolean singleColumnFlag = true;
                // Scans from i onward, since earlier positions now hold only non-tuples;
                // declarations are matched by reference, and j-- after each removal keeps the
                // shifted next element from being skipped.
                for( int j=i;j<children1.size();j++)
                {
                    InstanceElement ie1 = (InstanceElement)children1.get(j);
                    if( ie1.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)
                    {
                        Tuple child1 =(Tuple)ie1;  
                        if( child.getElementDecl() == child1.getElementDecl())
                        {
                            tupplesAll.add(child1);
                            if( singleColumnFlag )
                            {
                                if( !isSingleColumnTuple( child1, context2fs))
                                {
                                    singleColumnFlag = false;
                                }
                            }
                            // Parents are gathered for the per-parent grouping used when the
                            // single-column test fails.
                            parentSet.add(child1.getParent());
                            children1.remove(child1);
                            j--;
                        }
                    }
                }
                
                if( singleColumnFlag )
                {
                    //各タプルは単一のフィルターセットにのみ対応するため、
                    //フィルターセットが重複しないようにタプルをまとめる。
                    
                    while( !tupplesAll.isEmpty()  )
                    {
                        // Each pass takes, in list order, the first remaining tuple for each
                        // distinct filter set, so tuples A(fs1), B(fs2), C(fs1) give groups {A, B}
                        // then {C}; tuples with no filter set share the null key and so land in
                        // separate groups.
                        tuples.clear();
                        // parentSet is reused here as the set of filter sets already placed in the
                        // current group; the first tuple always enters, so each pass shrinks
                        // tupplesAll.
                        parentSet.clear();
                        for(int k=0;k<tupplesAll.size();k++)
                        {
                            Tuple t1 =(Tuple)tupplesAll.get(k);
                            
                            NamedFilterSet fs = getNamedFilterSet(t1,context2fs);
                            if( !parentSet.contains(fs) )
                            {
                                //未登録
                                parentSet.add(fs);
                                tuples.add(t1);
                                tupplesAll.remove(t1);
                                k--;
                            }
                        }
                        
                        Tuple[] src = new Tuple[tuples.size()];
                        src = (Tuple[])tuples.toArray(src); 
                        // Each group becomes one CompositeTuple; its children are normalized after
                        // the whole scan.
                        Tuple t2 = new CompositeTuple(src);
                        children2.add(t2);
                    }   
                }
                else
                {
                    //parentSet に含まれる親要素ごとに一つずつタプルを取り出してまとめる。
                    while( !tupplesAll.isEmpty()  )
                    {
                        // Round-robin by parent: each pass takes the first remaining tuple of
                        // every parent, so P1 holding T1, T2 and P2 holding T3 give {T1, T3} then
                        // {T2}; parentSet still holds the parents from the scan, and as a HashSet
                        // its iteration order, not document order, sets the member order inside a
                        // group.
                        tuples.clear();
                        
                        for(Iterator itr = parentSet.iterator();itr.hasNext();)
                        {
                            InstanceElement pe = (InstanceElement)itr.next();
                            for(int k=0;k<tupplesAll.size();k++)
                            {
                                Tuple t1 =(Tuple)tupplesAll.get(k);
                                if( t1.getParent()==pe)
                                {
                                    tuples.add(t1);
                                    tupplesAll.remove(t1);
                                    break;
                                }
                            }
                        }
                        Tuple[] src = new Tuple[tuples.size()];
                        src = (Tuple[])tuples.toArray(src);               
                        Tuple t2 = new CompositeTuple(src);
                        children2.add(t2);
                    }   
                }
                //位置 i の要素は除去済みのため、同じ位置を再度調べる
                i--;
            }
        }
        
        //合成タプルの子要素を再帰的に正規化し、子要素リストに追加する。
        for( int i=0;i<children2.size();i++)
        {
            // Recursion runs on the composite itself, so the nested tuples it sees are whatever
            // CompositeTuple.getChildren returns, one tuple level deeper per call.
            CompositeTuple ct = (CompositeTuple)children2.get(i);
            InstanceElementList cts = getNormalizedChildren(ct,context2fs);
            ct.setChildren(cts);
            children1.add(children2.get(i));
        }
        // Wraps children1 itself rather than a copy.
        return new InstanceElementListImpl(children1);
    }

    /**
     * タプル配下で最初に見つかったアイテムのコンテクストに対応するNamedFilterSetを取得する。
     * @param tuple 対象のタプル
     * @param context2fs コンテクスト要素から NamedFilterSet を得るMap
     * @return 見つからない場合は null
     */
    private NamedFilterSet getNamedFilterSet( InstanceElement tuple,Map context2fs )
    {
        // Depth-first in child order: items with no context or no mapped filter set are skipped,
        // and a nested tuple is searched fully before later siblings.
        InstanceElementList children =tuple.getChildren(); 
        
        for( int i=0;i<children.size();i++)
        {
            InstanceElement ie = children.get(i);
            
            if( ie instanceof Item )
            {
                Item item =(Item)ie;
                
                Context context = item.getContext();
               
                if( context == null )
                    continue;
                NamedFilterSet ret = (NamedFilterSet)context2fs.get(context);
                
                if( ret != null )
                    return ret;
            }
            else if( ie instanceof Tuple)
            {
                NamedFilterSet tret = getNamedFilterSet(ie,context2fs);
                if( tret != null )
                    return tret;
            }
        }
        return null;
    }

    /**
     * 単一列Tupleかチェックする。
     * @param tuple 対象のタプル
     * @param context2fs コンテクスト要素から NamedFilterSet を得るMap
     * @return 単一列Tuple の場合 true
     */
    private boolean isSingleColumnTuple( InstanceElement tuple,Map context2fs )
    {
        // A fresh holder per call, so each tuple is judged on its own items only.
        return isSingleColumnTupleSub( tuple,context2fs,new ObjectHolder());        
    }
    private boolean isSingleColumnTupleSub( InstanceElement tuple,
            Map context2fs,ObjectHolder oh )
    {
        InstanceElementList children =tuple.getChildren(); 
        
        for( int i=0;i<children.size();i++)
        {
            InstanceElement ie = children.get(i);
            
            if( ie instanceof Item )
            {
                Item item =(Item)ie;
                
                NamedFilterSet fs = (NamedFilterSet)context2fs.get(item.getContext());
                
                // The holder keeps the first filter set met; a null lookup while the holder is
                // empty leaves it empty, so unmapped items before the first mapped one are
                // ignored, but an unmapped item after one counts as a different set and yields
                // false.
                if( oh.getObject() != null ){
                    if( oh.getObject() != fs )
                        return false;
                }
                else
                {
                    oh.setObject( fs );
                }
                
            }
            else if( ie instanceof Tuple)
            {
                // The same holder is passed down, so nested items are compared with those of the
                // outer tuple.
                if( !isSingleColumnTupleSub(ie,context2fs,oh))
                    return false;
            }
        }
        return true;
    }

    //オブジェクト参照を保持するだけのホルダー
    private static final class ObjectHolder
    {
        private Object object;
        public Object getObject() {
            return object;
        }
        public void setObject(Object object) {
            this.object = object;
        }
    }
    
    /**
     * Read-only InstanceElementList view over a java.util.List; it keeps the given list, so later
     * changes to that list show through.
     */
    private static final class InstanceElementListImpl implements InstanceElementList
    {

        private List list;
        
        public InstanceElementListImpl(List list)
        {
            this.list =list;
        }
        
        public boolean contains(InstanceElement elm) {
            return list.contains(elm);
        }

        public InstanceElement get(int idx) {
            return (InstanceElement)list.get(idx);
        }

        public int size() {
            return list.size();
        }
        
    }
}
