/*
 * Obtains Microsoft identity platform access tokens through MSAL4J using credentials captured once
 * at construction. One path authenticates the application with its client secret against the
 * tenant's authority and asks for the Graph default scope. The other builds a public client
 * against the organizations authority, tries the token cache first and falls back to the
 * username/password flow. Both block the calling thread until a token or an error arrives.
 */
package se.zalrodex.microsoft;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ClientCredentialParameters;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.MsalException;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SilentParameters;
import com.microsoft.aad.msal4j.UserNamePasswordParameters;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class AuthentMicrosoft {

    private final String clientId;
    private final String tenantId;
    private final String secret;
    private final String username;
    private final String password;

    /**
     * Arguments come tenant first, then client ID, unlike the field order; swapping them yields a
     * wrong authority and client.
     */
    public AuthentMicrosoft(String tenantId, String clientId, String secret, String username, String passsword) {
        this.clientId = clientId;
        this.tenantId = tenantId;
        this.secret = secret;
        this.username = username;
        this.password = passsword;
    }

    public IAuthenticationResult getAccessTokenByClientCredentialGrant() throws Exception {
        String authorityApp = "https://login.microsoftonline.com/" + tenantId;
        // The .default scope requests every application permission already granted to the app,
        // which is how client-credential grants name their scope.
        String scope = "https://graph.microsoft.com/.default";

        ConfidentialClientApplication app = ConfidentialClientApplication.builder(clientId,
                ClientCredentialFactory.createFromSecret(secret))
                .authority(authorityApp)
                .build();

        ClientCredentialParameters clientCredentialParam = ClientCredentialParameters.builder(
                Collections.singleton(scope))
                .build();

        CompletableFuture<IAuthenticationResult> future = app.acquireToken(clientCredentialParam);
        // get() blocks until MSAL answers; failures arrive as ExecutionException wrapping the MSAL
        // error.
        return future.get();
    }

    public IAuthenticationResult getAccessTokenByUserNamePassword(String scope) throws Exception {

        // A new public client is built on every call, so its in-memory token cache starts empty
        // each time.
        PublicClientApplication pca = PublicClientApplication.builder(clientId)
                .authority("https://login.microsoftonline.com/organizations/")
                .build();

        Set<String> scopeuser = Collections.singleton(scope);
        return acquireTokenUsernamePassword(pca, scopeuser, username, password);
    }

    private static IAuthenticationResult acquireTokenUsernamePassword(PublicClientApplication pca,
            Set<String> scope,
            String username,
            String password) throws Exception {
        IAuthenticationResult result;
        try {
            SilentParameters silentParameters
                    = SilentParameters
                            .builder(scope)
                            .build();
            // try to acquire token silently; falls back to username/password if the cache has none
            result = pca.acquireTokenSilently(silentParameters).join();
        } catch (Exception ex) {
            // join() wraps failures in CompletionException, so the MSAL error is the cause; only
            // that case falls back to the password flow, anything else is rethrown.
            if (ex.getCause() instanceof MsalException) {

                UserNamePasswordParameters parameters
                        = UserNamePasswordParameters.builder(scope,
                                username,
                                password.toCharArray())
                                .build();

                result = pca.acquireToken(parameters).join();

            } else {
                throw ex;
            }
        }
        return result;
    }
}
