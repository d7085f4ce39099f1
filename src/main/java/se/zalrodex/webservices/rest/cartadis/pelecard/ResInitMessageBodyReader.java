/*
 * Turns the JSON body of an init response into a ResInit for the JAX-RS client, using the JSON-P
 * object API instead of a data-binding mapper. isReadable limits it to the exact ResInit class.
 * readFrom reads one top-level object and copies the URL and ConfirmationKey fields, plus
 * Error.ErrCode when Error is present. It prints the raw object and the result to standard error.
 */
package se.zalrodex.webservices.rest.cartadis.pelecard;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

public class ResInitMessageBodyReader implements MessageBodyReader<ResInit> {

    @Override
    public boolean isReadable(
            final Class<?> type,
            final Type genericType,
            final Annotation[] annotations,
            final MediaType mediaType) {
        // Exact class equality, so subclasses of ResInit are not handled by this reader.
        return ResInit.class.equals(type);
    }

    @Override
    public ResInit readFrom(
            final Class<ResInit> type,
            final Type genericType,
            final Annotation[] annotations, final MediaType mediaType,
            final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream)
            throws IOException, WebApplicationException {

        JsonReader jsonReader = Json.createReader(entityStream); 
    
        // Throws a JSON-P exception if the body is not valid JSON or its top-level value is not an
        // object.
        JsonObject obj = jsonReader.readObject();
        System.err.println("json object read as " + obj);
        
        ResInit res = new ResInit(); 
        // getString throws NullPointerException when the key is missing and ClassCastException
        // when the value is not a string, so both fields are required.
        res.setURL(obj.getString("URL"));
        res.setConfirmationKey(obj.getString("ConfirmationKey"));
        
        // A missing Error key returns null and leaves error unset; an explicit JSON null there
        // makes getJsonObject throw ClassCastException.
        JsonObject errCode = obj.getJsonObject("Error");
        if (errCode != null ){
            ErrCode ec = new ErrCode();
            // ErrCode must be a JSON number inside Error, or getInt throws.
            ec.setErrCode(errCode.getInt("ErrCode"));
            res.setError(ec);
            
        }
        
        System.err.println("unmarshal result is " + res);
        return res;
    }
}
