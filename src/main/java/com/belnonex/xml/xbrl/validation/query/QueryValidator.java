/*
 * Runs every query registered in a QueryOption against an Instance, each of several Instances, or
 * a TaxonomySet, and reports each outcome through the inherited result and error handlers.
 * validate first copies the option's properties into the shared XBRLQueryContext. It then picks an
 * execute overload by the container's data type, and execute runs each query through an
 * SQLAccessor over composed table managers. A query that runs is reported as error or information,
 * depending on whether its row count meets the empty/exist condition. A parse or runtime failure
 * is reported as fatal and clears the boolean that validate returns; all outcomes are also stored
 * in a QueryResultSetList reused across calls.
 */
package com.belnonex.xml.xbrl.validation.query;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.validation.AbstractValidator;
import com.belnonex.xml.xbrl.validation.ValidationDataContainer;
import com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel;
import com.belnonex.xml.xbrl.validation.ValidationProcessException;
import com.belnonex.xml.xbrl.validation.ValidationResult;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 指定された Instance 文書および、 TaxonomySet に対して、指定されたXBRLQueryで問い合わせを発行し、 Empty/Exist 条件を評価するバリデータです。
 * 
 * @see com.belnonex.xml.xbrl.xwand.instance.Instance
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet
 *      ログに出力されるメッセージ文字列は、以下の順で検索されます
 * <ol>
 * <li>バリデーションプロセスに指定された、
 * ValidationMessageCustomizeModelクラスの setValidationMessageCustomize
 * メソッドに、エラーコードをキーとして登録された値。 </li>
 * <li>バリデーションフレームワークのリソースバンドルに、エラーコードをキーとして登録された文字列。 </li>
 * <li>ValidationResultクラス又は ValidationProcessExceptionクラスのインスタンスメソッド
 * getMessageの戻り値。 </li>
 * </ol>
 */

public class QueryValidator extends AbstractValidator {

    private static final String VALIDATION_NAME = "Query";

    private String version = "1.0";
    /**
     * The data types validate accepts; any other type is reported as a fatal unsupported-input
     * error.
     */
    private final String AVAILABLE_INPUT[] = { "TYPE_INSTANCE", "TYPE_TAXONOMY",
        "TYPE_MULTI_INSTANCE" };
    private final String AVAILABLE_OUTPUT[] = {};

    private QueryOption option;

    /**
     * Set from the data container in validate only when the container supplies one, so otherwise a
     * model from an earlier call stays in effect.
     */
    private ValidationMessageCustomizeModel vmc = null; // ValidationMessageCustomizeModel

    /**
     * Shared by every query. The constructors set the label roles and language, and each validate
     * overwrites them with the option's properties.
     */
    private XBRLQueryContext context;

    /**
     * Placed after the instance and taxonomy table managers in every query's composite manager.
     */
    private DefaultSQLTableManager additionalSQLTableManager = new DefaultSQLTableManager();

    private QueryResultSetList queryResultSetList = new QueryResultSetList();
    
    /**
     * Returned by validate; it is set true at the start and cleared by any fatal report.
     */
    private boolean resultFlg = true;

    /**
     * オプション設定引数を指定してインスタンスを構築します。
     * 
     * @param option
     *            オプション設定
     * 
     */
    public QueryValidator(QueryOption option) {
        this.option = option;

        setVersion(this.version);

        // Default link role, label role and language, where the language comes from the JVM's
        // default locale. setProcessorProps later sets every option property on the context,
        // including these keys.
        context = new XBRLQueryContext();
        context.setProperty("labelXLinkRole",
            "http://www.xbrl.org/2003/role/link");
        context.setProperty("labelLocatorRole",
            "http://www.xbrl.org/2003/role/label");
        context.setProperty("labelLanguage", Locale.getDefault().getLanguage());

        setAvailableInputTypeSet(AVAILABLE_INPUT);
    }

    /**
     * オプション設定を省略してインスタンスを構築します。
     */
    public QueryValidator() {
        this.option = new QueryOption();

        setVersion(this.version);

        context = new XBRLQueryContext();
        context.setProperty("labelXLinkRole",
            "http://www.xbrl.org/2003/role/link");
        context.setProperty("labelLocatorRole",
            "http://www.xbrl.org/2003/role/label");
        context.setProperty("labelLanguage", Locale.getDefault().getLanguage());

        setAvailableInputTypeSet(AVAILABLE_INPUT);
        setAvailableOutputTypeSet(AVAILABLE_OUTPUT); 
    }

    /**
     * オプション設定を更新します。
     * 
     * @param option
     *            オプション設定
     */
    public void setOption(QueryOption option) {
        if (option == null) {
            throw new NullPointerException();
        }
        this.option = option;

    }

