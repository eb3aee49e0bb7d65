/*
 * Maps sheet cells onto one single XBRL target, splitting a selected source into one
 * DefaultSingleMapping per single cell. isAvailableLocations requires only that both locations are
 * present and the target is single. createMapping then walks the source recursively through
 * addMappings, gathering results in one list. A single location maps directly, a styled range
 * expands to its effective single cells, and a composite location is split into its children,
 * which may themselves be ranges or composites.
 */
package com.belnonex.xml.xbrl.mappingeditor.mappingmanager;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.sheet.StyledSheetRangeSheetMapLocation;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheetからセル等のSingleな値をXBRL項目へマッピングするMappingCreatorの実装です。
 * なお、入力データ範囲の指定からSingleな値を抜き出してマッピングを作成する機能も備えています。
 */
public class Sheet2XBRLSingleMappingCreator implements MappingCreator {

	public static final String ID = "sheet2XBRLSingleMap";

	/**
	 * コンストラクタです。
	 */
	public Sheet2XBRLSingleMappingCreator() {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getName()
	 */
	public String getName() {
		return MessageCreator.createMessage("mappingeditor.menuCreateMapping");
	}

	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		if (from == null || to == null) {
			return false;
		}
		if (!to.isSingleLocation()) {
			return false;
		}
		return true;
	}
	
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// 5 is only the starting capacity; the list grows as needed.
		List mappings = new ArrayList(5);
		addMappings(from, to, mappings);
		// If the source matches none of the handled kinds, the result is an empty array, not null.
		return (Mapping[])mappings.toArray(new Mapping[mappings.size()]);
	}

	/**
	 * MapLocationのデータをSheetMapLocationにする。
	 * SingleSheetMapLocationはそのまま1つのマッピングとする。
	 * StyledSheetRangeSheetMapLocationは、単一位置のマッピングの集合とする。
	 * CompositeMapLocationは、子の位置ごとに再帰的に処理する。
	 */
	private void addMappings(SingleMapLocation from, SingleMapLocation to, List results) {
		// The single check comes first, so a location that reports itself single is never
		// expanded, even if it is also a range or composite type.
		if (from.isSingleLocation()) {
			DefaultSingleMapping mapping = new DefaultSingleMapping(from, to);
			results.add(mapping);
		} else if (from instanceof StyledSheetRangeSheetMapLocation) {
			StyledSheetRangeSheetMapLocation rangeLocation = (StyledSheetRangeSheetMapLocation)from;
			SingleSheetMapLocation[] effectiveLocations = rangeLocation.getEffectiveSingleSheetMapLocations();
			for (int i = 0; i < effectiveLocations.length; i++) {
				SingleSheetMapLocation effectiveLocation = effectiveLocations[i];
				DefaultSingleMapping mapping = new DefaultSingleMapping(effectiveLocation, to);
				results.add(mapping);
			}
		} else if (from instanceof CompositeMapLocation) {
			CompositeMapLocation composite = (CompositeMapLocation)from;
			int childCount = composite.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// Example: a composite of one cell and one range yielding three effective cells
				// produces four mappings, all pointing to the same target.
				addMappings(composite.getChild(i), to, results);
			}
		}
	}
	
	/**
	 * このマッピングの作成時に、直ちにエディタでの編集が必要かを返します。
	 * @return 直ちにエディタでの編集が必要かどうか
	 */
	public boolean needToEditWhenCreated() {
		return false;
	}
}
