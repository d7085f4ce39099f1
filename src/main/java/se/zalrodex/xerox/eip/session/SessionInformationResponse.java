/*
 * Response body of GetSessionInformation carrying one Information string. The setter does no
 * checking, so the field stays null until set, even though the schema marks it required.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionInformationResponse", propOrder = {
    "information"
})
public class SessionInformationResponse {

    @XmlElement(name = "Information", required = true)
    protected String information;
    public String getInformation() {
        return information;
    }
    public void setInformation(String value) {
        this.information = value;
    }

}
