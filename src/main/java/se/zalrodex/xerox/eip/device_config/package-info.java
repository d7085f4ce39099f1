/**
 * Places this package's JAXB types in the device configuration namespace, with local elements
 * written namespace-qualified.
 */
@XmlSchema(namespace = "http://www.xerox.com/webservices/office/device_configuration/1", elementFormDefault = XmlNsForm.QUALIFIED)
package se.zalrodex.xerox.eip.device_config;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
