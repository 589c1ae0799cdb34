/*
 * Builds the JAX-WS client of the EPB_TRANS service from a WSDL location and a service name, and
 * hands out typed ports whose calls go to the operations declared in EPBTRANS.
 */
package com.bririren.trans;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * The client of the EPB_TRANS web service, built from the service's WSDL.
 */
@WebServiceClient(name = "EPB_TRANSService", targetNamespace = "http://trans.bririren.com/")
public class EPBTRANSService extends Service {

    public EPBTRANSService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    @WebEndpoint(name = "EPB_TRANSPort")
    public EPBTRANS getEPBTRANSPort() {
        // The QName must match the port name and namespace in the WSDL, or getPort fails with a
        // WebServiceException.
        return super.getPort(new QName("http://trans.bririren.com/", "EPB_TRANSPort"), EPBTRANS.class);
    }
}
