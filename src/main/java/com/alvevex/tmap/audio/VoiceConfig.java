/*
 * Shared mutable audio state: the scene mode, which setSceneMode updates, the resource folder, and
 * recording, ready and playing flags.
 */
package com.alvevex.tmap.audio;

public class VoiceConfig {

    public final static int SCENE_DEFAULT = 1;
    public static int sceneMode = SCENE_DEFAULT;

    /**
     * 资源路径
     */
    public static final String baseDir = "/sdcard/vtn/cae";

    public static boolean recording = false;
    public static boolean ready = false;
    public static boolean playing = false;
}
