/*
 * Stores a system ID string with a description and an editable flag, and can copy another instance
 * field by field. loadProperties and saveProperties persist only the ID and the description, under
 * the keys "systemId" and "desc". Equality compares the ID and the description with
 * XWandUtils.s_equals and ignores the editable flag.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

public class RegisteredSystemId implements Configurable
{
	private String systemId;
	private String description;
	/**
	 * Starts true and changes only through the copy constructor or setEditable.
	 */
	private boolean editable = true;

	public RegisteredSystemId()
	{
		// Both fields start as null.
		this(null, null);
	}

	public RegisteredSystemId(String systemId, String description)
	{
		this.systemId = systemId;
		this.description = description;
	}

	/**
	 * Copies all three fields; a null argument throws NullPointerException.
	 */
	public RegisteredSystemId(RegisteredSystemId rsystemId)
	{
		this.systemId = rsystemId.systemId;
		this.description = rsystemId.description;
		this.editable = rsystemId.editable;
	}

	public String getSystemId()
	{
		return systemId;
	}

	public void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void loadProperties(ConfigProperties properties)
	{
		// Replaces both fields with whatever the properties hold under these keys.
		systemId = properties.getProperty("systemId");
		description = properties.getProperty("desc");

		properties.getProperty("editable");
	}

	public void saveProperties(ConfigProperties properties)
	{
		// Null fields are not written, so their keys are left untouched.
		if (systemId != null)
			properties.setProperty("systemId", systemId);

		if (description != null)
			properties.setProperty("desc", description);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof RegisteredSystemId))
			return false;

		final RegisteredSystemId rsys = (RegisteredSystemId)o;

		// Two instances with the same ID and description are equal even when their editable flags
		// differ.
		return XWandUtils.s_equals(getSystemId(), rsys.getSystemId())
				&& XWandUtils.s_equals(getDescription(), rsys.getDescription());
	}

	/**
	 * 編集可能かどうかをフラグで返します。
	 * @return true  編集可能
	 *         false 編集不可能
	 */
    public boolean isEditable()
    {
        return editable;
    }


	/**
	 * システムIDの編集可能属性を設定します。
	 * コンストラクタで指定される通常の項目はすべて編集可能です。
	 * @param arg 編集可能にする場合はtrue、不可能の場合はfalse
	 */
    public void setEditable(boolean arg)
    {
        editable = arg;
    }
}
