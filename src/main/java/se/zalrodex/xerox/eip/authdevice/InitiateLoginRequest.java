package se.zalrodex.xerox.eip.authdevice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Initiate a login.
 *
 *
 * <p>Java class for InitiateLoginRequest complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 *
 * <pre>
 * &lt;complexType name="InitiateLoginRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SessionID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InitiateLoginRequest", propOrder = {"sessionID"})
public class InitiateLoginRequest {

    // The single required element of this request. initLogin fills it with the user name, and a
    // null value would leave the element out of the XML.
    @XmlElement(name = "SessionID", required = true)
    protected String sessionID;

    /**
     * Gets the value of the sessionID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * Sets the value of the sessionID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSessionID(String value) {
        this.sessionID = value;
    }

}
