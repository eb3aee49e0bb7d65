/*
 * Turns an SQL query string into a tree of SQLTable objects over XBRL data and runs it.
 * createQuery parses the text with SQLParser and then recursively builds tables from select and
 * set-operation statements, FROM clauses and joins, with WHERE, GROUP BY and HAVING predicates and
 * select-list columns; ORDER BY then becomes a chained comparator. executeQuery reads rows from
 * the built table's iterator, sorts them if a comparator exists, and wraps them in a result set.
 * The table manager and the defined-table table made in the constructor are the only state kept
 * between calls; every other object is built per query.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.common.AndPredicate;
import com.belnonex.xml.xbrl.access.common.ColumnComparator;
import com.belnonex.xml.xbrl.access.common.ColumnComparePredicate;
import com.belnonex.xml.xbrl.access.common.ColumnPredicate;
import com.belnonex.xml.xbrl.access.common.Comparator;
import com.belnonex.xml.xbrl.access.common.CompositeComparator;
import com.belnonex.xml.xbrl.access.common.DistinctIterator;
import com.belnonex.xml.xbrl.access.common.InPredicate;
import com.belnonex.xml.xbrl.access.common.NotPredicate;
import com.belnonex.xml.xbrl.access.common.OrPredicate;
import com.belnonex.xml.xbrl.access.common.Predicate;
import com.belnonex.xml.xbrl.access.common.SingleListXBRLResultSet;
import com.belnonex.xml.xbrl.access.common.SortIterator;
import com.belnonex.xml.xbrl.access.common.StringRegexPredicate;
import com.belnonex.xml.xbrl.access.common.TableColumnAlias;
import com.belnonex.xml.xbrl.access.common.TableColumnNonGroupDelegate;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.TwoOperatorsOperationColumn;
import com.belnonex.xml.xbrl.access.sql.column.UnaryMinusOperationColumn;
import com.belnonex.xml.xbrl.access.sql.column.sub.BigDecimalConstantColumn;
import com.belnonex.xml.xbrl.access.sql.column.sub.NullColumn;
import com.belnonex.xml.xbrl.access.sql.column.sub.PredicateColumn;
import com.belnonex.xml.xbrl.access.sql.column.sub.StringConstantColumn;
import com.belnonex.xml.xbrl.access.sql.column.sub.SubQueryColumn;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLColumnRef;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLCountFunctionExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFloatLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromJoinTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromSubTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromTable;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLFunctionExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLGroupBy;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLInExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLIntegerLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLOperatorExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLOrderBy;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLRegexLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelect;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelectColumn;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSelectColumns;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSetOperation;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLStatement;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLStringLiteral;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLSubQueryExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLTableStatement;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLUnaryExpr;
import com.belnonex.xml.xbrl.access.sql.datamodel.SQLWhere;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionManager;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.CountFunctionColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.access.sql.parse.SQLParser;
import com.belnonex.xml.xbrl.access.sql.parse.TokenMgrError;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * SQLによるXBRLデータアクセスを提供するクラス
 */
public class SQLAccessor  {

	/**
	 * Source of named tables for FROM clauses and for the name list returned by
	 * getAvailableTableNames.
	 */
	SQLTableManager tableManager;
	/**
	 * Extra table built over the same manager; getTable checks it before the manager, so its name
	 * takes precedence over a managed table of the same lowercase name.
	 */
	DefinedTableSQLTable definedTableTable;

	/**
	 * コンストラクタ
	 * @param tableManager SQLTableManagerインスタンス
	 */
	public SQLAccessor(SQLTableManager tableManager){
		this.tableManager = tableManager;
		this.definedTableTable = new DefinedTableSQLTable(this.tableManager);
	}
	
	/**
	 * 利用可能なテーブル名の一覧を返す
	 * @return 小文字化したテーブル名のSet
	 */
	public Set getAvailableTableNames(){
		// A HashSet of lowercased names, so names differing only in case collapse into one entry,
		// e.g. "Facts" and "facts" give a single "facts".
		Set tableNames = new HashSet();
		String[] names = this.tableManager.getTableNames();
		for(int i=0; i<names.length; i++){
			tableNames.add(names[i].toLowerCase());
		}
		tableNames.add(this.definedTableTable.getName().toLowerCase());
		return tableNames;
	}

