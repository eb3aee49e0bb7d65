package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds a list of Dimensions found in an instance or declared.
 */

class DimensionIndex
{
	/** The map between Dimensions found in the instance and their DimensionInfo. */
	private Map dimensionInfos;

	/**
	 * Dimensions passed in as declarations are kept apart from those found in contexts. Entries
	 * here never get a member set, so they always report a member count of zero.
	 */
	private Map declaredInfos;
	/**
	 * Create a new DimensionIndex instance.
	 */
	public DimensionIndex( DimensionalInstance instance
			, ElementDecl[] decls
			)
	{
		super();

		this.dimensionInfos = new HashMap();
		this.declaredInfos = new HashMap();

		// collect the dimensions used by every context
		DimensionalContextList list = instance.getDimensionalContexts();
		int size = list.size();
		for( int i = 0; i < size; i++ )
		{
			// for this context, extract any Dimensions
			DimensionalContext context = list.get( i );

			// get the segment and scenario lists and go through them
			ContextSubElementList segments = context.getSegmentElements();
			ContextSubElementList scenarios = context.getScenarioElements();

			// this just helps the code below
			ContextSubElementList[] lists = {segments, scenarios};
			// Segment and scenario are scanned alike. A dimension used in both ends up in one
			// entry, because entries are keyed by its declaration.
			for( int j = 0; j < lists.length; j++ )
			{
				ContextSubElementList list2 = lists[j];
				int size2 = list2.size();
				for( int k = 0; k < size2; k++ )
				{
					ContextSubElement element = list2.get( k );
					// Every sub-element that is not OTHER must be a DomainMemberElement, or the
					// cast below throws ClassCastException.
					if( element.getType() != ContextSubElementType.OTHER )
					{
						addMember( ( DomainMemberElement ) element );
					}
				}
			}
		}

		// A null declaration array means nothing is declared, and the index then holds only
		// dimensions found in contexts.
		if(decls != null){
			for( int i = 0; i < decls.length; i++ ){
				this.addDeclaration( decls[i] );
			}
		}

	}

	/**
	 * Add one members.
	 */
	private void addMember( DomainMemberElement element )
	{
		// get the dimension
		ElementDecl dimDecl = element.getDimensionItemDecl();
		DimensionInfo info = ( DimensionInfo ) this.dimensionInfos.get( dimDecl );

		boolean isExplicit = element.getType() == ContextSubElementType.EXPLICIT_MEMBER;

		// The first member seen for a dimension fixes whether it is explicit or typed. Later
		// members do not change that.
		if( info == null )
		{
			info = new DimensionInfo( dimDecl, isExplicit );
			this.dimensionInfos.put( dimDecl, info );
		}

		// if explicit, add the domain member decl
		if( isExplicit )
		{
			// get up the domain member
			ExplicitMemberElement member = ( ExplicitMemberElement ) element;
			ElementDecl mem = member.getDomainMemberDecl();
			// If the entry was first created as typed, this add is ignored because that entry has
			// no member set.
			info.addMember( mem );
		}
	}

	private void addDeclaration( ElementDecl decl )
	{
		DimensionInfo info = ( DimensionInfo ) this.declaredInfos.get( decl );

		if( info == null )
		{
			// Declared entries are explicit but declaredOnly, so they get no member set.
			info = new DimensionInfo(decl,true,true);
			this.declaredInfos.put( decl, info );
		}
	}


	/**
	 * only get discovered dim dec
	 */
	public ElementDecl[] getDimensionDecls()
	{
		// Only dimensions found in contexts are returned here; declared ones are left out.
		DimensionInfo[] infos = ( DimensionInfo[] ) this.dimensionInfos.values().toArray( new DimensionInfo[ 0 ] );
		return toDecls( infos );
	}

	public ElementDecl[] getAllDimensionDecls(){
		// load dimension info;
		List items = new ArrayList();
		items.addAll(this.dimensionInfos.values());
		items.addAll(this.declaredInfos.values());

		DimensionInfo[] infos = ( DimensionInfo[] ) items.toArray( new DimensionInfo[ 0 ] );
		return toDecls( infos );
	}

	/**
	 * Sorts the given array in place. Callers pass a fresh array from toArray, so the maps are not
	 * touched.
	 */
	private ElementDecl[] toDecls(DimensionInfo[] infos){
			// sort on complexority, then name.
			Arrays.sort( infos, new DimComplexComparator() );

			// now get the dim decls.
			ElementDecl[] decls = new ElementDecl[ infos.length ];

			int max = infos.length;
			for( int i = 0; i < max; i++ )
			{
				decls[i] = infos[i].getDecl();
			}

			return decls;
	}

	private static class DimComplexComparator implements Comparator, Serializable
	{
		/**
		 * Compares two objects.
		 *
		 * @param o1 the first object.
		 * @param o2 the second object.
		 * @return a negative number, Returned when o1 &lt; o2,
		 * or a positive number, Returned when o1 &gt; o2,
		 * or zero, Returned when o1 equals o2.
		 */
		public int compare( Object o1, Object o2 )
		{
			DimensionInfo d1 = ( DimensionInfo ) o1;
			DimensionInfo d2 = ( DimensionInfo ) o2;

			// Sorts by member count, highest first. Typed dimensions report -1, so counts 3, 0 and
			// -1 sort as 3, 0, -1. Counts are never below -1, so the subtraction cannot overflow.
			int comp = d2.getMemberCount() - d1.getMemberCount();

			if( comp != 0 )
			{
				return comp;
			}

			// so we want the name this way
			String s1 = d1.getDecl().toString();
			String s2 = d2.getDecl().toString();

			return s1.compareTo( s2 );
		}
	}

	static class DimensionInfo
	{
		/** The ElementDecl for this Dimension. */
		private final ElementDecl decl;

		/** Is the Dimension explicit or typed? */
		private final boolean explicit;

		/** The set of all members -- only for explicit dims found in instance data */
		private Set members;

		/**
		 * Create a new DimensionInfo instance.
		 *
		 *@param declaredOnly true when the dimension is only declared, not found in instance data
		 */
		protected DimensionInfo( ElementDecl decl, boolean isExplicit, boolean declaredOnly)
		{
			super();
			this.members = null;

			this.decl = decl;
			this.explicit = isExplicit;

			// create the member slot (only for dims created from instance data)
			if( isExplicit && !declaredOnly )
			{
				this.members = new HashSet();
			}
		}

		protected DimensionInfo( ElementDecl decl, boolean isExplicit)
		{
			this(decl,isExplicit,false);
		}




		/**
		 * Return the number of members known about for this Dimension.
		 */
		public int getMemberCount()
		{
			// -1 marks a typed dimension so that it sorts after every explicit one.
			if( !this.explicit )
			{
				return -1;
			}
			else
			{
				return ( this.members == null ? 0 : this.members.size() );
			}
		}

		/**
		 * Add a member to the member list.
		 */
		public void addMember( ElementDecl decl )
		{
			// if there is no member slot, just return.
			if( this.members == null )
			{
				return;
			}

			// Members are held in a set, so a member repeated across contexts is counted once.
			this.members.add( decl );
		}

		/**
		 * Return the ElementDecl associated with this dimension.
		 *
		 * @return the ElementDecl associated with this dimension.
		 */
		public ElementDecl getDecl()
		{
			return this.decl;
		}
	}
}
