package se.zalrodex.web.entity;

/**
 * A document device (copier) of the print database, with the COCAD terminal it is linked to.
 */
public class DocDevices {

    private Integer docDevId;
    /**
     * Holds the linked terminal object itself, not its id, and stays null until set.
     */
    private Cartadis cartadisOid;

    public Integer getDocDevId() {
        return docDevId;
    }

    public void setDocDevId(Integer docDevId) {
        this.docDevId = docDevId;
    }

    public Cartadis getCartadisOid() {
        return cartadisOid;
    }

    public void setCartadisOid(Cartadis cartadisOid) {
        this.cartadisOid = cartadisOid;
    }
}
