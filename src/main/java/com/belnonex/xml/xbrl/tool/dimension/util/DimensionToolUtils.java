/*
 * Static helpers for the dimensional table tool, kept in a class that cannot be instantiated. They
 * read segment or scenario content out of a context, tell taxonomy kinds apart by whether any root
 * definition link uses a given has-dimension arcrole, and build a QName for a declaration. They
 * also chain one descendant iterator per category into a single iterator and count table cells as
 * the product of per-category node counts. The iterator builder and the first cell counter both
 * start from each category's root StructuredDimensionComponent and call getDescendants on it.
 */
package com.belnonex.xml.xbrl.tool.dimension.util;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.tool.dimension.ArrayDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.IgnoreAbstractDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.w3c.dom.DocumentFragment;

/**
 * ディメンション関連のユーティリティ
 * 
 */
public final class DimensionToolUtils
{
	/**
	 * ディメンションのネームスペース
	 */
	public static final String DIMENSION_NAMESPACE_URI="http://www.xbrl.org/2005/dimensions";

	/**
	 * c-ebsの拡張タクソノミのネームスペース
	 */
	public static final String COREP_DIMENSION_NAMESPACE_URI="http://www.xbrl.org/2005/dimensions/corep";

	/**
	 * デフォルトの許容セル数
	 */
	private static final long DEFAULT_MAX_CELL_COUNT=Integer.MAX_VALUE;
	
	/**
	 * インスタンス化しないユーティリティクラス
	 */
	private DimensionToolUtils(){}

	/**
	 * 指定されたcontextからセグメント・シナリオのいずれかのDocumentFragmentを取得する。<br>
	 * 対象の要素が無い場合はnullを取得する。
	 * 
	 * @param context コンテキスト
	 * @param isSegment セグメントが対象の場合true
	 * @return そのためのDocumentFragment
	 */
	public static final DocumentFragment getDocumentFragmentFromContext(Context context,boolean isSegment)
	{
		// The context is dereferenced on both branches, so it must not be null. The segment is
		// reached through the entity, while the scenario hangs directly off the context.
		if(isSegment)
		{
			ContextEntity entity =context.getEntity();
			if(entity!=null)
			{
				Segment segment=entity.getSegment();
				if(segment!=null)
				{
					return segment.getSegmentElements();
				}
			}
		}
		else
		{
			Scenario scenario=context.getScenario();
			if(scenario!=null)
			{
				return scenario.getScenarioElements();
			}
		}
		// Null is returned when the chosen part is absent at any level, whether that is the
		// entity, the segment or the scenario.
		return null;
	}

	/**
	 * C-EBSのタクソノミであるかどうかが調べる。<br>
	 *  
	 *   @param taxonomySet TaxonomySet
	 *   @return C-EBSであればtrue
	 */
	public static final boolean isCorepTaxonomy(TaxonomySet taxonomySet)
	{
		//若干バーチャルタクソノミの判定がぬるい
		if(taxonomySet.getRootDefinitionLinks(null,"http://www.c-ebs.org/2005/arcrole/has-dimension").size()>0) return true;
		// Reached only when no root definition link carries this arcrole. An empty result means
		// the taxonomy is not treated as this kind.
		return false;
	}

	/**
	 * 2005型のディメンジョンのタクソノミであるかどうかが調べる。<br>
	 *  
	 *   @param taxonomySet TaxonomySet
	 *   @return ディメンジョンタクソノミであればtrue
	 */
	public static final boolean isDimensionalTaxonomy(TaxonomySet taxonomySet)
	{
		//若干バーチャルタクソノミの判定がぬるい
		if(taxonomySet.getRootDefinitionLinks(null,"http://www.xbrl.org/dimensions/has-dimension").size()>0) return true;
		// Same test as the method above, but for the other has-dimension arcrole string.
		return false;
	}

	/**
	 * RootInstanceElementの名前空間接頭辞とElementDecleration
	 * からQNameを求める。
	 * ElementDeclから親であるXMLSchemaを辿り、XMLSchemaから
	 * 宣言の含まれるスキーマのtargetNamespaceを取得する。
	 * 
	 * @param rootElement ルート要素
	 * @param decl ELementDecleration
	 * @return qName
	 */
	public static String getQName(RootInstanceElement rootElement,ElementDecl decl)
	{
		// The namespace is the target namespace of the schema that includes the declaration, so it
		// comes from that schema and not from the declaring file itself.
		String namespace = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String localName = decl.getName();
		String prefix = rootElement.getNamespacePrefix(namespace);
		
		// There are three outcomes. No prefix gives the form {namespace}localName, an empty prefix
		// gives the bare local name for the default namespace, and any other prefix gives
		// prefix:localName. For example, prefix ex with name Assets gives ex:Assets.
		if(prefix==null)
		{
			//名前空間接頭辞が取得できなかった場合
			return "{"+namespace+"}"+localName;
		}
		//デフォルト
		if(prefix.length()==0)
		{
			return localName;
		}
		return prefix+":"+localName; 
	}

