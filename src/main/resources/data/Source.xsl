<?xml version="1.0"?>
<!-- Shows a spectrum scan data file's XML as text in an HTML page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>

<xsl:template match="/">
	<html>
	<head><title>Spectrum Scan Source</title></head>
	<body><pre><xsl:apply-templates/></pre></body>
	</html>
</xsl:template>

<xsl:template match="processing-instruction()">
	<xsl:value-of select="concat('&lt;?', name(), ' ', ., '?&gt;&#10;')"/>
</xsl:template>

<xsl:template match="*">
	<xsl:value-of select="concat('&lt;', name())"/>
	<xsl:for-each select="@*">
		<xsl:value-of select="concat(' ', name(), '=&quot;', ., '&quot;')"/>
	</xsl:for-each>
	<xsl:choose>
		<xsl:when test="node()">
			<xsl:text>&gt;</xsl:text>
			<xsl:apply-templates/>
			<xsl:value-of select="concat('&lt;/', name(), '&gt;')"/>
		</xsl:when>
		<xsl:otherwise>
			<xsl:text> /&gt;</xsl:text>
		</xsl:otherwise>
	</xsl:choose>
</xsl:template>

</xsl:stylesheet>
