// Stand-in for com.sun.net.ssl.internal.ssl.Provider, the old JSSE provider class that Java 17 no
// longer ships. It stands for the JDK's own SunJSSE provider: same name, same services.
package com.sun.net.ssl.internal.ssl;

import java.security.Security;

public final class Provider extends java.security.Provider {

    public Provider() {
        super("SunJSSE", Security.getProvider("SunJSSE").getVersionStr(), "Stands for the JDK's SunJSSE provider");
        putAll(Security.getProvider("SunJSSE"));
    }
}
