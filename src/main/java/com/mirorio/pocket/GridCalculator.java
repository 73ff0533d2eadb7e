/*
 * Turns two Maidenhead grid locators into latitude/longitude points and computes the great-circle
 * distance and initial bearing between them. setLocators must succeed before any distance or
 * bearing call, because those methods read the from and to points, which stay null until then.
 * Each result method recomputes the central angle with the spherical law of cosines. It converts
 * the angle to arc minutes, which equal nautical miles, and rounds with roundNearest. Kilometre
 * and mile values are derived from the nautical miles already rounded to 0.1.
 */
package com.mirorio.pocket;

public class GridCalculator
{
	private GridPoint from;
	private GridPoint to;

	/**
	 * Rounds n to a whole number, with halves going away from zero. n % ±1 keeps n's sign, so
	 * subtracting it truncates toward zero. One unit in n's direction is then added back when the
	 * cut part is at least 0.5, less a tolerance of 10^(digits of n − 15). For example 123.5 →
	 * 124, 123.46 → 123 and −2.5 → −3. Callers multiply by 10 before and divide by 10 after to
	 * keep one decimal.
	 */
	private double roundNearest (double n)
	{
		if (n==0) return 0;
		int sign = (n < 0) ? -1 : 1;
		int digits = 10;
		int digit;
        digit = (int)Math.log10(sign*n);
		double power = Math.pow(10, digit - (digits+5));
		double unit = sign*Math.pow(1, 10);
		double fraction = n%unit;
		double result = n - fraction;
		double overHalf = fraction*sign - unit*sign/2;
		if (overHalf>-power) result += unit;
		return result;
	}

	/**
	 * Expects an upper-case locator of at least ten characters, as setLocators supplies, and maps
	 * each character to c − 65, so A..Z become 0..25. The digit positions 2, 3, 6 and 7 get +17,
	 * which turns '0'..'9' into 0..9. Field, square, subsquare, extended square and sub-subsquare
	 * then add 20°/2°/5′/30″/1.25″ of longitude and 10°/1°/2.5′/15″/0.625″ of latitude. For
	 * example "AA00" padded to "AA00MM55AA" gives longitude −180 + 1 + 5/120 ≈ −178.958 and
	 * latitude −90 + 0.5 + 5/240 ≈ −89.479.
	 */
	private GridPoint parseLocator (String gridLocator)
	{
		GridPoint point = new GridPoint (this);
		int[] x = new int[10];
		int length = gridLocator.length();
		// Characters past the tenth are ignored.
		if (length > 10) length = 10;
		for (int i=0; i<length; i++)
		{
			char c = gridLocator.charAt(i);
			x[i] = c - 65;
		}
		x[2] += 17;
		x[3] += 17;
		x[6] += 17;
		x[7] += 17;
		point.longitude = (20*x[0] + 2*x[2] + x[4]/12.0 + x[6]/120.0 + x[8]/2880.0) - 180.0;
		point.latitude = (10.0*x[1] + x[3] + x[5]/24.0 + x[7]/240.0 + x[9]/5760.0) - 90.0;
		return point;
	}

