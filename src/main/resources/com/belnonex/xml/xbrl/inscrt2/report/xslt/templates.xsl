<xsl:template name="formatNumericValue">
 <xsl:param name="value"/>
 <xsl:param name="pattern"/>
 <xsl:param name="unit"/>
 <xsl:value-of select="format-number(number($value) div $unit, $pattern)"/>
</xsl:template>
<xsl:template name="getValueString">
 <xsl:param name="nodeset"/>
 <xsl:param name="format"/>
 <xsl:choose>
  <xsl:when test="not($nodeset) or $nodeset/@xsi:nil = 'true'"/>
%Formatter%
  <xsl:otherwise>
   <xsl:value-of select="$nodeset"/>
  </xsl:otherwise>
 </xsl:choose>
</xsl:template>
<xsl:template name="getValueCellClass">
 <xsl:param name="nodeset"/>
 <xsl:param name="class"/>
 <xsl:choose>
  <xsl:when test="not($nodeset)">emptyvalue</xsl:when>
  <xsl:when test="$nodeset/@xsi:nil = 'true'"><xsl:value-of select="concat($class, ' nil')"/></xsl:when>
  <xsl:otherwise><xsl:value-of select="$class"/></xsl:otherwise>
 </xsl:choose>
</xsl:template>
<xsl:template name="getValueBorderClass">
 <xsl:param name="nodeset"/>
 <xsl:param name="class"/>
 <xsl:choose>
  <xsl:when test="not($nodeset)"><xsl:value-of select="concat($class, ' emptyvalue')"/></xsl:when>
  <xsl:otherwise><xsl:value-of select="$class"/></xsl:otherwise>
 </xsl:choose>
</xsl:template>
