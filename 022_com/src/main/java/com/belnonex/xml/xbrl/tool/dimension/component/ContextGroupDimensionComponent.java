/*
 * Groups facts from several contexts into one dimension entry. The constructor keeps the name, a
 * Header for display and sorting, the main and beginning context sets, and a NamedFilter that
 * updateTargetItemInfo registers under "contextGroup"; the filter accepts an item or context found
 * in the beginning set when the key is "beginning", and in the main set otherwise. Equality goes
 * through MyEqualityObject, built once from the main set at construction, which compares one
 * instant and one duration context with matchesContext. Header compares names after normalize maps
 * full-width letters, digits and dashes to ASCII, drops whitespace and turns other non-name
 * characters into underscores.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.Date;
import java.util.Set;

/**
 * A dimension component for a context-grouping dimension.
 * This dimension component is used when aggregation facts with multiple contexts into a single dimension.
 * 
 * <p>When you use this dimension, matching instances must be supplied to the matching instance filter.
 * @see NamedFilterDimensionComponent
 */
public class ContextGroupDimensionComponent implements NamedFilterDimensionComponent
{
    private String name;
    private Header header;
    /**
     * Read by the filter at each call but by MyEqualityObject only in its constructor, so later
     * changes to the set reach the filter and not the equality hash.
     */
    private Set<Context> contexts;
    /**
     * Consulted only when the filter key is "beginning".
     */
    private Set<Context> beginningContexts;
    private MyEqualityObject equalityObject;
    private NamedFilter namedFilter;
    
    /**
     * Constructs ContextGroupDimensionComponent.
     * @param name Name of the dimension
     * @param contexts Set of contexts  
     * @param beginningContexts Set of contexts used for the beginning of the period
     */
    public ContextGroupDimensionComponent( String name, Set<Context> contexts, Set<Context> beginningContexts )
    {
        this.name = name;
        this.header = new Header( name );
        this.contexts = contexts;
        this.beginningContexts = beginningContexts;
        // The anonymous filter captures the constructor parameters, which are the same set objects
        // stored in the fields.
        this.namedFilter = new NamedFilter()
        {
            public boolean accept( Object obj, Object opt )
            {
                // A null main set makes the filter reject every object, whatever the key.
                if( contexts == null ) {
                    return false;
                }

                // Items are swapped for their contexts so that set membership is tested on Context
                // objects.
                if( obj instanceof Item ) {
                    obj = ((Item)obj).getContext();
                }

                // Only the "beginning" key uses beginningContexts; any other key, including null,
                // uses the main set.
                if( "beginning".equals( opt ) ) {
                    return beginningContexts.contains( obj );
                } else {
                    return contexts.contains( obj );
                }
            }
            
            public String getName()
            {
                return name;
            }
        };
        
        // Must come after contexts is assigned, since MyEqualityObject iterates the field in its
        // constructor.
        this.equalityObject = new MyEqualityObject();  
    }
    
    /**
     * Add a condition to the {@code contextGroup} named filter to filter matching items and instances. 
     */
    public void updateTargetItemInfo( TargetItemInfo targetItemInfo )
    {
        // The key is fixed and does not depend on the group's name.
        targetItemInfo.getContextFilter().put( "contextGroup", namedFilter );
    }

    /**
     * Returns the header of the dimension, shown as its name.
     */
    public Object getHeaderObject()
    {
        return header ;
    }

    /**
     * Returns an object to be used as a sort key.
     * @return The header of the dimension.
     */
    public Comparable getComparableObject()
    {
        // Sorting uses Header.compareTo, which orders by normalized name.
        return header;
    }

    @Override
    public Object getObjectForEquality()
    {
        // Equality depends on context content, not on the name: groups with different names but
        // matching instant and duration contexts give equal objects here.
        return equalityObject;
    }
    /**
     * Returns false since this is a not an abstract category.
     * 
     * @return false
     */
    public boolean isAbstract()
    {
        return false;
    }
    
    @Override
    public String toString()
    {
        return name;
    }

