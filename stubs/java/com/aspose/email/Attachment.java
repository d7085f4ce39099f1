// Stand-in for Aspose.Email's com.aspose.email.Attachment: a file attached by its path.
package com.aspose.email;

import java.io.File;

public class Attachment {

    private final String path;

    public Attachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }
}
