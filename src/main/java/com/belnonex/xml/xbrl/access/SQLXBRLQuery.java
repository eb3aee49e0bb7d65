package com.belnonex.xml.xbrl.access;

import com.belnonex.xml.xbrl.access.common.SingleObjectXBRLResultSetBase;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLPermanentIteratorTable;
import com.belnonex.xml.xbrl.access.sql.SQLQuery;
import com.belnonex.xml.xbrl.access.sql.ViewSQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * SQLを拡張したXBRL用のクエリを解釈・実行する。
 */
public class SQLXBRLQuery
{
	private SQLAccessor accessor;
	/**
	 * Holds the tables added by createView. It is set before either public constructor body runs,
	 * so both can chain it into the accessor.
	 */
	private DefaultSQLTableManager viewTableManager = new DefaultSQLTableManager();
	
	/**
	 * コンストラクタ
	 * @param instance SQLXBRLQueryの入力となるインスタンス
	 * @exception NullPointerException 引数がnullである場合スローされる。
	 */
	public SQLXBRLQuery(Instance instance)
	{
		if (instance == null) {
			throw new NullPointerException("instance is null");
		}
		
		// Instance tables, taxonomy tables and created views are all reached through one accessor,
		// so one query can refer to any of them.
		CompositeSQLTableManager tableManager = new CompositeSQLTableManager(
			new CompositeSQLTableManager(
				new InstanceSQLTableManager(instance), 
				new TaxonomySetSQLTableManager(instance.getTaxonomySet())
			),
			viewTableManager
		);
		this.accessor = new SQLAccessor(tableManager);
	}

	/**
	 * コンストラクタ
	 * @param taxonomySet SQLXBRLQueryの入力となる、インスタンスが参照している
	 * すべてのタクソノミのセット
	 * @exception NullPointerException 引数がnullである場合スローされる。
	 */
	public SQLXBRLQuery(TaxonomySet taxonomySet)
	{
		if (taxonomySet == null) {
			throw new NullPointerException("taxonomySet is null");
		}
		
		CompositeSQLTableManager tableManager = new CompositeSQLTableManager(
			new TaxonomySetSQLTableManager(taxonomySet),
			viewTableManager
		);
		this.accessor = new SQLAccessor(tableManager);
	}
	
	/*
	 * コンストラクタ
	 * @param accessor アクセサ
	 */
	protected SQLXBRLQuery(SQLAccessor accessor)
	{
		this.accessor = accessor;
	}
	
	/**
	 * SQLを実行する。
	 * @param query SQL文を含む文字列
	 * @param queryContext クエリを実行するためのコンテキスト
	 * @param resultType 結果セットのアクセス種別（1または2）
	 * @return 問い合わせ結果の結果セット
	 * @exception QueryParseException 構文エラーが発生した場合
	 * @exception QueryRuntimeException 実行時エラーが発生した場合
	 * @exception NullPointerException 引数がnullである場合
	 */
	XBRLResultSet execute(String query, XBRLQueryContext queryContext, int resultType) 
		throws QueryParseException, QueryRuntimeException
	{
		if (query == null) {
			throw new NullPointerException("query is null");
		}
		// Only access types 1 and 2 are accepted. The public overloads always pass 2, and
		// queryContext may be null.
		if (resultType != 1 && resultType != 2) {
			throw new IllegalArgumentException("Illegal result access type : " + resultType);
		}
		// Parse and runtime query errors pass through unchanged. Any other Throwable, including an
		// Error, becomes a QueryRuntimeException that carries the query.
		try {
			return accessor.executeQuery(query, queryContext, resultType);
		}
		catch (QueryParseException qpe)
		{
			throw qpe;
		}
		catch (QueryRuntimeException qre)
		{
			throw qre;
		}
		catch (Throwable t)
		{
			throw new QueryRuntimeException(query, t);
		}
	}
	