    public NamedFilter getNamedFilter()
    {
        return namedFilter;
    }

    /**
     * Two contexts match when period, entity identifier, segment and scenario all agree; for
     * period, entity and identifier, two nulls count as a match and null against non-null does
     * not.
     */
    private boolean matchesContext( Context ctx1, Context ctx2 )
    {
        Period period1 = ctx1.getPeriod();
        Period period2 = ctx2.getPeriod();
        // s_equals is used only when both periods exist; otherwise the references must both be
        // null.
        if( period1 != null && period2 != null ) {
            if( !period1.s_equals( period2 ) ) {
                return false;
            }
        } else if( period1 != period2 ) {
            return false;
        }

        ContextEntity ent1 = ctx1.getEntity();
        ContextEntity ent2 = ctx2.getEntity();
        if( ent1 != null && ent2 != null ) {
            Identifier id1 = ent1.getIdentifier();
            Identifier id2 = ent2.getIdentifier();
            if( id1 != null && id2 != null ) {
                if( !id1.s_equals( id2 ) ) {
                    return false;
                }
            } else if( id1 != id2 ) {
                return false;
            }                   

            Segment seg1 = ent1.getSegment();
            Segment seg2 = ent2.getSegment();
            // A missing segment matches a segment whose elements are null, so absence and
            // emptiness are treated alike; when both exist, equalsNodes compares their elements.
            if( seg1 == null ) {
                if( seg2 != null && seg2.getSegmentElements() != null ) {
                    return false;
                }
            } else if( seg2 == null ) {
                if( seg1.getSegmentElements() != null ) {
                    return false;
                }
            } else if( !XMLUtils.equalsNodes( seg1.getSegmentElements(), seg2.getSegmentElements() ) ) {
                return false;
            }
        } else if( ent1 != ent2 ) {
            return false;
        }

        Scenario scena1 = ctx1.getScenario();
        Scenario scena2 = ctx2.getScenario();
        // Scenarios follow the same rule as segments: a missing one matches one whose elements are
        // null.
        if( scena1 == null ) {
            if( scena2 == null || scena2.getScenarioElements() == null ) {
                // do nothing
            } else {
                return false;
            }
        } else if( scena2 == null ) {
            if( scena1.getScenarioElements() != null ) {
                return false;
            }
        } else if( !XMLUtils.equalsNodes( scena1.getScenarioElements(), scena2.getScenarioElements() ) ) {
            return false;
        }
        
        return true;
    }
    
    public boolean isMatchedContextPresent()
    {
        // Both sets must be non-null; true when either holds at least one context.
        return !contexts.isEmpty() || !beginningContexts.isEmpty();
    }
    
    /**
     * Only the last instant context and the last duration context met while iterating are kept,
     * and equals compares just those two. The hash sums dates and identifier values of just those
     * two contexts.
     */
    private class MyEqualityObject {
        /**
         * Fixed at construction and never recomputed, even if the main set changes later.
         */
        private int hash;
        private Context instantContext;
        private Context durationContext;
        
        public MyEqualityObject()
        {
            this.hash = 0;
            int instantHash = 0;
            int durationHash = 0;
            
            // Set iteration order decides which contexts are kept, because each later instant or
            // duration context replaces the one stored before it.
            for( Context ctx : contexts ) {
                if( ctx == null ) {
                    continue;
                }

                // Per-context hash: hash codes of the period dates plus the hash of the identifier
                // value.
                int ctxHash = 0;
                Period period = ctx.getPeriod();
                if( period != null ) {
                    Date date;
                    switch( period.getPeriodType() ) {
                    case 1: // instant
                        date = ((Instant)period).getDateAsDateObject();
                        if( date != null ) {
                            ctxHash += date.hashCode();
                        }
                        instantContext = ctx;
                        break;

                    case 3: // duration
                        Duration dur =  (Duration)period;
                        date = dur.getStartDateAsDateObject();
                        if( date != null ) {
                            ctxHash += date.hashCode();
                        }
                        date = dur.getEndDateAsDateObject();
                        if( date != null ) {
                            ctxHash += date.hashCode();
                        }
                        durationContext = ctx;
                        break;

                    default:
                        //noop
                    }
                }

                ContextEntity entity = ctx.getEntity();
                if( entity != null ) {
                    Identifier id = entity.getIdentifier();
                    if( id != null && id.getValue() != null ) {
                        ctxHash += id.getValue().hashCode();
                    }
                }

                // Only the latest instant and duration contexts keep their hash; if instant A
                // comes before instant B, instantHash ends as B's value and A's is lost, and
                // contexts of other period types add nothing.
                if( ctx == instantContext ) {
                    instantHash = ctxHash;
                } else if( ctx == durationContext ) {
                    durationHash = ctxHash;
                }
            }
            // The sum covers the same two contexts that equals compares, so equal objects get
            // equal hashes as long as matching contexts hash alike.
            this.hash = instantHash + durationHash;
            
        }
        
