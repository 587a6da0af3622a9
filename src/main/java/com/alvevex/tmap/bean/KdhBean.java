/*
 * Declares an empty class with no fields, so it carries no data.
 */
package com.alvevex.tmap.bean;

public class KdhBean {

}
