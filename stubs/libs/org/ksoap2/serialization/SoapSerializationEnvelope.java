// Stand-in for ksoap2's SoapSerializationEnvelope (not served by any registry): holds a SoapObject request and the parsed SoapObject response.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** true: 参数元素带方法的命名空间（.NET 服务）；false: 参数元素不带命名空间 */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