	/**
	 * DimensionComponentCategoryを指定し、全てのディメンジョン要素が含まれるイテレータを作成する。<br>
	 * type="abstract"を除する。
	 * 
	 * @param categoryArray カテゴリ配列
	 * @return イテレータ
	 */
	public static DimensionComponentIterator createIterator(
		DimensionComponentCategory[] categoryArray)
	{
	// Delegates with a fixed depth of 2.
	return createIterator(categoryArray,2);
	}

	public static DimensionComponentIterator createIterator(
		DimensionComponentCategory[] categoryArray,int depth)
	{
		// One iterator is built per category, in array order. The order matters because the
		// combining step keeps abstract components only in the last iterator. Every category must
		// have a non-null root component.
		DimensionComponentIterator[] itArray = new DimensionComponentIterator[categoryArray.length];
		for(int i = 0; i < categoryArray.length; i++)
		{
		  StructuredDimensionComponent rootComp=categoryArray[i].getRootStructuredDimensionComponent();
		  DimensionComponentIterator comp = rootComp.getDescendants(false, depth); 
		  itArray[i] = comp;
		}
		return createDimensionComponentIterator(itArray);
	}

	/**
	 * DimensionComponentIteratorの配列からIteratorを作成する。
	 * 
	 * 最後以外のIteratorでは、isAbstractがtrueのAbstractDimensionComponentが含まれない。
	 * 
	 * @param itArray イテレータ配列
	 * @return 統合したイテレータ
	 */
	public static DimensionComponentIterator createDimensionComponentIterator(DimensionComponentIterator[] itArray)
	{
		// Builds a left-nested chain. For iterators A, B and C the result is
		// Composite(Composite(Ignore(A), Ignore(B)), C).
		DimensionComponentIterator compIt=null;
		for(int i=0;i<itArray.length;i++)
		{
			DimensionComponentIterator target=itArray[i];
			if(target==null)
			{
				// A single null element makes the whole result an empty array iterator, and any
				// iterators already chained are dropped.
				return new ArrayDimensionComponentIterator(new HeaderDimensionComponent[0]);
			}
			DimensionComponentIterator iterator = null;
			if(i<itArray.length-1) {
				iterator = new IgnoreAbstractDimensionComponentIterator(target);
			} else {
			    iterator = target;
			}
			if(compIt==null) {
				compIt=iterator;
			}
			else
			{
				compIt = new CompositeDimensionComponentIterator(compIt,iterator);
			}
		}
		if(compIt!=null)
		{
			// The combined iterator is rewound before it is returned, so iteration starts from the
			// first component.
			compIt.rewind();
			return compIt;
		}
		// Reached only for an empty input array. It returns an iterator that is always exhausted
		// and whose next gives null.
		return new DimensionComponentIterator(){
			public boolean hasNext(){return false;}
			public HeaderDimensionComponent next(){return null;}
			public void rewind(){}
		};
	}

	/**
	 * 表セルの数を求める。<br>
	 * DimensionComponentCategoryの配列を指定
	 * 
	 * @param xAxisCategories カテゴリ配列
	 * @param yAxisCategories カテゴリ配列
	 * @param maxCellCount 生成作成するセルの上限
	 * @return 表セルの数
	 */
	 public static long getTableCellCount(
		DimensionComponentCategory[] xAxisCategories,
		DimensionComponentCategory[] yAxisCategories,long maxCellCount,boolean xSkipAbstractFlag,boolean ySkipAbstractFlag)
	 {
	 	// The count is the product of node counts over both axes. For example, x categories with 3
	 	// and 4 counted nodes and a y category with 5 give 3*4*5 = 60. Empty arrays leave the
	 	// count at 1, and any category with zero counted nodes makes it 0. Descendants are taken
	 	// with depth 0.
	 	long cellCount=1;
		for(int i=0;i<xAxisCategories.length;i++)
		{
			DimensionComponentCategory category=xAxisCategories[i];
			int nodeCount=0;
			StructuredDimensionComponent rootComp=category.getRootStructuredDimensionComponent();
			DimensionComponentIterator compIt=rootComp.getDescendants(false,0); 
			while(compIt.hasNext())
			{
				HeaderDimensionComponent comp=compIt.next();
				// Abstract components are left out only when that axis's skip flag is set.
				if(xSkipAbstractFlag && comp.isAbstract()) continue;
				nodeCount++;
				
			}
			cellCount*=nodeCount;
		}
		for(int i=0;i<yAxisCategories.length;i++)
		{
			DimensionComponentCategory category=yAxisCategories[i];
			int nodeCount=0;
			StructuredDimensionComponent rootComp=category.getRootStructuredDimensionComponent();
			DimensionComponentIterator compIt=rootComp.getDescendants(false,0); 
			while(compIt.hasNext())
			{
				HeaderDimensionComponent comp=compIt.next();
				if(ySkipAbstractFlag && comp.isAbstract()) continue;
				nodeCount++;
			}
			cellCount*=nodeCount;
		}
		return cellCount;
	}

