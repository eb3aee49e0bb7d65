/*
 * Abstract base for filter edit panels that show an ID field at the top and a subclass-built
 * component in the centre, and that track the resource's original ID. A subclass calls
 * updateIdField to load a resource and setIdAttributeFromElement when writing one back.
 * validateForms checks the field through validateResourceId using the inherited linkbase field.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Element;

/**
 * ID欄を持つフィルタの編集パネルの基底クラスです。
 */
public abstract class IdAttributeFilterPanelBase extends ResourceEditPanelBase
{
  protected String      orgId;
  protected JTextField  idField;

  /**
   * コンストラクタ
   */
  public IdAttributeFilterPanelBase()
  {
    setLayout(new BorderLayout());

    // ID編集欄
    JPanel idPanel = new JPanel(new BorderLayout());
    idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
    idField = new JTextField();
    idPanel.add(idField);

    add(idPanel, BorderLayout.NORTH);
    // Called from this constructor, so it runs before the subclass's own field initializers and
    // must not rely on those fields. Added with no constraint, the component takes the centre of
    // the border layout.
    add(createAdditionalPanel());
    addFormComponent(idField);
  }

  /**
   * IDフィールド以外のパネルを作成します。
   * このメソッドはコンストラクタから呼ばれます。
   * @return IDフィールド以外のパネル
   */
  protected abstract JComponent createAdditionalPanel();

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
      // Only an existing ID becomes the original ID; a generated one leaves orgId as it was.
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
    // An empty field writes no id attribute and leaves orgId unchanged; a written ID becomes the
    // original ID for later checks.
    if (id != null && id.length() > 0)
    {
      element.setAttributeNS(null, "id", id);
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
}
