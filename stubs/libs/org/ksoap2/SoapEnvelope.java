// Stand-in for ksoap2's SoapEnvelope (not served by any registry): the SOAP version and the outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1 */
    public static final int VER11 = 110;

    public final int version;
    /** 发出的请求对象 */
    public Object bodyOut;
    /** 收到的响应对象（HttpTransportSE.call 之后） */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
