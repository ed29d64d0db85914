/*
 * Two request kinds, each tagged with a caller code: post a string map, or upload listed files.
 */
package com.garnovo.flparent.utils.http;

import java.util.List;
import java.util.Map;

public abstract   class HttpEventManager {
	
	public abstract void  pushEvent(int code, String URL, Map<String, String> event);
	
	
	public abstract void pushEvent(int code, String Url, List<String> event); 
}
