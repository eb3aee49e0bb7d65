/*
 * Parses a financial-statements presentation definition held in a DOM tree into
 * PresentationInformationImpl objects, and can also write such an object back out as a DOM tree.
 * The three parse overloads all end in parse(Document), which walks the expected child order with
 * ElementNameCheckIterator and descends through createInstanceInformation,
 * createStatementInformation, createHeaderValues and createColumnInformation. A failed check
 * records a ReportDefinitionException in the shared exceptionList, and the builder returns null or
 * -1 instead of throwing, so one run collects many problems. At the end the list is delivered to
 * the error handler by level and cleared, and a fatal exception is thrown if any non-warning entry
 * was recorded. createPresentationInformationDocument reverses the mapping using the same element
 * names.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.res.ReportDefinitionMessageCreator;
import com.belnonex.xml.xbrl.edinet2008.report.util.ConsoleReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * プレゼンテーション情報をXMLからパースしてPresentationInformation
 * の実装クラスを構築するクラスです。
 * 例外のエラーレベルは 1:致命的エラー, 2:エラー, 3:警告 です。
 * @see PresentationInformation
 */
public class PresentationInformationParser {

  /** 内訳書書式作成情報ファイルルートエレメント名 */
  private static final String ELEM_FINANCIAL_STATEMENTS =
                "FinancialStatements";
  /** 内訳書書式作成情報ルートエレメント直下のInstanceCount */
  private static final String ELEM_INSTANCE_COUNT =
                "InstanceCount";
  /** 内訳書書式作成情報ルートエレメント直下のInstanceInformation */
  private static final String ELEM_INSTANCE_INFORMATION =
                "InstanceInformation";
  /** InstanceInformation直下のInstanceFileName */
  private static final String ELEM_INSTANCE_FILENAME =
                "InstanceFileName";
  /** InstanceInformation直下のStatementInformation */
  private static final String ELEM_STATEMENT_INFORMATION =
                "StatementInformation";
  /** StatementInformation直下のStatementID */
  private static final String ELEM_STATEMENT_ID =
                "StatementID";
  /** StatementInformation直下のFileName */
  private static final String ELEM_FILENAME =
                "FileName";
  /** StatementInformation直下のLanguage */
  private static final String ELEM_LANGUAGE =
                "Language";
  /** StatementInformation直下のHeader */
  private static final String ELEM_HEADER =
                "Header";
  /** Header直下のHeaderValue */
  private static final String ELEM_HEADER_VALUE =
                "HeaderValue";
  /** StatementInformation直下のColumnName */
  private static final String ELEM_COLUMN_NAME =
                "ColumnName";
  /** ColumnName直下のColumnValue */
  private static final String ELEM_COLUMN_VALUE =
                "ColumnValue";
  /** StatementInformation直下のDecimalScale */
  private static final String ELEM_DECIMAL_SCALE =
                "DecimalScale";
  /** StatementInformation直下のSplitMaxSize */
  private static final String ELEM_SPLIT_MAX_SIZE =
                "SplitMaxSize";
  /** StatementInformation直下のSplitMinSize */
  private static final String ELEM_SPLIT_MIN_SIZE =
                "SplitMinSize";
  /** StatementInformation直下のSplitDepth */
  private static final String ELEM_SPLIT_DEPTH =
                "SplitDepth";

  /** InstanceCountエレメントの内容の最大長 */
  private static final int INSTANCE_COUNT_LEN =
                4;
  /** InstanceCountエレメントの最小値 */
  private static final int INSTANCE_COUNT_MIN =
                1;
  /** InstanceCountエレメントの最大値 */
  private static final int INSTANCE_COUNT_MAX =
                1000;
  /** InstanceFileNameエレメントの内容の最大文字列長 */
  private static final int INSTANCE_FILENAME_LEN =
                100;
  /** StatementInformation出現数の最大 */
  private static final int STATEMENT_INFORMATION_MAX =
                24;
  /** StatementIDエレメントの内容の最大文字列長 */
  private static final int STATEMENT_ID_LEN =
                100;
  /** FileNameエレメントの内容の最大文字列長 */
  private static final int STATEMENT_FILENAME_LEN =
                31;
  /** Languageエレメントの内容の最大文字列長 */
  private static final int STATEMENT_LANGUAGE_LEN =
                2;
  /** HeaderValueエレメントの内容の最大文字列長 */
  private static final int HEADER_VAUE_LEN =
                100;
  /** HeaderValue出現数の下限 */
  private static final int HEADER_VAUE_MIN =
                4;
  /** HeaderValue出現数の上限 */
  private static final int HEADER_VALUE_MAX =
                99;
  /** ColumnName出現数の上限 */
  private static final int COLUMN_NAME_MAX =
                6;
  /** ColumnValueエレメントの内容の最大文字列長 */
  private static final int COLUMN_VAUE_LEN =
                100;
  /** ColumnValue出現数の下限 */
  private static final int COLUMN_VAUE_MIN =
                1;
  /** ColumnValue出現数の上限 */
  private static final int COLUMN_VALUE_MAX =
                99;
  /** DecimalScaleエレメントの内容の最大文字列長 */
  private static final int DECIMAL_SCALE_LEN =
                60;
  /** SplitMaxSize, SplitMinSize, SplitDepthエレメントの内容の最大文字列長 */
  private static final int SPLIT_LEN =
                2;
  /** SplitMaxSize, SplitMinSize, SplitDepthの下限 */
  private static final int SPLIT_MIN =
                1;
  /** SplitMaxSize, SplitMinSize, SplitDepthの上限 */
  private static final int SPLIT_MAX =
                99;

