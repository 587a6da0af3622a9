/*
 * Keeps chat messages in a singly linked list of MessageNode, added at the tail and removed by
 * message id. Only head is stored, so add, size, getNode and getLast each walk the chain from it.
 */
package com.alvevex.tmap.AutomaticBroadcastMessage;

import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.bean.MessageNode;

public class MessageQueue {
    public MessageNode head;

    public MessageQueue() {
        this.head = null;
    }

    // 添加数据
    public void add(EMMessage message) {
        // A null message is ignored. Otherwise the tail is found by walking from head, so each
        // append takes time in proportion to the queue length.
        if (message == null) {
            return;

        }
        MessageNode newNode = new MessageNode(message);
        MessageNode tempNode = head;
        if (tempNode == null) {
            // 头指针为空直接添加
            head = newNode;
            return;
        }

        // 达到末尾
        while (tempNode.next != null) {
            tempNode = tempNode.next;
        }

        tempNode.next = newNode;
    }

    // 移除数据
    public boolean remove(EMMessage message) {
        MessageNode temp = head;
        if (temp == null || message == null) {
            return false;
        }

        // Ids are compared ignoring case, and only the first node whose id matches is unlinked;
        // later nodes with the same id stay in the queue.
        if (temp.message.getMsgId().equalsIgnoreCase(message.getMsgId())) {
            // 头指针是需要移除的直接将头指针的下一个赋值给新的头指针
            head = head.next;
            return true;
        }

        MessageNode tempBefore = head;
        temp = tempBefore.next;

        while (temp != null) {
            if (temp.message.getMsgId().equalsIgnoreCase(message.getMsgId())) {
                tempBefore.next = temp.next;
                return true;
            }

            // tempBefore always trails temp by one node, so a match can be unlinked by pointing
            // tempBefore.next past it.
            tempBefore = tempBefore.next;
            temp = temp.next;
        }

        return true;
    }

    // 清空队列
    public boolean clear() {
        this.head = null;
        return true;
    }

    // 获取长度
    public int size() {
        int index = 0;

        MessageNode temp = this.head;
        while (temp != null) {
            index++;
            temp = temp.next;
        }

        return index;
    }


    // 根据index取节点
    public MessageNode getNode(int index) {
        // Index is 1-based: getNode(1) is head and getNode(size()) is the tail, while 0, negatives
        // and values past the end return null. For example, with three nodes index 3 runs the loop
        // twice and returns the third node.
        if (index < 1 || index > size()) {
            return null;

        }

        MessageNode temp = this.head;
        for (int i = 0; i < index-1; i++) {
            temp = temp.next;
        }

        return temp;
    }

    // 取最后一个数据
    public MessageNode getLast() {
        MessageNode temp = this.head;

        while (temp.next != null) {
            temp = temp.next;

        }

        return temp;
    }

    public void printIds() {
        MessageNode temp = this.head;
        while (null != temp){
            System.out.print(temp.message.getMsgId() + "  ");
            temp = temp.next;
        }

        System.out.println();
    }

}