	/**
	 * SQL 問い合わせから{@link SQLQuery SQLQuery}インタンスを作成する
	 * @param query SQL   
	 * @param queryContext XBRLQueryContextインタンス
	 * @return {@linkplain SQLQuery SQLQuery}インタンス
	 * @throws QueryParseException パースエラーが発生した時
	 */
	public SQLQuery createQuery(String query, XBRLQueryContext queryContext) throws QueryParseException{
		try {
			// A new parser is made per call over a reader of the query text, so no parser state
			// carries over between queries.
			SQLParser parser = new SQLParser(new StringReader(query));
			SQLStatement ret = parser.SQLStatement();

			// The table is built before ORDER BY is handled, so ORDER BY expressions resolve
			// against this finished table rather than against the FROM tables.
			SQLTable table = createTableFromTableStatement(ret.getTableStatement(), queryContext);
			Comparator sorter = null;
			SQLOrderBy orderBy = ret.getOrderBy();
			if(orderBy!=null){
				int count = orderBy.getColumnCount();
				// Each ORDER BY item becomes a ColumnComparator; for "ORDER BY a, b" the result is
				// CompositeComparator(a, b), so earlier columns stay first in the chain; with no
				// ORDER BY the sorter stays null.
				for(int j=0; j<count; j++){
					SQLTableColumn column = createSQLTableColumn(table, orderBy.getColumn(j), queryContext);
					ColumnComparator comparator = new ColumnComparator(column, orderBy.isAsc(j));
					if(sorter==null){
						sorter = comparator;
					}else{
						sorter = new CompositeComparator(sorter, comparator);
					}
				}
			}
			// The result columns are the built table's columns in the order its iterator returns
			// them.
			Iterator cit = table.getColumns();
			List columnList = new ArrayList();
			while(cit.hasNext()){
				columnList.add(cit.next());
			}
			SQLTableColumn[] resultColumns = (SQLTableColumn[])columnList.toArray(new SQLTableColumn[columnList.size()]);
			return new DefaultSQLQuery(query, table, resultColumns, sorter);
		} catch(ParseException ex){
			// Parser errors keep their message; lexer errors (TokenMgrError) only yield a generic
			// "Syntax error".
			throw new QueryParseException(query, ex.getMessage());
		}catch(TokenMgrError ex){
			throw new QueryParseException(query, "Syntax error");
		}
	}

	/**
	 * SQLStatementから、SQLQuery内で利用されるSQLTableインスタンスを作成する
	 * @param sqlTableStatement SQLTableStatementインスタンス
	 * @param queryContext XBRLQueryContextインスタンス
	 * @return SQLTableインスタンス
	 * @throws ParseException
	 */
	private SQLTable createTableFromTableStatement(SQLTableStatement sqlTableStatement, XBRLQueryContext queryContext) throws ParseException{
		// Type 0 is a plain select and type 1 a set operation such as UNION; any other type is
		// rejected.
		switch(sqlTableStatement.getType()){
			case 0: // select
				return	createTableFromSelect((SQLSelect)sqlTableStatement, queryContext);
			case 1: // set operation
				return createTableFromSetOperation((SQLSetOperation)sqlTableStatement, queryContext);
			default:
				throw new ParseException("Illegal SQLTableStetement type");
		}
	}

	private SQLTable createTableFromSetOperation(SQLSetOperation sqlSetOperation, XBRLQueryContext queryContext) throws ParseException{
		int operation = sqlSetOperation.getOperation();
		SQLTableStatement table1 = sqlSetOperation.getFirstTableStatement();
		SQLTableStatement table2 = sqlSetOperation.getSecondTableStatement();
		// Both operands are built fully and recursively before the operation code is checked, so
		// an unknown code is only reported after both sides parse.
		SQLTable sqlTable1 = this.createTableFromTableStatement(table1, queryContext);
		SQLTable sqlTable2 = this.createTableFromTableStatement(table2, queryContext);
		switch(operation){
			case 0: // union
				// The boolean selects the ALL form: false for UNION and EXCEPT, true for UNION ALL
				// and EXCEPT ALL.
				return new UnionSQLTable(sqlTable1, sqlTable2, false);
			case 1: // union all
				return new UnionSQLTable(sqlTable1, sqlTable2, true);
			case 2: // intersect
				return new IntersectSQLTable(sqlTable1, sqlTable2);
			case 3: // except
				return new ExceptSQLTable(sqlTable1, sqlTable2, false);
			case 4: // except all
				return new ExceptSQLTable(sqlTable1, sqlTable2, true);
			default:
				throw new ParseException("Illegal SQLSetOperation type");
		}
	}

