package com.torlarix.dataobject;

/**
 * A notification, shown like a promotion: its content is the description and its
 * image the promotion's image.
 */
public class Notification extends Promotion {

    private String notificationType;
    private String updatedAt;

    public String getNotificationType() {
        return notificationType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getContent() {
        return getDesc();
    }

    public String getNotificationImage() {
        return getImage();
    }
}
