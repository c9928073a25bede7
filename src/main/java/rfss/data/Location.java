package rfss.data;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.util.Formatters;

/**
 * class maintains Location of a data collection/measurement.
 * It consists of a name, longitude and latitude
 *
 */
public class Location {
	private Logger logger = Logger.getLogger(getClass().getName());

	private String name;
	private double longitude;
	private double latitude;

	public Location(String name, double longitude, double latitude) {
		if (name == null) {
			throw new IllegalArgumentException("Location name is null");
		}
		// The name is trimmed before it is stored, so equals treats " Lab " and "Lab" as the same
		// location and fromCSV can leave spaces around its fields.
		this.name = name.trim();
		this.longitude = longitude;
		this.latitude = latitude;
		logger.log(Level.INFO, "Creating \"" + this.name + "\"");
	}

	/**
	 *	Returns name of location.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns longitude component of location.
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Returns latitude component of location.
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Returns shorter version of name.
	 * If name is more than 10 characters, then ellipse "..."
	 * is appended to first 10 character.
	 */
	public String getShorterName() {

		// Check Name and Shorten name
		if (name.length() > 10) {
			// Keeps the first 10 characters and appends "...", e.g. "Observatory1" (12 chars)
			// becomes "Observator...".
			String shortName = name.substring(0,10);
			shortName += "...";
			return shortName;
		} else {
			return name;
		}
	}

	public String toString() {
		return name;
	}

	/**
	 * Fields are joined with " % ", the same separator fromCSV splits on, so the output can be
	 * read back.
	 */
	public String toCommaString() {
		return name + " % " + longitude + " % " + latitude;
	}

	/**
	 * equals by comparing names.
	 */
	public boolean equals(Object obj) {
		// Only the names are compared; two locations with the same name but different coordinates
		// are equal.
		if (obj instanceof Location) {
			Location l = (Location) obj ;
			return this.name.equals(l.getName());
		}
		return false;
	}

	/**
	 * hashCode from the name, as equals compares names.
	 */
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Returns location as an XML element.
	 */
	public String toXMLFormat() {
		String xml =
			"    <Location\r\n"
			+ "        Name=\"" + Formatters.escapeXML(name) + "\"\r\n"
			+ "        Longitude=\""+longitude+"\"\r\n"
			+ "        Latitude=\""+latitude+"\"    \r\n"
			+ "    />\r\n\r\n";

		return xml;
	}

	public static Location fromCSV(String csvStr)  {
		// A name containing '%' splits into extra tokens and then fails to parse. Empty tokens are
		// skipped, and anything after the third token is ignored. Example: "Lab % 1.5 % 2.0" gives
		// name "Lab", longitude 1.5, latitude 2.0.
		StringTokenizer st = new StringTokenizer(csvStr,"%");

		try{
			String name = st.nextToken();
			double longitude = Double.parseDouble(st.nextToken());
			double latitude = Double.parseDouble(st.nextToken());
			return new Location(name, longitude, latitude);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid Location string format");
		} catch (NoSuchElementException e){
			throw new IllegalArgumentException("longitude and Lat not found");
		}
	}

}
