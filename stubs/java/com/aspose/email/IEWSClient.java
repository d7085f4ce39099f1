// Stand-in for Aspose.Email's com.aspose.email.IEWSClient: a connection to an Exchange Web
// Services mailbox.
package com.aspose.email;

public interface IEWSClient {

    void send(MailMessage message);

    void dispose();

    void setNotificationsCheckInterval(int interval);
}
