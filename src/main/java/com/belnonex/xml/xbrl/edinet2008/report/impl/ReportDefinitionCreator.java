/*
 * Builds a report definition XML document from a bundled template, per-statement presentation data
 * and user options. The constructor parses the template once and detaches its tableDefinition
 * element as a reusable prototype. Each createReportDefinition call copies the rest of the
 * template into a new Document and inserts at most one copy of the prototype for each statement
 * whose ID appears in both inputs. createStatementElement fills that copy's header, caption, label
 * settings, columns and properties, and appendColumns pairs each option column with one or two
 * presentation columns through a shared iterator. Warnings collect in a list that reportErrors
 * hands to the replaceable error handler and then empties; fatal conditions also reach the
 * handler's fatalError before being rethrown.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.res.ReportDefinitionMessageCreator;
import com.belnonex.xml.xbrl.edinet2008.report.util.ConsoleReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * レポート定義ファイル生成ツールのメインクラス。<br />
 * Presentationファイルとユーザ入力値からレポート定義ファイルを生成する．
 *
 */
public class ReportDefinitionCreator {

    /**
     * ドキュメントビルダー
     */
    private DocumentBuilder documentBuilder;

    /**
     * レポート定義ファイルのテンプレート
     */
    private Element templateRoot;
    /**
     * Deep copy of the template's first tableDefinition element, owned by the template document
     * but attached to no parent; createStatementElement imports a fresh copy of it for every
     * statement, so this prototype itself is never modified.
     */
    private Element tableDefinitionTemplate;

    /**
     * エラーハンドラ
     */
    private ReportDefinitionErrorHandler errorHandler = new ConsoleReportDefinitionErrorHandler();

    /**
     * コンストラクタ
     */
    public ReportDefinitionCreator() {
        // DocumentBuilderの取得
        documentBuilder = XMLUtils.createDocumentBuilder();

        // テンプレートの読み込み
        try {
            // The template is loaded from the classpath relative to this class's package, so the
            // resource must be packaged next to the class or construction fails.
            Document templateDoc = documentBuilder.parse(
                    ReportDefinitionCreator.class.getResourceAsStream("resource/template_reportDefinition.xml"));
            // テンプレートルートエレメント
            templateRoot = templateDoc.getDocumentElement();
            // 帳票定義テンプレートエレメント
            Element templateTableDefinition = (Element)templateRoot.getElementsByTagNameNS(
                    "http://xbrl.belnonex.com/2007/report",
                    "tableDefinition"
            ).item(0);
            // Importing into the same document yields a detached deep copy, which stays usable
            // after the original is removed on the next line.
            tableDefinitionTemplate = (Element)templateDoc.importNode(templateTableDefinition, true);
            // Removing the original leaves templateRoot without any tableDefinition, so copying
            // templateRoot per report brings only the surrounding skeleton, and statement elements
            // are added separately.
            templateTableDefinition.getParentNode().removeChild(templateTableDefinition);
        } catch (Exception e) {
            // Any parse, I/O or lookup failure, including a missing tableDefinition element that
            // makes the cast or removal fail, is turned into an unchecked exception, so the
            // creator can never exist in a half-initialised state.
            throw new RuntimeException("Failed to read report definition templates", e);
        }
    }

