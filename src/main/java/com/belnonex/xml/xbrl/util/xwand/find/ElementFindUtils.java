/*
 * Decides whether schema components match a search key. Every component overload ends in the
 * string overload, which does a partial match either through RegexpMatcher or through indexOf,
 * taking case handling from the option. Only the element declaration overload looks beyond the
 * name, into the label and reference resources linked to it. The other overloads test just the
 * name and only when searching by element name is on.
 */
package com.belnonex.xml.xbrl.util.xwand.find;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

/**
 * 要素検索の条件に合うかどうかを判定する。
 * 文字列は部分一致で比較し、正規表現の指定と大文字小文字の区別は検索条件に従う。
 */
public abstract class ElementFindUtils {

	/**
	 * 文字列が検索文字列に一致するかどうかを返す。
	 */
	public static boolean accept(String str, String key, WordFindOption option) {
		// A null string or key never matches, so components without a name are skipped instead of
		// failing.
		if (str == null || key == null) {
			return false;
		}
		if (option.isUseRegexp()) {
			// A new matcher is built on each call and set to partial matching, so the pattern may
			// match anywhere in the string.
			RegexpMatcher matcher = new RegexpMatcher();
			matcher.setMode(RegexpMatcher.MODE_REGEXP);
			matcher.setCaseInsensitive(!option.isCaseSensitive());
			matcher.setPartialMatch(true);
			matcher.setWord(key);
			return matcher.matches(str);
		}
		if (option.isCaseSensitive()) {
			return str.indexOf(key) >= 0;
		}
		// Both sides are lowered before the substring test, so "Cash" matches the key "ASH".
		return str.toLowerCase().indexOf(key.toLowerCase()) >= 0;
	}

	/**
	 * 要素宣言が検索条件に合うかどうかを返す。要素名・ラベル・参照のうち、検索対象とされたものを調べる。
	 */
	public static boolean accept(ElementDecl elementDecl, String key, ElementFindOption option) {
		if (option.isFindByElementName() && accept(elementDecl.getName(), key, option)) {
			return true;
		}
		if (option.isFindByLabel()) {
			// Takes the resource link models of kind 4 with no further filters and tests the text
			// of each Label resource; other resources are skipped.
			LinkModelList models = elementDecl.getResourceLinkModels((short)4, null, null, null);
			for (int i = 0, size = models.size(); i < size; i++) {
				Resource resource = ((ResourceLinkModel)models.get(i)).getResource();
				if (resource instanceof Label && accept(((Label)resource).getLabelElementsAsString(), key, option)) {
					return true;
				}
			}
		}
		if (option.isFindByReference()) {
			// Kind 5 models are scanned the same way, but each Reference is tested part by part,
			// so one matching part value is enough.
			LinkModelList models = elementDecl.getResourceLinkModels((short)5, null, null, null);
			for (int i = 0, size = models.size(); i < size; i++) {
				Resource resource = ((ResourceLinkModel)models.get(i)).getResource();
				if (resource instanceof Reference) {
					PartList parts = ((Reference)resource).getParts();
					for (int j = 0, count = parts.size(); j < count; j++) {
						if (accept(parts.get(j).getValue(), key, option)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 属性宣言の名前 (参照の場合は参照先の名前) が検索条件に合うかどうかを返す。
	 */
	public static boolean accept(AttrDecl attrDecl, String key, ElementFindOption option) {
		// An attribute declared by ref has no name of its own, so the referenced local name is
		// searched instead.
		String name = (attrDecl.getName() != null) ? attrDecl.getName() : attrDecl.getRefLocalName();
		return option.isFindByElementName() && accept(name, key, option);
	}

	/**
	 * 型の名前が検索条件に合うかどうかを返す。
	 */
	public static boolean accept(DerivedType derivedType, String key, ElementFindOption option) {
		return option.isFindByElementName() && accept(derivedType.getName(), key, option);
	}

	/**
	 * グループ宣言の名前が検索条件に合うかどうかを返す。
	 */
	public static boolean accept(GroupDecl groupDecl, String key, ElementFindOption option) {
		return option.isFindByElementName() && accept(groupDecl.getName(), key, option);
	}

	/**
	 * 属性グループ宣言の名前が検索条件に合うかどうかを返す。
	 */
	public static boolean accept(AttrGroupDecl attrGroupDecl, String key, ElementFindOption option) {
		return option.isFindByElementName() && accept(attrGroupDecl.getName(), key, option);
	}
}
