// Stand-in for Aspose.Email's com.aspose.email.EWSClient. It hands the work on to ews-java-api:
// getEWSClient binds the Inbox with the credentials (so refused credentials give no client) and
// send creates and sends an EmailMessage with the recipients, subject, body and attachments.
package com.aspose.email;

import java.net.URI;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.core.service.folder.Folder;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.credential.WebCredentials;
import microsoft.exchange.webservices.data.property.complex.EmailAddress;
import microsoft.exchange.webservices.data.property.complex.MessageBody;

public class EWSClient implements IEWSClient {

    private final ExchangeService service;

    private EWSClient(ExchangeService service) {
        this.service = service;
    }

    public static IEWSClient getEWSClient(String mailboxUri, String username, String password, String domain) {
        ExchangeService service = new ExchangeService();
        try {
            service.setUrl(new URI(mailboxUri));
            service.setCredentials(new WebCredentials(username, password, domain));
            Folder.bind(service, WellKnownFolderName.Inbox);
        } catch (Exception ex) {
            service.close();
            throw new IllegalStateException("Cannot connect to " + mailboxUri + ": " + ex.getMessage(), ex);
        }
        return new EWSClient(service);
    }

    @Override
    public void send(MailMessage message) {
        try {
            EmailMessage msg = new EmailMessage(service);
            if (message.getFrom() != null) {
                msg.setFrom(new EmailAddress(message.getFrom().getAddress()));
            }
            for (MailAddress a : message.getTo()) {
                msg.getToRecipients().add(a.getAddress());
            }
            for (MailAddress a : message.getCC()) {
                msg.getCcRecipients().add(a.getAddress());
            }
            for (MailAddress a : message.getBcc()) {
                msg.getBccRecipients().add(a.getAddress());
            }
            msg.setSubject(message.getSubject());
            msg.setBody(new MessageBody(message.isBodyHtml() ? BodyType.HTML : BodyType.Text, message.getBody()));
            for (Attachment a : message.getAttachments()) {
                msg.getAttachments().addFileAttachment(a.getName(), a.getPath());
            }
            msg.send();
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot send message: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void dispose() {
        service.close();
    }

    @Override
    public void setNotificationsCheckInterval(int interval) {
        // Nothing here listens for push notifications, so there is nothing to poll.
    }
}
