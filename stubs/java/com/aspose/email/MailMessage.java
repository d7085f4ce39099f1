// Stand-in for Aspose.Email's com.aspose.email.MailMessage: the parts of a message that the
// EWS client sends.
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

public class MailMessage {

    private MailAddress from;
    private MailAddressCollection to = new MailAddressCollection();
    private MailAddressCollection cc = new MailAddressCollection();
    private MailAddressCollection bcc = new MailAddressCollection();
    private String subject = "";
    private String body = "";
    private boolean bodyHtml = false;
    private final List<Attachment> attachments = new ArrayList<>();

    public MailAddress getFrom() {
        return from;
    }

    public void setFrom(MailAddress from) {
        this.from = from;
    }

    public MailAddressCollection getTo() {
        return to;
    }

    public void setTo(MailAddressCollection to) {
        this.to = to;
    }

    public MailAddressCollection getCC() {
        return cc;
    }

    public void setCC(MailAddressCollection cc) {
        this.cc = cc;
    }

    public MailAddressCollection getBcc() {
        return bcc;
    }

    public void setBcc(MailAddressCollection bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public boolean isBodyHtml() {
        return bodyHtml;
    }

    public void setBody(String body) {
        this.body = body;
        this.bodyHtml = false;
    }

    public void setHtmlBody(String htmlBody) {
        this.body = htmlBody;
        this.bodyHtml = true;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(Attachment attachment) {
        attachments.add(attachment);
    }
}
