/*
 * Validation state for an element whose content is skipped. It accepts one start event, ignores
 * attributes, characters and child completions, and finishes when an end event arrives at its own
 * level. Both overloads of start and end delegate to shared private helpers.
 */
package com.belnonex.xml.xsc;

/* ****** ****** ****** State implementing internal class ****** ****** ****** */
final class SkippedElementState extends CommonState
{
  private static final int ELEMENT_STATE_CREATED = 0;
  private static final int ELEMENT_STATE_STARTED = 1;
  // state type 7: contents of a skipped element, 6: skipped element
  SkippedElementState(int level, int nd, CommonState container, boolean any) throws SchemaValidatorException
  {
    // Passes state type 7 when any is true and 6 otherwise; the four-argument init sets the same
    // type when an instance is reinitialised.
    super(any ? 7 : 6, container.m_stateCache);
    init(level, nd, -1, container, any);
  }
  void init(int level, int nd, CommonState container, boolean any) throws SchemaValidatorException
  {
    init(level, nd, -1, container, any);
    m_stateType = any ? 7 : 6;
  }
  void init(int level, int nd, int root, CommonState container, boolean any) throws SchemaValidatorException
  {
    super.init(level, nd, root, container, any);
    m_state = ELEMENT_STATE_CREATED;
  }
  int _getAcceptance()
  {
    return 2;
  }
  final int getNextParticles(SchemaStruct.IntBuffer buf)
  {
    buf.append(-1);
    return 1;
  }
  int start(String uri, String local, String rawname, int ln,
    NamespacePrefixMap map) throws SchemaValidatorException
  {
    return doStart(ln);
  }
  int start(int uri, int ln, NamespacePrefixMap map)
    throws SchemaValidatorException
  {
    return doStart(ln);
  }
  private int doStart(int ln)
  {
    switch (m_state) {
    case ELEMENT_STATE_CREATED:
      m_state = ELEMENT_STATE_STARTED;
      // Only the first start after init succeeds and returns the node; later starts get -1.
      return m_nd;
    default: return -1;
    }
  }
  void attrStart()
  {
  }
  int attr(String uri, String local, String value)
  {
    return -1;
  }
  void attrEnd()
  {
  }
  void chars(char [] data, int offset, int length)
  {
  }
  void done(CommonState childState)
  {
  }
  void end(String uri, String local, int ln) throws SchemaValidatorException
  {
    end(ln);
  }
  void end(int uri, int ln) throws SchemaValidatorException
  {
    end(ln);
  }
  private void end(int ln) throws SchemaValidatorException
  {
    // End events at any other level are ignored; only the matching level calls finish.
    if (m_level != ln) return;
    finish();
  }
}
