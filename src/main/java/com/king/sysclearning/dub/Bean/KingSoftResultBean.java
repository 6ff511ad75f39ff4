package com.king.sysclearning.dub.Bean;

/**
 * The reply of the dubbing web API: {"Success": .., "Message": .., "data": ..}. data holds the
 * JSON text of the reply's data value, as KingSoftParasJson reads it.
 */
public class KingSoftResultBean {
	public boolean Success;
	public String Message;
	public String data;
}
