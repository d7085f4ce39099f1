// Stand-in for Aspose.Email's com.aspose.email.MailAddress: one e-mail address.
package com.aspose.email;

public class MailAddress {

    private final String address;

    public MailAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
