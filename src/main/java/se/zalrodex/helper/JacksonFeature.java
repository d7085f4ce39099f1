package se.zalrodex.helper;

import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

/**
 * Registers Jackson as the JSON reader and writer of a JAX-RS client or server.
 */
public class JacksonFeature implements Feature {

    @Override
    public boolean configure(FeatureContext context) {
        // The check keeps Jackson from being registered twice on a configuration that already has
        // it.
        if (!context.getConfiguration().isRegistered(JacksonJsonProvider.class)) {
            context.register(JacksonJsonProvider.class);
        }
        // Returning true tells JAX-RS the feature is enabled.
        return true;
    }
}
