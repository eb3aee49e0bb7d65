/*
 * Accepts contexts whose explicit dimension carries a given member. The member's declaration is
 * looked up in the taxonomy set of the document's dimensional instance. Filters link to a parent
 * filter to mirror the member hierarchy depth recorded in ConceptInfo, and getDomainMemberName
 * walks this chain to return the member name at any depth. The name comes only from the
 * dimension's declaration, so every member filter of one dimension shares the same name.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ディメンションメンバーフィルター
 */
public class DimensionMemberFilter implements DimensionMemberPathHolder, ContextValueFilter{

    /**
     * getDomainMemberName calls this parent for each depth below this member's own depth, so the
     * chain must hold the member at each lower depth.
     */
    private DimensionMemberFilter parent;
    
    //フィルター名
    private String name;
    
    //ディメンション
    private ExplicitDimensionItem dimensionItem;
    
    //ディメンションメンバー情報
    private ConceptInfo memberInfo;
    
    /**
     * Constructor.
     * @param parent 親ディメンションメンバー
     * @param dimensionItem ディメンション
     * @param memberInfo ディメンションメンバー情報
     */
    public DimensionMemberFilter(DimensionMemberFilter parent, ExplicitDimensionItem dimensionItem, 
            ConceptInfo memberInfo){
        this.parent = parent;
        this.dimensionItem = dimensionItem;
        ElementDecl ed = dimensionItem.getElementDecl();
        // For a dimension named Region in namespace ns, the name is "dim:ns:Region".
        this.name = getDimensionFilterName(ed.getNamespace(), ed.getName());
        this.memberInfo = memberInfo;
    }
    
    public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition){
        
        //コンテキストを取得
        if(instance instanceof Item){
            instance = ((Item)instance).getContext();
        }
        if(instance instanceof Context){
            
            //ドキュメントコンテキスト
            XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext)documentContext;
            
            //コンテキスト
            Context context = (Context)instance;
            
            //ディメンショナルコンテキストを取得
            DimensionalInstance dimensionalInstance = xbrlDocumentContext.getDimensionalInstance();
            // Without a dimensional instance, no context can match.
            if(dimensionalInstance == null){
               return false;
            }
            DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(context);

            //タクソノミーセットからディメンションメンバーの要素宣言を取得
            ElementDecl memberElementDecl = dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet()
                    .getElementDecl(memberInfo.getConceptNamespaceURI(), memberInfo.getConceptName());
            // A member not declared in the taxonomy set matches no context.
            if(memberElementDecl == null){
            	return false;
            }

            //デフォルトメンバーの場合はディメンションが含まれていないことをチェック
            if(memberElementDecl.equals(dimensionItem.getDefaultDomainMemberDecl())){

                return !dimensionalContext.containsDimensionItemDecl(dimensionItem.getElementDecl());
                
            }else{
            
                // For any other member, the dimension must be present with exactly this member
                // declaration.
                return dimensionalContext.containsDomainMemberDecl(dimensionItem.getElementDecl(), memberElementDecl);
            }
        }
        return false;
    }
    
    /**
     * ディメンションメンバーフィルター名を取得する。
     * @return ディメンションメンバーフィルター名
     */
    public String getName(){
        return name;
    }
    
    public ExplicitDimensionItem getDimensionItem(){
        return dimensionItem;
    }

    public String getMemberLocalName(){
        return memberInfo.getConceptName();
    }
    
    public String getMemberNamespaceURI(){
        return memberInfo.getConceptNamespaceURI();
    }
    
    /**
     * ディメンションフィルター名を取得する。
     * @return ディメンションフィルター用に作成された名前
     */
    public static String getDimensionFilterName(String dimensionItemNamespace, String dimensionItemName){
        return "dim:" + dimensionItemNamespace + ":" + dimensionItemName;
    }
    
	public boolean isConditionEffective() {
		return false;
	}

    public ConceptInfo getConceptInfo() {
        return memberInfo;
    }

    public int getDepth() {
        return memberInfo.getDepth();
    }

    /**
     * Valid depths run from 0 to this member's depth; anything else throws
     * IndexOutOfBoundsException. For example, on a depth 2 member, depth 0 is passed to the parent
     * at depth 1 and then to its parent at depth 0, which returns its own name.
     */
    public QName getDomainMemberName(int depth) {
        if(depth < 0 || depth > getDepth()){
            throw new IndexOutOfBoundsException("" + depth);
        }else if(depth == getDepth()){
            return new QName(memberInfo.getConceptNamespaceURI(), memberInfo.getConceptName());
        }
        return parent.getDomainMemberName(depth);
    }

    public boolean isAbstract() {
        return memberInfo.isAbstract();
    }
}
