package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * Implementation class for scenario.
 *
 */
public final class ScenarioImpl extends SSBase
        implements Scenario, XBRLComparable, SubSignatureHolder, SubSignatureHolderFormula,
        ESignatureHolderDimContainer,
        SHashCodeHolder, EHashCodeHolderDimContainer
{
    /**
     * serialVersionUID for java serialization
     */
    private static final long serialVersionUID = -3726409340281467813L;

    /**
     * The scenario elements.
     */
    private transient DocumentFragment scenarioElems = null;

    /**
     * The writeObject/readObject buffer.
     */
    private byte[] buf = null;

    /**
     * Hash code for the s-equality of this object.
     */
    private transient int m_hash = 0;

    /**
     * Creates a new instance of ScenarioImpl.
     *
     * @param instance the instance, this object belongs to.
     */
    public ScenarioImpl(Instance instance) {
        super(instance);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#getScenarioElements()
     */
    public DocumentFragment getScenarioElements() {
        return scenarioElems;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#setScenarioElements(org.w3c.dom.DocumentFragment)
     */
    public void setScenarioElements(DocumentFragment docFrg) {
        // The checks run before the field is set, so a rejected fragment leaves the previous
        // elements and cached values untouched. Null clears the elements without any check.
        if (docFrg != null) {
            checkNamespace(docFrg);
            checkChildren(docFrg);
        }

        this.scenarioElems = docFrg;
        // Runs after assignment so cached signatures and m_hash are dropped for the new content.
        attrChanged();
    }

    /**
     * Checks empty or non-element content.
     * If a validator is available, additionally validates the document fragment.
     * For validation, if the taxonomy schemas have been modified, the validation is skipped.
     *
     * @param docFrg the document fragment to be checked.
     * @exception com.belnonex.xml.xbrl.xwand.common.XBRLDataException the exception thrown if
     *            the specified document fragment is invalid.
     */
    protected void checkChildren(DocumentFragment docFrg) {
        super.checkChildren(docFrg);

        // Schema validation runs only with a validator and an unmodified TaxonomySetImpl.
        // Otherwise only the base empty and element-content checks apply.
        TaxonomySetImpl taxoSet = (instance.getTaxonomySet() instanceof TaxonomySetImpl)?
                                        (TaxonomySetImpl)instance.getTaxonomySet() : null;

        // Checks scenario validation.
        XBRLValidator xbrlValidator = getValidator();

        if ((xbrlValidator != null) && (taxoSet != null) && !taxoSet.isModified()) {
            ValidationUtils.validateScenario(instance, docFrg, xbrlValidator);
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#s_equals(com.belnonex.xml.xbrl.xwand.instance.Scenario)
     */
    public boolean s_equals(Scenario scenario) {
        if (scenario == null) {
            return false;
        }

        if (scenario == this) {
            return true;
        }

        // Any Scenario implementation other than ScenarioImpl throws a ClassCastException here.
        ScenarioImpl scenario_real = (ScenarioImpl)scenario;

        // Checks the shash codes first.
        if (getDataProperties().isFastSEqualEnabled()) {
            // Only a hash mismatch is decisive. Equal hashes still go through the full comparison
            // below.
            if (!Utils.sh_equals(this, scenario_real)) {
                return false;
            }
        }

        boolean result;

        // Scenarios from different instances need each side's own element map and validator.
        if (scenario_real.instance != this.instance) {
            Instance compInstance = scenario_real.instance;
            ExiElementMap compExiElemMap = scenario_real.getExiElementMap();
            XBRLValidator compValidator = scenario_real.getValidator();

            result = XBRLUtils.s_equals(instance, compInstance, getScenarioElements(),
                                    scenario.getScenarioElements(),
                                    getExiElementMap(), getValidator(),
                                    compExiElemMap, compValidator);
        }
        else {
            result = XBRLUtils.s_equals(instance, getScenarioElements(), scenario.getScenarioElements(),
                                    getExiElementMap(), getValidator());
        }

        return result;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(com.belnonex.xml.xbrl.xwand.helper.XBRLComparable, java.util.Map)
     */
    public boolean s_equals(XBRLComparable xbrlComparable, Map options) {
        if ((xbrlComparable != null) && (xbrlComparable instanceof Scenario)) {
            return s_equals((Scenario)xbrlComparable);
        }

        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#dim_equals(com.belnonex.xml.xbrl.xwand.instance.Scenario, com.belnonex.xml.xbrl.xwand.instance.ComparisonOption)
     */
    public boolean dim_equals(Scenario scenario, ComparisonOption compOpt) {
        return dim_equals((SSBase)scenario, compOpt);
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#non_dim_equals(com.belnonex.xml.xbrl.xwand.instance.Scenario, com.belnonex.xml.xbrl.xwand.instance.ComparisonOption)
     */
    public boolean non_dim_equals(Scenario scenario, ComparisonOption compOpt) {
        return non_dim_equals((SSBase)scenario, compOpt);
    }

    /**
     * Invalidates the signature cache and the hash code for comparison.<br>
     * This method must be called when any modification is applied.
     */
    protected final synchronized void attrChanged() {
        super.attrChanged();
        // Zero marks the hash as not computed. Both this method and getSHashCode synchronize on
        // this object, so a reset cannot fall between the check and the store there.
        m_hash = 0;
    }

    /**
     * @see com.belnonex.xml.xbrl.xwand.instance.Scenario#getSHashCode()
     */
    public final synchronized int getSHashCode() {
        if (m_hash == 0) {
            // Uses the Scenario interface's class hash rather than the SSBase one used by
            // getEHashCode. As there, Class.hashCode differs between JVM runs.
            m_hash = Utils.getNonZeroSHashCode((classForName("com.belnonex.xml.xbrl.xwand.instance.Scenario").hashCode()*31) + getSignature().hashCode());
        }

        return m_hash;
    }

    protected DocumentFragment getDocumentFragment() {
        return getScenarioElements();
    }

    protected String getLocalName() {
        return "scenario";
    }

    /**
     * Writes the scenario elements as a byte array.
     */
    private synchronized void writeObject(ObjectOutputStream s) throws IOException {
        // The DOM fragment is transient, so it is written as bytes in buf. When a validator
        // exists, it supplies a type resolver for the conversion.
        if (scenarioElems != null) {
            XBRLValidator xbrlValidator = getValidator();
            NodeTypeResolverImpl resolver = (xbrlValidator != null)? new NodeTypeResolverImpl(xbrlValidator) : null;
            buf = XMLUtils.convertDocumentFragmentToByteArray(scenarioElems, resolver);
        }

        // Default write.
        s.defaultWriteObject();

        // Cleared after writing so the byte array is not kept alive between serializations.
        buf = null;
    }

    /**
     * Restores the scenario elements from the byte array into the empty document of the instance.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Default read.
        s.defaultReadObject();

        if (buf != null) {
            // The superclass fields, including instance, are restored before this runs, and
            // instance must be an InstanceImpl. The fragment is rebuilt in that instance's empty
            // document. The transient m_hash starts at 0 and is recomputed on demand.
            scenarioElems = XMLUtils.convertByteArrayToDocumentFragment(((InstanceImpl)instance).getEmptyDocument(), buf);
        }

        buf = null;
    }

    /**
     * Same as SSBase.classForName. This static copy hides the SSBase one for calls made inside
     * ScenarioImpl.
     */
    static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
    }
}
