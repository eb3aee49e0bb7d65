/*
 * Matches contexts whose fragment, supplied by a subclass for each context, equals a fixed
 * fragment according to XMLUtils.equalsNodes; the filter built in the constructor is put under the
 * category name. Ordering, equality and hashing use only the name and the category name, not the
 * fragment.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import org.w3c.dom.DocumentFragment;

/**
 * org.w3c.domのDocumentFragmentを使うDimension Component
 */
public abstract class DocumentFragmentDimensionComponent implements DimensionComponent, Comparable
{
	String categoryName;

	String name;

	DocumentFragment docFrag;

	NamedFilter filter;

	public DocumentFragmentDimensionComponent(String categoryName, String name, DocumentFragment docFrag)
	{
		this.categoryName = categoryName;
		this.name = name;
		this.docFrag = docFrag;

		//フィルタの生成
		filter = new NamedFilter()
		{
			public String getName()
			{
				return DocumentFragmentDimensionComponent.this.getName();
			}

			// Items are unwrapped to their context; any other object is rejected.
			public boolean accept(Object obj, Object target)
			{
				if (obj instanceof Item)
				{
					obj = ((Item) obj).getContext();
				}
				if (obj instanceof Context)
				{
					Context context = (Context) obj;
					return matchesContent(context);
				}
				return false;
			}
		};
	}

	/**
	 * Context内に要素が存在するかどうかの判定を行う。
	 * 
	 * @param context
	 * @return
	 */
	protected boolean matchesContent(Context context)
	{
		DocumentFragment compDocFrag = getDocumentFragment(context);

		return XMLUtils.equalsNodes(docFrag, compDocFrag);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * コンテキストに対応するDocumentFragmentを返す
	 * 
	 * @param context
	 * @return
	 */
	protected abstract DocumentFragment getDocumentFragment(Context context);

	public Object getHeaderObject()
	{
		return this;
	}

	/**
	 * Sorting therefore orders by name, then by category name.
	 */
	public Comparable getComparableObject()
	{
		//このクラス自身はComparableを実装しているからこのインスタンスをそのまま返す
		return this;
	}

	public Object getObjectForEquality()
	{
		return docFrag;
	}

	public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
	{
		targetItemInfo.getContextFilter().put(categoryName, filter);

	}

	public boolean isAbstract()
	{
		return false;
	}

	public String toString()
	{
		return name;
	}

	/**
	 * Same-class components order by name, then category name; for any other object the hash code
	 * difference decides, giving 0 when the two hash codes are equal.
	 */
	public int compareTo(Object obj)
	{
		if (this == obj)
		{
			return 0;
		}
		else if (obj instanceof DocumentFragmentDimensionComponent)
		{
			DocumentFragmentDimensionComponent other = (DocumentFragmentDimensionComponent) obj;
			int r = name.compareTo(other.name);
			if (r != 0)
			{
				return r;
			}
			return categoryName.compareTo(other.categoryName);
		}
		else
		{
			return hashCode() - obj.hashCode();
		}
	}

	/**
	 * Two components with the same name and category are equal even if their fragments differ.
	 */
	public boolean equals(Object obj)
	{
		return compareTo(obj) == 0;
	}

	/**
	 * Sums both names' hashes, matching equals for components of this class; both names must be
	 * non-null.
	 */
	public int hashCode()
	{
		return categoryName.hashCode() + name.hashCode();
	}
}
