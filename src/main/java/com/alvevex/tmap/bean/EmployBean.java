package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of an application (入驻) form.
 */
public class EmployBean implements Serializable {
}