    /**
     * バリデータのオプション指定をクリアします
     */
    public void clean() {
        // Drops all registered queries and property changes by replacing the option with a new
        // instance.
        option = new QueryOption(); // 初期値のオブジェクトを構築
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.validation.AbstractValidator#getAllPropertyNames()
     */
    public String[] getAllPropertyNames() {
        return option.getAllPropertiesName();
    }

    /**
     * バリデータ名を取得します。
     */
    public String getName() {
        return VALIDATION_NAME;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.validation.AbstractValidator#getProperty(java.lang
     * .String)
     */
    public Object getProperty(String propName) {
        if (propName == null) {
            throw new NullPointerException();
        }
        return option.getProperty(propName);
    }

    
    
    /*
     * (非 Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.validation.AbstractValidator#setProperty(java.lang
     * .String, java.lang.Object)
     */
    public void setProperty(String propName, Object propValue) {
        // Both arguments are required; null for either throws NullPointerException.
        if (propName == null || propValue == null) {
            throw new NullPointerException();
        }

        if (propName.equals("informationOfQuery")) {
            option.getProperty(propName);
        } else {
            option.setProperty(propName, propValue);
        }

    }

    /**
     * 指定されたデータをThread safeではない方法で検査し、検査結果を返します。 data のタイプに対応した、{@link
     * com.belnonex.xml.xbrl.xwand.instance.Instance} ・
     * {@link com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet}
     * が指定された場合、そのデータを対象として処理できます。 {@link QueryOption} オブジェクトが指定されていない場合は、{@link
     * com.belnonex.xml.xbrl.access.XBRLQueryContext} に従って処理されます。
     * 
     * @param data
     *            　タイプごとのデータを格納したデータコンテナ
     * @dependency 下記クラスに依存します:
     *             <br>{@link com.belnonex.xml.xbrl.validation.ValidationDataContainer}
     *             <br>{@link com.belnonex.xml.xbrl.validation.ValidationMessageCustomizeModel}
     *             <br>{@link com.belnonex.xml.xbrl.validation.ValidationProcessException}
     *             <br>{@link com.belnonex.xml.xbrl.validation.ValidationResult}
     *             <br>{@link com.belnonex.xml.xbrl.validation.query.QueryOption}
     *             <br>{@link com.belnonex.xml.xbrl.validation.query.QueryResultSetList}
     *             <br>{@link com.belnonex.xml.xbrl.validation.message.MessageCreator}
     */

    public boolean validate(ValidationDataContainer data)
    throws ValidationProcessException {
        // Reset on every call, because the taxonomy execute resets the flag but the instance
        // execute does not.
        resultFlg = true;
        try {
            // Old results are cleared and the current option properties are pushed into the
            // context before any query runs, so queries see the latest label settings.
            queryResultSetList.clear();
            this.setProcessorProps();

            if (data.getValidationMessageCustomizeModel() != null) {
                this.vmc = data.getValidationMessageCustomizeModel();
            }

            if (data.getDataType().equals("TYPE_INSTANCE")) {

                Instance instance = (Instance) data.getData();
                queryResultSetList.addTarget(instance);
                execute(instance, queryResultSetList);

            } else if (data.getDataType().equals("TYPE_MULTI_INSTANCE")) {

                // Each addTarget call empties the result list, so after the loop it holds only the
                // last instance's results, while the handlers were called for every instance.
                // resultFlg stays false once any instance's query has failed.
                Instance[] instances = (Instance[]) data.getData();
                int length = instances.length;
                for (int i = 0; i < length; i++){
                    queryResultSetList.addTarget(instances[i]);
                execute(instances[i], queryResultSetList);
                }

            } else if (data.getDataType().equals("TYPE_TAXONOMY")) {
                TaxonomySet taxonomy = (TaxonomySet) data.getData();
                queryResultSetList.addTarget(taxonomy);
                execute(taxonomy, queryResultSetList);

            } else {
                // Builds a fatal ValidationProcessException that names the validator and the given
                // type, reports it, and makes validate return false.
                String level = "fatal";
                String code = ValidationProcessException.FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED;
                String[] value = { VALIDATION_NAME, data.getDataType() };
                String message = MessageCreator.createMessage(code, value);
                ValidationProcessException e = new ValidationProcessException(
                    VALIDATION_NAME, code, level, null, message, message,
                    value, null);
                this.errorHandler.fatalError(this, e);
                resultFlg = false;
            }

        } catch (Exception ex) {

            // Other exceptions reach this handler, including unchecked ones from execute, which
            // also stop any remaining queries. resultFlg keeps whatever value it had.
            setProcessException(ex);
        }

        return resultFlg;
    }

    
    /**
     * Instance のXBRLQueryを実行します。
     * 
     * @param instance
     *            {@link Instance}インスタンス
     * @param queryOp
     *            XBRLQuery文字列
     * @return XBRLResultSet 実行結果
     * 
     */
    private XBRLResultSet executeQuery(Instance instance, String queryOp) throws QueryParseException, QueryRuntimeException{
    	
        // Tables come from the instance, then its own taxonomy set, then the additional manager,
        // nested as two composites, so a query can refer to any of them.
        CompositeSQLTableManager manager = new CompositeSQLTableManager( new CompositeSQLTableManager(
                                                                   new InstanceSQLTableManager(instance),
                                                                   new TaxonomySetSQLTableManager( instance.getTaxonomySet() ) ) ,
                                                                 additionalSQLTableManager );                                                                   
        SQLAccessor executor = new SQLAccessor(manager);
        
        return executor.executeQuery( queryOp, context );

    }

    /**
     * TaxonomySet にXBRLQueryを実行します。
     * 
     * @param taxonomy
     *            {@link TaxonomySet}インスタンス
     * @param queryOp
     *            XBRLQuery文字列
     * @return XBRLResultSet 実行結果
     * 
     */
    private XBRLResultSet executeQuery(TaxonomySet taxonomy, String queryOp) throws QueryParseException, QueryRuntimeException{        
    	
        // Only taxonomy tables and the additional manager are available; there are no instance
        // tables here.
        CompositeSQLTableManager manager = new CompositeSQLTableManager( new TaxonomySetSQLTableManager( taxonomy ),
                                                                 additionalSQLTableManager );
        SQLAccessor executor = new SQLAccessor(manager);
        
        return executor.executeQuery(queryOp, context );

    }

    /**
     * Query を実行
     * 
     * @param instance
     *            XBRL Instanceオブジェクト
     * @param result
     *            結果リスト
     */
    private boolean execute(Instance instance, QueryResultSetList result) {
        // Queries run in option order. A parse or runtime failure is stored and reported, and the
        // loop moves on to the next query. Each getQueryItem call builds a new item with the same
        // values.
        int size = this.option.size();

        for (int i = 0; i < size; i++) {
            String query = this.option.getQuery(i);
            
            try {
                
            	XBRLResultSet queryResult = this.executeQuery(instance, query);
                result.addResult(this.option.getQueryItem(i),
                                   queryResult);
                this.setResultHandler(this.option.getQueryItem(i),
                        queryResult);
            } catch (QueryParseException qpe) {
                result.addException(this.option.getQueryItem(i), qpe);
                this.setErrorHandler("fatal",
                        this.option.getQueryItem(i), qpe);
                resultFlg = false;
            } catch (QueryRuntimeException qre) {
                result.addException(this.option.getQueryItem(i), qre);
                this.setErrorHandler("fatal",
                        this.option.getQueryItem(i), qre);
                resultFlg = false;
            }
        }
        return resultFlg;
    }

    /**
     * Query を実行
     * 
     * @param taxonomy
     *            Taxonomy オブジェクト
     * @param result
     *            結果リスト
     */
    private boolean execute(TaxonomySet taxonomy, QueryResultSetList result) {
        // Unlike the instance overload, this method resets resultFlg itself.
        resultFlg = true;
        int size = this.option.size();        
        for (int i = 0; i < size; i++) {
            String query = this.option.getQuery(i);

            try {
                XBRLResultSet queryResult = this.executeQuery(taxonomy, query);
                result.addResult(this.option.getQueryItem(i),
                        queryResult);
                this.setResultHandler(this.option.getQueryItem(i),
                        queryResult);
            } catch (QueryParseException qpe) {
                result.addException(this.option.getQueryItem(i), qpe);
                this.setErrorHandler("fatal",
                        this.option.getQueryItem(i), qpe);
                resultFlg = false;
            } catch (QueryRuntimeException qre) {
                result.addException(this.option.getQueryItem(i), qre);
                this.setErrorHandler("fatal",
                        this.option.getQueryItem(i), qre);
                resultFlg = false;
            }
        }
        return resultFlg;
    }

    /**
     * 内部プロパティをXBRLQueryContextへ設定する
     */
    private void setProcessorProps() {
        // Copies every option property into the shared context, including informationOfQuery with
        // the query list, overwriting any value already set for the key.
        for (Iterator i = this.option.getPropMap().entrySet().iterator(); i
                .hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String key = (String) e.getKey();
            Object value = e.getValue();
            this.context.setProperty(key, value);
        }
    }

    /**
     * ResultHandlerへ解析正常終了時の結果を設定する
     * 
     * @param item
     *            QueryItem オブジェクト
     * @param result
     *            XBRLResultSet オブジェクト
     */
    private void setResultHandler(QueryOption.QueryItem item,
            XBRLResultSet result) {
        // For example, the empty type with 2 rows or the exist type with 0 rows gives error. The
        // empty type with 0 rows, the exist type with 5 rows, or an unrecognised type of -1 gives
        // information.
        if ((item.getEvalType() == QueryOption.QUERY_EVAL_TYPE_EMPTY &&
             result.getRowCount() > 0) ||
            (item.getEvalType() == QueryOption.QUERY_EVAL_TYPE_EXIST && 
             result.getRowCount() == 0)) {
            this.setResultHandler("error", item, result);
        } else {
            this.setResultHandler("information", item, result);
        }
    }

    /**
     * ResultHandlerへ解析正常終了時の結果を設定する(オーバーロード)
     * 
     * @param level
     *            エラーレベル
     * @param item
     *            QueryItemオブジェクト
     * @param result
     *            戻り結果
     */
    private void setResultHandler(String level, QueryOption.QueryItem item, XBRLResultSet result){
    	
        // The query name is the section id, and the description is the default message and value.
        // If a customization model is set, a message found for the validator name, section id and
        // default locale replaces both. The result set goes in as the only element of values.
        String sectionId = item.getName();
        String message = item.getDescription();
        String value = item.getDescription();
        Locale locale = Locale.getDefault();

        if (this.vmc != null) {
            String customMessage = 
                getCustomizedMessageFromSectionId(VALIDATION_NAME, sectionId, locale.toString(), vmc);
            if (customMessage != null) { 
                message = customMessage;
                value = customMessage;
            }
        }
        Object[] values = {result};
        ValidationResult vResult = new ValidationResult(VALIDATION_NAME,
                sectionId, level, null, message, value, values, null);
        this.resultHandler.result(this, vResult);
    }

    /**
     * ErrorHandlerへエラー情報を設定する
     * 
     * @param level
     *            エラーレベル
     * @param item
     *            QueryItem オブジェクト
     * @param e
     *            発生した例外
     */
    private void setErrorHandler(String level, QueryOption.QueryItem item,
            QueryParseException e) {
        // The message defaults to the exception's text and is replaced by a customized message
        // when one is found. message_value holds the name, description, query and numeric
        // evaluation type.
        String sectionId = item.getName();
        String message = e.getMessage();
        Locale locale = Locale.getDefault();

        if (this.vmc != null) {
            String customMessage = getCustomizedMessageFromSectionId(VALIDATION_NAME,
                sectionId, locale.toString(), vmc);
            if (customMessage != null) {
                message = customMessage;
            }
        }

        String[] message_value = { item.getName(), item.getDescription(),
            item.getQuery(), String.valueOf(item.getEvalType()) };
        ValidationProcessException outerException = new ValidationProcessException(
            VALIDATION_NAME, sectionId, level, null, item.getDescription(),
            message, message_value, e.getCause());

        // Only "fatal" and "information" are passed to a handler; any other level reports nothing.
        if (level.equals("fatal")) {
            this.errorHandler.fatalError(this, outerException);
        } else if (level.equals("information")) {
            this.errorHandler.information(this, outerException);
        }
    }

    /**
     * ErrorHandlerへエラー情報を設定する (オーバーロード)
     * 
     * @param level
     *            エラーレベル
     * @param item
     *            QueryItem オブジェクト
     * @param e
     *            発生した例外
     */
    private void setErrorHandler(String level, QueryOption.QueryItem item,
            QueryRuntimeException e) {
        // Built the same way as the parse-exception overload, but for runtime failures.
        String sectionId = item.getName();
        String message = e.getMessage();
        Locale locale = Locale.getDefault();

        if (this.vmc != null) {
            String customMessage = 
                getCustomizedMessageFromSectionId(VALIDATION_NAME, sectionId, locale.toString(), vmc);
            if (customMessage != null) {
                message = customMessage;
            }
        }

        String[] message_value = { item.getName(), item.getDescription(),
            item.getQuery(), String.valueOf(item.getEvalType()) };
        ValidationProcessException outerException = new ValidationProcessException(
            VALIDATION_NAME, sectionId, level, null, item.getDescription(),
            message, message_value, e.getCause());

        if (level.equals("fatal")) {
            this.errorHandler.fatalError(this, outerException);
        } else if (level.equals("information")) {
            this.errorHandler.information(this, outerException);
        }
    }

}
