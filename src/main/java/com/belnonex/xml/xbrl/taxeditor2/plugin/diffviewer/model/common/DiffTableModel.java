/*
 * Presents one side of an XBRL diff as a read-only two-column table: column 0 holds each row's
 * DiffType and column 1 its DiffNode. setDiff stores both compared objects, the root diff info and
 * which side this table shows, then calls init. init clears the rows and has the subclass's
 * embedDiffInformation refill them. The two row lists stay index-aligned, and addDiffNodeAt and
 * removeDiffNodeAt change both together while notifying table listeners. Subclasses use
 * getDiffInfo and getDiffType to find each object's diff info and turn it into a row type.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.EmptyDiffInfoList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Diffを表示するテーブルモデル。
 * 
 */
public abstract class DiffTableModel extends DefaultTableModel {
	private Object m_xbrlObj1;
	private Object m_xbrlObj2;
	private XBRLRootDiffInfo m_xbrlRootDiffInfo;
	private boolean m_isFirst;
	/**
	 * Parallel to m_diffNodeList: entry i is the type shown in column 0 of row i, so both lists
	 * must always grow and shrink together.
	 */
	private List m_diffTypeList = new ArrayList();
	private List m_diffNodeList = new ArrayList();

	/**
	 * Replaces any earlier diff and rebuilds every row, so row indexes held from before the call
	 * no longer apply.
	 */
	public void setDiff(Object first, Object second, XBRLRootDiffInfo rdiffInfo, boolean isFirst) {
		m_xbrlObj1 = first;
		m_xbrlObj2 = second;
		m_xbrlRootDiffInfo = rdiffInfo;
		m_isFirst = isFirst;
		init();
	}

	/**
	 * Diffの第一引数となるXBRLオブジェクトを返す。
	 * 
	 * @return XBRLオブジェクト。
	 */
	public final Object getFirstXBRLObject() {
		return m_xbrlObj1;
	}

	/**
	 * Diffの第一引数となるタクソノミセットを返す。
	 * 
	 * @return タクソノミセット。インスタンスの場合はそのタクソノミセット。
	 */
	public final TaxonomySet getFirstTaxonomySet() {
		Object xbrlObject = getFirstXBRLObject();

		if (xbrlObject instanceof TaxonomySet)
			return (TaxonomySet)xbrlObject;
		else if (xbrlObject instanceof Instance)
			return ((Instance)xbrlObject).getTaxonomySet();
		else
			return null;
	}

	/**
	 * Diffの第一引数となるインスタンスを返す。
	 * 
	 * @return インスタンス。インスタンスでない場合は null。
	 */
	public final Instance getFirstInstance() {
		Object xbrlObject = getFirstXBRLObject();

		if (xbrlObject instanceof Instance)
			return (Instance)xbrlObject;
		else
			return null;
	}

	/**
	 * Diffの第二引数となるXBRLオブジェクトを返す。
	 * 
	 * @return XBRLオブジェクト。
	 */
	public final Object getSecondXBRLObject() {
		return m_xbrlObj2;
	}

	/**
	 * Diffの第二引数となるタクソノミセットを返す。
	 * 
	 * @return タクソノミセット。インスタンスの場合はそのタクソノミセット。
	 */
	public final TaxonomySet getSecondTaxonomySet() {
		Object xbrlObject = getSecondXBRLObject();

		if (xbrlObject instanceof TaxonomySet)
			return (TaxonomySet)xbrlObject;
		else if (xbrlObject instanceof Instance)
			return ((Instance)xbrlObject).getTaxonomySet();
		else
			return null;
	}

	/**
	 * Diffの第二引数となるインスタンスを返す。
	 * 
	 * @return インスタンス。インスタンスでない場合は null。
	 */
	public final Instance getSecondInstance() {
		Object xbrlObject = getSecondXBRLObject();

		if (xbrlObject instanceof Instance)
			return (Instance)xbrlObject;
		else
			return null;
	}

	/**
	 * タクソノミセットDiffまたはインスタンスDiffの情報を取得する。
	 * 
	 * @return タクソノミセットDiffまたはインスタンスDiffの情報。
	 */
	public final XBRLRootDiffInfo getXBRLRootDiffInfo() {
		return m_xbrlRootDiffInfo;
	}

	/**
	 * @return タクソノミセットDiff。
	 */
	public final TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
		
		XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();

