/*
 * Holds the three version numbers returned by GetInterfaceVersion, bound through field access and
 * written in MajorVersion, MinorVersion, Revision order.
 */
package se.zalrodex.xerox.eip.session;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterfaceVersion", propOrder = {
    "majorVersion",
    "minorVersion",
    "revision"
})
public class InterfaceVersion {

    // The fields are primitive shorts, so an absent element leaves the value at 0, and each value
    // must fit -32768 to 32767. For example, version 1.4.2 marshals as elements 1, 4 and 2.
    @XmlElement(name = "MajorVersion")
    protected short majorVersion;
    @XmlElement(name = "MinorVersion")
    protected short minorVersion;
    @XmlElement(name = "Revision")
    protected short revision;
    public short getMajorVersion() {
        return majorVersion;
    }
    public void setMajorVersion(short value) {
        this.majorVersion = value;
    }
    public short getMinorVersion() {
        return minorVersion;
    }
    public void setMinorVersion(short value) {
        this.minorVersion = value;
    }
    public short getRevision() {
        return revision;
    }
    public void setRevision(short value) {
        this.revision = value;
    }

}