	/**
	 * SQLを実行する。
	 * @param query SQL文を含む文字列
	 * @return 問い合わせ結果の結果セット
	 * @exception NullPointerException 引数がnullである場合
	 * @exception QueryParseException 構文エラーが発生した場合
	 * @exception QueryRuntimeException 実行時エラーが発生した場合
	 */
	public XBRLResultSet execute(String query) throws QueryParseException, QueryRuntimeException
	{
		return execute(query, null, 2);
	}
	
	
	/**
	 * SQLを実行する。
	 * @param query SQL文を含む文字列
	 * @param queryContext SQLを実行するためのコンテキスト
	 * @return 問い合わせ結果の結果セット
	 * @exception NullPointerException 引数がnullである場合
	 * @exception QueryParseException 構文エラーが発生した場合
	 * @exception QueryRuntimeException 実行時エラーが発生した場合
	 */
	public XBRLResultSet execute(String query, XBRLQueryContext queryContext) throws QueryParseException, QueryRuntimeException
	{
		return execute(query, queryContext, 2);
	}
	
	/**
	 * 名前の付いたクエリビューまたは仮のテーブルを作成する。
	 * @param name ビューの名前
	 * @param query SQL文を含む文字列
	 * @param asView 結果を持つテーブルを実体化させずにビューを作成する場合の指定
	 * @exception NullPointerException 引数がnullである場合
	 * @exception QueryParseException 構文エラーが発生した場合
	 * @exception QueryRuntimeException 実行時エラーが発生した場合
	 * @exception QueryRuntimeException 同じ名前のテーブル・ビューが既に作成されている場合
	 */
	public void createView(String name, String query, boolean asView) throws QueryParseException, QueryRuntimeException
	{
		createView(name, query, null, asView);
	}
	
	/**
	 * 名前の付いたクエリビューまたは仮のテーブルを作成する。
	 * @param name ビューの名前
	 * @param query SQL文を含む文字列
	 * @param queryContext SQLを実行するためのコンテキスト
	 * @param asView 結果を持つテーブルを実体化させずにビューを作成する場合の指定
	 * @exception NullPointerException 引数がnullである場合
	 * @exception QueryParseException 構文エラーが発生した場合
	 * @exception QueryRuntimeException 実行時エラーが発生した場合
	 * @exception QueryRuntimeException 同じ名前のテーブル・ビューが既に作成されている場合
	 */
	public void createView(String name, String query, XBRLQueryContext queryContext, boolean asView) throws QueryParseException, QueryRuntimeException
	{
		if (name == null || query == null)
		{
			throw new NullPointerException();
		}
		
		// The name is lowered before it is looked up among the accessor's table names. On a clash
		// nothing is parsed or registered.
		if (accessor.getAvailableTableNames().contains(name.toLowerCase())) {
			throw new QueryRuntimeException(query, "Table name conflicts : " + name);
		}
		
		// Parsing happens before any table is added, so a syntax error leaves the view manager
		// unchanged.
		SQLQuery sqlQuery = accessor.createQuery(query, queryContext);
		if (asView)
		{
			// A view keeps the parsed query, so its rows are produced when it is read rather than
			// now.
			ViewSQLTable table = new ViewSQLTable(name, accessor, sqlQuery);
			viewTableManager.addTable(table);
		}
		else
		{
			// Otherwise the result is built now, and its raw data becomes a fixed table with the
			// query's columns.
			XBRLResultSet resultSet = execute(query, queryContext);
			// getData is only reachable through SingleObjectXBRLResultSetBase, hence the type
			// check.
			if (!(resultSet instanceof SingleObjectXBRLResultSetBase)) {
				throw new IllegalStateException("XBRLResultSet is not an instance of SingleObjectXBRLResultBase");
			}
			accessor.executeQuery(sqlQuery, queryContext, 2);
			SQLPermanentIteratorTable table = new SQLPermanentIteratorTable(
				name, 
				((SingleObjectXBRLResultSetBase)resultSet).getData(), 
				sqlQuery.getColumns()
			);
			viewTableManager.addTable(table);
		}
	}

	/**
	 * 名前の付いたクエリビューまたは仮のテーブルを削除する。
	 * @param name ビューの名前
	 */
	public void dropView(String name)
	{
		// Only tables made by createView can be removed here. Instance and taxonomy tables are not
		// held by this manager.
		viewTableManager.removeTable(name);
	}
}
