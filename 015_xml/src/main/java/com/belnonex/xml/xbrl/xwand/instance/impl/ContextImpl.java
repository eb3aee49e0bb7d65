/*
 * Models a context as an id plus entity, period and scenario belonging to a non-null instance,
 * with structural equality, signatures and a cached structural hash. s_equals first consults a
 * frames memo through InstanceUtils, then compares period, entity and scenario in turn and records
 * the outcome back into that memo. setId validates the id and may normalize it; when the context
 * is registered it keeps the owning instance's id records in step. Validator, data properties and
 * taxonomy set all come from the owner instance on demand.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

public final class ContextImpl implements Context, XBRLComparable,
        SignatureHolder, SignatureHolderFormula, SHashCodeHolder, Serializable {
    
    private String id;
    private ContextEntity entity;
    private Period period;
    private Scenario scenario;
    private Instance instance;
    /**
     * Registration state is false at construction and is changed only through setRegistered. It
     * decides whether setId must update the owner instance's id records.
     */
    private boolean m_registered;
    
    /**
     * hash code (for speed-up)
     */
    // serialization has no effect
    private transient int cachedSHashCode = 0;
    /**
     * These are the part hashes the cached value came from. getSHashCode compares against them
     * because the setters do not reset the cache.
     */
    private transient int cachedPeriodHash = 0;
    private transient int cachedEntityHash = 0;
    private transient int cachedScenarioHash = 0;
    

    /**
     * A null instance is rejected at once, since id handling, validation and data properties all
     * go through it.
     */
    public ContextImpl( Instance instance ) {
        if( instance == null ) {
            throw new NullPointerException();
        }
        this.instance = instance;
        this.m_registered = false;
    }


    public final String getId() {
        return id;
    }


    public final void setId( String id ) {
        XBRLValidator validator = getValidator();
        XBRLDataProperties dp = getDataProperties();
        // The validator may return a normalized id. It replaces the given id only when it is
        // non-null and normalization is enabled in the data properties; otherwise the id as passed
        // is kept.
        if( validator != null ) {
        	String normalId = validator.validateID( id );
        	if( normalId != null && dp.isNormalizeValueEnabled() ) {
        		id = normalId;
        	}
        }
        
        // For a registered context, checkContext is called with the new id first. Then the entry
        // is removed while this.id still holds the old value and re-added after the new value is
        // set, so the instance's records move from the old id to the new one.
        if( isRegistered() ) {
            InstanceImpl inst = (InstanceImpl)instance;
            inst.checkContext(this, id);
            inst.removeContextId( this );
            this.id = id;
            inst.addContextId( this );
        }
        else {
            this.id = id;
        }
    }


    public final ContextEntity getEntity() {
        return entity;
    }


    public final void setEntity( ContextEntity entity ) {
        this.entity = entity;
    }


    public final Period getPeriod() {
        return period;
    }


    public final void setPeriod( Period period ) {
        this.period = period;
    }


    public final Scenario getScenario() {
        return scenario;
    }


    public final void setScenario( Scenario scenario ) {
        this.scenario = scenario;
    }


    /**
     * Without a frames map, the memo lookup and recording both receive null.
     */
    public boolean s_equals( Context other ) {
        return s_equals( other, null );
    }


    public boolean s_equals( Context other, Map frames ) {

        if( other == null ) {
            return false;
        }
        if( other == this ) {
            return true;
        }
        
        // Fast pre-check: a false from Utils.sh_equals rejects early, while true continues to the
        // full comparison. The cast needs other to be a ContextImpl.
        if( getDataProperties().isFastSEqualEnabled() ) {
            if( !Utils.sh_equals( this, (ContextImpl)other ) ) {
                return false;
            }
        }

        // A non-null result is a comparison already recorded in frames for this pair, and it is
        // returned directly. Null means the pair is not yet decided.
        Boolean result = equals( other, frames );
        if( result != null ) {
            return result.booleanValue();
        }

        boolean flag;

        Period lhPeriod = other.getPeriod();
        Period rhPeriod = getPeriod();
        // Reference equality covers both being null; otherwise other's period must be non-null and
        // s_equal to ours. Entity and scenario repeat this pattern, and every false exit records
        // the negative result in frames before returning.
        flag =
            (lhPeriod == rhPeriod)
            || ((lhPeriod != null) && lhPeriod.s_equals(rhPeriod));
        if( !flag ) {
            registEquals( other, false, frames );
            return false;
        }
        
        ContextEntity lhEntity = other.getEntity();
        ContextEntity rhEntity = getEntity();
        flag =
            (lhEntity == rhEntity)
            || ((lhEntity != null) && lhEntity.s_equals(rhEntity));
        if( !flag ) {
            registEquals( other, false, frames );
            return false;
        }
        
        Scenario lhScenario = other.getScenario();
        Scenario rhScenario = getScenario();
        flag =
            (lhScenario == rhScenario)
            || ((lhScenario != null) && lhScenario.s_equals(rhScenario));
        if( !flag ) {
            registEquals( other, false, frames );
            return false;
        }

        // Recording the positive outcome lets later comparisons of the same pair within this
        // frames map skip the part-by-part check.
        registEquals( other, true, frames );

        return true;
    }


    /**
     * @see XBRLComparable
     */
    public boolean s_equals( XBRLComparable other, Map frames ) {
        // Narrows the type and passes frames on. Null or any non-Context is unequal.
        if( other != null && other instanceof Context ) {
            return s_equals( (Context)other, frames );
        }
        return false;
    }


    protected final Boolean equals( Context other, Map frames ) {

        return InstanceUtils.equals( this, other, frames );
    }


    protected final void registEquals(
        Context other, boolean b, Map frames) {

        InstanceUtils.registEquals( this, other, b, frames );
    }


    public final String getSignature() {
        Period period = getPeriod();
        ContextEntity entity = getEntity();
        Scenario scenario = getScenario();

        // The casts require the parts to be the Impl classes or null. The signature joins period,
        // entity and scenario in that order, which is also the order the hash uses.
        String periodSelf = Utils.getSignature(
        		(PeriodImpl)period );
        String entitySelf = Utils.getSignature(
        		(ContextEntityImpl)entity );
        String scenarioSelf = Utils.getSignature(
        		(ScenarioImpl)scenario );

        return getSignature_sub( periodSelf, entitySelf, scenarioSelf );
    }


    public final String getSignatureFormula() {
        Period period = getPeriod();
        ContextEntity entity = getEntity();
        Scenario scenario = getScenario();

        String periodSelf = Utils.getSignatureFormula(
        		(PeriodImpl)period );
        String entitySelf = Utils.getSignatureFormula(
        		(ContextEntityImpl)entity );
        String scenarioSelf = Utils.getSignatureFormula(
        		(ScenarioImpl)scenario );

        return getSignature_sub( periodSelf, entitySelf, scenarioSelf );
    }

    
    public final int getSHashCode() {
        Period period = getPeriod();
        ContextEntity entity = getEntity();
        Scenario scenario = getScenario();
        
        // Part hashes are computed outside the lock on every call so the check below can see
        // changed parts.
        int periodHash = Utils.getSHashCode( (PeriodImpl)period );
        int entityHash = Utils.getSHashCode( (ContextEntityImpl)entity );
        int scenarioHash = Utils.getSHashCode( (ScenarioImpl)scenario );

        synchronized( this ) {

            if( cachedSHashCode != 0 ) {
    
                int cachedPeriod, cachedEntity, cachedScenario;
                cachedPeriod = cachedPeriodHash;
                cachedEntity = cachedEntityHash;
                cachedScenario = cachedScenarioHash;
    
                // The cached value survives only if all three part hashes match the ones it was
                // built from.
                if( periodHash != cachedPeriod
                        || entityHash != cachedEntity
                        || scenarioHash != cachedScenario ) {
    
                    cachedSHashCode = 0;
                }
            }
    
            if( cachedSHashCode == 0 ) {
                
                // Example: with class hash H and part hashes 2, 3 and 4, hash = 31*(31*(31*H + 2)
                // + 3) + 4 = 29791*H + 2019, wrapping on int overflow.
                int hash = Context.class.hashCode();
                hash = 31 * hash + periodHash;
                hash = 31 * hash + entityHash;
                hash = 31 * hash + scenarioHash;

                // Zero means no value is cached, hence getNonZeroSHashCode. The part hashes are
                // saved alongside it for the next comparison.
                cachedSHashCode = Utils.getNonZeroSHashCode( hash );
                cachedPeriodHash = periodHash;
                cachedEntityHash = entityHash;
                cachedScenarioHash = scenarioHash;
            }
            
            return cachedSHashCode;
        }
    }


    protected String getSignature_sub(
        String period, String entity, String scenario ) {

        return Utils.getSignature( period, entity, scenario );
    }


    public final boolean isRegistered() {
        return m_registered;
    }


    public final void setRegistered( boolean registered ) {
        this.m_registered = registered;
    }


    public final Instance getOwnerInstance() {
        return instance;
    }


    public final XBRLValidator getValidator() {
        return XBRLUtils.getValidator( getOwnerInstance() );
    }


    public final XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties( getOwnerInstance() );
    }


    /**
     * Resolves the taxonomy set related to the owner instance through XBRLUtils on each call.
     */
    protected final TaxonomySetImpl getTaxonomySet() {
        return XBRLUtils.getRelatedTaxonomySet( getOwnerInstance() );
    }


    private static final long serialVersionUID = 299811391800393274L;
}
