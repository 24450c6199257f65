package com.jaldeno.suite;

// Layout resource IDs.
public final class ResourceIds {
	public final static int firstId = 2130903040;
	public final static int secondId = 2130903042;
}
