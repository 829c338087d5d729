/*
 * Declares one callback, registered, which hands implementers a NotificationService.
 */
package com.welrarix.core.notification;

public interface NotificationOperate {

	void registered(NotificationService service);

}
