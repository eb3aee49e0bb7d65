package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;
import org.xml.sax.SAXException;

/**
 * <code>XWandUtils</code> provides a set of utility methods for taxonomy sets,
 * linkbases and instances.
 */
@SuppressWarnings("unchecked")
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

  @SuppressWarnings("unused")
  private static final String[] linkTypeNames = { "user", "presentation", "calculation", "definition", "label", "reference", "footnote" };

  private static final Set knownNamespaces = new HashSet();

  /**
   * Forwards everything to the wrapped handler except warnings with code 8193.
   */
  private static class ErrorHandlerWrapper implements XBRLErrorHandler {
    private XBRLErrorHandler _delegate;

    public ErrorHandlerWrapper(XBRLErrorHandler _delegate) {
      this._delegate = _delegate;
    }

    public void error(XBRLProcessorException _exception) throws XBRLProcessorException {
      _delegate.error(_exception);
    }

    public void fatalError(XBRLProcessorException _exception) throws XBRLProcessorException {
      _delegate.fatalError(_exception);
    }

    public void message(XBRLProcessorException _exception) throws XBRLProcessorException {
      _delegate.message(_exception);
    }

    public void warning(XBRLProcessorException _exception) throws XBRLProcessorException {
      if (_exception.getCode() != 8193) {
        _delegate.warning(_exception);
      }
    }
  }

  /**
   * Rewrites the caller's map entry for _namespace when the registered schema's system id and the
   * existing href differ. The href is resolved against the linkbase's system id when there is one.
   * Nothing changes when the namespace has no registered schema, the schema has no system id, or
   * the map has no entry for the namespace.
   */
  private static void fixSchemaLocationEntry(Linkbase _linkbase, String _namespace, final Map _schemaLocations,
      XBRLErrorHandler _errorHandler) throws MalformedURLException, UnsupportedEncodingException {
    TaxonomySet taxonomySet = _linkbase.getOwnerTaxonomySet();
    XMLSchema schema = taxonomySet.getXMLSchema(_namespace);
    if (schema != null) {
      String schemaSystemId = schema.getSystemId();
      String oldSchemaLocHref = (String) _schemaLocations.get(_namespace);
      String linkbaseSystemId = _linkbase.getSystemId();
      if (schemaSystemId == null || oldSchemaLocHref == null) {
        // do nothing.
      } else {
        String absoluteSchemaSystemId = URIUtils.toAbsoluteURIString(schemaSystemId);
        String absoluteOldSchemaLocHref;
        if (linkbaseSystemId != null) {
          absoluteOldSchemaLocHref = URIUtils.toAbsoluteURIString(linkbaseSystemId, oldSchemaLocHref);
        } else {
          absoluteOldSchemaLocHref = URIUtils.toAbsoluteURIString(oldSchemaLocHref);
        }
        if (!URIUtils.isSameURL(absoluteSchemaSystemId, absoluteOldSchemaLocHref)) {
          String newSchemaLocHref;
          // A relative href is written only when the schema is a local file and the linkbase has a
          // system id. Otherwise the escaped absolute URI is used.
          if (linkbaseSystemId != null && URIUtils.isLocalFile(absoluteSchemaSystemId)) {
            newSchemaLocHref = URIUtils.toEscapedRelativeURLString(linkbaseSystemId, schemaSystemId);
          } else {
            newSchemaLocHref = URIUtils.toEscapedAbsoluteURIString(schemaSystemId);
          }
          _schemaLocations.put(_namespace, newSchemaLocHref);
          // A warning the handler rejects is swallowed, so the rewritten map entry stays in place.
          try {
            if (_errorHandler != null) {
              _errorHandler.warning(new XBRLProcessorException(MessageCreator.createMessage(
                  "common_xwand.msgFixSchemaLocationEntry", new Object[] { _namespace, oldSchemaLocHref,
                      newSchemaLocHref, linkbaseSystemId })));
            }
          } catch (XBRLProcessorException ex) {
            // do nothing.
          }
        }
      }
    }
  }

  /**
   * Returns the {@link TaxonomySet} instance associated with the given
   * <code>_link</code>.
   *
   * @param _link
   *            The {@link Link} for given a {@link TaxonomySet} instance.
   *
   * @return A {@link TaxonomySet} instance.
   */
  public static final TaxonomySet getTaxonomySet(Link _link) {
    // The case numbers follow the linkTypeNames order. Any other type yields null.
    switch (_link.getLinkType()) {
    case 0: { // user
      UserRelationLink link = (UserRelationLink) _link;
      // A user link uses its own taxonomy set first and falls back to its owner instance's set. If
      // it has neither, the method breaks out of the switch and returns null.
      if (link.getOwnerTaxonomySet() != null) {
        return link.getOwnerTaxonomySet();
      } else if (link.getOwnerInstance() != null) {
        return link.getOwnerInstance().getTaxonomySet();
      }
    }
      break;

    case 2: { // calculation
      CalculationLink link = (CalculationLink) _link;
      return link.getOwnerTaxonomySet();
    }
    case 3: { // definition
      DefinitionLink link = (DefinitionLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case 6: { // footnote
      FootnoteLink link = (FootnoteLink) _link;
      // A footnote link has no taxonomy set of its own, so the owner instance's set is used.
      return link.getOwnerInstance().getTaxonomySet();
    }

    case 4: { // label
      LabelLink link = (LabelLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case 1: { // presentation
      PresentationLink link = (PresentationLink) _link;
      return link.getOwnerTaxonomySet();
    }

    case 5: { // reference
      ReferenceLink link = (ReferenceLink) _link;
      return link.getOwnerTaxonomySet();
    }

    default:
      break;
    }
    return null;
  }

  /**
   * Regenerates the <code>id</code> attribute of all user elements of the
   * given <code>_instance</code>.
   *
   * @param _instance
   *            Instance holding the user elements.
   *
   */

  public static final void remakeIdAttrsOnUserElements(Instance _instance) {
    remakeIdAttrsOnUserElements(_instance, true, true, true);
  }

  /**
   * Regenerates the <code>id</code> attribute of all user elements of the
   * given <code>_instance</code>.
   *
   * @param _instance
   *            Instance holding the user elements.
   *
   * @param _addContextId
   *            Should the <code>id</code> of <code>context</code> be added to
   *            part of an <code>id</code> of user elements ?
   *
   * @param _addUnitId
   *            Should the <code>id</code> of <code>unit</code> be added to part
   *            of an <code>id</code> of user elements ?
   *
   * @param _addLanguage
   *            Should the language of a non-numeric item be added to part of
   *            an <code>id</code> of user elements ?
   */
  public static final void remakeIdAttrsOnUserElements(Instance _instance, final boolean _addContextId,
      final boolean _addUnitId, final boolean _addLanguage) {
    InstanceElementList userElements = _instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement element) {
        return element instanceof UserElement;
      }
    });
    // Every user element's id is cleared before any new one is assigned. The uniqueness check
    // below then compares against ids set in this pass instead of the ones each element held
    // before.
    int userElementCount = userElements.size();
    for (int i = 0; i < userElementCount; ++i) {
      ((UserElement) userElements.get(i)).setId(null);
    }
    Set ids = new HashSet();
    userElementCount = userElements.size();
    for (int i = 0; i < userElementCount; ++i) {
      UserElement userElement = (UserElement) userElements.get(i);
      String prefix = userElement.getPrefix();
      String name = userElement.getName();
      Context context = null;
      // Only items carry a context and only numeric items carry a unit. The language is read only
      // for non-numeric items.
      if (userElement instanceof Item) {
        context = ((Item) userElement).getContext();
      }
      Unit unit = null;
      if (userElement instanceof NumericItem) {
        unit = ((NumericItem) userElement).getUnit();
      }
      String contextId = null;
      if (context != null) {
        contextId = context.getId();
      }
      String unitId = null;
      if (unit != null) {
        unitId = unit.getId();
      }
      String language = null;
      if (userElement instanceof NonNumericItem) {
        language = ((NonNumericItem) userElement).getLanguage();
      }
      // The id is built from prefix, name, context id, unit id and language,
      // joined with '_'; a numeric suffix makes it unique.
      StringBuffer idBuffer = new StringBuffer();
      // Parts that are null, or turned off by a flag, are left out. appendSeparator adds '_' only
      // after a non-empty buffer, so a null prefix gives no leading underscore. For example,
      // prefix "p", name "Sales", context "c1", unit "u1" and no language give "p_Sales_c1_u1".
      if (prefix != null) {
        idBuffer.append(prefix);
      }
      if (name != null) {
        appendSeparator(idBuffer);
        idBuffer.append(name);
      }
      if (contextId != null && _addContextId) {
        appendSeparator(idBuffer);
        idBuffer.append(contextId);
      }
      if (unitId != null && _addUnitId) {
        appendSeparator(idBuffer);
        idBuffer.append(unitId);
      }
      if (language != null && _addLanguage) {
        appendSeparator(idBuffer);
        idBuffer.append(language);
      }
      String baseId = idBuffer.toString();
      String candidateId = baseId;
      int idSuffix = 2;
      // Uniqueness is checked both against ids given out earlier in this loop and against ids
      // already used in the instance. The suffix starts at 2 and counts up. For example, two
      // elements that both build "p_Sales_c1_u1" get "p_Sales_c1_u1" and then "p_Sales_c1_u1_2"; a
      // third gets "p_Sales_c1_u1_3".
      while (ids.contains(candidateId) || _instance.isIdUsed(candidateId)) {
        candidateId = new StringBuffer().append(baseId).append('_').append(idSuffix++).toString();
      }
      String id = candidateId;
      userElement.setId(id);
      ids.add(id);
    }
  }

  private static final void appendSeparator(StringBuffer _sb) {
    if (_sb.length() > 0) {
      _sb.append('_');
    }
  }

  /**
   * Loads the missing taxonomy schemas referenced with the
   * <code>@schemaLocation</code> attribute into the given TaxonomySet to
   * complete the TaxonomySet.
   *
   * @param _processor
   *            The processor used to load the schemas
   * @param _taxonomySet
   *            The target TaxonomySet
   *
   * @throws IOException
   * @throws SAXException
   */
  public static final void addSchemasInSchemaLocations(XBRLProcessor _processor, TaxonomySet _taxonomySet)
      throws IOException, SAXException, XBRLProcessorException, TransformerException {
    Map schemaLocations = new HashMap();
    XBRLDocumentList schemas = _taxonomySet.getAllSchemas();
    int schemaCount = schemas.size();
    for (int i = 0; i < schemaCount; ++i) {
      XBRLDocument schema = schemas.get(i);
      collectSchemaLocations(_taxonomySet, schema, schemaLocations);
      // Link type codes 0 to 5 follow linkTypeNames order, user through reference. Footnote
      // linkbases (6) are not scanned.
      for (short j = 0; j <= 5; ++j) {
        XBRLDocumentList linkbases = schema.getLinkbases(j);
        int linkbaseCount = linkbases.size();
        for (int m = 0; m < linkbaseCount; ++m) {
          XBRLDocument linkbase = linkbases.get(m);
          collectSchemaLocations(_taxonomySet, linkbase, schemaLocations);
        }
      }
    }
    for (short i = 0; i <= 5; ++i) {
      XBRLDocumentList linkbases = _taxonomySet.getPrimaryLinkbases(i);
      int linkbaseCount = linkbases.size();
      for (int j = 0; j < linkbaseCount; ++j) {
        XBRLDocument linkbase = linkbases.get(j);
        collectSchemaLocations(_taxonomySet, linkbase, schemaLocations);
      }
    }

    // The message is sent and loading happens only when at least one namespace still has to be
    // fetched. Otherwise the taxonomy set is left unchanged.
    if (schemaLocations.size() > 0) {
      _processor.getErrorHandler().message(new XBRLProcessorException(MessageCreator
          .createMessage("common_xwand.msgAddSchemasInSchemaLocations")));

      Source[] streamSources = new Source[schemaLocations.size()];
      int i = 0;
      for (Iterator it = schemaLocations.keySet().iterator(); it.hasNext();) {
        String ns = (String) it.next();
        String location = (String) schemaLocations.get(ns);

        // Each location is tried in this order: XBRLFiles, then the processor's entity resolver,
        // then XBRLFilesNC. Only when all three return null is it read directly as a StreamSource
        // on the location.
        Source dIn = XBRLFiles.getSchemaSource(ns, location);
        if (dIn == null) {
          dIn = _processor.getEntityResolver().resolveInputEntity(ns, location);
        }
        if (dIn == null) {
          dIn = XBRLFilesNC.getSchemaSource(ns, location);
        }
        if (dIn == null) {
          dIn = new StreamSource(location);
        }

        // Each source is turned into a DOM source, and its system id is set to the absolute
        // location collected earlier.
        streamSources[i] = XMLUtils.getDOMSource(dIn);
        streamSources[i].setSystemId(location);
        ++i;
      }
      TaxonomySet taxonomySet = null;
      XBRLErrorHandler oldErrorHandler = _processor.getErrorHandler();
      try {
        // The wrapper is installed only for the load and is restored in the finally block, even
        // when loading throws. While it is installed, warnings with code 8193 are dropped.
        _processor.setErrorHandler(new ErrorHandlerWrapper(oldErrorHandler));
        taxonomySet = _processor.loadTaxonomySet(streamSources);
      } catch (FileNotFoundException e) {
        URIUtils.fixException(e);
      } finally {
        _processor.setErrorHandler(oldErrorHandler);
      }

      // The schemas and linkbases loaded here came from schemaLocation entries, not from schemaRef
      // or linkbaseRef. Their referenced-by flags are cleared before they are imported into the
      // caller's taxonomy set.
      XBRLDocumentList schemaList = taxonomySet.getPrimarySchemas();
      int size = schemaList.size();
      for (int j = 0; j < size; ++j) {
        XMLSchema schema = (XMLSchema) schemaList.get(j);
        ((TaxonomySetImpl) taxonomySet).setReferencedBySchemaRef(schema, false);
      }
      for (short j = 0; j <= 5; ++j) {
        XBRLDocumentList linkbaseList = taxonomySet.getPrimaryLinkbases(j);
        int size2 = linkbaseList.size();
        for (int m = 0; m < size2; ++m) {
          Linkbase linkbase = (Linkbase) linkbaseList.get(m);
          ((TaxonomySetImpl) taxonomySet).setReferencedByLinkbaseRef(j, linkbase, false);

        }
      }
      _processor.importTaxonomySet(_taxonomySet, taxonomySet);
    }
  }

  private static final void collectSchemaLocations(TaxonomySet taxonomySet, XBRLDocument _document,
      Map _schemaLocations) {
    String schemaLocation = _document.getSchemaLocation();
    if (schemaLocation != null) {
      String[] names = StringUtils.split(schemaLocation);
      // schemaLocation holds namespace and location pairs separated by whitespace. For example,
      // "ns1 a.xsd ns2 b.xsd" splits into 4 names and gives 2 pairs. A trailing unpaired token is
      // ignored.
      int nameCount = names.length / 2;
      for (int i = 0; i < nameCount; ++i) {
        String ns = names[(i * 2)];
        // The first document that names a namespace wins, and later entries for it are ignored.
        // Namespaces the taxonomy set already has a schema for, and the XML Schema namespace
        // itself, are never collected.
        if (_schemaLocations.containsKey(ns) || taxonomySet.getXMLSchema(ns) != null) {
          // do nothing.
        } else if (XBRLStringManager.isXmlSchemaNsURI(ns)) {
          // do nothing.
        } else {
          // The location is resolved against the system id of the document that declares it, so
          // the map holds absolute URLs.
          _schemaLocations.put(ns, URIUtils.toAbsoluteURLString(_document.getSystemId(), names[(i * 2 + 1)]));
        }
      }
    }
  }

  /**
   * Removes from the <code>schemaLocation</code> attributes of the taxonomy
   * set's documents the entries whose namespace is a target namespace of the
   * given schema or its descendants and is not registered in the taxonomy set.
   *
   * @param _taxonomySet
   *            The target taxonomy set.
   * @param _schema
   *            The schema whose target namespaces are removed from the
   *            <code>schemaLocation</code> attributes.
   */
  public static final void removeSchemaLocations(TaxonomySet _taxonomySet, XMLSchema _schema) {
    Set tnsSet = new HashSet();
    XBRLDocumentList schemas = _schema.getDescendantAndSelfSchemas();
    int schemaCount = schemas.size();
    for (int i = 0; i < schemaCount; ++i) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      String tns = schema.getTargetNamespace();
      // Only target namespaces that the taxonomy set has no schema for are scheduled for removal.
      // Entries for registered namespaces stay.
      if (tns != null) {
        XMLSchema registered = _taxonomySet.getXMLSchema(tns);
        if (registered == null) {
          tnsSet.add(tns);
        }
      }
    }
    XBRLDocumentList taxonomySchemas = _taxonomySet.getAllSchemas();
    int taxonomySchemaCount = taxonomySchemas.size();
    for (int j = 0; j < taxonomySchemaCount; ++j) {
      removeSchemaLocationEntries(taxonomySchemas.get(j), tnsSet);
    }
    // Link type codes 0 to 5 follow linkTypeNames order, user through reference. Footnote links
    // (6) are not visited.
    for (short i = 0; i <= 5; ++i) {
      XBRLDocumentList linkbases = _taxonomySet.getAllLinkbases(i);
      int linkbaseCount = linkbases.size();
      for (int m = 0; m < linkbaseCount; ++m) {
        removeSchemaLocationEntries(linkbases.get(m), tnsSet);
      }
    }
  }

  private final static void removeSchemaLocationEntries(XBRLDocument _document, Set _tnsSet) {
    String schemaLocation = _document.getSchemaLocation();
    if (schemaLocation == null) {
      // do nothing.
    } else {
      List newSchemaLocations = new ArrayList();
      String[] names = StringUtils.split(schemaLocation);
      int nameCount = names.length / 2;
      for (int i = 0; i < nameCount; ++i) {
        String ns = names[(2 * i)];
        String loc = names[(2 * i + 1)];
        if (_tnsSet.contains(ns)) {
          // removed.
        } else {
          newSchemaLocations.add(ns);
          newSchemaLocations.add(loc);
        }
      }
      // The attribute is rewritten only if the kept list is shorter than the original. For
      // example, "a x b y" with "a" in the set becomes "b y". With an odd token count such as 5,
      // at most 4 names are kept, so the attribute is rewritten without the trailing token.
      if (newSchemaLocations.size() == names.length) {
        // do nothing.
      } else {
        String[] newSchemaLocationArray = new String[newSchemaLocations.size()];
        newSchemaLocations.toArray(newSchemaLocationArray);
        _document.setSchemaLocation(StringUtils.join(newSchemaLocationArray, " "));
      }
    }
  }

  /**
   * Returns the {@link RelationLink} object indicated by the given
   * {@link Anchor}
   *
   * @param _taxonomySet
   *            A {@link TaxonomySet} object to be searched.
   *
   * @param _linkType
   *            Link type.
   *
   * @param _anchor
   *            An {@link Anchor} identifying a link.
   *
   * @return A RelationLink object indicated by the given Anchor.
   */
  public static final RelationLink getRelationLinkByAnchor(TaxonomySet _taxonomySet, short _linkType, Anchor _anchor) {
    return getRelationLinkByAnchor(_taxonomySet, _linkType, _anchor, null, null, null);
  }

  /**
   * Returns the {@link RelationLink} object indicated by the given
   * {@link Anchor}
   *
   * @param _taxonomySet
   *            A {@link TaxonomySet} object to be searched.
   *
   * @param _linkType
   *            Link type.
   *
   * @param _anchor
   *            An {@link Anchor}
   *
   * @param _filter
   *            A {@link RelationLinkFilter}
   *
   * @param _role
   *            Role URI
   *
   * @param _arcrole
   *            Arc role.
   *
   * @return A {@link RelationLink} object indicated by the given
   *         {@link Anchor}.
   */
  public static final RelationLink getRelationLinkByAnchor(TaxonomySet _taxonomySet, short _linkType, Anchor _anchor,
      RelationLinkFilter _filter, String _role, String _arcrole) {
    // Root links are searched in list order, and the first one that resolves the anchor is
    // returned. Null means none matched.
    LinkList ll = getRootRelationLinks(_taxonomySet, _linkType, _filter, _role, _arcrole);
    int count = ll.size();
    for (int i = 0; i < count; ++i) {
      RelationLink anchoredRelationLink = ((RelationLink) ll.get(i)).getRelationLinkByAnchor(_anchor, _filter, _role,
          _arcrole);
      if (anchoredRelationLink != null) {
        return anchoredRelationLink;
      }
    }
    return null;
  }

  /**
   * Returns the short name of selected file.
   *
   * @param _file
   *            The selected file
   * @return The file name, marked with " (*)" unless it is an XBRL standard
   *         role.
   */
  public static final String getShortName(String _file) {
    String fileName = URIUtils.getFileName(_file);
    // XBRL standard roles are shown by file name alone. Everything else gets " (*)" appended.
    if (StringUtils.isXbrlStdRole(_file)) {
      return fileName;
    } else {
      fileName = fileName + " (*)";
      return fileName;
    }
  }

  /**
   * Returns the first available {@link Documentation} object for the
   * "documentation" type configuration holders.
   *
   * @param _documentationHolder
   *            The certain documentationHolder
   * @param _language
   *            The language
   * @return The {@link Documentation} object.
   */
  public static final Documentation getDocumentation(DocumentationHolder _documentationHolder, String _language) {
    List documentations = XWandUtils.getDocumentationList(_documentationHolder, _language);
    // Returns the first entry of the fallback list from getDocumentationList, or null when no
    // entry qualifies.
    if (documentations.size() > 0) {
      return (Documentation) documentations.get(0);
    } else {
      return null;
    }
  }

  /**
   * Returns the List of {@link Documentation} object for the "documentation"
   * type configuration holder.
   *
   * @param _documentationHolder
   *            The certain documentationHolder
   * @param _language
   *            The language
   * @return The list of {@link Documentation} object.
   */
  public static final List getDocumentationList(DocumentationHolder _documentationHolder, String _language) {
    List documentations = new ArrayList();
    DocumentationList documentationList = _documentationHolder.getDocumentations();
    // With a null language, every documentation is returned in document order. Otherwise the
    // fallbacks are tried in order: an exact language match first, then entries with no language,
    // then any language starting with "en".
    if (_language == null) {
      int documentationCount = documentationList.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = documentationList.get(i);
        documentations.add(documentation);
      }
    } else {
      int documentationCount = documentationList.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = documentationList.get(i);
        if (s_equals(documentation.getLanguage(), _language)) {
          documentations.add(documentation);
        }
      }

      if (documentations.size() == 0) {
        documentationCount = documentationList.size();
        for (int i = 0; i < documentationCount; ++i) {
          Documentation documentation = documentationList.get(i);
          if (documentation.getLanguage() == null) {
            documentations.add(documentation);
          }
        }
      }
      if (documentations.size() == 0) {
        documentationCount = documentationList.size();
        for (int i = 0; i < documentationCount; ++i) {
          Documentation documentation = documentationList.get(i);
          if (documentation.getLanguage() != null
              && documentation.getLanguage().startsWith("en")) {
            documentations.add(documentation);
          }
        }
      }
    }
    return documentations;
  }

  /**
   * Returns the first available {@link Documentation} object according to the
   * type of link.
   *
   * @param _taxonomySet
   *            The certain {@link TaxonomySet}
   * @param _linkType
   *            The linkType of a link.
   * @param _role
   *            The role of the searching target.
   * @param _language
   *            The specific language of the searching target.
   * @return The available {@link Documentation} object.
   */
  public static final Documentation getDocumentation(TaxonomySet _taxonomySet, short _linkType, String _role,
      String _language) {
    List documentations = getDocumentationList(_taxonomySet, _linkType, _role, _language);
    if (documentations.size() > 0) {
      return (Documentation) documentations.get(0);
    } else {
      return null;
    }
  }

  /**
   * Returns the List of {@link Documentation} object according to the type of
   * link.
   *
   * @param _taxonomySet
   *            The certain {@link TaxonomySet} object.
   * @param _linkType
   *            The linkType of a link.
   * @param _role
   *            The role of the searching target.
   * @param _language
   *            The specific language of the searching target.
   * @return The List of {@link Documentation} object.
   */
  public static final List getDocumentationList(TaxonomySet _taxonomySet, short _linkType, String _role,
      String _language) {
    List documentations = new ArrayList();
    XBRLDocumentList schemaList = _taxonomySet.getAllSchemas();
    int schemaSize = schemaList.size();
    // Schemas are scanned before linkbases, so the single-result getDocumentation prefers
    // documentation declared in schemas.
    for (int i = 0; i < schemaSize; ++i) {
      XBRLDocument schema = schemaList.get(i);
      collectDocumentations(schema, _linkType, _role, _language, documentations);
    }
    XBRLDocumentList linkbaseList = _taxonomySet.getAllLinkbases(_linkType);
    int linkbaseSize = linkbaseList.size();
    for (int j = 0; j < linkbaseSize; ++j) {
      XBRLDocument linkbase = linkbaseList.get(j);
      collectDocumentations(linkbase, _linkType, _role, _language, documentations);
    }
    return documentations;
  }

  private static final void collectDocumentations(XBRLDocument _document, short _linkType, String _role,
      String _language, List _documentations) {
    XLinkDeclList xlinkDecls = _document.getXLinkDeclsByRole(_role);
    int xlinkDeclSize = xlinkDecls.size();
    for (int j = 0; j < xlinkDeclSize; ++j) {
      XLinkDecl xlinkDecl = xlinkDecls.get(j);
      LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
      // Only the first link information entry decides whether a declaration matches _linkType. A
      // declaration with no link information is skipped.
      if (linkInfoList.size() > 0 && linkInfoList.get(0).getLinkType() == _linkType) {
        _documentations.addAll(getDocumentationList(xlinkDecl, _language));
      }
    }
  }

  /**
   * @param _taxonomySet
   *            The certain taxonomySet to be searching
   * @param _role
   *            The role of the searching target
   * @return The definition of the roleType
   */
  public static final Definition getDefinition(TaxonomySet _taxonomySet, String _role) {
    return XWandUtils.getDefinition_roleType(_taxonomySet, _role);
  }

  /**
   * @param _taxonomySet
   *            A target taxonomy set
   * @param _role
   *            Role URI
   * @return The {@link Definition} object
   */
  public static final Definition getDefinition_roleType(TaxonomySet _taxonomySet, String _role) {
    RoleTypeList roleTypeList = _taxonomySet.getRoleTypesByRoleURI(_role);
    int roleTypeSize = roleTypeList.size();
    for (int i = 0; i < roleTypeSize; ++i) {
      Definition definition = roleTypeList.get(i).getDefinition();
      // The first role type whose definition has a non-null value wins. That value may still be an
      // empty string.
      if (definition != null && definition.getValue() != null) {
        return definition;
      }
    }
    return null;
  }

  /**
   * @param _taxonomySet
   *            A target taxonomy set
   * @param _arcrole
   *            Arcrole URI
   * @return The {@link Definition} object
   */
  public static final Definition getDefinition_arcroleType(TaxonomySet _taxonomySet, String _arcrole) {
    ArcroleTypeList arcroleTypeList = _taxonomySet.getArcroleTypesByArcroleURI(_arcrole);
    int arcroleTypeSize = arcroleTypeList.size();
    for (int i = 0; i < arcroleTypeSize; ++i) {
      Definition definition = arcroleTypeList.get(i).getDefinition();
      // The first arcrole type whose definition has a non-null value wins. That value may still be
      // an empty string.
      if (definition != null && definition.getValue() != null) {
        return definition;
      }
    }
    return null;
  }

  public static final String getToolTipText(XBRLDocument _document, String _language) {
    String toolTipText = null;
    String systemId = null;
    try {
      // If unescaping fails for any reason, the raw system id is shown instead.
      systemId = URIUtils.toUnescapedAbsoluteURIString(_document.getSystemId());
    } catch (Exception ex) {
      systemId = _document.getSystemId();
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    sb.append("<table border=\"1\" cellpadding=\"1\">");
    sb.append("<tr><td>System ID</td><td>").append(systemId).append("</td></tr>");
    if (_document.getDocumentType() == 2) { // schema
      XMLSchema schema = (XMLSchema) _document;
      // The namespace comes from the including schema.
      String tns = schema.getTargetNamespaceOfIncludingSchema();
      if (tns != null) {
        sb.append("<tr><td>Namespace URI</td><td>").append(tns).append("</td></tr>");
        String nsprefix = schema.getNamespacePrefix(tns);
        if (nsprefix != null) {
          sb.append("<tr><td>Prefix</td><td>").append(nsprefix).append("</td></tr>");
        }
      }
    }
    if (_document.getDocumentType() == 3) { // linkbase
      // Only documentation entries with a non-null value become rows, chosen with the same
      // language fallback as getDocumentationList.
      List documentations = XWandUtils.getDocumentationList((Linkbase) _document, _language);
      int documentationCount = documentations.size();
      for (int i = 0; i < documentationCount; ++i) {
        Documentation documentation = (Documentation) documentations.get(i);
        if (documentation.getValue() != null) {
          sb.append("<tr><td>Doc.</td><td>").append(documentation.getValue()).append("</td></tr>");
        }
      }
    }
    sb.append("</table>");
    sb.append("</html>");
    toolTipText = sb.toString();
    return toolTipText;
  }

  public static String getRoleTypeDefinition(TaxonomySet _taxonomySet, String _role) {
    String definition = null;
    Definition def = XWandUtils.getDefinition_roleType(_taxonomySet, _role);
    if (def != null) {
      // Only the first definition with a non-null value is checked. If that value is empty, null
      // is returned even when a later role type has text.
      if (def.getValue() != null && def.getValue().length() != 0) {
        definition = def.getValue();
      }
    }
    return definition;
  }
}
