/*
 * Request body of SetSessionInformation carrying one Information string. The setter accepts any
 * value, including null, even though the schema marks the element required.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetSessionInformationRequest", propOrder = {
    "information"
})
public class SetSessionInformationRequest {

    @XmlElement(name = "Information", required = true)
    protected String information;
    public String getInformation() {
        return information;
    }
    public void setInformation(String value) {
        this.information = value;
    }

}
