/*
 * Checks a group whose particles may arrive in any order, each at most once, and that every
 * required particle appears. reset loads the candidate list, start matches each element against
 * the candidates not yet used and crosses the match out, and updateState turns the counters into
 * the state that getNextParticles and validateState read. Elements that do not match are reported
 * and handed to a fallback state or a skipped state.
 */
package com.belnonex.xml.xsc;

final class AllGroupState extends GroupState {
  private final boolean[] m_mustOccur;  // whether each particle must occur
  private final int m_n_initials;
  private final int m_initials;
  private final int m_indices;
    
  /**
   * These counts are fixed when the object is built. reset copies them back into the live
   * counters, which start lowers as particles are used.
   */
  private final int m_n_mustCome_const, m_n_mayCome_const;
  private int m_n_mustCome, m_n_mayCome;
  private final int[] m_eclipsedInitials;

  AllGroupState(int nd, final CommonState cstate) {
    super(nd, 5, cstate);
      
    m_mustOccur = new boolean[m_n_particles];

    for(int i=0; i<m_n_particles; ++i) {
      final int particle_i = m_particles[i];
      // A particle that can never occur is set to -1 so that neither counter includes it.
      if(m_nodes[particle_i+2] == 0) { // maxOccurs="0"
        m_particles[i] = -1;
        m_mustOccur[i] = false;
      } else {
        m_mustOccur[i] = m_nodes[particle_i+1] != 0; // minOccurs != 0
      }
    }
      
    final int n_initials = SchemaCorpus._getHeadSubstanceCountOfGroup(m_nd,m_nodes);
    m_initials = SchemaCorpus._getHeadSubstanceListOfGroup(m_nd,m_nodes); 
    // The index list comes right after the initials in m_nodes, so its offset uses the count
    // before the trailing -1 is dropped.
    m_indices = m_initials + n_initials;

    // Drop a trailing -1 entry from the initials
    m_n_initials = 
      m_nodes[m_initials+n_initials-1] == -1 ? (n_initials-1) : n_initials;
    
    m_eclipsedInitials = new int[m_n_initials];

    m_n_mayCome = 0;
    m_n_mustCome = 0;
  
    for(int i=0; i<m_n_particles; ++i) {
      if(m_particles[i]!=-1) {
	++m_n_mayCome;
	if(m_mustOccur[i])
	  ++m_n_mustCome;
      }
    }
    m_n_mustCome_const = m_n_mustCome;
    m_n_mayCome_const = m_n_mayCome;
  }
 
  protected final void reset() {
    for(int i=0; i<m_n_initials; ++i) {
      // Refilling from m_nodes brings back every candidate that start crossed out in the previous
      // run.
      m_eclipsedInitials[i] = m_nodes[m_initials+i];
    }
    m_n_mustCome = m_n_mustCome_const;
    m_n_mayCome = m_n_mayCome_const;
    
    super.reset();
  }
  
  final int getNextParticles(final SchemaStruct.IntBuffer choices) {
    int n = 0;
    for(int i=0; i<m_n_initials; ++i) {
      final int op;
      if((op = m_eclipsedInitials[i]) != -1) {
	choices.append(op);
	++n;
      }
    }
    // The -1 entry means the group may end here, which is allowed once no required particle is
    // left.
    if(m_state != 1) {
      choices.append(-1);
      ++n;
    }
    return n;
  }
  
  final int start(final int       sym,
		  final String    localName,
		  final String    namespaceURI,
		  final String    typeName,
		  final int       depth, 
		  final NamespacePrefixMap m,			 
		  long            acompoIntStr) 
    throws SchemaValidatorException {
    CommonState cs = null;
    
    // A caller may pass a composite it has already resolved. -1 means it is resolved here against
    // the candidates not yet used.
    if(acompoIntStr == -1L) {
      acompoIntStr =  resolveSubstanceComposite(m_n_initials, 0,
						m_eclipsedInitials,
						m_indices,
						sym, localName, namespaceURI);
    }
    if(acompoIntStr != -1L) { 
      final int type = getType(typeName, m);
  
      final int ptc = getIndexOfCompositeId(acompoIntStr);

      final int n = m_nodes[m_particles[ptc]+5];
    
      final int id =  getNodeOfCompositeId(acompoIntStr);

      cs = 
	m_document.isValidateSubTree ?
	m_stateCache.createElementState(id, depth, type,  this, false) 
	: m_stateCache.createSkippedElementState(id, depth, this, false);

      // Once this candidate is crossed out, a second occurrence of the same particle goes to the
      // error branch.
      m_eclipsedInitials[ptc] = -1;
      --m_n_mayCome;

      if(m_mustOccur[ptc]) {
	--m_n_mustCome;
      }
    } else {
      if(m_document.isValidateStructure) {
	reportValidatorError(new SchemaValidatorException(111,
					   new String[]{namespaceURI, localName}, m_schema,-1), false);
      }
      final int ln;
      // The fallback searches all members of the group. Only a node of kind 513 gets a validating
      // state; any other element is skipped.
      if((ln = resolveSubstance(m_schema.getMemberSubstanceCountOfGroup(m_nd),
                m_schema.getMemberSubstanceListOfGroup(m_nd),
				sym, localName, namespaceURI)) != -1
	 &&
	 (m_nodes[ln] == 513)) {
	final int atp = getType(typeName, m);
	cs = 
	  m_stateCache.createElementState(ln, depth, atp,  this, true);
      }
      if(cs==null) {
	cs = 
	  m_stateCache.createSkippedElementState(sym, depth, this, true);
      }
    }
    
    // An orphan child leaves the counters unchanged, so the state is refreshed only for children
    // that belong to this group.
    if(!cs.isOrphan) {
      updateState();
    }

    return (sym != -1 ?
	    cs.start(sym, depth, m) : cs.start(localName, namespaceURI, typeName, depth, m));
  }
  
  protected final void updateState() {
    // For example, with three particles of which two are required, the state starts at 1. After
    // both required ones, 0 must and 1 may remain, giving 2. After the optional one, may reaches
    // 0, giving 3.
    m_state = m_n_mayCome == 0 ? 3 : (m_n_mustCome == 0) ? 2 : 1;
  }

  protected final void validateState() throws SchemaValidatorException {
    updateState();

    // Only state 1 can leave required particles unseen, and each one still not crossed out is
    // reported as error 101.
    if(m_state == 1) { 
      for(int i=0; i<m_n_particles; ++i) {
	if(m_mustOccur[i] && m_eclipsedInitials[i] != -1) {
	  final int sym = m_nodes[m_particles[i]+5];
	  reportValidatorError(new SchemaValidatorException(101,
						new String[]{getName(sym), "1", getName(m_nd)}, m_schema, m_particles[i]),false);
	}
      }
    } 
  }
}
