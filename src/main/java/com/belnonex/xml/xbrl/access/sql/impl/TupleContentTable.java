/*
 * Exposes a query table named "tuplecontent" with one row per child element that a tuple
 * declaration's content model allows, drawn from every schema of the given taxonomy sets. getData
 * walks the sets, their schemas and their element declarations, and keeps only tuple declarations.
 * For each tuple it resolves the complex content and recurses through the model group, multiplying
 * occurrence bounds at each nesting level. Each row is a TupleContentInfo that reports the tuple
 * as its element declaration, while ChildDeclColumn reads the child declaration instead. The row
 * list is rebuilt on every getData call.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;
import com.belnonex.xml.xbrl.access.holder.QueryXWandElementDeclHolder;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.BigDecimalColumnBase;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.ElementColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Tupleの子(有効ないないは孫要素)を保持するテーブル<br/>
 *   
 * <p>
 * カラムはElementDeclのカラム(ElementBalance、ElementPeriodTypeを除く)に
 * 子要素のカラム(ChildElement)を加えたもので、prefixは"tuplecontent"となる。
 * </p>
 */
public class TupleContentTable implements SQLTable {

	/**
	 * Serves as the table name and also as the prefix passed to the column factory and to the
	 * ChildElement column delegate.
	 */
	private static final String NAME = "tuplecontent";
	/**
	 * Shared instances that TupleContentInfo.getBigDecimal returns for the bounds 0, 1 and -1, so
	 * rows with these bounds reuse them instead of allocating.
	 */
	private static BigDecimal ZERO = new BigDecimal("0");
	private static BigDecimal ONE = new BigDecimal("1");
	private static BigDecimal MINUS_ONE = new BigDecimal("-1");
	/**
	 * Filled once in the constructor; getColumn and getColumns only read it.
	 */
	private DefaultColumnMap columnMap;
	private TaxonomySet[] taxSets;
	
	public TupleContentTable(TaxonomySet taxSet) {
		// Wraps the single set in a one-element array so that both constructors share one
		// initialization path.
		this(new TaxonomySet[] {taxSet});
	}
	
	public TupleContentTable(TaxonomySet[] taxSets) {
		// ElementBalance and ElementPeriodType are left out of the columns derived from
		// ElementDecl, and the ChildElement column is then appended after the rest.
		Set exceptColumns = new HashSet();
		exceptColumns.add("ElementBalance");
		exceptColumns.add("ElementPeriodType");
		this.columnMap = ColumnFactory.getColumnsForDataClass(NAME, ElementDecl.class, exceptColumns);
		this.columnMap.addColumn(new TableColumnDelegate(NAME, new ChildDeclColumn()));
		// The clone is shallow: later changes to the caller's array do not alter which sets are
		// scanned, but the TaxonomySet objects themselves are shared.
		this.taxSets = taxSets.clone();
	}
	
	public SQLTableColumn getColumn(String columnName) {
		return columnMap.getColumn(columnName);
	}
	
	public Iterator getColumns() {
		return columnMap.getAllColumns();
	}
	
	public Iterator getData(XBRLQueryContext context) {
		// Builds the whole row list eagerly on each call and hands back its iterator.
		return getTupleContentInfoList(context).iterator();
	}

	public String getName() {
		return NAME;
	}

	/**
	 * Rows follow taxonomy set order, then schema order, then declaration order, then particle
	 * order within each content model. They go into a plain list with no de-duplication, so a
	 * schema returned by two sets yields its tuples twice.
	 */
	protected List getTupleContentInfoList(XBRLQueryContext context) {
		List tupleContentInfoList = new ArrayList();
		int length = taxSets.length;
		for (int setIndex = 0; setIndex < length; ++setIndex) {
			XBRLDocumentList schemas = taxSets[setIndex].getAllSchemas();
			int size = schemas.size();
			for (int schemaIndex = 0; schemaIndex < size; ++schemaIndex) {
				ElementDeclList elementDecls = ((XMLSchema)schemas.get(schemaIndex)).getElementDecls();
				int elementDeclSize = elementDecls.size();
				for (int elementIndex = 0; elementIndex < elementDeclSize; ++elementIndex) {
					if (!elementDecls.get(elementIndex).isTupleDecl()) {
						continue;
					}
					createTupleContentInfo(elementDecls.get(elementIndex), tupleContentInfoList);
				}
			}
		}
		return tupleContentInfoList;
	}
	
