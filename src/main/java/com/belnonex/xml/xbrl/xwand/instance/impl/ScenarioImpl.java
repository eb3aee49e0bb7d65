/*
 * Holds a scenario's XML content as a DOM fragment, validates it on assignment and compares
 * scenarios by structure rather than identity. Setting the fragment runs the base namespace and
 * content checks plus scenario validation, then clears the cached structural hash that
 * getSHashCode rebuilds from the signature. When fast comparison is enabled, s_equals can stop
 * early on that hash. For Java serialization the transient fragment travels as bytes in buf and is
 * rebuilt on read against the instance's empty document.
 */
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

public final class ScenarioImpl extends SSBase implements
Scenario,
XBRLComparable,
SubSignatureHolder,
SubSignatureHolderFormula,
SHashCodeHolder {

  private static final long serialVersionUID = -3726409340281467813L;
  /**
   * Transient because the DOM nodes are not written directly; writeObject converts them into buf.
   */
  private transient DocumentFragment scenarioElems;
  private byte[] buf;
  /**
   * Zero marks the cache as empty; attrChanged resets it and getSHashCode fills it again.
   */
  private transient int m_hash = 0;

  public ScenarioImpl(final Instance instance) {
    super(instance);
  }

  public DocumentFragment getScenarioElements() {
    return (this.scenarioElems);
  }

  public void setScenarioElements(final DocumentFragment node) {

    // A null fragment skips every check and clears the scenario content.
    if (node != null) {
      checkNamespace(node);
      checkChildren(node);
    }

    this.scenarioElems = node;
    // Resetting the cached hash keeps getSHashCode in step with the new content.
    attrChanged();
  }

  protected void checkChildren(final DocumentFragment frag) {
    super.checkChildren(frag);

    final TaxonomySetImpl taxonomy;

    // Scenario validation runs only with a concrete TaxonomySetImpl that is not modified and a
    // non-null validator; otherwise only the base checks apply.
    if (instance.getTaxonomySet() instanceof TaxonomySetImpl) {
      taxonomy = (TaxonomySetImpl) instance.getTaxonomySet();
    } else {
      taxonomy = null;
    }

    final XBRLValidator validator = getValidator();

    if (validator != null && taxonomy != null && !taxonomy.isModified()) {
      ValidationUtils.validateScenario(instance, frag, validator);
    }
  }

  public boolean s_equals(final Scenario scenario) {

    if (scenario == null) {
      return false;
    }
    if (scenario == this) {
      return (true);
    }

    // The cast requires every Scenario passed in to be a ScenarioImpl.
    final ScenarioImpl scenarioImpl = (ScenarioImpl) scenario;

    // A failed hash check returns false at once, while a passing one still falls through to the
    // full fragment comparison.
    if (getDataProperties().isFastSEqualEnabled()) {
      if (!Utils.sh_equals(this, scenarioImpl)) {
        return false;
      }
    }

    final boolean ret;
    // Across two instances each side passes its own EXI element map and validator, so each
    // fragment is read against its own instance.
    if (scenarioImpl.instance != instance) {
      final Instance instance2 = scenarioImpl.instance;
      final ExiElementMap exiElementMap = scenarioImpl.getExiElementMap();
      final XBRLValidator validator = scenarioImpl.getValidator();
      ret = XBRLUtils.s_equals(instance, instance2,
          getScenarioElements(),
          scenario.getScenarioElements(),
          getExiElementMap(),
          getValidator(),
          exiElementMap, validator);
    } else {
      ret = XBRLUtils.s_equals(instance,
          getScenarioElements(),
          scenario.getScenarioElements(),
          getExiElementMap(),
          getValidator());
    }
    return (ret);
  }

  public boolean s_equals(final XBRLComparable comparable, final Map options) {
    if (comparable == null || !(comparable instanceof Scenario)) {
      return false;
    }
    return s_equals((Scenario) comparable);
  }

  protected final synchronized void attrChanged() {
    m_hash = 0;
  }

  public final synchronized int getSHashCode() {
    if (m_hash == 0) {
      // Combines the Scenario class hash with the signature hash, and the result passes through
      // getNonZeroSHashCode before it is cached.
      final int hash = 31 * Scenario.class.hashCode()
          + getSignature().hashCode();
      m_hash = Utils.getNonZeroSHashCode(hash);
    }
    return m_hash;
  }

  protected DocumentFragment getDocumentFragment() {
    return this.getScenarioElements();
  }

  protected String getLocalName() {
    return ("scenario");
  }

  /**
   * Synchronized with attrChanged and getSHashCode. It fills buf from the fragment, writes the
   * fields, then clears buf so the bytes do not stay in memory.
   */
  private synchronized void writeObject(final ObjectOutputStream out) throws IOException {

    if (scenarioElems != null) {
      final XBRLValidator validator = getValidator();
      // With no validator the conversion gets a null resolver.
      final NodeTypeResolverImpl resolver = (validator != null) ?
                                            new NodeTypeResolverImpl(validator) : null;
      buf = XMLUtils.convertDocumentFragmentToByteArray(this.scenarioElems, resolver);
    }

    out.defaultWriteObject();
    buf = null;
  }

  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    if (buf != null) {
      // Rebuilds the nodes against the empty document of the restored instance, which therefore
      // has to be an InstanceImpl.
      scenarioElems = XMLUtils.convertByteArrayToDocumentFragment(((InstanceImpl) instance).getEmptyDocument(), buf);
    }
    buf = null;
  }
}
