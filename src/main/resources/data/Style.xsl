<?xml version="1.0"?>
<!-- Shows a spectrum scan data file as an HTML page: the scan parameters, then the data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>

<xsl:template match="/SpectrumScan">
	<xsl:variable name="p" select="ScanParameters"/>
	<html>
	<head><title>Spectrum Scan</title></head>
	<body>
	<h1>Spectrum Scan</h1>
	<table border="1">
		<tr><th>Location</th><td><xsl:value-of select="$p/Location/@Name"/></td></tr>
		<tr><th>Longitude</th><td><xsl:value-of select="$p/Location/@Longitude"/></td></tr>
		<tr><th>Latitude</th><td><xsl:value-of select="$p/Location/@Latitude"/></td></tr>
		<tr><th>Operator</th><td><xsl:value-of select="$p/Operator/@Name"/></td></tr>
		<xsl:for-each select="$p/SignalPath/*">
			<tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="@Name | @Value"/></td></tr>
		</xsl:for-each>
		<tr><th>Receiver</th><td><xsl:value-of select="$p/Receiver/@Name"/></td></tr>
		<tr><th>Mode</th><td><xsl:value-of select="$p/Receiver/@Mode"/></td></tr>
		<tr><th>Internal RF Attenuator</th><td><xsl:value-of select="$p/Receiver/@InternalRFAttenuator"/></td></tr>
		<tr><th>Internal Shortwave Preamp</th><td><xsl:value-of select="$p/Receiver/@InternalShortwavePreamp"/></td></tr>
		<tr><th>Start Time</th><td><xsl:value-of select="$p/Scan/@StartTime"/></td></tr>
		<tr><th>Number of Scans</th><td><xsl:value-of select="$p/Scan/@NumberOfScans"/></td></tr>
		<xsl:for-each select="$p/Scan/*">
			<tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="concat(@Value, ' ', @Unit)"/></td></tr>
		</xsl:for-each>
		<tr><th>Notes</th><td><xsl:value-of select="$p/Notes"/></td></tr>
	</table>
	<h2>Data</h2>
	<table border="1">
		<tr><th>Time</th><th>Scan Number</th><th>Frequency</th><th>Signal Strength</th><th>Errors</th></tr>
		<xsl:for-each select="SpectrumData">
			<tr>
				<td><xsl:value-of select="@Time"/></td>
				<td><xsl:value-of select="@ScanNumber"/></td>
				<td><xsl:value-of select="@Frequency"/></td>
				<td><xsl:value-of select="@SignalStrength"/></td>
				<td><xsl:value-of select="@Errors"/></td>
			</tr>
		</xsl:for-each>
	</table>
	</body>
	</html>
</xsl:template>

</xsl:stylesheet>
