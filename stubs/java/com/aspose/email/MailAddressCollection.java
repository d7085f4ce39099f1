// Stand-in for Aspose.Email's com.aspose.email.MailAddressCollection: a list of addresses.
package com.aspose.email;

import java.util.ArrayList;

public class MailAddressCollection extends ArrayList<MailAddress> {

    public void add(String address) {
        add(new MailAddress(address));
    }
}
