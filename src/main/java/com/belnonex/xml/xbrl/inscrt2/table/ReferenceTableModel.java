/*
 * Shows, as a three-column Swing table, the reference parts found for one element declaration in a
 * taxonomy set under the chosen link and reference roles. Each setter passes its value to a
 * ReferenceLinkTreeCreator and calls update. update runs the creator through a tree-to-list
 * adapter into the inner handler. The handler appends Part objects to the shared parts list,
 * dropping those under a Reference whose language differs from the model's, and records which
 * Reference each part came from. update then groups consecutive rows of the same Reference into
 * Range objects, served by getReferenceRange, and fires a full data-change event.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeToListCreateHandlerAdapter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ReferenceLinkTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * 参考情報の表を構成する<code>TableModel</code>実装クラスです。
 */
public class ReferenceTableModel extends AbstractTableModel
{
    /**
     * Header labels are read from message resources; their count is the column count, and their
     * order must match columns 0 to 2 in getValueAt.
     */
    private static final java.lang.String [] columnNames
        = {
            MessageCreator.createMessage("inscrt.labelNamespaceURI"),
            MessageCreator.createMessage("inscrt.labelLocalName"),
            MessageCreator.createMessage("inscrt.labelValue")            
        };
    
    /**
     * Table rows, filled only by the inner handler's add during update; the model and the handler
     * share this list.
     */
    private List parts;
    /**
     * Maps every row index, boxed as Integer, to the Range of its reference; all rows of one group
     * point to the same Range instance.
     */
    private Map rowIndexRangeMap;
    private ReferenceLinkTreeCreator creator;
    private TaxonomySet taxonomySet;
    private ElementDecl elementDecl;
    private ListCreateHandlerImpl handler;
    /**
     * Language filter for references; null matches only references that have no language.
     */
    private String lang = null;
    
