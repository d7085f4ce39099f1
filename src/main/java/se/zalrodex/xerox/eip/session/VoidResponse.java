/*
 * Empty reply body for operations with no result, such as ExitApplication and
 * SetSessionInformation.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VoidResponse")
public class VoidResponse {

}
