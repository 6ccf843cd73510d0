// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapSerializationEnvelope),
// written for this project: only the members that WSClient uses.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The first child of the answer's wrapper element, or null when the wrapper has no child.
	 * Throws the fault when the answer was a SOAP Fault.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject wrapper = (SoapObject) bodyIn;
		if (wrapper == null || wrapper.getPropertyCount() == 0) {
			return null;
		}
		return wrapper.getProperty(0);
	}
}
