<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="xml" encoding="UTF-8"/>
<xsl:param name="title" select="'none'"/>
<xsl:template match="/list">
<out title="{$title}" count="{count(item)}"><xsl:for-each select="item"><i><xsl:value-of select="."/></i></xsl:for-each></out>
</xsl:template>
</xsl:stylesheet>