  /** パーサーとして使用するDOMパーサー */
  private DocumentBuilder documentBuilder;
  /** エラー発生した際の通知先 */
  private ReportDefinitionErrorHandler errorHandler =
          new ConsoleReportDefinitionErrorHandler();

  /** 例外情報を保持するリスト */
  private List exceptionList =
          new ArrayList();

  /**
   * デフォルトコンストラクタです。
   */
  public PresentationInformationParser() {
    // The one DOM builder is reused both by parse(String) to read files and by
    // createPresentationInformationDocument to create new documents.
    documentBuilder = XMLUtils.createDocumentBuilder(); 
  }

  /**
   * 指定のシステム識別子に存在する内訳書書式作成情報ファイルをパースして
   * PresentationInformationオブジェクトを生成します。
   * @param systemId 内訳書書式作成情報ファイルを含むSourceのシステム識別子
   * @return PresentationInformationの実装クラスのインスタンス
   * @throws ReportDefinitionException 内訳書書式作成情報ファイルの
   *         パースに失敗するか、致命的な情報矛盾が見られた場合
   * @throws SAXException 内訳書書式作成情報ファイル解析時にSAXエラーが発生した場合
   * @throws IOException 内訳書書式作成情報ファイルの読み込みに失敗した場合
   */
  public PresentationInformation parse(String systemId)
      throws ReportDefinitionException, SAXException, IOException {

    // SAXException and IOException from reading the file reach the caller directly. They are
    // neither recorded in exceptionList nor sent to the error handler, because they occur before
    // parse(Document) is entered.
    Document doc = documentBuilder.parse(systemId);
    return parse(doc);
  }

  /**
   * 指定のSourceが指すXMLをパースして
   * PresentationInformationオブジェクトを生成します。
   * @param source 内訳書書式作成情報ファイルを含むSource
   * @return PresentationInformationの実装クラスのインスタンス
   * @throws ReportDefinitionException 内訳書書式作成情報ファイルの
   *         パースに失敗するか、致命的な情報矛盾が見られた場合
   */
  public PresentationInformation parse(Source source)
      throws ReportDefinitionException {

    DOMSource domSource;
    // A DOMSource is used as it is; any other kind of Source is converted by
    // XMLUtils.getDOMSource.
    if (source instanceof DOMSource) {
      domSource = (DOMSource)source;
    } else {
      try {
        domSource = XMLUtils.getDOMSource(source);
      } catch (Exception ex) {
        // A conversion failure of any kind is wrapped as a level-1 exception, with the cause
        // attached and its message appended to the text. It is recorded, flushed to the handler
        // through reportErrors (which also empties the list) and thrown, without passing through
        // the catch block of parse(Document).
        ReportDefinitionException rex = new ReportDefinitionException(
                1,
                2,
                1102,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.FATAL_ERROR_PRESINFO_FAILED_TO_LOAD") +
                " : " + ex.getMessage(), null, ex);
        addError(rex);
        reportErrors();
        throw rex;
      }
    }
    // The wrapped node is cast to Document, so the source must hold a whole document rather than a
    // single element.
    return parse((Document)domSource.getNode());
  }

