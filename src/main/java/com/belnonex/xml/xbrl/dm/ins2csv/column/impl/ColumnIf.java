/*
 * Chooses between two column results by regex search. It evaluates a target string and a pattern
 * string, then returns the OK column's value when the pattern occurs anywhere in the target, and
 * the NG column's value otherwise. Compiled patterns are cached per pattern string between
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
 * 文字列の正規表現検索を行うコンポーネントです。 <br>
 */
public final class ColumnIf extends AbstractColumn {

	private Column targetColumn;
	private Column regExColumn;
	private Column okColumn;
	/**
	 * Null when the three-argument constructor is used; it is read only through the base
	 * getString(object, column) helper.
	 */
	private Column ngColumn;

	/**
	 * Maps a regex string to its compiled Pattern; it exists only between initialize and dispose.
	 */
	private Map m_cache;

	/**
	 * 文字列(targetColumn)に対して、指定された正規表現(regExStr)が含まれる場合、OKを、 <br>
	 * それ以外はブランクを返却するコンポーネントを生成します。 <br>
	 */
	public ColumnIf(Column targetColumn, Column regExColumn, Column okColumn) {
		if ((null == targetColumn) || (null == regExColumn)
				|| (null == okColumn)) {
			throw new NullPointerException();
		}
		this.targetColumn = targetColumn;
		this.regExColumn = regExColumn;
		this.okColumn = okColumn;
	}

	/**
	 * 文字列(targetColumn)に対して、指定された正規表現(regExStr)が含まれる場合、OKを、 <br>
	 * それ以外はNGを返却するコンポーネントを生成します。 <br>
	 */
	public ColumnIf(Column targetColumn, Column regExColumn, Column okColumn,
			Column ngColumn) {
		// The delegated constructor still rejects a null target, regex or OK column.
		this(targetColumn, regExColumn, okColumn);
		this.ngColumn = ngColumn;
	}

	public void initialize(Instance instance, MappingErrorHandler errorHandler)
			throws MappingProcessorException {
		super.initialize(instance, errorHandler);
		// A new cache per run keeps patterns from one run out of the next.
		m_cache = new HashMap();
	}

	public void dispose() {
		super.dispose();
		m_cache = null;
	}

	public String getString(Object object) throws MappingProcessorException {
		// All four strings are evaluated before any test, so the OK and NG columns run on every
		// call, whatever the outcome.
		String targetStr = getTargetString(object);
		String regExStr = getRegExString(object);
		String okStr = getOKString(object);
		String ngStr = getNGString(object);

		// A missing target or pattern counts as a non-match and yields the NG result.
		if (targetStr == null || regExStr == null) {
			return ngStr;
		}

		try {
			final Pattern pattern = getPattern(regExStr);

			final Matcher matcher = pattern.matcher(targetStr);
			// find() succeeds on any substring match, so pattern "abc" matches target "xabcx",
			// unlike matches(), which would need the whole string.
			final boolean matchesTemp = matcher.find();

			return matchesTemp ? okStr : ngStr;
		} catch (PatternSyntaxException e) {
			// 正規表現エラーならNGを返却
			return ngStr;
		}
	}

	protected List/* <Column> */getArguments() {
		return toList(new Column[] { targetColumn, regExColumn, okColumn,
				ngColumn });
	}

	private String getTargetString(Object object)
			throws MappingProcessorException {
		return targetColumn.getString(object);
	}

	private String getRegExString(Object object)
			throws MappingProcessorException {
		return regExColumn.getString(object);
	}

	private String getOKString(Object object) throws MappingProcessorException {
		return okColumn.getString(object);
	}

	private String getNGString(Object object) throws MappingProcessorException {
		return getString(object, this.ngColumn);
	}

	private Pattern getPattern(String regEx) throws PatternSyntaxException {
		// With no cache, meaning before initialize or after dispose, the pattern is compiled anew
		// each time.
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
