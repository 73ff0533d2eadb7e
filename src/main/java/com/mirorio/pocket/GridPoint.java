/*
 * A latitude/longitude pair in degrees, both starting at 0.0.
 */
package com.mirorio.pocket;

class GridPoint
{
	final GridCalculator owner;

	GridPoint(GridCalculator owner_)
	{
		this.owner = owner_;
		latitude = 0.0;
		longitude = 0.0;
	}

	double latitude;
	double longitude;
}
