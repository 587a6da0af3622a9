/*
 * Contract for an object that processes two queues of strings in one call.
 */
package com.alvevex.tmap.view.activity.wechat.queue;

import java.util.Queue;

public interface MessageQueueConsumer {

    /**
     * 消费消息
     */
    public void consume(Queue<String> q, Queue<String> r);

}