	/**
	 *  SQLSelectからSQLTableインスタンスを作成する
	 * @param select SQLSelectインスタンス
	 * @param queryContext XBRLQueryContextインスタンス
	 * @return　SQLTableインスタンス
	 * @throws ParseException
	 */
	private SQLTable createTableFromSelect(SQLSelect select, XBRLQueryContext queryContext) throws ParseException{

		// The set of table names is fresh for each select, so the self-join check covers only this
		// FROM clause; a subquery may name a table the outer query also uses.
		SQLFromTable t = select.getTable();
		Set tableNames = new HashSet();
		// stw is the base against which every expression in this select is resolved and which
		// holds the WHERE predicate and aliases; table may later be replaced by grouping or HAVING
		// wrappers laid over it.
		SQLTableWrapper stw = new SQLTableWrapper(createTable(t, queryContext, tableNames));
		SQLTable table = stw;

		// 選択カラムの作成
		SQLSelectColumns columns = select.getSelectColumns();
		boolean isDistinct = columns.isDistinct();
		SQLTableColumn[] sqlTableColumns;
		// For SELECT * the columns are taken from the FROM table as they are, and no aggregate
		// check or aliasing is done.
		if(columns.isAllColumns()){
			List columnList = new ArrayList();
			Iterator cit = stw.getColumns();
			while(cit.hasNext()){
				columnList.add(cit.next());
			}
			sqlTableColumns = (SQLTableColumn[])columnList.toArray(new SQLTableColumn[columnList.size()]);
		}else{
			sqlTableColumns = new SQLTableColumn[columns.getColumnCount()];
			boolean isGroupByQuery = false;
			int count = columns.getColumnCount();
			for(int i=0; i<count; i++){
				SQLSelectColumn selectColumn = columns.getColumn(i);
				SQLExpr expr = selectColumn.getColumnExpr();
				sqlTableColumns[i] = createSQLTableColumn(stw, expr, queryContext);
				// One aggregate column is enough to make the query grouped, so "SELECT count(*)
				// FROM t" gets a group wrapper even without GROUP BY.
				isGroupByQuery |= sqlTableColumns[i].isGroupColumn();
				if(selectColumn.getAlias()!=null){
					// An alias is rejected if stw already resolves that name, whether it is a FROM
					// column or an earlier alias in this select list.
					if(stw.getColumn(selectColumn.getAlias())!=null){
						throw new ParseException("Column name '" + selectColumn.getAlias() + "' is already defined");
					}

					sqlTableColumns[i] = new TableColumnAlias(selectColumn.getAlias(), sqlTableColumns[i]);
					// Registering the alias on stw lets later select columns, WHERE, GROUP BY and
					// HAVING expressions refer to it by name.
					stw.addColumnAlias(selectColumn.getAlias(), sqlTableColumns[i]);
				}
			}
			if(isGroupByQuery){
				table = new SQLGroupTableWrapper(stw); 
			}
		}

		// WHERE is resolved after the select list, so aliases defined there can be used, and it is
		// set on stw, below any group wrapper, so it filters rows before grouping.
		SQLWhere where = select.getWhere();
		if(where!=null && where.getExpr()!=null){
			Predicate predicate = createPredicate(stw, where.getExpr(), queryContext);
			if(predicate!=null){
				stw.setPredicate(predicate);
			}
		}
		SQLGroupBy groupBy = select.getGroupBy();
		if(groupBy!=null){
			// The group wrapper may already exist because of aggregates in the select list;
			// otherwise it is added now.
			if(!(table instanceof SQLGroupTableWrapper)){
				table = new SQLGroupTableWrapper(table);
			}
			SQLObjectGroupCreator groupCreator = null;
			int count = groupBy.getGroupExprCount();
			// Group expressions are chained like ORDER BY: "GROUP BY a, b" gives
			// CompositeObjectGroupCreator(a, b).
			for(int i=0; i<count; i++){
				SQLTableColumn groupColumn = createSQLTableColumn(stw, groupBy.getGroupExpr(i), queryContext);
				GroupByObjectGroupCreator oc = new GroupByObjectGroupCreator(groupColumn);
				if(groupCreator==null){
					groupCreator = oc;
				}else{
					groupCreator = new CompositeObjectGroupCreator(groupCreator, oc);
				}
			}
			((SQLGroupTableWrapper)table).setGroupCreator(groupCreator);

			// HAVING is resolved against stw's columns but applied by a new wrapper above the
			// grouped table, so it filters groups after grouping, unlike WHERE.
			if(groupBy.getHavingExpr()!=null){
				Predicate havingPredicate = createPredicate(stw, groupBy.getHavingExpr(), queryContext);
				if(havingPredicate!=null){
					SQLTableWrapper tw = new SQLTableWrapper(table);
					tw.setPredicate(havingPredicate);
					table = tw;
				}
			}
		}

		// The final select table applies DISTINCT and exposes only the chosen columns.
		return createSelectTable(new DefaultSelectSQLQuery(table, sqlTableColumns, isDistinct), queryContext);
	}

