/*
 * Empty request body for GetInterfaceVersion; having no fields, it marshals as an empty element.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetInterfaceVersionRequest")
public class GetInterfaceVersionRequest {

}
