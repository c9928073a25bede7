<?xml version="1.0"?>
<!-- Writes the data of a spectrum scan data file as CSV with CRLF line ends. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>

<xsl:template match="/SpectrumScan">
	<xsl:text>Time, Scan Number, Frequency, Signal Strength &#13;&#10;</xsl:text>
	<xsl:for-each select="SpectrumData">
		<xsl:value-of select="concat(@Time, ',', @ScanNumber, ',', @Frequency, ',', @SignalStrength, '&#13;&#10;')"/>
	</xsl:for-each>
</xsl:template>

</xsl:stylesheet>