	/**
	 * Builds one FROM item recursively; tableNames is shared across all items of a join so
	 * repeated names are found.
	 */
	private SQLTable createTable(SQLFromTable sqlTableExpr, XBRLQueryContext context, Set tableNames) throws ParseException{
		SQLTable table = null;
		if(sqlTableExpr==null){
			// A select without FROM gets a DummySQLTable.
			return new DummySQLTable();
		}
		if(sqlTableExpr.getType()==SQLFromTable.TYPE_SINGLE){ // named table
			// The self-join key is the alias when given, else the table name, so "t a JOIN t b" is
			// accepted while "t JOIN t" throws; lookup always uses the real name, but the
			// not-found message shows the alias.
			String name = sqlTableExpr.getAliasName()==null ? sqlTableExpr.getName() : sqlTableExpr.getAliasName();
			table = this.getTable(sqlTableExpr.getName());
			if(table==null){
				throw new ParseException("Table not found : " + name);
			}
			if(tableNames.contains(name)){
				throw new ParseException("Self-join is not supported : " + name);
			}
			tableNames.add(name);
		}else if(sqlTableExpr.getType()==SQLFromTable.TYPE_SUBQUERY){ // sub select
			table = createTableFromTableStatement(((SQLFromSubTable)sqlTableExpr).getSubSelect(), context);
		}else if(sqlTableExpr.getType()==SQLFromTable.TYPE_JOIN){ // join
			SQLFromJoinTable joinTable = (SQLFromJoinTable)sqlTableExpr;
			SQLFromTable t1 = joinTable.getFirstTable();
			SQLFromTable t2 = joinTable.getSecondTable();
			// Both sides receive the same tableNames set, so a name repeated anywhere in a nested
			// join chain is rejected.
			SQLTable sqlTable1 = createTable(t1, context, tableNames);
			SQLTable sqlTable2 = createTable(t2, context, tableNames);

			// Without an ON condition the join becomes a direct product of the two tables.
			if(joinTable.getOnExpr()==null){
				table = new DirectProductSQLTable(sqlTable1, sqlTable2);
			}else{
				JoinColumnInfo info = new JoinColumnInfo();
				createJoinColumnInfo(info, sqlTable1, sqlTable2, joinTable.getOnExpr(), context);
				// Mode 2 passes the first table as the outer one and mode 3 swaps the order; any
				// other mode gives an inner JoinedSQLTable.
				switch(joinTable.getMode()){
					case 2:
						table = new OuterJoinedSQLTable(sqlTable1, sqlTable2, info);
						break;
					case 3:
						// outer table is the second one
						table = new OuterJoinedSQLTable(sqlTable2, sqlTable1, info);
						break;
					default:
						//NORMAL
						table = new JoinedSQLTable(sqlTable1, sqlTable2, info);
						break;
				}
			}
		}
		if(table==null){
			throw new ParseException("Unknown table type : " + sqlTableExpr.getType());
		}
		// Any FROM item with an alias, including joins and subqueries, is wrapped so its name
		// becomes the alias, which qualified column names are later matched against.
		if(sqlTableExpr.getAliasName()!=null){
			SQLTableWrapper wrapper = new SQLTableWrapper(table);
			wrapper.setAliasTableName(sqlTableExpr.getAliasName());
			table = wrapper;
		}
		return table;
		
	}