		if (diffInfo instanceof TaxonomySetDiffInfo)
			return (TaxonomySetDiffInfo)diffInfo;
		else if (diffInfo instanceof InstanceDiffInfo)
			return ((InstanceDiffInfo)diffInfo).getTaxonomySetDiffInfo();
		else
			return null;
	}

	/**
	 * @return インスタンスDiff。
	 */
	public final InstanceDiffInfo getInstanceDiffInfo() {
		XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();

		if (diffInfo instanceof InstanceDiffInfo)
			return (InstanceDiffInfo)diffInfo;
		else
			return null;
	}

	/**
	 * Tells which compared object this table shows. Subclasses pass it on to each DiffNode they
	 * create.
	 */
	public boolean isFirst() {
		return m_isFirst;
	}

	/**
	 * A null diff info gives a DiffType with type 0, no base info, update target 0 and no
	 * conflict. Only getType values 1, 2 and 3 are copied; any other value also becomes 0.
	 */
	protected final DiffType getDiffType(DiffInfo diffInfo) {
		int type = 0;
		boolean hasBaseInfo = false;
		short updateTargetUBI = 0;
		boolean conflictingUBI = false;

		if (diffInfo != null) {
			if (diffInfo.getType() == 1)
				type = 1;
			else if (diffInfo.getType() == 2)
				type = 2;
			else if (diffInfo.getType() == 3)
				type = 3;

			hasBaseInfo = diffInfo.hasBaseInfo();
			updateTargetUBI = diffInfo.getUpdateTargetUBI();
			conflictingUBI = diffInfo.isConflictingUBI();
		}

		return new DiffType((short)type, hasBaseInfo, updateTargetUBI, conflictingUBI);
	}

	/**
	 * Returns the first entry in the root's diff info list for obj whose class is cls or a
	 * subclass of it, or null if there is none. For example, if the list holds [a, b] and only b's
	 * class is assignable to cls, b is returned; if both are, a wins. Without a root diff info an
	 * empty list is searched, so the result is null.
	 */
	protected final DiffInfo getDiffInfo(Object obj, Class cls) {
		DiffInfoList diffInfoList = getXBRLRootDiffInfo() != null ? getXBRLRootDiffInfo().getDiffInfoList(obj) : new EmptyDiffInfoList();

		int ii = 0; for (int ll = diffInfoList.size(); ii < ll; ++ii) {
			DiffInfo diffInfo = diffInfoList.get(ii);

			if (cls.isAssignableFrom(diffInfo.getClass()))
				return diffInfo;
		}

		return null;
	}

	/**
	 * Called by init with both lists already empty. The implementation must add one type and one
	 * node per row, in the same order. init announces all added rows afterwards in a single insert
	 * event.
	 */
	protected abstract void embedDiffInformation(List /*<DiffType>*/ diffTypeList, List /*<Object>*/ diffNodeList);

	protected void init() {

		// Listeners hear of the removal after the lists are cleared. They hear of the new rows
		// only after the subclass has refilled both lists.
		int oldSize = m_diffNodeList.size();

		m_diffTypeList.clear();
		m_diffNodeList.clear();
		if (oldSize > 0)
			fireTableRowsDeleted(0, oldSize - 1);

		embedDiffInformation(m_diffTypeList, m_diffNodeList);
		if (m_diffNodeList.size() > 0)
			fireTableRowsInserted(0, m_diffNodeList.size() - 1);
	}

	/*
	 * テーブルモデル動作のオーバーライド
	 * 
	 */

	@Override
	public Class getColumnClass(int columnIndex) {
		// Only columns 0 and 1 exist. Any other index throws, as it does in getColumnName and
		// getValueAt.
		if (columnIndex == 0) return DiffType.class;
		else if (columnIndex == 1) return DiffNode.class;
		else throw new IndexOutOfBoundsException();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex == 0) return "T";
		else if (columnIndex == 1) return "Nodes";
		else throw new IndexOutOfBoundsException();
	}

	@Override
	public int getRowCount() {
		// The null checks cover calls made while the DefaultTableModel constructor runs, which
		// happens before this class's field initialisers.
		return m_diffNodeList != null ? m_diffNodeList.size() : 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index is not range-checked here, so the list throws IndexOutOfBoundsException
		// for a bad row.
		if (columnIndex == 0) {
			return m_diffTypeList != null ? m_diffTypeList.get(rowIndex) : null;
		} else if (columnIndex == 1) {
			return m_diffNodeList != null ? m_diffNodeList.get(rowIndex) : null;
		}
		else throw new IndexOutOfBoundsException();
	}

	@Override
	public boolean isCellEditable(int rowInex, int columnIndex) {
		return false;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 指定した行に位置する {@link DiffNode} オブジェクト。
	 * 
	 * @param row 行番号
	 * @return 指定した行に位置する {@link DiffNode} オブジェクト
	 */
	public DiffNode getDiffNodeAt(int row) {
		// Reads column 1 through getValueAt, so a bad row throws rather than returning null.
		return (DiffNode)getValueAt(row, 1);
	}

	/**
	 * 指定した行に {@link DiffNode} オブジェクトを追加する。
	 * 
	 * @param diffNode {@link DiffNode} オブジェクト
	 * @param row 行番号
	 */
	public void addDiffNodeAt(DiffNode diffNode, int row) {
		// row may range from 0 to the current row count, and later rows shift down by one. The
		// type is taken from the node itself so that the two lists stay aligned.
		m_diffTypeList.add(row, diffNode.getDiffType());
		m_diffNodeList.add(row, diffNode);

		fireTableRowsInserted(row, row);
	}

	/**
	 * 指定した行に位置する {@link DiffNode} オブジェクトを削除する。
	 * 
	 * @param row 行番号
	 */
	public void removeDiffNodeAt(int row) {
		// Removes from both lists before notifying, so listeners already see the shortened table.
		m_diffTypeList.remove(row);
		m_diffNodeList.remove(row);

		fireTableRowsDeleted(row, row);
	}
}
