package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.EquivalentContextMap;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

  /**
   * This class is an internal implementation class.
   * Provides mapping between an Instance Context and a list
   * of equivalent Contexts.
   *
   */

  public class EquivalentContextMapImpl implements EquivalentContextMap {

  private static final ContextList EMPTY_LIST = new EmptyContextListImpl();

  /**
   * Key is the Context object and value is the wrapper.
   */
  private Map m_conToConwMap = new HashMap();

  /**
   * Key is wrapper for Context and value is the list of equivalent Contexts.
   */
  private Map m_conwToListMap = new LinkedHashMap();

  private ComparisonOption m_compOption;

  public EquivalentContextMapImpl(Instance inst, ComparisonOption comp)
  {
    // The options are kept for the wrapper hash and for asp_equals.
    m_compOption = new ComparisonOption(comp);

    ContextList contexts = inst.getContexts();
    Map tmp = new LinkedHashMap();
    for (int i = 0, siz = contexts.size(); i < siz; i++) {
      Context con = contexts.get(i);
      ContextWrapper cw = new ContextWrapper(con);
      m_conToConwMap.put(con, cw);

      // The value is a single Context until an equivalent one appears, then a list. For example,
      // with A, B, C and A equivalent to C, this gives A→[A, C] and B→B.
      Object o = tmp.get(cw);
      if (o == null) {
        tmp.put(cw, cw.m_context);
      }
      else if (o instanceof Context) {
        ContextListImpl contextli = new ContextListImpl();
        contextli.add((Context) o);
        contextli.add(cw.m_context);
        tmp.put(cw, contextli);
      }
      else if (o instanceof ContextListImpl) {
        ((ContextListImpl) o).add(cw.m_context);
      }
    }
    // Only groups of two or more are kept, so a context with no equivalent gets the empty list.
    for (Iterator it = tmp.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      ContextWrapper cw = (ContextWrapper) me.getKey();
      Object o = me.getValue();

      if (o instanceof ContextList) {
        m_conwToListMap.put(cw, o);
      }
    }
  }

  /**
   * Return all the equivalent context lists of an Instance.
   * The array will contain only one element for every list of Contexts which
   * are equivalent.
   *
   * @return all equivalent Context lists
   */

  public ContextList[] getAllEquivalentContexts() {
    // Lists come out in the order their first member appears in the instance.
    ContextList[] contextLists = 
      (ContextList[])m_conwToListMap.values().toArray(new ContextList[m_conwToListMap.size()]);

   return contextLists;
  }

  /**
   * Return all equivalent Contexts for the given Context. If there are no
   * equivalent Contexts, it returns an empty list.
   *
   * @param con the Context for which Equivalent Contexts should be returned
   * @return Equivalent Contexts
   * @exception NullPointerException if one of the arguments is null
   */
  public ContextList getEquivalentContexts(Context con) {
    if (con == null) {
      throw new NullPointerException();
    }
    // A context from outside this instance has no wrapper, so the lookup uses null and the empty
    // list is returned.
    ContextWrapper cw = (ContextWrapper) m_conToConwMap.get(con);
    ContextList conlist = (ContextList) m_conwToListMap.get(cw);

    if (conlist == null) {
      return EMPTY_LIST;
    }

    ContextListImpl contextli = new ContextListImpl();
    for (int i = 0, siz = conlist.size(); i < siz; i++) {
      Context ctx = conlist.get(i);
      // An identity check removes only the given context, not the other equivalent ones.
      if (ctx != con) {
        contextli.add(ctx);
      }
    }

    return contextli;
  }

  private class ContextWrapper {
    private Context m_context;
    //hash code
    private int m_hash;

    public ContextWrapper(Context unit) {
      m_context = unit;
      // The hash and asp_equals use the same options, so equivalent contexts fall into the same
      // bucket.
      m_hash = Utils.getEHashCode((ContextImpl) unit, m_compOption);
    }

    public int hashCode() {
      return m_hash;
    }

    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }

      ContextWrapper uw = (ContextWrapper) obj;
      return m_context.asp_equals(uw.m_context, m_compOption);
    }
  }

  private static class EmptyContextListImpl implements ContextList, Serializable {
	private static final long serialVersionUID = 4257805157959301042L;

	public Context get(int index) {
      throw new IndexOutOfBoundsException();
    }

    public int size() {
      return 0;
    }

    public boolean contains(Context entity) {
      return false;
    }
  }

}