	/**
	 * Only equalities joined by AND are accepted; each equality adds one column pair to info, so
	 * "a.x = b.y AND a.z = b.w" yields two pairs.
	 */
	private void createJoinColumnInfo(JoinColumnInfo info, SQLTable table1, SQLTable table2, SQLExpr joinCondExpr, XBRLQueryContext context) throws ParseException{
		if(joinCondExpr.getType()==3){ // equals
			SQLOperatorExpr equalsExpr = (SQLOperatorExpr)joinCondExpr;
			SQLExpr leftExpr = equalsExpr.getLeftExpr();
			SQLExpr rightExpr = equalsExpr.getRightExpr();
			SQLTableColumn column1 = null;
			SQLTableColumn column2 = null;
			try{
				// The left side is tried on table1 first, then on table2, so "b.y = a.x" still
				// resolves; if both fail, only the second error is reported.
				column1 = createSQLTableColumn(table1, leftExpr, context);
			}catch(ParseException ex){
				try{
					column1 = createSQLTableColumn(table2, leftExpr, context); 
				}catch(ParseException ex2){
					throw ex2;
				}
			}
			try{
				// The right side is tried the other way round, table2 first, and the pair is
				// stored in written order, left then right.
				column2 = createSQLTableColumn(table2, rightExpr, context);
			}catch(ParseException ex){
				try{
					column2 = createSQLTableColumn(table1, rightExpr, context); 
				}catch(ParseException ex2){
					throw ex2;
				}
			}
			info.add(column1, column2);
		}else if(joinCondExpr.getType()==1){ // and
			SQLOperatorExpr opExpr = (SQLOperatorExpr)joinCondExpr;
			SQLExpr leftExpr = opExpr.getLeftExpr();
			SQLExpr rightExpr = opExpr.getRightExpr();
			this.createJoinColumnInfo(info, table1, table2, leftExpr, context);
			this.createJoinColumnInfo(info, table1, table2, rightExpr, context);
		}else{
			throw new ParseException("Illegal expression in 'on' condition");
		}
	}


	/**
	 * A null name yields null so the caller reports the table as not found.
	 */
	private SQLTable getTable(String name){
		if(name==null){
			return null;
		}
		
		// The defined table is matched against the lowercased name; every other name goes to the
		// manager unchanged.
		if(this.definedTableTable.getName().equals(name.toLowerCase())){
			return this.definedTableTable;
		}
		return this.tableManager.getTable(name);
	}

	/**
	 * Builds a predicate tree recursively from expression type codes; AND, OR and NOT wrap the
	 * predicates of their operands, and any code not listed throws "Unsupported expr".
	 */
	private Predicate createPredicate(SQLTable table, SQLExpr expr, XBRLQueryContext queryContext) throws ParseException{
		switch(expr.getType()){
			case 0:{ // or
				SQLOperatorExpr orExpr = (SQLOperatorExpr)expr;
				Predicate leftPredicate = createPredicate(table, orExpr.getLeftExpr(), queryContext);
				Predicate rightPredicate = createPredicate(table, orExpr.getRightExpr(), queryContext);
				return new OrPredicate(leftPredicate, rightPredicate);
			}
			case 1: { // and
				SQLOperatorExpr orExpr = (SQLOperatorExpr)expr;
				Predicate leftPredicate = createPredicate(table, orExpr.getLeftExpr(), queryContext);
				Predicate rightPredicate = createPredicate(table, orExpr.getRightExpr(), queryContext);
				return new AndPredicate(leftPredicate, rightPredicate);
			}
			case 2: { // not
				SQLUnaryExpr unaryExpr = (SQLUnaryExpr)expr;
				Predicate notPredicate = createPredicate(table, unaryExpr.getExpr(), queryContext);
				return new NotPredicate(notPredicate);
			}
			// The six comparison types 3 to 8 map to operator codes 0 to 5 by subtracting 3, e.g.
			// type 5 gives code 2.
			case 3:
				return createComparePredicate(table, 0, expr, queryContext);
			case 4: 
				return createComparePredicate(table, 1, expr, queryContext);
			case 5: 
				return createComparePredicate(table, 2, expr, queryContext);
			case 6: 
				return createComparePredicate(table, 3, expr, queryContext);
			case 7: 
				return createComparePredicate(table, 4, expr, queryContext);
			case 8: 
				return createComparePredicate(table, 5, expr, queryContext);
			case 14: { // parenthesized expression
				SQLUnaryExpr unaryExpr = (SQLUnaryExpr)expr;
				return createPredicate(table, unaryExpr.getExpr(), queryContext);
			}
			case 16: { // function
				SQLFunctionExpr functionExpr = (SQLFunctionExpr)expr;
				SQLFunctionTableColumn column = createFunctionExpr(table, functionExpr, queryContext);
				// A function used as a condition must report itself as boolean; otherwise the
				// query is rejected with the function's name.
				if(column.isBooleanFunction()){
					return new ColumnPredicate(column);
				}else{
					throw new ParseException("Invalid condition : function '" + functionExpr.getFunctionName() + "'");
				}
			}
			case 30:{ // in
				SQLInExpr inExpr = (SQLInExpr)expr;
				// The IN subquery is built as its own table; its left side is looked up with
				// table.getColumn only, so unlike createSQLTableColumn there is no qualified-name
				// fallback and no group-column wrapping.
				SQLTable inTable = this.createTableFromTableStatement(inExpr.getTableStatement(), queryContext);
				SQLColumnRef columnRef = inExpr.getColumnRef();
				SQLTableColumn column = table.getColumn(columnRef.getColumnName());
				if(column==null){
					throw new ParseException("Undefined column : " + columnRef.getColumnName());
				}
				return new InPredicate(column, inTable, queryContext);
			}
			
				
			default:
				throw new ParseException("Unsupported expr");
		}
	}

