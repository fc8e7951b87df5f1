// Stand-in for the sortlistview demo's PinyinComparator: orders SortModels by first letter, "@" first and "#" last,
// then by the pinyin of the name.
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
		int c = o1.getSortLetters().compareTo(o2.getSortLetters());
		CharacterParser parser = CharacterParser.getInstance();
		return c != 0 ? c : parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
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