        @Override
        public boolean equals( Object obj2 )
        {
            if( this == obj2 ) {
                return true;
            }
            if( !(obj2 instanceof MyEqualityObject) ) {
                return false;
            }

            MyEqualityObject that = (MyEqualityObject)obj2;

            // Each slot must be null on both sides or, when both are set, pass matchesContext.
            if( this.instantContext == null ) {
                if( that.instantContext != null ) {
                    return false;
                }
            } else {
                if( that.instantContext == null ) {
                    return false;
                } else if( !matchesContext( this.instantContext, that.instantContext ) ) {
                    return false;
                }
            }

            if( this.durationContext == null ) {
                if( that.durationContext != null ) {
                    return false;
                }
            } else {
                if( that.durationContext == null ) {
                    return false;
                } else if( !matchesContext( this.durationContext, that.durationContext ) ) {
                    return false;
                }
            }
                
            return true;
        }
        
        @Override
        public int hashCode()
        {
            return this.hash;
        }
        
    }

    /**
     * Equality, ordering and hash all work on normalized text, so they agree with each other.
     */
    private static class Header implements Comparable
    {
        String text;    
        
        Header( String text )
        {
            this.text = text;
        }
        
        @Override
        public String toString()
        {
            return text;
        }
        
        public boolean equals( Object obj2 )
        {
            if( !(obj2 instanceof Header) ) {
                return false;
            }
            
            Header that = (Header)obj2;
            return normalize( this.text ).equals(normalize(that.text));
        }
        
        public int compareTo( Object obj )
        {
            if( !(obj instanceof Header) ) {
                // An argument that is not a Header compares as equal.
                return 0;
            }
            
            Header that = (Header)obj;
            return normalize( this.text ).compareTo(normalize(that.text));
        }
        
        public int hashCode()
        {
            return normalize( this.text ).hashCode();
        }
        
        private String normalize( String text )
        {
            // Characters accepted by isNameChar are kept unchanged and the rest go through the
            // checks below; for example "A / B" becomes "A_B", because the spaces are dropped and
            // the slash turns into an underscore.
            StringBuffer buf = new StringBuffer();
            for( int i=0, n=text.length(); i<n; i++ ) {
                char ch = text.charAt( i );
                if( XMLCharCheckUtils.isNameChar( ch ) ) {
                    buf.append( ch );
                } else if( '\uFF21' <= ch && ch <= '\uFF3A' ) {
                    buf.append( (char)(ch - '\uFF21' + 'A') );
                } else if( '\uFF41' <= ch && ch <= '\uFF5A' ) {
                    buf.append( (char)(ch - '\uFF41' + 'a') );
                } else if( '\uFF10' <= ch && ch <= '\uFF19' ) {
                    buf.append( (char)(ch - '\uFF10' + '0') );
                } else if( ch == '\u2010' || ch == '\u2015' || ch == '\uFF0D' ) {
                    buf.append( '-' );
                } else if( !Character.isWhitespace( ch ) ) {
                    buf.append( '_' );
                }
            }
            return buf.toString();
        }
    }
}
