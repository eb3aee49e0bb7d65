/*
 * Turns an inline XBRL XHTML document into an annotated copy for display, and never edits the
 * document it is given. modifyDocument deep-copies the DOM and can list the contents of ix:header
 * sections at the end of the body. It then passes every nonNumeric, nonFraction and footnote
 * element in the inline XBRL namespace through one tag modifier. createTagModifier builds that
 * modifier as a composite of inner-class modifiers chosen from the InlineTagViewSetting; each one
 * wraps the element's content or prepends a bracketed label span whose style comes from
 * InlineXBRLViewConfig. The instance and the view setting must be set before modifyDocument is
 * called; the instance supplies taxonomy declarations and contexts, and the optional editor view
 * supplies labels.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.access.table.inline.InlineXBRLDocumentInfo;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InlineXBRLViewCreator {

  /**
   * Source of taxonomy declarations and contexts for the element and period modifiers;
   * modifyDocument throws IllegalStateException while it is null.
   */
  private Instance        instance;
  /**
   * Optional; when it is null, ElementInlineTagModifier shows the raw name attribute instead of a
   * label.
   */
  private EditorView      editorView;
  private InlineTagViewSetting viewSetting;
  /**
   * Rebuilt from viewSetting on every modifyDocument call, so a changed setting takes effect on
   * the next call.
   */
  private InlineTagModifier tagModifier;
  /**
   * One builder per creator, shared by every modifyDocument call to make the empty target
   * document.
   */
  private DocumentBuilder documentBuilder = XMLUtils.createDocumentBuilder();
  /**
   * Maps style keys such as styleBorderNonNumeric or styleInfoError to the style strings that the
   * modifiers write into style attributes.
   */
  protected InlineXBRLViewConfig viewConfig;

  static {
    // Registers the plugin bundle once per class load, so MessageCreator can resolve the footnote
    // label key used by ElementInlineTagModifier.
    MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME,
        FactDetailHTMLCreator.class.getClassLoader());
  }

  /**
   * Loads styles.prop relative to this class. Any failure, including a missing resource, is only
   * printed, so the config may then be built from an empty or partly filled Properties.
   */
  public InlineXBRLViewCreator() {
    Properties props = new Properties();
    try {
      props.load(this.getClass().getResourceAsStream("resource/styles.prop"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    this.viewConfig = new InlineXBRLViewConfig(props);
  }

  public Instance getInstance() {
    return this.instance;
  }

  public void setInstance(Instance instance) {
    this.instance = instance;
  }

  public EditorView getEditorView() {
    return this.editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }

  public InlineTagViewSetting getViewSetting() {
    return this.viewSetting;
  }

  public void setViewSetting(InlineTagViewSetting viewSetting) {
    this.viewSetting = viewSetting;
  }

  /**
   * Returns a new annotated document, because all edits happen on a deep import of doc's root.
   * docId is used only to build the InlineXBRLDocumentInfo that holds the element keys for the
   * copy.
   */
  public org.w3c.dom.Document modifyDocument(int docId, org.w3c.dom.Document doc) {

    if (this.instance == null) {
      throw new IllegalStateException("Instance not specified");
    }

    if (this.viewSetting == null) {
      throw new IllegalStateException("View settings not specified");
    }

    // Create a copy of the incoming document
    org.w3c.dom.Document newDoc = documentBuilder.newDocument();
    org.w3c.dom.Element newEl = (org.w3c.dom.Element) newDoc.importNode(doc.getDocumentElement(), true);
    newDoc.appendChild(newEl);

    // Set up the document info object
    InlineXBRLDocumentInfo docInfo = new InlineXBRLDocumentInfo(docId, newDoc);

    // Set up the tag modifier
    this.tagModifier = this.createTagModifier(this.viewSetting);

    // Show hidden facts at the end of the body
    NodeList bodyNodeList = newDoc.getElementsByTagName("body");
    // Runs only when the view is enabled, hidden facts are requested and the copy has a body; the
    // first body element receives every appended section.
    if (this.viewSetting.isEnabled() && this.viewSetting.isHiddenFactsVisible() && bodyNodeList.getLength() > 0) {
      org.w3c.dom.Element body = (org.w3c.dom.Element) bodyNodeList.item(0);
      NodeList headerNodeList = newDoc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "header");
      if (headerNodeList.getLength() > 0) {
        int headerLength = headerNodeList.getLength();
        // Each header adds its own sections, so two headers that both hold nonNumeric facts
        // produce two separate "Hidden non-numeric facts" blocks.
        for (int i = 0; i < headerLength; i++) {
          org.w3c.dom.Element headerEl = (org.w3c.dom.Element) headerNodeList.item(i);

          // Non-numeric facts
          NodeList nonNumericNodeList = headerEl.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "nonNumeric");
          int nonNumericLength = 0;
          // Example: a header with two nonNumeric facts appends an hr, then a div holding a bold
          // title div followed by two divs indented 20pt, each holding a copy of one fact.
          if (nonNumericNodeList.getLength() > 0) {

            body.appendChild(newDoc.createElementNS("http://www.w3.org/1999/xhtml", "hr"));

            org.w3c.dom.Element divEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            body.appendChild(divEl);

            org.w3c.dom.Element spanEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            divEl.appendChild(spanEl);

            // TODO: Externalize string resource
            spanEl.setAttributeNS(null, "style", "margin: 5pt; color: #000080; font-weight: bold;");
            spanEl.appendChild(newDoc.createTextNode("Hidden non-numeric facts:"));

            nonNumericLength = nonNumericNodeList.getLength();
            for (int j = 0; j < nonNumericLength; j++) {
              org.w3c.dom.Element factEl = (org.w3c.dom.Element) nonNumericNodeList.item(j);
              String elementKey = docInfo.getElementKey(factEl);
              org.w3c.dom.Element indentEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
              indentEl.setAttributeNS(null, "style", "margin-left: 20pt; ");
              divEl.appendChild(indentEl);
              // Importing into the same document makes a deep copy, so the original stays in the
              // header and both the original and the copy are modified by the passes below.
              org.w3c.dom.Element newFactEl = (org.w3c.dom.Element) newDoc.importNode(factEl, true);
              indentEl.appendChild(newFactEl);
              
              // The key is set on the visible copy and cleared on the header original, so docInfo
              // links it to the body copy only.
              if (elementKey != null) {
                docInfo.setElementKey(newFactEl, elementKey);
                docInfo.setElementKey(factEl, null);
              }
            }
          }

          // Non-fractions
          NodeList nonFractionNodeList = headerEl.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL",
              "nonFraction");
          int nonFractionLength = 0;
          // Same layout as the non-numeric block; facts are copied and their keys move to the
          // copies.
          if (nonFractionNodeList.getLength() > 0) {
            body.appendChild(newDoc.createElementNS("http://www.w3.org/1999/xhtml", "hr"));

            org.w3c.dom.Element divEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            body.appendChild(divEl);

            org.w3c.dom.Element spanEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            divEl.appendChild(spanEl);

            // TODO: Externalize string resource
            spanEl.setAttributeNS(null, "style", "margin: 5pt; color: #000080; font-weight: bold;");
            spanEl.appendChild(newDoc.createTextNode("Hidden non-fraction facts:"));

            nonFractionLength = nonFractionNodeList.getLength();
            for (int j = 0; j < nonFractionLength; j++) {
              org.w3c.dom.Element factEl = (org.w3c.dom.Element) nonFractionNodeList.item(j);
              String elementKey = docInfo.getElementKey(factEl);
              org.w3c.dom.Element indentEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
              indentEl.setAttributeNS(null, "style", "margin-left: 20pt; ");
              divEl.appendChild(indentEl);
              org.w3c.dom.Element newFactEl = (org.w3c.dom.Element) newDoc.importNode(factEl, true);
              indentEl.appendChild(newFactEl);
              
              if (elementKey != null) {
                docInfo.setElementKey(newFactEl, elementKey);
                docInfo.setElementKey(factEl, null);
              }
            }
          }

          // Footnotes
          NodeList footnoteNodeList = headerEl.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "footnote");
          int footnoteListLength = 0;
          if (footnoteNodeList.getLength() > 0) {
            body.appendChild(newDoc.createElementNS("http://www.w3.org/1999/xhtml", "hr"));

            org.w3c.dom.Element divEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            body.appendChild(divEl);

            org.w3c.dom.Element spanEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
            spanEl.setAttributeNS(null, "style", "margin: 5pt; color: #000080; font-weight: bold;");
            divEl.appendChild(spanEl);

            spanEl.appendChild(newDoc.createTextNode("Hidden footnotes:"));

            footnoteListLength = footnoteNodeList.getLength();
            // The node list is live, so take a snapshot before removing footnotes
            org.w3c.dom.Element[] footnoteEls = new org.w3c.dom.Element[footnoteListLength];
            for (int j = 0; j < footnoteListLength; j++) {
              footnoteEls[j] = (org.w3c.dom.Element) footnoteNodeList.item(j);
            }
            // The snapshot is walked rather than the live list, because the removal at the end of
            // each step would shift the live list's indexes.
            for (int j = 0; j < footnoteListLength; j++) {
              org.w3c.dom.Element footnoteEl = footnoteEls[j];
              org.w3c.dom.Element indentEl = newDoc.createElementNS("http://www.w3.org/1999/xhtml", "div");
              indentEl.setAttributeNS(null, "style", "margin-left: 20pt; ");
              divEl.appendChild(indentEl);
              org.w3c.dom.Element newFootnoteEl = (org.w3c.dom.Element) newDoc.importNode(footnoteEl, true);
              indentEl.appendChild(newFootnoteEl);
              
              // Unlike facts, each footnote is removed from its header after copying, so only the
              // body copy remains for the footnote pass.
              footnoteEl.getParentNode().removeChild(footnoteEl);
            }
          }
        }
      }
    }

    // Process non-numeric facts
    
    NodeList nonNumericListAll = newDoc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "nonNumeric");
    // The length is read once, and the walk covers both body copies and header originals. The
    // modifiers only add XHTML span and div elements, so the live list keeps the same members
    // during the walk.
    int listLengthAll = nonNumericListAll.getLength();
    for (int i = 0; i < listLengthAll; i++) {
      org.w3c.dom.Element nonNumericEl = (org.w3c.dom.Element) nonNumericListAll.item(i);
      tagModifier.modifyTag(docInfo, nonNumericEl);
    }

    // Process non-fractions
    
    NodeList nonFractionListAll = newDoc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "nonFraction");
    // Runs after every nonNumeric element has been modified. A nonFraction nested in a nonNumeric
    // has by then been moved into its ancestor's highlight wrapper, but it is still a descendant
    // and is still found.
    int listFractionAll = nonFractionListAll.getLength();
    for (int i = 0; i < listFractionAll; i++) {
      org.w3c.dom.Element nonFractionEl = (org.w3c.dom.Element) nonFractionListAll.item(i);
      tagModifier.modifyTag(docInfo, nonFractionEl);
    }
    
    // Process footnotes
    
    NodeList footnoteListAll = newDoc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "footnote");
    int listFootnoteAll = footnoteListAll.getLength();
    // When hidden facts were shown, the header footnotes are already gone, so only the body copies
    // and the footnotes outside headers are modified here.
    for (int i = 0; i < listFootnoteAll; i++) {
      org.w3c.dom.Element footnoteEl = (org.w3c.dom.Element) footnoteListAll.item(i);
      tagModifier.modifyTag(docInfo, footnoteEl);
    }

    return newDoc;
  }

  /**
   * The order of the addModifier calls fixes the final layout, because every label modifier
   * prepends its span. With all options on and the element holding only the highlight wrapper, the
   * result reads [element][context][period][unit][scale/decimals][nil][minus] followed by the
   * wrapper.
   */
  protected InlineTagModifier createTagModifier(InlineTagViewSetting viewSetting) {

    CompositeInlineTagModifier modifier = new CompositeInlineTagModifier();

    // Don't do anything if disabled
    if (!viewSetting.isEnabled()) {
      // An empty composite's modifyTag does nothing, so a disabled setting returns the copy
      // without highlights or labels.
      return modifier;
    }

    // Modify border (this is always visible)
    modifier.addModifier(new HighlightInlineTagModifier());

    // Modify free-form info
    if (viewSetting.isAttrsVisible()) {
      // Added straight after the highlight, so its spans end up nearest the wrapped content.
      modifier.addModifier(new AttrsInlineTagModifier());
    }

    // Modify unit id
    if (viewSetting.isUnitIdVisible()) {
      modifier.addModifier(new UnitIdInlineTagModifier());
    }

    // Modify context periods
    if (viewSetting.isPeriodVisible()) {
      modifier.addModifier(new PeriodInlineTagModifier());
    }

    // Modify context ids
    if (viewSetting.isContextIdVisible()) {
      // Added after the period modifier, so the context id appears before the period.
      modifier.addModifier(new ContextIdInlineTagModifier());
    }

    // Modify elements
    if (viewSetting.isElementVisible()) {
      // Added last, so its label becomes the element's first child.
      modifier.addModifier(new ElementInlineTagModifier());
    }

    return modifier;
  }

  // Hook for subclasses, called after an element has been wrapped by the highlight modifier
  protected void handleHightlightElement(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element origElement,
      org.w3c.dom.Element newElement) {

  }

  /**
   * Returns true as soon as one direct child is an element node; text and comment nodes are
   * ignored, and grandchildren are not examined.
   */
  private boolean containsElement(org.w3c.dom.Element element) {
    NodeList nodeList = element.getChildNodes();
    int length = nodeList.getLength();
    for (int i = 0; i < length; i++) {
      if (nodeList.item(i).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
        return true;
      }
    }

    return false;
  }

  /**
   * Splits at the first colon, so a:B gives prefix a and local name B; a name without a colon is
   * resolved with the empty prefix. Returns null when XMLUtils.getNamespaceURI yields null for the
   * prefix.
   */
  protected QName getQName(org.w3c.dom.Element element, String qualifiedName) {

    int index = qualifiedName.indexOf(':');
    String prefix = "";
    String localName = qualifiedName;
    if (index != -1) {
      prefix = qualifiedName.substring(0, index);
      localName = qualifiedName.substring(index + 1);
    }

    String namespaceUri = XMLUtils.getNamespaceURI(element, prefix);
    if (namespaceUri == null) {
      return null;
    }

    return new QName(namespaceUri, localName);
  }

  /**
   * Gets the view config object.
   * 
   * @return the view config object
   */
  public InlineXBRLViewConfig getViewConfig() {
    return this.viewConfig;
  }

  /**
   * Runs first in the composite and wraps the element's current content, so the label spans added
   * later sit beside the framed content, not inside it.
   */
  private class HighlightInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      String wrapperName = "span";
      // A div is used when any child is an element; a span is used for content that is text only
      // or empty.
      if (containsElement(element)) {
        wrapperName = "div";
      }

      org.w3c.dom.Element elDiv = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", wrapperName);

      String newStyle = "";
      if ("nonNumeric".equals(element.getLocalName())) {
        newStyle = viewConfig.get("styleBorderNonNumeric");
      }
      else if ("nonFraction".equals(element.getLocalName())) {
        newStyle = viewConfig.get("styleBorderNonFraction");
      }
      else {
        // Any local name other than nonNumeric and nonFraction, which here means footnote, gets
        // the footnote border.
        newStyle = viewConfig.get("styleBorderFootnote");
      }
      elDiv.setAttributeNS(null, "style", newStyle);

      // Move all children one level down
      while (element.getFirstChild() != null) {
        Node childNode = element.getFirstChild();
        element.removeChild(childNode);
        elDiv.appendChild(childNode);
      }
      element.appendChild(elDiv);

      // Handler for extensions
      handleHightlightElement(docInfo, element, elDiv);
    }

  }

  /**
   * Prepends a bracketed label for the concept named by the name attribute, looked up in the
   * instance's taxonomy set.
   */
  private class ElementInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      boolean errorFound = false;
      String text = "";
      String elementName = element.getAttribute("name");

      // getAttribute returns an empty string for an absent name, and an unresolved prefix leaves
      // text empty without an error, so a fact in either case shows [].
      if (elementName != null && elementName.length() > 0) {
        QName qName = getQName(element, elementName);
        if (qName != null) {
          ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(qName.getNamespaceURI(), qName.getLocalName());
          if (elementDecl != null) {
            if (editorView == null) {
              // Use element name instead
              text = elementName;
            }
            else {
              text = editorView.getLabelString(elementDecl);
            }
          }
          else {
            // Element declaration not found
            errorFound = true;
            // Example: a name whose declaration is missing shows as [Error : a:B not defined] in
            // the error style.
            text = "Error : " + elementName + " not defined";
          }
        }
      }

      // Choose the right style
      String newStyle;
      // The error style takes priority over the element type. For a footnote with no error, the
      // text is replaced by the localized footnote label.
      if (errorFound) {
        newStyle = viewConfig.get("styleInfoError");
      }
      else if ("nonNumeric".equals(element.getLocalName())) {
        // Non-numeric
        newStyle = viewConfig.get("styleInfoNonNumeric");
      }
      else if ("nonFraction".equals(element.getLocalName())) {
        // Non-fraction
        newStyle = viewConfig.get("styleInfoNonFraction");
      }
      else {
        // Footnote
        newStyle = viewConfig.get("styleInfoFootnote");
        text = MessageCreator.createMessage("inlinexbrl.labelFootnote");
      }

      org.w3c.dom.Element elSpan = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
      elSpan.appendChild(element.getOwnerDocument().createTextNode("[" + text + "]"));
      elSpan.setAttribute("style", newStyle);
      // Prepending puts this span ahead of the spans added by the modifiers that ran before it.
      if (element.getFirstChild() == null) {
        element.appendChild(elSpan);
      }
      else {
        element.insertBefore(elSpan, element.getFirstChild());
      }
    }

  }

  /**
   * Shows the raw contextRef value; an element whose contextRef is absent or empty is left as it
   * is.
   */
  private class ContextIdInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      String contextId = element.getAttribute("contextRef");

      if (contextId == null || contextId.length() == 0) {
        return;
      }

      String newStyle = viewConfig.get("styleInfoContext");

      org.w3c.dom.Element elSpan = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
      elSpan.appendChild(element.getOwnerDocument().createTextNode("[" + contextId + "]"));
      elSpan.setAttribute("style", newStyle);
      if (element.getFirstChild() == null) {
        element.appendChild(elSpan);
      }
      else {
        element.insertBefore(elSpan, element.getFirstChild());
      }
    }

  }

  /**
   * Shows the raw unitRef value, and adds nothing when the attribute is absent or empty.
   */
  private class UnitIdInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      String unitId = element.getAttribute("unitRef");

      if (unitId == null || unitId.length() == 0) {
        return;
      }

      String newStyle = viewConfig.get("styleInfoUnit");

      org.w3c.dom.Element elSpan = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
      elSpan.appendChild(element.getOwnerDocument().createTextNode("[" + unitId + "]"));
      elSpan.setAttribute("style", newStyle);
      if (element.getFirstChild() == null) {
        // Element doesn't contain any text
        element.appendChild(elSpan);
      }
      else {
        // Attach label as first child
        element.insertBefore(elSpan, element.getFirstChild());
      }
    }

  }

  /**
   * Resolves contextRef through the instance. A missing attribute, an unknown context or a context
   * without a period adds nothing.
   */
  private class PeriodInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      String contextId = element.getAttribute("contextRef");

      if (contextId == null || contextId.length() == 0) {
        return;
      }

      Context context = instance.getContextById(contextId);
      if (context == null) {
        return;
      }

      Period period = context.getPeriod();
      if (period == null) {
        return;
      }

      StringBuffer text = new StringBuffer();
      // An instant prints [date] and a duration prints [start, end]; any other period type prints
      // [Forever]. The casts depend on getPeriodType matching the Instant or Duration class.
      if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
        // Instant
        text.append(((Instant) period).getDate());
      }
      else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
        // Duration
        Duration duration = (Duration) period;
        text.append(duration.getStartDate() + ", " + duration.getEndDate());
      }
      else {
        // Forever
        text.append("Forever");
      }

      String newStyle = viewConfig.get("styleInfoPeriod");

      org.w3c.dom.Element elSpan = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
      elSpan.appendChild(element.getOwnerDocument().createTextNode("[" + text + "]"));
      elSpan.setAttribute("style", newStyle);
      if (element.getFirstChild() == null) {
        element.appendChild(elSpan);
      }
      else {
        element.insertBefore(elSpan, element.getFirstChild());
      }

    }

  }

  /**
   * Adds up to three spans, each one prepended, so with sign -, nil true and scale 3 the element
   * starts with [s:3][nil][minus].
   */
  private class AttrsInlineTagModifier implements InlineTagModifier {

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      // Get sign
      org.w3c.dom.Element newElement = null;
      String currStyle = null;
      String signValue = element.getAttribute("sign");
      // Only the exact value - adds the [minus] span; any other value adds nothing.
      if (signValue != null && "-".equals(signValue)) {
        currStyle = viewConfig.get("styleInfoSign");

        newElement = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
        newElement.appendChild(element.getOwnerDocument().createTextNode("[minus]"));
        newElement.setAttribute("style", currStyle);
        if (element.getFirstChild() == null) {
          element.appendChild(newElement);
        }
        else {
          element.insertBefore(newElement, element.getFirstChild());
        }
      }

      // Get nil
      String nilValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
      // nil is read in the XML Schema instance namespace, and only the literal string true adds
      // the [nil] span.
      if (nilValue != null && "true".equals(nilValue)) {
        currStyle = viewConfig.get("styleInfoNil");

        newElement = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
        newElement.appendChild(element.getOwnerDocument().createTextNode("[nil]"));
        newElement.setAttribute("style", currStyle);
        if (element.getFirstChild() == null) {
          element.appendChild(newElement);
        }
        else {
          element.insertBefore(newElement, element.getFirstChild());
        }
      }

      // Get scale and decimals
      String scaleValue = element.getAttribute("scale");
      String decimalsValue = element.getAttribute("decimals");
      StringBuffer sb = new StringBuffer();
      // Example: scale 6 and decimals -6 give [s:6 d:-6]; decimals 2 alone gives [d:2]; with
      // neither attribute no span is added.
      if (scaleValue != null && scaleValue.length() > 0) {
        sb.append("s:" + scaleValue);
      }
      if (decimalsValue != null && decimalsValue.length() > 0) {
        if (sb.length() > 0) {
          sb.append(" ");
        }
        sb.append("d:" + decimalsValue);
      }

      // Create new element
      if (sb.length() == 0) {
        return;
      }

      currStyle = viewConfig.get("styleInfoOther");

      newElement = element.getOwnerDocument().createElementNS("http://www.w3.org/1999/xhtml", "span");
      newElement.appendChild(element.getOwnerDocument().createTextNode("[" + sb.toString() + "]"));
      newElement.setAttribute("style", currStyle);
      if (element.getFirstChild() == null) {
        element.appendChild(newElement);
      }
      else {
        element.insertBefore(newElement, element.getFirstChild());
      }
    }

  }

  /**
   * Calls its modifiers on the same element in the order they were added; with none added, the
   * element stays unchanged.
   */
  protected class CompositeInlineTagModifier implements InlineTagModifier {

    private List modifiers = new ArrayList(5);

    public void addModifier(InlineTagModifier modifier) {
      this.modifiers.add(modifier);
    }

    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element) {

      int length = this.modifiers.size();
      for (int i = 0; i < length; i++) {
        InlineTagModifier modifier = (InlineTagModifier) this.modifiers.get(i);
        modifier.modifyTag(docInfo, element);
      }
    }
  }

  /**
   * Implementations change the element in place inside its owner document and return nothing.
   */
  protected interface InlineTagModifier {

    /**
     * Modifies the given element
     * 
     * @param docInfo the document info
     * @param element the element to be modified
     */
    public void modifyTag(InlineXBRLDocumentInfo docInfo, org.w3c.dom.Element element);

  }
}