	private void createTupleContentInfo(ElementDecl tupleDecl, List tupleContentInfoList) {
		ContentType type = tupleDecl.getContentType();
		if ((type == null) && (tupleDecl.getTypeLocalName() != null) && (tupleDecl.getTypeLocalName() != null)) {
			// A declaration without an inline content type has its named type looked up in the
			// taxonomy set that owns its schema.
			type = XWandUtils.getContentType(tupleDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), tupleDecl.getTypeNamespaceURI(), tupleDecl.getTypeLocalName());
		}
		// 2: complex content
		if ((type == null) || (type.getContentType() != ContentType.CONTENT_TYPE_COMPLEX)) {
			// A tuple whose type cannot be resolved, or whose content is not complex (for example
			// simple content), contributes no rows.
			return;
		}
		Particle particle = XWandUtils.getExpandedModelGroup((ComplexContent)type);
		// The walk starts from bounds 1 and 1, so the top-level particle's own counts pass through
		// unchanged (1 × n = n).
		getChildElementDeclSetFromTupleDeclSub(tupleDecl, particle, tupleContentInfoList, 1, 1);
		
	}
	
	
	/**
	 * Each particle's bounds are the product of the enclosing bounds and its own, and only element
	 * references emit rows. Example: a sequence with maxOccurs 2, inside bounds 1, holding an
	 * element reference with maxOccurs 3 gives max 1 × 2 × 3 = 6. A choice with minOccurs 0 drives
	 * every nested min to 0.
	 */
	private static void getChildElementDeclSetFromTupleDeclSub(ElementDecl tupleDecl, Particle particle, Collection result, int maxOccurs, int minOccurs) {
		if (particle == null) {
			// A null particle adds nothing and ends this branch.
			return;
		}
		// 4: element reference
		if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
			ElementRef elementRef = (ElementRef)particle;
			int subMax = elementRef.getMaxOccurs();
			int subMin = elementRef.getMinOccurs();
			int max = maxOccurs * subMax;
			// A negative product is collapsed to -1; for example, an enclosing max of 2 times an
			// element max of -1 gives -2, which is stored as -1.
			if (max < 0) max = -1;
			int min = minOccurs * subMin;
			if (min < 0) min = -1;
			result.add(new TupleContentInfo(tupleDecl, elementRef.getElementDecl(), max, min));			
		}
		// 7: group reference
		else if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
			GroupRef groupRef = (GroupRef)particle;
			// The group reference's own occurrence counts are not read; the enclosing bounds go
			// unchanged into the referenced group's model group.
			getChildElementDeclSetFromTupleDeclSub(tupleDecl, groupRef.getGroupDecl().getModelGroup(), result, maxOccurs, minOccurs);						
		}
		
		else if (particle instanceof Sequence) {
			// Sequence, Choice and All are handled the same way: their bounds are multiplied in
			// and every child particle is visited, so each branch of a choice gets its own row.
			Sequence sequence = (Sequence)particle;
			ParticleList parList = sequence.getParticlesEx();
			int subMax = sequence.getMaxOccurs();
			int subMin = sequence.getMinOccurs();
			int max = maxOccurs * subMax;
			if (max < 0) max = -1;
			int min = minOccurs * subMin;
			if (min < 0) min = -1;
			if (parList != null) {
				final int size = parList.size();
				for (int i = 0; i < size; ++i) {
					getChildElementDeclSetFromTupleDeclSub(tupleDecl, parList.get(i), result, max, min);
				}
			}
		}
		else if (particle instanceof Choice) {
			Choice choice = (Choice)particle;
			ParticleList parList = choice.getParticlesEx();
			int subMax = choice.getMaxOccurs();
			int subMin = choice.getMinOccurs();
			int max = maxOccurs * subMax;
			if (max < 0) max = -1;
			int min = minOccurs * subMin;
			if (min < 0) min = -1;
			if (parList != null) {
				final int size = parList.size();
				for (int i = 0; i < size; ++i) {
					getChildElementDeclSetFromTupleDeclSub(tupleDecl, parList.get(i), result, max, min);
				}
			}
		}
		else if (particle instanceof All) {
			All all = (All)particle;
			ParticleList parList = all.getParticlesEx();
			int subMax = all.getMaxOccurs();
			int subMin = all.getMinOccurs();
			int max = maxOccurs * subMax;
			if (max < 0) max = -1;
			int min = minOccurs * subMin;
			if (min < 0) min = -1;
			if (parList != null) {
				final int size = parList.size();
				for (int i = 0; i < size; ++i) {
					getChildElementDeclSetFromTupleDeclSub(tupleDecl, parList.get(i), result, max, min);
				}
			}			
		}
	}
	
	/**
	 * Row object for the table: one tuple and child pair with both bounds held as BigDecimal,
	 * where -1 comes from a negative product during the walk.
	 */
	private static class TupleContentInfo implements QueryXWandElementDeclHolder {
		private ElementDecl tupleDecl;
		private ElementDecl childDecl;
		private BigDecimal minOccurs;
		private BigDecimal maxOccurs;
		
		public TupleContentInfo(ElementDecl tupleDecl, ElementDecl childDecl, int maxOccurs, int minOccurs) {
			this.tupleDecl = tupleDecl;
			this.childDecl = childDecl;
			this.maxOccurs = getBigDecimal(maxOccurs);
			this.minOccurs = getBigDecimal(minOccurs);
		}
		
		public ElementDecl getTupleDecl() {
			return tupleDecl;
		}
		
		public ElementDecl getChildDecl() {
			return childDecl;
		}
		
		public BigDecimal getMinOccurs() {
			return minOccurs;
		}
		
		public BigDecimal getMaxOccurs() {
			return maxOccurs;
		}
		
		/**
		 * The holder's element declaration is the tuple, not the child; the child is reached only
		 * through getChildDecl.
		 */
		public ElementDecl getElementDecl() {
			return tupleDecl;
		}
		
		/**
		 * Returns the shared constant for 0, 1 and -1 and a new BigDecimal for any other value,
		 * e.g. 6 becomes new BigDecimal(6).
		 */
		protected BigDecimal getBigDecimal(int value) {
			if (value == 0) {
				return ZERO;
			}
			else if (value == 1) {
				return ONE;
			}
			else if (value == -1) {
				return MINUS_ONE;
			}
			else {
				return new BigDecimal(value);
			}
		}
	}

	// ----------------------- <column定義> ------------------------------------
	
	public abstract static class TupleContentColumnBase extends BigDecimalColumnBase {
		
		/**
		 * Yields null for data that does not resolve to a TupleContentInfo; otherwise it delegates
		 * to the subclass's typed overload.
		 */
		public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, Object data) {
			TupleContentInfo info = getTupleContentInfo(data);
			if (info != null) {
				return convertToBigDecimal(queryContext, info);
			}
			return null;
		}
		
		protected TupleContentInfo getTupleContentInfo(Object data) {
			Object object = getObject(data);
			if (object instanceof TupleContentInfo) {
				return (TupleContentInfo)object;
			}
			else {
				return null;
			}
		}
		
		public boolean isSupportedDataClass(Class dataClass) {
			// Accepts TupleContentInfo and any subclass of it.
			return TupleContentInfo.class.isAssignableFrom(dataClass);
		}
		
		public abstract BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, TupleContentInfo object);
	}

	/**
	 * Applies ElementColumn's logic to a row's child declaration rather than to the declaration
	 * the superclass would pick.
	 */
	private static class ChildDeclColumn extends ElementColumn {
		
		public static final String NAME = "ChildElement";
		
		protected ElementDecl getElementDecl(Object data) {
			if (data instanceof TupleContentInfo) {
				return ((TupleContentInfo)data).getChildDecl();
			}
			else {
				// Data that is not a row falls back to the superclass lookup.
				return super.getElementDecl(data);
			}
		}
		
		public String getDescription() {
			return "Child Element";
		}
		
		public String getName() {
			return NAME;
		}
	}

	/**
	 * Reports the row's combined maximum, which is -1 when the multiplied bounds went negative.
	 */
	private static class MaxOccursColumn extends TupleContentColumnBase {

		public static final String NAME = "MaxOccurs";
		
		public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, TupleContentInfo object) {
			return object.getMaxOccurs();
		}

		public String getDescription() {
			return "Max Occurs";
		}

		public String getName() {
			return NAME;
		}
	}
	
	/**
	 * Reports the row's combined minimum, which is 0 whenever any enclosing particle has minOccurs
	 * 0.
	 */
	private static class MinOccursColumn extends TupleContentColumnBase {
		
		public static final String NAME = "MinOccurs";
		
		public BigDecimal convertToBigDecimal(XBRLQueryContext queryContext, TupleContentInfo object) {
			return object.getMinOccurs();
		}
		
		public String getDescription() {
			return "Min Occurs";
		}
		
		public String getName() {
			return NAME;
		}
	}

}
