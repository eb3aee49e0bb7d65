/*
 * Builds one table row per instance file. Each element-declaration search field is filled from the
 * first item in the instance that matches the field's element or, failing that, one of its similar
 * elements. Numeric and date fields are converted to BigDecimal or Date, and the file path goes in
 * the path column. createData clears the table and reruns updateData, which skips paths already in
 * the path column. One processor is created lazily, and it gets the entity resolver whether the
 * resolver is set before or after the first load.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.repository.search.ElementDeclSearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.MetadataRepositoryBase;
import com.belnonex.xml.xbrl.repository.search.SearchFieldInfo;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

/**
 * インスタンスファイルを読み込み、メタデータタクソノミーの検索フィールドに対応する項目の値で
 * テーブルを作成します。インスタンス1つが1行になり、最後の列はインスタンスのパスです。
 * フィールドの要素か類似要素の項目のうち、最初の項目の値を使います。
 */
public class AutoInstanceMetadataListDataTableCreator extends MetadataListDataTableCreatorBase {

	private String[] instanceFiles = new String[0];
	private XBRLEntityResolver entityResolver;
	private XBRLProcessor processor;

	public AutoInstanceMetadataListDataTableCreator(TaxonomySet taxonomySet, String tableName) {
		super(taxonomySet, tableName);
	}

	public String[] getInstanceFiles() { return instanceFiles; }
	/**
	 * Stores a copy, so later changes to the caller's array do not affect loading; a null argument
	 * throws NullPointerException.
	 */
	public void setInstanceFiles(String[] files) { instanceFiles = files.clone(); }

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
		if (processor != null)
			processor.setEntityResolver(entityResolver);
	}

	/**
	 * テーブルを空にしてから、すべてのインスタンスを読み込みます。
	 */
	public void createData(MetadataIndexProcessStatusHandler statusHandler) {
		table.clearAllData();
		updateData(statusHandler);
	}

	public boolean isUpdateDataAvailable() { return true; }

	/**
	 * テーブルにまだないインスタンスだけを読み込んで行を追加します。
	 * 読み込めないインスタンスは出力して飛ばします。
	 */
	public void updateData(MetadataIndexProcessStatusHandler statusHandler) {
		if (instanceFiles == null || instanceFiles.length == 0) return;
		// Seeded with the paths already in the table and extended after each row is added, so a
		// path is loaded at most once, even when it appears twice in instanceFiles.
		Set indexed = new HashSet(Arrays.asList(getValueSet(MetadataRepositoryBase.INSTANCE_PATH_ELEMENT_NAME)));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		ListDataTable table = getTable();
		int pathIndex = table.getColumnIndex(table.getColumn(MetadataRepositoryBase.INSTANCE_PATH_ELEMENT_NAME));
		for (int i = 0, size = instanceFiles.length; i < size; i++) {
			String instanceFile = instanceFiles[i];
			// Progress is reported before the skip check, so skipped files still advance the count
			// of i out of size.
			if (statusHandler != null)
				statusHandler.metadataIndexProcessing("Creating indexes", instanceFile, i, size);
			if (indexed.contains(instanceFile))
				continue;
			try {
				Instance instance = loadInstance(instanceFile);
				// Cells for columns that receive no value stay null.
				Object[] row = new Object[table.getColumnCount()];
				for (int k = 0, fieldCount = getSearchConditionFieldCount(); k < fieldCount; k++) {
					SearchFieldInfo fieldInfo = getSearchConditionField(k);
					if (!(fieldInfo instanceof ElementDeclSearchFieldInfo))
						continue;
					ElementDeclSearchFieldInfo elemFieldInfo = (ElementDeclSearchFieldInfo)fieldInfo;
					String value = findValue(instance, elemFieldInfo.getElementDecl());
					// Similar declarations are tried in order, and only while no value has been
					// found.
					for (int j = 0; value == null && j < elemFieldInfo.getSimilarElementDeclCount(); j++)
						value = findValue(instance, elemFieldInfo.getSimilarElementDecl(j));
					if (value == null)
						continue;
					int index = table.getColumnIndex(table.getColumn(fieldInfo.getFieldName()));
					if (fieldInfo.isNumericField()) {
						try {
							// For example, " 1200 " becomes 1200; text that is not a number leaves
							// the cell null, but the row is still added.
							row[index] = new BigDecimal(value.trim());
						} catch (NumberFormatException e) {
							// ignore
						}
					} else if (fieldInfo.isDateField()) {
						try {
							row[index] = dateFormat.parse(value.trim());
						} catch (ParseException e) {
							// ignore
						}
					} else {
						row[index] = value;
					}
				}
				row[pathIndex] = instanceFile;
				table.addData(row);
				indexed.add(instanceFile);
			} catch (Exception e) {
				// Any failure while loading or filling drops the whole row and moves on to the
				// next file, and the path is not marked as indexed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * インスタンスを読み込みます。最初の呼び出しで XBRLProcessor を作ります。
	 */
	protected Instance loadInstance(String instanceFile) throws Exception {
		if (processor == null) {
			processor = XWandUtils.createXBRLProcessor();
			if (entityResolver != null)
				processor.setEntityResolver(entityResolver);
		}
		return processor.loadInstance(new StreamSource(instanceFile));
	}

	/**
	 * 要素宣言と同じ名前空間と名前の最初の項目の値を返します。ない場合 null です。
	 */
	private static String findValue(Instance instance, ElementDecl decl) {
		InstanceElementList elements = instance.getUserElementsByElementDecl(decl.getNamespace(), decl.getName());
		// A null list counts as empty, and elements that are not Items are passed over.
		for (int i = 0, size = elements == null ? 0 : elements.size(); i < size; i++) {
			if (elements.get(i) instanceof Item) {
				return ((Item)elements.get(i)).getSpecifiedValue();
			}
		}
		return null;
	}
}
