// Stand-in for the ksoap2-android library (org.ksoap2.SoapEnvelope), written for this project:
// only the members that WSClient uses.
package org.ksoap2;

/**
 * A SOAP envelope: what is sent (bodyOut) and what came back (bodyIn).
 */
public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
