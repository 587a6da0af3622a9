/*
 * Orders PhoneDto contacts by sort letter, with "@" first and "#" last. Other contacts compare by
 * sortPin when both have one, otherwise by sort letter.
 */
package com.alvevex.tmap.utils;

import com.alvevex.tmap.bean.PhoneDto;

import java.util.Comparator;

public class PhoneComparator implements Comparator {
	

	@Override
	public int compare(Object o1, Object o2) {
		PhoneDto p1 = (PhoneDto) o1;
		PhoneDto p2 = (PhoneDto) o2;
		return compareContacts(p1, p2);
	}
	
	public int compareContacts(PhoneDto key1, PhoneDto key2) {
		if (key1.getSortLetters().equals(key2.getSortLetters())
				&& (key1.getSortLetters().equals("@") || key1.getSortLetters().equals("#")))
			return 0;
		// An "@" on the left or a "#" on the right sorts first, so "@" against "A" gives -1.
		if (key1.getSortLetters().equals("@") || key2.getSortLetters().equals("#")) 
			return -1; 
		else if (key1.getSortLetters().equals("#") || key2.getSortLetters().equals("@")) 
			return 1;
		else {
			if (key1.getSortPin() != null && key2.getSortPin() != null) {
				return key1.getSortPin().compareTo(key2.getSortPin());
			} else {
				return key1.getSortLetters().compareTo(key2.getSortLetters());
			}
		}
	}
}
