/*
 * Fault detail bean that InvalidElementException_Exception carries as its fault info; it holds
 * element names as a list of strings.
 */
package se.zalrodex.xerox.eip.session;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvalidElementException", propOrder = {
    "element"
})
public class InvalidElementException {

    @XmlElement(name = "Element", required = true)
    protected List<String> element;
    // Creates the list on the first call and returns the live list, so callers add names to it
    // directly; there is no setter.
    public List<String> getElement() {
        if (element == null) {
            element = new ArrayList<String>();
        }
        return this.element;
    }

}
