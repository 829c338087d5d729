/*
 * Declares operations to create, set data on, delete and batch-notify Notification objects,
 * leaving behavior to implementations.
 */
package com.welrarix.core.notification;

import java.util.List;

public interface NotificationService {

	void create(Notification notification);

	void setData(Notification notification);

	void delete(Notification notification);

	void notifiy(List<Notification> notifications);

}
