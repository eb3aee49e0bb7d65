/*
 * An ordered, duplicate-free group of contexts with a display label and a condition per context.
 * The list gives insertion order and index access, while the HashSet gives fast membership checks.
 * add and remove keep the two in step, and cloneThis copies both. Only the "beginning" condition
 * is stored; every other context reads back as "normal". A single-line form of the label is
 * recomputed on each setLabel.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class ContextSet {

	public static final String CONDITION_BEGINNING = "beginning";
	public static final String CONDITION_NORMAL = "normal";

	private String label = "";
	private String singleLineLabel = "";
	private List contextList;
	private Set contextSet;
	private Map contextConditions;

	public ContextSet() {
		this("");
	}

	public ContextSet(String label) {

		this.contextList = new ArrayList(3);
		this.contextSet = new HashSet(3);
		this.contextConditions = new HashMap(3);
		setLabel(label);
	}

	/**
	 * Compares label, context order and conditions; the HashSet is skipped because it holds the
	 * same contexts as the list.
	 */
	public boolean equals(Object rhs) {
		if (!(rhs instanceof ContextSet))
			return false;
		ContextSet other = (ContextSet) rhs;
		if ((this.label == null && other.getLabel() != null)
				|| (this.label != null && !this.label.equals(other.getLabel())))
			return false;
		if (!this.contextList.equals(other.contextList))
			return false;
		if (!this.contextConditions.equals(other.contextConditions))
			return false;
		return true;
	}

	public int size() {
		return this.contextList.size();
	}

	/**
	 * A context already present is ignored, and its stored condition is left unchanged.
	 */
	public void add(Context context) {
		if (!this.contextSet.contains(context)) {
			this.contextList.add(context);
			this.contextSet.add(context);
		}
	}

	public void remove(Context context) {
		this.contextList.remove(context);
		this.contextSet.remove(context);
		this.contextConditions.remove(context);
	}

	public boolean contains(Context context) {
		return this.contextSet.contains(context);

	}

	public Context getContext(int index) {
		return (Context) contextList.get(index);
	}

	public Iterator getContexts() {
		return contextList.iterator();
	}

	/**
	 * Any condition other than "beginning", including null, removes the entry, so
	 * getContextCondition then reports "normal".
	 */
	public void setContextCondition(Context context, Object contextCondition) {
		if (contextCondition == null
				|| !contextCondition.equals(CONDITION_BEGINNING)) {
			this.contextConditions.remove(context);
		} else {
			this.contextConditions.put(context, contextCondition);
		}
	}

	public Object getContextCondition(Context context) {
		Object condition = this.contextConditions.get(context);
		if (condition == null)
			condition = CONDITION_NORMAL;
		return condition;
	}

	public String getLabel() {

		return label;
	}

	public String getSingleLineLabel() {
		return singleLineLabel;
	}

	/**
	 * label must not be null, because toSingleLine hands it to a StringTokenizer.
	 */
	public void setLabel(String label) {
		this.label = label;
		this.singleLineLabel = toSingleLine(label);
	}

	/**
	 * Joins the lines with ", ", e.g. "2005\nACME" gives "2005, ACME". Empty lines vanish because
	 * the tokenizer skips consecutive newlines.
	 */
	private String toSingleLine(String text) {
		StringTokenizer st = new StringTokenizer(text, "\n");
		StringBuffer sb = new StringBuffer();
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
			if (st.hasMoreTokens()) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the collections, so adding or removing contexts on the copy leaves this set
	 * unchanged, while the Context objects themselves are shared.
	 */
	public ContextSet cloneThis() {
		ContextSet contextSet = new ContextSet();
		contextSet.label = this.label;
		contextSet.singleLineLabel = this.singleLineLabel;
		contextSet.contextConditions = new HashMap(contextConditions);
		contextSet.contextList = new ArrayList(contextList);
		contextSet.contextSet = new HashSet(this.contextSet);
		return contextSet;
	}

}