	/**
	 * 表セルの数を求める。<br>
	 * DimensionComponentCategorySelectorListを指定
	 * 
	 * @param xAxisCategories カテゴリ配列
	 * @param yAxisCategories カテゴリ配列
	 * @param maxCellCount 生成作成するセルの上限
	 * @return 表セルの数
	 */
	public static long getTableCellCount(
		DimensionComponentCategorySelectorList xAxisCategories,
		DimensionComponentCategorySelectorList yAxisCategories,long maxCellCount,boolean xSkipAbstractFlag,boolean ySkipAbstractFlag)
	{
		// Takes each category's iterator from the selector list instead of from the root
		// component's descendants. A null list adds a factor of 1 for that axis.
		long cellCount=1;
		if(xAxisCategories!=null) {
			for(int i=0;i<xAxisCategories.getCategoryCount();i++) {
				DimensionComponentCategory category=xAxisCategories.getCategory(i);
				DimensionComponentIterator compIt=xAxisCategories.getDimensionComponentIterator(category);
				// Rewinding makes the count start from the first component, even if this iterator
				// was advanced before.
				compIt.rewind();
				int nodeCount=0;
				while(compIt.hasNext())
				{
					HeaderDimensionComponent comp=compIt.next();
					if(xSkipAbstractFlag && comp.isAbstract()) continue;
					nodeCount++;
				}
				cellCount*=nodeCount;
			}
		}
		if(yAxisCategories!=null) {
			for(int i=0;i<yAxisCategories.getCategoryCount();i++) {
				DimensionComponentCategory category=yAxisCategories.getCategory(i);
				DimensionComponentIterator compIt=yAxisCategories.getDimensionComponentIterator(category);
				compIt.rewind();
				int nodeCount=0;
				while(compIt.hasNext())
				{
					HeaderDimensionComponent comp=compIt.next();
					if(ySkipAbstractFlag && comp.isAbstract()) continue;
					nodeCount++;
				}
				cellCount*=nodeCount;
			}
		}
		return cellCount;
	}


	/**
	 * 表生成時の許容する最大セル数を返す。
	 */
	public static long getAllowedMaxCellCount()
	{
		// An absent or unparseable MAX_CELL_COUNT property falls back to Integer.MAX_VALUE
		// (2147483647) widened to long. Any value that parses, including a negative one, is
		// returned as is.
		String prop=System.getProperty("MAX_CELL_COUNT");
		if(prop!=null)
		{
			try
			{
				return Long.parseLong(prop);
			}
			catch(NumberFormatException ex)
			{
				//何もしない
			}
		}
		return DEFAULT_MAX_CELL_COUNT; //デフォルトの許容セル数。
	}

	/**
	 * ディメンショナル以外のコンテキストが含まれるかどうかを調べる。<br>
	 * @param contextList コンテキストリスト
	 * @return d-p以外の場合true
	 */
	public static boolean containsNonDimensionalElement(DimensionalContextList contextList)
	{
		
		// For each context the segment elements are checked before the scenario elements. The loop
		// stops at the first hit, and an empty list gives false.
		for(int i=0,size=contextList.size();i<size;i++)
		{
			DimensionalContext context=contextList.get(i);
			if(containsNonDimensionalElement(context.getSegmentElements()))
			{
				return true;
			}
			if(containsNonDimensionalElement(context.getScenarioElements()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * ディメンショナル以外のコンテキスト要素が含まれるかどうかを調べる。<br>
	 * @param subElementList コンテキスト要素リスト
	 * @return d-p以外の場合true
	 */
	private static boolean containsNonDimensionalElement(ContextSubElementList subElementList)
	{
		for(int i=0,size=subElementList.size();i<size;i++)
		{
			// Only the OTHER type counts as non-dimensional, and every other sub-element type is
			// accepted.
			if(subElementList.get(i).getType()==ContextSubElementType.OTHER)
			{
				return true;
			}
		}
		return false;
	}


}
