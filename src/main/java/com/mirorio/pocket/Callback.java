/*
 * Declares a single callback with no arguments and no result, run through call().
 */
package com.mirorio.pocket;

public interface Callback
{
	void call();
}
