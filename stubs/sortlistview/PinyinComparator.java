// Stand-in for the sortlistview demo's PinyinComparator: orders SortModels by first letter, "@" first and "#" last.
package sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		int r1 = rank(o1.getSortLetters());
		int r2 = rank(o2.getSortLetters());
		if (r1 != r2) {
			return r1 < r2 ? -1 : 1;
		}
		if (r1 != 1) {
			return 0;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	private static int rank(String letters) {
		if ("@".equals(letters)) {
			return 0;
		}
		if (letters == null || "#".equals(letters)) {
			return 2;
		}
		return 1;
	}
}
