package se.zalrodex.xerox.eip.authdevice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The operation is not allowed.
 *
 *
 * <p>Java class for NotAllowedException complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 *
 * <pre>
 * &lt;complexType name="NotAllowedException">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CurrentSession" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotAllowedException", propOrder = {"currentSession", "reason"})
public class NotAllowedException {

    // Optional in the schema, so this is null when the fault names no current session.
    @XmlElement(name = "CurrentSession")
    protected String currentSession;
    // Required by the schema, but JAXB does not check that when reading, so it can still be null.
    @XmlElement(name = "Reason", required = true)
    protected String reason;

    /**
     * Gets the value of the currentSession property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCurrentSession() {
        return currentSession;
    }

    /**
     * Sets the value of the currentSession property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCurrentSession(String value) {
        this.currentSession = value;
    }

    /**
     * Gets the value of the reason property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReason() {
        return reason;
    }

    /**
     * Sets the value of the reason property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReason(String value) {
        this.reason = value;
    }

}
