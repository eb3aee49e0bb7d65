/*
 * Gathers everything collected for one table: the X and Y header trees and the flat X, Y and Z
 * header lists, the per-axis dimension-member maps, the body grid, file and namespace properties,
 * value assertions for columns, rows and cells, the filter and fact-variable maps, the title, and
 * the per-axis filter-node and aspect lists. It has only public fields and no behaviour, so the
 * code that fills it decides what each collection contains.
 */
package bt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * table:table情報
 */
public class TableInfo {
        
        public TableInfo(){
            
        }
	
	/**
	 * These are the roots of the two header trees; the other nodes are reached through
	 * TableHeader.children.
	 */
	public TableHeader rootTableHeader_X = null;
	public TableHeader rootTableHeader_Y = null;
	public List tableHeaders_X = new ArrayList(); //X軸の表頭のリスト(tableHeaderInfoとインデックス)
	public List tableHeaders_Y = new ArrayList(); //Y軸の表頭のリスト(tableHeaderInfoとインデックス)
	public List tableHeaders_Z = new ArrayList(); //Z軸の表頭のリスト(tableHeaderInfoとインデックス)
	/**
	 * Unlike the other collections, the dimension-member maps, filter-node lists and aspect lists
	 * start null, so readers must check for null before using them.
	 */
	public Map dimMemInfoMap_X = null; //X軸のdim-mem情報
	public Map dimMemInfoMap_Y = null; //Y軸のdim-mem情報
	public Map dimMemInfoMap_Z = null; //形式上、Z軸のdim-mem情報
	public TableBody tableBody = null;
	public TableProperty tableProperty = null;
	public List valueAssertions_col = new ArrayList();
	public List valueAssertions_row = new ArrayList();
	public List valueAssertions_cell = new ArrayList();
	public Map factVariableInfoMap = new HashMap();
	public Map booleanFilterInfoMap = new HashMap(); //bool-filterを持つnodeとbool-filterのMap
	public Map mapConcept2ConceptFilter = new HashMap();
	public Map mapDimension2DimensionFilters = new HashMap();
	public String tableTitle = null;
	public List filterNodeInfos_X = null;     //このリストの要素の、filterNodeInfoTypeX = true は、
											//tableHeader_Xのコレクションを持っていることを見る
	public List filterNodeInfos_Y = null;     //このリストの要素の、filterNodeInfoTypeX = true は、
											//tableHeader_Yのコレクションを持っていることを見る
	public List filterNodeInfos_Z = null;     //このリストの要素の、filterNodeInfoTypeX = false、
											//filterNodeInfoTypeY = false は、tableHeader_Zのコレクションを持っていることを見る
    public List aspectInfos_X = null;
    public List aspectInfos_Y = null;
}