    /**
     * Presentationファイルとレポート生成オプションからレポート定義ファイルを生成する
     * @param presentationInformation プレゼンテーション情報
     * @param documentInformation レポート生成オプション
     * @return レポート定義ファイルのDocument
     * @throws ReportDefinitionException
     */
    public Document createReportDefinition(
            PresentationInstanceInformation presentationInformation,
            DocumentInformation documentInformation
    ) throws ReportDefinitionException {
        // 引数のnullチェック
        if (presentationInformation == null || documentInformation == null) {
            // Thrown before the try block, so a null argument never reaches the error handler's
            // fatalError.
            throw new NullPointerException();
        }

        // Every ReportDefinitionException escaping this block, whether raised here, by
        // createStatementElement or by reportErrors, goes to the handler's fatalError before being
        // rethrown.
        try {
            // 開始メッセージ表示
            reportMessage(
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.MESSAGE_PROCESSING_REPORTDEF"
                    )
            );

            // レポート定義のDocument
            Document reportDefinitionDoc = documentBuilder.newDocument();

            // テンプレートをinsert
            Element reportDefinitionRoot = (Element)reportDefinitionDoc.importNode(templateRoot, true);
            // The copied template root becomes the document element; the template itself stays
            // untouched for later calls.
            reportDefinitionDoc.appendChild(reportDefinitionRoot);

            // テンプレートの位置を取得
            Node templateNode = null;
            // The first element child of the copied root is the insertion point: each statement is
            // placed before it, so statements keep presentation order and come ahead of the
            // template's remaining elements.
            NodeList childNodes = reportDefinitionRoot.getChildNodes();
            int len = childNodes.getLength();
            for (int i = 0; i < len; i++) {
                Node node = childNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    templateNode = node;
                    break;
                }
            }

            // 警告の集合
            List warnings = new ArrayList();
            // ステートメント生成フラグ
            boolean statementCreated = false;
            // 入力済みのステートメントIDを保持
            Set statementIds = new HashSet();

            // presentationInformation の各ステートメント情報を処理する．
            int statementCount = presentationInformation.getStatementInformationCount();
            // Statements are driven by the presentation side; the options are looked up by ID, and
            // options without a presentation counterpart are only reported by the second loop.
            for (int statementIndex = 0; statementIndex < statementCount; statementIndex++) {
                PresentationStatementInformation presentationStatement
                        = presentationInformation.getStatementInformation(statementIndex);
                // ステートメントID取得
                String statementId = presentationStatement.getStatementId();
                // The ID is recorded before the lookup, so the second loop treats it as present
                // even when this statement later gets skipped or fails.
                statementIds.add(statementId);

                // 対応するレポート生成オプションを取得
                DocumentStatementInformation documentStatement
                        = documentInformation.getStatementInformation(statementId);

                // No options for this presentation statement: a warning is queued and the
                // statement produces no output.
                if (documentStatement == null) {
                    // 整合性エラー
                    warnings.add(
                            new ReportDefinitionException(
                                    3,
                                    3,
                                    3201,
                                    ReportDefinitionMessageCreator.createMessage(
                                            "edinetReport.ERROR_REPORTDEF__INCONSISTENT_STATEMENT_ID",
                                            new String[] { statementId }
                                    ),
                                    new Object[] { statementId }
                            )
                    );
                    // Skipping here leaves statementCreated unchanged, so if every statement is
                    // skipped the fatal "no output statements" path below is taken.
                    continue;
                }

                // ステートメントのレポート定義要素の生成
                try {
                    // Warnings raised while building the statement, such as a column count
                    // mismatch, are appended to the same list and reported together at the end.
                    Element statementElement = createStatementElement(
                            reportDefinitionDoc,
                            presentationStatement,
                            documentStatement,
                            documentInformation.getInstance(),
                            warnings
                    );

                    // レポート定義ファイルのエレメントに追加
                    if (templateNode != null) {
                        // With templateNode null (the copied root has no element children)
                        // statements are simply appended, still in presentation order.
                        reportDefinitionRoot.insertBefore(statementElement, templateNode);
                    } else {
                        reportDefinitionRoot.appendChild(statementElement);
                    }

                    // Set only after a successful insertion; one created statement is enough to
                    // avoid the fatal error below.
                    statementCreated = true;

                } catch (ReportDefinitionException e) {
                    // A fatal exception first flushes the queued warnings and then propagates; an
                    // exception of any other level only leaves this statement out and the loop
                    // continues.
                    if (e.getErrorLevel() == ReportDefinitionException.LEVEL_FATAL_ERROR) {
                        // 例外再スロー
                        warnings.add(e);
                        reportErrors(warnings);
                        throw e;
                    }
                }
            }

