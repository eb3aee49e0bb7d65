package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

/**
 * This class provides the empty ParticleList.
 */
public final class EmptyParticleList implements ParticleList {

	/**
	 * The Particle specified is included in this list.
	 *  @param particle Particle
	 *  @return false.
	 */
    public boolean contains(final Particle particle) {
        // Any argument, null too, gives false; the argument is never read.
        return false;
    }

	/**
	 * Returns the Particle at the specified position.
	 *
	 * @param index an index.
	 * @return an Particle at the position indicated by the index.
	 * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
	 */
    public Particle get(final int index) {
        // Since size() is 0, index 0 and all other indexes throw.
        throw new java.lang.IndexOutOfBoundsException();
    }

	/**
	 * Returns the number of elements in this list.
	 *
	 * @return the number of elements in this list.
	 */
    public int size() {
        // Fixed at 0, so iteration up to size() ends at once.
        return 0;
    }
}
