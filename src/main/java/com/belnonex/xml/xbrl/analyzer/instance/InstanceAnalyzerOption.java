package com.belnonex.xml.xbrl.analyzer.instance;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides the analyzer options.
 */
public class InstanceAnalyzerOption
{

  /** The flag of the analyze all. */
  private boolean analyzeAll;

  /** The hash table of local name lists keyed by namespace. */
  private Hashtable qNamesByNamespace;

  /** The number of namespaces added. */
  private int qNameCount;

  /** The maximum length of the XBRL instance string value being stored in the
      InstanceAnalysisLineItems instance. */
  private int maxValueLength;

  /**
   * Make use of the default constructor with implicit super. An internal hash table of fact local names
   * is initiated by this default constructor.
   */
  public InstanceAnalyzerOption()
  {
    // By default every fact is analyzed and value length is unlimited.
    analyzeAll = true;
    qNamesByNamespace = new Hashtable();
    qNameCount = 0;
    maxValueLength = -1;
  }

  /**
   * Clears the QName list.
   */
  public void clear()
  {
    // maxValueLength is kept, and only the selection is reset.
    analyzeAll = true;
    qNamesByNamespace.clear();
    qNameCount = 0;
  }

  /**
   * Retrieves the "Analyze All" flag.
   * 
   * @return true indicates All the analyze selected elements of XBRL facts
   */
  public boolean isAnalyzeAll()
  {
    return analyzeAll;
  }

  /**
   * Store the "analyze all" flag value.
   * 
   * @param flag the given flag
   */
  public void setAnalyzeAll(boolean flag)
  {
    analyzeAll = flag;
  }

  /**
   * Retrieves the count of namespaces in the QName table.
   * 
   * @return the count of namespaces
   */
  public int getQNameCount()
  {
    // This is the size of the table, not qNameCount. A namespace whose names were all removed
    // still counts.
    return qNamesByNamespace.size();
  }

  /**
   * Retrieves the flag whether the specified element must be analyzed or not.
   * 
   * @param namespace the specified namespace
   * @param localName the specified local name
   * @return true() if the flag for the specified qualified name shows any analysis setting, otherwise
   *         returns false()
   */
  public boolean isAnalyze(String namespace, String localName)
  {
    // A listed namespace with an empty list matches nothing.
    ArrayList list = (ArrayList) qNamesByNamespace.get(namespace);

    if (list != null && list.contains(localName))
      return true;

    return false;
  }

  /**
   * Add the specified qualified name to the QName list.
   * 
   * @param namespace the specified namespace
   * @param localName the specified local name
   */
  public void addQName(String namespace, String localName)
  {
    // The list for a namespace is created on first use, and duplicate local names are ignored.
    ArrayList list = (ArrayList) qNamesByNamespace.get(namespace);

    if (list == null)
    {
      list = new ArrayList();
      qNamesByNamespace.put(namespace, list);
      ++qNameCount;
    }

    if (!list.contains(localName))
      list.add(localName);
  }

  /**
   * Remove the specified qualified name from the QName list.
   * 
   * @param namespace the specified namespace
   * @param localName the specified local name
   */
  public void removeQName(String namespace, String localName)
  {
    ArrayList list = (ArrayList) qNamesByNamespace.get(namespace);

    // The namespace key stays in the table even when its list becomes empty.
    if (list != null && list.contains(localName))
      list.remove(localName);
  }

  /**
   * Retrieves the namespace keys.
   * 
   * @return the namespace keys
   */
  public Enumeration getNamespaceURIs()
  {
    return qNamesByNamespace.keys();
  }

  /**
   * Retrieves the count of local names for a namespace.
   * 
   * @param namespace the specified namespace
   * @return the count of local names
   */
  public int getLocalNameCount(String namespace)
  {
    ArrayList list = (ArrayList) qNamesByNamespace.get(namespace);

    return (list == null) ? 0 : list.size();
  }

  /**
   * Retrieves the local name at the given index for a namespace.
   * 
   * @param namspace namespace
   * @param i the number which corresponds to the list index
   * @return The local name of the qualified name
   */
  public String getLocalName(String namspace, int i)
  {
    // An unknown namespace gives null, and an index outside the list throws.
    ArrayList list = (ArrayList) qNamesByNamespace.get(namspace);

    return (list == null) ? null : (String) list.get(i);
  }

  /**
   * Retrieves the maximum length of the XBRL instance string being stored in the
   * InstanceAnalysisLineItems instance.
   * 
   * @return The maximum length, or a negative value for no limit
   */
  public int getMaxValueLength()
  {
    return maxValueLength;
  }

  /**
   * Assigns the maximum length of the XBRL instance string being stored in the
   * InstanceAnalysisLineItems instance.
   * 
   * @param value The maximum length of the XBRL instance string
   */
  public void setMaxValueLength(int value)
  {
    maxValueLength = value;
  }
}

// end of file
