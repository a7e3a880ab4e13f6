/*
 * Sorts its data once in the constructor: by first letter with "#" last, then by the full sort
 * string. It then records the letters in order of first appearance as sections, so the fast-scroll
 * index follows the sorted rows. Subclasses supply the sort string; the passed list itself is
 * sorted in place and kept.
 */
package com.dalvofen.jianyang.adapter;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * 按首字母排序并分组的适配器：首字母 A-Z，其余归为 "#"（排在最后）
 */
public abstract class BaseSortByLetterAdapter<T> extends BaseAdapter implements SectionIndexer {
	protected ArrayList<T> datas;
	protected String[] sections;

	public BaseSortByLetterAdapter(ArrayList<T> list) {
		datas = list;
		Collections.sort(datas, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				String la = getLetter(a), lb = getLetter(b);
				// Example: "#" against "B" gives 1, so "#" rows follow "B"; equal letters fall
				// through to the whole string, putting "BAI" before "BAO".
				int c = la.equals(lb) ? 0 : la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
				return c != 0 ? c : getSortString(a).compareTo(getSortString(b));
			}
		});
		ArrayList<String> letters = new ArrayList<String>();
		for (T bean : datas) {
			String letter = getLetter(bean);
			// datas is already sorted here, so sections come out in display order without another
			// sort.
			if (!letters.contains(letter)) {
				letters.add(letter);
			}
		}
		sections = letters.toArray(new String[letters.size()]);
	}

	private String getLetter(T bean) {
		String s = getSortString(bean);
		// An empty string, a digit or a non-Latin first character all map to "#"; "li" gives "L".
		char c = s.length() > 0 ? Character.toUpperCase(s.charAt(0)) : '#';
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < datas.size(); i++) {
			if (getLetter(datas.get(i)).equals(sections[section])) {
				return i;
			}
		}
		// -1 when no row carries that section's letter.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Recomputes the row's letter and returns its index among sections, or -1 if it is not
		// one.
		return Arrays.asList(sections).indexOf(getLetter(datas.get(position)));
	}

	/**
	 * @return 用于排序的字符串
	 */
	protected abstract String getSortString(T bean);
}
