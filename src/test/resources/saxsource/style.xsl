<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:link="http://www.xbrl.org/2003/linkbase" xmlns:ref="http://www.xbrl.org/2006/ref">
  <xsl:output method="text"/>
  <xsl:template match="/root">
    <xsl:for-each select="link:reference">
      <xsl:value-of select="ref:Publisher"/><xsl:text> No.</xsl:text><xsl:value-of select="ref:Number"/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
