package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A hot word of the voice assistant.
 */
public class HotWordsContentBean implements Serializable {
}
