package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of saving the user's habit settings.
 */
public class ConfigAttributeBean implements Serializable {
}
