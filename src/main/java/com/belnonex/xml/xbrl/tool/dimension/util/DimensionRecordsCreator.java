/*
 * Flattens dimensional instance data into a table: a header row with each category name and
 * "Value", then one row per non-nil item found for a combination of header components. The
 * constructor walks each category's header-component tree once, remembers which category each
 * component belongs to, and chains the per-category iterators into one. outputRecords then replays
 * that combined iterator, looks up the matching item among the root element's children and hands
 * it to outputRecord. outputRecord fills one column per category with labels from the editor view.
 */
package com.belnonex.xml.xbrl.tool.dimension.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DimensionRecordsCreator
{
    /**
     * Maps each DimensionComponent reached from a category's descendants to that category;
     * outputRecord uses it to pick the column for a component.
     */
    private Map headerComponentCategoryMap; // Map<DimensionComponent, DimensionComponentCategory>
    private Map compHeaderComponentMap;

    private DimensionComponentCategory [] categories;
    private RootInstanceElement root;
    private EditorView editorView;
    /**
     * Concatenation of all categories' descendant iterators; it stays null when categories is
     * empty.
     */
    private DimensionComponentIterator allIterator;

    public DimensionRecordsCreator( Instance instance, DimensionComponentCategory [] categories, EditorView editorView )
    {
        this( new SingleInstanceRootInstanceElement( instance ), categories, editorView );
    }

    public DimensionRecordsCreator( RootInstanceElement instRoot, DimensionComponentCategory [] categories, EditorView editorView )
    {
        // 初期設定
        root = instRoot;
        this.categories = categories;
        this.editorView = editorView;
        headerComponentCategoryMap = new HashMap();
        compHeaderComponentMap = new HashMap();

        // Reused scratch set, cleared before each component so it holds only that component's
        // contributions.
        Set dcCollection = new HashSet(1);

        // すべてのHeaderDimensionComponentについて、どのDimensionComponentCategoryに所属するかを記憶する
        for( int i=0; i < categories.length; i++ )
        {
            DimensionComponentCategory dcc = categories[i];
            DimensionComponentIterator ite = dcc.getRootStructuredDimensionComponent().getDescendants(false, 0);

            while( ite.hasNext() )
            {
                dcCollection.clear();
                HeaderDimensionComponent hdc = ite.next();
                hdc.appendDimensionComponentToCollection( dcCollection );
                // Only one element of the set is recorded; if a header component appends several,
                // which one is picked follows HashSet iteration order.
                DimensionComponent dc = (DimensionComponent)dcCollection.iterator().next();
                headerComponentCategoryMap.put( dc, dcc );
            }
            // The loop above consumed the iterator, so it is rewound to let the composite replay
            // it later.
            ite.rewind();
            // Example: categories X, Y and Z give Composite(Composite(X, Y), Z), which visits X's
            // components first.
            if( allIterator == null ){ allIterator = ite; }
            else { allIterator = new CompositeDimensionComponentIterator( allIterator, ite ); }
        }
    }

    public Sheet outputRecords()
    {
        SequentialSheet sheet = new SequentialSheet();
        outputRecords( sheet );
        return sheet;
    }

    public void outputRecords( SequentialSheet sheet )
    {
        // Rewinding first lets outputRecords be called more than once on the same creator, with
        // each call producing the full table.
        allIterator.rewind();

        // ヘッダセルの出力
        for( int i=0; i < categories.length; i++ )
        {
            sheet.addValue( categories[i].getName() );
        }
        sheet.addValue( "Value" );
        sheet.nextRow();

        Set tmpComp = new HashSet();

        // One TargetItemInfo is reused for all header components; the lookup below reads its
        // element declaration and context filter right after each component updates it.
        TargetItemInfo info = new DefaultTargetItemInfo();
        while( allIterator.hasNext() )
        {
            HeaderDimensionComponent hdc = allIterator.next();
            hdc.updateTargetItemInfo( info );

            // Only direct children of the root are searched, and the tag "normal" is passed to the
            // filter.
            UserElement valueElement = getUserElement( root, info.getElementDecl(), info.getContextFilter(), "normal");
            if( valueElement != null && valueElement instanceof Item )
            {
                Item item = (Item)valueElement;
                // Nil items and non-item user elements produce no row, so there can be fewer rows
                // than header components.
                if( !item.isNil() )
                {
                    tmpComp.clear();
                    hdc.appendDimensionComponentToCollection( tmpComp );

                    outputRecord( sheet, item, tmpComp );
                }
            }
        }
    }

    private void outputRecord( SequentialSheet sheet, Item valueElement, Set tmpComp )
    {
        // Slots are indexed like categories, so columns follow category order; a category with no
        // component in the set keeps a null entry and is written as such.
        String [] categoryValues = new String[categories.length];

        for( Iterator it = tmpComp.iterator(); it.hasNext(); )
        {
            DimensionComponent dc = (DimensionComponent)it.next();

            // Example: with categories [Account, Period] and a set holding one component from
            // each, the Account component lands in column 0 and the Period component in column 1,
            // whatever the set's order.
            int categoryIndex = getIndexOfCategory((DimensionComponentCategory)headerComponentCategoryMap.get( dc ) );
            Object headerObject = dc.getHeaderObject();
            if( headerObject instanceof ElementDeclDimensionComponent )
            {
                categoryValues[categoryIndex] = editorView.getLabelString( ((ElementDeclDimensionComponent)headerObject).getElementDecl() );
            }
            else if( headerObject instanceof ExplicitDomainMemberDimensionComponent )
            {
                categoryValues[categoryIndex] = editorView.getLabelString( ((ExplicitDomainMemberDimensionComponent)headerObject).getMemberElementDecl() );
            }
            else if( headerObject instanceof ElementDecl )
            {
                categoryValues[categoryIndex] = editorView.getLabelString( (ElementDecl)headerObject );
            }
            else
            {
                // Header objects of any other type fall back to their toString text.
                categoryValues[categoryIndex] = dc.getHeaderObject().toString();
            }
        }

        for( int i=0; i < categoryValues.length; i++ )
        {
            sheet.addValue( categoryValues[i] );
        }
        // The value column comes last, after all category columns, matching the header row.
        sheet.addValue( valueElement.getSpecifiedValue() );

        sheet.nextRow();
    }

    /**
     * Compares by identity, so only the category instances passed to the constructor are found;
     * any other category yields -1.
     */
    private int getIndexOfCategory( DimensionComponentCategory category )
    {
        int size = categories.length;
        for( int i=0; i < size; i++ )
        {
            if( categories[i] == category ) { return i; }
        }
        return -1;
    }

    /**
     * Returns the first direct child, in document order, whose declaration is the same object as
     * targetElementDecl and that the filter accepts for the tag. Grandchildren are not visited,
     * and null is returned when inElem is null or nothing matches.
     */
    private UserElement getUserElement( InstanceElement inElem, ElementDecl targetElementDecl, NamedFilter namedFilter, Object tag )
    {
        if( inElem == null )
        {
            return null;
        }

        InstanceElementList children = inElem.getChildren();
        int size = children.size();
        for( int i = 0 ; i < size ; i++ )
        {
            InstanceElement child = children.get( i );
            if( child instanceof UserElement )
            {
                UserElement userElem = (UserElement)child;
                if( userElem.getElementDecl() == targetElementDecl )
                {
                    if( namedFilter.accept( userElem, tag ) )
                    {
                        return userElem;
                    }
                }
            }
        }
        return null;
    }
}
