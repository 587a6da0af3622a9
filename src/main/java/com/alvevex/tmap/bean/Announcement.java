package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 群公告: a chat group's notice as the server returns it (api/chat/group notice). The screens
 * that receive it read none of its fields.
 */
public class Announcement implements Serializable {
}
