package se.zalrodex.xerox.eip.authdevice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ForceLogoutRequest complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 *
 * <pre>
 * &lt;complexType name="ForceLogoutRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SessionID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AllowCurrentJobToComplete" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="MessageToUser" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ResidualText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LoggedReason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForceLogoutRequest", propOrder = {"sessionID", "allowCurrentJobToComplete", "messageToUser", "residualText", "loggedReason"})
public class ForceLogoutRequest {

    // SessionID is the only required element. The others are optional and are left out of the
    // request XML while null.
    @XmlElement(name = "SessionID", required = true)
    protected String sessionID;
    // A Boolean rather than a boolean, so null means the element is absent rather than false.
    @XmlElement(name = "AllowCurrentJobToComplete")
    protected Boolean allowCurrentJobToComplete;
    // doLogout sets none of these three text elements, so they are omitted from its request.
    @XmlElement(name = "MessageToUser")
    protected String messageToUser;
    @XmlElement(name = "ResidualText")
    protected String residualText;
    @XmlElement(name = "LoggedReason")
    protected String loggedReason;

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
        // Null is accepted here even though the schema marks SessionID as required.
        this.sessionID = value;
    }

    /**
     * Gets the value of the allowCurrentJobToComplete property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isAllowCurrentJobToComplete() {
        // May return null when the element was not sent, and unboxing that straight into a boolean
        // would throw.
        return allowCurrentJobToComplete;
    }

    /**
     * Sets the value of the allowCurrentJobToComplete property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setAllowCurrentJobToComplete(Boolean value) {
        this.allowCurrentJobToComplete = value;
    }

    /**
     * Gets the value of the messageToUser property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMessageToUser() {
        return messageToUser;
    }

    /**
     * Sets the value of the messageToUser property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMessageToUser(String value) {
        this.messageToUser = value;
    }

    /**
     * Gets the value of the residualText property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getResidualText() {
        return residualText;
    }

    /**
     * Sets the value of the residualText property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setResidualText(String value) {
        this.residualText = value;
    }

    /**
     * Gets the value of the loggedReason property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLoggedReason() {
        return loggedReason;
    }

    /**
     * Sets the value of the loggedReason property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLoggedReason(String value) {
        this.loggedReason = value;
    }

}
