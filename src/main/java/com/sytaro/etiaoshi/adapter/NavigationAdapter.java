/*
 * Pages a fixed list of prepared views in a ViewPager, using each view itself as the page key that
 * isViewFromObject compares by identity, and reports a click on the third page's iv_nav image to a
 * Handler.
 */
package com.sytaro.etiaoshi.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytaro.etiaoshi.R;

import java.util.List;

public class NavigationAdapter extends PagerAdapter{
	private List<View> viewData;
	private Handler handler;
	public NavigationAdapter(List<View> viewData,Handler handler) {
		this.viewData = viewData;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return viewData!=null?viewData.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	 @Override  
	    public Object instantiateItem(ViewGroup container, int position)  
	    {  
	        // A view still attached elsewhere is first removed from its parent, since adding a
	        // view that already has a parent throws; a detached view is inserted at index 0.
	        ViewPager v = (ViewPager)container;  
	        if(viewData.get(position).getParent() == null)
	        	v.addView(viewData.get(position),0);
	        else
	        {
	        	((ViewGroup)viewData.get(position).getParent()).removeView(viewData.get(position));
	        	v.addView(viewData.get(position));
	        }
	        // Position 2 is the third page; findViewById searches the whole pager, and the click
	        // posts an empty message with what set to 100.
	        if(position == 2){
	        	 ImageView mImage = (ImageView) v.findViewById(R.id.iv_nav);
	 			mImage.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View arg0) {
	 					handler.sendEmptyMessage(100);
	 				}
	 			});
	        }
	       
	        return viewData.get(position);  
	    }  
	  
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) {     
	        ViewPager view = (ViewPager)container;  
	        view.removeView((View)object);       
	    } 
}
