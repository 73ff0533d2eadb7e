/*
 * Two sides, each carrying a fixed int: LEFT 0 and RIGHT 2.
 */
package com.mirorio.pocket;

public enum Side
{
	LEFT (0),
	RIGHT (2);
	
	final int value;
    
    Side(int value)
    {
        this.value = value;
    }    	
}
