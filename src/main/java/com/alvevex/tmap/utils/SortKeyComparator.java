package com.alvevex.tmap.utils;

import java.util.Comparator;

public class SortKeyComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		SortModel p1 = (SortModel) o1;
		SortModel p2 = (SortModel) o2;
		return compareSortKeys(p1, p2);
	}
	
	public int compareSortKeys(SortModel key1, SortModel key2) {
		// "@" sorts first and "#" sorts last. Other keys compare by sortKey when both have one,
		// otherwise by sort letters. Elements that are not SortModel throw ClassCastException.
		if (key1.getSortLetters().equals(key2.getSortLetters())
				&& (key1.getSortLetters().equals("@") || key1.getSortLetters().equals("#")))
			return 0;
		if (key1.getSortLetters().equals("@") || key2.getSortLetters().equals("#")) 
			return -1; 
		else if (key1.getSortLetters().equals("#") || key2.getSortLetters().equals("@")) 
			return 1;
		else {
			if (key1.getSortKey() != null && key2.getSortKey() != null) {
				return key1.getSortKey().compareTo(key2.getSortKey());
			} else {
				return key1.getSortLetters().compareTo(key2.getSortLetters());
			}
		}
	}
}