  /**
   * 指定のDocumentをパースして
   * PresentationInformationオブジェクトを生成します。
   * @param doc 内訳書書式作成情報ファイルの内容を含むDocument
   * @return PresentationInformationの実装クラスのインスタンス
   * @throws ReportDefinitionException 内訳書書式作成情報ファイルの
   *         パースに失敗するか、致命的な情報矛盾が見られた場合
   */
  public PresentationInformation parse(Document doc)
      throws ReportDefinitionException {

    // The start message goes to the handler only when one is set, as reportMessage checks for
    // null.
    reportMessage(ReportDefinitionMessageCreator.createMessage(
            "edinetReport.MESSAGE_PROCESSING_PRESINFO"));

    try {
      // Entries left over from an earlier run on this instance are discarded, so isErrorFound sees
      // only this document's problems.
      exceptionList.clear();

      Element root = doc.getDocumentElement();
      // A wrong root name ends the run at once. checkElementName has already recorded an error
      // entry, reportErrors delivers it, and then the summary fatal exception is thrown, which the
      // catch below also passes to fatalError.
      if (!checkElementName(root, ELEM_FINANCIAL_STATEMENTS)) {
        //必須エレメントが存在しない場合はエラー終了
        reportErrors();
        throw new ReportDefinitionException(
                1,
                2,
                1101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND"),
                null);
      }
      // The iterator walks the root's element children in order and skips text and comment nodes,
      // so the expected sequence is InstanceCount followed by InstanceInformation elements.
      ElementNameCheckIterator nci =
              new ElementNameCheckIterator(root);

      // next consumes the first element child even when its name differs. It then records either a
      // not-found error or an invalid-element error and returns null.
      Element instanceCountElem = nci.next(ELEM_INSTANCE_COUNT);
      if (instanceCountElem == null) {
        //必須エレメントが存在しない場合はエラー終了
        reportErrors();
        throw new ReportDefinitionException(
                1,
                2,
                1101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND"),
                null);
      }

      // InstanceCount must be at most 4 characters and must lie between 1 and 1000 after flooring.
      // For example, "12" gives 12 and "1e3" parses to 1000 and passes, while "0" or "abcd" record
      // an invalid-content error and yield -1.
      int instanceCount =
              getPositiveInt(instanceCountElem, INSTANCE_COUNT_LEN,
                      INSTANCE_COUNT_MIN, INSTANCE_COUNT_MAX);
      if (instanceCount < 0) {
        //InstanceCountの内容が不正な場合はエラー終了
        reportErrors();
        throw new ReportDefinitionException(
                1,
                2,
                1101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND"),
                null);
      }

      // island collects the instances that built. iiCount counts every InstanceInformation element
      // seen, including those that produced null, so it can be compared with the declared count.
      List island = new ArrayList(instanceCount);
      int iiCount =0;
      // htmlFnSet is shared by every statement in every instance, so a given FileName may appear
      // only once in the whole document.
      Set htmlFnSet = new HashSet();
      // hasNext only peeks, so the loop stops at the first element child not named
      // InstanceInformation and leaves that element for checkNoMoreElements.
      while (nci.hasNext(ELEM_INSTANCE_INFORMATION)) {
        PresentationInstanceInformation ii =
                createInstanceInformation(nci.next(ELEM_INSTANCE_INFORMATION),
                        htmlFnSet);
        // A null result means errors were already recorded for that block. The block is skipped
        // here, and the recorded errors make the run fail further down.
        if (ii != null) {
          island.add(ii);
        }
        ++iiCount;
      }

      // A mismatch between the declared count and the number of blocks is built at level 3, which
      // the class comment names a warning. On its own it does not block the result: InstanceCount
      // 3 with two valid blocks records the warning and still returns two instances.
      if (instanceCount != iiCount) {
        ReportDefinitionException iwx = new ReportDefinitionException(
                3,
                2,
                3101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT"),
                null);
        addError(iwx);
      }
      // A leftover element is recorded as invalid. The boolean result is not needed, because the
      // recorded error alone makes the check below throw.
      nci.checkNoMoreElements();

      //エラー情報報告
      if (exceptionList.size() > 0) {
        // The level check must run before reportErrors, because reportErrors clears the list.
        boolean isError = isErrorFound();
        // Warnings and errors alike are delivered to the handler, each according to its level,
        // before any throw.
        reportErrors();
        if (isError) {
          throw new ReportDefinitionException(
                  1,
                  2,
                  1101,
                  ReportDefinitionMessageCreator.createMessage(
                          "edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND"),
                  null);
        }
      }

      reportMessage(ReportDefinitionMessageCreator.createMessage(
              "edinetReport.MESSAGE_CREATED_PRESINFO"));
      // Reaching this point means no non-warning entry was recorded, so every InstanceInformation
      // element produced an instance and the array matches the document.
      PresentationInstanceInformation[] instanceArray =
          (PresentationInstanceInformation[])
          island.toArray(new PresentationInstanceInformation[island.size()]);
      return new PresentationInformationImpl(instanceArray);

    } catch (ReportDefinitionException ex) {
      // Every ReportDefinitionException raised inside the try is passed to fatalError and then
      // rethrown. This includes the summary exceptions and a handler failure wrapped by
      // reportErrors.
      if (errorHandler != null) {
        errorHandler.fatalError(ex);
      }
      throw ex;
    }
  }

