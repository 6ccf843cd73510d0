/*
 * Binds a string array to list rows, one string per row, and makes each row tappable. The flag
 * given to the constructor picks what a tap does. Flag 1 opens Address_SecondActivity and flag 2
 * opens Address_ThirdActivity. Flag 3 opens New_MainActivity with the tapped string, and any other
 * flag leaves taps with no effect.
 */
package com.selvaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaza.childmodule_activity.Address_SecondActivity;
import com.selvaza.childmodule_activity.Address_ThirdActivity;
import com.selvaza.communservice.New_MainActivity;
import com.jalrera.communservice.R;

public class Address_Adapter extends BaseAdapter {

	private Context context=null;
	private LayoutInflater inflater=null;
	private String[] arrayString=null;
	/**
	 * Set once in the constructor and read on every tap; only the values 1, 2 and 3 lead to an
	 * activity start.
	 */
	private int int_flag;
	
	public Address_Adapter(Context context,String[] arrayString,int flag) {
		super();
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.arrayString=arrayString;
		this.int_flag=flag;
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the number of rows the list asks for.
		return arrayString.length;
	}

	@Override
	public Object getItem(int position) {
		return arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		// Strings carry no id of their own, so the position serves as one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row hands
		// back its ViewHolder from the tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.zf_address_listview_item, null);
			viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
			viewHolder.txt_show=(TextView)convertView.findViewById(R.id.txt_show);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Kept final so the listener, set again on every bind, acts on the string this row shows
		// now and not on the one a recycled row held before.
		final String tempaddress=arrayString[position];
		viewHolder.txt_show.setText(tempaddress);
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_flag==1) {
					Intent intent=new Intent(context,Address_SecondActivity.class);
					context.startActivity(intent);
				}else if (int_flag==2) {
					Intent intent=new Intent(context,Address_ThirdActivity.class);
					context.startActivity(intent);
				}else if (int_flag==3) {
					Intent intent=new Intent(context,New_MainActivity.class);
					intent.putExtra("currentcity", tempaddress);
					// For flag 3 the string goes both into the "currentcity" extra and into the
					// static field of New_MainActivity before the start call.
					New_MainActivity.currentcity=tempaddress;
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	
	/**
	 * Holds one row's views, stored in that row's tag.
	 */
	class ViewHolder{
		TextView txt_show=null;
		LinearLayout layout=null;
	}
	
}
