/*
 * A node in a header tree. Each node keeps its children in insertion order, a parent link, cell
 * wrappers for label, reference, number and cell format, abstract and parent-first flags, and
 * lists of dimension-member and sub-aspect information. dumpTitle and dumpValue build a
 * comma-separated header line and a data line with the same six columns in the same order, so the
 * two can be printed together as one table.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表頭
 */
public class TableHeader {
	
	/**
	 * This does not set child.parent, so callers must link the parent themselves when they need
	 * it.
	 */
	public void appendChild(TableHeader child) {
		this.children.add(child);
	}
	
	public boolean hasChildren(){
		return ! this.children.isEmpty();
	}
	
	public Iterator iteratorChild(){
		return this.children.iterator();
	}
	
	public String dumpValue() {
		StringBuffer buffer = new StringBuffer();
		// A missing wrapper is written as the literal text null, so every line keeps all six
		// columns.
		if(label != null) {
			buffer.append(label.getValue());
		} else {
			buffer.append("null");
		}
		buffer.append(",");
		if(ref != null) {
			buffer.append(ref.getValue());
		} else {
			buffer.append("null");
		}
		buffer.append(",");
		if(no != null) {
			buffer.append(no.getValue());
		} else {
			buffer.append("null");
		}
		buffer.append(",");
		if(cell_format != null) {
			buffer.append(cell_format.getValue());
		} else {
			buffer.append("null");
		}
		buffer.append(",");
		// The two flags are printed as true or false, in the same column order that dumpTitle
		// uses.
		buffer.append(isAbstract);
		buffer.append(",");
		buffer.append(isParentFirst);
		return buffer.toString();
	}
	
	public static String dumpTitle() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("label");
		buffer.append(",");
		buffer.append("reference");
		buffer.append(",");
		buffer.append("no");
		buffer.append(",");
		buffer.append("cell_format");
		buffer.append(",");
		buffer.append("abstract");
		buffer.append(",");
		buffer.append("parent-first");
		return buffer.toString();
	}
	
	public List children = new ArrayList();
	public TableHeader parent = null;
	public CellWrapper label = null;
	public CellWrapper ref = null;
	public CellWrapper no = null;
	public CellWrapper cell_format = null;
	public boolean isAbstract = false;
	public boolean isParentFirst = true;
	public List dimMemInfos = new ArrayList();
	public FLAndFilter andFilter = null; //このノードより前に定義されたFilterNodeに対するFilter
										 //(bool-filterの右辺値がDimensionQNameである場合の、左辺値フィルタ)
	public List subAspectInfos = new ArrayList(); //SubAspectをまだ展開してないvalue繰り返し単位の情報
}
