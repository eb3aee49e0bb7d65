/*
 * Keeps an ordered list of custom function registrations and, when the formula processor asks for
 * a function by namespace, local name and argument count, creates the registered class by
 * reflection. addItemList only appends, so resolution scans the entries in registration order, and
 * the first one that matches and can be instantiated wins.
 */
package com.belnonex.xml.xbrl.validation.formula;

import com.belnonex.xml.xbrl.formula.function.CustomFunction;
import com.belnonex.xml.xbrl.formula.function.CustomFunctionResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 独自のカスタムファンクションを解決するカスタムファンクションリゾルバの実装。
 */
public class FormulaCustomFunctionResolver implements CustomFunctionResolver {
	
	/**
	 * Holds CustomFunctionItem entries in the order they were added; duplicates are kept, so an
	 * earlier entry shadows a later one with the same namespace, name and argument count.
	 */
	List itemList = new ArrayList();
	
	/**
	 * カスタムファンクションリゾルバに利用するカスタムファンクションの情報を追加する。
	 * @param name カスタムファンクションのローカル名
	 * @param namespaceURI カスタムファンクションのネームスペース
	 * @param argNum カスタムファンクションの想定引数数
	 * @param customFunctionName カスタムファンクションのクラス名を指すフルパスのクラス名
	 */
	public void addItemList(String name, String namespaceURI, int argNum, String customFunctionName) {
		CustomFunctionItem item = new CustomFunctionItem(name, namespaceURI, argNum, customFunctionName);
		this.itemList.add(item);
	}

	public CustomFunction resolveCustomFunction(String functionNameNamespaceName, String functionName, int numArgs) {
		CustomFunction obj = null;
		if (this.itemList.size() > 0) {
			int size = this.itemList.size();
			for (int ii=0; ii<size; ii++) {
				CustomFunctionItem item = (CustomFunctionItem)this.itemList.get(ii);
				if (functionNameNamespaceName.equals(item.getNamespaceURI()) && functionName.equals(item.getName()) 
						&& numArgs == item.getArgNum()) {
					try {
						// A new instance is created on every resolution and is not cached. The
						// class needs an accessible no-argument constructor, and a failed load,
						// construction or cast moves on to the next matching entry.
						obj = (CustomFunction)Class.forName(item.getCustomFunctionName()).newInstance();
						return obj;
					} catch (Exception e) {
						// 生成できない場合は次の候補を探す
						continue;
					}
				}
			}
		}
		// Still null when nothing matched or when every match failed to instantiate.
		return obj;	
	}
	
	private class CustomFunctionItem {
		private String name;
		private String namespaceURI;
		private int argNum;
		private String customFunctionName;

		CustomFunctionItem(String name, String namespaceURI, int argNum, String customFunctionName) {
			this.name = name;
			this.namespaceURI = namespaceURI;
			this.argNum = argNum;
			this.customFunctionName = customFunctionName;
		}
		String getName() {
			return this.name;
		}
		String getNamespaceURI() {
			return this.namespaceURI;
		}
		int getArgNum() {
			return this.argNum;
		}
		String getCustomFunctionName() {
			return this.customFunctionName;
		}
	}
}