	/**
	 * The left side is always turned into a column; the right side becomes either a regex
	 * predicate or a second column compared with the given operator code.
	 */
	private Predicate createComparePredicate(SQLTable table, int cmpOp, SQLExpr expr, XBRLQueryContext queryContext) throws ParseException{
		SQLOperatorExpr opExpr = (SQLOperatorExpr)expr;
		SQLExpr leftExpr = opExpr.getLeftExpr();
		SQLExpr rightExpr = opExpr.getRightExpr();
		SQLTableColumn column1 = createSQLTableColumn(table, leftExpr, queryContext);
		switch(rightExpr.getType()){
			case 20:{ // regular expression literal
				SQLRegexLiteral regexLiteral = (SQLRegexLiteral)rightExpr;
				// only equality (0) and inequality (1) are allowed
				if(cmpOp==0 || cmpOp==1){
					// The inequality form is told apart by passing cmpOp==1, along with the
					// literal's ignore-case flag.
					return new StringRegexPredicate(column1, regexLiteral.getValue(), cmpOp==1, regexLiteral.isIgnoreCase());
				}else{
					throw new ParseException("Unsupported operator for regular exp");
				}
			}
			default:{
				SQLTableColumn column2 = createSQLTableColumn(table, rightExpr, queryContext);
				return new ColumnComparePredicate(cmpOp, column1, column2);
			}
		}

	}

