package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of reporting the user's position.
 */
public class UserLocationBean implements Serializable {
}
