/*
 * Runs AuthentMicrosoft and MicrosoftWebServices against CloudServer, started once for the class.
 * Tokens are checked by reading their claims with CloudServer.token, refusals by the MSAL error
 * code in the exception's cause, and uploads by comparing bytes with the file that
 * CloudServer.drive exposes for the user under GespageScan.
 */
package se.zalrodex.microsoft;

import static org.junit.jupiter.api.Assertions.*;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.MsalServiceException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.cloud.CloudServer;

/** Sign-in and Graph upload, against the cloud stand-in (values of stubs/cloud.properties). */
class MicrosoftCloudTest {

    static final String TENANT = "8d3b6a51-0c7e-4f55-9a0e-3c1f2b7d4e10";
    static final String APP = "2f6c9e14-7a3b-4c1d-8e5f-a1b2c3d4e5f6", SECRET = "Sc4n-App~Secret.2024";

    @TempDir
    Path tmp;

    @BeforeAll
    static void start() throws Exception {
        CloudServer.startOnce();
    }

    @Test
    void clientCredentialToken() throws Exception {
        // The client-credential flow uses the app id and secret only; user name and password are
        // null.
        IAuthenticationResult r = new AuthentMicrosoft(TENANT, APP, SECRET, null, null).getAccessTokenByClientCredentialGrant();
        assertEquals("client_credentials", CloudServer.token(r.accessToken()).get("grant"));
    }

    @Test
    void userNamePasswordTokenAfterSilentAttempt() throws Exception {
        // User-name and password flow with an empty secret; the token's aud is the requested scope
        // with its permission path removed.
        IAuthenticationResult r = new AuthentMicrosoft(TENANT, APP, "", "alice@contoso.example", "Alice#Pass1")
                .getAccessTokenByUserNamePassword("https://outlook.office365.com/IMAP.AccessAsUser.All");
        assertEquals("alice@contoso.example", r.account().username());
        assertEquals("https://outlook.office365.com", CloudServer.token(r.accessToken()).get("aud"));
    }

    @Test
    void wrongSecretOrPasswordRefused() {
        // The two flows surface refusals in different wrappers: ExecutionException for the client
        // credential, CompletionException for user and password.
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> new AuthentMicrosoft(TENANT, APP, "wrong", null, null).getAccessTokenByClientCredentialGrant());
        assertEquals("invalid_client", ((MsalServiceException) e.getCause()).errorCode());
        CompletionException c = assertThrows(CompletionException.class,
                () -> new AuthentMicrosoft(TENANT, APP, "", "alice@contoso.example", "wrong")
                        .getAccessTokenByUserNamePassword("https://outlook.office365.com/SMTP.Send"));
        assertEquals("invalid_grant", ((MsalServiceException) c.getCause()).errorCode());
    }

    private Path file(String name, int size) throws Exception {
        byte[] b = new byte[size];
        // Seeding Random with the size gives the same bytes for the same size on every run.
        new Random(size).nextBytes(b);
        return Files.write(tmp.resolve(name), b);
    }

    @Test
    void smallUploadCreatesGespageScan() throws Exception {
        Path f = file("scan.pdf", 5000);
        // No GespageScan folder exists before the first upload, so the upload creates it.
        assertFalse(Files.exists(CloudServer.drive("bob@contoso.example").resolve("GespageScan")));
        new MicrosoftWebServices(TENANT, APP, SECRET, false).uploadFile(f.toString(), "bob@contoso.example");
        assertArrayEquals(Files.readAllBytes(f),
                Files.readAllBytes(CloudServer.drive("bob@contoso.example").resolve("GespageScan/scan.pdf")));
        // a name with a space and '#' arrives whole
        Path named = file("scan #2.pdf", 10);
        new MicrosoftWebServices(TENANT, APP, SECRET, false).uploadFile(named.toString(), "bob@contoso.example");
        assertArrayEquals(Files.readAllBytes(named),
                Files.readAllBytes(CloudServer.drive("bob@contoso.example").resolve("GespageScan/scan #2.pdf")));
    }

    @Test
    void largeUploadInChunks() throws Exception {
        // The size is more than 4194304 bytes and not a multiple of it.
        Path f = file("big.pdf", 4194304 + 123457);
        new MicrosoftWebServices(TENANT, APP, SECRET, false).uploadFile(f.toString(), "carol@contoso.example");
        assertArrayEquals(Files.readAllBytes(f),
                Files.readAllBytes(CloudServer.drive("carol@contoso.example").resolve("GespageScan/big.pdf")));
    }

    @Test
    void createFolderOnceThenConflictThenUploadIntoIt() throws Exception {
        MicrosoftWebServices ws = new MicrosoftWebServices(TENANT, APP, SECRET, false);
        // createFolder returns true when it makes the folder and false the second time, when it
        // already exists.
        assertTrue(ws.createFolder("dave@contoso.example"));
        assertTrue(Files.isDirectory(CloudServer.drive("dave@contoso.example").resolve("GespageScan")));
        assertFalse(ws.createFolder("dave@contoso.example"));
        // The upload finds the existing folder.
        ws.uploadFile(file("a.pdf", 10).toString(), "dave@contoso.example");
        assertTrue(Files.exists(CloudServer.drive("dave@contoso.example").resolve("GespageScan/a.pdf")));
    }

    @Test
    void tokenWithoutFilePermissionRefused() throws Exception {
        // A second app registration whose token lacks file permission; the upload fails with
        // accessDenied in the message.
        MicrosoftWebServices ws = new MicrosoftWebServices(TENANT, "9a8b7c6d-5e4f-4a3b-9c2d-1e0f9a8b7c6d", "NoGrant~Secret.2024", false);
        Exception e = assertThrows(Exception.class, () -> ws.uploadFile(file("x.pdf", 10).toString(), "alice@contoso.example"));
        assertTrue(e.getMessage().contains("accessDenied"), e.getMessage());
    }
}