	/**
	 * 与えらえたSQLExprからSQLTableColumnを作成する
	 * @param table SQLTableインスタンス
	 * @param expr SQLExprインスタンス
	 * @param queryContext XBRLQueryContextインスタンス
	 * @return SQLTableColumnインスタンス
	 * @throws ParseException
	 */
	private SQLTableColumn createSQLTableColumn(SQLTable table, SQLExpr expr, XBRLQueryContext queryContext) throws ParseException{
		// A column reference is first looked up by its full name; if that fails and it contains a
		// dot, the part before the first dot must equal the table's name ignoring case, e.g. "A.x"
		// on table "a" looks up "x", and "a.b.c" looks up "b.c".
		if(expr.getType()==15){ // column reference
			SQLColumnRef columnRef = (SQLColumnRef)expr;
			String name = columnRef.getColumnName();
			SQLTableColumn column = table.getColumn(name);
			if(column==null){				
				int idx = name.indexOf('.');
				if(idx != -1){
					String alias = name.substring(0, idx);
					String columnName = name.substring(idx+1);
					if(alias.toLowerCase().equals(table.getName().toLowerCase())){
						column = table.getColumn(columnName);
						if(column!=null){
							// A column that reports itself as a group column is wrapped in
							// TableColumnNonGroupDelegate whenever it is resolved by name, on both
							// lookup paths.
							if(column.isGroupColumn()){
								column = new TableColumnNonGroupDelegate(column);
							}
							return column;
						}
					}
				}

				throw new ParseException("Undefined column : " + columnRef.getColumnName());
			}else{
				if(column.isGroupColumn()){
					column = new TableColumnNonGroupDelegate(column);
				}
				return column;
			}

		}else if(expr.getType()==0){
			return NullColumn.INSTANCE;

		}else if(expr.getType()==19){ // string literal
			SQLStringLiteral s = (SQLStringLiteral)expr;
			return new StringConstantColumn(s.getValue());

		}else if(expr.getType()==17){ // integer literal
			SQLIntegerLiteral s = (SQLIntegerLiteral)expr;
			return new BigDecimalConstantColumn(s.getValue());

		}else if(expr.getType()==18){ // float literal
			SQLFloatLiteral s = (SQLFloatLiteral)expr;
			return new BigDecimalConstantColumn(s.getValue());

		}else if(expr.getType()==14){ // parenthesized expression
			SQLUnaryExpr unary = (SQLUnaryExpr)expr;
			return createSQLTableColumn(table, unary.getExpr(), queryContext);

		}else if(expr.getType()==13){ // unary minus
			SQLUnaryExpr unary = (SQLUnaryExpr)expr;
			SQLExpr operandExpr = unary.getExpr();
			// A minus in front of a numeric literal is folded into a negated constant, so "-5"
			// becomes the constant -5; any other operand becomes an operation column named "-"
			// plus the operand's text.
			if(operandExpr.getType()==17){
				return new BigDecimalConstantColumn(((SQLIntegerLiteral)operandExpr).getValue().negate());
			}else if(operandExpr.getType()==18){
				return new BigDecimalConstantColumn(((SQLFloatLiteral)operandExpr).getValue().negate());
			}else{
				return new UnaryMinusOperationColumn("-" + operandExpr.getExprString(), createSQLTableColumn(table, operandExpr, queryContext));
			}
		}else if(expr.getType()==40){ // count function
			SQLCountFunctionExpr countExpr = (SQLCountFunctionExpr)expr;
			CountFunctionColumn column = new CountFunctionColumn();
			// The count column is named by its full expression text; with no argument, as in
			// count(*), no arguments are set.
			column.setColumnName(countExpr.getExprString());
			column.setDistinct(countExpr.isDistinct());
			if(countExpr.getArgument()!=null){
				SQLTableColumn argColumn = this.createSQLTableColumn(table, countExpr.getArgument(), queryContext);
				column.setArguments(new SQLTableColumn[]{argColumn});
			}
			return column;
		}else if(expr.getType()==16){ // function
			return createFunctionExpr(table, (SQLFunctionExpr)expr, queryContext);
		}else if(expr instanceof SQLOperatorExpr){
			SQLOperatorExpr opExpr = (SQLOperatorExpr)expr;
			int type = -1;
			// arithmetic operators
			switch(opExpr.getType()){
				case 9:
					type = 1;
					break;
				case 10:
					type = 2;
					break;
				case 11:
					type = 3;
					break;
				case 12:
					type = 4;
					break;
			}
			if(type!=-1){
				return new TwoOperatorsOperationColumn(expr.getExprString(), type, 
						createSQLTableColumn(table, opExpr.getLeftExpr(), queryContext), 
						createSQLTableColumn(table, opExpr.getRightExpr(), queryContext));
			}
		}else if(expr instanceof SQLSubQueryExpr){
			SQLTable subTable = createTableFromTableStatement(((SQLSubQueryExpr)expr).getStatement(), queryContext);
			return new SubQueryColumn(subTable, queryContext);
		}
		
		// Any expression not handled above is treated as a condition, e.g. "x > 1" in a select
		// list becomes a PredicateColumn named by its text; if createPredicate cannot handle it
		// either, "Unsupported expr" is thrown.
		Predicate predicate = createPredicate(table, expr, queryContext);
		return new PredicateColumn(expr.getExprString(), predicate);
	}

	private SQLFunctionTableColumn createFunctionExpr(SQLTable table, SQLFunctionExpr expr, XBRLQueryContext queryContext) throws ParseException{
		// The function name resolves to a class through the query context; the class is created by
		// its no-argument constructor and must be a SQLFunctionTableColumn.
		Class c = getFunctionClass(queryContext, expr.getFunctionName());
		if(c==null){
			throw new ParseException("Undefined function : " + expr.getFunctionName());
		}
		try {
			SQLFunctionTableColumn column = (SQLFunctionTableColumn)c.newInstance();
			column.setColumnName(expr.getFunctionName());
			SQLExpr[] args = expr.getArguments();
			SQLTableColumn[] cc = new SQLTableColumn[args.length];
			for(int i=0; i<args.length; i++){
				// Arguments are converted recursively, so they may themselves be functions,
				// operators or subqueries.
				cc[i] = this.createSQLTableColumn(table, args[i], queryContext);
			}
			column.setArguments(cc);
			// The name set from the function name is replaced by the full expression text once the
			// arguments are set.
			column.setColumnName(expr.getExprString());
			return column;
		} catch (InstantiationException e) {
			throw new ParseException("Internal error : function = " + expr.getFunctionName() + ", " + e.getMessage());
		} catch (IllegalAccessException e) {
			throw new ParseException("Internal error : function = " + expr.getFunctionName() + ", " + e.getMessage());
		}
	}

