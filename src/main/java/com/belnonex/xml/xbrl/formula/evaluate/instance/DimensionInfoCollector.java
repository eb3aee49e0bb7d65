/*
 * Gathers every dimension declaration used by the segment and scenario children of each context in
 * an instance, plus any extra declarations passed in, into one map keyed by declaration. For each
 * dimension it records whether it is explicit and, if so, the distinct member declarations seen.
 * getDimensionDecls then returns the declarations ordered from most members to fewest, with typed
 * dimensions last.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/** 既存Instanceの次元要素の情報を集めるクラスです。 */
class	DimensionInfoCollector
{
	private HashMap			dimensionInfoByDecl;
	static class DimensionInfo
	{
		private final ElementDecl	elementDecl;
		private final boolean		explicit;
		/**
		 * Stays null for typed dimensions and for explicit dimensions added only from definitions,
		 * so those never gain members.
		 */
		private HashSet domainMembers = null;
		protected DimensionInfo(ElementDecl ed, boolean explicit, boolean explicitOnly)
		{
			this.elementDecl = ed;
			this.explicit = explicit;
			// Only an explicit dimension found in an instance context gets a member set; the
			// explicitOnly form is used for definition-only dimensions.
			if (explicit && !explicitOnly)
				domainMembers = new HashSet();
		}
		protected DimensionInfo(ElementDecl ed, boolean explicit)
		{
			this(ed, explicit, false);
		}
		public int		getMemberCount()
		{
			// Typed dimensions report -1 so they sort after explicit ones, even those with zero
			// members.
			if (!explicit)
				return -1;
			else if (domainMembers == null)
				return 0;
			else
				return domainMembers.size();
		}
		public void		addMember(ElementDecl ed)
		{
			// Without a member set, added members are silently dropped.
			if (domainMembers == null)
				return;
			domainMembers.add(ed);
		}
		public ElementDecl	getElementDecl()
		{
			return elementDecl;
		}
	}
	private static class DimComplexComparator implements Comparator
	{
		private DimComplexComparator() {}

		public int compare(Object arg0, Object arg1) {
			// Descending by member count, e.g. counts 3, 0 and -1 come out in that order.
			return ((DimensionInfo) arg1).getMemberCount() - ((DimensionInfo) arg0).getMemberCount();
		}
	}
	/**
	 * コンストラクタです。
	 * 既存Instanceのコンテキストに現れる次元と、definitionDimensionsの次元を集めます。
	 * @param instance 既存Instance
	 * @param definitionDimensions 追加する次元宣言の配列（null可）
	 */
	public DimensionInfoCollector(DimensionalInstance instance, ElementDecl[] definitionDimensions)
	{
		dimensionInfoByDecl = new HashMap();
		DimensionalContext ctx;
		ContextSubElementList ctxSubElmList1, ctxSubElmList2;
		int i, j, k, l, m, contextSubElmList1Size;
		ContextSubElement ctxSubElm;
		DimensionalContextList aCtxList = instance.getDimensionalContexts();
		for (i = 0, j = aCtxList.size(); i < j; ++i)
		{
			ctx = aCtxList.get(i);
			ctxSubElmList1 = ctx.getSegmentElements();
			ctxSubElmList2 = ctx.getScenarioElements();
			// Two passes over one context: k=0 reads the segment list, k=1 the scenario list.
			for (k = 0, l = 2; k < l; ++k)
			{
				ContextSubElementList ctxSubElmList = (k == 0) ? ctxSubElmList1 : ctxSubElmList2;
				for (m = 0 ,contextSubElmList1Size = ctxSubElmList.size(); m < contextSubElmList1Size; ++m)
				{
					ctxSubElm = ctxSubElmList.get(m);
					// Every child that is not OTHER is treated as a DomainMemberElement.
					if (ctxSubElm.getType() == ContextSubElementType.OTHER) continue;
					addDomainMember((DomainMemberElement) ctxSubElm);
				}
			}
		}
		// 以下、一部のinstanceではdiemensionを持ってないが、結果にそれを逐一追加する必要がある.
		if (definitionDimensions != null)
			for (i = 0, j = definitionDimensions.length; i < j; ++i)
			{
				ElementDecl ed = definitionDimensions[i];
				addDimensionDecl(ed);
			}
	}
	private void addDomainMember(DomainMemberElement ctxSubElm)
	{
		ElementDecl dim = ctxSubElm.getDimensionItemDecl();
		DimensionInfo dimInf = (DimensionInfo) dimensionInfoByDecl.get(dim);
		// Whether a dimension counts as explicit is fixed by its first occurrence; later
		// occurrences reuse that DimensionInfo.
		boolean isExplicit = (ctxSubElm.getType() == ContextSubElementType.EXPLICIT_MEMBER);
		
		if (dimInf == null)
		{
			dimInf = new DimensionInfo(dim, isExplicit);
			dimensionInfoByDecl.put(dim, dimInf);
		}
		// The HashSet counts a member used in many contexts only once.
		if (isExplicit)
			dimInf.addMember(((ExplicitMemberElement) ctxSubElm).getDomainMemberDecl());
	}
	private void addDimensionDecl(ElementDecl ed)
	{
		DimensionInfo dimInf = (DimensionInfo) dimensionInfoByDecl.get(ed);
		// An entry already built from the instance is kept, so definition dimensions only fill
		// gaps and add no members.
		if (dimInf == null)
		{
			dimInf = new DimensionInfo(ed, true, true);
			dimensionInfoByDecl.put(ed, dimInf);
		}
	}
	/**
	 * 次元宣言の配列を、メンバ数の多い順に並べて返します。
	 * @return 次元宣言の配列
	 */
	public ElementDecl[] getDimensionDecls()
	{
		ElementDecl[] decls;
		DimensionInfo[] dimInfs = (DimensionInfo[]) dimensionInfoByDecl.values().toArray(new DimensionInfo[0]);
		// HashMap value order is unspecified, so dimensions with equal counts come out in no
		// guaranteed order.
		Arrays.sort(dimInfs, new DimComplexComparator());
		decls = new ElementDecl[dimInfs.length];
		for (int i = 0, j = dimInfs.length; i < j; i++)
			decls[i] = dimInfs[i].getElementDecl();
		return decls;
	}
}
