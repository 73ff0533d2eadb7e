/*
 * Immutable record of an enabled flag, a label and a value.
 */
package com.mirorio.pocket;

final class ListEntry
{
	private final boolean enabled;
    private final String label;
    private final String value;

    ListEntry(boolean enabled, String label, String value)
    {
    	this.enabled = enabled;
    	
    	// Labels are limited to 14 characters
    	if (label.length() < 14)
    	{
    		this.label = label;
    	}
    	else
    	{
    		// Labels of 14 or more characters keep their first 14, so "ABCDEFGHIJKLMNOP" becomes
    		// "ABCDEFGHIJKLMN". A null label throws on length().
    		this.label = label.substring(0, 14);
    	}
        this.value = value;
    }

    boolean isEnabled()
    {
        return enabled;
    }
    
    String getLabel()
    {
        return label;
    }

    String getValue()
    {
        return value;
    }    
}
