/*
 * Base for versioning components whose content is an XML document fragment rather than simple
 * text. Every set passes the fragment through validateComponentContents, which may reject it or
 * swap in a normalized fragment, and the accessors are synchronized on the component. Because the
 * DOM fragment field is transient, writeObject converts it to a byte buffer for default
 * serialization and readObject rebuilds it inside the document from the inner information.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.w3c.dom.DocumentFragment;

public abstract class VersioningComponentContentsImpl
    extends VersioningComponentIDAttributeImpl
{
  private static final long serialVersionUID = 2267202895961149547L;

  /**
   * Transient: it travels through m_buf during serialization instead.
   */
  private transient DocumentFragment contents;

  /**
   * Non-null only while writeObject or readObject runs; both clear it afterwards.
   */
  private byte[] m_buf;

  /********************************************************************************/
  /* constructor */
  public VersioningComponentContentsImpl(Report ownerreport, String namespace,
      String localname, int schemanode, InnerInformation innerdata,
      VersioningOption tinoptions)
  {
    super(ownerreport, namespace, localname, schemanode, innerdata, tinoptions);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public final DocumentFragment getContents()
  {
    return getComponentContents();
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public final void setContents(DocumentFragment contents)
  {
    setComponentContents(contents);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public final synchronized DocumentFragment getComponentContents()
  {
    return contents;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public final synchronized void setComponentContents(DocumentFragment contents)
  {
    // Validation runs before assignment, so a rejected fragment throws and leaves the previous
    // contents in place. Namespace declarations are added only when not loading and when the
    // component is reachable from the report.
    this.contents = validateComponentContents(contents);
    if (!isLoading() && isAccessibleFromReport())
      addNamespaceDeclaration(contents);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public DocumentFragment validateComponentContents(DocumentFragment contents)
  {
    if (contents == null)
      return null;
    // With schema validation off the fragment is stored unchanged and never normalized.
    if (!getVersioningOption().isSchemaValidation())
      return contents;
    SchemaValidator validator = getSchemaValidator();
    String[] nsinfo = getNamespaceBindings();
    try
      {
        SchemaValidator.ValidationResult result = new SchemaValidator.ValidationResult();
        DocumentFragment newFragment = validator.validateElementContents(this,
            contents, nsinfo, result);
        // Only the first collected error is reported in the thrown error.
        if (result.getErrors().size() > 0)
          throw createError_ERROR_INVALID_FRAGMENT(contents, result
              .getErrors().get(0));
        // The validator's output fragment is used only when value normalization is enabled;
        // otherwise the caller's fragment is kept as given.
        return getVersioningOption().isNormalizeValue() ? newFragment : contents;
      } catch (SchemaCorpusRuntimeException e)
      {
        // Schema corpus and validator failures are wrapped into the same invalid-fragment error as
        // a reported validation error.
        throw createError_ERROR_INVALID_FRAGMENT(contents, e);
      } catch (SchemaValidatorException e)
      {
        throw createError_ERROR_INVALID_FRAGMENT(contents, e);
      }
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public final short getContentType()
  {
    return 2;
  }

  /********************************************************************************/
  /* object-related method */
  private synchronized void writeObject(ObjectOutputStream oos)
      throws IOException
  {
    if (contents != null)
      {
        NodeTypeResolverImpl resolver = new NodeTypeResolverImpl(
            getSchemaValidator());
        // The fragment is converted just before default serialization writes m_buf along with the
        // other fields; with null contents m_buf stays null and nothing is rebuilt on read.
        m_buf = XMLUtils.convertDocumentFragmentToByteArray(contents, resolver);
      }
    oos.defaultWriteObject();
    // Cleared so the live object does not keep a byte copy after the write.
    m_buf = null;
  }

  /********************************************************************************/
  /* object-related method */
  private void readObject(ObjectInputStream ois) throws IOException,
    ClassNotFoundException
  {
    ois.defaultReadObject();
    if (m_buf != null)
      {
        // defaultReadObject has filled m_buf first; the fragment is rebuilt as part of the
        // document from getInnerInformation.
        contents = XMLUtils.convertByteArrayToDocumentFragment(
            getInnerInformation().getDocument(), m_buf);
      }
    m_buf = null;
  }
}
