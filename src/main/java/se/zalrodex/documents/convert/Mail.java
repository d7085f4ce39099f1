package se.zalrodex.documents.convert;

/**
 * Anchor class: the mail connector loads the mail library's licence resource
 * ("Aspose.Total.Java.lic") from this class's package. No licence file ships.
 */
public class Mail {
}