    public ReferenceTableModel()
    {
        creator = new ReferenceLinkTreeCreator();
        parts = new ArrayList();
        rowIndexRangeMap = new HashMap();
        handler = new ListCreateHandlerImpl();
    }
    
    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return parts.size();
    }

    /**
     * There is no bounds check: a row outside 0 to getRowCount()-1 fails in List.get, and any
     * column above 2 returns null.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Part p = (Part) parts.get(rowIndex);
        
        switch(columnIndex)
        {
            case 0:
                return p.getNamespaceURI();
            case 1:
                return p.getLocalName();
            case 2:
                return p.getValue();
            default:
                return null;
        }
    }
    
    /**
     * Returns null for any index the last update did not map, such as a negative index or one past
     * the last row.
     */
    public Range getReferenceRange(int referenceRowIndex)
    {
    
        return (Range) rowIndexRangeMap.get(new Integer(referenceRowIndex));
        
    }
    
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }
    
    public ElementDecl getElementDecl()
    {
        return elementDecl;
    }
    
    public TaxonomySet getTaxonomySet()
    {
        return taxonomySet;
    }
    
    public void setElementDecl(ElementDecl decl)
    {
        elementDecl = decl;
        creator.setElementDecl(elementDecl);
        update();
    }
    
    /**
     * setElementDecl(null) drops the current element and already runs update, so the trailing
     * update rebuilds the rows a second time with the same state.
     */
    public void setTaxonomySet(TaxonomySet set)
    {
        this.taxonomySet = set;
        creator.setTaxonomySet(taxonomySet);
        setElementDecl(null);
        update();
    }    
       
    public String getLinkRole()
    {
        return creator.getLinkRole();
    }
    
    public String getReferenceRole()
    {
        return creator.getReferenceRole();
    }
    
    public void setLinkRole(String linkRole)
    {
        creator.setLinkRole(linkRole);
        update();
    }
    
    public void setReferenceRole(String referenceRole)
    {
        creator.setReferenceRole(referenceRole);
        update();
    }
         
    /**
     * Both parts and the handler's part-to-reference map are cleared before the creator runs,
     * because the handler only appends and would otherwise mix old rows with new ones.
     */
    public void update()
    {
        parts.clear();
        handler.clear();
        creator.createTreeNode(new TreeToListCreateHandlerAdapter(handler, false));

        rowIndexRangeMap.clear();
        
        int maxRowIndex = parts.size();
        
        // Example: if rows 0 to 2 came from reference A and rows 3 and 4 from B, the loop maps
        // rows 0, 1 and 2 to Range(0,2) and rows 3 and 4 to Range(3,4), jumping rowIndex to each
        // group's first row. Parts with no reference look up null, so consecutive such rows also
        // form one group.
        for(int rowIndex = 0; rowIndex < maxRowIndex; )
        {
        
            Part part = (Part) parts.get(rowIndex);
            Reference reference = handler.referenceOf(part);

            // The 0 passed here is only an initial value; endRow gets its real value once the
            // inner loop finds where the group ends.
            Range range = new Range(rowIndex, 0);
            
            rowIndexRangeMap.put(new Integer(rowIndex), range);
            
            int referenceEndIndex = rowIndex + 1;
            
            for(; referenceEndIndex < maxRowIndex; referenceEndIndex++)
            {
                Part p = (Part) parts.get(referenceEndIndex);
                // References are compared by identity, and only contiguous runs are grouped, so a
                // reference that shows up again after another one starts a new Range.
                if(reference == handler.referenceOf(p))
                {
                    rowIndexRangeMap.put(new Integer(referenceEndIndex), range);
                }
                else
                {
                    break;
                }
            }
            
            rowIndex = referenceEndIndex;
            // referenceEndIndex is the first row outside the group, so endRow is inclusive: with
            // rows 3 and 4 in the group, rowIndex becomes 5 and endRow becomes 4.
            range.endRow = rowIndex - 1;
            
        }
        
        // チェック
        int rowCount = getRowCount();
        // A check pass: after the loop every row should have a Range, and a missing one is only
        // printed to standard error, not thrown.
        for(int i = 0; i < rowCount; i++)
        {
            
            Range range = getReferenceRange(i);
            if(range == null)
            {
                System.err.println("Range null ; " + i);
            }
            
        }
        
        fireTableDataChanged();
        
    }
    
    public String getLanguage()
    {
        return lang;
    }
    
    public void setLanguage(String lang)
    {
        this.lang = lang;
        update();
    }
    
    /**
     * Sets both roles and the language with one rebuild, where the separate setters would each
     * call update.
     */
    public void setRoleAndLanguage(String linkRole, String referenceRole, String lang)
    {
    	creator.setLinkRole(linkRole);
    	creator.setReferenceRole(referenceRole);
    	this.lang = lang;
    	update();
    }    
    
    /**
     * Gets nodes in the order the adapter lists them. A Reference sets the current reference and
     * the language state, and each later Part belongs to it until the next Reference arrives.
     */
    private class ListCreateHandlerImpl implements ListCreateHandler
    {
        
        private Reference lastReference;
        private Map partReferences = new HashMap();
        private boolean languageMismatch = false;
        private final ReferenceTableModel owner = ReferenceTableModel.this;
        
        public void add(Object obj)
        {
            
            if(obj instanceof Reference)
            {
            
                Reference reference = (Reference) obj;
                
                this.lastReference = reference;
                String refLang = reference.getLanguage();
                
                // Example: model "ja" with reference "en" gives a mismatch, and so does model null
                // with reference "en"; model null with reference null is a match.
                if((owner.lang == null && refLang == null) || (owner.lang != null && owner.lang.equals(refLang)))
                {
                    languageMismatch = false;
                }
                else
                {
                    languageMismatch = true;
                }
            }
            else if((obj instanceof Part) && !languageMismatch)
            {
                owner.parts.add(obj);
                if(lastReference != null)
                {
                    partReferences.put(obj, lastReference);
                }
            }
            
        }

        /**
         * Clears only the map: lastReference and languageMismatch keep their values into the next
         * build.
         */
        public void clear()
        {
            partReferences.clear();
        }
        
        /**
         * Returns null for a part added before any Reference was seen.
         */
        public Reference referenceOf(Part part)
        {
            return (Reference) partReferences.get(part);    
        }
        
    }
    
    /**
     * リンク行の範囲を表すクラスです。
     */
    public static final class Range
    {
        /**
         * Both are inclusive row indices into the table, and they are readable only within this
         * package.
         */
        int startRow;
        int endRow;
        
        Range(int startRow, int endRow)
        {
            this.startRow = startRow;
            this.endRow = endRow;
        }
        
    }
    
}
