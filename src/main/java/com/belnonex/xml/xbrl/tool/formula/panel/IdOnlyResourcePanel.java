/*
 * Edits a resource whose only editable content is its id attribute, with the element's namespace
 * and local name fixed at construction. setResource loads the ID and the linkbase from an existing
 * resource, and has to come before validateForms, which reads that linkbase. getResourceElement
 * builds a new element of the fixed name and writes the field's ID onto it, recording that ID as
 * the original one for later checks.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

/**
 * IDのみを持つリソースの編集パネルです。
 */
public class IdOnlyResourcePanel extends ResourceEditPanelBase
{
  protected String      elementNamespaceURI;
  /**
   * Together with elementNamespaceURI, names every element that getResourceElement creates.
   */
  protected String      elementLocalName;
  protected String      orgId;
  protected JTextField  idField;

  /**
   * コンストラクタ
   */
  public IdOnlyResourcePanel(String elementNamespaceURI, String elementLocalName)
  {
    this.elementNamespaceURI = elementNamespaceURI;
    this.elementLocalName = elementLocalName;
    setLayout(new BorderLayout());

    // ID編集欄
    JPanel idPanel = new JPanel(new BorderLayout());
    idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
    idField = new JTextField();
    idPanel.add(idField);

    add(idPanel, BorderLayout.NORTH);
    addFormComponent(idField);
  }

  /**
   * IDフィールドに現在のIDを表示します
   * @param resource 画面上に表示するリソース
   */
  protected void updateIdField(FLResource resource)
  {
    String id = resource.getDefinitionLocatorId();
    if (id != null)
    {
      // 元からあるIDを表示
      idField.setText(id);
      // An existing ID is also stored as the original; a generated ID from the else branch leaves
      // orgId unchanged, so a resource without an ID keeps null there.
      setOrgId(id);
    }
    else
    {
      // 要素名から新しいIDを生成して表示
      ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
      String resourceId =
          FormulaResourceUtils.createId((Linkbase) anchor.getOwnerDocument(),
                                        anchor.getResourceAsElement().getLocalName());
      idField.setText(resourceId);
    }
  }

  /**
   * IDフィールドの文字列を返します
   * @return IDフィールドの文字列
   */
  public String getIdAttribute()
  {
    return idField.getText();
  }

  /**
   * IDフィールドへID文字列を設定します。
   * @param id ID文字列
   */
  public void setIdAttribute(String id)
  {
    idField.setText(id);
  }

  /**
   * IDフィールドの現在の値をエレメントにセットします。
   * @param element IDを設定するエレメント
   */
  protected void setIdAttributeFromElement(Element element)
  {
    String id = idField.getText();
    if (id != null && id.length() > 0)
    {
      element.setAttributeNS(null, "id", id);
      // Recording the written ID as original means a later validateForms compares the field
      // against this stored value.
      setOrgId(id);
    }
  }

  /**
   * 元のIDを返します
   */
  public String getOrgId()
  {
    return orgId;
  }

  public void setOrgId(String id)
  {
    orgId = id;
  }

  public void validateForms()
  {
    FormValidationEvent event =
        FormulaFormValidationUtils.validateResourceId(this, idField, linkbase,
                                                      idField.getText(), orgId);
    // An error level of 0 is passed on to listeners as the result; any other level marks the form
    // valid.
    if (event.getErrorLevel() != 0)
    {
      notifyValid();
    }
    else
    {
      notifyValidationResult(event);
    }
  }

  // ========== リソースへの編集インタフェース

  /**
   * IDフィールドの値を設定した新しいエレメントを返します。
   * @param linkbase 対象のリンクベース
   * @param documentBuilder DOM生成に使用するビルダ
   * @return 生成したエレメント
   */
  public Element getResourceElement(Linkbase linkbase,
                                    DocumentBuilder documentBuilder)
  {
    // Each call creates a fresh document, so the returned element is independent of elements
    // returned by earlier calls.
    Element resourceElement =
        FormulaXMLUtils.createElementNS(linkbase, documentBuilder.newDocument(), elementNamespaceURI,
                                        elementLocalName);

    // IDフィールドの現在の値を設定
    setIdAttributeFromElement(resourceElement);

    return resourceElement;
  }

  /**
   * リソースに対応して、表示を更新します。
   */
  public void setResource(FLResource anchorTarget)
  {
    // A null resource is ignored, leaving the previous ID, original ID and linkbase in place.
    if (anchorTarget != null)
    {
      updateIdField(anchorTarget);
      // The resource's document is cast to Linkbase; a resource held by another kind of document
      // makes this cast throw.
      setLinkbase((Linkbase) FormulaResourceUtils.getXBRLDocument(anchorTarget));
    }
  }

  /**
   * リンクベースを設定します。
   */
  public void setLinkbase(Linkbase linkbase)
  {
    this.linkbase = linkbase;
  }
}
