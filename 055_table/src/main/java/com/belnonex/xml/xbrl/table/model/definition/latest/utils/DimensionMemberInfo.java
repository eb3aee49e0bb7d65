/*
 * Holds one dimension-and-member pairing, with an optional primary item given by namespace and
 * name, plus a flag for a typed dimension. The two comparison methods differ in how much of that
 * pairing must match: one compares all six names, the other ignores the primary item and also the
 * member when both sides are typed.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.utils;

public class DimensionMemberInfo
{
	private String pNS = null;
	private String pName = null;
	private String dimNS = null;
	private String dimName = null;
	private String memNS = null;
	private String memName = null;
	private boolean isTyped = false;

	public DimensionMemberInfo(String pNS, String pName, String dimNS, String dimName, String memNS, String memName, boolean isTyped)
	{
		this.pNS = pNS;
		this.pName = pName;
		this.dimNS = dimNS;
		this.dimName = dimName;
		this.memNS = memNS;
		this.memName = memName;
		this.isTyped = isTyped;
	}

	/**
	 * プライマリが指定されない場合
	 * @param dimNS
	 * @param dimName
	 * @param memNS
	 * @param memName
	 * @param isTyped
	 */
	public DimensionMemberInfo(String dimNS, String dimName, String memNS, String memName, boolean isTyped)
	{
		this.dimNS = dimNS;
		this.dimName = dimName;
		this.memNS = memNS;
		this.memName = memName;
		this.isTyped = isTyped;
	}
	public String getPNS()
	{
		return this.pNS;
	}
	public String getPName()
	{
		return this.pName;
	}
	public String getDimNS()
	{
		return this.dimNS;
	}
	public String getDimName()
	{
		return this.dimName;
	}
	public String getMemNS()
	{
		return this.memNS;
	}
	public String getMemName()
	{
		return this.memName;
	}

	/**
	 * Primary namespace and name are compared null-safely, so two objects built without a primary
	 * item match on that part. The dimension and member strings are called through this object's
	 * fields, so they must be non-null here. isTyped is not compared.
	 */
	public boolean equalsDimensionMemberInfo(DimensionMemberInfo info)
	{
		if((this.pNS == null ? info.getPNS() == null : this.pNS.equals(info.getPNS())) && (this.pName == null ? info.getPName() == null : this.pName.equals(info.getPName())) && this.dimNS.equals(info.getDimNS()) && this.dimName.equals(info.getDimName()) && this.memNS.equals(info.getMemNS()) && this.memName.equals(info.getMemName()))
		{
			return true;
		}
		return false;
	}
	public boolean isTyped()
	{
		return this.isTyped;
	}

	/**
	 * Both sides need the same dimension namespace and name. If both are explicit, the member
	 * namespace and name must also match. If both are typed, any members match. If only one is
	 * typed, the result is false. For example, two typed entries on the same dimension with
	 * members A and B count as equal.
	 */
	public boolean equalsWithoutPrimaryItem(DimensionMemberInfo info)
	{
 		if(this.dimNS.equals(info.getDimNS()) && this.dimName.equals(info.getDimName()))
 		{
 			if(!this.isTyped && !info.isTyped())
 			{
 				if(this.memNS.equals(info.getMemNS()) && this.memName.equals(info.getMemName()))
 				{
 					return true;
 				}
 			}else if(this.isTyped && info.isTyped())
 			{
 				return true;
 			}
 		}
 		return false;
 	}
}