	/**
	 * Longitudes are negated, which leaves cos(lon1 − lon2) unchanged. The central angle in
	 * degrees × 60 gives nautical miles, rounded to 0.1, then × 1.852 and rounded to 0.1 km. For
	 * example 1° of arc gives 60.0 nm, then 111.12, then 111.1 km.
	 */
	public double distanceKm( )
	{
		double lon1 = (-from.longitude * (Math.PI/180));
		double lat1 = (from.latitude * (Math.PI/180));
		double lon2 = (-to.longitude * (Math.PI/180));
		double lat2 = (to.latitude * (Math.PI/180));
		double distRad = Math.acos((Math.sin(lat1)*Math.sin(lat2)) + Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon1-lon2));
		double distKm = roundNearest(roundNearest(distRad*(180/Math.PI)*60*10)/10*1.852*10)/10;
		return distKm;
	}

	/**
	 * Four-character locators get "MM", six get "55AA" and eight get "LL", so every locator
	 * reaches ten characters. Returns false on null, on fewer than four characters, on an odd
	 * length or on a wrong letter/digit pattern, and then leaves the previous points as they were.
	 */
	public boolean setLocators (String gridLocator1, String gridLocator2)
	{
		if ((gridLocator1==null) || (gridLocator2==null)) return false;
		if ((gridLocator1.length()<4) || (gridLocator2.length()<4)) return false;
		String gloc1 = gridLocator1.length() == 4  ?  gridLocator1 + "MM"  :  gridLocator1;
		String gloc2 = gridLocator2.length() == 4  ?  gridLocator2 + "MM"  :  gridLocator2;
		gloc1 = gloc1.toUpperCase();
		gloc2 = gloc2.toUpperCase();
		// This check runs after four-character locators were padded to six, so only five-, seven-
		// or nine-character inputs (and longer odd lengths) fail here.
		if ((gloc1.length() % 2 == 1) || (gloc2.length() % 2 == 1)) return false;
		if ((gloc1.charAt(0)<'A') || (gloc1.charAt(0)>'Z')) return false;
		if ((gloc1.charAt(1)<'A') || (gloc1.charAt(1)>'Z')) return false;
		if ((gloc1.charAt(2)<'0') || (gloc1.charAt(2)>'9')) return false;
		if ((gloc1.charAt(3)<'0') || (gloc1.charAt(3)>'9')) return false;
		if ((gloc1.charAt(4)<'A') || (gloc1.charAt(4)>'Z')) return false;
		if ((gloc1.charAt(5)<'A') || (gloc1.charAt(5)>'Z')) return false;
		if ((gloc2.charAt(0)<'A') || (gloc2.charAt(0)>'Z')) return false;
		if ((gloc2.charAt(1)<'A') || (gloc2.charAt(1)>'Z')) return false;
		if ((gloc2.charAt(2)<'0') || (gloc2.charAt(2)>'9')) return false;
		if ((gloc2.charAt(3)<'0') || (gloc2.charAt(3)>'9')) return false;
		if ((gloc2.charAt(4)<'A') || (gloc2.charAt(4)>'Z')) return false;
		if ((gloc2.charAt(5)<'A') || (gloc2.charAt(5)>'Z')) return false;
		if (gloc1.length() == 6) gloc1 = gloc1 + "55AA";
		if (gloc1.length() == 8) gloc1 = gloc1 + "LL";
		if (gloc2.length() == 6) gloc2 = gloc2 + "55AA";
		if (gloc2.length() == 8) gloc2 = gloc2 + "LL";
		from = parseLocator(gloc1);
		to = parseLocator(gloc2);
		return true;
	}

	/**
	 * Returns the central angle in arc minutes, one nautical mile each, rounded to one decimal;
	 * for example 0.5° of arc gives 30.0.
	 */
	public double distanceNm( )
	{
		double lon1 = (-from.longitude * (Math.PI/180));
		double lat1 = (from.latitude * (Math.PI/180));
		double lon2 = (-to.longitude * (Math.PI/180));
		double lat2 = (to.latitude * (Math.PI/180));
		double distRad = Math.acos((Math.sin(lat1)*Math.sin(lat2)) + Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon1-lon2));
		double distNm = roundNearest(distRad*(180/Math.PI)*60*10)/10;
		return distNm;
	}

	/**
	 * Rounds to 0.1 nm first, then multiplies by 1.150779 miles per nautical mile and rounds to
	 * 0.1. For example 60.0 nm gives 690.4674 after the ×10 step, which rounds to 690, giving 69.0
	 * miles.
	 */
	public double distanceMiles( )
	{
		double lon1 = (-from.longitude * (Math.PI/180));
		double lat1 = (from.latitude * (Math.PI/180));
		double lon2 = (-to.longitude * (Math.PI/180));
		double lat2 = (to.latitude * (Math.PI/180));
		double distRad = Math.acos((Math.sin(lat1)*Math.sin(lat2)) + Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon1-lon2));
		double distMiles = roundNearest(roundNearest(distRad*(180/Math.PI)*60*10)/10*1.150779*10)/10;
		return distMiles;
	}

	/**
	 * Returns the initial bearing in degrees from the first locator toward the second, rounded to
	 * 0.1. With longitudes negated, sin(lon2 − lon1) < 0 means the target lies east, so the acos
	 * result of 0..180 is used as it is. Otherwise the result is mirrored to 360 minus the angle,
	 * for a westward target. Equal longitudes give 180 when the target is south and 0 otherwise.
	 */
	public double bearing( )
	{
		double lon1 = (-from.longitude * (Math.PI/180));
		double lat1 = (from.latitude * (Math.PI/180));
		double lon2 = (-to.longitude * (Math.PI/180));
		double lat2 = (to.latitude * (Math.PI/180));
		double distRad = Math.acos((Math.sin(lat1)*Math.sin(lat2)) + Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon1-lon2));

		double bearingRad;
		if (Math.sin(lon2-lon1)<0)
		{
			bearingRad = Math.acos((Math.sin(lat2)-Math.sin(lat1)*Math.cos(distRad))/(Math.sin(distRad)*Math.cos(lat1)));
		}
		else if (lon2-lon1==0)
		{
			bearingRad = lat2 < lat1 ? Math.PI : 0.0;
		}
		else
		{
			bearingRad = 2*Math.PI-Math.acos((Math.sin(lat2)-Math.sin(lat1)*Math.cos(distRad))/(Math.sin(distRad)*Math.cos(lat1)));
		}
		double bearingDeg = roundNearest(bearingRad*(180/Math.PI)*10)/10;

		return bearingDeg;
	}
}
