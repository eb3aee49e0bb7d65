/*
 * Filtered view over another particle list. Each call walks the wrapped list afresh, so later
 * changes to that list show up here and no separate copy is kept.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.io.Serializable;

/**
 * View of a {@link ParticleList} that only exposes particles whose
 * particle type is smaller than 5.
 */
public final class ParticleListOldImpl implements ParticleList, Serializable {
    private static final long serialVersionUID = 5778248735176485095L;
    private ParticleList m_particleList;

    public ParticleListOldImpl(ParticleList particleList) {
        m_particleList = particleList;
    }

    public Particle get(int index) {
        // idx counts only particles that pass the filter; for example, with types 1, 6, 2 in the
        // wrapped list, get(1) skips the 6 and returns the third particle.
        int idx = 0;
        for (int i = 0, cnt = m_particleList.size(); i < cnt; i++) {
            Particle p = m_particleList.get(i);
            if (p.getParticleType() < 5) {
                if (idx++ == index) {
                    return p;
                }
            }
        }
        // Also thrown for a negative index, since idx never matches it.
        throw new IndexOutOfBoundsException();
    }

    public int size() {
        int cnt = 0;
        for (int i = 0, ctmp = m_particleList.size(); i < ctmp; i++) {
            Particle p = m_particleList.get(i);
            if (p.getParticleType() < 5) {
                cnt++;
            }
        }
        return cnt;
    }

    public boolean contains(Particle particle) {
        // Null and filtered-out particles return false without touching the wrapped list.
        return particle != null &&
            particle.getParticleType() < 5 &&
            m_particleList.contains(particle);
    }
}
