/*
 * Filters numeric facts by currency. The constructor stores the currency name, which also serves
 * as label, sort key, equality and hash, optionally records a first target instance, and builds a
 * NamedFilter that updateTargetItemInfo registers under "currency". The filter first rejects an
 * item whose owner instance is not among the target instances when any are set, then checks the
 * unit of a numeric item: the measures of a multiply unit, or the numerator measures of a divide
 * unit, must include the currency in the ISO 4217 namespace unless they hold no ISO 4217 measure
 * at all. Contexts pass, and so do other objects.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.HashSet;
import java.util.Set;

/**
 * A dimension component for currencies.
 * 
 */

public class CurrencyUnitDimensionComponent implements NamedFilterDimensionComponent
{
    /**
     * Name of the dimension.
     */
    public static final String CATEGORY_NAME = "currency";
    
    private String currencyName;
    private String label;
    private NamedFilter namedFilter;
    /**
     * Null means no restriction by instance; created on first use by addTargetInstance and set
     * back to null by clearTargetInstances.
     */
    private Set targetInstances;
    
    public CurrencyUnitDimensionComponent( String currencyName )
    {
        // Starts with no instance restriction until addTargetInstance is called.
        this( null, currencyName );
    }

    public CurrencyUnitDimensionComponent( Instance instance, String currencyName )
    {
        this.currencyName = currencyName;
        this.label = this.currencyName;
        if( instance != null ) {
            this.addTargetInstance( instance );
        }
        // The filter reads targetInstances at call time, so instances added or cleared later take
        // effect.
        this.namedFilter = new NamedFilter()
        {
            public String getName()
            {
                return CurrencyUnitDimensionComponent.this.getName();
            }
            
            public boolean accept( Object item, Object key )
            {
                if( item instanceof Item ) {
                    // The instance check runs only for items, and only once at least one target
                    // instance has been added.
                    if( targetInstances != null ) {
                        if( !targetInstances.contains( ((Item)item).getOwnerInstance() ) ) {
                            return false;
                        }
                    }
                }
                // A numeric item is replaced by its unit; non-numeric items fall through to the
                // final return and are accepted.
                if( item instanceof NumericItem ) {
                    item = ((NumericItem)item).getUnit();
                }
                if( item instanceof Context ) {
                    return true;
                } else if( item instanceof Unit ) {
                    Unit unit = (Unit)item;
                    // Unit types 1 and 2 are handled as multiply and divide, as the casts show;
                    // any other unit type is accepted.
                    if( unit.getUnitType() == 1 ) { // multiply
                        return matchesCurrency( ((Multiply)unit).getMeasures() );
                    }
                    else if( unit.getUnitType() == 2 ) { // divide
                        return matchesCurrency( ((Divide)unit).getNumeratorMeasures() );
                    }
                }
                return true;
            }
            
            // With currencyName "EUR", a unit holding iso4217:USD gives false, one holding
            // iso4217:EUR gives true, and one holding only measures outside the ISO 4217 namespace
            // gives true.
            private boolean matchesCurrency( MeasureList measures )
            {
                int n = measures.size();
                boolean measureExistsInISOCode = false;
                for( int i=0; i<n; i++ ) {
                    Measure meas = measures.get( i );
                    String ns = meas.getNamespaceURI();
                    if( "http://www.xbrl.org/2003/iso4217".equals( ns ) ) {
                        measureExistsInISOCode = true;
                        if( currencyName.equals( meas.getLocalName() ) ) {
                            // unit matches the target currency.
                            return true;
                        }
                    }
                }
                // units without any ISO 4217 measure are not filtered out
                return !measureExistsInISOCode;
            }
        };
    }
    
    public Object getHeaderObject()
    {
        return label;
    }

    public Comparable getComparableObject()
    {
        // Sorting uses the currency name, which is also the header label.
        return currencyName;
    }
    
    public Object getObjectForEquality()
    {
        return currencyName;
    }
    
    public void updateTargetItemInfo( TargetItemInfo targetItemInfo )
    {
        targetItemInfo.getContextFilter().put( CATEGORY_NAME, namedFilter );
    }
    
    public boolean isAbstract()
    {
        return false;
    }
    
    public String getName()
    {
        return currencyName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object obj )
    {
        if( this == obj ) {
            return true;
        }
        if( obj instanceof CurrencyUnitDimensionComponent ) {
            CurrencyUnitDimensionComponent that = (CurrencyUnitDimensionComponent)obj;
            // currencyName must be non-null here and in hashCode; target instances play no part in
            // equality.
            return this.currencyName.equals( that.currencyName );
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return this.currencyName.hashCode();
    }

    public void addTargetInstance( Instance instance )
    {
        if( targetInstances == null ) {
            targetInstances = new HashSet( 5 );
        }
        targetInstances.add( instance );
    }

    public Set getTargetInstances()
    {
        if( targetInstances == null ) {
            return null;
        }
        // Returns a copy, so callers cannot change the set the filter reads; null when no instance
        // has been added.
        return new HashSet( targetInstances );
    }
    
    public void clearTargetInstances()
    {
        targetInstances = null;
    }

    public NamedFilter getNamedFilter()
    {
        return namedFilter;
    }
    
    public boolean isMatchedContextPresent()
    {
        // Always true, unlike the context group component, which checks its context sets.
        return true;
    }
}
