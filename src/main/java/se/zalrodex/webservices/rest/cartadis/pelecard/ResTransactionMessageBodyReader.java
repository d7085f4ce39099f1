/*
 * Turns the JSON body of a GetTransaction response into a ResTransaction using JSON-P. isReadable
 * accepts only the exact ResTransaction class. readFrom requires the StatusCode and ErrorMessage
 * strings and copies five fields from ResultData only when that object is present. The status is
 * printed to standard error before any field is checked.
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

public class ResTransactionMessageBodyReader implements MessageBodyReader<ResTransaction> {

    @Override
    public boolean isReadable(
            final Class<?> type,
            final Type genericType,
            final Annotation[] annotations,
            final MediaType mediaType) {
        return ResTransaction.class.equals(type);
    }

    @Override
    public ResTransaction readFrom(
            final Class<ResTransaction> type,
            final Type genericType,
            final Annotation[] annotations, final MediaType mediaType,
            final MultivaluedMap<String, String> httpHeaders, final InputStream entityStream)
            throws IOException, WebApplicationException {

        JsonReader jsonReader = Json.createReader(entityStream);

        JsonObject obj = jsonReader.readObject();
        // obj.get returns the raw JsonValue, so a string status prints with its quotes, and a
        // missing key prints "null".
        System.err.println("Transaction result is read with status " + obj.get("StatusCode") + ".");

        ResTransaction res = new ResTransaction();
        // Both top-level keys must be present as JSON strings, or getString throws
        // NullPointerException or ClassCastException.
        res.setStatusCode(obj.getString("StatusCode"));
        res.setErrorMessage(obj.getString("ErrorMessage"));

        // When ResultData is absent, the result keeps a null resultData; callers must check for
        // it.
        JsonObject data = obj.getJsonObject("ResultData");
        if (data != null) {

            ResultData rd = new ResultData();

            rd.setTransactionId(data.getString("TransactionId"));
            rd.setDebitCurrency(data.getString("DebitCurrency"));
            rd.setConfirmationKey(data.getString("ConfirmationKey"));
            // The total arrives as a JSON string and is parsed into a float, so "150" gives
            // 150.0f, and a non-numeric string throws NumberFormatException.
            rd.setDebitTotal(Float.parseFloat(data.getString("DebitTotal")));
            // The JSON key is spelled "CardHolderID", which differs in case from the setter name.
            rd.setCardHolderId(data.getString("CardHolderID"));
            res.setResultData(rd);
        }
        return res;
    }
}
