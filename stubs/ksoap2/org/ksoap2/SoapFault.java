// Stand-in for the ksoap2-android library (org.ksoap2.SoapFault), written for this project:
// a SOAP Fault answer, with its faultstring as the message.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
