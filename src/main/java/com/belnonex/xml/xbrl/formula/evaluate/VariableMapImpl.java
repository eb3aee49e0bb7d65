/*
 * Stores variable bindings for formula evaluation, keyed by a string built from namespace and
 * local name. Each binding is a VariableValuePair. Pairs that carry a variable resource are also
 * kept, in insertion order, in a positional list that drives getVariable(int),
 * getVariableValue(int) and getValueList. Bindings without a resource, set through
 * setNonVariableSetValue, can only be reached by name. Maps can be copied or share storage, and
 * createMergedVariableMap* copies the first map and folds later maps into it, with or without
 * overriding existing keys.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableMapImpl implements
		VariableMap {

	/**
	 * Pairs a variable resource (null for non-variable-set values) with its bound value, and
	 * caches that value converted to items.
	 */
	static public class VariableValuePair {
		private final EVVariableResource variable;
		private final Variant value;
		/**
		 * Filled on the first getItems call and reused afterwards; if the conversion throws, the
		 * field stays null and the next call tries again.
		 */
		private Item[] items = null;

		private VariableValuePair(EVVariableResource variable, Variant value) {
			this.variable = variable;
			this.value = value;
		}

		protected EVVariableResource getVariable() {
			return variable;
		}

		public Variant getValue() {
			return this.value;
		}

		public Item[] getItems() throws XPathException {
			if (this.items == null) {
				this.items = XPath2Utils.variant2items(this.value);
			}
			return this.items;
		}

	}

	/**
	 * Holds every binding for lookup by name; all keys come from FLXWandUtils.qname2String, so
	 * every lookup must build its key the same way.
	 */
	private Map<String, VariableValuePair> valueMap;
	/**
	 * Holds only pairs with a non-null variable, in the order they were added or merged; the
	 * positional getters index into this list.
	 */
	private List<VariableValuePair> varList;

	public VariableMapImpl() {
		this.valueMap = new HashMap<String, VariableValuePair>();
		this.varList = new ArrayList<VariableValuePair>();
	}

	/**
	 * Takes separate copies of the source's map and list, but the VariableValuePair objects
	 * themselves are shared with the source.
	 */
	public VariableMapImpl(VariableMapImpl varMap) {
		this(varMap, true);
	}

	/**
	 * With isClone false the new object aliases the source's collections, so writes through either
	 * object are seen by both; a null source gives an empty map.
	 */
	protected VariableMapImpl(VariableMapImpl varMap, boolean isClone) {
		if (varMap == null) {
			this.valueMap = new HashMap<String, VariableValuePair>();
			this.varList = new ArrayList<VariableValuePair>();
		} else {
			if (isClone) {
				this.valueMap = new HashMap<String, VariableValuePair>(
						varMap.valueMap);
				this.varList = new ArrayList<VariableValuePair>(varMap.varList);
			} else {
				// shares the source map's storage
				this.valueMap = varMap.valueMap;
				this.varList = varMap.varList;
			}
		}
	}

	/**
	 * Binds under the QName's namespace and local name; passing the resource makes the pair join
	 * the positional list as well.
	 */
	public void setValue(QName variableQName, EVVariableResource variable, Variant value) {
		String key = FLXWandUtils.qname2String(variableQName.getNamespaceURI(),
				variableQName.getLocalName());
		setValueImpl(key, variable,  value);
	}
	
	/**
	 * Binds a value with no variable resource, so it can be read by name but never appears in the
	 * positional list or in getValueList.
	 */
	public void setNonVariableSetValue(String namespace, String localName,
			Variant value) {
		String key = FLXWandUtils.qname2String(namespace, localName);
		setValueImpl(key, null, value);
	}

	protected void setValueImpl(String key, EVVariableResource variable, Variant value) {
		addValue(key, variable, value);
	}

	/**
	 * Replaces any earlier pair under key in the map, and appends the new pair to varList only
	 * when variable is non-null.
	 */
	private VariableValuePair addValue(String key, EVVariableResource variable,
			Variant value) {
		VariableValuePair vvp = new VariableValuePair(variable, value);
		this.valueMap.put(key, vvp);

		if (variable != null) {
			this.varList.add(vvp);
		}
		return vvp;
	}

	private Variant getValue(String namespace, String localName) {
		final String key = FLXWandUtils.qname2String(namespace, localName);
		return getValue(key);
	}

	/**
	 * Returns null both when the name is unbound and when it is bound to a null value.
	 */
	private Variant getValue(String key) {
		VariableValuePair vvp = this.valueMap.get(key);
		if (vvp != null) {
			return vvp.getValue();
		}

		return null;
	}

	private boolean contains(String namespace, String localName) {
		String key = FLXWandUtils.qname2String(namespace, localName);
		return this.valueMap.containsKey(key);
	}

	/**
	 * Copies o's bindings, taking a key when replace is true or this map lacks it. An overwritten
	 * pair found in varList is removed, and the new pair, if it has a resource, takes the same
	 * position; otherwise it is appended. Example: with list [a,b], merging b' with replace gives
	 * [a,b'], and merging a new c gives [a,b,c].
	 */
	private void add(VariableMapImpl o, boolean replace) {
		if (o == null)
			return;

		for (Map.Entry<String, VariableValuePair> entry : o.valueMap.entrySet()) {
			String key = entry.getKey();
			if (replace || !this.valueMap.containsKey(key)) {
				VariableValuePair value = entry.getValue();
				VariableValuePair old = this.valueMap.put(key, value);
				// indexOf falls back to identity equality because VariableValuePair does not
				// override equals, so it finds the exact old object.
				int pos = old == null ? -1 : this.varList.indexOf(old);
				if (pos >= 0) {
					this.varList.remove(pos);
				}
				if (value.getVariable() != null) {
					if (pos >= 0) {
						this.varList.add(pos, value);
					} else {
						this.varList.add(value);
					}
				}
			}
		}
	}

	public boolean contains(Name qname) {
		return contains(qname.getNamespace(), qname.getLocalPart());
	}

	/**
	 * currentContext and context are ignored; the lookup is by name alone.
	 */
	public Variant getValue(Name qname, Item currentContext, ExprContext context)
			throws XPathException {
		return getValue(qname.getNamespace(), qname.getLocalPart());
	}

	public Variant getValue(QName qname) {
		String key = FLXWandUtils.qname2String(qname.getNamespaceURI(),
				qname.getLocalName());
		return getValue(key);
	}

	public boolean contains(QName qname) {
		return contains(qname.getNamespaceURI(), qname.getLocalName());
	}

	static public class ValueList {
		private final Item[][] items;

		public ValueList(Item[][] items) {
			this.items = items;
		}

		public Item[] get(int index) {
			return items[index];
		}

		public int size() {
			return items.length;
		}

	}

	public EVVariableResource getVariable(QName variableQName) {
		return getVariable(variableQName.getNamespaceURI(), variableQName
				.getLocalName());
	}

	public int getVariableLength() {
		return varList.size();
	}

	public EVVariableResource getVariable(int pos) {
		return varList.get(pos).getVariable();
	}

	public Item[] getVariableValue(int pos) throws XPathException {
		return varList.get(pos).getItems();
	}

	/**
	 * Built on the first getValueList call and never reset, so bindings added later do not appear
	 * in it.
	 */
	ValueList valueList = null;

	/**
	 * Builds one Item[] per positional variable, in varList order, using each pair's cached
	 * getItems conversion.
	 */
	public ValueList getValueList() throws XPathException {
		if (valueList == null) {
			int length = getVariableLength();
			List<Item[]> tmpRet = new ArrayList<Item[]>(length);
			for (int i = 0; i < length; i++) {
				tmpRet.add(getVariableValue(i));
			}
			valueList = new ValueList(tmpRet.toArray(new Item[tmpRet.size()][0]));
		}
		return valueList;
	}

	static public VariableMap createMergedVariableMapNotOverride(
			VariableMap[] varMaps) {
		return createMergedVariableMap(varMaps, false);
	}

	static public VariableMap createMergedVariableMapOverride(
			VariableMap[] varMaps) {
		return createMergedVariableMap(varMaps, true);
	}

	/**
	 * Null or empty input returns the shared EmptyVariableMap. Otherwise every element must be a
	 * VariableMapImpl, or the casts throw ClassCastException, and null elements add nothing. The
	 * first map is copied, so no input is modified. Example: [{x:1},{x:2,y:3}] gives x=1, y=3
	 * without override and x=2, y=3 with it.
	 */
	static private VariableMap createMergedVariableMap(VariableMap[] varMaps,
			boolean replace) {
		if (varMaps == null || varMaps.length == 0)
			return EmptyVariableMap.getInstance();

		VariableMapImpl baseMap = new VariableMapImpl(
				(VariableMapImpl) varMaps[0]);
		for (int i = 1, length = varMaps.length; i < length; i++) {
			baseMap.add((VariableMapImpl) varMaps[i], replace);
		}

		return baseMap;
	}

	/**
	 * Returns null when the name is unbound, and also when it was bound through
	 * setNonVariableSetValue.
	 */
	protected EVVariableResource getVariable(String namespace, String localName) {
		final String key = FLXWandUtils.qname2String(namespace, localName);
		VariableValuePair vvp = this.valueMap.get(key);
		if (vvp != null) {
			return vvp.getVariable();
		}

		return null;
	}

}
