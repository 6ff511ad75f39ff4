/*
 * Keeps one shared map of objects per process behind a lazily created single instance; put
 * replaces any existing value for a key, and cleanUpSession empties the map.
 */
package com.zalrino.sunnytask.utils;

import java.util.HashMap;
import java.util.Map;

public class Session {
	private Map<Object, Object> _objectContainer = new HashMap<Object, Object>();
	private Map<Object, Object> cacheObject = new HashMap<Object, Object>();
	private static Session session;
	
	public static Session getSession(){
		if(session == null){
			session = new Session();
			return session;
		} else {
			return session;
		}
	}
	

	public void cleanUpSession(){
		_objectContainer.clear();
	}

	public Object get(Object key) {
		return _objectContainer.get(key);
	}

	public void put(Object key, Object value) {
		// A key holding null skips the removal, but put still overwrites it.
		if(_objectContainer.get(key) != null){
			_objectContainer.remove(key);
		}
		_objectContainer.put(key, value);
	}

	public void remove(Object key) {
		if(_objectContainer.get(key)!=null){
			_objectContainer.remove(key);
		}	
	}
	
}
