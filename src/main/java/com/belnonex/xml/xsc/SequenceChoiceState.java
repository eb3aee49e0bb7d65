/*
 * Tracks validation progress inside a model group whose particles are ordered under compositor
 * code 1 or 2. The constructor precomputes two cursor slots per particle plus a closing pair, each
 * with the particles that may come next and an acceptance level. It also builds up to three nested
 * group states per particle, each handed the enclosing triplets plus one of its own. reset places
 * the cursor, and start resolves each child element against the current slot, moves the cursor by
 * occurrence counts and hands off to an element, wildcard or nested group state. validateState
 * reports a minOccurs shortfall when the final slot's acceptance is 1.
 */
package com.belnonex.xml.xsc;

final class SequenceChoiceState
    extends
        GroupState
{
	private final int[]           m_minOccurs ;
	/**
	 * A schema value of -1 is stored as Integer.MAX_VALUE, so the maxOccurs checks in start are
	 * never reached in practice.
	 */
	private final int[]           m_maxOccurs ;
	/**
	 * These four parallel arrays are indexed by cursor slot, two per particle plus a closing pair
	 * at 2*m_n_particles. They hold the entry count of the slot's list in m_nodes, where that list
	 * starts, a third offset passed to resolveSubstanceComposite, and the slot's acceptance level.
	 */
	private final int[]	          m_n_initials ;
	private final int[]	          m_initials ;
	private final int[]           m_indices ;
	/**
	 * updateState copies this into m_state; a value of 1 blocks the enclosing-triplet lookups in
	 * getNextParticles and start and triggers the minOccurs report in validateState.
	 */
	private final int[]           m_acceptance ;
    /**
     * False only for a particle whose term type is 0 and whose term group is not a fixture group;
     * such particles skip the compositor 1 minOccurs cursor hold and the compositor 2 minOccurs
     * report.
     */
    private final boolean[]       m_isFixtureTerm ;
	private final int             m_n_triplets ;
	/**
	 * Each triplet is (count, list start, offset), copied from the parent's range and searched
	 * from the last one backwards, plus one spare triplet at index m_n_triplets.
	 */
	private final int[]           m_triplets ;
	/**
	 * Holds three nested states per particle at 3*index to 3*index+2, left null unless the
	 * particle's child node has kind 4.
	 */
	private final GroupState[]    m_groupStates ;
	
	private int                   m_occurs ;		// the number of repetitions
	/**
	 * Index of the current slot in the four slot arrays, from 0 to 2*m_n_particles+1.
	 */
	private int                   m_cursor ;
	
	SequenceChoiceState(
		int              nd,
		CommonState      parent,
		int[]            triplets,
		int              fromIndex,
		int              toIndex
	)
	{
		super(nd, 5, parent) ;

		// minOccurs/maxOccurs
        m_minOccurs = new int[m_n_particles] ;
        m_maxOccurs = new int[m_n_particles] ;

		// initial particles (directed and reverse order)
		m_n_initials = new int[2*(m_n_particles+1)] ;
		// Sizing to 2*(n+1) makes slots 2n and 2n+1 exist; compositor 2 also reaches 2n+1 as the
		// third slot of the last particle.
		m_initials = new int[2*(m_n_particles+1)] ;
		m_indices = new int[2*(m_n_particles+1)] ;
		m_acceptance = new int[2*(m_n_particles+1)] ;
		
        // isFixture
        m_isFixtureTerm = new boolean[m_n_particles] ;
        
		// current triplets of the parent
		m_n_triplets = toIndex-fromIndex ;
		// One triplet beyond the copied ones is allocated as the spare, which is filled in while
		// building the child group states.
		m_triplets = new int[3*(m_n_triplets+1)] ;
		System.arraycopy(triplets, 3*fromIndex, m_triplets, 0, 3*m_n_triplets) ;
		
		// group states
		m_groupStates = new GroupState[3*m_n_particles] ;
		
		// BUILD
		for(int index=0 ; index<=m_n_particles ; index++)
		{
		    int i, j, node ;
			// minOccurs/maxOccurs
			if(index<m_n_particles)
            {
                node = m_particles[index] ;
                m_minOccurs[index] = m_nodes[node+1] ;
                j = m_nodes[node+2] ;
                m_maxOccurs[index]
                    = (j!=-1)
                        ? j
                        : Integer.MAX_VALUE ;
                // fixture
                boolean isFixtureTerm = true ;
                // Only particles whose term type is 0 look at the term itself; every other term
                // type counts as a fixture.
                if(m_schema.getTermTypeOfParticle(node)==0)
                {
                    node = m_schema.getTermOfParticle(node) ;
                    isFixtureTerm = m_schema.isFixtureGroup(node) ;
                }
                m_isFixtureTerm[index] = isFixtureTerm ;
            }

			// backIndex serves as a count of entries under compositor 1 and as a number of leading
			// entries to skip under compositor 2.
			i = SchemaCorpus._getHeadSubstanceCountOfGroup(m_nd, index, m_nodes) ;
			j = SchemaCorpus._getHeadSubstanceListOfGroup(m_nd, index, m_nodes) ;
			int backIndex = SchemaCorpus._getBackwardHeadSubstanceCountOfGroup(m_nd, index, m_nodes) ;
			
			if(m_compositor==1)
			{
				// Slot 2n takes the index-n list from SchemaCorpus, while slot 2n+1 takes the
				// group's own head-substance list from the schema, which reset makes compositor
				// 1's starting slot.
				if(index==m_n_particles)	// special container
				{
					// directed order
					m_n_initials[2*index] = i ;
	 				m_initials[2*index] = j ;
					m_indices[2*index] = j+i ;
					
                    i = m_schema.getHeadSubstanceCountOfGroup(m_nd) ;
                    j = m_schema.getHeadSubstanceListOfGroup(m_nd) ;
					
					m_n_initials[2*index+1] = i ;
					m_initials[2*index+1] = j ;
					m_indices[2*index+1] = i+j ;
				}
				else	// for one particle
				{
                    // directed order
					m_n_initials[2*index] = backIndex ;
					m_n_initials[2*index+1] = i ;
					m_initials[2*index] = j ;
					m_initials[2*index+1] = j ;
					m_indices[2*index] = j+i ;
					m_indices[2*index+1] = j+i ;
				}				
			}
			else
			{
				// Compositor 2: the even slot takes all i entries and the odd slot drops the first
				// backIndex; for example, j=100, i=4 and backIndex=1 give a start of 101, a count
				// of 3 and an offset of 105.
				m_n_initials[2*index] = i ;
				m_n_initials[2*index+1] = i-backIndex ;
				m_initials[2*index] = j ;
				m_initials[2*index+1] = j+backIndex ;
				m_indices[2*index] = j+i ;
				m_indices[2*index+1] = j+i+backIndex ;
			}

			// acceptance: 3 when only the end marker remains, 2 when it is among others, 1 otherwise
			int acceptance ;
			// Only the last entry of the list is checked, so the -1 end marker is expected at the
			// end of each list.
			if(m_nodes[m_initials[2*index]+(m_n_initials[2*index]-1)]==-1)
			{
				if(m_n_initials[2*index]==1) acceptance = 3 ;
				else acceptance = 2 ;
			}
			else
			{
				acceptance = 1 ;
			}
			m_acceptance[2*index] = acceptance ;
			
			if(m_nodes[m_initials[2*index+1]+(m_n_initials[2*index+1]-1)]==-1)
			{
				if(m_n_initials[2*index+1]==1) acceptance = 3 ;
				else acceptance = 2 ;
			}
			else
			{
				acceptance = 1 ;
			}
			m_acceptance[2*index+1] = acceptance ;
		}

		// This runs as a second pass because compositor 2 reads slot 2*index+3, which belongs to
		// the next index and is only filled once the first loop has finished.
		for(int index=0 ; index<m_n_particles ; index++)
		{
			m_groupStates[3*index+0] = null ;

			m_groupStates[3*index+1] = null ;

			m_groupStates[3*index+2] = null ;

			int p ;
			// search children
			p = m_particles[index] ;
			p = m_nodes[p+5] ;
			// Node field 5 of a particle is its child; start's default branch dereferences these
			// states, so it expects a kind 4 child there.
			if(p==-1 || m_nodes[p]!=4) continue ;
			
			// k addresses the spare triplet that follows the copied ones.
			int k = 3*m_n_triplets ;
			if(m_compositor==2)
			{
				// Compositor 2 builds one state each for slots 2*index+1, +2 and +3; for example,
				// index 1 uses slots 3, 4 and 5.
				int i = 2*(index+1)-1 ;
				for(int j=0 ; j<3 ; j++,i++)
				{
					int acceptance ;
                    int tripletFrom, tripletTo ;
					// Unless the slot holds only the end marker, its list goes into the spare
					// triplet; with acceptance 1 the child sees only that triplet, otherwise every
					// enclosing one as well, and acceptance 3 passes just the enclosing ones.
					if((acceptance = m_acceptance[i])!=3)
					{
						m_triplets[k+0] = m_n_initials[i] ;
						m_triplets[k+1] = m_initials[i] ;
						m_triplets[k+2] = m_indices[i] ;
                        
                        tripletTo = m_n_triplets+1 ;
                        tripletFrom = (acceptance==1) ? m_n_triplets : 0 ;
					}
					else
					{
                        tripletFrom = 0 ;
                        tripletTo = m_n_triplets ;
					}
					// The spare triplet is rewritten for every child, so each child has to copy
					// its range when it is created, as this constructor copies its parent's.
					m_groupStates[3*index+j] = GroupState.createGroupState(p, this, m_schema, m_triplets, tripletFrom, tripletTo) ;
				}
			}
			else
			{
				// directed
				int i = 2*index ;
				// Compositor 1 builds states for slots 2*index and 2*index+1; the third state,
				// used at the closing slot 2n, sees only the enclosing triplets.
				for(int j=0 ; j<2 ; j++,i++)
				{
					int acceptance ;
                    int tripletFrom, tripletTo ;
					if((acceptance = m_acceptance[i])!=3)
					{
						m_triplets[k+0] = m_n_initials[i] ;
						m_triplets[k+1] = m_initials[i] ;
						m_triplets[k+2] = m_indices[i] ;
                        
                        tripletTo = m_n_triplets+1 ;
                        tripletFrom = (acceptance==1) ? m_n_triplets : 0 ;
					}
					else
					{
                        tripletFrom = 0 ;
                        tripletTo = m_n_triplets ;
					}
					m_groupStates[3*index+j] = GroupState.createGroupState(p, this, m_schema, m_triplets, tripletFrom, tripletTo) ;
				}
				
				// last=special container				
				m_groupStates[3*index+2] = GroupState.createGroupState(p, this, m_schema, m_triplets, 0, m_n_triplets) ;
			}
		}
	}

	protected final void reset()
	{
		m_occurs = 0 ;
		// Compositor 1 starts at slot 2n+1, which holds the group-level head-substance list;
		// compositor 2 starts at slot 0, the first particle's full list.
		if(m_compositor==1)
			m_cursor = 2*m_n_particles+1 ;
		else
			m_cursor = 0 ;
		super.reset() ;
	}

	/**
	 * Appends the allowed next particles and returns how many it appended: first the current
	 * slot's list without -1, then, unless m_state is 1, each triplet's list from last to first
	 * without duplicates. A single -1 is appended when the last entry read was -1 or nothing was
	 * read.
	 */
	int getNextParticles(
		SchemaStruct.IntBuffer	buffers
	)
	{
		int				n ;
		int				nextParticle = -1 ;
		int				i, j, k ;

		// directed order
		n = 0 ;
		
		// top
		i = m_initials[m_cursor] ;
		j = m_n_initials[m_cursor] ;
		k = 0 ;
		while(k<j)
		{
			nextParticle = m_nodes[i+k] ;
			if(nextParticle!=-1)
			{
				buffers.append(nextParticle) ;
				n++ ;
			}
			k++ ;
		}
		
		// children
		if(m_state!=1)
		{
			int		l, m ;

			k = m_n_triplets-1 ;
			for( ; k>=0 ; k--)
			{
				m = 3*k ;
				j = m_triplets[m+0] ;
				i = m_triplets[m+1] ;

				l = 0 ;
				while(l<j)
				{
					nextParticle = m_nodes[i+l] ;
					if(nextParticle!=-1 && buffers.indexOf(nextParticle)<0)
					{
						buffers.append(nextParticle) ;
						n++ ;
					}
					l++ ;
				}
			}
		}

		if(nextParticle==-1)
		{
			nextParticle = -1 ;
			buffers.append(nextParticle) ;
			n++ ;
		}
		
		return	n ;
	}

	final int start(
		int					nd,
		String				uri,
		String				localPart,
		String				xsiType,
		int					attributes,
		NamespacePrefixMap  name_spaces,
		long				cid	
	)
		throws	SchemaValidatorException
	{
		int				nd_ ;
		int				type ;

		// A cid of -1 means the element is not resolved yet, so it is looked up only in the
		// current slot's list.
		if(cid==-1)
		{
			// full name
			cid = resolveSubstanceComposite(m_n_initials[m_cursor], m_initials[m_cursor], m_indices[m_cursor], nd, uri, localPart) ;
		}

		CommonState		start ;
		if(cid!=-1)
		{
			int				compositeIndex ;
			int				index ;
			int				node ;

			type = getType(xsiType, name_spaces) ;
		
			// find by composite-id
			index = compositeIndex = getIndexOfCompositeId(cid) ;		
			
				if(m_compositor==2)
				{
					// Matching a particle other than the cursor's restarts the count; slots 2i+1
					// and 2i+2 map to particle i, so cursor 4 gives (4+1)/2-1 = 1, and cursor 0
					// maps to particle 0.
					if(compositeIndex!=((m_cursor!=0) ? (m_cursor+1)/2-1 : 0))
						m_occurs = 0 ;
				}
				
			node = m_particles[index] ;
			node = m_nodes[node+5] ;
			// particle
			nd_ = (m_nodes[node]==513) ? getNodeOfCompositeId(cid) : node ;
			
			// The count is compared before it is incremented, so with maxOccurs 2 the third match
			// sees 2==2 and reports error 102.
			if(m_occurs++==m_maxOccurs[compositeIndex] && m_document.isValidateStructure)
			{
				reportValidatorError(new SchemaValidatorException(
					102,
					new String[] {getName(nd_), String.valueOf(m_maxOccurs[compositeIndex]), getName(m_nd)},
					m_schema,
					m_particles[compositeIndex]
				), false) ;
			}			

			// update the cursor
			if(m_compositor==2)
			{
				// Cursor goes to 2i+2, back to 2i+1 while below minOccurs, or on to 2i+3 with the
				// count cleared once maxOccurs is reached; with min 2 and max 3, particle 1's
				// first three matches give cursors 3, 4 and 5.
				m_cursor = 2*(compositeIndex+1) ;
				
				if(m_occurs<m_minOccurs[compositeIndex])
					m_cursor-- ;
				else if(m_occurs>=m_maxOccurs[compositeIndex])
				{
					m_cursor++ ;
					m_occurs = 0 ;
				}
			}
			else if(m_compositor==1)
			{
				// Cursor goes to 2i+1, back to 2i while a fixture term is below minOccurs, or to
				// the closing slot 2n at maxOccurs; the count is not cleared here.
				m_cursor = 2*compositeIndex+1 ;
				
                if(m_occurs<m_minOccurs[compositeIndex] && m_isFixtureTerm[compositeIndex])
					m_cursor-- ;
				else if(m_occurs>=m_maxOccurs[compositeIndex])
					m_cursor = 2*m_n_particles ;
			}
            updateState() ;

			// Dispatches on the kind of the particle's child: 5 goes through the wildcard lookup,
			// 513 gets an element state, and any other kind uses a prebuilt nested group state.
			switch(m_nodes[node])
			{
				case	5:
					{
						// wildcard: try to resolve the element unless contents are skipped
						int processContents = m_schema.getProcessContentsOfWildcard(nd_) ;
						// Values 1 and 2 try to find the element in the schema, and only 2 reports
						// error 112 when none is found; every other outcome ends in a skipped
						// state for the wildcard node.
						if(processContents==1 || processContents==2)
						{
							if(nd==-1)
								nd = getElementBroadly(uri, localPart, m_schemaIndex) ;
							
							if(nd!=-1)
							{
								start = m_document.isValidateSubTree
									? m_stateCache.createElementState(nd, attributes, type, this, false)
									: m_stateCache.createSkippedElementState(nd, attributes, this, false) ;
								break ;
							}
							
							if(m_document.isValidateStructure && processContents==2)
							{
								reportValidatorError(new SchemaValidatorException(
									112,
									new String[] {localPart, uri},
									m_schema,
									nd_
								), false) ;
							}
						}
						start = m_stateCache.createSkippedElementState(nd_, attributes, this, false) ;
					}
					break ;
				
				case	513:
					
						// validate the type
						start = m_document.isValidateSubTree
							? m_stateCache.createElementState(nd_, attributes, type, this, false)
							: m_stateCache.createSkippedElementState(nd_, attributes, this, false) ;
					break ;
					
				default:
					{
						if(m_compositor==2)
						{
							// Cursors 2i+1, 2i+2 and 2i+3 pick states 0, 1 and 2, the order in
							// which the constructor built them.
							start = m_groupStates[3*compositeIndex+(m_cursor-(2*compositeIndex+1))].init(this) ;
						}
						else if(m_cursor==2*m_n_particles)
						{
							start = m_groupStates[3*compositeIndex+2].init(this) ;
						}
						else
						{
							// Cursor 2i picks state 0 and 2i+1 picks state 1.
							start = m_groupStates[3*compositeIndex+(m_cursor-2*compositeIndex)].init(this) ;
						}
					}
					break ;
			}

		}
		else
		{
			int				p, q ;

			// Enclosing triplets are searched, last first, only when m_state is not 1.
			if(m_state!=1)
			{
				int i ;
				for(i=m_n_triplets-1 ; i>=0 ; i--)
				{
					p = 3*i ;

					cid = resolveSubstanceComposite(m_triplets[p], m_triplets[p+1], m_triplets[p+2], nd, uri, localPart) ;
					if(cid!=-1) 
						break ;
				}
				
				// A match in triplet i calls finish on the document's top state m_n_triplets-i
				// times; with 3 triplets and a match at 1 that is twice, and the element is then
				// restarted on whatever state is on top.
				if(i>=0)
				{
					for(p=m_n_triplets ; p>i ; p--)
						m_document.peekState().finish() ;
					return	(nd!=-1)
						? m_document.peekState().start(nd, attributes, name_spaces)
						: m_document.peekState().start(uri, localPart, xsiType, attributes, name_spaces) ;
				}
			}
			// With no match, error 111 is reported and the element is looked up among the group's
			// member substances; a kind 513 hit gets an element state and anything else gets a
			// skipped state.
			if(m_document.isValidateStructure)
			{
				reportValidatorError(new SchemaValidatorException(
					111,
					new String[] {localPart, uri},
					m_schema,
					-1
				), false) ;
			}

			if((q=resolveSubstance(m_schema.getMemberSubstanceCountOfGroup(m_nd), m_schema.getMemberSubstanceListOfGroup(m_nd), nd, uri, localPart))!=-1) p = m_nodes[q] ;
			else p = -1 ;
			
			if(p==513)
			{
				type = getType(xsiType, name_spaces) ;
				start = m_stateCache.createElementState(q, attributes, type, this, true) ;
			}
			else
			{
				start = null ;
			}
			if(start==null)
			{
				start = m_stateCache.createSkippedElementState(nd, attributes, this, true) ;
			}
		}
		
		// The new child state receives the same start call, by node when nd is known and by name
		// otherwise.
		return	(nd!=-1)
			? start.start(nd, attributes, name_spaces)
			: start.start(uri, localPart, xsiType, attributes, name_spaces) ;
	}
	
	protected final void updateState()
	{
		if(m_compositor==1)
		{
			// (not used)
		}
		
		m_state = m_acceptance[m_cursor] ;
	}
			
	protected final void validateState()
		throws	SchemaValidatorException
	{
		updateState() ;
		if(m_compositor==2)
		{
			if(m_state==1)
			{
				int			index ;
				int			occurs ;
				int			p ;
				
				// Uses the same cursor-to-particle mapping as start; after maxOccurs the cursor
				// sits at 2i+3 and the cleared count is charged to particle i+1.
				index = (m_cursor!=0) ? (m_cursor+1)/2-1 : 0 ;

				// Checks the current particle with its count and each later particle with 0,
				// reporting only the first fixture term that is below minOccurs.
				for(int i=index ; i<m_n_particles ;i++)
				{
					occurs = (i==index)
						? m_occurs
						: 0 ;	// for others
				
					p = m_particles[i] ;
					p = m_nodes[p+5] ;
					if(occurs<m_minOccurs[i] && m_isFixtureTerm[i])
					{
						reportValidatorError(new SchemaValidatorException(
							101,
							new String[] {getName(p), String.valueOf(m_minOccurs[i]), getName(m_nd)},
							m_schema,
							m_particles[i]
						), false) ;
						break ;
					}
				}
			}
		}
		else if(m_state==1)
		{
			int				index ;
			int				nd ;

			// Compositor 1 slots 2i and 2i+1 both map to particle i.
			index = m_cursor/2 ;
			nd = m_nodes[m_particles[index]+5] ;
		
			reportValidatorError(new SchemaValidatorException(
				101,
				new String[] {getName(nd), String.valueOf(m_minOccurs[index]), getName(m_nd)},
				m_schema,
				m_particles[index]
			), false) ;
		}
	}
}
