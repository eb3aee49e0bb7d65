/*
 * Looks up XBRL facts for rendering. The document context turns a filter into an element
 * declaration and a context condition. getTargetItem then fetches either every matching instance
 * element or only the first one. containsNonEmptyFactField checks the FactInfo of each FactField
 * among an element's descendants. existsMatchedFact tests whether any fact exists for the current
 * filter. getFactInfos wraps the matches as FactInfoImpl objects, or builds one placeholder
 * FactInfo when nothing matches. The documentContext passed to the methods that take one is cast
 * to XBRLDocumentContext.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ParentHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

/**
 * 動的レンダリング情報要素を処理するためのユーティリティ。
 */
public class XBRLDynamicElementUtils {

	/**
	 * Returns true as soon as one FactField under dynamicElem holds a FactInfo that is not empty.
	 * Returns false when there are no FactFields or when every one of them is empty.
	 */
	public static boolean containsNonEmptyFactField(final DynamicElement dynamicElem) {
		final List allFactFields = DynamicElementUtils.getAllDescendantElements(
				dynamicElem, FactField.class, false, true);
		for (int i = 0, n = allFactFields.size(); i < n; i++) {
			final FactField factField = (FactField)allFactFields.get(i);
			if (!factField.getFactInfo().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks getTargetItem for the first match only, so at most one element is looked up. Returns
	 * false when the filter gives no element declaration, or when that declaration is abstract or
	 * a tuple.
	 */
	public static boolean existsMatchedFact(final DocumentContext documentContext, final CategorizedFilter additionalFilter) {
		final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
		final Instance instance = context.getInstance();
		final ElementDecl elemDecl = context.getCurrentElementDecl(additionalFilter);
		final FilterCondition filterOnContext = context.getCurrentContextCondition(additionalFilter);
		if (elemDecl != null) {
			final InstanceElementList instanceElems = getTargetItem(documentContext, elemDecl, filterOnContext, additionalFilter, false);
			if (instanceElems.size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Has three outcomes. With no element declaration it returns an empty array. With matches it
	 * returns one FactInfo per item when getAll is true, otherwise one for the first item. With no
	 * match it returns a single placeholder. Each matched element is cast to Item, and isNegated
	 * is read from the same filter for every entry.
	 */
	public static FactInfo[] getFactInfos(final DocumentContext documentContext, final CategorizedFilter additionalFilter, final boolean getAll) {
		final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
		final Instance instance = context.getInstance();
		final ElementDecl elemDecl = context.getCurrentElementDecl(additionalFilter);
		final FilterCondition filterOnContext = context.getCurrentContextCondition(additionalFilter);
		if (elemDecl != null) {
			final InstanceElementList instanceElems = getTargetItem(documentContext, elemDecl, filterOnContext, additionalFilter, getAll);
			if (instanceElems.size() > 0) {
				if (getAll) {
					final FactInfo[] factInfos = new FactInfo[instanceElems.size()];
					for (int i = 0, n = instanceElems.size(); i < n; i++) {
						final Item item = (Item)instanceElems.get(i);
						factInfos[i] = new FactInfoImpl(item, context.isNegated(additionalFilter));
					}
					return factInfos;
				} else {
					final Item item = (Item)instanceElems.get(0);
					return new FactInfo[]{new FactInfoImpl(item, context.isNegated(additionalFilter))};
				}
			} else {
				// 該当するファクトがない場合は空のファクト情報を返す
				String parentPath = null;
				// The parent path stays null unless the filter carries a ParentHolder.
				final ParentHolder parentFilter = (ParentHolder)additionalFilter.getFilterForClass(ParentHolder.class);
				if (parentFilter != null) {
					parentPath = parentFilter.getParentPath();
				}
				// The placeholder FactInfo carries no item. It is built from the instance,
				// declaration, matched context and current unit, so callers still receive one
				// entry describing where a fact would belong.
				final Context contextObj = context.getMatchedContext(elemDecl, additionalFilter, filterOnContext, true);
				final Unit unit = context.getCurrentUnit(additionalFilter);
				return new FactInfo[]{new FactInfoImpl(instance, parentPath, elemDecl, contextObj, unit, context.isNegated(additionalFilter))};
			}
		}
		return new FactInfo[0];
	}

	/**
	 * Abstract and tuple declarations always yield an empty list. When getAll is false, the first
	 * element is wrapped in a one-element list, or an empty list is returned if there is none, so
	 * callers can check size() in either case.
	 */
	public static InstanceElementList getTargetItem(final DocumentContext documentContext, final ElementDecl elem, final FilterCondition filterOnContext, final CategorizedFilter additionalFilter, final boolean getAll) {
		if (!elem.isAbstract() && !elem.isTupleDecl()) {
			final XBRLDocumentContext context = (XBRLDocumentContext)documentContext;
			if (getAll) {
				return context.getInstanceElementList(elem, additionalFilter, filterOnContext);
			} else {
				final InstanceElement instanceElement = context.getFirstInstanceElement(elem, additionalFilter, filterOnContext);
				if (instanceElement != null) {
					return new SingleInstanceElementList(instanceElement);
				} else {
					return new EmptyInstanceElementList();
				}
			}
		} else {
			return new EmptyInstanceElementList();
		}
	}

	/**
	 * Holds no elements: size() is 0 and get returns null for any index.
	 */
	private static class EmptyInstanceElementList implements InstanceElementList {
		public InstanceElement get(final int index) {
			return null;
		}

		public int size() {
			return 0;
		}

		public boolean contains(final InstanceElement instanceElement) {
			return false;
		}
	}

	/**
	 * Wraps exactly one element. get ignores its index and returns that element for any value, and
	 * contains compares by identity.
	 */
	private static class SingleInstanceElementList implements InstanceElementList {

		private InstanceElement e;

		public SingleInstanceElementList(final InstanceElement e) {
			this.e = e;
		}

		public InstanceElement get(final int index) {
			return e;
		}

		public int size() {
			return 1;
		}

		public boolean contains(final InstanceElement instanceElement) {
			return e == instanceElement;
		}
	}
}
