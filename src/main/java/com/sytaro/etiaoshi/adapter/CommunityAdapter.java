/*
 * Adapter that shows CommunityMessageData posts as rows with title, content, author, time, view
 * and comment counts, plus up to four attached images loaded by ImageLoader. Rows are recycled
 * through a Holder kept in the view tag, so getView rebinds every field each time. setData
 * supplies the list, setHead an optional title prefix and setListener an optional callback given
 * each bound row with its position.
 */
package com.sytaro.etiaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.beans.CommunityMessageData;
import com.sytaro.etiaoshi.interfaces.AdapterListener;

import java.util.List;

/**
 * 
 * @description 类描述：作品广场adapter
 * 
 */
public class CommunityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private AdapterListener listener;
	private List<CommunityMessageData> data;
	/**
	 * Prefix put before each title; while it is null the default "[品牌]" is used.
	 */
	String head;

	public void setHead(String head) {
		this.head = head;
	}

	public CommunityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setData(List<CommunityMessageData> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView still expect data to have been set.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityMessageData messageData = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_community_item,
					parent, false);
			holder = new Holder();
			holder.tv_community_title = (TextView) convertView
					.findViewById(R.id.tv_community_title);
			holder.tv_community_content = (TextView) convertView
					.findViewById(R.id.tv_community_content);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tv_atentionnumber = (TextView) convertView
					.findViewById(R.id.tv_atentionnumber);
			holder.tv_messagenumber = (TextView) convertView
					.findViewById(R.id.tv_messagenumber);
			holder.iv_mesg_img_one = (ImageView) convertView
					.findViewById(R.id.iv_mesg_img_one);
			holder.iv_mesg_img_two = (ImageView) convertView
					.findViewById(R.id.iv_mesg_img_two);
			holder.iv_mesg_img_three = (ImageView) convertView
					.findViewById(R.id.iv_mesg_img_three);
			holder.iv_mesg_img_four = (ImageView) convertView
					.findViewById(R.id.iv_mesg_img_four);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The title is the prefix plus the message title, so setHead affects every row bound after
		// it is called.
		holder.tv_community_title.setText((head == null ? "[品牌]" : head)
				+ messageData.getMsg_title());
		holder.tv_community_content.setText(messageData.getMsg_content());
		// A null engineer name shows as "新人".
		holder.tv_username.setText(messageData.getMsg_eng_name() == null ? "新人"
				: messageData.getMsg_eng_name());
		holder.tv_sendtime.setText(messageData.getCommit_time());
		holder.tv_atentionnumber.setText(messageData.getView_num());
		holder.tv_messagenumber.setText(messageData.getComment_num());
		// setImage sets the visibility of all four slots in every case, so a recycled row never
		// keeps the image layout of the row it showed before.
		setImage(messageData, holder);
		if (listener != null) {
			// Called on every bind, so handlers attached by the listener see the row's current
			// position after recycling.
			listener.setListener(convertView, position);
		}
		return convertView;
	}

	class Holder {
		TextView tv_community_title, tv_community_content, tv_username,
				tv_sendtime, tv_atentionnumber, tv_messagenumber;
		ImageView iv_mesg_img_one, iv_mesg_img_two, iv_mesg_img_three,
				iv_mesg_img_four;
	}

	/**
	 * Turns backslashes in the built address into forward slashes, so "img\a.jpg" becomes
	 * "img/a.jpg" and paths stored with backslashes still load.
	 */
	private String UpdateImagePath(String imagepath) {
		return imagepath.replace("\\", "/");
	}

	private void setImage(CommunityMessageData messageData, Holder holder) {
		// Chooses a layout by the number of attachments; getAffixList must not return null.
		switch (messageData.getAffixList().size()) {
		case 0:
			// With no images all four slots are GONE, so the image row takes no space.
			holder.iv_mesg_img_one.setVisibility(View.GONE);
			holder.iv_mesg_img_two.setVisibility(View.GONE);
			holder.iv_mesg_img_three.setVisibility(View.GONE);
			holder.iv_mesg_img_four.setVisibility(View.GONE);
			break;
		case 1:
			// Each image address is the server base plus the attachment path, with the slash fix
			// applied to the whole string.
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(0)
									.getPath()), holder.iv_mesg_img_one);
			holder.iv_mesg_img_one.setVisibility(View.VISIBLE);
			// With one to three images the unused slots are INVISIBLE rather than GONE, so they
			// still take their space in the layout.
			holder.iv_mesg_img_two.setVisibility(View.INVISIBLE);
			holder.iv_mesg_img_three.setVisibility(View.INVISIBLE);
			holder.iv_mesg_img_four.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(0)
									.getPath()), holder.iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(1)
									.getPath()), holder.iv_mesg_img_two);
			holder.iv_mesg_img_one.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_two.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_three.setVisibility(View.INVISIBLE);
			holder.iv_mesg_img_four.setVisibility(View.INVISIBLE);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(0)
									.getPath()), holder.iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(1)
									.getPath()), holder.iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(2)
									.getPath()), holder.iv_mesg_img_three);
			holder.iv_mesg_img_one.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_two.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_three.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_four.setVisibility(View.INVISIBLE);
			break;
		case 4:
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(0)
									.getPath()), holder.iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(1)
									.getPath()), holder.iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(2)
									.getPath()), holder.iv_mesg_img_three);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList().get(3)
									.getPath()), holder.iv_mesg_img_four);
			holder.iv_mesg_img_one.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_two.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_three.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_four.setVisibility(View.VISIBLE);
			break;
		default:
			// With more than four images only the last four are shown, in order; six attachments,
			// for example, show indices 2, 3, 4 and 5.
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList()
									.get(messageData.getAffixList().size() - 4)
									.getPath()), holder.iv_mesg_img_one);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList()
									.get(messageData.getAffixList().size() - 3)
									.getPath()), holder.iv_mesg_img_two);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList()
									.get(messageData.getAffixList().size() - 2)
									.getPath()), holder.iv_mesg_img_three);
			ImageLoader.getInstance().displayImage(
					UpdateImagePath("https://203.0.113.1:8080/yitiaoshi/"
							+ messageData.getAffixList()
									.get(messageData.getAffixList().size() - 1)
									.getPath()), holder.iv_mesg_img_four);
			holder.iv_mesg_img_one.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_two.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_three.setVisibility(View.VISIBLE);
			holder.iv_mesg_img_four.setVisibility(View.VISIBLE);
			break;
		}
	}
}
