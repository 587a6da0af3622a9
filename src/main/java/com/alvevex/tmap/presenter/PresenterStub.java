package com.alvevex.tmap.presenter;

/**
 * 存根类
 */

public class PresenterStub {
}
