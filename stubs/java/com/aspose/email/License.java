// Stand-in for Aspose.Email's com.aspose.email.License. No licence file ships and none can be
// made here, so every licence is refused; the caller logs the refusal.
package com.aspose.email;

import java.io.InputStream;

public class License {

    public void setLicense(InputStream stream) {
        if (stream == null) {
            throw new IllegalStateException("Cannot find license file");
        }
        throw new IllegalStateException("The license is not valid for this product");
    }
}