	private Class getFunctionClass(XBRLQueryContext queryContext, String functionName){
		if(queryContext!=null){
			// Functions come only from a SQLFunctionManager stored under "functionManager"; with a
			// null context or no manager every function is undefined.
			SQLFunctionManager functionManager = (SQLFunctionManager)queryContext.getProperty("functionManager");
			if(functionManager!=null) return functionManager.getFunctionClass(functionName);
		}
		
		return null;
	}
	
	/**
	 * SQL問い合わせを実行し、{@link XBRLResultSet XBRLResultSet}を返す
	 * @param query SQL
	 * @param queryContext XBRLQueryContextインスタンス
	 * @return XBRLResultSetインスタンス
	 * @throws QueryParseException パースエラーが発生した時
	 * @throws QueryRuntimeException　実行時エラーが発生した時
	 */
	public XBRLResultSet executeQuery(String query, XBRLQueryContext queryContext) throws QueryParseException,  QueryRuntimeException{
		// Uses result set type 1 by default.
		return this.executeQuery(query, queryContext, 1);
	}

	/**
	 * SQL問い合わせを実行し、{@link XBRLResultSet XBRLResultSet}を返す
	 * @param query SQL
	 * @param queryContext XBRLQueryContextインスタンス
	 * @param resultSetType 
	 * @return XBRLResultSetインスタンス
	 * @throws QueryParseException パースエラーが発生した時
	 * @throws QueryRuntimeException　実行時エラーが発生した時
	 */
	public XBRLResultSet executeQuery(String query, XBRLQueryContext queryContext, int resultSetType) throws QueryParseException,  QueryRuntimeException{
		// Parsing and table building happen first, so a QueryParseException is thrown before any
		// rows are read.
		SQLQuery sqlQuery = this.createQuery(query, queryContext);
		return executeQuery(sqlQuery, queryContext, resultSetType);
		
	}
	
	/**
	 * {@link SQLQuery SQLQuery}インスタンスの実行結果を{@link XBRLResultSet XBRLResultSet}として返す  
	 * @param query SQLQueryインスタンス
	 * @param queryContext XBRLQueryContextインスタンス
	 * @param resultSetType
	 * @return XBRLResultSetインスタンス
	 * @throws QueryRuntimeException　実行時エラーが発生した時
	 */
	public XBRLResultSet executeQuery(SQLQuery query, XBRLQueryContext queryContext, int resultSetType) throws QueryRuntimeException{
		SQLTable sqlTable = query.getTable();
		SQLTableColumn[] columns = query.getColumns();
		Comparator sorter = query.getSorter();
		// The sorter wraps the table's iterator, so sorting happens over the rows the table
		// returns for this context.
		Iterator it = sqlTable.getData(queryContext);
		if(sorter!=null){
			it = new SortIterator(it, sorter, queryContext);
		}
		// Types 1 and 2 build the same kind of result set; any other value throws an unchecked
		// IllegalStateException rather than QueryRuntimeException.
		if(resultSetType==1){
			return new SingleListXBRLResultSet(query.getQueryString(), it, queryContext, columns);
			
		}else if(resultSetType==2){
			return new SingleListXBRLResultSet(query.getQueryString(), it, queryContext, columns);
			
		}else{
			throw new IllegalStateException("Illegal result set type : " + resultSetType);
		}
	}
	
	/**
	 * @param sqlSelectQuery SQLSelectQueryインスタンス
	 * @param queryContext XBRLQueryContextインスタンス
	 * @return SQLTableインスタンス
	 * @throws ParseException
	 */
	public SQLTable createSelectTable(SQLSelectQuery sqlSelectQuery, XBRLQueryContext queryContext) throws ParseException{
		SQLTable table = sqlSelectQuery.getTable();
		SQLTableColumn[] columns = sqlSelectQuery.getColumns();
		boolean isDistinct = sqlSelectQuery.isDistinct();

		// The data iterator is requested here, while the query is still being built, not when
		// executeQuery runs; with DISTINCT, duplicates are judged on the selected columns only.
		Iterator it = table.getData(queryContext);
		if(isDistinct){
			it = new DistinctIterator(it, queryContext, columns);
		}
		// The resulting table reads its rows from that iterator and exposes only the selected
		// columns.
		return new SQLIteratorTable(it, columns);
	}
}
