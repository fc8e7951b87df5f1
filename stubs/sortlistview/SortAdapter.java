// Stand-in for the sortlistview demo's SortAdapter: city rows (layout activity_servicearea_item) with the letter
// header shown above the first row of each letter.
package sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytaro.etiaoshi.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private final List<SortModel> list;
	private final LayoutInflater inflater;

	public SortAdapter(Context context, List<SortModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_servicearea_item, parent, false);
			holder = new Holder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SortModel model = list.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(model.getName());
		return convertView;
	}

	/** First letter (as a char) of the row at position. */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		return letters == null || letters.length() == 0 ? '#' : letters.toUpperCase().charAt(0);
	}

	/** Position of the first row whose letter is the char section, or -1. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class Holder {
		TextView catalog;
		TextView title;
	}
}