  /**
   * InstanceInformationエレメントの内容をパースして
   * PresentationInstanceInformationオブジェクトを生成します。
   * @param iiElem InstanceInformationエレメント
   * @param htmlFnSet ファイル名収集用セット
   * @return PresentationInstanceInformation
   */
  private PresentationInstanceInformation createInstanceInformation(
          Element iiElem, Set htmlFnSet) {

    // The expected child order is InstanceFileName, then one or more StatementInformation
    // elements.
    ElementNameCheckIterator nci =
            new ElementNameCheckIterator(iiElem);

    // A missing or misnamed first child ends this block at once, and the remaining children are
    // not examined.
    Element instFnElem = nci.next(ELEM_INSTANCE_FILENAME);
    if (instFnElem == null) {
      return null;
    }
    // InstanceFileName must be non-empty and at most 100 characters. If it fails, instFn is null,
    // but the statements are still parsed so that their errors are collected too.
    String instFn =
            getElementContent(instFnElem, INSTANCE_FILENAME_LEN, false);

    List island = new ArrayList();
    int siCount = 0;
    // siCount counts every StatementInformation element, while island holds only the statements
    // that built.
    while (nci.hasNext(ELEM_STATEMENT_INFORMATION)) {
      PresentationStatementInformation si =
              createStatementInformation(
                      nci.next(ELEM_STATEMENT_INFORMATION), htmlFnSet);
      if (si != null) {
        island.add(si);
      }
      ++siCount;
    }
    // Having no StatementInformation at all is an error. The upper limit of 24 is compared with
    // the built statements, after each block has been parsed; for example, 25 valid blocks record
    // a too-many error.
    if (siCount == 0) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2102,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND",
                      new String[] { ELEM_STATEMENT_INFORMATION }),
              new Object[] { ELEM_STATEMENT_INFORMATION });
      addError(eex);
      return null;
    } else if (island.size() > STATEMENT_INFORMATION_MAX) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2103,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS",
                      new String[] { ELEM_STATEMENT_INFORMATION }),
              new Object[] { ELEM_STATEMENT_INFORMATION });
      addError(eex);
      return null;
    }
    // Leftover elements are recorded as invalid but do not make this method return null; the
    // recorded error still fails the overall parse.
    nci.checkNoMoreElements();

    // Any failed part, whether the file name or a statement that returned null, drops the whole
    // instance.
    if (instFn == null || island.size() != siCount) {
      return null;
    }

    PresentationStatementInformation[] statements =
        (PresentationStatementInformation[])
        island.toArray(new PresentationStatementInformation[island.size()]);
    return new PresentationInstanceInformationImpl(
            instFn, statements);
  }

  /**
   * StatementInformationエレメントの内容をパースして
   * PresentationStatementInformationオブジェクトを生成します。
   * @param siElem StatementInformationエレメント
   * @param htmlFnSet ファイル名収集用セット
   * @return PresentationStatementInformation
   */
  private PresentationStatementInformation createStatementInformation(
          Element siElem, Set htmlFnSet) {

    // The expected order is StatementID, FileName, Language, Header, one or more ColumnName,
    // DecimalScale, SplitMaxSize, SplitMinSize, SplitDepth. The first missing or misplaced element
    // ends parsing of this block.
    ElementNameCheckIterator nci =
            new ElementNameCheckIterator(siElem);

    Element stIdElem = nci.next(ELEM_STATEMENT_ID);
    if (stIdElem == null) {
      return null;
    }
    Element fnElem = nci.next(ELEM_FILENAME);
    if (fnElem == null) {
      return null;
    }
    Element langElem = nci.next(ELEM_LANGUAGE);
    if (langElem == null) {
      return null;
    }

    // StatementID may be up to 100 characters, FileName up to 31 and Language up to 2, and none of
    // them may be empty.
    String stId =
            getElementContent(stIdElem, STATEMENT_ID_LEN, false);
    String fileName =
            getElementContent(fnElem, STATEMENT_FILENAME_LEN, false);
    // A file name containing any of backslash, slash, colon, asterisk, question mark, angle
    // brackets or vertical bar is recorded as invalid content. Parsing still goes on and the name
    // still enters htmlFnSet, so later errors in this block are reported as well.
    if (fileName != null && fileName.matches("^.*[\\\\/:*?<>|].*$")) {
      ReportDefinitionException iex = new ReportDefinitionException(
              2,
              2,
              2106,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT",
                      new String[] { fnElem.getNodeName(), fileName }),
              new Object[] { fnElem });
      addError(iex);
    }
    String language =
            getElementContent(langElem, STATEMENT_LANGUAGE_LEN, false);

    // All three contents are read before this return, so each field reports its own errors.
    if (stId == null || fileName == null || language == null) {
      return null;
    }
    // The duplicate check uses the document-wide set, so the first occurrence wins. For example,
    // two statements both with FileName BS01 record one duplicate error for the second, and that
    // statement is dropped.
    if (htmlFnSet.contains(fileName)) {
      //HTMLファイル名重複エラー
      ReportDefinitionException iex = new ReportDefinitionException(
              2,
              2,
              2108,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_DUPLICATE_HTML_FILENAME",
                      new String[] { fileName }),
              new Object[] { fnElem });
      addError(iex);
      return null;
    }
    // The name is registered before the rest of the block is checked, so a statement that fails
    // later still reserves its file name.
    htmlFnSet.add(fileName);

    Element headerElem = nci.next(ELEM_HEADER);
    if (headerElem == null) {
      return null;
    }
    // Header must yield between 4 and 99 HeaderValue entries. Null means an error was already
    // recorded.
    String[] header = createHeaderValues(headerElem);
    if (header == null) {
      return null;
    }

    List island = new ArrayList();
    int ciCount = 0;
    // ciCount counts every ColumnName element; island keeps only the columns that built.
    while (nci.hasNext(ELEM_COLUMN_NAME)) {
      PresentationColumnInformation ci =
              createColumnInformation(nci.next(ELEM_COLUMN_NAME));
      if (ci != null) {
        island.add(ci);
      }
      ++ciCount;
    }
    // At least one ColumnName is required. The upper limit of 6 is checked against the columns
    // that built.
    if (ciCount == 0) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2102,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND",
                      new String[] { ELEM_COLUMN_NAME }),
              new Object[] { ELEM_COLUMN_NAME });
      addError(eex);
      return null;
    } else if (island.size() > COLUMN_NAME_MAX) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2103,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS",
                      new String[] { ELEM_COLUMN_NAME }),
              new Object[] { ELEM_COLUMN_NAME });
      addError(eex);
      return null;
    }

    // A difference means some ColumnName failed, and its error was recorded inside
    // createColumnInformation.
    if (ciCount != island.size()) {
      return null;
    }
    PresentationColumnInformation[] columns =
        (PresentationColumnInformation[])
        island.toArray(new PresentationColumnInformation[island.size()]);

    Element decScaleElem = nci.next(ELEM_DECIMAL_SCALE);
    if (decScaleElem == null) {
      return null;
    }
    Element splitMaxElem = nci.next(ELEM_SPLIT_MAX_SIZE);
    if (splitMaxElem == null) {
      return null;
    }
    Element splitMinElem = nci.next(ELEM_SPLIT_MIN_SIZE);
    if (splitMinElem == null) {
      return null;
    }
    Element splitDepthElem = nci.next(ELEM_SPLIT_DEPTH);
    if (splitDepthElem == null) {
      return null;
    }

    // DecimalScale may be empty but is limited to 60 characters.
    String decScale =
            getElementContent(decScaleElem, DECIMAL_SCALE_LEN, true);
    // Each split value must be 1 to 99 in at most 2 characters, and -1 marks a recorded error.
    // Content is not trimmed, so " 12" is 3 characters and fails the length check before any
    // number parsing.
    int splitMax =
            getPositiveInt(splitMaxElem, SPLIT_LEN, SPLIT_MIN, SPLIT_MAX);
    int splitMin =
            getPositiveInt(splitMinElem, SPLIT_LEN, SPLIT_MIN, SPLIT_MAX);
    int splitDepth =
            getPositiveInt(splitDepthElem, SPLIT_LEN, SPLIT_MIN, SPLIT_MAX);

    // All three values are read before this check, so each one records its own error.
    if (splitMax < 0 || splitMin < 0 || splitDepth < 0) {
      return null;
    }
    // SplitMaxSize below SplitMinSize is an error, for example max 5 with min 10; equal values
    // pass.
    if (splitMax < splitMin) {
      ReportDefinitionException iex = new ReportDefinitionException(
              2,
              2,
              2107,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE",
                      new String[] { String.valueOf(splitMax) }),
              new Object[] { splitMaxElem });
      addError(iex);
      return null;
    }
    // Unlike the instance and root levels, leftover elements here also drop the statement.
    if (!nci.checkNoMoreElements()) {
      return null;
    }

    return new PresentationStatementInformationImpl(
            stId, fileName, language, header, columns,
            decScale, splitMax, splitMin, splitDepth);
  }

  /**
   * HeaderElementの内容(HeaderValueエレメントのリスト)からヘッダー値配列を
   * 生成します。
   * @param headerElem Headerエレメント
   * @return ヘッダー値文字列の配列
   */
  private String[] createHeaderValues(Element headerElem) {

    // HeaderElem's children must all be HeaderValue elements; the loop stops at the first other
    // name, which is then left unchecked.
    ElementNameCheckIterator nci =
            new ElementNameCheckIterator(headerElem);

    List island = new ArrayList();
    int hvCount = 0;
    // Each HeaderValue may be empty but is limited to 100 characters. hvCount includes values that
    // failed.
    while (nci.hasNext(ELEM_HEADER_VALUE)) {
      String hv = getElementContent(nci.next(ELEM_HEADER_VALUE),
              HEADER_VAUE_LEN, true);
      if (hv != null) {
        island.add(hv);
      }
      ++hvCount;
    }
    // The count limits apply to all HeaderValue elements seen: three values record a not-found
    // error, and 100 record a too-many error.
    if (hvCount < HEADER_VAUE_MIN) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2102,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND",
                      new String[] { ELEM_HEADER_VALUE }),
              new Object[] { ELEM_HEADER_VALUE });
      addError(eex);
      return null;
    } else if (hvCount > HEADER_VALUE_MAX) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2103,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS",
                      new String[] { ELEM_HEADER_VALUE }),
              new Object[] { ELEM_HEADER_VALUE });
      addError(eex);
      return null;
    }

    // A difference means at least one value failed its content check, and getElementContent
    // already recorded that error.
    if (hvCount != island.size()) {
      return null;
    }

    return (String[])island.toArray(new String[island.size()]);
  }

  /**
   * ColumnNameElementの内容(ColumnValueエレメントのリスト)からカラム値
   * セットを生成します。
   * @param nameElem ColumnNameエレメント
   * @return カラム値セット(カラム値文字列の配列を束ねた
   *         PresentationColumnInformation
   */
  private PresentationColumnInformation createColumnInformation(
          Element nameElem) {

    ElementNameCheckIterator nci =
            new ElementNameCheckIterator(nameElem);

    List island = new ArrayList();
    int cvCount = 0;
    // There must be 1 to 99 ColumnValue elements, each up to 100 characters and possibly empty.
    // cvCount includes values that failed.
    while (nci.hasNext(ELEM_COLUMN_VALUE)) {
      String cv = getElementContent(nci.next(ELEM_COLUMN_VALUE),
              COLUMN_VAUE_LEN, true);
      if (cv != null) {
        island.add(cv);
      }
      ++cvCount;
    }
    if (cvCount < COLUMN_VAUE_MIN) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2102,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND",
                      new String[] { ELEM_COLUMN_VALUE }),
              new Object[] { ELEM_COLUMN_VALUE });
      addError(eex);
      return null;
    } else if (cvCount > COLUMN_VALUE_MAX) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2103,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS",
                      new String[] { ELEM_COLUMN_VALUE }),
              new Object[] { ELEM_COLUMN_VALUE });
      addError(eex);
      return null;
    }

    // A failed value drops the whole column; its error was recorded by getElementContent.
    if (cvCount != island.size()) {
      return null;
    }

    String[] values = (String[])island.toArray(new String[island.size()]);
    return new PresentationColumnInformationImpl(values);
  }

  /**
   * エレメントの内容を正の整数として取得します。
   * @param elem エレメント
   * @param maxLength 許容される文字列長
   * @param min 許容される最小値
   * @param max 許容される最大値
   * @return 整数値。エラーの場合は-1
   */
  private int getPositiveInt(Element elem, int maxLength, int min, int max) {
    // The content must be a non-empty string within maxLength, so the length limit applies to the
    // raw text before it is parsed.
    String cont = 
        getElementContent(elem, maxLength, false);
    if (cont == null) {
      return -1;
    }
    try {
      // Double.parseDouble accepts decimals and exponents and trims surrounding whitespace. The
      // value is then floored, so "1.9" becomes 1 and "-0.5" becomes -1, which then fails the
      // minimum.
      double dval = Double.parseDouble(cont);
      int val = (int)Math.floor(dval);
      // Both callers pass a minimum of 1, so the -1 error marker can never also be a valid result.
      if (val < min || val > max) {
        ReportDefinitionException eex = new ReportDefinitionException(
                2,
                2,
                2106,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT",
                        new String[] { elem.getNodeName(), cont }),
                new Object[] { elem });
        addError(eex);
        return -1;
      }
      return val;
    } catch (NumberFormatException ex) {
      // Text that is not a number, such as "ab", records the same invalid-content error.
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2106,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT",
                      new String[] { elem.getNodeName(), cont }),
              new Object[] { elem });
      addError(eex);
      return -1;
    }
  }

  /**
   * 指定のエレメントが指定の名称を持つかを判断し、持たない場合は
   * 内部の例外情報にエラーを記録します。
   * @param elem チェック対象のエレメント
   * @param name 期待する名称
   * @return エレメントが期待された名称を持つ場合はtrue
   */
  private boolean checkElementName(Element elem, String name) {
    // getNodeName returns the qualified name, so a root carrying a namespace prefix does not
    // match.
    if (!name.equals(elem.getNodeName())) {
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2101,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT",
                      new String[] { elem.getNodeName() }),
              new Object[] { elem });
      addError(eex);
      return false;
    }
    return true;
  }

  /**
   * エレメントの内容として文字列を取得します。
   * 子エレメントが存在する場合はエラーが記録され、
   * 内容が空でallowEmptyがfalseの場合はエラーが
   * 記録されます。文字列長が制限を超過している場合もエラーです。
   * いずれかのエラーが発見された場合、戻り値はnullとなります。
   * @param elem エレメント
   * @param maxLength 許容される文字列長
   * @param allowEmpty 空文字列が許可される場合はtrue
   * @return 文字列。エラーの場合はnull
   */
  private String getElementContent(Element elem,
          int maxLength, boolean allowEmpty) {
    // Text and CDATA children are concatenated. Comments and processing instructions fall through
    // the switch and are ignored.
    StringBuffer sb = new StringBuffer();
    Node cNode = elem.getFirstChild();
    while (cNode != null) {
      switch (cNode.getNodeType()) {
        case Node.CDATA_SECTION_NODE:
        case Node.TEXT_NODE:
          sb.append(cNode.getNodeValue());
          break;
        case Node.ELEMENT_NODE:
          // Any child element makes the content invalid, and the scan stops at the first one.
          ReportDefinitionException eex = new ReportDefinitionException(
                  2,
                  2,
                  2101,
                  ReportDefinitionMessageCreator.createMessage(
                          "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT",
                          new String[] { cNode.getNodeName() }),
                  new Object[] { cNode });
          addError(eex);
          return null;
      }
      cNode = cNode.getNextSibling();
    }

    // The length is checked before emptiness, and a negative maxLength disables the length check.
    // Whitespace counts, so "ab " has length 3.
    if (maxLength >= 0 && sb.length() > maxLength) {
      //エレメントの内容長が不適正である
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2105,
              ReportDefinitionMessageCreator.createMessage(
                "edinetReport.ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT",
                new String[] { elem.getNodeName(), sb.toString() }),
              new Object[] { elem });
      addError(eex);
      return null;
    } else if (!allowEmpty && sb.length() == 0) {
      //エレメントの内容が空である
      ReportDefinitionException eex = new ReportDefinitionException(
              2,
              2,
              2104,
              ReportDefinitionMessageCreator.createMessage(
                      "edinetReport.ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT",
                      new String[] { elem.getNodeName() }),
              new Object[] { elem });
      addError(eex);
      return null;
    }
    return sb.toString();
  }

  /** 
   * エラー情報の通知先であるErrorHandlerを取得します。
   * デフォルトでConsoleReportDefinitionErrorHandlerが
   * 設定されています。
   * @return ErrorHandler
   */
  public ReportDefinitionErrorHandler getErrorHandler() {
    return errorHandler;
  }

  /**
   * エラー情報の通知先であるErrorHandlerを設定します。
   * @param errorHandler ErrorHandler
   */
  public void setErrorHandler(ReportDefinitionErrorHandler errorHandler) {
    // Null is accepted. Every reporting step then skips delivery, but the summary fatal exceptions
    // are still thrown.
    this.errorHandler = errorHandler;
  }

  /**
   * 指定の例外を内部エラーリストに追加します。
   * @param eex 例外オブジェクト
   */
  private void addError(ReportDefinitionException eex) {
    // Entries stay in order of detection until reportErrors or the start of parse(Document) clears
    // them.
    exceptionList.add(eex);
  }

  /**
   * 内部エラーリストの全エラーをERRORHandlerに報告して、エラーリストをクリア
   * します。
   * @throws ReportDefinitionException ERRORHandlerが例外をスローした場合
   */
  private void reportErrors()
          throws ReportDefinitionException {

    try {
      if (errorHandler != null) {
        // Each entry is dispatched by its level; an entry whose level matches none of the three
        // constants is skipped.
        int size = exceptionList.size();
        for (int i = 0; i < size; i++) {
          ReportDefinitionException eex =
                  (ReportDefinitionException)exceptionList.get(i);
          try {
            switch (eex.getErrorLevel()) {
              case ReportDefinitionException.LEVEL_FATAL_ERROR:
                errorHandler.fatalError(eex);
                break;
              case ReportDefinitionException.LEVEL_ERROR:
                errorHandler.error(eex);
                break;
              case ReportDefinitionException.LEVEL_WARNING:
                errorHandler.warning(eex);
                break;
            }
          } catch (Exception ex) {
            // A handler failure on any entry stops delivery of the rest and is rethrown as a
            // level-1 exception with the original as its cause.
            throw new ReportDefinitionException(
                    1,
                    2,
                    4001,
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM"),
                    null, ex);            
          }
        }
      }
    } finally {
      // The list is cleared even when the handler fails, so old entries never carry into a later
      // call.
      exceptionList.clear();
    }
  }

  /**
   * 指定のメッセージをERRORHandlerに報告します。
   * @param message メッセージ文字列
   * @throws ReportDefinitionException ERRORHandlerが例外をスローした場合
   */
  private void reportMessage(String message)
          throws ReportDefinitionException {

    if (errorHandler != null) {
      errorHandler.message(message);
    }
  }

  /**
   * 内部エラーリストにFATALまたはERRORの例外があるかどうかを調べます。
   * @return FATALまたはERRORの例外がある場合はtrue
   */
  private boolean isErrorFound() {
    // Any entry that is not a warning counts, whether it is an error or a fatal one.
    int size = exceptionList.size();
    for (int i = 0; i < size; i++) {
      ReportDefinitionException eex =
              (ReportDefinitionException)exceptionList.get(i);
      if ((eex.getErrorLevel() !=
              ReportDefinitionException.LEVEL_WARNING)) {
        return true;
      }
    }
    return false;
  }

  /**
   * PresentationInformationオブジェクトから内訳書書式作成情報ファイルの
   * Documentオブジェクトを構築します。
   * @param pi PresentationInformationオブジェクト
   * @return Documentオブジェクト
   */
  public Document createPresentationInformationDocument(
          PresentationInformation pi) {
    Document doc =
            documentBuilder.newDocument();
    Element rootElem =
            doc.createElement(ELEM_FINANCIAL_STATEMENTS);
    doc.appendChild(rootElem);

    // InstanceCount is written from the actual number of instances, so the output never triggers
    // the count warning when parsed again.
    outputElement(rootElem, ELEM_INSTANCE_COUNT,
            String.valueOf(pi.getInstanceInformationCount()));

    // siCount here counts InstanceInformation blocks.
    int siCount = pi.getInstanceInformationCount();
    for (int i = 0; i < siCount; i++) {
      PresentationInstanceInformation ii =
              pi.getInstanceInformation(i);
      Element siElem =
              doc.createElement(ELEM_INSTANCE_INFORMATION);
      rootElem.appendChild(siElem);
      outputElement(siElem, ELEM_INSTANCE_FILENAME,
              ii.getInstanceFilename());

      int ssCount = ii.getStatementInformationCount();
      for (int j = 0; j < ssCount; j++) {
        PresentationStatementInformation sit =
                ii.getStatementInformation(j);
        Element sElem =
                doc.createElement(ELEM_STATEMENT_INFORMATION);
        siElem.appendChild(sElem);
        outputElement(sElem, ELEM_STATEMENT_ID,
                sit.getStatementId());
        outputElement(sElem, ELEM_FILENAME,
                sit.getFilename());
        outputElement(sElem, ELEM_LANGUAGE,
                sit.getLanguage());

        String[] hvalues = sit.getHeaderValues();
        Element headerElem =
                doc.createElement(ELEM_HEADER);
        sElem.appendChild(headerElem);

        int headerCount = hvalues.length;
        // Fewer than 4 header values are padded with empty HeaderValue elements placed before the
        // real ones, because parse requires at least 4. For example, 2 values give 2 empty
        // elements followed by the 2 values.
        if (headerCount < HEADER_VAUE_MIN) {
          int dCount = HEADER_VAUE_MIN - headerCount; 
          for (int k = 0; k < dCount; k++) {
            outputElement(headerElem, ELEM_HEADER_VALUE, "");
          }
        }
        for (int k = 0; k < headerCount; k++) {
          outputElement(headerElem, ELEM_HEADER_VALUE, hvalues[k]);
        }

        // Each column becomes a ColumnName holding one ColumnValue per string, in array order.
        int ciCount = sit.getColumnInformationCount();
        for (int k = 0; k < ciCount; k++) {
          PresentationColumnInformation ci =
                  sit.getColumnInformation(k);
          Element ciElem = doc.createElement(ELEM_COLUMN_NAME);
          sElem.appendChild(ciElem);

          String[] values = ci.getColumnValues();
          int vCount = values.length;
          for (int l = 0; l < vCount; l++) {
            outputElement(ciElem, ELEM_COLUMN_VALUE, values[l]);
          }
        }
        // The split settings are written as decimal integers through the int overload of
        // outputElement.
        outputElement(sElem, ELEM_DECIMAL_SCALE,
                sit.getDecimalScale());
        outputElement(sElem, ELEM_SPLIT_MAX_SIZE,
                sit.getSplitMaxSize());
        outputElement(sElem, ELEM_SPLIT_MIN_SIZE,
                sit.getSplitMinSize());
        outputElement(sElem, ELEM_SPLIT_DEPTH,
                sit.getSplitDepth());
      }
    }
    return doc;
  }

  /**
   * エレメントを文字列として出力します。
   * @param elem 出力先エレメント
   * @param name 出力エレメントのアクセス名称
   * @param value 出力する値
   */
  private void outputElement(Element elem, String name, String value) {
    Document doc = elem.getOwnerDocument();
    Element child = doc.createElement(name);
    // A null value produces an empty element. parse accepts that only for HeaderValue, ColumnValue
    // and DecimalScale.
    if (value != null) {
      child.appendChild(doc.createTextNode(value));
    }
    elem.appendChild(child);
  }

  /**
   * エレメントを文字列として出力します。
   * @param elem 出力先エレメント
   * @param name 出力エレメントのアクセス名称
   * @param value 出力する値
   */
  private void outputElement(Element elem, String name, int value) {
    outputElement(elem, name, String.valueOf(value));
  }

  /**
   * 子エレメントを順に取り出し、期待する名称かどうかを検査するイテレータです。
   */
  private class ElementNameCheckIterator {
    /**
     * children is the parent's child list. index is the position just after the last consumed
     * element.
     */
    private NodeList children;
    private int index;

    /*package*/
    ElementNameCheckIterator(Element element) {
      children = element.getChildNodes();
      index = 0;
    }

    /**
     * 指定のアクセス名を持つ要素が存在するかを返します。
     * @param name アクセス名
     * @return 存在する場合true
     */
    public boolean hasNext(String name) {
      // Peeks without advancing the index, skipping nodes that are not elements.
      Element elem = getNextElement(false);
      if (elem == null) {
        return false;
      }
      return name.equals(elem.getNodeName());
    }

    /**
     * next moves the index past the next element before checking its name, so a misnamed element
     * is consumed and the following call looks at the element after it.
     */
    public Element next(String name) {

      Element elem = getNextElement(true);
      if (elem == null) {
        //必要なエレメントが無い
        ReportDefinitionException eex = new ReportDefinitionException(
                2,
                2,
                2102,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND",
                        new String[] { name }),
                new Object[] { name });
        addError(eex);
        return null;
      } else if (!name.equals(elem.getNodeName())) {
        //不正なエレメントが混入
        ReportDefinitionException eex = new ReportDefinitionException(
                2,
                2,
                2101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT",
                        new String[] { elem.getNodeName() }),
                new Object[] { elem });
        addError(eex);
        return null;
      }
      return elem;
    }

    public boolean checkNoMoreElements() {
      // Peeks only, and reports just the first leftover element, not all of them.
      Element elem = getNextElement(false);
      if (elem != null) {
        //不正エレメントが存在
        ReportDefinitionException iex = new ReportDefinitionException(
                2,
                2,
                2101,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.ERROR_PRESINFO_INVALID_ELEMENT",
                        new String[] { elem.getNodeName() }),
                new Object[] { elem });
          addError(iex);
          return false;
      }
      return true;
    }

    private Element getNextElement(boolean incr) {
      // Scans from index over text, comment and other nodes until it finds an element; when incr
      // is true, the index moves just past that element. Example: for children [text, A, text, B]
      // with index 0, it returns A and sets index to 2.
      int i = index;
      int len = children.getLength();
      for (; i < len; i++) {
        Node node = children.item(i);
        int type = node.getNodeType();
        if (type == Node.ELEMENT_NODE) {
          if (incr) {
            index = i + 1;
          }
          return (Element)node;
        }
      }
      return null;
    }
  }
}
// end of PresentationInformationParser
