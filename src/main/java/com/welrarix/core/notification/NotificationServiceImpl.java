/*
 * Passes each create, setData and delete notification on to every registered NotificationService,
 * in registration order. Subclasses feed events in, and listeners join through registered.
 */
package com.welrarix.core.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.util.Assert;

public class NotificationServiceImpl implements NotificationService, NotificationOperate {

	/**
	 * A copy-on-write list lets listeners be registered while a notification loop is iterating.
	 * Each loop sees the list as it was when the loop began.
	 */
	private List<NotificationService> notificationServices = new CopyOnWriteArrayList<NotificationService>();

	@Override
	public void create(Notification notification) {
		for(NotificationService notificationService : notificationServices){
			notificationService.create(notification);
		}
	}

	@Override
	public void setData(Notification notification) {
		for(NotificationService notificationService : notificationServices){
			notificationService.setData(notification);
		}
	}

	@Override
	public void delete(Notification notification) {
		for(NotificationService notificationService : notificationServices){
			notificationService.delete(notification);
		}
	}

	@Override
	public void notifiy(List<Notification> notifications) {
	}

	@Override
	public void registered(NotificationService service) {
		// A null service fails here with an IllegalArgumentException and is never added.
		Assert.notNull(service,"NotificationService 注册失败, 对象为空.");
		notificationServices.add(service);
	}

}
