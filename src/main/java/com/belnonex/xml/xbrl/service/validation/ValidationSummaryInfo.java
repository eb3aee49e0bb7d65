/*
 * Collects the results of validating one category: an ordered list of summary rows and a list of
 * error entries, each error having a level, a code and messages. Callers build it with the
 * constructor and the two add overloads, then read it back by index, using the matching count
 * method as the bound. Rows come in two kinds: a numeric count rendered as text, or a plain string
 * value. The lists are raw, and reads cast their elements, which holds because each add overload
 * accepts only the matching type.
 */
package com.belnonex.xml.xbrl.service.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidationSummaryInfo {
	private String categoryName;
	/**
	 * Holds ValidationSummarySubInfo rows in insertion order; only add(ValidationSummarySubInfo)
	 * fills it, so the cast in getSubInfo cannot fail.
	 */
	private List subInfos;
	/**
	 * Holds ValidationSummaryErrorInfo entries in insertion order; only
	 * add(ValidationSummaryErrorInfo) fills it.
	 */
	private List errorInfos;

	public static class ValidationSummaryErrorInfo {
		private String level;
		private String code;
		/**
		 * Message strings in the order added; both constructors create the list, so it is never
		 * null.
		 */
		private List messages;

		public ValidationSummaryErrorInfo() {
			messages = new ArrayList(5);
		}

		public ValidationSummaryErrorInfo(String level, String code) {
			messages = new ArrayList(5);
			this.level = level;
			this.code = code;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getMessageCount() {
			return messages.size();
		}

		/**
		 * index runs from 0 to getMessageCount()-1; any other value throws
		 * IndexOutOfBoundsException.
		 */
		public String getMessage(int index) {
			return (String) messages.get(index);
		}

		public void addMessage(String message) {
			messages.add(message);
		}

		/**
		 * A null list adds nothing. Each element is cast to Exception, so any other type throws
		 * ClassCastException, and an exception without a message adds a null entry.
		 */
		public void addExceptions(List exs) {
			if (exs != null) {
				int count = exs.size();
				for (int i = 0; i < count; i++)
					addMessage(((Exception) exs.get(i)).getMessage());

			}
		}
	}

	/**
	 * Differs from CountValidationSummarySubInfo only in its type; every constructor delegates
	 * with the same defaults.
	 */
	public static class ErrorCountValidationSummarySubInfo extends CountValidationSummarySubInfo {
		public ErrorCountValidationSummarySubInfo(String subCategoryName, int count, int width) {
			super(subCategoryName, count, width);
		}

		public ErrorCountValidationSummarySubInfo(String subCategoryName, int count) {
			super(subCategoryName, count);
		}

		public ErrorCountValidationSummarySubInfo(String subCategoryName) {
			super(subCategoryName);
		}
	}

	/**
	 * getValue renders the count in decimal, so a count of 3 gives "3".
	 */
	public static class CountValidationSummarySubInfo implements ValidationSummarySubInfo {
		private String subCategoryName;
		private String comment;
		private int count;
		private int width;

		/**
		 * Chains to count 0 and width 80, so new CountValidationSummarySubInfo("x") shows "0".
		 */
		public CountValidationSummarySubInfo(String subCategoryName) {
			this(subCategoryName, 0);
		}

		public CountValidationSummarySubInfo(String subCategoryName, int count) {
			this(subCategoryName, count, 80);
		}

		public CountValidationSummarySubInfo(String subCategoryName, int count, int width) {
			this.subCategoryName = subCategoryName;
			this.count = count;
			this.width = width;
		}

		public String getSubCategoryName() {
			return subCategoryName;
		}

		public String getValue() {
			return String.valueOf(count);
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * Adds one with no bound check, so a count at Integer.MAX_VALUE wraps to
		 * Integer.MIN_VALUE.
		 */
		public void incrementCOunt() {
			count++;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}

	/**
	 * Short constructors fill in an empty value, width 150 and a null comment before reaching the
	 * four-argument one.
	 */
	public static class StringValidationSummarySubInfo implements ValidationSummarySubInfo {
		private String subCategoryName;
		private String value;
		private String comment;
		private int width;

		public StringValidationSummarySubInfo(String subCategoryName) {
			this(subCategoryName, "");
		}

		public StringValidationSummarySubInfo(String subCategoryName, String value) {
			this(subCategoryName, value, 150);
		}

		public StringValidationSummarySubInfo(String subCategoryName, String value, int width) {
			this(subCategoryName, value, null, width);
		}

		public StringValidationSummarySubInfo(String subCategoryName, String value, String comment, int width) {
			this.value = "";
			this.subCategoryName = subCategoryName;
			this.value = value;
			this.comment = comment;
			this.width = width;
		}

		public String getSubCategoryName() {
			return subCategoryName;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}

	/**
	 * The common view of rows that readers use through getSubInfo, whatever kind of row was added.
	 */
	public static interface ValidationSummarySubInfo {
		public abstract String getSubCategoryName();

		public abstract String getValue();

		public abstract String getComment();

		public abstract int getWidth();
	}

	/**
	 * Both lists start empty, so both count methods return 0 until something is added.
	 */
	public ValidationSummaryInfo(String categoryName) {
		this.categoryName = categoryName;
		subInfos = new ArrayList(5);
		errorInfos = new ArrayList(5);
	}

	public void add(ValidationSummarySubInfo subInfo) {
		subInfos.add(subInfo);
	}

	public void add(ValidationSummaryErrorInfo errorInfo) {
		errorInfos.add(errorInfo);
	}

	public ValidationSummarySubInfo getSubInfo(int index) {
		return (ValidationSummarySubInfo) subInfos.get(index);
	}

	public int getSubInfoCount() {
		return subInfos.size();
	}

	public ValidationSummaryErrorInfo getErrorInfo(int index) {
		return (ValidationSummaryErrorInfo) errorInfos.get(index);
	}

	public int getErrorInfoCount() {
		return errorInfos.size();
	}

	public String getCategoryName() {
		return categoryName;
	}
}
