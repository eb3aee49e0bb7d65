/*
 * Checked exception for report-definition problems that carries an error level, a category, a
 * numeric code and the objects involved, alongside the message and cause. The LEVEL_ and CATEGORY_
 * constants name the allowed values. In the code constants, the thousands digit matches the level
 * (1 fatal, 2 error, 3 warning) and the hundreds digit matches the category (0 document, 1
 * presentation, 2 report definition). The 4xxx codes fall outside this pattern and both name fatal
 * conditions. The constructor checks none of this.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public class ReportDefinitionException extends Exception {

	
  /**
   * One of the LEVEL_ constants; a lower number means a more severe problem.
   */
  private int errorLevel;
  public static final int LEVEL_FATAL_ERROR = 1;
  public static final int LEVEL_ERROR = 2;
  public static final int LEVEL_WARNING = 3;

  private int errorCategory;
  /**
   * 文書インスタンス情報に対するエラーを表します
   */
  public static final int CATEGORY_DOCUMENT_INFO = 1;
  /**
   * 表示情報に対するエラーを表します
   */
  public static final int CATEGORY_PRESENTATION_INFO = 2;
  /**
   * 変換定義体(ReportDefinition)に対するエラーを表します
   */
  public static final int CATEGORY_REPORT_DEFINITION = 3;

  private int errorCode;

  public static final int FATAL_ERROR_DOCINFO_ERROR_FOUND = 1001;

  public static final int ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED = 2001;
  public static final int ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED = 2002;
  public static final int ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED = 2003;
  public static final int ERROR_DOCINFO_NO_COLUMNS = 2004;
  public static final int ERROR_DOCINFO_INVALID_COLUMN_VALUES = 2005;
  public static final int ERROR_DOCINFO_NO_CONTEXTS = 2006;

  public static final int WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED = 3001;
  public static final int WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED = 3002;
  public static final int WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND = 3003;

  public static final int FATAL_ERROR_PRESINFO_ERROR_FOUND = 1101;
  /**
   * 表示情報のロードに失敗したことを表します
   */
  public static final int FATAL_ERROR_PRESINFO_FAILED_TO_LOAD = 1102;

  /**
   * For example, 2103 (too many elements) reads as level 2 (error) and hundreds digit 1
   * (presentation information).
   */
  public static final int ERROR_PRESINFO_INVALID_ELEMENT = 2101;
  public static final int ERROR_PRESINFO_ELEMENT_NOT_FOUND = 2102;
  public static final int ERROR_PRESINFO_TOO_MANY_ELEMENTS = 2103;
  public static final int ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT = 2104;
  public static final int ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT = 2105;
  public static final int ERROR_PRESINFO_INVALID_ELEMENT_CONTENT = 2106;
  public static final int ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE = 2107;
  public static final int ERROR_PRESINFO_DUPLICATE_HTML_FILENAME = 2108;

  public static final int WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT = 3101;

  public static final int FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS = 1201;

  public static final int WARNING_REPORTDEF_INCONSISTENT_STATEMENT_ID = 3201;
  public static final int WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT = 3202;
  public static final int WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND = 3203;

  
  /**
   * ユーザプログラムが例外をスローした場合
   */
  public static final int FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM = 4001;

  
  /**
   * 内部エラー
   */
  public static final int FATAL_ERROR_INTERNAL = 4002;

  /**
   * Same as the full constructor, with no cause.
   */
  public ReportDefinitionException(
	        int errorLevel, int errorCategory, int errorCode, String message,
	        Object[] sourceObjects) {
	  
                this(errorLevel, errorCategory, errorCode, message, sourceObjects, null);
        }

  public ReportDefinitionException(
                      int errorLevel, int errorCategory, int errorCode, String message,
                      Object[] sourceObjects, Throwable cause) {

	  
                super(message, cause);
                this.errorLevel = errorLevel;
                this.errorCode = errorCode;
                this.errorCategory = errorCategory;
                // A null array becomes the shared empty array, so getSourceObjects never returns
                // null.
                if (sourceObjects == null) {
                        this.sourceObjects = emptyArguments;
                } else {
                        // This is a shallow copy: later changes to the caller's array don't show
                        // here, but the objects in it are shared.
                        this.sourceObjects = sourceObjects.clone();
                }
        }

  private static final Object[] emptyArguments = new Object[0];

  private Object[] sourceObjects;

  public int getErrorLevel() {
          return errorLevel;
  }

  public int getErrorCategory() {
          return errorCategory;
  }

  public int getErrorCode() {
          return errorCode;
  }

  /**
   * Returns a fresh shallow copy on every call, so callers cannot alter the stored array.
   */
  public Object[] getSourceObjects() throws CloneNotSupportedException {
          return sourceObjects.clone();
  }

}