            // レポートオプションにあって，presentationにないエントリの検査
            statementCount = documentInformation.getStatementInformationCount();
            // Reverse check: each option entry whose ID never appeared in the presentation data
            // yields warning 3203; such entries never produce output.
            for (int statementIndex = 0; statementIndex < statementCount; statementIndex++) {
                DocumentStatementInformation documentStatement
                        = documentInformation.getStatementInformation(statementIndex);

                // ステートメントID
                String statementId = documentStatement.getStatementId();

                // 検査
                if (!statementIds.contains(statementId)) {
                    // Duplicate option IDs that are absent from the presentation each add their
                    // own warning, since only statementIds is consulted.
                    warnings.add(
                            new ReportDefinitionException(
                                    3,
                                    3,
                                    3203,
                                    ReportDefinitionMessageCreator.createMessage(
                                            "edinetReport.WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND",
                                            new String[] { statementId }
                                    ),
                                    new Object[] { statementId }
                            )
                    );
                }
            }

            // レポートできるステートメントが一個もなかった場合は
            // レポート定義ファイルを出力しない．
            if (statementCreated == false) {
                // Queued before throwing so that pending warnings are still delivered by
                // reportErrors; this exception itself then reaches fatalError through the outer
                // catch.
                ReportDefinitionException exception = new ReportDefinitionException(
                        1,
                        3,
                        1201,
                        ReportDefinitionMessageCreator.createMessage(
                                "edinetReport.FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS"),
                                new Object[] {}
                );
                warnings.add(exception);
                reportErrors(warnings);
                throw exception;
            }

            // 最後に警告等を表示
            if (!warnings.isEmpty()) {
                // reportErrors clears the list afterwards, so each warning is delivered once.
                reportErrors(warnings);
            }

