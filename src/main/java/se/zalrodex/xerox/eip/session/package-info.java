/**
 * Qualifies every element of this package, nested ones included, with the cuisession namespace.
 */
@XmlSchema(namespace = "http://www.xerox.com/webservices/office/cuisession/1", elementFormDefault = XmlNsForm.QUALIFIED)
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
