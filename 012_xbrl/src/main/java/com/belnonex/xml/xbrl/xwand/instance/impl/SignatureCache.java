/*
 * Memoizes the signature strings that SSBase objects compute, so each one is built only once per
 * object. It caches plain and formula signatures, plain and formula sub-signature arrays, and
 * ESignatures split first by the dimension flag and then by comparison option. Entries are keyed
 * by the SSBase itself and stay until removeFromCache drops that object from every map. A base
 * whose content changes must therefore be removed before its signatures are read again, or stale
 * strings come back. Every map access happens under the cache's own lock.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SignatureCache {
  private Map sigMap = new HashMap();
  private Map sigFMap = new HashMap();
  private Map subSigMap = new HashMap();
  private Map subSigFMap = new HashMap();
  private Map sigExMapDim = new HashMap();
  private Map sigExMapNonDim = new HashMap();
  private Map compOptionMap = new HashMap();

  public synchronized String getSignature(SSBase base) {
    String sig = (String) sigMap.get(base);
    // A null result from getSignature_int is stored but reads back as missing, so it is recomputed
    // on every call.
    if (sig == null) {
      sig = base.getSignature_int(false);
      sigMap.put(base, sig);
    }
    return sig;
  }
  
  public synchronized String getSignatureFormula(SSBase base) {
    String sig = (String) sigFMap.get(base);
    if (sig == null) {
      sig = base.getSignature_int(true);
      sigFMap.put(base, sig);
    }
    return sig;
  }
  
  public synchronized String[] getSubSignatures(SSBase base) {
    // The cached array itself is returned, so all callers share one array per base.
    String[] sigs = (String[]) subSigMap.get(base);
    if (sigs == null) {
      sigs = base.getSubSignatures_int(false);
      subSigMap.put(base, sigs);
    }
    return sigs;
  }

  public synchronized String[] getSubSignaturesFormula(SSBase base) {
    String[] sigs = (String[]) subSigFMap.get(base);
    if (sigs == null) {
      sigs = base.getSubSignatures_int(true);
      subSigFMap.put(base, sigs);
    }
    return sigs;
  }

  public String getSubSignature(SSBase base, int index) {
    // An index outside the cached array throws ArrayIndexOutOfBoundsException.
    return getSubSignatures(base)[index];
  }

  public String getSubSignatureFormula(SSBase base, int index) {
    return getSubSignaturesFormula(base)[index];
  }

  public synchronized String getESignature(SSBase base,
                                    boolean dim,
                                    ComparisonOption opt) {
    // Canonicalizes the option. The first time an option equal to opt is seen, a new
    // ComparisonOption built from it is stored and used as the key from then on, so later changes
    // to the caller's own object do not disturb existing keys.
    ComparisonOption tmpOpt = (ComparisonOption) compOptionMap.get(opt);
    if (tmpOpt == null) {
      tmpOpt = new ComparisonOption(opt);
      compOptionMap.put(opt, tmpOpt);
    }
    opt = tmpOpt;

    // Lookup has two levels: the dimension flag picks the outer map, then the option picks a
    // per-option map from base to signature.
    Map sigExMap = dim ? sigExMapDim : sigExMapNonDim;
    Map map = (Map) sigExMap.get(opt);
    if (map == null) {
      map = new HashMap();
      sigExMap.put(opt, map);
    }
    String sig = (String) map.get(base);
    if (sig == null) {
      sig = base.getESignature_int(dim, opt);
      map.put(base, sig);
    }
    return sig;
  }

  public synchronized void removeFromCache(SSBase base) {
    if (sigMap.size() > 0) {
      sigMap.remove(base);
    }
    if (sigFMap.size() > 0) {
      sigFMap.remove(base);
    }
    if (subSigMap.size() > 0) {
      subSigMap.remove(base);
    }
    if (subSigFMap.size() > 0) {
      subSigFMap.remove(base);
    }
    removeFromCache(base, sigExMapDim);
    removeFromCache(base, sigExMapNonDim);
  }
  
  /**
   * Per-option inner maps are left in place even when they become empty.
   */
  private void removeFromCache(SSBase base, Map sigExMap) {
    if (sigExMap.size() > 0) {
      Iterator iter = sigExMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        Map sigMap = (Map) entry.getValue();
        if (sigMap.size() > 0) {
          sigMap.remove(base);
        }
      }
    }
  }

}
