/*
 * Supplies an instance sheet's cell values row by row: it drives an InstanceSheetFilterProvider
 * and looks up each cell's fact through a DimensionInstanceDataAccessor. initialize walks the
 * provider's first row once to count the columns and build their headers, then rewinds it. After
 * that, nextRow, hasNextValue and getNextValue all move the same provider cursor. Cells with a
 * fact become values wrapping that UserElement; cells without one become empty values, editable or
 * not as the provider allows. A private checker caches, per filter set, whether the instance
 * already has a matching context.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleCalcInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DimensionNormalMergeStrategy implements MergeStrategy {

	private RootInstanceElement instance;
	private Calculator calculator;
	private InstanceSheetFilterProvider provider;
	private ContextExistenceChecker existenceChecker;
	private int columnCount;
	private InstanceSheetHeader[] columnHeaders;
	private InstanceCreatorEditorView editorView;
	private DimensionInstanceDataAccessor dataAccessor;
	private int columnIndex = 0;
	
	public void initialize(Instance inst, InstanceSheetFilterProvider provider, DimensionInstanceDataAccessor daccess) {
		initialize(new SingleInstanceRootInstanceElement(inst),provider,daccess);
	}
	
	public void initialize(RootInstanceElement riel, InstanceSheetFilterProvider provider, DimensionInstanceDataAccessor daccess) {
		this.instance = riel;
		this.provider = provider;
		this.existenceChecker = new ContextExistenceChecker();
		dataAccessor = daccess;
		this.columnCount = 0;
		List colHeaders = new ArrayList();
		StructuredHeaderList tmp;
		InstanceSheetHeader ish;
		// Only the first row is walked; with no rows, columnCount stays 0 and no header array is
		// built.
		if (provider.nextRow()) {
			while(provider.nextColumn()) {
				++columnCount;
				tmp = provider.getColumnHeader();
				// Headers that already are InstanceSheetHeaders are kept; others are wrapped in
				// DefaultInstanceSheetHeader, the same rule getRowHeader applies.
				if (tmp instanceof InstanceSheetHeader) {
					ish = (InstanceSheetHeader) tmp;
				} else {
					ish = new DefaultInstanceSheetHeader(tmp);
				}
				colHeaders.add(ish);
			}
			columnHeaders = new InstanceSheetHeader[colHeaders.size()];
			columnHeaders = (InstanceSheetHeader[]) colHeaders.toArray(columnHeaders);
		}
		provider.rewind();
	}
	
	/**
	 * Does nothing before initialize. Otherwise it restarts the provider and drops both the
	 * context-existence cache and the accessor's cache, so earlier lookups are not reused after an
	 * update.
	 */
	public void reset() {
		if (provider == null) {
			return;
		}
		provider.rewind();
		if (instance != null) {
			existenceChecker.clear();
		}
		dataAccessor.clearCache();
	}

	public int getColumnCount() {
		return columnCount;
	}

	public InstanceSheetHeader getRowHeader() {
		StructuredHeaderList tmp = provider.getRowHeader();
		if (tmp instanceof InstanceSheetHeader) {
			return (InstanceSheetHeader) tmp;
		} else {
			return new DefaultInstanceSheetHeader(tmp);
		}		
	}

	public InstanceSheetValue getNextValue() {
		// Advances the provider to the next column itself, so the filters, declaration and parent
		// read below belong to that cell.
		provider.nextColumn();
		
		NamedFilterSet filters = provider.getNamedFilterSet();
		ElementDecl decl = provider.getElementDecl();
		String validationStatus = provider.isBeginning()? "beginning" : "normal";
		InstanceSheetValue targetIsv = null;
		
		InstanceElement parent = provider.getParentElement();
		
		// The value language stays null when no InstanceCreatorEditorView has been set.
		String valueLanguage = null;
		if (editorView != null) {
			valueLanguage = editorView.getValueLanguage();
		}
		
		UserElement u = dataAccessor.getUserElement(parent, decl, filters, provider.isBeginning(), valueLanguage);
		String contextLabel = provider.getPreferredLabel();
		
		// Chooses the kind of cell. No fact and a disallowed cell gives a non-editable empty
		// value; no fact otherwise gives an editable empty value tied to the existence checker. A
		// fact of a numeric element, with a calculator set, gives a calculated value; any other
		// fact is wrapped directly.
		if (u == null) {
			// Copies the filter set so the empty value keeps this cell's filters apart from the
			// provider's set, which the default provider keeps in one TargetItemInfo used for
			// every cell.
			NamedFilterSet newFilter = new NamedFilterSet(filters);
			if (!provider.isAllowed()) {
				targetIsv = new NotEditableEmptyInstanceSheetValue(instance.getOwnerInstance(), parent, decl, newFilter, validationStatus, 3);
			} else {
				targetIsv = new DimensionEditableEmptyInstanceSheetValue(instance.getOwnerInstance(), parent, decl, newFilter, validationStatus, contextLabel , existenceChecker);
			}
		} else {
			if (calculator != null && u.getElementDecl().isNumericItemDecl()) {
				targetIsv = new MultipleCalcInstanceSheetValue(u, calculator, filters, validationStatus, contextLabel);
			} else {				
				targetIsv = new UserElementInstanceSheetValue(u, filters, validationStatus, contextLabel);
			}
		}
		
		++columnIndex;
		
		return targetIsv;
	}

	/**
	 * Answers by advancing the provider's column cursor, the same cursor getNextValue advances.
	 */
	public boolean hasNextValue() {
		return provider.nextColumn();
	}

	public boolean nextRow() {
		if (provider == null) {
			return false;
		}		
		columnIndex = 0;
		return provider.nextRow();
	}

	public void addUserElement(UserElement userElement) {
	}

	
	public void removeUserElement(InstanceElement targetElement, UserElement oldUserElement) {
	}
	
	public void changeUserElement(UserElement oldUserElement) {
		
	}

	public void update() {
		reset();
	}

	/**
	 * An index past the headers captured at initialize gives null rather than an exception.
	 */
	public InstanceSheetHeader getColumnHeader(int index) {
		if (index >= columnHeaders.length) {
			return null;
		}
		return columnHeaders[index];
	}
	
	public Calculator getCalculator() {
		return calculator;
	}
	
	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * Any other EditorView type is ignored, and the previous view stays.
	 */
	public void setEditorView(EditorView editorView) {
		if (editorView instanceof InstanceCreatorEditorView) {
			this.editorView = (InstanceCreatorEditorView) editorView;
		}
	}
	
	private final static class DimensionEditableEmptyInstanceSheetValue extends EditableEmptyInstanceSheetValue {
		public DimensionEditableEmptyInstanceSheetValue(Instance inst,		
				InstanceElement parent, ElementDecl decl, NamedFilter filters,
				Object validationStatus, String contextLabel, ContextExistenceChecker existanceChecker) {
			super(inst, parent, decl, filters, validationStatus, contextLabel);
			this.checker = existanceChecker;
		}
		
		private ContextExistenceChecker checker;
		
		/**
		 * Reports whether the instance already has a context that this empty cell's filters would
		 * accept, asking the shared checker.
		 */
		public int getContextExistense() {
			if (checker.contextExists(this)) {
				return EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS;
			}
			return EditableEmptyInstanceSheetValue.EXISTENCE_CONTEXT_NOT_DEFINED;
		}
	}
	
	private class ContextExistenceChecker {
		Map instantMap = new HashMap();
		Map durationMap = new HashMap();
		
		public void clear() {
			instantMap.clear();
			durationMap.clear();
		}
		
		/**
		 * Caches by the cell's context filter, with separate maps for instant and non-instant
		 * elements, so each filter and period kind scans the contexts once until clear. For
		 * example, a duration element and an instant element with equal filters are checked and
		 * cached separately.
		 */
		public boolean contextExists(InstanceSheetValue c) {			
			Map map;
			boolean isInstant = false;
			if ("instant".equals(c.getElementDecl().getPeriodType())) {
				map = instantMap;
				isInstant = true;
			} else {
				map = durationMap;
			}
			Boolean res = (Boolean) map.get(c.getContextFilter());
			if (res == null) {
				res = contextExistsSub(c.getContextFilter(), isInstant)? Boolean.TRUE : Boolean.FALSE;
				map.put(c.getContextFilter(),res);
			}
			return res.booleanValue();
		}
		
		/**
		 * Scans the instance's contexts in order, skipping those with no period or the other
		 * period kind. Returns true at the first context the filter accepts with the dimension
		 * argument "normal".
		 */
		private boolean contextExistsSub(NamedFilter filter, boolean isInstant) {
			Period p;
			int max = 0;
			int index = 0;
			ContextList contexts = instance.getContexts();
			max = contexts.size();
			for (int i = 0; i < max ; ++i) {
				p = contexts.get(i).getPeriod();
				if (p != null) {
					// period type 1 is an instant; 3 and 2 are the non-instant kinds
					if ((isInstant && p.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
						|| (!isInstant && (p.getPeriodType() == Period.PERIOD_TYPE_DURATION || p.getPeriodType() == Period.PERIOD_TYPE_FOREVER ))) {
						if (filter.accept(contexts.get(i), "normal")) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}

}