            // レポート定義生成メッセージ表示
            reportMessage(
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.MESSAGE_CREATED_REPORTDEF"
                    )
            );

            return reportDefinitionDoc;

        } catch (ReportDefinitionException e) {
            // With the handler set to null, fatal errors surface only as the thrown exception.
            if (errorHandler != null) {
                errorHandler.fatalError(e);
            }
            throw e;
        }
    }

    /**
     * ステートメントエレメント生成
     */
    private Element createStatementElement(
            Document reportDefinitionDoc,
            PresentationStatementInformation presentationStatement,
            DocumentStatementInformation documentStatement,
            Instance instance,
            List warnings
    ) throws ReportDefinitionException {
        // 帳票定義テンプレートエレメントをコピー
        Element statementElement
                = (Element)reportDefinitionDoc.importNode(tableDefinitionTemplate, true);
        // The statement's name attribute comes from the presentation file name, overriding any
        // value the template copy carried.
        statementElement.setAttributeNS(
                null,
                "name",
                presentationStatement.getFilename()
        );

        // ヘッダの設定
        String[] headerValues = presentationStatement.getHeaderValues();
        // Only the first direct header child is filled; if the template has none, header values
        // are ignored silently.
        NodeList headerElements = XMLUtils.getChildElementsByTagNameNS(
                statementElement, "http://xbrl.belnonex.com/2007/report", "header");
        if (headerElements.getLength() > 0) {
            Element headerElement = (Element)headerElements.item(0);
            // One xhtml:div is appended per header value, even when the value is null, so the div
            // count always equals the number of header values and an empty div marks a missing
            // line.
            for (int i = 0; i < headerValues.length; i++) {
                String value = expandEntityName(instance, headerValues[i]);

                // Created with the xhtml:div qualified name so that serialisation carries the
                // xhtml prefix in the XHTML namespace.
                Element divElement
                        = reportDefinitionDoc.createElementNS(
                                "http://www.w3.org/1999/xhtml", "xhtml:div");
                headerElement.appendChild(divElement);
                if (value != null) {
                    divElement.appendChild(reportDefinitionDoc.createTextNode(value));
                }
            }
        }

        // キャプションの設定
        String caption = presentationStatement.getDecimalScale();
        // The caption text is the presentation's getDecimalScale value, wrapped in a single div
        // like the header lines and left empty when that value is null.
        NodeList captionElements = XMLUtils.getChildElementsByTagNameNS(
                statementElement,
                "http://xbrl.belnonex.com/2007/report",
                "caption"
        );
        if (captionElements.getLength() > 0) {
            Element captionElement = (Element)captionElements.item(0);

            Element divElement
                    = reportDefinitionDoc.createElementNS(
                            "http://www.w3.org/1999/xhtml", "xhtml:div");
            captionElement.appendChild(divElement);
            if (caption != null) {
                divElement.appendChild(reportDefinitionDoc.createTextNode(caption));
            }
        }

        // ラベル設定の設定
        NodeList labelSettingElements
                = XMLUtils.getChildElementsByTagNameNS(
                        statementElement,
                        "http://xbrl.belnonex.com/2007/report",
                        "labelSetting"
                );
        if (labelSettingElements.getLength() > 0) {
            Element labelSettingElement = (Element)labelSettingElements.item(0);
            // xlinkRole
            NodeList xlinkRoleElements
                    = XMLUtils.getChildElementsByTagNameNS(
                            labelSettingElement,
                            "http://xbrl.belnonex.com/2007/report",
                            "xlinkRole"
                    );
            // The xlinkRole and language children are emptied before writing, so any default text
            // from the template is replaced rather than extended, and a null value leaves them
            // empty.
            if (xlinkRoleElements.getLength() > 0) {
                Element xlinkRoleElement = (Element)xlinkRoleElements.item(0);
                clearChildren(xlinkRoleElement);
                String role = documentStatement.getLabelXLinkRole();
                if (role != null) {
                    xlinkRoleElement.appendChild(reportDefinitionDoc.createTextNode(role));
                }
            }
            // language
            NodeList languageElements
                    = XMLUtils.getChildElementsByTagNameNS(
                            labelSettingElement,
                            "http://xbrl.belnonex.com/2007/report",
                            "language"
                    );
            if (languageElements.getLength() > 0) {
                Element languageElement = (Element)languageElements.item(0);
                clearChildren(languageElement);
                String language = presentationStatement.getLanguage();
                if (language != null) {
                    languageElement.appendChild(reportDefinitionDoc.createTextNode(language));
                }
            }
        }

        // カラムの追加
        NodeList columnDefinitions = XMLUtils.getChildElementsByTagNameNS(
                statementElement,
                "http://xbrl.belnonex.com/2007/report",
                "columnDefinition"
        );
        // The template must provide exactly one columnDefinition, because every generated column
        // is appended to that single element.
        if (columnDefinitions.getLength() != 1) {
            // 内部ログ
            throw new ReportDefinitionException(
                    1,
                    3,
                    4002,
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.ERROR_INTERNAL",
                            new String[] { "Template must contain one columnDefinition element" }
                    ),
                    null
            );
        }
        Element columnDefinition = (Element)columnDefinitions.item(0);

        // このステートメント情報のカラム情報イテレータ
        PresentationColumnInformationIterator iterator
                = new PresentationColumnInformationIterator(presentationStatement);
        // カラムの対応が取れたかどうか
        boolean mismatchingColumns = false;

        // レポート生成オプションのカラムを取得
        int columnCount = documentStatement.getColumnInformationCount();
        // The iterator is shared by all calls, so each options column consumes one presentation
        // column, or two when appendColumns emits a part-2 column. Example: two option columns
        // where only the first has a _2 context in the instance consume three presentation
        // columns.
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            DocumentColumnInformation columnInformation = documentStatement.getColumnInformation(columnIndex);
            boolean appended = appendColumns(
                    columnDefinition,
                    presentationStatement.getStatementId(),
                    iterator,
                    columnInformation,
                    instance
            );
            // Once any column fails to pair, the flag stays true for the rest of the loop.
            mismatchingColumns = mismatchingColumns || (!appended);
        }

        // まだカラムが残っていたら整合性がないと判断する．
        mismatchingColumns = mismatchingColumns || (iterator.nextColumnInformation() != null);

        // A mismatch is recorded as a warning, not an error; the statement is still returned with
        // its columns, where unmatched ones carry an empty desc. With three presentation columns
        // and options needing four, the last call gets a placeholder; with five, the leftover
        // check above sets the flag.
        if (mismatchingColumns) {
            // カラム情報数が一致しない場合の警告
            warnings.add(
                    new ReportDefinitionException(
                            3,
                            3,
                            3202,
                            ReportDefinitionMessageCreator.createMessage(
                                    "edinetReport.WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT",
                                    new String[] { documentStatement.getStatementId() }
                            ),
                            new Object[] { documentStatement.getStatementId() }
                    )
            );
        }

        // プロパティを設定
        setProperty(
                statementElement,
                "splitMaxSize",
                String.valueOf(presentationStatement.getSplitMaxSize())
        );
        // setProperty updates an existing property of the same name or adds a new one, so a
        // template default for these keys is overwritten rather than duplicated.
        setProperty(
                statementElement,
                "splitMinSize",
                String.valueOf(presentationStatement.getSplitMinSize())
        );
        setProperty(
                statementElement,
                "splitDepth",
                String.valueOf(presentationStatement.getSplitDepth())
        );

        return statementElement;
    }

    /**
     * プレゼンテーションファイルの情報を取り出しつつ，レポート定義ファイルのカラムを生成する．
     */
    private boolean appendColumns(
            Element columnDefinition,
            String statementId,
            PresentationColumnInformationIterator iterator,
            DocumentColumnInformation columnInformation,
            Instance instance
    ) {
        // trueを最初に指定しておいて，カラムが対応しない場合，falseにする
        boolean columnMatched = true;

        // All new nodes must belong to the document that owns columnDefinition, or appending them
        // would fail.
        Document reportDefinitionDoc = columnDefinition.getOwnerDocument();

        // コンテキストID取得
        String durationContextId = columnInformation.getDurationContextId();
        // Any of the three context IDs may be null; only non-null ones become contextId elements.
        String endingContextId = columnInformation.getEndingContextId();
        String beginningContextId = columnInformation.getBeginningContextId();
        // プレゼンテーションのカラムからの情報取り出し
        StringBuffer desc = new StringBuffer();
        // The presentation link role is taken from the user options, not from the presentation
        // column, and is shared by the main and part-2 columns.
        String roleId = columnInformation.getPresentationXLinkRole();
        // Advancing the shared iterator here is what pairs this options column with the next
        // unused presentation column.
        PresentationColumnInformation presentationColumnInformation = iterator.nextColumnInformation();
        // When the presentation columns are used up, a placeholder whose single value is the empty
        // string keeps generation going; the column is still emitted, with an empty desc, and
        // false is returned.
        if (presentationColumnInformation == null) {
            // カラムの対応が取れない
            presentationColumnInformation = new PresentationColumnInformationImpl(new String[] { "" });
            columnMatched = false;
        }
        // Non-null values are joined with newlines and nulls are skipped without leaving blank
        // lines; for example {"Current", null, "Consolidated"} gives "Current\nConsolidated".
        String[] values = presentationColumnInformation.getColumnValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                if (desc.length() > 0) desc.append('\n');
                desc.append(values[i]);
            }
        }
        // カラムを追加
        Element columnElement
                = createColumnElement(
                        reportDefinitionDoc,
                        desc.toString(),
                        roleId,
                        beginningContextId,
                        durationContextId,
                        endingContextId
                );
        // The main column is always appended, whether or not it matched a presentation column.
        columnDefinition.appendChild(columnElement);

        // part2(コンテキストIDに"_2"を付けたもの)用の入力

        // part2のID群
        String beginningContextId2
                = (beginningContextId != null) ? (beginningContextId + "_2") : null;
        // Part 2 reuses each non-null context ID with "_2" appended; for example
        // "CurrentYearDuration" becomes "CurrentYearDuration_2", and a null ID stays null.
        String durationContextId2
                = (durationContextId != null) ? (durationContextId + "_2") : null;
        String endingContextId2
                = (endingContextId != null) ? (endingContextId + "_2") : null;

        // part2を出力すべきかどうか調べる．
        boolean outputColumn2 = false;
        // Part 2 is emitted only if the instance defines the duration or the ending _2 context; a
        // beginning _2 context alone does not trigger it.
        if (durationContextId2 != null) {
            if (instance.getContextById(durationContextId2) != null) {
                outputColumn2 = true;
            }
        }
        // The ending context is consulted only when the duration context did not already decide in
        // favour of part 2.
        if (outputColumn2 == false) {
            if (endingContextId2 != null) {
                if (instance.getContextById(endingContextId2) != null) {
                    outputColumn2 = true;
                }
            }
        }
        // A part-2 column takes another presentation column from the iterator, so its desc comes
        // from the next presentation column rather than repeating the main one.
        if (outputColumn2) {
            if ((beginningContextId2 != null)
                    || (durationContextId2 != null)
                    || (endingContextId2 != null)
            ) {
                // Running out of presentation columns here likewise falls back to an empty desc
                // and marks the pairing as failed.
                presentationColumnInformation = iterator.nextColumnInformation();
                if (presentationColumnInformation == null) {
                    // カラムの対応が取れない
                    presentationColumnInformation = new PresentationColumnInformationImpl(new String[] { "" });
                    columnMatched = false;
                }
                desc = new StringBuffer();
                values = presentationColumnInformation.getColumnValues();
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) {
                        if (desc.length() > 0) desc.append('\n');
                        desc.append(values[i]);
                    }
                }
                columnElement = createColumnElement(
                        reportDefinitionDoc,
                        desc.toString(),
                        roleId,
                        beginningContextId2,
                        durationContextId2,
                        endingContextId2
                );
                columnDefinition.appendChild(columnElement);
            }
        }

        // False if either the main column or the part-2 column had no presentation column to pair
        // with.
        return columnMatched;
    }

    /**
     * <column>要素の生成
     */
    private Element createColumnElement(
            Document reportDefinitionDoc,
            String desc,
            String presentationRoleId,
            String beginningContextId,
            String durationContextId,
            String endingContextId
    ) {
        // Produces column/contextGroupingRule/contextIdList with the desc attribute and its
        // contextId children, followed by presentationLinkRole/pattern holding the quoted role.
        Element columnElement
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report",
                        "column"
                );

        // <contextGroupingRule>の追加
        Element contextGroupingRule
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report", "contextGroupingRule");
        columnElement.appendChild(contextGroupingRule);

        // <contextIdList>の追加
        Element contextIdList
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report", "contextIdList");
        contextGroupingRule.appendChild(contextIdList);

        // 属性の追加
        contextIdList.setAttributeNS(
                null,
                "desc",
                desc
        );

        // <contextId>の追加
        if (durationContextId != null) {
            // Context IDs are added in the fixed order duration, ending, beginning, regardless of
            // the parameter order.
            contextIdList.appendChild(
                    createContextIdElement(reportDefinitionDoc, durationContextId, false)
            );
        }
        if (endingContextId != null) {
            contextIdList.appendChild(
                    createContextIdElement(reportDefinitionDoc, endingContextId, false)
            );
        }
        // Only the beginning context is marked, with beginning="true", so consumers can tell it
        // apart from the other two.
        if (beginningContextId != null) {
            contextIdList.appendChild(
                    createContextIdElement(reportDefinitionDoc, beginningContextId, true)
            );
        }

        // <presentationLinkRole>の追加
        Element presentationLinkRole
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report",
                        "presentationLinkRole"
                );
        columnElement.appendChild(presentationLinkRole);

        // <pattern>の追加
        Element pattern
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report",
                        "pattern"
                );
        presentationLinkRole.appendChild(pattern);
        // The role ID is wrapped in Java regular expression quoting (\Q...\E), so a pattern match
        // treats characters such as dots or slashes in the role URI literally.
        pattern.appendChild(
                reportDefinitionDoc.createTextNode("\\Q" + presentationRoleId + "\\E")
        );

        return columnElement;
    }

    /**
     * コンテキストID要素生成
     */
    private Element createContextIdElement(Document reportDefinitionDoc, String contextId, boolean isBeginning) {
        // Created in the report namespace with the context ID as its only text content.
        Element contextIdElement
                = reportDefinitionDoc.createElementNS(
                        "http://xbrl.belnonex.com/2007/report",
                        "contextId"
                );
        contextIdElement.appendChild(
                reportDefinitionDoc.createTextNode(contextId)
        );
        // Non-beginning contexts carry no beginning attribute at all instead of beginning="false".
        if (isBeginning) {
            contextIdElement.setAttributeNS(
                    null,
                    "beginning",
                    "true"
            );
        }
        return contextIdElement;
    }

    /**
     * 子要素を全部削除する
     */
    private void clearChildren(Element element) {
        // Removes every child node, including text and comments, so a later append leaves the new
        // value as the sole content.
        while (element.hasChildNodes()) {
            element.removeChild(element.getFirstChild());
        }
    }

    /**
     * 要素のプロパティを設定する．
     */
    private void setProperty(Element element, String name, String value) {
        // Properties live in a single properties child of the given element, which is created on
        // demand when the template copy has none.
        Element propertiesElement;
        NodeList properties
                = XMLUtils.getChildElementsByTagNameNS(
                        element,
                        "http://xbrl.belnonex.com/2007/report",
                        "properties"
                );
        // Only the first properties child is used if several exist.
        if (properties.getLength() > 0) {
            propertiesElement = (Element)properties.item(0);
        } else {
            propertiesElement
                    = element.getOwnerDocument().createElementNS(
                            "http://xbrl.belnonex.com/2007/report",
                            "properties"
                    );
            element.appendChild(propertiesElement);
        }
        // 指定したプロパティがあるかどうか調べる．
        NodeList property
                = XMLUtils.getChildElementsByTagNameNS(
                        propertiesElement,
                        "http://xbrl.belnonex.com/2007/report",
                        "property"
                );
        int len = property.getLength();
        // The first property whose name attribute equals name is updated and the method returns,
        // so later properties with the same name are left as they are.
        for (int i = 0; i < len; i++) {
            Element pElement = (Element)property.item(i);
            if (name.equals(pElement.getAttribute("name"))) {
                // プロパティの値を書き換える．
                // 改行が含まれている場合，CDATAとして挿入する．
                if (value.indexOf('\n') != -1) {
                    // A multi-line value replaces the value attribute with a CDATA child appended
                    // after any existing children; a single-line value only sets the attribute.
                    pElement.removeAttribute("value");
                    pElement.appendChild(
                            element.getOwnerDocument().createCDATASection(value)
                    );
                } else {
                    pElement.setAttributeNS(
                            null,
                            "value",
                            value
                    );
                }
                return;
            }
        }
        // No matching property was found: a new one is appended after the existing ones, named by
        // the name attribute.
        Element pElement
                = element.getOwnerDocument().createElementNS(
                        "http://xbrl.belnonex.com/2007/report",
                        "property"
                );
        propertiesElement.appendChild(pElement);
        pElement.setAttributeNS(
                null,
                "name",
                name
        );

        // For a new property a multi-line value becomes a plain text child instead of CDATA, and
        // the value attribute is then absent.
        if (value.indexOf('\n') != -1) {
            pElement.appendChild(
                    element.getOwnerDocument().createTextNode(value)
            );
        } else {
            pElement.setAttributeNS(
                    null,
                    "value",
                    value
            );
        }
    }

    /**
     * エラーハンドラを取得する．
     * @return ユーザ定義のエラーハンドラ
     */
    public ReportDefinitionErrorHandler getErrorHandler() {
        // Returns the handler currently in use, initially a console handler created with the
        // object.
        return errorHandler;
    }

    /**
     * ユーザ定義のエラーハンドラを設定する．
     * @param handler ユーザ定義のエラーハンドラ
     */
    public void setErrorHandler(ReportDefinitionErrorHandler handler) {
        // Passing null is accepted and turns off all messages, warnings and fatalError calls,
        // because every use of the handler checks for null first.
        errorHandler = handler;
    }

    /**
     * インスタンスの子要素からアイテムを名前で検索する．
     */
    private Item findItemByName(Instance instance, String name) {
        // Only the instance's direct children are scanned, in document order, and the first Item
        // whose element declaration name equals name wins.
        InstanceElementList children = instance.getChildren();
        for (int i = 0, len = children.size(); i < len; i++) {
            InstanceElement element = children.get(i);
            // Children of any other kind are skipped.
            if (element instanceof Item) {
                Item item = (Item)element;
                if (name.equals(item.getElementDecl().getName())) {
                    return item;
                }
            }
        }
        // Returns null when no top-level item has that name, which expandEntityName treats as an
        // empty entity name.
        return null;
    }

    /**
     * ヘッダの%EntityName%をEntityNameJaEntityInformationの値で置換する．
     * EntityNameJaEntityInformationの値がない場合は空文字で置換し，入力自体がnullの場合はそのまま返す．
     */
    private String expandEntityName(Instance instance, String value) {
        // The instance lookup happens only when the placeholder is present, so values without it
        // cost no scan.
        if ((value != null) && (value.indexOf("%EntityName%") != -1)) {
            // The item is searched again for every header value that contains the placeholder;
            // results are not cached.
            Item item = findItemByName(instance, "EntityNameJaEntityInformation");
            String entityName = null;
            if (item != null) {
                entityName = item.getSpecifiedValue();
            }
            // A missing item or a null item value both expand to the empty string, so for example
            // "%EntityName% report" becomes " report".
            if (entityName == null) {
                entityName = "";
            }
            // The placeholder and the entity name are both taken literally, and every occurrence
            // is replaced.
            return value.replace("%EntityName%", entityName);
        }
        return value;
    }

    /**
     * errorsに蓄えられた警告を表示する．
     */
    private void reportErrors(List errors) throws ReportDefinitionException {
        // Handler failures are wrapped as error 4001, which stops delivery of the remaining
        // entries and propagates to the caller's fatalError path.
        try {
            if (errorHandler != null) {
                for (int i = 0, len = errors.size(); i < len; i++) {
                    ReportDefinitionException e = (ReportDefinitionException)errors.get(i);
                    try {
                        // Entries are routed by level: errors go to error(), warnings to
                        // warning().
                        switch (e.getErrorLevel()) {
                            case ReportDefinitionException.LEVEL_ERROR:
                                errorHandler.error(e);
                                break;
                            case ReportDefinitionException.LEVEL_WARNING:
                                errorHandler.warning(e);
                                break;
                            // Entries of any other level, such as the fatal exception queued
                            // before throwing, are skipped here and reach the handler through
                            // fatalError instead.
                            default:
                                break;
                        }
                    } catch (Exception ue) {
                        // The handler's own exception is kept as the cause of the new exception.
                        throw new ReportDefinitionException(
                                1,
                                3,
                                4001,
                                ReportDefinitionMessageCreator.createMessage(
                                        "edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM"
                                ),
                                null,
                                ue
                        );
                    }
                }
            }
        } finally {
            // The list is emptied even when delivery fails part way or no handler is set, so no
            // entry is reported twice by a later call.
            errors.clear();
        }
    }

    /**
     * メッセージを表示する．
     */
    private void reportMessage(String message) throws ReportDefinitionException {
        // A null handler drops the message silently.
        if (errorHandler != null) {
            errorHandler.message(message);
        }
    }

    // プレゼンテーションステートメント情報からカラム情報を取り出すクラス
    private static class PresentationColumnInformationIterator {
        /**
         * Presentation statement whose columns are handed out in index order.
         */
        private PresentationStatementInformation statementInformation;
         private int columnIndex;
        public PresentationColumnInformationIterator(PresentationStatementInformation statementInformation) {
            this.statementInformation = statementInformation;
            this.columnIndex = 0;
        }
        /**
         * Returns the column at the cursor and advances it; once past the last column it returns
         * null on every call without moving further, which is what createStatementElement's
         * leftover check relies on.
         */
        public PresentationColumnInformation nextColumnInformation() {
            // The count is read again on every call rather than cached at construction.
            if (columnIndex < statementInformation.getColumnInformationCount()) {
                return statementInformation.getColumnInformation(columnIndex++);
            }
            return null;
        }
    }

}
