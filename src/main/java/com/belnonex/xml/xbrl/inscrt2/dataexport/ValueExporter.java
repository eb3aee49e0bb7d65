/*
 * Exports the fact values of an XBRL instance as a sheet laid out like the input table, with
 * header columns first and instance element columns after them, both taken from the export column
 * group. export builds an InstanceSheetImpl over all elements of the instance, ordered by the
 * taxonomy's element declarations and merged by tuple. It then writes one header row and one row
 * per sheet row. Each data row is filled from the row header and the value in the sheet's first
 * column.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.AllInstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceElementListCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleInstanceElementIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * 要素値のエクスポータ。
 *
 */
public class ValueExporter
{
	private Instance instance;
	private EditorView editorView;
	private ColumnGroup columnGroup;
	private ValueHandlerManager valueHandlerManager;

	/**
	 * コンストラクタ。
	 * @param instance
	 * @param editorView
	 */	
	public ValueExporter(final Instance instance, final EditorView editorView)
	{
		super();
		
		this.instance = instance;
		this.editorView = editorView;
		
		// Column layout and value handlers are created once per exporter and reused by every call
		// to export.
		this.columnGroup = new ColumnGroupManager().getExportColumnGroup();
		this.valueHandlerManager = new PredefinedValueHandlerManager();
	}
	
	public Sheet export()
	{
		// シートの作成。
		SequentialSheet sheet = new SequentialSheet();

		// カラムの取得
		HeaderColumnGroup headerColumnGroup = this.columnGroup.getHeaderColumnGroup();
		InstanceElementColumnGroup instanceElementColumnGroup =
			columnGroup.getInstanceElementColumnGroup();

		// インスタンスシート用データモデルの作成。
		InstanceSheetImpl instanceSheet = new InstanceSheetImpl();

		// 要素リスト作成の作成
		InstanceElementListCreator listCreator = new AllInstanceElementListCreator();
		listCreator.setInstance(this.instance);

		// IteratorFactoryの作成
		MultipleInstanceElementIteratorFactory iteratorFactory = new MultipleInstanceElementIteratorFactory();
		iteratorFactory.add(new AllContextFilter());
		iteratorFactory.setListCreator(listCreator);

		// TupleVisitorの作成
		SchemaTupleVisitor tupleVisitor = new SchemaTupleVisitor();
		tupleVisitor.setIteratorFactory(
			new SchemaOrderIteratorFactory(
				new ElementDeclListCreator(this.instance.getTaxonomySet(), true)));
	
		// 要素リストの構成
		TupleMergeStrategy strategy = new TupleMergeStrategy();
		strategy.initialize(tupleVisitor, iteratorFactory);
		instanceSheet.setMergeStrategy(strategy);
		// The merge strategy is attached before updateStructure is called, and the row count and
		// row headers are read only after that call.
		instanceSheet.updateStructure();

		// ヘッダ行の作成
		// ヘッダのエディタビューを設定する。
		for (int i = 0, l = headerColumnGroup.size(); i < l; i++){
			HeaderColumn column = headerColumnGroup.get(i);
			// The editor view is set on each header column while the header row is written, which
			// is before any data row calls getStringValue on those columns.
			column.setEditorView(this.editorView);
			sheet.addValue(column.getName());
		}
		// インスタンスのヘッダも追加。
		for (int i = 0, l = instanceElementColumnGroup.size(); i < l; i++)
		{
			sheet.addValue(instanceElementColumnGroup.get(i).getName());
		}
		
		sheet.nextRow();

		// データ行の作成
		for (int i = 0, l = instanceSheet.getRowCount(); i < l; i++)
		{
			InstanceSheetHeader header = instanceSheet.getRowHeader(i);

			// ヘッダの表示用文字列を埋めておく
			for (int j = 0, m = headerColumnGroup.size(); j < m; j++){
				// Header cells follow the same column order as the header names above, so each
				// value lines up under its name.
				sheet.addValue(headerColumnGroup.get(j).getStringValue(header));		
			}
			
			// 行の最初のインスタンス値を取得する。
			InstanceSheetValue value = instanceSheet.getValue(i, 0);
			
			// 各インスタンス要素値の追加。
			for (int j = 0, m = instanceElementColumnGroup.size(); j < m; j++)
			{
				// 表示用の文字列を追加。
				sheet.addValue(
					instanceElementColumnGroup.get(j).getStringValue(this.valueHandlerManager, value));
			}
			
			sheet.nextRow();
		}

		return sheet;
	}
}
