/*
 * Chooses between two column values by testing a regular expression against a target string. A
 * match anywhere in the target yields the OK column's value, and anything else yields the NG
 * column's value. Patterns compiled from the regex column are cached by regex text between
 * initialize and dispose.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * IF列
 **/
public final class ColumnIf extends AbstractColumn {
	private Column targetColumn;
	private Column regExColumn;
	private Column okColumn;
	private Column ngColumn;
	/**
	 * Maps regex text to its compiled Pattern; it is null outside the initialize to dispose span,
	 * when getPattern compiles anew on every call.
	 */
	private Map m_cache;

	public ColumnIf(Column targetColumn, Column regExColumn, Column okColumn) {
		if (targetColumn == null || regExColumn == null || okColumn == null) {
			throw new NullPointerException();
		}

		this.targetColumn = targetColumn;
		this.regExColumn = regExColumn;
		this.okColumn = okColumn;
	}

	public ColumnIf(
		Column targetColumn,
		Column regExColumn,
		Column okColumn,
		Column ngColumn) {
		this(targetColumn, regExColumn, okColumn);

		// The NG column is optional; the three-argument constructor leaves it null.
		this.ngColumn = ngColumn;
	}

	public void initialize(Instance inst, MappingErrorHandler eh)
		throws MappingProcessorException {
		super.initialize(inst, eh);

		m_cache = new HashMap();
	}

	public void dispose() {
		super.dispose();

		m_cache = null;
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		// All four columns are evaluated up front, including the branch whose value is not
		// returned.
		String targetString = getTargetString(sourceObject);
		String regExString = getRegExString(sourceObject);
		String okString = getOKString(sourceObject);
		String ngString = getNGString(sourceObject);

		if (targetString != null && regExString != null) {
			try {
				Matcher matcher = getPattern(regExString).matcher(targetString);
				// Uses find rather than matches, so the regex \d against the target A1 matches and
				// yields the OK value.
				return (matcher.find()) ? okString : ngString;
			} catch (PatternSyntaxException err) {
				// An invalid regex counts as no match rather than an error, and since compile
				// fails nothing is cached, so it is compiled again on each call.
				return ngString;
			}
		} else {
			// A null target or a null regex also gives the NG value.
			return ngString;
		}
	}

	protected List getArguments() {
		return toList(
			new Column[] {
				targetColumn,
				regExColumn,
				okColumn,
				ngColumn });
	}

	private String getTargetString(Object sourceObject)
		throws MappingProcessorException {
		return targetColumn.getString(sourceObject);
	}

	private String getRegExString(Object sourceObject)
		throws MappingProcessorException {
		return regExColumn.getString(sourceObject);
	}

	private String getOKString(Object sourceObject)
		throws MappingProcessorException {
		return okColumn.getString(sourceObject);
	}

	private String getNGString(Object sourceObject)
		throws MappingProcessorException {
		// Goes through the inherited helper, unlike the other three getters, because ngColumn may
		// be null.
		return getString(sourceObject, ngColumn);
	}

	private Pattern getPattern(String regEx) throws PatternSyntaxException {
		if (m_cache != null) {
			Pattern pattern = (Pattern) m_cache.get(regEx);
			if (pattern == null) {
				pattern = Pattern.compile(regEx);
				m_cache.put(regEx, pattern);
			}

			return pattern;
		} else {
			return Pattern.compile(regEx);
		}
	}
}
