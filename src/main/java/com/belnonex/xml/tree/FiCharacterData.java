package com.belnonex.xml.tree;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/**
 * Null data acts as length 0 but stays null, and on null data only offset 0 with count 0 succeeds.
 */
class FiCharacterData extends FiNode implements CharacterData{
  
  /** Node value */
  protected String m_ustrNodeValue;
  
  /**
   * Returns a subset of the contents of the data.
   *<br>If <code>offset</code> and <code>count</code> exceeds the length then all
   * the data up to the end is returned.
   * <br> <b>Note: </b>You can also get the length of the data using the
   * length property.
   * @param offset Start offset of substring to extract.
   * @param count The number of characters to extract.
   * @return The specified substring.
   * @exception DOMException INDEX_SIZE_ERR: Raised if <code>offset</code> is negative or
   * greater than the length, or if <code>count</code> is negative.
   */
  public String substringData (int offset, int count) throws DOMException{
    if(m_ustrNodeValue == null) {
      if (offset == 0 && count == 0){
        return "";
      }
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    }
    int ii = m_ustrNodeValue.length();
    
    if (offset<0 || offset>ii || count<0)
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    // Counts running past the end are clipped. For example, "hello" at offset 3 with count 10
    // gives "lo".
    if (offset + count >= ii){
      return m_ustrNodeValue.substring(offset);
    }
    return m_ustrNodeValue.substring(offset ,offset + count);
  }
  
  /**
   * Append the string to the end of the character data of the node.
   * @param arg The <code>ustrNodeValue</code> to append to the already existing
   * character data.
   */
  public void appendData(String arg){
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed () ;
    // On null data, arg is taken as it is, even if null. Otherwise a null arg is ignored.
    if( this.m_ustrNodeValue == null) {
      this.m_ustrNodeValue = arg;
    } else if(arg != null) {
      this.m_ustrNodeValue = this.m_ustrNodeValue + arg;
    }
  }
  
  /**
   * Insert a string at the specified character offset.
   * @param offset The character offset at which to insert.
   * @param arg The <code>ustrNodeValue</code> to insert into the data.
   * @exception DOMException INDEX_SIZE_ERR: Raised if <code>offset</code> is negative or
   * greater than the length.
   */
  public void insertData (int offset, String arg)throws DOMException{
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed () ;
    // A null arg returns before the offset check, so a bad offset throws nothing then.
    if(arg==null) return;
    if(this.m_ustrNodeValue==null) {
      if(offset!=0)
        throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
      this.m_ustrNodeValue = arg;
      return;
    }
    if(offset>this.m_ustrNodeValue.length() || offset<0)
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    StringBuffer sb = new StringBuffer(this.m_ustrNodeValue);
    sb.insert(offset,arg);
    this.m_ustrNodeValue=sb.toString();
  }
  
  /**
   * Remove a range of ustrNodeValue from the node.
   *<br>If the sum of <code>offset</code> and <code>count</code> exceeds the
   * length, then all ustrNodeValue up to the end is deleted.
   * @param offset The offset from which to remove ustrNodeValue.
   * @param count The number of characters to delete. The delete string ends
   * at <code>ustrNodeValue.length()</code> at most.
   * @exception DOMException INDEX_SIZE_ERR: Raised if the specified <code>offset</code> is negative or
   * greater than the length, or if <code>count</code> is negative.
   */
  public void deleteData (int offset, int count)throws DOMException{
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed () ;
    if(m_ustrNodeValue==null){
      if (offset==0 && count==0){
        return;
      }
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    }
    int ii = getNodeValue().length();
    if(offset>ii || offset<0 || count<0 ) {
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    }
    // For example, "hello" with offset 1 and count 2 becomes "hlo". Any count past the end
    // truncates at offset.
    if (offset + count >= ii){
      m_ustrNodeValue = m_ustrNodeValue.substring(0,offset);
    } else {
      m_ustrNodeValue = m_ustrNodeValue.substring(0,offset)
      +m_ustrNodeValue.substring(offset + count);
    }
  }
  
  /**
   * Replace the ustrNodeValue starting at the specified character offset
   * with the specified string.
   * @param offset The start offset of ustrNodeValue to replace.
   * @param count The number of characters to replace. The edit ends at
   * <code>ustrNodeValue.length()</code> at most.
   * @param arg The <code>ustrNodeValue</code> with which the ustrNodeValue is
   * to be replaced.
   * @exception DOMException INDEX_SIZE_ERR: Raised if <code>offset</code> is
   * negative or greater than the length, or if <code>count</code> is
   * negative.
   */
  public void replaceData (int offset, int count, String arg) throws DOMException{
    // A null replacement means delete. deleteData does its own read-only check.
    if (arg == null) {
      deleteData(offset,count);
      return;
    }
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed();
    if(m_ustrNodeValue==null) {
      if(offset!=0||count!=0) {
        throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
      }
      m_ustrNodeValue = arg;
      return;
    }
    int ii = getNodeValue().length();
    if(offset>ii || offset<0 || count<0 ) {
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    }
    // For example, "hello" with offset 1, count 10 and "X" becomes "hX".
    if (offset + count >= ii){
      m_ustrNodeValue = m_ustrNodeValue.substring(0,offset)+arg;
    } else {
      m_ustrNodeValue = m_ustrNodeValue.substring(0,offset)+arg
      +m_ustrNodeValue.substring(offset + count);
    }
  }
  
  public String getData(){
    return m_ustrNodeValue;
  }
  
  /**
   * Null is accepted and returns the node to the null-data state.
   */
  public void setData(String _value){
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed () ;
    m_ustrNodeValue = _value;
  }
  
  public String getNodeValue(){
    return m_ustrNodeValue;
  }
  
  public void setNodeValue(String _value){
    if (m_bReadOnly)
      throwExceptionNoModificationAllowed () ;
    m_ustrNodeValue = _value;
  }
  
  public int getLength(){
    return ((m_ustrNodeValue==null)? 0:m_ustrNodeValue.length());
  }
}
