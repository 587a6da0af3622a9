/*
 * Inherits ContactsApi19 unchanged; getInstance does not select this class.
 */
package com.alvevex.tmap.contacts;

public class ContactsApi21 extends ContactsApi19 {


}
